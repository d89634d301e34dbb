/*
 * Maps a ChannelBean to the JumpStrategy an implementer supplies for that channel.
 */
package com.dalsaria.unitpay.base;

import com.dalsaria.unitpay.base.entity.ChannelBean;

import jump.strategy.core.JumpStrategy;

public interface IJumpStrategyName {

    JumpStrategy provideJumpStrategy(ChannelBean channelBean);
}
