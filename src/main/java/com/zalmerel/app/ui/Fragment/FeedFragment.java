/*
 * Shows a paged list of articles for one game and opens the detail screen for a tapped article.
 * onCreateView reads the game arguments, sets up the list and requests the first page through
 * getFeeds. A scroll listener asks for the next page when the user reaches the end of the list.
 * Each reply is added to feedDetailResponses and the whole accumulated list is handed to
 * FeedsAdapter. The flags loading and hasMore, together with selectedIndex, decide whether another
 * page may be requested.
 */
package com.zalmerel.app.ui.Fragment;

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

import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.FeedResponse;
import com.zalmerel.app.ui.Adapter.FeedsAdapter;
import com.zalmerel.app.ui.FeedDetailActivity;
import com.zalmerel.app.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedFragment extends Fragment {

    private RecyclerView recyclerView;
    private APIInterface apiInterface;
    private FeedsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView noevents;
    private ProgressBar pbar;
    /**
     * Each instance keeps its own values, set from its arguments in onCreateView.
     */
    private String game_name;
    private String sport_name;
    private String game_id;
    /**
     * Accumulates every page loaded so far; the adapter always gets this whole list.
     */
    private ArrayList<FeedResponse.FeedDetailResponse> feedDetailResponses = new ArrayList<>();
    /**
     * While loading is true, a new page may be requested. It is cleared when a request is sent and
     * set again when its reply arrives.
     */
    private boolean loading = true;
    /**
     * Set to false when a page comes back empty or without data, which stops further page
     * requests.
     */
    private boolean hasMore = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page number sent as the start parameter; starts at 1 and grows by 1 for each requested page.
     */
    private int selectedIndex = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new attach starts with an empty list.
        feedDetailResponses = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feeds, container, false);


        pbar = v.findViewById(R.id.pb_norm);
        noevents = v.findViewById(R.id.noresult);
        noevents.setVisibility(View.GONE);

        // getArguments is expected to be non-null; game_name is used both in the request URL and
        // for the detail screen.
        sport_name = getArguments().getString("sport_name");
        game_name = getArguments().getString("game_name");
        game_id = getArguments().getString("game_id");

        // The feed uses the client from getClientATSOnly.
        apiInterface = APIClient.getClientATSOnly().create(APIInterface.class);

        recyclerView = v.findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(false);
        mAdapter = new FeedsAdapter(getActivity(), new FeedsAdapter.onClick() {
            @Override
            public void onItemClick(int Pos, String id, String title, String article_image, String published_date) {
                // The detail screen receives the game name and the tapped article's id, title,
                // image and publish date.
                Intent intent = new Intent(getContext(), FeedDetailActivity.class);
                intent.putExtra("game_name", game_name);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("article_image", article_image);
                intent.putExtra("published_date", published_date);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(mAdapter);

        // A recreated view starts again from page 1 with an empty list, so pages are not loaded
        // twice.
        selectedIndex = 1;
        feedDetailResponses.clear();

        getFeeds();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a new page.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if (hasMore) {
                            // Example: 20 items, 6 visible, first visible at 14 gives 6 + 14 = 20
                            // >= 20, so page 2 is requested.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Cleared before the request so further scroll events do not send
                                // it again until a reply or failure arrives.
                                loading = false;
                                selectedIndex++;
                                getFeeds();
                            }
                        }
                    }
                }
            }
        });

        ((MainActivity) getActivity()).checkVisibility();
        return v;
    }

    public void getFeeds() {

        pbar.setVisibility(View.VISIBLE);

        // The request asks for the current page of articles for the game named game_name.
        String url = "api/get_articles?sport=" + game_name + "&start=" + selectedIndex ;

        Call<FeedResponse> call = apiInterface.get_game_feed(url);
        call.enqueue(new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                // Set again on every reply, successful or not, so scrolling can request pages
                // again.
                loading = true;
                if (response.isSuccessful()) {
                    pbar.setVisibility(View.GONE);
                    FeedResponse feedResponse = response.body();
                    List<FeedResponse.FeedDetailResponse> feedDetailResponse = feedResponse.getData();

                    if (feedDetailResponse != null) {
                        // An empty page means there are no more articles; the items already shown
                        // stay.
                        if (feedDetailResponse.size() <= 0) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            feedDetailResponses.addAll(feedDetailResponse);
                        }
                        noevents.setVisibility(View.GONE);

                    } else {
                        // Null data with nothing loaded yet shows the no-results text; with items
                        // already shown the list stays as it is.
                        if (feedDetailResponses.size() <= 0) {
                            hasMore = false;
                            noevents.setVisibility(View.VISIBLE);
                        }
                        hasMore = false;
                    }
                    // Called after each successful reply, even when nothing new was added.
                    mAdapter.setDataSet(feedDetailResponses);

                } else {
                    pbar.setVisibility(View.GONE);
                    noevents.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                // A failure also sets loading again, so a later scroll can send another request.
                loading = true;
                pbar.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                call.cancel();
            }
        });

    }

}
