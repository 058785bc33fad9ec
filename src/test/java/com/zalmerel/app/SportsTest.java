/*
 * Robolectric tests that drive the app's sport screens against an in-process backend reached
 * through `TestBackend.server`, whose `routes` map and `seed` JSON are static and so outlive a
 * single test. Each test starts the app through `main()`, which logs in through shared
 * preferences, then opens a sport and a tab with `openSport` and `page`. It then acts on views
 * with clicks, tab selections, scrolls and synthetic drags, and checks text, visibility and row
 * counts. Route handlers swapped by `count` and `fail` are recorded in `replaced` and put back
 * after each test. Seed edits and handlers swapped by hand are undone in the test's own `finally`
 * blocks.
 */
package com.zalmerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalmerel.app.ui.FeedDetailActivity;
import com.zalmerel.app.ui.GameDetailActivity;
import com.zalmerel.app.ui.LoginActivity;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.UFCDetailActivity;
import com.zalmerel.app.ui.Fragment.FeedFragment;
import com.zalmerel.app.ui.Fragment.FutureOddsMainFragment;
import com.zalmerel.app.ui.Fragment.GamesFragment;
import com.zalmerel.app.ui.Fragment.GamesMainFragment;
import com.zalmerel.app.ui.Fragment.InjuryFragment;
import com.zalmerel.app.ui.Fragment.MatchupFragment;
import com.zalmerel.app.ui.Fragment.OddsFragment;
import com.zalmerel.app.ui.Fragment.OddsMainFragment;
import com.zalmerel.app.ui.Fragment.StandingsFragment;
import com.zalmerel.app.ui.Fragment.StatsFragment;
import com.zalmerel.app.ui.Fragment.TrendsFragment;
import com.zalmerel.app.ui.Fragment.UFCFragment;
import com.zalmerel.app.ui.Fragment.UFCMatchupFragment;
import com.zalmerel.app.ui.TableFixHeaders.TableFixHeaders;
import com.zalmerel.app.ui.pick.UFCMakeAPickFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmerel.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** J10-J18: sports list and drawer, games, game detail tabs, feed, futures, odds grid, ATS, standings and UFC. */
@RunWith(RobolectricTestRunner.class)
public class SportsTest extends TestBackend {
    /**
     * Holds the handler each route had before this test swapped it. `putIfAbsent` in `count` and
     * `fail` keeps the first one, so a route wrapped twice still gets its real handler back rather
     * than a wrapper.
     */
    private final Map<String, BackendServer.Handler> replaced = new HashMap<>();

    @After
    public void restore() {
        // Only routes recorded here are restored. Routes swapped with `hold` or a direct `put` are
        // put back by the test that swapped them, and the seed JSON is not touched here.
        TestBackend.server.routes.putAll(replaced);
    }

    /**
     * The seed blanks NFL's image and puts an extra first entry into UFC's menu. The expected tabs
     * show that the extra entry yields no tab and the blank image does not stop the list from
     * loading.
     */
    @Test
    public void j10_sportsListAndDrawerOpenEachSportWithItsTabs() {
        // A sport may come without an image, and UFC's menu may name a page it has no tab for.
        JsonObject nflSport = TestBackend.server.seed.getAsJsonArray("sports").get(0).getAsJsonObject();
        // The seed lists the sports as NFL, NBA and UFC, so index 2 is UFC and drawer row 1 is
        // NBA.
        JsonObject ufcSport = TestBackend.server.seed.getAsJsonArray("sports").get(2).getAsJsonObject();
        // The original values are kept so the `finally` blocks can put them back into the shared
        // seed.
        JsonElement image = nflSport.get("image_link"), ufcMenu = ufcSport.get("sub_menus");
        JsonArray withOdds = new JsonArray();
        withOdds.add("Odds");
        // A new array is built, so `ufcMenu` itself stays unchanged and can be restored as it was.
        withOdds.addAll(ufcMenu.getAsJsonArray());
        nflSport.addProperty("image_link", "");
        ufcSport.add("sub_menus", withOdds);
        MainActivity main;
        try {
            main = main();
            RecyclerView sports = main.findViewById(R.id.RV_Sports);
            // The adapter is null until the sports list has loaded, so it is checked for null
            // before its count is read.
            TestBackend.waitFor(() -> sports.getAdapter() != null && sports.getAdapter().getItemCount() == 3);
            assertEquals("NFL", text(row(sports, 0), R.id.txt_Name));
        } finally {
            // The image is restored once the list has rendered with the blank value, before any
            // other test can read the seed.
            nflSport.add("image_link", image);
        }
        // NFL gets six tabs in this order. The first page must be a `GamesFragment`.
        GamesMainFragment nfl = openSport(main, "NFL");
        assertEquals(List.of("Games", "Feed", "Futures", "Odds", "ATS", "Standings"), tabTitles(nfl));
        assertEquals("NFL", text(main, R.id.toolbar_title));
        assertTrue(page(nfl, 0, GamesFragment.class) != null);

        // Going back returns to the sports list so `openSport` can pick UFC from it.
        main.onBackPressed();
        GamesMainFragment ufc;
        try {
            ufc = openSport(main, "UFC");
        } finally {
            // UFC's menu is restored only after `openSport` has built the tabs from the edited
            // menu.
            ufcSport.add("sub_menus", ufcMenu);
        }
        assertEquals(List.of("Fights", "Feed"), tabTitles(ufc));
        assertTrue(page(ufc, 0, UFCFragment.class) != null && page(ufc, 1, FeedFragment.class) != null);

        // The drawer's list sits in the header of `nav_view1`, and row 1 is NBA.
        row(drawer(main, R.id.nav_view1, R.id.left_drawer), 1).performClick();
        // Advances the main looper clock by 600 ms so that work the drawer click posts with a
        // delay gets run before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The drawer reuses the `GamesMain` tag that `openSport` waits for, so this finds NBA's
        // fragment, with argument `game_name` set to "nba".
        GamesMainFragment nba = (GamesMainFragment) main.getSupportFragmentManager().findFragmentByTag("GamesMain");
        assertEquals("nba", nba.requireArguments().getString("game_name"));
        assertEquals("NBA", text(main, R.id.toolbar_title));
        assertEquals(6, tabTitles(nba).size());
    }

