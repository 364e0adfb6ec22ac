/*
 * Feeds a list of MenuItem names and icons to an AdapterView, building each row from the
 * home_main_menu layout and reporting row taps by position to an OnClickMainMenu listener. refresh
 * swaps in a new list and asks the view to redraw.
 */
package ae.gov.fenlevex.smartprosecution.menu;

import ae.gov.fenlevex.smartprosecution.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    private List<MenuItem> itemList;
    /**
     * Static, so it is shared by all instances and reassigned by each constructor call.
     */
    private static LayoutInflater inflater = null;
    public OnClickMainMenu onClickMainMenu;
    public void setOnClickMainMenu(OnClickMainMenu onClickMainMenu){

        this.onClickMainMenu = onClickMainMenu;
    }

    public MenuAdapter(Context context, List<MenuItem> itemList){
        this.itemList = itemList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when refresh brings a reordered list.
        return position;
    }

    public void refresh(List<MenuItem> itemList){
        this.itemList = itemList;
        notifyDataSetChanged();
    }
    public class Holder
    {
        TextView menuTextView;
        ImageView manuImageView;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and a new Holder, leaving convertView unused.
        Holder holder=new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.home_main_menu, null);
        holder.menuTextView =(TextView) rowView.findViewById(R.id.menu_name_id);
        holder.manuImageView =(ImageView) rowView.findViewById(R.id.menu_icon_id);
        holder.menuTextView.setText(itemList.get(position).getName());
        holder.manuImageView.setImageResource(itemList.get(position).getPhoto());
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(position == 9){
                }
                // The listener is called without a null check, so setOnClickMainMenu must run
                // before any row can be tapped.
                onClickMainMenu.tappedOnMainMenu(position);
            }
        });
        return rowView;
    }
}
