/*
 * Tests how a stored tag is linked and unlinked through BluetoothLEService, and what the live link
 * does. Each test inserts rows with Devices and drives either the list screen or the service. It
 * then plays the tag's side by calling the shadow BluetoothGatt's callback directly, and advances
 * the main looper with idle or idleFor. Results are read back from the Devices table through
 * stored, from local broadcasts, from the vibrator and notification shadows, and from the services
 * the application shadow saw started and stopped.
 */
package ae.gov.fenlevex.smartprosecution.itag;

import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.gatt;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.idle;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.openItagList;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.SmartMain;
import ae.gov.fenlevex.smartprosecution.itag.bt.BluetoothLEService;
import ae.gov.fenlevex.smartprosecution.itag.database.Devices;
import ae.gov.fenlevex.smartprosecution.utils.Utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ItagLinkTest {
    /**
     * Tag address used by these tests; gatt(KEYS) looks up the service's links by this same
     * address.
     */
    private static final String KEYS = "AA:BB:CC:DD:EE:01";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Expands a 16-bit id into the 128-bit Bluetooth base UUID by writing it as the first eight
     * hex digits, so uuid(0x180F) gives 0000180f-0000-1000-8000-00805f9b34fb.
     */
    static UUID uuid(int shortId) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
    }

    /**
     * Gives the linked tag the services an iTag has: Immediate Alert, Battery (87 %) and its
     * button.
     */
    static BluetoothGattCharacteristic tagServices(BluetoothGatt gatt) {
        BluetoothGattService alert = new BluetoothGattService(uuid(0x1802), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        alert.addCharacteristic(new BluetoothGattCharacteristic(uuid(0x2A06),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService battery = new BluetoothGattService(uuid(0x180F), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(uuid(0x2A19),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        // The level is preset so a read of it yields 87, the number the first test expects in its
        // BATTERY_LEVEL broadcast.
        level.setValue(new byte[]{87});
        battery.addCharacteristic(level);
        BluetoothGattService buttonService = new BluetoothGattService(uuid(0xFFE0), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic button = new BluetoothGattCharacteristic(uuid(0xFFE1),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        button.addDescriptor(new BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE));
        buttonService.addCharacteristic(button);
        // Services are only queued on the shadow here; they reach the service when it runs
        // discovery after a connection.
        shadowOf(gatt).addDiscoverableService(alert);
        shadowOf(gatt).addDiscoverableService(battery);
        shadowOf(gatt).addDiscoverableService(buttonService);
        // The button characteristic is returned so a test can fire onCharacteristicChanged on it
        // as a press.
        return button;
    }

    private int storedStatus(String address) {
        return stored(address, "connectionstatus");
    }

    /**
     * Scans every row from findDevices and returns the given int column of the row whose address
     * matches.
     */
    private int stored(String address, String column) {
        Cursor cursor = Devices.findDevices(app);
        try {
            while (cursor.moveToNext()) {
                if (address.equals(cursor.getString(cursor.getColumnIndex("address")))) {
                    return cursor.getInt(cursor.getColumnIndex(column));
                }
            }
            // A missing address yields Integer.MIN_VALUE, which no assertion here expects, so a
            // lost row fails the test instead of passing as 0.
            return Integer.MIN_VALUE;
        } finally {
            // Runs on both the early return and the fall-through, so the cursor is closed either
            // way.
            cursor.close();
        }
    }

    @Test
    public void connectLinksTheTagAndTheServiceReportsWhatItSends() {
        // Clicking the row's connect button stores 0 at once and opens the signal gauge; only the
        // later link-up raises the status to 1.
        Devices.insert(app, "Keys", KEYS);
        SmartMain main = openItagList();
        ((View) shown(main, "Keys").getParent()).findViewById(R.id.itag_connect_button).performClick();
        idle();
        assertEquals(0, storedStatus(KEYS));
        assertNotNull(main.findViewById(R.id.gauge_view_rssi));

        final List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each intent is logged as its action plus one number: BATTERY_LEVEL's extra if
                // present, else RSSI_RECEIVED's, else 0, which is why SERVICES_DISCOVERED logs 0.
                received.add(intent.getAction() + " " + intent.getIntExtra("BATTERY_LEVEL", intent.getIntExtra("RSSI_RECEIVED", 0)));
            }
        };
        // One receiver serves all four actions, so the order across actions is kept in one list.
        for (String action : new String[]{"SERVICES_DISCOVERED", "IMMEDIATE_ALERT_AVAILABLE", "BATTERY_LEVEL", "RSSI_RECEIVED"}) {
            LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(action));
        }
        BluetoothGatt gatt = gatt(KEYS);
        tagServices(gatt);
        // Set before the link comes up, so every RSSI read returns -60.
        shadowOf(gatt).setRssi(-60);

        // The tag is played by calling the service's own GATT callback; after one idle the log
        // must hold exactly the three discovery-time broadcasts, in that order.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        assertEquals("[SERVICES_DISCOVERED 0, IMMEDIATE_ALERT_AVAILABLE 0, BATTERY_LEVEL 87]", received.toString());

        // RSSI is not reported at link-up: the first RSSI_RECEIVED appears only after five seconds
        // of looper time, and five more seconds add one more, bringing the log to five entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("RSSI_RECEIVED -60", received.get(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5, received.size());
        assertEquals(1, storedStatus(KEYS));
    }

    @Test
    public void aTapOnANeverLinkedTagsNameEnablesAndLinksIt() {
        // Tapping the name rather than the connect button marks a never-linked tag enabled (1) and
        // opens a GATT link to it.
        Devices.insert(app, "Keys", KEYS);
        SmartMain main = openItagList();
        shown(main, "Keys").performClick();
        idle();
        assertEquals(1, stored(KEYS, "enabled"));
        assertNotNull(gatt(KEYS));
    }

    @Test
    public void theConnectButtonOfAConnectedTagDisconnectsIt() {
        Devices.insert(app, "Keys", KEYS);
        // Status 1 is stored before the list opens so the row starts as connected; connect plus
        // notifyConnection give the shadow a live link for the button to close.
        Devices.updateConnectionStatus(app, KEYS, 1);
        SmartMain main = openItagList();
        ItagTestSupport.service.connect(KEYS);
        BluetoothGatt gatt = gatt(KEYS);
        shadowOf(gatt).notifyConnection(KEYS);

        ((View) shown(main, "Keys").getParent()).findViewById(R.id.itag_connect_button).performClick();
        idle();

        // The click must close the shadow link, store 2 and turn the row's button text back to
        // CONNECT.
        assertFalse(shadowOf(gatt).isConnected());
        assertEquals(2, storedStatus(KEYS));
        assertNotNull(shown(main, "CONNECT"));
    }

    @Test
    public void theTagsButtonRingsThePhoneUnlessMuted() throws Exception {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A vibrator is reported present here; it is taken away near the end to reach the toast
        // path.
        shadowOf(vibrator).setHasVibrator(true);
        BluetoothLEService service = Robolectric.setupService(BluetoothLEService.class);
        service.connect(KEYS);
        BluetoothGatt gatt = gatt(KEYS);
        BluetoothGattCharacteristic button = tagServices(gatt);

        // With MUTE saved, a press must neither vibrate nor post notification 453437.
        Utils.saveMuteStatus(app, "MUTE");
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, button);
        idle();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertNull(shadowOf(notifications).getNotification(453437));

        Utils.saveMuteStatus(app, "PLAY");
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, button);
        idle();
        assertTrue(shadowOf(vibrator).isVibrating());
        // Android reads the pattern as millisecond timings: wait 0, buzz 1000, pause 100, buzz
        // 2000, and so on.
        assertArrayEquals(new long[]{0, 1000, 100, 2000, 100, 3000, 100, 2000, 100}, shadowOf(vibrator).getPattern());
        Notification ringing = shadowOf(notifications).getNotification(453437);
        assertNotNull(ringing);

        // Tapping the notification reaches StopVibratePhone.
        ringing.contentIntent.send();
        idle();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertNull(shadowOf(notifications).getNotification(453437));

        // With no vibrator, the single_click broadcast must show the vibrator_not_found toast
        // rather than ring.
        shadowOf(vibrator).setHasVibrator(false);
        app.sendBroadcast(new Intent("ae.gov.fenlevex.smartprosecution.itag.action.BROADCAST_INTENT.single_click"));
        idle();
        assertEquals(app.getString(R.string.vibrator_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothOnStartsTheServiceWhichRelinksEnabledTagsAndOffStopsIt() {
        // A Bluetooth STATE_ON broadcast must start BluetoothLEService; the started intent is kept
        // to build the service below.
        Intent on = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        app.sendBroadcast(on);
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BluetoothLEService.class.getName(), started.getComponent().getClassName());

        // Only Keys is enabled; Bag is stored but not enabled, so on start only Keys may get a
        // link.
        Devices.insert(app, "Keys", KEYS);
        Devices.setEnabled(app, KEYS, true);
        Devices.insert(app, "Bag", "AA:BB:CC:DD:EE:04");
        // Runs create and onStartCommand on a service built from the captured intent, as the
        // system would after that start request.
        Robolectric.buildService(BluetoothLEService.class, started).create().startCommand(0, 1);
        assertNotNull(gatt(KEYS));
        assertNull(gatt("AA:BB:CC:DD:EE:04"));

        // STATE_OFF must stop the same service.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals(BluetoothLEService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
