package com.dalsaria.health.fitness.provider.dal.net.http.entity.allplan;

import java.io.Serializable;

/**
 * One group of the all-plan header (AllPlanHeaderData's list). Nothing reads its fields, so it declares none.
 */
public class AllPlanHeaderListEntity implements Serializable {
}
