/*
 * Writes three bytes to update.apk in the cache directory, gets a content URI for it from
 * FileProvider under the app's provider authority, and reads it back through the ContentResolver.
 * The cache path segment of the URI comes from the provider's path configuration.
 */
package com.dalsaria.updateprovider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBFileProviderTest {

    @Test
    public void servesACachedFileUnderTheManifestAuthority() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }

        Uri uri = FileProvider.getUriForFile(context, "com.dalsaria.health.fitness.fileprovider", file);
        assertEquals("content://com.dalsaria.health.fitness.fileprovider/cache/update.apk", uri.toString());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            byte[] read = new byte[4];
            // The 4-byte buffer is larger than the 3-byte file, so read returns 3, and read[2] is
            // the last byte written.
            assertEquals(3, in.read(read));
            assertEquals(3, read[2]);
        }
    }
}
