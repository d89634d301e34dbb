/*
 * Empty serializable class: it declares no fields, so it carries no data.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.login;

import java.io.Serializable;

public class WxLoginAuthResultEntity implements Serializable {
}
