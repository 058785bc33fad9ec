/*
 * Fetches one game's matchup data by game id and builds a scrollable screen from it: a team
 * header, a prediction box, consensus gauges, standings, batting and pitching tables, a
 * recent-starts box, head-to-head history and several tabbed stat cards. onCreateView binds the
 * fixed views from fragment_matchup, starts a banner ad and passes the "Request" argument to
 * getMatchup. The Retrofit callback then fills the sections in order, hiding several of them when
 * their data is null or empty. Tabbed boxes share one pattern: InitTabLayout adds a custom tab per
 * name, a listener redraws the list for the chosen tab, and the first tab's list is drawn
 * directly. getTextView and getHeadingTextView build the equal-width cells for rows whose column
 * count comes from the data.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.brkckr.circularprogressbar.CircularProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.MatchupDetailResponse;
import com.zalmerel.app.data.model.MatchupResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects an arguments Bundle holding the game id under "Request" and, optionally, a boolean
 * "ShowHeader". All view fields are bound in onCreateView before getMatchup runs, and the callback
 * and tab listeners later write to those same fields.
 */
public class MatchupFragment extends Fragment {

    Context mContext;
    /**
     * Spinner shown while the request is pending and hidden again on success, on an error response
     * and on failure.
     */
    ProgressBar pbar;
    /**
     * Team header block. It is made visible only after a successful load with showHeader set, and
     * it is hidden on an error response or a failed request.
     */
    ConstraintLayout CL_Header;

    /**
     * Scroll container for all matchup content. It stays hidden while loading and on errors, so
     * the user never sees half-filled sections.
     */
    ScrollView SV_Main;
    /**
     * Bound here but not written anywhere in this class.
     */
    TextView  noevents;

    ImageView v_team_logo;
    TextView v_team_name;
    TextView v_team_show;

    TextView game_time_hours;
    TextView game_time_ampm;

    ImageView h_team_logo;
    TextView h_team_name;
    TextView h_team_show;

    /**
     * Parent for the tabbed stat cards, each inserted at child index 2 by initMatchupCard rather
     * than appended.
     */
    LinearLayout LL_Matchup_Main;

    TextView lbl_prediction_title;
    TextView v_team_predic;
    TextView h_team_predic;
    TextView lbl_winner;
    TextView lbl_winner_desc;

    /**
     * Section containers from the layout. Each one already holds static title views (st_title1,
     * bt_title1, pt_title, hh_title and others) that the callback looks up by id, and rows are
     * added below them.
     */
    LinearLayout LL_Consensus;
    LinearLayout LL_Standings;
    LinearLayout LL_Batting;
    LinearLayout LL_Pitching;
    LinearLayout LL_RecentStarts;
    LinearLayout LL_H_To_H;
    LinearLayout LL_Team_Last_10;

    /**
     * Copied from the "ShowHeader" argument; it decides only whether CL_Header is revealed after a
     * successful load.
     */
    Boolean showHeader = false;

    APIInterface apiInterface;
    /**
     * Most recent matchup request, kept so onDestroy can cancel it if it is still in flight.
     */
    Call<MatchupResponse> call;

