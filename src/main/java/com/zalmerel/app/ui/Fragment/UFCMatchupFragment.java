/*
 * Fills a standings table from a detail model that arrives as JSON in the "Model" argument.
 * onCreateView binds the views and parses that JSON with Gson, then calls getMatchup
 * synchronously. getMatchup writes three header titles from the weight class fields. It then
 * inflates one row per result, with three cells each, and hides the divider under the final row.
 * If the matchup, its weight class or the results list is missing or empty, the standings section
 * is hidden instead.
 */
package com.zalmerel.app.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.UFCDetailsResponse;

import java.util.List;

public class UFCMatchupFragment extends Fragment
{
    APIInterface apiInterface;

    Context mContext;

    ScrollView SV_Main;
    TextView noevents;
    LinearLayout LL_Matchup_Main;
    LinearLayout LL_Standings;

    public UFCMatchupFragment() {}

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ufcmatchup, container, false);
        mContext = getContext();

        apiInterface = APIClient.getClient().create(APIInterface.class);

        SV_Main = view.findViewById(R.id.SV_Main);
        noevents = view.findViewById(R.id.noevents);
        LL_Matchup_Main = view.findViewById(R.id.LL_Matchup_Main);
        LL_Standings = view.findViewById(R.id.LL_Standings);

        // The argument must contain JSON that matches UFCDetailsResponse's structure;
        // getArguments() must be non-null here.
        String modelString = getArguments().getString("Model");
        UFCDetailsResponse model = new Gson().fromJson(
                modelString,
                UFCDetailsResponse.class
        );

        getMatchup(model);

        return view;
    }

    /**
     * Each missing level of the nested data (matchup, weight class, results) ends in the same
     * outcome: LL_Standings set to GONE.
     */
    public void getMatchup(UFCDetailsResponse model)
    {
        if (model.getData().getMatchup() != null) {
            if (model.getData().getMatchup().getWeightclass() != null) {

                UFCDetailsResponse.WeightClass weightClass = model.getData().getMatchup().getWeightclass();

                if (weightClass.getResults() != null && weightClass.getResults().size() > 0) {
                    LL_Standings.setVisibility(View.VISIBLE);

                    TextView st_title1 = LL_Standings.findViewById(R.id.st_title1);
                    TextView st_title2 = LL_Standings.findViewById(R.id.st_title2);
                    TextView st_title3 = LL_Standings.findViewById(R.id.st_title3);
                    // getFields() must have at least three entries, one for each header column.
                    st_title1.setText(weightClass.getFields()[0]);
                    st_title2.setText(weightClass.getFields()[1]);
                    st_title3.setText(weightClass.getFields()[2]);

                    LayoutInflater inflater = getLayoutInflater();
                    // The counter is incremented before each row is used, so it runs from 1 to
                    // size, and the final row is the one where it equals getResults().size(). With
                    // 4 results, rows 1 to 3 keep their divider and row 4 hides it.
                    int indexOfItem = 0;
                    for (List<String> row : weightClass.getResults()) {
                        indexOfItem++;

                        // attachToRoot is false so the row can take its layout params here; it is
                        // added explicitly by addView below.
                        View myView = inflater.inflate(
                                R.layout.item_matchup_standings,
                                LL_Standings,
                              false
                        );
                        myView.setLayoutParams(
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                        );

                        TextView name = myView.findViewById(R.id.name);
                        TextView v_team = myView.findViewById(R.id.v_team);
                        TextView h_team = myView.findViewById(R.id.h_team);
                        View hr = myView.findViewById(R.id.hr);
                        // Each result row must contain at least three strings: index 0 fills
                        // v_team, index 1 fills name and index 2 fills h_team.
                        v_team.setText(row.get(0));
                        name.setText(row.get(1));
                        h_team.setText(row.get(2));

                        // No divider under the last row
                        if (indexOfItem == weightClass.getResults().size()) {
                            hr.setVisibility(View.GONE);
                        }
                        // Rows are appended after the children already in LL_Standings, so each
                        // call to getMatchup adds another full set of rows.
                        LL_Standings.addView(myView);
                    }
                } else {
                    LL_Standings.setVisibility(View.GONE);
                }
            } else {
                LL_Standings.setVisibility(View.GONE);
            }
        } else {
            LL_Standings.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
