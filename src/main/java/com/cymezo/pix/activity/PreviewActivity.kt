/*
 * Shows a picked image and lets the user save it by creating an order. initDefaultToolbar reads
 * the image Uri and names from the intent, registers two result launchers and loads the image.
 * observeViewModel requests user info and, on each userInfo update, sets up the buy buttons by VIP
 * status and past order count. Each buy button calls createOrder, which sends the image names and
 * passes the returned Order to a callback. VIP and first-time users go straight to
 * MyPhotoActivity, other users go to PayActivity, and a successful VipActivity result requests
 * user info again.
 */
package com.cymezo.pix.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.cymezo.pix.R
import android.widget.Toast
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.config.GlideLoader
import com.cymezo.pix.net.HttpKt.getHttpApi
import com.cymezo.pix.net.HttpKt.requestParams
import com.cymezo.pix.net.createOrder
import com.cymezo.pix.net.httpRequest
import com.cymezo.pix.net.response.Order
import com.cymezo.pix.util.join
import com.cymezo.pix.util.launch
import com.cymezo.pix.util.onClick
import com.cymezo.pix.util.spanOf
import kotlinx.android.synthetic.main.activity_preview.*

class PreviewActivity :  BaseActivity() {
    // Set only in initDefaultToolbar; originalName and imgName are later sent with every
    // createOrder request.
    private lateinit var uri: Uri
    private lateinit var originalName: String
    private lateinit var imgName: String
    private lateinit var payLauncher: ActivityResultLauncher<Intent>
    private lateinit var vipLauncher: ActivityResultLauncher<Intent>
    override fun getLayoutId() = R.layout.activity_preview

    override fun initDefaultToolbar() {
        initToolbar(findViewById(R.id.toolbar), true)
        // A missing extra makes !! throw, so any absent value leads to a toast and finish() before
        // either launcher is registered.
        try{
            uri = intent.getParcelableExtra("uri")!!
            originalName = intent.getStringExtra("originalName")!!
            imgName = intent.getStringExtra("imgName")!!
        }catch (e: Exception){
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Only RESULT_OK is handled: fetching user info again makes the observer rebuild the
        // buttons for the new VIP state.
        vipLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            when(it.resultCode){
                RESULT_OK->{
                    showLoading("正在生成预览，请稍候")
                    getUserInfo()
                }
            }
        }

        // A successful payment leaves the preview screen, and any other result code keeps it open.
        payLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ res->
            when(res.resultCode){
                RESULT_OK->{
                    onBackPressed()
                }
            }
        }

        GlideLoader.with(this).load(uri).into(findViewById(R.id.ivPhoto))
    }

    override fun onDestroy() {
        super.onDestroy()
        // launchers are not registered when initUI finished early on bad extras
        if (::payLauncher.isInitialized) payLauncher.unregister()
        if (::vipLauncher.isInitialized) vipLauncher.unregister()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // This can run more than once, for example after the VIP refresh, so each branch resets
        // the visibility, text and click handler of the buttons it uses.
        userInfo.observe(this){ res->
            cancelLoading()
            if (res.whether_vip){
                tvBuyVip.visibility = View.VISIBLE
                tvBuyVip.text = "会员免费保存"
                tvBuyVip.onClick {
                    createOrder {
                        startActivity(Intent(this, MyPhotoActivity::class.java))
                        finish()
                    }
                }
                tvBuy.visibility = View.INVISIBLE
            } else { // 普通用户
                tvBuy.visibility = View.VISIBLE
                // An order count of zero lets the order be created without going through
                // PayActivity.
                if (res.order_num == 0){
                    // 首次免费
                    tvBuy.text = "首次免费"
                    tvBuy.onClick {
                        createOrder {
                            startActivity(Intent(this, MyPhotoActivity::class.java))
                            finish()
                        }
                    }
                } else {
                    // The stored price is divided by 100 for display, so a price of 990 shows as
                    // 9.9.
                    tvBuy.text = spanOf("¥").setTextSize(14)
                        .join(spanOf("${AppPrefs.INSTANCE.price.toFloat()/100}").setTextSize(26))
                        .join(spanOf("/次").setTextSize(14))
                        .join(spanOf(" 确认购买").setTextSize(18)).apply {
                        setTextColor(Color.parseColor("#1120FF"))
                    }.build()
                    tvBuy.onClick {
                        // The server's fee and order_id are passed to PayActivity, and its result
                        // comes back through payLauncher.
                        createOrder { order ->
                            val intent = Intent(this, PayActivity::class.java)
                            intent.putExtra("from", "PreviewActivity")
                            intent.putExtra("fee", order.fee)
                            intent.putExtra("orderId", order.order_id)
                            payLauncher.launch(intent)
                        }
                    }
                }

                tvBuyVip.visibility = View.VISIBLE
                tvBuyVip.text = "购买会员，不限制作次数"
                tvBuyVip.onClick {
                    vipLauncher.launch(Intent(this, VipActivity::class.java))
                }
                ivRecommendTag.visibility = View.VISIBLE
            }
        }
        // The loading dialog stays up until the first userInfo update reaches cancelLoading in the
        // observer.
        showLoading("正在生成预览，请稍候")
        getUserInfo()
    }

    /**
     * 创建订单
     */
    private fun createOrder(onSuccess: (Order)->Unit) = launch {
        showLoading("正在创建订单...")
        httpRequest(getHttpApi().createOrder(requestParams(
            "img_name" to imgName,
            "original_name" to originalName,
            "background_name" to "纯色背景"
        )),{
            cancelLoading()
            onSuccess.invoke(it)
        },{ _, msg ->
            cancelLoading()
            Toast.makeText(this@PreviewActivity, msg, Toast.LENGTH_SHORT).show()
        })
    }
}
