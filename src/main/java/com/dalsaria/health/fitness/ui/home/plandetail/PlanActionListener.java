package com.dalsaria.health.fitness.ui.home.plandetail;

/**
 * Callback given an item name and value to open a theme detail.
 */
public interface PlanActionListener {
    void openThemeDetail(String itemName, String itemValue);
}
