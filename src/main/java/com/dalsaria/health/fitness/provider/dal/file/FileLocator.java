package com.dalsaria.health.fitness.provider.dal.file;

import java.io.File;

/**
 * FileLocator is used to give abstracted file according to the structure information.
 */

public interface FileLocator {
    /**
     * Returns the File that the given structure describes.
     */
    File locate(final FileStructure structure);
}
