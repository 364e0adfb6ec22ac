/*
 * Shows the queue details layout and sends the FragmentCommunicator a single fragmentDetached call
 * when the fragment leaves its activity.
 */
package ae.gov.fenlevex.smartprosecution.qsystem;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.web.FragmentCommunicator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Details screen laid over the queue grid; tells its communicator once when it is detached.
 */
public class QSystemDetailsScreen extends Fragment {
    private FragmentCommunicator communicator;

    public static QSystemDetailsScreen newInstance() {
        return new QSystemDetailsScreen();
    }

    /**
     * Must be set before the fragment detaches, or that detach notifies no one.
     */
    public void setCommunicator(FragmentCommunicator communicator) {
        this.communicator = communicator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.qsystem_details, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (communicator != null) {
            communicator.fragmentDetached();
            // Clearing it means each communicator that is set gets at most one call, and the
            // fragment stops holding a reference to it.
            communicator = null;
        }
    }
}
