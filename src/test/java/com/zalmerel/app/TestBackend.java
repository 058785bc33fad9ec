package com.zalmerel.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.zalmerel.backend.BackendServer;

import org.robolectric.Robolectric;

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

    /** What Android does at an app's start and Robolectric leaves to the test: library providers. */
    static void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zalmerel.app.com.squareup.picasso");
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
