package com.cymezo.pix.config

import android.app.Activity
import android.content.Intent
import com.cymezo.pix.activity.MainActivity

/**
 * The app's live screens, oldest first, as BaseActivity attaches and detaches them.
 */
object ActivityConfig {
    private val activities = ArrayList<Activity>()

    fun attach(activity: Activity) {
        activities.add(activity)
    }

    fun detach(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * Brings the editor back to the front: the screens above it close, and one is started when
     * none is live.
     */
    fun start() {
        val editor = activities.lastOrNull { it is MainActivity }
        if (editor == null) {
            activities.lastOrNull()?.let { it.startActivity(Intent(it, MainActivity::class.java)) }
        }
        activities.drop(activities.indexOf(editor) + 1).forEach { it.finish() }
    }
}
