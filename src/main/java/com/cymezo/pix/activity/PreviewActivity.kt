package com.cymezo.pix.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.cymezo.pix.R
import com.cymezo.pix.config.AppConfig
import com.cymezo.pix.config.ImageLoader
import com.cymezo.pix.net.httpApi
import com.cymezo.pix.net.httpRequest
import com.cymezo.pix.net.requestParams
import com.cymezo.pix.net.response.Order
import com.cymezo.pix.util.ToastUtil
import com.cymezo.pix.util.combine
import com.cymezo.pix.util.span
import com.cymezo.pix.util.throttleClick
import kotlinx.android.synthetic.main.activity_preview.*

class PreviewActivity :  BaseActivity() {
    private lateinit var uri: Uri
    private lateinit var originalName: String
    private lateinit var imgName: String
    private lateinit var payLauncher: ActivityResultLauncher<Intent>
    private lateinit var vipLauncher: ActivityResultLauncher<Intent>
    override fun getLayoutId() = R.layout.activity_preview

    override fun initUI() {
        initToolbar(findViewById(R.id.toolbar), back = true)
        // Any missing extra makes the !! throw, so the screen closes before launchers are
        // registered or the image is loaded.
        try{
            uri = intent.getParcelableExtra("uri")!!
            originalName = intent.getStringExtra("originalName")!!
            imgName = intent.getStringExtra("imgName")!!
        }catch (e: Exception){
            ToastUtil.show("参数异常")
            finish()
            return
        }
        // Once VIP purchase succeeds, user info is fetched again so the observer rebuilds the
        // buttons for a VIP user.
        vipLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            when(it.resultCode){
                RESULT_OK->{
                    showProgress("正在生成预览，请稍候")
                    getUserInfo()
                }
            }
        }

        payLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ res->
            when(res.resultCode){
                RESULT_OK->{
                    onBackPressed()
                }
            }
        }

        ImageLoader.with(this).load(uri).into(findViewById(R.id.ivPhoto))
    }

    override fun onDestroy() {
        super.onDestroy()
        // launchers are not registered when initUI finished early on bad extras
        if (::payLauncher.isInitialized) payLauncher.unregister()
        if (::vipLauncher.isInitialized) vipLauncher.unregister()
    }

    override fun loadUserInfo() {
        super.loadUserInfo()
        userInfo.observe(this){ res->
            hideProgress()
            if (res.whether_vip){
                tvBuyVip.visibility = View.VISIBLE
                tvBuyVip.text = "会员免费保存"
                tvBuyVip.throttleClick {
                    createOrder {
                        startActivity(Intent(this, MyPhotoActivity::class.java))
                        finish()
                    }
                }
                // INVISIBLE keeps the button's layout space, unlike GONE.
                tvBuy.visibility = View.INVISIBLE
            } else { // 普通用户
                tvBuy.visibility = View.VISIBLE
                // With no previous orders the first save is free: the order is created and the
                // user goes straight to MyPhotoActivity without paying.
                if (res.order_num == 0){
                    // 首次免费
                    tvBuy.text = "首次免费"
                    tvBuy.throttleClick {
                        createOrder {
                            startActivity(Intent(this, MyPhotoActivity::class.java))
                            finish()
                        }
                    }
                } else {
                    tvBuy.text = span("¥"){
                        size(14)
                    }.combine(span("${AppConfig.price.toFloat()/100}"){
                        size(26)
                    }).combine(span("/次"){
                        size(14)
                    }).combine(span(" 确认购买") {
                        size(18)
                    }).apply {
                        // The colour is applied to the whole combined text, not to a single part.
                        color(Color.parseColor("#1120FF"))
                    }.build()
                    tvBuy.throttleClick {
                        createOrder { order ->
                            val intent = Intent(this, PayActivity::class.java)
                            intent.putExtra("from", "PreviewActivity")
                            // PayActivity gets the fee and order id from the created order, and
                            // its OK result closes this screen through payLauncher.
                            intent.putExtra("fee", order.fee)
                            intent.putExtra("orderId", order.order_id)
                            payLauncher.launch(intent)
                        }
                    }
                }

                tvBuyVip.visibility = View.VISIBLE
                tvBuyVip.text = "购买会员，不限制作次数"
                tvBuyVip.throttleClick {
                    vipLauncher.launch(Intent(this, VipActivity::class.java))
                }
                ivRecommendTag.visibility = View.VISIBLE
            }
        }
        showProgress("正在生成预览，请稍候")
        getUserInfo()
    }

    /**
     * 创建订单
     */
    private fun createOrder(onSuccess: (Order)->Unit) = launchCoroutine {
        showProgress("正在创建订单...")
        httpRequest(httpApi.createOrder(requestParams(
            "img_name" to imgName,
            "original_name" to originalName,
            "background_name" to "纯色背景"
        )),{
            // The progress set at the start of the request is hidden on both success and failure.
            hideProgress()
            onSuccess.invoke(this)
        },{ _, msg ->
            hideProgress()
            ToastUtil.show(msg)
        })
    }
}
