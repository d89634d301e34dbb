/*
 * Holds an error type and message that cannot change, since both fields are final and set once in
 * the constructor.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.event;

import java.io.Serializable;

/**
 * 友盟自定义异常事件
 */

public class UMCustomExceptionEvent implements Serializable {
    /**
     * The four TYPE_ constants are the shared type values, but the constructor accepts any string,
     * including null, without checking it.
     */
    public static final String TYPE_DOWNLOAD = "download_error";
    public static final String TYPE_INSTALL = "install_error";
    public static final String TYPE_NETWORK = "network_error";
    public static final String TYPE_OTHER = "other_error";
    private final String type;
    private final String errorMsg;

    public UMCustomExceptionEvent(String type, String errorMsg) {
        this.type = type;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getType() {
        return type;
    }
}
