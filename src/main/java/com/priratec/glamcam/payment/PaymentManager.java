/*
 * Picks one IPayment backend from BuildVars.BILLING, 3 for GoogleIab and 4 for OneStoreIab, and
 * forwards every call to it. With any other value mPayment stays null, every method does nothing,
 * and no listener callback ever fires.
 */
package com.priratec.glamcam.payment;

import android.app.Activity;
import android.content.Intent;

import com.priratec.glamcam.config.BuildVars;

public class PaymentManager {

    /**
     * These are negative, which keeps them apart from the positive 10 and 11 that OneStoreIab also
     * passes to onError.
     */
    public static final int ERROR_LIB_LINKAGE_FAILURE = -1;
    public static final int ERROR_BILLING = -2;
    public static final int ERROR_SERVER_CONECTION_FAILURE = -3;
    public static final int RC_PAYMENT = 987;

    private IPayment mPayment;

    public PaymentManager(Activity activity, OnPaymentListener callback){
        if(BuildVars.BILLING == 3){
            mPayment = new GoogleIab(activity, callback);
        } else if(BuildVars.BILLING == 4){
            mPayment = new OneStoreIab(activity, callback);
        }
    }

    public final void purchase(String productId) {
        if (mPayment != null) {
            mPayment.purchase(productId);
        }
    }

    public final void consume(String purchaseToken) {
        if (mPayment != null) {
            mPayment.consume(purchaseToken);
        }
    }

    public final void destroy() {
        if (mPayment != null) {
            mPayment.destroy();
        }
    }

    /**
     * The request code, result code and data are not forwarded; the backend gets a no-argument
     * call.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPayment != null) {
            mPayment.onActivityResult();
        }
    }

    public interface OnPaymentListener {
        void onPurchased(String productId, String purchaseToken);
        void onError(int errorType);
    }
}
