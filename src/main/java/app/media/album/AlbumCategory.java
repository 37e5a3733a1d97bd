/*
 * Value object for one album group: a name, a directory path, a cover Uri and the images it holds.
 * Its equals, hashCode and toString each cover all four fields.
 */
package app.media.album;

import android.net.Uri;

import java.util.ArrayList;

import app.ads.util.AdUtils;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumCategory {

    public final String name;
    public final String dirPath;
    public final Uri cover;
    public final ArrayList<ImageBean> imageList;

    public AlbumCategory(
            String name,
            String dirPath,
            Uri cover,
            ArrayList<ImageBean> imageList) {
        // Each argument is checked by Kotlin and throws if null, so no field is ever null.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(dirPath, "dirPath");
        Intrinsics.checkNotNullParameter(cover, "cover");
        Intrinsics.checkNotNullParameter(imageList, "imageList");
        this.name = name;
        this.dirPath = dirPath;
        this.cover = cover;
        // The caller's list is kept by reference, so later changes to it show through and change
        // equals and hashCode.
        this.imageList = imageList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlbumCategory)) {
            return false;
        }
        AlbumCategory other = (AlbumCategory) o;
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(dirPath, other.dirPath)) {
            return false;
        }
        if (!Intrinsics.areEqual(cover, other.cover)) {
            return false;
        }
        // ArrayList equality compares elements in order using ImageBean.equals, which includes
        // each image's selection state.
        if (!Intrinsics.areEqual(imageList, other.imageList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds name, dirPath, cover and imageList in that order with factor 31, with the dirPath
        // step going through AdUtils.addHash.
        int nameHash = name.hashCode() * 31;
        int dirPathHash = AdUtils.addHash(dirPath, nameHash, 31);
        int coverHash = (cover.hashCode() + dirPathHash) * 31;
        return imageList.hashCode() + coverHash;
    }

    @Override
    public String toString() {
        return AdUtils.newBuilder("AlbumCategory(name=").append(name).append(", dirPath=").append(dirPath)
                .append(", cover=").append(cover).append(", imageList=").append(imageList).append(')').toString();
    }

}
