/*
 * Shows a list of bets in a RecyclerView, choosing a row layout for each bet and filling it from
 * Bet and BetElement data. For a position, getItemViewType reads the bet and returns one of the
 * VIEWTYPE_ codes. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder from the bet at the same position in picks. On every bind,
 * parlay rows rebuild one child row per element inside a LinearLayout. Holders are recycled, so
 * each result check sets visibility in both its branches; otherwise views from an earlier bet
 * would linger.
 */
package com.zalmerel.app.ui.Adapter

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
import com.zalmerel.app.data.model.Bet
import com.zalmerel.app.data.model.BetElement
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * Keeps the bet list in picks and maps each bet to one of five view codes. The context passed in
 * is used only to inflate the child rows of parlays.
 */
class MyPicksAdapter(context:Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    val mContext = context
    /**
     * Code 0 is also the value that RecyclerView.Adapter.getItemViewType returns by default, so a
     * bet that falls through to the base call gets the straight layout.
     */
    var VIEWTYPE_ST = 0
        private set
    val VIEWTYPE_PL = 1
    /**
     * No branch of onCreateViewHolder names this code, so a 2 would take the fallback straight
     * layout.
     */
    val VIEWTYPE_TE = 2
    val VIEWTYPE_UFC_ST = 3
    val VIEWTYPE_UFC_PL = 4
    /**
     * The data source, indexed by adapter position in getItemViewType and onBindViewHolder;
     * getItemCount reports its size.
     */
    var picks: List<Bet> = arrayListOf()
    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. Any code that
     * no branch matches, such as VIEWTYPE_TE, falls through to the same layout and holder as
     * VIEWTYPE_ST.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        if(viewType == VIEWTYPE_ST){
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_mypicks, viewGroup, false)
            return MyViewHolder(view)
        }else if(viewType == VIEWTYPE_PL){
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_mypicks_parlay, viewGroup, false)
            return ParlayViewHolder(view)
        }
        else if(viewType == VIEWTYPE_UFC_ST){
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_mypicks_ufc_st, viewGroup, false)
            return MyViewHolderUFCST(view)
        }
        else if(viewType == VIEWTYPE_UFC_PL){
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_mypicks_ufc_parlay, viewGroup, false)
            return ParlayViewHolderUFC(view)
        }
        else {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_mypicks, viewGroup, false)
            return MyViewHolder(view)

        }
    }
    /**
     * Looks up the views of a straight, non-UFC row once per holder, so binding doesn't repeat
     * findViewById. A missing id or another view class in item_mypicks makes the cast fail when
     * the holder is created.
     */
    inner class MyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView){
       val date = itemView.findViewById(R.id.date_time) as TextView
       val sport = itemView.findViewById(R.id.sport) as TextView
       val team1 = itemView.findViewById(R.id.team1) as TextView
       val teamVimage = itemView.findViewById(R.id.team_v_image) as ImageView
       val team2 = itemView.findViewById(R.id.team2) as TextView
       val teamHimage = itemView.findViewById(R.id.team_h_image) as ImageView
       val pick = itemView.findViewById(R.id.pick) as TextView
       val risk = itemView.findViewById(R.id.risk) as TextView
       val win = itemView.findViewById(R.id.win) as TextView
       val menu = itemView.findViewById(R.id.menu) as TextView
       val option_field = itemView.findViewById(R.id.option_field) as TextView
       val status = itemView.findViewById(R.id.status) as TextView
       val team_v_score = itemView.findViewById(R.id.team_v_score) as TextView
       val team_h_score = itemView.findViewById(R.id.team_h_score) as TextView
    }
    /**
     * LL_Picks is the container that onBindViewHolder fills with one inflated row per parlay
     * element; the other views show values for the whole parlay.
     */
    inner class ParlayViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView){
       val title = itemView.findViewById(R.id.title) as TextView
       val risk = itemView.findViewById(R.id.risk_parlay) as TextView
       val win = itemView.findViewById(R.id.win_parlay) as TextView
       val status = itemView.findViewById(R.id.status_parlay) as TextView
       val LL_Picks = itemView.findViewById(R.id.LL_Picks) as LinearLayout
    }
    /**
     * Holder for a single UFC bet. Its fighter score views are shown only once the bet has a
     * result.
     */
    inner class MyViewHolderUFCST constructor(itemView: View) : RecyclerView.ViewHolder(itemView){
        val date = itemView.findViewById(R.id.date_time) as TextView
        val sport = itemView.findViewById(R.id.sport) as TextView
        val fighterName1 = itemView.findViewById(R.id.fighterName1) as TextView
        val fighterName2 = itemView.findViewById(R.id.fighterName2) as TextView
        val fighterScroe1 = itemView.findViewById(R.id.fighterScroe1) as TextView
        val fighterScroe2 = itemView.findViewById(R.id.fighterScroe2) as TextView
        val field = itemView.findViewById(R.id.field) as TextView
        val option = itemView.findViewById(R.id.option) as TextView
        val value = itemView.findViewById(R.id.value) as TextView
        val risk = itemView.findViewById(R.id.risk) as TextView
        val win = itemView.findViewById(R.id.win) as TextView
        val status = itemView.findViewById(R.id.status) as TextView
    }
    /**
     * Same view set as ParlayViewHolder, but its container is filled from item_mypicks_ufc_element
     * rows.
     */
    inner class ParlayViewHolderUFC constructor(itemView: View) : RecyclerView.ViewHolder(itemView){
        val title = itemView.findViewById(R.id.title) as TextView
        val risk = itemView.findViewById(R.id.risk_parlay) as TextView
        val win = itemView.findViewById(R.id.win_parlay) as TextView
        val status = itemView.findViewById(R.id.status_parlay) as TextView
        val LL_Picks = itemView.findViewById(R.id.LL_Picks) as LinearLayout
    }

    /**
     * Chooses the branch by the holder's runtime class, which is whatever onCreateViewHolder built
     * for this position's view code.
     */
    override fun onBindViewHolder(myViewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, i: Int) {
        val bet = picks[i]
        if(myViewHolder is MyViewHolder){
            try {
                // Picasso loads the logos asynchronously; icon1 shows while a logo loads and
                // replaces a failed download. Any exception raised while a request is set up is
                // printed, and binding goes on with the rest of the row.
                Picasso.get().load(bet.v_team_logo)
                    .placeholder(R.drawable.icon1)
                    .error(R.drawable.icon1).into(myViewHolder.teamVimage)
                Picasso.get().load(bet.h_team_logo)
                    .placeholder(R.drawable.icon1)
                    .error(R.drawable.icon1).into(myViewHolder.teamHimage)
            }catch (exception:Exception){
                exception.printStackTrace()
            }
            // Date and time are joined with a single space into one label.
            myViewHolder.date.setText(bet.bet_date + " " + bet.bet_time)
            myViewHolder.sport.setText(bet.sport_name)
            myViewHolder.team1.setText(bet.v_team_name)
            myViewHolder.team2.setText(bet.h_team_name)
            myViewHolder.risk.setText(bet.risk)
            // win arrives as text, is parsed to Float and shown with two decimals in the device's
            // default locale. "12.5" becomes "12.50", or "12,50" where the comma is the decimal
            // mark.
            myViewHolder.win.setText(String.format("%.02f", bet.win.toFloat()))
            myViewHolder.pick.setText(bet.field)
            myViewHolder.menu.setText(bet.menu)
            // Only an exact, case-sensitive "money line" collapses to "ML"; any other option is
            // upper-cased. The value is then appended after a space: option "spread" with value
            // "-3.5" gives "SPREAD -3.5", and "money line" with "+150" gives "ML +150".
            myViewHolder.option_field.setText((if(bet.option!="money line") bet.option.toUpperCase(Locale.getDefault()) else "ML") + " " + bet.value)
            // A null or empty bet_result counts as no result, so the status and both scores are
            // hidden. The else branch must run on recycled holders to clear a result left from a
            // previous bet.
            if(!bet.bet_result.isNullOrEmpty()){
                myViewHolder.status.visibility = View.VISIBLE
                // Only "WIN" and "LOSS" are matched exactly. Any other non-empty result, lowercase
                // spellings included, is shown as PUSH in white. The colour is set as a side
                // effect while the if-expression picks the text.
                myViewHolder.status.setText(if(bet.bet_result=="WIN") {
                    myViewHolder.status.setTextColor(
                        ContextCompat.getColor(myViewHolder.status.context,
                            R.color.green))
                    "WIN"
                } else if(bet.bet_result=="LOSS") {
                    myViewHolder.status.setTextColor(
                        ContextCompat.getColor(myViewHolder.status.context,
                            R.color.red))
                    "LOSS"
                } else {
                    myViewHolder.status.setTextColor(
                        ContextCompat.getColor(myViewHolder.status.context,
                            R.color.colorWhite))
                    "PUSH"
                })
                myViewHolder.team_v_score.setText(bet.v_team_score)
                myViewHolder.team_v_score.visibility = View.VISIBLE
                myViewHolder.team_h_score.setText(bet.h_team_score)
                myViewHolder.team_h_score.visibility = View.VISIBLE
            }else{
                myViewHolder.status.visibility = View.GONE
                myViewHolder.team_v_score.visibility = View.GONE
                myViewHolder.team_h_score.visibility = View.GONE
            }
        }else if(myViewHolder is ParlayViewHolder){
            // The parlay's win is shown as it arrives, without the two-decimal formatting used for
            // straight rows.
            myViewHolder.title.setText(bet.title)
            myViewHolder.risk.setText(bet.risk)
            myViewHolder.win.setText(bet.win)
            // Clears the element rows left by an earlier bind of this recycled holder; without it,
            // rows would pile up each time the holder is reused.
            myViewHolder.LL_Picks.removeAllViews()
            for(item in bet.elements)
            {
                // A new row is inflated for each element on every bind, using the adapter's
                // context, and is attached by hand at the end of the loop.
                val layoutInflater : LayoutInflater = LayoutInflater.from(mContext)
                val view : View = layoutInflater.inflate(R.layout.item_mypicks_element, myViewHolder.LL_Picks, false)
                val childRow =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Margins here are raw pixels, not dp: 10 px above and 10 px below each element
                // row.
                childRow.setMargins(0, 10, 0, 10)
                view.layoutParams = childRow
                var team_v_image = view.findViewById<ImageView>(R.id.team_v_image_pl)
                var team_h_image = view.findViewById<ImageView>(R.id.team_h_image_pl)
                var date_time = view.findViewById<TextView>(R.id.date_time)
                var sport = view.findViewById<TextView>(R.id.sport)
                var fighterName1 = view.findViewById<TextView>(R.id.fighterName1)
                var fighterName2 = view.findViewById<TextView>(R.id.fighterName2)
                var field = view.findViewById<TextView>(R.id.field)
                var menu = view.findViewById<TextView>(R.id.menu)
                var option = view.findViewById<TextView>(R.id.option)
                // The check ignores case, so "UFC" and "Ufc" both count. It decides between
                // fighter names with hidden logos and team names with logos; the same fighterName
                // views hold either kind of name.
                val isUfc = item.sport_name.toLowerCase(Locale.getDefault()) == "ufc"
                if(isUfc){
                    team_v_image.visibility = View.GONE
                    team_h_image.visibility = View.GONE
                    fighterName1.setText(item.a_Fighter_Name)
                    fighterName2.setText(item.b_Fighter_Name)
                    // For UFC elements the option label ends in a trailing space and has no value.
                    // The team branch appends item.value instead.
                    option.setText((if(item.option!="money line") item.option.toUpperCase(Locale.getDefault()) else "ML") + " ")
                }else{
                    try {
                        Picasso.get().load(item.v_team_logo)
                            .placeholder(R.drawable.icon1)
                            .error(R.drawable.icon1).into(team_v_image)
                        Picasso.get().load(item.h_team_logo)
                            .placeholder(R.drawable.icon1)
                            .error(R.drawable.icon1).into(team_h_image)
                    }catch (exception:Exception){
                        exception.printStackTrace()
                    }
                    // Logos are made visible again because a UFC element bound earlier may have
                    // hidden them; the views are inflated fresh, but the layout's own default is
                    // not relied on.
                    team_v_image.visibility = View.VISIBLE
                    team_h_image.visibility = View.VISIBLE
                    fighterName1.setText(item.v_team_name)
                    fighterName2.setText(item.h_team_name)
                    option.setText((if(item.option!="money line") item.option.toUpperCase(Locale.getDefault()) else "ML") + " " + item.value)
                }
                date_time.setText(item.bet_date + " " + item.bet_time)
                sport.setText(item.sport_name)
                field.setText(item.field)
                menu.setText(item.menu)

                // Each element's status comes from its own result field, apart from the parlay's
                // bet_result. The colours are resolved against the context of the parent status
                // view.
                if (!item.result.isNullOrEmpty()) {
                    view.findViewById<TextView>(R.id.status).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.status).setText(if(item.result=="WIN") {
                        view.findViewById<TextView>(R.id.status).setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.green))
                        "WIN"
                    } else if(item.result=="LOSS") {
                        view.findViewById<TextView>(R.id.status).setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.red))
                        "LOSS"
                    } else {
                        view.findViewById<TextView>(R.id.status).setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.colorWhite))
                        "PUSH"
                    })
                }else{
                    view.findViewById<TextView>(R.id.status).visibility = View.GONE
                }

                // This block sits inside the loop, so the parlay-level status is set again, with
                // the same value, for each element. It also controls the score views of each
                // element row: an element's scores appear only when the whole parlay has a result,
                // even if the element's own result is set.
                if(!bet.bet_result.isNullOrEmpty()){
                    myViewHolder.status.visibility = View.VISIBLE
                    myViewHolder.status.setText(if(bet.bet_result=="WIN") {
                        myViewHolder.status.setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.green))
                        "WIN"
                    } else if(bet.bet_result=="LOSS") {
                        myViewHolder.status.setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.red))
                        "LOSS"
                    } else {
                        myViewHolder.status.setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.colorWhite))
                        "PUSH"
                    })
                    // UFC elements put fighter scores into the team score views; other elements
                    // use the team scores.
                    if(isUfc){
                        view.findViewById<TextView>(R.id.team_v_score).setText(item.a_Fighter_Score)
                        view.findViewById<TextView>(R.id.team_h_score).setText(item.b_Fighter_Score)
                    }else{
                        view.findViewById<TextView>(R.id.team_v_score).setText(item.v_team_score)
                        view.findViewById<TextView>(R.id.team_h_score).setText(item.h_team_score)
                    }
                    view.findViewById<TextView>(R.id.team_v_score).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.team_h_score).visibility = View.VISIBLE
                }else{
                    myViewHolder.status.visibility = View.GONE
                    view.findViewById<TextView>(R.id.team_v_score).visibility = View.GONE
                    view.findViewById<TextView>(R.id.team_h_score).visibility = View.GONE
                }
                // The row is added to the container only after it is fully bound.
                myViewHolder.LL_Picks.addView(view)
            }
        }
        else if(myViewHolder is MyViewHolderUFCST){
            // Binding goes on only for bet_option "1", the value getItemViewType requires before
            // it picks the UFC straight code. Any other value returns at once and leaves the
            // holder's earlier contents in place.
            if(bet.bet_option != "1" ) return
            myViewHolder.date.setText(bet.bet_date + " " + bet.bet_time)
            myViewHolder.sport.setText(bet.sport_name)
            myViewHolder.fighterName1.setText(bet.a_Fighter_Name)
            myViewHolder.fighterName2.setText(bet.b_Fighter_Name)
            myViewHolder.risk.setText(bet.risk)
            // win gets the same two-decimal formatting as the non-UFC straight row.
            myViewHolder.win.setText(String.format("%.02f", bet.win.toFloat()))
            myViewHolder.field.setText(bet.field)
            myViewHolder.option.setText(bet.option)
            myViewHolder.value.setText(bet.value)
            // Replaces the raw option set two lines above with the "ML" or upper-cased label; the
            // value appears in its own view rather than being appended.
            myViewHolder.option.setText(if(bet.option!="money line") bet.option.toUpperCase(Locale.getDefault()) else "ML")
            // Fighter scores follow the same rule as team scores: they are visible only when
            // bet_result is non-empty, and hidden otherwise so a recycled holder drops old scores.
            if(!bet.bet_result.isNullOrEmpty()){
                myViewHolder.status.visibility = View.VISIBLE
                myViewHolder.status.setText(if(bet.bet_result=="WIN") {
                    myViewHolder.status.setTextColor(
                        ContextCompat.getColor(myViewHolder.status.context,
                            R.color.green))
                    "WIN"
                } else if(bet.bet_result=="LOSS") {
                    myViewHolder.status.setTextColor(
                        ContextCompat.getColor(myViewHolder.status.context,
                            R.color.red))
                    "LOSS"
                } else {
                    myViewHolder.status.setTextColor(
                        ContextCompat.getColor(myViewHolder.status.context,
                            R.color.colorWhite))
                    "PUSH"
                })
                myViewHolder.fighterScroe1.setText(bet.a_Fighter_Score)
                myViewHolder.fighterScroe1.visibility = View.VISIBLE
                myViewHolder.fighterScroe2.setText(bet.b_Fighter_Score)
                myViewHolder.fighterScroe2.visibility = View.VISIBLE
            }else{
                myViewHolder.status.visibility = View.GONE
                myViewHolder.fighterScroe1.visibility = View.GONE
                myViewHolder.fighterScroe2.visibility = View.GONE
            }
        }else if(myViewHolder is ParlayViewHolderUFC){
            // Requires bet_option "2"; with any other value the holder returns without any
            // binding.
            if(bet.bet_option != "2" ) return
            myViewHolder.title.setText(bet.title)
            myViewHolder.risk.setText(bet.risk)
            myViewHolder.win.setText(bet.win)
            // Clears child rows from any previous bind before rebuilding, the same as the non-UFC
            // parlay branch.
            myViewHolder.LL_Picks.removeAllViews()
            for(item in bet.elements)
            {
                val layoutInflater : LayoutInflater = LayoutInflater.from(mContext)
                // Every element uses the UFC element layout without checking sport_name, so each
                // row shows fighter names and scores only.
                val view : View = layoutInflater.inflate(R.layout.item_mypicks_ufc_element, myViewHolder.LL_Picks, false)
                val childRow =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                childRow.setMargins(0, 10, 0, 10)
                view.layoutParams = childRow

                var date_time = view.findViewById<TextView>(R.id.date_time)
                var sport = view.findViewById<TextView>(R.id.sport)
                var a_Fighter_Name = view.findViewById<TextView>(R.id.a_Fighter_Name)
                var b_Fighter_Name = view.findViewById<TextView>(R.id.b_Fighter_Name)
                var a_Fighter_Score = view.findViewById<TextView>(R.id.a_Fighter_Score)
                var b_Fighter_Score = view.findViewById<TextView>(R.id.b_Fighter_Score)
                var field = view.findViewById<TextView>(R.id.field)
                var option = view.findViewById<TextView>(R.id.option)
                var value = view.findViewById<TextView>(R.id.value)
                date_time.setText(item.bet_date + " " + item.bet_time)
                sport.setText(item.sport_name)
                a_Fighter_Name.setText(item.a_Fighter_Name)
                b_Fighter_Name.setText(item.b_Fighter_Name)
                field.setText(item.field)
                value.setText(item.value)
                option.setText(item.option)
                // Replaces the raw option from the line above, using the same "money line" to "ML"
                // rule as the other rows.
                option.setText(if(item.option!="money line") item.option.toUpperCase(Locale.getDefault()) else "ML")

                if (!item.result.isNullOrEmpty()) {
                    view.findViewById<TextView>(R.id.status).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.status).setText(if(item.result=="WIN") {
                        view.findViewById<TextView>(R.id.status).setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.green))
                        "WIN"
                    } else if(item.result=="LOSS") {
                        view.findViewById<TextView>(R.id.status).setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.red))
                        "LOSS"
                    } else {
                        view.findViewById<TextView>(R.id.status).setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.colorWhite))
                        "PUSH"
                    })
                }else{
                    view.findViewById<TextView>(R.id.status).visibility = View.GONE
                }

                // As in the non-UFC parlay branch, this runs once per element. Each element's
                // fighter scores show only when the parlay's bet_result is set, whatever that
                // element's own result is.
                if(!bet.bet_result.isNullOrEmpty()){
                    myViewHolder.status.visibility = View.VISIBLE
                    myViewHolder.status.setText(if(bet.bet_result=="WIN") {
                        myViewHolder.status.setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.green))
                        "WIN"
                    } else if(bet.bet_result=="LOSS") {
                        myViewHolder.status.setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.red))
                        "LOSS"
                    } else {
                        myViewHolder.status.setTextColor(
                            ContextCompat.getColor(myViewHolder.status.context,
                                R.color.colorWhite))
                        "PUSH"
                    })
                    a_Fighter_Score.setText(item.a_Fighter_Score)
                    a_Fighter_Score.visibility = View.VISIBLE
                    b_Fighter_Score.setText(item.b_Fighter_Score)
                    b_Fighter_Score.visibility = View.VISIBLE
                }else{
                    myViewHolder.status.visibility = View.GONE
                    a_Fighter_Score.visibility = View.GONE
                    b_Fighter_Score.visibility = View.GONE
                }
                myViewHolder.LL_Picks.addView(view)
            }
        }
    }

    /**
     * bet_option "1" gives a single-event code, split by sport into UFC and non-UFC; "2" and "3"
     * both map to VIEWTYPE_PL. For example, "1" with sport "UFC" returns 3, "1" with any other
     * sport returns 0, and "2" or "3" returns 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (picks[position].bet_option == "1") {
            if (picks[position].sport_name.toLowerCase(Locale.getDefault()) == "ufc") {
                return VIEWTYPE_UFC_ST
            } else {
                return VIEWTYPE_ST
            }
        }
        else if (picks[position].bet_option == "2") {
            // Whether the first element is UFC or not, and even with no elements, the code is
            // VIEWTYPE_PL; UFC elements are then handled inside the ParlayViewHolder bind through
            // its isUfc check.
            if (picks[position].elements.size > 0) {
                if(picks[position].elements[0].sport_name.toLowerCase(Locale.getDefault()) == "ufc") {
                    return VIEWTYPE_PL
                }else{
                    return VIEWTYPE_PL
                }
            }
            return VIEWTYPE_PL
        } else if (picks[position].bet_option == "3") {
            return VIEWTYPE_PL
        }
        // Any other bet_option falls back to the base adapter's 0, which is VIEWTYPE_ST, so such
        // bets use the straight layout.
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return picks.size
    }
}