    /**
     * Six games are listed. Tapping a game inserts one lines row after it, so the count goes from
     * 6 to 7, and it stays 7 because opening another game closes the open one first. The ad view
     * is shown on the first row and on the Philadelphia row, and hidden on the second row.
     */
    @Test
    public void j11_gamesShowLinesInExpandableRowsWithAdRows() {
        MainActivity main = main();
        RecyclerView list = gamesOf(main);
        View first = row(list, 0);
        assertEquals("Kansas City", text(first, R.id.team1));
        assertEquals("Bills", text(first, R.id.team22));
        assertEquals("December 20, 2026 01:00:00 PM", text(first, R.id.datetime));
        assertEquals(View.VISIBLE, first.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.adView).getVisibility());
        ImageView logo = first.findViewById(R.id.team111);
        // Picasso hands decoded images to the main thread in batches 200 ms apart, on the looper clock.
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The drawable is matched by simple class name. Until a drawable of that class is set,
            // the wait goes on, and each check advances the looper by 20 ms.
            return logo.getDrawable() != null && logo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });

        first.performClick();
        // One lines row is inserted below the tapped game at position 1: 6 games + 1 = 7.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 7);
        View lines = row(list, 1);
        assertEquals("Spread", text(lines, R.id.f2));
        assertEquals("+3.5", text(lines, R.id.v_team2));
        assertEquals("-170", text(lines, R.id.h_team4));
        RadioGroup menus = lines.findViewById(R.id.RG_Menu);
        assertEquals("1st Half", ((TextView) menus.getChildAt(1)).getText().toString());
        // Picking the second menu button switches the same lines row to that period's numbers: the
        // visiting spread changes from +3.5 to +1.5.
        menus.getChildAt(1).performClick();
        assertEquals("+1.5", text(lines, R.id.v_team2));

        // Only one game stays open: opening the next one closes the first.
        row(list, 2).performClick();
        // Tapping row 2, the second game, closes the first game's lines. The list becomes [KC,
        // Dallas, lines(Dallas), ...], so Dallas moves up to position 1.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("Dallas", text(row(list, 1), R.id.team1));
        assertEquals(View.VISIBLE, row(list, 6).findViewById(R.id.adView).getVisibility());
        assertEquals("Philadelphia", text(row(list, 6), R.id.team1));

        // A game without lines, opened after one with lines, shows its own teams and no lines,
        // and its Odds opens that game.
        row(list, 3).performClick();
        // Trace from [KC, Dallas, lines, G3, G4, G5, PHI]: tapping row 3 closes Dallas's lines and
        // opens G3's, giving [KC, Dallas, G3, lines(G3), ...]. Row 3 is then G3's lines row
        // showing +2.5.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("+2.5", text(row(list, 3), R.id.v_team2));
        row(list, 6).performClick();
        // Tapping PHI at row 6 closes G3's lines, and PHI moves to 5 with its lines at 6. The
        // extra condition waits for that shift rather than for the count alone, which is already
        // 7.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 7 && "Philadelphia".equals(text(row(list, 5), R.id.team1)));
        View none = row(list, 6);
        // The lines row shows only PHI and KC. The empty cells prove that no numbers remain from
        // G3's lines, which were shown in a reused row before.
        assertEquals(List.of("PHI", "", "", "", "KC", "", "", ""), List.of(text(none, R.id.v_team1), text(none, R.id.v_team2),
                text(none, R.id.v_team3), text(none, R.id.v_team4), text(none, R.id.h_team1), text(none, R.id.h_team2),
                text(none, R.id.h_team3), text(none, R.id.h_team4)));
        ((RadioGroup) none.findViewById(R.id.RG_Options)).getChildAt(1).performClick();
        // The Odds button starts a screen for this game, with lower-case team codes and a yyyyMMdd
        // date in its extras.
        Intent odds = shadowOf(main).getNextStartedActivity();
        assertEquals(List.of("phi", "kc", "20261228"), List.of(odds.getStringExtra("v_team_request"),
                odds.getStringExtra("h_team_request"), odds.getStringExtra("game_date")));
    }

    /**
     * The Odds button on the first game's lines row starts `GameDetailActivity` with `tabPos` 1,
     * the Odds tab in the server's five-tab list. The activity is then built from that intent.
     * Each tab is visited to check the data it loads, and the trends route is finally swapped for
     * one that answers with no data.
     */
    @Test
    public void j12_gameDetailTabsFollowTheServersSubmenus() {
        MainActivity main = main();
        // On a device whose AM/PM markers are not the server's English ones, a row still shows its game.
        Locale device = Locale.getDefault();
        // The default locale is switched only while the list is built. The `finally` block
        // restores it so later tests keep the device's locale.
        Locale.setDefault(Locale.KOREA);
        RecyclerView list;
        try {
            list = gamesOf(main);
            assertEquals("Kansas City", text(row(list, 0), R.id.team1));
            assertTrue(text(row(list, 0), R.id.datetime).contains("20, 2026"));
        } finally {
            Locale.setDefault(device);
        }
        row(list, 0).performClick();
        ((RadioGroup) row(list, 1).findViewById(R.id.RG_Options)).getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("tabPos", -1));

        // The activity is built from the captured intent, so it receives the same extras the app
        // sent.
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TabLayout tabs = detail.findViewById(R.id.TL_Main);
        TestBackend.waitFor(() -> tabs.getTabCount() == 5);
        assertEquals(List.of("Matchup", "Odds", "Make A Pick", "Trends", "Injuries"), titles(tabs));
        assertEquals("KC", text(detail, R.id.v_team_name));

        View odds = fragment(detail, OddsFragment.class).requireView();
        // Eight sportsbook rows are expected before the totals are checked. Selecting the second
        // sportsbook tab then changes the shown total from o47.5 to o48.
        TestBackend.waitFor(() -> ((ViewGroup) odds.findViewById(R.id.LL_SportsBooks_List)).getChildCount() == 8);
        assertTrue(shows(odds, "o47.5"));
        ((TabLayout) odds.findViewById(R.id.TL_SportsBooks)).getTabAt(1).select();
        assertTrue(shows(odds, "o48"));
        View matchup = fragment(detail, MatchupFragment.class).requireView();
        TestBackend.waitFor(() -> text(matchup, R.id.lbl_winner).equals("BUF by 3.5"));
        // The consensus area holds three child views.
        assertEquals(3, ((ViewGroup) matchup.findViewById(R.id.LL_Consensus)).getChildCount());

        tabs.getTabAt(3).select();
        View trends = fragment(detail, TrendsFragment.class).requireView();
        TestBackend.waitFor(() -> shows(trends, "Nov 9, 2025"));
        assertTrue(shows(trends, "ATS"));

        tabs.getTabAt(4).select();
        View injuries = fragment(detail, InjuryFragment.class).requireView();
        // The first injury tab is KC's and has no entries, so the message names KC. The second tab
        // lists a player and hides the message.
        TestBackend.waitFor(() -> text(injuries, R.id.noevents).equals("No injuries reported for KC."));
        ((TabLayout) injuries.findViewById(R.id.TL_SportsBooks)).getTabAt(1).select();
        assertTrue(shows(injuries, "J. Cook"));
        assertEquals(View.GONE, injuries.findViewById(R.id.noevents).getVisibility());

        // Trends that come without data say so.
        ViewPager pages = detail.findViewById(R.id.VP_Main);
        // Moves off the trends page first. The check below relies on going back to page 3 asking
        // the server for trends again, which now reaches the swapped route.
        pages.setCurrentItem(0, false);
        // `Map.put` returns the handler it replaces, and that handler is put back in `finally`.
        BackendServer.Handler trendRoute = TestBackend.server.routes.put("get_trends", r -> BackendServer.reply(true, "", null));
        try {
            pages.setCurrentItem(3, false);
            View bare = fragment(detail, TrendsFragment.class).requireView();
            TestBackend.waitFor(() -> bare.findViewById(R.id.noevents).getVisibility() == View.VISIBLE);
            // With no data, the progress bar is hidden and the empty message is shown.
            assertEquals(View.GONE, bare.findViewById(R.id.pbar).getVisibility());
        } finally {
            TestBackend.server.routes.put("get_trends", trendRoute);
        }
    }

    /**
     * Each article page counts as one `get_articles` call: the first page gives 5 items, the
     * second adds one for 6, and the third is empty. Scrolling while a page is pending or after
     * the empty page must send no request. The test also checks dates under a French locale, opens
     * an article, and opens the promotions screen from the drawer menu.
     */
    @Test
    public void j13_feedPagesUntilEmptyOpensArticleAndMenuShowsPromos() throws Exception {
        MainActivity main = main();
        AtomicInteger calls = count("get_articles");
        View feed = page(openSport(main, "NFL"), 1, FeedFragment.class).requireView();
        RecyclerView list = feed.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // While page 2 is on its way, scrolling on at the end asks for nothing more.
        BackendServer.Handler counted = TestBackend.server.routes.get("get_articles");
        CountDownLatch answer = TestBackend.hold("get_articles", r -> true);
        // The large scroll reaches the end and asks for page 2. The up-and-down scroll reaches the
        // end again while that request is still held.
        list.scrollBy(0, 5000);
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        // Only one request is pending, so the extra scroll sent nothing.
        assertEquals(1, TestBackend.inFlight("get_articles"));
        TestBackend.server.routes.put("get_articles", counted);
        answer.countDown();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.scrollBy(0, 5000);
        // Three calls are the first page, the held second page and the empty third page. The test
        // also waits for the loading bar to be hidden once that reply is handled.
        TestBackend.waitFor(() -> calls.get() == 3 && feed.findViewById(R.id.pb_norm).getVisibility() == View.GONE);
        // The third page was empty: scrolling down again asks for nothing more.
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        assertEquals(View.GONE, feed.findViewById(R.id.pb_norm).getVisibility());
        assertEquals(3, calls.get());
        assertEquals(6, list.getAdapter().getItemCount());
        // On a device set to French the feed's English dates still read.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            // Rebinding the rows makes them format their dates again under the French default
            // locale.
            list.getAdapter().notifyDataSetChanged();
            assertEquals("Dec 14, 2026", text(row(list, 4), R.id.publishDateText));
        } finally {
            Locale.setDefault(device);
        }

        row(list, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), intent.getComponent().getClassName());
        FeedDetailActivity article = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> text(article, R.id.publishererNameText).equals("Dana Reed"));
        // The WebView's last load data is Base64 text, so it is decoded as UTF-8 before the
        // article body is searched.
        String html = new String(Base64.decode(shadowOf((WebView) article.findViewById(R.id.feedDetail)).getLastLoadData().data, Base64.DEFAULT), "UTF-8");
        assertTrue(html.contains("Kansas City is a 3.5-point underdog"));
        // The article's page loads no plain-HTTP parts.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) article.findViewById(R.id.feedDetail)).getSettings().getMixedContentMode());

        TextView name = drawer(main, R.id.nav_view, R.id.username);
        // The drawer's user name is filled in once user data loads, so it is waited for before the
        // menu is used.
        TestBackend.waitFor(() -> name.getText().length() > 0);
        // Menu row 4 opens the fragment tagged `Offers`, whose list is expected to show two
        // promotions.
        row(drawer(main, R.id.nav_view, R.id.rvItems), 4).performClick();
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Offers") != null);
        RecyclerView promos = main.getSupportFragmentManager().findFragmentByTag("Offers").requireView().findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> promos.getAdapter().getItemCount() == 2);
        assertEquals("BetEast: first bet back up to $250", text(row(promos, 0), R.id.titleText));
    }

    /**
     * The futures tab starts with 5 rows. Each drag to the end asks for the next page: the first
     * drag brings 7 rows, the second sends a third call and hides the loading bar, and the third
     * drag sends no further call. The test then checks the sportsbook logo link, the second main
     * tab's sub-tabs, one request per sub-tab selection, a late reply being dropped, and blank
     * cells for a short seed row.
     */
    @Test
    public void j14_futuresTabsSubTabsPagingAndSportsbookLink() {
        MainActivity main = main();
        AtomicInteger calls = count("get_future_odds");
        View futures = page(openSport(main, "NFL"), 2, FutureOddsMainFragment.class).requireView();
        TableFixHeaders table = futures.findViewById(R.id.SV_Main);
        // `rows` returns -1 while the table is hidden or has no adapter, so this waits for a shown
        // table with five rows.
        TestBackend.waitFor(() -> rows(table) == 5);
        assertEquals(2, ((TabLayout) futures.findViewById(R.id.TL_Main)).getTabCount());
        assertEquals(View.GONE, futures.findViewById(R.id.TL_Options).getVisibility());
        assertEquals("Updated Dec 19, 2026", text(futures, R.id.bottomText));
        assertTrue(shows(table, "Kansas City"));

        drag(table);
        TestBackend.waitFor(() -> rows(table) == 7);
        drag(table);
        TestBackend.waitFor(() -> calls.get() == 3 && futures.findViewById(R.id.pbar).getVisibility() == View.GONE);
        drag(table);
        assertEquals(View.GONE, futures.findViewById(R.id.pbar).getVisibility());
        assertEquals(3, calls.get());

        // Picks the leftmost shown cell that has a logo image, so the link tested is the first
        // sportsbook column on screen.
        View logo = null;
        for (int i = 0; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i);
            if (cell.findViewById(R.id.imageVIew) != null && cell.findViewById(R.id.imageVIew).isShown()
                    && (logo == null || cell.getLeft() < logo.getLeft())) logo = cell;
        }
        logo.findViewById(R.id.imageVIew).performClick();
        // A logo tap starts an `ACTION_VIEW` intent for the sportsbook's page.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://beteast.example/", browser.getDataString());

        ((TabLayout) futures.findViewById(R.id.TL_Main)).getTabAt(1).select();
        TabLayout subTabs = futures.findViewById(R.id.TL_Options);
        // The second main tab brings sub-tabs. Its first sub-tab has 3 rows, and selecting the
        // second sub-tab gives 5 rows.
        TestBackend.waitFor(() -> subTabs.getTabCount() == 2 && rows(table) == 3);
        assertEquals(View.VISIBLE, subTabs.getVisibility());
        subTabs.getTabAt(1).select();
        TestBackend.waitFor(() -> rows(table) == 5);
        assertTrue(shows(table, "Detroit"));

        // After going back and forth between the main tabs a sub-tab still asks once.
        ((TabLayout) futures.findViewById(R.id.TL_Main)).getTabAt(0).select();
        TestBackend.waitFor(() -> futures.findViewById(R.id.pbar).getVisibility() == View.GONE && rows(table) == 5);
        ((TabLayout) futures.findViewById(R.id.TL_Main)).getTabAt(1).select();
        TestBackend.waitFor(() -> futures.findViewById(R.id.pbar).getVisibility() == View.GONE && subTabs.getTabCount() == 2 && rows(table) == 3);
        // The call count is taken only after both tab switches have settled, so the assertion
        // below measures the sub-tab selection alone: exactly one more call.
        int asked = calls.get();
        subTabs.getTabAt(1).select();
        TestBackend.waitFor(() -> futures.findViewById(R.id.pbar).getVisibility() == View.GONE && rows(table) == 5);
        assertEquals(asked + 1, calls.get());

        // A reply for a main tab left before it came is dropped.
        TabLayout mains = futures.findViewById(R.id.TL_Main);
        mains.getTabAt(0).select();
        TestBackend.waitFor(() -> futures.findViewById(R.id.pbar).getVisibility() == View.GONE && rows(table) == 5);
        BackendServer.Handler futuresRoute = TestBackend.server.routes.get("get_future_odds");
        // Only requests whose `tab` parameter is "Conference" are held, which the `inFlight` wait
        // below shows is what main tab 1 sends.
        CountDownLatch held = TestBackend.hold("get_future_odds", r -> r.param("tab").equals("Conference"));
        try {
            mains.getTabAt(1).select();
            TestBackend.waitFor(() -> TestBackend.inFlight("get_future_odds") == 1);
            mains.getTabAt(0).select();
            // Main tab 0 is back with its own 5 rows before the held Conference reply is released.
            TestBackend.waitFor(() -> futures.findViewById(R.id.pbar).getVisibility() == View.GONE && rows(table) == 5);
            held.countDown();
            TestBackend.waitFor(() -> TestBackend.inFlight("get_future_odds") == 0);
            // One more wait round, on a condition already true, gives the released reply its turn
            // before the table is checked. The table must still show tab 0's rows.
            TestBackend.waitFor(() -> true);
            assertTrue(shows(table, "Kansas City") && !shows(table, "Miami"));
        } finally {
            TestBackend.server.routes.put("get_future_odds", futuresRoute);
        }

        // An empty tab's message goes again when a tab with rows answers.
        // A row that lacks a sportsbook's odds leaves that cell blank.
        JsonArray nbaRows = TestBackend.server.seed.getAsJsonObject("futures").getAsJsonObject("nba").getAsJsonArray("tabs")
                .get(0).getAsJsonObject().getAsJsonArray("rows");
        JsonElement lakers = nbaRows.get(3);
        JsonArray shortRow = new JsonArray();
        shortRow.add("lal");
        shortRow.add("+1400");
        nbaRows.set(3, shortRow);
        main.onBackPressed();
        View nba = page(openSport(main, "NBA"), 2, FutureOddsMainFragment.class).requireView();
        TableFixHeaders nbaTable = nba.findViewById(R.id.SV_Main);
        try {
            // The seed row is restored once four rows are shown, since the reply has then been
            // built from the edited seed.
            TestBackend.waitFor(() -> rows(nbaTable) == 4);
        } finally {
            nbaRows.set(3, lakers);
        }
        // Only the single given price is shown for that row. The original row's other price is
        // not, so the missing cells stay blank.
        assertTrue(shows(nbaTable, "+1400") && !shows(nbaTable, "+1300") && !shows(nbaTable, "Alex Testing"));
        ((TabLayout) nba.findViewById(R.id.TL_Main)).getTabAt(1).select();
        // The second tab, MVP, has no rows, so its message is shown. Going back to tab 0 must hide
        // it again.
        TestBackend.waitFor(() -> text(nba, R.id.noevents).equals("No odds posted for MVP yet."));
        assertEquals(View.VISIBLE, nba.findViewById(R.id.noevents).getVisibility());
        ((TabLayout) nba.findViewById(R.id.TL_Main)).getTabAt(0).select();
        TestBackend.waitFor(() -> rows(nbaTable) == 4);
        assertEquals(View.GONE, nba.findViewById(R.id.noevents).getVisibility());
    }

    /**
     * The odds tab opens on Week 16 with 4 rows. The arrows page by week, and at either end an
     * arrow sends no request. Call trace: 1 is Week 16, 2 is Week 17, the right arrow at the end
     * sends none, 3 is Week 16 again (it is requested anew), 4 is Week 15, and the left arrow at
     * the start sends none.
     */
    @Test
    public void j15_oddsGridByWeekWithArrowsStoppingAtTheEnds() {
        MainActivity main = main();
        AtomicInteger calls = count("get_events_odds_by_date");
        View odds = page(openSport(main, "NFL"), 3, OddsMainFragment.class).requireView();
        TableFixHeaders table = odds.findViewById(R.id.SV_Main);
        TestBackend.waitFor(() -> rows(table) == 4);
        assertEquals("Week 16", text(odds, R.id.selectedDate));
        assertTrue(shows(table, "Kansas City"));
        assertTrue(shows(table, "+3.5"));
        ((TabLayout) odds.findViewById(R.id.TL_Main)).getTabAt(2).select();
        // Selecting the third main tab changes the shown values to include +150.
        TestBackend.waitFor(() -> shows(table, "+150"));

        odds.findViewById(R.id.rightButton).performClick();
        TestBackend.waitFor(() -> rows(table) == 2);
        assertEquals("Week 17", text(odds, R.id.selectedDate));
        odds.findViewById(R.id.rightButton).performClick();
        // The right arrow at the last week shows no loading bar, sends no call, and leaves the
        // label unchanged.
        assertEquals(View.GONE, odds.findViewById(R.id.pbar).getVisibility());
        assertEquals(2, calls.get());
        assertEquals("Week 17", text(odds, R.id.selectedDate));

        odds.findViewById(R.id.leftButton).performClick();
        TestBackend.waitFor(() -> rows(table) == 4);
        odds.findViewById(R.id.leftButton).performClick();
        TestBackend.waitFor(() -> text(odds, R.id.noevents).equals("No games for Week 15."));
        assertEquals("Week 15", text(odds, R.id.selectedDate));
        // An empty week hides the grid and shows the week's own message.
        assertEquals(View.GONE, table.getVisibility());
        odds.findViewById(R.id.leftButton).performClick();
        assertEquals(View.GONE, odds.findViewById(R.id.pbar).getVisibility());
        assertEquals(4, calls.get());

        // Back to a week with games: the grid shows without the empty week's message.
        odds.findViewById(R.id.rightButton).performClick();
        TestBackend.waitFor(() -> rows(table) == 4);
        assertEquals(View.GONE, odds.findViewById(R.id.noevents).getVisibility());
    }

    @Test
    public void j16_atsStatsWithSplitsAndOverUnder() {
        View stats = page(openSport(main(), "NFL"), 4, StatsFragment.class).requireView();
        ViewGroup table = stats.findViewById(R.id.LL_Stats);
        TestBackend.waitFor(() -> table.getChildCount() == 9);
        assertTrue(shows(table.getChildAt(1), "Detroit"));
        assertTrue(shows(table.getChildAt(1), "78.6%"));
        assertTrue(shows(table.getChildAt(8), "Miami"));
        ((TabLayout) stats.findViewById(R.id.TL_Options)).getTabAt(1).select();
        assertTrue(shows(table.getChildAt(8), "Dallas"));

        ((TabLayout) stats.findViewById(R.id.TL_Main)).getTabAt(1).select();
        assertEquals(View.GONE, stats.findViewById(R.id.TL_Options).getVisibility());
        assertTrue(shows(table.getChildAt(0), "Over %"));
        assertTrue(shows(table.getChildAt(1), "10-4"));
    }

    @Test
    public void j17_standingsByDivisionAndLeague() {
        // The first tab shows seven tables for the league headings and divisions. The second tab
        // shows one table with nine children.
        View standings = page(openSport(main(), "NFL"), 5, StandingsFragment.class).requireView();
        ViewGroup tables = standings.findViewById(R.id.LL_Main);
        TestBackend.waitFor(() -> tables.getChildCount() > 0);
        // League headings AFC and NFC, then five divisions.
        assertEquals(7, tables.getChildCount());
        assertTrue(shows(tables.getChildAt(0), "AFC"));
        assertTrue(shows(tables.getChildAt(1), "AFC East"));
        assertTrue(shows(tables.getChildAt(1), "Buffalo"));
        ((TabLayout) standings.findViewById(R.id.TL_Main)).getTabAt(1).select();
        assertEquals(1, tables.getChildCount());
        assertEquals(9, ((ViewGroup) tables.getChildAt(0)).getChildCount());
        assertTrue(shows(tables, "Philadelphia"));
    }

    /**
     * Three fight rows are listed, and a row that shares the previous row's event hides its
     * heading. Tapping fight 0 inserts its lines row at position 1. The Odds button there opens
     * the detail screen for fight 9001.
     */
    @Test
    public void j18_ufcFightsAndFightDetail() {
        MainActivity main = main();
        View fights = page(openSport(main, "UFC"), 0, UFCFragment.class).requireView();
        RecyclerView list = fights.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The heading joins the event name and a yyyyMMdd date as the server sends them.
        assertEquals("UFC 310 20261212", text(row(list, 0), R.id.datetime));
        assertEquals("Jon Jones", text(row(list, 0), R.id.fightName1));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.headingLayout).getVisibility());
        assertEquals("UFC 311 20270116", text(row(list, 2), R.id.datetime));

        row(list, 0).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        View lines = row(list, 1);
        assertEquals("-150", text(lines, R.id.show1));
        ((RadioGroup) lines.findViewById(R.id.RG_Options)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UFCDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9001", intent.getStringExtra("fight_id"));

        UFCDetailActivity detail = Robolectric.buildActivity(UFCDetailActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> text(detail, R.id.v_team_name).equals("Jon Jones"));
        assertEquals("Tom Aspinall", text(detail, R.id.h_team_name));
        TestBackend.waitFor(() -> fragment(detail, UFCMatchupFragment.class) != null);
        View matchup = fragment(detail, UFCMatchupFragment.class).requireView();
        assertEquals("Heavyweight", text(matchup, R.id.st_title2));
        assertTrue(shows(matchup, "27-1"));

        // Every listed fight has its detail: the second bout, whose Make A Pick page loads its own lines.
        row(list, 2).performClick();
        ((RadioGroup) row(list, 2).findViewById(R.id.RG_Options)).getChildAt(0).performClick();
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals("9002", second.getStringExtra("fight_id"));
        UFCDetailActivity other = Robolectric.buildActivity(UFCDetailActivity.class, second).setup().get();
        TestBackend.waitFor(() -> text(other, R.id.v_team_name).equals("Alex Pereira"));
        assertEquals("Magomed Ankalaev", text(other, R.id.h_team_name));
        // The second fight's pick page fills its own list with two lines, and its matchup page
        // shows its weight class.
        RecyclerView lines2 = fragment(other, UFCMakeAPickFragment.class).requireView().findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> lines2.getAdapter() != null && lines2.getAdapter().getItemCount() == 2);
        TestBackend.waitFor(() -> text(fragment(other, UFCMatchupFragment.class).requireView(), R.id.st_title2).equals("Light Heavyweight"));
    }

    @Test
    public void sportsWithoutContentShowTheirEmptyTexts() {
        // NBA's ATS and standings pages have no content and show their messages. UFC's feed shows
        // its no-result view with an empty adapter.
        MainActivity main = main();
        GamesMainFragment nba = openSport(main, "NBA");
        View stats = page(nba, 4, StatsFragment.class).requireView();
        TestBackend.waitFor(() -> stats.findViewById(R.id.noevents).getVisibility() == View.VISIBLE);
        assertEquals("ATS stats start after the first week of the season.", text(stats, R.id.noevents));
        View standings = page(nba, 5, StandingsFragment.class).requireView();
        TestBackend.waitFor(() -> text(standings, R.id.noevents).startsWith("Standings are posted"));
        assertEquals(View.VISIBLE, standings.findViewById(R.id.noevents).getVisibility());

        main.onBackPressed();
        View feed = page(openSport(main, "UFC"), 1, FeedFragment.class).requireView();
        TestBackend.waitFor(() -> feed.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) feed.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void serverFailuresShowTheEmptyTextInsteadOfLists() {
        // `fail` makes a route's handler throw. The games page then shows its empty text and hides
        // the list.
        MainActivity main = main();
        fail("get_events");
        View games = page(openSport(main, "NFL"), 0, GamesFragment.class).requireView();
        TestBackend.waitFor(() -> games.findViewById(R.id.noevents).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, games.findViewById(R.id.recyclerview).getVisibility());

        // With the sports route failing, a new MainActivity shows the empty text, hides the sports
        // list, and never sets an adapter on the drawer's list.
        fail("get_all_sports");
        MainActivity second = main();
        TestBackend.waitFor(() -> second.findViewById(R.id.noevents).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, second.findViewById(R.id.RV_Sports).getVisibility());
        assertNull(((RecyclerView) drawer(second, R.id.nav_view1, R.id.left_drawer)).getAdapter());
    }

    // ----- helpers -----

    /** A logged-in user starts the app: LoginActivity hands over to MainActivity. */
    private static MainActivity main() {
        // `commit` writes the preferences synchronously, so they are in place before LoginActivity
        // is created and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("LOGIN", true).putBoolean("FIRSTTIME", true).putString("user_id", "1").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The intent LoginActivity started is used to build MainActivity, so MainActivity gets
        // whatever extras the login screen passes.
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static GamesMainFragment openSport(MainActivity main, String name) {
        // Waits for the sports list to exist and hold all three sports before any row's name is
        // read.
        TestBackend.waitFor(() -> main.findViewById(R.id.RV_Sports) != null);
        RecyclerView sports = main.findViewById(R.id.RV_Sports);
        TestBackend.waitFor(() -> sports.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            // The click goes to the row's card view rather than the row itself. If no row matches
            // `name`, nothing is clicked and the wait below depends on a `GamesMain` fragment
            // already being present.
            if (text(row(sports, i), R.id.txt_Name).equals(name)) row(sports, i).findViewById(R.id.CV_Main).performClick();
        }
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("GamesMain") != null);
        return (GamesMainFragment) main.getSupportFragmentManager().findFragmentByTag("GamesMain");
    }

    private static RecyclerView gamesOf(MainActivity main) {
        // Opens NFL's first tab and waits for its six games.
        RecyclerView list = page(openSport(main, "NFL"), 0, GamesFragment.class).requireView().findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        return list;
    }

    private static List<String> tabTitles(GamesMainFragment host) {
        return titles(host.requireView().findViewById(R.id.tabCategory));
    }

    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        // Tab titles come from each tab's custom view, so plain tab text is not read.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(text(tabs.getTabAt(i).getCustomView(), R.id.tv_title5));
        return titles;
    }

    /** Selects a tab of the sport's screen and returns the page it shows. */
    private static <T extends Fragment> T page(GamesMainFragment host, int tab, Class<T> type) {
        ((TabLayout) host.requireView().findViewById(R.id.tabCategory)).getTabAt(tab).select();
        // The page is looked for among the host's child fragments until one of the type with a
        // view exists.
        TestBackend.waitFor(() -> find(host.getChildFragmentManager().getFragments(), type) != null);
        return find(host.getChildFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        TestBackend.waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), type) != null);
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // Fragments without a view are skipped, so only a page that currently shows is
            // returned, and null means none yet.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls only when the position has no view holder yet. Each check of the wait advances
        // the main looper by 20 ms so that the layout after the scroll runs.
        if (list.findViewHolderForAdapterPosition(position) == null) list.scrollToPosition(position);
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(TableFixHeaders table) {
        // A hidden table or one without an adapter counts as -1, so waits for a positive row count
        // do not pass on a table left from an empty state.
        return table.getAdapter() == null || table.getVisibility() != View.VISIBLE ? -1 : table.getAdapter().getRowCount();
    }

    /** A finger drag upwards over the table, which scrolls it down. */
    private static void drag(View table) {
        // Four events with the same down time, 300 ms apart: down 20 px above the bottom edge, a
        // 60 px move, a move 5000 px upwards, then up at that point.
        long t = SystemClock.uptimeMillis();
        float x = table.getWidth() / 2f;
        float y = table.getHeight() - 20f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y - 60, y - 5000, y - 5000};
        for (int i = 0; i < actions.length; i++) {
            // Meta state 0. Each event is recycled after it has been dispatched.
            MotionEvent event = MotionEvent.obtain(t, t + i * 300L, actions[i], x, ys[i], 0);
            table.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private AtomicInteger count(String route) {
        AtomicInteger calls = new AtomicInteger();
        BackendServer.Handler real = TestBackend.server.routes.get(route);
        replaced.putIfAbsent(route, real);
        // The wrapper counts each request, then lets the real handler answer it, so replies are
        // unchanged.
        TestBackend.server.routes.put(route, r -> {
            calls.incrementAndGet();
            return real.handle(r);
        });
        return calls;
    }

    private void fail(String route) {
        replaced.putIfAbsent(route, TestBackend.server.routes.get(route));
        TestBackend.server.routes.put(route, r -> {
            // Every request on this route then fails until `restore` puts the recorded handler
            // back.
            throw new IllegalStateException("backend down");
        });
    }

    private static <T extends View> T drawer(MainActivity main, int navigation, int id) {
        // Looks up `id` in the first header view of the given navigation view, where both the
        // drawer list and the user name are placed.
        return ((NavigationView) main.findViewById(navigation)).getHeaderView(0).findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a text view under root that is on screen shows exactly this text. */
    private static boolean shows(View root, String text) {
        // `isShown` requires the view and all its ancestors to be visible, and the text must match
        // exactly. The search goes depth-first and stops at the first match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
