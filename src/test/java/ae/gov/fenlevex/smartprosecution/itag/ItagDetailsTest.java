/*
 * Tests the iTag details screen, opened over the tag list for a single stored tag. Its gauges and
 * buttons take the Bluetooth service's local broadcasts, and only while the screen is started. The
 * alert and audio buttons write to the tag's GATT and set the phone's mute state. A map marks the
 * phone's last or next location fix, or reports why it cannot. `openDetails` seeds the `Devices`
 * store and taps into the details, and `send` broadcasts a value and drains the looper so the
 * screen has updated before it is checked.
 */
package ae.gov.fenlevex.smartprosecution.itag;

import static ae.gov.fenlevex.smartprosecution.itag.ItagLinkTest.tagServices;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.gatt;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.idle;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.openItagList;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.shown;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.gov.fenlevex.smartprosecution.AppTestSupport;
import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.SmartMain;
import ae.gov.fenlevex.smartprosecution.itag.database.Devices;
import ae.gov.fenlevex.smartprosecution.utils.Utils;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ItagDetailsTest {
    /**
     * Address of the one stored tag, used as its key in `Devices` and for finding its GATT
     * connection.
     */
    private static final String KEYS = "AA:BB:CC:DD:EE:01";

    /**
     * Application used for broadcasts, system services, permissions and the stored device rows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the list with one stored tag in the given state and taps its connect button (a
     * disconnected tag) or its name (a connected one).
     */
    private static SmartMain openDetails(int status) {
        Application app = RuntimeEnvironment.getApplication();
        Devices.insert(app, "Keys", KEYS);
        Devices.updateConnectionStatus(app, KEYS, status);
        SmartMain main = openItagList();
        View row = (View) shown(main, "Keys").getParent();
        row.findViewById(status == 1 ? R.id.itag_name : R.id.itag_connect_button).performClick();
        // Lets the fragment change that shows the details run.
        idle();
        return main;
    }

    /**
     * Sends a local broadcast whose int extra is keyed by the action name itself, for example
     * BATTERY_LEVEL=87. `LocalBroadcastManager.sendBroadcast` delivers through the main looper, so
     * the idle is needed before checking.
     */
    private void send(String action, int value) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra(action, value));
        idle();
    }

    /**
     * Each gauge's content description holds the value it shows, as text.
     */
    private static String gauge(SmartMain main, int id) {
        return String.valueOf(main.findViewById(id).getContentDescription());
    }

    /**
     * Resource ID of the drawable set as the view's background, which shows the button's current
     * icon.
     */
    private static int background(SmartMain main, int id) {
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Gets the map from the details fragment's first child fragment. The value is read right after
     * `getMapAsync`, so this helper relies on the callback running during that call; otherwise it
     * returns null.
     */
    private static GoogleMap map(SmartMain main) {
        Fragment details = main.getSupportFragmentManager().findFragmentByTag("itag_Details_Fragment");
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) details.getChildFragmentManager().getFragments().get(0)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        return map[0];
    }

    @Test
    public void gaugesFollowTheServicesBroadcasts() {
        // A disconnected tag opens the details through its connect button.
        SmartMain main = openDetails(-1);
        // The details lie over the list's scan button.
        tap(main, main.findViewById(R.id.itag_fab));
        // The tap reached no scan: no LE scan callback was registered.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertEquals("0", gauge(main, R.id.gauge_view_rssi));
        // Until the tag reports an immediate alert service, the alert button is dimmed.
        assertTrue(main.findViewById(R.id.imageButton_alert).getAlpha() < 1f);

        send("BATTERY_LEVEL", 87);
        assertEquals("87", gauge(main, R.id.gauge_view_battery));
        // The battery level is also saved to the device row.
        assertEquals(87, Devices.getLastBatteryUpdate(app, KEYS));
        send("RSSI_RECEIVED", -60);
        // RSSI -60 maps to 53 on the gauge.
        assertEquals("53", gauge(main, R.id.gauge_view_rssi));
        send("IMMEDIATE_ALERT_AVAILABLE", 0);
        assertEquals(1f, main.findViewById(R.id.imageButton_alert).getAlpha(), 0f);
        assertEquals(1f, main.findViewById(R.id.imageButton_audio).getAlpha(), 0f);

        // A stopped screen takes no broadcasts; started again, it takes each one once.
        ItagTestSupport.controller.pause().stop();
        // `sendBroadcast` returns false when no receiver matched, so stopping the screen
        // unregistered its receiver.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("RSSI_RECEIVED")));
        ItagTestSupport.controller.start().resume();
        send("RSSI_RECEIVED", -95);
        // After a restart, -95 maps to 0, so the new receiver works.
        assertEquals("0", gauge(main, R.id.gauge_view_rssi));
    }

    @Test
    public void rssiMapsOntoTheGaugeAndBatteryIsClampedAtHundred() {
        SmartMain main = openDetails(-1);
        // Pairs of RSSI and gauge value: -28 and above are held at 100, -95 and below at 0, and
        // -60 lies between at 53.
        int[][] rssiToGauge = {{-20, 100}, {-28, 100}, {-95, 0}, {-100, 0}, {-60, 53}};
        for (int[] pair : rssiToGauge) {
            send("RSSI_RECEIVED", pair[0]);
            assertEquals(String.valueOf(pair[1]), gauge(main, R.id.gauge_view_rssi));
        }
        // A battery report above 100 is shown as 100.
        send("BATTERY_LEVEL", 150);
        assertEquals("100", gauge(main, R.id.gauge_view_battery));
    }

    @Test
    public void aConnectedTagShowsItsLastBatteryLevel() {
        Devices.insert(app, "Keys", KEYS);
        // The level is stored before the screen opens, so the screen must read it from `Devices`.
        Devices.updateBatteryLevel(app, KEYS, 64);
        SmartMain main = openDetails(1);
        assertEquals("64", gauge(main, R.id.gauge_view_battery));
        // A connected tag has the alert button fully enabled from the start.
        assertEquals(1f, main.findViewById(R.id.imageButton_alert).getAlpha(), 0f);
    }

    @Test
    public void alertRingsTheTagAndMuteStopsThePhone() {
        SmartMain main = openDetails(-1);
        BluetoothGatt gatt = gatt(KEYS);
        // Gives the GATT the tag's services before reporting a connection, so the alert has a
        // characteristic to write to.
        tagServices(gatt);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();

        main.findViewById(R.id.imageButton_alert).performClick();
        // The first alert tap writes the single byte 2 and shows the ringing bell; the second
        // writes 0 and shows the plain bell.
        assertArrayEquals(new byte[]{2}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals(R.drawable.ic_bellring, background(main, R.id.imageButton_alert));
        main.findViewById(R.id.imageButton_alert).performClick();
        assertArrayEquals(new byte[]{0}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals(R.drawable.ic_bell, background(main, R.id.imageButton_alert));

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        shadowOf(vibrator).setHasVibrator(true);
        // Starts a repeating vibration that the mute button must stop.
        vibrator.vibrate(new long[]{0, 1000}, 0);
        main.findViewById(R.id.imageButton_audio).performClick();
        assertEquals("MUTE", Utils.getMuteStatus(app));
        assertEquals(R.drawable.ic_nosound, background(main, R.id.imageButton_audio));
        // Lets the stop work posted by mute run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(shadowOf(vibrator).isVibrating());

        // Tapping again sets "PLAY" and the speaker icon.
        main.findViewById(R.id.imageButton_audio).performClick();
        assertEquals("PLAY", Utils.getMuteStatus(app));
        assertEquals(R.drawable.ic_speaker_n, background(main, R.id.imageButton_audio));
        // With the service gone, the alert tap must still complete without an exception.
        ItagTestSupport.serviceGone();
        main.findViewById(R.id.imageButton_alert).performClick();

        // Back returns to the list, which shows the tag again.
        main.findViewById(R.id.imageButton_back).performClick();
        idle();
        assertNotNull(shown(main, "Keys"));
    }

    @Test
    public void theMapMarksThePhonesLastKnownLocation() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2048);
        fix.setLongitude(55.2708);
        // Sets a last known GPS fix before the screen opens, so the map can use it at once.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        GoogleMap map = map(openDetails(-1));

        // One marker is placed on the fix, and the camera centres on it at zoom 18.
        assertEquals(1, map.getMarkers().size());
        assertEquals("iTag Location", map.getMarkers().get(0).getTitle());
        assertEquals(25.2048, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(55.2708, map.getCamera().target.longitude, 1e-9);
        assertEquals(18f, map.getCamera().zoom, 0f);
    }

    @Test
    public void aFixThatComesLaterIsMarkedAlsoOnceLocationIsGranted() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        SmartMain main = openDetails(-1);
        // A fix that arrives after the screen opened also gets a marker.
        shadowOf(locations).simulateLocation(fix);
        idle();
        assertEquals(1, map(main).getMarkers().size());

        main.findViewById(R.id.imageButton_back).performClick();
        idle();
        // Permissions are denied before reopening, so the screen cannot listen for fixes yet.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shown(main, "Keys").performClick();
        idle();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Delivers the grant as a result for request code 2, after which new fixes are marked
        // again.
        main.getSupportFragmentManager().findFragmentByTag("itag_Details_Fragment").onRequestPermissionsResult(2,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(locations).simulateLocation(fix);
        idle();
        assertEquals(1, map(main).getMarkers().size());
    }

    @Test
    public void aRebuiltScreenStillShowsTheDetailsOverTheList() {
        openDetails(-1);
        // Recreating the activity must restore the details over the list, with its back button
        // still working.
        ItagTestSupport.controller.recreate();
        idle();
        SmartMain main = ItagTestSupport.controller.get();
        assertTrue(main.findViewById(R.id.gauge_view_battery).isShown());
        main.findViewById(R.id.imageButton_back).performClick();
        idle();
        assertNotNull(shown(main, "Keys"));
    }

    @Test
    public void withoutAFixOrPermissionTheMapSaysSo() {
        SmartMain main = openDetails(-1);
        // With no fix available, a toast says so and the map stays empty.
        assertEquals("Sorry, Location not available", ShadowToast.getTextOfLatestToast());
        assertTrue(map(main).getMarkers().isEmpty());

        main.findViewById(R.id.imageButton_back).performClick();
        idle();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The tag is connecting now: its name opens the details.
        shown(main, "Keys").performClick();
        idle();
        Fragment details = main.getSupportFragmentManager().findFragmentByTag("itag_Details_Fragment");
        // Denying the location request (code 2) shows a "Functionality limited" dialog.
        details.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Functionality limited"));
    }
}
