/*
 * Tests the login screen under Robolectric. They check that the agreement checkbox gates every
 * button, cover SMS code login with its countdown, feed WeChat login answers through
 * WXEntryActivity, and open the agreement links. Each test first signs up, so a user key already
 * exists and any login can be seen replacing it.
 */
package com.cymezo.pix

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.cymezo.pix.activity.LoginActivity
import com.cymezo.pix.activity.WebActivity
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    /**
     * Fetches the application's shadow anew on each use, so the started-activity queue is always
     * read from the current application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun login(): LoginActivity {
        signUp()
        return start(LoginActivity::class.java)
    }

    @Test
    fun withoutTheAgreementEachButtonOnlyWarns() {
        val login = login()
        // The number of code requests made before the test, so the test can show the buttons added
        // none.
        val codes = server.requests().count { it.path == "/api/user/sms_code" }
        val warning = login.findViewById<View>(R.id.iv_warning)
        for (button in listOf(R.id.tvSendCode, R.id.btLogin, R.id.tvWechatLogin)) {
            login.findViewById<View>(button).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(View.VISIBLE, warning.visibility)
            // Advances the looper clock by 2.5 s without real waiting, after which the warning
            // hides again.
            ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS)
            assertEquals(View.GONE, warning.visibility)
        }
        assertEquals(codes, server.requests().count { it.path == "/api/user/sms_code" })
        // Neither the WeChat button nor the others started any screen.
        assertEquals(null, app.nextStartedActivity)
    }

    @Test
    fun codeLoginStoresTheUserAndReturnsOk() {
        val login = login()
        val key = AppPrefs.INSTANCE.userKey
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<EditText>(R.id.etPhone).setText("23800000000")
        val send = login.findViewById<TextView>(R.id.tvSendCode)
        send.performClick()
        // The server refuses this first number, and the send button stays usable.
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码发送失败" }
        assertTrue(send.isClickable)
        login.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        Thread.sleep(150)
        send.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码发送成功" }
        // A successful send starts a 60-second countdown and disables the button.
        assertEquals("60秒后重新获取", send.text.toString())
        assertTrue(!send.isClickable)
        // The code is read from the test server for the number that was sent.
        login.findViewById<EditText>(R.id.etCode).setText(server.smsCode("13800000001"))
        login.findViewById<View>(R.id.btLogin).performClick()
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The key saved by the login replaces the one from sign-up.
        assertNotEquals(key, AppPrefs.INSTANCE.userKey)
        // Moving the looper clock past 60 seconds ends the countdown and resets the button text.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("重新获取", send.text.toString())
    }

    @Test
    fun wechatLoginAndAgreementLinks() {
        val login = login()
        val key = AppPrefs.INSTANCE.userKey
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<View>(R.id.tvWechatLogin).performClick()
        val auth = app.nextStartedActivity
        assertEquals("com.tencent.mm", auth.component!!.packageName)
        // The tap sends an auth request to WeChat asking for the user-info scope.
        assertEquals("snsapi_userinfo", auth.getStringExtra("_wxapi_sendauth_req_scope"))
        val text = login.findViewById<TextView>(R.id.tvLoginPrivacy).text as Spanned
        val urls = text.getSpans(0, text.length, ClickableSpan::class.java).map {
            it.onClick(login.findViewById(R.id.tvLoginPrivacy))
            // Each link opens the in-app web screen. Its url extra is collected for the check
            // below.
            app.nextStartedActivity.also { intent -> assertEquals(WebActivity::class.java.name, intent.component!!.className) }.getStringExtra("url")
        }
        // The two links lead to two different pages.
        assertEquals(2, urls.toSet().size)
        // A cancelled answer signs nobody in; WeChat's code signs in through the server.
        assertTrue(wechatAnswer(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = -2 }).isFinishing)
        ShadowLooper.idleMainLooper()
        assertTrue(!login.isFinishing)
        assertEquals(key, AppPrefs.INSTANCE.userKey)
        // errCode 0 is the success code, so WXEntryActivity publishes this code to the login
        // screen.
        wechatAnswer(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = 0; code = "wechat-code" })
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(server.requests().any { it.path == "/api/user/wechat_login" })
        assertNotEquals(key, AppPrefs.INSTANCE.userKey)
    }
}
