/*
 * Sets up app startup: crash reporting and upgrade checks, reading a distribution channel from the
 * installed APK, analytics, the WX API client, MMKV storage and the gallery's image engine. The
 * channel must be read before Bugly.setAppChannel and initUmeng run, because both take it from the
 * shared field. If no channel entry is found, the channel stays "debug". The companion object
 * gives the rest of the app the WX client and the channel.
 */
package com.cymezo.pix

import android.app.Application
import com.cymezo.gallery.Gallery
import com.cymezo.pix.activity.MainActivity
import com.cymezo.pix.config.GalleryImageEngine
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.util.zip.ZipFile

class APP : Application() {

    companion object {

        /**
         * Set in onCreate; calling wxApi() before then throws because the property is not yet
         * initialised.
         */
        private lateinit var wxApi: IWXAPI

        private var channel = "debug"

        fun wxApi() = wxApi

        fun channel() = channel
    }

    // Reads the channel name from a META-INF/channel-* entry in the installed APK
    private fun readChannel() {
        val appInfo = applicationInfo
        val sourceDir = appInfo.sourceDir

        var zipfile: ZipFile? = null
        try {
            zipfile = ZipFile(sourceDir)
            val entries = zipfile.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val entryName = entry.name
                if (entryName.startsWith("META-INF/channel")) {
                    // Example: "META-INF/channel-store" becomes "channel-store", which splits into
                    // ["channel","store"], so the channel is "store". Any other number of parts,
                    // such as "channel" alone, keeps the whole entry name. Only the first matching
                    // entry is used.
                    val split = entryName.removePrefix("META-INF/").split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    channel = if (split.size == 2) {
                        split[1]
                    } else {
                        entryName
                    }
                    break
                }
            }
        } catch (e: Exception) {
            BuglyLog.e("APP", "getChannel", e)
        } finally {
            // Closing has its own try, so a failure here is only logged.
            try {
                zipfile?.close()
            } catch (e: Exception) {
                BuglyLog.e("APP", "getChannel", e)
            }
        }
    }

    private fun initBugly() {
        Beta.enableHotfix = false
        Beta.autoCheckUpgrade = true
        // Upgrade prompts may only be shown on MainActivity.
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
    }

    private fun initUmeng() {
        MobclickAgent.setCatchUncaughtExceptions(false)
        UMConfigure.init(
            applicationContext, "YOUR_UMENG_APP_KEY",
            channel, UMConfigure.DEVICE_TYPE_PHONE, null
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    override fun onCreate() {
        super.onCreate()
        initBugly()
        readChannel()
        Bugly.setAppChannel(applicationContext, channel)
        initUmeng()

        wxApi = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WX_APP_ID", false)
        wxApi.registerApp("YOUR_WX_APP_ID")

        MMKV.initialize(applicationContext)
        // AlbumAdapter uses this engine to load album covers.
        Gallery.INSTANCE.imageEngine = GalleryImageEngine.INSTANCE
        Gallery.INSTANCE.statusBarDarkFont = true
    }
}
