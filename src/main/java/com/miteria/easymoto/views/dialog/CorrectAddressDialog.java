/*
 * Asks the user to confirm an address, with the message text taken from the arguments under
 * CORRECT_ADDRESS_DIALOG_MESSAGE_BUNDLE. The user's choice goes back to the target fragment
 * through its onActivityResult, using the target request code.
 */
package com.miteria.easymoto.views.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;

public class CorrectAddressDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The caller must supply the arguments bundle and a target fragment before showing the
        // dialog. Both buttons pass the host activity's own intent as result data, so the receiver
        // can tell them apart only by RESULT_OK versus RESULT_CANCELED.
        builder.setTitle(R.string.dialog_address_title)
               .setMessage(getArguments().getString(Constants.CORRECT_ADDRESS_DIALOG_MESSAGE_BUNDLE))
               .setPositiveButton(R.string.dialog_address_ok,
               (dialog, id) -> {
                   getTargetFragment()
                           .onActivityResult(
                                   getTargetRequestCode(), Activity.RESULT_OK,
                                   getActivity().getIntent());
               })
               .setNegativeButton(R.string.dialog_address_cancel,
               (dialog, id) -> {
                   getTargetFragment().onActivityResult(
                           getTargetRequestCode(),
                           Activity.RESULT_CANCELED,
                           getActivity().getIntent());
               });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
