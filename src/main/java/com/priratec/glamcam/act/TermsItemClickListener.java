/*
 * Click handler for three screens, chosen by kind. Kind 0 opens a term's content in ActWebView
 * from ActInfo. Kind 1 closes a popup on ActJoin and starts image selection. Any other kind
 * toggles one term checkbox on ActTerms2 and recolors the agree button. The payload type must
 * match the kind.
 */
package com.priratec.glamcam.act;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.priratec.glamcam.R;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.TermsData;
import com.priratec.glamcam.fileselector.ImageSelector;
import com.priratec.glamcam.view.PopupDialog;

public final class TermsItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ActBase owner;
    public final Object payload;

    public TermsItemClickListener(ActBase owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ActInfo act = (ActInfo) owner;
                TermsData termsData = (TermsData) payload;
                Intent intent = new Intent(act, ActWebView.class);
                intent.putExtra("webViewTitle", termsData.title);
                // The term's content is appended directly to the image host, so content must be a
                // path relative to that host.
                intent.putExtra("webViewUrl", Define.IMAGE_URL_HOST + termsData.content);
                act.startActivity(intent);
                return;
            case 1:
                ActJoin joinActivity = (ActJoin) owner;
                PopupDialog dialog = (PopupDialog) payload;
                dialog.dismiss();
                ImageSelector.getInstance().selectImage(joinActivity, joinActivity);
                return;
            default:
                ActTerms2 termsActivity = (ActTerms2) owner;
                CheckBox checkBox = (CheckBox) payload;
                checkBox.setChecked(!checkBox.isChecked());
                ViewGroup viewGroup = termsActivity.findViewById(R.id.layout);
                // a required term (tag true) that is still unchecked disables the button
                for (int childCount = viewGroup.getChildCount() - 1; childCount >= 0; childCount--) {
                    // Rows are scanned from last to first, and the scan stops at the first
                    // required row still unchecked. For example, rows [required checked, optional
                    // unchecked] give state 1, and any unchecked required row gives 0.
                    CheckBox checkBox2 = viewGroup.getChildAt(childCount).findViewById(R.id.cb);
                    if ((Boolean) checkBox2.getTag() && !checkBox2.isChecked()) {
                        termsActivity.setButtonColor(0);
                        return;
                    }
                }
                termsActivity.setButtonColor(1);
                return;
        }
    }
}
