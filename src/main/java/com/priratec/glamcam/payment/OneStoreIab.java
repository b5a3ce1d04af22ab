/*
 * Runs in-app purchases through PurchaseClientImpl by working on its fields directly, and reports
 * outcomes to a PaymentManager.OnPaymentListener. The constructor builds the client and calls
 * startConnection. A 0 connection result runs queryPurchases, whose results go to
 * onPurchaseResult, while purchases pushed by the client go through mPurchaseUpdateListener to
 * onPurchasesUpdated. Both handlers branch on codes 0, 10 and 11 in the same way. Every purchase
 * reported to the listener is also cached in mPurchaseDataList, which consume searches by token.
 * destroy sets mIsEndConnection so the listener's a() stops reconnecting, then tears the client
 * down and leaves its state field a at 3.
 */
package com.priratec.glamcam.payment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.c_2;
import androidx.fragment.app.r0_2;

import com.lanrania.sdk.auth.GaaSignInClientImpl;
import com.lanrania.sdk.auth.b_2;
import com.lanrania.sdk.iap.ProxyActivity;
import com.lanrania.sdk.iap.PurchaseClientImpl;
import com.lanrania.sdk.iap.d_2;
import com.lanrania.sdk.iap.e_2;
import com.lanrania.sdk.iap.g_2;
import com.lanrania.sdk.iap.i_2;
import com.lanrania.sdk.iap.j_2;
import com.lanrania.sdk.iap.k_2;
import com.lanrania.sdk.iap.l_2;
import com.lanrania.sdk.iap.m_2;
import com.lanrania.sdk.iap.o_2;
import com.lanrania.sdk.iap.p_2;
import com.lanrania.sdk.iap.q_2;
import com.priratec.glamcam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import p2.h_2;

public class OneStoreIab implements IPayment {

    /**
     * Receives onPurchased once per reported purchase, and onError with 10, 11 or one of
     * PaymentManager's negative constants.
     */
    private PaymentManager.OnPaymentListener mPaymentListener;
    private Activity mActivity;
    /**
     * Declared as g_2, but every method casts it to PurchaseClientImpl to reach its fields, so any
     * other g_2 implementation would fail with ClassCastException.
     */
    private g_2 mPurchaseClient;
    /**
     * Set only by destroy; the listener's a() callback checks it before calling startConnection
     * again.
     */
    private boolean mIsEndConnection;
    /**
     * Purchases already passed to onPurchased, kept so consume can find the full purchase object
     * by token. Entries leave only through consume, and a purchase reported twice is stored twice.
     */
    private List<p_2> mPurchaseDataList = new ArrayList<>();
    /**
     * Given to the client's constructor; forwards each callback unchanged to onPurchasesUpdated.
     */
    private q_2 mPurchaseUpdateListener = (billingResult, purchaseDataList) -> onPurchasesUpdated(billingResult, purchaseDataList);


