/*
 * A Parcelable with no state. writeToParcel writes nothing and CREATOR returns a fresh empty
 * instance, so a parcel round trip keeps only the type.
 */
package com.mivorio.dev680484.app696183;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so outside this class instances come only from CREATOR.
     */
    private AudioItem() {

    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {

    }
}
