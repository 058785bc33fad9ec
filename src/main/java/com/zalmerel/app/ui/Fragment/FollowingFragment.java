/*
 * Shows the list of accounts the logged-in user follows. onCreateView reads the stored login
 * profile to get the user id, attaches a FollowingAdapter to the RecyclerView and then calls
 * getFollowings. The asynchronous callback of getFollowings hides the progress bar and shows
 * either the list or the empty-state text. Tapping an entry opens ProfileActivity for a result,
 * and a successful result is passed to MainActivity.goMyPicks with the returned user id and name.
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

import com.google.gson.Gson;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.Constant;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.FollowingResponse;
import com.zalmerel.app.data.model.UserLogin;
import com.zalmerel.app.ui.Adapter.FollowingAdapter;
import com.zalmerel.app.ui.MainActivity;
import com.zalmerel.app.ui.ProfileActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingFragment extends Fragment {
    RecyclerView recyclerView;

    APIInterface apiInterface;
    Context mContext;
    TextView noevents;
    ProgressBar pbar;
    String userid = "";
    FollowingAdapter adapter;

    /**
     * Request code that links the ProfileActivity launch in the item click to the check in
     * onActivityResult, so both must use this same value.
     */
    int ProfileActivityRequestCode = 110;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_following, container, false);
        mContext = getContext();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The private preference store is assigned to the shared Constant field, so any later
        // reader of Constant.sharedpreferences gets this store.
        Constant.sharedpreferences = mContext.getSharedPreferences("ZalmeRelPrefs",
                Context.MODE_PRIVATE);
        // The profile is stored as a JSON string; Gson maps it onto UserLogin, and only its id is
        // used, both for the field and for the request below.
        String json = Constant.sharedpreferences.getString("user_profile", "");
        Gson gson = new Gson();
        UserLogin logindata = gson.fromJson(json, UserLogin.class);
        userid = logindata.getId();
        pbar = view.findViewById(R.id.pbar);
        noevents = view.findViewById(R.id.noevents);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(false);
        // Each row click passes the followed user's id and name to ProfileActivity; the "GameName"
        // extra is always the constant "All", not the game name the row supplies.
        adapter = new FollowingAdapter(getActivity(), new FollowingAdapter.onClick() {
            @Override
            public void onItemClick(String id, String name, String GameName) {
                Intent i = new Intent(mContext, ProfileActivity.class);
                i.putExtra("GameName", "All");
                i.putExtra("LeaderID", id);
                i.putExtra("LeaderName", name);
                startActivityForResult(i, ProfileActivityRequestCode);
            }
        });
        recyclerView.setAdapter(adapter);

        ((MainActivity) getActivity()).checkVisibility();
        // The request starts only after the adapter is attached, so the setDataSet call in the
        // callback updates the adapter the RecyclerView already shows.
        getFollowings(logindata.getId());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 110 that come back as RESULT_OK are handled; a cancelled
        // return leaves the screen unchanged.
        if (requestCode == ProfileActivityRequestCode && resultCode == Activity.RESULT_OK) {
            String userid = data.getStringExtra("UserID");
            String name = data.getStringExtra("UserName");
            ((MainActivity) getActivity()).goMyPicks(userid, name);
        }
    }

    public void getFollowings(String userid) {
        // The progress bar stays visible until onResponse or onFailure hides it, and each path
        // below ends with either the list or the empty-state text visible.
        pbar.setVisibility(View.VISIBLE);
        // The id is appended as a path segment, so an id of "42" gives "api/get_followings/42".
        String endpoint = "api/get_followings/" + userid;
        Call<FollowingResponse> call = apiInterface.get_following(endpoint);
        call.enqueue(new Callback<FollowingResponse>() {
            @Override
            public void onResponse(Call<FollowingResponse> call, Response<FollowingResponse> response) {
                pbar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Log.d("TAG", response.code() + "");
                    FollowingResponse responce = response.body();
                    List<FollowingResponse.Followings> followings = responce.getData().getFollowing();
                    // A null list and an empty list both mean there is nothing to show, so the
                    // empty-state text replaces the list.
                    if (null == followings || followings.size() == 0) {
                        noevents.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        noevents.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        adapter.setDataSet(followings);

                    }
                } else {
                    // A reply with a non-2xx code is shown the same way as an empty result.
                    pbar.setVisibility(View.GONE);
                    noevents.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<FollowingResponse> call, Throwable t) {
                pbar.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }
}