    public OneStoreIab(Activity activity, PaymentManager.OnPaymentListener callback) {
        mActivity = activity;
        mPaymentListener = callback;
        String licenseKey = mActivity.getString(R.string.onestore_license_key);
        if (mActivity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        mPurchaseClient = new PurchaseClientImpl(mActivity, licenseKey, mPurchaseUpdateListener);
        // Connecting starts inside the constructor, so listener callbacks such as onError can fire
        // before the caller holds this instance.
        startConnection();
    }

    @Override
    public final void onActivityResult() {
    }

    /**
     * Starts the buy flow for one in-app product, or hands a failure code to purchaseClientImpl.b.
     * The codes are 1007 when e() is false or an unexpected exception occurs, 1003 for a null
     * product ID, 1009 on timeout or cancellation, or the nonzero value read from the returned
     * Bundle. On success it starts ProxyActivity and returns without calling b, and the d_2.e(0)
     * result there is discarded.
     */
    @Override
    public final void purchase(String productId) {
        g_2 purchaseClient = mPurchaseClient;
        Activity activity = mActivity;
        String productId1 = productId;
        e_2 resultFuture;
        PurchaseClientImpl purchaseClientImpl = (PurchaseClientImpl) purchaseClient;
        if (!purchaseClientImpl.e()) {
            resultFuture = d_2.e(1007);
        } else {
            if (productId1 == null) {
                d6.a_2.t("PurchaseClientImpl", "Please fix the input params. product ID can't be null.");
                resultFuture = d_2.e(1003);
            } else {
                d6.a_2.s("PurchaseClientImpl", "Constructing buy intent for " + productId1 + ", item type: inapp");
                Bundle extraParams = new Bundle();
                extraParams.putString("inAppSdkLibraryVersion", purchaseClientImpl.i);
                extraParams.putBoolean("enableQuantity", true);
                String publicKey = null;
                if (!TextUtils.isEmpty(publicKey)) {
                    extraParams.putString("gameUserId", publicKey);
                    extraParams.putBoolean("promotionApplicable", false);
                }
                // 7 when purchaseClientImpl.c is true, otherwise 6; it goes into the k_2 task
                // together with the product ID and type "inapp".
                int requestId = purchaseClientImpl.c ? 7 : 6;
                Future<?> future = purchaseClientImpl.k.a(
                        new k_2(purchaseClientImpl, requestId, productId1, null, "inapp", publicKey, extraParams), 5000L, null);
                try {
                    // Blocks the calling thread for up to 5000 ms. If k.a returned null, get
                    // throws NullPointerException, which the generic catch reports as 1007.
                    Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                    int errorCode = d_2.b(buyIntentBundle, "PurchaseClientImpl");
                    // A nonzero value from d_2.b ends the flow: it goes to purchaseClientImpl.b,
                    // and the method returns before any activity starts.
                    if (errorCode != 0) {
                        d6.a_2.t("PurchaseClientImpl", "Unable to buy item, Error response code: " + errorCode);
                        purchaseClientImpl.b(d_2.e(errorCode));
                        return;
                    }
                    // From API 23, FLAG_IMMUTABLE is added so the receiving activity cannot alter
                    // the wrapped purchaseIntent. FLAG_UPDATE_CURRENT replaces the extras of a
                    // matching earlier PendingIntent with request code 0.
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, (Intent) buyIntentBundle.getParcelable("purchaseIntent"), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent intent = new Intent(activity, ProxyActivity.class);
                    // ProxyActivity receives both the client's result receiver m and the
                    // PendingIntent; the purchase outcome does not come back to this method.
                    intent.putExtra("result_receiver", purchaseClientImpl.m);
                    intent.putExtra("purchaseIntent", pendingIntent);
                    activity.startActivity(intent);
                    d_2.e(0);
                    return;
                } catch (TimeoutException | CancellationException e) {
                    d6.a_2.t("PurchaseClientImpl", "Time out while launching purchasing flow: ; for productId: " + productId1 + "; try to reconnect");
                    resultFuture = d_2.e(1009);
                } catch (Exception e) {
                    if (d6.a_2.l(5)) {
                        Log.w("PurchaseClientImpl", "Exception while launching purchasing flow: ; for productId: "
                                + productId1 + "; try to reconnect", e);
                    }
                    resultFuture = d_2.e(1007);
                }
            }
        }
        purchaseClientImpl.b(resultFuture);
    }

    /**
     * Consumes a purchase that an earlier callback reported, located by token. The match is
     * removed from the cache before the consume request, so it stays removed even if that request
     * fails. An unknown or null token matches nothing, and then the call does nothing. The outcome
     * goes to a new r0_2 instance, not to mPaymentListener.
     */
    @Override
    public final void consume(String purchaseToken) {
        p_2 purchaseData = null;
        // Reading max once is sound because the loop breaks right after its only removal. The
        // comparison calls equals on the stored token, so a null argument never matches.
        for (int i = 0, max = mPurchaseDataList.size(); i < max; i++) {
            if (mPurchaseDataList.get(i).b.optString("purchaseToken").equals(purchaseToken)) {
                purchaseData = mPurchaseDataList.remove(i);
                break;
            }
        }

        if (purchaseData != null) {
            com.lanrania.sdk.iap.a_2 consumeParams = new com.lanrania.sdk.iap.a_2();
            consumeParams.a = purchaseData;
            consumeParams.b = null;
            r0_2 consumeListener = new r0_2();
            PurchaseClientImpl purchaseClientImpl = (PurchaseClientImpl) mPurchaseClient;
            int responseCode;
            if (!purchaseClientImpl.e()) {
                responseCode = 1007;
            } else if (TextUtils.isEmpty(consumeParams.a.b.optString("purchaseToken")) && TextUtils.isEmpty(consumeParams.a.b.optString("purchaseId"))) {
                d6.a_2.t("PurchaseClientImpl", "Please fix the input params. purchaseData with purchaseToken can't be null.");
                responseCode = 1003;
            } else {
                // Uses a 30000 ms timeout, and the m_2 task gets the same consumeListener. A null
                // Future leads to purchaseClientImpl.c().
                Future<?> future = purchaseClientImpl.k.a(new l_2(purchaseClientImpl, consumeParams, consumeListener),
                        30000L,
                        new m_2(purchaseClientImpl, consumeListener));
                if (future == null) {
                    purchaseClientImpl.c();
                }
                return;
            }
            // This response code is built but passed to no listener.
            d_2.e(responseCode);
        }
    }

    /**
     * Releases the client's resources step by step. mIsEndConnection is set first so that a later
     * call to the listener's a() does not reconnect.
     */
    @Override
    public final void destroy() {
        mIsEndConnection = true;
        PurchaseClientImpl purchaseClientImpl = (PurchaseClientImpl) mPurchaseClient;
        try {
            com.lanrania.sdk.iap.b_2 receiverManager = purchaseClientImpl.e;
            com.lanrania.sdk.iap.b_2.a_2 receiver = receiverManager.b;
            // startConnection sets c after registering and this block clears it, so the receiver
            // is not unregistered twice, which would throw IllegalArgumentException.
            if (receiver.c) {
                receiverManager.a.unregisterReceiver(receiver);
                receiver.c = false;
            }
            PurchaseClientImpl.a_2 serviceConnection = purchaseClientImpl.g;
            if (serviceConnection != null) {
                // The connection's fields are changed while holding serviceConnection.a as the
                // lock.
                synchronized (serviceConnection.a) {
                    serviceConnection.c = null;
                    serviceConnection.b = true;
                }
            }
            // Unbinding needs both g and f to be set; f is cleared in any case.
            if (purchaseClientImpl.g != null && purchaseClientImpl.f != null) {
                d6.a_2.s("PurchaseClientImpl", "Unbinding from service.");
                purchaseClientImpl.b.unbindService(purchaseClientImpl.g);
                purchaseClientImpl.g = null;
            }
            purchaseClientImpl.f = null;
            p2.b_2 taskExecutor = purchaseClientImpl.k;
            ExecutorService executorService = taskExecutor.b;
            if (executorService != null) {
                // shutdownNow interrupts running tasks and drops queued ones, such as a pending
                // consume or query. Nulling b makes a second destroy skip this step.
                executorService.shutdownNow();
                taskExecutor.b = null;
            }
        } catch (Exception e) {
            d6.a_2.t("PurchaseClientImpl", "There was an exception while ending connection: " + e);
        } finally {
            // Runs even after an exception, so a later startConnection on this client takes the
            // closed-client path.
            purchaseClientImpl.a = 3;
        }
    }

    /**
     * Binds the client to the store's service and reports one result to listener.b. Calling it
     * while e() is true reports 0 at once, which runs queryPurchases again.
     */
    public final void startConnection() {
        g_2 purchaseClient = mPurchaseClient;
        // b branches on the result code. 0 runs queryPurchases. 10 starts a GaaSignInClientImpl
        // flow, then reports onError(10). 11 calls mPurchaseClient.a with a PaymentUtils, then
        // reports onError(11). Any other code, such as 1010 for a missing store package, reports
        // ERROR_LIB_LINKAGE_FAILURE. a() calls startConnection again unless destroy has run.
        o_2 listener = new o_2() {
            @Override
            public void b(e_2 billingResult) {
                boolean invalidSignId = billingResult.a == 10;
                boolean unsuppportedOneStore = billingResult.a == 11;

                if (billingResult.a == 0) {
                    queryPurchases();
                } else if (invalidSignId) {
                    GaaSignInClientImpl gaaSignInClientImpl = new GaaSignInClientImpl(mActivity);
                    gaaSignInClientImpl.m(new b_2(gaaSignInClientImpl, new r0_2(), mActivity));
                    mPaymentListener.onError(10);
                } else if (unsuppportedOneStore) {
                    mPurchaseClient.a(mActivity, new PaymentUtils());
                    mPaymentListener.onError(11);
                } else {
                    mPaymentListener.onError(PaymentManager.ERROR_LIB_LINKAGE_FAILURE);
                }
            }

            @Override
            public void a() {
                if (!mIsEndConnection) {
                    startConnection();
                }
            }
        };
        PurchaseClientImpl purchaseClientImpl = (PurchaseClientImpl) purchaseClient;
        String str = purchaseClientImpl.i;
        boolean publicKey1 = purchaseClientImpl.e();
        e_2 resultFuture;
        if (publicKey1) {
            d6.a_2.s("PurchaseClientImpl", "Service connection is valid. No need to re-initialize.");
            resultFuture = d_2.e(0);
        } else {
            int clientState = purchaseClientImpl.a;
            // State 1 is set just before binding below, so a second call during a bind reports 5
            // instead of binding twice.
            if (clientState == 1) {
                d6.a_2.t("PurchaseClientImpl", "Client is already in the process of connecting to purchasing service.");
                resultFuture = d_2.e(5);
            } else {
                // A closed client is reported, then the connection is still attempted
                if (clientState == 3) {
                    d6.a_2.t("PurchaseClientImpl", "Client was already closed and can't be reused. Please create another instance.");
                    resultFuture = d_2.e(1009);
                    // The listener gets a second result from the code below as well, for example
                    // 1009 here and then 1010 if the package check fails.
                    listener.b(resultFuture);
                }
                String storePackageName = purchaseClientImpl.j.a.a;
                Context context = purchaseClientImpl.b;
                // When h_2.b returns false for the store package name, nothing is registered or
                // bound, and 1010 is reported.
                if (!h_2.b(context, storePackageName)) {
                    resultFuture = d_2.e(1010);
                } else {
                    purchaseClientImpl.a = 1;
                    com.lanrania.sdk.iap.b_2 receiverManager = purchaseClientImpl.e;
                    com.lanrania.sdk.iap.b_2.a_2 receiver = receiverManager.b;
                    // The receiver is registered at most once while c stays set, even across
                    // reconnects.
                    if (!receiver.c) {
                        Context context2 = receiverManager.a;
                        IntentFilter intentFilter = new IntentFilter("com.lanrania.extern.iap.PURCHASES_UPDATED");
                        // From API 33, registerReceiver accepts an export flag; RECEIVER_EXPORTED
                        // lets broadcasts sent by another app, such as the store, reach this
                        // receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            context2.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                        } else {
                            context2.registerReceiver(receiver, intentFilter);
                        }
                        receiver.c = true;
                    }
                    d6.a_2.s("PurchaseClientImpl", "Starting in-app purchase client setup.");
                    // The same object is passed to bindService below and to unbindService in
                    // destroy, so it must exist before binding.
                    purchaseClientImpl.g = purchaseClientImpl.new a_2(listener);
                    try {
                        Intent intent = new Intent("com.lanrania.extern.iap.GlobalInAppService.ACTION");
                        intent.setPackage(storePackageName);
                        intent.putExtra("inAppSdkLibraryVersion", str);
                        // An explicit ComponentName is built from the resolved serviceInfo, and
                        // the version extra is put again on the copied intent.
                        ServiceInfo resolveInfo = h_2.c(context, intent).serviceInfo;
                        String packageName = resolveInfo.packageName;
                        String className = resolveInfo.name;
                        ComponentName componentName = new ComponentName(packageName, className);
                        Intent iapIntent = new Intent(intent);
                        iapIntent.setComponent(componentName);
                        iapIntent.putExtra("inAppSdkLibraryVersion", str);
                        // Flag 1 is Context.BIND_AUTO_CREATE. On success nothing is reported here;
                        // the listener was handed only to the a_2 object held in g.
                        if (context.bindService(iapIntent, purchaseClientImpl.g, 1)) {
                            d6.a_2.s("PurchaseClientImpl", "Service was bonded successfully.");
                            return;
                        }
                        // A refused bind resets the state to 0 so a later call can retry, and
                        // reports 3.
                        purchaseClientImpl.a = 0;
                        d6.a_2.t("PurchaseClientImpl", "Connection to Purchase service is blocked.");
                        listener.b(d_2.e(3));
                        return;
                    } catch (p2.g_2 serviceException) {
                        purchaseClientImpl.a = 0;
                        d6.a_2.t("PurchaseClientImpl", "Purchase service unavailable on device. : " + serviceException.a);
                        resultFuture = d_2.e(11);
                    } catch (SecurityException securityException) {
                        purchaseClientImpl.a = 0;
                        d6.a_2.t("PurchaseClientImpl", "Purchase service security exception");
                        resultFuture = d_2.e(9);
                    } catch (Exception exception) {
                        purchaseClientImpl.a = 0;
                        if (d6.a_2.l(6)) {
                            Log.e("PurchaseClientImpl", "Purchase service exception: ", exception);
                        }
                        resultFuture = d_2.e(2);
                    }
                }
            }
        }
        listener.b(resultFuture);
    }

