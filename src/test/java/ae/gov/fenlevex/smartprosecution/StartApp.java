package ae.gov.fenlevex.smartprosecution;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: a first run of the app in its host. It taps English on the splash, lets SmartMain
 * come up and prints what each screen shows. Its name keeps it out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("Splash screen", splash.getWindow().getDecorView());

        splash.findViewById(R.id.en_button).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        SmartMain main = Robolectric.buildActivity(SmartMain.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print("SmartMain", main.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
