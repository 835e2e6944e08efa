/*
 * Acts as a content provider that plays the device media store in tests. It lists JPEG files the
 * tests draw and write, and opens them read-only by id. Ids come from list order: photo n in the
 * shared list has id n + 1, so query and openFile agree.
 */
package com.cymezo.pix

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The device's media store for the tests (the machine has none): real image files, listed as
 * MediaStore lists them and opened by their content uri.
 */
class MediaStoreProvider : ContentProvider() {
    companion object {
        /**
         * Shared by every test in the run, so tests empty it before adding photos.
         */
        val photos = ArrayList<File>()

        /** A JPEG of a dark figure on a white background, in the named folder. */
        fun addPhoto(folder: String, name: String, figure: Color = Color(0x22, 0x33, 0x88)): File {
            // The photo is 240 by 320 pixels: a white field with a round head at (80, 40) and a
            // body from (60, 130) down to the bottom edge, both in the figure colour.
            val image = BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB)
            val g = image.createGraphics()
            g.color = Color.WHITE
            g.fillRect(0, 0, 240, 320)
            g.color = figure
            g.fillOval(80, 40, 80, 80)
            g.fillRect(60, 130, 120, 190)
            g.dispose()
            // Files go under the temporary folder in pix-media/<folder>. Reusing a name overwrites
            // the earlier file, but the list still gains an entry.
            val file = File(File(System.getProperty("java.io.tmpdir"), "pix-media/$folder").apply { mkdirs() }, name)
            ImageIO.write(image, "jpg", file)
            photos.add(file)
            return file
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // The uri, selection, arguments and sort are ignored. With no projection, only the id and
        // path columns are returned.
        val columns = projection ?: arrayOf("_id", "_data")
        val cursor = MatrixCursor(columns)
        photos.forEachIndexed { index, file ->
            cursor.addRow(columns.map {
                when (it) {
                    "_id" -> index + 1
                    "_data" -> file.path
                    "_display_name" -> file.name
                    "mime_type" -> "image/jpeg"
                    "_size" -> file.length()
                    else -> 0
                }
            })
        }
        return cursor
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(photos[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * Inserting, deleting and updating change nothing.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
