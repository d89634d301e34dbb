package ads.sdk.core.data.source.remote.http.validate;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.nio.charset.StandardCharsets;

import lib.ad.base.util.DigestUtils;

/**
 * Tokens that requests prove themselves with: the "validate" token of every encrypted request,
 * which the server hands back with each display report (empty until then), and the signature of an
 * ad key in a display report.
 */
public final class ValidateTokenUtil {

    private static volatile String token = "";

    private ValidateTokenUtil() {
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String newToken) {
        token = newToken;
    }

    /**
     * MD5 of the ad key followed by the app secret.
     */
    public static String generate(String adKey) {
        byte[] secret = DalsariaAdManager.getInstance().getSecret();
        return DigestUtils.getInstance().digest((adKey + new String(secret, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
    }
}
