/*
 * Checks the response rules in RxTransforms and ObserverAdapter. checkSucceed passes a response
 * through only for code 200. Otherwise it fails with an RxCompatException carrying the server code
 * and message, or the code 10061875 when the code is null. mapResponse runs its mapper only after
 * that check. ObserverAdapter turns every error into an RxCompatException: a business one passes
 * through unchanged. A connection error counts as a network error, with CODE_UNKNOWN while a
 * network is active and CODE_NETWORK when none is.
 */
package com.dalsaria.health.fitness.provider.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

import java.net.ConnectException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    /**
     * Builds a bare response with only code and message set, so each case varies just those two
     * fields.
     */
    private static BaseHttpResponse response(Integer code, String msg) {
        BaseHttpResponse response = new BaseHttpResponse();
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    @Test
    public void onlyCode200SucceedsAndAFailureCarriesTheServerCode() {
        BaseHttpResponse ok = response(200, "success");
        // A 200 response comes through as the same object, unchanged.
        Observable.just(ok).compose(RxTransforms.checkSucceed()).test().assertValue(ok);

        TestObserver<BaseHttpResponse> refused = Observable.just(response(401, "token expired"))
                .compose(RxTransforms.checkSucceed()).test();
        RxCompatException error = (RxCompatException) refused.errors().get(0);
        assertEquals(401, error.getCode());
        assertEquals("token expired", error.getMessage());

        TestObserver<BaseHttpResponse> noCode = Observable.just(response(null, null))
                .compose(RxTransforms.checkSucceed()).test();
        // A null code is not 200, so it fails too, with a fixed code of its own.
        assertEquals(10061875, ((RxCompatException) noCode.errors().get(0)).getCode());

        AtomicBoolean mapped = new AtomicBoolean();
        Observable.just(response(500, "down")).compose(RxTransforms.mapResponse(r -> {
            mapped.set(true);
            return r;
        })).test().assertError(RxCompatException.class);
        // The mapper never ran, which shows the success check comes before the mapping.
        assertFalse(mapped.get());
    }

    @Test
    public void observersSeeEveryErrorAsRxCompatException() {
        // The network cases below read the connectivity of this Robolectric application, so
        // AppConfig gets it first.
        AppConfig.getInstance().attachApplication(RuntimeEnvironment.getApplication());
        RxCompatException business = new RxCompatException(1003, "vip only");
        // An error that is already an RxCompatException reaches handleError as the same object.
        assertSame(business, errorSeenFor(business));

        RxCompatException online = errorSeenFor(new ConnectException("refused"));
        assertEquals(RxCompatException.CODE_UNKNOWN, online.getCode());
        assertTrue(online.isNetWorkError());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network info makes the same ConnectException map to CODE_NETWORK
        // instead of CODE_UNKNOWN.
        shadowOf(manager).setActiveNetworkInfo(null);
        RxCompatException offline = errorSeenFor(new ConnectException("refused"));
        assertEquals(RxCompatException.CODE_NETWORK, offline.getCode());
        // An exception unrelated to connections is not flagged as a network error.
        assertFalse(errorSeenFor(new IllegalStateException("bug")).isNetWorkError());
    }

    private static RxCompatException errorSeenFor(Throwable error) {
        AtomicReference<RxCompatException> seen = new AtomicReference<>();
        // Observable.error emits on subscribe, on this thread, so seen is set before the return
        // below.
        Observable.<String>error(error).subscribe(new ObserverAdapter<String>() {
            // Only handleError matters here, so the other handlers do nothing.
            @Override
            public void handleNext(String s) {
            }

            @Override
            public void handleError(RxCompatException e) {
                seen.set(e);
            }

            @Override
            public void handleSubscribe(Disposable d) {
            }
        });
        return seen.get();
    }
}
