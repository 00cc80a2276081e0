/*
 * Holder for the ad slot enum, whose only slot is CONTENT. The holder itself cannot be
 * instantiated.
 */
package com.mivorio.dev680484.app696183;

public final class AdConfig {

    private AdConfig() {
    }

    public enum AdSlots {
        CONTENT
    }
}
