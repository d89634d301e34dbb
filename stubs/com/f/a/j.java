/*
 * Stand-in for the file uploader SDK's upload task (an Alibaba SDK that can't be had here; the
 * callers use its obfuscated name): the file to upload and what it is.
 */
package com.f.a;

import java.util.Map;

public interface j {

    String getFilePath();

    /** The file's extension with its dot, e.g. ".jpg". */
    String getFileType();

    String getBizType();

    Map<String, String> getMetaInfo();
}
