/*
 * Loads device photos grouped into albums on a background thread and publishes the result to
 * observers through LiveData.
 */
package com.cymezo.gallery.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymezo.gallery.media.MediaQuery
import com.cymezo.gallery.model.AlbumList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryViewModel : ViewModel() {
    val albums = MutableLiveData<AlbumList>()

    @SuppressLint("Recycle", "InlinedApi")
    fun query(context: Context): Job = viewModelScope.launch {
        try {
            // Queries the cursor, reads the photos, then builds the albums on the IO dispatcher;
            // the result is assigned back on the main dispatcher. If any step throws, albums keeps
            // its previous value.
            albums.value = withContext(Dispatchers.IO) {
                val cursor = MediaQuery.queryMediaCursor(context)
                val allPhotos = MediaQuery.readPhotos(cursor, false)
                MediaQuery.assembleAlbum(allPhotos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
