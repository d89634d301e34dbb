/*
 * Builds an ACTION_VIEW intent for an apk file and starts it from the SDK's application context.
 * The class keeps one shared instance and holds no state.
 */
package app.ad.sdk.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.io.File;

/**
 * Hands a downloaded apk to the system installer, through the app's file provider
 * ("&lt;package&gt;.fileprovider") where it has one.
 */
public final class InstallRecorder {

    private static final InstallRecorder INSTANCE = new InstallRecorder();

    private InstallRecorder() {
    }

    public static InstallRecorder getInstance() {
        return INSTANCE;
    }

    public void install(String filePath, String packageName) {
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        File file = new File(filePath);
        Uri uri;
        try {
            // Tries a content URI first. getUriForFile throws when the authority is not declared
            // or the file lies outside its paths, and the plain file URI is used instead.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Throwable e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the start comes from an application context rather than an
        // activity. The read grant lets the installer open a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Throwable ignored) {
            // no installer on this device
        }
    }
}
