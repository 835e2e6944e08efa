/*
 * Keeps one ordered list of background choices and the selected index in static fields, reached
 * through the INSTANCE singleton. add rebuilds the list from a server response and resets the
 * selection to 1, the second built-in entry. getBackgrounds returns the live list, so callers see
 * later rebuilds.
 */
package com.cymezo.pix.model;

import com.cymezo.pix.R;
import com.cymezo.pix.net.response.Background;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 背景列表
 *
 * 前两项为内置的资源背景，其后为接口返回的背景url
 */
public final class BackgroundModel {

    private BackgroundModel() {

    }

    private static int selectedIndex = 1;   //选中什么背景颜色

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        BackgroundModel.selectedIndex = selectedIndex;
    }

    public static final BackgroundModel INSTANCE = new BackgroundModel();

    private static final List<BackgroundBean> backgrounds = new ArrayList<>();   //背景的汇总list

    /**
     * 自定义的background添加底色
     */
    public final void add(Background.GroupBean backgroundBean) {
        selectedIndex = 1;
        backgrounds.clear();
        BackgroundBean b = new BackgroundBean();    //底色0
        b.setResId(R.mipmap.bg_color_ffffff);

        backgrounds.add(b);
        // The built-in entries keep the default Button type; only server entries are marked Url.
        b = new BackgroundBean();
        b.setResId(R.mipmap.bg_gradient_radius);    //底色1
        backgrounds.add(b);
        for (String s : backgroundBean.getData()) {
            b = new BackgroundBean();
            b.setType(BackgroundType.Url);      //底色2起
            b.setUrl(s);

            backgrounds.add(b);
        }
    }

    public final List<BackgroundBean> getBackgrounds() {
        return backgrounds;
    }
}
