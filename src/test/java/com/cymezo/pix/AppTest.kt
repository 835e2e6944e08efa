package com.cymezo.pix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.cymezo.pix.activity.MainActivity
import com.cymezo.pix.activity.WelcomeActivity
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.net.HttpKt
import com.cymezo.pix.net.login
import com.cymezo.pix.net.sendCode
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pixserver.PixServer

/**
 * Base of the app's tests: the stand-in server on this machine (the app's "pix.api.url" setting
 * points at it before the app's HTTP client is made) and a first-run user.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: PixServer by lazy {
            PixServer.start(0).also { System.setProperty("pix.api.url", it.apiUrl()) }
        }
    }

    private val screens = ArrayList<ActivityController<*>>()

    /** Starts a screen as Android would; it is closed after the test. */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent))
            .also { screens.add(it) }.setup().get()

    @After
    fun closeScreens() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    @Before
    fun firstRun() {
        server.setDown(false)
        server.setUnreachable(false)
        server.setUploadsRefused(false)
        AppPrefs.INSTANCE.userKey = null
        AppPrefs.INSTANCE.setShowPrivacy(true)
    }

    /** A user whose key the welcome screen has fetched. */
    fun signUp() {
        if (AppPrefs.INSTANCE.userKey == null) {
            val welcome = start(WelcomeActivity::class.java)
            waitUntil { shadowOf(welcome).nextStartedActivity != null }
        }
    }

    /** Signs in with a phone number through the app's own HTTP service, as the login screen does. */
    fun signIn(phone: String) = runBlocking {
        val api = HttpKt.getHttpApi()
        api.sendCode(HttpKt.requestParams("phone" to phone))
        val key = api.login(HttpKt.requestParams("phone" to phone, "code" to server.smsCode(phone)))
        AppPrefs.INSTANCE.setUserId(key.user_id)
        AppPrefs.INSTANCE.userKey = key.user_key
    }

    /** Opens the editor as a signed-up user. */
    fun openEditor(): MainActivity {
        signUp()
        return start(MainActivity::class.java)
    }

    /** Opens WeChat's answer screen [type] with [answer], made by the WeChat SDK's own message channel as WeChat sends it. */
    fun <T : Activity> wechatAnswer(type: Class<T>, answer: BaseResp): T {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        answer.toBundle(bundle)
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = type.name
            content = "weixin://sendresp"
            this.bundle = bundle
        })
        return start(type, shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token"))
    }

    /** Runs the main looper (its clock too) until the condition holds, or fails after [seconds]. */
    fun waitUntil(seconds: Long = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $seconds s" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** Every view under [root] of the given class. */
    fun <T : View> viewsOf(root: View, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        if (type.isInstance(root)) found.add(type.cast(root)!!)
        if (root is ViewGroup) (0 until root.childCount).forEach { found.addAll(viewsOf(root.getChildAt(it), type)) }
        return found
    }
}
