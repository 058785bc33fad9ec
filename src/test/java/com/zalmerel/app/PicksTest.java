/*
 * Tests picking on game and fight lines, the pick sheet with its straight, parlay and teaser
 * slips, placing bets, open bets and the My Picks lists, all against the test backend. Picks are
 * read from and written to the app's Room database, obtained from Koin, on a worker thread. A test
 * creates a user with newUser, can seed stored picks with store or backend bets with place, starts
 * MainActivity with startMain, then taps views and polls with waitWithClock, which advances the
 * main looper's clock between checks. Static state spans tests: nextUser and shown, the controller
 * closeMain destroys after each test. Routes on TestBackend.server are swapped to hold, fail or
 * empty replies and put back afterwards.
 */
package com.zalmerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalmerel.app.data.DataManager;
import com.zalmerel.app.data.Database;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.data.model.picks.BetPost;
import com.zalmerel.app.data.model.picks.PickEntity;
import com.zalmerel.app.ui.LoginActivity;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.PicksActivity;
import com.zalmerel.app.ui.UFCDetailActivity;
import com.zalmerel.app.ui.Fragment.UFCFragment;
import com.zalmerel.app.ui.pick.MakeAPickFragment;
import com.zalmerel.app.ui.pick.PickedFragment;
import com.zalmerel.app.ui.pick.Picked_ParlayFragment;
import com.zalmerel.app.ui.pick.Picked_StraightFragment;
import com.zalmerel.app.ui.pick.Picked_TeaserFragment;
import com.zalmerel.app.ui.pick.UFCMakeAPickFragment;
import com.zalmerel.backend.Accounts;
import com.zalmerel.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** J19-J26: picks on games and fights, the pick sheet, placing bets, open bets and my picks. */
@RunWith(RobolectricTestRunner.class)
public class PicksTest extends TestBackend {
    /**
     * Game keys that pick() splits on "/" into sport, two team codes, date and time, in that
     * order.
     */
    private static final String NFL = "nfl/kc/buf/20261220/01:00:00 PM";
    private static final String NBA = "nba/lal/bos/20261221/07:30:00 PM";
    /**
     * The fight key is only compared against a stored request in j20, never split by pick().
     */
    private static final String FIGHT = "ufc/301/20261212/10:00:00 PM/9002";
    /**
     * Static, so ids rise across tests; bets in the shared placedBets list stay apart because
     * placed() filters by userId.
     */
    private static int nextUser = 700;
    /**
     * Set by newUser and read by place and placed, so newUser must run before either of them.
     */
    private String userId;

    /**
     * Picks two lines on one game, checks how the spread pick is stored, then taps it again to
     * remove it and opens the sheet with the one pick left.
     */
    @Test
    public void j19_gamePickIsStoredShownAndUnpicked() {
        MainActivity main = startMain(newUser());
        RecyclerView lines = openLines(main);
        assertEquals("SPREAD", text(row(lines, 0), R.id.title));
        row(lines, 0).findViewById(R.id.teamOne).performClick();  // KC +3.5 (-110)
        // Picks are written from the app's worker threads, so the store is polled until the pick
        // appears.
        waitWithClock(() -> stored().size() == 1);
        row(lines, 2).findViewById(R.id.teamOne).performClick();  // Over 47.5 (-110)
        waitWithClock(() -> stored().size() == 2);
        // The request key is the game key, menu, option and field joined by underscores, as pick()
        // builds it.
        PickEntity spread = stored().stream().filter(p -> p.getRequest().equals(NFL + "_Game_spread_KC")).findFirst().get();
        assertEquals("+3.5 (-110)", spread.getSelectedValue());
        assertEquals(100f / 110f, Float.parseFloat(spread.getWin()), 1e-4);  // negative odds: risk * 100 / 110
        // The stored pick's rest-units value after the first pick on this game.
        assertEquals(5, spread.getRest_units());
        // The picked side turns white once the lines observe the stored pick.
        waitWithClock(() -> ((TextView) row(lines, 0).findViewById(R.id.team1)).getCurrentTextColor() == main.getColor(R.color.colorWhite));

        row(lines, 0).findViewById(R.id.teamOne).performClick();  // unpick
        waitWithClock(() -> stored().size() == 1);
        // Only the total pick remains, so the tap removed the spread pick alone.
        assertEquals("Over", stored().get(0).getField());
        View bar = main.findViewById(R.id.LL_No_Picks);
        // The picks bar shows while a fresh pick is stored; tapping it opens the sheet.
        waitWithClock(() -> bar.getVisibility() == View.VISIBLE);
        bar.performClick();
        RecyclerView rows = list(slip(main, Picked_StraightFragment.class), R.id.RV_Straight, 1);
        // The straight slip row names the pick by menu, option in upper case and field.
        assertEquals("Game TOTAL Over", text(row(rows, 0), R.id.item_picked_team));
    }

