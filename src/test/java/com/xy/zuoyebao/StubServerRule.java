package com.xy.zuoyebao;

import com.xy.zuoyebao.main.DataApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Starts the backend stand-in in-process on a free port and points the app's "server" setting at it.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        app().setSharedPreferencesValue("server", server.url());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static DataApplication app() {
        return (DataApplication) RuntimeEnvironment.getApplication();
    }
}
