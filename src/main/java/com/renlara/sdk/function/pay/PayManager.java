/*
 * Runs the payment flow: pay fetches payment channels for the order, stores the order and channels
 * in this singleton, then opens SDKActivity on the PAY screen, which reads them back through the
 * getters. Failures end in a toast and the pay callback.
 */
package com.renlara.sdk.function.pay;

import android.app.Activity;

import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack;
import com.renlara.sdk.common.utils_base.utils.LogUtils;
import com.renlara.sdk.function.CallBackHelper;
import com.renlara.sdk.function.pay.bean.PayBean;
import com.renlara.sdk.function.pay.bean.PayChannelBean;
import com.renlara.sdk.function.pay.bean.PaymentBean;
import com.renlara.sdk.function.pay.task.GetProductListTask;
import com.renlara.sdk.ui.DialogType;
import com.renlara.sdk.ui.activity.SDKActivity;
import com.renlara.sdk.ui.dialog.LoadingDialog;
import com.renlara.sdk.utils.Toasts;
import com.renlara.sdk.utils.Util;

import java.util.List;

/**
 * 支付管理：获取支付窗口（渠道与商品）后打开支付界面
 */
public class PayManager {
    private static PayManager instance;
    private PayBean payBean;
    private List<PayChannelBean> payChannelList;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void pay(final Activity activity, final PayBean payBean) {
        new GetProductListTask(payBean, new LoadingDialog(activity), new IBaseCallBack<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean data) {
                // An empty or null channel list counts as a failure, using the server's code and
                // message.
                if (data.getPayments() == null || data.getPayments().isEmpty()) {
                    onFailure(data.getCode(), data.getError_msg());
                    return;
                }
                // Stored before the jump so the PAY screen finds them; a failed call keeps the
                // previous order and channels.
                PayManager.this.payBean = payBean;
                payChannelList = data.getPayments();
                SDKActivity.jump(activity, new DialogType(DialogType.UIType.PAY));
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtils.e("code:" + code + ",message:" + message);
                // The same text is shown and sent to payFail, so the game sees what the user saw.
                String errorMsg = Util.getErrorMessage(activity, code, message);
                Toasts.INSTANCE.show(errorMsg);
                CallBackHelper.payFail(errorMsg);
            }
        }).execute();
    }

    public PayBean getPayBean() {
        return payBean;
    }

    public List<PayChannelBean> getPayChannelList() {
        // Null until the first successful pay call.
        return payChannelList;
    }
}
