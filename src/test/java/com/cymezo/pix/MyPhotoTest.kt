/*
 * Drives the photo list screen against the test server. Orders are made through the app's HTTP
 * API, then the screen is opened and its rows, delete and save buttons, picture viewer and make
 * button are used. placeOrder runs three calls in a fixed order: it asks for an upload target,
 * uploads the picture bytes to that URL, then creates an order naming the uploaded file. Each
 * order therefore exists before open() starts the activity. open() returns only once the adapter
 * count matches and, for a non-empty list, the first row is bound; row() depends on this because
 * it forces the view holder non-null.
 */
package com.cymezo.pix

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.pix.activity.MainActivity
import com.cymezo.pix.activity.MyPhotoActivity
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.net.HttpKt
import com.cymezo.pix.net.createOrder
import com.cymezo.pix.net.upload
import com.cymezo.pix.net.uploadUrl
import com.lxj.xpopup.core.ImageViewerPopupView
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MyPhotoTest : AppTest() {
    /** An order of the signed-up user, made through the app's own HTTP service. */
    private fun placeOrder(): String = runBlocking {
        val api = HttpKt.getHttpApi()
        val target = api.uploadUrl()
        val picture = MediaStoreProvider.addPhoto("Orders", "order.jpg").readBytes()
        // The upload comes before createOrder because the order names target.file_name for both
        // image fields.
        api.upload(target.url, picture.toRequestBody())
        // Only the order id is returned. The background name passed here is the title that
        // ordersAreListedAndDeleted later reads from the row.
        api.createOrder(HttpKt.requestParams("img_name" to target.file_name, "original_name" to target.file_name, "background_name" to "纯色背景")).order_id
    }

    private fun rows(activity: MyPhotoActivity) = activity.findViewById<RecyclerView>(R.id.rvPhoto)

    private fun row(activity: MyPhotoActivity, position: Int) = rows(activity).findViewHolderForAdapterPosition(position)!!.itemView

    private fun open(count: Int, intent: Intent? = null): MyPhotoActivity {
        val activity = start(MyPhotoActivity::class.java, intent)
        // When count is 0 the bound-row check is skipped, since an empty list never binds position
        // 0.
        waitUntil { rows(activity).adapter!!.itemCount == count && (count == 0 || rows(activity).findViewHolderForAdapterPosition(0) != null) }
        return activity
    }

    @Test
    fun ordersAreListedAndDeleted() {
        signUp()
        val first = placeOrder()
        val second = placeOrder()
        val photos = open(2)
        assertEquals("纯色背景", row(photos, 0).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(row(photos, 0).findViewById<TextView>(R.id.tvTime).text.isNotEmpty())
        waitUntil { row(photos, 0).findViewById<ImageView>(R.id.ivPhoto).drawable != null }
        assertEquals(View.GONE, photos.findViewById<View>(R.id.ivEmpty).visibility)
        // Deleting position 0 sends DELETE for the second order, so the newest order is listed
        // first. The row leaves the adapter at once, before that request is seen.
        row(photos, 0).findViewById<View>(R.id.btDelete).performClick()
        assertEquals(1, rows(photos).adapter!!.itemCount)
        waitUntil { server.requests().any { it.method == "DELETE" && it.path == "/api/order/$second" } }
        // The remaining row is bound again at position 0 after the removal, so the test waits
        // before tapping it.
        waitUntil { rows(photos).findViewHolderForAdapterPosition(0) != null }
        row(photos, 0).findViewById<View>(R.id.btDelete).performClick()
        waitUntil { server.requests().any { it.method == "DELETE" && it.path == "/api/order/$first" } }
        // Once both orders are deleted, the empty image and the make button are shown.
        assertEquals(View.VISIBLE, photos.findViewById<View>(R.id.ivEmpty).visibility)
        assertEquals(View.VISIBLE, photos.findViewById<View>(R.id.btMake).visibility)
        // A user with no orders sees the empty state at once.
        val empty = open(0)
        // open(0) does not wait for any view to be bound, so the make button's visibility is
        // waited on separately.
        waitUntil { empty.findViewById<View>(R.id.btMake).visibility == View.VISIBLE }
    }

    @Test
    fun savingAskForStorageThenDownloads() {
        signUp()
        placeOrder()
        // With isNewOrder set, the screen shows the save toast as soon as it opens, before any
        // tap.
        val photos = open(1, Intent(RuntimeEnvironment.getApplication(), MyPhotoActivity::class.java).putExtra("isNewOrder", true))
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        row(photos, 0).findViewById<View>(R.id.btSave).performClick()
        // Without the storage permission, the first tap only requests it, with request code 101.
        assertEquals(101, shadowOf(photos).lastRequestedPermission.requestCode)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AppPrefs.INSTANCE.cameraDir.mkdirs()
        val before = AppPrefs.INSTANCE.cameraDir.listFiles()!!.size
        // The toast is reset so that the following wait sees only the toast produced by this tap.
        ShadowToast.reset()
        Thread.sleep(1100)
        row(photos, 0).findViewById<View>(R.id.btSave).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // A successful save adds exactly one file to the camera folder.
        assertEquals(before + 1, AppPrefs.INSTANCE.cameraDir.listFiles()!!.size)
        // With the server down, the download fails and the failure toast replaces the success one.
        server.setDown(true)
        ShadowToast.reset()
        Thread.sleep(1100)
        row(photos, 0).findViewById<View>(R.id.btSave).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pictureOpensTheViewerAndMakeReturnsToTheEditor() {
        signUp()
        placeOrder()
        // MainActivity is started first so the make button can be shown to finish the photo screen
        // while leaving the editor running.
        val main = start(MainActivity::class.java)
        val photos = open(1)
        row(photos, 0).findViewById<View>(R.id.ivPhoto).performClick()
        // Tapping the picture adds a single image viewer popup to the window, and its image loads
        // after the tap.
        val viewer = viewsOf(photos.window.decorView, ImageViewerPopupView::class.java).single()
        waitUntil { viewsOf(viewer, ImageView::class.java).single().drawable != null }
        photos.findViewById<View>(R.id.btMake).performClick()
        assertTrue(photos.isFinishing)
        assertTrue(!main.isFinishing)
    }
}
