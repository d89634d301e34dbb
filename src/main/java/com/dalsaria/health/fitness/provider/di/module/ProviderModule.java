/*
 * Plain module whose three provide methods each construct a new object on every call: a
 * DownloadManager2, a UrlBuilder and a DbClient. It holds no state, and the factories in this
 * package call these methods.
 */
package com.dalsaria.health.fitness.provider.di.module;

import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadManager2;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;
import com.dalsaria.health.fitness.provider.business.download.record.DbClient;

/**
 * Provider 模块.
 */
public class ProviderModule {
    public DownloadManager2 provideDownloadCore() {
        return new DownloadManager2();
    }

    public UrlBuilder provideUrlBuilder() {
        return new UrlBuilder();
    }

    public DbClient provideHttpClient() {
        return new DbClient();
    }
}
