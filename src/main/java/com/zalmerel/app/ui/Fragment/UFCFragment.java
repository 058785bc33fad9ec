/*
 * Shows the fights for one sport as an expandable list, and lets the user open a detail screen
 * from any row. onCreateView reads the sport arguments, binds the views and calls geteventofsport.
 * That call fetches the fight events asynchronously and flattens each event into one row per
 * fight, and the callback builds the UFCAdapter. An expand listener keeps track of the last parent
 * that was expanded. A tab click starts UFCDetailActivity for a result, and a RESULT_OK reply
 * makes MainActivity open the picks screen.
 */
package com.zalmerel.app.ui.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.Constant;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.FightInfo;
import com.zalmerel.app.data.model.Fights;
import com.zalmerel.app.data.model.UFCEventResponce;
import com.zalmerel.app.ui.Adapter.UFCAdapter;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.UFCDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UFCFragment extends Fragment 
{
    /**
     * Created in onCreateView before geteventofsport runs, which depends on it being set.
     */
    APIInterface apiInterface;
    private UFCAdapter mAdapter;
    private View mView;
    private RecyclerView recyclerView;
    private ProgressBar pbar;
    public TextView noevents;
    /**
     * options and fields are each shared as the same list instances by every FightInfo built from
     * one response, so clearing or refilling them changes what all rows see.
     */
    private final List<String> options = new ArrayList<>();
    private final List<String> fields = new ArrayList<>();
    /**
     * Backing list handed to the adapter, with one entry per fight and not per event.
     */
    private final List<Fights> fightData = new ArrayList<>();
    /**
     * lastItemExpanded starts at 0 and isFirstTime at true, so the first expansion never collapses
     * position 0.
     */
    private int lastItemExpanded = 0;
    private Boolean isFirstTime = true;

    /**
     * Per instance, so the tab listener reads this fragment's own arguments from onCreateView.
     */
    public String sport_name;
    public String game_name;
    public String game_id;

    public UFCFragment() {}

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_ufc, container, false);

        pbar = mView.findViewById(R.id.pbar);
        recyclerView = mView.findViewById(R.id.recyclerview);
        noevents =  mView.findViewById(R.id.noevents);
        noevents.setVisibility(View.GONE);

        // getArguments() must be non-null and should hold these keys; game_name becomes the last
        // URL segment in geteventofsport.
        sport_name = getArguments().getString("sport_name");
        game_name = getArguments().getString("game_name");
        game_id = getArguments().getString("game_id");
        apiInterface = APIClient.getClient().create(APIInterface.class);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Must run after pbar, noevents, recyclerView and apiInterface are assigned, because both
        // the request and its callbacks use them.
        geteventofsport();

        ((MainActivity) getActivity()).checkVisibility();

        return mView;
    }

    /**
     * Shows the progress bar and enqueues the request; the outcome is applied later on the
     * callback, after onCreateView has already returned.
     */
    public void geteventofsport() 
    {
        pbar.setVisibility(View.VISIBLE);

        // For example, a game_name of "ufc" gives the relative path "api/get_fights_of_sport/ufc".
        String url = "api/get_fights_of_sport/"
                + game_name;
        Call<UFCEventResponce> call = apiInterface.get_fight_event(url);
        call.enqueue(new Callback<UFCEventResponce>() 
        {
            @Override
            public void onResponse(@NonNull Call<UFCEventResponce> call, @NonNull Response<UFCEventResponce> response) {
                if (response.isSuccessful()) {
                    pbar.setVisibility(View.GONE);
                    final UFCEventResponce data = response.body();
                    List<UFCEventResponce.Fights> model = data.getData().getFights();

                    // A successful response with no fights shows the empty-state text instead of
                    // the list.
                    if (model.size() > 0)
                    {
                        noevents.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The lists are cleared before they are refilled, so a repeated call
                        // replaces the rows rather than appending duplicates.
                        fightData.clear();
                        fields.clear();
                        options.clear();

                        for (String fieldsname : data.getData().getFields()) {
                            fields.add(fieldsname);
                        }

                        for (String optionname : data.getData().getSubMenus()) {
                            options.add(optionname);
                        }

                        // Flattening step: an event with three fights yields three rows, with
                        // subItemIndex 0, 1 and 2. Only the first row gets true as its flag, and
                        // each row carries a one-element FightInfo list as its children.
                        for (UFCEventResponce.Fights fightEvents : model) {
                            int subItemIndex = 0;
                            for (UFCEventResponce.EventFights fight : fightEvents.event_fights) {
                                FightInfo fightInfo = new FightInfo(
                                        options,
                                        fields,
                                        fight,
                                        data.getData().getSport()
                                );

                                Fights childItem = new Fights(
                                        subItemIndex == 0,
                                        fightEvents,
                                        fight,
                                        Arrays.asList(fightInfo)
                                );
                                fightData.add(childItem);
                                subItemIndex++;
                            }
                        }

                        // A new adapter is built on every successful response, which drops any
                        // expansion state held by the previous adapter.
                        mAdapter = new UFCAdapter(
                                getActivity(),
                                fightData,
                                Constant.mains,
                                UFCFragment.this,
                                data.getData().getSport(),
                                new UFCAdapter.onTabClickedListener() {
                                    @Override
                                    public void onTabClicked(int position, Fights fight)
                                    {
                                        Intent intent = new Intent(
                                                getContext(),
                                                UFCDetailActivity.class
                                        );

                                        intent.putExtra("sport_name", sport_name);
                                        intent.putExtra("game_name", game_name);
                                        intent.putExtra("game_id", game_id);
                                        // The event id, date and time come from the fight, while
                                        // the fight id comes from the enclosing event object.
                                        intent.putExtra("event_id", fight.getFight().getEvent_id());
                                        intent.putExtra("fight_id", fight.getFightEvent().getFightId());
                                        intent.putExtra("game_date", fight.getFight().getEvent_date());
                                        intent.putExtra("game_time", fight.getFight().getEvent_time());

                                        intent.putExtra("tabPos", position);

                                        // This request code is the one onActivityResult checks
                                        // before it calls openYourPicks.
                                        startActivityForResult(intent, 9252);
                                    }
                        });
                        recyclerView.setAdapter(mAdapter);
                        // Keep only one parent expanded at a time
                        mAdapter.setExpandCollapseListener(
                            new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                            @Override
                            public void onParentExpanded(int parentPosition) {
                                recyclerView.scrollToPosition(parentPosition + 1);

                                // Worked trace: expanding parent 2 first only clears isFirstTime
                                // and records 2. Expanding parent 5 next collapses 2 and records
                                // 5. Expanding 5 again collapses nothing.
                                if (UFCFragment.this.isFirstTime) {
                                    UFCFragment.this.isFirstTime = false;
                                } else if (parentPosition != UFCFragment.this.lastItemExpanded) {
                                    mAdapter.collapseParent(lastItemExpanded);
                                }

                                UFCFragment.this.lastItemExpanded = parentPosition;
                            }

                            @Override
                            public void onParentCollapsed(int parentPosition) {}
                        });
                    } else {
                        noevents.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-2xx response gets the same empty-state views as a network failure.
                    pbar.setVisibility(View.GONE);
                    noevents.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UFCEventResponce> call, @NonNull Throwable t) {
                pbar.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply that carries the detail request code triggers the picks screen;
        // other results just pass through to super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9252) {
                ((MainActivity) getActivity()).openYourPicks();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // mAdapter stays null until the first successful response, so saving is skipped before
        // that point.
        if (mAdapter != null) {
            mAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The adapter is created only in the network callback, so the saved state is applied only
        // if an adapter already exists when this runs.
        if (savedInstanceState != null && mAdapter != null) {
            mAdapter.onRestoreInstanceState(savedInstanceState);
        }
    }
}
