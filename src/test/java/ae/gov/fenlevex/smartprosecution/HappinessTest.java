/*
 * Tests the happiness tab, which writes a voting page into its own web view as HTML with a base
 * URL. The page asks for a general application vote until a service page has been opened in the
 * main web view, and after that it asks for a transaction vote. The texts follow the app language.
 * The tab's close image hides the meter and returns to the tab that was shown before it.
 */
package ae.gov.fenlevex.smartprosecution;

import static ae.gov.fenlevex.smartprosecution.AppTestSupport.showTab;
import static ae.gov.fenlevex.smartprosecution.AppTestSupport.startMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.gov.fenlevex.smartprosecution.hm.ServiceInfoSerializeEx;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.web.CustomWebView;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HappinessTest implements Constants {

    /**
     * Switches to the happiness tab and returns the HTML most recently passed to
     * `loadDataWithBaseURL` on the meter's web view.
     */
    private static String votingPage(SmartMain main) {
        return shadowOf((WebView) showTab(main, HAPPYNESS_TAB).findViewById(R.id.hm_webview_main)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void withoutAServiceTheMeterAsksForAGeneralVote() {
        String page = votingPage(startMain("en"));
        // With no service recorded, the page carries only the application ID and has no
        // transaction fields.
        assertTrue(page.contains("\"applicationID\":\"Smart Prosecution\""));
        assertFalse(page.contains("transaction"));
        assertTrue(page.contains("Happy"));
    }

    @Test
    public void afterAServicePageTheMeterAsksForATransactionVote() {
        SmartMain main = startMain("ar");
        CustomWebView web = main.findViewById(R.id.main_webview);
        // Passing a portal case page to the web view client records service 124, which the meter
        // then puts in its transaction vote.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.legalportal.example/portal/Case.aspx?id=7");

        String page = votingPage(main);
        assertTrue(page.contains("\"transactionID\":\"DPP20"));
        assertTrue(page.contains("\"serviceCode\":\"124\""));
        assertFalse(page.contains("applicationID"));
        // With "ar" as the language, the page carries the Arabic label.
        assertTrue(page.contains("سعيد"));
    }

    @Test
    public void theHistoryImageClosesTheMeterAndReturnsToTheLastTab() {
        // Settings is shown first, so it becomes the last tab that the meter's close image returns
        // to.
        SmartMain main = showTab(startMain("en"), SETTINGS_TAB);
        showTab(main, HAPPYNESS_TAB);
        assertTrue(ServiceInfoSerializeEx.getHMVisibilty(main));

        main.findViewById(R.id.hm_historyimage).performClick();
        // Lets the posted fragment change run before the checks.
        AppTestSupport.idle();

        assertFalse(ServiceInfoSerializeEx.getHMVisibilty(main));
        assertNotNull(main.findViewById(R.id.card_view_settings_content));
    }
}
