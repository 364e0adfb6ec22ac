/*
 * Holds the stored tag list shown in the fragment's recycler and turns row actions into calls on
 * the fragment's listener, the service and the database. displayStockDevices reloads
 * mDeviceDetailList from the Devices cursor, builds the recycler on its first call and later only
 * refreshes it. Tapping a connected or connecting tag, or toggling its connection, opens a details
 * fragment that is reused while it exists. That fragment also receives the broadcasts the host
 * forwards through onReceive. While it exists, each forwarded broadcast moves connecting items to
 * connected and saves them.
 */
package ae.gov.fenlevex.smartprosecution.itag;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.SmartMain;
import ae.gov.fenlevex.smartprosecution.itag.bt.BluetoothLEService;
import ae.gov.fenlevex.smartprosecution.itag.database.Devices;
import ae.gov.fenlevex.smartprosecution.itag.receivers.DeviceItem;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.web.FragmentCommunicator;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

public class ItagDeviceListing implements Constants {
    private static final long SCAN_PERIOD = 10000;
    private static final int VERTICAL_ITEM_SPACE = 48;
    private ItagDeviceFragment.OnDevicesListener onDevicesListener;
    private ArrayList<DeviceItem> devices = new ArrayList<DeviceItem>();
    /**
     * Passed to the adapter when it is built and refilled in place by lodStockDeviceInfo, never
     * reassigned, so later refreshes refer to the same list.
     */
    private ArrayList<DeviceItem> mDeviceDetailList = new ArrayList<DeviceItem>();
    /**
     * Null until the fragment's binding connects; onDeviceSeclectedForConnection checks it before
     * use.
     */
    private BluetoothLEService service;
    private RecyclerView mRecyclerView;
    private Context context;
    private SmartMain smartMain;
    private RecyclerView.LayoutManager mLayoutManager;
    private ItagRecyclerAdapter adapter;
    private View view;
    private AlertDialog alertDialog;
    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;
    private Runnable stopScan;
    /**
     * Created on demand in loadDetailsScreen and cleared when it reports detach, so the next tap
     * builds a new one.
     */
    private ItagDetailsFragment itagDetailsFragment;

    /**
     * The context is the activity itself; view is the fragment's inflated layout.
     */
    public ItagDeviceListing(SmartMain smartMain, View view) {

        this.smartMain = smartMain;
        this.context = smartMain;
        this.view = view;
    }

    /**
     * Does nothing while no details screen exists. The intent is not inspected here: each
     * forwarded broadcast moves every item still in CONNECT to CONNECTED, so two connecting tags
     * both change on one broadcast. It needs adapter and mRecyclerView, which displayStockDevices
     * sets.
     */
    public void onReceive(Context context, Intent intent) {
        if (itagDetailsFragment != null) {
            itagDetailsFragment.onReceive(context, intent);
            /***
             * we also need to update the list item about the connection status
             * and update the database
             * */
            for (DeviceItem s : mDeviceDetailList) {
                if (s.getConnectionStatus() == CONNECTION_STATUS_CONNECT) {
                    s.setConnectionStatus(CONNECTION_STATUS_CONNECTED);
                    Devices.updateConnectionStatus(context, s.getDeviceAddress(), s.getConnectionStatus());
                    adapter.notifyDataSetChanged();
                    mRecyclerView.invalidate();
                }
            }
        }
    }

    //loads all the device stock informations from cursor
    public void lodStockDeviceInfo() {
        // Each cursor row becomes one item, read from the address, name and connectionstatus
        // columns; the finally closes the cursor even if a read throws.
        Cursor devicesInfo = Devices.findDevices(smartMain);
        mDeviceDetailList.clear();
        try {

            mDeviceDetailList.clear();
            while (devicesInfo.moveToNext()) {
                DeviceItem deviceItem = new DeviceItem();
                deviceItem.setDeviceAddress(devicesInfo.getString(devicesInfo.getColumnIndex("address")));
                deviceItem.setName(devicesInfo.getString(devicesInfo.getColumnIndex("name")));
                deviceItem.setConnectionStatus(devicesInfo.getInt(devicesInfo.getColumnIndex("connectionstatus")));
                mDeviceDetailList.add(deviceItem);
            }
        } finally {
            devicesInfo.close();
        }
    }

