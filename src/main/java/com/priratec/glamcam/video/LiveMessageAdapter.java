/*
 * Shows a live chat's messages, which are appended through addMessage. Messages whose sender key
 * equals myUserKey use the "me" layout (view type 0), and all other messages use the user layout
 * (type 1). When translation is needed, binding a message that lacks a translation sends a
 * translate request tagged with the message's position. The response returns through
 * TranslateResponseListener to handleTranslateResult, which stores the translated text on the
 * message and rebinds that row. translatePositionList stops one position from being requested
 * twice while its request is outstanding.
 */
package com.priratec.glamcam.video;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.priratec.glamcam.R;
import com.priratec.glamcam.databinding.ItemLiveChattingMessageMeBinding;
import com.priratec.glamcam.databinding.ItemLiveChattingMessageUserBinding;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.data.LiveMessageData;
import com.priratec.glamcam.network.data.TranslateResultData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import kotlin.text.StringsKt;

final class LiveMessageAdapter extends RecyclerView.Adapter {

    private final int myUserKey;
    private final String myLang;
    private final String userLang;
    /**
     * Positions remain valid as request tags because addMessage only appends, and nothing in this
     * class removes or reorders messages.
     */
    private final List<LiveMessageData> itemList;
    // Positions whose translation has been requested but not yet received
    private final List<Integer> translatePositionList;
    /**
     * Fixed at construction. It is false when userLang is null, blank or equal to myLang, and
     * while it is false no translation request is ever sent.
     */
    private final boolean translationNeeded;

    /**
     * Only a result of 1 is applied. For any other result, or if parsing throws, the position
     * stays in translatePositionList, so binding that row again sends no new request.
     */
    public static void handleTranslateResult(LiveMessageAdapter adapter, JSONObject jsonObject) {
        try {
            TranslateResultData translateResultData = new Gson().fromJson(jsonObject.toString(), TranslateResultData.class);
            if (translateResultData.getResult() == 1) {
                // The tag carries the item position the translation was requested for
                int position = Integer.parseInt(translateResultData.getTag());
                // Integer.valueOf makes this the remove(Object) overload, which drops the stored
                // position value; remove(int) would remove by index instead.
                adapter.translatePositionList.remove(Integer.valueOf(position));
                adapter.itemList.get(position).setTranslation(translateResultData.getTranslatedText());
                // Rebinding the row shows the translation, and because the translation is now set,
                // no new request follows.
                adapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        LiveMessageData itemData = itemList.get(position);
        // onCreateViewHolder creates holders by view type, so exactly one of these branches
        // matches.
        if (viewHolder instanceof MessageMeViewHolder) {
            ((MessageMeViewHolder) viewHolder).bind(itemData);
        } else if (viewHolder instanceof MessageUserViewHolder) {
            ((MessageUserViewHolder) viewHolder).bind(itemData);
        }

        if (this.translationNeeded) {
            String message = itemData.getTranslation();
            // A null translation, an empty one, or one made only of whitespace all count as
            // missing.
            if (message == null || StringsKt.isBlank(message)) {
                boolean notPending;
                if (translatePositionList.isEmpty()) {
                    notPending = true;
                } else {
                    Iterator<Integer> it = translatePositionList.iterator();
                    notPending = true;
                    while (it.hasNext()) {
                        // The stored Integer is unboxed here, so the comparison is by value.
                        if (it.next() == position) {
                            notPending = false;
                            break;
                        }
                    }
                }

                if (notPending) {
                    this.translatePositionList.add(position);
                    final String myLang;
                    // The source language is the sender's: myLang for the user's own messages and
                    // userLang for the other user's.
                    if (myUserKey == itemData.getUser().getUserKey()) {
                        myLang = this.myLang;
                    } else {
                        myLang = this.userLang;
                    }
                    // The target is myLang unless it equals the source, in which case it is
                    // userLang. A message from the other user therefore goes from userLang to
                    // myLang, and one of the user's own goes from myLang to userLang.
                    String lang = this.myLang;
                    if (Objects.equals(myLang, lang)) {
                        lang = this.userLang;
                    }
                    ApiManager manager = ApiManager.getInstance();
                    String msg = itemData.getMessage();
                    // The position travels as the request tag and is parsed back in
                    // handleTranslateResult.
                    String positionStr = String.valueOf(position);
                    ApiManager.requestTranslate(myLang, lang, msg, positionStr, new TranslateResponseListener(this));
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemViewHolder viewHolder;

        // View type 0 comes from getItemViewType for the current user's own messages.
        if (i == 0) {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            ItemLiveChattingMessageMeBinding binding = (ItemLiveChattingMessageMeBinding) DataBindingUtil.bind(
                null,
                from.inflate(R.layout.item_live_chatting_message_me, viewGroup, false),
                R.layout.item_live_chatting_message_me
            );
            viewHolder = new MessageMeViewHolder(binding);
        } else {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            ItemLiveChattingMessageUserBinding binding = (ItemLiveChattingMessageUserBinding) DataBindingUtil.bind(
                null,
                from.inflate(R.layout.item_live_chatting_message_user, viewGroup, false),
                R.layout.item_live_chatting_message_user
            );
            viewHolder = new MessageUserViewHolder(binding);
        }

        return viewHolder;
    }

    public LiveMessageAdapter(int myUserKey, String myLang, String userLang) {
        this.myUserKey = myUserKey;
        this.myLang = myLang;
        this.userLang = userLang;
        this.itemList = new ArrayList();
        this.translatePositionList = new ArrayList();
        // Objects.equals also copes with a null myLang.
        this.translationNeeded = !(userLang == null || StringsKt.isBlank(userLang) ||
            Objects.equals(myLang, userLang));
    }

    public final void addMessage(LiveMessageData data) {
        this.itemList.add(data);
        // Only the new last position is notified; for example, a list of 3 grows to 4 and position
        // 3 is reported as inserted.
        notifyItemInserted(this.itemList.size() - 1);
    }

    @Override
    public final int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType;
        // The layout is chosen by sender key: 0 when the message's user key equals myUserKey, and
        // 1 otherwise.
        if (this.itemList.get(position).getUser().getUserKey() == this.myUserKey) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        return viewType;
    }
}
