/*
 * Shows the splash screen and moves on to SmartMain once a language is known. On first launch no
 * language is saved yet, so it shows English and Arabic buttons. Each button stores its choice and
 * opens SmartMain at once, and the splash is also flagged for blurring in onResume. When a
 * language is already stored, the buttons are hidden, a scaled splash image is loaded, and a Timer
 * is started whose tick hops to the UI thread, cancels the timer and calls loadMain. onDestroy
 * cancels the timer so a closed splash does not launch SmartMain later.
 */
package ae.gov.fenlevex.smartprosecution;

import ae.gov.fenlevex.smartprosecution.hm.ServiceInfoSerializeEx;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.utils.Utils;
import jp.wasabeef.blurry.Blurry;
import ae.gov.fenlevex.smartprosecution.utils.lang.Language;
import ae.gov.fenlevex.smartprosecution.utils.lang.LanguageSelection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity implements Constants
{
	/**
	 * Kept so the anonymous listeners and loadMain can start and finish this activity.
	 */
	private Activity thisClass;
	int i = 0;
	private Timer timer;
	/**
	 * Set only on the first-launch path; onResume reads it to decide whether to blur.
	 */
	private boolean isBlurSplashImg = false;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		setTitle("Smart Prosecution");
		// Clears the stored happiness-meter visibility flag every time the splash starts.
		ServiceInfoSerializeEx.setHMVisibilty(false, this);
		
		thisClass = this;
		
		Button enButton = (Button) findViewById(R.id.en_button);
		Button arButton = (Button) findViewById(R.id.ar_button);
		
		Language lang = LanguageSelection.deSerializeLang(getApplicationContext());
		// A null result means no language has been serialized yet, which is the first-launch case.
		if(lang == null)
		{
			enButton.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					Language lang = new Language();
					lang.setmSelectedLanguage("en");
					LanguageSelection.serializeLang(lang, getApplicationContext());
					loadMain();
				}
			});
			
			arButton.setOnClickListener(new View.OnClickListener() 
			{	
				public void onClick(View v)
				{
					Language lang = new Language();
					lang.setmSelectedLanguage("ar");
					LanguageSelection.serializeLang(lang, getApplicationContext());
					loadMain();
				}
			});
			
			isBlurSplashImg = true;
		}
		else
		{
			//hide language buttons
			ConstraintLayout lc = (ConstraintLayout) findViewById(R.id.langButtons);
			if(lc != null)
				lc.setVisibility(View.GONE);	
			
			ImageView iv = (ImageView) findViewById(R.id.splash_imgView);
			// Default drawable, kept when the tag matches neither value below.
			Integer targetImage = R.drawable.gcv;
			if(iv != null)
			{
				// The view's tag tells the layout variants apart, so each variant gets its own
				// drawable.
				if(iv.getTag().equals("100"))
				{
					//Splash
					targetImage = R.drawable.gcv;
				}
				else if(iv.getTag().equals("101"))
				{
					//horizontal
					targetImage = R.drawable.gch;
				}
				
				DisplayMetrics metrics = Utils.getDisplayMatrics(this);
				// Decodes at 1/2.5 of the screen size to limit bitmap memory; for example, a
				// 1080x1920 screen requests 432x768.
				iv.setImageBitmap(Utils.decodeSampledBitmapFromResource(getResources(), targetImage, (int) (metrics.widthPixels/2.5), (int)(metrics.heightPixels/2.5)));
			}		
			
			//schedule timer that opens the main screen
			timer = new Timer();
			//Set the schedule function and rate
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's background thread, so the real work is handed to the UI
					// thread through TimerMethod.
					TimerMethod();
				}
			},
			//Set how long before to start calling the TimerTask (in milliseconds)
			SPLASH_TIMER_INTERVAL,
			//Set the amount of time between each execution (in milliseconds)
			50);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		//blur image after a second
		if(isBlurSplashImg)
		{
			final ImageView imageView = (ImageView) findViewById(R.id.splash_imgView);
			if(imageView != null)
			{
				// The Handler is created on the main thread, so the delayed blur runs on the UI
				// thread 1000 ms later.
				final Handler handler = new Handler();
		        handler.postDelayed(new Runnable() 
				{
					public void run() 
					{
						// Blurs the whole contentspimage container, not only the image view, and
						// fades the blur in over 1000 ms.
						Blurry.with(SplashActivity.this)
						  .sampling(1)
						  .async()
						  .animate(1000)
						  .onto((ViewGroup) findViewById(R.id.contentspimage));
					}
				}, 1000);

			}			
		}
	}
	
	// Leaving the splash, by Back for example, drops the pending switch to SmartMain.
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// timer is null on the first-launch path and after a tick has already cleared it.
		if(timer != null)
			timer.cancel();
	}

	private void TimerMethod()
	{
		// Posted to the UI thread because startActivity and finish are UI work.
		this.runOnUiThread(Timer_Tick);
	}

	//Define the Runnable TimerTick
	private Runnable Timer_Tick = new Runnable() 
	{
		public void run() 
		{
			// The first tick that runs on the UI thread cancels and clears the timer, which stops
			// later repeats of the 50 ms period.
			if(timer != null)
			{
				timer.cancel();
				timer = null;
			}
			loadMain();
		}
	};
	
	public void loadMain()
	{
		// Starts SmartMain and then finishes the splash, so Back from SmartMain does not return
		// here.
		Intent intent = new Intent();
	    intent.setClass(thisClass, SmartMain.class);
	    startActivity(intent);
	    thisClass.finish();
	}
	
}//end of class
