package com.dalsaria.userprovider.manager;

/**
 * Result of an account call. Codes are ErrorCode values, HTTP statuses or the server's codes.
 */
public interface UserCallBack<T> {

    void onSuccess(T t);

    void onFailed(int code, String msg);
}