    public MatchupFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_matchup, container, false);

        // Context captured here; the rest of the class calls getContext() directly instead.
        mContext = getContext();

        //Init Retrofit APis
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // getArguments() must be non-null here; a missing "ShowHeader" key falls back to false, so
        // the header stays hidden.
        showHeader = getArguments().getBoolean("ShowHeader", false);

        //Initialize All Views and variables
        pbar =  v.findViewById(R.id.pbar);

        //Matchup Header
        CL_Header = v.findViewById(R.id.CL_Header);

        SV_Main = v.findViewById(R.id.SV_Main);

        noevents = v.findViewById(R.id.noevents);

        v_team_logo = v.findViewById(R.id.v_team_logo);
        v_team_name = v.findViewById(R.id.v_team_name);
        v_team_show = v.findViewById(R.id.v_team_show);

        game_time_hours = v.findViewById(R.id.game_time_hours);
        game_time_ampm = v.findViewById(R.id.game_time_ampm);

        h_team_logo = v.findViewById(R.id.h_team_logo);
        h_team_name = v.findViewById(R.id.h_team_name);
        h_team_show = v.findViewById(R.id.h_team_show);

        //Matchup Prediction Box
        LL_Matchup_Main = v.findViewById(R.id.LL_Matchup_Main);

        lbl_prediction_title = v.findViewById(R.id.lbl_prediction_title);
        v_team_predic = v.findViewById(R.id.v_team_predic);
        h_team_predic = v.findViewById(R.id.h_team_predic);
        lbl_winner = v.findViewById(R.id.lbl_winner);
        lbl_winner_desc = v.findViewById(R.id.lbl_winner_desc);

        //Consensus
        LL_Consensus = v.findViewById(R.id.LL_Consensus);

        //All Dynamic MatchUp View
        LL_Standings = v.findViewById(R.id.LL_Standings);
        LL_Batting = v.findViewById(R.id.LL_Batting);
        LL_Pitching = v.findViewById(R.id.LL_Pitching);

        LL_RecentStarts = v.findViewById(R.id.LL_RecentStarts);
        LL_H_To_H = v.findViewById(R.id.LL_H_To_H);
        LL_Team_Last_10 = v.findViewById(R.id.LL_Team_Last_10);


        // Loads the banner from a plain AdRequest with no extra targeting, independent of the
        // matchup request.
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A missing "Request" key yields null, and the URL then ends in the text "null".
        String gameId = getArguments().getString("Request");

        getMatchup(gameId);
        return v;
    }
    /**
     * Switches the screen to its loading state, then sends an asynchronous GET for the game. All
     * rendering happens in the callback, and each section is drawn in turn from one
     * MatchupResponse: picks holds the header fields and the per-section objects.
     */
    public void getMatchup(String gameId) {

        //Show Progress
        pbar.setVisibility(View.VISIBLE);
        SV_Main.setVisibility(View.GONE);

        // The id goes straight into the path, so gameId "123" gives "api/get_matchup/123",
        // resolved against the base URL that APIClient configures.
        String url = "api/get_matchup/"+gameId;

        call= apiInterface.getMatchup(url);
        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, which is why the callbacks can touch views directly.
        call.enqueue(new Callback<MatchupResponse>() {
            @Override
            public void onResponse(Call<MatchupResponse> call, Response<MatchupResponse> response) {
                // Logs only the HTTP status code, for example "200" or "404".
                Log.d("TAG",response.code()+"");
                // isSuccessful covers status codes 200 to 299. Any other code takes the else
                // branch, which hides the spinner, header and content.
                if (response.isSuccessful()) {

                    MatchupResponse resource = response.body();
                    // When data is null none of the branches below runs, so the views are left
                    // exactly as getMatchup set them.
                    if(resource.getData()!=null) {

                        MatchupResponse.MatchupPicks picks = resource.getData().getPicks();

                        MatchupResponse.MatchupPrediction prediction = picks.getPrediction();

                        List<MatchupResponse.MatchupConsensus> consensus = picks.getConsensus();

                        MatchupResponse.MatchupStandings standings = picks.getStandings();
                        MatchupResponse.MatchupStandings batting = picks.getBatting();
                        MatchupResponse.MatchupStandings pitching = picks.getPitching();

                        MatchupResponse.PreviousRecords h_to_h = picks.getH_to_h();
                        MatchupResponse.TeamLast10 team_last_10 = picks.getTeam_last_10();

                        //-- Set Header Content --//
                        v_team_name.setText(picks.getV_team_short_name());
                        v_team_show.setText(picks.getV_team_show());

                        h_team_name.setText(picks.getH_team_short_name());
                        h_team_show.setText(picks.getH_team_show());

                        // The time string must contain a space, for example "7:05 PM" splits into
                        // "7:05" for the hours view and "PM" for the suffix view. A string without
                        // a space leaves separated with one element, and separated[1] then throws.
                        String time_str = picks.getTime();
                        String[] separated = time_str.split(" ");
                        game_time_hours.setText(separated[0]);
                        game_time_ampm.setText(separated[1]);

                        // Picasso loads the logos asynchronously and sets each image when its
                        // download completes, so the header may show without logos at first.
                        Picasso.get().load(picks.getV_team_logo()).into(v_team_logo);
                        Picasso.get().load(picks.getH_team_logo()).into(h_team_logo);

                        //-- Set Prediction Content --//
                        lbl_prediction_title.setText(prediction.getTitle());
                        v_team_predic.setText(prediction.getV_team());
                        h_team_predic.setText(prediction.getH_team());
                        lbl_winner.setText(prediction.getWho_win());

                        lbl_winner_desc.setText(prediction.getDes());

                        // An empty winner or description string removes that label from the layout
                        // (GONE), so it leaves no blank gap. Both getters must return non-null
                        // strings, or length() throws.
                        lbl_winner.setVisibility(prediction.getWho_win().length()==0 ? View.GONE : View.VISIBLE);
                        lbl_winner_desc.setVisibility(prediction.getDes().length()==0 ? View.GONE: View.VISIBLE);

                        //-- Set Consensus Content --//
                        LayoutInflater inflater = getLayoutInflater();

                        // Clears any earlier items so that each consensus entry appears once in
                        // this container.
                        LL_Consensus.removeAllViews();
                        //Loop through each item in the consensus list
                        for (MatchupResponse.MatchupConsensus cs : consensus) {
                            // attachToRoot is false so the item picks up layout params from
                            // LL_Consensus without being added yet. It is added with addView at
                            // the end of the loop body, after its views are filled.
                            View itemView = inflater.inflate(R.layout.item_matchup_consensus, LL_Consensus, false);

                            // Set item layout params
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // LayoutParams margins are raw pixels, so this gap is 10 px whatever
                            // the screen density.
                            layoutParams.topMargin = 10;
                            itemView.setLayoutParams(layoutParams);
                            MatchupResponse.MatchupConsensus.ConsensusResult res = cs.getRes();
                            //-- Consensus Inner Content --//
                            TextView lbl_heading = itemView.findViewById(R.id.lbl_heading);

                            TextView f1_text = itemView.findViewById(R.id.f1_text);
                            TextView f1_val = itemView.findViewById(R.id.f1_val);
                            TextView f2_text = itemView.findViewById(R.id.f2_text);
                            TextView f2_val = itemView.findViewById(R.id.f2_val);

                            TextView f1_consensus_text = itemView.findViewById(R.id.f1_consensus_text);
                            TextView f2_consensus_text = itemView.findViewById(R.id.f2_consensus_text);

                            CircularProgressBar f1_consensus_pb = itemView.findViewById(R.id.f1_consensus_pb);
                            CircularProgressBar f2_consensus_pb = itemView.findViewById(R.id.f2_consensus_pb);

                            lbl_heading.setText(cs.getTitle());
                            f1_text.setText(res.getF1_text());
                            f1_val.setText(res.getF1_val());
                            f2_text.setText(res.getF2_text());
                            f2_val.setText(res.getF2_val());

                            f1_consensus_text.setText(res.getF1_consensus());
                            f2_consensus_text.setText(res.getF2_consensus());


                            // Turns the displayed percentage into a gauge value: "62%" becomes
                            // 62.0 and "N/A" becomes 0. Any other text that is not a number after
                            // "%" is removed makes Float.valueOf throw NumberFormatException.
                            float f1_consensus = res.getF1_consensus().equals("N/A") ? 0 : Float.valueOf(res.getF1_consensus().replace("%", ""));
                            float f2_consensus = res.getF2_consensus().equals("N/A") ? 0 : Float.valueOf(res.getF2_consensus().replace("%", ""));


                            f1_consensus_pb.setProgressValueWithAnimation(f1_consensus);
                            f2_consensus_pb.setProgressValueWithAnimation(f2_consensus);

                            // The colour follows the parsed value: 62 gives green, 50 gives blue,
                            // and 30 or an "N/A" (0) gives red.
                            if(f1_consensus>50){
                                f1_consensus_pb.setProgressColor(ContextCompat.getColor(getContext(), R.color.green));
                            }else if(f1_consensus<50){
                                f1_consensus_pb.setProgressColor(ContextCompat.getColor(getContext(), R.color.red));
                            }else if(f1_consensus==50) {
                                f1_consensus_pb.setProgressColor(ContextCompat.getColor(getContext(), R.color.blue));
                            }

                            // Same thresholds for the second side. A NaN value fails all three
                            // comparisons and keeps the gauge's default colour.
                            if(f2_consensus>50){
                                f2_consensus_pb.setProgressColor(ContextCompat.getColor(getContext(), R.color.green));
                            }else if(f2_consensus<50){
                                f2_consensus_pb.setProgressColor(ContextCompat.getColor(getContext(), R.color.red));
                            }else if(f2_consensus==50) {
                                f2_consensus_pb.setProgressColor(ContextCompat.getColor(getContext(), R.color.blue));
                            }
                            LL_Consensus.addView(itemView);
                        }


                        //-- Set Standings --//
                        if(standings==null){
                            LL_Standings.setVisibility(View.GONE);
                        }else{
                            // An empty list adds a single "No Standings Data" placeholder row with
                            // its divider hidden, then hides the whole section anyway.
                            if(standings.getLists().size()==0){

                                View itemView = inflater.inflate(R.layout.item_matchup_standings, LL_Standings, false);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                itemView.setLayoutParams(layoutParams);

                                TextView name = itemView.findViewById(R.id.name);
                                TextView v_team = itemView.findViewById(R.id.v_team);
                                TextView h_team = itemView.findViewById(R.id.h_team);
                                View divider = itemView.findViewById(R.id.divider);

                                name.setText("No Standings Data");
                                v_team.setText("");
                                h_team.setText("");
                                divider.setVisibility(View.GONE);

                                LL_Standings.addView(itemView);
                                LL_Standings.setVisibility(View.GONE);
                            }else{

                                // The header titles live in the static part of LL_Standings.
                                // getTabs() must hold at least three entries, or get(2) throws
                                // IndexOutOfBoundsException.
                                TextView title1 = LL_Standings.findViewById(R.id.st_title1);
                                TextView title2 = LL_Standings.findViewById(R.id.st_title2);
                                TextView title3 = LL_Standings.findViewById(R.id.st_title3);

                                title1.setText(standings.getTabs().get(0));
                                title2.setText(standings.getTabs().get(1));
                                title3.setText(standings.getTabs().get(2));

                                // 1-based row counter used to spot the last row: with three rows i
                                // reaches 3 on the third pass, and only that row loses its
                                // divider, so no line trails below the table.
                                int i = 0;
                                //Loop through each row in the standings list
                                for (MatchupResponse.StandingsList cs : standings.getLists()) {
                                    i++;

                                    // Each row reuses the three-column standings layout: label in
                                    // name, visitor value in v_team and home value in h_team.
                                    View itemView = inflater.inflate(R.layout.item_matchup_standings, LL_Standings, false);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    itemView.setLayoutParams(layoutParams);

                                    //-- Row Inner Content --//
                                    TextView name = itemView.findViewById(R.id.name);
                                    TextView v_team = itemView.findViewById(R.id.v_team);
                                    TextView h_team = itemView.findViewById(R.id.h_team);
                                    View divider = itemView.findViewById(R.id.divider);

                                    name.setText(cs.getName());
                                    v_team.setText(cs.getV_team());
                                    h_team.setText(cs.getH_team());

                                    if (i == standings.getLists().size()) {
                                        divider.setVisibility(View.GONE);
                                    }

                                    LL_Standings.addView(itemView);
                                }
                            }
                        }

                        //-- Set Batting --//
                        if(batting==null){
                            LL_Batting.setVisibility(View.GONE);
                        }else{
                            // Same flow as standings: an empty list gets a "No Batting Data"
                            // placeholder and then the section is hidden.
                            if(batting.getLists().size()==0){

                                View itemView = inflater.inflate(R.layout.item_matchup_standings, LL_Batting, false);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                itemView.setLayoutParams(layoutParams);

                                TextView name = itemView.findViewById(R.id.name);
                                TextView v_team = itemView.findViewById(R.id.v_team);
                                TextView h_team = itemView.findViewById(R.id.h_team);
                                View divider = itemView.findViewById(R.id.divider);

                                name.setText("No Batting Data");
                                v_team.setText("");
                                h_team.setText("");
                                divider.setVisibility(View.GONE);

                                LL_Batting.addView(itemView);
                                LL_Batting.setVisibility(View.GONE);
                            }else{

                                // Batting uses its own bt_ title ids and also needs at least three
                                // tabs.
                                TextView title1 = LL_Batting.findViewById(R.id.bt_title1);
                                TextView title2 = LL_Batting.findViewById(R.id.bt_title2);
                                TextView title3 = LL_Batting.findViewById(R.id.bt_title3);

                                title1.setText(batting.getTabs().get(0));
                                title2.setText(batting.getTabs().get(1));
                                title3.setText(batting.getTabs().get(2));

                                int i = 0;
                                //Loop through each row in the batting list
                                for (MatchupResponse.StandingsList cs : batting.getLists()) {
                                    i++;

                                    View itemView = inflater.inflate(R.layout.item_matchup_standings, LL_Batting, false);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    itemView.setLayoutParams(layoutParams);

                                    //-- Row Inner Content --//
                                    TextView name = itemView.findViewById(R.id.name);
                                    TextView v_team = itemView.findViewById(R.id.v_team);
                                    TextView h_team = itemView.findViewById(R.id.h_team);
                                    View divider = itemView.findViewById(R.id.divider);

                                    name.setText(cs.getName());
                                    v_team.setText(cs.getV_team());
                                    h_team.setText(cs.getH_team());

                                    if (i == batting.getLists().size()) {
                                        divider.setVisibility(View.GONE);
                                    }

                                    LL_Batting.addView(itemView);
                                }
                            }
                        }

                        //-- Set Pitching --//
                        if(pitching==null){
                            LL_Pitching.setVisibility(View.GONE);
                        }else{

                            // Same empty handling as the sections above, with a "No Pitching Data"
                            // placeholder.
                            if(pitching.getLists().size()==0){

                                View itemView = inflater.inflate(R.layout.item_matchup_standings, LL_Pitching, false);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                itemView.setLayoutParams(layoutParams);

                                TextView name = itemView.findViewById(R.id.name);
                                TextView v_team = itemView.findViewById(R.id.v_team);
                                TextView h_team = itemView.findViewById(R.id.h_team);
                                View divider = itemView.findViewById(R.id.divider);

                                name.setText("No Pitching Data");
                                v_team.setText("");
                                h_team.setText("");
                                divider.setVisibility(View.GONE);

                                LL_Pitching.addView(itemView);
                                LL_Pitching.setVisibility(View.GONE);
                            }else{
                                // Pitching has one title, taken from tab 0, plus a
                                // probable-pitcher label for each team.
                                TextView title = LL_Pitching.findViewById(R.id.pt_title);
                                TextView v_team_pitcher = LL_Pitching.findViewById(R.id.v_team_pitcher);
                                TextView h_team_pitcher = LL_Pitching.findViewById(R.id.h_team_pitcher);

                                title.setText(pitching.getTabs().get(0));
                                v_team_pitcher.setText(pitching.getV_team_pitcher());
                                h_team_pitcher.setText(pitching.getH_team_pitcher());

                                // A pitcher label with empty text is removed (GONE); a null name
                                // would make length() throw.
                                v_team_pitcher.setVisibility(pitching.getV_team_pitcher().length()==0 ? View.GONE : View.VISIBLE);
                                h_team_pitcher.setVisibility(pitching.getH_team_pitcher().length()==0 ? View.GONE : View.VISIBLE);

                                int i = 0;
                                //Loop through each row in the pitching list
                                for (MatchupResponse.StandingsList cs : pitching.getLists()) {
                                    i++;

                                    View itemView = inflater.inflate(R.layout.item_matchup_standings, LL_Pitching, false);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    itemView.setLayoutParams(layoutParams);

                                    //-- Row Inner Content --//
                                    TextView name = itemView.findViewById(R.id.name);
                                    TextView v_team = itemView.findViewById(R.id.v_team);
                                    TextView h_team = itemView.findViewById(R.id.h_team);
                                    View divider = itemView.findViewById(R.id.divider);

                                    name.setText(cs.getName());
                                    v_team.setText(cs.getV_team());
                                    h_team.setText(cs.getH_team());

                                    if (i == pitching.getLists().size()) {
                                        divider.setVisibility(View.GONE);
                                    }

                                    LL_Pitching.addView(itemView);
                                }
                            }
                        }


                        //-- Set Recent Starts --//
                        if(picks.getPitchers()==null){
                            LL_RecentStarts.setVisibility(View.GONE);
                        }else{
                            initRecentStartsBox(picks.getPitchers());
                        }


                        //-- Set Previous History --//
                        if(h_to_h==null || h_to_h.getLists().size()==0){
                            LL_H_To_H.setVisibility(View.GONE);
                        }else{
                            TextView title = LL_H_To_H.findViewById(R.id.hh_title);
                            title.setText(h_to_h.getTabs().get(0));

                            // Heading row built from the field names. It is added before the game
                            // rows so it sits at the top of the box, under the static title.
                            View headItemView = inflater.inflate(R.layout.item_matchup_prev_history_head, LL_H_To_H, false);
                            LinearLayout LL_PrevHistoryFields = headItemView.findViewById(R.id.LL_PrevHistoryFields);

                            // The first field is skipped in the heading row
                            int s = 0;
                            // The first field name is skipped, matching the row loop where the
                            // first entry is moved to the date label. Fields
                            // ["Date","Score","Winner"] give heading cells "Score" and "Winner".
                            for (String f : h_to_h.getFields()) {
                                if(s==0) {
                                    s++;
                                    continue;
                                }
                                LL_PrevHistoryFields.addView(getHeadingTextView(f));
                            }
                            LL_H_To_H.addView(headItemView);

                            // Same last-row counter as the tables above, used to hide the final
                            // divider.
                            int i = 0;
                            //Loop through each game in the previous history list
                            for (List<List<String>> cs : h_to_h.getLists()) {
                                i++;

                                View itemView = inflater.inflate(R.layout.item_matchup_prev_history_detail, LL_H_To_H, false);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                itemView.setLayoutParams(layoutParams);

                                //-- Row Inner Content --//
                                LinearLayout LL_Row1 = itemView.findViewById(R.id.LL_Row1);
                                LinearLayout LL_Row2 = itemView.findViewById(R.id.LL_Row2);
                                TextView date = itemView.findViewById(R.id.date);
                                date.setText("");

                                View divider = itemView.findViewById(R.id.divider);

                                // Each game must hold at least two string lists, one per team
                                // line. Fewer makes get(1) throw.
                                List<String> item1 = cs.get(0);
                                List<String> item2 = cs.get(1);

                                // k is raised once after the first entry, so entry 0 fills the
                                // date label and every later entry becomes a cell in LL_Row1. For
                                // ["06/12","3","W"] the date is "06/12" and the cells are "3" and
                                // "W".
                                int k = 0;
                                for (String it1 : item1) {
                                    if (k == 0) {
                                        date.setText(it1);
                                        k++;
                                    } else {
                                        LL_Row1.addView(getTextView(it1));
                                    }
                                }

                                // Reset for the second team line, where entry 0 is dropped rather
                                // than shown, so both lines keep the same cell count under the
                                // heading.
                                k = 0;
                                for (String it2 : item2) {
                                    if (k == 0) {
                                        k++;
                                    } else {
                                        LL_Row2.addView(getTextView(it2));
                                    }
                                }

                                if (i == h_to_h.getLists().size()) {
                                    divider.setVisibility(View.GONE);
                                }

                                LL_H_To_H.addView(itemView);
                            }
                        }


                        //-- Set Team Last 10 --//
                        if(team_last_10==null){
                            LL_Team_Last_10.setVisibility(View.GONE);
                        }else{
                            LL_Team_Last_10.setVisibility(View.GONE);
                        }

                        //-- Set Matchup Detail Items --//
                        if(picks.getAdvanced_defense()!=null){
                            // Each non-null stat group adds one card at index 2 of
                            // LL_Matchup_Main. Because every call inserts at the same index, later
                            // cards push earlier ones down: team stats ends up first and advanced
                            // defense last.
                            initMatchupCard(picks.getAdvanced_defense(),2);
                        }
                        if(picks.getScoring()!=null){
                            initMatchupCard(picks.getScoring(),2);
                        }
                        if(picks.getReturns()!=null){
                            initMatchupCard(picks.getReturns(),2);
                        }
                        if(picks.getRushing()!=null){
                            initMatchupCard(picks.getRushing(),2);
                        }
                        if(picks.getPassing()!=null){
                            initMatchupCard(picks.getPassing(),2);
                        }
                        if(picks.getTeam_stats()!=null){
                            initMatchupCard(picks.getTeam_stats(),2);
                        }


                        // The header is revealed only after its text has been filled, and only
                        // when the caller asked for it.
                        if(showHeader)
                            CL_Header.setVisibility(View.VISIBLE);

                        // Content is shown and the spinner hidden only after every section is
                        // built, so partial content never appears.
                        SV_Main.setVisibility(View.VISIBLE);
                        pbar.setVisibility(View.GONE);

                    }

                }else{
                    // A non-2xx response shows neither content nor header, just an empty screen.
                    pbar.setVisibility(View.GONE);
                    CL_Header.setVisibility(View.GONE);
                    SV_Main.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MatchupResponse> call, Throwable t) {
                // Network errors, conversion errors and cancelled calls all arrive here and are
                // only printed to the log.
                t.printStackTrace();
                pbar.setVisibility(View.GONE);
                CL_Header.setVisibility(View.GONE);
                SV_Main.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * Builds the pitcher tab bar and header row for recent starts. It reads pitchers.getLists()
     * without a null check, so that object must be present; an empty pitcher_tabs list hides the
     * box instead.
     */
    private void initRecentStartsBox(MatchupResponse.Pitchers pitchers){

        // Get the pitcher tabs from the pitchers.getLists() collection
        List<MatchupResponse.PitcherTabs> pitcherTabs = pitchers.getLists().getPitcher_tabs();

        if(pitcherTabs.size()==0){
            LL_RecentStarts.setVisibility(View.GONE);
        }else {

            TabLayout tb = LL_RecentStarts.findViewById(R.id.TL_Pitchers);

            // Tab titles are collected in pitcher-tab order, so tab position n always maps back to
            // pitcherTabs.get(n) in the listener.
            ArrayList<String> data = new ArrayList<>();
            // Extract the names from pitcher tabs and store them in a list
            for (MatchupResponse.PitcherTabs tab : pitcherTabs) {
                data.add(tab.getName());
            }

            // The tabs are added before the listener is registered. TabLayout selects the first
            // tab it gets, and that selection does not reach this listener, which is why tab 0 is
            // drawn explicitly afterward.
            InitTabLayout(tb, data);

            tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();

                    // Redraws the list for the chosen pitcher. initRecentStartsList clears the old
                    // rows first, so switching tabs replaces rows rather than stacking them.
                    initRecentStartsList(pitcherTabs.get(position), pitcherTabs.get(position).getMessage());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Draws the first pitcher's starts at once, since no selection callback fires for the
            // tab TabLayout selects by default.
            initRecentStartsList(pitcherTabs.get(0), pitcherTabs.get(0).getMessage());

            TextView txt_date = LL_RecentStarts.findViewById(R.id.txt_date);
            TextView txt_opp = LL_RecentStarts.findViewById(R.id.txt_opp);
            TextView txt_win_loss = LL_RecentStarts.findViewById(R.id.txt_win_loss);
            TextView txt_ip = LL_RecentStarts.findViewById(R.id.txt_ip);
            TextView txt_h = LL_RecentStarts.findViewById(R.id.txt_h);
            TextView txt_r = LL_RecentStarts.findViewById(R.id.txt_r);
            TextView txt_er = LL_RecentStarts.findViewById(R.id.txt_er);
            TextView txt_so = LL_RecentStarts.findViewById(R.id.txt_so);
            TextView txt_bb = LL_RecentStarts.findViewById(R.id.txt_bb);
            TextView txt_pcst = LL_RecentStarts.findViewById(R.id.txt_pcst);

            // Column headings come from getFields(): indices 0 to 6 are required, and a list with
            // fewer than seven names throws.
            txt_date.setText(pitchers.getFields().get(0));
            txt_opp.setText(pitchers.getFields().get(1));
            txt_win_loss.setText(pitchers.getFields().get(2));
            txt_ip.setText(pitchers.getFields().get(3));
            txt_h.setText(pitchers.getFields().get(4));
            txt_r.setText(pitchers.getFields().get(5));
            txt_er.setText(pitchers.getFields().get(6));

            // Columns 7 to 9 are optional. Eight fields show the strikeout heading but hide the
            // next two, and ten fields show all three.
            if(pitchers.getFields().size()>7)
                txt_so.setText(pitchers.getFields().get(7));
            else
                txt_so.setVisibility(View.GONE);

            if(pitchers.getFields().size()>8)
                txt_bb.setText(pitchers.getFields().get(8));
            else
                txt_bb.setVisibility(View.GONE);

            if(pitchers.getFields().size()>9)
                txt_pcst.setText(pitchers.getFields().get(9));
            else
                txt_pcst.setVisibility(View.GONE);

        }
    }

    /**
     * Rebuilds the recent-starts rows for one pitcher tab inside LL_RecentStarts_List. When the
     * results list is empty, the tab's own message is shown in noRecentStarts instead.
     */
    private void initRecentStartsList(MatchupResponse.PitcherTabs resultsList, String emptyMessage){

        LinearLayout LL_RecentStarts_List = LL_RecentStarts.findViewById(R.id.LL_RecentStarts_List);

        LayoutInflater inflater = getLayoutInflater();

        TextView noRecentStarts = LL_RecentStarts.findViewById(R.id.noRecentStarts);

        // The message label is toggled on every call, so it disappears again when the user moves
        // to a tab that has starts.
        if(resultsList.getResults().size()==0){

            noRecentStarts.setText(emptyMessage);
            noRecentStarts.setVisibility(View.VISIBLE);
        }else{
            noRecentStarts.setVisibility(View.GONE);
        }

        // Clears rows left from the previous tab before adding the new ones.
        LL_RecentStarts_List.removeAllViews();
        int i =0;
        //Loop through each start in the recent starts list
        for (List<List<String>> cs : resultsList.getResults()) {
            i++;

            View itemView = inflater.inflate(R.layout.item_matchup_recentstarts_detail, LL_RecentStarts_List, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);

            //Recent Starts Inner Content
            TextView txt_date = itemView.findViewById(R.id.txt_date);
            TextView txt_opp = itemView.findViewById(R.id.txt_opp);
            TextView txt_win_loss = itemView.findViewById(R.id.txt_win_loss);
            TextView txt_ip = itemView.findViewById(R.id.txt_ip);
            TextView txt_h = itemView.findViewById(R.id.txt_h);
            TextView txt_r = itemView.findViewById(R.id.txt_r);
            TextView txt_er = itemView.findViewById(R.id.txt_er);
            TextView txt_so = itemView.findViewById(R.id.txt_so);
            TextView txt_bb = itemView.findViewById(R.id.txt_bb);
            TextView txt_pcst = itemView.findViewById(R.id.txt_pcst);

            TextView team = itemView.findViewById(R.id.team);
            TextView moneyline = itemView.findViewById(R.id.moneyline);
            TextView total = itemView.findViewById(R.id.total);

            View divider = itemView.findViewById(R.id.divider);

            // Each start is a pair of string lists: item1 holds the stat line and item2 holds the
            // betting line. Both must exist or get throws.
            List<String> item1 = cs.get(0);
            List<String> item2 = cs.get(1);

            // item1 must have at least seven entries, in the same order as the header fields set
            // in initRecentStartsBox.
            txt_date.setText(item1.get(0));
            txt_opp.setText(item1.get(1));
            txt_win_loss.setText(item1.get(2));
            txt_ip.setText(item1.get(3));
            txt_h.setText(item1.get(4));
            txt_r.setText(item1.get(5));
            txt_er.setText(item1.get(6));

            // Optional columns follow the same size checks as the header, so a seven-entry line
            // hides the last three cells in that row.
            if(item1.size()>7)
                txt_so.setText(item1.get(7));
            else
                txt_so.setVisibility(View.GONE);

            if(item1.size()>8)
                txt_bb.setText(item1.get(8));
            else
                txt_bb.setVisibility(View.GONE);

            if(item1.size()>9)
                txt_pcst.setText(item1.get(9));
            else
                txt_pcst.setVisibility(View.GONE);


            // item2 must hold at least three entries: team, moneyline and total.
            team.setText(item2.get(0));
            moneyline.setText(item2.get(1));
            total.setText(item2.get(2));

            // The last start's divider is hidden; with two starts the check matches on the second
            // pass.
            if (i == resultsList.getResults().size()) {
                divider.setVisibility(View.GONE);
            }

            LL_RecentStarts_List.addView(itemView);

        }
    }

    /**
     * Builds the last-ten-games box: a title from tab 0, a team tab bar, a heading row from
     * getFields() and the first team's game list. It follows the same tab pattern as
     * initRecentStartsBox, and an empty team_tabs list hides the box.
     */
    private void initTeamLast10Box(MatchupResponse.TeamLast10 team_last_10){

        if(team_last_10.getTeam_tabs().size()==0){
            LL_Team_Last_10.setVisibility(View.GONE);
        }else {
            TextView title = LL_Team_Last_10.findViewById(R.id.last10_title);
            // getTabs() must have at least one entry for the title.
            title.setText(team_last_10.getTabs().get(0));

            TabLayout tb = LL_Team_Last_10.findViewById(R.id.TL_Last10);

            ArrayList<String> data = new ArrayList<>();
            // Extract the names from team tabs and store them in a list
            for (MatchupResponse.TeamLast10Tabs tab : team_last_10.getTeam_tabs()) {
                data.add(tab.getName());
            }

            // Tabs are added before the listener is attached, so the automatic first-tab selection
            // does not trigger it; tab 0 is drawn explicitly below.
            InitTabLayout(tb, data);

            tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();

                    // Position n maps to team tab n because the names were collected in the same
                    // order.
                    initLast10List(team_last_10.getTeam_tabs().get(position).getResults(), team_last_10.getTeam_tabs().get(position).getMessage());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Fills the list for the first team now, since TabLayout's default selection gives no
            // callback here.
            initLast10List(team_last_10.getTeam_tabs().get(0).getResults(), team_last_10.getTeam_tabs().get(0).getMessage());

            LinearLayout LL_Last10_Head = LL_Team_Last_10.findViewById(R.id.LL_Last10_Head);

            // Reuses the head-to-head heading layout. Unlike the head-to-head section, every field
            // name becomes a heading cell, with none skipped.
            View headItemView = getLayoutInflater().inflate(R.layout.item_matchup_prev_history_head, LL_Last10_Head, false);
            LinearLayout LL_PrevHistoryFields = headItemView.findViewById(R.id.LL_PrevHistoryFields);

            // One bold cell per field name, all equal width, matching the cell count of rows that
            // have the same number of entries.
            for (String f : team_last_10.getFields()) {
                LL_PrevHistoryFields.addView(getHeadingTextView(f));
            }
            LL_Last10_Head.addView(headItemView);
        }
    }

    /**
     * Rebuilds the game rows for one team tab. Each game is a pair of string lists, and every
     * entry of each list becomes a cell, with no entry moved to a separate date label.
     */
    private void initLast10List(List<List<List<String>>> results, String emptyMessage){

        LinearLayout LL_Last10_List = LL_Team_Last_10.findViewById(R.id.LL_Last10_List);

        LayoutInflater inflater = getLayoutInflater();

        TextView noLast10 = LL_Team_Last_10.findViewById(R.id.nolast10);

        // Shows the tab's message when it has no games and hides it otherwise, so stale text does
        // not remain after switching tabs.
        if(results.size()==0){

            noLast10.setText(emptyMessage);
            noLast10.setVisibility(View.VISIBLE);
        }else{
            noLast10.setVisibility(View.GONE);
        }

        // Clears the previous tab's rows so only the selected team's games are shown.
        LL_Last10_List.removeAllViews();
        int i =0;
        //Loop through each game in the last 10 list
        for (List<List<String>> cs : results) {
            i++;

            View itemView = inflater.inflate(R.layout.item_matchup_prev_history_detail, LL_Last10_List, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);

            //-- Row Inner Content --//
            LinearLayout LL_Row1 = itemView.findViewById(R.id.LL_Row1);
            LinearLayout LL_Row2 = itemView.findViewById(R.id.LL_Row2);
            View divider = itemView.findViewById(R.id.divider);

            // Each game must contain at least two lists or get(1) throws.
            List<String> item1 = cs.get(0);
            List<String> item2 = cs.get(1);

            for (String it1 : item1) {
                LL_Row1.addView(getTextView(it1));
            }

            for (String it2 : item2) {
                LL_Row2.addView(getTextView(it2));
            }

            // Hides the divider under the final game only.
            if (i == results.size()) {
                divider.setVisibility(View.GONE);
            }

            LL_Last10_List.addView(itemView);

        }
    }

    /**
     * Builds one tabbed stat card from a MatchupDetailResponse and inserts it into LL_Matchup_Main
     * at the given position. Headings and rows come from the selected tab, starting with tab 0.
     */
    private void initMatchupCard(MatchupDetailResponse data, int index){
        LayoutInflater inflater = getLayoutInflater();

        View itemView = inflater.inflate(R.layout.item_matchup_card, LL_Matchup_Main, false);
        TabLayout TL_Matchup =  itemView.findViewById(R.id.TL_Matchup);

        TextView Lbl_MT_Title1 = itemView.findViewById(R.id.Lbl_MT_Title1);
        TextView Lbl_MT_Title2 = itemView.findViewById(R.id.Lbl_MT_Title2);
        TextView Lbl_MT_Title3 = itemView.findViewById(R.id.Lbl_MT_Title3);
        LinearLayout LL_Matchup_List = itemView.findViewById(R.id.LL_Matchup_List);

        List<MatchupDetailResponse.MatchupDetailTabs> data_tabs = data.getTabs();

        // With no tabs the card is dropped before being added, so that stat group leaves no trace
        // on screen.
        if(data_tabs.size()==0)
            return;

        // Only non-empty tab names become tabs. A group whose names are all empty gets no tab bar,
        // and its tab 0 data is still shown.
        ArrayList<String> names= new ArrayList<>();

        for (MatchupDetailResponse.MatchupDetailTabs tab:data_tabs) {
            if(tab.getName().length()>0)
                names.add(tab.getName());
        }

        // Each tab's fields list must hold at least three column headings.
        Lbl_MT_Title1.setText(data_tabs.get(0).getFields().get(0));
        Lbl_MT_Title2.setText(data_tabs.get(0).getFields().get(1));
        Lbl_MT_Title3.setText(data_tabs.get(0).getFields().get(2));

        // The bar is hidden when it would have no tabs, instead of showing an empty strip.
        if(names.size()>0)
            InitTabLayout(TL_Matchup, names);
        else
            TL_Matchup.setVisibility(View.GONE);

        // Registered after the tabs exist, so it fires only for user selections; the first tab is
        // drawn by the explicit call further down.
        TL_Matchup.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                Lbl_MT_Title1.setText(data_tabs.get(position).getFields().get(0));
                Lbl_MT_Title2.setText(data_tabs.get(position).getFields().get(1));
                Lbl_MT_Title3.setText(data_tabs.get(position).getFields().get(2));

                // Changing tabs swaps both the three headings and the rows, because each tab
                // carries its own fields and results.
                initMatchupList(data_tabs.get(position).getResults(),LL_Matchup_List);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Shows tab 0's rows before the card is inserted, so it appears already filled.
        initMatchupList(data_tabs.get(0).getResults(),LL_Matchup_List);

        // addView with an index inserts the card at that position instead of appending it, which
        // puts new cards ahead of earlier ones inserted at the same index.
        LL_Matchup_Main.addView(itemView, index);
    }

    /**
     * Replaces the rows in viewGroup with one three-column row per result. Each result must hold
     * at least three strings, placed as visitor value, label and home value.
     */
    private void initMatchupList(List<List<String>> resultsList, ViewGroup viewGroup){

        // Clearing first makes a tab switch replace the card's rows instead of adding to them.
        viewGroup.removeAllViews();
        int i =0;
        //Loop through each row in the matchup list
        for (List<String> cs : resultsList) {
            i++;

            View itemView = getLayoutInflater().inflate(R.layout.item_matchup_standings, viewGroup, false);

            // Set item layout params
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);

            TextView name = itemView.findViewById(R.id.name);
            TextView v_team = itemView.findViewById(R.id.v_team);
            TextView h_team = itemView.findViewById(R.id.h_team);

            View divider = itemView.findViewById(R.id.divider);

            // Index 0 goes to the visitor column and index 1 to the middle label, so
            // ["5.2","Points","4.8"] reads 5.2 | Points | 4.8.
            v_team.setText(cs.get(0));
            name.setText(cs.get(1));
            h_team.setText(cs.get(2));


            // Only the final row hides its divider; a one-row list hides it on the first pass.
            if (i == resultsList.size()) {
                divider.setVisibility(View.GONE);
            }

            viewGroup.addView(itemView);

        }
    }

    /**
     * Creates a data cell for the dynamic history rows: 11sp white text centred in an 80dp-wide
     * slot with a 5dp right margin.
     */
    private TextView getTextView(String text){

        // Convert dp to pixels
        int marginRightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        // applyDimension scales dp by display density and the int cast truncates, so on a density
        // of 2.0 the width is 160 px and the margin 10 px.
        int widthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthInPixels, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on every cell shares any extra row width equally among the cells.
        layoutParams.weight = 1;
        layoutParams.gravity= Gravity.CENTER;
        layoutParams.setMargins(0, 0, marginRightInPixels, 0); // margin right

        // Each call builds a new TextView, so a cell can be added to only one row.
        TextView textView = new TextView(getContext());

        textView.setLayoutParams(layoutParams);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

        textView.setText(text); // Set appropriate text
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    /**
     * Heading counterpart of getTextView, with the same size, weight and margin so heading cells
     * line up with data cells. It differs in using the colorthree colour and bold text.
     */
    private TextView getHeadingTextView(String title){

        // Convert dp to pixels
        int marginRightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        int widthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthInPixels, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.gravity= Gravity.CENTER;
        layoutParams.setMargins(0, 0, marginRightInPixels, 0); // margin right

        TextView textView = new TextView(getContext());

        textView.setLayoutParams(layoutParams);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorthree));

        textView.setText(title); // Set appropriate text
        textView.setGravity(Gravity.CENTER);
        // Bold is applied on top of the view's current typeface, keeping its family.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        return textView;
    }

    /**
     * Inflates custom_radio_button and takes out its RB_Custom button with a fresh view id and
     * weight-1 match-parent params. The context parameter is not read.
     */
    private RadioButton createCustomRadioButton(Context context) {
        View inflatedLayout = getLayoutInflater().inflate(R.layout.custom_radio_button, null);
        RadioButton radioButton = inflatedLayout.findViewById(R.id.RB_Custom);

        // Configure the radio button properties
        radioButton.setId(ViewCompat.generateViewId()); // Setting an ID using ViewCompat

        // Set layout params for the radio button (width, height, weight)
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.weight = 1;
        // The button is then detached from its inflated wrapper, because a View that still has a
        // parent cannot be added to another ViewGroup.
        radioButton.setLayoutParams(layoutParams);

        // Remove the RadioButton from its parent
        ((ViewGroup) radioButton.getParent()).removeView(radioButton);

        return radioButton;
    }

    /**
     * Appends one tab per string, in list order, each with a custom view. Callers rely on that
     * order to map tab positions back to their data lists.
     */
    private void InitTabLayout(TabLayout tb, ArrayList<String> datas) {

        for (int i = 0; i < datas.size(); i++) {
            // newTab ties the tab to this TabLayout, so it must be added to the same one.
            TabLayout.Tab tab = tb.newTab();
            tab.setCustomView(CustomTabLayout(datas.get(i)));
            tb.addTab(tab);
        }
    }

    /**
     * Inflates custom_tab_layout1 and puts the given text in its tv_title1 label. A new view is
     * made per call because each tab needs its own.
     */
    private View CustomTabLayout(String names) {
        // Inflating with a null root means the layout's own root layout_ attributes are ignored,
        // and the tab sizes the view itself.
        View inflatedLayout = getLayoutInflater().inflate(R.layout.custom_tab_layout1, null);
        TextView tv_title1 = inflatedLayout.findViewById(R.id.tv_title1);

        tv_title1.setText(names);

        return inflatedLayout;
    }

    /**
     * Cancels a request still in flight when the fragment is destroyed. call stays null only if
     * getMatchup never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(call!=null)
            call.cancel();
    }
}
