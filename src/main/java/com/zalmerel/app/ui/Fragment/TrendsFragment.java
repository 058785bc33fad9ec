/*
 * Fetches trends data for the id passed in the fragment's "Request" argument and builds three
 * sections from it at runtime: a head-to-head history list, a team-last-10 box with tabs, and a
 * standings/trends box with tabs. onCreateView binds the container views and starts getTrends. The
 * Retrofit callback hands each non-null part of the response to setUpHead2Head, initTeamLast10Box
 * and setUpTrends. The tab listeners installed there rebuild their lists through initLast10List
 * and initTabDetails. The spinner, scroll content and no-events text are toggled so that in each
 * outcome only one of them is visible, and the pending call is kept in a field so onDestroy can
 * cancel it.
 */
package com.zalmerel.app.ui.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.MatchupResponse;
import com.zalmerel.app.data.model.TrendsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendsFragment extends Fragment {

    private ProgressBar pbar;
    private ScrollView SV_Main;
    private LinearLayout LL_Standings, LL_H_To_H;
    LinearLayout LL_Team_Last_10;
    private Context mContext;
    /**
     * Holds the latest request so onDestroy can cancel it if it is still pending when the fragment
     * goes away.
     */
    private Call<TrendsResponse> call;
    private APIInterface apiInterface;
    private TextView noevents;

    public TrendsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trends, container, false);

        mContext = getContext();
        // A new API proxy is created on each view creation, from the client that
        // APIClient.getClient() returns.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        pbar = view.findViewById(R.id.pbar);
        SV_Main = view.findViewById(R.id.SV_Main);
        noevents = view.findViewById(R.id.noevents);
        LL_Standings = view.findViewById(R.id.LL_Standings);
        LL_H_To_H = view.findViewById(R.id.LL_H_To_H);
        LL_Team_Last_10 = view.findViewById(R.id.LL_Team_Last_10);
        // The fragment must be created with an arguments Bundle; the "Request" string from it
        // becomes the last path segment of the trends URL.
        Bundle bundle = getArguments();
        String Request = bundle.getString("Request");


        // Views must be bound before this call, because getTrends immediately toggles pbar and
        // SV_Main.
        getTrends(Request);

        return view;
    }

    /**
     * Shows the spinner and hides the content while loading, then requests the path built from the
     * id; for example, id "42" gives "api/get_trends/42". All UI changes after that happen in the
     * asynchronous callback.
     */
    public void getTrends(String schenduleID) {
        pbar.setVisibility(View.VISIBLE);
        SV_Main.setVisibility(View.GONE);
        String url = "api/get_trends/" + schenduleID;

        call = apiInterface.getTrends(url);
        call.enqueue(new Callback<TrendsResponse>() {
            @Override
            public void onResponse(Call<TrendsResponse> call, Response<TrendsResponse> response) {
                Log.d("TAG", response.code() + "");
                // isSuccessful covers only 2xx codes; any other status falls through to the
                // no-events state below.
                if (response.isSuccessful()) {

                    TrendsResponse resource = response.body();

                    // A missing body or a missing data object counts as "no events", just like an
                    // HTTP error.
                    if (resource != null && resource.getData() != null) {
                        TrendsResponse.TrendsData data = resource.getData();

                        // If trends is null, no section is filled but the content is still shown
                        // below, so the user sees the layout's static parts and no rows.
                        if (data.getTrends() != null) {

                            TrendsResponse.TrendsModel trends_data = data.getTrends();

                            // Because of this guard, setUpHead2Head is only ever called with a
                            // non-null object here, so its own null branch does not fire from this
                            // path.
                            if (trends_data.getH_to_h() != null) {

                                TrendsResponse.TreadH2H list_data = trends_data.getH_to_h();

                                setUpHead2Head(list_data);

                            }

                            // The team-last-10 box is filled or hidden whether or not h_to_h is
                            // present.
                            MatchupResponse.TeamLast10 tab_data = trends_data.getTeam_last_10();

                            if (tab_data == null) {

                                LL_Team_Last_10.setVisibility(View.GONE);

                            } else {
                                initTeamLast10Box(tab_data);
                            }


                            // The trends model nests a second getTrends() holding the tabbed
                            // standings list; it is separate from the outer data.getTrends().
                            if (trends_data.getTrends() != null) {
                                TrendsResponse.TreadList tread_list = trends_data.getTrends();
                                setUpTrends(tread_list);
                            }


                        }

                        // Reached whenever data was present, even if every section above was
                        // skipped.
                        SV_Main.setVisibility(View.VISIBLE);
                        pbar.setVisibility(View.GONE);
                        noevents.setVisibility(View.GONE);
                    } else {
                        pbar.setVisibility(View.GONE);
                        SV_Main.setVisibility(View.GONE);
                        noevents.setVisibility(View.VISIBLE);
                    }


                } else {

                    pbar.setVisibility(View.GONE);
                    SV_Main.setVisibility(View.GONE);
                    noevents.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<TrendsResponse> call, Throwable t) {
                // Called for network or conversion failures; it shows the same no-events state as
                // an unsuccessful response.
                t.printStackTrace();
                pbar.setVisibility(View.GONE);
                SV_Main.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                call.cancel();
            }
        });
    }

    /**
     * Sets the section title from the first entry of fields, or clears it. It then adds a header
     * row built from the result fields and one two-row item per result entry. The views are
     * appended to LL_H_To_H without clearing it first.
     */
    private void setUpHead2Head(TrendsResponse.TreadH2H list_data) {

        // i is reused as a "first element already seen" flag in each loop below and is reset to 0
        // before each one.
        int i = 0;
        LayoutInflater itemInflater = getLayoutInflater();

        if (list_data == null) {

            LL_H_To_H.setVisibility(View.GONE);

        } else {

            TextView hh_title = LL_H_To_H.findViewById(R.id.hh_title);

            if (list_data.getFields() != null && list_data.getFields().size() > 0) {

                hh_title.setText(list_data.getFields().get(0));

            } else {
                hh_title.setText("");
            }


            if (list_data.getResults() != null) {
                TrendsResponse.TreadH2HResult results = list_data.getResults();

                if (results.getFields() != null && results.getFields().size() > 0) {

                    // The parent is passed only so the row gets proper layout params; attachToRoot
                    // is false because the row is added explicitly after its columns are filled.
                    View v = itemInflater.inflate(R.layout.item_matchup_prev_history_head, LL_H_To_H, false);
                    LinearLayout LL_header = v.findViewById(R.id.LL_header);

                    i = 0;

                    // The first field is skipped and each later field becomes a bold column
                    // heading; for example, ["Date","Score","Total"] produces the headings "Score"
                    // and "Total".
                    for (String fields : results.getFields()) {
                        if (i == 0) {
                            i++;
                        } else {
                            LL_header.addView(getHeadingTextView(fields));
                        }
                    }

                    LL_H_To_H.addView(v);


                    if (results.getData() != null && results.getData().size() > 0) {
                        int total_count = 0;
                        // Each entry is a pair of rows, one per team. data.get(1) below requires
                        // at least two inner lists, or an IndexOutOfBoundsException is thrown.
                        for (List<List<String>> data : results.getData()) {
                            total_count++;

                            View itemView = itemInflater.inflate(R.layout.item_matchup_prev_history_detail, LL_H_To_H, false);
                            LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            itemView.setLayoutParams(itemLP);
                            LinearLayout LL_Row1 = itemView.findViewById(R.id.LL_Row1);
                            LinearLayout LL_Row2 = itemView.findViewById(R.id.LL_Row2);
                            TextView date = itemView.findViewById(R.id.date);
                            date.setText("");
                            View vw_border = itemView.findViewById(R.id.vw_border);


                            // The first cell of row1 goes into the date view and the rest become
                            // columns; the first cell of row2 is dropped, so both rows line up
                            // under the same headings.
                            List<String> row1 = data.get(0);
                            List<String> row2 = data.get(1);

                            i = 0;
                            for (String temp : row1) {
                                if (i == 0) {
                                    date.setText(temp);
                                    i++;
                                } else {
                                    LL_Row1.addView(getTextView(temp));
                                }
                            }

                            i = 0;
                            for (String temp : row2) {
                                if (i == 0) {
                                    i++;
                                } else {
                                    LL_Row2.addView(getTextView(temp));
                                }
                            }

                            // The last item hides its bottom border; with three entries,
                            // total_count reaches 3 only on the third one.
                            if (total_count == results.getData().size()) {
                                vw_border.setVisibility(View.GONE);
                            }

                            LL_H_To_H.addView(itemView);
                        }
                    }


                }

            }

        }

    }

    /**
     * Requires getTeam_tabs() to be non-null, and getTabs() to be non-empty whenever there are
     * team tabs, because getTabs().get(0) supplies the title. An empty team-tab list hides the
     * whole box.
     */
    private void initTeamLast10Box(final MatchupResponse.TeamLast10 data) {

        if (data.getTeam_tabs().size() == 0) {
            LL_Team_Last_10.setVisibility(View.GONE);
        } else {
            TextView last10_title = LL_Team_Last_10.findViewById(R.id.last10_title);

            List<String> tabs = data.getTabs();

            last10_title.setText(tabs.get(0));

            TabLayout TL_Last10 = LL_Team_Last_10.findViewById(R.id.TL_Last10);

            ArrayList<String> array = new ArrayList<>();

            for (MatchupResponse.TeamLast10Tabs tab_data : data.getTeam_tabs()) {

                array.add(tab_data.getName());
            }

            // Tabs are added before the listener is attached. TabLayout auto-selects the first tab
            // added to an empty layout, and that selection does not reach the listener, so the
            // list for tab 0 is built explicitly below.
            InitTabLayout(TL_Last10, array);

            TL_Last10.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Tab positions map straight to indices in getTeam_tabs(), because
                    // InitTabLayout adds the tabs in list order.
                    initLast10List(data.getTeam_tabs().get(position).getResults(), data.getTeam_tabs().get(position).getMessage());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


            initLast10List(data.getTeam_tabs().get(0).getResults(), data.getTeam_tabs().get(0).getMessage());


            LinearLayout LL_Last10_Head = LL_Team_Last_10.findViewById(R.id.LL_Last10_Head);

            LayoutInflater itemInflater = getLayoutInflater();

            View v = itemInflater.inflate(R.layout.item_matchup_prev_history_head, LL_Last10_Head, false);
            LinearLayout LL_header = v.findViewById(R.id.LL_header);

            int i = 0;

            // As in the head-to-head header, the first field is skipped and each remaining one
            // becomes a column heading.
            for (String fields : data.getFields()) {
                if (i == 0) {
                    i++;
                } else {
                    LL_header.addView(getHeadingTextView(fields));
                }
            }

            LL_Last10_Head.addView(v);

        }

    }


    /**
     * Copies up to the first three fields into the three title views and ignores any extra fields.
     * A null or empty field list hides LL_Standings, but the tab block below still runs and fills
     * the hidden container.
     */
    private void setUpTrends(final TrendsResponse.TreadList list_data) {

        int i = 0;

        if (list_data.getFields() != null && list_data.getFields().size() > 0) {

            TextView st_title1 = LL_Standings.findViewById(R.id.st_title1);
            TextView st_title2 = LL_Standings.findViewById(R.id.st_title2);
            TextView st_title3 = LL_Standings.findViewById(R.id.st_title3);

            i = 0;

            // i counts every field here; it is not just a first-element flag, so each index picks
            // its own title view.
            for (String fields : list_data.getFields()) {
                if (i == 0) {
                    st_title1.setText(fields);
                } else if (i == 1) {
                    st_title2.setText(fields);
                } else if (i == 2) {
                    st_title3.setText(fields);
                }

                i++;
            }

        } else {
            LL_Standings.setVisibility(View.GONE);
        }


        if (list_data.getTabs() != null && list_data.getTabs().size() > 0) {

            TabLayout TL_Standings = LL_Standings.findViewById(R.id.TrendingTabs);
            TL_Standings.setVisibility(View.VISIBLE);

            ArrayList<String> array = new ArrayList<>();

            for (TrendsResponse.TreadListTabs tab : list_data.getTabs()) {

                array.add(tab.getName());
            }

            InitTabLayout(TL_Standings, array);

            // Selecting a tab rebuilds LL_Treand_List from that tab's data. The position indexes
            // getTabs(), matching the order used to build the tabs.
            TL_Standings.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    initTabDetails(list_data.getTabs().get(position).getData());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Renders the first tab up front for the same reason as in initTeamLast10Box: the
            // automatic first-tab selection happened before the listener existed.
            initTabDetails(list_data.getTabs().get(0).getData());
        }
    }

    /**
     * tab_data must be non-null, since its size is read directly. When it is empty, the supplied
     * message replaces the rows. Existing rows are removed first, so switching tabs replaces the
     * list instead of adding to it.
     */
    private void initLast10List(List<List<List<String>>> tab_data, String nolast10_txt) {

        int i = 0;

        LinearLayout LL_Last10_List = LL_Team_Last_10.findViewById(R.id.LL_Last10_List);

        LayoutInflater itemInflater = getLayoutInflater();
        TextView nolast10 = LL_Team_Last_10.findViewById(R.id.nolast10);

        if (tab_data.size() == 0) {
            nolast10.setText(nolast10_txt);
            nolast10.setVisibility(View.VISIBLE);
        } else {
            nolast10.setVisibility(View.GONE);
        }

        LL_Last10_List.removeAllViews();

        int total_count = 0;

        for (List<List<String>> data : tab_data) {
            total_count++;


            View itemView = itemInflater.inflate(R.layout.item_matchup_prev_history_detail, LL_Last10_List, false);
            LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(itemLP);
            LinearLayout LL_Row1 = itemView.findViewById(R.id.LL_Row1);
            LinearLayout LL_Row2 = itemView.findViewById(R.id.LL_Row2);
            TextView date = itemView.findViewById(R.id.date);
            date.setText("");
            View vw_border = itemView.findViewById(R.id.vw_border);


            // The row layout matches setUpHead2Head: two inner lists per entry, the first cell of
            // row1 shown as the date, and the first cell of row2 dropped.
            List<String> row1 = data.get(0);
            List<String> row2 = data.get(1);

            i = 0;
            for (String temp : row1) {
                if (i == 0) {
                    date.setText(temp);
                    i++;
                } else {
                    LL_Row1.addView(getTextView(temp));
                }
            }

            i = 0;
            for (String temp : row2) {
                if (i == 0) {
                    i++;
                } else {
                    LL_Row2.addView(getTextView(temp));
                }
            }

            // Only the final row hides its border, which separates rows without leaving a trailing
            // line.
            if (total_count == tab_data.size()) {
                vw_border.setVisibility(View.GONE);
            }
            LL_Last10_List.addView(itemView);
        }

    }

    /**
     * Each detail block may add a heading row from its fields and then one row per result. A null
     * or empty list returns early, leaving the previous rows in place because removeAllViews is
     * only reached otherwise.
     */
    private void initTabDetails(List<TrendsResponse.TreadListTabDetail> tab_data) {

        int total_count = 0, i = 0;

        if (tab_data != null && tab_data.size() > 0) {

            LinearLayout LL_Treand_List = LL_Standings.findViewById(R.id.LL_Treand_List);
            LL_Treand_List.removeAllViews();
            LayoutInflater itemInflater = getLayoutInflater();


            for (TrendsResponse.TreadListTabDetail list_data : tab_data) {

                View itemView;
                LinearLayout.LayoutParams itemLP;

                // The heading row reuses the standings row layout but colors all three cells with
                // colorthree, which sets it apart from the result rows.
                if (list_data.getFields() != null && list_data.getFields().size() > 0) {

                    itemView = itemInflater.inflate(R.layout.item_matchup_standings, LL_Treand_List, false);
                    itemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemView.setLayoutParams(itemLP);

                    TextView v_team = itemView.findViewById(R.id.v_team);
                    TextView name = itemView.findViewById(R.id.name);
                    TextView h_team = itemView.findViewById(R.id.h_team);

                    View vw_border = itemView.findViewById(R.id.vw_border);

                    name.setTextColor(ContextCompat.getColor(getContext(), R.color.colorthree));
                    v_team.setTextColor(ContextCompat.getColor(getContext(), R.color.colorthree));
                    h_team.setTextColor(ContextCompat.getColor(getContext(), R.color.colorthree));

                    v_team.setText("");
                    h_team.setText("");
                    name.setText("");


                    i = 0;

                    // Cells map by position: index 0 goes to v_team, 1 to name and 2 to h_team,
                    // and later cells are ignored; ["Lakers","Wins","Celtics"] fills all three.
                    for (String fields : list_data.getFields()) {

                        if (i == 0) {
                            v_team.setText(fields);
                        } else if (i == 1) {
                            name.setText(fields);
                        } else if (i == 2) {
                            h_team.setText(fields);
                        }

                        i++;
                    }

                    LL_Treand_List.addView(itemView);
                }

                // Reset for each block, so the border is hidden on the last result row of every
                // block, not just the final block.
                total_count = 0;


                if (list_data.getResults() != null && list_data.getResults().size() > 0) {
                    for (List<String> results : list_data.getResults()) {

                        total_count++;
                        itemView = itemInflater.inflate(R.layout.item_matchup_standings, LL_Treand_List, false);
                        itemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        itemView.setLayoutParams(itemLP);

                        TextView v_team = itemView.findViewById(R.id.v_team);
                        TextView name = itemView.findViewById(R.id.name);
                        TextView h_team = itemView.findViewById(R.id.h_team);
                        View vw_border = itemView.findViewById(R.id.vw_border);

                        // Cleared first so that a result with fewer than three cells leaves the
                        // missing slots blank instead of showing the layout's default text.
                        v_team.setText("");
                        h_team.setText("");
                        name.setText("");

                        i = 0;

                        for (String row : results) {

                            if (i == 0) {
                                v_team.setText(row);
                            } else if (i == 1) {
                                name.setText(row);
                            } else if (i == 2) {
                                h_team.setText(row);
                            }

                            i++;
                        }


                        if (total_count == list_data.getResults().size()) {
                            vw_border.setVisibility(View.GONE);
                        }

                        LL_Treand_List.addView(itemView);
                    }
                }
            }

        }

    }

    /**
     * Builds a white 11sp data cell for the two-row items. The 5dp right margin and 80dp width are
     * converted to pixels for the current density; at density 2.0 they become 10px and 160px.
     */
    private TextView getTextView(String text) {

        int marginRightInPixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());


        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());


        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 makes the cells share the row's spare space equally, on top of their 80dp base
        // width.
        param.weight = 1;
        param.gravity = Gravity.CENTER;
        param.setMargins(0, 0, marginRightInPixels, 0);

        TextView tv = new TextView(getContext());
        tv.setLayoutParams(param);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);

        return tv;
    }

    /**
     * Builds a heading cell sized like getTextView's cells so headers line up with data columns;
     * it differs only in the colorthree color and bold typeface.
     */
    private TextView getHeadingTextView(String title) {

        int marginRightInPixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());


        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());


        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        param.weight = 1;
        param.gravity = Gravity.CENTER;
        param.setMargins(0, 0, marginRightInPixels, 0);

        TextView tv = new TextView(getContext());
        tv.setLayoutParams(param);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorthree));
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        return tv;
    }


    /**
     * Adds one tab per name in list order, so a tab's position equals its index in the source
     * list, which both tab listeners rely on.
     */
    private void InitTabLayout(TabLayout TL, ArrayList<String> array_data) {


        for (int i = 0; i < array_data.size(); i++) {
            TabLayout.Tab tab = TL.newTab();

            tab.setCustomView(CustomTabLayout(array_data.get(i)));

            TL.addTab(tab);
        }
    }

    private View CustomTabLayout(String names) {

        // Inflated with no parent, so the layout_ attributes on the XML root are not applied at
        // this point; the TabLayout supplies the params when the custom view is attached.
        View v = getLayoutInflater().inflate(R.layout.custom_tab_layout1, null);

        TextView tv_title1 = v.findViewById(R.id.tv_title1);
        tv_title1.setText(names);

        return v;
    }


    /**
     * Cancels the request still stored in call, if there is one, when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null) {
            call.cancel();
        }
    }
}
