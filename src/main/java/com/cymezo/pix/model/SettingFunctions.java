/*
 * Fixed list of four settings-menu entries, each a mipmap icon with a label. The getter returns
 * the same static ArrayList on every call, so anything a caller adds or removes is seen by every
 * later caller.
 */
package com.cymezo.pix.model;

import com.cymezo.pix.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class SettingFunctions {
    private final static ArrayList<SettingFunction> settingFunctions =
            new ArrayList<SettingFunction>(
                    Arrays.asList(
                        new SettingFunction(R.mipmap.me_photo, "我的照片"),
                        new SettingFunction(R.mipmap.me_share, "推荐App给朋友们"),
                        new SettingFunction(R.mipmap.me_praise, "给App评分"),
                        new SettingFunction(R.mipmap.me_size, "证照信息")
                    )
            );

    public static ArrayList<SettingFunction> getSettingFunctions() {
        return settingFunctions;
    }
}
