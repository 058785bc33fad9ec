/*
 * Shows a list of fights as expandable rows and reports the user's pick among each fight's answer
 * options. Each parent row is a Fights item showing the fighter names and "show" values, plus an
 * optional event heading and a banner ad. Its child rows (FightInfo) add two field labels,
 * moneylines and a radio group built from the child's options. Choosing an option sends the
 * option's index and the parent Fights to the onTabClickedListener given to the constructor. The
 * library sends view types 1 and 3 to the parent and child holder factories.
 */
package com.zalmerel.app.ui.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.FightInfo;
import com.zalmerel.app.data.model.FightInfoViewHolder;
import com.zalmerel.app.data.model.FightViewHolder;
import com.zalmerel.app.data.model.Fights;
import com.zalmerel.app.data.model.UFCEventResponce;
import com.zalmerel.app.ui.Fragment.UFCFragment;
import com.zalmerel.app.ui.MainActivity;

import java.util.List;

public class UFCAdapter  extends ExpandableRecyclerAdapter<Fights, FightInfo, FightViewHolder, FightInfoViewHolder> {

    private final MainActivity activityMain;
    private final UFCFragment fragmentUFC;
    private final String sportName;
    /**
     * Receives every option selection made in any child row.
     */
    onTabClickedListener tabListener;
    private LayoutInflater mInflater;

    private final List<Fights> fightsList;
    /**
     * Static, so each new adapter replaces it; radio buttons in all adapters are built with the
     * context passed to the latest constructor.
     */
    public static Context contexts;

    public UFCAdapter(Context context,
                      @NonNull List<Fights> fights, MainActivity activity, UFCFragment ufcFragment, String sports, onTabClickedListener mListeners) {
        super(fights);
        fightsList = fights;
        // The inflater is only created when a context is given, and both holder factories and
        // createCustomRadioButton depend on it.
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }
        contexts=context;
        activityMain = activity;
        fragmentUFC = ufcFragment;
        sportName = sports;
        tabListener=mListeners;
    }

    @Override
    public FightViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.fight_view, parentViewGroup, false);
        return new FightViewHolder(view);
    }

    @Override
    public FightInfoViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.fightinfo_view, childViewGroup, false);
        return new FightInfoViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(FightViewHolder fightViewHolder, int position, Fights fight) {

        // Any exception while binding is printed and the row keeps whatever values were set before
        // it.
        try {

            // One banner ad every five parents: positions 0, 5 and 10 load an ad, while 1 to 4 and
            // 6 to 9 hide it.
            if (position % 5 != 0) {
                fightViewHolder.adView.setVisibility(View.GONE);
            } else {
                fightViewHolder.adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                fightViewHolder.adView.loadAd(adRequest);
            }

            UFCEventResponce.Fights events = fight.getFight();

            UFCEventResponce.EventFights eventFights = fight.getFightEvent();

            // Only fights flagged with a date show the heading, as "<event short name> <event
            // date>", so a group of fights gets a single heading.
            if (fight.isHasDate()==false){

                fightViewHolder.headingLayout.setVisibility(View.GONE);

            }else {

                fightViewHolder.headingLayout.setVisibility(View.VISIBLE);

                fightViewHolder.datetime.setText(events.getEvent_short_name() + " " + events.getEvent_date());
            }

            fightViewHolder.fightName1.setText(eventFights.getA_Fighter_Name());
            fightViewHolder.fightName2.setText(eventFights.getB_Fighter_Name());

            fightViewHolder.fightShow1.setText(eventFights.getA_Fighter_show());
            fightViewHolder.fightShow2.setText(eventFights.getB_Fighter_show());


        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    @Override
    public void onBindChildViewHolder(final FightInfoViewHolder childViewHolder, final int position, final int childPosition, final FightInfo fightInfo) {

        try {

            // The child is looked up through fightsList by parent and child index; position is the
            // parent's index here.
            FightInfo childInfo = fightsList.get(position).getChildList().get(childPosition);

            // Rebuilt on every bind because holders are recycled and may still hold another
            // fight's buttons.
            InitOptionRadioButtons(childViewHolder.RG_Options,childInfo.options);

            UFCEventResponce.FightResult result = childInfo.fightEvent.getResults();

            // A missing field or result shows blank.
            childViewHolder.f1.setText(childInfo.fields.size() > 0 ? childInfo.fields.get(0) : "");
            childViewHolder.f2.setText(childInfo.fields.size() > 1 ? childInfo.fields.get(1) : "");

            childViewHolder.name1.setText(childInfo.fightEvent.getA_Fighter_Name());
            childViewHolder.name2.setText(childInfo.fightEvent.getB_Fighter_Name());


            // A fight without results shows blank moneylines.
            childViewHolder.show1.setText(result != null ? result.getA_Fighter_Moneyline() : "");
            childViewHolder.show2.setText(result != null ? result.getB_Fighter_Moneyline() : "");


            childViewHolder.RG_Options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton checkedRadioButton = childViewHolder.RG_Options.findViewById(checkedId);
                    int index = childViewHolder.RG_Options.indexOfChild(checkedRadioButton);
                    // The index is the button's place in the group, so it matches the same index
                    // in childInfo.options.
                    UFCAdapter.this.tabListener.onTabClicked(index,fightsList.get(position));

                }
            });



        } catch (Exception e) {

            e.printStackTrace();
        }


    }


    private void InitOptionRadioButtons(RadioGroup rg, List<String> dataSets) {
        // An empty options list leaves the group with no buttons.
        rg.removeAllViews();
        for (String data : dataSets) {

            // Each button gets a fresh generated id so RadioGroup can tell the buttons apart and
            // report which one is checked.
            RadioButton radioButton = createCustomRadioButton(contexts);
            radioButton.setId(ViewCompat.generateViewId());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every button gives each an equal share of the group's space.
            params.weight = 1;
            radioButton.setLayoutParams(params);
            radioButton.setText(data);
            // With five or more options every button's text drops to 11sp so all of them fit.
            if(dataSets.size()>4)
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);

            rg.addView(radioButton);
        }
    }

    private RadioButton createCustomRadioButton(Context context) {
        // The inflated layout wraps the button, and a view can have only one parent, so the button
        // is detached before it is added to the group.
        View v = mInflater.inflate(R.layout.custom_radio_button, null);
        RadioButton radioButton = v.findViewById(R.id.RB_Custom);
        ((ViewGroup) radioButton.getParent()).removeView(radioButton);
        return radioButton;
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        // Every child uses type 3 and every parent type 1; isParentViewType relies on this pair to
        // pick the right holder factory.
        return 3;
    }

    @Override
    public int getParentViewType(int parentPosition) {
        return 1;
    }

    @Override
    public boolean isParentViewType(int viewType) {
        return viewType == 1;
    }

    /**
     * Called with the checked button's index and the parent Fights of that child row.
     */
    public interface onTabClickedListener {
        void onTabClicked(int tabPostion,Fights fights);
    }



}
