/*
 * Shows a service-center screen with a toolbar, a list of common problems and buttons for online
 * chat and phone support. initData wires both buttons, then starts two coroutine requests: one
 * replaces the fallback phone number and the other fills the problem adapter. The adapter is
 * created lazily on first access, so toolbar setup and the problem callback share one instance.
 * Dialing reads servicePhone at click time, so a tap before the phone request finishes dials the
 * fallback.
 */
package com.cymezo.pix.activity

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.pix.R
import com.cymezo.pix.adapter.ProblemAdapter
import com.cymezo.pix.net.HttpKt.getHttpApi
import com.cymezo.pix.net.httpRequest
import com.cymezo.pix.net.problem
import com.cymezo.pix.net.servicePhone
import com.cymezo.pix.util.launch
import com.cymezo.pix.util.onClick
import com.cymezo.pix.view.PressedLinearLayout

class ServiceActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_service_center

    override fun initDefaultToolbar() {
        initToolbar(findViewById(R.id.toolbar), true)

        findViewById<RecyclerView>(R.id.rv_question).adapter = questionAdapter
    }

    // Fallback number until the server-provided one has loaded
    private var servicePhone = "10000000000"

    private val questionAdapter: ProblemAdapter by lazy {
        ProblemAdapter()
    }

    override fun initData() {
        super.initData()
        val btOnlineService = findViewById<PressedLinearLayout>(R.id.btOnlineService)
        btOnlineService.onClick {
            startActivity(Intent(this, OnlineServiceActivity::class.java))
        }
        findViewById<PressedLinearLayout>(R.id.btPhoneService).onClick {
            dialServicePhone()
        }
        loadServicePhone()
        loadProblem()
    }

    private fun dialServicePhone() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call-phone permission
        // is needed.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$servicePhone")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // When no installed app handles the dial intent, resolveActivity returns null and the tap
        // does nothing instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun loadServicePhone() = launch {
        httpRequest(getHttpApi().servicePhone()){
            // Overwrites the fallback only when the request succeeds.
            servicePhone = it.phone_number
        }
    }

    private fun loadProblem() = launch {
        httpRequest(getHttpApi().problem("common_problem")) {
            questionAdapter.setData(it.result, true)
        }
    }
}
