/*
 * Tests the iTag list screen: scanning for new tags and adding one, ending a scan, edit mode with
 * delete, leaving when BLE is missing or Bluetooth is refused, and the Devices table itself. A
 * scan is driven by taking the LE scan callback the screen registers on the shadow adapter and
 * feeding it devices. The main looper is then advanced ten seconds so the scan's end can open the
 * pick dialog. State is checked through visible text via shown, view alpha, the latest dialogs and
 * rows read back from Devices.
 */
package ae.gov.fenlevex.smartprosecution.itag;

import static ae.gov.fenlevex.smartprosecution.AppTestSupport.findText;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.device;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.idle;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.openItagList;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.shown;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.tap;
import static ae.gov.fenlevex.smartprosecution.itag.ItagTestSupport.tapITag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.SmartMain;
import ae.gov.fenlevex.smartprosecution.itag.database.Devices;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ItagListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clicking the floating button starts a scan; the shadow adapter's single LE scan callback is
     * returned so the test can call it as if the radio saw devices.
     */
    private static BluetoothAdapter.LeScanCallback scan(SmartMain main) {
        main.findViewById(R.id.itag_fab).performClick();
        return shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
    }

    /**
     * Ten seconds of looper time ends the scan; the latest AlertDialog is the one the scan's end
     * opened, or an earlier one if it opened none.
     */
    private static AlertDialog afterTenSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aScanOffersTheNewTagsAndStoresThePick() {
        Devices.insert(context, "Keys", "AA:BB:CC:DD:EE:01");
        SmartMain main = openItagList();
        assertNotNull(shown(main, "Keys"));

        BluetoothAdapter.LeScanCallback callback = scan(main);
        // Wallet is seen twice, Keys is already stored and the last device has no name, so the
        // pick must list Wallet once, skip Keys and show the nameless tag by its address: 2
        // entries.
        callback.onLeScan(device("AA:BB:CC:DD:EE:02", "Wallet"), -50, new byte[0]);
        callback.onLeScan(device("AA:BB:CC:DD:EE:02", "Wallet"), -52, new byte[0]);
        callback.onLeScan(device("AA:BB:CC:DD:EE:01", "Keys"), -60, new byte[0]);
        callback.onLeScan(device("AA:BB:CC:DD:EE:03", null), -70, new byte[0]);
        AlertDialog pick = afterTenSeconds();

        ListAdapter offered = pick.getListView().getAdapter();
        assertEquals(2, offered.getCount());
        assertEquals("Wallet", offered.getItem(0));
        assertEquals("AA:BB:CC:DD:EE:03", offered.getItem(1));
        // Picking entry 0 stores Wallet's address and adds its row to the list.
        shadowOf(pick).clickOnItem(0);
        idle();
        assertTrue(Devices.containsDevice(context, "AA:BB:CC:DD:EE:02"));
        assertNotNull(shown(main, "Wallet"));

        // A second scan must open a new dialog, and its negative button stores nothing.
        scan(main).onLeScan(device("AA:BB:CC:DD:EE:03", null), -70, new byte[0]);
        AlertDialog second = afterTenSeconds();
        assertFalse(pick == second);
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(Devices.containsDevice(context, "AA:BB:CC:DD:EE:03"));

        main.findViewById(R.id.imageButton_list_back).performClick();
        idle();
        assertNotNull(main.findViewById(R.id.mainmenu_gridview));
    }

    @Test
    public void aScanEndsWhenItFindsNothingNewAndWhenTheListIsLeft() {
        Devices.insert(context, "Keys", "AA:BB:CC:DD:EE:01");
        SmartMain main = openItagList();
        // Only the stored Keys is seen, so nothing is new: after ten seconds the loading animation
        // is hidden (alpha 0) and a further scan can start.
        scan(main).onLeScan(device("AA:BB:CC:DD:EE:01", "Keys"), -60, new byte[0]);
        afterTenSeconds();
        assertEquals(0f, main.findViewById(R.id.newton_cradle_loading).getAlpha(), 0f);
        assertNotNull(scan(main));

        // Leaving mid-scan must unregister the scan callback and unbind the service; the last ten
        // seconds then run the pending scan end with the list gone, which must not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.imageButton_list_back).performClick();
        idle();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        afterTenSeconds();
    }

    @Test
    public void editShowsDeleteWhichAsksThenRemovesTheTag() {
        Devices.insert(context, "Keys", "AA:BB:CC:DD:EE:01");
        Devices.updateConnectionStatus(context, "AA:BB:CC:DD:EE:01", 1);
        Devices.insert(context, "Bag", "AA:BB:CC:DD:EE:04");
        SmartMain main = openItagList();
        View row = (View) shown(main, "Keys").getParent();
        View delete = row.findViewById(R.id.itag_delete_button);
        // Outside edit mode delete is invisible (alpha 0), and a real tap at its spot goes to the
        // view on top and opens no dialog.
        assertEquals(0f, delete.getAlpha(), 0f);
        tap(main, delete);
        assertNull(ShadowDialog.getLatestDialog());

        // Edit mode shows delete at alpha 1; the row is looked up again after the idle.
        main.findViewById(R.id.imageButton_edit).performClick();
        idle();
        delete = ((View) shown(main, "Keys").getParent()).findViewById(R.id.itag_delete_button);
        assertEquals(1f, delete.getAlpha(), 0f);

        // Delete asks before acting, and No keeps the tag.
        tap(main, delete);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(ask.getWindow().getDecorView(), "Do you want to delete this tag?"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(Devices.containsDevice(context, "AA:BB:CC:DD:EE:01"));

        // The service connection is dropped before Yes, so removal must work without it; Keys was
        // stored as connected, yet no DISCONNECT label may remain.
        ItagTestSupport.serviceGone();
        delete.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Devices.containsDevice(context, "AA:BB:CC:DD:EE:01"));
        assertNull(shown(main, "Keys"));
        assertNotNull(shown(main, "Bag"));
        assertNull(shown(main, "DISCONNECT"));

        // A second edit click leaves edit mode, hiding delete again.
        main.findViewById(R.id.imageButton_edit).performClick();
        idle();
        delete = ((View) shown(main, "Bag").getParent()).findViewById(R.id.itag_delete_button);
        assertEquals(0f, delete.getAlpha(), 0f);
    }

    @Test
    public void withoutBleOrWithBluetoothRefusedTheListLeaves() {
        SmartMain main = openItagList();
        main.findViewById(R.id.imageButton_list_back).performClick();
        idle();

        // Without BLE, the iTag menu item shows the ble_not_supported toast and stays on the home
        // menu.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        tapITag(main);
        assertEquals(context.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
        assertNotNull(main.findViewById(R.id.mainmenu_gridview));

        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // With BLE present but the adapter off, the item asks to enable Bluetooth and the menu is
        // replaced; a cancelled result brings the menu back.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tapITag(main);
        ShadowActivity.IntentForResult enable = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        assertNull(main.findViewById(R.id.mainmenu_gridview));
        shadowOf(main).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNotNull(main.findViewById(R.id.mainmenu_gridview));
    }

    @Test
    public void devicesStoreTagsTheirStatusAndBattery() {
        Devices.insert(context, "Keys", "AA:BB:CC:DD:EE:01");
        assertTrue(Devices.containsDevice(context, "AA:BB:CC:DD:EE:01"));
        assertFalse(Devices.containsDevice(context, "AA:BB:CC:DD:EE:09"));

        // Status and battery are stored per address; getLastBatteryUpdate returns the 76 just
        // stored.
        Devices.updateConnectionStatus(context, "AA:BB:CC:DD:EE:01", 1);
        Devices.updateBatteryLevel(context, "AA:BB:CC:DD:EE:01", 76);
        Cursor cursor = Devices.findDevices(context);
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("connectionstatus")));
        assertEquals("Keys", cursor.getString(cursor.getColumnIndex("name")));
        cursor.close();
        assertEquals(76, Devices.getLastBatteryUpdate(context, "AA:BB:CC:DD:EE:01"));

        Devices.removeDevice(context, "AA:BB:CC:DD:EE:01");
        assertFalse(Devices.containsDevice(context, "AA:BB:CC:DD:EE:01"));
    }
}
