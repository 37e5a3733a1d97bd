package app.lifecycle.splash;

import android.net.Uri;

public final class MediaSource {
    public final Uri uri;
    public final Integer sizeHint;

    /**
     * Mask 7 sets all three default bits, so both fields end up null.
     */
    public MediaSource() {
        this(null, null, null, 7);
    }

    // Bit 0 of the mask selects the default (null) uri
    public MediaSource(Uri uri, Integer num, Integer extra, int i) {
        uri = (i & 1) != 0 ? null : uri;
        int sizeHintMask = i & 2;
        this.uri = uri;
        // sizeHint is always null whatever is passed in.
        this.sizeHint = null;
    }
}
