/*
 * Starts a repeating vibration and posts an ongoing notification whose tap broadcasts to
 * StopVibratePhone, which ends both. If the device has no vibrator it only shows a toast and posts
 * nothing.
 */
package ae.gov.fenlevex.smartprosecution.itag.receivers;

import ae.gov.fenlevex.smartprosecution.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

public class StartVibratePhone extends BroadcastReceiver {
    /**
     * Starts with a 0 ms delay, then alternates vibrate and pause times in milliseconds; one pass
     * lasts 8400 ms.
     */
    private static final long[] VIBRATE_PATTERN = {0, 1000,100,2000,100,3000,100,2000,100};
    /**
     * Repeat index 0 loops the whole pattern until the vibrator is cancelled.
     */
    private static final int VIBRATE_REPEAT = 0;
    /**
     * Shared with StopVibratePhone, which cancels the notification by this id.
     */
    static final int NOTIFICATION_ID = 453437;
    public StartVibratePhone() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (!v.hasVibrator())
            Toast.makeText(context, R.string.vibrator_not_found,
                    Toast.LENGTH_LONG).show();
        else {
            v.vibrate(VIBRATE_PATTERN, VIBRATE_REPEAT);
            NotificationManager ns = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Ongoing keeps the notification from being swiped away, so tapping it is how the
            // vibration stops; auto-cancel removes the notification on that tap.
            Notification notification = new Notification.Builder(context)
                    .setContentText(context.getString(R.string.stop_vibrate)).setContentTitle(
                            context.getString(R.string.app_name)).setSmallIcon(
                            R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setOngoing(true).setContentIntent(
                            PendingIntent.getBroadcast(context, 0, new Intent(context, StopVibratePhone.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT)).build();
            ns.notify(NOTIFICATION_ID, notification);
        }

    }
}
