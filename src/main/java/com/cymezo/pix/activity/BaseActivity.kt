/*
 * Base for the app's screens. onCreate sets the layout from getLayoutId, registers with
 * ActivityConfig, then calls initDefaultToolbar, initData and observeViewModel in that order, and
 * last launches suspendTask; subclasses fill in those hooks. It also shares a lazily built modal
 * progress dialog, permission helpers, a gallery picker that hands back a decoded Bitmap, and a
 * profile LiveData that getUserInfo fills.
 */
package com.cymezo.pix.activity

import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.model.Photo
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.request.RequestOptions
import com.cymezo.pix.config.ActivityConfig
import com.cymezo.pix.config.AppPrefs
import com.cymezo.pix.net.HttpKt.getHttpApi
import com.cymezo.pix.net.appSwitch
import com.cymezo.pix.net.response.UserInfo
import com.cymezo.pix.net.userInfo
import com.cymezo.pix.util.LogLevel
import com.cymezo.pix.util.Logger
import com.cymezo.pix.util.launch
import com.cymezo.pix.util.loadBitmap

abstract class BaseActivity : AppCompatActivity() {
    companion object {
        val className: String = javaClass.simpleName
    }

    /**
     * Built on first use and shared by showLoading, cancelLoading and onDestroy.
     */
    private val progressDialog by lazy { ProgressDialog(this) }

    abstract fun getLayoutId(): Int

    open suspend fun suspendTask() = Unit

    /**
     * The vararg arrives as an array, so the permissions go to the system in one request under one
     * code.
     */
    fun requestAppPermissions(requestCode: Int, vararg permission: String) = ActivityCompat.requestPermissions(this, permission, requestCode)

    fun initToolbar(
        toolbar: Toolbar? = null,
        statusBarDarkFont: Boolean = false
    ) {
        // With no toolbar no action bar is set, but the immersion bar below is still set up.
        toolbar?.let {
            setSupportActionBar(it)
            // Not null here, since setSupportActionBar has just installed the toolbar.
            supportActionBar!!.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(false)
            }
        }
        ImmersionBar.with(this).titleBar(toolbar).statusBarDarkFont(statusBarDarkFont).init()
    }

    fun openGallery(callback: ((bitmap: Bitmap) -> Unit)) {
        Gallery.INSTANCE.with(this).launch(PhotoPickCallback(callback))
    }

    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun showLoading(message: String?) {
        progressDialog.setCanceledOnTouchOutside(false)
        // Neither touch nor back closes it, so only cancelLoading or onDestroy can.
        progressDialog.setCancelable(false)
        // A second call while shown dismisses and reshows, so only the message changes.
        if (progressDialog.isShowing) progressDialog.dismiss()
        progressDialog.setMessage(message)
        progressDialog.show()
    }

    fun cancelLoading() {
        progressDialog.cancel()
    }

    open fun initData() = Unit

    open fun initDefaultToolbar() = initToolbar()

    /** Registers the screen's observers, then starts its loads; runs once, after initData. */
    open fun observeViewModel() = Unit

    /** The signed-in user's profile, as getUserInfo last loaded it. */
    @get:JvmName("getUserInfoLiveData")
    val userInfo = MutableLiveData<UserInfo.ResultBean>()

    /** Loads the user's profile (and the price the server sets) into userInfo. */
    fun getUserInfo() = launch {
        // The two requests run one after the other, so userInfo is set only after the price is
        // saved.
        AppPrefs.INSTANCE.price = getHttpApi().appSwitch().base_price
        userInfo.value = getHttpApi().userInfo().result
    }

    /** How the screens show a user's avatar. */
    fun getRequestOptions(): RequestOptions = RequestOptions.circleCropTransform()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Attached before any hook runs and detached in onDestroy, so the registration spans the
        // screen's life.
        ActivityConfig.attach(this)
        initDefaultToolbar()
        initData()
        observeViewModel()
        // Runs after every synchronous hook, so suspendTask can use what initData and
        // observeViewModel set up.
        launch {
            suspendTask()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog.dismiss()
        ActivityConfig.detach(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts as back, yet the result still comes from super, so the item is not reported as
        // consumed here.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Implements the picker's (Photo) -> Unit, wrapping a caller's Bitmap callback.
     */
    inner class PhotoPickCallback(private val callback: ((bitmap: Bitmap) -> Unit)) : (Photo) -> Unit {
        override fun invoke(photo: Photo) {
            Logger.log(className, null, LogLevel.ERROR, "openGallery 收到消息：${photo.hashCode()}")
            // The callback gets the Bitmap only once loadBitmap has read it from the photo's uri.
            this@BaseActivity.launch {
                val bitmap = loadBitmap(this@BaseActivity, photo.uri)
                callback.invoke(bitmap)
            }
        }
    }
}
