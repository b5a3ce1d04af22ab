// Stand-in for Twilio Video (not served): a connection to a room (see Video).
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class Room {
    public enum State {
        CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED
    }

    final String name;
    final Listener listener;
    final LocalParticipant localParticipant;
    final boolean automaticSubscription;
    final List<RemoteParticipant> remoteParticipants = new ArrayList<>();
    State state = State.CONNECTING;

    Room(String name, Listener listener, LocalParticipant localParticipant, boolean automaticSubscription) {
        this.name = name;
        this.listener = listener;
        this.localParticipant = localParticipant;
        this.automaticSubscription = automaticSubscription;
    }

    public String getName() {
        return name;
    }

    public State getState() {
        return state;
    }

    public LocalParticipant getLocalParticipant() {
        return state == State.CONNECTED ? localParticipant : null;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return new ArrayList<>(remoteParticipants);
    }

    public void disconnect() {
        if (state != State.DISCONNECTED) {
            Video.leave(this);
        }
    }

    RemoteParticipant find(String identity) {
        for (RemoteParticipant participant : remoteParticipants) {
            if (participant.getIdentity().equals(identity)) {
                return participant;
            }
        }
        return null;
    }

    /**
     * Only onConnected, onParticipantConnected, onParticipantDisconnected and onDisconnected are
     * ever called here. Failure, reconnect and recording callbacks never fire, and the state never
     * becomes RECONNECTING, unlike Twilio Video.
     */
    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException e);

        void onReconnecting(Room room, TwilioException e);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException e);

        void onParticipantConnected(Room room, RemoteParticipant participant);

        void onParticipantDisconnected(Room room, RemoteParticipant participant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }
}
