/*
 * Looks up the date text, two name and show text pairs, two layouts and an AdView once, from a
 * single parent row view of the expandable list. Binding code can then set them without searching
 * the view tree again. Any id missing from the inflated layout leaves its field null.
 */
package com.zalmerel.app.data.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.google.android.gms.ads.AdView;
import com.zalmerel.app.R;

public class FightViewHolder extends ParentViewHolder {

    public TextView datetime, fightName1, fightShow1, fightName2, fightShow2;
    public LinearLayout views, headingLayout;
    public AdView adView;

    public FightViewHolder(View itemView) {
        super(itemView);

        views = itemView.findViewById(R.id.views);
        headingLayout = itemView.findViewById(R.id.headingLayout);
        datetime = itemView.findViewById(R.id.datetime);
        fightName1 = itemView.findViewById(R.id.fightName1);
        fightShow1 = itemView.findViewById(R.id.fightShow1);
        fightName2 = itemView.findViewById(R.id.fightName2);
        fightShow2 = itemView.findViewById(R.id.fightShow2);
        adView = itemView.findViewById(R.id.adView);
    }
}
