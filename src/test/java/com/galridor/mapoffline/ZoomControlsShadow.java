/*
 * Shadows ZoomButtonsController so that enabling or disabling either zoom button does nothing;
 * every other method keeps the behaviour inherited from ShadowZoomButtonsController.
 */
package com.galridor.mapoffline;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Robolectric's own shadow skips the zoom buttons' construction, so osmdroid's calls that
 * enable them would meet no buttons. Here they do nothing, as hidden buttons would.
 */
@Implements(ZoomButtonsController.class)
public class ZoomControlsShadow extends ShadowZoomButtonsController {

    /**
     * The flag is ignored and no state is kept.
     */
    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
