// Stand-in for the happiness-meter SDK and its voting server, which cannot be had here.
package ae.dsg.happiness;

import org.json.JSONObject;

/**
 * The voter; the app votes anonymously, so nothing is set.
 */
public class User {
    JSONObject toJSON() {
        return new JSONObject();
    }
}
