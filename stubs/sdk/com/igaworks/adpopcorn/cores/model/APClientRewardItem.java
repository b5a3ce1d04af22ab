// Stand-in for IGAWorks AdPopcorn (offerwall SDK, not served): a reward waiting for the user.
package com.igaworks.adpopcorn.cores.model;

public interface APClientRewardItem {
    String getCampaignKey();

    String getCampaignTitle();

    String getCV();

    String getItemKey();

    String getItemName();

    String getRTID();

    long getRewardQuantity();

    void didGiveRewardItem();
}
