/*
 * Binds each background entry from the shared BackgroundModel list into an item. Each item shows a
 * local drawable or a remote image, a selection mark and a frame background that depends on
 * position.
 */
package com.cymezo.pix.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cymezo.pix.R;
import com.cymezo.pix.config.GlideLoader;
import com.cymezo.pix.model.BackgroundBean;
import com.cymezo.pix.model.BackgroundModel;
import com.cymezo.pix.model.BackgroundType;
import com.cymezo.pix.util.ActivityExtKt;

public final class BackgroundAdapter extends BaseListAdapter<BackgroundBean> {
    /**
     * A single fully transparent drawable, shared by the items at positions 0 and 1.
     */
    private final ColorDrawable placeholderDrawable;

    public BackgroundAdapter() {
        // item layout resource
        super(BackgroundModel.INSTANCE.getBackgrounds(), R.layout.item_background);
        this.placeholderDrawable = new ColorDrawable(0);
    }

    @Override
    public void bindItem(View item, BackgroundBean data, int position) {
      BackgroundType type = data.getType();
      switch (type) {
         // Types other than Button and Url leave the image view as it was when the item was bound
         // before.
         case Button:
            ((ImageView) item.findViewById(R.id.ivBackground)).setImageResource(data.getResId());
            break;
         case Url:
            // Remote images get corners rounded by 2 dp, converted to pixels.
            GlideLoader.with(item).load(data.getUrl())
                  .apply(ActivityExtKt.roundedRequestOptions((int) ActivityExtKt.dpToPx(2.0F)))
                  .into((ImageView) item.findViewById(R.id.ivBackground));
            break;
         default:
            break;
      }

      ImageView ivSelected = (ImageView) item.findViewById(R.id.ivSelected);
      // The mark is never shown at position 0, even when the model's selected index is 0.
      ivSelected.setVisibility(position != 0 && BackgroundModel.INSTANCE.getSelectedIndex() == position ? View.VISIBLE : View.GONE);
      // Positions 0 and 1 get the transparent drawable. Every other position gets the gray shape.
      if (position < 0 || 1 < position) {
         // item background drawable resource
         item.setBackgroundResource(R.drawable.pix_shape_gray_2dp);
      } else {
         item.setBackground(this.placeholderDrawable);
      }
   }

}
