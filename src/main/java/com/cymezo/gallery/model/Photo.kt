/*
 * Makes a photo's content Uri and file path Parcelable so it can be passed in Intents or Bundles.
 * The creator reads the fields back in the same order that writeToParcel writes them.
 */
package com.cymezo.gallery.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Photo(val uri: Uri, val path: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(path)
    }

    class PhotoCreator : Parcelable.Creator<Photo> {

        /**
         * Reads the Uri first and then the path, matching the write order; reading them in another
         * order would break the data.
         */
        override fun createFromParcel(source: Parcel): Photo {
            return Photo(
                source.readParcelable(Photo::class.java.classLoader)!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Photo?> {
            return Array(size) { null }
        }

    }

    companion object {
        @JvmField
        val CREATOR = PhotoCreator()
    }
}
