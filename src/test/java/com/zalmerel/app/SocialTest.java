/*
 * Robolectric tests of the social screens, run against the in-process backend that TestBackend
 * holds in a static server. The helpers seed state directly: settled bets go into
 * server.placedBets, and follows go through the set_following route handler. They then log in,
 * open screens by position in the navigation menus, and read RecyclerView rows back as plain
 * strings after a forced layout pass. Backend answers arrive asynchronously, so each check first
 * waits on visible state such as adapter counts, visibility or progress bars through
 * TestBackend.waitFor. From registerUser's result, index 0 is used as the user id and index 1 as
 * the shown name.
 */
package com.zalmerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.PicksActivity;
import com.zalmerel.app.ui.ProfileActivity;
import com.zalmerel.app.ui.UsersListActivity;
import com.zalmerel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J27-J31: leaderboards, leader profiles, following, user search and notifications. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends TestBackend {
    @Before
    public void clearBets() {
        // placedBets lives on the shared static server, so bets from earlier tests would otherwise
        // show on these boards and break the exact row lists asserted below.
        TestBackend.server.placedBets.clear();
    }

    /** A settled bet as place_bet stores it: a straight pick of a sport, or a parlay ("2") / teaser ("3"). */
    private static void bet(String userId, String option, String sport, String status, double risk, double win, long daysAgo) {
        JsonObject bet = new JsonObject();
        bet.addProperty("userId", userId);
        bet.addProperty("bet_option", option);
        // A straight pick (option "1") carries "0" at the top level and keeps its amounts only in
        // the pick. Parlays and teasers carry their amounts at both levels, e.g. bet(id, "3", "",
        // "LOST", 3.0, 2.5, 1) stores top-level risk "3.0" and win "2.5".
        bet.addProperty("risk", option.equals("1") ? "0" : String.valueOf(risk));
        bet.addProperty("win", option.equals("1") ? "0" : String.valueOf(win));
        JsonArray picks = new JsonArray();
        JsonObject pick = new JsonObject();
        pick.addProperty("sportName", sport);
        pick.addProperty("risk", String.valueOf(risk));
        pick.addProperty("win", String.valueOf(win));
        picks.add(pick);
        bet.add("betLists", picks);
        bet.addProperty("status", status);
        // Backdates the bet by whole days of 86,400,000 ms each, so daysAgo 20 lands outside a
        // seven-day window while 1 or 2 stay inside it.
        bet.addProperty("time", System.currentTimeMillis() - daysAgo * 86_400_000L);
        TestBackend.server.placedBets.add(bet);
    }

    /**
     * Calls the route handler directly rather than the UI, so the follow exists before any screen
     * loads. f_or_u "F" is the same value the profile's follow button shows before following.
     */
    private static void follow(String userId, String leaderId) throws Exception {
        BackendServer.Request r = new BackendServer.Request();
        r.params.put("user_id", userId);
        r.params.put("following_id", leaderId);
        r.params.put("f_or_u", "F");
        TestBackend.server.routes.get("set_following").handle(r);
    }

    private static <T extends View> T drawer(MainActivity main, int id) {
        // nav_view1's header holds the sports list (left_drawer), the user search field and its
        // results list.
        return ((NavigationView) main.findViewById(R.id.nav_view1)).getHeaderView(0).findViewById(id);
    }

    private static void menu(MainActivity main, int item) {
        // The main menu is a RecyclerView in nav_view's header, addressed by adapter position: 3
        // opens the leaderboard, 5 following and 7 notifications, as the later toolbar and row
        // checks show.
        RecyclerView menu = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.rvItems);
        row(menu, item).performClick();
        // Runs the work the click posts to the main looper, so the chosen screen has started
        // loading before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row at a position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        // Robolectric never draws the window, so without this fixed 1080×4000 pass the rows are
        // not bound and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The leaderboard rows as "rank name record units", once the list shows the given count. */
    private static List<String> board(MainActivity main, int count) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Waiting on both the count and visibility keeps rows from being read before the expected
        // list has arrived and is shown.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == count && list.getVisibility() == View.VISIBLE);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            // One string per row, e.g. "1 Bo 2-1-0 9.0" for rank, name, won-lost-push record and
            // units.
            rows.add(text(row, R.id.txt_Ranking) + " " + text(row, R.id.txt_Name) + " " + text(row, R.id.txt_Record) + " " + text(row, R.id.txt_Units));
        }
        return rows;
    }

    private static void clickDrawerSport(MainActivity main, int position) {
        row(drawer(main, R.id.left_drawer), position).performClick();
        // Advances 600 ms of simulated time so delayed work from the drawer click runs before the
        // board is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Intent next(android.app.Activity activity, Class<?> type) {
        // getNextStartedActivity removes the recorded intent, so a later call sees only activities
        // started after this one, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ProfileActivity profile(Intent intent) {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // activity_profile shows SV_Main from the start; the progress bar, set VISIBLE in onCreate
        // before get_detail_leader_info is sent, goes GONE only when its answer has been applied.
        TestBackend.waitFor(() -> profile.findViewById(R.id.progress).getVisibility() == View.GONE);
        return profile;
    }

    @Test
    public void leaderboardsRankBySortAndSportTeasersParlaysWithOwnBar() throws Exception {
        String[] me = registerUser("Mia");
        String[] bo = registerUser("Bo");
        String[] cy = registerUser("Cy");
        // Overall: Bo wins 2.0 + 10.0 and loses the 3.0 teaser for 2-1-0 9.0. Cy loses 1.1, wins
        // the 6.0 parlay and has a pending pick that counts nowhere, giving 1-1-0 4.9. Mia's 0.5
        // win ranks her third.
        bet(bo[0], "1", "nfl", "WON", 2.2, 2.0, 1);
        bet(bo[0], "3", "", "LOST", 3.0, 2.5, 1);
        bet(bo[0], "1", "nfl", "WON", 11.0, 10.0, 20);
        bet(cy[0], "1", "nba", "LOST", 1.1, 1.0, 1);
        bet(cy[0], "2", "", "WON", 1.0, 6.0, 1);
        bet(cy[0], "1", "nfl", "PENDING", 1.0, 0.9, 1);
        bet(me[0], "1", "nba", "WON", 1.0, 0.5, 2);
        MainActivity main = logIn(me);

        menu(main, 3);
        assertEquals(List.of("1 " + bo[1] + " 2-1-0 9.0", "2 " + cy[1] + " 1-1-0 4.9", "3 " + me[1] + " 1-0-0 0.5"), board(main, 3));
        assertEquals("OVERALL LEADERBOARD", text(main, R.id.toolbar_title));
        assertEquals(me[1], text(main, R.id.txt_UserName));
        assertEquals("1-0-0 0.5", text(main, R.id.txt_UserUnits));

        // The last 7 days leave out Bo's old win.
        AppCompatSpinner sorts = main.findViewById(R.id.LS_SortSpinner);
        assertEquals("Last 7 Days", sorts.getAdapter().getItem(1));
        sorts.setSelection(1);
        // Without the 20-day-old 10.0 win, Bo drops to 2.0 − 3.0 = −1.0 and falls to last.
        assertEquals(List.of("1 " + cy[1] + " 1-1-0 4.9", "2 " + me[1] + " 1-0-0 0.5", "3 " + bo[1] + " 1-1-0 -1.0"), board(main, 3));

        // The drawer now lists OVERALL, the sports, Teasers and Parlays: NFL counts straight picks only.
        clickDrawerSport(main, 1);
        assertEquals("NFL", text(main, R.id.toolbar_title));
        // 12.0 includes the 20-day-old win, so this board is not limited to the last seven days.
        // Cy's pending NFL pick is left out, and Mia has no NFL bet, so her bar reads 0-0-0.
        assertEquals(List.of("1 " + bo[1] + " 2-0-0 12.0"), board(main, 1));
        assertEquals("0-0-0 0.0", text(main, R.id.txt_UserUnits));
        clickDrawerSport(main, 4);
        assertEquals(List.of("1 " + bo[1] + " 0-1-0 -3.0"), board(main, 1));
        clickDrawerSport(main, 5);
        assertEquals(List.of("1 " + cy[1] + " 1-0-0 6.0"), board(main, 1));

        // The user's own bar opens their own profile.
        main.findViewById(R.id.LL_Bottom).performClick();
        Intent own = next(main, ProfileActivity.class);
        assertEquals(me[0], own.getStringExtra("LeaderID"));
    }

    @Test
    public void emptyLeaderboardShowsNoLeadersButTheUsersBar() throws Exception {
        String[] me = registerUser("Eve");
        MainActivity main = logIn(me);
        menu(main, 3);
        // An empty board hides the list and shows the noevents view, while the user's bar still
        // reads zeros.
        TestBackend.waitFor(() -> main.findViewById(R.id.noevents).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.recyclerview).getVisibility());
        assertEquals("0-0-0 0.0", text(main, R.id.txt_UserUnits));

        // No UFC bets yet: a new sort on the empty UFC board reloads it, still empty.
        clickDrawerSport(main, 3);
        assertEquals("UFC", text(main, R.id.toolbar_title));
        // Waiting for the first load to finish keeps the later progress-bar check from being
        // satisfied by it.
        TestBackend.waitFor(() -> main.findViewById(R.id.p_bar).getVisibility() == View.GONE);
        ((AppCompatSpinner) main.findViewById(R.id.LS_SortSpinner)).setSelection(1);
        // Lets the spinner's selection callback run and start the reload before waiting for its
        // progress bar to hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestBackend.waitFor(() -> main.findViewById(R.id.p_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.noevents).getVisibility());
    }

    @Test
    public void leaderProfileShowsStatsAndFollowingUnlocksPicksAndChat() throws Exception {
        String[] me = registerUser("Ida");
        String[] leader = registerUser("Lou");
        // The leader's totals are 1.0 − 2.0 + 5.0 − 1.5 = 2.5 units: straight picks add the win or
        // subtract the risk, and parlay and teaser amounts are shown apart as 5.0 and −1.5.
        bet(leader[0], "1", "nfl", "WON", 1.1, 1.0, 1);
        bet(leader[0], "1", "nba", "LOST", 2.0, 1.8, 1);
        bet(leader[0], "2", "", "WON", 1.0, 5.0, 1);
        bet(leader[0], "3", "", "LOST", 1.5, 1.2, 1);
        MainActivity main = logIn(me);
        menu(main, 3);
        board(main, 1);
        row(main.findViewById(R.id.recyclerview), 0).performClick();
        ProfileActivity profile = profile(next(main, ProfileActivity.class));

        assertEquals(leader[1], text(profile, R.id.toolbar_title));
        assertEquals("2.5", text(profile, R.id.txt_Units));
        assertEquals("5.0", text(profile, R.id.txt_ParlayUnits));
        assertEquals("1-0-0", text(profile, R.id.txt_ParlayWLP));
        assertEquals("-1.5", text(profile, R.id.txt_TeasersUnits));
        // Four bets posted, with no followers and no followed users yet.
        assertEquals("4 0 0", text(profile, R.id.txt_Post) + " " + text(profile, R.id.txt_Followers) + " " + text(profile, R.id.txt_Following));
        View sports = ((android.view.ViewGroup) profile.findViewById(R.id.LL_Sports)).getChildAt(0);
        // The first sports row pairs NFL with +1.0 and NBA with −2.0, the single straight result
        // in each sport.
        assertEquals("NFL 1.0 NBA -2.0", text(sports, R.id.txt_Sport01) + " " + text(sports, R.id.txt_Value02)
                + " " + text(sports, R.id.txt_Sport02) + " " + text(sports, R.id.txt_Value04));

        TextView follow = profile.findViewById(R.id.btn_Follow);
        // The button text doubles as state: "F" while not following, "U" once following.
        assertEquals("F", follow.getText().toString());
        follow.performClick();
        TestBackend.waitFor(() -> "U".equals(follow.getText().toString()));
        assertEquals("You have started following " + leader[1], ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.btn_Picks).performClick();
        assertEquals(leader[0], next(profile, PicksActivity.class).getStringExtra("UserID"));
        profile.findViewById(R.id.btn_Chat).performClick();
        assertEquals(leader[1], next(profile, UsersListActivity.class).getStringExtra("Username"));

        // Unfollowing locks them again, and a reopened profile knows the user no longer follows.
        follow.performClick();
        TestBackend.waitFor(() -> "F".equals(follow.getText().toString()));
        // The reopened profile queries the server again, so "F" shows the unfollow was stored and
        // not only reflected on the button.
        assertEquals("F", text(profile(profile.getIntent()), R.id.btn_Follow));
    }

    @Test
    public void followGateRefusesPicksAndChatAndOwnProfileHasNoButtons() throws Exception {
        String[] me = registerUser("Max");
        String[] leader = registerUser("Ned");
        MainActivity main = logIn(me);
        // Builds the profile intent by hand with the extras the leaderboard would send, so no bets
        // or board are needed.
        Intent intent = new Intent(main, ProfileActivity.class)
                .putExtra("LeaderID", leader[0]).putExtra("LeaderName", leader[1]).putExtra("GameName", "All");
        ProfileActivity profile = profile(intent);
        // Clears earlier toasts so the count of 2 below is only the refusals for Picks and Chat.
        ShadowToast.reset();
        profile.findViewById(R.id.btn_Picks).performClick();
        assertEquals("Please follow this user first", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.btn_Chat).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // Neither refusal starts an activity.
        assertNull(shadowOf(profile).getNextStartedActivity());

        // With LeaderID set to the logged-in user, the follow and picks buttons are hidden.
        ProfileActivity own = profile(new Intent(main, ProfileActivity.class).putExtra("LeaderID", me[0]).putExtra("GameName", "All"));
        assertEquals(View.GONE, own.findViewById(R.id.btn_Follow).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.btn_Picks).getVisibility());
    }

    @Test
    public void followingListShowsFollowedUsersAndOpensTheirProfile() throws Exception {
        String[] me = registerUser("Ola");
        String[] leader = registerUser("Pia");
        bet(leader[0], "1", "nfl", "WON", 1.1, 1.0, 1);
        // Following before logIn means the following list loads with Pia already in it, showing
        // her single 1.0 NFL win as 1-0-0 1.0.
        follow(me[0], leader[0]);
        MainActivity main = logIn(me);
        menu(main, 5);
        assertEquals("FOLLOWING", text(main, R.id.toolbar_title));
        RecyclerView list = main.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals(leader[1] + " 1-0-0 1.0", text(row, R.id.txt_Name) + " " + text(row, R.id.txt_Record) + " " + text(row, R.id.txt_Units));
        row.performClick();
        Intent intent = next(main, ProfileActivity.class);
        assertEquals(leader[0], intent.getStringExtra("LeaderID"));
        // A profile opened from the following list starts in the "U" state.
        assertEquals("U", text(profile(intent), R.id.btn_Follow));
    }

    @Test
    public void drawerSearchFindsDatabaseUsersAndOpensProfile() throws Exception {
        String[] me = registerUser("Quinn");
        String[] other = registerUser("Rosalind");
        MainActivity main = logIn(me);
        RecyclerView users = drawer(main, R.id.RV_Users_Menu);
        // The search results list gets its adapter asynchronously and must exist before the drawer
        // is used.
        TestBackend.waitFor(() -> users.getAdapter() != null);
        menu(main, 3);  // the leaderboard shows the search; its toolbar icon opens the drawer
        main.findViewById(R.id.menuimg).performClick();
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();  // a frame of the slide, which Robolectric's window does not draw
            return layout.isDrawerOpen(GravityCompat.END);
        });
        EditText search = drawer(main, R.id.txt_Search);
        assertTrue(search.isShown());
        // Searches an upper-cased tail of the name, e.g. "Rosalind" would become "ALIND", so the
        // match must be case-insensitive and work on part of a name.
        search.setText(other[1].substring(3).toUpperCase());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // the layout pass
        // While a query is present the sports list is hidden in favour of the results.
        assertEquals(View.GONE, drawer(main, R.id.left_drawer).getVisibility());
        // getChildCount counts laid-out rows, so exactly one match is rendered.
        assertEquals(1, users.getChildCount());
        View row = users.getChildAt(0);
        assertTrue(row.isShown() && row.getHeight() > 0);
        assertEquals(other[1], text(row, R.id.textViewName));
        row.performClick();
        Intent intent = next(main, ProfileActivity.class);
        assertEquals(other[0], intent.getStringExtra("LeaderID"));
        assertEquals(other[1], text(profile(intent), R.id.toolbar_title));

        // Clearing the query brings the sports back.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, users.getVisibility());
        assertTrue(drawer(main, R.id.left_drawer).isShown());
    }

    @Test
    public void notificationsOpenLinkDeleteOneAndAll() throws Exception {
        String[] me = registerUser("Uma");
        String[] fan = registerUser("Vic");
        // The follow produces the newest notification, which lands at row 0. Three more rows come
        // with the new account, and row 1 holds a link.
        follow(fan[0], me[0]);
        MainActivity main = logIn(me);
        menu(main, 7);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(fan[1] + " started following you.", text(row(list, 0), R.id.txt_MessageBody));

        // A row with a link opens it; the newest (following) has none and opens nothing.
        row(list, 1).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.zalmerel.test/welcome", view.getDataString());
        row(list, 0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // A long press on a row with a link asks to delete it and opens nothing.
        View linked = row(list, 1).findViewById(R.id.CL_Notification_Item);
        // Sends a real touch pair with one second held between down and up, past the long-press
        // timeout, so the long press is detected the way a finger would trigger it.
        long down = SystemClock.uptimeMillis();
        linked.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        linked.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The long press shows the delete prompt instead of also opening the link.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Cancelling the confirm keeps the row; confirming deletes it, and it stays gone on reload.
        row(list, 0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling leaves all four rows.
        assertEquals(4, list.getAdapter().getItemCount());
        row(list, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the row from the list once the server answers.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Notification deleted.", ShadowToast.getTextOfLatestToast());
        menu(main, 7);
        RecyclerView reloaded = main.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> reloaded.getAdapter().getItemCount() == 3);
        // Reopening notifications reloads from the server, and the deleted follow notification
        // does not return.
        assertFalse(text(row(reloaded, 0), R.id.txt_MessageBody).contains("following"));

        // The toolbar's delete icon clears them all after confirming.
        main.findViewById(R.id.menuimg).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> reloaded.getAdapter().getItemCount() == 0);
        menu(main, 7);
        // After a reload the screen shows noevents, so the clear-all was stored on the server.
        TestBackend.waitFor(() -> main.findViewById(R.id.noevents).getVisibility() == View.VISIBLE);
    }
}
