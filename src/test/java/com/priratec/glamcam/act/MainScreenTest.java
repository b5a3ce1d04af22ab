package com.priratec.glamcam.act;

import android.widget.GridView;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtLive;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.util.SharedPref;

import com.priratec.glamcam.network.websocket.WebSocketManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import backend.State;

/** The main screen signs in on the socket and its live tab lists the members of the other gender online. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {Peer.RealTabHost.class, Peer.RealTabSpec.class})
public class MainScreenTest {

    @Test
    public void liveTabListsOnlineMembers() throws Exception {
        Backend backend = Backend.start();
        WebSocketManager.getInstance().disconnect(); // a socket left open by an earlier test
        BuildVars.IS_DEBUG = true;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        State.User me = Peer.member(backend, "나", 1);
        Peer her = Peer.online(Peer.member(backend, "그녀", 2));
        SharedPref.getInstance().getPreferences(app).edit().clear().putString("userLoginAccount", me.loginString).commit();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", me.key).put("nick", me.nick).put("sex", 1)));

        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        ActMain main = controller.get();
        GridView list = main.findViewById(R.id.list);
        Peer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && ((AdtLive) list.getAdapter()).getItem(0).userKey == her.user.key);
        her.close();
        controller.pause().stop().destroy(); // its receivers go, for later tests
    }
}
