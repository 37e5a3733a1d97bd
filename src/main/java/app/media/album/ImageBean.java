/*
 * Parcelable record for one media item: a name, Uri, file path, time, dimensions, size and
 * duration, plus mutable selection state. The selection state is the selected flag and
 * selectSequence. Instances cross component boundaries through writeToParcel and CREATOR, which
 * must read fields in the same order they are written. Equals and hashCode include the two mutable
 * selection fields. Changing selection therefore changes equality and hash, which matters if an
 * instance sits in a hash-based collection.
 */
package app.media.album;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.ads.util.AdUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ImageBean
        implements Parcelable {

    public final String name;
    public final Uri uri;
    public final String path;
    public final long time;
    public final int width;
    public final int height;
    public final long size;
    public final long duration;
    /**
     * Mutable and part of equals and hashCode; the mask constructor defaults selectSequence to -1.
     */
    public boolean selected;
    public int selectSequence;


    /**
     * Only uri and path are checked; name may be null.
     */
    public ImageBean(String name,
                     Uri uri,
                     String path,
                     long time,
                     int width,
                     int height,
                     long size,
                     long duration,
                     boolean selected,
                     int selectSequence) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(path, "path");

        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.selected = selected;
        this.selectSequence = selectSequence;
    }

    /**
     * Bits 2 and 4 are never tested because uri and path have no defaults. For example, mask 257
     * (1 plus 256) gives a null name and selected false, with every other value taken as passed.
     */
    public ImageBean(String name,
                     Uri uri,
                     String path,
                     long time,
                     int width,
                     int height,
                     long size,
                     long duration,
                     boolean selected,
                     int selectSequence,
                     int mask) {
        // Kotlin default-arguments form: each set bit in mask selects that parameter's default value
        this(((mask & 1) != 0) ? (null) : (name),
                uri,
                path,
                ((mask & 8) != 0) ? (0L) : (time),
                ((mask & 16) != 0) ? (0) : (width),
                ((mask & 32) != 0) ? (0) : (height),
                ((mask & 64) != 0) ? (0L) : (size),
                ((mask & 128) != 0) ? (0L) : (duration),
                ((mask & 256) != 0) ? (false) : (selected),
                ((mask & 512) != 0) ? (-1) : (selectSequence));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageBean)) {
            return false;
        }
        ImageBean other = (ImageBean) o;
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(uri, other.uri)) {
            return false;
        }
        if (!Intrinsics.areEqual(path, other.path)) {
            return false;
        }
        if (time != other.time) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        if (size != other.size) {
            return false;
        }
        if (duration != other.duration) {
            return false;
        }
        if (selected != other.selected) {
            return false;
        }
        return selectSequence == other.selectSequence;
    }

    @Override
    public int hashCode() {
        String name = this.name;
        // A null name contributes 0 to the hash.
        int nameHash = (name == null ? 0 : name.hashCode()) * 31;
        int uriHash = (uri.hashCode() + nameHash) * 31;
        int pathHash = AdUtils.addHash(path, uriHash, 31);
        int dimensionsHash = (((Long.hashCode(time) + pathHash) * 31 + width) * 31 + height) * 31;
        int sizeHash = (Long.hashCode(size) + dimensionsHash) * 31;
        int durationHash = (Long.hashCode(duration) + sizeHash) * 31;
        int selectedHash = this.selected ? 1 : 0;
        // The selected flag adds 1 when true and 0 when false before the last multiply by 31.
        return (durationHash + (selectedHash != 0 ? 1 : selectedHash)) * 31 + selectSequence;
    }

    @Override
    public String toString() {
        return AdUtils.appendToString(AdUtils.newBuilder("ImageBean(name=").append((Object) name).append(", uri=")
                .append(uri).append(", path=").append(path).append(", time=").append(time).append(", width=")
                .append(width).append(", height=").append(height).append(", size=").append(size)
                .append(", duration=").append(duration).append(", selected=").append(selected)
                .append(", selectSequence="), selectSequence, ')');
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.name);
        // The Uri is written as a Parcelable and read back with this class's class loader.
        out.writeParcelable(this.uri, flags);
        out.writeString(this.path);
        out.writeLong(this.time);
        out.writeInt(this.width);
        out.writeInt(this.height);
        out.writeLong(this.size);
        out.writeLong(this.duration);
        // The boolean travels as 1 or 0 and is restored as true for any nonzero value.
        out.writeInt(this.selected ? 1 : 0);
        out.writeInt(this.selectSequence);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }

        @Override
        public ImageBean createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "parcel");
            // Java evaluates constructor arguments left to right, so the reads happen in the same
            // order as the writes.
            return new ImageBean(source.readString(),
                    (Uri) source.readParcelable(ImageBean.class.getClassLoader()),
                    source.readString(),
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readLong(),
                    source.readLong(),
                    source.readInt() != 0,
                    source.readInt());
        }
    };
}
