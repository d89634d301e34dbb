/*
 * Module placeholder whose constructor accepts the application but stores nothing.
 */
package com.dalsaria.health.fitness.di.component;

import com.dalsaria.health.fitness.FitnessApplication;

public class ApplicationModule {

    public ApplicationModule(FitnessApplication application) {
    }
}
