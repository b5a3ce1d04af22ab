package com.priratec.glamcam.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrania.sdk.auth.AuthTaskHandler;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to FILE_UPLOAD as multipart form field "file". The server answers
 * {"result":1,"file":"/path"}: the stored path, relative to Define.IMAGE_URL_HOST, that the app
 * sends back later as profile_img, img1..3 or a note's msg.
 */
public class MultipartManager {
    /**
     * Results are posted to the main thread, so listeners can touch views.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface OnUploadListener {
        /**
         * code is the reply's result (1 = stored), or the HTTP status when the upload failed;
         * fileName is the stored path, or null.
         */
        void onUploadResult(int code, String fileName);
    }

    public interface OnMultipleUploadListener {
        void onMultipleUpload(String[] urls);
    }

    private int mIndex;

    public final void uploadFile(String path, final OnUploadListener listener) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(ApiManager.getApiUrl(8)).post(body).build();
        JsonAsync.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports code 0 and no path.
                deliver(listener, 0, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String fileName = null;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // A parsed reply's result replaces the HTTP status. An unreadable body keeps
                    // the status, for example 500, with a null path.
                    code = json.getInt("result");
                    // Null when the reply has no file.
                    fileName = json.optString("file", null);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing here frees the connection even when parsing fails.
                    response.close();
                }
                deliver(listener, code, fileName);
            }
        });
    }

    /**
     * Uploads, one after the other, each entry of paths that is a file on this device; the
     * others (empty, or already a stored path) stay as they are. The listener gets the array with
     * each uploaded entry replaced by its stored path, or by null where its upload failed.
     */
    public final void uploadImages(String[] paths, OnMultipleUploadListener listener) {
        // Starts at -1 so that uploadNext's pre-increment begins at entry 0. mIndex is shared, so
        // one manager runs one uploadImages at a time.
        mIndex = -1;
        // The copy keeps the caller's array unchanged while entries are replaced.
        uploadNext(paths.clone(), listener);
    }

    public static void handleUploadResult(MultipartManager manager, String[] names, OnMultipleUploadListener listener, int status, String message) {
        // mIndex still points at the entry just uploaded, because uploadNext advances only after
        // this.
        names[manager.mIndex] = status == 1 ? message : null;
        manager.uploadNext(names, listener);
    }

    private void uploadNext(String[] names, OnMultipleUploadListener listener) {
        while (++mIndex < names.length) {
            // Entries that aren't a file on this device are skipped and passed back unchanged.
            if (!TextUtils.isEmpty(names[mIndex]) && new File(names[mIndex]).isFile()) {
                uploadFile(names[mIndex], new AuthTaskHandler(this, names, listener));
                return;
            }
        }
        // Reached once every entry is done. An array with nothing to upload, or an empty one,
        // comes back at once on the calling thread.
        listener.onMultipleUpload(names);
    }

    private static void deliver(final OnUploadListener listener, final int code, final String fileName) {
        HANDLER.post(() -> listener.onUploadResult(code, fileName));
    }
}
