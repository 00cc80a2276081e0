/*
 * Callback that reports a tap on the photo at an adapter position.
 */
package com.mivorio.dev680484.app696183;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
