/*
 * Binds order entries into items that show the creation time, the background name and the order
 * image. Each item also has delete, save and preview actions. All three clicks are throttled to
 * one per 1000 ms through ActivityExtKt.onClick. Delete and save call listeners that the owner
 * sets; these are read when clicked, so an unset listener makes the click do nothing. Preview
 * opens an XPopup image viewer on the item's photo view.
 */
package com.cymezo.pix.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cymezo.pix.R;
import com.cymezo.pix.config.GlideImageLoader;
import com.cymezo.pix.net.response.OrderList;
import com.cymezo.pix.util.ActivityExtKt;
import com.lxj.xpopup.XPopup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OrderAdapter extends BaseListAdapter<OrderList.OrderBean> {
    private Function2<? super String, ? super Integer, Unit> onDeleteListener;
    private Function1<? super String, Unit> onSaveListener;

    /**
     * Mask bit 1 makes the base constructor ignore the null list.
     */
    public OrderAdapter() {
        // item layout resource, empty data list by default
        super(null, R.layout.item_order, 1, null);
    }

    @Override
    public void bindItem(View item, OrderList.OrderBean order, int position) {
      TextView textView = (TextView)item.findViewById(R.id.tvTime);
      textView.setText(order.getCreate_time());
      textView = (TextView)item.findViewById(R.id.tvTitle);
      textView.setText(order.getBackground_name());
      // Glide is bound to the item view, so the request follows that view's lifecycle.
      Glide.with(item).load(order.getUrl()).into((ImageView)item.findViewById(R.id.ivPhoto));
      Button deleteButton = (Button)item.findViewById(R.id.btDelete);
       final class DeleteClick extends Lambda implements Function1 {
           DeleteClick() {
            super(1);
         }

           public final void invoke(View it) {
               Function2 listener = OrderAdapter.this.getOnDeleteListener();
               if (listener != null) {
                   // Passes the order id and the position captured at this bind.
                   listener.invoke(order.getOrder_id(), position);
               }
           }

          @Override
          public Object invoke(Object view) {
              this.invoke((View) view);
              return Unit.INSTANCE;
          }
       }


      ActivityExtKt.onClick(deleteButton, 1000L, new DeleteClick());
      ImageView photoView = (ImageView)item.findViewById(R.id.ivPhoto);
      ActivityExtKt.onClick(photoView, 1000L, new PhotoPreviewListener(item, order));
      Button saveButton = (Button)item.findViewById(R.id.btSave);
      final class SaveClick extends Lambda implements Function1 {
         SaveClick() {
            super(1);
         }

         public final void invoke(View it) {
            Function1 listener = OrderAdapter.this.getOnSaveListener();
            if (listener != null) {
               // Only the image URL is passed, not the order.
               listener.invoke(order.getUrl());
            }

         }

         @Override
         public Object invoke(Object view) {
            this.invoke((View) view);
            return Unit.INSTANCE;
         }
      }

      ActivityExtKt.onClick(saveButton, 1000L, new SaveClick());
   }

    /**
     * Passing null turns the save action into a no-op.
     */
    public final void setOnSaveListener(Function1<? super String, Unit> listener) {
        this.onSaveListener = listener;
    }

    /**
     * Passing null turns the delete action into a no-op.
     */
    public final void setOnDeleteListener(Function2<? super String, ? super Integer, Unit> listener) {
        this.onDeleteListener = listener;
    }

    public final Function2<String, Integer, Unit> getOnDeleteListener() {
        return (Function2)this.onDeleteListener;
    }

    public final Function1<String, Unit> getOnSaveListener() {
        return (Function1)this.onSaveListener;
    }

    /**
     * Holds the item view and its order, so the viewer opens from this item's photo view with this
     * order's URL.
     */
    static final class PhotoPreviewListener extends Lambda implements Function1 {
        final View item;
        final OrderList.OrderBean order;

        PhotoPreviewListener(View item, OrderList.OrderBean order) {
            super(1);
            this.item = item;
            this.order = order;
        }

        public final void invoke(View it) {
            // The viewer uses the item's context and GlideImageLoader to load the full image.
            new XPopup.Builder(this.item.getContext())
                    .asImageViewer((ImageView)this.item.findViewById(R.id.ivPhoto), this.order.getUrl(), false, -1, -1, -1, false, GlideImageLoader.INSTANCE)
                    .show();
        }

        @Override
        public Object invoke(Object view) {
            this.invoke((View) view);
            return Unit.INSTANCE;
        }
    }
}
