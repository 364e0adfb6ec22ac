/*
 * Lets the user scan for nearby Bluetooth LE tags, store a picked one in the local device
 * database, and manage stored tags through a listing that works with a bound background service.
 * onAttach checks the location permission and BLE support, gets the adapter, starts the service
 * and asks to turn Bluetooth on if it is off; onCreate then binds to that service, and
 * onCreateView builds the ItagDeviceListing and gives it the service and a listener. A tap on the
 * floating button runs a ten-second scan whose callback collects addresses not yet stored. When
 * the timer fires, a single-choice dialog lets the user store one of them. Local broadcasts
 * received between onStart and onStop go to the listing, and the listener sends the listing's
 * alert, delete and connect requests to the service and the database.
 */
package ae.gov.fenlevex.smartprosecution.itag;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.SmartMain;
import ae.gov.fenlevex.smartprosecution.itag.bt.BluetoothLEService;
import ae.gov.fenlevex.smartprosecution.itag.database.Devices;
import ae.gov.fenlevex.smartprosecution.itag.receivers.DeviceItem;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.utils.lang.Language;
import ae.gov.fenlevex.smartprosecution.utils.lang.LanguageSelection;
import ae.gov.fenlevex.smartprosecution.web.FragmentCommunicator;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

public class ItagDeviceFragment extends Fragment implements Constants {
    /**
     * Request code passed to requestPermissions in onAttach and matched again in
     * onRequestPermissionsResult.
     */
    private final static int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    /**
     * Set when the button starts a scan and cleared when the scan stops; while it is true, further
     * taps are ignored.
     */
    private boolean mSearching = false;

    /**
     * Scan length in milliseconds; the stopScan runnable is posted with this delay, so each scan
     * lasts 10 seconds.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected; it is null
     * until the binding connects, so each use checks it first.
     */
    private BluetoothLEService service;
    /**
     * The host activity, captured in onAttach and cleared in onDetach; onButtonPressed forwards to
     * it only while it is set.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Notified once in onDetach and then dropped.
     */
    private FragmentCommunicator communicator;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Loading indicator, shown with alpha 1 during a scan and hidden with alpha 0 otherwise; it is
     * null if the layout lacks it, hence the checks.
     */
    private ProgressBar newtonCradleLoading;
    private View v;
    /**
     * Built in onCreateView; the broadcast receiver, the edit button, the scan dialog and the
     * connect listener all rely on it being set.
     */
    private ItagDeviceListing itagDeviceListing;
    private BroadcastReceiver receiver;

    public static ItagDeviceFragment newInstance() {
        ItagDeviceFragment fragment = new ItagDeviceFragment();
        return fragment;
    }


