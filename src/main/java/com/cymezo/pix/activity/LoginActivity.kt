/*
 * Runs a login screen with three routes: requesting an SMS code for a phone number, submitting
 * that code, and WeChat authorization. Each route first requires the agreement checkbox to be
 * ticked. Click handlers set in initData call LoginViewModel. The observers registered in
 * observeViewModel react to its LiveData by showing toasts, clearing the loading indicator, or
 * storing credentials in AppPrefs and finishing with RESULT_OK. The WeChat result comes back
 * through WechatLoginHelper.codeLiveData, which is reset and observed here before the helper can
 * be started.
 */
package com.cymezo.pix.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import com.cymezo.pix.R
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.util.WechatLoginHelper
import com.cymezo.pix.util.launch
import com.cymezo.pix.util.onClick
import com.cymezo.pix.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.delay

class LoginActivity:BaseActivity() {
    private val viewModel: LoginViewModel by viewModels()

    override fun initDefaultToolbar() {
        initToolbar(toolbar, true)

        // LinkMovementMethod makes the ClickableSpans from buildPrivacyText respond to taps, and
        // the transparent highlight hides the tint left on a tapped link.
        tvLoginPrivacy.movementMethod = LinkMovementMethod.getInstance()
        tvLoginPrivacy.highlightColor = Color.TRANSPARENT
        tvLoginPrivacy.text = buildPrivacyText()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }
    override fun observeViewModel() {
        super.observeViewModel()
        // A fresh, empty LiveData is installed before observing, so a code left from an earlier
        // attempt is not delivered again to this new observer.
        WechatLoginHelper.codeLiveData = MutableLiveData()
        WechatLoginHelper.codeLiveData.observe(this){
            showLoading("登录中...")
            viewModel.loginWithWechat(it)
        }
        viewModel.loginError.observe(this) {
            cancelLoading()
            Toast.makeText(this,it,Toast.LENGTH_SHORT).show()
        }
        viewModel.loginSuccess.observe(this) {
            // Credentials are stored before RESULT_OK is set and the activity finishes.
            AppPrefs.INSTANCE.setUserId(it.user_id)
            AppPrefs.INSTANCE.setUserKey(it.user_key)
            cancelLoading()
            Toast.makeText(this,"登录成功",Toast.LENGTH_LONG).show()
            setResult(Activity.RESULT_OK)
            finish()
        }
        viewModel.sendCodeResult.observe(this){
            // A null result means the send failed, so the button disabled at tap time becomes
            // clickable again for a retry; on success the countdown keeps it disabled instead.
            if (it == null) {
                Toast.makeText(this,"验证码发送失败",Toast.LENGTH_SHORT).show()
                tvSendCode.isClickable = true
            } else {
                Toast.makeText(this,"验证码发送成功",Toast.LENGTH_SHORT).show()
                startCountDown()
            }
        }
    }
    override fun initData() {
        super.initData()
        tvSendCode.onClick {
            if (!checkbox.isChecked) {
                // The visibility check stops repeated taps from starting overlapping coroutines.
                // The warning shows for 2.5 s and nothing is sent.
                if (iv_warning.visibility != View.VISIBLE) {
                    launch {
                        iv_warning.visibility = View.VISIBLE
                        delay(2500L)
                        iv_warning.visibility = View.GONE
                    }
                }
                return@onClick
            } else {
                // Only an 11-character number is sent, and any other length does nothing.
                // Disabling the button first blocks a second request until sendCodeResult arrives.
                if (etPhone.text.toString().length == 11) {
                    tvSendCode.isClickable = false
                    viewModel.sendCode(etPhone.text.toString())
                }
            }
        }
        btLogin.onClick {
            if (!checkbox.isChecked) {
                if (iv_warning.visibility != View.VISIBLE) {
                    launch {
                        iv_warning.visibility = View.VISIBLE
                        delay(2500L)
                        iv_warning.visibility = View.GONE
                    }
                }
                return@onClick
            } else if(!etCode.text.isBlank()) {
                showLoading("登录中...")
                viewModel.login(etPhone.text.toString(), etCode.text.toString())
            }
        }
        tvWechatLogin.onClick {
            if (!checkbox.isChecked) {
                if (iv_warning.visibility != View.VISIBLE) {
                    launch {
                        iv_warning.visibility = View.VISIBLE
                        delay(2500L)
                        iv_warning.visibility = View.GONE
                    }
                }
                return@onClick
            } else {
                // The authorization code returns through codeLiveData, which observeViewModel has
                // already reset and observed.
                WechatLoginHelper.startWechatLogin()
            }
        }
    }

    private fun startCountDown() =launch {
        tvSendCode.isClickable = false
        tvSendCode.setBackgroundResource(R.drawable.bg_wechat_login)
        tvSendCode.setTextColor(Color.parseColor("#A3A9C0"))
        // shows 60 down to 0, one step per second
        var second = 60
        // Post-decrement tests the old value, and second + 1 restores it for display. The first
        // pass tests 60, sets 59 and shows 60; the last pass tests 0 and shows 0. That makes 61
        // passes, so the button is re-enabled after about 61 seconds.
        while (second-- >= 0) {
            tvSendCode.text = "${second + 1}秒后重新获取"
            delay(1000L)
        }
        tvSendCode.isClickable = true
        tvSendCode.text = "重新获取"
        tvSendCode.setBackgroundResource(R.drawable.bg_submit_button)
        tvSendCode.setTextColor(Color.parseColor("#1120FF"))
    }

    private fun buildPrivacyText(): CharSequence {
        val builder = SpannableStringBuilder()

        // Both spans open WebActivity with the page address in the "url" extra. updateDrawState
        // keeps the default link styling except the underline, and the ForegroundColorSpan set
        // later fixes the color.
        val privacySpan = object: ClickableSpan(){
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity,WebActivity::class.java)
                intent.putExtra("url","https://agreement.example/agreement.html?mark=YOUR_MARK_HERE&key=privacy")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val userAgreementSpan = object: ClickableSpan(){
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity,WebActivity::class.java)
                intent.putExtra("url","https://terms.example/user-agreement/index.html")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        // Each piece gets its spans over its own range, 0 to its length, before being appended, so
        // no offsets into the combined builder are needed.
        val startStr = SpannableString("我已阅读并同意")

        startStr.setSpan(ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0, startStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(startStr)

        val midStr = SpannableString("《隐私协议》")

        midStr.setSpan(privacySpan, 0, midStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        midStr.setSpan(ForegroundColorSpan(Color.parseColor("#1120FF")), 0, midStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(midStr)

        val endStr = SpannableString("及")

        endStr.setSpan(ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0, endStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(endStr)

        val endStr2 = SpannableString("《用户协议》")

        endStr2.setSpan(userAgreementSpan, 0, endStr2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        endStr2.setSpan(ForegroundColorSpan(Color.parseColor("#1120FF")), 0, endStr2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(endStr2)

        return builder
    }
}
