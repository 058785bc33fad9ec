/*
 * Fetches the "about" content and shows it as tabs, one page per entry. onCreateView starts the
 * request through getAbout. A successful reply with a non-empty list goes to showData, which
 * builds a BettingModelAboutDetailsFragment per entry and attaches them to the ViewPager and
 * TabLayout through InitViewPager. An empty or failed reply hides the progress bar and shows the
 * no-results text, with the server's message or the error text where one exists. Each step returns
 * early when the fragment is no longer added, since the reply may arrive after it has been
 * detached.
 */
package com.zalmerel.app.ui.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.CustomViewPager;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.BettingModelAboutResponse;
import com.zalmerel.app.ui.Adapter.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BettingModelAboutFragment extends Fragment {

    private View mView;
    private ProgressBar pbar;
    private TextView noevents;
    private List<Fragment> listfrag;
    private APIInterface apiInterface;
    /**
     * Read from the "ContestID" argument; requireArguments throws when the fragment has no
     * arguments.
     */
    private String contestID;
    /**
     * Set from the latest reply and read by showData and InitViewPager for the entry list.
     */
    private BettingModelAboutResponse.AboutData aboutData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_betting_model_about, container, false);


        listfrag = new ArrayList<>();

        Bundle bundle = requireArguments();
        contestID = bundle.getString("ContestID");

        apiInterface = APIClient.getClient().create(APIInterface.class);

        pbar = mView.findViewById(R.id.pb_norm);
        noevents = mView.findViewById(R.id.noresult);

        if (!isAdded()) return mView;
        getAbout();

        return mView;
    }


    private void showData() {

        if (!isAdded()) return;

        // Each entry's image and text go under the argument keys that
        // BettingModelAboutDetailsFragment reads.
        for (BettingModelAboutResponse.AboutResult aboutResult : aboutData.getAbouts()) {

            Bundle bundle = new Bundle();
            bundle.putString("offer_image", aboutResult.getAbout_image());
            bundle.putString("offer_text", aboutResult.getAbout_text());
            BettingModelAboutDetailsFragment fragment = new BettingModelAboutDetailsFragment();
            fragment.setArguments(bundle);
            listfrag.add(fragment);
        }


        TabLayout tabLayout = mView.findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);


        CustomViewPager viewpager = mView.findViewById(R.id.viewPagerCategory);
        viewpager.setVisibility(View.VISIBLE);

        InitViewPager(viewpager);

        tabLayout.setupWithViewPager(viewpager);

    }

    private void InitViewPager(ViewPager viewpager) {
        if (!isAdded()) return;

        // The child fragment manager ties the pages' lifecycle to this fragment.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        // The page count comes from the entries in the reply, which matches listfrag when showData
        // has filled it once.
        int len = aboutData.getAbouts().size();

        for (int i = 0; i < len; i++) {
            // Tabs are added with empty titles.
            adapter.addFragment(listfrag.get(i),"");
            viewpager.setAdapter(adapter);
        }

        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(0);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    public void getAbout() {

        pbar.setVisibility(View.VISIBLE);
        Call<BettingModelAboutResponse> call = apiInterface.get_about("api/betting_model_about");
        call.enqueue(new Callback<BettingModelAboutResponse>() {
            @Override
            public void onResponse(Call<BettingModelAboutResponse> call, Response<BettingModelAboutResponse> response) {

                if (response.isSuccessful()) {

                    // After the fragment is detached its views are no longer touched.
                    if (!isAdded()) return;

                    pbar.setVisibility(View.GONE);
                    Log.d("TAG", response.code() + "");
                    BettingModelAboutResponse bettingModelAboutResponse = response.body();
                    // With a null body getData throws here.
                    aboutData = bettingModelAboutResponse.getData();

                    if (aboutData != null && aboutData.getAbouts() != null && aboutData.getAbouts().size() > 0) {
                        noevents.setVisibility(View.GONE);

                        showData();

                    } else {

                        // When data is present but the list is empty, the server's message is
                        // shown as the no-results text.
                        if (aboutData != null)
                            noevents.setText(aboutData.getAbouts_message());

                        noevents.setVisibility(View.VISIBLE);

                    }

                } else {
                    // A non-2xx reply shows the no-results view with its existing text.
                    pbar.setVisibility(View.GONE);
                    noevents.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onFailure(Call<BettingModelAboutResponse> call, Throwable t) {
                pbar.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                // A network or parse failure shows the error's message as the no-results text.
                noevents.setText(t.getMessage());
                call.cancel();
            }
        });

    }


}
