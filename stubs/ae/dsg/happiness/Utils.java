// Stand-in for the happiness-meter SDK and its voting server, which cannot be had here.
package ae.dsg.happiness;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    /**
     * The service id the app last stored (its key "service Identifier"), or null when none.
     */
    public static String getServiceId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("service Identifier", null);
    }

    public static String getUTCDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
