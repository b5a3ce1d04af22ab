package callback;

import com.priratec.glamcam.config.OnResultListener;
import com.priratec.glamcam.view.UserPopupDialog;

/** The answer of the block dialog opened from the user popup's options. */
public final class ReportOptionsCallback implements OnResultListener {
    public final UserPopupDialog dialog;

    public ReportOptionsCallback(UserPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(int code, boolean result) {
        // The handler takes the dialog, then the result, then the code, so the two arguments swap
        // places here.
        UserPopupDialog.handleBlockResult(dialog, result, code);
    }
}
