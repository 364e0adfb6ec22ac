/*
 * Shows a list of DeviceItem tags in a RecyclerView and turns row taps into calls on an
 * ItagDeviceFragment.OnDeviceSelection callback. Each bound row shows the device name, an icon and
 * a connect label chosen by connection status, and a delete button whose visibility follows the
 * adapter-wide deleteStatus flag. Tapping the name or icon selects the device, and the connect
 * button asks for a connect. The delete button opens a confirmation dialog before asking for a
 * delete. The device list is the caller's own list, read by position at bind time and at click
 * time.
 */
package ae.gov.fenlevex.smartprosecution.itag;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.itag.receivers.DeviceItem;
import ae.gov.fenlevex.smartprosecution.utils.Constants;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.List;

public class ItagRecyclerAdapter extends RecyclerView.Adapter<CustomItagViewHolder> {
    /**
     * Kept by reference from the constructor, so changes the caller makes to this list show up
     * once rows are rebound.
     */
    private List<DeviceItem> itemList;

    private Context mContext;
    /**
     * Called by every row action. The name and icon taps check it for null, but the connect and
     * delete actions do not, so it must be set before those buttons are used.
     */
    public ItagDeviceFragment.OnDeviceSelection onDeviceSelection;
    public ItagRecyclerAdapter(Context context, List<DeviceItem> feedItemList, ItagDeviceFragment.OnDeviceSelection onDeviceSelection) {
        this.itemList = feedItemList;
        this.mContext = context;
        this.onDeviceSelection = onDeviceSelection;
    }
    private Boolean deleteStatus =  true;
    /**
     * Each call flips deleteStatus, so two calls restore it. Only rows bound after the flip show
     * the new state, because onBindViewHolder reads the flag.
     */
    public void setDeleteStatus(Boolean status){
        deleteStatus = !deleteStatus;
    }
    /**
     * Shared by the name and icon of every row; it finds the row through the holder stored as the
     * view's tag in onBindViewHolder.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            CustomItagViewHolder holder = (CustomItagViewHolder) view.getTag();
            int position = holder.getPosition();

            DeviceItem feedItem = itemList.get(position);
            if(null != onDeviceSelection) {
                // Selection is reported first, with true as the second argument, and onDevice
                // follows.
                onDeviceSelection.onDeviceSeclectedForConnection(feedItem, true);
                onDeviceSelection.onDevice(feedItem);
            }
        }
    };
    @Override
    public CustomItagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itag_device_info, null);
        CustomItagViewHolder viewHolder = new CustomItagViewHolder(view);
        // The animation is attached when a holder is created, not each time it is rebound.
        Animation anim = AnimationUtils.loadAnimation( mContext, R.anim.bounce_interpolator);
        viewHolder.itemView.setAnimation(anim);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomItagViewHolder customViewHolder, int i) {

        // Final so the listeners below capture this item; rebinding the holder replaces them with
        // listeners for the new item.
        final DeviceItem feedItem = itemList.get(i);

        customViewHolder.textView.setText(feedItem.getName());
        customViewHolder.textView.setOnClickListener(clickListener);
        customViewHolder.imageView.setOnClickListener(clickListener);




        customViewHolder.textView.setTag(customViewHolder);
        customViewHolder.imageView.setTag(customViewHolder);
        // Status 1 shows the disconnect label and the connected icon. Every other status shows the
        // connect label and the plain icon.
        if(feedItem.getConnectionStatus() == Constants.CONNECTION_STATUS_CONNECTED){
            customViewHolder.connectButton.setText("DISCONNECT");
            customViewHolder.imageView.setImageResource(R.drawable.ic_itag_connected);
        }
        else {
            customViewHolder.connectButton.setText("CONNECT");
            customViewHolder.imageView.setImageResource(R.drawable.ic_itag);
        }
        customViewHolder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Do you want to delete this tag?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                onDeviceSelection.onDeviceDelete(feedItem);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
        // Set after the listener, which makes the button clickable again.
        // Alpha 0 hides the delete button but keeps its place in the row layout.
        if(deleteStatus){
            customViewHolder.imageButton.setAlpha(1.0f);
            customViewHolder.imageButton.setClickable(true);
        }
        else {
            customViewHolder.imageButton.setAlpha(0.0f);
            customViewHolder.imageButton.setClickable(false);
        }

        customViewHolder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeviceSelection.onConnect(feedItem);

            }
        });




    }



    @Override
    public int getItemCount() {
        // A null list gives an empty view instead of an exception.
        return (null != itemList ? itemList.size() : 0);
    }
}
