package com.ant.downloader.notify;

/**
 * Stand-in for com.ant.downloader (not served): holds the one {@link IOExceptionListener}.
 */
public final class IOExceptionListenManager {

    private static final IOExceptionListenManager INSTANCE = new IOExceptionListenManager();

    private volatile IOExceptionListener listener;

    private IOExceptionListenManager() {
    }

    public static IOExceptionListenManager getInstance() {
        return INSTANCE;
    }

    public void setListenr(IOExceptionListener listener) {
        this.listener = listener;
    }

    public IOExceptionListener getListener() {
        return listener;
    }
}