    public void displayStockDevices() {
        lodStockDeviceInfo();
        // The first call builds the recycler, its spacing decoration, layout manager and adapter,
        // and later calls only refresh it, so the decoration is added once.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.itag_recycler_view);
            // Initialize the decoration item for space between recycler list items
            final RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(10);
            // Add the decoration view objects to the recycler view control
            mRecyclerView.addItemDecoration(itemDecoration);

            mLayoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setHasFixedSize(true);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(mLayoutManager);

            adapter = new ItagRecyclerAdapter(context, mDeviceDetailList, onDeviceSelection);
            // A new adapter starts outside delete mode; setAdapterDeleteStatus switches it.
            adapter.setDeleteStatus(false);
            mRecyclerView.setAdapter(adapter);

        } else {

            adapter.notifyDataSetChanged();
            mRecyclerView.invalidate();
        }
    }

    /**
     * Needs displayStockDevices to have run first, because adapter and mRecyclerView are set
     * there.
     */
    public void setAdapterDeleteStatus(boolean status) {
        adapter.setDeleteStatus(status);
        /*
        * this part triggers an screen update refresh
        * */
        adapter.notifyDataSetChanged();
        mRecyclerView.invalidate();
    }


    public void setOnDevicesListener(ItagDeviceFragment.OnDevicesListener onDevicesListener) {
        this.onDevicesListener = onDevicesListener;
    }

    public void setService(BluetoothLEService service) {
        this.service = service;
    }

    /**
     * Given to each new details screen so its alert taps reach the fragment's listener, which
     * calls the service.
     */
    private ITagDetailsComminicator iTagDetailsComminicator = new ITagDetailsComminicator() {
        @Override
        public void clickOnImmediateAlert(String deviceAddress, int status) {
            if (onDevicesListener != null) {
                onDevicesListener.onImmediateAlert(deviceAddress, status);
            }
        }
    };

    /**
     * on the item selection status,
     */
    private ItagDeviceFragment.OnDeviceSelection onDeviceSelection = new ItagDeviceFragment.OnDeviceSelection() {
        @Override
        public void onDeviceSeclectedForConnection(DeviceItem device, boolean isChecked) {
            // With no bound service the toggle is ignored and the enabled flag is not saved.
            if (service != null) {
                Devices.setEnabled(smartMain, device.getDeviceAddress(), isChecked);

                if (isChecked) {
                    service.connect(device.getDeviceAddress());
                } else {
                    // Turning a tag off shows a link-loss notice before disconnecting it.
                    AlertDialogFragment.instance(R.string.app_name, R.string.link_loss_disabled).show(smartMain.getFragmentManager(), null);
                    service.disconnect(device.getDeviceAddress());
                }
            }
        }

        @Override
        public void onDevice(DeviceItem deviceItem) {
            /*
            * load the details only when the selected device is connected or connecting
            * */
            if (deviceItem.getConnectionStatus() == CONNECTION_STATUS_CONNECTED || deviceItem.getConnectionStatus() == CONNECTION_STATUS_CONNECT) {
                loadDetailsScreen(deviceItem);
            }
        }

        @Override
        public void onDeviceDelete(DeviceItem deviceItem) {
            //find the objects and delete it from our list
            for (DeviceItem di : mDeviceDetailList) {
                if (di.getDeviceAddress().equals(deviceItem.getDeviceAddress())) {
                    mDeviceDetailList.remove(di);
                    // onDevicesListener must already be set, which the fragment does in
                    // onCreateView.
                    onDevicesListener.onDeleteDevice(di);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            mRecyclerView.invalidate();
        }

        @Override
        public void onConnect(DeviceItem deviceItem) {
            // Steps the state before the fragment's listener acts on it. At -1 the details open
            // and the listener connects; CONNECTED becomes DISCONNECT, so the listener
            // disconnects. DISCONNECT becomes -1 and the details open, so the listener connects
            // again, all only while the service is bound.
            switch (deviceItem.getConnectionStatus()) {
                case -1: {
                    loadDetailsScreen(deviceItem);
                    break;
                }
                case CONNECTION_STATUS_CONNECTED: {
                    deviceItem.setConnectionStatus(CONNECTION_STATUS_DISCONNECT);
                    break;
                }
                case CONNECTION_STATUS_DISCONNECT: {
                    deviceItem.setConnectionStatus(-1);
                    loadDetailsScreen(deviceItem);
                    break;
                }
            }
            // Runs for every status. For a status no case handles, the listener just saves it
            // unchanged when the service is bound.
            onDevicesListener.onConnect(deviceItem);
        }
    };

    /**
     * Arguments are set only when a new screen is built; an existing screen is reused as it is.
     */
    private void loadDetailsScreen(DeviceItem deviceItem) {
        /**
         * we have two status for connecting and if clicked we shall display the details on the screen
         * */
        if (itagDetailsFragment == null) {
            itagDetailsFragment = ItagDetailsFragment.newInstance();
            itagDetailsFragment.setiTagDetailsComminicator(iTagDetailsComminicator);
            /*
             lets pass our device address to our details screen.
             */
            Bundle bundle = new Bundle();
            bundle.putString(ARG_ADDRESS_DETAILS, deviceItem.getDeviceAddress());
            bundle.putString(ARG_NAME_DETAILS, deviceItem.getName());
            bundle.putInt(ARG_NAME_CONNECTION_STATUS, deviceItem.getConnectionStatus());
            itagDetailsFragment.setArguments(bundle);
            itagDetailsFragment.setCommunicator(new FragmentCommunicator() {

                @Override
                public void fragmentDetached() {
                    // Clearing this lets the next tap build a new screen with that tag's
                    // arguments.
                    ItagDeviceListing.this.itagDetailsFragment = null;
                }

                @Override
                public void fragmentKeyPressed(View view, int keyCode, KeyEvent event) {

                }
            });
        }
        // Replaces the content of mainlayout_itaglist and adds the change to the back stack, so
        // Back returns to the list.
        smartMain.getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainlayout_itaglist, itagDetailsFragment, "itag_Details_Fragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Refreshes all rows; the caller has already updated the item itself.
     */
    public void deviceStatusChanged(DeviceItem deviceItem) {
        adapter.notifyDataSetChanged();
        mRecyclerView.invalidate();
    }
}
