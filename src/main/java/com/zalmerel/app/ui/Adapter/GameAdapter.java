/*
 * Shows games as an expandable list. Each parent row is a game header with team names, logos, a
 * formatted start time and, on every fifth row, a banner ad. Each child row shows betting lines
 * with two radio groups that are rebuilt on every bind. The menu group chooses which Results entry
 * fills the line texts, and the options group reports the picked index with its GameInfo to
 * onTabClickedListener. The view types 1 for parents and 3 for children tell the expandable
 * library which holder to create. Both bind methods catch and print any exception, so bad data
 * leaves a row partly filled instead of crashing the list.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.Events;
import com.zalmerel.app.data.model.GameInfo;
import com.zalmerel.app.data.model.GameInfoViewHolder;
import com.zalmerel.app.data.model.GameViewHolder;
import com.zalmerel.app.data.model.Games;
import com.zalmerel.app.data.model.Menus;
import com.zalmerel.app.data.model.Result;
import com.zalmerel.app.data.model.Results;
import com.zalmerel.app.ui.Fragment.GamesFragment;
import com.zalmerel.app.ui.MainActivity;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GameAdapter extends ExpandableRecyclerAdapter<Games, GameInfo, GameViewHolder, GameInfoViewHolder> {
    /**
     * This field is static, so every GameAdapter instance shares the context from the most recent
     * constructor call.
     */
    public static Context contexts;
    private final List<Games> GameList;
    MainActivity activity_main;
    GamesFragment fragment_games;
    String gameName;
    GameAdapter.onTabClickedListener tabListener;
    /**
     * Stays null if the constructor got a null context. Every holder, radio button and tab view is
     * inflated through it.
     */
    private LayoutInflater mInflater;

    public GameAdapter(Context context, List<Games> GameList, MainActivity _activity, GamesFragment _fragment, String game_name, GameAdapter.onTabClickedListener _tabListener) {
        // The library flattens the parents and their children into rows. GameList is also kept so
        // that child binding can look up its data by parent position.
        super(GameList);

        this.GameList = GameList;
        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
        }
        contexts = context;

        activity_main = _activity;
        fragment_games = _fragment;
        gameName = game_name;

        this.tabListener = _tabListener;
    }

    @Override
    public GameViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.game_view, parentViewGroup, false);
        return new GameViewHolder(view);
    }

    @Override
    public GameInfoViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.gameinfo_view, childViewGroup, false);
        return new GameInfoViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(GameViewHolder gameviewholder, int ParentPosition, Games games) {
        try {

            // Show a banner ad on every fifth game row
            if (ParentPosition % 5 != 0) {
                // Recycled holders keep their last visibility, so rows without an ad must hide it
                // explicitly. For example, positions 0, 5 and 10 show an ad, and positions 1 to 4
                // hide it.
                gameviewholder.adView.setVisibility(View.GONE);
            } else {
                gameviewholder.adView.setVisibility(View.VISIBLE);

                // A fresh request is built on each bind of an ad row, so scrolling back to a row
                // loads its ad again.
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                gameviewholder.adView.loadAd(adRequest);
            }

            final Events events = games.getEvents();

            String date = events.getDate();
            String time = events.getTime();
            String v_team = events.getV_team();
            String h_team = events.getH_team();
            String v_team_show = events.getV_team_show();
            String h_team_show = events.getH_team_show();
            // The date must be yyyyMMdd and the time 12-hour with an AM/PM marker, joined by one
            // space. If parsing fails, the date shows blank and the remaining bindings still run.
            String dateTime = date + " " + time;
            // Parsing uses English AM/PM markers, as the server sends, and the default time zone.
            DateFormat inFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss a", Locale.ENGLISH);
            // The ParsePosition overload returns null on a bad string instead of throwing, and the
            // next line relies on that.
            Date parsedDate = inFormat.parse(dateTime, new ParsePosition(0));
            // The output uses the device's default locale for month names and AM/PM markers. It
            // gives the full month name and an unpadded day.
            SimpleDateFormat outFormat = new SimpleDateFormat("MMMM d, yyyy hh:mm:ss a");
            String dateTimeShow = parsedDate != null ? outFormat.format(parsedDate) : "";

            String v_team_logo = events.getV_team_logo();
            String h_team_logo = events.getH_team_logo();

            Picasso.get().load(v_team_logo).into(gameviewholder.team111);
            Picasso.get().load(h_team_logo).into(gameviewholder.team222);
            gameviewholder.datetime.setText(dateTimeShow);
            gameviewholder.team1.setText(v_team);
            gameviewholder.team2.setText(h_team);
            gameviewholder.team11.setText(v_team_show);
            gameviewholder.team22.setText(h_team_show);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onBindChildViewHolder(final GameInfoViewHolder gameinfoviewholder, int ParentPosition, int ChildPosition, final GameInfo gInfo) {

        try {

            // The child data is read from GameList by parent and child position, so GameList must
            // still match what the library was built with.
            Games game = GameList.get(ParentPosition);
            List<GameInfo> gameinfo_array = game.getChildList();

            GameInfo gameinfos = gameinfo_array.get(ChildPosition);

            // Both groups are rebuilt on every bind because a recycled holder still carries the
            // buttons of its previous row.
            InitRadioButtons(gameinfoviewholder.RG_Menu, gameinfos.data);
            InitOptionRadioButtons(gameinfoviewholder.RG_Options, gameinfos.options);

            // Index 0 matches the menu button checked by default. A game without lines shows none.
            Results[] results_array = gameinfos.events.getResults();
            Result first = results_array.length > 0 ? results_array[0].getResult() : new Result();

            gameinfoviewholder.v_team1.setText(gameinfos.events.getV_team_short_name());
            gameinfoviewholder.v_team2.setText(first.getV_spread());
            gameinfoviewholder.v_team3.setText(first.getUnder_total());
            gameinfoviewholder.v_team4.setText(first.getV_money_line());

            gameinfoviewholder.h_team1.setText(gameinfos.events.getH_team_short_name());
            gameinfoviewholder.h_team2.setText(first.getH_spread());
            gameinfoviewholder.h_team3.setText(first.getOver_total());
            gameinfoviewholder.h_team4.setText(first.getH_money_line());

            // fields must hold at least four entries.
            gameinfoviewholder.f1.setText(gameinfos.fields.get(0));
            gameinfoviewholder.f2.setText(gameinfos.fields.get(1));
            gameinfoviewholder.f3.setText(gameinfos.fields.get(2));
            gameinfoviewholder.f4.setText(gameinfos.fields.get(3));

            gameinfoviewholder.RG_Options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Button ids are generated, so the checked id is mapped back to its position
                    // in the group. For example, checking the third option sends index 2.
                    View radioButton = gameinfoviewholder.RG_Options.findViewById(i);
                    int index = gameinfoviewholder.RG_Options.indexOfChild(radioButton);
                    tabListener.onTabClicked(index, gameinfos);
                }
            });

            gameinfoviewholder.RG_Menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    View radioButton = gameinfoviewholder.RG_Menu.findViewById(i);
                    // The button index selects the matching Results entry, so menus and results
                    // must share the same order.
                    int index = gameinfoviewholder.RG_Menu.indexOfChild(radioButton);
                    Results[] results_array = gameinfos.events.getResults();
                    try {
                        gameinfoviewholder.v_team2.setText(results_array[index].getResult().getV_spread());
                        gameinfoviewholder.v_team3.setText(results_array[index].getResult().getUnder_total());
                        gameinfoviewholder.v_team4.setText(results_array[index].getResult().getV_money_line());

                        gameinfoviewholder.h_team2.setText(results_array[index].getResult().getH_spread());
                        gameinfoviewholder.h_team3.setText(results_array[index].getResult().getOver_total());
                        gameinfoviewholder.h_team4.setText(results_array[index].getResult().getH_money_line());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void InitOptionRadioButtons(RadioGroup RG_Options, ArrayList<String> datas) {

        // Clears the buttons left over from the row this holder showed before.
        RG_Options.removeAllViews();
        for (String s : datas) {

            RadioButton radioButton = createCustomRadioButton(contexts);
            // Each button needs its own id. RadioGroup uses ids to keep a single check, and the
            // listeners map ids back to buttons.
            radioButton.setId(ViewCompat.generateViewId());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every button gets the same weight, so the buttons share the group's space equally.
            params.weight = 1.0f;
            radioButton.setLayoutParams(params);
            radioButton.setText(s);
            // Option buttons are always 11sp, while menu buttons shrink only when there are more
            // than four.
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            RG_Options.addView(radioButton);
        }
    }

    /**
     * Text shrinks to 11sp only when there are more than four menus, so five menus give five 11sp
     * buttons. An empty list checks no button.
     */
    private void InitRadioButtons(RadioGroup RG_Menu, ArrayList<Menus> datas) {

        // This also drops the previously checked button, so the check below starts from a clean
        // group.
        RG_Menu.removeAllViews();

        for (Menus menu : datas) {
            RadioButton radioButton = createCustomRadioButton(contexts);
            radioButton.setId(ViewCompat.generateViewId());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            radioButton.setLayoutParams(params);
            radioButton.setText(menu.getName());
            if (datas.size() > 4) {

                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }

            RG_Menu.addView(radioButton);
        }

        if (!datas.isEmpty()) {
            ((RadioButton) RG_Menu.getChildAt(0)).setChecked(true);
        }

    }

    /**
     * The button comes from mInflater, not from the context argument, so the adapter needs a
     * non-null constructor context.
     */
    private RadioButton createCustomRadioButton(Context context) {
        //Inflate custom radio button layout
        View radioButtonView = mInflater.inflate(R.layout.custom_radio_button, null);

        RadioButton radioButton = radioButtonView.findViewById(R.id.RB_Custom);

        //Now to remove the radioButton from its parent layout, so it can add to RadioGroup
        ((ViewGroup) radioButton.getParent()).removeView(radioButton);
        return radioButton;
    }

    //Initialize Tab Layout

    private void InitTabLayout(TabLayout tb, ArrayList<String> datas) {

        // Appends one tab per string, in list order, after any tabs already present.
        for (int i = 0; i < datas.size(); i++) {

            TabLayout.Tab newTab = tb.newTab();
            newTab.setCustomView(CustomTabLayout(datas.get(i)));
            tb.addTab(newTab);
        }
    }

    /**
     * Builds a fresh tab view whose title is the given string.
     */
    private View CustomTabLayout(String data) {

        //Inflate custom tab layout
        View customView = mInflater.inflate(R.layout.custom_tab_layout1, null);
        ((TextView) customView.findViewById(R.id.tv_title1)).setText(data);
        return customView;
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        // All children share type 3, which must differ from the parent type for isParentViewType
        // to tell them apart.
        return 3;
    }

    @Override
    public int getParentViewType(int parentPosition) {
        return 1;
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // The library calls this to choose between onCreateParentViewHolder and
        // onCreateChildViewHolder.
        return viewType == 1;
    }

    public interface onTabClickedListener {

        void onTabClicked(int _pos, GameInfo gameInfo);
    }
}
