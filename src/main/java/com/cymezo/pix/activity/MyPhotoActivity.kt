/*
 * Shows the user's order photos in a list fed by the view model's order-list LiveData, with an
 * empty-state image and a make button when there are none. suspendTask subscribes to the LiveData
 * and then asks the view model to load. initData wires the adapter's delete and save callbacks:
 * delete updates the list on screen at once, and save downloads a photo URL into the camera
 * directory once storage permission is granted. initDefaultToolbar attaches the adapter to the
 * RecyclerView.
 */
package com.cymezo.pix.activity

import android.Manifest
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.pix.R
import com.cymezo.pix.adapter.OrderAdapter
import com.cymezo.pix.config.ActivityConfig
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.net.response.OrderList
import com.cymezo.pix.util.download
import com.cymezo.pix.util.generateFileName
import com.cymezo.pix.util.launch
import com.cymezo.pix.util.onClick
import com.cymezo.pix.util.renewGallery
import com.cymezo.pix.viewmodel.MyPhotoViewModel
import com.umeng.analytics.MobclickAgent
import java.io.File

class MyPhotoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_photo
    }

    private val viewModel by viewModels<MyPhotoViewModel>()
    private val adapter by lazy { OrderAdapter() }

    override suspend fun suspendTask() {
        // The observer is registered before loadOrderList, so the result from that load reaches
        // it. A null or empty data list shows the empty-state views, and in that case the
        // adapter's rows are left unchanged.
        viewModel.orderListResult.observe(this, Observer<OrderList> { result ->
            if (result.data.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.ivEmpty).visibility = View.VISIBLE
                findViewById<Button>(R.id.btMake).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.ivEmpty).visibility = View.GONE
                findViewById<Button>(R.id.btMake).visibility = View.GONE
                adapter.setData(result.data, true)
            }
        })
        viewModel.loadOrderList()
    }

    override fun initData() {
        super.initData()
        adapter.setOnDeleteListener { orderId, position ->
            MobclickAgent.onEvent(this,"photo_delete")
            // The row is removed locally without waiting for the delete result; position comes
            // from the adapter and must still index adapter.data.
            viewModel.deleteOrder(orderId)
            adapter.data.removeAt(position)
            adapter.notifyItemRemoved(position)
            // Rows after the removed one shift up, so they are rebound with their new positions.
            // Removing index 2 of 5 rebinds from index 2 across the 2 rows after it.
            adapter.notifyItemRangeChanged(position, adapter.data.size - position)
            // Removing the last row brings back the same empty-state views as an empty load.
            if (adapter.data.isEmpty()) {
                findViewById<ImageView>(R.id.ivEmpty).visibility = View.VISIBLE
                findViewById<Button>(R.id.btMake).visibility = View.VISIBLE
            }
        }
        adapter.setOnSaveListener { urlStr ->
            MobclickAgent.onEvent(this,"photo_save")
            // Without the permission, this tap only sends request code 101 and nothing is
            // downloaded.
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.launch {
                    val file = File(AppPrefs.INSTANCE.cameraDir, generateFileName())
                    // download reports success as a boolean, which picks the toast text;
                    // renewGallery runs on the file either way.
                    val result = urlStr.download(file)
                    renewGallery(file)
                    Toast.makeText(
                            this@MyPhotoActivity,
                            if (result) "保存成功" else "保存失败",
                            Toast.LENGTH_SHORT).show()
                }
            } else {
                requestAppPermissions(101, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        findViewById<Button>(R.id.btMake).onClick {
            ActivityConfig.start()
        }
    }

    override fun initDefaultToolbar() {
        initToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        // A missing extra counts as false, so the toast only shows when the caller sets it.
        val isNewOrder = intent.getBooleanExtra("isNewOrder", false)
        if (isNewOrder) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        }
        findViewById<RecyclerView>(R.id.rvPhoto).adapter = adapter
    }
}
