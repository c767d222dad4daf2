/*
 * Carries one answered arithmetic item so Android components can pass it as a Parcelable.
 * writeToParcel writes the fields in declaration order. The Parcel constructor reads them back in
 * that same order, so the two must stay in step.
 */
package com.jalririo.yingyudiandu.arithmetic.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Describe :结果bean
 */
data class ResultBean(
    val arithmetic: String,
    val arithmeticType: Int,
    val rightAnswer: ArrayList<String>,
    val userAnswer: ArrayList<String>,
    val right:Boolean,
    val template:String,
    val symbol:String,
    val specialAnswer: String
) :
    Parcelable {
    /**
     * A null string or list read back from the parcel becomes an empty value, so a rebuilt
     * instance never holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.createStringArrayList() ?: arrayListOf(),
        parcel.createStringArrayList() ?: arrayListOf(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(arithmetic)
        parcel.writeInt(arithmeticType)
        parcel.writeStringList(rightAnswer)
        parcel.writeStringList(userAnswer)
        // Stored as a 1 or 0 byte; the reader treats any nonzero byte as true.
        parcel.writeByte(if (right) 1 else 0)
        parcel.writeString(template)
        parcel.writeString(symbol)
        parcel.writeString(specialAnswer)
    }

    /**
     * 0 reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator under the name CREATOR; createFromParcel hands off to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<ResultBean> {
        override fun createFromParcel(parcel: Parcel): ResultBean {
            return ResultBean(parcel)
        }

        override fun newArray(size: Int): Array<ResultBean?> {
            return arrayOfNulls(size)
        }
    }


}