    public static ItagDeviceFragment newInstance(int imageResId, String name, String description, String url) {
        ItagDeviceFragment fragment = new ItagDeviceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static ItagDeviceFragment newInstance(String param1, String param2) {
        ItagDeviceFragment fragment = new ItagDeviceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One receiver is registered under four actions. LocalBroadcastManager lets a single receiver
     * hold several filters, and the one unregister call in onStop removes all of them.
     */
    @Override
    public void onStart() {
        super.onStart();
        /*
        * Register some local receivers that will handle message callback dispatches
        * */
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts arrive only while started, and onStart follows onCreateView in the
                // fragment lifecycle, so the listing already exists here.
                itagDeviceListing.onReceive(context, intent);
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("IMMEDIATE_ALERT_AVAILABLE"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("BATTERY_LEVEL"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("SERVICES_DISCOVERED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("RSSI_RECEIVED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so no broadcast reaches the listing while the
        // fragment is stopped.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /*
* Code to manage Service lifecycle.
* */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the service's own binder type is accepted; any other binder leaves the field
            // unchanged.
            if (service instanceof BluetoothLEService.BackgroundBluetoothLEBinder) {
                ItagDeviceFragment.this.service = ((BluetoothLEService.BackgroundBluetoothLEBinder) service).service();
                // The listing links a tag tapped by name; it gets the service here or when it is built.
                if (itagDeviceListing != null) {
                    itagDeviceListing.setService(ItagDeviceFragment.this.service);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(BluetoothLEService.TAG, "onServiceDisconnected()");

            // Every use of the field checks for null, so calls are skipped until the service
            // connects again.
            ItagDeviceFragment.this.service = null;
        }
    };

    public ItagDeviceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps this object, its service reference and its scan state across a
        // configuration change, so onCreate and the bind below run once for the instance.
        setRetainInstance(true);
        Intent gattServiceIntent = new Intent(getContext(), BluetoothLEService.class);
        // BIND_AUTO_CREATE creates the service if needed. onAttach runs before onCreate, so
        // startService has already been called by then. The binding is the application's, so it
        // outlives a rebuilt activity; onDestroy releases it.
        getContext().getApplicationContext().bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate on the same application context; an unbind must use the
        // context that bound.
        getContext().getApplicationContext().unbindService(serviceConnection);
    }

    public void setCommunicator(FragmentCommunicator communicator) {
        this.communicator = communicator;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; otherwise attaching this
        // fragment throws.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Runtime permission checks exist from API 23 on; below that the permission is granted at
        // install. On those versions LE scans return results only with location permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }

        // Use this check to determine whether BLE is supported on the device. Then you can
        // selectively disable BLE-related features.
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            Toast.makeText(getContext(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            // popBackStack is asynchronous, so the rest of onAttach still runs after this line.
            getActivity().getSupportFragmentManager().popBackStack();
        }
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Created here on the main thread, where onAttach runs, and used to time the end of each
        // scan.
        mHandler = new Handler();
// Start main service

        if (!isMyServiceRunning(BluetoothLEService.class)) {
            getActivity().startService(new Intent(getContext(), BluetoothLEService.class));
        }
// Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(getContext(), R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
        }

// Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
// fire an intent to display a dialog asking the user to grant permission to enable it.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The request code is matched in onActivityResult, where a refusal leaves this
                // screen.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must hold itag_recycler_view, which ItagDeviceListing looks up in this view.
        v = inflater.inflate(R.layout.fragement_smart_itag, container, false);
        newtonCradleLoading = (ProgressBar) v.findViewById(R.id.newton_cradle_loading);
        if (newtonCradleLoading != null) {
            // Hidden by transparency rather than visibility, so the bar keeps its space in the
            // layout; the click handler and stopScan switch the alpha.
            newtonCradleLoading.setAlpha(0);
        }


        if (v != null) {
            FloatingActionButton floatingActionButton = (FloatingActionButton) v.findViewById(R.id.itag_fab);
            if (floatingActionButton != null) {
                floatingActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without this guard a second tap would post another stop timer and start
                        // the scan again while one is running.
                        if (!mSearching) {
                            if (newtonCradleLoading != null) {
                                newtonCradleLoading.setAlpha(1);
                            }
                            mSearching = true;
                            // The flag and the indicator are set before the scan starts, and
                            // stopScan clears both when the timer fires.
                            onScanStart();
                        }
                    }
                });
            }

            ImageButton imageButton = (ImageButton) v.findViewById(R.id.imageButton_list_back);
            if (imageButton != null) {
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back arrow pops this screen off the activity's back stack.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }


                });
            }

            ImageButton imageButtonEdit = (ImageButton) v.findViewById(R.id.imageButton_edit);
            if (imageButtonEdit != null) {
                imageButtonEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /*
                        * switch the list to delete mode
                        * */
                        itagDeviceListing.setAdapterDeleteStatus(true);
                    }
                });
            }

        }
        //load device list
        itagDeviceListing = new ItagDeviceListing((SmartMain) getActivity(), v);
        // The listener and service go in before displayStockDevices builds the adapter. The
        // service is still null here if the binding has not connected, and onServiceConnected
        // supplies it later.
        itagDeviceListing.setOnDevicesListener(onDevicesListener);
        itagDeviceListing.setService(service);
        itagDeviceListing.displayStockDevices();
        return v;
    }

    /**
     * Stops scanning after 10 seconds.
     */
    private Handler mHandler;
    /**
     * Rebuilt for each scan in onScanStart; onDetach removes it from the handler.
     */
    private Runnable stopScan;
    /**
     * Results of the current scan, one entry per address. onScanStart clears it, and the dialog
     * reads it by position.
     */
    private ArrayList<DeviceItem> devices = new ArrayList<>();

    /**
     * Clears the previous results, posts the stop timer, then starts the LE scan with
     * mLeScanCallback. The caller sets mSearching first, and mBluetoothAdapter must be non-null
     * because it is called directly.
     */
    public void onScanStart() {
        //setup the handler
        devices.clear();
        stopScan = new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(stopScan);
                // Uses the same callback object passed to startLeScan, since that object
                // identifies the scan to stop.
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                /*
                * if in search mode stop it
                * */
                if (newtonCradleLoading != null) {
                    newtonCradleLoading.setAlpha(0);
                }
                // Cleared here so the floating button can start a new scan once the 10 seconds are
                // over.
                mSearching = false;
                // A scan that found nothing shows nothing. Otherwise the picker opens, unless one
                // from an earlier scan is still showing, so two pickers never stack.
                if (!devices.isEmpty()) {
                    //we need to show the user our dialog and have him pick up the device
                    if (alertDialog != null) {
                        if (!alertDialog.isShowing()) {
                            displayListScannedDevices();
                        }
                    } else {
                        displayListScannedDevices();
                    }
                }
            }
        };
        // The timer is posted before the scan starts; with SCAN_PERIOD at 10000 the results are
        // read 10 seconds after the tap.
        mHandler.postDelayed(stopScan, SCAN_PERIOD);
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * Adds an device to the scan results and updates the adapter.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // Tags already in the database are skipped. A tag with no name is listed by its
            // address, so the dialog shows that address string.
            String deviceAddress = device.getAddress();
            String deviceName = device.getName();
            Log.v("test", "device reju" + deviceName + " with address " + deviceAddress + " found");
            if (!Devices.containsDevice(getContext(), deviceAddress)) {
                DeviceItem deviceItem = new DeviceItem();
                if (deviceName == null)
                    deviceName = deviceAddress;
                deviceItem.setName(deviceName);
                deviceItem.setDeviceAddress(deviceAddress);
                deviceItem.setThumbnail("");
                // Linear search over this scan's results keeps one entry per address, because the
                // callback can report the same device more than once.
                for (DeviceItem dev : devices) {
                    if (dev.getDeviceAddress().equals(deviceAddress)) {
                        return;
                    }
                }
              /*
              * if not already added add item to the device list
              * */
                devices.add(deviceItem);
            }

        }
    };
    /**
     * The last picker built; stopScan checks it so a new one does not open over it.
     */
    private android.app.AlertDialog alertDialog;

    /*
    * This dialog is displayed to the user on device scan complete,
    *
    * */
    private void displayListScannedDevices() {
        // Builds a single-choice list in the same order as devices, so the tapped position indexes
        // both the adapter and devices.
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());
        builderSingle.setIcon(R.drawable.ic_itag);
        // When the stored language is "ar" the title is the literal below; any other language uses
        // the select_device resource.
        Language lang = LanguageSelection.deSerializeLang(getContext());
        if (lang.getmSelectedLanguage().equals("ar")) {
            builderSingle.setTitle("2131231048_AR");
        } else {
            builderSingle.setTitle(getString(R.string.select_device));
        }
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice);
        for (DeviceItem s : devices) {
            arrayAdapter.add(s.getName());
        }

        // The first entry starts checked, but nothing is stored until a row is tapped.
        builderSingle.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                // For example, tapping the second row stores the second name with devices.get(1)'s
                // address. The reload then shows the new tag in the list at once.
                selectDevice(strName, devices.get(which).getDeviceAddress());
                itagDeviceListing.displayStockDevices();
                dialog.dismiss();
            }
        });
        builderSingle.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel stores nothing; the results stay in devices until the next scan clears
                // them.
                dialog.cancel();
            }
        });
        alertDialog = builderSingle.create();
        alertDialog.show();
    }

    /**
     * Adds the tag to the database by address and marks it enabled there.
     */
    private void selectDevice(String name, String address) {
        Devices.insert(getContext(), name, address);
        Devices.setEnabled(getContext(), address, true);
    }

    /**
     * Compares the class name with every running service that ActivityManager reports;
     * Integer.MAX_VALUE asks for no limit on the count.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION: {
                // Only one permission was requested, so index 0 holds its result. A cancelled
                // request gives no result and counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("test", "coarse location permission granted");
                } else {
                    // A refusal only shows this notice; scanning is not blocked here.
                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
                    builder.setTitle("Functionality limited");
                    builder.setMessage("Since access has not been granted, this app will not be able to discover beacons when in the background.");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }

                    });
                    builder.show();
                }
                return;
            }
        }
    }

    /**
     * Forwards a URI to the host activity; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        // Any other request code or result goes to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A scan still running ends with the list, before it reports to a fragment that is gone.
        mHandler.removeCallbacks(stopScan);
        // The adapter is null on a device without Bluetooth, as checked in onAttach.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        mListener = null;
        // Tells whoever set the communicator that this fragment is gone, then drops it so the call
        // happens at most once.
        if (communicator != null) {
            communicator.fragmentDetached();
            communicator = null;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Implemented in ItagDeviceListing and passed to its ItagRecyclerAdapter, which reports row
     * actions through it.
     */
    public interface OnDeviceSelection {
        void onDeviceSeclectedForConnection(DeviceItem device, boolean isChecked);

        void onDevice(DeviceItem deviceItem);

        void onDeviceDelete(DeviceItem indexAt);

        void onConnect(DeviceItem deviceItem);
    }


    /**
     * Implemented below; ItagDeviceListing calls it to reach the service and the database.
     */
    public interface OnDevicesListener {
        void onImmediateAlert(String deviceAddress, int status);

        void onDeleteDevice(DeviceItem item);

        void onConnect(DeviceItem deviceItem);
    }

    /**
     * Alerts and connect changes need the bound service. A delete still removes the database entry
     * when the service is null, while onConnect then does nothing at all.
     */
    private OnDevicesListener onDevicesListener = new OnDevicesListener() {
        @Override
        public void onImmediateAlert(String deviceAddress, int status) {
            if (service != null) {
                service.immediateAlert(deviceAddress, status);
            }
        }

        @Override
        public void onDeleteDevice(DeviceItem item) {
            if (service != null) {
                service.remove(item.getDeviceAddress());
            }
            Devices.removeDevice(getContext(), item.getDeviceAddress());
        }

        @Override
        public void onConnect(DeviceItem deviceItem) {
            /**
             * just update database
             * */
            if (service != null) {
                // Status -1 becomes CONNECTION_STATUS_CONNECT and asks the service to connect.
                // CONNECTION_STATUS_DISCONNECT asks it to disconnect and refreshes the row, and
                // other statuses change nothing before the save. For example, the listing turns a
                // CONNECTED item into DISCONNECT before calling here, so this branch disconnects
                // it.
                switch (deviceItem.getConnectionStatus()) {
                    case -1: {
                        // disconnected: start connecting
                        deviceItem.setConnectionStatus(CONNECTION_STATUS_CONNECT);
                        service.connect(deviceItem.getDeviceAddress());
                        break;
                    }
                    case CONNECTION_STATUS_DISCONNECT: {
                        service.disconnect(deviceItem.getDeviceAddress());
                        deviceItem.setConnectionStatus(CONNECTION_STATUS_DISCONNECT);
                        itagDeviceListing.deviceStatusChanged(deviceItem);
                        break;
                    }
                }
                // Saves the status left by the switch, so the database row keyed by address
                // matches the item.
                Devices.updateConnectionStatus(getContext(), deviceItem.getDeviceAddress(), deviceItem.getConnectionStatus());
            }
        }
    };
}
