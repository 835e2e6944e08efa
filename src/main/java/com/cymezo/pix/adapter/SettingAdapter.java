/*
 * Shows the setting functions list, one icon and one name per item.
 */
package com.cymezo.pix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymezo.pix.R;
import com.cymezo.pix.model.SettingFunction;
import com.cymezo.pix.model.SettingFunctions;

public final class SettingAdapter extends BaseListAdapter<SettingFunction> {
    /**
     * The list is held by reference, so a later setData call rewrites it in place.
     */
    public SettingAdapter() {
        // item layout resource
        super(SettingFunctions.getSettingFunctions(), R.layout.item_setting);
    }

    @Override
    public void bindItem(View item, SettingFunction data, int position) {
      ((ImageView)item.findViewById(R.id.ivIcon)).setImageResource(data.getIcon());
      TextView nameView = (TextView)item.findViewById(R.id.tvFunctionName);
      nameView.setText(data.getName());
   }

}
