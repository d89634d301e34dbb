/*
 * Integer codes for failures reported through onFailed, with 0 marking a cancelled login and -1 a
 * general exception.
 */
package com.dalsaria.userprovider.common;

public class ErrorCode {

    public static int EXCEPTION = -1;

    // 接口错误
    public static int INTERFACE_ERROR = 1;

    // 网络错误(超时、无网、网断等)
    public static int NETWORK_ERROR = 2;

    // 参数错误(url为null等)
    public static int PARAMS_ERROR = 3;

    // 没有登陆
    public static int NOT_LOGIN = 4;

    // 用户取消了登陆
    public static int USER_CANCEL = 0;
}
