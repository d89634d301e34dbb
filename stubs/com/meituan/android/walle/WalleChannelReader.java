/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle, not served on Maven Central):
 * reads the channel that the packaging step writes into the installed APK's APK Signing Block,
 * under the ID 0x71777777, as JSON {"channel": "..."}. Null when the APK carries none.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try {
            return readChannel(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannel(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirectory = centralDirectoryOffset(file);
            // The signing block ends right before the central directory: its size, then the magic.
            ByteBuffer tail = read(file, centralDirectory - 24, 24);
            long blockSize = tail.getLong();
            byte[] magic = new byte[16];
            tail.get(magic);
            if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long pairsStart = centralDirectory - blockSize;
            ByteBuffer pairs = read(file, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
            }
            return null;
        }
    }

    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        // The end record is 22 bytes plus a comment of at most 65535 bytes.
        for (long position = length - 22; position >= Math.max(0, length - 22 - 65535); position--) {
            if (read(file, position, 4).getInt() == END_OF_CENTRAL_DIRECTORY) {
                return read(file, position + 16, 4).getInt() & 0xffffffffL;
            }
        }
        throw new IOException("not a zip file");
    }

    private static ByteBuffer read(RandomAccessFile file, long position, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(position);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
