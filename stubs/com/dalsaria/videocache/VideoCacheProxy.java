/*
 * Stand-in for the video cache library that the player resolves its urls through: a local HTTP
 * proxy that keeps what it fetches in files (the maker's library, which no Maven repository
 * serves; the player's code called it under obfuscated names). Written from VideoCacheManager's
 * calls: the Builder takes the cache folder, the most requests served at once and the most bytes
 * kept, and build() starts the proxy; getProxyUrl(url) gives the url to play.
 *
 * The proxy listens on the loopback address. A source seen whole is served from its cache file, ranges
 * included; the first plain (or from-0) request fetches the origin, streams it to the player and
 * writes it to the cache as it goes; a range asked for before the file is cached is passed through
 * to the origin. When the folder holds more than the size limit, the least recently used files go.
 */
package com.dalsaria.videocache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoCacheProxy {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File cacheDir;
    private final long maxSize;
    private final ServerSocket serverSocket;
    private final ExecutorService requests;

    private VideoCacheProxy(File cacheDir, int maxConnections, long maxSize) throws IOException {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        cacheDir.mkdirs();
        serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        requests = Executors.newFixedThreadPool(Math.max(1, maxConnections), runnable -> {
            Thread thread = new Thread(runnable, "VideoCacheProxy-request");
            thread.setDaemon(true);
            return thread;
        });
        Thread acceptor = new Thread(this::acceptLoop, "VideoCacheProxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The url through the proxy.
     */
    public String getProxyUrl(String url) {
        try {
            String host = serverSocket.getInetAddress().getHostAddress();
            if (host.contains(":")) host = "[" + host + "]";
            return "http://" + host + ":" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                requests.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null) return;
            String[] parts = requestLine.split(" ");
            long start = 0;
            long end = -1;
            boolean ranged = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                Matcher m = RANGE.matcher(line);
                if (line.toLowerCase(Locale.US).startsWith("range:") && m.find()) {
                    ranged = true;
                    start = Long.parseLong(m.group(1));
                    end = m.group(2).isEmpty() ? -1 : Long.parseLong(m.group(2));
                }
            }
            if (parts.length < 2 || parts[1].length() < 2) return;
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File cached = new File(cacheDir, name(url));
            OutputStream out = s.getOutputStream();
            if (cached.isFile()) {
                cached.setLastModified(System.currentTimeMillis());
                serveFile(cached, ranged, start, end, out);
            } else if (!ranged || (start == 0 && end < 0)) {
                fetchAndCache(url, cached, ranged, out);
            } else {
                passThrough(url, start, end, out);
            }
        } catch (IOException e) {
            // the player closed the connection, or the origin failed: the player sees the error
        }
    }

    private void serveFile(File file, boolean ranged, long start, long end, OutputStream out) throws IOException {
        long length = file.length();
        if (end < 0 || end >= length) end = length - 1;
        if (start > end && length > 0) {
            out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                    + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        StringBuilder head = new StringBuilder(ranged ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\nContent-Type: application/octet-stream\r\n");
        head.append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (ranged) head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(start);
            byte[] buffer = new byte[64 * 1024];
            long left = end - start + 1;
            while (left > 0) {
                int n = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) break;
                out.write(buffer, 0, n);
                left -= n;
            }
        }
        out.flush();
    }

    private void fetchAndCache(String url, File cached, boolean ranged, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != 200) {
                out.write(("HTTP/1.1 " + code + " Origin\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            long length = connection.getContentLengthLong();
            String type = connection.getContentType();
            StringBuilder head = new StringBuilder(ranged ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            head.append("Accept-Ranges: bytes\r\n");
            head.append("Content-Type: ").append(type != null ? type : "application/octet-stream").append("\r\n");
            if (length >= 0) {
                head.append("Content-Length: ").append(length).append("\r\n");
                if (ranged) head.append("Content-Range: bytes 0-").append(length - 1).append('/').append(length).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));

            File part = File.createTempFile(cached.getName(), ".download", cacheDir);
            long written = 0;
            boolean playerGone = false;
            try (InputStream in = connection.getInputStream(); FileOutputStream file = new FileOutputStream(part)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    file.write(buffer, 0, n);
                    written += n;
                    if (!playerGone) {
                        try {
                            out.write(buffer, 0, n);
                        } catch (IOException e) {
                            // keep filling the cache after the player hangs up
                            playerGone = true;
                        }
                    }
                }
            }
            if ((length < 0 || written == length) && part.renameTo(cached)) {
                trim();
            } else {
                part.delete();
            }
            if (!playerGone) out.flush();
        } finally {
            connection.disconnect();
        }
    }

    private void passThrough(String url, long start, long end, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Range", "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : ""));
        try {
            int code = connection.getResponseCode();
            StringBuilder head = new StringBuilder("HTTP/1.1 " + code + (code == 206 ? " Partial Content" : " Origin") + "\r\n");
            for (String header : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String value = connection.getHeaderField(header);
                if (value != null) head.append(header).append(": ").append(value).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in == null) return;
                byte[] buffer = new byte[64 * 1024];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            connection.disconnect();
        }
    }

    /** Deletes the least recently used cache files until the folder is within the size limit. */
    private synchronized void trim() {
        File[] files = cacheDir.listFiles(file -> file.isFile() && !file.getName().endsWith(".download"));
        if (files == null) return;
        long total = 0;
        for (File file : files) total += file.length();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static String name(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format(Locale.US, "%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    /**
     * Builds the proxy.
     */
    public static class Builder {
        private File cacheDir;
        private int maxConnections = 8;
        private long maxSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        /** The cache folder. */
        public Builder cacheDirectory(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /** The most requests served at once. */
        public Builder maxConnections(int maxConnections) {
            this.maxConnections = maxConnections;
            return this;
        }

        /** The most bytes the cache folder keeps. */
        public Builder maxCacheSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** Starts the proxy; null if it can't listen. */
        public VideoCacheProxy build() {
            try {
                return new VideoCacheProxy(cacheDir, maxConnections, maxSize);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
