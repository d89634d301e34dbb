package com.dalsaria.health.fitness.provider.dal.file;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.util.CacheUtils;

import java.io.File;

/**
 * Locates the folders of one user: user-scope folders lie under the root in a folder named by the
 * user's hashed id, the others directly under the root. A located folder is made if missing.
 */
public class FileLocatorImpl implements FileLocator {

    private final String userDir;

    public FileLocatorImpl(String userDir) {
        this.userDir = userDir;
    }

    @Override
    public File locate(FileStructure structure) {
        String root = CacheUtils.getCachePath(AppConfig.getInstance().getApplication()) + FileStructure.ROOT.getDir();
        File dir = structure.isUserScope()
                ? new File(root + userDir + File.separator + structure.getDir())
                : new File(root + structure.getDir());
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        return dir;
    }
}
