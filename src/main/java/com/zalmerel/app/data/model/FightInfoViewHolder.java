package com.zalmerel.app.data.model;

import android.view.View;
import android.widget.TextView;

import com.zalmerel.app.R;

/**
 * Child row of a fight: reuses GameInfoViewHolder's f1, f2 and RG_Options, and adds the fighter
 * names and lines. IDs of the game row absent from the fight layout stay null.
 */
public class FightInfoViewHolder extends GameInfoViewHolder {

    public TextView name1, name2, show1, show2;

    public FightInfoViewHolder(View itemView) {
        super(itemView);
        name1 = itemView.findViewById(R.id.name1);
        name2 = itemView.findViewById(R.id.name2);
        show1 = itemView.findViewById(R.id.show1);
        show2 = itemView.findViewById(R.id.show2);
    }
}
