package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;
import com.meta.android.mpg.initialize.InitCallback;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * The platform stand-in on the loopback port that mpg.base.url names, started once, and a wait
 * that lets background requests finish while the main looper runs.
 */
public final class TestPlatform {
    private static PlatformServer server;

    /**
     * Started lazily and at most once per JVM, on the port that mpg.base.url names. Every test
     * class shares it until whileDown replaces it.
     */
    public static synchronized PlatformServer server() {
        if (server == null) {
            try {
                server = PlatformServer.start(URI.create(System.getProperty("mpg.base.url")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Inits the SDK as the game does, with the game's app key.
     */
    public static void initSdk() {
        MetaApi.initMetaSdk(RuntimeEnvironment.getApplication(), "gallefen_app_key", new InitCallback() {
            @Override
            public void onInitializeSuccess() {
            }

            @Override
            public void onInitializeFail(int code, String message) {
                // A failed init throws from the callback, failing the test on whichever thread
                // runs it.
                throw new AssertionError(message);
            }
        });
    }

    /**
     * Inits the SDK's host detection as if the cache path belonged to this package: another
     * package than the game's puts the game inside the host app.
     */
    public static void runIn(final String packageName) {
        // Only the cache path is overridden; the detection reads the package name from it.
        InternalSdkProvider.getSdk().init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getCacheDir() {
                return new File("/data/data/" + packageName + "/cache");
            }
        });
    }

    /**
     * Runs the step while the server is down, then starts a new one with a fresh state.
     */
    public static synchronized void whileDown(Runnable step) {
        // The field is cleared after stop, so the server() call at the end starts a new server
        // with empty state instead of returning the stopped one.
        server().stop();
        server = null;
        step.run();
        server();
    }

    private static Map<?, ?> get(String path) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                new URL(System.getProperty("mpg.base.url") + path).openStream(), StandardCharsets.UTF_8)) {
            // Gson reads JSON numbers in an untyped Map as Double.
            return new Gson().fromJson(reader, Map.class);
        }
    }

    /**
     * A user made on the stand-in by phone login, as the host app would hold it: uuid, sessionId,
     * userName, userIcon.
     */
    public static Map<?, ?> phoneUser(String phone) throws IOException {
        server();
        get("logic/user/requestPhoneSmsCode?phone=" + phone);
        // smsCodeFor gives the code made by the request above, so the two requests must stay in
        // this order.
        return get("logic/user/loginByPhone?phone=" + phone + "&code=" + server().smsCodeFor(phone));
    }

    public static void await(BooleanSupplier condition) {
        // The wait is capped at 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Running the main looper on each turn lets callbacks posted to it run. The sleep
            // gives background requests time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
