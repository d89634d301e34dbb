/*
 * Finds a writable location on external storage and saves or loads a string-to-string map there
 * with Java serialization. getStoragePath resolves the root through getWritePath, which requires
 * mounted storage, a passing SDPermission write probe and more than SDCARD_RESERVER megabytes
 * free. read and write take that File, or any other, and catch every failure themselves, logging
 * it and returning an empty map or false. SDPermission calls chmod777 during its probe, so the two
 * classes call into each other.
 */
package com.dalsaria.userprovider.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * (文件工具类)
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Minimum free space in megabytes; isAllowWrite requires getSDFreeSize to be strictly greater
     * than this.
     */
    private static final int SDCARD_RESERVER = 80;

    /**
     * Starts chmod as a separate process with the path appended after a space. The process is not
     * waited for, and only a failure to start it is logged.
     */
    public static void chmod777(String path) {
        try {
            Runtime.getRuntime().exec("chmod 777 " + path);
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.toString());
        }
    }

    /**
     * Returns available space in whole megabytes, truncated. For example, 25600 free blocks of
     * 4096 bytes are 104857600 bytes, which is 100 MB. Any exception yields 0, which never passes
     * the reserve check.
     */
    private static long getSDFreeSize(String path) {
        long blockSize, freeBlocks, sdSize = 0;
        try {
            StatFs sf = new StatFs(path);
            blockSize = sf.getBlockSize();            /* Block size in bytes */
            freeBlocks = sf.getAvailableBlocks();         /* Available block count */
            sdSize = blockSize * freeBlocks / 1024 / 1024;  /* Available size in MB */
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.toString());
        }
        return sdSize;
    }

    /**
     * Returns the .key.txt file in the storage root, or null when getWritePath finds no usable
     * location; the file is not created here.
     */
    public static File getStoragePath(Context appContext) {
        String storagePath = getWritePath(appContext);
        File file;
        if (!TextUtils.isEmpty(storagePath)) {
            file = new File(storagePath, ".key.txt");
        } else {
            file = null;
        }
        return file;
    }

    /**
     * Returns the external storage root with a trailing separator. It returns an empty string when
     * the context is null, storage is not mounted or the root fails isAllowWrite.
     */
    private static String getWritePath(Context appContext) {
        String writePath = "";
        if (appContext == null) {
            return writePath;
        }
        String sdStatus = Environment.getExternalStorageState();
        if (!TextUtils.isEmpty(sdStatus) && sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            if (sdDir != null) {
                String sdPath = sdDir.getAbsolutePath();
                // The check has side effects: the SDPermission probe runs chmod and creates and
                // deletes a file under this path.
                if (isAllowWrite(sdPath)) {
                    writePath = sdPath + File.separator;
                }
            }
        }
        return writePath;
    }

    private static boolean isAllowWrite(String path) {
        // Short-circuit order matters here: the write probe runs only for a non-empty path, and
        // free space is queried only after the probe succeeds.
        return !TextUtils.isEmpty(path) && SDPermission.checkFsWritable(path) && getSDFreeSize(path) > SDCARD_RESERVER;
    }

    /**
     * Deserializes a map saved by write. A missing file, a broken stream, a rejected class or a
     * top-level object that is not a HashMap all end in the catch, so the caller gets an empty
     * map, never null.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, String> read(File file) {

        ObjectInputStream input;
        HashMap<String, String> obj = new HashMap<>();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // resolveClass runs for each class descriptor in the stream, so any class other than
            // HashMap, LinkedHashMap and String stops reading with InvalidClassException before
            // that class is loaded.
            input = new ObjectInputStream(fileInputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isMapClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class");
                    }
                    return super.resolveClass(desc);
                }
            };
            // A LinkedHashMap in the file also passes this cast because it extends HashMap.
            obj = (HashMap<String, String>) input.readObject();
            input.close();
            fileInputStream.close();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        } finally {
            // Covers the paths where an exception skipped the explicit close; closing an already
            // closed stream has no effect.
            closeQuietly(fileInputStream);
        }
        return obj;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    private static boolean isMapClass(String name) {
        return HashMap.class.getName().equals(name)
                || LinkedHashMap.class.getName().equals(name)
                || String.class.getName().equals(name);
    }

    /**
     * Serializes the map through a new ObjectOutputStream. With append true, the new stream,
     * header included, follows the existing bytes, while read decodes only the first object.
     * Returns true only when writing, flushing and closing all succeed.
     */
    public static boolean write(File file, HashMap<String, String> map, boolean append) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, append);
            ObjectOutput output = new ObjectOutputStream(fileOutputStream);
            output.writeObject(map);
            output.flush();
            fileOutputStream.flush();
            output.close();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        } finally {
            closeQuietly(fileOutputStream);
        }
        return false;
    }
}
