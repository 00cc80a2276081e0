/*
 * Holder for an audio status enum whose only value is Paused. The holder itself cannot be
 * instantiated.
 */
package com.mivorio.dev680484.app696183;

public final class AudioPlayer {

    private AudioPlayer() {
    }

    public enum AudioStatus {
        Paused
    }
}
