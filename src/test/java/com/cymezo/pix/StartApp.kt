/*
 * The walk starts from the launcher intent and opens each following screen, one activity at a
 * time. Each activity is built and set up, then run until it starts another activity or its
 * waiting rounds run out; the intent it started becomes the next step. The walk stops when an
 * activity starts nothing or when a class comes up a second time.
 */
package com.cymezo.pix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as Android does (README: mvn -B test -Dtest=StartApp): the stand-in server on
 * this machine, the application, its launcher activity, then each activity it starts; prints each
 * screen's visible texts and writes its picture to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppTest() {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("stand-in server: ${server.apiUrl()}")
        // This is null when the package has no launcher activity, which ends the walk at once.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val shown = HashSet<String>()
        // shown.add returns false for a class already shown, so a cycle between screens stops the
        // walk.
        while (intent != null && shown.add(intent.component!!.className)) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            var next: Intent? = null
            // There are at most 60 rounds, giving up to 3 s of looper time and 1.2 s of real time
            // per screen. Rounds after a start has been seen do nothing.
            repeat(60) {
                if (next == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    Thread.sleep(20)
                    next = shadowOf(activity).nextStartedActivity
                }
            }
            show(activity)
            intent = next
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName} ==")
        // Only visible, non-blank texts are printed.
        viewsOf(root, TextView::class.java).filter { it.isShown && it.text.isNotBlank() }.forEach { println("  ${it.text}") }
        // The bitmap is sized to the decor view as laid out under the Config qualifiers.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/${activity.javaClass.simpleName}.png")
        // The target/screens folder is created on first use. Files are named by activity class, so
        // a later run overwrites them.
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  picture: $file")
    }
}
