/*
 * Shows a list of photos in a RecyclerView where each cell has an image and a selection badge,
 * with at most one photo selected at a time. Binding loads the thumbnail through the engine set on
 * Gallery and draws the badge from selectedPosition. Tapping the badge area toggles the selection
 * and reports whether any photo is still selected, while tapping the image reports that photo
 * directly. The constructor keeps the caller's list itself, so getItemCount and getSelectedPhoto
 * follow later changes to it.
 */
package com.cymezo.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymezo.gallery.Gallery;
import com.cymezo.gallery.R;
import com.cymezo.gallery.engine.ImageEngine;
import com.cymezo.gallery.model.Photo;
import com.cymezo.gallery.view.PressedImageView;

import java.util.ArrayList;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Photo> dataList;
    private final OnPhotoSelectListener listener;

    /**
     * 已经选择的索引
     */
    private Integer selectedPosition;

    public PhotoAdapter(Context context, ArrayList<Photo> dataList, OnPhotoSelectListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * 更新选中状态
     */
    private void updateSelector(TextView tvSelector, int position) {
        String text;
        // The null check comes first because comparing a null Integer with an int would unbox it
        // and throw.
        if (this.selectedPosition == null || this.selectedPosition != position) {
            tvSelector.setBackgroundResource(R.drawable.bg_select_false_unable_easy_photos);
            text = null;
        } else {
            tvSelector.setBackgroundResource(R.drawable.bg_select_true_easy_photos);
            // Only one photo can be selected, so the selected cell always shows "1"; every other
            // cell gets the unselected background and empty text.
            text = "1";
        }
        tvSelector.setText(text);
    }

    /**
     * 设置选中的索引，并通知列表变化，回调 选择变化监听
     */
    private void toggleSelection(int position) {
        // Trace: nothing selected, tap 3 gives 3 and reports true; with 3 selected, tap 5
        // refreshes 3, selects 5 and reports true; with 3 selected, tap 3 leaves null and reports
        // false.
        if (this.selectedPosition == null) {
            this.selectedPosition = position;
        } else {
            // 再次点击同一项，则取消选择
            int selectedPosition = this.selectedPosition;
            this.selectedPosition = null;
            if (selectedPosition != position) {
                // 通知刷新 旧有的
                notifyItemChanged(selectedPosition);
                this.selectedPosition = position;
            }
        }

        // 通知刷新选中的
        notifyItemChanged(position);
        // True whenever a photo remains selected after the toggle.
        this.listener.onSelectionChanged(this.selectedPosition != null);

    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Photo photo = this.dataList.get(position);

        // Called on every bind because recycled holders still carry the previous cell's badge.
        updateSelector(holder.getTvSelector(), position);

        ImageEngine imageEngine = Gallery.INSTANCE.getImageEngine();
        // Without an engine set on Gallery, no image is loaded for the cell.
        if (imageEngine != null) {
            Context context = holder.getIvPhoto().getContext();
            imageEngine.loadPhoto(context, photo.getUri(), holder.getIvPhoto());
        }

        holder.getVSelector().setVisibility(View.VISIBLE);
        holder.getTvSelector().setVisibility(View.VISIBLE);

        // Image taps ignore selection state and pass the photo at the position captured when this
        // row was bound.
        holder.getIvPhoto().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // 点击照片，回调该照片
                listener.onPhotoSelected(dataList.get(position));
            }
        });
        holder.getVSelector().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // 切换选中状态
                toggleSelection(position);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_photos_easy_photos, parent, false);
        return new ViewHolder(view);
    }

    public final Photo getSelectedPhoto() {
        // Returns null when nothing is selected.
        if (this.selectedPosition != null) {
            return this.dataList.get(this.selectedPosition);
        } else {
            return null;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final PressedImageView ivPhoto;
        private final TextView tvSelector;
        private final View vSelector;

        public ViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.iv_photo);
            // Throws ClassCastException if the layout's iv_photo is not a PressedImageView.
            ivPhoto = (PressedImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tv_selector);
            tvSelector = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.v_selector);
            // Kept as a plain View because only its visibility and click listener are used.
            vSelector = findViewById3;
        }

        public final PressedImageView getIvPhoto() {
            return this.ivPhoto;
        }

        public final TextView getTvSelector() {
            return this.tvSelector;
        }

        public final View getVSelector() {
            return this.vSelector;
        }

    }

    public interface OnPhotoSelectListener {

        /**
         * 选择改变
         */
        void onSelectionChanged(boolean isSelected);

        /**
         * 照片被选中
         */
        void onPhotoSelected(Photo photo);

    }

}
