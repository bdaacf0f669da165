/*
 * Part of the stand-in device (the Robolectric host), named in robolectric.properties: Robolectric
 * skips ZoomButtonsController's constructor, so osmdroid's MapView throws when it hides its zoom
 * buttons; these three do nothing here.
 */
package com.miteria.stubs.host;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsController {

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }

    @Implementation
    protected void setVisible(boolean visible) {
    }
}
