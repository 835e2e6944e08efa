/*
 * Binds a list of albums into RecyclerView rows that show a cover, a name and a photo count, with
 * a marker on the one selected row. Covers load through the shared Gallery image engine, and
 * nothing loads if no engine is set. A row click moves the selection and rebinds the old and new
 * rows so just one marker shows. It then passes the clicked position to the listener.
 */
package com.cymezo.gallery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.gallery.Gallery
import com.cymezo.gallery.R
import com.cymezo.gallery.model.Album

class AlbumAdapter(
    private val context: Context,
    private val albums: ArrayList<Album>,
    private val listener: OnAlbumClickListener
) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

    /**
     * Padding taken from the first bound row's layout; 0 means not yet read, so a layout with zero
     * left padding is read again on every bind.
     */
    private var padding = 0

    /**
     * Index of the row that shows the selected marker; the first album starts selected.
     */
    private var selectedPosition = 0

    override fun getItemCount(): Int {
        return albums.size
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        if (padding == 0) {
            padding = holder.rootView.paddingLeft
        }
        // The last row keeps bottom padding so the list ends with a gap; other rows drop it, so
        // the space between rows comes only from top padding.
        if (position == itemCount - 1) {
            holder.rootView.setPadding(padding, padding, padding, padding)
        } else {
            holder.rootView.setPadding(padding, padding, padding, 0)
        }
        val album = albums[position]
        Gallery.INSTANCE.imageEngine?.loadPhoto(
            holder.coverView.context,
            album.cover,
            holder.coverView
        )
        holder.nameView.text = album.name
        holder.countView.text = album.photos.size.toString()
        holder.selectedView.visibility =
            if (selectedPosition == position) View.VISIBLE else View.INVISIBLE
        // The lambda keeps the position from bind time. For example, if row 0 is selected and row
        // 3 is clicked, rows 0 and 3 rebind, hiding the old marker and showing the new one.
        holder.itemView.setOnClickListener {
            val old = selectedPosition
            selectedPosition = position
            notifyItemChanged(old)
            notifyItemChanged(selectedPosition)
            listener.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_dialog_album_items_easy_photos, parent, false)
        return AlbumViewHolder(itemView)
    }

    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView = itemView.findViewById<ImageView>(R.id.iv_album_cover)!!
        val nameView = itemView.findViewById<TextView>(R.id.tv_album_name)!!
        val countView = itemView.findViewById<TextView>(R.id.tv_album_photos_count)!!
        val selectedView = itemView.findViewById<ImageView>(R.id.iv_selected)!!
        val rootView = itemView.findViewById<ConstraintLayout>(R.id.m_root_view)!!
    }

    interface OnAlbumClickListener {
        fun onItemClick(position: Int)
    }
}
