/*
 * Shows one game's leaderboard from a Retrofit call, with the signed-in user's own standing in a
 * bottom bar and a spinner of sort options that the server supplies. onCreateView reads the stored
 * user profile and the "game_name" argument, sets up the list adapter and calls getLeaderBoard.
 * Each response fills the list and the bottom bar. The first response that carries sorts also
 * fills sortsData, which createSpinnerAdapter turns into spinner entries. Picking a sort sets
 * sortRequest, clears the list and calls getLeaderBoard again. Tapping a row opens ProfileActivity
 * for a result, and an OK result's user id and name are passed to MainActivity.goMyPicks.
 */
package com.zalmerel.app.ui.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.Constant;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.LeaderboardResponse;
import com.zalmerel.app.data.model.UserLogin;
import com.zalmerel.app.ui.Adapter.LeaderBoardAdapter;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.ProfileActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardFragment extends Fragment {
    RecyclerView recyclerView;
    ProgressBar pbar;

    APIInterface apiInterface;
    Context mContext;
    TextView noevents;
    /**
     * Game key placed in the request path; set from the arguments in onCreateView.
     */
    String game_name = "";
    LeaderBoardAdapter adapter;
    LinearLayout LL_Bottom;
    String userid = "";
    private ConstraintLayout SV_Head;
    /**
     * Server value of the chosen sort; while it is null, getLeaderBoard sends "overall".
     */
    private String sortRequest;
    /**
     * Filled only once, from the first response with a non-empty sort list; spinner position i
     * maps to element i. It lives as long as this fragment instance, so a later onCreateView can
     * rebuild the spinner from it without waiting for a response.
     */
    private final List<LeaderboardResponse.Sorts> sortsData = new ArrayList<>();
    /**
     * Matched in onActivityResult to recognise results coming back from ProfileActivity.
     */
    int ProfileActivityRequestCode = 110;
    /**
     * Set when a spinner adapter is installed so that the next onItemSelected call is ignored once
     * instead of triggering a reload.
     */
    private Boolean isAddedSpinner = false;
    private UserLogin userProfile;
    private AppCompatSpinner leaderboardSpinner;

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        mContext = getContext();
        apiInterface = APIClient.getClient().create(APIInterface.class); //Init Retrofit
        Constant.sharedpreferences = mContext.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE); //Init
        // Shared Preferences
        final String mStringObject = Constant.sharedpreferences.getString("user_profile", ""); //Get User Object
        // The profile is stored as JSON under "user_profile" and parsed back into a UserLogin
        // here.
        userProfile = new Gson().fromJson(mStringObject, UserLogin.class);
        // requireNonNull throws if the fragment was created without an arguments bundle.
        game_name  = Objects.requireNonNull(getArguments()).getString("game_name");
        // The overall board is requested under the game key "ALL", e.g.
        // api/get_leader_board/ALL/<id>?sort=overall.
        if("OVERALL LEADERBOARD".equals(game_name)){
            game_name = "ALL";
        }
        userid = userProfile.getId();
        pbar = view.findViewById(R.id.p_bar);
        noevents = view.findViewById(R.id.noevents);
        LL_Bottom = view.findViewById(R.id.LL_Bottom);
        SV_Head = view.findViewById(R.id.SV_Head);
        recyclerView = view.findViewById(R.id.recyclerview);
        leaderboardSpinner = view.findViewById(R.id.LS_SortSpinner);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(false);
        adapter = new LeaderBoardAdapter(getActivity(), game_name, new LeaderBoardAdapter.onClick() {
            @Override
            public void onItemClick(String LeaderID, String LeaderName, String GameName) {
                // Open the leader's profile and wait for a result
                Intent intent = new Intent(mContext, ProfileActivity.class);
                intent.putExtra("GameName" , GameName);
                intent.putExtra("LeaderName" , LeaderName);
                intent.putExtra("LeaderID" , LeaderID);
                // Started for a result so that a user picked in the profile screen comes back
                // through onActivityResult.
                startActivityForResult(intent, ProfileActivityRequestCode);



            }
        });
        recyclerView.setAdapter(adapter);

        //Make Visible/Invisible BottomBar TabsLayoutBar in MainActivity
        ((MainActivity) Objects.requireNonNull(getActivity())).checkVisibility();

        // When the view is recreated after sorts were already loaded, the spinner is rebuilt with
        // isFresh set, which resets the sort to "overall" and selects the first entry.
        if (sortsData.size() > 0) {
            createSpinnerAdapter(true);
        }

        getLeaderBoard(userProfile.getId());


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the profile request is handled; the extras are then passed to
        // MainActivity to open that user's picks.
        if (requestCode == ProfileActivityRequestCode && resultCode == android.app.Activity.RESULT_OK){
            String UserID = data.getStringExtra("UserID");
            String UserName = data.getStringExtra("UserName");
            ((MainActivity)getActivity()).goMyPicks(UserID,UserName);
        }
    }

    /**
     * Shows the progress bar, builds the request path from game_name, the given user id and the
     * current sort, then fills the list, the bottom bar and the header from the response. A failed
     * or non-success call hides the list, the bottom bar and the header, and shows the empty text
     * instead.
     */
    public void getLeaderBoard(final String userid){
        pbar.setVisibility(View.VISIBLE);
        String sort = sortRequest;
        if (sortRequest == null) {
            sort = "overall";
        }

        // With game "ALL", user id "42" and no sort chosen, this gives
        // "api/get_leader_board/ALL/42?sort=overall".
        final String url = "api/get_leader_board/"+game_name+"/"+userid+"?sort="+sort;
        Call<LeaderboardResponse> call = apiInterface.get_leaderboard(url);
        call.enqueue(new Callback<LeaderboardResponse>() {
            @Override
            public void onResponse(@NonNull Call<LeaderboardResponse> call, @NonNull Response<LeaderboardResponse> response) {

                // The reply can arrive after the fragment has left its activity; returning here
                // keeps the views and the context from being touched then.
                if (!isAdded()) {
                    return;
                }
                pbar.setVisibility(View.GONE);
                Log.d("TAG",response.code()+""); //Print Status Code
                if(response.isSuccessful()) {

                    final LeaderboardResponse leaderboardResponse = response.body();
                    final List<LeaderboardResponse.Leaders> leaderboards = leaderboardResponse.getData() != null
                            ? leaderboardResponse.getData().getLeaders() : null;

                    if (leaderboardResponse.getData() != null) {
                        final LeaderboardResponse.LeaderboardData user_leaderboard = leaderboardResponse.getData();
                        // The check on an empty sortsData keeps later reloads from appending the
                        // same sorts again or rebuilding the spinner.
                        if (user_leaderboard.getSorts() != null && user_leaderboard.getSorts().size() > 0
                                && sortsData.size() == 0) {
                            sortsData.addAll(user_leaderboard.getSorts());
                            createSpinnerAdapter(false);
                        }

                        // The bottom bar shows the current user's own entry, taken from the
                        // top-level response data and not from the leaders list.
                        final CircleImageView image = LL_Bottom.findViewById(R.id.IV_UserImage); //Item view
                        TextView name_text = LL_Bottom.findViewById(R.id.txt_UserName); //Item view
                        TextView units_text = LL_Bottom.findViewById(R.id.txt_UserUnits); //Item view
                        final String user_coverlink = user_leaderboard.getUser_cover_link();
                        Picasso.get().load(user_coverlink).into(image);
                        // The record and the units are joined with a space, e.g. record "12" and
                        // units "pts" give "12 pts".
                        final String user_units = user_leaderboard.getUser_record()+" "+user_leaderboard.getUser_units();
                        name_text.setText(user_leaderboard.getUser_name());
                        units_text.setText(user_units);
                        LL_Bottom.setVisibility(View.VISIBLE);
                        // The listener is replaced on every response. It uses startActivity, so
                        // returning from the user's own profile never reaches onActivityResult.
                        LL_Bottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Open the current user's own profile
                                Intent intent = new Intent(mContext, ProfileActivity.class);
                                intent.putExtra("GameName" , game_name);
                                intent.putExtra("LeaderName" , user_leaderboard.getUser_name());
                                intent.putExtra("LeaderID" , userid);
                                mContext.startActivity(intent);


                            }
                        });

                    }

                    if(leaderboards == null || leaderboards.size() == 0) {
                        noevents.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        noevents.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.setDataSet(leaderboards);
                    }
                    // The header is shown for any successful response, even one with no leaders.
                    SV_Head.setVisibility(View.VISIBLE);
                } else {
                    noevents.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    LL_Bottom.setVisibility(View.GONE);
                    SV_Head.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LeaderboardResponse> call, @NonNull Throwable t) {
                pbar.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                LL_Bottom.setVisibility(View.GONE);
                SV_Head.setVisibility(View.GONE);
                call.cancel();
            }
        });



    }

    /**
     * Builds the spinner entries from the sort names in sortsData order, installs them and
     * attaches the selection handler. With isFresh, it also resets the sort and selects the first
     * entry.
     */
    private void createSpinnerAdapter(Boolean isFresh) {
        final List<String> spinnerData = new ArrayList<>();

        for (final LeaderboardResponse.Sorts sort: sortsData) {
            spinnerData.add(sort.getName());
        }
        // Set before setAdapter so that the selection event caused by installing or selecting is
        // ignored once.
        isAddedSpinner = true;
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_spinner_center,
                spinnerData);
        leaderboardSpinner.setAdapter(adapter);
        if (isFresh) {
            sortRequest = "overall";
            // Posted so that the selection runs after the spinner has processed its new adapter.
            leaderboardSpinner.post(new Runnable() {
                public void run() {
                    leaderboardSpinner.setSelection(0, true);
                }
            });
        }

        leaderboardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // After the ignored first event, each pick takes the request value at the same
                // position in sortsData, empties the list and reloads with that sort.
                if (!isAddedSpinner) {
                    sortRequest = sortsData.get(i).getRequest();
                    LeaderBoardFragment.this.adapter.clearData();
                    getLeaderBoard(userProfile.getId());
                } else {
                    isAddedSpinner = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