    /**
     * Opens the fight list from the sports strip, picks in the fight's detail screen, and returns
     * to MainActivity's pick sheet through an activity result.
     */
    @Test
    public void j20_fightPickFromTheFightDetailOpensThePickSheet() {
        MainActivity main = startMain(newUser());
        waitWithClock(() -> main.findViewById(R.id.RV_Sports) != null);
        RecyclerView sports = main.findViewById(R.id.RV_Sports);
        // Three sports rows; the third, index 2, opens the fight list.
        waitWithClock(() -> sports.getAdapter().getItemCount() == 3 && row(sports, 2) != null);
        row(sports, 2).findViewById(R.id.CV_Main).performClick();  // UFC
        waitWithClock(() -> main.getSupportFragmentManager().findFragmentByTag("GamesMain") != null);
        Fragment sport = main.getSupportFragmentManager().findFragmentByTag("GamesMain");
        RecyclerView fights = list(find(sport.getChildFragmentManager(), UFCFragment.class), R.id.recyclerview, 3);
        // Tapping a bout adds a row below it, so the list grows from 3 to 4 rows and row 2 holds
        // that bout's option buttons.
        row(fights, 1).performClick();  // the second bout
        waitWithClock(() -> fights.getAdapter().getItemCount() == 4 && row(fights, 2) != null);
        ((ViewGroup) row(fights, 2).findViewById(R.id.RG_Options)).getChildAt(1).performClick();  // Make A Pick
        // Started for a result, because the detail screen later finishes and reports back to
        // MainActivity.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;

        UFCDetailActivity detail = Robolectric.buildActivity(UFCDetailActivity.class, request).setup().get();
        RecyclerView lines = list(find(detail.getSupportFragmentManager(), UFCMakeAPickFragment.class), R.id.recyclerview, 2);
        // Two lines in the fight's make-a-pick list, with the picks already stored for them
        // loaded.
        waitForLines(lines, 2);
        row(lines, 0).findViewById(R.id.teamTwo).performClick();  // Ankalaev +100
        waitWithClock(() -> stored().size() == 1);
        // The fight request is the fight key, the id again, the option and the chosen fighter
        // joined by underscores.
        assertEquals(FIGHT + "_9002_money line_Ankalaev", stored().get(0).getRequest());
        assertEquals(1.0f, Float.parseFloat(stored().get(0).getWin()), 1e-4);  // positive odds: risk * 100 / 100
        waitWithClock(() -> ((TextView) row(lines, 0).findViewById(R.id.team2)).getCurrentTextColor() == main.getColor(R.color.colorWhite));

        // A refused check closes the wait dialog too.
        pickWithRefusedCheck(row(lines, 1).findViewById(R.id.teamOne));
        // The refused check left the store as it was.
        assertEquals(1, stored().size());

        View bar = detail.findViewById(R.id.picks);
        waitWithClock(() -> bar.getVisibility() == View.VISIBLE);
        bar.performClick();
        // The picks bar in the detail screen finishes the activity instead of opening a sheet
        // there.
        assertTrue(detail.isFinishing());
        // Robolectric does not deliver results between activities built by hand, so the result is
        // passed on to MainActivity, which then opens the sheet.
        shadowOf(main).receiveResult(request, shadowOf(detail).getResultCode(), null);
        RecyclerView rows = list(slip(main, Picked_StraightFragment.class), R.id.RV_Straight, 1);
        // The straight slip names the fight as the two fighters joined by "@" after the sport.
        assertEquals("UFC Magomed Ankalaev @ Alex Pereira", text(row(rows, 0), R.id.game_name));
    }

    /**
     * The picks are stored before MainActivity starts, so the sheet lists both as soon as it
     * opens.
     */
    @Test
    public void j21_pickSheetShowsFreshPicksBetTypesAndClearsAll() {
        store(kc(), lal());
        MainActivity main = startMain(newUser());
        View sheet = openSheet(main).requireView();
        list(slip(main, Picked_StraightFragment.class), R.id.RV_Straight, 2);
        // The counter reflects the two stored picks.
        assertEquals("2", text(sheet, R.id.tv_counter));
        Spinner options = sheet.findViewById(R.id.picked_option_spinner);
        assertEquals(Arrays.asList("Straight", "Parlay", "Teaser"), items(options));
        // Position 1 switches the slip to parlay; slip() below waits for that fragment to resume.
        select(options, 1);
        slip(main, Picked_ParlayFragment.class);

        sheet.findViewById(R.id.picked_clear_all).performClick();
        // Clear all empties the store, and the counter follows the store down to 0.
        waitWithClock(() -> stored().isEmpty() && text(sheet, R.id.tv_counter).equals("0"));
    }

