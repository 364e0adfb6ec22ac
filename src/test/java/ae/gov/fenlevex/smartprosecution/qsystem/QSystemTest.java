/*
 * Tests the queue screen: the branch segments swap the counters in the grid, a counter opens its
 * details screen at most once per back-stack entry, and the menu and adapter classes behind it.
 * The screen is placed by replacing the fragment container with SmartFragment.newInstance(-11,
 * null). Counter names are read from row views the grid adapter builds fresh, and the saved
 * language decides whether they come out in English or Arabic.
 */
package ae.gov.fenlevex.smartprosecution.qsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.SmartFragment;
import ae.gov.fenlevex.smartprosecution.SmartMain;
import ae.gov.fenlevex.smartprosecution.utils.lang.Language;
import ae.gov.fenlevex.smartprosecution.utils.lang.LanguageSelection;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QSystemTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each test saves its language before building the screen.
     */
    private void saveLanguage(String code) {
        Language language = new Language();
        language.setmSelectedLanguage(code);
        LanguageSelection.serializeLang(language, context);
    }

    /**
     * Asks the adapter for a new row view at that position instead of reading laid-out children,
     * so no layout pass is needed.
     */
    private static String counter(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.qtitleTextViewID)).getText().toString();
    }

    private static void tapCounter(GridView grid) {
        // Clicks row 0's selection button, then idles the main looper so any posted work runs
        // before the next check.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.qsystem_item_selection_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SmartMain queueScreen() {
        SmartMain main = Robolectric.buildActivity(SmartMain.class).setup().get();
        // commitNow adds the fragment at once, so qsystem_grid can be found right after this
        // returns.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, SmartFragment.newInstance(-11, null)).commitNow();
        return main;
    }

    @Test
    public void segmentsSwitchTheBranchesCounters() {
        saveLanguage("en");
        SmartMain main = queueScreen();
        GridView grid = main.findViewById(R.id.qsystem_grid);
        // The default segment lists 3 counters with Reception first; traffic has 2; immigration
        // and dpp change the first counter again, dpp back to Reception.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Reception", counter(grid, 0));

        main.findViewById(R.id.button_traffic).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Traffic Cases", counter(grid, 0));
        main.findViewById(R.id.button_imigration).performClick();
        assertEquals("Residency Cases", counter(grid, 0));
        main.findViewById(R.id.button_dpp).performClick();
        assertEquals("Reception", counter(grid, 0));
    }

    @Test
    public void aCounterOpensTheDetailsOnceUntilBack() {
        saveLanguage("ar");
        SmartMain main = queueScreen();
        GridView grid = main.findViewById(R.id.qsystem_grid);
        // With Arabic saved, the counter names come out in Arabic.
        assertEquals("الاستقبال", counter(grid, 0));
        FragmentManager fragments = main.getSupportFragmentManager();

        tapCounter(grid);
        assertTrue(fragments.findFragmentByTag("barcode_webview") instanceof QSystemDetailsScreen);
        // A second tap while the details are open must not push another entry, so the count stays
        // 1; after back pops it, a tap pushes one again.
        tapCounter(grid);
        assertEquals(1, fragments.getBackStackEntryCount());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fragments.getBackStackEntryCount());
        tapCounter(grid);
        assertEquals(1, fragments.getBackStackEntryCount());
    }

    @Test
    public void countersReadEnglishFirstAndAnUnknownBranchShowsDpp() {
        saveLanguage("en");
        // getMenuForMuroor fills a blank Branch with ID 004 and gives its first counter both an
        // English and an Arabic name.
        Branch traffic = new QMenuGenarator(context).getMenuForMuroor(new Branch());
        assertEquals("004", traffic.getBranchID());
        assertEquals("Traffic Cases", traffic.getCounter(0).CounterNameEn);
        assertEquals("القضايا المرورية", traffic.getCounter(0).counterNameAr);

        QAdapter adapter = new QAdapter(context);
        adapter.setBranch("004");
        assertEquals(2, adapter.getCount());
        // An unknown branch ID falls back to the branch whose first counter has ID 101.
        adapter.setBranch("999");
        assertEquals("101", ((Branch.Counter) adapter.getItem(0)).counterID);
    }
}
