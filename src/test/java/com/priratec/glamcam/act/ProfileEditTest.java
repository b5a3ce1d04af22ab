/*
 * Tests the profile edit screen for a signed-in member. The open helper sets the member's stored
 * picture on both the backend and the local user data, so the two agree, then signs in and opens
 * the screen. One test picks a picture through the chooser dialog and saves. The server must then
 * hold an uploaded path, while the unchanged message stays as it was. The other saves with nothing
 * changed and expects the screen to finish at once.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.util.SharedPref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import backend.State;

/**
 * Profile edit: a picked picture is uploaded and the profile saved with its stored path and message; with nothing
 * changed, the stored picture included, the screen closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileEditTest {

    /** The profile screen of a signed-in member whose stored picture is at that path. */
    private static ActProfile open(Backend backend, State.User me, String picture) throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Camera and image access are granted so the chooser's entries start their pickers without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        me.profileImg = picture;
        // Preferences are cleared so no stored login or draft from another test is used.
        SharedPref.getInstance().getPreferences(app).edit().clear().commit();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", me.key).put("nick", me.nick).put("sex", 1)
                .put("age", 25).put("area", "서울").put("profile_msg", "반가워요").put("profile_img", picture)));
        Peer.signIn(backend, me);
        return Peer.open(ActProfile.class, new Intent());
    }

    @Test
    public void pickedPictureIsUploadedAndSaved() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Backend backend = Peer.server();
        State.User me = Peer.member(backend, "나", 1);
        // An empty stored picture, so the picked one counts as a change.
        ActProfile profile = open(backend, me, "");
        profile.findViewById(R.id.layout).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser's first entry starts an activity for result; its intent is kept so the
        // result can be returned to it.
        chooser.findViewById(R.id.layout1).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;

        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Saving here triggers the upload and then the profile request.
        profile.findViewById(R.id.btn).performClick();

        Peer.waitFor(() -> profile.isFinishing());
        // A stored path starting with /upload/ shows the server kept the upload; the message is
        // the assertion text so a failure prints it.
        assertTrue(me.profileImg, me.profileImg.startsWith("/upload/"));
        // The message was left as set in open(), and is still saved with the picture.
        assertEquals("반가워요", me.profileMsg);
    }

    @Test
    public void unchangedProfileWithAStoredPictureClosesAtOnce() throws Exception {
        Backend backend = Peer.server();
        // A stored picture is present and nothing is edited, so saving has no work to do.
        ActProfile profile = open(backend, Peer.member(backend, "나", 1), "/upload/me.png");
        profile.findViewById(R.id.btn).performClick();
        assertTrue(profile.isFinishing()); // nothing to save: no upload, no request
    }
}
