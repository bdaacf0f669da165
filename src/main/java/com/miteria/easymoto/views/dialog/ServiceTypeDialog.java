/*
 * Lets the user pick a service type from the service_types array and passes the choice to the
 * target fragment through ServiceTypeDialogListener. onCreate binds the listener from the target
 * fragment, so setTargetFragment must be called before the dialog is shown. onCreateDialog then
 * builds the list, and its click handler calls that listener.
 */
package com.miteria.easymoto.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.miteria.easymoto.R;

public class ServiceTypeDialog extends DialogFragment {

    /**
     * Callback contract the target fragment implements, with one method per list entry.
     */
    public interface ServiceTypeDialogListener {

        void takeMeService();

        void deliveryMeService();
    }

    // Use this instance of the interface to deliver action events
    private ServiceTypeDialogListener mListener;

    // Take the ServiceTypeDialogListener from the target fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rethrows with a message that names the required interface, so the failure points at the
        // calling fragment.
        try {
            // Get fragment that implements the callback interface
            mListener = (ServiceTypeDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            // The target fragment doesn't implement the interface, throw exception
            throw new ClassCastException(
                    "Calling fragment must implement ServiceTypeDialogListener interface");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        getTargetFragment();
        builder.setTitle(R.string.lbl_services)
               .setIcon(R.drawable.ic_launcher)
               .setItems(R.array.service_types,
                       (dialog, which) -> {
                           // Maps list position to callback: position 0 is take-me, position 1 is
                           // delivery, and any further entries in the array are ignored.
                           switch (which) {
                               case 0:
                                   mListener.takeMeService();
                                   break;
                               case 1:
                                   mListener.deliveryMeService();
                                   break;
                               default:
                                   break;
                           }
                       });
        return builder.create();
    }
}
