/*
 * Shows one tracker's details: signal-strength and battery gauges, alert and sound buttons, and a
 * map of the phone's location. The host passes the address and name through newInstance. onCreate
 * reads them back, onCreateView builds the gauges and buttons and requests the map, and onMapReady
 * then asks for location permission or starts location updates that feed locateInMap. Broadcast
 * data arrives through onReceive, which moves the gauges only once the view exists. The alert
 * button reports level changes to an ITagDetailsComminicator set by the host, and onDetach stops
 * location updates and tells the FragmentCommunicator it detached.
 */
package ae.gov.fenlevex.smartprosecution.itag;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.itag.bt.BluetoothLEService;
import ae.gov.fenlevex.smartprosecution.itag.bt.Preferences;
import ae.gov.fenlevex.smartprosecution.itag.database.Devices;
import ae.gov.fenlevex.smartprosecution.itag.database.Events;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.utils.GaugeView;
import ae.gov.fenlevex.smartprosecution.utils.Utils;
import ae.gov.fenlevex.smartprosecution.web.FragmentCommunicator;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ItagDetailsFragment extends Fragment implements Constants, OnMapReadyCallback, LocationListener {
    private BluetoothLEService mBluetoothLeService;
    /**
     * Stays -1 only when there are no arguments; Bundle.getInt gives 0 when the status key is
     * absent, as with newInstance(address, name), so buttons start enabled only if the caller put
     * the connected status into the arguments.
     */
    private int mConnectionStatus=-1;
    private ItagDeviceFragment.OnDevicesListener presenter;

    /**
     * Root view from onCreateView; null before inflation, which onReceive checks before touching
     * the gauges.
     */
    private View v;
    private FragmentCommunicator communicator;

    private MapView mapView;
    private GoogleMap mMap;
    private String mName;
    private String mAddress;
    private GaugeView mGaugeViewRssi, mGaugeViewBattery;
    private int batteryLevel;
    private ITagDetailsComminicator iTagDetailsComminicator;
    private Handler handler;
    private Runnable stopRing;
    /**
     * Whether the last alert click sent level 2 (true) or level 0 (false); it flips on every click
     * even when no communicator is set.
     */
    private Boolean alertStatus=false;
    private LocationManager locManager;
    private static final int PERMISSION_REQUEST_ACCESS_FINE_LOCATION =2;
    /**
     * Used only for the fallback provider lookup when there is no cached GPS fix.
     */
    public Criteria criteria;
    public String bestProvider;

    /**
     * Address and name travel in the arguments bundle so onCreate can read them back, including
     * after the fragment is recreated.
     */
    public static ItagDetailsFragment newInstance(String address, String name) {
        ItagDetailsFragment fragment = new ItagDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS_DETAILS, address);
        args.putString(ARG_NAME_DETAILS, name);
        fragment.setArguments(args);
        return fragment;
    }

    public ItagDetailsFragment() {
    }

    public static ItagDetailsFragment newInstance() {
        ItagDetailsFragment fragment = new ItagDetailsFragment();
        return fragment;
    }

    /**
     * None of the parameters are stored; the bundle stays empty, so onCreate reads a null address
     * and name and a status of 0.
     */
    public static ItagDetailsFragment newInstance(int resId, String title, String subTitle, String slide) {
        Bundle args = new Bundle();
        ItagDetailsFragment fragment = new ItagDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Makes the alert and audio buttons fully opaque and clickable; v must already be inflated,
     * which is why callers check it or run inside onCreateView.
     */
    private void enableButtons(){
        ImageButton alertButton = (ImageButton)v.findViewById(R.id.imageButton_alert);
        alertButton.setAlpha(1.0f);
        alertButton.setClickable(true);
        ImageButton audioButton = (ImageButton)v.findViewById(R.id.imageButton_audio);
        audioButton.setAlpha(1.0f);
        audioButton.setClickable(true);
    }
    /**
     * Each action check is separate and matches on the exact action string; a missing extra reads
     * as 0, and the v guards skip updates that arrive before onCreateView has inflated the layout.
     */
    public void onReceive(Context context, Intent intent) {
        if ("IMMEDIATE_ALERT_AVAILABLE".equals(intent.getAction())) {
            Log.v("rssi","1111 immediate alert found ...");
            if(v!=null)enableButtons();
        }
        if ("BATTERY_LEVEL".equals(intent.getAction())) {
            Log.v("rssi","1111 battery level received "+Integer.toString(intent.getIntExtra("BATTERY_LEVEL", 0)));
            if(v!=null){
                // The level is saved per address before the gauge moves, so onCreateView can show
                // it again through Devices.getLastBatteryUpdate when the device is connected.
                batteryLevel = intent.getIntExtra("BATTERY_LEVEL", 0);
                Devices.updateBatteryLevel(context,mAddress, batteryLevel);
                updateBatteryMeterReading(batteryLevel);
            }
        }
        if ("SERVICES_DISCOVERED".equals(intent.getAction())) {
            Log.v("rssi","1111 BluetoothLEService.SERVICES_DISCOVERED...");
            if(v!=null)enableButtons();
        }
        if ("RSSI_RECEIVED".equals(intent.getAction())) {
            Log.v("rssi","1111 rssi received"+Integer.toString(intent.getIntExtra("RSSI_RECEIVED", 0)));
            if(v!=null){
                updateRSSIMeterReading(intent.getIntExtra("RSSI_RECEIVED", 0));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    // Maps an RSSI between -28 and -95 dBm onto a 100..0 gauge value
    private void updateRSSIMeterReading(int rssiVal){
        int newRssiValue=0;
        // Negating turns the usual negative dBm into a positive number; a positive input becomes
        // negative and lands in the 100 branch.
        int rssi = rssiVal * -1;
        int rssi_min = 28;
        int rssi_max = 95;
        if (rssi < rssi_min) {
            newRssiValue = 100;
        } else if (rssi > rssi_max) {
            newRssiValue = 0;
        } else {
            // Example: -60 dBm gives rssi 60, and (60 - 28) * 100 / 67 = 47 after integer
            // division, so the gauge targets 53; rssi 28 gives 100 and rssi 95 gives 0.
            newRssiValue= 100 - (((rssi - rssi_min) * 100) / (rssi_max - rssi_min));
        }
        Log.v("rssi","1111 " + Integer.toString(newRssiValue));
        mGaugeViewRssi.setTargetValue(newRssiValue);
    }
    private void updateBatteryMeterReading(int batVal){
        int newBatValue=0;
        // Only the upper bound is clamped: a value of 120 becomes 100, while a negative value
        // reaches the gauge unchanged.
        if (batVal > 100) {
            newBatValue = 100;
        } else{
            newBatValue = batVal;
        }
        mGaugeViewBattery.setTargetValue(newBatValue);
    }
    /**
     * Set by the host; without it, alert clicks change only the button icon and alertStatus.
     */
    public void setiTagDetailsComminicator(ITagDetailsComminicator iTagDetailsComminicator) {
        this.iTagDetailsComminicator = iTagDetailsComminicator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so alertStatus and the location fields, across configuration
        // changes instead of recreating it.
        setRetainInstance(true);
        if (getArguments() != null) {
            mAddress = getArguments().getString(ARG_ADDRESS_DETAILS);
            mName= getArguments().getString(ARG_NAME_DETAILS);
            mConnectionStatus= getArguments().getInt(ARG_NAME_CONNECTION_STATUS);
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        locManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS needs fine location, so it is requested unless both are granted. The answer arrives
        // in onRequestPermissionsResult under request code 2.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_ACCESS_FINE_LOCATION);
        } else {
            // GPS updates use a minimum time and distance of zero, so every fix the provider
            // produces reaches onLocationChanged.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            Location location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(location != null){
                locateInMap(location);
            }else{
                // Without a cached GPS fix, a default Criteria picks the best enabled provider,
                // with updates at most every 1000 ms; a null result means no provider is enabled
                // and nothing is requested.
                criteria = new Criteria();
                bestProvider = locManager.getBestProvider(criteria, true);
                if (bestProvider != null) {
                    locManager.requestLocationUpdates(bestProvider, 1000, 0, this);
                }

            }
            // The toast depends only on the last known GPS fix. It appears even when the fallback
            // provider was asked for updates, which then run until the screen is left.
            if (location == null) {
                Toast.makeText(getContext(),"Sorry, Location not available",Toast.LENGTH_LONG).show();
            } else {
                // With a cached fix already placed, all updates for this listener stop, including
                // the GPS ones, so the map keeps that single marker.
                locManager.removeUpdates(this);
            }
        }
    }

    /**
     * Adds a new marker on every call rather than moving one, then animates the camera to zoom
     * level 18 on the point; mMap must be set, which holds because updates are requested only from
     * onMapReady.
     */
    public void locateInMap(Location location){
        LatLng itemLocation = new LatLng(location.getLatitude(), location.getLongitude());
        mMap.addMarker(new MarkerOptions().position(itemLocation).title("iTag Location"));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_ACCESS_FINE_LOCATION: {
                // A denial or a cancelled request gets an informational dialog. A grant starts
                // locating, as if the map had just become ready.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // The OK button and the dismiss listener do nothing beyond closing the dialog,
                    // so no location updates are started on this path.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Functionality limited");
                    builder.setMessage("Since location access has not been granted, this app will not be able to discover beacons when in the background.");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }

                    });
                    builder.show();
                } else {
                    // Re-runs the same flow with the stored map, which now reaches the location
                    // branch if both location permissions are held.
                    onMapReady(mMap);
                }
                return;
            }
        }
    }

    /**
     * Stored so onDetach can notify the host and then drop the reference.
     */
    public void setCommunicator(FragmentCommunicator communicator) {
        this.communicator=communicator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v = inflater.inflate(R.layout.fragment_itag_details, container, false);
        if (v != null) {
            mGaugeViewRssi=(GaugeView)v.findViewById(R.id.gauge_view_rssi);
            // The signal gauge starts at 0 until the first RSSI broadcast passes through
            // onReceive.
            mGaugeViewRssi.setTargetValue(0.0f);
            mGaugeViewBattery=(GaugeView)v.findViewById(R.id.gauge_view_battery);
            // A connected device shows its stored battery level and gets active buttons at once;
            // otherwise enableButtons runs only when onReceive sees IMMEDIATE_ALERT_AVAILABLE or
            // SERVICES_DISCOVERED.
            if(mConnectionStatus==CONNECTION_STATUS_CONNECTED){
                enableButtons();
                mGaugeViewBattery.setTargetValue(Devices.getLastBatteryUpdate(getContext(),mAddress));
            }else{
                mGaugeViewBattery.setTargetValue(0.0f);
            }
            ImageButton backButton=(ImageButton)v.findViewById(R.id.imageButton_back);
            if(backButton!=null){
                backButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Pops the activity's back stack to leave this screen.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            }
            ImageButton Bsound=(ImageButton)v.findViewById(R.id.imageButton_audio);
            // The icon reflects the saved mute setting, where "PLAY" means sound is on.
            if(Utils.getMuteStatus(getContext()).equals("PLAY")){
                Bsound.setBackgroundResource(R.drawable.ic_speaker_n);
            }else{
                Bsound.setBackgroundResource(R.drawable.ic_nosound);
            }
            if(Bsound!=null){
                Bsound.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        String soundSettings;
                        // Toggles the saved setting; muting also posts a STOP_RING_PHONE broadcast
                        // for this device 100 ms later on the current thread's looper.
                        if(Utils.getMuteStatus(getContext()).equals("PLAY")){
                            soundSettings="MUTE";
                            v.setBackgroundResource(R.drawable.ic_nosound);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    sendAction(Preferences.Source.single_click, "STOP_RING_PHONE", mAddress);
                                }

                            }, 100);

                        }else{
                            soundSettings="PLAY";
                            v.setBackgroundResource(R.drawable.ic_speaker_n);
                        }
                        // The new value is saved after the icon changes, so the next click reads
                        // it back and toggles again.
                        Utils.saveMuteStatus( getContext(),soundSettings);
                    }
                });
            }
            ImageButton Balert=(ImageButton)v.findViewById(R.id.imageButton_alert);
            if(Balert!=null){
                Balert.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Here v is the clicked view, and findViewById on a view returns that view
                        // itself when its id matches, so this is the same alert button.
                        ImageButton Balert=(ImageButton)v.findViewById(R.id.imageButton_alert);
                        if(Balert!=null){
                            if(!alertStatus){
                                // Level 2 starts the alert and level 0 on the next click stops it;
                                // the bell icon follows the local state, whatever the communicator
                                // does.
                                if(iTagDetailsComminicator!=null)iTagDetailsComminicator.clickOnImmediateAlert(mAddress,2);
                                alertStatus=true;
                                Balert.setBackgroundResource(R.drawable.ic_bellring);
                            }else{
                                if(iTagDetailsComminicator!=null)iTagDetailsComminicator.clickOnImmediateAlert(mAddress,0);
                                alertStatus=false;
                                Balert.setBackgroundResource(R.drawable.ic_bell);
                            }
                        }
                    }
                });
            }
            ImageButton Brssi=(ImageButton)v.findViewById(R.id.imageButton_rssi_refresh);
            if(Brssi!=null){
                // The refresh button accepts clicks, but its listener does nothing.
                Brssi.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                    }
                });
            }
            // The map lives in a child fragment placed in mapContainer; getMapAsync later calls
            // onMapReady on this fragment, which is where location handling starts.
            FragmentManager fm = getChildFragmentManager();
            SupportMapFragment fragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.mapContainer, fragment).commit();
            fragment.getView();
            fragment.getMapAsync(this);
        }
        return v;
    }

    private void sendAction(Preferences.Source buttonSource, String action, String address){
        // Only the action "BROADCAST_INTENT" gets the source appended. For example,
        // STOP_RING_PHONE becomes "ae.gov.fenlevex.smartprosecution.itag.action.STOP_RING_PHONE".
        Intent intent = new Intent(BROADCAST_INTENT_ACTION.equals(action) ? ACTION_PREFIX + action+"."+buttonSource:ACTION_PREFIX + action);
        // Receivers get the device address and the source's enum name as extras; the broadcast
        // goes through the application context, and the same source, address and action are then
        // recorded with Events.insert.
        intent.putExtra("address",address);
        intent.putExtra("source",buttonSource.name());
        getContext().getApplicationContext().sendBroadcast(intent);
        Events.insert(getContext().getApplicationContext(), buttonSource.name(),address,action);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Stops any GPS or fallback updates so this listener does not keep receiving fixes after
        // the fragment leaves its activity.
        if (locManager != null) {
            locManager.removeUpdates(this);
        }
        if (this.communicator!=null) {
            // The host is told once, and clearing the reference means a later detach will not
            // notify it again.
            this.communicator.fragmentDetached();
            this.communicator=null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        locateInMap(location);
    }

    /**
     * Provider status changes are ignored here, as are enable and disable events below; only new
     * fixes update the map.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
