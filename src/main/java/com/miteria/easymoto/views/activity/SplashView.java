/*
 * Shows a full-screen splash layout, then opens MainView when a five-second countdown ends; the
 * timer created in onCreate is cancelled in onDestroy, so a splash closed early starts nothing.
 */
package com.miteria.easymoto.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.miteria.easymoto.R;

/**
 * Splash Loading View
 * <p/>
 * This view will be the first one when the user launches the application
 */

public class SplashView extends AppCompatActivity {
    private static final String TAG = SplashView.class.getSimpleName();
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Runs 5000 ms with a tick about every 1000 ms; each tick logs the milliseconds left,
        // starting near 5000 and falling by roughly 1000.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                Log.d(TAG, String.valueOf(l));
            }

            @Override
            public void onFinish() {
                Intent intent = null;
                try{
                    intent = new Intent(SplashView.this, MainView.class);
                }finally {
                    // The splash is not finished after starting MainView, so it stays beneath it
                    // in the task.
                    if (intent != null)
                        startActivity(intent);
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // A splash left before the countdown ends opens nothing.
        timer.cancel();
        super.onDestroy();
    }
}
