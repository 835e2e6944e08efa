package com.cymezo.gallery.model

import android.net.Uri

/**
 * One album of the picker: a folder's photos, or all of them, with the first photo as its cover.
 */
class Album(val name: String, val folderPath: String, val coverImagePath: String, val cover: Uri) {
    val photos = ArrayList<Photo>()

    fun addPhoto(photo: Photo) {
        photos.add(photo)
    }
}
