/*
 * Gives the Robolectric tests what they share. saveLanguage writes the file that SmartMain reads,
 * startMain builds the activity after that, and showTab switches tabs through the bottom bar.
 * After each step, idle runs the main looper so that posted fragment transactions finish before
 * the test looks at views.
 */
package ae.gov.fenlevex.smartprosecution;

import static org.robolectric.Shadows.shadowOf;

import ae.gov.fenlevex.smartprosecution.utils.lang.Language;
import ae.gov.fenlevex.smartprosecution.utils.lang.LanguageSelection;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: a saved language, SmartMain started as the splash starts it, and a look
 * for a shown text.
 */
public final class AppTestSupport {

    static void saveLanguage(String code) {
        Language language = new Language();
        language.setmSelectedLanguage(code);
        // The file goes to the Robolectric application's storage, the same place SmartMain's
        // deSerializeLang reads from.
        LanguageSelection.serializeLang(language, RuntimeEnvironment.getApplication());
    }

    static SmartMain startMain(String language) {
        // The language is saved first because onCreate reads it to title the tabs.
        saveLanguage(language);
        // setup takes the activity through create, start, resume and visible.
        SmartMain main = Robolectric.buildActivity(SmartMain.class).setup().get();
        // Runs the home tab's fragment commit, which is posted rather than run at once.
        idle();
        return main;
    }

    static SmartMain showTab(SmartMain main, int tab) {
        // This goes through the bar's listener, so it takes the same path as a user's tap.
        main.setCurrentNavigationItem(tab);
        idle();
        return main;
    }

    static void idle() {
        // Runs every task queued on the main looper, fragment commits included.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shown TextView (or Button) whose text is the given one, or null.
     */
    public static TextView findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence. isShown also requires every
        // ancestor to be visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        // The search is depth-first in child order, so the first match found wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
