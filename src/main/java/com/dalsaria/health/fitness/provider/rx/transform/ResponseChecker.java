/*
 * Rx map function that passes a BaseHttpResponse through unchanged when isBizSucceed(false) holds.
 * Otherwise it throws toCompatException(), which turns a business failure into onError.
 */
package com.dalsaria.health.fitness.provider.rx.transform;

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

import io.reactivex.functions.Function;

/**
 * HTTP接口的返回值校验器
 */
public final class ResponseChecker implements Function {

    private ResponseChecker() {}

    /**
     * Stateless shared instance. The private constructor makes it the only one.
     */
    public static final ResponseChecker INSTANCE = new ResponseChecker();

    @Override
    public final Object apply(Object o) throws Exception {
        // An upstream item of any other type fails with ClassCastException.
        BaseHttpResponse httpResponse = (BaseHttpResponse) o;
        if (httpResponse.isBizSucceed(false)) {
            return httpResponse;
        } else {
            throw httpResponse.toCompatException();
        }
    }
}
