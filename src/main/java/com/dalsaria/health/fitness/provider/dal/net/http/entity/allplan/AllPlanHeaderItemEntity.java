package com.dalsaria.health.fitness.provider.dal.net.http.entity.allplan;

import java.io.Serializable;

/**
 * One plan of the all-plan header; ui.home.event.PlanChangeEvent carries the chosen one. Nothing reads its fields, so it declares none.
 */
public class AllPlanHeaderItemEntity implements Serializable {
}
