package com.dalsaria.userprovider.provider.http.entity;

import java.io.Serializable;

/**
 * The IM service's time, which the socket connection is opened with.
 */
public class TimeStampEntity implements Serializable {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
