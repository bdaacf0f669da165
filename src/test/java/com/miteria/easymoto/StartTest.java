package com.miteria.easymoto;

import android.content.Intent;

import com.miteria.easymoto.views.activity.MainView;
import com.miteria.easymoto.views.activity.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void splashOpensMainViewAfterFiveSeconds() {
        SplashView splash = Robolectric.setupActivity(SplashView.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainView.class.getName(), next.getComponent().getClassName());
    }
}
