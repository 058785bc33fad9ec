/*
 * Builds the tabbed screen for one game, where each tab is a child fragment given the same
 * argument bundle. For a game named "ufc" in any letter case, the tabs come from the sub_menu
 * names; any other game gets six fixed tabs. Titles in data and fragments in listfrag are added in
 * step, so index i of one matches index i of the other, and both InitViewPager and InitTabLayout
 * rely on this. The current page is read from MainActivity and written back to it, so the screen
 * reopens on the last tab used.
 */
package com.zalmerel.app.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalmerel.app.CustomViewPager;
import com.zalmerel.app.R;
import com.zalmerel.app.ui.Adapter.PagerAdapter;
import com.zalmerel.app.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GamesMainFragment extends Fragment {
    View mView;
    TabLayout tabCategory;

    CustomViewPager viewPagerCategory;
    /**
     * Child fragments in tab order, always the same length as data.
     */
    List<Fragment> listfrag;
    /**
     * Tab titles, matched by index to listfrag.
     */
    ArrayList<String> data = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_games_main, container, false);
        // The argument keys are read without checks: game_name must be set, and sub_menu must also
        // be set for a ufc game.
        String sport_name=getArguments().getString("sport_name");
        String game_name=getArguments().getString("game_name");
        String game_id=getArguments().getString("game_id");
        ArrayList<String> sub_menu=getArguments().getStringArrayList("sub_menu");
        // This one Bundle is given to every child fragment created below.
        Bundle arguments = new Bundle();
        arguments.putString("sport_name", sport_name);
        arguments.putString("game_name", game_name);
        arguments.putString("game_id", game_id);
        arguments.putStringArrayList("sub_menu", sub_menu);
        listfrag = new ArrayList<>();
        if(game_name.equalsIgnoreCase("ufc")){
            // Only names containing "fights" or "feed" (in any case) become titles, each with its
            // fragment, tried in that order, so titles and fragments stay paired by index.
            for(String name:sub_menu){
                if(name.toLowerCase().contains("fights")){
                    data.add(name);
                    UFCFragment ufcFragment=new UFCFragment();
                    ufcFragment.setArguments(arguments);
                    listfrag.add(ufcFragment);
                }else  if (name.toLowerCase().contains("feed")){
                    data.add(name);
                    FeedFragment feedfragment = new FeedFragment();
                    feedfragment.setArguments(arguments);
                    listfrag.add(feedfragment);
                }
            }
        }else {
            // Titles pair with fragments by position. For example, index 4 "ATS" goes with
            // statsfragment and index 5 "Standings" goes with standingsFragment.
            data.add("Games");
            data.add("Feed");
            data.add("Futures");
            data.add("Odds");
            data.add("ATS");
            data.add("Standings");
            GamesFragment gamesfragment = new GamesFragment();
            gamesfragment.setArguments(arguments);
            FeedFragment feedfragment = new FeedFragment();
            feedfragment.setArguments(arguments);
            FutureOddsMainFragment futuresfragment = new FutureOddsMainFragment();
            futuresfragment.setArguments(arguments);
            OddsMainFragment oddsfragment = new OddsMainFragment();
            oddsfragment.setArguments(arguments);
            StatsFragment statsfragment = new StatsFragment();
            statsfragment.setArguments(arguments);
            DBFragment dbFragment = new DBFragment();
            dbFragment.setArguments(arguments);
            StandingsFragment standingsFragment = new StandingsFragment();
            standingsFragment.setArguments(arguments);
            // The order of these adds must match the title order above.
            listfrag.add(gamesfragment);
            listfrag.add(feedfragment);
            listfrag.add(futuresfragment);
            listfrag.add(oddsfragment);
            listfrag.add(statsfragment);
            listfrag.add(standingsFragment);
        }
        viewPagerCategory = mView.findViewById(R.id.viewPagerCategory);
        InitViewPager(viewPagerCategory);
        tabCategory = mView.findViewById(R.id.tabCategory);
        tabCategory.setupWithViewPager(viewPagerCategory);
        InitTabLayout();

        ((MainActivity) getActivity()).checkVisibility();

        return mView;
    }

    private View CustomTabLayout(int pos) {
        // Inflated with no parent, because TabLayout attaches it as the tab's custom view.
        View view = getLayoutInflater().inflate(R.layout.custom_tab_layout4, null);
        TextView tv_title = view.findViewById(R.id.tv_title5);
        // pos must be a valid index into data, which holds as long as data and listfrag keep the
        // same length.
        tv_title.setText(data.get(pos));
        return view;
    }

    private void InitTabLayout() {
        // setupWithViewPager has already made one tab per page, so getTabAt(i) returns a tab for
        // each fragment index.
        int count = listfrag.size();
        for (int i = 0; i < count; i++) {
            tabCategory.getTabAt(i).setCustomView(CustomTabLayout(i));
        }
    }

    private void InitViewPager(ViewPager viewPager) {
        // With no fragments, which happens for a ufc game with no matching sub_menu name, no
        // adapter is set and no tabs are made.
        if (listfrag.size() > 0) {
            // Uses the child fragment manager, so the pages belong to this fragment.
            PagerAdapter viewPagerAdapter = new PagerAdapter(getChildFragmentManager());
            // The tab stored in MainActivity becomes the opening page; a stored 2 opens "Futures"
            // for a game other than ufc.
            int games_selected_tab=((MainActivity)getActivity()).getGames_selected_tab();
            int count=listfrag.size();
            for (int i = 0; i < count; i++) {
                String title=data.get(i);
                viewPagerAdapter.addFragment(listfrag.get(i),title);
                viewPager.setAdapter(viewPagerAdapter);
            }
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setOffscreenPageLimit(0);
            viewPager.setCurrentItem(games_selected_tab);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    ((MainActivity) getActivity()).setGames_selected_tab(position);
                }

                @Override
                public void onPageSelected(int position) {
                    ((MainActivity) getActivity()).setGames_selected_tab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }
    }



}
