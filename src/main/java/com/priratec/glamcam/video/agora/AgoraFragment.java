/*
 * Wraps an Agora RtcEngine for a one-to-one video call inside a fragment. joinVideoChannel creates
 * the engine on first use, with an event handler that passes SDK callbacks on to the abstract
 * hooks a subclass implements; it then starts the preview and joins. Those callbacks store the
 * local and remote uids, which muteAudio and switchVideoViews use later. The engine has to exist,
 * through a successful join, before the mute, camera or view methods are called. releaseEngine
 * leaves the channel and destroys the engine, so the next join builds a new one.
 */
package com.priratec.glamcam.video.agora;

import android.view.SurfaceView;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.priratec.glamcam.BaseFragment;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;

public abstract class AgoraFragment<T extends ViewDataBinding> extends BaseFragment<T> {
    /**
     * Null until the first successful join and again after releaseEngine; the null check in
     * joinVideoChannel is what triggers creation.
     */
    private RtcEngine agoraEngine;
    private int localUid;
    /**
     * Holds the uid of the most recent user to join, and 0 before anyone has.
     */
    private int remoteUid;

    public abstract SurfaceView getLocalView();

    public abstract SurfaceView getSecondaryView();

    public final int getRemoteUid() {
        return remoteUid;
    }

    public abstract SurfaceView getRemoteView();

    public abstract void onAgoraError(int error);

    public abstract void onLocalJoined();

    public abstract void onRemoteUserJoined();

    public abstract void onRemoteUserOffline();

    public abstract void onRemoteVideoMuted(boolean muted);

    /**
     * leaveChannel runs only if an engine exists, but the static destroy always runs. Clearing the
     * field makes the next join create a new engine.
     */
    public final void releaseEngine() {
        RtcEngine rtcEngine = this.agoraEngine;
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        RtcEngine.destroy();
        this.agoraEngine = null;
    }

    public final void setLocalUid(int uid) {
        this.localUid = uid;
    }

    public final void setRemoteUid(int uid) {
        this.remoteUid = uid;
    }

    /**
     * An existing engine is reused, and only the preview and join run again. If creation fails, -1
     * goes to onAgoraError and the method returns before the preview or join.
     */
    public final void joinVideoChannel(int uid, String token, String channel) {
        if (agoraEngine == null) {
            try {
                RtcEngineConfig config = new RtcEngineConfig();
                config.mContext = requireContext();
                config.mAppId = "YOUR_AGORA_APP_ID";
                config.mEventHandler = new IRtcEngineEventHandler() {

                    @Override
                    public final void onError(int error) {
                        onAgoraError(error);
                    }

                    @Override
                    public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                        setLocalUid(uid);
                        onLocalJoined();
                    }

                    @Override
                    public final void onUserJoined(int uid, int elapsed) {
                        // Each new joiner overwrites the stored uid, so with several users the
                        // latest one is the one muted and rendered.
                        setRemoteUid(uid);
                        onRemoteUserJoined();
                    }

                    @Override
                    public final void onUserMuteVideo(int uid, boolean muted) {
                        // Mute events from any user other than the stored remote uid are dropped.
                        if (uid == getRemoteUid()) {
                            onRemoteVideoMuted(muted);
                        }
                    }

                    @Override
                    public final void onUserOffline(int uid, int reason) {
                        onRemoteUserOffline();
                    }
                };

                // Video is enabled once, at creation, so every join made through this engine has
                // video on.
                agoraEngine = RtcEngine.create(config);
                agoraEngine.enableVideo();
            }
            catch (Exception e) {
                e.printStackTrace();
                // without an engine there is no call; the subclass is told and nothing starts
                onAgoraError(-1);
                return;
            }
        }

        ChannelMediaOptions options = new ChannelMediaOptions();
        options.channelProfile = 4;
        options.clientRoleType = 1;

        // The preview starts before the join, so the local camera shows while the connection is
        // made.
        agoraEngine.startPreview();
        agoraEngine.joinChannel(token, channel, uid, options);
    }

    /**
     * Muting stops local audio capture and silences the stored remote user; unmuting reverses
     * both.
     */
    public final void muteAudio(boolean mute) {
        agoraEngine.enableLocalAudio(!mute);
        agoraEngine.muteRemoteAudioStream(remoteUid, mute);
    }

    public final void setLocalVideoEnabled(boolean enabled) {
        agoraEngine.enableLocalVideo(enabled);
    }

    public final void switchCamera() {
        agoraEngine.switchCamera();
    }

    /**
     * When removeShadow is true, local video goes to getLocalView and remote video to
     * getRemoteView. When it is false, local video moves to the secondary view and remote video
     * takes the local view. The preview is stopped while the canvases are rebound and restarted
     * afterwards.
     */
    public final void switchVideoViews(boolean removeShadow) {
        agoraEngine.stopPreview();
        View localView;
        if (removeShadow)
            localView = getLocalView();
        else
            localView = getSecondaryView();

        View remoteView;
        if (removeShadow)
            remoteView = getRemoteView();
        else
            remoteView = getLocalView();

        agoraEngine.setupLocalVideo(new VideoCanvas(localView, 1, localUid));
        agoraEngine.setupRemoteVideo(new VideoCanvas(remoteView, 1, remoteUid));
        agoraEngine.startPreview();
        // Action 0 posts an invalidate, so both views redraw on the UI thread once their canvases
        // have changed.
        localView.post(new LocalViewRefresher(localView, 0));
        remoteView.post(new RemoteViewRefresher(remoteView, 0));
    }
}
