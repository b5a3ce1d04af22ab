/*
 * When a multi-file upload finishes, passes the resulting URL array and the tag fixed at
 * construction to TalkPopupDialog.sendTalk for the captured dialog.
 */
package com.priratec.glamcam.view;

import com.priratec.glamcam.util.MultipartManager;

public final class MultipleUploadListener implements MultipartManager.OnMultipleUploadListener {
    public final TalkPopupDialog talkPopup;
    public final String tag;

    public MultipleUploadListener(TalkPopupDialog talkPopup, String tag) {
        this.talkPopup = talkPopup;
        this.tag = tag;
    }

    @Override
    public final void onMultipleUpload(String[] urls) {
        TalkPopupDialog.sendTalk(talkPopup, tag, urls);
    }
}
