// Stand-in for IGAWorks AdPopcorn (offerwall SDK, not served): the client reward callback.
package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.model.APClientRewardItem;

public interface IAPClientRewardCallbackListener {
    void onDidGiveRewardItemResult(boolean isSuccess, String message, int httpStatusCode, String rtId);

    void onGetRewardInfo(boolean isSuccess, String message, APClientRewardItem[] rewardItems);
}
