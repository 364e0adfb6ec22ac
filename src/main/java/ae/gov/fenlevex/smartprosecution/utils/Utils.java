/*
 * Collects static helpers for the screens: screen metrics, sampled bitmap decoding, a snackbar,
 * and values kept in the default SharedPreferences (service id and mute status), as well as a
 * cache file path.
 */
package ae.gov.fenlevex.smartprosecution.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;

/**
 * Static helpers shared by the screens.
 */
public class Utils implements Constants {

    /**
     * This is the preference key shared by getMuteStatus and saveMuteStatus.
     */
    private static final String MUTE_STATUS = "itag mute status";

    public static DisplayMetrics getDisplayMatrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // These are the metrics of the window's default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Decodes the resource with the largest power-of-two sample size that keeps both sides at
     * least as large as requested.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the image size into outWidth and outHeight; no bitmap is made.
        BitmapFactory.decodeResource(res, resId, options);

        int inSampleSize = 1;
        final int halfHeight = options.outHeight / 2;
        final int halfWidth = options.outWidth / 2;
        // For a 400x300 image and 100x100 requested, the halves are 200 and 150. At 1 both fit, so
        // the size goes to 2. At 2, 150/2 = 75 < 100 stops the loop, and the image decodes at
        // 200x150.
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void setServiceId(Context context, String serviceId) {
        // apply writes asynchronously, but getServiceId sees the new value right away.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SERVICE_ID, serviceId).apply();
    }

    public static String getServiceId(Context context) {
        // This is null until a service id has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SERVICE_ID, null);
    }

    public static String getCacheHappinessImagePath(Context context) {
        // The file is only named, not created; it sits in the cache directory, which the system
        // may clear.
        return new File(context.getCacheDir(), "happiness_history.png").getAbsolutePath();
    }

    /**
     * "PLAY" unless "MUTE" was saved.
     */
    public static String getMuteStatus(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Any stored value other than "MUTE", or none, reads as "PLAY".
        return "MUTE".equals(sp.getString(MUTE_STATUS, "PLAY")) ? "MUTE" : "PLAY";
    }

    public static void saveMuteStatus(Context context, String status) {
        // The status is stored as given; only "MUTE" changes what getMuteStatus returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MUTE_STATUS, status).apply();
    }
}
