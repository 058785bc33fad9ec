package com.zalmerel.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zalmerel.app.ui.LoginActivity;
import com.zalmerel.app.ui.MainActivity;

import com.squareup.picasso.PicassoProvider;
import com.zalmerel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Base of the app's tests: starts the backend stand-in once per Robolectric sandbox and points
 * APIClient at it, installs library providers before each test, and after it lands the replies on
 * their way and stops Koin.
 */
public abstract class TestBackend {
    private static final AtomicInteger SEQ = new AtomicInteger();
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

    /** Registers through the stand-in's register route, which writes users/<id>; returns [id, name, email]. */
    @SuppressWarnings("unchecked")
    static String[] registerUser(String name) {
        String unique = name + SEQ.incrementAndGet() + System.nanoTime() % 100000;
        BackendServer.Request r = new BackendServer.Request();
        r.params.put("name", unique);
        r.params.put("email", unique.toLowerCase() + "@mail.test");
        r.params.put("password", "secret1");
        r.params.put("country", "1");
        r.params.put("state", "1");
        try {
            Map<String, Object> out = (Map<String, Object>) server.routes.get("register_user").handle(r);
            return new String[]{(String) ((Map<String, Object>) out.get("data")).get("id"), unique, unique.toLowerCase() + "@mail.test"};
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through LoginActivity; returns MainActivity once the drawer shows the profile and the sports. */
    static MainActivity logIn(String[] user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(user[2]);
        ((EditText) login.findViewById(R.id.pass)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(login).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) next[0] = i;
            return next[0] != null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the first run's sign-up screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TextView name = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.username);
        RecyclerView sports = ((NavigationView) main.findViewById(R.id.nav_view1)).getHeaderView(0).findViewById(R.id.left_drawer);
        waitFor(() -> user[1].equals(name.getText().toString())
                && sports.getAdapter() != null && sports.getAdapter().getItemCount() == 3);
        return main;
    }

    /** Holds the route's requests that match until the returned latch opens (10 s at most), then answers them as before. */
    static CountDownLatch hold(String route, Predicate<BackendServer.Request> which) {
        CountDownLatch open = new CountDownLatch(1);
        BackendServer.Handler real = server.routes.get(route);
        server.routes.put(route, r -> {
            if (which.test(r)) open.await(10, TimeUnit.SECONDS);
            return real.handle(r);
        });
        return open;
    }

    /** The app's requests to a route that are on their way now. */
    static long inFlight(String route) {
        return APIClient.getHttpClient().dispatcher().runningCalls().stream()
                .filter(call -> call.request().url().toString().contains(route)).count();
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

    @BeforeClass
    public static void startBackend() throws IOException {
        start();
    }

    @Before
    public void installLibraryProviders() {
        installProviders();
    }

    /**
     * Lets the replies still on their way land in this test: in the next test's start, before
     * Robolectric has its ActivityThread again, a reply that lays out text stops that test.
     */
    @After
    public void landRepliesAndStopKoin() {
        waitFor(() -> APIClient.getHttpClient().dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        GlobalContextExtKt.stopKoin();
    }
}
