/*
 * A RelativeLayout that hosts the happiness-meter voting screen. SmartMain passes in a WebView and
 * itself through loadAll, which runs the slide-in animation and shows a cached history image.
 * loadAll then picks a voting type from the service id stored by the happiness library. load
 * builds a VotingRequest with either a transaction or an application block plus a header, and
 * passes it to VotingManager.loadHappiness. genarateActions also runs the animation, colours the
 * web view, and makes a tap on the history image hide the meter and return SmartMain to its last
 * saved tab.
 */
package ae.gov.fenlevex.smartprosecution.hm;

import ae.dsg.happiness.Application;
import ae.dsg.happiness.Header;
import ae.dsg.happiness.Transaction;
import ae.dsg.happiness.User;
import ae.dsg.happiness.VotingManager;
import ae.dsg.happiness.VotingRequest;
import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.SmartMain;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.utils.Utils;
import ae.gov.fenlevex.smartprosecution.utils.lang.Language;
import ae.gov.fenlevex.smartprosecution.utils.lang.LanguageSelection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

public class HMeter extends RelativeLayout implements Constants
{
	
	/**
	 * Identifiers sent with every voting request; checkConstantValues refuses to load when any of
	 * them is empty.
	 */
	private static final String 	CLIENT_ID 			= "YOUR_CLIENT_ID";
	private static final String 	MICRO_APP 			= "SMARTPROSECUTION";
	private static final String 	SECRET 				= "YOUR_SECRET";
	
	private static final String 	SERVICE_PROVIDER	= "DPP";
	private ImageView imgView ;

	enum TYPE {TRANSACTION, WITH_MICROAPP, WITHOUT_MICROAPP}
	
	private TYPE currentType 			= TYPE.WITH_MICROAPP;
	
	/**
	 * Set by loadAll; it is the callback target for loadHappiness and is used by the history
	 * image's click listener, which skips its SmartMain calls while this is null.
	 */
	public SmartMain smartMain;
	
	private String currentLanguage 		= "";
	private Context thisContext;
	private HMeter thisClass;
	public HMeter(Context context)
	{
		super(context);
		this.thisContext = context;
		thisClass = this;
	}
	
	public HMeter(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.thisContext = context;
		thisClass = this;
	}

	public HMeter(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		this.thisContext = context;
		thisClass = this;
	}
	
	public void changeLanguageButtons(String language)
	{
		if(!currentLanguage.equals(language))
		{
			currentLanguage = language;
		}
	}
	
	/**
	 * view must be a WebView, because every branch casts it before loading.
	 */
	public void loadAll(View view,SmartMain smartMain)
	{
			
		doAnimations();
		this.smartMain=smartMain;
		
		// The cached image is shown only if a file exists at the path Utils returns; otherwise the
		// view keeps what the layout gave it.
		ImageView histotyImageView = (ImageView) findViewById(R.id.hm_historyimage);
		
		if(histotyImageView != null)
		{
			String path = Utils.getCacheHappinessImagePath(getContext());
			File imgFile = new  File(path);

			if(imgFile.exists()){
			    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			    histotyImageView.setImageBitmap(myBitmap);
			}

		}
		
		// The stored service id picks the vote type: null or "0" gives a whole-app vote
		// (WITHOUT_MICROAPP), and any other id, such as "12", gives a TRANSACTION vote.
		String serviceId = ae.dsg.happiness.Utils.getServiceId(thisContext);
		
		if(serviceId!=null){
			if(serviceId.equals("0"))
				load(VotingManager.TYPE.WITHOUT_MICROAPP, (WebView)view);
				
			else
				load(VotingManager.TYPE.TRANSACTION, (WebView)view);
		}
		else{
			load(VotingManager.TYPE.WITHOUT_MICROAPP, (WebView)view);/*withoutapp*/
			
		}
		
		
	}
	
