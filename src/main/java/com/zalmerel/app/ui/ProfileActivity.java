/*
 * Shows one leader's statistics page: overall, parlay and teaser units, three summary counters, a
 * per-sport grid, and follow, picks and chat buttons. onCreate reads the signed-in user from the
 * user_profile JSON saved at login, and reads the leader id, name and game name from the launching
 * intent. It then calls getLeaderBoard, which builds a path from the game, user and leader ids,
 * fetches it, fills views inside LL_Main and adds one inflated row per two sports to LL_Sports.
 * The follow button's text, "F" or "U", holds the follow state: setFollowing sends it to the
 * server and flips it on success, and picks and chat open only while it reads "U".
 */
package com.zalmerel.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.Constant;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.GeneralResponse;
import com.zalmerel.app.data.model.LeaderInfoResponse;
import com.zalmerel.app.data.model.UserLogin;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.ViewListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    ImageView menuimg;
    TextView noevents;

    ScrollView SV_Main;
    LinearLayout LL_Main;
    LinearLayout LL_Sports;
    APIInterface apiInterface;
    ViewListener carouselListener;
    ProgressBar pbar;

    /**
     * userid is the signed-in viewer and leaderid is the profile being shown, and setFollowing
     * sends both. The empty defaults stand until onCreate replaces them.
     */
    String userid = "", leaderid = "", leaderName = "", game_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Constant.sharedpreferences = getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE);
        // An absent user_profile gives an empty string, Gson then returns null and the getId call
        // below throws, so this screen needs a completed login first.
        String userJson = Constant.sharedpreferences.getString("user_profile", "");
        Gson gson = new Gson();
        UserLogin userProfile = gson.fromJson(userJson, UserLogin.class);


        //-----setting profile data
        userid = userProfile.getId();

        setContentView(R.layout.activity_profile);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        menuimg = findViewById(R.id.menu);
        pbar = findViewById(R.id.progress);
        noevents = findViewById(R.id.noevents);
        SV_Main = findViewById(R.id.SV_Main);
        LL_Main = findViewById(R.id.LL_Main);
        LL_Sports = findViewById(R.id.LL_Sports);

        // The toolbar's own title is blanked so the custom toolbar_title can show the leader name;
        // the menu icon is made invisible but keeps its space.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        menuimg.setVisibility(View.INVISIBLE);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras returns null when the intent carries no extras, so the launcher must supply
        // them. A missing key falls back to an empty string, which then appears as an empty
        // segment in the request path.
        Bundle extras = getIntent().getExtras();
        leaderid = extras.getString("LeaderID", "");
        leaderName = extras.getString("LeaderName", "");
        game_name = extras.getString("GameName", "");

        toolbar_title.setText(leaderName);
        getLeaderBoard(userProfile.getId());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen, the same as the back button.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * user_id is the viewer's id, while leaderid and game_name come from fields set in onCreate,
     * so this must run after those are read.
     */
    private void getLeaderBoard(final String user_id) {

        pbar.setVisibility(View.VISIBLE);
        // The ids go straight into a relative path: game "nfl", user "12" and leader "40" give
        // api/get_detail_leader_info/nfl/12/40.
        String LEADER_INFO_URL = "api/get_detail_leader_info/" + game_name + "/" + user_id + "/" + leaderid;

        Call<LeaderInfoResponse> call = apiInterface.get_leaderprofile(LEADER_INFO_URL);
        call.enqueue(new Callback<LeaderInfoResponse>() {

            @Override
            public void onResponse(Call<LeaderInfoResponse> call, Response<LeaderInfoResponse> response) {
                pbar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Log.d("TAG", response.code() + "");
                    LeaderInfoResponse leaderInfoResponse = response.body();

                    // A reply without data, a non-2xx reply and a failed call all end the same
                    // way: the spinner is hidden, noevents is shown and the scroll view is hidden.
                    if (leaderInfoResponse.getData() != null) {
                        final LeaderInfoResponse.LeaderInfoData leaderInfo = leaderInfoResponse.getData();


                        // These widgets are looked up inside LL_Main, the container for the
                        // profile header and the stats.
                        CircleImageView IV_UserImage = LL_Main.findViewById(R.id.IV_UserImage);
                        final Button btn_Follow = LL_Main.findViewById(R.id.btn_Follow);
                        TextView txt_Units = LL_Main.findViewById(R.id.txt_Units);
                        Button btn_Chat = LL_Main.findViewById(R.id.btn_Chat);
                        Button btn_Picks = LL_Main.findViewById(R.id.btn_Picks);
                        TextView txt_Post = LL_Main.findViewById(R.id.txt_Post);
                        TextView txt_PostDesc = LL_Main.findViewById(R.id.txt_PostDesc);
                        TextView txt_Followers = LL_Main.findViewById(R.id.txt_Followers);
                        TextView txt_FollowersDesc = LL_Main.findViewById(R.id.txt_FollowersDesc);
                        TextView txt_Following = LL_Main.findViewById(R.id.txt_Following);
                        TextView txt_FollowingDesc = LL_Main.findViewById(R.id.txt_FollowingDesc);
                        TextView txt_SubDescription = LL_Main.findViewById(R.id.txt_SubDescription);

                        TextView txt_ParlayUnits = LL_Main.findViewById(R.id.txt_ParlayUnits);
                        TextView txt_ParlayWLP = LL_Main.findViewById(R.id.txt_ParlayWLP);
                        TextView txt_TeasersUnits = LL_Main.findViewById(R.id.txt_TeasersUnits);
                        TextView txt_TeasersWLP = LL_Main.findViewById(R.id.txt_TeasersWLP);

                        txt_Units.setText(leaderInfo.getLeader_units());
                        txt_ParlayUnits.setText(leaderInfo.getParlay().getValue());
                        txt_ParlayWLP.setText(leaderInfo.getParlay().getWlp_cnt());
                        txt_TeasersUnits.setText(leaderInfo.getTeasers().getValue());
                        txt_TeasersWLP.setText(leaderInfo.getTeasers().getWlp_cnt());

                        //----set unit color
                        if (leaderInfo.getLeader_units().contains("-")) {
                            // Units arrive as strings, and any minus sign turns them red: "-3.5"
                            // is red, while "4.2" or "0" shows green.
                            txt_Units.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.red));

                        } else {
                            txt_Units.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.holo_green_light));
                        }
                        //----set parlay unit color
                        if (leaderInfo.getParlay().getValue().contains("-")) {
                            // The parlay units and the parlay win-loss text share one color,
                            // decided by the units value alone; the teaser pair below follows the
                            // same rule.
                            txt_ParlayUnits.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.red));
                            txt_ParlayWLP.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.red));

                        } else {
                            txt_ParlayUnits.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.holo_green_light));
                            txt_ParlayWLP.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.holo_green_light));
                        }
                        //----set teasers unit color
                        if (leaderInfo.getTeasers().getValue().contains("-")) {
                            txt_TeasersUnits.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.red));
                            txt_TeasersWLP.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.red));

                        } else {
                            txt_TeasersUnits.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.holo_green_light));
                            txt_TeasersWLP.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.holo_green_light));
                        }

                        List<LeaderInfoResponse.Sub> subInfo = leaderInfo.getSub();
                        // The sub list is read by fixed position: entry 0 fills posts, entry 1
                        // followers and entry 2 following, so the reply must hold at least three
                        // entries.
                        txt_Post.setText(subInfo.get(0).getValue());
                        txt_PostDesc.setText(subInfo.get(0).getDes());
                        txt_Followers.setText(subInfo.get(1).getValue());
                        txt_FollowersDesc.setText(subInfo.get(1).getDes());
                        txt_Following.setText(subInfo.get(2).getValue());
                        txt_FollowingDesc.setText(subInfo.get(2).getDes());

                        // The cover link is loaded asynchronously into the round avatar view.
                        Picasso.get().load(leaderInfo.getLeader_cover_link()).into(IV_UserImage);

                        // When the server hides the follow button, the picks and chat buttons are
                        // hidden with it.
                        if (leaderInfo.getFollow().getShow_button()) {
                            btn_Follow.setText(leaderInfo.getFollow().getF_or_uf());
                            btn_Follow.setVisibility(View.VISIBLE);
                            btn_Picks.setVisibility(View.VISIBLE);
                            btn_Chat.setVisibility(View.VISIBLE);
                        } else {
                            btn_Follow.setVisibility(View.GONE);
                            btn_Picks.setVisibility(View.GONE);
                            btn_Chat.setVisibility(View.GONE);
                        }

                        btn_Follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The current button text is passed as the requested action, so
                                // "F" asks to follow and "U" asks to unfollow.
                                setFollowing(btn_Follow, leaderInfo.getLeader_name(), btn_Follow.getText().toString());
                            }
                        });

                        btn_Picks.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picks need an active follow, which the button shows as "U"; the
                                // leader's id and name are passed to PicksActivity.
                                if (btn_Follow.getText().toString().equals("U")) {
                                    Intent i = new Intent(ProfileActivity.this, PicksActivity.class);
                                    i.putExtra("UserID", leaderInfo.getLeader_id());
                                    i.putExtra("UserName", leaderInfo.getLeader_name());
                                    startActivity(i);
                                } else {
                                    Toast.makeText(ProfileActivity.this, "Please follow this user first", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        btn_Chat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same follow rule gates chat, which opens the users list with
                                // the leader's name.
                                if (btn_Follow.getText().toString().equals("U")) {
                                    Intent i = new Intent(ProfileActivity.this, UsersListActivity.class);
                                    i.putExtra("Username", leaderInfo.getLeader_name());
                                    startActivity(i);
                                } else {
                                    Toast.makeText(ProfileActivity.this, "Please follow this user first", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        LeaderInfoResponse.Total totalInfo = leaderInfo.getTotal();
                        List<LeaderInfoResponse.Sports> sports = totalInfo.getSports();

                        txt_SubDescription.setText(totalInfo.getDes());

                        int count = sports.size();
                        int recordCount = 2;
                        int SizeCount = recordCount - 1;
                        // Sports are laid out two per row, so rows is the count divided by two,
                        // rounded up: 5 sports give 3 rows, and 0 sports give none, leaving
                        // LL_Sports empty.
                        double rows = Math.ceil(1.0 * count / (SizeCount + 1));

                        for (int i = 0; i < rows; i++) {
                            View view = getLayoutInflater().inflate(R.layout.item_leaderinfo_sports, null);
                            LinearLayout LL_Left = view.findViewById(R.id.LL_Left);
                            LinearLayout LL_Right = view.findViewById(R.id.LL_Right);
                            View view_right = view.findViewById(R.id.view_right);
                            TextView txt_Value01 = view.findViewById(R.id.txt_Value01);
                            TextView txt_Value02 = view.findViewById(R.id.txt_Value02);
                            TextView txt_Sport01 = view.findViewById(R.id.txt_Sport01);
                            TextView txt_Value03 = view.findViewById(R.id.txt_Value03);
                            TextView txt_Value04 = view.findViewById(R.id.txt_Value04);
                            TextView txt_Sport02 = view.findViewById(R.id.txt_Sport02);

                            // Both halves and the divider start hidden, so a half appears only
                            // when a sport fills it.
                            LL_Left.setVisibility(View.GONE);
                            LL_Right.setVisibility(View.GONE);
                            view_right.setVisibility(View.GONE);

                            // dataPosition advances once per slot whether or not a sport remains,
                            // so after row i it equals 2(i+1). With 5 sports, the last row shows
                            // sport 4 on the left and skips slot 5, leaving the right half hidden.
                            for (int j = 0; j < recordCount; j++) {
                                if (dataPosition < sports.size()) {
                                    if (j == 0) {
                                        LL_Left.setVisibility(View.VISIBLE);
                                        txt_Value01.setText(sports.get(dataPosition).getWlp_cnt());
                                        txt_Value02.setText(sports.get(dataPosition).getSport_units());
                                        txt_Sport01.setText(sports.get(dataPosition).getSport_name());
                                        // This uses the same sign rule as the headline units: a
                                        // minus in the sport's units colors both values red.
                                        if (sports.get(dataPosition).getSport_units().contains("-")) {
                                            txt_Value01.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.red));
                                            txt_Value02.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.red));
                                        } else {
                                            txt_Value01.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.holo_green_light));
                                            txt_Value02.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.holo_green_light));
                                        }
                                    }
                                    if (j == 1) {
                                        // The divider is shown only together with a right-hand
                                        // entry, so a lone sport in the final row has no divider.
                                        view_right.setVisibility(View.VISIBLE);
                                        LL_Right.setVisibility(View.VISIBLE);
                                        txt_Value03.setText(sports.get(dataPosition).getWlp_cnt());
                                        txt_Value04.setText(sports.get(dataPosition).getSport_units());
                                        txt_Sport02.setText(sports.get(dataPosition).getSport_name());
                                        if (sports.get(dataPosition).getSport_units().contains("-")) {
                                            txt_Value03.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.red));
                                            txt_Value04.setTextColor(ContextCompat.getColor(ProfileActivity.this, R.color.red));
                                        } else {
                                            txt_Value03.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.holo_green_light));
                                            txt_Value04.setTextColor(ContextCompat.getColor(ProfileActivity.this, android.R.color.holo_green_light));
                                        }
                                    }
                                }
                                dataPosition++;
                            }
                            // A one-dp horizontal line is added before every row except the first,
                            // so it separates consecutive rows.
                            if (i != 0) {
                                // This converts 1 density-independent pixel to device pixels, for
                                // example 3 pixels on a screen with density 3.0.
                                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                                View separatorView = new View(ProfileActivity.this);
                                separatorView.setBackgroundColor(ContextCompat.getColor(ProfileActivity.this, R.color.colorfive));
                                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, // Width (MATCH_PARENT for horizontal separator)
                                        px // Height
                                );
                                separatorView.setLayoutParams(separatorParams);
                                LL_Sports.addView(separatorView);
                            }
                            LL_Sports.addView(view);
                        }

                        // The scroll view becomes visible only after every row has been added.
                        SV_Main.setVisibility(View.VISIBLE);

                    } else {
                        pbar.setVisibility(View.GONE);
                        noevents.setVisibility(View.VISIBLE);
                        SV_Main.setVisibility(View.GONE);
                    }

                } else {
                    pbar.setVisibility(View.GONE);
                    noevents.setVisibility(View.VISIBLE);
                    SV_Main.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<LeaderInfoResponse> call, Throwable t) {
                pbar.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                SV_Main.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * This slot counter is used by the row loop in getLeaderBoard. It starts at zero for each new
     * activity instance and is only increased inside that loop.
     */
    int dataPosition = 0;

    /**
     * Sends the viewer, the leader and the requested action, "F" or "U". The button and toast
     * change only when the reply is 2xx with a non-null body whose status parses as true;
     * otherwise the text stays as it was.
     */
    private void setFollowing(final Button btn_Follow, final String leaderName, final String following) {

        Call<GeneralResponse> call = apiInterface.setFollowing(userid, leaderid, following);
        call.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {

                if (response.isSuccessful()) {
                    final GeneralResponse gResponse = response.body();
                    if (gResponse == null) return;

                    // Boolean.parseBoolean accepts only "true", ignoring case, so any other
                    // status, including null, counts as false.
                    if (Boolean.parseBoolean(gResponse.getStatus())) {
                        if (following.equals("F")) { //Follow
                            btn_Follow.setText("U");
                            Toast.makeText(ProfileActivity.this, "You have started following " + leaderName, Toast.LENGTH_SHORT).show();
                        } else { //UnFollow
                            // Any action other than "F" is treated as an unfollow, which switches
                            // the button back to "F".
                            btn_Follow.setText("F");
                            Toast.makeText(ProfileActivity.this, "You have unfollowed " + leaderName, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                // Failures are silent: no message is shown and the button keeps its text.
                call.cancel();
            }
        });
    }

}
