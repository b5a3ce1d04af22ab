/*
 * Click handler for two screens: kind 0 asks ActInputNumber to verify the entered code, and any
 * other kind acts as the agree button of ActTerms2. On that path it checks each required term's
 * checkbox and warns about the first one left unchecked. Only when none is missing does it start
 * ActJoin with the original extras and the state of the first optional term, then finish the terms
 * screen.
 */
package com.priratec.glamcam.act;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.priratec.glamcam.R;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.TermsData;
import com.priratec.glamcam.view.PopupDialog;

public final class TermsAgreeClickListener implements View.OnClickListener {
    /**
     * Selects the path: 0 verifies the code, and any other value handles the terms screen.
     */
    public final int id;
    public final ActBase owner;

    public TermsAgreeClickListener(ActBase owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        boolean checked = false;
        switch (this.id) {
            case 0:
                ActInputNumber.verifyCode((ActInputNumber) this.owner);
                return;
            default:
                ActTerms2 act = (ActTerms2) this.owner;
                // index of the first required term left unchecked, or -1 if there is none
                int missingIndex = -1;
                if (Define.terms != null) {
                    // Each row of R.id.layout must line up with Define.terms at the same index; a
                    // layout with more rows than terms makes get throw IndexOutOfBoundsException.
                    ViewGroup viewGroup = act.findViewById(R.id.layout);
                    int childCount = viewGroup.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        TermsData termsData = Define.terms.get(index);
                        // Here a term counts as required when termsData.required is 1, while the
                        // optional-term scan below reads each checkbox's Boolean tag instead.
                        if (termsData.required == 1 && !((CheckBox) viewGroup.getChildAt(index).findViewById(R.id.cb)).isChecked()) {
                            PopupDialog dialog = new PopupDialog(act);
                            dialog.setTitle(0, termsData.title);
                            dialog.setMessage(R.string.require_terms);
                            dialog.setPositiveButton(R.string.ok, null);
                            dialog.show();
                            missingIndex = index;
                            // Only the first missing term gets a popup. For example, with rows
                            // [required checked, required unchecked, required unchecked], the
                            // popup names row 1 and the loop stops.
                            break;
                        }
                    }
                } else {
                }
                // missingIndex stays -1 both when every required term is checked and when
                // Define.terms is null, so either case moves on to joining.
                if (missingIndex == -1) {
                    Intent intent = new Intent(act, ActJoin.class);
                    if (act.getIntent() != null) {
                        // Extras from the intent that opened this screen carry over to ActJoin.
                        intent.putExtras(act.getIntent());
                    }
                    // passes the state of the first optional term
                    if (Define.terms != null) {
                        ViewGroup viewGroup = act.findViewById(R.id.layout);
                        int childCount = viewGroup.getChildCount();
                        int index = 0;
                        while (true) {
                            if (index >= childCount) {
                                checked = false;
                                break;
                            }
                            CheckBox checkBox = viewGroup.getChildAt(index).findViewById(R.id.cb);
                            // A false tag marks an optional term, and the first such row decides
                            // EXTRA.DATA. For example, rows [required, optional checked, optional
                            // unchecked] send true. With no optional row, or with Define.terms
                            // null, false is sent.
                            if (!(Boolean) checkBox.getTag()) {
                                checked = checkBox.isChecked();
                                break;
                            }
                            index++;
                        }
                    }
                    intent.putExtra("EXTRA.DATA", checked);
                    act.startActivity(intent);
                    // Finishing takes the terms screen off the back stack, so Back from ActJoin
                    // does not return to it.
                    act.finish();
                    return;
                }
                return;
        }
    }
}
