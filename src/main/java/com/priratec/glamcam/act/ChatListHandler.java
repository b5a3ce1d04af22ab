/*
 * Kotlin two-argument callback that casts its first argument to a List for ActVideoChat's audio
 * device choice, ignores the second, and always returns null.
 */
package com.priratec.glamcam.act;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ChatListHandler implements Function2 {
    public final ActVideoChat owner;

    public ChatListHandler(ActVideoChat owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object extra) {
        ActVideoChat.selectAudioDevice(this.owner, (List) obj);
        return null;
    }
}
