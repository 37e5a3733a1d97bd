/*
 * Tells ListAdapter how to diff ImageBean lists: two items are the same item when their uris are
 * equal, including both null. Their contents match when their toString output is equal.
 */
package com.alnolix.snaplab.effect.album;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ImageDiffCallback extends DiffUtil.ItemCallback<ImageBean> {
    @Override
    public boolean areContentsTheSame(ImageBean oldItem, ImageBean newItem) {
        return Intrinsics.areEqual(oldItem.toString(), newItem.toString());
    }

    @Override
    public boolean areItemsTheSame(ImageBean oldItem, ImageBean newItem) {
        return Intrinsics.areEqual(oldItem.getUri(), newItem.getUri());
    }
}
