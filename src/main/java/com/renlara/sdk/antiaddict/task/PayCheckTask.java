/*
 * Network task posting the user id and the payment amount, signed with the common fields, to the
 * pay-check path; no progress dialog is shown.
 */
package com.renlara.sdk.antiaddict.task;

import com.renlara.sdk.antiaddict.bean.AntiUserInfo;
import com.renlara.sdk.antiaddict.config.BaseConfig;
import com.renlara.sdk.common.utils_base.net.base.BaseMsgBean;
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask;
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack;

import java.util.Map;

/**
 * 付费检测：money 为本次充值金额（元）
 */
public class PayCheckTask extends BaseNetTask<BaseMsgBean> {

    private final AntiUserInfo userInfo;
    private final String money;

    public PayCheckTask(AntiUserInfo userInfo, String money, IBaseCallBack<BaseMsgBean> callBack) {
        super(null, callBack);
        this.userInfo = userInfo;
        this.money = money;
    }

    @Override
    public String getUrl() {
        return BaseConfig.BASE_URL + "anti-addiction/road7/check/pay";
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = mergeMap();
        params.put("userId", userInfo.getUid());
        // The amount is sent as the given string, so "6.00" and "6" produce different signs.
        params.put("money", money);
        sign(params);
        return params;
    }

    @Override
    public boolean isCustomResult() {
        return true;
    }
}
