/*
 * Clears system bar appearance flag 8 by writing 0 under mask 8, leaving other flags untouched.
 */
package com.priratec.glamcam.act;

import android.view.WindowInsetsController;

public final class StatusBarHelper {
    public static void clearLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 8);
    }
}
