/*
 * Static one-call wrappers: set an EditorInfo's initial surrounding text starting at offset 0,
 * make the window decor fit system windows, and turn on system bar appearance flag 16.
 */
package com.priratec.glamcam.act;

import android.view.Window;
import android.view.WindowInsetsController;
import android.view.inputmethod.EditorInfo;

public final class WindowCompatHelper {
    public static void setInitialSurroundingSubText(EditorInfo editorInfo, CharSequence subText) {
        editorInfo.setInitialSurroundingSubText(subText, 0);
    }

    public static void enableDecorFitsSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(true);
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(16, 16);
    }
}
