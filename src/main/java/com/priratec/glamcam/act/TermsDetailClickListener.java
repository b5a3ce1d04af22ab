/*
 * Click handler for two screens, chosen by action. Action 0 closes the join popup and opens
 * ImageSelector on an ActJoin; any other action opens ActWebView for a TermsData item.
 */
package com.priratec.glamcam.act;

import android.content.Intent;
import android.view.View;

import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.TermsData;
import com.priratec.glamcam.fileselector.ImageSelector;
import com.priratec.glamcam.view.PopupDialog;

public final class TermsDetailClickListener implements View.OnClickListener {
    public final int action;
    public final ActBase activity;
    public final Object payload;

    public TermsDetailClickListener(ActBase activity, Object payload, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        // activity and payload must match the action: ActJoin with PopupDialog for 0, ActTerms2
        // with TermsData otherwise.
        switch (action) {
            case 0:
                ActJoin act = (ActJoin) activity;
                PopupDialog d = (PopupDialog) payload;
                d.dismiss();
                ImageSelector.getInstance().selectImage(act, act);
                break;
            default:
                ActTerms2 ctx = (ActTerms2) activity;
                TermsData terms = (TermsData) payload;
                Intent intent = new Intent(ctx, ActWebView.class);
                intent.putExtra("webViewTitle", terms.title);
                // terms.content is appended directly to Define.IMAGE_URL_HOST, with no separator
                // added.
                intent.putExtra("webViewUrl", Define.IMAGE_URL_HOST + terms.content);
                ctx.startActivity(intent);
                break;
        }
    }
}
