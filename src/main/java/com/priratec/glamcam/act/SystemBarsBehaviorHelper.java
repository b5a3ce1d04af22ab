/*
 * Sets the system bars behavior of a WindowInsetsController to the platform constant 2.
 */
package com.priratec.glamcam.act;

import android.view.WindowInsetsController;

public final class SystemBarsBehaviorHelper {
    public static void setSystemBarsBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(2);
    }
}
