/*
 * Carries one function entry's settings as an immutable value that can be passed between Android
 * components through a Parcel.
 */
package com.alnolix.snaplab.abtest.bean

import android.os.Parcel
import android.os.Parcelable

data class FuncData(
    val tempCode: String?, val funcId: Int, val title: String?, val styleId: Int, val vip: Boolean,
    val ratio: Double, val banImgUrl: String?, val banVideoUrl: String?, val funcImgUrl: String?,
    val funcVideoUrl: String?, val tempRec: String?, val listCode: String?, val listImgUrl: String?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a property means changing both lists together, or every later field reads the
     * wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tempCode)
        parcel.writeInt(funcId)
        parcel.writeString(title)
        parcel.writeInt(styleId)
        // vip travels as a single byte, 1 for true and 0 for false. On reading, any nonzero byte
        // becomes true.
        parcel.writeByte(if (vip) 1 else 0)
        parcel.writeDouble(ratio)
        parcel.writeString(banImgUrl)
        parcel.writeString(banVideoUrl)
        parcel.writeString(funcImgUrl)
        parcel.writeString(funcVideoUrl)
        parcel.writeString(tempRec)
        parcel.writeString(listCode)
        parcel.writeString(listImgUrl)
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the factory for rebuilding instances through a static field named CREATOR, and
     * naming the companion CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<FuncData> {
        override fun createFromParcel(parcel: Parcel): FuncData {
            return FuncData(parcel)
        }

        override fun newArray(size: Int): Array<FuncData?> {
            return arrayOfNulls(size)
        }
    }
}
