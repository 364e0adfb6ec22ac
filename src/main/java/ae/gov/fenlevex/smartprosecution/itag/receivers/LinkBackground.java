/*
 * Starts the Bluetooth LE service when the broadcast reports the adapter on, and stops it when the
 * broadcast reports the adapter off.
 */
package ae.gov.fenlevex.smartprosecution.itag.receivers;

import ae.gov.fenlevex.smartprosecution.itag.bt.BluetoothLEService;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class  LinkBackground extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the extra is absent. That value and the transitional states match
        // neither branch below, so nothing is started or stopped.
        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

        Log.d(BluetoothLEService.TAG,"bluetooth change state: " + state);

        // Action when bluetooth state changed
        Intent BLEService = new Intent(context,BluetoothLEService.class);
        if(state == BluetoothAdapter.STATE_ON)
        {
            context.startService(BLEService);
        }

        if(state == BluetoothAdapter.STATE_OFF){
            context.stopService(BLEService);
        }
    }
}
