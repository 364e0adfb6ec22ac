/*
 * Feeds the counters of one of three branches to a grid, with each row showing the counter's
 * Arabic or English name according to the saved language. The constructor loads all three branches
 * once through QMenuGenarator. setBranch then picks the one that getCount, getItem and getView
 * read, so callers must call notifyDataSetChanged after switching. A click on a row's button is
 * forwarded to the registered OnClickQButton along with the current branch.
 */
package ae.gov.fenlevex.smartprosecution.qsystem;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.utils.lang.Language;
import ae.gov.fenlevex.smartprosecution.utils.lang.LanguageSelection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

public class QAdapter extends BaseAdapter implements Constants
{
    private Context mContext;
    private Branch mbranch;

    /**
     * These are filled in place by QMenuGenarator. If the asset or a section fails to parse, a
     * branch keeps a null ID and no counters.
     */
    private Branch dppMainQ = new Branch();
    private Branch trafficQ = new Branch();
    private Branch immigrationQ = new Branch();
    private String branchID;
    private OnClickQButton onClickQButton;

    private Language language;


    public QAdapter(Context c)
    {
        mContext = c;
        QMenuGenarator qMenuGenarator = new QMenuGenarator(c);

        dppMainQ = qMenuGenarator.getMenuForDPP(dppMainQ);
        trafficQ = qMenuGenarator.getMenuForMuroor(trafficQ);
        immigrationQ = qMenuGenarator.getMenuForImmigration(immigrationQ);

        language = LanguageSelection.deSerializeLang(mContext);
        setBranch("001");
    }

    public void setOnClickQButton(OnClickQButton onClickQButton)
    {
        this.onClickQButton = onClickQButton;
    }

    /**
     * Compares bID with each loaded branch ID in turn, and any unmatched ID falls back to the
     * first branch. A branch whose ID is null never matches, because equals with a null argument
     * returns false. bID itself must be non-null, or equals throws.
     */
    public void setBranch(String bID)
    {
        branchID = bID;

        if(branchID.equals(dppMainQ.getBranchID())) {
            mbranch = dppMainQ;
        }else if(branchID.equals(trafficQ.getBranchID())) {
            mbranch = trafficQ;
        }else if(branchID.equals(immigrationQ.getBranchID())){
            mbranch = immigrationQ;
        }else{
            mbranch = dppMainQ;
        }
    }

    @Override
    public int getCount() {
        return mbranch.getCounters().size();
    }

    @Override
    public Object getItem(int i) {
        return mbranch.getCounters().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Rows carry no stable ID, so every item reports 0.
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.qsystem_grid_item, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.qtitleTextViewID);

        Branch.Counter counter = (Branch.Counter) getItem(position);
        // Any language code other than "ar" shows the English name.
        if (language.getmSelectedLanguage().equals("ar"))
        {
            textView.setText(counter.counterNameAr);
        }
        else
        {
            textView.setText(counter.CounterNameEn);
        }

        // Views are recycled, so the listener is set again on every bind. Otherwise a reused row
        // would keep the listener of its earlier position.
        // set relevant listener to button which belongs to respective row
        Button button = (Button) convertView.findViewById(R.id.qsystem_item_selection_button);

        if(button != null) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Branch.Counter counter = mbranch.getCounters().get(position);

                if (onClickQButton != null) {
                    // Only the clicked view and the current branch are passed on; the row position
                    // is not.
                    onClickQButton.OnClickQButton(v, mbranch);
                }
            }
        });
        }

        return convertView;
    }

}
