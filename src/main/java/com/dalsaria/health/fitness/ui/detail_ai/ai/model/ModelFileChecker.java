package com.dalsaria.health.fitness.ui.detail_ai.ai.model;

import android.content.Context;

import java.io.File;

/**
 * Checks the installed body detector model (ModelAssetInstaller). {@link #checked} keeps the
 * answer of the last check; the renderer clears it to check again. {@link #getModelPath} is the
 * installed model's path, empty while none is installed.
 */
public class ModelFileChecker {

    public static boolean checked;

    public static boolean check(Context context) {
        File model = ModelAssetInstaller.modelFile(context);
        checked = model.isFile() && model.length() > 0;
        return checked;
    }

    public static String getModelPath(Context context) {
        File model = ModelAssetInstaller.modelFile(context);
        return model.isFile() ? model.getAbsolutePath() : "";
    }
}
