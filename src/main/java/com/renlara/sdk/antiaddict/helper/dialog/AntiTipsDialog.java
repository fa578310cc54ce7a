/*
 * Dialog stating the remaining play time, with a real-name reminder on a new line when
 * realNameState is false; the empty title leaves the layout's own title text in place.
 */
package com.renlara.sdk.antiaddict.helper.dialog;

import android.app.Activity;

import com.renlara.sdk.common.utils_ui.ResourceUtil;

/**
 * 剩余游戏时长提示弹窗；未实名用户另有实名提示
 */
public class AntiTipsDialog extends AntiDialog {

    public AntiTipsDialog(Activity activity, int timeLeft, boolean realNameState) {
        super(activity, "", String.format(ResourceUtil.getString(activity, "anti_tips_time_left"), timeLeft)
                + (realNameState ? "" : "\n" + ResourceUtil.getString(activity, "anti_tips_real_name")));
    }
}
