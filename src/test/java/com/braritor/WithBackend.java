package com.braritor;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.BackendServer;

/** Base of the tests that use the backend stand-in: it runs while the test class runs. */
public abstract class WithBackend {

    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestARoadTourismApp.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        // Stops the server even after failed tests, since @AfterClass still runs; if the start had
        // failed, server would be null here.
        server.stop();
    }
}
