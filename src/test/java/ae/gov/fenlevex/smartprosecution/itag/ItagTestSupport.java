package ae.gov.fenlevex.smartprosecution.itag;

import static org.robolectric.Shadows.shadowOf;

import ae.gov.fenlevex.smartprosecution.AppTestSupport;
import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.SmartMain;
import ae.gov.fenlevex.smartprosecution.hm.ServiceInfoSerializeEx;
import ae.gov.fenlevex.smartprosecution.itag.bt.BluetoothLEService;
import ae.gov.fenlevex.smartprosecution.utils.lang.Language;
import ae.gov.fenlevex.smartprosecution.utils.lang.LanguageSelection;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The iTag tests' start: a phone with BLE, Bluetooth on and location granted, the settings switch
 * on, the link service bound through Robolectric's stand-in for binding, and the list opened
 * from the home menu.
 */
final class ItagTestSupport {

    static BluetoothLEService service;
    static ActivityController<SmartMain> controller;

    static SmartMain openItagList() {
        Application app = RuntimeEnvironment.getApplication();
        // LocalBroadcastManager keeps the context of the first test's application; each test has a new one.
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.setupService(BluetoothLEService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLEService.class), service.onBind(null));

        Language english = new Language();
        english.setmSelectedLanguage("en");
        LanguageSelection.serializeLang(english, app);
        ServiceInfoSerializeEx.updateItagMenuStatusEx(1, app);
        controller = Robolectric.buildActivity(SmartMain.class).setup();
        idle();
        return tapITag(controller.get());
    }

    /**
     * What the system tells a bound client when the link service's process dies.
     */
    static void serviceGone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(new ComponentName(app, BluetoothLEService.class));
    }

    static SmartMain tapITag(SmartMain main) {
        GridView menu = main.findViewById(R.id.mainmenu_gridview);
        menu.getAdapter().getView(8, null, menu).performClick();
        idle();
        return main;
    }

    static TextView shown(SmartMain main, String text) {
        return AppTestSupport.findText(main.getWindow().getDecorView(), text);
    }

    /**
     * A finger's tap on the screen at the middle of the view: whatever lies on top there takes it.
     */
    static void tap(SmartMain main, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View screen = main.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * The link the service opened to the tag, or null.
     */
    static BluetoothGatt gatt(String address) {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts();
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }
}
