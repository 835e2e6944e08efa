/*
 * Shows an order's id and price, lets the user pick one of two payment methods, and starts
 * payment. Tapping pay first asks the view model whether the order is already paid, using a VIP
 * check or a regular check chosen by the "from" extra. A paid order closes the screen with
 * RESULT_OK; otherwise the view model is asked for payment parameters for the chosen method. Those
 * parameters go to PayCallbackHolder, which reports outcomes through a shared LiveData that this
 * screen observes.
 */
package com.cymezo.pix.activity

import android.app.Activity
import android.graphics.Paint
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import com.cymezo.pix.R
import com.cymezo.pix.util.PayCallbackHolder
import com.cymezo.pix.util.launch
import com.cymezo.pix.util.onClick
import com.cymezo.pix.util.setPriceText
import com.cymezo.pix.viewmodel.PayViewModel

class PayActivity : BaseActivity() {

    private val viewModel by viewModels<PayViewModel>()
    /**
     * Read from the "orderId" extra; startPayment asserts it with !!, so a pay tap throws if the
     * extra was missing.
     */
    private var orderId: String? = null
    // 0 = Alipay, 1 = WeChat Pay
    private var payMethod = 0
    /**
     * From the "fee" extra, default 0; only shown through setPriceText and never sent with a
     * payment request.
     */
    private var fee = 0
    /**
     * Only the exact value "VipActivity" selects the VIP paid check.
     */
    private var from: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }

    override fun initData() {
        super.initData()
        // Each row sets payMethod and checks only its own box, so exactly one box stays checked.
        findViewById<LinearLayout>(R.id.layout_ali_pay).onClick {
            payMethod = 0
            findViewById<CheckBox>(R.id.cb_ali_pay).isChecked = true
            findViewById<CheckBox>(R.id.cb_wx_pay).isChecked = false
        }
        findViewById<LinearLayout>(R.id.layout_wx_pay).onClick {
            payMethod = 1
            findViewById<CheckBox>(R.id.cb_ali_pay).isChecked = false
            findViewById<CheckBox>(R.id.cb_wx_pay).isChecked = true
        }
        findViewById<Button>(R.id.bt_pay).setOnClickListener {
            startPayment()
        }
    }

    override fun initDefaultToolbar() {
        initToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        orderId = intent.getStringExtra("orderId")
        fee = intent.getIntExtra("fee", 0)
        from = intent.getStringExtra("from")
        findViewById<TextView>(R.id.tv_original_price).paintFlags =
            findViewById<TextView>(R.id.tv_original_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_order_id).text = "订单号：$orderId"
        findViewById<TextView>(R.id.tv_price).setPriceText(fee, 16, 30, "#363636")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Gives the holder a new MutableLiveData before observing payResult().
        PayCallbackHolder.initPayResult(MutableLiveData())
        PayCallbackHolder.payResult().observe(this@PayActivity) {
            cancelLoading()
            // Every code dismisses loading first; codes other than 0, -1 and -2 do nothing else.
            when (it) {
                0 -> {
                    Toast.makeText(this@PayActivity, "支付完成", Toast.LENGTH_SHORT).show()
                    // re-check the order status, which finishes the screen once it is paid
                    startPayment()
                }
                -1 -> {
                    Toast.makeText(this@PayActivity, "支付失败", Toast.LENGTH_SHORT).show()
                }
                -2 -> {
                    Toast.makeText(this@PayActivity, "支付取消", Toast.LENGTH_SHORT).show()
                }
                else -> {
                }
            }
        }
        viewModel.errorMessage().observe(this@PayActivity) {
            cancelLoading()
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        viewModel.aliPayLiveData().observe(this@PayActivity) {
            PayCallbackHolder.aliPay(this, it.result)
        }
        viewModel.wechatPayLiveData().observe(this@PayActivity) {
            // A null result only dismisses loading, without a message.
            if (it.result == null) {
                cancelLoading()
            } else {
                PayCallbackHolder.wechatPay(it.result!!)
            }
        }
    }

    /**
     * The paid check runs before any payment request, so a second tap on a paid order finishes the
     * screen instead of paying again.
     */
    private fun startPayment() =
        launch {
            showLoading("正在支付中")
            val isPaid =
                if (isFromVip()) {
                    viewModel.checkVipOrderPaid(orderId!!)
                } else {
                    viewModel.checkOrderPaid(orderId!!)
                }
            if (isPaid) {
                cancelLoading()
                finishWithSuccess()
                return@launch
            }
            // Any value other than 0 or 1 requests nothing.
            when (payMethod) {
                0 -> {
                    viewModel.requestAliPay(orderId!!)
                }
                1 -> {
                    viewModel.requestWechatPay(orderId!!)
                }
            }
        }

    private fun isFromVip(): Boolean {
        return from == "VipActivity"
    }

    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
