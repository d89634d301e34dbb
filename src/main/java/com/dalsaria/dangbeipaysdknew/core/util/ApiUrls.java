package com.dalsaria.dangbeipaysdknew.core.util;

/**
 * The pay service of the cashier (placeholder host).
 */
public final class ApiUrls {

    private static final String HOST = "https://pay-service.example";

    /** Creates the order: its QR pictures, amount and order number. */
    public static final String PAY_INFO_URL = HOST + "/paysdk/payinfo";
    /** An order's state as Alipay reports it: "1" paying, "2" paid. */
    public static final String ALIPAY_STATE_URL = HOST + "/paysdk/alipay/state";
    /** An order's state as WeChat reports it (trade_state: NOTPAY, USERPAYING, SUCCESS, ...). */
    public static final String WECHAT_STATE_URL = HOST + "/paysdk/wechat/state";
    /** Whether a complaint about the device's payment was handled. */
    public static final String CHECKOUT_URL = HOST + "/paysdk/checkout";
    public static final String SMS_CODE_URL = HOST + "/paysdk/sms/code";
    public static final String SMS_COMMIT_URL = HOST + "/paysdk/sms/commit";
    /** The pay channel's code for a channel name. */
    public static final String PAY_CHANNEL_URL = HOST + "/paysdk/channel";
    public static final String REPORT_URL = HOST + "/paysdk/report";

    private ApiUrls() {
    }
}
