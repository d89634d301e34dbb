/*
 * Supplies a file locator rooted at the fixed name appStore, the same whichever user is signed in.
 */
package com.dalsaria.health.fitness.provider.application.inject.db;

import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.dal.file.FileLocatorImpl;

public class DbModule {

    FileLocator provideAppFileLocator() {
        return new FileLocatorImpl("appStore");
    }

}
