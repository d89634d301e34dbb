/*
 * Checks that EventBus delivers a posted object only to subscribers registered for exactly its
 * class. A VipLoginEvent does not reach LoginEvent subscribers even though it extends LoginEvent,
 * and a String reaches no one. Unregistering by class name completes that subscription's
 * processor, so later posts of that class are not delivered.
 */
package com.dalsaria.health.fitness.provider.rx;

import static org.junit.Assert.assertEquals;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

public class EventBusTest {

    static class LoginEvent {
        final String user;

        LoginEvent(String user) {
            this.user = user;
        }
    }

    /**
     * This subclass shows that delivery matches the exact class, not its supertypes.
     */
    static class VipLoginEvent extends LoginEvent {
        VipLoginEvent(String user) {
            super(user);
        }
    }

    @Test
    public void anEventReachesTheSubscribersOfItsOwnClassUntilTheyUnregister() {
        EventBus bus = EventBus.getInstance();
        SubscriptionManager<LoginEvent> logins = bus.register(LoginEvent.class);
        SubscriptionManager<VipLoginEvent> vipLogins = bus.register(VipLoginEvent.class);
        // test() subscribes a TestSubscriber to each processor, which records every value it
        // receives.
        TestSubscriber<LoginEvent> loginSubscriber = logins.getProcessor().test();
        TestSubscriber<VipLoginEvent> vipSubscriber = vipLogins.getProcessor().test();

        bus.post(new LoginEvent("ann"));
        bus.post(new VipLoginEvent("bob"));
        bus.post("not an event anyone wants");

        assertEquals(1, loginSubscriber.valueCount());
        assertEquals("ann", loginSubscriber.values().get(0).user);
        assertEquals(1, vipSubscriber.valueCount());
        assertEquals("bob", vipSubscriber.values().get(0).user);

        // unregister is called here with the class name, and below with the Class object.
        bus.unregister(LoginEvent.class.getName(), logins);
        bus.post(new LoginEvent("cid"));
        // After unregistering, "cid" is not delivered, and the processor reports completion.
        loginSubscriber.assertValueCount(1).assertComplete();
        bus.unregister(VipLoginEvent.class, vipLogins);
    }
}
