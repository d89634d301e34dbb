package com.dalsaria.health.fitness.provider.dal.file;

/**
 * The folders the app keeps under its cache root. Folders of the user scope lie under the
 * current user's folder, the others directly under the root.
 */
public enum FileStructure {
    ROOT("/fitness/", false),
    APP_CACHE_DOWNLOAD("download/", true),
    APP_CACHE_DOWNLOAD_PLAN("download/plan/", true),
    APP_CACHE_DOWNLOAD_VIDEO("download/video/", true),
    APP_CACHE_DOWNLOAD_AI("download/ai/", true),
    APP_CACHE_DOWNLOAD_OLD("download/old/", true);

    private final String dir;
    private final boolean userScope;

    FileStructure(String dir, boolean userScope) {
        this.dir = dir;
        this.userScope = userScope;
    }

    public String getDir() {
        return dir;
    }

    public boolean isUserScope() {
        return userScope;
    }
}
