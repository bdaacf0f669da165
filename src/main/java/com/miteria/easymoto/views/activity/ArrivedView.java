/*
 * Activity that shows the motorized person and motorbike of a service once the presenter supplies
 * it, and lets the presenter move the user on to the bill or home screen. It creates an
 * ArrivedViewPresenter with the application context, binds itself, and forwards onPause and
 * onResume so the presenter follows the screen's lifecycle. The presenter drives the screen
 * through the IArrivedView callbacks; showLoading and hideLoading do nothing here. Back sends the
 * user to the device home screen instead of closing the activity.
 */
package com.miteria.easymoto.views.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.miteria.api_services.models.Service;
import com.miteria.easymoto.R;
import com.miteria.easymoto.helpers.NotificationHelper;
import com.miteria.easymoto.presenters.ArrivedViewPresenter;
import com.miteria.easymoto.presenters.interfaces.IArrivedViewPresenter;
import com.miteria.easymoto.views.interfaces.IArrivedView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.apache.commons.lang3.text.WordUtils;

public class ArrivedView extends AppCompatActivity implements IArrivedView {

    private final static String TAG = ArrivedView.class.getName();
    /**
     * Labels filled by showMotorizedInformation; they are looked up only after presenter.onCreate
     * has returned.
     */
    private TextView motorbikeMark, motorbikePlate, motorizedName, motorizedPhone;
    private CircleImageView motorizedAvatar;
    private IArrivedViewPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrived);
        presenter = new ArrivedViewPresenter(getApplicationContext());
        // The labels below are looked up after binding, so callbacks that write to them are only
        // usable once onCreate has finished, for instance from onResume.
        presenter.onCreate(this);
        motorbikeMark = findViewById(R.id.lblMotorbikeMark);
        motorbikePlate = findViewById(R.id.lblMotorbikePlate);
        motorizedName = findViewById(R.id.lblMotorizedName);
        motorizedPhone = findViewById(R.id.lblMotorizedPhone);
        motorizedAvatar = findViewById(R.id.motorizedAvatar);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onBackPressed() {
        // Launches the home intent in a new task instead of calling super, so the activity is not
        // finished and back never returns to the previous screen.
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        NotificationHelper.showCenterToast(getApplicationContext(), message);
    }

    @Override
    public void showMotorizedInformation(Service service) {
        // Name and mark are capitalized word by word with WordUtils (for example "yamaha fz"
        // becomes "Yamaha Fz") and the plate is upper-cased. Each getter chain needs the motorized
        // and motorbike objects to be present.
        motorizedName.setText(WordUtils.capitalize(service.getMotorized().getName()));
        motorizedPhone.setText(service.getMotorized().getPhone());
        motorbikePlate.setText(service.getMotorized().getMotorbike().getPlate().toUpperCase());
        motorbikeMark.setText(WordUtils.capitalize(service.getMotorized().getMotorbike().getMark()));
        // The avatar is read as a local file path; when it is null or the file does not exist, the
        // image view keeps whatever it already shows.
        if (service.getMotorized().getAvatar() != null) {
            File f = new File(service.getMotorized().getAvatar());
            if (f.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                motorizedAvatar.setImageBitmap(myBitmap);
            }
        }
    }

    @Override
    public void navigateToBillView() {
        Intent i = new Intent(this, BillView.class);
        startActivity(i);
    }

    @Override
    public void navigateToHomeView() {
        Intent i = new Intent(this, HomeView.class);
        startActivity(i);
    }
}
