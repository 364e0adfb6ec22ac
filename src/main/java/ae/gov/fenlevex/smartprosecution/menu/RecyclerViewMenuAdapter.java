/*
 * Binds MenuItem names and icons to home_main_menu tiles in a RecyclerView and forwards tile taps
 * to an OnClickMainMenu listener. Each new tile gets a one-shot pre-draw listener. Under a
 * StaggeredGridLayoutManager, that listener sizes the tile from the screen width, adjusts the
 * icon, then asks the layout manager to recompute spans. Each holder gets a wrapper listener that
 * reads the adapter's listener at tap time, so a listener set after the tiles exist still receives
 * taps.
 */
package ae.gov.fenlevex.smartprosecution.menu;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.utils.Utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.List;

public class RecyclerViewMenuAdapter extends RecyclerView.Adapter<RecyclerViewMenuHolders> {
    private List<MenuItem> itemList;
    private Context context;
    public RecyclerViewMenuAdapter(Context context, List<MenuItem> itemList){
        this.itemList = itemList;
        this.context = context;
    }
    public OnClickMainMenu onClickMainMenu;
    public void setOnClickMainMenu(OnClickMainMenu onClickMainMenu){

        this.onClickMainMenu = onClickMainMenu;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for every position.
        return 0;
    }
    @Override
    public RecyclerViewMenuHolders onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_menu, null);
        // Runs just before the view's next draw and then removes itself, so the sizing below
        // happens once per created view. If the params are not staggered-grid params, nothing is
        // resized.
        layoutView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                ViewGroup.LayoutParams lp = layoutView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {

                    // Requires the RecyclerView's context to be an Activity, since it is cast
                    // without a check.
                    DisplayMetrics displayMetrics = Utils.getDisplayMatrics((Activity) parent.getContext());
                    int width = displayMetrics.widthPixels;
                    StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                    sglp.setFullSpan(false);
                    // Two columns in portrait, four in landscape; height follows the menu tile aspect ratio
                    boolean isLandscape = displayMetrics.heightPixels < displayMetrics.widthPixels;
                    sglp.width = width / (isLandscape ? 4 : 2);
                    // For a 1080-pixel-wide portrait screen the tile is 540 wide and 540 / 2.0331
                    // = 265 high after truncation. A 1920-wide landscape screen gives 480 by 236.
                    sglp.height = (int) ((width / (isLandscape ? 4 : 2))/(2.0331));
                    layoutView.setLayoutParams(sglp);

                    final ImageView imgView = (ImageView)layoutView.findViewById(R.id.menu_icon_id);

                    if(imgView != null) {

                        ViewGroup.MarginLayoutParams    params;
                        if(isLandscape) {
                            ViewGroup.LayoutParams iv_params_b = imgView.getLayoutParams();
                            // In landscape the icon's own size grows by 2 pixels each way and its
                            // top margin becomes 5; portrait only sets a top margin of 1.
                            iv_params_b.height = iv_params_b.height + 2;
                            iv_params_b.width = iv_params_b.width + 2;
                            imgView.setLayoutParams(iv_params_b);
                            params = (ViewGroup.MarginLayoutParams) imgView.getLayoutParams();
                            params.topMargin = 5;
                        }else {
                            params = (ViewGroup.MarginLayoutParams) imgView.getLayoutParams();
                            params.topMargin = 1;
                            imgView.setLayoutParams(params); //causes layout update
                        }



                        // to re place view
                        imgView.requestLayout();


                    }
                    StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) ((RecyclerView) parent).getLayoutManager();
                    // Tile sizes changed after spans were assigned, so the staggered grid must
                    // recompute them.
                    lm.invalidateSpanAssignments();
                }
                layoutView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
        RecyclerViewMenuHolders rcv = new RecyclerViewMenuHolders(layoutView, context);
        rcv.setOnClickMainMenu(new OnClickMainMenu() {
            @Override
            public void tappedOnMainMenu(int index) {
                if (onClickMainMenu != null) {
                    Log.v("test","Tomo 2222");
                    onClickMainMenu.tappedOnMainMenu(index);
                }
            }
        });
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewMenuHolders holder, int position) {
        // Only text and icon are set here. The click wiring is made once per holder and resolves
        // the position at tap time.
        holder.menuName.setText(itemList.get(position).getName());
        holder.menuPhoto.setImageResource(itemList.get(position).getPhoto());
    }

    @Override
    public int getItemCount() {
        // itemList must not be null.
        return this.itemList.size();
    }
}
