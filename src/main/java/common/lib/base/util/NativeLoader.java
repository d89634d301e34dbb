package common.lib.base.util;

import android.content.Context;

import java.io.File;

/**
 * Loads the SDK's native library "euthenia-lib", and the given further ones, from the app's
 * native library folder. A library that is not there throws UnsatisfiedLinkError.
 */
public final class NativeLoader {

    private NativeLoader() {
    }

    public static void load(Context context, String[] libraries) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        System.load(new File(dir, System.mapLibraryName("euthenia-lib")).getAbsolutePath());
        for (String library : libraries) {
            System.load(new File(dir, System.mapLibraryName(library)).getAbsolutePath());
        }
    }
}