    /**
     * Reached only from a 0 connection result. Results from the i_2 task or the j_2 task go to
     * onPurchaseResult. When e() is false or k.a returns null, onPurchaseResult gets a code with a
     * null list, which always ends in onError, even for code 0.
     */
    private void queryPurchases() {
        g_2 purchaseClient = mPurchaseClient;
        e_2 billingResult;
        PurchaseClientImpl purchaseClientImpl = (PurchaseClientImpl) purchaseClient;
        if (!purchaseClientImpl.e()) {
            billingResult = d_2.e(1007);
        } else if (TextUtils.isEmpty("inapp")) {
            d6.a_2.t("PurchaseClientImpl", "Please provide a valid Product type.");
            billingResult = d_2.e(1003);
        } else {
            // The query uses a 30000 ms timeout.
            Future<?> future = purchaseClientImpl.k.a(new i_2(purchaseClientImpl, (result, purchaseDataList) -> onPurchaseResult(result, purchaseDataList)),
                    30000L,
                    new j_2(purchaseClientImpl, (result, purchaseDataList) -> onPurchaseResult(result, purchaseDataList)));
            if (future != null) {
                return;
            } else {
                billingResult = purchaseClientImpl.c();
            }
        }
        onPurchaseResult(billingResult, null);
    }

