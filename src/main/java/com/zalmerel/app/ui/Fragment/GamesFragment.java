/*
 * Lists the events of one game as expandable rows, and each row opens into tabs that lead to
 * GameDetailActivity. onCreateView reads sport_name, game_name and game_id from the arguments and
 * calls geteventofsport. Its callback turns the response into one Games per event, each holding a
 * GameInfo with that event's result menus plus the submenus and fields that all events share. The
 * adapter is created only inside that callback, so the expand listener, the tab-click intent and
 * the saved-state calls all depend on a successful response having arrived. After the first
 * expansion, expanding a row collapses the row that was expanded before it.
 */
package com.zalmerel.app.ui.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.Constant;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.Events;
import com.zalmerel.app.data.model.GameEventResponce;
import com.zalmerel.app.data.model.GameInfo;
import com.zalmerel.app.data.model.Games;
import com.zalmerel.app.data.model.Menus;
import com.zalmerel.app.data.model.Results;
import com.zalmerel.app.ui.Adapter.GameAdapter;
import com.zalmerel.app.ui.GameDetailActivity;
import com.zalmerel.app.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GamesFragment extends Fragment {

    /**
     * Holds one entry per event in the last response and is rebuilt from scratch on each response.
     */
    ArrayList<Games> game_data;
    /**
     * Per instance, so the tab-click intent sends the arguments of this fragment's own view.
     */
    public String game_name;
    public String game_id;
    public String sport_name;
    APIInterface apiInterface;
    RecyclerView recyclerView;
    ProgressBar pbar;
    View mView;
    public TextView noevents;
    /**
     * Fields, data and options are the lists handed to each GameInfo; options and Fields are
     * shared by all rows, while data is replaced for each event.
     */
    ArrayList<String> Fields = new ArrayList<>();
    ArrayList<Menus> data = new ArrayList<>();
    ArrayList<String> options = new ArrayList<>();

    private GameAdapter mAdapter;

    /**
     * Adapter position of the last expanded row; together with isFirstTime it drives the
     * one-open-row behaviour in onParentExpanded.
     */
    private int lastItemExpanded = 0;
    private Boolean isFirstTime = true;

    public GamesFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fresh lists on each attach, so a reattached instance does not keep entries from an
        // earlier response.
        data = new ArrayList<>();
        options = new ArrayList<>();
        Fields = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_games, container, false);
        pbar = mView.findViewById(R.id.pbar);
        recyclerView = mView.findViewById(R.id.recyclerview);
        noevents = mView.findViewById(R.id.noevents);
        noevents.setVisibility(View.GONE);
        // getArguments() must be non-null and carry these keys, as GamesMainFragment supplies
        // them; game_name selects the endpoint used below.
        sport_name = getArguments().getString("sport_name");
        game_name = getArguments().getString("game_name");
        game_id = getArguments().getString("game_id");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        game_data = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        geteventofsport();
        ((MainActivity) getActivity()).checkVisibility();
        return mView;
    }

    public void geteventofsport() {
        pbar.setVisibility(View.VISIBLE);
        // The game name becomes the last path segment, so "nba" gives "api/get_events/nba".
        String apiend = "api/get_events/" + game_name;
        Call<GameEventResponce> eventofsport = apiInterface.get_game_event(apiend);
        eventofsport.enqueue(new Callback<GameEventResponce>() {
            @Override
            public void onResponse(Call<GameEventResponce> call, Response<GameEventResponce> response) {
                if (response.isSuccessful()) {
                    pbar.setVisibility(View.GONE);
                    // All lists are replaced before parsing, so a later response does not append
                    // to the entries of an earlier one.
                    game_data = new ArrayList<>();
                    Log.d("TAG", response.code() + "");
                    data = new ArrayList<>();
                    options = new ArrayList<>();
                    Fields = new ArrayList<>();
                    GameEventResponce gameEventResponce = response.body();
                    List<Events> eventsList = gameEventResponce.getData().getEvents();
                    // Submenus are read even when no events follow, but they are only used when
                    // rows are built.
                    options.addAll(gameEventResponce.getData().getSubmenus());
                    if (eventsList.size() != 0) {
                        noevents.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        String[] fields = gameEventResponce.getData().getFields();
                        // The response's field array is copied into the shared Fields list once,
                        // before any row is built.
                        for (int i = 0; i < fields.length; i++) {
                            Fields.add(fields[i]);
                        }
                        for (int i = 0; i < eventsList.size(); i++) {
                            // A new menu list for each event keeps each row's menus limited to its
                            // own results. For example, events with 2 and 3 results give GameInfo
                            // objects holding 2 and 3 Menus.
                            data = new ArrayList<>();
                            Events events = eventsList.get(i);
                            Results[] results = events.getResults();
                            for (int j = 0; j < results.length; j++) {
                                Results results_data = results[j];
                                Menus menus = new Menus();
                                menus.setName(results_data.getMenu());
                                data.add(menus);
                            }
                            GameInfo gameInfo = new GameInfo(data, options, Fields, events, gameEventResponce.getData().getSport());
                            // Each parent row wraps its event together with a one-element child
                            // list holding its GameInfo.
                            Games games = new Games(eventsList.get(i), Arrays.asList(gameInfo));
                            game_data.add(games);
                        }
                        // Constant.mains and this fragment are passed straight to the adapter,
                        // along with the sport taken from the response.
                        mAdapter = new GameAdapter(getActivity(), game_data, Constant.mains, GamesFragment.this, gameEventResponce.getData().getSport(), new GameAdapter.onTabClickedListener() {
                            @Override
                            public void onTabClicked(int tabPos, GameInfo gameinfos) {
                                // The intent carries the fragment-level sport, game name and id,
                                // the clicked row's teams, date and time, and the index of the
                                // tapped tab.
                                Intent intent_game_details_tab = new Intent(getContext(), GameDetailActivity.class);
                                intent_game_details_tab.putExtra("sport_name", sport_name);
                                intent_game_details_tab.putExtra("game_name", game_name);
                                intent_game_details_tab.putExtra("game_id", game_id);
                                intent_game_details_tab.putExtra("v_team_request", gameinfos.events.getV_team_request());
                                intent_game_details_tab.putExtra("h_team_request", gameinfos.events.getH_team_request());
                                intent_game_details_tab.putExtra("game_date", gameinfos.events.getDate());
                                intent_game_details_tab.putExtra("game_time", gameinfos.events.getTime());
                                intent_game_details_tab.putExtra("tabPos", tabPos);
                                // The same request code, 9252, is checked in onActivityResult.
                                startActivityForResult(intent_game_details_tab, 9252);
                            }
                        });
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                            @Override
                            public void onParentExpanded(int position) {
                                // Scrolls to the row just after the parent, which brings the newly
                                // opened child into view.
                                recyclerView.scrollToPosition(position + 1);
                                // The starting value 0 of lastItemExpanded does not record a real
                                // expansion, so the first expansion only records its position.
                                // After that, expanding 3 and then 5 collapses 3 and records 5,
                                // while expanding the same position again collapses nothing.
                                if (isFirstTime) {
                                    isFirstTime = false;
                                } else {
                                    if (position != lastItemExpanded) {
                                        mAdapter.collapseParent(lastItemExpanded);
                                    }
                                }
                                lastItemExpanded = position;
                            }

                            // A manual collapse does not change lastItemExpanded, so the next
                            // expansion of another row still calls collapseParent on that
                            // position.
                            @Override
                            public void onParentCollapsed(int position) {

                            }
                        });
                    } else {
                        // An empty event list hides the list and shows the empty text, and no
                        // adapter is created.
                        noevents.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    pbar.setVisibility(View.GONE);
                    noevents.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GameEventResponce> call, Throwable t) {
                pbar.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen opened in onTabClicked switches MainActivity to its
        // picks screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 9252) {
            ((MainActivity) getActivity()).openYourPicks();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Expansion state is saved only after a response has created the adapter.
        if (mAdapter != null) {
            mAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restore needs both a saved bundle and an adapter, so it is skipped when no response has
        // created the adapter yet.
        if (savedInstanceState != null && mAdapter != null) {
            mAdapter.onRestoreInstanceState(savedInstanceState);
        }
    }
}
