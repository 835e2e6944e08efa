/*
 * Covers paying for orders and memberships. Orders are made through the app's HTTP API, then the
 * pay, preview, VIP and VIP record screens are started with the extras they read, and their
 * buttons, results and toasts are checked against the test server. order() returns the id and the
 * fee together because PayActivity takes both as extras, along with from, the name of the screen
 * that opened it. An Alipay result arrives through the server's response. A WeChat result arrives
 * through PayCallbackHolder or WXPayEntryActivity. server.markPaid runs before a success result,
 * so the order state request the screen then makes finds the order paid.
 */
package com.cymezo.pix

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.cymezo.pix.activity.LoginActivity
import com.cymezo.pix.activity.MyPhotoActivity
import com.cymezo.pix.activity.PayActivity
import com.cymezo.pix.activity.PreviewActivity
import com.cymezo.pix.activity.VipActivity
import com.cymezo.pix.activity.VipOrderActivity
import com.cymezo.pix.net.HttpKt
import com.cymezo.pix.net.createOrder
import com.cymezo.pix.net.createVipOrder
import com.cymezo.pix.net.upload
import com.cymezo.pix.net.uploadUrl
import com.cymezo.pix.util.PayCallbackHolder
import com.cymezo.pix.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PayTest : AppTest() {
    /**
     * This is a getter, so each use reads the shadow of the current application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** An uploaded picture's file name, made through the app's own HTTP service. */
    private fun uploaded(): String = runBlocking {
        val target = HttpKt.getHttpApi().uploadUrl()
        HttpKt.getHttpApi().upload(target.url, MediaStoreProvider.addPhoto("Orders", "pay.jpg").readBytes().toRequestBody())
        target.file_name
    }

    private fun order(): Pair<String, Int> = runBlocking {
        // Uploads once and names that single file as both the original and the processed image.
        val name = uploaded()
        val order = HttpKt.getHttpApi().createOrder(HttpKt.requestParams("img_name" to name, "original_name" to name, "background_name" to "纯色背景"))
        order.order_id to order.fee
    }

    private fun pay(orderId: String, fee: Int, from: String) = start(PayActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java).putExtra("orderId", orderId).putExtra("fee", fee).putExtra("from", from))

    @Test
    fun payUnpaidThenPaid() {
        signUp()
        // A first order is placed and discarded so that the order under test is not the user's
        // first. Its fee of 990 is shown as ¥9.9.
        order()
        val (orderId, fee) = order()
        assertEquals(990, fee)
        val pay = pay(orderId, fee, "PreviewActivity")
        assertEquals("¥9.9", pay.findViewById<TextView>(R.id.tv_price).text.toString())
        // The original price is struck through using the paint's strike-through flag.
        assertTrue(pay.findViewById<TextView>(R.id.tv_original_price).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("订单号：$orderId", pay.findViewById<TextView>(R.id.tv_order_id).text.toString())
        // Alipay (the default): the stand-in answers unpaid, which the screen shows as cancelled.
        pay.findViewById<View>(R.id.bt_pay).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付取消" }
        assertTrue(server.requests().any { it.path == "/api/pay/alipay" })
        // WeChat: its pay request goes to the WeChat SDK (the WeChat app is absent here, so the SDK
        // sends nothing on); WeChat's answers come back through PayCallbackHolder.
        pay.findViewById<View>(R.id.layout_wx_pay).performClick()
        // Tapping the WeChat row checks its box and unchecks the Alipay one, so the two boxes act
        // as a single choice.
        assertTrue(pay.findViewById<CheckBox>(R.id.cb_wx_pay).isChecked && !pay.findViewById<CheckBox>(R.id.cb_ali_pay).isChecked)
        pay.findViewById<View>(R.id.bt_pay).performClick()
        waitUntil { server.requests().any { it.path == "/api/pay/wechat" } }
        // A result of -1 only shows the failure toast. The screen finishes with RESULT_OK only on
        // 0, after the order is marked paid.
        PayCallbackHolder.getInstance().onPayResult(-1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        server.markPaid(orderId)
        PayCallbackHolder.getInstance().onPayResult(0)
        waitUntil { pay.isFinishing }
        // showedToast checks every toast shown, not just the latest one.
        assertTrue(ShadowToast.shownToastCount() > 0 && ShadowToast.showedToast("支付完成"))
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        assertTrue(server.requests().any { it.path == "/api/order/$orderId/state" })
    }

    @Test
    fun wechatCallbackReachesThePayScreen() {
        signUp()
        val (orderId, fee) = order()
        val pay = pay(orderId, fee, "VipActivity")
        // A PayResp with errCode -2 goes to WXPayEntryActivity, which finishes itself. The pay
        // screen then shows the cancel toast and stays open.
        val callback = wechatAnswer(WXPayEntryActivity::class.java, PayResp().apply { errCode = -2 })
        assertTrue(callback.isFinishing)
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付取消" }
        assertTrue(!pay.isFinishing)
    }

    @Test
    fun previewButtonsFollowTheUser() {
        signUp()
        // This is a lambda, so each call opens a new preview with a fresh local photo and two
        // fresh uploads.
        val preview = { start(PreviewActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PreviewActivity::class.java)
            .putExtra("uri", Uri.fromFile(MediaStoreProvider.addPhoto("Orders", "preview.jpg"))).putExtra("originalName", uploaded()).putExtra("imgName", uploaded())) }
        // Started without extras, the preview finishes at once and shows an error toast.
        assertTrue(start(PreviewActivity::class.java).isFinishing)
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast())
        // First order: free.
        var screen = preview()
        val buy = { screen.findViewById<TextView>(R.id.tvBuy) }
        waitUntil { buy().visibility == View.VISIBLE }
        assertEquals("首次免费", buy().text.toString())
        // The first order is free: tapping buy finishes the preview and opens the photo list, with
        // no payment step.
        buy().performClick()
        waitUntil { screen.isFinishing }
        assertEquals(MyPhotoActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // Later orders: the price, then PayActivity, whose OK closes the preview.
        screen = preview()
        // On a later order the button shows the price 9.9 and opens PayActivity with fee 990 and
        // from set to PreviewActivity.
        waitUntil { buy().text.contains("确认购买") }
        assertTrue(buy().text.contains("9.9"))
        buy().performClick()
        waitUntil { app.peekNextStartedActivity() != null }
        val payIntent = app.nextStartedActivity
        assertEquals(PayActivity::class.java.name, payIntent.component!!.className)
        assertEquals(990, payIntent.getIntExtra("fee", 0))
        assertEquals("PreviewActivity", payIntent.getStringExtra("from"))
        // Handing back RESULT_OK for the pay intent is enough to close the preview.
        shadowOf(screen).receiveResult(payIntent, Activity.RESULT_OK, null)
        assertTrue(screen.isFinishing)
        // 购买会员 opens VipActivity; its OK reloads the user, who is now a VIP.
        screen = preview()
        val vip = screen.findViewById<TextView>(R.id.tvBuyVip)
        waitUntil { vip.text.toString() == "购买会员，不限制作次数" }
        vip.performClick()
        val vipIntent = app.nextStartedActivity
        assertEquals(VipActivity::class.java.name, vipIntent.component!!.className)
        // Signs in as another user, creates a monthly VIP order for that user and marks it paid,
        // so the reload after VipActivity's OK finds a member.
        signIn("13800000002")
        val vipOrder = runBlocking { HttpKt.getHttpApi().createVipOrder(HttpKt.requestParams("vip_activity" to "month")) }
        server.markPaid(vipOrder.order_id)
        shadowOf(screen).receiveResult(vipIntent, Activity.RESULT_OK, null)
        waitUntil { vip.text.toString() == "会员免费保存" }
        // For a member the buy button becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, buy().visibility)
    }

    @Test
    fun vipScreenSignedOutThenSignedIn() {
        signUp()
        // Even after signUp, this screen shows the sign-in label, and its buy button opens
        // LoginActivity instead of starting a payment.
        var vip = start(VipActivity::class.java)
        val login = { vip.findViewById<TextView>(R.id.tvLogin) }
        waitUntil { login().text.toString() == "登录/注册" }
        assertTrue(vip.findViewById<TextView>(R.id.tvExpiration).text.contains("不受限"))
        val meals = vip.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvVIp)
        // Two membership plans are listed.
        waitUntil { meals.adapter!!.itemCount == 2 }
        vip.findViewById<View>(R.id.btBuy).performClick()
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        signIn("13800000003")
        vip = start(VipActivity::class.java)
        // After signIn the label starts with the user prefix, and the plans are loaded again
        // before buying.
        waitUntil { login().text.startsWith("用户") && meals.adapter!!.itemCount == 2 }
        Thread.sleep(150)
        vip.findViewById<View>(R.id.btBuy).performClick()
        waitUntil { app.peekNextStartedActivity() != null }
        val payIntent = app.nextStartedActivity
        assertEquals("VipActivity", payIntent.getStringExtra("from"))
        // The default plan costs 1990. The pay intent carries the new order's id, which is then
        // marked paid.
        assertEquals(1990, payIntent.getIntExtra("fee", 0))
        // Paid: the VIP screen returns OK; the member's screen shows the expiry and the records.
        server.markPaid(payIntent.getStringExtra("orderId")!!)
        shadowOf(vip).receiveResult(payIntent, Activity.RESULT_OK, null)
        assertTrue(vip.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(vip).resultCode)
        vip = start(VipActivity::class.java)
        // A fresh VIP screen shows the expiry text and the VIP badge once it loads the paid order.
        waitUntil { vip.findViewById<TextView>(R.id.tvExpiration).text.endsWith("会员到期") }
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.ivVip).visibility)
        vip.findViewById<View>(R.id.tvBuyRecord).performClick()
        assertEquals(VipOrderActivity::class.java.name, app.nextStartedActivity.component!!.className)
        val records = start(VipOrderActivity::class.java)
        // The one paid membership order is the single record listed.
        waitUntil { records.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvOrder).adapter!!.itemCount == 1 }
        assertEquals(View.GONE, records.findViewById<View>(R.id.layoutEmpty).visibility)
        // A different user with no membership orders sees the empty layout.
        signIn("13800000004")
        val none = start(VipOrderActivity::class.java)
        waitUntil { none.findViewById<View>(R.id.layoutEmpty).visibility == View.VISIBLE }
    }
}
