/*
 * Shows a fare estimate for a trip. onCreateDialog inflates the dialog_predict_rate layout into an
 * AlertDialog and keeps references to its five text views. setupDialog then fills those views from
 * a PossibleRateResponse stored in the arguments under POSSIBLE_RATE_ELEMENT, so filling depends
 * on inflation having run first. When the response carries no rate, only the total line is filled,
 * and it shows the response's message.
 */
package com.miteria.easymoto.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.miteria.api_services.models.wrappers.PossibleRateResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;

public class PredictRateDialog extends DialogFragment {

    private static final String TAG = PredictRateDialog.class.getName();

    /**
     * Assigned in onCreateDialog and read in setupDialog; they point into the view of the most
     * recently created dialog.
     */
    private TextView txtInitialAddress, txtFinalAddress, txtDistance,
            txtDuration, txtTotal;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        getTargetFragment();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies its own container once the
        // view is set on the builder.
        View dialogView = inflater.inflate(R.layout.dialog_predict_rate, null);

        txtInitialAddress = (TextView) dialogView
                .findViewById(R.id.txtInitialAddress);
        txtFinalAddress = (TextView) dialogView
                .findViewById(R.id.txtFinalAddress);
        txtDistance = (TextView) dialogView.findViewById(R.id.txtDistance);
        txtDuration = (TextView) dialogView.findViewById(R.id.txtDuration);
        // The total field is bound to the txtTotalRate id, while the other fields have names that
        // match their ids.
        txtTotal = (TextView) dialogView.findViewById(R.id.txtTotalRate);
        builder.setView(dialogView);

        builder.setTitle(R.string.lbl_predict_rate)
               .setIcon(R.drawable.ic_launcher);

        return builder.create();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    /**
     * The support DialogFragment calls this after onCreateDialog, so the text fields are already
     * bound here. The arguments must carry the response parcel under POSSIBLE_RATE_ELEMENT.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Bundle args = getArguments();
        PossibleRateResponse possibleRateResponse = args
                .getParcelable(Constants.POSSIBLE_RATE_ELEMENT);
        // setting text to view.
        if (possibleRateResponse.getPossibleRate() != null) {
            txtInitialAddress.setText(possibleRateResponse.getPossibleRate()
                                                          .getDistance_duration()
                                                          .getInitial_address());
            txtFinalAddress
                    .setText(possibleRateResponse.getPossibleRate()
                                                 .getDistance_duration()
                                                 .getFinal_address());
            txtDistance.setText(possibleRateResponse.getPossibleRate()
                                                    .getDistance_duration()
                                                    .getDistance());
            txtDuration.setText(possibleRateResponse.getPossibleRate()
                                                    .getDistance_duration()
                                                    .getDuration());
        }
        // With no rate, the address, distance and duration views keep whatever text the layout
        // gives them. The total view then shows the server response message instead of an amount.
        if (possibleRateResponse.getPossibleRate() == null) {
            Log.e(TAG, "Bill object is null");
            txtTotal.setText(
                    possibleRateResponse.getResponse().getMessage());
        } else {
            // Logs the total amount at debug level before displaying it.
            Log.d(TAG,
                    String.valueOf(possibleRateResponse.getPossibleRate()
                                                       .getTotal()));
            txtTotal.setText(
                    possibleRateResponse.getPossibleRate().getTotal());
        }
    }
}
