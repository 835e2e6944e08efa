/*
 * Tests the editor's first screen under Robolectric. The privacy popup must disappear for good on
 * agree and stop the process on disagree, and backgrounds must load from the test server into the
 * background list.
 */
package com.cymezo.pix

import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.pix.activity.MainActivity
import com.cymezo.pix.activity.WebActivity
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.dialog.PrivacyDialog
import com.cymezo.pix.model.BackgroundModel
import com.cymezo.pix.model.BackgroundType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

class MainScreenTest : AppTest() {
    /**
     * Finds popup views inside the window, as a list so a test can expect exactly one or none.
     */
    private fun privacyDialog(activity: MainActivity) = viewsOf(activity.window.decorView, PrivacyDialog::class.java)

    @Test
    fun privacyPopupAgreeIsRemembered() {
        val main = openEditor()
        assertTrue(main.findViewById<android.view.View>(R.id.layoutEmpty).isShown)
        val dialog = privacyDialog(main).single()
        dialog.findViewById<TextView>(R.id.agree).performClick()
        assertFalse(AppPrefs.INSTANCE.showPrivacy)
        assertTrue(privacyDialog(main).isEmpty())
        // A newly opened editor reads the stored choice and shows no popup.
        assertTrue(privacyDialog(openEditor()).isEmpty())
    }

    @Test
    fun privacyPopupLinksAndDisagree() {
        val main = openEditor()
        val dialog = privacyDialog(main).single()
        val text = dialog.findViewById<TextView>(R.id.tv_privacy)
        // Pairs each clickable span's visible text with the span itself.
        val links = (text.text as Spanned).let { spanned -> spanned.getSpans(0, spanned.length, ClickableSpan::class.java).map { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() to it } }
        assertEquals(listOf("《隐私协议》", "《隐私协议》"), links.map { it.first })
        links.forEach { (_, span) ->
            span.onClick(text)
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            // Both links open the web screen on the same page.
            assertEquals("https://www.app-site.example/privacy-policy/", intent.getStringExtra("url"))
        }
        dialog.findViewById<TextView>(R.id.disagree).performClick()
        // Disagreeing stops the process and leaves the popup due on the next start.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertTrue(AppPrefs.INSTANCE.showPrivacy)
    }

    @Test
    fun backgroundsLoadFromTheServer() {
        val shown = BackgroundModel.INSTANCE.backgrounds.firstOrNull()
        val main = openEditor()
        val list = main.findViewById<RecyclerView>(R.id.rvBackground)
        // BackgroundModel is shared between tests, so a fresh load is proved by a first entry that
        // differs from the earlier one.
        waitUntil { BackgroundModel.INSTANCE.backgrounds.firstOrNull().let { it != null && it !== shown } }
        assertEquals(5, list.adapter!!.itemCount)
        val backgrounds = BackgroundModel.INSTANCE.backgrounds
        // The first two backgrounds are bundled images, and all later ones are URL backgrounds.
        assertEquals(listOf(R.mipmap.bg_color_ffffff, R.mipmap.bg_gradient_radius), backgrounds.take(2).map { it.resId })
        assertEquals(listOf(BackgroundType.Url), backgrounds.drop(2).map { it.type }.distinct())
        // Drops a trailing "api/" from the server address and expects "files/" in its place.
        assertTrue(backgrounds[2].url.startsWith(server.apiUrl().removeSuffix("api/") + "files/"))
        assertEquals(1, BackgroundModel.INSTANCE.selectedIndex)
        // Row 2's image actually arrives from the server.
        waitUntil { list.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<android.widget.ImageView>(R.id.ivBackground)?.drawable != null }
    }
}
