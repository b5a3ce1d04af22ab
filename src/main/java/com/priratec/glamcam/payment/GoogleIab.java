/*
 * Connects to Google Play Billing on construction and reports each completed in-app purchase to
 * the PaymentManager listener with its first product id and token. Once setup succeeds, purchases
 * already owned are queried and passed through onPurchasesUpdated, so ones not yet consumed are
 * reported again. purchase looks up the product's details and launches the billing flow, whose
 * outcome arrives in onPurchasesUpdated; consume is left to the caller once the server has
 * credited the purchase. A dropped service connection is reopened until destroy runs.
 */
package com.priratec.glamcam.payment;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

/**
 * In-app purchase through Google Play Billing. Each bought product goes to the listener with its
 * purchase token, also ones left unconsumed from before; the app consumes it once the server has
 * credited it.
 */
public class GoogleIab implements IPayment, PurchasesUpdatedListener {

    /**
     * The activity that hosts the billing flow launched by purchase.
     */
    private final Activity mActivity;
    private final PaymentManager.OnPaymentListener mPaymentListener;
    private final BillingClient mBillingClient;
    /**
     * Set by destroy so onBillingServiceDisconnected no longer reconnects.
     */
    private boolean mIsEndConnection;

    public GoogleIab(Activity activity, PaymentManager.OnPaymentListener callback) {
        mActivity = activity;
        mPaymentListener = callback;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        startConnection();
    }

    private void startConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            (queryResult, purchases) -> onPurchasesUpdated(queryResult, purchases));
                } else {
                    // A failed setup is reported as ERROR_LIB_LINKAGE_FAILURE and is not retried
                    // here.
                    mPaymentListener.onError(PaymentManager.ERROR_LIB_LINKAGE_FAILURE);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (!mIsEndConnection) {
                    startConnection();
                }
            }
        });
    }

    @Override
    public final void purchase(String productId) {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build()))
                .build();
        mBillingClient.queryProductDetailsAsync(params, (result, details) -> {
            // An empty details list means no product was found for the id; both cases report
            // ERROR_BILLING.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                mPaymentListener.onError(PaymentManager.ERROR_BILLING);
                return;
            }
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(details.get(0)).build()))
                    .build();
            BillingResult launch = mBillingClient.launchBillingFlow(mActivity, flowParams);
            if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                // Only a refused launch is reported here; the user's choice arrives later in
                // onPurchasesUpdated.
                mPaymentListener.onError(PaymentManager.ERROR_BILLING);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases are skipped, so they are reported only when a later update or
                // query shows them PURCHASED.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    mPaymentListener.onPurchased(purchase.getProducts().get(0), purchase.getPurchaseToken());
                }
            }
        } else {
            // Any other result, including a cancelled flow or an OK result with a null list,
            // reports ERROR_BILLING.
            mPaymentListener.onError(PaymentManager.ERROR_BILLING);
        }
    }

    @Override
    public final void consume(String purchaseToken) {
        // The consume result is ignored; a token left unconsumed comes back through the purchase
        // query on the next connection.
        mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), (result, token) -> { });
    }

    /**
     * Nothing to do: the billing library delivers results through onPurchasesUpdated, not through
     * the activity result.
     */
    @Override
    public final void onActivityResult() {
    }

    @Override
    public final void destroy() {
        mIsEndConnection = true;
        mBillingClient.endConnection();
    }
}
