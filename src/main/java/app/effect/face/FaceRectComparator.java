/*
 * Orders face rectangles by one score built from their centers, (centerY + centerX * 100) * 100.
 * The score is divided by range and truncated, and compare returns the difference of those
 * buckets, so x outweighs y, and centers close enough to share a bucket compare as equal.
 */
package app.effect.face;

import android.graphics.Rect;

import com.alnolix.snaplab.effect.widget.MultipleFaceView;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class FaceRectComparator implements Comparator {
    public final int $range;

    public FaceRectComparator(int range) {
        this.$range = range;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int range = this.$range;
        Rect rect = (Rect) obj;
        Rect other = (Rect) obj2;
        int defaultIndex = MultipleFaceView.DEFAULT_INDEX;
        Intrinsics.checkNotNull(rect);
        int centerX = rect.centerX() * 100;
        float position = (rect.centerY() + centerX) * 100.0f;
        float divisor = range;
        Intrinsics.checkNotNull(other);
        int otherCenterX = other.centerX() * 100;
        // Example with range 100: a center at (3,5) scores 30500, which gives bucket 305; a center
        // at (3,9) gives 309, so the result is -4 and the first rectangle sorts earlier.
        return ((int) (position / divisor)) - ((int) ((other.centerY() + otherCenterX) * 100.0f / divisor));
    }
}
