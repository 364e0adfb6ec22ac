package ae.gov.fenlevex.smartprosecution.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Keeps the width it is given and forces the height from it.
 */
public class RLMenu extends RelativeLayout {
    public RLMenu(Context context) {
        super(context);
    }

    public RLMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the desired height as a proportion of the measured width
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080 gives a height of 1080 / 2.0331 = 531.
        int height = (int) (width / 2.0331);
        // Set the desired height
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        // Make sure to call this
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
