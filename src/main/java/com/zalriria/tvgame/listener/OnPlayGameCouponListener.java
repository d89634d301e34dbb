/*
 * Coupon request outcome: the parsed GameDetail on success, otherwise a bare onError.
 */
package com.zalriria.tvgame.listener;

import com.zalriria.common.bean.GameDetail;

public interface OnPlayGameCouponListener {
    void onSuccess(GameDetail gameDetail);
    void onError();
}
