package lib.ad.base.util.media.download;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import ad.sdk.core.util.CloseUtil;
import app.net.request.RequestTask;
import lib.ad.base.util.DigestUtils;

/**
 * Fetches material into memory: 3 s to connect, 10 s between reads.
 */
public class HttpDownloader {

    /**
     * The bytes at {@code url}, or null when the download failed or, with {@code md5} given, the
     * bytes don't match it.
     */
    public byte[] download(String url, String md5) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) RequestTask.routed(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            byte[] bytes = out.toByteArray();
            if (md5 != null && !md5.equalsIgnoreCase(DigestUtils.getInstance().digest(bytes))) {
                return null;
            }
            return bytes;
        } catch (Throwable e) {
            return null;
        } finally {
            CloseUtil.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
