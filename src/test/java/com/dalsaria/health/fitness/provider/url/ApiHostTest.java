/*
 * Checks how ApiHost picks its hosts from a static mode, the debug flag and a failover state that
 * flips between primary and backup hosts. Both tests change that shared static state, and the
 * failover test reaches into the private lastSwitchTime field by reflection. tearDown puts the
 * state back after every test.
 */
package com.dalsaria.health.fitness.provider.url;

import static org.junit.Assert.assertEquals;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiHost;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

public class ApiHostTest {

    @After
    public void tearDown() {
        // Mode, debug and the active backup are static, so they would carry into the next test if
        // not reset here; a backup still in use is flipped back with switchHost.
        ApiHost.setMode(0);
        AppConfig.getInstance().setDebug(false);
        if (ApiHost.isBackupWebHost()) {
            ApiHost.switchHost();
        }
    }

    @Test
    public void modeAndDebugChooseTheHosts() {
        ApiHost.setMode(3);
        assertEquals("http://ai-api-backup.example", ApiHost.getHttpApiHost());
        // A relative path gets the backup web host of mode 3 put in front of it, while a full URL
        // (next line) passes unchanged.
        assertEquals("http://web-backup.example/v15/tab_info", ApiHost.resolveUrl("/v15/tab_info"));
        assertEquals("https://time.example/timestamp", ApiHost.resolveUrl("https://time.example/timestamp"));
        ApiHost.setMode(0);
        AppConfig.getInstance().setDebug(true);
        assertEquals("ai-api-test.example", ApiHost.getApiHost());
        assertEquals("web-test.example", ApiHost.getWebHost());
    }

    @Test
    public void aFailedHostSwitchesToTheBackupAndBackAfterTwoHours() throws Exception {
        ApiHost.setMode(0);
        AppConfig.getInstance().setDebug(false);
        if (ApiHost.isBackupWebHost()) {
            ApiHost.switchHost();
        }
        assertEquals("ai-api-primary.example", ApiHost.getApiHost());

        // Rewriting a URL of the primary web host returns it on the backup host and, as the next
        // line shows, moves the API host to its backup as well.
        assertEquals("http://web-backup.example/v15/vip", ApiHost.replaceHost("http://web-primary.example/v15/vip"));
        assertEquals("ai-api-backup.example", ApiHost.getApiHost());

        Field lastSwitchTime = ApiHost.class.getDeclaredField("lastSwitchTime");
        lastSwitchTime.setAccessible(true);
        // Puts the recorded switch three hours back, so the backup counts as expired and the next
        // lookups return the primary hosts.
        lastSwitchTime.setLong(null, System.currentTimeMillis() - 3 * 60 * 60 * 1000L);
        // the API host flips back to the primary API host, not to a web host
        assertEquals("ai-api-primary.example", ApiHost.getApiHost());
        assertEquals("web-primary.example", ApiHost.getWebHost());
    }
}
