/*
 * Exercises the settings screen, its entry from the editor, and the web page screen. tapRow clicks
 * a bound row of the settings list and returns the next started intent, or null when the tap
 * started nothing. Rows must be bound before tapping, hence the waits on
 * findViewHolderForAdapterPosition. rateOpensTheMarket walks through three cases: nothing resolves
 * the market link, then a chooser once a store resolves it, then a direct intent once the named
 * package is installed.
 */
package com.cymezo.pix

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.pix.activity.MainActivity
import com.cymezo.pix.activity.MyPhotoActivity
import com.cymezo.pix.activity.SettingActivity
import com.cymezo.pix.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SettingTest : AppTest() {
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun tapRow(settings: SettingActivity, position: Int): Intent? {
        settings.findViewById<RecyclerView>(R.id.rvFun).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // nextStartedActivity also removes the intent it returns, so each call sees only the
        // intent from this tap.
        return app.nextStartedActivity
    }

    @Test
    fun editorHomeOpensSettingsAndBackKeepsTheEditor() {
        val main = start(MainActivity::class.java)
        // The editor's home button opens settings, and pressing back afterwards leaves the editor
        // open.
        shadowOf(main).clickMenuItem(android.R.id.home)
        assertEquals(SettingActivity::class.java.name, app.nextStartedActivity.component!!.className)
        main.onBackPressed()
        assertFalse(main.isFinishing)
    }

    @Test
    fun settingRows() {
        val settings = start(SettingActivity::class.java)
        waitUntil { settings.findViewById<RecyclerView>(R.id.rvFun).findViewHolderForAdapterPosition(3) != null }
        assertEquals("我的照片", settings.findViewById<RecyclerView>(R.id.rvFun).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<TextView>(R.id.tvFunctionName).text.toString())
        assertEquals(MyPhotoActivity::class.java.name, tapRow(settings, 0)!!.component!!.className)
        // Row 1 shares to WeChat. The intent targets its package and carries a webpage request
        // with scene 0.
        val share = tapRow(settings, 1)!!
        assertEquals("com.tencent.mm", share.component!!.packageName)
        assertEquals("webpage", share.getStringExtra("_wxapi_basereq_transaction"))
        assertEquals(0, share.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        // Row 3 and the agreement link each open a page by passing its address in the url extra.
        assertEquals("https://company.example/about/", tapRow(settings, 3)!!.getStringExtra("url"))
        settings.findViewById<View>(R.id.tvAgreement).performClick()
        assertEquals("https://www.company.example/privacy/", app.nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun rateOpensTheMarket() {
        val settings = start(SettingActivity::class.java)
        waitUntil { settings.findViewById<RecyclerView>(R.id.rvFun).findViewHolderForAdapterPosition(2) != null }
        // Nothing resolves the market link yet, so the tap starts nothing.
        assertNull(tapRow(settings, 2))
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cymezo.pix"))
        val pm = shadowOf(settings.packageManager)
        pm.addResolveInfoForIntent(market, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
        Thread.sleep(150)
        assertEquals(Intent.ACTION_CHOOSER, tapRow(settings, 2)!!.action)
        pm.installPackage(PackageInfo().apply { packageName = "com.tencent.android.qqdownloader" })
        Thread.sleep(150)
        // Once the package is installed, the intent is addressed straight to it.
        assertEquals("com.tencent.android.qqdownloader", tapRow(settings, 2)!!.`package`)
    }

    @Test
    fun webPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("url", "https://example.test/a")
        val web = start(WebActivity::class.java, intent)
        val webView = web.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals("https://example.test/a", shadowOf(webView).lastLoadedUrl)
        // The web view refuses mixed content.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        // Progress 100 hides the progress bar.
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        assertEquals(View.INVISIBLE, web.findViewById<ProgressBar>(R.id.progressBar).visibility)
        shadowOf(webView).pushEntryToHistory("https://example.test/a")
        // Called with the page title, or an empty string when there is none. The title view then
        // shows the app name.
        shadowOf(webView).webViewClient.onPageFinished(webView, webView.title ?: "")
        assertEquals(web.getString(R.string.app_name), web.findViewById<TextView>(R.id.tvTitle).text.toString())
        shadowOf(webView).setCanGoBack(true)
        // Back moves through the web history while it can, and finishes the screen only when it
        // cannot.
        web.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(web.isFinishing)
        shadowOf(webView).setCanGoBack(false)
        web.onBackPressed()
        assertTrue(web.isFinishing)
        // No address closes the screen without a crash.
        assertTrue(start(WebActivity::class.java).isFinishing)
    }
}
