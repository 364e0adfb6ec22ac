/*
 * Stops the vibration begun by StartVibratePhone and removes the notification that class posted,
 * finding it by the shared id. On a device with no vibrator it only shows a toast.
 */
package ae.gov.fenlevex.smartprosecution.itag.receivers;

import ae.gov.fenlevex.smartprosecution.R;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

public class StopVibratePhone extends BroadcastReceiver {
    public StopVibratePhone() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (!v.hasVibrator())
            Toast.makeText(context, R.string.vibrator_not_found,
                    Toast.LENGTH_LONG).show();
        else {
            v.cancel();
            NotificationManager ns = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            ns.cancel(StartVibratePhone.NOTIFICATION_ID);
        }

    }
}
