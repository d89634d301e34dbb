/*
 * Exposes the main-thread and new-thread scheduler singletons as constants; the private
 * constructor prevents instances.
 */
package com.dalsaria.userprovider.provider.http.call;

public final class RequestCallBack {

    public static final MainCallBack MAIN = MainCallBack.MAIN_SCHEDULER;
    public static final NewThreadScheduler NEW_THREAD = NewThreadScheduler.NEW_THREAD_SCHEDULER;


    private RequestCallBack() {
    }
}
