package com.zalriria.common.listener;

/**
 * Hears the SDK's layer shown and hidden.
 */
public interface TvTaoUIListener {

    void onShow();

    /** The layer is gone; byUser when the user closed it. */
    void onDismiss(boolean byUser);
}
