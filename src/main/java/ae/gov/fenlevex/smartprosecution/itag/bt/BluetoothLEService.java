/*
 * Runs as an Android service that holds one BluetoothGatt per tag address and drives each tag
 * through connect, service discovery, a battery read and button notifications. Once services are
 * found, a repeating timer reads the signal strength. Screens bind through
 * BackgroundBluetoothLEBinder to call connect, disconnect, remove and immediateAlert. Results go
 * out as local broadcasts, while button presses go out as an app-wide broadcast and are also
 * logged to the events table.
 */
package ae.gov.fenlevex.smartprosecution.itag.bt;

import ae.gov.fenlevex.smartprosecution.itag.database.Devices;
import ae.gov.fenlevex.smartprosecution.itag.database.Events;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.utils.Utils;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

/**
 * Keeps the links to the iTags: connects and disconnects them, rings them, and reports what they
 * send (services, battery, signal strength, button presses).
 */
public class BluetoothLEService extends Service implements Constants {
    public static final String TAG = "BluetoothLEService";

    /**
     * Short 16-bit ids expanded into full UUIDs by uuid(); the standard ones name the Immediate
     * Alert, Battery and Client Characteristic Configuration entries.
     */
    private static final UUID IMMEDIATE_ALERT_SERVICE = uuid(0x1802);
    private static final UUID ALERT_LEVEL = uuid(0x2A06);
    private static final UUID BATTERY_SERVICE = uuid(0x180F);
    private static final UUID BATTERY_LEVEL = uuid(0x2A19);
    private static final UUID BUTTON_SERVICE = uuid(0xFFE0);
    private static final UUID BUTTON = uuid(0xFFE1);
    private static final UUID CLIENT_CONFIGURATION = uuid(0x2902);

