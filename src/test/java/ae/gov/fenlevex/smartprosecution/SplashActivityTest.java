/*
 * Tests SplashActivity. On a first run it shows language buttons; a tap saves the language, starts
 * SmartMain and finishes the splash. A returning user sees a scaled splash image, and after about
 * two seconds a timer opens SmartMain. The splash image is also blurred after the screen resumes.
 * The blur and the timer run off the main thread, so those tests sleep in real time and drain the
 * main looper in turn. A last test checks the sampling rule of
 * `Utils.decodeSampledBitmapFromResource`.
 */
package ae.gov.fenlevex.smartprosecution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.gov.fenlevex.smartprosecution.utils.Utils;
import ae.gov.fenlevex.smartprosecution.utils.lang.Language;
import ae.gov.fenlevex.smartprosecution.utils.lang.LanguageSelection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Application context whose private files hold the saved language.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunSavesTheTappedLanguageAndOpensSmartMain() {
        // Nothing is saved yet, so this is a first run and the buttons must be shown.
        assertNull(LanguageSelection.deSerializeLang(context));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.langButtons).getVisibility());

        // One tap saves "ar", starts SmartMain and finishes the splash.
        splash.findViewById(R.id.ar_button).performClick();

        assertEquals("ar", LanguageSelection.deSerializeLang(context).getmSelectedLanguage());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SmartMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Deleting the saved language file puts the app back into the first-run state for the
        // English button check.
        context.deleteFile("LanguageSerialize");
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        second.findViewById(R.id.en_button).performClick();
        assertEquals("en", LanguageSelection.deSerializeLang(context).getmSelectedLanguage());
    }

    @Test
    public void firstRunBlursTheSplashAfterResume() throws InterruptedException {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ViewGroup content = controller.get().findViewById(R.id.contentspimage);
        // Gives the group a real size, so a bitmap can be taken from it for the blur.
        content.layout(0, 0, 320, 470);
        int children = content.getChildCount();

        // Runs the main looper's delayed work up to 1.1 s after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The blur is computed on Blurry's own thread, then laid over the group on the main looper.
        for (int i = 0; i < 50 && content.getChildCount() == children; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The blur is laid over the group as exactly one extra child.
        assertEquals(children + 1, content.getChildCount());
    }

    @Test
    public void returningUserSeesTheImageThenSmartMainAfterTwoSeconds() throws InterruptedException {
        Language english = new Language();
        english.setmSelectedLanguage("en");
        // A saved language makes this a returning user, for whom the buttons are hidden.
        LanguageSelection.serializeLang(english, context);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(View.GONE, splash.findViewById(R.id.langButtons).getVisibility());
        Bitmap image = ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.splash_imgView)).getDrawable()).getBitmap();
        // The splash image is decoded at a size smaller than the screen width.
        assertTrue(image.getWidth() < Utils.getDisplayMatrics(splash).widthPixels);
        // SmartMain must not be started before the timer fires.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The splash's Timer runs on its own thread in real time and hands over to the main looper.
        Intent next = null;
        // Polls for up to 50 × 100 ms, that is 5 s, which leaves room for the two-second timer.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SmartMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() throws InterruptedException {
        AppTestSupport.saveLanguage("en");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the splash destroyed before its timer fires.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        // Waits 2.5 s, past the timer's two seconds, then drains anything it posted; no activity
        // may have been started.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void decodingKeepsTheLargestPowerOfTwoSampleAtLeastTheRequestedSize() {
        // gcv is 360x640: a 100x100 request samples by 2 (180x320), since 4 would give 90 wide.
        Bitmap bitmap = Utils.decodeSampledBitmapFromResource(context.getResources(), R.drawable.gcv, 100, 100);
        assertEquals(180, bitmap.getWidth());
        assertEquals(320, bitmap.getHeight());
    }
}
