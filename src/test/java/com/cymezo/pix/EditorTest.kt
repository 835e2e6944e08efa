/*
 * Drives the editor screen end to end under Robolectric. The tests cover choosing a photo through
 * the gallery picker, getting its cutout from the test server, moving, scaling, turning and
 * deleting the cutout by touch, choosing backgrounds, and saving or sharing the result. Each test
 * begins in openWithPhotos, which fills the media store with two photos and waits for the server's
 * backgrounds. The helpers chain together: a tap on the empty area makes the editor start the
 * picker, picker() launches that same intent and waits for its rows, and cutOut() taps the first
 * photo and waits until the editor's view holds an item.
 */
package com.cymezo.pix

import android.Manifest
import android.os.Looper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.activity.GalleryActivity
import com.cymezo.pix.activity.MainActivity
import com.cymezo.pix.activity.MyPhotoActivity
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.dialog.SaveConfirmDialog
import com.cymezo.pix.dialog.ShareDialog
import com.cymezo.pix.model.BackgroundModel
import com.cymezo.pix.view.RotateImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics lets the generated JPEGs really decode and draw, so the cutout box gets real
 * sizes to measure.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest : AppTest() {
    private lateinit var main: MainActivity

    @Before
    fun openWithPhotos() {
        // The photo list lives in a companion object and outlasts each test, so it is emptied
        // first. Without this, a photo added by an earlier test would shift the positions these
        // tests tap.
        MediaStoreProvider.photos.clear()
        MediaStoreProvider.addPhoto("Camera", "person.jpg")
        // Second photo, at picker position 1, with a reddish figure in a different folder, which
        // gives the album list two folders.
        MediaStoreProvider.addPhoto("Download", "other.jpg", java.awt.Color(0x88, 0x22, 0x22))
        // Registers the provider under the "media" authority, the one MediaStore content uris use,
        // so the picker's queries and file opens land on it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // firstRun turns the privacy popup on, so it is turned off again here to keep it from
        // covering the editor.
        AppPrefs.INSTANCE.setShowPrivacy(false)
        AppPrefs.INSTANCE.cameraDir.parentFile!!.mkdirs()
        // BackgroundModel is a shared singleton that may still hold an earlier test's list. The
        // wait below therefore needs a first entry that is a different object from this snapshot,
        // which proves a fresh load finished.
        val shown = BackgroundModel.INSTANCE.backgrounds.firstOrNull()
        main = openEditor()
        waitUntil { BackgroundModel.INSTANCE.backgrounds.firstOrNull().let { it != null && it !== shown } }
    }

    /** Opens the picker that the last tap started and waits for its photos. */
    private fun picker(): GalleryActivity {
        // Takes the intent the last tap queued and checks that it targets the picker before
        // launching it.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, intent.component!!.className)
        val gallery = start(GalleryActivity::class.java, intent)
        // The picker fills its list asynchronously, so the test waits until row 0 is bound before
        // anything is tapped.
        waitUntil { gallery.findViewById<RecyclerView>(com.cymezo.gallery.R.id.rv_photos).findViewHolderForAdapterPosition(0) != null }
        return gallery
    }

    /**
     * Throws if the row at that position is not laid out yet.
     */
    private fun photoView(gallery: GalleryActivity, position: Int) =
        gallery.findViewById<RecyclerView>(com.cymezo.gallery.R.id.rv_photos).findViewHolderForAdapterPosition(position)!!.itemView

    private fun cutOut(): RotateImageView {
        main.findViewById<View>(R.id.layoutEmpty).performClick()
        photoView(picker(), 0).findViewById<View>(com.cymezo.gallery.R.id.iv_photo).performClick()
        val view = main.findViewById<RotateImageView>(R.id.rotateImageView)
        // The item appears only after the photo's round trip to the server's matting endpoint.
        waitUntil { view.currentItem != null }
        return view
    }

    @Test
    fun pickingAPhotoShowsItsCutOut() {
        main.findViewById<View>(R.id.layoutEmpty).performClick()
        val gallery = picker()
        gallery.findViewById<View>(com.cymezo.gallery.R.id.tv_album_items).performClick()
        val albums = gallery.findViewById<RecyclerView>(com.cymezo.gallery.R.id.rv_albums)
        // Opening the album list needs a looper pass before its rows exist.
        shadowOf(Looper.getMainLooper()).idle()
        val names = (0 until albums.adapter!!.itemCount).map {
            // Only rows on screen are bound, so each album is scrolled to and laid out before its
            // name is read.
            albums.scrollToPosition(it); shadowOf(Looper.getMainLooper()).idle()
            albums.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(com.cymezo.gallery.R.id.tv_album_name).text.toString()
        }
        // A combined entry comes first, followed by the two folders the photos were written into.
        assertEquals(listOf("所有图片", "Camera", "Download"), names)
        photoView(gallery, 0).findViewById<View>(com.cymezo.gallery.R.id.iv_photo).performClick()
        // With a single tap on a photo, the picker closes at once, without using the done button.
        assertTrue(gallery.isFinishing)
        val view = main.findViewById<RotateImageView>(R.id.rotateImageView)
        waitUntil { view.currentItem != null }
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutEmpty).visibility)
        // No dialog is left showing once the cutout has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(server.requests().any { it.path.startsWith("/api/image/matting/") })
    }

    @Test
    fun pickerDoneHandsBackTheSelectionAndBackHandsBackNothing() {
        main.findViewById<View>(R.id.layoutEmpty).performClick()
        var gallery = picker()
        val done = gallery.findViewById<TextView>(com.cymezo.gallery.R.id.tv_done)
        // Done stays disabled while nothing is selected.
        assertTrue(!done.isEnabled)
        photoView(gallery, 1).findViewById<View>(com.cymezo.gallery.R.id.v_selector).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The selector shows the photo's place in the selection, here the first.
        assertEquals("1", photoView(gallery, 1).findViewById<TextView>(com.cymezo.gallery.R.id.tv_selector).text.toString())
        done.performClick()
        // Done publishes the selected photo through the shared Gallery holder. Position 1 is
        // photos[1], the Download photo.
        assertEquals(MediaStoreProvider.photos[1].path, Gallery.INSTANCE.photo.value!!.path)
        Thread.sleep(1000)
        main.findViewById<View>(R.id.layoutEmpty).performClick()
        gallery = picker()
        // Leaving the picker without choosing resets the shared holder to null and clears the
        // earlier pick.
        gallery.finish()
        assertNull(Gallery.INSTANCE.photo.value)
    }

    @Test
    fun aPhotoWithNoFigureShowsTheServersMessage() {
        // An all-white photo is added as the third entry, so it sits at picker position 2.
        MediaStoreProvider.addPhoto("Camera", "blank.jpg", java.awt.Color.WHITE)
        main.findViewById<View>(R.id.layoutEmpty).performClick()
        photoView(picker(), 2).findViewById<View>(com.cymezo.gallery.R.id.iv_photo).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "未识别到人物" }
        // No item is placed when the server finds no figure.
        assertNull(main.findViewById<RotateImageView>(R.id.rotateImageView).currentItem)
    }

    @Test
    fun cutOutAppearsInTheEditor() {
        assertNotNull(cutOut().currentItem)
    }

    /**
     * Builds one pointer from each x, y pair, with pointer ids 0, 1 and so on, and sends the event
     * through the view's own dispatch. For example, touch(v, ACTION_MOVE, 1f, 2f, 3f, 4f) gives
     * two pointers at (1, 2) and (3, 4). Every event carries time 0, and any odd trailing value is
     * ignored.
     */
    private fun touch(view: View, action: Int, vararg points: Float): Boolean {
        val count = points.size / 2
        val properties = Array(count) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(count) { MotionEvent.PointerCoords().apply { x = points[it * 2]; y = points[it * 2 + 1] } }
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun editingMovesScalesRotatesAndDeletesTheCutOut() {
        val view = cutOut()
        val box = view.currentItem!!
        // The width before any editing, which the scale checks compare against.
        val width = box.bounds.width()
        val (cx, cy) = box.bounds.centerX() to box.bounds.centerY()
        touch(view, MotionEvent.ACTION_DOWN, cx, cy)
        touch(view, MotionEvent.ACTION_MOVE, cx + 30, cy + 20)
        touch(view, MotionEvent.ACTION_UP, cx + 30, cy + 20)
        // A drag of 30 by 20 moves the centre by the same amounts, within half a pixel.
        assertEquals(cx + 30, box.bounds.centerX(), 0.5f)
        assertEquals(cy + 20, box.bounds.centerY(), 0.5f)
        // A move that would take the centre out of the view is dropped.
        touch(view, MotionEvent.ACTION_DOWN, cx + 30, cy + 20)
        touch(view, MotionEvent.ACTION_MOVE, cx + 30 + 5000, cy + 20)
        touch(view, MotionEvent.ACTION_UP, cx + 30 + 5000, cy + 20)
        assertEquals(cx + 30, box.bounds.centerX(), 0.5f)
        // The bottom-right handle scales and rotates; a step past twice the first width is dropped.
        var handle = box.bottomRightHitRect
        touch(view, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY())
        touch(view, MotionEvent.ACTION_MOVE, handle.centerX() + 3000, handle.centerY() + 3000)
        touch(view, MotionEvent.ACTION_UP, handle.centerX() + 3000, handle.centerY() + 3000)
        assertEquals(width, box.bounds.width(), 0.5f)
        handle = box.bottomRightHitRect
        touch(view, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY())
        // A step of 20 right and 5 down moves the handle outward and off its old angle around the
        // centre, so the box both grows and turns.
        touch(view, MotionEvent.ACTION_MOVE, handle.centerX() + 20, handle.centerY() + 5)
        touch(view, MotionEvent.ACTION_UP, handle.centerX() + 20, handle.centerY() + 5)
        assertTrue(box.bounds.width() > width)
        assertTrue(box.rotation != 0f)
        // Two fingers spreading apart scale it; turning them rotates it.
        val before = box.bounds.width()
        val rotation = box.rotation
        val (x, y) = box.bounds.centerX() to box.bounds.centerY()
        touch(view, MotionEvent.ACTION_DOWN, x, y)
        // The second pointer's index sits in the action's pointer-index bits. The two fingers
        // start 40 apart on a horizontal line.
        touch(view, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y)
        // The fingers move to 28.3 apart (the square root of 20² + 20²), so the box scales by
        // about 0.71. The line between them turns from 0° to 45°.
        touch(view, MotionEvent.ACTION_MOVE, x - 10, y - 10, x + 10, y + 10)
        touch(view, MotionEvent.ACTION_UP, x - 10, y - 10)
        assertTrue(box.bounds.width() < before)
        // Brings the rotation difference into 0 to 360. For example, -315 becomes (-315 + 360) %
        // 360 = 45.
        assertEquals(45f, ((box.rotation - rotation) % 360 + 360) % 360, 0.5f)
        // The top-left handle deletes it; its touch area sits on the frame's turned corner.
        val delete = box.topLeftHitRect
        val corner = floatArrayOf(box.bounds.left, box.bounds.top)
        // Turns the unrotated top-left corner about the box centre by the box's rotation, giving
        // where the delete handle should sit.
        Matrix().apply { setRotate(box.rotation, box.bounds.centerX(), box.bounds.centerY()) }.mapPoints(corner)
        assertEquals(corner[0], delete.centerX(), 1f)
        assertEquals(corner[1], delete.centerY(), 1f)
        // A down event alone on the handle deletes the item; no up event is sent.
        touch(view, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY())
        assertNull(view.currentItem)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layoutEmpty).visibility)
        // The background selection returns to index 1, the value it holds after loading.
        assertEquals(1, BackgroundModel.INSTANCE.selectedIndex)
    }

    @Test
    fun doubleTapOnTheCutOutOpensThePicker() {
        val view = cutOut()
        val bounds = view.currentItem!!.bounds
        // All events carry time 0, so the two taps are zero milliseconds apart.
        repeat(2) {
            touch(view, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY())
            touch(view, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY())
        }
        assertEquals(GalleryActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    private fun backgroundRow(position: Int): View {
        val list = main.findViewById<RecyclerView>(R.id.rvBackground)
        // Rows off screen have no holder, so the row is scrolled to and laid out before it is
        // read.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun backgroundRows() {
        backgroundRow(2).performClick()
        // Before any cutout exists, this row only shows a warning toast.
        assertEquals("请先上传需要抠取的图片", ShadowToast.getTextOfLatestToast())
        cutOut()
        val background = main.findViewById<ImageView>(R.id.ivBackground)
        backgroundRow(3).performClick()
        waitUntil { background.drawable != null }
        // Row 3's image is stretched to fill the background view, and only that row shows the
        // selected mark.
        assertEquals(ImageView.ScaleType.FIT_XY, background.scaleType)
        assertEquals(3, BackgroundModel.INSTANCE.selectedIndex)
        assertEquals(View.VISIBLE, backgroundRow(3).findViewById<View>(R.id.ivSelected).visibility)
        assertEquals(View.GONE, backgroundRow(1).findViewById<View>(R.id.ivSelected).visibility)
        backgroundRow(1).performClick()
        // Row 1 leaves the background view empty.
        assertNull(background.drawable)
        assertEquals(1, BackgroundModel.INSTANCE.selectedIndex)
        backgroundRow(0).performClick()
        // Row 0 opens the picker, and the picked photo becomes the background.
        photoView(picker(), 1).findViewById<View>(com.cymezo.gallery.R.id.iv_photo).performClick()
        waitUntil { background.drawable != null }
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, background.scaleType)
        // A background from the picker leaves the index at -1, so none of rows 0 to 3 is marked.
        assertEquals(-1, BackgroundModel.INSTANCE.selectedIndex)
        assertTrue((0..3).none { backgroundRow(it).findViewById<View>(R.id.ivSelected).visibility == View.VISIBLE })
    }

    /**
     * Dialogs here are views inside the activity's window. The result is null when there are none
     * or more than one.
     */
    private fun <T : View> popup(type: Class<T>) = viewsOf(main.window.decorView, type).singleOrNull()

    @Test
    fun saveAsksForStorageThenSavesAndOpensMyPhotos() {
        val view = cutOut()
        main.findViewById<View>(R.id.btSave).performClick()
        // Without write permission, the save tap asks for it first, with request code 104, and
        // shows no dialog.
        assertEquals(104, shadowOf(main).lastRequestedPermission.requestCode)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drops the start that the permission request queued, so later checks see only newer
        // starts.
        app.nextStartedActivity
        assertNull(popup(SaveConfirmDialog::class.java))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Robolectric does not answer permission requests, so the grant is fed back by hand.
        main.onRequestPermissionsResult(104, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        var dialog = popup(SaveConfirmDialog::class.java)!!
        assertEquals("请确定是否保存？", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The cutout is deselected once the confirm dialog opens.
        assertTrue(!view.currentItem!!.isSelected)
        dialog.findViewById<View>(R.id.btCancel).performClick()
        assertNull(popup(SaveConfirmDialog::class.java))
        Thread.sleep(500)
        // Permission is now held, so this tap goes straight to the confirm dialog.
        main.findViewById<View>(R.id.btSave).performClick()
        dialog = popup(SaveConfirmDialog::class.java)!!
        dialog.findViewById<View>(R.id.btConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(MyPhotoActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("isNewOrder", false))
        // A PNG in the save folder, a media-scan broadcast and an order POST all come from one
        // confirm, and the editor is cleared afterwards.
        assertTrue(AppPrefs.INSTANCE.cameraDir.listFiles()!!.any { it.name.endsWith(".png") })
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })
        assertTrue(server.requests().any { it.method == "POST" && it.path == "/api/order" })
        assertNull(view.currentItem)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layoutEmpty).visibility)
    }

    @Test
    fun aRefusedUploadOfThePictureMakesNoOrder() {
        val view = cutOut()
        server.setUploadsRefused(true)
        val before = server.requests().size
        // Permission is granted before the tap, so save opens the confirm dialog at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.btSave).performClick()
        popup(SaveConfirmDialog::class.java)!!.findViewById<View>(R.id.btConfirm).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "请重新上传" }
        // drop(before) limits the check to requests made by this save.
        assertFalse(server.requests().drop(before).any { it.method == "POST" && it.path == "/api/order" })
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // The cutout stays in the editor, so the user can try again.
        assertNotNull(view.currentItem)
    }

    @Test
    fun shareSendsThePosterToWeChat() {
        cutOut()
        main.findViewById<View>(R.id.btShare).performClick()
        val confirm = popup(SaveConfirmDialog::class.java)!!
        assertEquals("请确定是否分享？", confirm.findViewById<TextView>(R.id.tvTitle).text.toString())
        confirm.findViewById<View>(R.id.btConfirm).performClick()
        // After the share confirm, the share dialog's round WeChat entry is tapped.
        popup(ShareDialog::class.java)!!.findViewById<View>(R.id.layoutWXRound).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        // The request carries the scene chosen by that entry and the transaction tag "img".
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        assertEquals("img", sent.getStringExtra("_wxapi_basereq_transaction"))
        assertTrue(server.requests().any { it.path == "/api/poster" })
    }
}
