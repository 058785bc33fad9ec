/*
 * Drives the contests screens under Robolectric against the test backend and checks what they
 * show. Every test logs in a fresh user through loggedInMain, opens the Contests entry from the
 * main drawer, then builds ContestDetailsActivity by hand from the intent MainActivity started.
 * Tabs are switched through the contest fragment's TabLayout, and tabContent waits until the child
 * slot holds the expected fragment. Screens fill asynchronously, so each check polls
 * TestBackend.waitFor instead of asserting at once. texts flattens a view tree into its visible
 * strings, so rows can be compared as plain lists; loggedInMain must run first because it sets the
 * user field.
 */
package com.zalmerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalmerel.app.ui.ContestDetailsActivity;
import com.zalmerel.app.ui.LoginActivity;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.Fragment.ContestLBFragment;
import com.zalmerel.app.ui.Fragment.ContestPHFragment;
import com.zalmerel.app.ui.Fragment.ContestPrizesFragment;
import com.zalmerel.app.ui.Fragment.ContestRulesFragment;
import com.zalmerel.app.ui.Fragment.ContestTPFragment;
import com.zalmerel.app.ui.Fragment.ContestsMainFragment;
import com.zalmerel.backend.Accounts;
import com.zalmerel.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** J35-J38: contests from the drawer menu, their rules and prizes, today's pick, leaderboards and pick history. */
@RunWith(RobolectricTestRunner.class)
public class ContestsTest extends TestBackend {
    /**
     * Static, so ids keep rising across every test run in the same JVM. Each loggedInMain call
     * takes the next value, which gives each test a user with no earlier picks: 500, then 501, and
     * so on.
     */
    private static int nextUser = 500;
    /**
     * Assigned by loggedInMain and read afterwards, for example as the user id of the direct API
     * call in secondPickIsRefusedAndClearRemovesThePick.
     */
    private Accounts.User user;

