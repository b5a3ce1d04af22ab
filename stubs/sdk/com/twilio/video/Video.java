// Stand-in for Twilio Video (not served): connects to a room kept in this process, so that two parties
// that connect to one room name see each other join, publish and leave. No media flows.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Video {
    static final Map<String, List<Room>> ROOMS = new HashMap<>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sParticipants;

    public static synchronized Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        // Every connect joins a room kept in this process and never goes through the video
        // service. The token and context are ignored, and the identity is a process-wide counter
        // (participant-1, participant-2 and so on), where Twilio Video takes the identity from the
        // access token.
        String identity = "participant-" + (++sParticipants);
        LocalParticipant local = new LocalParticipant(identity, options);
        Room room = new Room(options.roomName, listener, local, options.automaticSubscription);
        local.room = room;
        MAIN.post(() -> join(room));
        return room;
    }

    private static void join(Room room) {
        if (room.state != Room.State.CONNECTING) {
            return;
        }
        List<Room> others;
        synchronized (Video.class) {
            List<Room> rooms = ROOMS.get(room.name);
            if (rooms == null) {
                rooms = new ArrayList<>();
                ROOMS.put(room.name, rooms);
            }
            others = new ArrayList<>(rooms);
            rooms.add(room);
        }
        room.state = Room.State.CONNECTED;
        for (Room other : others) {
            room.remoteParticipants.add(new RemoteParticipant(other.localParticipant, room.automaticSubscription));
        }
        room.listener.onConnected(room);
        for (Room other : others) {
            RemoteParticipant joined = new RemoteParticipant(room.localParticipant, other.automaticSubscription);
            other.remoteParticipants.add(joined);
            other.listener.onParticipantConnected(other, joined);
        }
    }

    static void leave(Room room) {
        List<Room> others;
        synchronized (Video.class) {
            List<Room> rooms = ROOMS.get(room.name);
            if (rooms == null || !rooms.remove(room)) {
                others = new ArrayList<>();
            } else {
                others = new ArrayList<>(rooms);
            }
        }
        room.state = Room.State.DISCONNECTED;
        MAIN.post(() -> {
            for (Room other : others) {
                RemoteParticipant gone = other.find(room.localParticipant.getIdentity());
                if (gone != null) {
                    other.remoteParticipants.remove(gone);
                    other.listener.onParticipantDisconnected(other, gone);
                }
            }
            room.remoteParticipants.clear();
            room.listener.onDisconnected(room, null);
        });
    }

    /** The rooms other than the given one under its name, to tell them of a change of its participant. */
    static synchronized List<Room> othersOf(Room room) {
        List<Room> rooms = ROOMS.get(room.name);
        List<Room> others = rooms == null ? new ArrayList<>() : new ArrayList<>(rooms);
        others.remove(room);
        return others;
    }
}
