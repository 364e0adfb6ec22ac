// Stand-in for the happiness-meter SDK and its voting server, which cannot be had here.
package ae.dsg.happiness;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a vote request into JSON and shows a plain local voting page that carries it: three
 * choices labelled in the given language. Nothing is sent anywhere.
 */
public class VotingManager {
    public enum TYPE {TRANSACTION, WITH_MICROAPP, WITHOUT_MICROAPP}

    public static void loadHappiness(WebView webView, VotingRequest request, String secret, String serviceProvider,
                                     String clientID, String lang, Activity activity) {
        String json;
        try {
            json = request.toJSON().put("clientID", clientID).put("serviceProvider", serviceProvider).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        boolean arabic = "ar".equals(lang);
        String[] choices = arabic ? new String[]{"سعيد", "محايد", "غير سعيد"} : new String[]{"Happy", "Neutral", "Unhappy"};
        StringBuilder page = new StringBuilder("<html dir=\"" + (arabic ? "rtl" : "ltr") + "\"><body style=\"background:"
                + request.getHeader().getThemeColor() + ";color:#FFFFFF;text-align:center\">");
        page.append("<script>var votingRequest = ").append(json).append(";</script>");
        for (String choice : choices) {
            page.append("<p><button onclick=\"document.getElementById('vote').textContent = this.textContent\">")
                    .append(choice).append("</button></p>");
        }
        page.append("<p id=\"vote\"></p></body></html>");
        webView.loadDataWithBaseURL(null, page.toString(), "text/html", "utf-8", null);
    }
}
