/*
 * Stand-in for the file uploader SDK's result (an Alibaba SDK that can't be had here; the callers
 * use its obfuscated name).
 */
package com.f.a;

public interface d_2 {

    /** The uploaded file's URL. */
    String b();
}
