/*
 * Checks the service centre, the online service and photo edit screens, three dialogs, OkHttpUtils
 * and ExtendableSavedState against the test server and Robolectric shadows. serviceCentre first
 * runs with the server down, where the screen keeps its built-in phone number. It then runs with
 * the server up, where the phone number arrives in a request separate from the question list. A
 * dial intent is only started once the package manager reports a dialer for it, so the test
 * registers a ResolveInfo for each number before tapping. okHttpUtilsPost shows which headers
 * every post carries and how failures become AppHttpException messages.
 */
package com.cymezo.pix

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Parcel
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.pix.activity.OnlineServiceActivity
import com.cymezo.pix.activity.PhotoEditActivity
import com.cymezo.pix.activity.ServiceActivity
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.dialog.AppInfoDialog
import com.cymezo.pix.dialog.DeleteAccountDialog
import com.cymezo.pix.dialog.UpdateDialog
import com.cymezo.pix.net.AppHttpException
import com.cymezo.pix.net.HttpKt
import com.cymezo.pix.net.OkHttpUtils
import com.cymezo.pix.net.response.VipOrderResult
import com.google.android.material.state.ExtendableSavedState
import com.lxj.xpopup.core.BasePopupView
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ServiceTest : AppTest() {
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun serviceCentre() {
        signUp()
        server.setDown(true)
        var service = start(ServiceActivity::class.java)
        // Taps the phone button and returns the intent that was started, or null when nothing was
        // started.
        val phone = { service.findViewById<View>(R.id.btPhoneService).performClick(); app.nextStartedActivity }
        waitUntil { server.requests().any { it.path == "/api/problem" } }
        // With no activity resolving ACTION_DIAL, the tap starts nothing.
        assertNull(phone())
        shadowOf(service.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        Thread.sleep(150)
        assertEquals("tel:10000000000", phone().data.toString())
        server.setDown(false)
        service = start(ServiceActivity::class.java)
        val questions = service.findViewById<RecyclerView>(R.id.rv_question)
        // The service phone comes in its own request, apart from the questions: wait for both.
        val servicePhone = ServiceActivity::class.java.getDeclaredField("servicePhone").apply { isAccessible = true }
        waitUntil { questions.findViewHolderForAdapterPosition(0) != null && servicePhone.get(service) != "10000000000" }
        shadowOf(service.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:4008001234")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        val dial = phone()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4008001234", dial.data.toString())
        val answer = { questions.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvContent) }
        // Answers start collapsed, and each tap on the row toggles the answer between GONE and
        // VISIBLE.
        assertEquals(View.GONE, answer().visibility)
        questions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { answer().visibility == View.VISIBLE }
        questions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { answer().visibility == View.GONE }
        service.findViewById<View>(R.id.btOnlineService).performClick()
        assertEquals(OnlineServiceActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun onlineServiceAndPhotoEditScreens() {
        signUp()
        val online = start(OnlineServiceActivity::class.java)
        // The online service screen hosts a ServiceMessageFragment in frameLayout, and its text
        // includes the current user id.
        val fragment = online.supportFragmentManager.findFragmentById(R.id.frameLayout) as ServiceMessageFragment
        assertTrue((fragment.view as TextView).text.contains("Pix抠图-" + AppPrefs.INSTANCE.userId))
        val edit = start(PhotoEditActivity::class.java)
        assertTrue(viewsOf(edit.window.decorView, TextView::class.java).any { it.text == "照片编辑" })
    }

    @Test
    fun dialogs() {
        // The activity only serves as a host for the dialogs.
        val activity = start(PhotoEditActivity::class.java)
        var confirmed = 0
        val dialog = DeleteAccountDialog(activity).apply { show() }
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        // Cancel dismisses the dialog without calling the confirm handler. Confirm dismisses it
        // and calls the handler exactly once.
        assertNull(dialog.parent)
        dialog.setOnConfirm { confirmed++ }
        dialog.show()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertNull(dialog.parent)
        assertEquals(1, confirmed)
        // The constructor is not public, so it is made accessible and called by reflection.
        val info = AppInfoDialog::class.java.getDeclaredConstructor(android.content.Context::class.java).apply { isAccessible = true }.newInstance(activity).apply { show() }
        // The info dialog shows the same channel that APP.channel() returns.
        assertEquals(APP.channel(), info.findViewById<TextView>(R.id.tvChannel).text.toString())
        val update = UpdateDialog::class.java.getDeclaredConstructor(android.content.Context::class.java).apply { isAccessible = true }.newInstance(activity)
        // UpdateDialog is a BasePopupView whose show() returns the popup, and the popup is
        // attached to a parent.
        assertTrue((update as BasePopupView).show().parent != null)
    }

    @Test
    fun okHttpUtilsPost() {
        signIn("13800000005")
        val body = HttpKt.requestParams("vip_activity" to "month")
        // The path is relative to the API base, and the response body is parsed into
        // VipOrderResult. The monthly plan costs 1990.
        val order = runBlocking { OkHttpUtils.post("vip/order", VipOrderResult::class.java, body) }
        assertEquals(1990, order.fee)
        val request = server.requests().last { it.path == "/api/vip/order" }
        assertEquals("1.0.2", request.headers.getFirst("Software-Version"))
        // Each post carries the stored user key and the channel as headers.
        assertEquals(AppPrefs.INSTANCE.userKey, request.headers.getFirst("User-Key"))
        assertEquals(APP.channel(), request.headers.getFirst("Client-Type"))
        // Runs a post on the given path and returns its failure, cast to AppHttpException.
        val failure = { path: String -> runCatching { runBlocking { OkHttpUtils.post(path, VipOrderResult::class.java) } }.exceptionOrNull() as AppHttpException }
        // A path leading outside the API and a post with no body both fail with the same message.
        // An unreachable server gives a different one.
        assertEquals("服务器无响应", failure("../files/none.png").message)
        assertEquals("服务器无响应", failure("vip/order").message)
        server.setUnreachable(true)
        assertEquals("网络超时，请重试", failure("vip/order").message)
    }

    @Test
    fun extendableSavedStateKeepsItsBundles() {
        val state = ExtendableSavedState(android.view.AbsSavedState.EMPTY_STATE)
        state.states.put("a", Bundle().apply { putString("k", "v") })
        state.states.put("b", Bundle().apply { putInt("n", 3) })
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Rewinds the parcel so that createFromParcel reads from the start.
        parcel.setDataPosition(0)
        // Each named Bundle in states comes back with its values after the write and read.
        val read = ExtendableSavedState.CREATOR.createFromParcel(parcel)
        assertEquals("v", read.states.get("a")!!.getString("k"))
        assertEquals(3, read.states.get("b")!!.getInt("n"))
    }
}