    /**
     * Keyed by device address, and read and written from the callers and from service lifecycle
     * methods.
     */
    private final HashMap<String, BluetoothGatt> gatts = new HashMap<>();
    /**
     * Runs the delayed RSSI reads on the main thread, and onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public class BackgroundBluetoothLEBinder extends Binder {
        public BluetoothLEService service() {
            return BluetoothLEService.this;
        }
    }

    /**
     * Fills the Bluetooth base UUID with the short id, so 0x1802 gives
     * 00001802-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid(int shortId) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new BackgroundBluetoothLEBinder();
    }

    /**
     * Links every tag stored as enabled.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start intent is never read, so a sticky restart with a null intent reconnects the
        // same enabled tags.
        Cursor cursor = Devices.findDevices(this);
        try {
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("enabled")) == 1) {
                    connect(cursor.getString(cursor.getColumnIndex("address")));
                }
            }
        } finally {
            cursor.close();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pending RSSI reads are dropped before the gatts are closed, so none runs on a closed
        // connection.
        handler.removeCallbacksAndMessages(null);
        for (BluetoothGatt gatt : gatts.values()) {
            gatt.disconnect();
            gatt.close();
        }
        gatts.clear();
        super.onDestroy();
    }

    public void connect(String address) {
        // A known address reuses its existing gatt instead of opening a second one.
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            gatt.connect();
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // autoConnect is true, so the link is made whenever the tag comes in range. On a
            // device without a Bluetooth adapter, nothing is stored.
            gatts.put(address, adapter.getRemoteDevice(address).connectGatt(this, true, gattCallback));
        }
    }

    /**
     * Keeps the gatt in the map so that a later connect can reuse it; remove is what closes it and
     * forgets the address.
     */
    public void disconnect(String address) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void remove(String address) {
        BluetoothGatt gatt = gatts.remove(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * Writes the alert level (2 rings the tag, 0 stops it) to the tag's Immediate Alert service.
     */
    public void immediateAlert(String address, int level) {
        // Does nothing until the tag is known and its services have been discovered with the alert
        // characteristic.
        BluetoothGatt gatt = gatts.get(address);
        BluetoothGattService alert = gatt == null ? null : gatt.getService(IMMEDIATE_ALERT_SERVICE);
        if (alert != null && alert.getCharacteristic(ALERT_LEVEL) != null) {
            BluetoothGattCharacteristic characteristic = alert.getCharacteristic(ALERT_LEVEL);
            characteristic.setValue(new byte[]{(byte) level});
            // The write asks for no reply, so there is no write callback to wait for.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            gatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * The broadcast goes out through LocalBroadcastManager, so only receivers inside this app
     * process get it; when extra is null the value is dropped.
     */
    private void broadcast(String action, String extra, int value) {
        Intent intent = new Intent(action);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Schedules one read, and onReadRemoteRssi schedules the next, so the loop lasts only as long
     * as RSSI results keep coming back.
     */
    private void trackRssi(final BluetoothGatt gatt) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gatt.readRemoteRssi();
            }
        }, TRACK_REMOTE_RSSI_DELAY_MILLIS);
    }

    /**
     * Asks the tag to report its button presses.
     */
    private void listenToButton(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(BUTTON_SERVICE);
        BluetoothGattCharacteristic button = service == null ? null : service.getCharacteristic(BUTTON);
        if (button != null) {
            // Setting notification on the gatt only turns on local delivery; the descriptor write
            // is what asks the tag to send.
            gatt.setCharacteristicNotification(button, true);
            BluetoothGattDescriptor descriptor = button.getDescriptor(CLIENT_CONFIGURATION);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Disconnects are only logged here, and reconnecting relies on autoConnect.
            Log.d(TAG, "connection state " + newState + " for " + gatt.getDevice().getAddress());
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery answers in onServicesDiscovered.
                gatt.discoverServices();
            }
        }

        /**
         * One GATT request runs at a time: the battery is read first, the button is listened to
         * once the battery has answered.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Neither service broadcast carries the tag's address.
            broadcast("SERVICES_DISCOVERED", null, 0);
            if (gatt.getService(IMMEDIATE_ALERT_SERVICE) != null) {
                broadcast("IMMEDIATE_ALERT_AVAILABLE", null, 0);
            }
            BluetoothGattService battery = gatt.getService(BATTERY_SERVICE);
            if (battery != null && battery.getCharacteristic(BATTERY_LEVEL) != null) {
                // The answer comes in onCharacteristicRead, which then calls listenToButton, so
                // the two requests don't overlap.
                gatt.readCharacteristic(battery.getCharacteristic(BATTERY_LEVEL));
            } else {
                listenToButton(gatt);
            }
            trackRssi(gatt);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The level is the first byte read as unsigned, so a byte of 0x5A gives 90. A failed
            // read broadcasts nothing, but still goes on to the button.
            if (BATTERY_LEVEL.equals(characteristic.getUuid()) && status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("BATTERY_LEVEL", "BATTERY_LEVEL",
                        characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
            }
            listenToButton(gatt);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // Every result is broadcast and followed by the next scheduled read.
            broadcast("RSSI_RECEIVED", "RSSI_RECEIVED", rssi);
            trackRssi(gatt);
        }

        /**
         * The tag's button: the phone rings unless it was muted.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (BUTTON.equals(characteristic.getUuid()) && !"MUTE".equals(Utils.getMuteStatus(BluetoothLEService.this))) {
                String address = gatt.getDevice().getAddress();
                // For example, the action becomes ACTION_PREFIX + BROADCAST_INTENT_ACTION +
                // ".single_click". setPackage limits delivery to this app's own receivers.
                Intent intent = new Intent(ACTION_PREFIX + BROADCAST_INTENT_ACTION + "." + Preferences.Source.single_click);
                intent.setPackage(getPackageName());
                intent.putExtra("address", address);
                intent.putExtra("source", Preferences.Source.single_click.name());
                sendBroadcast(intent);
                // Only presses that weren't muted are logged.
                Events.insert(BluetoothLEService.this, Preferences.Source.single_click.name(), address, BROADCAST_INTENT_ACTION);
            }
        }
    };
}
