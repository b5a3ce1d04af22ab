/*
 * Turns on system bar appearance flag 8, leaving flags outside mask 8 unchanged.
 */
package com.priratec.glamcam.act;

import android.view.WindowInsetsController;

public final class LightStatusBarHelper {
    public static void setLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(8, 8);
    }
}
