/*
 * Holds the key strings under which the SDK stores per-device and per-user flags, such as the last
 * logged-in user and whether real-name verification or contact binding was done or skipped.
 */
package com.renlara.sdk.config;

/**
 * Declared final so it cannot be subclassed; callers read the keys statically.
 */
public final class ChannelKeyConfig {
    /**
     * 上次使用该设备登录的用户id
     */
    public static final String LAST_USER_ID = "last_user_id";

    /**
     *  是否重置绑定联系方式
     */
    public static final String IS_REST_BIND_CONTACT_FLAG = "is_rest_bind_contact_flag";

    /**
     * 是否跳过实名认证
     */
    public static final String IS_CERTIFICATION_SKIP_FLAG = "is_certification_skip_flag";
    /**
     * 是否进行过实名认证
     */
    public static final String IS_CERTIFICATION_FLAG = "is_certification_flag";

    /**
     * 是否是自注册展示
     */
    public static final String IS_SELF_REGISTER_DISPLAY_FLAG = "is_self_register_display_flag";

    /**
     * 问题提醒
     */
    public static final String QUESTION_REMIND ="getQuestionRemind";

    /**
     * 是否选中了用户协议
     */
    public static final String IS_SELECTED_USER_AGREEMENT = "is_selected_user_agreement";
}
