/*
 * Shows a plain alert whose title and message are string resource ids, passed in through the
 * fragment's arguments.
 */
package ae.gov.fenlevex.smartprosecution.itag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A dialog with a title, a message and OK.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * The ids go into the arguments bundle, which the framework keeps when it re-creates the
     * fragment, so the dialog can be rebuilt after rotation.
     */
    public static AlertDialogFragment instance(int titleRes, int messageRes) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putInt("message", messageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK has no listener, so it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt("title"))
                .setMessage(getArguments().getInt("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
