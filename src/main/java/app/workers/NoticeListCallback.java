/*
 * One class dispatches several unrelated callbacks. For JSON responses, actionType picks the
 * handler: type 3 goes to number verification, type 4 to the notice screen, and any other type
 * joins notice titles into a single scrolling line on a talk content view. The other interface
 * methods each assume a fixed target type. As a critical section it hands every active transport
 * context from a ComponentHolder to its sink, and as a success listener it may call h(0L) on a
 * messaging task.
 */
package app.workers;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.l0_2;
import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActImageViewer;
import com.priratec.glamcam.act.ActInputNumber;
import com.priratec.glamcam.act.ActNotice;
import com.priratec.glamcam.config.OnResultListener;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.tcontent.TalkTContent;
import com.priratec.glamcam.video.VideoChattingFragment;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeListCallback implements SynchronizationGuard.CriticalSection, OnSuccessListener, OnResultListener, JsonAsync.JsonAsyncListener, androidx.activity.result.ActivityResultCallback<ActivityResult> {
    public final int actionType;
    public final Object target;

    @Override
    public final void onResult(int requestCode, boolean confirmed) {
        // The request code is ignored; only the confirmed flag reaches the viewer.
        ActImageViewer.onBlockFriendResult((ActImageViewer) this.target, confirmed);
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        VideoChattingFragment fragment = (VideoChattingFragment) this.target;
        // The activity result itself is not inspected, so any return from the launched activity
        // sends the same command string.
        fragment.sendCommand("command::user comback from store");
    }

    @Override
    public final void onResponse(JSONObject response, int statusCode) {
        switch (this.actionType) {
            case 3: {
                ActInputNumber.handleVerifyResult((ActInputNumber) this.target, response, statusCode);
                return;
            }
            case 4: {
                ((ActNotice) this.target).onNoticeListLoaded(response, statusCode);
                return;
            }
            default: {
                TalkTContent tcontent = (TalkTContent) this.target;
                Objects.toString(response);
                String style = "";
                // Anything other than HTTP 200 leaves the view untouched.
                if (statusCode != 200) {
                    return;
                }
                try {
                    // getInt throws JSONException when result is missing, and the catch below only
                    // logs it.
                    if (response.getInt("result") != 1) {
                        return;
                    }
                    JSONArray list = response.getJSONArray("list");
                    if (list == null) {
                        return;
                    }
                    int count = list.length();
                    if (count <= 0) {
                        return;
                    }
                    // Join all notice titles into one scrolling line
                    for (int index = 0; index < count; index++) {
                        JSONObject item = list.getJSONObject(index);
                        if (index > 0) {
                            // Titles after the first are preceded by eight spaces, so titles A and
                            // B become "A        B".
                            style = style + "        ";
                        }
                        style = style + item.getString("sn_title");
                    }
                    // An empty string here means every title was empty, and the layout's
                    // visibility is left as it was.
                    if (TextUtils.isEmpty(style)) return;
                    View innerLayout = tcontent.findViewById(R.id.layout_inner);
                    TextView tv = innerLayout.findViewById(R.id.tv);
                    tv.setText(style);
                    // setSelected(true) is what lets a TextView run marquee scrolling when its
                    // layout enables it. The inner layout is made visible only after the text is
                    // set.
                    tv.setSelected(true);
                    innerLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    @Override
    public final Object execute() {
        ComponentHolder holder = (ComponentHolder) this.target;
        // Every active context is handed to the sink with type 1.
        for (TransportContext context : holder.store.loadActiveContexts()) {
            holder.sink.schedule(context, 1);
        }
        return null;
    }

    @Override
    public final void onSuccess(Object result) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.target;
        l0_2 task = (l0_2) result;
        // Nothing happens unless messaging.g() is true and task.h.a() is non-null; both checks run
        // before taking the lock.
        if (!messaging.g()) {
            return;
        }
        boolean token = task.h.a() != null;
        if (!token) {
            return;
        }
        boolean acked;
        // Field g is read under the task's monitor, and h(0L) is called only when it was false.
        synchronized (task) {
            acked = task.g;
        }
        if (!acked) {
            task.h(0L);
        }
    }

    public NoticeListCallback(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }
}
