/*
 * Callback for reporting that a fragment detached and for forwarding its key presses.
 */
package ae.gov.fenlevex.smartprosecution.web;

import android.view.KeyEvent;
import android.view.View;

public interface FragmentCommunicator {
    void fragmentDetached();
    void fragmentKeyPressed(View view, int keyCode, KeyEvent event);
}