	private void load(VotingManager.TYPE type, WebView webView)
	{
		// Shows a toast and loads nothing when any identifier is empty.
		boolean result = checkConstantValues();
		if(!result)
		{
			showErrorToast();
		}
		else
		{
			// Expects a language to have been stored already; its code goes to the voting library
			// and also localizes the micro-app label.
			Language language = LanguageSelection.deSerializeLang(getContext());
			String lang = language.getmSelectedLanguage();
			
			VotingRequest request = new VotingRequest();
			User user = new User();
			
			String serviceCode = ae.dsg.happiness.Utils.getServiceId(thisContext);
						
			if(type == VotingManager.TYPE.TRANSACTION)
			{
				Transaction transaction = new Transaction();
				transaction.setGessEnabled("true");
				transaction.setNotes("MobileSDK Vote");
				transaction.setServiceDescription("Smart DPP Service");
				transaction.setChannel("SMARTAPP");
				transaction.setServiceCode(serviceCode);
				// The id is the prefix plus the current time in milliseconds; for example,
				// getTime() of 123 gives "DPP20123".
				String trasactionID = "DPP20"+new Date().getTime();
				transaction.setTransactionID(trasactionID);
				request.setTransaction(transaction);
			}
			else
			{
				// Any request that is not a transaction carries an application block, so it rates
				// the app as a whole.
				Application application = new Application("Smart Prosecution", "http://fenlevex.gov.ae", "SMARTAPP", "ANDROID");
				application.setNotes("MobileSDK Vote");
				request.setApplication(application);
			}
			
			String timeStamp = ae.dsg.happiness.Utils.getUTCDate();
			Header header = new Header();
			header.setTimeStamp(timeStamp);
			header.setThemeColor("#3E7385");
			header.setServiceProvider(SERVICE_PROVIDER);

			// Only WITH_MICROAPP requests carry the micro-app name, with a display label chosen by
			// lang.
			if(type == VotingManager.TYPE.WITH_MICROAPP)
			{
				if(lang.equals("ar"))
					header.setMicroAppDisplay("تطبيق");
				else
					header.setMicroAppDisplay("Micro App");
				header.setMicroApp(MICRO_APP);
			}
			
			request.setHeader(header);
			request.setUser(user);
			VotingManager.loadHappiness(webView, request, SECRET, SERVICE_PROVIDER, CLIENT_ID, lang, smartMain);
		}
	}
	
	private void showErrorToast()
	{
		Toast.makeText(thisContext, "Unable to load the 'HappinessMeter' now. Please try later!", Toast.LENGTH_LONG).show();
	}
	
	private boolean checkConstantValues()
	{
		if(!SECRET.isEmpty() && !SERVICE_PROVIDER.isEmpty() && !CLIENT_ID.isEmpty() && !MICRO_APP.isEmpty())
			return true;
		return false;
	}

	private void doAnimations()
	{
		// happinessWidgetLayout slides in; when that slide ends, the history image runs an alpha
		// animation.
		final LinearLayout LL = (LinearLayout)findViewById(R.id.happinessWidgetLayout);	
		//Load the animation like this
		Animation animation = AnimationUtils.loadAnimation(thisContext,  R.anim.slide_in_quickplay);		
		if(animation != null)
		{
			final View v = findViewById(R.id.hm_historyimage);
			final View v2 = findViewById(R.id.happinessWidgetLayout);
			
			animation.setAnimationListener(new Animation.AnimationListener( ) 			{
				public void onAnimationEnd( Animation a ) { 
					if(v!=null)
					{
						//Load the animation like this
						Animation  webViewAnim = AnimationUtils.loadAnimation(thisContext, R.anim.happiness_alpha_anim);
						v.clearAnimation();
						v.startAnimation(webViewAnim);
					}
				} 
				public void onAnimationRepeat( Animation a ) { }
				public void onAnimationStart( Animation a ) {
					// At animation start the layout is stretched by quickplay_offset above and
					// below; for example, width 300, height 200 and offset 40 give bounds
					// (0,-40,300,240).
					int xDelta = LL.getWidth();
					int yDelta = LL.getHeight();
					
					int h = (int) thisContext.getResources().getDimension(R.dimen.quickplay_offset);
					LL.layout(0, -h, xDelta, yDelta+h);
				}
			} );
			animation.reset();
			
			if(v2!=null)
			{
				v2.clearAnimation();
				v2.startAnimation(animation);
			}
		}
	}
	
	public void genarateActions(View view){
		doAnimations();
	
		
		final WebView webView= (WebView) thisClass.findViewById(R.id.hm_webview_main);
		
		if(webView!=null){
			webView.getSettings();
			webView.setBackgroundColor(Color.parseColor("#3E7385"));

		}
		
		// imgView is cached after the first lookup, so the click listener is attached only once
		// however often this runs.
		if(imgView==null)
		{
			imgView = (ImageView) findViewById(R.id.hm_historyimage);
			if(imgView!=null){
			
				OnClickListener clickListener = new OnClickListener() 
				{
					public void onClick(View view) 
					{
						
						// Hides the meter, clears the stored visibility flag, and sends SmartMain
						// back to the tab last recorded by ServiceInfoSerializeEx.
						webView.setVisibility(View.GONE);
						if(smartMain != null){
							ServiceInfoSerializeEx.setHMVisibilty(false,smartMain);

							smartMain.setCurrentNavigationItem(ServiceInfoSerializeEx.getlastTab(smartMain));
						}
					}
				};
				imgView.setOnClickListener(clickListener);
			}
		}
	}
}
