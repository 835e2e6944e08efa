/*
 * A RecyclerView adapter that inflates one layout for every item and leaves binding to subclasses
 * through bindItem. It holds the list it is given, and setData refills that same list in place.
 * Each bind installs a throttled click handler that looks up the listener when clicked and reports
 * the position, item view and data item.
 */
package com.cymezo.pix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cymezo.pix.util.ActivityExtKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Function3<? super Integer, ? super View, ? super T, Unit> onItemClickListener;
    /**
     * Stored by reference. setData clears and refills this same list, so any list passed in must
     * be mutable, and its owner sees the changes.
     */
    private List<T> dataList;
    private final int layoutResId;

    public BaseListAdapter(List<T> dataList, int layoutResId) {
        this.dataList = dataList;
        this.layoutResId = layoutResId;
        // result is not used
        getClass().getSimpleName();
    }

    /**
     * Bit 1 of mask replaces the list with a new empty ArrayList. Bit 2 sets the layout to 0. The
     * marker argument is ignored.
     */
    public BaseListAdapter(List list, int layoutResId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ArrayList() : list, (mask & 2) != 0 ? 0 : layoutResId);
    }

    /**
     * A non-null handler is refused. The defaults are a null list, which makes setData do nothing,
     * and notify set to true.
     */
    public static void setData$default(BaseListAdapter adapter, List list, boolean notify, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setData");
        } else {
            if ((mask & 1) != 0) {
                list = null;
            }

            if ((mask & 2) != 0) {
                notify = true;
            }

            adapter.setData(list, notify);
        }
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public abstract void bindItem(View item, T data, int position);

    public final void setOnItemClickListener(Function3<? super Integer, ? super View, ? super T, Unit> block) {
        this.onItemClickListener = block;
    }

    /**
     * A null list leaves the data unchanged and sends no notification. Otherwise the whole data
     * set is reported as changed when notify is true.
     */
    public final void setData(List<? extends T> list, boolean notify) {
        if (list != null) {
            this.dataList.clear();
            this.dataList.addAll(list);
            if (notify) {
                this.notifyDataSetChanged();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      View itemView = holder.itemView;
      final class ItemClick extends Lambda implements Function1 {
         ItemClick() {
            super(1);
         }

         public final void invoke(View it) {
            // The listener is read when clicked, so a listener set after binding still takes
            // effect. The position is the one captured at this bind.
            Function3 listener = BaseListAdapter.this.getOnItemClickListener();
            if (listener != null) {
               // The item is fetched from getData when clicked, so it is whatever the list holds
               // at that position by then.
               listener.invoke(position, holder.itemView, BaseListAdapter.this.getData().get(position));
            }

         }

         @Override
         public Object invoke(Object view) {
            this.invoke((View) view);
            return Unit.INSTANCE;
         }
      }


      // The helper's default interval between accepted clicks.
      ActivityExtKt.onClick(itemView, 100L, new ItemClick());
      View boundView = holder.itemView;
      this.bindItem(boundView, this.dataList.get(position), position);
   }

    public final List<T> getData() {
        return this.dataList;
    }

    protected final Function3<Integer, View, T, Unit> getOnItemClickListener() {
        return (Function3) this.onItemClickListener;
    }
}
