package com.cymezo.pix

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.activity.GalleryActivity
import com.cymezo.pix.activity.MainActivity
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.view.RotateImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest : AppTest() {
    private lateinit var main: MainActivity

    @Before
    fun openWithPhotos() {
        MediaStoreProvider.photos.clear()
        MediaStoreProvider.addPhoto("Camera", "person.jpg")
        MediaStoreProvider.addPhoto("Download", "other.jpg", java.awt.Color(0x88, 0x22, 0x22))
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        AppPrefs.INSTANCE.setShowPrivacy(false)
        main = openEditor()
        waitUntil { main.findViewById<RecyclerView>(R.id.rvBackground).adapter!!.itemCount == 5 }
    }

    /** Opens the picker that the last tap started and waits for its photos. */
    private fun picker(): GalleryActivity {
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, intent.component!!.className)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        waitUntil { gallery.findViewById<RecyclerView>(com.cymezo.gallery.R.id.rv_photos).findViewHolderForAdapterPosition(0) != null }
        return gallery
    }

    private fun photoView(gallery: GalleryActivity, position: Int) =
        gallery.findViewById<RecyclerView>(com.cymezo.gallery.R.id.rv_photos).findViewHolderForAdapterPosition(position)!!.itemView

    private fun cutOut(): RotateImageView {
        main.findViewById<View>(R.id.layoutEmpty).performClick()
        photoView(picker(), 0).findViewById<View>(com.cymezo.gallery.R.id.iv_photo).performClick()
        val view = main.findViewById<RotateImageView>(R.id.rotateImageView)
        waitUntil { view.currentItem != null }
        return view
    }

    @Test
    fun pickingAPhotoShowsItsCutOut() {
        main.findViewById<View>(R.id.layoutEmpty).performClick()
        val gallery = picker()
        gallery.findViewById<View>(com.cymezo.gallery.R.id.tv_album_items).performClick()
        val albums = gallery.findViewById<RecyclerView>(com.cymezo.gallery.R.id.rv_albums)
        shadowOf(Looper.getMainLooper()).idle()
        val names = (0 until albums.adapter!!.itemCount).map {
            albums.scrollToPosition(it); shadowOf(Looper.getMainLooper()).idle()
            albums.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(com.cymezo.gallery.R.id.tv_album_name).text.toString()
        }
        assertEquals(listOf("所有图片", "Camera", "Download"), names)
        photoView(gallery, 0).findViewById<View>(com.cymezo.gallery.R.id.iv_photo).performClick()
        assertTrue(gallery.isFinishing)
        val view = main.findViewById<RotateImageView>(R.id.rotateImageView)
        waitUntil { view.currentItem != null }
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutEmpty).visibility)
        assertTrue(server.requests().any { it.path.startsWith("/api/image/matting/") })
    }

    @Test
    fun pickerDoneHandsBackTheSelectionAndBackHandsBackNothing() {
        main.findViewById<View>(R.id.layoutEmpty).performClick()
        var gallery = picker()
        val done = gallery.findViewById<TextView>(com.cymezo.gallery.R.id.tv_done)
        assertTrue(!done.isEnabled)
        photoView(gallery, 1).findViewById<View>(com.cymezo.gallery.R.id.v_selector).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1", photoView(gallery, 1).findViewById<TextView>(com.cymezo.gallery.R.id.tv_selector).text.toString())
        done.performClick()
        assertEquals(MediaStoreProvider.photos[1].path, Gallery.INSTANCE.`getPhoto$gallery_release`().value!!.path)
        Thread.sleep(1000)
        main.findViewById<View>(R.id.layoutEmpty).performClick()
        gallery = picker()
        gallery.finish()
        assertNull(Gallery.INSTANCE.`getPhoto$gallery_release`().value)
    }

    @Test
    fun aPhotoWithNoFigureShowsTheFailure() {
        MediaStoreProvider.addPhoto("Camera", "blank.jpg", java.awt.Color.WHITE)
        main.findViewById<View>(R.id.layoutEmpty).performClick()
        photoView(picker(), 2).findViewById<View>(com.cymezo.gallery.R.id.iv_photo).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "制作失败,请更换照片" }
        assertNull(main.findViewById<RotateImageView>(R.id.rotateImageView).currentItem)
    }

    @Test
    fun cutOutAppearsInTheEditor() {
        assertNotNull(cutOut().currentItem)
    }
}
