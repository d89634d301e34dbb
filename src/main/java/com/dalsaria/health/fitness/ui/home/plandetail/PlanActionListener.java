package com.dalsaria.health.fitness.ui.home.plandetail;

/**
 * Callback given a theme id and a course day index to open a theme detail.
 */
public interface PlanActionListener {
    void openThemeDetail(String themeId, String courseDayIndex);
}
