/*
 * Runs each callback on a freshly started thread, with no pooling or ordering between calls; only
 * the static instance exists.
 */
package com.dalsaria.userprovider.provider.http.call;

public final class NewThreadScheduler implements IRequestCallBack {


    static final NewThreadScheduler NEW_THREAD_SCHEDULER = new NewThreadScheduler();


    private NewThreadScheduler() {
    }

    @Override
    public void call(Runnable callBack) {
        new Thread(callBack).start();
    }
}
