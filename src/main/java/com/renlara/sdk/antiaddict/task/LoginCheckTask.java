/*
 * Network task posting the user's id with the common signed fields to the login-check path; the
 * answer's "data" is parsed into AntiBean, and no progress dialog is shown.
 */
package com.renlara.sdk.antiaddict.task;

import com.renlara.sdk.antiaddict.bean.AntiBean;
import com.renlara.sdk.antiaddict.bean.AntiUserInfo;
import com.renlara.sdk.antiaddict.config.BaseConfig;
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask;
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack;

import java.util.Map;

/**
 * 登录检测，也用于游戏中同步防沉迷状态
 */
public class LoginCheckTask extends BaseNetTask<AntiBean> {

    private final AntiUserInfo userInfo;

    public LoginCheckTask(AntiUserInfo userInfo, IBaseCallBack<AntiBean> callBack) {
        super(null, callBack);
        this.userInfo = userInfo;
    }

    @Override
    public String getUrl() {
        return BaseConfig.BASE_URL + "anti-addiction/road7/check/login";
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = mergeMap();
        params.put("userId", userInfo.getUid());
        // Signing must stay last, because the sign covers only the fields present when it is
        // computed.
        sign(params);
        return params;
    }
}
