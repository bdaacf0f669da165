/*
 * Prompts the user to turn on location. The positive button opens the system location settings
 * screen, and the negative button only closes the dialog.
 */
package com.miteria.easymoto.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;

import com.miteria.easymoto.R;

public class GPSDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_gps_title)
               .setPositiveButton(R.string.dialog_gps_ok,
               (dialog, id) -> {
                   Intent i = new Intent(
                           Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                   // Launched through the fragment's host activity. AlertDialog dismisses itself
                   // after the click, so the handler does nothing more.
                   startActivity(i);
               })
               .setNegativeButton(R.string.dialog_gps_cancel,
               (dialog, id) -> {

               });
        return builder.create();
    }
}
