/*
 * Confirms closing the app: the positive button asks the home presenter to log out, and the
 * negative button only dismisses the dialog.
 */
package com.miteria.easymoto.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.miteria.easymoto.R;
import com.miteria.easymoto.presenters.interfaces.IHomeViewPresenter;

public class ExitDialog extends DialogFragment {

    /**
     * Must be set through setPresenter before the user presses the positive button, because the
     * click handler reads it at click time.
     */
    private IHomeViewPresenter presenter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_close_app_title)
               .setPositiveButton(R.string.dialog_close_app_ok,
               (dialog, id) -> presenter.logout())
               .setNegativeButton(R.string.dialog_close_app_cancel,
               (dialog, id) -> dismiss());
        return builder.create();
    }

    public void setPresenter(IHomeViewPresenter presenter) {
        this.presenter = presenter;
    }
}
