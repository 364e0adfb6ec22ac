/*
 * Callback through which a grid row's button reports a click together with the branch being shown.
 */
package ae.gov.fenlevex.smartprosecution.qsystem;

import android.view.View;

public interface OnClickQButton {
    public void OnClickQButton(View v, Branch branch);
}
