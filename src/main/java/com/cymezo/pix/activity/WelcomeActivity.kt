/*
 * Splash screen that makes sure a user id and key are stored before it opens MainActivity. If no
 * key is saved, it fetches one from the API; otherwise it waits one second. It then finishes
 * itself.
 */
package com.cymezo.pix.activity

import android.content.Intent
import com.cymezo.pix.R
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.net.HttpKt.getHttpApi
import com.cymezo.pix.net.user
import com.cymezo.pix.util.LogLevel
import com.cymezo.pix.util.Logger
import com.cymezo.pix.util.launch
import kotlinx.coroutines.delay

class WelcomeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    private var retryCount = 0

    /**
     * retryCount is an instance field, so across the recursive calls there are at most 5 retries
     * after the first try, each 300 ms apart. Every failing call logs its own exception once its
     * nested retry returns.
     */
    suspend fun getUserKey() {
        try {
            val user = getHttpApi().user()
            AppPrefs.INSTANCE.setUserId(user.user_id)
            AppPrefs.INSTANCE.userKey = user.user_key
        } catch (e: Exception) {
            // retry up to 5 times with a short delay before giving up
            if (retryCount < 5) {
                delay(300)
                retryCount++
                getUserKey()
            }
            Logger.log(BaseActivity.className, e, LogLevel.ERROR, "getUserKey")
        }
    }

    override fun initDefaultToolbar() {
        initToolbar(null, true)
        launch {
            if (AppPrefs.INSTANCE.userKey.isNullOrBlank()) {
                getUserKey()
            } else {
                delay(1000)
            }
            // This runs whether or not getUserKey stored a key. finish removes the splash from the
            // back stack.
            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
            finish()
        }
    }
}
