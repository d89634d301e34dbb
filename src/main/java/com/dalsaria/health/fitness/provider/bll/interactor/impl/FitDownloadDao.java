/*
 * Stores FitDownloadEntry rows through BaseDao and answers the DownloadEntryDao lookups by URL, by
 * plan, and by plan plus AI flag. Each lookup builds a query from queryBuilder() with one
 * condition, or two combined. saveOrUpdate reuses findByUrl to choose between update and insert.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.data.db.dao.BaseDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.DownloadEntryDao;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.wangjie.rapidorm.c.e.a.c;

import java.net.URL;
import java.util.List;

public class FitDownloadDao extends BaseDao<FitDownloadEntry> implements DownloadEntryDao {

    public FitDownloadDao() {
        super(FitDownloadEntry.class);
    }

    @Override
    public FitDownloadEntry findByUrl(String downurl) throws Exception {

        // 按 host + path 模糊匹配下载地址
        URL url = new URL(downurl);
        // Only host and path are kept: host h with path /p/f.zip gives h/p/f.zip wrapped in % on
        // both sides, whatever the scheme, port or query. A string that is not a valid URL throws
        // MalformedURLException from the constructor above.
        StringBuilder newUrl = new StringBuilder();
        newUrl.append(url.getHost())
                .append(url.getPath());

        com.wangjie.rapidorm.c.e.a.a<FitDownloadEntry> fitDownloadEntryaBuilder = queryBuilder();
        fitDownloadEntryaBuilder.a(c.b(FitDownloadEntry.DOWNLOAD_URL, "%" + newUrl.toString() + "%"));
        fitDownloadEntryaBuilder.a(1);
        return fitDownloadEntryaBuilder.d();
    }

    @Override
    public List<FitDownloadEntry> findByPlanId(String planId) throws Exception {
        com.wangjie.rapidorm.c.e.a.a<FitDownloadEntry> planBuilder = queryBuilder();
        planBuilder.a(c.a("planId",planId));
        return planBuilder.c();
    }

    @Override
    public FitDownloadEntry findByPlanIdAndAi(String planId, boolean isAi) throws Exception {
        com.wangjie.rapidorm.c.e.a.a<FitDownloadEntry> builder = queryBuilder();
        builder.a(c.a(
                c.a("planId",planId),
                c.a("isAI",isAi)
        ));

        return builder.d();
    }

    @Override
    public void saveOrUpdate(FitDownloadEntry downloadEntry) throws Exception {
        // Whether a row exists is decided by findByUrl on getUrl(), so the host-plus-path rule
        // applies, and a malformed URL throws before either branch runs.
        if (findByUrl(downloadEntry.getUrl()) != null) {
            update(downloadEntry);
        } else {
            insert(downloadEntry);
        }
    }

}
