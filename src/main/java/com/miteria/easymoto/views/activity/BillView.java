/*
 * Activity that shows the bill of a service: start and end addresses, distance, duration and
 * total. It creates a BillViewPresenter, binds itself, and builds one progress dialog that
 * showLoading and hideLoading toggle. Every onResume shows the dialog and asks the presenter for
 * the bill, which comes back through showBillingInformation or showMessage. This class hides the
 * dialog only when getBillRequest throws, so the success path depends on the presenter calling
 * hideLoading.
 */
package com.miteria.easymoto.views.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.miteria.api_services.models.wrappers.ServiceResponse;
import com.miteria.easymoto.R;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.GUIHelper;
import com.miteria.easymoto.helpers.NotificationHelper;
import com.miteria.easymoto.helpers.RegionHelper;
import com.miteria.easymoto.presenters.BillViewPresenter;
import com.miteria.easymoto.presenters.interfaces.IBillViewPresenter;
import com.miteria.easymoto.views.interfaces.IBillView;

public class BillView extends AppCompatActivity implements IBillView {

    private TextView txtInitialAddress;
    private TextView txtFinalAddress;
    private TextView txtDistance;
    private TextView txtDuration;
    private TextView txtTotalRate;


    private final static String TAG = BillView.class.getName();
    private IBillViewPresenter presenter;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        presenter = new BillViewPresenter(getApplicationContext());
        presenter.onCreate(this);
        progressDialog = GUIHelper.progressDialog(this, getString(R.string.load_title),
                getString(R.string.load_message), R.drawable.ic_launcher);
        txtInitialAddress = findViewById(R.id.txtInitialAddress);
        txtFinalAddress = findViewById(R.id.txtFinalAddress);
        txtDistance = findViewById(R.id.txtDistance);
        txtDuration = findViewById(R.id.txtDuration);
        txtTotalRate = findViewById(R.id.txtTotalRate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the request here fetches the bill again each time the screen returns to the
        // foreground, not just on first creation.
        getBillPreRequest();
    }

    @Override
    public void onBackPressed() {
        // Back starts the home intent in a new task instead of finishing, leaving this activity in
        // place.
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
    }

    @Override
    public void navigateToHomeView() {
        Intent i = new Intent(getApplication(), HomeView.class);
        startActivity(i);
    }

    @Override
    public void showLoading() {
        // The isShowing guard makes repeated calls harmless: a second showLoading does not show
        // the dialog twice, and hideLoading on a closed dialog does nothing.
        if (!progressDialog.isShowing()) {
            GUIHelper.showProgressDialog(progressDialog);
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            GUIHelper.hideProgressDialog(progressDialog);
        }
    }

    @Override
    public void showMessage(String message) {
        NotificationHelper.showCenterToast(getApplicationContext(), message);
    }

    /**
     * Shows the dialog before the call; an EasyMotoException from the presenter becomes a toast
     * with its message and the dialog is closed.
     */
    private void getBillPreRequest() {
        try {
            showLoading();
            presenter.getBillRequest();
        } catch (EasyMotoException ex) {
            showMessage(ex.getMessage());
            hideLoading();
        }
    }

    @Override
    public void showBillingInformation(ServiceResponse response) {
        txtInitialAddress.setText(response.getService().getInitial_location().getAddress());
        txtFinalAddress.setText(response.getService().getFinal_location().getAddress());
        // Distance and duration arrive as strings and go through Double.parseDouble, so a
        // non-numeric value throws NumberFormatException here. RegionHelper gets the source unit
        // (METER, SECOND) and the display unit (KILOMETER, MINUTE).
        txtDistance.setText(RegionHelper.getDistanceWithMeasure(Double.parseDouble(response.getService().getDistance_duration().getDistance()), RegionHelper.DistanceMeasureType.METER.getType(), RegionHelper.DistanceMeasureType.KILOMETER.getType()));
        txtDuration.setText(RegionHelper.getTimeWithMeasure(Double.parseDouble(response.getService().getDistance_duration().getDuration()), RegionHelper.TimeMeasureType.SECOND.getType(), RegionHelper.TimeMeasureType.MINUTE.getType()));
        // The total is displayed exactly as returned, with no formatting applied here.
        txtTotalRate.setText(response.getBill().getTotal());
    }
}
