package com.xy.zuoyebao;

import com.xy.zuoyebao.main.DataApplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Starts the backend stand-in in-process on a free port and points the app's "server" setting at it.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0, 0);
        app().setSharedPreferencesValue("server", server.url());
        app().setSharedPreferencesValue("ossEndpoint", server.ossUrl());
        // the OSS client was made at start-up with the default endpoint: make it again from the setting
        Field oss = DataApplication.class.getDeclaredField("oss");
        oss.setAccessible(true);
        oss.set(app(), null);
        app().getOss();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the stub server answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static DataApplication app() {
        return (DataApplication) RuntimeEnvironment.getApplication();
    }
}
