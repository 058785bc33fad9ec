/*
 * Lists the options of one pick as rows, each with a title and two selectable sides, and reports
 * taps to an ItemPicked listener. A side is highlighted when picks holds an entry whose field
 * equals that side's displayed text and whose option equals the row's pick name. Tapping a side
 * asks the listener either to remove that pick or to add it with values built from this row and
 * the last row of results. The adapter never changes picks or refreshes itself, so a highlight
 * only changes after the caller updates picks and the row is rebound.
 */
package com.zalmerel.app.ui.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalmerel.app.R
import com.zalmerel.app.data.model.makeapick.Pick
import com.zalmerel.app.data.model.makeapick.Results
import com.zalmerel.app.data.model.picks.PickEntity
import java.util.Locale

/**
 * v_teams and h_teams are not shown in rows; they are passed unchanged on every itemPicked call.
 */
class MakeAPickAdapter(private var mContext: Context?, var results: Results, var picks: List<PickEntity>, private var v_teams: String, private var h_teams: String, private var itemPicked: ItemPicked)
    : RecyclerView.Adapter<MakeAPickAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_makeapick, viewGroup, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, i: Int) {
        val pick: Pick = results.values[i].pick
        // Uppercasing uses the device locale, so the title can vary with language settings.
        myViewHolder.title.text = pick.name.toUpperCase(Locale.getDefault())
        myViewHolder.team1.text = pick.dat.f1_text
        myViewHolder.team2.text = pick.dat.f2_text
        myViewHolder.team11.text = pick.dat.f1
        myViewHolder.team22.text = pick.dat.f2
        // The match uses the text now shown in team1, which comes from f1_text rather than f1.
        // Both outcomes set styling, so a recycled holder loses an old highlight.
        val selected1 = picks.any {
             myViewHolder.team1.text.toString() == it.field && it.option == pick.name
        }
        if (selected1) {
            setSelected(myViewHolder.team1, myViewHolder.team1Selector)
        } else {
            setUnselected(myViewHolder.team1, myViewHolder.team1Selector)
        }
        val selected2 = picks.any {
            myViewHolder.team2.text.toString() == it.field && it.option == pick.name
        }
        if (selected2) {
            setSelected(myViewHolder.team2, myViewHolder.team2Selector)
        } else {
            setUnselected(myViewHolder.team2, myViewHolder.team2Selector)
        }
        myViewHolder.team1Selector.setOnClickListener {
            // A side with no f1 value cannot be picked: the user gets a toast and the listener is
            // not called.
            if (pick.dat.f1.isNullOrEmpty()) {
                Toast.makeText(mContext!!, "Cannot Make Selection", Toast.LENGTH_SHORT).show()
            } else {
                // Selection is rechecked at tap time, so a tap toggles: an existing match goes to
                // itemNotPicked, otherwise to itemPicked.
                val selected = picks.any {
                    myViewHolder.team1.text.toString() == it.field && it.option == pick.name
                }
                if (selected) {
                    itemPicked.itemNotPicked(i, myViewHolder.team1.text.toString(), pick.name)
                } else {
                    // value joins this row's f1 with the last row's f1, e.g. "1.5" and "2.0" give
                    // "1.5/2.0"; selValue is this row's f1 alone.
                    itemPicked.itemPicked(
                            i, myViewHolder.team1.text.toString(), pick.name, "${pick.dat.f1}/${results.values[itemCount - 1].pick.dat.f1}", "${pick.dat.f1}",
                            v_teams, h_teams
                    )
                }
            }
        }
        myViewHolder.team2Selector.setOnClickListener {
            if (pick.dat.f2.isNullOrEmpty()) {
                Toast.makeText(mContext!!, "Cannot Make Selection", Toast.LENGTH_SHORT).show()
            } else {
                val selected = picks.any {
                    myViewHolder.team2.text.toString() == it.field && it.option == pick.name
                }
                if (selected) {
                    itemPicked.itemNotPicked(i, myViewHolder.team2.text.toString(), pick.name)
                } else {
                    itemPicked.itemPicked(
                            i, myViewHolder.team2.text.toString(), pick.name, "${pick.dat.f2}/${results.values[itemCount - 1].pick.dat.f2}", "${pick.dat.f2}",
                            v_teams, h_teams
                    )
                }
            }
        }
    }

    /**
     * With no context nothing is restyled, so the view keeps whatever it showed before.
     */
    private fun setSelected(team1: TextView, v: View) {
        val context = mContext
        if (context != null) {
            team1.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            v.setBackgroundResource(R.drawable.bg_tab_selector3)
        }
    }

    private fun setUnselected(team1: TextView, v: View) {
        val context = mContext
        if (context != null) {
            team1.setTextColor(ContextCompat.getColor(context, R.color.colorthree))
            v.setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun getItemCount() = results.values.size

    inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.title)

        val team1: TextView = v.findViewById(R.id.team1)

        val team11: TextView = v.findViewById(R.id.team11)

        val team2: TextView = v.findViewById(R.id.team2)

        val team22: TextView = v.findViewById(R.id.team22)

        val team1Selector: LinearLayout = v.findViewById(R.id.teamOne)

        val team2Selector: LinearLayout = v.findViewById(R.id.teamTwo)
    }

    /**
     * position is the row index i captured when the tapped row was bound.
     */
    interface ItemPicked {
        fun itemPicked(position: Int, field: String, option: String, value: String, selValue: String, vTeam: String, hTeam: String)
        fun itemNotPicked(position: Int, field: String, option: String)
    }
}
