/*
 * Parent row holder for an expandable list: its constructor looks up the date text, two pairs of
 * team text views, two team images, a layout and an ad view once, so binding code can fill them.
 */
package com.zalmerel.app.data.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.google.android.gms.ads.AdView;
import com.zalmerel.app.R;

/**
 * Parent ViewHolder showing a game's date, teams and logos.
 */
public class GameViewHolder extends ParentViewHolder {

    public TextView datetime, team1, team2;

    public TextView team11, team22;
    public ImageView team111, team222;
    /**
     * Private and final, so it can only be reached inside this class.
     */
    private final LinearLayout views;
public    AdView adView;

    public GameViewHolder(View itemView) {
        super(itemView);
        views = itemView.findViewById(R.id.views);
        datetime = itemView.findViewById(R.id.datetime);
        team1 = itemView.findViewById(R.id.team1);
        team11 = itemView.findViewById(R.id.team11);
        team2 = itemView.findViewById(R.id.team2);
        team22 = itemView.findViewById(R.id.team22);
        team111 = itemView.findViewById(R.id.team111);
        team222 = itemView.findViewById(R.id.team222);
        // Null if the inflated row has no view with this id, so callers should check before
        // loading an ad.
        adView = itemView.findViewById(R.id.adView);
    }
}
