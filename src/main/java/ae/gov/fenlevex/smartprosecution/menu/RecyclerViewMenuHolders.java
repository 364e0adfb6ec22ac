/*
 * Holds the name and icon views of one menu tile and acts as the click listener for the whole
 * tile. On a tap it reports the holder's current position to an OnClickMainMenu, if one has been
 * set.
 */
package ae.gov.fenlevex.smartprosecution.menu;

import ae.gov.fenlevex.smartprosecution.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerViewMenuHolders extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView menuName;
    public ImageView menuPhoto;
    public Context context;
    public RecyclerViewMenuHolders(View itemView, Context context) {
        super(itemView);
        this.context = context;
        itemView.setOnClickListener(this);
        this.menuName = (TextView)itemView.findViewById(R.id.menu_name_id);
        this.menuPhoto = (ImageView)itemView.findViewById(R.id.menu_icon_id);
    }



    public OnClickMainMenu clickMainMenu;
    public void setOnClickMainMenu(OnClickMainMenu clickMainMenu){
        this.clickMainMenu = clickMainMenu;
    }


    @Override
    public void onClick(View view) {
        if (clickMainMenu != null) {
            Log.v("test","tomo 1111");
            // getPosition is read at tap time, so the index reflects where the tile sits now, not
            // where it was first bound.
            clickMainMenu.tappedOnMainMenu(getPosition());
        }
    }
}
