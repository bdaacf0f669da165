/*
 * Runs the customer screen for asking for a motorcycle ride on an OpenStreetMap map, following the
 * service through searching, rider assigned and ended. onAttach builds the presenter, onCreate
 * builds the shared progress dialog and registers this view with the presenter, and onCreateView
 * wires the widgets and the map helper; onResume then shows loading and hands control to
 * presenter.onResume. User actions pass through the *PreRequest methods, which show loading and
 * forward to the presenter, turning an EasyMotoException into a toast and hiding loading. The
 * overridden IServiceView methods redraw markers, labels and panels. Starting a ride goes through
 * CorrectAddressDialog, whose answer comes back in onActivityResult.
 */
package com.miteria.easymoto.views.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteria.api_services.constants.ServiceStateType;
import com.miteria.api_services.models.Customer;
import com.miteria.api_services.models.Motorized;
import com.miteria.api_services.models.Service;
import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.easymoto.R;
import com.miteria.easymoto.constants.Constants;
import com.miteria.easymoto.constants.MapParams;
import com.miteria.easymoto.exceptions.EasyMotoException;
import com.miteria.easymoto.helpers.GUIHelper;
import com.miteria.easymoto.helpers.NotificationHelper;
import com.miteria.easymoto.helpers.OSMMapHelper;
import com.miteria.easymoto.helpers.ValidatorHelper;
import com.miteria.easymoto.presenters.ServiceViewPresenter;
import com.miteria.easymoto.presenters.interfaces.IServiceViewPresenter;
import com.miteria.easymoto.views.activity.ArrivedView;
import com.miteria.easymoto.views.activity.BillView;
import com.miteria.easymoto.views.activity.LoginView;
import com.miteria.easymoto.views.dialog.CorrectAddressDialog;
import com.miteria.easymoto.views.interfaces.IServiceView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class ServiceView extends Fragment implements OSMMapHelper.IOSMMapHelper, IServiceView {

    /**
     * Used as the fragment-manager tag when CorrectAddressDialog is shown.
     */
    private static final String TAG = ServiceView.class.getName();
    /**
     * Built in onCreate and shared with OSMMapHelper, so the map helper and this fragment show and
     * hide the same dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Assigned in onAttach, which runs before onCreate, so presenter.onCreate(this) in onCreate
     * never sees a null field.
     */
    private IServiceViewPresenter presenter;
    private OSMMapHelper mapHelper;
    private EditText txtCurrentAddress;
    private CoordinatorLayout motorizedAssignedFrame;
    private CircleImageView motorizedAvatar;
    private Button btnStartService;
    private Button btnCancelService;
    private FloatingActionButton btnToMyCurrentLocation;
    private ImageView imgSearchingMotorized;
    /**
     * Request code handed to CorrectAddressDialog through setTargetFragment; onActivityResult acts
     * only when it gets this code back.
     */
    private final int CORRECT_ADDRESS_DIALOG_CODE = 1;

    private TextView lblMotorbikeMark;
    private TextView lblMotorbikePlate;
    private TextView lblMotorizedName;
    private TextView lblMotorizedPhone;

    public ServiceView() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new ServiceViewPresenter(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before onCreateView passes it to OSMMapHelper and before onResume calls
        // showLoading.
        mProgressDialog = GUIHelper.progressDialog(getActivity(), getString(R.string.load_title), getString(R.string.load_message), R.drawable.ic_launcher);
        presenter.onCreate(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_services, container, false);

        // Initializing components
        txtCurrentAddress = (EditText) v.findViewById(R.id.txtCurrentAddress);
        motorizedAssignedFrame = (CoordinatorLayout) v.findViewById(R.id.layoutMotorizedAssignedInfo);
        // The rider labels and avatar are looked up inside the assigned-rider frame, not the whole
        // layout.
        lblMotorbikeMark = (TextView) motorizedAssignedFrame.findViewById(R.id.lblMotorbikeMark);
        lblMotorbikePlate = (TextView) motorizedAssignedFrame.findViewById(R.id.lblMotorbikePlate);
        lblMotorizedName = (TextView) motorizedAssignedFrame.findViewById(R.id.lblMotorizedName);
        lblMotorizedPhone = (TextView) motorizedAssignedFrame.findViewById(R.id.lblMotorizedPhone);
        motorizedAvatar = (CircleImageView) motorizedAssignedFrame.findViewById(R.id.motorizedAvatar);
        btnCancelService = (Button) v.findViewById(R.id.btnCancelService);
        btnStartService = (Button) v.findViewById(R.id.btnStartService);
        btnToMyCurrentLocation = (FloatingActionButton) v.findViewById(R.id.btnToMyCurrentLocation);
        imgSearchingMotorized = (ImageView) v.findViewById(R.id.imgSearchingMotorized);
        // The helper is given this fragment as its IOSMMapHelper, so a tap on the map comes back
        // through clickOnMap.
        mapHelper = new OSMMapHelper(ServiceView.this, (MapView) v.findViewById(R.id.map), mProgressDialog);

        // Setting the listeners
        btnStartService.setOnClickListener((View view) -> takeMeServicePreRequest());

        btnCancelService.setOnClickListener((View view) -> cancelServicePreRequest());

        // Passes null where clickOnMap passes the tapped point; the presenter gets the same
        // request either way.
        btnToMyCurrentLocation.setOnClickListener((View view) -> customerCurrentLocationPreRequest(null));

        getActivity().setTitle(getResources().getString(R.string.lbl_services));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading is shown before the presenter resumes; in this class it is hidden only by
        // hideLoading, including on every caught error.
        showLoading();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void resetMap(Location location, String currentAddress) {
        // Old markers are cleared first so only the new current location remains drawn.
        mapHelper.deleteAllMarkers();
        mapHelper.showMyCurrentLocation(location);
        txtCurrentAddress.setText(currentAddress);
    }

    @Override
    public void clickOnMap(GeoPoint p) {
        customerCurrentLocationPreRequest(p);
    }

    @Override
    public void showLoading() {
        // The isShowing check keeps repeated calls from showing the same dialog twice; hideLoading
        // mirrors it.
        if (!mProgressDialog.isShowing()) {
            GUIHelper.showProgressDialog(mProgressDialog);
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog.isShowing()) {
            GUIHelper.hideProgressDialog(mProgressDialog);
        }
    }

    @Override
    public void showMessage(String message) {
        NotificationHelper.showCenterToast(getContext(), message);
    }

    @Override
    public void navigateToLoginView() {
        Intent i = new Intent(getActivity(), LoginView.class);
        startActivity(i);
    }

    @Override
    public void navigateToArrivedView() {
        Intent i = new Intent(getActivity(), ArrivedView.class);
        startActivity(i);
    }

    @Override
    public void navigateToBillView() {
        Intent i = new Intent(getActivity(), BillView.class);
        startActivity(i);
    }

    @Override
    public void showMotorizedAvailableList(List<Motorized> motorizedsList, Location myCurrentLocation) {
        try {
            mapHelper.deleteAllMarkers();
            // The customer pin goes in first, then one motorcycle marker per rider; an empty list
            // leaves only the pin. If a rider lacks a location, the exception ends the loop and
            // the markers already added stay.
            mapHelper.addMarker(new GeoPoint(myCurrentLocation.getLatitude(), myCurrentLocation.getLongitude()), getResources().getDrawable(R.drawable.ic_pin_icon));
            if (motorizedsList.size() > 0) {
                for (Motorized m : motorizedsList) {
                    mapHelper.addMarker(new GeoPoint(m.getLocation().getLatitude(), m.getLocation().getLongitude()), getResources().getDrawable(R.drawable.ic_motorcycle));
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void showMotorizedAssignedInformation(Motorized motorized, Location customerLocation) {
        try {
            mapHelper.deleteAllMarkers();
            mapHelper.addMarker(new GeoPoint(customerLocation.getLatitude(), customerLocation.getLongitude()), getResources().getDrawable(R.drawable.ic_pin_icon));
            mapHelper.addMarker(new GeoPoint(motorized.getLocation().getLatitude(), motorized.getLocation().getLongitude()), getResources().getDrawable(R.drawable.ic_motorcycle));
            // WordUtils.capitalize upper-cases the first letter of each word, so "juan perez"
            // shows as "Juan Perez".
            lblMotorizedName.setText(WordUtils.capitalize(motorized.getName()));
            lblMotorizedPhone.setText(motorized.getPhone());
            lblMotorbikeMark.setText(WordUtils.capitalize(motorized.getMotorbike().getMark()));
            lblMotorbikePlate.setText(motorized.getMotorbike().getPlate().toUpperCase());
            // The avatar is a local file path; it is decoded only if the path is non-empty and the
            // file exists. The tag "true" tells motorizedAssignedInformationPreRequest not to ask
            // for it again.
            if (!motorized.getAvatar().equals("")) {
                File f = new File(motorized.getAvatar());
                if (f.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    motorizedAvatar.setImageBitmap(myBitmap);
                    motorizedAvatar.setTag("true");
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void refreshView(Service service) {
        // A null service is swapped for one in ServiceStateType.CANCELED's state, so it runs
        // through the same switch as a real one. A state with no case leaves the screen as it is.
        if (service == null) {
            service = new Service();
            service.setState(ServiceStateType.CANCELED.getState());
        }
        switch (service.getState()) {
            // Searching state: the rider panel is hidden and the searching image covers the map.
            case 1:
                hideMotorizedInformation();
                showSearchingImage();
                GUIHelper.actionButtonsConfiguration(btnStartService, btnCancelService, service.getState());
                break;
            // Rider-assigned state: the searching image gives way to the rider panel.
            case 2:
                hideSearchingImage();
                showMotorizedInformation();
                GUIHelper.actionButtonsConfiguration(btnStartService, btnCancelService, service.getState());
                break;
            // Both overlays are hidden, bringing back the address field and the location button.
            case 5:
                hideSearchingImage();
                hideMotorizedInformation();
                // The next rider's avatar is asked for again.
                motorizedAvatar.setTag("false");
                GUIHelper.actionButtonsConfiguration(btnStartService, btnCancelService, service.getState());
                break;
        }
    }

    @Override
    public void motorizedAvailableListPreRequest() {
        try { presenter.onMotorizedAvailableListRequest(); }
        catch (EasyMotoException ex) { showMessage(ex.getMessage()); hideLoading(); }
    }

    @Override
    public void takeMeServiceDone() {
        // Detaches the helper's map listener and zooms the map out to the large default zoom.
        mapHelper.removeListener();
        mapHelper.getMap().getController().zoomTo(MapParams.DEFAULT_OSM_MAP_LARGE_ZOOM);
    }

    @Override
    public void motorizedAssignedInformationPreRequest() {
        try {
            // The avatar view must already carry a tag, from the layout or from the two places
            // here that set it; "false" means no avatar is loaded, so the presenter is asked to
            // include it.
            boolean getAvatar = motorizedAvatar.getTag().toString().equals("false");
            presenter.onMotorizedAssignedInformationRequest(getAvatar);
        } catch (EasyMotoException ex) { showMessage(ex.getMessage()); hideLoading(); }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored.
        switch (requestCode) {
            case CORRECT_ADDRESS_DIALOG_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        showLoading();
                        // The text sent is what the address field holds once the dialog is
                        // accepted.
                        presenter.onTakeMeServiceRequest(txtCurrentAddress.getText().toString());
                    } catch (EasyMotoException ex) { showMessage(ex.getMessage()); hideLoading(); }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // On cancel the address field is made focusable again so the user can correct
                    // it, and loading is hidden.
                    try { txtCurrentAddress.setFocusable(true); hideLoading(); }
                    catch (EasyMotoException ex) { showMessage(ex.getMessage()); hideLoading(); }
                }
                break;
        }
    }

    /**
     * Refuses to start when the customer has no location or the address field is empty; otherwise
     * it shows CorrectAddressDialog with the address as its message. The broad catch also covers
     * failures from CustomerDAO.
     */
    private void takeMeServicePreRequest() {
        try {
            Customer currentCustomer = CustomerDAO.getCurrentCustomer();
            if ((currentCustomer.getLocation() == null) || ValidatorHelper.isEmptyField(txtCurrentAddress.getText().toString())) {
                showMessage(getString(R.string.msg_empty_values));
            } else {
                Bundle b = new Bundle();
                b.putString(Constants.CORRECT_ADDRESS_DIALOG_MESSAGE_BUNDLE, txtCurrentAddress.getText().toString());
                CorrectAddressDialog dialog = new CorrectAddressDialog();
                // Setting the target fragment with the request code is what routes the dialog's
                // result to onActivityResult here.
                dialog.setTargetFragment(this, CORRECT_ADDRESS_DIALOG_CODE);
                dialog.setArguments(b);
                dialog.show(getFragmentManager(), TAG);
            }
        } catch (Exception e) { showMessage(e.getMessage()); hideLoading(); }
    }

    /**
     * Unlike the other pre-request methods this one is public; loading is shown before the
     * presenter call, and an EasyMotoException hides it again.
     */
    public void cancelServicePreRequest() {
        showLoading();
        try { presenter.onCancelServiceRequest(); }
        catch (EasyMotoException e) { showMessage(e.getMessage()); hideLoading(); }
    }

    /**
     * Shared by the location button (null) and map taps (the tapped point).
     */
    private void customerCurrentLocationPreRequest(GeoPoint location) {
        showLoading();
        try { presenter.onCustomerCurrentLocationRequest(location); }
        catch (EasyMotoException e) { showMessage(e.getMessage()); hideLoading(); }
    }

    private void showSearchingImage() {
        // GONE frees the space of the address field and the location button; bringToFront raises
        // the searching image over the map.
        if (txtCurrentAddress.isShown()) { txtCurrentAddress.setVisibility(View.GONE); }
        if (btnToMyCurrentLocation.isShown()) { btnToMyCurrentLocation.setVisibility(View.GONE); }
        if (!imgSearchingMotorized.isShown()) { imgSearchingMotorized.setVisibility(View.VISIBLE); }
        imgSearchingMotorized.bringToFront();
        // invalidate asks the root view to redraw after the visibility and z-order changes.
        getView().invalidate();
    }

    private void hideSearchingImage() {
        if (!txtCurrentAddress.isShown()) { txtCurrentAddress.setVisibility(View.VISIBLE); }
        if (!btnToMyCurrentLocation.isShown()) { btnToMyCurrentLocation.setVisibility(View.VISIBLE); }
        // INVISIBLE keeps the image's layout space, unlike the GONE used when showing it.
        if (imgSearchingMotorized.isShown()) { imgSearchingMotorized.setVisibility(View.INVISIBLE); }
        getView().invalidate();
    }

    private void showMotorizedInformation() {
        // The address field is made INVISIBLE, keeping its space, while the location button is
        // removed with GONE.
        if (txtCurrentAddress.isShown()) { txtCurrentAddress.setVisibility(View.INVISIBLE); }
        if (btnToMyCurrentLocation.isShown()) { btnToMyCurrentLocation.setVisibility(View.GONE); }
        if (!motorizedAssignedFrame.isShown()) { motorizedAssignedFrame.setVisibility(View.VISIBLE); }
        motorizedAssignedFrame.bringToFront();
        getView().invalidate();
    }

    private void hideMotorizedInformation() {
        // Undoes showMotorizedInformation; the frame is hidden with INVISIBLE, so it still takes
        // up layout space.
        if (!txtCurrentAddress.isShown()) { txtCurrentAddress.setVisibility(View.VISIBLE); }
        if (!btnToMyCurrentLocation.isShown()) { btnToMyCurrentLocation.setVisibility(View.VISIBLE); }
        if (motorizedAssignedFrame.isShown()) { motorizedAssignedFrame.setVisibility(View.INVISIBLE); }
        getView().invalidate();
    }
}