    /**
     * Covers the contest list, the details screen opened from its first row, and the drawer inside
     * details that swaps one contest for another without leaving the activity.
     */
    @Test
    public void contestsMenuListsContestsAndDetailsDrawerSwitchesContest() {
        MainActivity main = loggedInMain();
        // The list fragment is found by the "contests" tag, which loggedInMain already waited for,
        // so findFragmentByTag is not null here.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("contests").requireView().findViewById(R.id.recyclerView);
        // The adapter fills only after the backend answers, so the row count is polled before any
        // row is read or clicked.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("NFL Survivor Streak", "NBA Daily Pick'em"), texts(list));

        click(list, 0);
        // Robolectric records the intent instead of starting the activity, so the test pops it and
        // builds ContestDetailsActivity from it with setup().
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals("1", details.getStringExtra("ContestID"));
        ContestDetailsActivity activity = Robolectric.buildActivity(ContestDetailsActivity.class, details).setup().get();
        // With null as the previous fragment, any ContestsMainFragment that already has a view is
        // accepted.
        ContestsMainFragment contest = contestShown(activity, null);
        assertEquals("NFL Survivor Streak", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // Five tabs; the other tests use index 1 for today's pick, 2 for the leaderboard, 3 for
        // pick history and 4 for prizes.
        assertEquals(5, ((TabLayout) contest.requireView().findViewById(R.id.tabCategory)).getTabCount());

        // This drawer belongs to the details screen (nav_view1), not to MainActivity, and its list
        // sits in the header view.
        RecyclerView drawer = ((NavigationView) activity.findViewById(R.id.nav_view1)).getHeaderView(0).findViewById(R.id.left_drawer);
        assertEquals(2, drawer.getAdapter().getItemCount());
        click(drawer, 1);
        // Passing the old fragment makes contestShown wait for a different instance; without it
        // the fragment still in the container would satisfy the check immediately.
        ContestsMainFragment other = contestShown(activity, contest);
        assertEquals("2", other.requireArguments().getString("ContestID"));
        assertEquals("NBA Daily Pick'em", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /**
     * Rules are checked without selecting a tab, so they are the content shown when a contest
     * opens; prizes need tab 4.
     */
    @Test
    public void rulesShowFirstAndPrizesTabListsPrizes() {
        ContestsMainFragment contest = openContest(0);
        Fragment rules = tabContent(contest, ContestRulesFragment.class);
        TextView text = rules.requireView().findViewById(R.id.txt_Rules);
        // contains rather than equals, so only one known sentence of the rules text is pinned
        // down.
        TestBackend.waitFor(() -> text.getText().toString().contains("Make one pick a day"));

        selectTab(contest, 4);
        Fragment prizes = tabContent(contest, ContestPrizesFragment.class);
        ViewGroup rows = prizes.requireView().findViewById(R.id.LL_Prizes);
        // Three rows are expected, one view per prize.
        TestBackend.waitFor(() -> rows.getChildCount() == 3);
        // The first two non-empty texts of the first prize row are its description and then its
        // amount.
        assertEquals(List.of("Longest streak of the season", "$500"), texts(rows.getChildAt(0)).subList(0, 2));
    }

    /**
     * Covers submitting a pick from the today's pick tab: refused while nothing is chosen, then
     * accepted and shown both on the tab and in pick history.
     */
    @Test
    public void todaysPickIsChosenSubmittedAndShownInPickHistory() {
        ContestsMainFragment contest = openContest(0);
        selectTab(contest, 1);
        ContestTPFragment today = tabContent(contest, ContestTPFragment.class);
        RecyclerView events = today.requireView().findViewById(R.id.RV_Events);
        // The adapter stays null until the first event list arrives, so it is checked before its
        // count is read.
        TestBackend.waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 2);

        today.requireView().findViewById(R.id.btn_Submit).performClick();
        // Asserted right after the click, without waiting, so this refusal comes from the fragment
        // itself and no backend round trip is involved.
        assertEquals("Please make a pick for the Contest", ShadowToast.getTextOfLatestToast());

        // Event 0, pick option 0, second side: choose finds the option row in LL_Picks and clicks
        // the side's view.
        choose(events, 0, 0, R.id.teamTwo); // Spread, GB -3.5
        // The choice lands in the fragment's own pick state first; nothing is sent until Submit is
        // pressed.
        TestBackend.waitFor(() -> "GB".equals(today.getMyPick().getField()));
        today.requireView().findViewById(R.id.btn_Submit).performClick();
        TestBackend.waitFor(() -> "Your pick has been submitted. Good luck!".equals(ShadowToast.getTextOfLatestToast()));
        TextView option = today.requireView().findViewById(R.id.txt_mypick_option);
        // The option line joins the option name and the chosen field with a newline, here "Spread"
        // and "GB".
        TestBackend.waitFor(() -> option.getText().toString().equals("Spread\nGB"));
        assertEquals("-3.5", ((TextView) today.requireView().findViewById(R.id.txt_mypick_val)).getText().toString());

        selectTab(contest, 3);
        ContestPHFragment history = tabContent(contest, ContestPHFragment.class);
        ViewGroup rows = history.requireView().findViewById(R.id.LL_Main);
        // Row 0 of LL_Main is the header, so two children mean exactly one pick in the history.
        TestBackend.waitFor(() -> rows.getChildCount() == 2);
        // LocalDate.now() is used because the pick is submitted with today's date; the rest are
        // time, sport, both team names, field, value and a PENDING status.
        assertEquals(List.of(LocalDate.now().toString(), "13:00", "NFL", "Chicago Bears", "Green Bay Packers", "GB", "-3.5", "PENDING"),
            texts(rows.getChildAt(1)));
    }

    /**
     * An existing pick for today blocks a new choice until Clear removes it; afterwards the same
     * choice is accepted.
     */
    @Test
    public void secondPickIsRefusedAndClearRemovesThePick() throws Exception {
        ContestsMainFragment contest = openContest(0);
        // Today's pick made earlier (straight through the API): Over 41.0 in the late game.
        String today = LocalDate.now().toString();
        // execute() runs the Retrofit call synchronously on the test thread, so the pick exists on
        // the backend before the tab is opened, and the tab loads it on open.
        assertEquals("true", APIClient.getClient().create(APIInterface.class).submitContestPick("1", user.id, "NFL",
            "Dallas Cowboys", "New York Giants", "dal", "nyg", "game_lines", "Total", "Over", "41.0", today, "16:25")
            .execute().body().getStatus());
        selectTab(contest, 1);
        ContestTPFragment tp = tabContent(contest, ContestTPFragment.class);
        RecyclerView events = tp.requireView().findViewById(R.id.RV_Events);
        TextView option = tp.requireView().findViewById(R.id.txt_mypick_option);
        // The tab shows the pick it loaded from the backend: option Total, field Over.
        TestBackend.waitFor(() -> option.getText().toString().equals("Total\nOver"));

        choose(events, 0, 1, R.id.teamOne);
        TestBackend.waitFor(() -> "You have already made your pick for today. Clear it to pick again.".equals(ShadowToast.getTextOfLatestToast()));
        // An empty contest id in the fragment's pick state shows that the refused choice was not
        // taken in.
        assertEquals("", tp.getMyPick().getContest_id());

        tp.requireView().findViewById(R.id.btn_Clear).performClick();
        TestBackend.waitFor(() -> "Your pick has been cleared.".equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the option line is the placeholder followed by a newline and an empty
        // second line.
        TestBackend.waitFor(() -> option.getText().toString().equals("No pick yet\n"));
        choose(events, 0, 1, R.id.teamOne);
        // Option 1, first side, is the same choice that was refused at the start; after Clear the
        // fragment now keeps it.
        TestBackend.waitFor(() -> "Over".equals(tp.getMyPick().getField()));
    }

    /**
     * Covers both leaderboard tabs, drops a late reply for a tab already left, and opens a
     * player's history by tapping their row.
     */
    @Test
    public void leaderboardRanksStreaksAndOpensAPlayersPickHistory() {
        ContestsMainFragment contest = openContest(0);
        selectTab(contest, 2);
        ContestLBFragment board = tabContent(contest, ContestLBFragment.class);
        ViewGroup rows = board.requireView().findViewById(R.id.LL_Main);
        // At least two rows: the header plus one ranked player.
        TestBackend.waitFor(() -> rows.getChildCount() >= 2);
        assertEquals(List.of("#", "Player", "Streak", "W-L"), texts(rows.getChildAt(0)));
        // Columns are rank, player, current streak and win-loss record.
        assertEquals(List.of("1", "Customer Service", "1", "4-1"), texts(rows.getChildAt(1)));

        ((TabLayout) board.requireView().findViewById(R.id.TL_Main)).getTabAt(1).select();
        // The second tab changes the header to a best-streak column, and the same player then
        // shows 3 where the first tab showed 1.
        TestBackend.waitFor(() -> rows.getChildCount() >= 2 && texts(rows.getChildAt(0)).contains("Best Streak"));
        assertEquals(List.of("1", "Customer Service", "3", "4-1"), texts(rows.getChildAt(1)));

        // A reply for a tab left before it came is dropped.
        TabLayout tabs = board.requireView().findViewById(R.id.TL_Main);
        // The normal handler is kept so the finally block can put it back, since hold replaces the
        // route.
        BackendServer.Handler route = TestBackend.server.routes.get("contest_leaderboards");
        // Only requests with tab=current are held, so the first tab's load waits on the latch
        // while the second tab's is answered.
        CountDownLatch held = TestBackend.hold("contest_leaderboards", r -> r.param("tab").equals("current"));
        try {
            tabs.getTabAt(0).select();
            // One request open means the first tab's load is now waiting on the latch.
            TestBackend.waitFor(() -> TestBackend.inFlight("contest_leaderboards") == 1);
            tabs.getTabAt(1).select();
            // Back on the second tab, its reply arrives while the first tab's request is still
            // open, so the check passes only once the second tab's rows are shown.
            TestBackend.waitFor(() -> TestBackend.inFlight("contest_leaderboards") == 1
                && rows.getChildCount() >= 2 && texts(rows.getChildAt(0)).contains("Best Streak"));
            // Lets the held reply for the first tab go out after its tab was left.
            held.countDown();
            TestBackend.waitFor(() -> TestBackend.inFlight("contest_leaderboards") == 0);
            // A condition that is always true runs one more pass, so callbacks from the released
            // reply run before the assertion.
            TestBackend.waitFor(() -> true);
            // The header still belongs to the second tab, so the late reply for the first tab did
            // not replace the rows.
            assertTrue(texts(rows.getChildAt(0)).contains("Best Streak"));
        } finally {
            TestBackend.server.routes.put("contest_leaderboards", route);
        }

        ((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick();
        ContestPHFragment history = tabContent(contest, ContestPHFragment.class);
        assertEquals("1", history.requireArguments().getString("UserID"));
        ViewGroup picks = history.requireView().findViewById(R.id.LL_Main);
        // Six children are the header plus five picks, matching the 4-1 record above.
        TestBackend.waitFor(() -> picks.getChildCount() == 6);
        // Index 7 of a history row is the status, as in the full row checked in
        // todaysPickIsChosenSubmittedAndShownInPickHistory.
        assertEquals("WIN", texts(picks.getChildAt(1)).get(7));
        assertEquals("LOSS", texts(picks.getChildAt(2)).get(7));
    }

    /**
     * The second contest has no picks, so both tabs show their empty-state message instead of
     * rows.
     */
    @Test
    public void contestWithoutPicksShowsEmptyLeaderboardAndHistory() {
        ContestsMainFragment contest = openContest(1);
        selectTab(contest, 2);
        ContestLBFragment board = tabContent(contest, ContestLBFragment.class);
        TextView empty = board.requireView().findViewById(R.id.noevents);
        TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE
            && empty.getText().toString().equals("No picks have been made in this contest yet."));

        selectTab(contest, 3);
        ContestPHFragment history = tabContent(contest, ContestPHFragment.class);
        TextView none = history.requireView().findViewById(R.id.noevents);
        TestBackend.waitFor(() -> none.getVisibility() == View.VISIBLE && none.getText().toString().equals("No picks in this contest yet."));
    }

    /** A new user of the backend, logged in as LoginActivity leaves it, on MainActivity's Contests screen. */
    private MainActivity loggedInMain() {
        BackendServer server = TestBackend.server;
        // The user is put straight into the backend's account map, so the profile and contest
        // calls can answer for it.
        user = new Accounts.User();
        user.id = String.valueOf(nextUser++);
        user.name = "Player " + user.id;
        user.email = "player" + user.id + "@zalmerel.test";
        user.password = "secret";
        user.image_link = server.baseUrl() + "images/avatar.png";
        server.accounts.users.put(user.id, user);
        // commit() writes synchronously, so LoginActivity reads LOGIN and the stored profile
        // during its setup below.
        RuntimeEnvironment.getApplication().getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("LOGIN", true).putBoolean("FIRSTTIME", true).putString("user_id", user.id)
            .putString("user_profile", BackendServer.GSON.toJson(server.accounts.profile(user))).commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With LOGIN set, LoginActivity starts MainActivity; that recorded intent is used to build
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView menu = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.rvItems);
        TextView name = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.username);
        // The drawer header shows the user's name only after the profile has loaded, so the menu
        // is used only after that.
        TestBackend.waitFor(() -> name.getText().toString().equals(user.name));
        // Row 2 of the drawer menu opens the Contests screen under the "contests" tag.
        click(menu, 2);
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("contests") != null);
        return main;
    }

    /**
     * Logs in a fresh user, taps the contest at this row of the list, and returns the
     * ContestsMainFragment of the details screen that opens.
     */
    private ContestsMainFragment openContest(int row) {
        MainActivity main = loggedInMain();
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("contests").requireView().findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        click(list, row);
        Intent details = shadowOf(main).getNextStartedActivity();
        return contestShown(Robolectric.buildActivity(ContestDetailsActivity.class, details).setup().get(), null);
    }

    /** The ContestsMainFragment in the details screen's container once it replaced the previous one. */
    private static ContestsMainFragment contestShown(ContestDetailsActivity activity, Fragment previous) {
        TestBackend.waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            // A fragment without a view is not accepted yet, so callers can use requireView on the
            // result.
            return f instanceof ContestsMainFragment && f != previous && f.getView() != null;
        });
        return (ContestsMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Only selects the tab; callers follow with tabContent to wait for the new content.
     */
    private static void selectTab(ContestsMainFragment contest, int index) {
        ((TabLayout) contest.requireView().findViewById(R.id.tabCategory)).getTabAt(index).select();
    }

    /**
     * Waits until the contents slot of the contest's child fragment manager holds a fragment of
     * this type with a view, then returns it cast.
     */
    private static <T extends Fragment> T tabContent(ContestsMainFragment contest, Class<T> type) {
        TestBackend.waitFor(() -> type.isInstance(contest.getChildFragmentManager().findFragmentById(R.id.contents))
            && contest.getChildFragmentManager().findFragmentById(R.id.contents).getView() != null);
        return type.cast(contest.getChildFragmentManager().findFragmentById(R.id.contents));
    }

    /** Taps a side (teamOne or teamTwo) of one pick option of one event of today's games. */
    private static void choose(RecyclerView events, int event, int option, int side) {
        // Without a measure and layout pass, no view holders are bound and
        // findViewHolderForAdapterPosition returns null.
        layout(events);
        // The option index counts children of the event row's LL_Picks; the side id then finds the
        // tap target inside that option.
        ViewGroup picks = events.findViewHolderForAdapterPosition(event).itemView.findViewById(R.id.LL_Picks);
        picks.getChildAt(option).findViewById(side).performClick();
    }

    private static void click(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails at once if the row is not bound, rather than later with a NullPointerException.
        assertNotNull(holder);
        holder.itemView.performClick();
    }

    private static void layout(View view) {
        // Fixed exact sizes, 1080 by 4000 pixels, so the RecyclerView lays out its rows even
        // though no window has given it a size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The non-empty texts shown under a view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Empty TextViews are skipped, so the indexes in assertions count only visible text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are visited depth first in order, so a row's texts come out left to right
            // as laid out in its hierarchy.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
