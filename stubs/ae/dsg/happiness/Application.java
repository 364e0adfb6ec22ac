// Stand-in for the happiness-meter SDK and its voting server, which cannot be had here.
package ae.dsg.happiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a general vote is about: the app itself.
 */
public class Application {
    private final String applicationID;
    private final String url;
    private final String type;
    private final String platform;
    private String notes;

    public Application(String applicationID, String url, String type, String platform) {
        this.applicationID = applicationID;
        this.url = url;
        this.type = type;
        this.platform = platform;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject().put("applicationID", applicationID).put("url", url).put("type", type)
                .put("platform", platform).put("notes", notes);
    }
}
