package com.dalsaria.health.fitness.provider.dal.net.download.core.exception;

/**
 * A download that can't be completed (e.g. its archive does not unpack).
 */
public class FitDownloadException extends Exception {

    public FitDownloadException(String message) {
        super(message);
    }
}
