/*
 * Checks that SplashService hands back the response's data objects: the agreement URL and time,
 * and the statistics config's play interval.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.SplashService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.AgreementDataEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashServiceTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void agreementAndReportIntervalsAreTheResponseData() {
        SplashService service = new InteractorModule().provideSplashService();
        AgreementDataEntity agreement = service.fetchAgreement().blockingFirst();
        assertEquals("http://web.example/agreement.html", agreement.getAgreementUrl());
        // The agreement time is read as a long, so the expected value carries the L suffix.
        assertEquals(1700000000000L, agreement.getAgreementTime());
        // The play interval arrives as the String "60", not a number.
        assertEquals("60", service.fetchStatisticsConfig().blockingFirst().getPlayIntervalTime());
    }
}
