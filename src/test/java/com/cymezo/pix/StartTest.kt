/*
 * Checks what the application's onCreate sets up and how WelcomeActivity obtains a user key.
 * channelOf writes a temporary zip with the given entry names, points applicationInfo.sourceDir at
 * it and reruns onCreate, so APP.channel() is read from those entries. The welcome tests start the
 * screen, wait until it starts MainActivity, then inspect the user-id requests the test server
 * recorded.
 */
package com.cymezo.pix

import com.cymezo.gallery.Gallery
import com.cymezo.pix.activity.MainActivity
import com.cymezo.pix.activity.WelcomeActivity
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.config.GalleryImageEngine
import com.cymezo.pix.util.MmkvStore
import com.tencent.bugly.beta.Beta
import com.umeng.commonsdk.UMConfigure
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    private fun apkWith(vararg entries: String): String {
        val apk = File.createTempFile("app", ".apk")
        // Entries are written empty, since only their names matter to the channel rules.
        ZipOutputStream(FileOutputStream(apk)).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)); zip.closeEntry() } }
        return apk.path
    }

    private fun channelOf(vararg entries: String): String {
        val app = RuntimeEnvironment.getApplication() as APP
        app.applicationInfo.sourceDir = apkWith(*entries)
        app.onCreate()
        return APP.channel()
    }

    @Test
    fun appStartRunsEveryInit() {
        // An entry named META-INF/channel-beta gives the channel beta, which is also passed to
        // UMConfigure.
        assertEquals("beta", channelOf("classes.dex", "META-INF/channel-beta"))
        assertEquals("beta", UMConfigure.getChannel())
        assertTrue(Beta.canShowUpgradeActs.contains(MainActivity::class.java))
        assertNotNull(APP.wxApi())
        MmkvStore.INSTANCE.putString("probe", "kept")
        assertEquals("kept", MmkvStore.INSTANCE.getString("probe", null))
        assertEquals(GalleryImageEngine.INSTANCE, Gallery.INSTANCE.imageEngine)
        assertTrue(Gallery.INSTANCE.statusBarDarkFont)
    }

    @Test
    fun channelRules() {
        // Only a single dash-free part after channel- is taken. META-INF/channel and
        // META-INF/channel-a-b both come back whole, and with two channel- entries the first one
        // wins.
        assertEquals("META-INF/channel", channelOf("META-INF/channel"))
        assertEquals("META-INF/channel-a-b", channelOf("META-INF/channel-a-b"))
        assertEquals("first", channelOf("META-INF/channel-first", "META-INF/channel-second"))
    }

    @Test
    fun welcomeGetsAKeyThenOpensTheEditor() {
        val welcome = start(WelcomeActivity::class.java)
        waitUntil { shadowOf(welcome).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
        val key = AppPrefs.INSTANCE.userKey!!
        // The key and the user id are both stored. The first request sends no user key.
        assertNotNull(MmkvStore.INSTANCE.getString("user_id", null))
        val request = server.requests().last { it.path == "/api/user/id" }
        assertEquals(APP.channel(), request.headers.getFirst("Client-Type"))
        assertEquals("", request.headers.getFirst("User-Key") ?: "")
        assertEquals("1.0.1", request.headers.getFirst("Software-Version"))
        // A stored key is sent and not asked for again.
        val before = server.requests().count { it.path == "/api/user/id" }
        val again = start(WelcomeActivity::class.java)
        waitUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(before, server.requests().count { it.path == "/api/user/id" })
        assertEquals(key, AppPrefs.INSTANCE.userKey)
    }

    @Test
    fun welcomeOpensTheEditorWhenTheServerFails() {
        server.setDown(true)
        val before = server.requests().count { it.path == "/api/user/id" }
        val welcome = start(WelcomeActivity::class.java)
        waitUntil { shadowOf(welcome).peekNextStartedActivity() != null }
        // With the server down, the id request is made six times in all, then the editor opens
        // with no key stored.
        assertEquals(6, server.requests().count { it.path == "/api/user/id" } - before)
        assertNull(AppPrefs.INSTANCE.userKey)
        assertTrue(welcome.isFinishing)
    }
}
