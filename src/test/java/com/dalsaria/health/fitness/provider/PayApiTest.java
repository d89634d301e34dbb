/*
 * Checks PayApi's read-only calls. VIP types and offers parse from the server. A payment status
 * query for a code that was never paid comes back as a business failure with code 1002. The server
 * time stays within a minute of the local clock.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.PayApi;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayApiTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void offersAreListedButNothingIsPaid() {
        PayApi api = new InteractorModule().providePayApi();
        assertEquals("黄金会员", api.getVipTypes().blockingFirst().get(0).getName());
        VipPayEntity pay = api.getVipPay(1).blockingFirst();
        assertEquals(2, pay.getVipList().size());
        // Prices arrive as strings, not numbers.
        assertEquals("298", pay.getVipList().get(1).getCurPrice());

        BaseHttpResponse status = api.queryPayStatus("CODE-1234").blockingFirst();
        // isBizSucceed is called with false as its argument, and a response carrying 1002 must not
        // count as a success.
        assertFalse(status.isBizSucceed(false));
        assertEquals(Integer.valueOf(1002), status.getCode());

        // The server timestamp is a String of seconds, so local milliseconds are divided by 1000
        // before the 60-second comparison.
        long now = System.currentTimeMillis() / 1000;
        long serverTime = Long.parseLong(api.getServerTime("YOUR_APP_KEY").blockingFirst().getTimestamp());
        assertTrue(Math.abs(serverTime - now) < 60);
    }
}
