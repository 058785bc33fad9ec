/*
 * Lists the available sports from a Retrofit call and opens GamesMainFragment for the sport that
 * is tapped. onCreateView sets up the list with an adapter callback that packs the tapped sport's
 * name, request name, id and sub-menu into a Bundle. MainActivity then switches to the games
 * fragment and highlights the matching drawer item. getAllSports then fills the adapter. The
 * "noevents" text replaces the list when the call fails, returns a non-success code, has no body
 * or contains no sports.
 */
package com.zalmerel.app.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.SportsResponse;
import com.zalmerel.app.ui.Adapter.SportsAdapter;
import com.zalmerel.app.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends Fragment {
    RecyclerView recyclerView;
    ProgressBar pbar;
    APIInterface apiInterface;
    SportsAdapter adapter;
    MainActivity act;
    TextView noevents;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The host must be MainActivity; the cast fails for any other activity, and its methods
        // are used for navigation and bar visibility.
        act = ((MainActivity) getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);//Init retrofit
        pbar = view.findViewById(R.id.p_bar);
        noevents = view.findViewById(R.id.noevents);
        recyclerView = view.findViewById(R.id.RV_Sports);
        recyclerView.setLayoutManager(new LinearLayoutManager(act));
        recyclerView.setHasFixedSize(false);
        adapter = new SportsAdapter(act, new SportsAdapter.onItemSelected() {
            @Override
            public void onItemSelected(int position, String gameID, String gameName, String requestName, List<String> subMenu) {
                // The display name goes under "sport_name" and the request name under "game_name",
                // the key that LeaderBoardFragment reads as its game key.
                Bundle mArgs = new Bundle();
                mArgs.putString("sport_name",gameName);
                mArgs.putString("game_name",requestName);
                mArgs.putString("game_id",gameID);
                // The cast requires the adapter to hand over an ArrayList; any other List
                // implementation would throw ClassCastException here.
                mArgs.putStringArrayList("sub_menu",(ArrayList<String>) subMenu);
                // The display name is also passed separately to changeFragment, next to the tag
                // "GamesMain".
                act.changeFragment(new GamesMainFragment(),"GamesMain",mArgs,gameName); //Go GamesMainFragment
                act.setSideDrawerSelectedItem(position);
            }
        });
        recyclerView.setAdapter(adapter);
        act.checkVisibility();//Make Visible/Invisible BottomBar TabsLayoutBar in MainActivity
        //get Sports Data
        getAllSports();

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    /**
     * Shows the progress bar, then on reply either hands the sports list to the adapter or shows
     * the empty text. The progress bar is hidden on every path.
     */
    private void getAllSports() {
        pbar.setVisibility(View.VISIBLE);
        Call<SportsResponse> call = apiInterface.getallsports();
        call.enqueue(new Callback<SportsResponse>() {
            @Override
            public void onResponse(@NonNull Call<SportsResponse> call, @NonNull Response<SportsResponse> response) {
                if(response.isSuccessful()) {
                    pbar.setVisibility(View.GONE);
                    Log.d("TAG",response.code()+""); //Print Status Code
                    SportsResponse resource = response.body();
                    if(resource != null) {
                        List<SportsResponse.SportsData> sportsData = resource.getData();
                        // A null list and an empty list are treated alike: only the empty text is
                        // shown.
                        if(sportsData== null || sportsData.size()== 0) {
                            noevents.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        else {
                            noevents.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setDataSet(sportsData);
                        }
                    }else {
                        noevents.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }else {
                    pbar.setVisibility(View.GONE);
                    noevents.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    call.cancel();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SportsResponse> call, @NonNull Throwable t) {
                pbar.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }
}
