/*
 * Serves a fixed block of random bytes from a local HTTP server standing in for the video's
 * origin, points the VideoCacheManager singleton at a fresh temporary cache directory, and reads
 * the URL resolveUrl returns. One test checks that the proxied URL gives the origin's bytes, keeps
 * giving them from the cache after the origin stops (also for a byte range), and leaves local
 * paths and HLS playlists as they are. The other makes MediaPlayer fail on the proxied URL and
 * checks that PlayerView reopens the origin without reporting an error. originRequests counts hits
 * on the origin so a test can tell cached reads from fetched ones.
 */
package com.dalsaria.player;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalsaria.player.view.PlayerView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheManagerTest {
    /**
     * At 300000 bytes the body spans many 8192-byte reads in get, so the whole transfer path is
     * exercised.
     */
    private final byte[] video = new byte[300_000];
    private HttpServer origin;
    private String originUrl;
    private int originRequests;

    @Before
    public void startOrigin() throws Exception {
        // The fixed seed gives the same bytes on every run, and random content makes any shifted
        // or missing bytes show up in the comparisons.
        new Random(7).nextBytes(video);
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local;
        // the real port is read back for the URL below.
        origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/videos/intro.mp4", exchange -> {
            originRequests++;
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // The handler always answers 200 with the full body and ignores any Range header, so a
            // correct partial answer can only come from the cache side.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        origin.start();
        originUrl = "http://localhost:" + origin.getAddress().getPort() + "/videos/intro.mp4";

        Context context = RuntimeEnvironment.getApplication();
        VideoCacheManager.CacheConfig config = new VideoCacheManager.CacheConfig();
        config.enabled = true;
        config.context = context;
        config.cacheDir = Files.createTempDirectory("video_cache").toFile();
        // 500 MiB is far above the video's size, so nothing is evicted during the test.
        config.cacheSize = 500 * 1024 * 1024;
        VideoCacheManager.getInstance().configure(config);
        // Polls until resolveUrl stops handing back the origin URL unchanged, at most 100 × 20 ms
        // = 2 s; the tests then go on either way.
        for (int i = 0; i < 100 && proxied().equals(originUrl); i++) Thread.sleep(20);
    }

    @After
    public void stopOrigin() {
        origin.stop(0);
    }

    private String proxied() {
        return VideoCacheManager.getInstance().resolveUrl(originUrl);
    }

    /**
     * Reads the whole response into memory; range is sent as the Range request header only when it
     * is not null, and the connection is closed even when reading fails.
     */
    private static byte[] get(String url, String range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) connection.setRequestProperty("Range", range);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns −1 at the end of the stream, which ends the loop.
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void servesTheOriginBytesAndThenServesThemFromTheCache() throws Exception {
        String proxied = proxied();
        assertNotEquals(originUrl, proxied);
        // This first full read is the only one that can reach the origin.
        assertArrayEquals(video, get(proxied, null));

        // With the origin stopped, every read below must be answered by the cache.
        origin.stop(0);
        assertArrayEquals(video, get(proxied, null));
        byte[] part = new byte[1000];
        System.arraycopy(video, 5000, part, 0, 1000);
        // bytes=5000-5999 is inclusive at both ends, so it asks for 1000 bytes starting at offset
        // 5000, the slice copied into part.
        assertArrayEquals(part, get(proxied, "bytes=5000-5999"));
        // One origin request in total shows that the second full read and the range read were
        // served from the cache.
        assertEquals(1, originRequests);

        // local sources and HLS play without the proxy
        assertEquals("file:///sdcard/a.mp4", VideoCacheManager.getInstance().resolveUrl("file:///sdcard/a.mp4"));
        assertEquals("/sdcard/a.mp4", VideoCacheManager.getInstance().resolveUrl("/sdcard/a.mp4"));
        String hls = "http://media.example/live/index.m3u8";
        assertEquals(hls, VideoCacheManager.getInstance().resolveUrl(hls));
    }

    /** A source that fails through the proxy is opened again from its origin, unseen by the app. */
    @Test
    public void fallsBackToTheOriginUrlWhenTheProxiedOneFails() throws Exception {
        // The proxied data source is set to throw an IOException, while the origin URL is given a
        // 10000 ms media description so it prepares normally.
        ShadowMediaPlayer.addException(DataSource.toDataSource(proxied()), new IOException("proxy down"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(originUrl), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of every MediaPlayer created; the last one is the player that ends up
        // in use.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        List<String> events = new ArrayList<>();
        PlayerView playerView = new PlayerView(RuntimeEnvironment.getApplication());
        playerView.setPlayerEventCallback(new FirstFrameListener() {
            @Override
            public void onMediaTypeDetected(MediaType mediaType) {
                events.add("type " + mediaType);
                // Playback starts from the media type callback, as an app using PlayerView would
                // start it.
                playerView.start();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onBufferingEnd() {
            }

            @Override
            public void onError(int what, int extra) {
                events.add("error " + what);
            }

            @Override
            public void onFirstFrameRender() {
            }

            @Override
            public void onCompletion() {
            }
        });
        SurfaceView surfaceView = (SurfaceView) playerView.getChildAt(0);
        // The holder hands back a real Surface over a SurfaceTexture, so the player gets a
        // non-null surface to render to.
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // The callbacks are iterated over a copy, so the loop is unaffected if a callback changes
        // the holder's list while it runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }

        playerView.openUrl(originUrl);
        idleMainLooper();

        // Only the media type event arrives: the failed proxied open produces no error callback.
        assertEquals(asList("type AUDIO_VIDEO"), events);
        assertEquals(DataSource.toDataSource(originUrl), players.get(players.size() - 1).getDataSource());
        assertTrue(playerView.isPlaying());
        // getUrl still gives the URL the app passed in.
        assertEquals(originUrl, playerView.getUrl());
    }
}
