/*
 * Lists contest events, each with a nested set of pick options where the user can choose one of
 * two sides. onBindViewHolder fills an event's header, then clears and rebuilds its LL_Picks
 * container with one inflated option row per entry in event.result.values. Both sides of each
 * option are compared against the single current selection held in pick. That comparison decides
 * which side is highlighted and whether a tap reports a pick or an unpick through the ItemPicked
 * callback. The adapter never assigns pick itself, so the highlight changes only when the caller
 * updates pick and the rows are bound again.
 */
package com.zalmerel.app.ui.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalmerel.app.R
import com.zalmerel.app.data.model.ContestTodaysPicksResponse
import com.zalmerel.app.ui.Fragment.ContestTPFragment
import com.squareup.picasso.Picasso

/**
 * events gives one row per entry, pick is the current selection compared against every option, and
 * itemPicked receives taps; mContext may be null, in which case styling is skipped.
 */
class ContestTodaysPickAdapter(
    private var mContext: Context?,
    var events: List<ContestTodaysPicksResponse.Event>,
    var pick: ContestTPFragment.ContestPick,
    private var itemPicked: ItemPicked
) : RecyclerView.Adapter<ContestTodaysPickAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_contests_event, viewGroup, false)
        )
    }

    override fun getItemCount(): Int = events.size

    /**
     * Views of one event row; LL_Picks is the container that is filled with option rows at bind
     * time.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sport: TextView = itemView.findViewById(R.id.sport)
        val date_time: TextView = itemView.findViewById(R.id.date_time)
        val team1: TextView = itemView.findViewById(R.id.team1)
        val team_v_image: ImageView = itemView.findViewById(R.id.team_v_image)
        val team2: TextView = itemView.findViewById(R.id.team2)
        val team_h_image: ImageView = itemView.findViewById(R.id.team_h_image)
        val LL_Picks: LinearLayout = itemView.findViewById(R.id.LL_Picks)

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
        val event = events[position]
        myViewHolder.sport.text = event.sport
        myViewHolder.team1.text = event.v_team_name
        myViewHolder.team2.text = event.h_team_name
        myViewHolder.date_time.text = "${event.game_date} ${event.game_time}"

        Picasso.get().load(event.v_team_logo).into(myViewHolder.team_v_image)
        Picasso.get().load(event.h_team_logo).into(myViewHolder.team_h_image)

        // Holders are recycled, so the previous option rows must be removed first; without this a
        // reused row would keep the options of the event it showed before and gain duplicates.
        myViewHolder.LL_Picks.removeAllViews()
        // j counts options in iteration order and becomes the positionPick index passed to the
        // callback.
        var j = 0
        for (result in event.result.values) {
            var f1Check = false
            var f2Check = false
            // Inflated with LL_Picks as the parent so its layout params apply, but not attached
            // yet; addView below attaches it.
            val pickView = LayoutInflater.from(mContext).inflate(R.layout.item_contest_pick, myViewHolder.LL_Picks, false)
            pickView.findViewById<TextView>(R.id.title).text = result.pick.name
            pickView.findViewById<TextView>(R.id.team1).text = result.pick.dat.f1_text
            pickView.findViewById<TextView>(R.id.team11).text = result.pick.dat.f1
            pickView.findViewById<TextView>(R.id.team2).text = result.pick.dat.f2_text
            pickView.findViewById<TextView>(R.id.team22).text = result.pick.dat.f2

            // this block is responsible for checking if already user has picked this option or not
            // if is then f1check is true otherwise f1check will be false
            if (event.sport == pick.sport && event.game_date == pick.game_date
                && event.game_time == pick.game_time && event.h_team_name == pick.h_team_name
                && event.v_team_name == pick.v_team_name && result.pick.name == pick.option
                && result.pick.dat.f1_text == pick.field && result.pick.dat.f1 == pick.value) {
                f1Check = true
            }

            // Same match as above but against the second side; both flags can be true together
            // only if f1_text and f1 equal f2_text and f2.
            if (event.sport == pick.sport && event.game_date == pick.game_date
                && event.game_time == pick.game_time && event.h_team_name == pick.h_team_name
                && event.v_team_name == pick.v_team_name && result.pick.name == pick.option
                && result.pick.dat.f2_text == pick.field && result.pick.dat.f2 == pick.value) {
                f2Check = true
            }

            // Each side is set to either the selected or the unselected style on every bind, so
            // exactly one of the two styles applies to it.
            if (f1Check) {
                setSelected(pickView.findViewById(R.id.team1), pickView.findViewById(R.id.teamOne))
            } else {
                setUnselected(pickView.findViewById(R.id.team1), pickView.findViewById(R.id.teamOne))
            }

            if (f2Check) {
                setSelected(pickView.findViewById(R.id.team2), pickView.findViewById(R.id.teamTwo))
            } else {
                setUnselected(pickView.findViewById(R.id.team2), pickView.findViewById(R.id.teamTwo))
            }

            // The loop counter is copied so each listener keeps this option's index from bind
            // time.
            val pickIndex = j
            // Tapping an unselected side reports the option name, that side's field text and
            // value, and event.result.menu; tapping the side already selected reports
            // itemNotPicked for the same event position and option index. The flag is captured at
            // bind time, so it reflects the selection as of the last bind.
            pickView.findViewById<LinearLayout>(R.id.teamOne).setOnClickListener {
                if (!f1Check) {
                    itemPicked.itemPicked(position, pickIndex, event.result.menu, result.pick.name, result.pick.dat.f1_text, result.pick.dat.f1)
                } else {
                    itemPicked.itemNotPicked(position, pickIndex)
                }
            }

            // Mirrors the teamOne listener, using f2_text and f2 and the f2Check flag.
            pickView.findViewById<LinearLayout>(R.id.teamTwo).setOnClickListener {
                if (!f2Check) {
                    itemPicked.itemPicked(position, pickIndex, event.result.menu, result.pick.name, result.pick.dat.f2_text, result.pick.dat.f2)
                } else {
                    itemPicked.itemNotPicked(position, pickIndex)
                }
            }

            myViewHolder.LL_Picks.addView(pickView)

            j++

        }
    }

    /**
     * Highlights a side with white text and the bg_tab_selector3 background on the given
     * container; does nothing if mContext is null.
     */
    private fun setSelected(team1: TextView, v: View) {
        if (mContext != null) {
            team1.setTextColor(ContextCompat.getColor(mContext!!, R.color.colorWhite))
            v.setBackgroundResource(R.drawable.bg_tab_selector3)
        }
    }

    /**
     * Returns a side to colorthree text and a transparent background; also does nothing without a
     * context.
     */
    private fun setUnselected(team1: TextView, v: View) {
        if (mContext != null) {
            team1.setTextColor(ContextCompat.getColor(mContext!!, R.color.colorthree))
            v.setBackgroundResource(android.R.color.transparent)
        }
    }

    /**
     * Implemented by the caller; positionItem is the event's adapter position at bind time and
     * positionPick is the option's index within that event.
     */
    interface ItemPicked {
        fun itemPicked(positionItem: Int, positionPick: Int, menu: String, option: String, field: String, value: String)
        fun itemNotPicked(positionItem: Int, positionPick: Int)
    }

}
