/*
 * Supplies a new UserCache each time provideUserCache is called.
 */
package com.dalsaria.health.fitness.provider.module;

import com.dalsaria.health.fitness.provider.usercache.UserCache;

public class ApiModule {

    public UserCache provideUserCache(){
        return new UserCache();
    }
}
