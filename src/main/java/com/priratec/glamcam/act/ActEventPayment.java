/*
 * Sells event point bundles: the screen asks the server for the event's products, lists them, and
 * starts a store purchase when a row is tapped. onEventResponse fills both the visible rows and a
 * product-id map and creates the PaymentManager. onItemClick starts the store purchase, and
 * onPurchased looks the product up in that map, keeps the token in mPaymentData and reports the
 * purchase to the server. The outcome comes back through onEventPaymentResponse, where result -2
 * is consumed at once, or as a local broadcast handled by mReceiver, where result 1 is logged,
 * consumed and announced with the new point total.
 */
package com.priratec.glamcam.act;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.PaymentData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.payment.PaymentManager;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 결제
 *
 */
public class ActEventPayment extends ActBase implements PaymentManager.OnPaymentListener, AdapterView.OnItemClickListener {
    /**
     * Event id from the launching intent's EXTRA.DATA, 0 when the extra or intent is absent; it is
     * sent with the product list request.
     */
    private int mPpiId;
    /**
     * Built from both server lists; onPurchased resolves the store's product id through it, so it
     * must be filled before any purchase completes.
     */
    private Map<String, PaymentData> mPaymentInfoMap;
    /**
     * Product of the latest completed store purchase together with its token, which the receiver
     * later uses to log and consume.
     */
    private PaymentData mPaymentData;
    /**
     * This and mPaymentAdapter stay null until a product list answer with result 1; item clicks
     * and activity results use them.
     */
    private PaymentManager mPaymentManager;
    private PaymentAdapter mPaymentAdapter;

    /**
     * View holder stored as the row's tag, so recycled rows skip the findViewById lookups.
     */
    public class ItemWrapper {
        TextView name, bonus, price, percent;
    }

    public class PaymentAdapter extends BaseAdapter {
        private Context mContext;
        private List<PaymentData> mData;

        public PaymentAdapter(Context context, ArrayList data) {
            mContext = context;
            mData = data;
        }

        @Override
        public final PaymentData getItem(int position) {
            return mData.get(position);
        }

        @Override
        public final int getCount() {
            // A null list counts as empty, so the list shows no rows.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            ItemWrapper wrapper;

            if (view == null) {
                view = View.inflate(mContext, R.layout.list_item_event_payment, null);
                wrapper = new ItemWrapper();
                wrapper.name = (TextView) view.findViewById(R.id.tv1);
                wrapper.price = (TextView) view.findViewById(R.id.tv3);
                wrapper.bonus = (TextView) view.findViewById(R.id.tv2);
                wrapper.percent = (TextView) view.findViewById(R.id.tv4);
                view.setTag(wrapper);
            } else {
                wrapper = (ItemWrapper) view.getTag();
            }

            PaymentData pd = getItem(position);
            // Example: point 1000, bonus 200, amount 9900 and percent 20 show the total 1200, the
            // breakdown (1000+200), ￦9900 and 20% UP, with digits formatted by Utils.formatNumber.
            wrapper.name.setText(Utils.formatNumber(pd.point + pd.bonus));
            wrapper.bonus.setText("(" + Utils.formatNumber(pd.point) + "+" + Utils.formatNumber(pd.bonus) + ")");
            wrapper.price.setText("￦" + Utils.formatNumber(pd.amount));
            wrapper.percent.setText(pd.percent + "% UP");

            return view;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_event_payment);
        setTitle(R.string.event_store);

        if (getIntent() != null) {
            mPpiId = getIntent().getIntExtra("EXTRA.DATA", 0);
        }

        boolean isPlayStore = BuildVars.BILLING == 3;
        ((TextView) findViewById(R.id.tv_message)).setText(isPlayStore ? R.string.notice_payment : R.string.notice_payment_onestore);

        // Paired with unregisterReceiver in onDestroy; this receiver handles the server's purchase
        // result message.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("msg.point_purchase_result"));

        ApiManager api = ApiManager.getInstance();
        // The same billing value is sent as pid here and in onPurchased.
        int pid = BuildVars.BILLING;
        api.requestPurchaseList(pid, mPpiId, new ActivityResponseListener(this, 0));
    }

    @Override
    public final void onPurchased(String productId, final String token) {
        // mPaymentData is replaced on every purchase, and the token is stored on it for logging
        // and consuming later.
        mPaymentData = mPaymentInfoMap.get(productId);
        mPaymentData.token = token;

        // With ppiId 0 only the base point is sent, otherwise the bonus is added: point 1000 and
        // bonus 200 send 1000 for ppiId 0 and 1200 for any other ppiId.
        int point = (mPaymentData.ppiId == 0) ? mPaymentData.point : (mPaymentData.point + mPaymentData.bonus);

        ApiManager api = ApiManager.getInstance();

        int pid = BuildVars.BILLING;
        api.requestPurchase(pid, mPaymentData.productId, mPaymentData.amount, point, mPaymentData.ppiId, token, new EventPaymentResponseListener(this, productId, token));
    }

