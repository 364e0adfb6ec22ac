/*
 * Tests SmartMain's navigation. The bottom tabs and the home grid menu follow the saved language,
 * the settings switch adds an iTag tile, and the grid has 2 columns in portrait and 4 in
 * landscape. Menu tiles open service pages in the main web view, which its client hides again for
 * the portal's menu pages. Each shown tab except happiness is recorded as the last tab.
 * `MenuGenarator` and `RecyclerViewMenuAdapter` are also tested directly. Most tests start from
 * `startMain` and switch tabs with `showTab`.
 */
package ae.gov.fenlevex.smartprosecution;

import static ae.gov.fenlevex.smartprosecution.AppTestSupport.findText;
import static ae.gov.fenlevex.smartprosecution.AppTestSupport.idle;
import static ae.gov.fenlevex.smartprosecution.AppTestSupport.saveLanguage;
import static ae.gov.fenlevex.smartprosecution.AppTestSupport.showTab;
import static ae.gov.fenlevex.smartprosecution.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.gov.fenlevex.smartprosecution.hm.ServiceInfoSerializeEx;
import ae.gov.fenlevex.smartprosecution.menu.MenuGenarator;
import ae.gov.fenlevex.smartprosecution.menu.MenuItem;
import ae.gov.fenlevex.smartprosecution.menu.RecyclerViewMenuAdapter;
import ae.gov.fenlevex.smartprosecution.menu.OnClickMainMenu;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.utils.Utils;
import ae.gov.fenlevex.smartprosecution.utils.lang.Language;
import ae.gov.fenlevex.smartprosecution.web.CustomWebView;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartMainTest implements Constants {

    /**
     * Application context, used for the files and settings that the app code reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Joins every bottom navigation title, each followed by '|', for example "Main|Contact
     * Us|...|Settings|", so a single string compare checks both order and text.
     */
    private static String titles(SmartMain main) {
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(menu.getItem(i).getTitle()).append('|');
        }
        return titles.toString();
    }

    /**
     * The adapter behind the home grid; its items are `MenuItem` tiles.
     */
    private static ListAdapter homeMenu(SmartMain main) {
        return ((GridView) main.findViewById(R.id.mainmenu_gridview)).getAdapter();
    }

    private static String label(ListAdapter menu, int index) {
        return ((MenuItem) menu.getItem(index)).getName();
    }

    @Test
    public void tabsFollowTheLanguageChosenInSettings() {
        SmartMain main = startMain("en");
        assertEquals("Main|Contact Us|BarCode|Happiness|Settings|", titles(main));

        // Tapping Arabic in settings must relabel the tabs in the same activity.
        showTab(main, SETTINGS_TAB).findViewById(R.id.arabic_button).performClick();
        // Lets the posted work from the language change run before the titles are read.
        idle();

        assertEquals(TAB_MAIN_AR + "|" + TAB_CONTACTUS_AR + "|" + TAB_BARCODE_AR + "|" + TAB_HM_AR + "|" + TAB_SETTING_AR + "|", titles(main));
        assertNotNull(findText(main.getWindow().getDecorView(), "Current language changed to 'عربي'."));
        // The home menu is rebuilt too: its first tile now has the Arabic name.
        assertEquals("القضايا", label(homeMenu(showTab(main, HOME_TAB)), 0));
    }

    @Test
    public void homeMenuListsTheServicesAndTheSwitchAddsITag() {
        SmartMain main = startMain("en");
        // Without iTag, the English home menu has 8 tiles, laid out in 2 columns in portrait.
        assertEquals(8, homeMenu(main).getCount());
        assertEquals(2, ((GridView) main.findViewById(R.id.mainmenu_gridview)).getNumColumns());

        ((Switch) showTab(main, SETTINGS_TAB).findViewById(R.id.itagMenuSelection)).setChecked(true);
        // Switching iTag on appends a ninth tile at index 8, seen once the home tab is shown
        // again.
        assertEquals(9, homeMenu(showTab(main, HOME_TAB)).getCount());
        assertEquals("iTag", label(homeMenu(main), 8));

        // A new SmartMain shows the switch still on, so its state is saved rather than kept in the
        // old activity.
        SmartMain again = showTab(startMain("en"), SETTINGS_TAB);
        Switch itagSwitch = again.findViewById(R.id.itagMenuSelection);
        assertTrue(itagSwitch.isChecked());
        itagSwitch.setChecked(false);
        assertEquals(8, homeMenu(showTab(again, HOME_TAB)).getCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void homeMenuHasFourColumnsInLandscape() {
        assertEquals(4, ((GridView) startMain("en").findViewById(R.id.mainmenu_gridview)).getNumColumns());
    }

    @Test
    public void aTurnKeepsSmartMainWhoseMenuStillOpensServicesInIt() {
        // The language is saved before the activity is built, so SmartMain starts in English.
        saveLanguage("en");
        ActivityController<SmartMain> controller = Robolectric.buildActivity(SmartMain.class).setup();
        SmartMain main = controller.get();
        // Turns the device to landscape and delivers the configuration change to the running
        // activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        // The controller keeps the same instance only when the activity takes the change itself
        // instead of being recreated.
        assertTrue(main == controller.get());
        GridView grid = main.findViewById(R.id.mainmenu_gridview);
        // The grid picks up the landscape count of 4 without a restart.
        assertEquals(4, grid.getNumColumns());

        // Tile index 4 opens the case enquiry page, with the language code appended to its URL.
        grid.getAdapter().getView(4, null, grid).performClick();
        CustomWebView web = main.findViewById(R.id.main_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(CASE_ENQUIRY_URL + "en", shadowOf(web).getLastLoadedUrl());
        // Back closes the service page by hiding the web view.
        main.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void aServicePageOpensInTheWebViewAndClosesOnBackOrCancel() {
        saveLanguage("en");
        // A first SmartMain loads a page and is destroyed, so the next test step can show that the
        // progress dialog does not belong to it.
        ActivityController<SmartMain> closed = Robolectric.buildActivity(SmartMain.class).setup();
        ((CustomWebView) closed.get().findViewById(R.id.main_webview)).loadURL(HOME_PAGE);
        closed.pause().stop().destroy();
        SmartMain main = startMain("en");
        GridView grid = main.findViewById(R.id.mainmenu_gridview);
        CustomWebView web = main.findViewById(R.id.main_webview);

        grid.getAdapter().getView(4, null, grid).performClick();
        // The page's progress shows over the screen that opened it, not over a closed one.
        assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(CASE_ENQUIRY_URL + "en", shadowOf(web).getLastLoadedUrl());
        main.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());

        // Tile index 2 loads `HOME_PAGE`.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(HOME_PAGE, shadowOf(web).getLastLoadedUrl());
        // The client returns false for a portal case page, so the web view loads it itself, and it
        // records service "124".
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.legalportal.example/portal/Case.aspx?id=7"));
        assertEquals("124", Utils.getServiceId(context));
        assertEquals(View.VISIBLE, web.getVisibility());
        // For the portal's services menu page the client returns true, which cancels the load and
        // hides the web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.portal.example/m/m_services.aspx"));
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void contactTabLoadsTheContactPageInTheLanguage() {
        SmartMain main = showTab(startMain("ar"), CONTACT_TAB);
        // The contact tab puts its web view as the first child of the fragment container and loads
        // `CONTACT_US_URL` with the language code appended.
        CustomWebView contact = (CustomWebView) ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals(CONTACT_US_URL + "ar", shadowOf(contact).getLastLoadedUrl());
    }

    @Test
    public void theShownTabIsRecordedAsTheLastTabButHappiness() throws IOException {
        SmartMain main = showTab(startMain("en"), CONTACT_TAB);
        assertEquals(Integer.valueOf(CONTACT_TAB), ServiceInfoSerializeEx.getlastTab(main));

        showTab(main, HAPPYNESS_TAB);
        // Showing happiness leaves the recorded tab at contact and only sets the meter's
        // visibility flag.
        assertEquals(Integer.valueOf(CONTACT_TAB), ServiceInfoSerializeEx.getlastTab(main));
        assertTrue(ServiceInfoSerializeEx.getHMVisibilty(main));

        showTab(main, SETTINGS_TAB);
        assertEquals(Integer.valueOf(SETTINGS_TAB), ServiceInfoSerializeEx.getlastTab(main));
        assertNotNull(main.findViewById(R.id.card_view_settings_content));

        // A corrupt state file keeps the tab held in memory, and each read leaves no file open.
        try (FileOutputStream corrupt = context.openFileOutput("ServiceInfoSerialize", Context.MODE_PRIVATE)) {
            // One byte is not a complete serialized object, so reading the state file fails.
            corrupt.write(1);
        }
        // Counts this process's open file descriptors through `/proc/self/fd`, a Linux path.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            assertEquals(Integer.valueOf(SETTINGS_TAB), ServiceInfoSerializeEx.getlastTab(main));
        }
        // After 100 failed reads, fewer than 50 new descriptors may be open, so each read must
        // close its stream; the slack allows for descriptors opened elsewhere.
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
    }

    @Test
    public void recyclerMenuShowsTheItemsAndReportsTheTappedTile() {
        SmartMain main = startMain("en");
        List<MenuItem> items = new ArrayList<>();
        Language english = new Language();
        english.setmSelectedLanguage("en");
        // Fills `items` with the English lawyers' menu for the recycler test.
        new MenuGenarator().getMenuForLawers(english, items, main);
        RecyclerView recycler = new RecyclerView(main);
        recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        RecyclerViewMenuAdapter adapter = new RecyclerViewMenuAdapter(main, items);
        // A one-element array holds the tapped index, because the anonymous listener can only
        // capture effectively final locals.
        final int[] tapped = {-1};
        adapter.setOnClickMainMenu(new OnClickMainMenu() {
            @Override
            public void tappedOnMainMenu(int index) {
                tapped[0] = index;
            }
        });
        recycler.setAdapter(adapter);
        main.setContentView(recycler);
        // Lets layout run, so the recycler creates its item views before they are searched.
        idle();

        assertNotNull(findText(recycler, "Parties"));
        ((View) findText(recycler, "Parties").getParent()).performClick();
        assertEquals(3, tapped[0]);
    }

    @Test
    public void menuShowsITagOnlyWhenItsVisibilityIsOne() {
        Language english = new Language();
        english.setmSelectedLanguage("en");
        List<MenuItem> items = new ArrayList<>();
        // With no iTag status set, the menu has 8 items.
        new MenuGenarator().getMenuForLawers(english, items, context);
        assertEquals(8, items.size());

        ServiceInfoSerializeEx.updateItagMenuStatusEx(0, context);
        items.clear();
        new MenuGenarator().getMenuForLawers(english, items, context);
        // A status of 0 still gives 8 items; only 1 adds the ninth.
        assertEquals(8, items.size());

        ServiceInfoSerializeEx.updateItagMenuStatusEx(1, context);
        items.clear();
        new MenuGenarator().getMenuForLawers(english, items, context);
        assertEquals(9, items.size());
    }

    @Test
    public void menuIsArabicOnlyForAr() {
        Language language = new Language();
        List<MenuItem> items = new ArrayList<>();
        // A `Language` with no code set gives Arabic names.
        new MenuGenarator().getMenuForLawers(language, items, context);
        assertEquals("القضايا", items.get(0).getName());

        language.setmSelectedLanguage("fr");
        items.clear();
        // Any code other than "ar", "fr" here, gives English names.
        new MenuGenarator().getMenuForLawers(language, items, context);
        assertEquals("Cases", items.get(0).getName());
    }

    @Test
    public void webViewCancelsThePortalsMenuPagesAndRecordsKnownServices() {
        // A new web view is built on the activity, so the client can be tested apart from the one
        // in the layout.
        CustomWebView web = new CustomWebView(startMain("en"));
        // Holds the value passed to `loadCancelled`; 0 means no call was made.
        final int[] cancelled = {0};
        web.onloadFinished(new CustomWebView.LoadFinished() {
            @Override
            public void loadCancelled(int from) {
                cancelled[0] = from;
            }

            @Override
            public void loadFinished(String url) {
            }
        });

        // Matching ignores case: the upper-case default menu URL is still cancelled, reported with
        // 1, and records no service.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "HTTP://WWW.PORTAL.EXAMPLE/M/M_DEFAULT.ASPX"));
        assertEquals(1, cancelled[0]);
        assertNull(Utils.getServiceId(context));

        // The session schedule page loads normally and records service "61".
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.legalportal.example/portal/Session_Schedual.aspx"));
        assertEquals("61", Utils.getServiceId(context));
        // The portal's Default page resets the recorded service to "0".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.legalportal.example/m/Default.aspx");
        assertEquals("0", Utils.getServiceId(context));
    }
}
