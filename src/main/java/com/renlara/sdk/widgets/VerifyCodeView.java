/*
 * Collects a phone number and a verification code. The send button checks the number, disables
 * itself and hands the number to the listener. The caller passes sendCodeResult() as the request's
 * callback: success starts a 60-second countdown on the button, and failure re-enables the button
 * and shows the error text. The button stays disabled until one of those answers arrives or
 * countDown is called. The more button offers stored phone-registered user names that pass the
 * phone rule.
 */
package com.renlara.sdk.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.renlara.sdk.common.utils_base.interfaces.CallBackListener;
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack;
import com.renlara.sdk.common.utils_ui.ResourceIdUtils;
import com.renlara.sdk.db.UserDBManager;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.utils.OnMultiTouchListener;
import com.renlara.sdk.utils.Toasts;
import com.renlara.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号 + 验证码输入，获取验证码按钮带 60 秒倒计时；“更多”列出本机登录过的手机号
 */
public class VerifyCodeView extends LinearLayout {

    private static final int COUNT_DOWN_SECONDS = 60;

    private final ClearEditText phoneEditText;
    private final EditText codeEditText;
    private final TextView btnSendCode;
    private final View moreView;
    private final View phoneLayout;
    private VerifyCodeViewClickListener verifyCodeViewClickListener;
    private int seconds;

