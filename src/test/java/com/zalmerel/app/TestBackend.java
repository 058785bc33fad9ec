package com.zalmerel.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmerel.backend.BackendServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in once per Robolectric sandbox and points APIClient at it. */
final class TestBackend {
    static BackendServer server;

    static synchronized BackendServer start() throws IOException {
        if (server == null) {
            server = new BackendServer(0).start();
            System.setProperty("zalmerel.api.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds: Retrofit and the database answer there. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private TestBackend() {
    }
}
