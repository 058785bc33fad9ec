/*
 * Child row holder for an expandable list: its constructor looks up twelve text views and two
 * radio groups from the row layout once, so binding code can fill them without repeated lookups.
 */
package com.zalmerel.app.data.model;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.zalmerel.app.R;

/**
 * Child ViewHolder showing the detail rows of a game.
 */
public class GameInfoViewHolder extends ChildViewHolder {

    public TextView h_team1, h_team2, h_team3, h_team4;
    public TextView v_team1, v_team2, v_team3, v_team4;
    public TextView f1,f2,f3,f4;
    /**
     * Never set here, so it stays 0 until binding code assigns it.
     */
    public int integer;
    public RadioGroup RG_Menu, RG_Options;

    public GameInfoViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the layout has no view with that id, so each field may be
        // null.
        h_team4 = itemView.findViewById(R.id.h_team4);
        h_team3 = itemView.findViewById(R.id.h_team3);
        h_team2 = itemView.findViewById(R.id.h_team2);
        h_team1 = itemView.findViewById(R.id.h_team1);
        v_team1 = itemView.findViewById(R.id.v_team1);
        v_team2 = itemView.findViewById(R.id.v_team2);
        v_team3 = itemView.findViewById(R.id.v_team3);
        v_team4 = itemView.findViewById(R.id.v_team4);
        f1 = itemView.findViewById(R.id.f1);
        f2 = itemView.findViewById(R.id.f2);
        f3 = itemView.findViewById(R.id.f3);
        f4 = itemView.findViewById(R.id.f4);

        // Both groups are only looked up here; filling them and handling their checks is left to
        // the binding code.
        RG_Menu = itemView.findViewById(R.id.RG_Menu);
        RG_Options = itemView.findViewById(R.id.RG_Options);
    }


}
