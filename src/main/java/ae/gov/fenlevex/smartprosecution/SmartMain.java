/*
 * Runs the app's main screen, where a bottom bar switches between tab fragments and a web view
 * laid over them shows the service pages. onCreate wires the web view and the bar, then shows the
 * home tab the first time the activity is created. Each tab change goes through showTab, which
 * closes the web view, clears the fragment back stack and puts in a fresh SmartFragment that
 * reports home-menu taps back through onClickMainMenu. Those taps either open a URL, mostly with
 * the saved language code appended, or push the iTag fragment. The barcode flow leaves through
 * loadBarcode and comes back in onActivityResult.
 */
package ae.gov.fenlevex.smartprosecution;

import ae.gov.fenlevex.smartprosecution.hm.ServiceInfoSerializeEx;
import ae.gov.fenlevex.smartprosecution.itag.ItagDeviceFragment;
import ae.gov.fenlevex.smartprosecution.menu.OnClickMainMenu;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.utils.lang.LanguageSelection;
import ae.gov.fenlevex.smartprosecution.web.CustomWebView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

/**
 * Main screen: five bottom tabs, each a SmartFragment, and one web view over them for the
 * service pages.
 */
public class SmartMain extends AppCompatActivity implements Constants, ItagDeviceFragment.OnFragmentInteractionListener {

    /**
     * Its menu item ids are the tab constants, so the selected item id can go straight into
     * showTab.
     */
    private BottomNavigationView bottomNavigation;
    /**
     * Shown over the fragment container while a page is open; its visibility is what onBackPressed
     * checks.
     */
    private CustomWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_main);

        webView = (CustomWebView) findViewById(R.id.main_webview);
        // Pages the portal shows as its own menu are refused by the web view; they close it.
        webView.onloadFinished(new CustomWebView.LoadFinished() {
            @Override
            public void loadCancelled(int from) {
                closeWebView();
            }

            @Override
            public void loadFinished(String url) {
            }
        });

        // The items are added in code with empty titles, and updateBottomNavigationItems then
        // titles them by id.
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        Menu menu = bottomNavigation.getMenu();
        // The item id is the tab index that SmartFragment.newInstance takes.
        for (int tab = HOME_TAB; tab <= SETTINGS_TAB; tab++) {
            menu.add(Menu.NONE, tab, tab, "");
        }
        updateBottomNavigationItems();
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showTab(item.getItemId());
                return true;
            }
        });
        // On re-creation the fragment manager restores the fragment that was shown, so the home
        // tab is put in only on first creation.
        if (savedInstanceState == null) {
            showTab(HOME_TAB);
        }
    }

    /**
     * Titles the five tabs in the saved language.
     */
    public void updateBottomNavigationItems() {
        // Every language other than LANG_AR gets the English titles.
        boolean arabic = LANG_AR.equals(LanguageSelection.deSerializeLang(this).getmSelectedLanguage());
        Menu menu = bottomNavigation.getMenu();
        menu.findItem(HOME_TAB).setTitle(arabic ? TAB_MAIN_AR : TAB_MAIN_EN);
        menu.findItem(CONTACT_TAB).setTitle(arabic ? TAB_CONTACTUS_AR : TAB_CONTACTUS_EN);
        menu.findItem(BARCODE_TAB).setTitle(arabic ? TAB_BARCODE_AR : TAB_BARCODE_EN);
        menu.findItem(HAPPYNESS_TAB).setTitle(arabic ? TAB_HM_AR : TAB_HM_EN);
        menu.findItem(SETTINGS_TAB).setTitle(arabic ? TAB_SETTING_AR : TAB_SETTING_EN);
    }

    /**
     * Selects the tab as a tap on it would.
     */
    public void setCurrentNavigationItem(Integer tab) {
        // Selecting by id fires the listener set in onCreate, so showTab runs just as it does for
        // a tap.
        bottomNavigation.setSelectedItemId(tab);
    }

    /**
     * Shows a tab from a clean state, closing any open page and dropping pushed screens such as
     * the iTag list.
     */
    private void showTab(int tab) {
        closeWebView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops everything, including the bottom entry, so an iTag screen pushed by menu index 8
        // doesn't come back on Back after a tab change.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, SmartFragment.newInstance(tab, onClickMainMenu))
                .commit();
        // The happiness tab only sets a visibility flag, while the other tabs record the tab
        // index, with -1 for the three remaining arguments.
        if (tab == HAPPYNESS_TAB) {
            ServiceInfoSerializeEx.setHMVisibilty(true, this);
        } else {
            ServiceInfoSerializeEx.createOrUpdateServiceEx(tab, -1, -1, -1, this, true);
        }
    }

    /**
     * Set as a field initializer, so it already exists when onCreate calls showTab and hands it to
     * SmartFragment.newInstance.
     */
    private OnClickMainMenu onClickMainMenu = new OnClickMainMenu() {
        @Override
        public void tappedOnMainMenu(int index) {
            String lang = LanguageSelection.deSerializeLang(SmartMain.this).getmSelectedLanguage();
            // Menu indexes 0, 1, 3 and 7 share one page, HOME_PAGE gets no language suffix, and
            // any index not listed does nothing.
            switch (index) {
                case 0:
                case 1:
                case 3:
                case 7:
                    loadWebPage(CASE_PROSECUTOR_SERVICE + lang);
                    break;
                case 2:
                    loadWebPage(HOME_PAGE);
                    break;
                case 4:
                    loadWebPage(CASE_ENQUIRY_URL + lang);
                    break;
                case 5:
                    loadWebPage(CASE_REPORT_NUMBER + lang);
                    break;
                case 6:
                    loadWebPage(REQUEST_ENQUIRY + lang);
                    break;
                case 8:
                    // Added to the back stack, so Back returns to the tab, while the next showTab
                    // pops it.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, ItagDeviceFragment.newInstance())
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }
    };

    /**
     * Opens the page over whatever fragment is showing; the fragment stays underneath.
     */
    private void loadWebPage(String url) {
        webView.setVisibility(View.VISIBLE);
        webView.loadURL(url);
    }

    private void closeWebView() {
        // Stopping first keeps a page from loading on behind the hidden view.
        webView.stopLoading();
        webView.setVisibility(View.GONE);
    }

    /**
     * Asks the barcode scanner app for a scan; the code comes back in onActivityResult.
     */
    public void loadBarcode() {
        startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), BARCODE_INTENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BARCODE_INTENT) {
            // Cancelling, returning no data, or returning an empty code all end in the
            // invalid-request toast in the saved language.
            String code = resultCode == RESULT_OK && data != null ? data.getStringExtra("SCAN_RESULT") : null;
            if (code != null && !code.isEmpty()) {
                loadWebPage(REQUEST_URL + code);
            } else {
                boolean arabic = LANG_AR.equals(LanguageSelection.deSerializeLang(this).getmSelectedLanguage());
                Toast.makeText(this, arabic ? INVALID_REQUEST_AR : INVALID_REQUEST_EN, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open page first, and only then goes to the fragment back stack or the
        // activity.
        if (webView.getVisibility() == View.VISIBLE) {
            closeWebView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
