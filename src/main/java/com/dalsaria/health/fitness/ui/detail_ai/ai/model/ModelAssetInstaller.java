package com.dalsaria.health.fitness.ui.detail_ai.ai.model;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the body detector's model from the assets into the app's files, once, so that it can be
 * checked (ModelFileChecker) and handed on by its path.
 */
public class ModelAssetInstaller {

    public static final String MODEL_NAME = "M_SenseME_Body_5.7.9.model";

    public static File modelFile(Context context) {
        return new File(context.getFilesDir(), "model" + File.separator + MODEL_NAME);
    }

    public static void install(Context context) {
        File target = modelFile(context);
        if (target.exists() && target.length() > 0) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(MODEL_NAME);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.w("ModelAssetInstaller", "model not installed", e);
            target.delete();
        }
    }
}
