package com.dalsaria.health.fitness.provider.dal.net.http.entity.allplan;

import java.io.Serializable;

/**
 * One plan of an AllPlanData page (its list). Nothing reads its fields, so it declares none.
 */
public class AllPlanItemEntity implements Serializable {
}
