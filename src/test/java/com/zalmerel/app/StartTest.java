/*
 * Checks two start paths against the backend that TestBackend starts. On a fresh install, the Room
 * database stores and returns a pick, and LoginActivity shows its login button and opens
 * RegisterActivity. With a stored session, LoginActivity finishes at once in favour of
 * MainActivity. The second test then builds MainActivity from the captured intent, so its drawers
 * are checked as they would appear after a real redirect.
 */
package com.zalmerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zalmerel.app.data.Database;
import com.zalmerel.app.data.model.picks.PickEntity;
import com.zalmerel.app.ui.LoginActivity;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J1: the app starts, the login screen shows, and a logged-in user goes straight to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestBackend {

    @Test
    public void appStartsWithRoomDatabaseAndShowsLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZalmeRelApp);
        // The Database is taken from Koin, the same way the app's code gets it.
        Database database = KoinJavaComponent.get(Database.class);
        // Room refuses the main thread, as the app's DataManagerImpl knows.
        List<PickEntity> fresh = new ArrayList<>();
        // The insert and the read run on a plain thread, and join() waits for it, so the list is
        // filled before the asserts. If the thread throws, the list stays empty and the size check
        // fails.
        Thread worker = new Thread(() -> {
            database.getPickDao().insertPick(new PickEntity("nfl-1-spread", "SPREAD", "nfl", "v", "h", "Game", "FIELD",
                "Spread", "-3.5", "2026-12-20", "13:00", "2026-12-20", "13:00", "1", "0.91", "Straight", "-110", "",
                true, "NFL", "V @ H", "H", "V", 0L, 5, 0, 5, "1", "", "", "", "", ""));
            fresh.addAll(database.getPickDao().getFreshPicks());
        });
        worker.start();
        worker.join();
        assertEquals(1, fresh.size());
        // This ties getValue to the ninth constructor argument of the pick built above.
        assertEquals("-3.5", fresh.get(0).getValue());

        // setup() runs create, start and resume, so the screen is laid out and any redirect it
        // issues on start has already been recorded.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        // First run: the sign-up screen opens on top of the login screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesStraightToMainWithMenuAndSports() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE);
        // commit(), unlike apply(), has stored the values when it returns, so the LoginActivity
        // built next sees the session.
        prefs.edit().putBoolean("LOGIN", true).putBoolean("FIRSTTIME", true).putString("user_id", "1").commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows that LoginActivity closed itself rather than staying under
        // MainActivity.
        assertTrue(login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView menu = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.rvItems);
        // The menu drawer is checked at once. The sports list fills later on the main looper, so
        // waitFor idles the looper until three rows appear and fails after 10 s.
        assertEquals(10, menu.getAdapter().getItemCount());
        RecyclerView sports = ((NavigationView) main.findViewById(R.id.nav_view1)).getHeaderView(0).findViewById(R.id.left_drawer);
        TestBackend.waitFor(() -> sports.getAdapter() != null && sports.getAdapter().getItemCount() == 3);
        TextView header = main.findViewById(R.id.toolbar_title);
        assertEquals("SPORTS", header.getText().toString());
    }
}
