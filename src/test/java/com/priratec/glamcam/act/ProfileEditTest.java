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

/** Profile edit: a picked picture is uploaded and the profile saved with its stored path and message. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileEditTest {

    @Test
    public void pickedPictureIsUploadedAndSaved() throws Exception {
        Backend backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        State.User me = Peer.member(backend, "나", 1);
        SharedPref.getInstance().getPreferences(app).edit().clear().commit();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", me.key).put("nick", me.nick).put("sex", 1)
                .put("age", 25).put("area", "서울").put("profile_msg", "반가워요").put("profile_img", "")));
        Peer.signIn(backend, me);

        ActProfile profile = Peer.open(ActProfile.class, new Intent());
        profile.findViewById(R.id.layout).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.layout1).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;

        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        profile.findViewById(R.id.btn).performClick();

        Peer.waitFor(() -> profile.isFinishing());
        assertTrue(me.profileImg, me.profileImg.startsWith("/upload/"));
        assertEquals("반가워요", me.profileMsg);
    }
}
