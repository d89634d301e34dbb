/*
 * Abstracts where a Runnable is run; implementations pick the thread.
 */
package com.dalsaria.userprovider.provider.http.call;

public interface IRequestCallBack {

    /**
     * @param callBack - 回调
     */
    void call(Runnable callBack);
}
