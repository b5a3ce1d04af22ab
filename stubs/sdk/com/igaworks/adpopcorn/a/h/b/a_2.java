// Stand-in for IGAWorks AdPopcorn (offerwall SDK, not served): its reward item, under the SDK's obfuscated name.
package com.igaworks.adpopcorn.a.h.b;

import android.content.Context;

import com.igaworks.adpopcorn.cores.model.APClientRewardItem;

public class a_2 implements APClientRewardItem {
    private final String campaignKey, campaignTitle, itemName, rtid, cv;
    private final long quantity;

    public a_2(Context context, String campaignKey, String campaignTitle, String itemName, String rtid, String cv, long quantity) {
        this.campaignKey = campaignKey;
        this.campaignTitle = campaignTitle;
        this.itemName = itemName;
        this.rtid = rtid;
        this.cv = cv;
        this.quantity = quantity;
    }

    public String getCampaignKey() {
        return campaignKey;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public String getCV() {
        return cv;
    }

    public String getItemKey() {
        return campaignKey + ":" + rtid;
    }

    public String getItemName() {
        return itemName;
    }

    public String getRTID() {
        return rtid;
    }

    public long getRewardQuantity() {
        return quantity;
    }

    public void didGiveRewardItem() {
    }
}
