/*
 * Runs the store screen: it loads a product list from the server, lets the user buy point packs
 * through the payment manager, and opens two reward offerwalls. A purchase goes from a list tap to
 * onItemClick, then the billing flow reports back through onPurchased, which sends the token and
 * point total to the server. The server's result arrives as a local broadcast, which updates the
 * user's points and cash, logs the purchase and consumes the token. mPaymentData links onPurchased
 * to that later broadcast. The product list must load before any purchase, since applyPaymentList
 * creates both the payment manager and the product map.
 */
package com.priratec.glamcam.act;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.data.PaymentData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.payment.PaymentManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;
import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.nextapps.naswall.NASWall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActPayment extends ActConnectivity implements View.OnClickListener, AdapterView.OnItemClickListener, PaymentManager.OnPaymentListener {
    /**
     * User record held by the application; its point and cash values are overwritten from result
     * broadcasts and shown in mPointText.
     */
    private UserData mMyUserData;
    /**
     * Every product from both server lists, keyed by product id, so onPurchased can find the pack
     * for a returned id, including list2 products that never appear in the list.
     */
    private Map<String, PaymentData> mPaymentInfoMap;
    /**
     * Reward items from the last successful reward-info callback, keyed by RTID, used to look up
     * quantity and campaign key when a reward is granted.
     */
    private Map<String, APClientRewardItem> mAPClientRewardPointMap;
    /**
     * Product of the latest purchase, with its token filled in by onPurchased; read later by the
     * receiver and by retryPendingPurchase to log and consume it.
     */
    private PaymentData mPaymentData;
    private PaymentManager mPaymentManager;
    private TextView mPointText;
    private PaymentAdapter mPaymentAdapter;

    /**
     * Repeats the onCreate setup once connectivity returns: views are bound again and the product
     * list is requested again.
     */
    @Override
    public final void onNetworkRestored() {
        setupViews();

        ApiManager.getInstance().requestPurchaseList(BuildVars.BILLING, 0, new ListResponseListener(this, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment);
        setTitle(R.string.store);

        mMyUserData = ((BaseApplication) getApplication()).getMyUserData();

        // Purchase and reward results both arrive as local broadcasts; this registration is paired
        // with the unregister in onDestroy.
        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction("msg.point_purchase_result");
        filter.addAction("msg.point_reward_result");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        // onGetRewardInfo stores pending reward items and acknowledges each one, and
        // onDidGiveRewardItemResult then forwards each confirmed item to the server.
        AdpopcornExtension.setClientRewardCallbackListener(this, new IAPClientRewardCallbackListener() {
            @Override
            public void onDidGiveRewardItemResult(boolean isSuccess, final String message, final int httpStatusCode, final String rtId) {
                if (isSuccess) {
                    // The lookup depends on the map filled by onGetRewardInfo, and the quantity is
                    // cast to int before it is sent.
                    final APClientRewardItem item = mAPClientRewardPointMap.get(rtId);
                    final int rewardQuantity = (int) item.getRewardQuantity();

                    // The receiver hides this progress when any result broadcast arrives.
                    Utils.showProgress(ActPayment.this);
                    ApiManager.getInstance().requestAdReward(rtId, rewardQuantity, item.getCampaignKey());
                }
            }

            @Override
            public void onGetRewardInfo(boolean isSuccess, String message, APClientRewardItem[] rewardItems) {
                if (isSuccess){
                    // A new map is built on each callback, so items from earlier callbacks are
                    // dropped.
                    mAPClientRewardPointMap = new HashMap<String, APClientRewardItem>();

                    for (APClientRewardItem item : rewardItems){
                        item.getCampaignKey();
                        item.getCampaignTitle();
                        item.getCV();
                        item.getItemKey();
                        item.getItemName();
                        item.getRTID();
                        item.getRewardQuantity();

                        // Each item is stored before didGiveRewardItem is called, so the later
                        // result callback can find it by RTID.
                        mAPClientRewardPointMap.put(item.getRTID(), item);
                        item.didGiveRewardItem();
                    }
                }
            }
        });

        setupViews();
        ApiManager.getInstance().requestPurchaseList(BuildVars.BILLING, 0, new ListResponseListener(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code RC_PAYMENT go to the payment manager. Every other result
        // goes to the superclass.
        if (requestCode == PaymentManager.RC_PAYMENT) {
            mPaymentManager.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The payment manager only exists once the product list has been loaded
        if (mPaymentManager != null) {
            mPaymentManager.destroy();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Called from onCreate and again on network restore; it sets the offerwall user id, the notice
     * text, the point total and the two offerwall click listeners.
     */
    public final void setupViews() {
        try {
            // A failure to set the user id is logged and ignored, so the rest of the view setup
            // still runs.
            Adpopcorn.setUserId(this, String.valueOf(mMyUserData.userKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A BILLING value of 3 selects notice_payment; any other value selects
        // notice_payment_onestore.
        final boolean isPackage = (BuildVars.BILLING == 3);
        ((TextView) findViewById(R.id.tv_message)).setText(isPackage ? R.string.notice_payment : R.string.notice_payment_onestore);

        mPointText = findViewById(R.id.tv_point);
        mPointText.setText(Utils.formatNumber(mMyUserData.point));

        // layout1 and layout2 each open one of the two offerwalls in onClick.
        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout1: {
                // When GET_ACCOUNTS is granted, the wall opens straight away with the user key.
                // Otherwise the permission helper runs and opens the wall once it succeeds.
                if (e7.k_2.a("android.permission.GET_ACCOUNTS")) {
                    NASWall.open(this, String.valueOf(mMyUserData.userKey));
                    break;
                }
                f7.a_2 perm = new f7.a_2();
                perm.c = new String[]{"android.permission.GET_ACCOUNTS"};
                perm.b = new e7.b_2() {
                    @Override
                    public void a() {
                        // On this path the wall is initialised with the debug flag before it
                        // opens; the branch above opens it without that call.
                        NASWall.init(ActPayment.this, BuildVars.IS_DEBUG);
                        NASWall.open(ActPayment.this, String.valueOf(mMyUserData.userKey));
                    }

                    @Override
                    public void b() {
                    }
                };
                perm.a();
            }
            break;

            case R.id.layout2: {
                Adpopcorn.openOfferWall(this);
            }
            break;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter bound in applyPaymentList; a null entry is skipped and
        // nothing is bought.
        final PaymentData data = ((PaymentAdapter) parent.getAdapter()).getItem(position);
        if (data != null) {
            // Progress stays visible until onError or a result broadcast hides it.
            Utils.showProgress(this);
            mPaymentManager.purchase(data.productId);
        }
    }

    @Override
    public final void onPurchased(String productId, String purchaseToken) {
        // The lookup uses the full map, so list2 products resolve here as well.
        final PaymentData data = mPaymentInfoMap.get(productId);
        mPaymentData = data;
        mPaymentData.token = purchaseToken;

        // Bonus points are added only when ppiId is non-zero: with point 1000, bonus 200 and ppiId
        // 5 the server is sent 1200; with ppiId 0 it is sent 1000.
        int point = mPaymentData.point;
        if (mPaymentData.ppiId != 0) {
            point += mPaymentData.bonus;
        }

        ApiManager.getInstance().requestPurchase(BuildVars.BILLING, mPaymentData.productId, mPaymentData.amount, point, mPaymentData.ppiId, purchaseToken, new PayloadResponseListener(this, purchaseToken, productId, 0));
    }

    /**
     * Billing failures reported by the payment manager land here; progress is cleared and the
     * response code is shown in a dialog with one OK button.
     */
    @Override
    public final void onError(int responseCode) {
        Utils.hideProgress();

        final PopupDialog dialog = new PopupDialog(this);
        dialog.setMessage(getString(R.string.error_payment, responseCode));
        dialog.setPositiveButton(R.string.ok, null);
        dialog.show();
    }

    /**
     * Only result 1 counts as success; any other result shows the server error. Products in list
     * are both shown and mapped, while products in list2 are only mapped, so they can be bought
     * through onPurchased but never appear on screen. A JSON error is logged, and the screen keeps
     * whatever state was built before it.
     */
    public static void applyPaymentList(final ActPayment act, final JSONObject res) {
        try {
            if (res.getInt("result") == 1) {
                act.mPaymentInfoMap = new HashMap<>();
                final ArrayList<PaymentData> arrPaymentData = new ArrayList<>();
                JSONArray array = res.getJSONArray("list");
                final int count = array.length();

                for (int i = 0; i < count; i++) {
                    JSONObject obj = array.getJSONObject(i);

                    PaymentData data = new PaymentData(obj);
                    act.mPaymentInfoMap.put(data.productId, data);
                    arrPaymentData.add(data);
                }

                JSONArray array2 = res.getJSONArray("list2");

                final int count2 = array2.length();
                for (int i = 0; i < count2; i++) {
                    JSONObject obj = array2.getJSONObject(i);

                    PaymentData data = new PaymentData(obj);
                    // A list2 product whose id matches a list product replaces it in the map.
                    act.mPaymentInfoMap.put(data.productId, data);
                }

                // An existing manager is destroyed before it is replaced, because the list can
                // load again after network restore.
                if (act.mPaymentManager != null) act.mPaymentManager.destroy();
                act.mPaymentManager = new PaymentManager(act, act);
                act.mPaymentAdapter = act.new PaymentAdapter(act, arrPaymentData);
                ListView listView = act.findViewById(R.id.list);
                listView.setOnItemClickListener(act);
                listView.setAdapter(act.mPaymentAdapter);
            } else {
                ApiManager.getInstance().showErrorMessage(act, res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only result -2 is handled: progress is hidden, the stored product is logged and the token
     * consumed. Any other result does nothing here. This reads mPaymentData, so onPurchased must
     * have run first.
     */
    public static void retryPendingPurchase(final ActPayment act, final String purchaseToken, final String purchaseId, final JSONObject res) {
        try {
            if (res.getInt("result") == -2) {
                Utils.hideProgress();

                {
                    // The analytics item name is the base point count with a suffix, so 1000
                    // becomes "1000 point", with no bonus added.
                    String point = act.mPaymentData.point + " point";
                    act.logPurchase(purchaseToken, act.mPaymentData.amount, purchaseId, point);
                }

                act.mPaymentManager.consume(purchaseToken);
            }
        } catch (Exception e) {
            Utils.hideProgress();

            e.printStackTrace();
        }
    }

    /**
     * The header shows the total from the user record, while the dialog shows the passed amount
     * gained; the message string is parsed as HTML.
     */
    public static void showUpdatedPoint(final ActPayment act, final int point) {
        act.mPointText.setText(Utils.formatNumber(act.mMyUserData.point));

        final PopupDialog dialog = new PopupDialog(act);
        dialog.setMessage(Html.fromHtml(act.getString(R.string.update_point, Utils.formatNumber(point))));
        dialog.setPositiveButton(R.string.ok, null);
        dialog.show();
    }

    /**
     * Inflates a new row for each position rather than reusing convertView; each row shows the
     * point count and the price.
     */
    public class PaymentAdapter extends BaseAdapter {
        private Context mContext;
        private List<PaymentData> mData;

        public PaymentAdapter(Context context, ArrayList<PaymentData> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public PaymentData getItem(int position) {
            return mData.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return (mData == null) ? 0 : mData.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.list_item_payment, null);
            final PaymentData data = getItem(position);
            ((TextView) view.findViewById(R.id.tv_point)).setText(Utils.formatNumber(data.point));
            ((TextView) view.findViewById(R.id.tv)).setText(getString(R.string.get_amount, Utils.formatNumber(data.amount)));
            return view;
        }
    }

    /**
     * Handles both purchase and reward results. Progress is hidden for any broadcast, a result
     * other than 1 shows the server error, and malformed JSON is dropped without notice.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Utils.hideProgress();

            if (intent == null) {
                return;
            }

            final String action = intent.getAction();

            try {
                final JSONObject obj = new JSONObject(intent.getStringExtra("msg"));

                if (obj.getInt("result") == 1) {
                    if ("msg.point_purchase_result".equals(action)) {
                        // Points and cash come from the ruby and m fields and replace the stored
                        // values before the header is redrawn.
                        mMyUserData.point = obj.getInt("ruby");
                        mMyUserData.cash = obj.getInt("m");

                        showUpdatedPoint(ActPayment.this, obj.getInt("d_point"));

                        // Logging and consuming follow only a confirmed result here, and only when
                        // a purchase was recorded by onPurchased.
                        if (mPaymentData != null) {
                            String point = mPaymentData.point + " point";
                            logPurchase(mPaymentData.token, mPaymentData.amount, mPaymentData.productId, point);
                            mPaymentManager.consume(mPaymentData.token);
                        }
                    } else if ("msg.point_reward_result".equals(action)) {
                        mMyUserData.point = obj.getInt("ruby");
                        mMyUserData.cash = obj.getInt("m");

                        // Reward results take the gained amount from the reward field; no
                        // analytics event or consumption follows.
                        showUpdatedPoint(ActPayment.this, obj.getInt("reward"));
                    }
                } else {
                    ApiManager.getInstance().showErrorMessage(ActPayment.this, obj);
                }
            } catch (JSONException e) {
            }
        }
    };

    /**
     * Sends a purchase event with the token as transaction id and the amount as value in KRW, a
     * fixed tax of 10.0, and one item bundle holding the product id and point label; any failure
     * is only logged.
     */
    public final void logPurchase(final String purchaseToken, final int amount, final String productId, final String point) {
        try {
            Bundle contentData = new Bundle();
            contentData.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            contentData.putString(FirebaseAnalytics.Param.ITEM_NAME, point);

            Bundle purchaseData = new Bundle();
            purchaseData.putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchaseToken);
            purchaseData.putString(FirebaseAnalytics.Param.CURRENCY, "KRW");
            purchaseData.putDouble(FirebaseAnalytics.Param.TAX, 10.0);
            purchaseData.putDouble(FirebaseAnalytics.Param.VALUE, amount);
            purchaseData.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[] { contentData } );

            ((BaseApplication) getApplication()).getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.PURCHASE, purchaseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
