// Stand-in for Agora RTC (its engine is native code that can't load in this host): channels are kept in
// this process, so that two engines that join one channel see each other join, mute video and leave.
// No media flows. Each engine belongs to the class that created it, which stands for its process:
// destroy() ends the engines of the calling class only, not another party's.
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc2.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static int sUids = 1000;

    private final IRtcEngineEventHandler handler;
    private String owner;
    private String channel;
    private int uid;
    private boolean videoEnabled = true;
    private boolean localVideo = true;
    private boolean localAudio = true;
    private boolean previewing;
    private boolean frontCamera = true;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;

    private RtcEngine(RtcEngineConfig config) {
        handler = config.mEventHandler;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (config.mContext == null) {
            throw new IllegalArgumentException("context is null");
        }
        RtcEngine engine = new RtcEngine(config);
        engine.owner = new Throwable().getStackTrace()[1].getClassName();
        ENGINES.add(engine);
        return engine;
    }

    /** Destroys the engines of this process: those created by the calling class. */
    public static synchronized void destroy() {
        String caller = new Throwable().getStackTrace()[1].getClassName();
        for (RtcEngine engine : new ArrayList<>(ENGINES)) {
            if (engine.owner.equals(caller)) {
                engine.leaveChannel();
                ENGINES.remove(engine);
            }
        }
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    /**
     * Only one remote canvas is kept and its uid is not used, whereas the Agora SDK binds a canvas
     * to each remote uid.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudio = enabled;
        return 0;
    }

    /**
     * Remote audio is not muted in this stub; the arguments are ignored and 0 is returned.
     */
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        if (localVideo == enabled) {
            return 0;
        }
        localVideo = enabled;
        for (RtcEngine other : others()) {
            MAIN.post(() -> other.handler.onUserMuteVideo(uid, !enabled));
        }
        return 0;
    }

    public int joinChannel(String token, String channelName, int optionalUid, ChannelMediaOptions options) {
        if (channel != null) {
            return -17;
        }
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            // A uid of 0 takes the next counter value (1001 for the first), where the Agora SDK
            // assigns a random uid.
            uid = optionalUid != 0 ? optionalUid : ++sUids;
            channel = channelName;
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        int myUid = uid;
        // Callbacks run on the main thread here, while the Agora SDK calls its event handler on
        // its own thread.
        MAIN.post(() -> {
            handler.onJoinChannelSuccess(channelName, myUid, 0);
            for (RtcEngine other : others) {
                handler.onUserJoined(other.uid, 0);
                other.handler.onUserJoined(myUid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        List<RtcEngine> others = others();
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = CHANNELS.get(channel);
            if (members != null) {
                members.remove(this);
            }
            channel = null;
        }
        int myUid = uid;
        for (RtcEngine other : others) {
            MAIN.post(() -> other.handler.onUserOffline(myUid, 0));
        }
        return 0;
    }

    private synchronized List<RtcEngine> others() {
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            List<RtcEngine> others = members == null ? new ArrayList<>() : new ArrayList<>(members);
            others.remove(this);
            return others;
        }
    }
}
