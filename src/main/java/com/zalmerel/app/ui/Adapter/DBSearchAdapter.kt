/*
 * Shows each search result in a fixed list as one RecyclerView card with two team logos, names,
 * scores, a colored result label and three totals. MyViewHolder looks up the card's views once,
 * and onBindViewHolder fills them from data at the given position. Each bind also rebuilds three
 * label-and-two-value rows inside LL_Elements from a shared sub-row layout. mContext supplies
 * colors and inflates those rows, while the card itself is inflated from the parent's context.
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
import com.zalmerel.app.data.model.DBSearchResponse
import com.squareup.picasso.Picasso

/**
 * data is a val that is only read here, so the item count is always data.size of the list passed
 * in.
 */
class DBSearchAdapter(val mContext: Context,
                      val data: List<DBSearchResponse.SearchResult>) : RecyclerView.Adapter<DBSearchAdapter.MyViewHolder>() {

    /**
     * Passing the parent with attachToRoot false gives the card the parent's layout params without
     * adding it, since RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_dbsearchresult, viewGroup, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, i: Int) {
        val result: DBSearchResponse.SearchResult = data[i]
        // Picasso shows icon1 while loading and when a load fails; anything these calls throw
        // right away is printed, and the rest of the card is still bound.
        try {
            val v_team_logo: String = result.v_team_logo
            val h_team_logo: String = result.h_team_logo
            Picasso.get()
                    .load(v_team_logo)
                    .placeholder(R.drawable.icon1)
                    .error(R.drawable.icon1)
                    .into(myViewHolder.teamVimage)
            Picasso.get()
                    .load(h_team_logo)
                    .placeholder(R.drawable.icon1)
                    .error(R.drawable.icon1)
                    .into(myViewHolder.teamHimage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        myViewHolder.date.text = result.date_time.toString()
        myViewHolder.team1.text = result.v_team_name
        myViewHolder.team2.text = result.h_team_name
        myViewHolder.result.text = result.result
        // Only an exact, case-sensitive "WIN" turns the label green, so "win" or "LOSS" are both
        // red. The color is set in both branches, so a recycled holder never keeps the previous
        // card's color.
        when {
            result.result == "WIN" -> {
                myViewHolder.result.setTextColor(ContextCompat.getColor(mContext, R.color.green))
            }
            else -> {
                myViewHolder.result.setTextColor(ContextCompat.getColor(mContext, R.color.red))
            }
        }
        myViewHolder.team_v_score.text = result.v_team_score
        myViewHolder.team_h_score.text = result.h_team_score
        // Holders are recycled, so the old sub-rows are cleared first; without this each rebind
        // would append three more rows.
        myViewHolder.ll_elements.removeAllViews()
        val inflater: LayoutInflater = LayoutInflater.from(mContext)
        val pitcherRow: View = inflater.inflate(R.layout.item_dbsearchresult_sub, myViewHolder.ll_elements, false)
        // This one LayoutParams object, full width and content height, is assigned to all three
        // rows.
        val layoutParams: ViewGroup.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pitcherRow.layoutParams = layoutParams
        // In every sub-row the v_ value goes in lbl_value_01, the h_ value in lbl_value_02 and the
        // label in lbl_field_name; rows are added as pitcher, opening money line, closing money
        // line.
        pitcherRow.findViewById<TextView>(R.id.lbl_value_01).text = result.pitcher.v_pitcher
        pitcherRow.findViewById<TextView>(R.id.lbl_value_02).text = result.pitcher.h_pitcher
        pitcherRow.findViewById<TextView>(R.id.lbl_field_name).text = result.pitcher.field_name
        myViewHolder.ll_elements.addView(pitcherRow)
        val openingMoneyLineRow: View = inflater.inflate(R.layout.item_dbsearchresult_sub, myViewHolder.ll_elements, false)
        openingMoneyLineRow.layoutParams = layoutParams
        openingMoneyLineRow.findViewById<TextView>(R.id.lbl_value_01).text = result.opening_money_line.v_opening_money_line
        openingMoneyLineRow.findViewById<TextView>(R.id.lbl_value_02).text = result.opening_money_line.h_opening_money_line
        openingMoneyLineRow.findViewById<TextView>(R.id.lbl_field_name).text = result.opening_money_line.field_name
        myViewHolder.ll_elements.addView(openingMoneyLineRow)
        val closingMoneyLineRow: View = inflater.inflate(R.layout.item_dbsearchresult_sub, myViewHolder.ll_elements, false)
        closingMoneyLineRow.layoutParams = layoutParams
        closingMoneyLineRow.findViewById<TextView>(R.id.lbl_value_01).text = result.closing_money_line.v_closing_money_line
        closingMoneyLineRow.findViewById<TextView>(R.id.lbl_value_02).text = result.closing_money_line.h_closing_money_line
        closingMoneyLineRow.findViewById<TextView>(R.id.lbl_field_name).text = result.closing_money_line.field_name
        myViewHolder.ll_elements.addView(closingMoneyLineRow)
        // The totals use fixed views in the card rather than sub-rows, each showing field_name as
        // its label beside its value.
        myViewHolder.lbl_opening_total.text = result.opening_total.field_name
        myViewHolder.opening_total.text = result.opening_total.value
        myViewHolder.lbl_closing_total.text = result.closing_total.field_name
        myViewHolder.closing_total.text = result.closing_total.value
        myViewHolder.lbl_oup_total.text = result.ou.field_name
        myViewHolder.oup_total.text = result.ou.value
    }

    override fun getItemCount() = data.size

    inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val date: TextView = v.findViewById(R.id.date_time)

        val team1: TextView = v.findViewById(R.id.team1)

        val teamVimage: ImageView = v.findViewById(R.id.team_v_image)

        val team2: TextView = v.findViewById(R.id.team2)

        val teamHimage: ImageView = v.findViewById(R.id.team_h_image)

        val team_v_score: TextView = v.findViewById(R.id.team_v_score)

        val team_h_score: TextView = v.findViewById(R.id.team_h_score)

        val result: TextView = v.findViewById(R.id.lbl_Result)

        val ll_elements: LinearLayout = v.findViewById(R.id.LL_Elements)

        val lbl_opening_total: TextView = v.findViewById(R.id.lbl_Opening_Total)

        val opening_total: TextView = v.findViewById(R.id.lbl_Opening_Total_Value)

        val lbl_closing_total: TextView = v.findViewById(R.id.lbl_Closing_Total)

        val closing_total: TextView = v.findViewById(R.id.lbl_Closing_Total_Value)

        val lbl_oup_total: TextView = v.findViewById(R.id.lbl_OUP_Total)

        val oup_total: TextView = v.findViewById(R.id.lbl_OUP_Total_Value)
    }
}