    /**
     * Places two straight bets from the slip and checks the risk and win figures, both for the
     * slip totals and for the bets the backend received.
     */
    @Test
    public void j22_straightBetIsPlacedWithWinForPositiveAndNegativeOdds() {
        store(kc(), lal());
        MainActivity main = startMain(newUser());
        openSheet(main);
        View slip = slip(main, Picked_StraightFragment.class).requireView();
        RecyclerView rows = list(slip, R.id.RV_Straight, 2);
        // Risk spinner position 1 is 2 units; the other pick keeps 1 unit, so the slip's total
        // risk is 3.
        select(row(rows, 0).findViewById(R.id.item_picked_risk_spiner), 1);  // 2 units on KC
        waitWithClock(() -> text(slip, R.id.total_risk).equals("3.00 U"));
        assertEquals("3.42 U", text(slip, R.id.total_win));  // 2 * 100 / 110 + 1 * 160 / 100

        slip.findViewById(R.id.btn_PlaceBet).performClick();
        waitWithClock(() -> "Your bet has been placed.".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> bets = placed();
        assertEquals(2, bets.size());
        // Each straight pick becomes its own bet with bet_option "1"; the first is the KC pick at
        // 2 units.
        assertEquals("1", bets.get(0).get("bet_option").getAsString());
        assertEquals("2", bets.get(0).get("risk").getAsString());
        // Win for 2 units at -110 is 2 * 100 / 110, about 1.818.
        assertEquals(200f / 110f, bets.get(0).get("win").getAsFloat(), 1e-4);
        assertEquals("+160", leg(bets.get(1), 0).get("selectedValue").getAsString());
        // Placed picks are removed from the store.
        waitWithClock(() -> stored().isEmpty());
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The in-play figure in the drawer header reaches 3, the same as the 3 units just risked
        // by this new user.
        waitWithClock(() -> text(header, R.id.txt_InPlay).equals("3"));
    }

    /**
     * Checks the parlay slip's win, the one bet it places, and beforehand that a failed placement
     * answered after the slip was left changes nothing.
     */
    @Test
    public void j23_parlayIsPlacedWithTheProductOfItsOdds() {
        store(kc(), lal());
        MainActivity main = startMain(newUser());
        // A failed placement that is answered after the slip was left does nothing.
        select(openSheet(main).requireView().findViewById(R.id.picked_option_spinner), 1);
        View first = slip(main, Picked_ParlayFragment.class).requireView();
        waitWithClock(() -> ((ViewGroup) first.findViewById(R.id.LL_Picks)).getChildCount() == 2);
        // The store is not cleared by this, so the same two picks show again when the sheet is
        // reopened below.
        failAfterLeaving(main, first.findViewById(R.id.place_bet));

        // Leaving for My Picks replaced the sheet, so it is opened again and switched back to
        // parlay.
        select(openSheet(main).requireView().findViewById(R.id.picked_option_spinner), 1);
        Picked_ParlayFragment parlay = slip(main, Picked_ParlayFragment.class);
        ViewGroup legs = parlay.requireView().findViewById(R.id.LL_Picks);
        Spinner risk = parlay.requireView().findViewById(R.id.item_picked_risk_spiner);
        waitWithClock(() -> legs.getChildCount() == 2 && risk.getCount() == 10);  // max 10 parlay units, none used
        select(risk, 1);
        // For 2 units: 1 + 100/110 = 1.909 and 1 + 160/100 = 2.6; 2 * 1.909 * 2.6 = 9.927
        // returned, minus the 2 staked, gives a win of about 7.927.
        waitWithClock(() -> Math.abs(parlay.getTotalWin$app() - (2 * (1 + 100f / 110) * 2.6f - 2)) < 1e-3);

        parlay.requireView().findViewById(R.id.place_bet).performClick();
        waitWithClock(() -> placed().size() == 1);
        JsonObject bet = placed().get(0);
        // One bet of type "2" holds both legs and the 2-unit risk chosen above.
        assertEquals("2", bet.get("bet_option").getAsString());
        assertEquals("2", bet.get("risk").getAsString());
        assertEquals("LAL", leg(bet, 1).get("field").getAsString());
        // Also the answer of the profile reload goToHome() sends after the bet: left in flight, it
        // would write this user's profile into the next test's preferences (static Constant.editor).
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        waitWithClock(() -> stored().isEmpty() && text(header, R.id.txt_InPlay).equals("2"));
    }

    /**
     * The teaser slip is reached and its payout names are checked; the test then keeps the looper
     * busy and leaves the activity open instead of closing it.
     */
    @Test
    public void j24_teaserShowsPayoutOptionsThenStopsAtTheBlankPointsSplit() {
        store(kc(), pick(NBA, "NBA", "Game", "total", "Over", "221.5 (-110)"));
        View sheet = openSheet(startMain(newUser())).requireView();
        // Picked_TeaserFragment.kt:123 splits the payout name on a blank delimiter list (hidden
        // literal), so the teaser slip stops there before its max units and place bet.
        ((Spinner) sheet.findViewById(R.id.picked_option_spinner)).setSelection(2);
        // The selection's pending work throws NumberFormatException when the looper runs it;
        // waitWithClock with a false condition reaches that on its first idle.
        assertThrows(NumberFormatException.class, () -> waitWithClock(() -> false));
        Spinner payouts = sheet.findViewById(R.id.picked_payout_spinner);
        assertEquals(Arrays.asList("Basketball 4 / Football 6", "Basketball 4.5 / Football 6.5", "Basketball 5 / Football 7"), items(payouts));  // from get_teaser_payout_odds
        // The fragment manager retries the stopped teaser transaction whenever it runs: let the
        // pick store's threads settle, then leave this activity as it is instead of closing it.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            try {
                waitWithClock(() -> true);
            } catch (NumberFormatException expected) {
                // the blank split again
            }
        }
        // closeMain checks shown, so clearing it here is what skips the usual teardown.
        shown = null;
    }

    /**
     * Seeds one pending bet of each type plus one won straight, then checks what the open-bets
     * page of each slip lists.
     */
    @Test
    public void j25_openBetsOfEachBetType() {
        newUser();
        place("1", "PENDING", kc());
        place("2", "PENDING", pick(NFL, "NFL", "Game", "total", "Over", "47.5 (-110)"), lal());
        place("3", "PENDING", pick(NFL, "NFL", "Game", "spread", "BUF", "-0.5 (-110)"), pick(NBA, "NBA", "Game", "spread", "LAL", "+8.5 (-110)"));
        // A won straight that must not appear among the open bets.
        place("1", "WON", pick(NBA, "NBA", "Game", "total", "Under", "221.5 (-110)"));
        MainActivity main = startMain(userId);
        View sheet = openSheet(main).requireView();
        ((ViewPager) sheet.findViewById(R.id.pagerhide3)).setCurrentItem(1);
        waitWithClock(() -> !slip(main, Picked_StraightFragment.class).requireArguments().getBoolean("IsCurrent"));
        // One row only: the pending straight is listed and the won one is left out.
        RecyclerView straight = list(slip(main, Picked_StraightFragment.class), R.id.RV_Straight, 1);
        assertEquals("KC", text(row(straight, 0), R.id.pick));

        select(sheet.findViewById(R.id.picked_option_spinner), 1);
        RecyclerView parlays = list(slip(main, Picked_ParlayFragment.class), R.id.RV_Parlay, 1);
        assertEquals("2 TEAM PARLAY", text(row(parlays, 0), R.id.title));
        // The parlay row lists both of its legs.
        assertEquals(2, ((ViewGroup) row(parlays, 0).findViewById(R.id.LL_Picks)).getChildCount());

        select(sheet.findViewById(R.id.picked_option_spinner), 2);
        RecyclerView teasers = list(slip(main, Picked_TeaserFragment.class), R.id.RV_Teaser, 1);
        // The teaser title carries the payout name that place() sets for bet option "3".
        assertEquals("2 TEAM TEASER Basketball 4 / Football 6", text(row(teasers, 0), R.id.title));
    }

    /**
     * Checks My Picks paging, per-tab loading, failed and empty replies, the figures for parlays,
     * and the same list for another user in PicksActivity.
     */
    @Test
    public void j26_myPicksCurrentPastPagingAndAnotherUsersPicks() {
        newUser();
        // Twelve pending straights fill a 10-row first page and leave 2 rows for page 2.
        for (int i = 0; i < 12; i++) place("1", "PENDING", pick(NFL, "NFL", "Game" + i, "spread", "KC", "+3.5 (-110)"));
        place("1", "WON", pick(NBA, "NBA", "Game", "total", "Under", "221.5 (-110)"));
        // A lost parlay; place sums its two legs' risk to 2 units.
        place("2", "LOST", pick(NFL, "NFL", "Game", "total", "Over", "47.5 (-110)"), lal());
        MainActivity main = startMain(userId);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The username in the header shows the profile has loaded before the menu is used.
        waitWithClock(() -> text(header, R.id.username).length() > 0);
        RecyclerView menu = header.findViewById(R.id.rvItems);
        waitWithClock(() -> row(menu, 1) != null);
        row(menu, 1).performClick();  // My Picks
        waitWithClock(() -> main.getSupportFragmentManager().findFragmentByTag("mypicks") != null);
        View myPicks = main.getSupportFragmentManager().findFragmentByTag("mypicks").requireView();
        RecyclerView current = list(myPicks, R.id.recyclerview, 10);  // page 1 of the current straight bets
        assertEquals("1-0-0", text(myPicks, R.id.txt_Record));
        // While page 2 is on its way, scrolling on at the end asks for nothing more.
        BackendServer.Handler route = TestBackend.server.routes.get("my_picks");
        scrollOnWhilePageTwoIsHeld(current);  // page 2

        // Each tab loads its own picks once: past holds the won pick alone, current its first page.
        selectTab(myPicks, 1, 1);
        // The past tab's one row is the won straight.
        assertEquals("WIN", text(row(current, 0), R.id.status));
        selectTab(myPicks, 0, 10);

        // A reply for a tab left before it came is dropped.
        CountDownLatch held = TestBackend.hold("my_picks", r -> r.param("tab").equals("past"));
        ((TabLayout) myPicks.findViewById(R.id.tabone3)).getTabAt(1).select();
        // One request in flight: the past tab's load is waiting on the latch.
        waitWithClock(() -> TestBackend.inFlight("my_picks") == 1);
        // Back on current, its 10 rows load while the past reply is still held.
        selectTab(myPicks, 0, 10);
        // The normal route is back before the release, so requests sent from now on are answered
        // at once.
        TestBackend.server.routes.put("my_picks", route);
        held.countDown();
        waitWithClock(() -> TestBackend.inFlight("my_picks") == 0);
        // One more pass lets callbacks from the released past reply run before the check.
        waitWithClock(() -> true);
        // Still the current tab's 10 rows, so the late past reply was dropped.
        assertEquals(10, current.getAdapter().getItemCount());

        // A failed load hides the list; the next load that succeeds shows it again.
        TestBackend.server.routes.put("my_picks", r -> {
            throw new IllegalStateException("picks unavailable");
        });
        // Switching the bet option to 2 triggers a load; it fails and the list is hidden.
        select(myPicks.findViewById(R.id.txt_BetOption), 2);
        waitWithClock(() -> current.getVisibility() == View.GONE);
        TestBackend.server.routes.put("my_picks", route);
        select(myPicks.findViewById(R.id.txt_BetOption), 0);
        // Once loads succeed again, the list is shown again with its first 10 rows.
        waitWithClock(() -> current.getVisibility() == View.VISIBLE && current.getAdapter().getItemCount() == 10);

        // A reply without picks ends the loading like an empty page.
        TestBackend.server.routes.put("my_picks", r -> BackendServer.reply(true, "", null));
        select(myPicks.findViewById(R.id.txt_BetOption), 2);
        // No request left open and the progress bar hidden mean the loading ended.
        waitWithClock(() -> TestBackend.inFlight("my_picks") == 0 && myPicks.findViewById(R.id.pbar).getVisibility() == View.GONE);
        TestBackend.server.routes.put("my_picks", route);
        select(myPicks.findViewById(R.id.txt_BetOption), 0);
        waitWithClock(() -> current.getAdapter().getItemCount() == 10);

        select(myPicks.findViewById(R.id.txt_BetOption), 1);  // parlays: the lost one is past
        // The lost parlay counts in the total as -2, its 2 units lost, while the current list
        // stays empty.
        waitWithClock(() -> text(myPicks, R.id.txt_Total).equals("-2") && current.getAdapter().getItemCount() == 0);

        // Another user's picks; the toolbar shows their name in capitals followed by PICKS.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicksActivity.class)
            .putExtra("UserID", userId).putExtra("UserName", "Picker " + userId);
        // The first load fails, so the list is hidden before the normal route returns.
        TestBackend.server.routes.put("my_picks", r -> {
            throw new IllegalStateException("picks unavailable");
        });
        PicksActivity picks = Robolectric.buildActivity(PicksActivity.class, intent).setup().get();
        assertEquals("PICKER " + userId + " PICKS", text(picks.getWindow().getDecorView(), R.id.toolbar_title));
        RecyclerView theirs = picks.findViewById(R.id.recyclerview);
        waitWithClock(() -> theirs.getVisibility() == View.GONE);
        TestBackend.server.routes.put("my_picks", route);
        ((ViewPager) picks.findViewById(R.id.pagerhide3)).setCurrentItem(1, false);  // past games
        waitWithClock(() -> theirs.getVisibility() == View.VISIBLE && theirs.getAdapter().getItemCount() == 1 && row(theirs, 0) != null);
        assertEquals("WIN", text(row(theirs, 0), R.id.status));

        // Their picks drop a reply for a tab left before it came, and page one request at a time.
        waitWithClock(() -> TestBackend.inFlight("my_picks") == 0);
        // Holds the current page's request while the past page stays shown.
        CountDownLatch late = TestBackend.hold("my_picks", r -> r.param("tab").equals("current"));
        ViewPager pager = picks.findViewById(R.id.pagerhide3);
        pager.setCurrentItem(0, false);
        waitWithClock(() -> TestBackend.inFlight("my_picks") == 1);
        pager.setCurrentItem(1, false);
        // Back on past, its one row is shown while the current reply is still held.
        waitWithClock(() -> TestBackend.inFlight("my_picks") == 1 && theirs.getAdapter().getItemCount() == 1 && row(theirs, 0) != null);
        TestBackend.server.routes.put("my_picks", route);
        late.countDown();
        waitWithClock(() -> TestBackend.inFlight("my_picks") == 0);
        waitWithClock(() -> true);
        // The late current reply did not replace the past page's one row.
        assertEquals(1, theirs.getAdapter().getItemCount());

        pager.setCurrentItem(0, false);
        // Back on current, the first 10 rows load; the paging check then runs on this list.
        waitWithClock(() -> theirs.getAdapter().getItemCount() == 10 && row(theirs, 0) != null);
        scrollOnWhilePageTwoIsHeld(theirs);
    }

    /**
     * Each case stores only the listed picks, selects parlay (1) or teaser (2), and expects the
     * sheet to refuse with that toast and return the spinner to straight.
     */
    @Test
    public void parlayAndTeaserRulesRefuseInvalidPicks() {
        MainActivity main = startMain(newUser());
        PickedFragment sheet = openSheet(main);
        PickEntity kcSpread = kc();
        refused(main, sheet, 1, "Invalid Pick Combination", kcSpread, pick(NFL, "NFL", "1st Half", "spread", "KC", "+1.5 (-115)"));
        refused(main, sheet, 1, "You cannot pick a MONEY LINE & SPREAD/PUCK LINE within the same game",
            pick(NFL, "NFL", "Game", "money line", "BUF", "-170"), kcSpread);
        refused(main, sheet, 1, "Please add atleast 1 more pick to complete Parlay", kcSpread);
        // Nine picks exceed the limit of 8 legs.
        refused(main, sheet, 1, "Max 8 bets per Parlay, please remove excess picks", ninePicks());
        refused(main, sheet, 2, "MLB & NHL cannot be used in Teaser Bets",
            kcSpread, pick("mlb/nyy/bos/20260701/07:05:00 PM", "MLB", "Game", "spread", "NYY", "+1.5 (-150)"));
        refused(main, sheet, 2, "Only Game Spreads and Totals are possible in Teaser Bets", kcSpread, lal());
        refused(main, sheet, 2, "Only Game Spreads and Totals are possible in Teaser Bets", kcSpread, pick(NBA, "NBA", "1st Half", "spread", "LAL", "+2.5 (-110)"));
        refused(main, sheet, 2, "Please add atleast 1 more pick to complete Teaser", kcSpread);
        refused(main, sheet, 2, "Max 8 bets per Teaser, please remove excess picks", ninePicks());
    }

    /**
     * A placed bet with 5 units risked on the game blocks any new pick on it, and a refused unit
     * check also closes the wait dialog.
     */
    @Test
    public void pickIsRefusedWhenNoUnitsAreLeftOnTheGame() {
        newUser();
        PickEntity used = kc();
        // 5 units on the one pick, so place() records a 5-unit risk on this game.
        used.setRisk("5");
        place("1", "PENDING", used);
        RecyclerView lines = openLines(startMain(userId));
        row(lines, 1).findViewById(R.id.teamTwo).performClick();
        // The refusal comes from the unit check, so nothing is stored.
        waitWithClock(() -> "You have no units left on this game.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored().isEmpty());

        // A refused check closes the wait dialog too.
        pickWithRefusedCheck(row(lines, 1).findViewById(R.id.teamOne));
        assertTrue(stored().isEmpty());
    }

    /**
     * Two 3-unit straight picks on one game with 5 units left: the first is placed, the second is
     * refused and stays on the slip.
     */
    @Test
    public void straightPickOverTheUnitsLeftIsRefusedAndStaysOnTheSlip() {
        store(kc(), pick(NFL, "NFL", "Game", "total", "Over", "47.5 (-110)"));
        MainActivity main = startMain(newUser());
        openSheet(main);
        View slip = slip(main, Picked_StraightFragment.class).requireView();
        RecyclerView rows = list(slip, R.id.RV_Straight, 2);
        // Spinner position 2 is 3 units, one more than position 1.
        select(row(rows, 0).findViewById(R.id.item_picked_risk_spiner), 2);
        select(row(rows, 1).findViewById(R.id.item_picked_risk_spiner), 2);
        // 3 + 3 units make a total risk of 6 on the slip.
        waitWithClock(() -> text(slip, R.id.total_risk).equals("6.00 U"));

        slip.findViewById(R.id.btn_PlaceBet).performClick();  // 3 + 3 units on a game with 5 left
        waitWithClock(() -> "1 pick(s) are over the units left on their game.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, placed().size());
        // The first pick, KC, is the one placed.
        assertEquals("KC", leg(placed().get(0), 0).get("field").getAsString());
        waitWithClock(() -> stored().size() == 1);
        // The refused total pick stays in the store for a later try.
        assertEquals("Over", stored().get(0).getField());

        // A failed placement that is answered after the slip was left does nothing.
        failAfterLeaving(main, slip.findViewById(R.id.btn_PlaceBet));
        // The failed placement left the one refused pick where it was.
        assertEquals(1, stored().size());
    }

    // ---- helpers ----

    private static ActivityController<MainActivity> shown;

    /**
     * Puts a new account into the backend and returns its id, also keeping it in userId for place
     * and placed.
     */
    private String newUser() {
        Accounts.User user = new Accounts.User();
        user.id = String.valueOf(nextUser++);
        user.name = "Picker " + user.id;
        user.email = "picker" + user.id + "@mail.com";
        user.password = "secret";
        TestBackend.server.accounts.users.put(user.id, user);
        return userId = user.id;
    }

    /**
     * Destroys the test's MainActivity, so that its pick-sheet observers do not answer the fresh
     * picks of the next test (the worker threads of DataManagerImpl outlive a test).
     */
    @After
    public void closeMain() {
        // Runs the lifecycle down in order, pause, stop, then destroy, so the activity's observers
        // are removed before the next test.
        if (shown != null) shown.pause().stop().destroy();
        shown = null;
    }

    /** MainActivity for a logged-in user, as LoginActivity leaves the preferences. */
    private static MainActivity startMain(String id) {
        // Sets up the logged-in state in two places: SharedPrefs user data and the ZalmeRelPrefs
        // values LoginActivity reads.
        Context app = RuntimeEnvironment.getApplication();
        Accounts.User user = TestBackend.server.accounts.users.get(id);
        User stored = new User();
        stored.setUser_id(id);
        stored.setUsername(user.name);
        SharedPrefs.setUserData(app, stored);
        app.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE).edit().putBoolean("LOGIN", true)
            .putBoolean("FIRSTTIME", true).putString("user_id", id)
            .putString("user_profile", BackendServer.GSON.toJson(TestBackend.server.accounts.profile(user))).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The controller is kept in shown so closeMain can destroy this activity after the test.
        shown = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        return shown.get();
    }

    /** The NFL game's make-a-pick lines, with the arguments GameDetailActivity gives the fragment. */
    private static RecyclerView openLines(MainActivity main) {
        // Opens MakeAPickFragment inside MainActivity through changeFragment, with no detail
        // activity in between.
        Bundle args = new Bundle();
        args.putString("Request", NFL);
        args.putString("game_name", "nfl");
        args.putString("sport_name", "NFL");
        args.putString("game_id", "1");
        MakeAPickFragment fragment = new MakeAPickFragment();
        main.changeFragment(fragment, "Pick", args, "NFL");
        // Waits for the fragment to resume before its view and list are read.
        waitWithClock(fragment::isResumed);
        RecyclerView lines = fragment.requireView().findViewById(R.id.recyclerview);
        // Three lines for this game; row 0 is the spread and row 2 the total.
        waitForLines(lines, 3);
        return lines;
    }

    /** Picks while the max-bet check answers with a false status; waits for the wait dialog to close. */
    private static void pickWithRefusedCheck(View pick) {
        // put returns the previous route, which the finally block puts back.
        BackendServer.Handler check = TestBackend.server.routes.put("check_max_bet_units", r -> BackendServer.reply(false, "", null));
        try {
            pick.performClick();
            // The latest dialog is the wait dialog shown while checking; the pick is done once it
            // is hidden.
            waitWithClock(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestBackend.server.routes.put("check_max_bet_units", check);
        }
    }

    /** Taps Place Bet while the placement is held, leaves for My Picks, then lets it fail. */
    private static void failAfterLeaving(MainActivity main, View placeBet) {
        CountDownLatch held = new CountDownLatch(1);
        // The handler blocks on the latch for at most 10 s, then answers with a plain string
        // instead of a normal reply.
        BackendServer.Handler place = TestBackend.server.routes.put("place_bet", r -> {
            held.await(10, TimeUnit.SECONDS);
            return "unavailable";
        });
        try {
            placeBet.performClick();
            // One place_bet request is open, so the click has sent it and it is now waiting.
            waitWithClock(() -> TestBackend.inFlight("place_bet") == 1);
            RecyclerView menu = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.rvItems);
            // Row 1 of the drawer menu is My Picks, which leaves the slip before the reply
            // arrives.
            row(menu, 1).performClick();  // My Picks
            waitWithClock(() -> main.getSupportFragmentManager().findFragmentByTag("mypicks") != null);
            held.countDown();
            waitWithClock(() -> TestBackend.inFlight("place_bet") == 0);
            // One more pass lets the failed reply's callbacks run before the caller checks the
            // store.
            waitWithClock(() -> true);
        } finally {
            TestBackend.server.routes.put("place_bet", place);
        }
    }

    /** The lines are shown and the picks already stored for them are loaded. */
    private static void waitForLines(RecyclerView lines, int count) {
        // Waits for the last row to be bound and for the store's LiveData to hold a value, so the
        // stored picks are marked on the lines.
        waitWithClock(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == count && row(lines, count - 1) != null
            && KoinJavaComponent.get(DataManager.class).getPicksByRequestLiveData().getValue() != null);
    }

    /** The pick sheet as GamesFragment opens it after the detail screen's picks bar. */
    private static PickedFragment openSheet(MainActivity main) {
        // openYourPicks adds the sheet under the "mypick" tag, with the straight slip as its first
        // child.
        main.openYourPicks();
        slip(main, Picked_StraightFragment.class);
        PickedFragment sheet = (PickedFragment) main.getSupportFragmentManager().findFragmentByTag("mypick");
        // Three bet types loaded mean the sheet is ready for spinner selections.
        waitWithClock(() -> ((Spinner) sheet.requireView().findViewById(R.id.picked_option_spinner)).getCount() == 3);
        return sheet;
    }

    /** Selects a bet type with these picks on the slip: the sheet refuses it with a toast. */
    private static void refused(MainActivity main, PickedFragment sheet, int option, String message, PickEntity... picks) {
        // Clears the store first, so each case sees only its own picks.
        onWorker(db -> db.getPickDao().removeAll());
        store(picks);
        main.checkVisibility();
        List<String> requests = Arrays.stream(picks).map(PickEntity::getRequest).sorted().collect(Collectors.toList());
        // The requests are sorted on both sides, so the check does not depend on the order of the
        // sheet's list.
        waitWithClock(() -> sheet.getPicks().stream().map(PickEntity::getRequest).sorted().collect(Collectors.toList()).equals(requests));
        Spinner options = sheet.requireView().findViewById(R.id.picked_option_spinner);
        // The toast count taken beforehand means a message repeated from the previous case still
        // counts as a new toast.
        int toasts = ShadowToast.shownToastCount();
        select(options, option);
        // A refusal also sets the spinner back to 0, the straight slip.
        waitWithClock(() -> ShadowToast.shownToastCount() > toasts && options.getSelectedItemPosition() == 0);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The pick sheet's current child (R.id.FL_Picks), once it is of this type and resumed. */
    private static <T extends Fragment> T slip(MainActivity main, Class<T> type) {
        waitWithClock(() -> main.getSupportFragmentManager().findFragmentByTag("mypick") != null);
        // The slip is a child of the sheet, so it is looked up in the sheet's child fragment
        // manager.
        return find(main.getSupportFragmentManager().findFragmentByTag("mypick").getChildFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Only a resumed instance counts, so a fragment still in the manager but no longer shown
        // is skipped.
        waitWithClock(() -> manager.getFragments().stream().anyMatch(f -> type.isInstance(f) && f.isResumed()));
        return type.cast(manager.getFragments().stream().filter(f -> type.isInstance(f) && f.isResumed()).findFirst().get());
    }

    private static RecyclerView list(Fragment fragment, int id, int count) {
        return list(fragment.requireView(), id, count);
    }

    /** The list once it shows this many rows. */
    private static RecyclerView list(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        // A count of 0 needs no bound row; otherwise row 0 must be bound so it can be read.
        waitWithClock(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && (count == 0 || row(list, 0) != null));
        return list;
    }

    /** Taps a tab; the list clears and shows the tab's answer, this many rows. */
    private static void selectTab(View root, int tab, int count) {
        ((TabLayout) root.findViewById(R.id.tabone3)).getTabAt(tab).select();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // The progress bar going away marks the end of the tab's load, after which the row count
        // is checked.
        waitWithClock(() -> root.findViewById(R.id.pbar).getVisibility() == View.GONE
            && list.getAdapter().getItemCount() == count && row(list, 0) != null);
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // null when the row is not bound, so callers can poll on it.
        return holder == null ? null : holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        // Items are turned into strings with String.valueOf, so the spinner's items can be
        // compared as text.
        for (int i = 0; i < spinner.getCount(); i++) out.add(String.valueOf(spinner.getItemAtPosition(i)));
        return out;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // One looper pass lets the selection listener run before the caller goes on.
        waitWithClock(() -> true);
    }

    /** A pick as MakeAPickFragment stores it: request sport/v/h/date/time_menu_option_field. */
    private static PickEntity pick(String game, String sportName, String menu, String option, String field, String value) {
        // g[0] is the sport, g[1] and g[2] the team codes, g[3] and g[4] the date and time.
        String[] g = game.split("/");
        // The first argument is the request key that stored() and the sheet compare; the field and
        // value given here are repeated in several other arguments.
        return new PickEntity(game + "_" + menu + "_" + option + "_" + field, field, "1", g[1], g[2], menu, option, option,
            value + "/" + value, g[3], g[4], "20261201", "10:00", "1", "0", "", value, value, true, g[0], sportName,
            g[2].toUpperCase(), g[1].toUpperCase(), System.currentTimeMillis(), 5, 0, 5, "", "", "", "", "", "");
    }

    private static PickEntity kc() {
        // The spread pick on the football game, at +3.5 with -110 odds.
        return pick(NFL, "NFL", "Game", "spread", "KC", "+3.5 (-110)");
    }

    private static PickEntity lal() {
        // The money line pick on the basketball game, at +160 odds.
        return pick(NBA, "NBA", "Game", "money line", "LAL", "+160");
    }

    /** Nine picks that pass the combination rules: a spread and both totals of three games. */
    private static PickEntity[] ninePicks() {
        List<PickEntity> picks = new ArrayList<>();
        // A different team code for each game, so the nine picks fall on three separate games.
        for (String v : new String[]{"a", "b", "c"}) {
            String game = "nfl/" + v + "/x/20261220/01:00:00 PM";
            picks.add(pick(game, "NFL", "Game", "spread", v, "+3.5 (-110)"));
            picks.add(pick(game, "NFL", "Game", "total", "Over", "44.5 (-110)"));
            picks.add(pick(game, "NFL", "Game", "total", "Under", "44.5 (-110)"));
        }
        return picks.toArray(new PickEntity[0]);
    }

    private static void store(PickEntity... picks) {
        // Inserts the given picks one by one on a worker thread through the pick DAO.
        onWorker(db -> {
            for (PickEntity p : picks) db.getPickDao().insertPick(p);
        });
    }

    private static List<PickEntity> stored() {
        List<PickEntity> fresh = new ArrayList<>();
        // Filled on the worker; join in onWorker makes the list visible to the caller.
        onWorker(db -> fresh.addAll(db.getPickDao().getFreshPicks()));
        return fresh;
    }

    /** Room refuses the main thread. */
    private static void onWorker(Consumer<Database> work) {
        Database db = KoinJavaComponent.get(Database.class);
        // Each call starts a new thread, and join blocks until the work is done, so callers see
        // the result.
        Thread worker = new Thread(() -> work.accept(db));
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            // An interrupt while joining is rethrown unchecked, since the callers do not declare
            // it.
            throw new RuntimeException(e);
        }
    }

    /** A bet of this user as place_bet keeps it. */
    private void place(String betOption, String status, PickEntity... picks) {
        // The bet's risk is the sum of its legs' risk values.
        double risk = 0;
        for (PickEntity p : picks) risk += Double.parseDouble(p.getRisk());
        JsonObject bet = BackendServer.GSON.toJsonTree(new BetPost(userId, betOption, String.valueOf(risk), "0.91",
            betOption.equals("3") ? "Basketball 4 / Football 6" : "", Arrays.asList(picks))).getAsJsonObject();
        // Status and time are added to the serialized bet, the fields the bet lists read.
        bet.addProperty("status", status);
        bet.addProperty("time", System.currentTimeMillis());
        TestBackend.server.placedBets.add(bet);
    }

    private List<JsonObject> placed() {
        // placedBets is shared across tests, so only this test's user's bets are kept.
        return TestBackend.server.placedBets.stream().filter(b -> b.get("userId").getAsString().equals(userId)).collect(Collectors.toList());
    }

    private static JsonObject leg(JsonObject bet, int i) {
        return bet.getAsJsonArray("betLists").get(i).getAsJsonObject();
    }

    /** While page 2 of my_picks is held, scrolling on at the end asks for nothing more; then page 2 lands. */
    private static void scrollOnWhilePageTwoIsHeld(RecyclerView list) {
        BackendServer.Handler route = TestBackend.server.routes.get("my_picks");
        // Holds any request whose page is not "1", so page 1 still loads while page 2 waits.
        CountDownLatch nextPage = TestBackend.hold("my_picks", r -> !r.param("page").equals("1"));
        // Reaching row 9, the last of page 1, triggers the request for page 2.
        list.scrollToPosition(9);
        waitWithClock(() -> TestBackend.inFlight("my_picks") == 1);
        list.scrollBy(0, -100);
        // Scrolling away and back at the end would ask again if a second request were allowed.
        list.scrollBy(0, 100);
        // Still one request open, so the scroll asked for nothing more.
        assertEquals(1, TestBackend.inFlight("my_picks"));
        TestBackend.server.routes.put("my_picks", route);
        nextPage.countDown();
        // Page 2 adds its 2 rows to the 10 already shown.
        waitWithClock(() -> list.getAdapter().getItemCount() == 12);
    }

    /** Runs the main looper, with its clock, until the condition holds. */
    private static void waitWithClock(BooleanSupplier condition) {
        // A wall-clock limit of 10 s; each round runs the looper for 20 ms of its clock, so
        // delayed posts also run.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after the idle, so at least one looper pass always
            // runs even when it already holds.
            if (condition.getAsBoolean()) return;
            assertTrue("condition not reached in 10 s", System.currentTimeMillis() < end);
            try {
                // The sleep gives worker threads and the backend time to move on before the next
                // round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
