/*
 * Runs the app's request path (ModelSource over ServerRequest) against a live backend whose
 * address comes from the backend.url system property. setUp gives that property a default when
 * unset, initialises MMKV and builds a release ServerOption; each test builds an HttpRequestableV2
 * with request(), wraps it with source() into an Observable and blocks on it through run(), which
 * pumps the main looper until a value or an error arrives or 20 s pass. The login test chains
 * three calls, feeding the salt into the password hash and the returned token and estate id into
 * the settings call.
 */
package com.welbelia.utils.serverrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The app's transport (ServerRequest through ModelSource) against the running backend stand-in
 * (python3 stubs/server/server.py; address in the system property backend.url, default http://127.0.0.1:8930):
 * login salt, login, GetSettingInfo, and a wrong password as ErrorCodeException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerRequestStandInTest {
    /**
     * Built fresh in each setUp; every Observable made by source uses it.
     */
    private ServerOption mOption;

    @Before
    public void setUp() {
        // Only set when missing, so a value given on the command line wins; the property is
        // process-wide and stays for later tests.
        if (System.getProperty(ServerRequest.PROPERTY_BACKEND_URL) == null) {
            System.setProperty(ServerRequest.PROPERTY_BACKEND_URL, "http://127.0.0.1:8930");
        }
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // a URL constant of the app; backend.url points it at the stand-in
        mOption = ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(ServerOptionConstants.BUILD_TYPE_Release);
    }

    @Test
    public void backendUrlReplacesSchemeHostAndPort() {
        String url = ServerRequest.getRequestUrl(mOption.getWebserviceUrl(), "GetSettingInfo");
        assertEquals(System.getProperty(ServerRequest.PROPERTY_BACKEND_URL) + "/MerchantService.svc/GetSettingInfo", url);
    }

    @Test
    public void loginThenGetSettingInfo() throws Exception {
        JsonObject saltArg = new JsonObject();
        saltArg.addProperty("UserName", "demo");
        String salt = await(source(request("GetUserLoginInfoV3", saltArg))).get("Salt").getAsString();

        JsonObject loginArg = new JsonObject();
        loginArg.addProperty("UserName", "demo");
        // The password sent is the MD5 of salt, user name and password joined by colons, e.g.
        // "<salt>:demo:demo1234", as 32 lowercase hex digits.
        loginArg.addProperty("Password", md5(salt + ":demo:demo1234"));
        loginArg.addProperty("ClientType", 2);
        JsonObject user = await(source(request("UserLoginV3", loginArg)));
        String token = user.get("UserToken").getAsString();
        assertTrue(token.length() > 0);

        JsonObject settingArg = new JsonObject();
        // The settings call needs the estate id and token that the login reply returned.
        settingArg.addProperty("AppEstateId", user.get("AppEstateId").getAsString());
        settingArg.addProperty("UserToken", token);
        JsonObject setting = await(source(request("GetSettingInfo", settingArg)));
        assertEquals("1", setting.get("AppEstateId").getAsString());
        assertNotNull(setting.get("HasNotice"));
    }

    @Test
    public void wrongPasswordIsErrorCodeException() throws Exception {
        JsonObject loginArg = new JsonObject();
        loginArg.addProperty("UserName", "demo");
        // Unsalted hash of a wrong password; the reply's state code 40001 is expected to reach the
        // subscriber as an ErrorCodeException.
        loginArg.addProperty("Password", md5("wrong"));
        Throwable error = awaitError(source(request("UserLoginV3", loginArg)));
        assertTrue(String.valueOf(error), error instanceof ErrorCodeException);
        assertEquals(40001, ((ErrorCodeException) error).getRequestStatus().getStateCode());
    }

    /** A request in the app's JsonData form. */
    private static HttpRequestableV2 request(final String methodName, final JsonObject jsonData) {
        return new HttpRequestableV2() {
            @Override
            public String getMethodDescription() {
                return "string " + methodName + "(string JsonData)";
            }

            @Override
            public String getMethodName() {
                return methodName;
            }

            @Override
            public RequestArg[] getHttpRequestArgs() {
                // Adds Version to the caller's own JsonObject, so each call rewrites that key on
                // the same object before it is serialised as the JsonData argument.
                jsonData.addProperty("Version", "1.0.0");
                return new RequestArg[]{new RequestArg("JsonData", jsonData.toString())};
            }

            @Override
            public String getTypeTag() {
                return null;
            }
        };
    }

    /**
     * The parser turns the raw reply string into a JsonObject; a reply that is not a JSON object
     * makes getAsJsonObject throw, which reaches the subscriber as an error.
     */
    private Observable<JsonObject> source(HttpRequestable requestable) {
        return new ModelSource<>(RuntimeEnvironment.getApplication(), mOption, requestable, new Func1<String, JsonObject>() {
            @Override
            public JsonObject call(String resultData) {
                return JsonParser.parseString(resultData).getAsJsonObject();
            }
        }).setMode(2).setTimeout(10000).Observable();
    }

    /**
     * A delivered error fails the test with it as cause; otherwise the first value is returned
     * with an unchecked cast.
     */
    private static <T> T await(Observable<T> observable) {
        Object[] box = run(observable);
        if (box[1] != null) {
            throw new AssertionError(box[1]);
        }
        return (T) box[0];
    }

    private static Throwable awaitError(Observable<?> observable) {
        Object[] box = run(observable);
        // A value in place of an error fails here.
        assertNotNull("expected an error", box[1]);
        return (Throwable) box[1];
    }

    /** Subscribes and runs the main looper (where results arrive) until the observable ends. */
    private static Object[] run(Observable<?> observable) {
        // Slot 0 holds the value, slot 1 the error, slot 2 the done flag set by either callback;
        // completion without a value sets nothing, so run then waits out its deadline.
        final Object[] box = new Object[3];
        observable.subscribe(new Action1<Object>() {
            @Override
            public void call(Object value) {
                box[0] = value;
                box[2] = true;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                box[1] = throwable;
                box[2] = true;
            }
        });
        // The 20 s wait is longer than the 10 s request timeout, so a timed-out request ends as an
        // error rather than as no answer.
        long end = System.currentTimeMillis() + 20000;
        while (box[2] == null && System.currentTimeMillis() < end) {
            // Results are posted to the main looper, so it is idled on each round; the short sleep
            // lets the request thread make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no answer from " + System.getProperty(ServerRequest.PROPERTY_BACKEND_URL), box[2]);
        return box;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032x keeps leading zeros so
        // the hash is always 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
