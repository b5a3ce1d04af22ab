/*
 * Reports the Back key to an optional callback before the input method sees the event, then passes
 * the event on unchanged.
 */
package com.priratec.glamcam.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MessageEditText extends AppCompatEditText {

    /**
     * A null value means there is no callback, and Back then passes through with no extra action.
     */
    private Function0<Unit> backPressCallback;

    public MessageEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        // Only the key-up of Back triggers the callback, so a single press calls it once.
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            Function0<Unit> backPressCallback = this.backPressCallback;
            if (backPressCallback != null) {
                backPressCallback.invoke();
            }
        }

        // The callback never consumes the event; the return value always comes from the
        // superclass.
        return super.dispatchKeyEventPreIme(keyEvent);
    }

    public final Function0<Unit> getBackPressCallback() {
        return this.backPressCallback;
    }

    public final void setBackPressCallback(Function0<Unit> backPressCallback) {
        this.backPressCallback = backPressCallback;
    }
}
