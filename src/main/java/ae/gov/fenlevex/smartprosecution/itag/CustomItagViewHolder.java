/*
 * Holds the four views of one row in the iTag list, looked up once when the holder is created so
 * that rebinding a recycled row reuses them.
 */
package ae.gov.fenlevex.smartprosecution.itag;

import ae.gov.fenlevex.smartprosecution.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of the iTag list: name, icon, connect button and delete button.
 */
public class CustomItagViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public ImageView imageView;
    public Button connectButton;
    public ImageButton imageButton;

    public CustomItagViewHolder(View view) {
        // The row layout must contain all four ids, or the matching field stays null.
        super(view);
        this.textView = (TextView) view.findViewById(R.id.itag_name);
        this.imageView = (ImageView) view.findViewById(R.id.itag_icon);
        this.connectButton = (Button) view.findViewById(R.id.itag_connect_button);
        // The field is named imageButton, but it holds the row's delete button.
        this.imageButton = (ImageButton) view.findViewById(R.id.itag_delete_button);
    }
}
