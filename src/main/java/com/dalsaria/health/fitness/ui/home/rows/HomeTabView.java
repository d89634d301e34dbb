package com.dalsaria.health.fitness.ui.home.rows;

import com.dalsaria.mvparchitecture.c.a;

/**
 * Adds no methods of its own.
 */
public interface HomeTabView extends a {
}
