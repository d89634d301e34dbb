/*
 * Checks SDK start-up against the test server. The first test runs initAd, reads back the channel,
 * appkey and key parameters of the first switch request, then waits until SdkStats reports the
 * device before reading the device call. The second test calls fetchSwitch three times with one
 * callback that appends the loaded value, or null on error, and waits after each call. The three
 * cases are the first app key, another key, and a stopped server.
 */
package com.dalsaria.euthenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.sdk.impl.data.source.callback.load.AdLoadCallback;
import app.ads.switcher.AdSwitchManager;
import sdk.ad.core.base.common.status.check.SdkStats;

@RunWith(RobolectricTestRunner.class)
public class AdSdkInitTest {

    @Rule
    public AdServer ads = new AdServer();

    @Test
    public void initFetchesTheSwitchWithTheManifestChannelAndReportsTheDevice() {
        ads.initAd();

        JsonObject switchCall = ads.server.getAdCalls("/ad/switch").get(0).params;
        assertEquals("znds", switchCall.get("channel").getAsString());
        assertEquals("YOUR_AD_APP_KEY", switchCall.get("appkey").getAsString());
        assertEquals("70", switchCall.get("key").getAsString());
        ads.await(SdkStats::isDeviceReported);
        JsonObject device = ads.server.getAdCalls("/ad/device").get(0).params;
        // The device report's model field is expected to hold the Robolectric SDK level as a
        // string.
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), device.get("model").getAsString());
    }

    @Test
    public void theSwitchIsOnForCodeZeroAndOffForCodeOneOrAFailedRequest() {
        ads.initAd();
        List<Boolean> answers = new ArrayList<>();
        AdLoadCallback<Boolean> callback = new AdLoadCallback<Boolean>() {
            @Override public void onLoaded(Boolean result) { answers.add(result); }
            @Override public void onError(Throwable throwable) { answers.add(null); }
        };

        new AdSwitchManager().fetchSwitch("znds", "YOUR_AD_APP_KEY", callback);
        // Each await waits for exactly one more answer, so the results land in the list in the
        // order the requests were made.
        ads.await(() -> answers.size() == 1);
        new AdSwitchManager().fetchSwitch("znds", "ANOTHER_APP_KEY", callback);
        ads.await(() -> answers.size() == 2);
        // After the off answer, the shared SdkStats switch flag is expected to read closed as
        // well.
        assertFalse(SdkStats.isSwitchOpen());
        // With the server stopped the third request cannot be answered. The expected false rather
        // than null means the failure is reported through onLoaded(false), not onError.
        ads.server.stop();
        new AdSwitchManager().fetchSwitch("znds", "YOUR_AD_APP_KEY", callback);
        ads.await(() -> answers.size() == 3);

        assertEquals(List.of(true, false, false), answers);
    }
}
