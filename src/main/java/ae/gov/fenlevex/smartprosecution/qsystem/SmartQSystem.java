/*
 * Wires up the queue screen. A segmented control of three radio buttons selects which branch
 * QAdapter shows in a grid, and tapping a row's button opens a QSystemDetailsScreen fragment. Each
 * radio listener sets a branch ID and calls notifyDataSetChanged so the grid redraws. The caller
 * must assign smartMain before any button is clicked. Otherwise the fragment transaction throws,
 * the error is logged, and nothing opens.
 */
package ae.gov.fenlevex.smartprosecution.qsystem;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.SmartMain;
import ae.gov.fenlevex.smartprosecution.web.FragmentCommunicator;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;

import info.hoang8f.android.segmented.SegmentedGroup;

public class SmartQSystem 
{
    private SegmentedGroup segmentedGroup;  
    private GridView gridView;
    public SmartMain smartMain;
    private QSystemDetailsScreen qSystemDetailsScreen;
    private View view;
    private Context context;
    private QAdapter qAdapter;
    private RadioButton radioButtonDPP;
    private RadioButton radioButtonMuroor;
    private RadioButton radioButtonImigration;
    private GridView gridview;
    
    /**
     * The first visible grid position seen by the previous scroll callback, or -1 before any
     * scroll.
     */
    int mLastVisiblePos = -1;

    public SmartQSystem(View v,Context context)
    { 
	this.context = context;
	view = v;
	segmentedGroup = (SegmentedGroup) view.findViewById(R.id.qselection_segement);
	gridView = (GridView) view.findViewById(R.id.qsystem_grid);
	radioButtonDPP = (RadioButton) view.findViewById(R.id.button_dpp);
	// The button is checked before its change listener is attached, so this does not call
	// setBranch. The adapter is set to "001" explicitly below.
	segmentedGroup.check(R.id.button_dpp);
	
    	// Looks up the same grid as gridView, so both fields refer to one view.
    	gridview = (GridView) view.findViewById(R.id.qsystem_grid);
        qAdapter = new QAdapter(context);

        qAdapter.setBranch("001");
        gridview.setAdapter(qAdapter);
        // The onClickQButton field initializer runs before this constructor body, so a non-null
        // listener is passed here. Row buttons read the adapter's listener at click time, so
        // setting it after setAdapter still works.
        qAdapter.setOnClickQButton(onClickQButton);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {                                                
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        
        radioButtonDPP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                // The change callback also fires for the button being unchecked. Only the newly
                // checked one switches the branch, so each selection reloads the grid once.
                if(btn.isChecked()) {
                    qAdapter.setBranch("001");
                    qAdapter.notifyDataSetChanged();
                }
            }
        });

        radioButtonMuroor = (RadioButton) view.findViewById(R.id.button_traffic);
    	radioButtonMuroor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                if(btn.isChecked()) {
                    qAdapter.setBranch("004");
                    qAdapter.notifyDataSetChanged();
                }
            }
        });

        radioButtonImigration = (RadioButton) view.findViewById(R.id.button_imigration);
        radioButtonImigration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                if(btn.isChecked()) {
                    qAdapter.setBranch("005");
                    qAdapter.notifyDataSetChanged();
                }
            }
        });
        
        gridView.setOnScrollListener(onScrollListener);
    }
    /**
     * Consumes every touch on the view it is attached to, so that view's own touch handling never
     * runs. The one-argument constructor registers itself as the view's listener.
     */
    private class ViewTouchEvent implements View.OnTouchListener{

        public ViewTouchEvent(View v){
            v.setOnTouchListener(this);
        }

        public ViewTouchEvent(){

        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    }
    private OnClickQButton onClickQButton = new OnClickQButton() 
	{


		@Override
		public void OnClickQButton(View v, Branch branch)
		{
          

            // Only one details screen exists at a time. The field returns to null when the
            // fragment reports detach or the transaction throws, which lets the next click create
            // a new one.
            if (qSystemDetailsScreen == null)
            {

                qSystemDetailsScreen = QSystemDetailsScreen.newInstance();

                qSystemDetailsScreen.setCommunicator(new FragmentCommunicator()
                {
                    @Override
                    public void fragmentDetached() {
                        qSystemDetailsScreen = null;
                    }

                    @Override
                    public void fragmentKeyPressed(View v, int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN)
                        {
                        }
                    }
                });

                //FragmentManager
                try {
					// Replaces the content of mainqlayout with the screen, tagged barcode_webview,
					// and adds the change to the back stack so Back returns to the grid.
					smartMain.getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainqlayout, qSystemDetailsScreen, "barcode_webview")
							.addToBackStack(null).commit();
				} 
                catch (Exception e)
				{
					Log.v("test","qlog1 "+e.getMessage());
					qSystemDetailsScreen = null;
				} 

            }

        }
    };

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            int currentFirstVisPos = absListView.getFirstVisiblePosition();
            if(currentFirstVisPos > mLastVisiblePos) {
            }
            if(currentFirstVisPos < mLastVisiblePos) {
            }
            // Stores the current first visible position so the next onScroll call can compare
            // against it.
            mLastVisiblePos = currentFirstVisPos;

        }
    };

}
