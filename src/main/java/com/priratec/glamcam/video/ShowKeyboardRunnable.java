/*
 * Runs as a deferred step that focuses the message input and asks the fragment's input method
 * manager to show the soft keyboard for it.
 */
package com.priratec.glamcam.video;

import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;


public final class ShowKeyboardRunnable implements Runnable {

    public final AppCompatEditText editText;
    public final VideoChattingBaseFragment fragment;

    public ShowKeyboardRunnable(MessageEditText messageEditText, VideoChattingBaseFragment videoChattingBaseFragment) {
        this.editText = messageEditText;
        this.fragment = videoChattingBaseFragment;
    }

    @Override
    public final void run() {
        AppCompatEditText et = this.editText;
        // Focus comes first because showSoftInput acts on the view that currently has input focus.
        et.requestFocus();
        InputMethodManager inputMethodManager = fragment.inputMethodManager();
        // A flag of 0 requests no special show behavior.
        inputMethodManager.showSoftInput(et, 0);
    }
}
