/*
 * Constants for the payment and login flow: integer pay-result codes, the "0" marker for a
 * non-fixed pay amount, and three server action paths.
 */
package com.vellalin.mg;

public class Constant {

    // QH来进行正确与否校验参数定义
    // ----------------------------------------------------
    // 支付成功
    public static final int QH_PAY_BACK_OK = 0;

    // 支付失败
    public static final int QH_PAY_BACK_FALSE = 1;

    // 正在支付
    public static final int QH_PAY_BACK_PAYING = -2;

    // 取消支付
    public static final int QH_PAY_BACK_CANNEL = -1;

    // 不是定额支付
    public static final String NOT_FIXED_PAY_MONEY_AMOUNT = "0";

    /**
     * Each action path starts with "/" and holds no host.
     */
    public static final String APP_SERVER_URL_PAY_INFO = "/qiHuPay/qiHuPayOrder.action";

    public static final String APP_SERVER_SCP_INFO = "/qihu/game/fetchServerId.action";

    public static final String APP_SERVER_URL_GET_TOKEN = "/qihu/game/login.action";

}