    @Override
    public final void onError(int error) {
        // Hides the progress shown in onItemClick before the store's error code is shown in the
        // dialog.
        Utils.hideProgress();
        PopupDialog dialog = new PopupDialog(this);
        dialog.setMessage(getString(R.string.error_payment, error));
        dialog.setPositiveButton(R.string.ok, null);
        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code RC_PAYMENT is routed to the payment manager. Other codes fall through to
            // the base activity.
            case PaymentManager.RC_PAYMENT:
                mPaymentManager.onActivityResult(requestCode, resultCode, data);
                return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

        // Null when the product list never loaded.
        if (mPaymentManager != null) {
            mPaymentManager.destroy();
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The progress is hidden on every delivery, even one with another action.
            Utils.hideProgress();
            if (intent == null || "msg.point_purchase_result".equals(intent.getAction()) == false) {
                return;
            }

            String msg = intent.getStringExtra("msg");

            // A message that fails to parse as JSON is ignored, so no dialog appears.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.getInt("result") == 1) {
                    // mPaymentData is null if no purchase completed in this activity; then only
                    // the dialog is shown.
                    if (mPaymentData != null) {
                        logPurchase(mPaymentData.token, mPaymentData.amount, mPaymentData.productId, (mPaymentData.point + mPaymentData.bonus) + " point");

                        // The token is consumed only after the server has reported result 1.
                        mPaymentManager.consume(mPaymentData.token);
                    }

                    PopupDialog dialog = new PopupDialog(ActEventPayment.this);
                    // The d_point value from the answer fills the update_point text, which is
                    // rendered as HTML.
                    dialog.setMessage(Html.fromHtml(getString(R.string.update_point, Utils.formatNumber(jsonObject.getInt("d_point")))));
                    dialog.setPositiveButton(R.string.ok, null);
                    dialog.show();
                } else {
                    ApiManager.getInstance().showErrorMessage(ActEventPayment.this, jsonObject);
                }
            } catch (JSONException e) {
            }
        }
    };

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come only from the list array, never from list2.
        final PaymentData pd = mPaymentAdapter.getItem(position);
        if (pd != null) {
            // The progress stays up until onError, the receiver or the -2 answer hides it.
            Utils.showProgress(this);
            mPaymentManager.purchase(pd.productId);
        }
    }

    public final void logPurchase(String transactionId, int price, String itemId, String itemName) {
        try {
            //상품 정보를 담은 번들
            Bundle item = new Bundle();
            item.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            item.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);

            //이벤트에 대한 파라미터 번들
            Bundle params = new Bundle();
            // The tax is a fixed 10 whatever the price, and the value is the product amount.
            params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "KRW");
            params.putDouble(FirebaseAnalytics.Param.TAX, 10);	// 선택사항

            //결제한 금액
            params.putDouble(FirebaseAnalytics.Param.VALUE, price);

            //상품정보 번들을 Parcalables 배열로 저장후 파라미터 저장
            params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{item});

            //애널리틱스 인스턴스에 이벤트 발행
            ((BaseApplication) getApplication()).getFirebaseAnalytics().logEvent("purchase", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The event's products: the list rows, and the lookup of every product by id. */
    public static void onEventResponse(ActEventPayment act, JSONObject jsonObject) {
        try {
            if (jsonObject.getInt("result") == 1) {
                // A new map on every answer; a list2 entry with the same product id replaces the
                // list entry.
                act.mPaymentInfoMap = new HashMap<>();

                ArrayList<PaymentData> data = new ArrayList<>();

                JSONArray list = jsonObject.getJSONArray("list");
                for (int i = 0, size = list.length(); i < size; i++) {
                    JSONObject jo = list.getJSONObject(i);
                    PaymentData pd = new PaymentData(jo);
                    act.mPaymentInfoMap.put(pd.productId, pd);
                    data.add(pd);
                }

                // list2 products go only into the map, so a purchase of one can be resolved but it
                // gets no row.
                list = jsonObject.getJSONArray("list2");
                for (int i = 0, size = list.length(); i < size; i++) {
                    JSONObject jo = list.getJSONObject(i);
                    PaymentData pd = new PaymentData(jo);
                    act.mPaymentInfoMap.put(pd.productId, pd);
                }

                // Created only here, after the products are known, so purchases cannot start
                // before the list loads.
                act.mPaymentManager = new PaymentManager(act, act);
                act.mPaymentAdapter = act.new PaymentAdapter(act, data);
                ListView listView = act.findViewById(R.id.list);
                listView.setOnItemClickListener(act);
                listView.setAdapter(act.mPaymentAdapter);

                // The header image is the first row's image path appended to IMAGE_URL_HOST.
                if (data.get(0) != null) {
                    ImageView iv = act.findViewById(R.id.iv);
                    Utils.loadImage(Define.IMAGE_URL_HOST + data.get(0).image, iv);
                }
            } else {
                ApiManager.getInstance().showErrorMessage(act, jsonObject);
            }
        } catch (Exception e) {
            // Any failure is only printed; steps already done before it stay in place.
            e.printStackTrace();
        }
    }

    /** The server's answer to a purchase; -2 (already credited) is logged and consumed at once. */
    public static void onEventPaymentResponse(ActEventPayment act, String productId, String token, JSONObject jsonObject) {
        try {
            // Only -2 is handled here; any other result is left alone by this method.
            if (jsonObject.getInt("result") == -2) {
                Utils.hideProgress();
                // mPaymentData was set by onPurchased before this request, and the logged name
                // counts point plus bonus even when only the point was sent.
                act.logPurchase(token, act.mPaymentData.amount, productId, (act.mPaymentData.point + act.mPaymentData.bonus) + " point");

                act.mPaymentManager.consume(token);
            }
        } catch (Exception e) {
        }
    }
}
