/*
 * Shows a list of betting-model picks in a RecyclerView, one row per pick. The whole list is
 * swapped through setDataSet or clearData, and each triggers a full rebind. onCreateViewHolder
 * inflates a row, and MyViewHolder looks up its views once. onBindViewHolder then copies one
 * pick's fields into those views, loads both team logos with Picasso, colours the sharp-action
 * label by its level and shows the scores only when the pick has a result.
 */
package com.zalmerel.app.ui.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalmerel.app.R
import com.zalmerel.app.data.model.BettingModelTPResponse
import com.squareup.picasso.Picasso

class BettingModelTodayPicksAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read by getItemCount and onBindViewHolder; it starts empty so the adapter
     * reports zero rows before any data arrives.
     */
    var picks: List<BettingModelTPResponse.BettingModelTPDataPicks> = ArrayList()

    /**
     * Replaces the list reference rather than copying its entries, then notifies so every visible
     * row is rebound from the new list.
     */
    fun setDataSet(picks: List<BettingModelTPResponse.BettingModelTPDataPicks>) {
        this.picks = picks
        notifyDataSetChanged()
    }

    /**
     * Points the adapter at a new empty list, so the row count becomes zero and all rows are
     * dropped on the next layout.
     */
    fun clearData() {
        picks = ArrayList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_betting_model_today_picks, viewGroup, false)
        )
    }

    /**
     * Reads the pick at the adapter position; binding happens only when the holder is a
     * MyViewHolder, which is the only kind onCreateViewHolder creates.
     */
    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, i: Int) {
        val pick = picks[i]
        if (myViewHolder is MyViewHolder) {
            try {
                // Both logos show icon1 while loading and also when loading fails; an exception
                // thrown while starting either request is caught and printed, so the rest of the
                // row still binds.
                Picasso.get().load(pick.v_team_logo).placeholder(R.drawable.icon1).error(R.drawable.icon1).into(myViewHolder.teamVimage)
                Picasso.get().load(pick.h_team_logo).placeholder(R.drawable.icon1).error(R.drawable.icon1).into(myViewHolder.teamHimage)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // Date and time are joined with one space, so a date "D" and a time "T" show as "D T".
            myViewHolder.date.text = pick.pick_date+" "+pick.pick_time
            myViewHolder.sport.text = pick.sport
            myViewHolder.team1.text = pick.v_team_name
            myViewHolder.team2.text = pick.h_team_name
            myViewHolder.pick.text = pick.pick
            myViewHolder.predication.text = pick.prediction
            myViewHolder.sharpAction.text = pick.sharp_action
            myViewHolder.risk.text = pick.pick_risk
            // The match ignores case, so "light", "LIGHT" and "Light" all give yellow, Moderate
            // gives green and Heavy gives red; any other value sets no colour and the label keeps
            // the colour it already had.
            if (pick.sharp_action.equals("Light", ignoreCase = true)) {
                myViewHolder.sharpAction.setTextColor(
                    ContextCompat.getColor(
                        myViewHolder.sharpAction.context,
                        R.color.yellow
                    )
                )
            } else if (pick.sharp_action.equals("Moderate", ignoreCase = true)) {
                myViewHolder.sharpAction.setTextColor(
                    ContextCompat.getColor(
                        myViewHolder.sharpAction.context,
                        R.color.green
                    )
                )
            } else if (pick.sharp_action.equals("Heavy", ignoreCase = true)) {
                myViewHolder.sharpAction.setTextColor(
                    ContextCompat.getColor(
                        myViewHolder.sharpAction.context,
                        R.color.red
                    )
                )
            }
            val pick_result = pick.pick_result
            // A non-null, non-empty pick_result marks the pick as settled, so both score views are
            // shown and filled; otherwise both are set to GONE so they take no space in the row.
            if (pick_result != null && pick_result.length > 0) {
                myViewHolder.team_v_score.visibility = View.VISIBLE
                myViewHolder.team_h_score.visibility = View.VISIBLE
                myViewHolder.team_v_score.text = pick.v_team_score
                myViewHolder.team_h_score.text = pick.h_team_score
            } else {
                myViewHolder.team_v_score.visibility = View.GONE
                myViewHolder.team_h_score.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return picks.size
    }

    /**
     * Holds one row's views, found once when the row is inflated so that each bind only assigns
     * values.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sport: TextView
        val date: TextView
        val team1: TextView
        val teamVimage: ImageView
        val team2: TextView
        val teamHimage: ImageView
        val team_v_score: TextView
        val team_h_score: TextView
        val pick: TextView
        val predication: TextView
        val sharpAction: TextView
        val risk: TextView

        init {
            sport = itemView.findViewById(R.id.sport)
            date = itemView.findViewById(R.id.date_time)
            team1 = itemView.findViewById(R.id.team1)
            teamVimage = itemView.findViewById(R.id.team_v_image)
            team2 = itemView.findViewById(R.id.team2)
            teamHimage = itemView.findViewById(R.id.team_h_image)
            team_v_score = itemView.findViewById(R.id.team_v_score)
            team_h_score = itemView.findViewById(R.id.team_h_score)
            pick = itemView.findViewById(R.id.pick)
            predication = itemView.findViewById(R.id.predication)
            sharpAction = itemView.findViewById(R.id.sharpAction)
            risk = itemView.findViewById(R.id.risk)
        }
    }
}