    /**
     * Code 0 with a list caches every purchase, then calls onPurchased once for each with its
     * productId and purchaseToken. Code 0 with a null list falls through to ERROR_BILLING. Codes
     * 10 and 11 mirror the connection listener but with no-op callbacks, and every other code
     * reports ERROR_BILLING.
     */
    private void onPurchasesUpdated(e_2 billingResult, List<p_2> purchaseDataList) {
        boolean invalidSignId = billingResult.a == 10;
        boolean unsuppportedOneStore = billingResult.a == 11;

        if (billingResult.a == 0 && purchaseDataList != null) {
            // Caching comes before notifying, so a consume issued from inside onPurchased can find
            // its token.
            mPurchaseDataList.addAll(purchaseDataList);
            for (p_2 purchase : purchaseDataList) {
                mPaymentListener.onPurchased(purchase.b.optString("productId"), purchase.b.optString("purchaseToken"));
            }
        } else if (invalidSignId) {
            GaaSignInClientImpl gaaSignInClientImpl = new GaaSignInClientImpl(mActivity);
            gaaSignInClientImpl.m(new b_2(gaaSignInClientImpl, signInResult -> { }, mActivity));
            mPaymentListener.onError(10);
        } else if (unsuppportedOneStore) {
            mPurchaseClient.a(mActivity, () -> { });
            mPaymentListener.onError(11);
        } else {
            mPaymentListener.onError(PaymentManager.ERROR_BILLING);
        }
    }

    /**
     * Handles query results with the same branching as onPurchasesUpdated. Only the callback for
     * code 11 differs: a new c_2 instead of a no-op lambda. A purchase returned by several queries
     * is appended each time.
     */
    private void onPurchaseResult(e_2 billingResult, List<p_2> purchaseDataList) {
        boolean invalidSignId = billingResult.a == 10;
        boolean unsuppportedOneStore = billingResult.a == 11;

        if (billingResult.a == 0 && purchaseDataList != null) {
            mPurchaseDataList.addAll(purchaseDataList);
            for (p_2 purchase : purchaseDataList) {
                mPaymentListener.onPurchased(purchase.b.optString("productId"), purchase.b.optString("purchaseToken"));
            }
        } else if (invalidSignId) {
            GaaSignInClientImpl gaaSignInClientImpl = new GaaSignInClientImpl(mActivity);
            gaaSignInClientImpl.m(new b_2(gaaSignInClientImpl, signInResult -> { }, mActivity));
            mPaymentListener.onError(10);
        } else if (unsuppportedOneStore) {
            mPurchaseClient.a(mActivity, new c_2());
            mPaymentListener.onError(11);
        } else {
            mPaymentListener.onError(PaymentManager.ERROR_BILLING);
        }
    }
}
