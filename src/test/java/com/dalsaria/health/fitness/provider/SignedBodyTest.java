/*
 * Checks the signed JSON body. SignedJsonBuilder folds the parameters into a single "sign" field,
 * and the server accepts it and answers the course play request for course 103. A body whose sign
 * differs in one character is refused with code 400 and "bad sign". post sends a raw body as a
 * POST to the course play URL with requestType "aijs" and parses the answer into the given class.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail_ai.AIThemeDetailPlayInfoResponse;
import com.dalsaria.health.fitness.provider.dal.util.SignedJsonBuilder;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import java.util.Collections;

import lib.net.http.client.request.builder.RequestBuilder;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignedBodyTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theParametersTravelInsideTheSignAndAChangedSignIsRefused() throws Exception {
        JSONObject body = SignedJsonBuilder.buildSignedJson(Collections.singletonMap("course_id", (Object) 103));
        // The body has one key only: course_id does not sit beside the sign but travels inside it.
        assertEquals(1, body.length());

        AIThemeDetailPlayInfoResponse play = post(body.toString(), AIThemeDetailPlayInfoResponse.class);
        assertEquals(Integer.valueOf(200), play.getCode());
        // The course id is sent as the number 103 but read back as the string "103".
        assertEquals("103", play.getData().getCourseId());

        String sign = body.getString("sign");
        // Only the first character changes: it becomes 'f' if it was 'e', and 'e' for anything
        // else. The changed sign therefore always differs from the original in exactly one place.
        String changed = (sign.charAt(0) == 'e' ? 'f' : 'e') + sign.substring(1);
        BaseHttpResponse refused = post(new JSONObject().put("sign", changed).toString(), BaseHttpResponse.class);
        assertEquals(Integer.valueOf(400), refused.getCode());
        assertEquals("bad sign", refused.getMsg());
    }

    private static <T> T post(String body, Class<T> type) {
        // The request is built by hand rather than through a service, so the test controls the
        // exact body the server receives.
        RequestBuilder request = new UrlBuilder().buildUrl(ApiUrls.CourseApi.coursePlay);
        request.post();
        request.addParameter("requestType", "aijs");
        request.setBody(body);
        return request.execute(type).blockingFirst();
    }
}
