// Stand-in for the happiness-meter SDK and its voting server, which cannot be had here.
package ae.dsg.happiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds five header fields; toJSON writes those that are set, and VotingManager colors its page
 * with the theme color.
 */
public class Header {
    private String timeStamp;
    private String themeColor;
    private String serviceProvider;
    private String microAppDisplay;
    private String microApp;

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public void setMicroAppDisplay(String microAppDisplay) {
        this.microAppDisplay = microAppDisplay;
    }

    public void setMicroApp(String microApp) {
        this.microApp = microApp;
    }

    String getThemeColor() {
        return themeColor;
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject().put("timeStamp", timeStamp).put("themeColor", themeColor)
                .put("serviceProvider", serviceProvider).put("microAppDisplay", microAppDisplay)
                .put("microApp", microApp);
    }
}
