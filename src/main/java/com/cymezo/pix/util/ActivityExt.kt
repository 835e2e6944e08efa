/*
 * Android helpers for unit conversion, drawing a view into a bitmap, loading images through
 * GlideLoader, saving bitmaps and downloads to files, lifecycle-bound coroutines that log
 * exceptions, and click throttling. Each suspend helper switches to Dispatchers.IO itself, so
 * callers can invoke it from the main thread inside a coroutine, for example one started with
 * LifecycleOwner.launch.
 */
package com.cymezo.pix.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cymezo.pix.config.GlideLoader
import com.cymezo.pix.net.HttpKt
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Uses the system display metrics rather than a Context's, so 8dp at density 2.0 gives 16px.
 */
fun dpToPx(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dp, Resources.getSystem().displayMetrics)
}

fun View.toBitmap(): Bitmap {
    // The size is the view's current laid-out size, and createBitmap throws when either side is
    // zero, so call this only after layout.
    val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.TRANSPARENT)
    }
    val canvas = Canvas(bitmap)
    this.draw(canvas)
    return bitmap
}

fun roundedRequestOptions(dip: Int): RequestOptions {
    return RequestOptions.bitmapTransform(RoundedCorners(dip))
}

/**
 * Blocks on get() inside the IO dispatcher until Glide finishes, and a failed load is thrown from
 * get().
 */
suspend fun loadBitmap(context: Context, uri: Uri): Bitmap {
    return withContext(Dispatchers.IO) {
        GlideLoader.with(context).asBitmap().load(uri).submit().get()
    }
}


suspend fun loadBitmap(context: Context, url: String): Bitmap {
    return withContext(Dispatchers.IO) {
        GlideLoader.with(context).asBitmap().load(url).submit().get()
    }
}


/**
 * Each call creates a new file in dir named by generateFileName and writes the whole PNG encoding
 * from memory.
 */
suspend fun Bitmap.save(dir: File): File {
    return withContext(Dispatchers.IO) {
        val file = File(dir, generateFileName())
        file.createNewFile()
        val output = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.PNG, 100, output)
        file.writeBytes(output.toByteArray())
        file
    }
}

/**
 * Returns true only for a successful response with a body, and reads the whole body into memory
 * before writing it. On failure the response is closed and false returned, while network errors
 * from execute() are thrown to the caller.
 */
suspend fun String.download(file: File): Boolean {
    return withContext(Dispatchers.IO) {
        val response = HttpKt.getOkHttpClient().newCall(Request.Builder().get().url(this@download).build()).execute()
        val body = response.body
        if (response.isSuccessful && body != null) {
            file.createNewFile()
            file.writeBytes(body.bytes())
            true
        } else {
            response.close()
            false
        }
    }
}

/**
 * Keeps the last 12 characters of a random UUID, its final hex group, so "…-1a2b3c4d5e6f" gives
 * "1a2b3c4d5e6f.png".
 */
fun generateFileName(): String {
    val uuid = UUID.randomUUID().toString()
    return uuid.substring(uuid.length - 12, uuid.length) + ".png"
}

private val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)

/**
 * Runs block in the owner's lifecycleScope, so the job is cancelled with that lifecycle. Any
 * Exception thrown by block is logged through Logger rather than rethrown.
 */
inline fun LifecycleOwner.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    crossinline block: suspend CoroutineScope.() -> Unit
): Job {
    val scope = lifecycleScope
    return scope.launch(context, start) {
        try {
            block.invoke(scope)
        } catch (e: Exception) {
            Logger.log("launch", e, LogLevel.ERROR, "launch")
        }
    }
}

/**
 * Asks the media scanner to index the file so the gallery can show it. Any exception from building
 * or sending the broadcast is swallowed.
 */
fun Context.renewGallery(file: File) {
    try {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$file"))
        sendBroadcast(intent)
    } catch (e: Exception) {

    }
}

fun View.onClick(interval: Long = 100, block: (View) -> Unit){
    setOnClickListener(object : View.OnClickListener {
        // Each listener has its own timestamp, and starting at 0 lets the first click through.
        // With interval 100, clicks at t and t+80 run block once, and a click at exactly t+100 is
        // also ignored.
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()

            // ignore clicks that come within the interval of the last one
            if (currentTime - lastClickTime > interval) {
                block.invoke(v)
                lastClickTime = currentTime
            }
        }
    })
}

/**
 * Encodes as JPEG at maximum quality, so transparency is lost, unlike save, which writes PNG.
 */
fun Bitmap.readBytes(): ByteArray {
    return with(ByteArrayOutputStream()) {
        compress(Bitmap.CompressFormat.JPEG, 100, this)
        toByteArray()
    }
}
