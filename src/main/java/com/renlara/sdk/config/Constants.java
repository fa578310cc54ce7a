/*
 * Collects the relative endpoint paths the SDK calls on its backend for accounts, passwords,
 * verification codes, contact binding, payment orders, product lists, notices, role submission and
 * event reporting. Each value is only a path without scheme or host, so callers must join it to a
 * base address before use. The paths are grouped under the service prefixes user-sdk, pay-sdk,
 * config-sdk and extend-sdk.
 */
package com.renlara.sdk.config;

/**
 * 常量管理类
 */
public class Constants {

    /**
     * 绑定联系方式 接口
     */
    public static final String URL_BIND_CONTACT = "user-sdk/road7/user/contact/bind/v2";

    /**
     * 获取短信验证码 接口
     */
    public static final String URL_SEND_VERIFY_CODE = "user-sdk/road7/user/validatecode/get";

    /**
     * 用户检查（用户名是否存在） 接口
     */
    public static final String URL_CHECK_USER = "user-sdk/road7/user/forget/password/userCheck";

    /**
     * 验证码检查接口
     */
    public static final String URL_CHECK_VERIFY_CODE = "user-sdk/road7/user/forget/password/smsCheck";

    /**
     * 重置密码接口
     */
    public static final String URL_REST_PASSWORD = "user-sdk/road7/user/forget/password/reset";

    /**
     * 自注册账号注册登陆接口
     */
    public static final String URL_REGISTER_AND_LOGIN = "user-sdk/road7/user/cn/register";

    /**
     * 账号登录接口
     */
    public static final String URL_ACCOUNT_LOGIN = "user-sdk/road7/user/login";

    /**
     * 游客升级
     */
    public static final String URL_ACCOUNT_UPDATE = "user-sdk/road7/user/visitor/account/upgrade";

    /**
     * 修改密码接口
     */
    public static final String URL_CHANGE_PASSWORD = "user-sdk/road7/user/password/setting";

    /**
     * 创建游戏订单
     */
    public static final String URL_CREATE_ORDER = "pay-sdk/road7/pay/order/create";

    /**
     * 提交充值成功接口
     */
    public static final String URL_FINSH_PAY = "pay-sdk/road7/pay/order/finish";

    /**
     * 获取商品列表
     */
    public static final String URL_PRODUCT_LIST = "config-sdk/road7/config/paywindow/cn/get";

    /**
     * 查询游戏订单列表
     */
    public static final String URL_ORDER_LIST = "pay-sdk/road7/pay/order/list/v2";


    /**
     * 自动登录
     */
    public static final String URL_AUTO_LOGIN = "user-sdk/road7/user/token/login";

    /**
     * 初始化SDK
     */
    public static final String URL_INIT = "config-sdk/road7/config/init";

    /**
     * 通知接口
     */
    public static final String URL_NOTICE = "extend-sdk/road7/extend/notice/list";
    /**
     * 提交角色信息
     */
    public static final String URL_SUBMIT_ROLE = "extend-sdk/road7/game/roleinfo/submit";


    /**
     * 验证码V2
     */
    public static final String URL_VERIFY_CODE_V2 = "user-sdk/road7/user/telephone/bind/reset/code/get/v2";

    /**
     * 验证码V2检查接口
     */
    public static final String URL_CHECK_VERIFY_CODE_V2 = "user-sdk/road7/user/telephone/bind/reset/code/check/v2";

    /**
     * 绑定联系方式V2
     */
    public static final String URL_BIND_CONTACT_V2 = "user-sdk/road7/user/reset/bind/telephone";
    /**
     * 实名认证
     */
    public static final String URL_REAL_NAME_AUTH = "/user-sdk/road7/user/verified";

    /**
     * Path for reporting user action events under the extend-sdk service. Like the other constants
     * it is only the path part, so the caller prepends the base address and handles any joining
     * slash.
     */
    public static final String URL_EVENT_REPORT = "extend-sdk/road7/user/county/user/action/report";

}
