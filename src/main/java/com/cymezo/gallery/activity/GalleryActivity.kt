/*
 * Runs the photo picker. It first makes sure storage read permission is granted, then asks
 * GalleryViewModel to query the photos. Each album list the view model posts refills the album
 * panel and opens the first album. Choosing an album builds a new PhotoAdapter over that album's
 * photos and disables Done until the adapter reports a selection. A photo picked directly, or
 * confirmed with Done, is written to Gallery.INSTANCE.photo and the screen finishes. photoAdapter
 * is lateinit, so it exists only after the first album has been shown.
 */
package com.cymezo.gallery.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.R
import com.cymezo.gallery.adapter.AlbumAdapter
import com.cymezo.gallery.adapter.PhotoAdapter
import com.cymezo.gallery.model.Album
import com.cymezo.gallery.model.Photo
import com.cymezo.gallery.viewmodel.GalleryViewModel
import com.gyf.immersionbar.ImmersionBar

/**
 * The photo picker that Gallery.Builder.launch starts: the albums, the chosen album's photos, and
 * the picked photo handed back through Gallery's live data.
 */
class GalleryActivity : AppCompatActivity(), PhotoAdapter.OnPhotoSelectListener, AlbumAdapter.OnAlbumClickListener {
    private val viewModel by viewModels<GalleryViewModel>()
    /**
     * Shared with AlbumAdapter as its backing list. It is cleared and refilled in place, so the
     * adapter's reference to it stays current.
     */
    private val albums = ArrayList<Album>()
    /**
     * Replaced on every album choice; Done reads the current selection from it.
     */
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var rvPhotos: RecyclerView
    private lateinit var rvAlbums: RecyclerView
    private lateinit var tvAlbum: TextView
    private lateinit var tvDone: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        ImmersionBar.with(this).statusBarDarkFont(Gallery.INSTANCE.statusBarDarkFont).init()
        rvPhotos = findViewById(R.id.rv_photos)
        rvAlbums = findViewById(R.id.rv_albums)
        tvAlbum = findViewById(R.id.tv_album_items)
        tvDone = findViewById(R.id.tv_done)
        // Photos are laid out in a grid of three columns.
        rvPhotos.layoutManager = GridLayoutManager(this, 3)
        rvAlbums.layoutManager = LinearLayoutManager(this)
        rvAlbums.adapter = AlbumAdapter(this, albums, this)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        tvAlbum.setOnClickListener {
            // Toggles the album panel over the photo grid.
            rvAlbums.visibility = if (rvAlbums.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // Done acts only when a photo is selected, and then does the same as a direct pick.
        tvDone.setOnClickListener { photoAdapter.selectedPhoto?.let { onPhotoSelected(it) } }
        viewModel.albums.observe(this) {
            albums.clear()
            albums.addAll(it.albums)
            rvAlbums.adapter?.notifyDataSetChanged()
            // Opening position 0 also resets the title, the grid and Done. With no albums, nothing
            // is opened and the grid keeps what it had.
            if (albums.isNotEmpty()) onItemClick(0)
        }
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE
        // With permission already granted the query starts now. Otherwise it starts from
        // onRequestPermissionsResult once the user grants it.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            viewModel.query(this)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which belongs to the single permission requested; the
        // request code is not looked at. A denial leaves the picker empty.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) viewModel.query(this)
    }

    /** Shows the album at this position, with nothing selected. */
    override fun onItemClick(position: Int) {
        val album = albums[position]
        tvAlbum.text = album.name
        // The adapter gets its own copy of the album's photo list.
        photoAdapter = PhotoAdapter(this, ArrayList(album.photos), this)
        rvPhotos.adapter = photoAdapter
        rvAlbums.visibility = View.GONE
        // A new adapter starts with nothing selected, so Done is disabled.
        onSelectionChanged(false)
    }

    override fun onSelectionChanged(isSelected: Boolean) {
        // Called by PhotoAdapter whenever its selection changes.
        tvDone.isEnabled = isSelected
    }

    override fun onPhotoSelected(photo: Photo) {
        // Whoever observes Gallery's photo receives the pick before this screen closes.
        Gallery.INSTANCE.photo.value = photo
        finish()
    }
}
