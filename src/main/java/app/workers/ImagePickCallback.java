/*
 * One callback object serves several unrelated listener roles. Which interface method the caller
 * invokes decides how target and argument are cast; only then() also branches on actionType. As a
 * database mapper and as a critical section it answers whether a transport context has stored
 * events. As a task continuation it either retries a messaging request or drops a finished request
 * key. The remaining methods forward login, image-selection and upload results to screens, and
 * objects that don't match the role in use throw ClassCastException.
 */
package app.workers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.datatransport.runtime.TransportContext;
import store.CompletionCallback;
import store.EventDao;
import store.ExistsMapper;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.firebase.messaging.c0_2;
import com.google.firebase.messaging.n_2;
import com.priratec.glamcam.act.ActJoin;
import com.priratec.glamcam.act.ActLogin;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.fileselector.ImageData;
import com.priratec.glamcam.fileselector.ImageSelector;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.GAIDTask;
import com.priratec.glamcam.util.MultipartManager;
import com.priratec.glamcam.view.TalkPopupDialog;

public final class ImagePickCallback implements SynchronizationGuard.CriticalSection, EventDao.Mapper, OnCompleteListener, MultipartManager.OnUploadListener, Continuation, ImageSelector.OnImageSelectListener {
    public final Object target;
    public final int actionType;
    public final Object argument;

    public ImagePickCallback(Object target, int actionType, Object argument) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object db) {
        EventDao dao = (EventDao) this.target;
        TransportContext record = (TransportContext) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) db;
        // Looks up the context's row id first; an unknown context yields null, and the method
        // answers FALSE without touching the events table.
        Long contextId = EventDao.findId(database, record);
        if (contextId == null) {
            return Boolean.FALSE;
        }
        // LIMIT 1 stops at the first matching event, so the cursor holds at most one row, which
        // mapCursor converts with an ExistsMapper.
        Cursor cursor = dao.getDatabase()
                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                        new String[]{contextId.toString()});
        return (Boolean) EventDao.mapCursor(cursor, new ExistsMapper(2));
    }

    @Override
    public final Object execute() {
        // Asks the runtime's event store whether the context has pending events; the boolean
        // result is boxed into the returned Object.
        return ((AppRuntime) this.target).storage.hasPendingEventsFor((TransportContext) this.argument);
    }

    @Override
    public final Object then(Task result) {
        switch (this.actionType) {
            case 2: {
                // target=Context, argument=Intent; an error code of 402 is retried when enabled
                Context context = (Context) this.target;
                Intent intent = (Intent) this.argument;
                // Before Android O the value is never read. Otherwise it must be a non-null
                // Integer, or the cast and unboxing fail.
                if ((!PlatformVersion.isAtLeastO()
                        || (Integer) result.getResult() != 402)) {
                    return result;
                }
                // Only on Android O or newer with a 402 code is the intent handed again to n_2.a.
                // Its task continues on the calling thread through Runnable::run with a
                // CompletionCallback.
                return n_2.a(context, intent).continueWithTask(Runnable::run, new CompletionCallback());
            }
            default: {
                // target=c0_2 holding pending requests, argument=key of the finished request
                c0_2 queue = (c0_2) this.target;
                String key = (String) this.argument;
                // Locks the queue object so this removal is ordered with other code that
                // synchronizes on the same object.
                synchronized (queue) {
                    queue.b.remove(key);
                }
                return result;
            }
        }
    }

    @Override
    public final void onComplete(Task result) {
        ActLogin login = (ActLogin) this.target;
        UserData user = (UserData) this.argument;
        // A failed task registers nothing. On success the result, read as a String, is sent with
        // the user's key to register the push device.
        if (result.isSuccessful()) {
            String gaid = (String) result.getResult();
            ApiManager.registerPushDevice(login, user.userKey, gaid, null);
        }
    }

    @Override
    public final void onImageSelected(ImageData imageData) {
        TalkPopupDialog.onImageSelected((TalkPopupDialog) this.target, (View) this.argument, imageData);
    }

    @Override
    public final void onUploadResult(int code, String fileName) {
        ActJoin join = (ActJoin) this.target;
        UserData user = (UserData) this.argument;
        // The uploaded file name is stored on the user before the GAID lookup, so the join request
        // later built from that same user carries the new profile image.
        user.profileImage = fileName;
        new GAIDTask(join, new GaidJoinCallback(join, user));
    }
}
