/*
 * Stand-in for the file uploader SDK's task listener (an Alibaba SDK that can't be had here; the
 * callers use its obfuscated name).
 */
package com.f.a;

public interface c_2 {

    void onWait(j task);

    void onStart(j task);

    void onResume(j task);

    void onPause(j task);

    void onProgress(j task, int percent);

    void onSuccess(j task, d_2 result);

    void onFailure(j task, k error);

    void onCancel(j task);
}