    /**
     * Runs once a second on the view's message queue. It lowers seconds, then either shows the new
     * value and reposts itself or ends the countdown. Starting from 60, the labels run from 59s
     * down to 1s, and the sixtieth tick restores the button.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            if (seconds > 0) {
                btnSendCode.setText(seconds + "s");
                postDelayed(this, 1000);
            } else {
                countDown(true);
            }
        }
    };

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, ResourceIdUtils.getLayoutId("cg_view_verify_code"), this);
        phoneLayout = findViewById(ResourceIdUtils.getId("phoneLayout"));
        phoneEditText = findViewById(ResourceIdUtils.getId("txt_phone"));
        // Eleven characters at most, matching the 11 digits isPhoneRule requires; typing past that
        // is dropped.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEditText.setShowClearIcon(true);
        final View codeLayout = findViewById(ResourceIdUtils.getId("codeLayout"));
        codeEditText = findViewById(ResourceIdUtils.getId("txt_verify_code"));
        // Six digits at most; getVerifyCode only requires the code to be non-empty.
        codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        underline(phoneEditText, phoneLayout);
        underline(codeEditText, codeLayout);
        btnSendCode = findViewById(ResourceIdUtils.getId("btn_send_code"));
        btnSendCode.setOnTouchListener(new OnMultiTouchListener() {
            @Override
            public void onTouchClick(View view) {
                sendVerifyCode();
            }
        });
        moreView = findViewById(ResourceIdUtils.getId("iv_more"));
        moreView.setOnTouchListener(new OnMultiTouchListener() {
            @Override
            public void onTouchClick(View view) {
                showPhoneList();
            }
        });
    }

    /**
     * Swaps the row's underline drawable as the field's focus changes. This replaces any focus
     * listener the field had; ClearEditText's icon is unaffected because it reacts through
     * onFocusChanged.
     */
    private static void underline(View editText, final View layout) {
        layout.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_unselected"));
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                layout.setBackgroundResource(ResourceIdUtils.getDrawableId(hasFocus
                        ? "cg_shape_et_underline_selected" : "cg_shape_et_underline_unselected"));
            }
        });
    }

    public void setVerifyCodeViewClickListener(VerifyCodeViewClickListener listener) {
        verifyCodeViewClickListener = listener;
    }

    private void sendVerifyCode() {
        String phone = phoneEditText.getText().toString();
        // The listener only gets numbers that pass isPhoneRule. A rejected number leaves the
        // button enabled.
        if (!Util.isPhoneRule(phone)) {
            Toasts.INSTANCE.show(getResources().getString(ResourceIdUtils.getStringId("txt_hint_phone")));
            return;
        }
        // 等待结果时不可重复点击，结果由 countDown 恢复
        btnSendCode.setEnabled(false);
        // With no listener set, no request goes out, yet the button stays disabled until countDown
        // is called.
        if (verifyCodeViewClickListener != null) {
            verifyCodeViewClickListener.sendVerifyCode(phone);
        }
    }

    /**
     * @param stop false 开始倒计时；true 停止倒计时，按钮可再次点击
     */
    public void countDown(boolean stop) {
        // Removing any pending tick first means no two ticks are ever posted at once, so a second
        // countDown(false) restarts at 60 instead of counting twice as fast.
        removeCallbacks(tick);
        if (stop) {
            btnSendCode.setEnabled(true);
            btnSendCode.setText(getResources().getString(ResourceIdUtils.getStringId("txt_get_verify_code")));
        } else {
            seconds = COUNT_DOWN_SECONDS;
            btnSendCode.setEnabled(false);
            btnSendCode.setText(seconds + "s");
            postDelayed(tick, 1000);
        }
    }

    /**
     * 手机号不合规或验证码为空时返回 null
     */
    public VerifyCodeInfo getVerifyCode() {
        String phone = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        if (!Util.isPhoneRule(phone) || code.isEmpty()) {
            return null;
        }
        return new VerifyCodeInfo(phone, code);
    }

    /**
     * 发送验证码请求的结果：成功提示并开始倒计时，失败提示原因并恢复按钮
     */
    public SendCodeResult sendCodeResult() {
        return new SendCodeResult();
    }

    /**
     * As an inner class it reaches this view's countDown and context. It implements both callback
     * interfaces, so either kind of request can report to it.
     */
    public class SendCodeResult implements CallBackListener<Object>, IBaseCallBack<Object> {
        @Override
        public void onSuccess(Object data) {
            countDown(false);
            Toasts.INSTANCE.show(ResourceIdUtils.getStringId("txt_send_verify_code_success"));
        }

        @Override
        public void onFailure(int code, String message) {
            countDown(true);
            // getErrorMessage prefers the SDK's net_error_<code> string and falls back to the
            // server's message, or to "" when that is null.
            Toasts.INSTANCE.show(Util.getErrorMessage(getContext(), code, message));
        }
    }

    public void setVerifyCode(VerifyCodeInfo verifyCodeInfo) {
        phoneEditText.setText(verifyCodeInfo.getPhoneNumber());
        codeEditText.setText(verifyCodeInfo.getVerifyCode());
    }

    public void hideMoreView() {
        moreView.setVisibility(GONE);
    }

    /**
     * Applies focusability to the phone field rather than to this layout, and moves focus onto it
     * or away from it to match.
     */
    @Override
    public void setFocusable(boolean focusable) {
        phoneEditText.setFocusable(focusable);
        phoneEditText.setFocusableInTouchMode(focusable);
        if (focusable) {
            phoneEditText.requestFocus();
        } else {
            phoneEditText.clearFocus();
        }
    }

    /**
     * Takes every stored user whose account type is phone registration and whose name passes
     * isPhoneRule, dropping duplicates while keeping first-seen order. If none is found, no popup
     * is shown.
     */
    private void showPhoneList() {
        final List<String> phones = new ArrayList<>();
        for (UserInfo user : UserDBManager.getInstance().queryAllUser()) {
            String name = user.getUserName();
            if (user.getAccountType() == UserInfo.ACCOUNTTYPE_PHONE_REGISTER && Util.isPhoneRule(name)
                    && !phones.contains(name)) {
                phones.add(name);
            }
        }
        if (phones.isEmpty()) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, phones));
        popup.setAnchorView(phoneLayout);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick fills in the number and clears any code typed for the previous one; the
                // popup is anchored under the phone row.
                phoneEditText.setText(phones.get(position));
                codeEditText.setText("");
                popup.dismiss();
            }
        });
        popup.show();
    }
}
