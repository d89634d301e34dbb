package com.dalsaria.health.fitness.provider.dal.net.http.entity.splash;

import java.io.Serializable;

/**
 * The "data" of a HealthTipResponse. Nothing reads its fields, so it declares none.
 */
public class HealthTip implements Serializable {
}
