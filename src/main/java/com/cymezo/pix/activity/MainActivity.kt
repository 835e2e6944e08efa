/*
 * Main editing screen: the user picks a foreground picture from the gallery, `viewModel.prune`
 * processes it, and the returned image is shown in `rotateImageView` over a background from the
 * list or the gallery. Save and share both capture `layoutEdit` as a bitmap and confirm it in
 * `SaveConfirmDialog`. They then write the file to `cameraDir` and ask the view model to create an
 * order. The `sharing` flag, set before each capture, decides what the order result does: it
 * either opens `MyPhotoActivity` or requests a poster that is loaded and passed to `WeChatShare`.
 * All view-model results arrive through the observers registered in `suspendTask`, which also
 * starts the background fetch.
 */
package com.cymezo.pix.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import com.cymezo.pix.R
import com.cymezo.pix.adapter.BackgroundAdapter
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.dialog.PrivacyDialog
import com.cymezo.pix.dialog.SaveConfirmDialog
import com.cymezo.pix.dialog.ShareDialog
import com.cymezo.pix.model.BackgroundModel
import com.cymezo.pix.util.WeChatShare
import com.cymezo.pix.util.launch
import com.cymezo.pix.util.loadBitmap
import com.cymezo.pix.util.onClick
import com.cymezo.pix.util.renewGallery
import com.cymezo.pix.util.save
import com.cymezo.pix.util.toBitmap
import com.cymezo.pix.view.RotateImageView
import com.cymezo.pix.viewmodel.MainViewModel
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    private var selectedIndex = 0
    // Read later, when the asynchronous order result arrives, to choose between sharing a poster
    // and opening the photo list. It must be set before `captureAndDispatch`, because nothing else
    // carries the mode to that observer.
    private var sharing = false
    private val adapter by lazy { BackgroundAdapter() }
    // Reused by `showEmptyState` to blank the background layer.
    private val transparentDrawable = ColorDrawable(Color.TRANSPARENT)
    private val viewModel by viewModels<MainViewModel>()

    override fun getLayoutId() = R.layout.activity_main

    override fun initData() {
        super.initData()
        // Tapping the empty placeholder starts the same foreground pick-and-prune flow as a double
        // tap on the image.
        layoutEmpty.onClick(1000) {
            MobclickAgent.onEvent(this, "home_upload_foreground")
            getProgressDialog()
        }
        rotateImageView.setOnChangeCallback(object : RotateImageView.ChangeCallback {
            // Returns to the empty state and moves the background selection to row 1. The old row
            // is notified before the index changes and the new row after it, so both redraw. For
            // example, a selection of 3 refreshes rows 3 and 1.
            override fun onDelete() {
                showEmptyState()
                adapter.notifyItemChanged(BackgroundModel.INSTANCE.selectedIndex)
                BackgroundModel.INSTANCE.selectedIndex = 1
                adapter.notifyItemChanged(BackgroundModel.INSTANCE.selectedIndex)
            }

            override fun onDoubleTap() {
                getProgressDialog()
            }
        })
        adapter.setOnItemClickListener { position, _, item ->
            if (rotateImageView.currentItem == null) {
                Toast.makeText(this, "请先上传需要抠取的图片", Toast.LENGTH_SHORT).show()
            } else {
                // position 0 picks a background from the gallery, 1 clears it
                when (position) {
                    0 -> {
                        openGallery { bitmap ->
                            MobclickAgent.onEvent(this, "home_upload_background")
                            // -1 means no list row is highlighted, because the background came
                            // from the gallery. `CENTER_INSIDE` keeps the picked image's
                            // proportions, while list backgrounds are stretched with `FIT_XY`.
                            BackgroundModel.INSTANCE.selectedIndex = -1
                            adapter.notifyDataSetChanged()
                            ivBackground.scaleType = ImageView.ScaleType.CENTER_INSIDE
                            ivBackground.setImageBitmap(bitmap)
                        }
                    }
                    1 -> {
                        ivBackground.setImageDrawable(null)
                        BackgroundModel.INSTANCE.selectedIndex = position
                    }
                    else -> {
                        // The index is set before the asynchronous load, so the list highlight
                        // changes at once, even if the download takes a while.
                        BackgroundModel.INSTANCE.selectedIndex = position
                        launch {
                            val bkg = loadBitmap(this@MainActivity, item.url)
                            ivBackground.scaleType = ImageView.ScaleType.FIT_XY
                            ivBackground.setImageBitmap(bkg)
                        }
                    }
                }
                // Full refresh, since the selection may have moved from any row; a gallery pick
                // refreshes again when it sets -1.
                adapter.notifyDataSetChanged()
            }
        }
        btSave.onClick(400) {
            MobclickAgent.onEvent(this, "home_save")
            // Without write permission, the request uses code 104, and
            // `onRequestPermissionsResult` re-runs this same save path once the permission is
            // held.
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Makes sure the save folder exists before the captured picture is written there
                // by `createOrder`.
                if (!AppPrefs.INSTANCE.cameraDir.exists())
                    AppPrefs.INSTANCE.cameraDir.mkdir()
                sharing = false
                captureAndDispatch(10)
            } else {
                requestAppPermissions(
                    104,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
        btShare.onClick(400) {
            MobclickAgent.onEvent(this, "home_share")
            sharing = true
            captureAndDispatch(11)
        }
    }

    override fun initDefaultToolbar() {
        initToolbar(toolbar, true)
        rvBackground.adapter = adapter
        if (AppPrefs.INSTANCE.showPrivacy) {
            XPopup.Builder(this).apply {
                dismissOnBackPressed(false)
                dismissOnTouchOutside(false)
            }.asCustom(PrivacyDialog(this)).show()
        }
    }

    override fun onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the current edit
        // survives.
        moveTaskToBack(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button opens settings rather than navigating up.
        if (item.itemId == android.R.id.home) {
            startActivity(Intent(this, SettingActivity::class.java))
            return true
        }
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 104) {
            // The permission is checked again instead of reading `grantResults`, so the save only
            // runs when write access is actually held.
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                sharing = false
                captureAndDispatch(10)
            }
        }
    }

    // Mode 10 means save and 11 means share; it is passed through to the confirm dialog, which
    // reports it back as `code`.
    private fun captureAndDispatch(mode: Int) {
        if (rotateImageView.getCurrentItem() == null) {
            Toast.makeText(this, "请先上传需要抠取的图片", Toast.LENGTH_SHORT).show()
        } else {
            // Hides the selection box so it is not drawn into the captured bitmap. It is not
            // switched back on here.
            rotateImageView.setBoxVisibility(false)
            val bitmap = layoutEdit.toBitmap()
            showSaveDialog(mode, bitmap)
        }
    }

    private fun showSaveDialog(mode: Int, bitmap: Bitmap) {
        XPopup.Builder(this).asCustom(
            SaveConfirmDialog(this, mode, bitmap).apply {
                setOnConfirmListener { code, bmp ->
                    // 10 saves the picture, 11 shares it
                    when (code) {
                        10 -> createOrder(bmp)
                        11 -> {
                            XPopup.Builder(this@MainActivity).asCustom(ShareDialog(this@MainActivity).apply {
                                setOnShareListener {
                                    // This activity field holds the share target chosen in
                                    // ShareDialog and is passed to WeChatShare.shareImage. It is
                                    // separate from BackgroundModel.INSTANCE.selectedIndex.
                                    selectedIndex = it
                                    createOrder(bmp)
                                }
                            }).show()
                        }
                    }
                }
            }
        ).show()
    }

    // Shows a loading state, saves the bitmap as a file, registers that file with the gallery,
    // then asks the view model for an order. The loading state is closed later by the `order`,
    // `errorMessage` or poster-sharing path.
    private fun createOrder(bitmap: Bitmap) {
        launch {
            showLoading("图片处理中，请稍等....")
            val src = bitmap.save(AppPrefs.INSTANCE.cameraDir)
            renewGallery(src)
            viewModel.createOrder(src)
        }
    }

    // Loads the poster image from its URL, closes the loading state that `createOrder` opened, and
    // shares the image to the target in `selectedIndex`.
    private fun sharePoster(posterUrl: String) = launch {
        val poster = loadBitmap(this@MainActivity, posterUrl)
        cancelLoading()
        WeChatShare.INSTANCE.shareImage(poster, selectedIndex)
    }

    // Opens the gallery and sends the picked bitmap to `viewModel.prune`. The result comes back
    // through the `pruneResult` observer, or through `errorMessage` on failure.
    private fun getProgressDialog() {
        openGallery { bitmap ->
            showLoading("图片处理中，请稍等....")
            viewModel.prune(bitmap)
        }
    }

    // Resets the rotatable image and restores the placeholder, so a new foreground can be picked.
    private fun showEmptyState() {
        rotateImageView.reset()
        rotateImageView.visibility = View.GONE
        ivBackground.setImageDrawable(transparentDrawable)
        layoutEmpty.visibility = View.VISIBLE
    }

    // The observers are tied to this activity's lifecycle, so they only deliver while it is
    // active. The background list is requested last.
    override suspend fun suspendTask() {
        viewModel.errorMessage.observe(this) {
            // Every error closes the loading indicator, so a failed prune, order or poster call
            // does not leave it spinning.
            cancelLoading()
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        viewModel.backgroundData.observe(this) {
            // Only the first element of each response is appended to the shared `BackgroundModel`
            // list.
            BackgroundModel.INSTANCE.add(it.data[0])
            adapter.notifyDataSetChanged()
        }
        viewModel.pruneResult.observe(this) {
            // The loading state is closed before the pruned image is downloaded. The image is then
            // shown and the placeholder hidden.
            cancelLoading()
            launch {
                val bitmap = loadBitmap(this@MainActivity, it.pose_pic)
                rotateImageView.visibility = View.VISIBLE
                layoutEmpty.visibility = View.GONE
                rotateImageView.setImage(bitmap)
            }
        }
        viewModel.order.observe(this) {
            // When sharing, a poster is requested for the new order. Otherwise the photo list
            // opens, flagged as showing a new order, and the editor is cleared for the next
            // picture.
            if (sharing) {
                viewModel.createPoster(it.order_id)
            } else {
                cancelLoading()
                startActivity(Intent(this, MyPhotoActivity::class.java).apply { putExtra("isNewOrder", true) })
                showEmptyState()
            }
        }
        viewModel.poster.observe(this) {
            sharePoster(it.poster_pic)
        }
        WeChatShare.INSTANCE.resultLiveData.observe(this) {
        }
        viewModel.getBackground()
    }
}
