/*
 * Displays each entry of a UFC make-a-pick list as a row with a title and two fighter options,
 * each with a value, and highlights an option when the current picks list holds a pick for it.
 * Tapping an option with a non-empty value toggles it through the ItemPicked callback:
 * itemNotPicked if a matching pick exists, otherwise itemPicked. The adapter only reads picks and
 * never changes it, so highlights change only after picks is replaced and rows are bound again.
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
import com.zalmerel.app.data.model.UFCMakeAPickResponse
import com.zalmerel.app.data.model.picks.PickEntity
import java.util.Locale

/**
 * When mContext is null the styling helpers leave views unchanged; v_teams and h_teams are only
 * passed through unchanged to itemPicked.
 */
class UFCMakeAPickAdapter(
    private var mContext: Context?,
    var results: UFCMakeAPickResponse.UFCMakeAPickData,
    var picks: List<PickEntity>,
    private val v_teams: String,
    private val h_teams: String,
    private val itemPicked: ItemPicked) : RecyclerView.Adapter<UFCMakeAPickAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {

        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_makeapick, viewGroup, false)


        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {

        // Position is within range because getItemCount reports the size of this same list.
        val mp = results.makeapick[position]

        myViewHolder.title.text = mp.name.uppercase(Locale.getDefault())

        myViewHolder.team1.text = mp.result.a_Fighter_text
        myViewHolder.team11.text = mp.result.a_Fighter_val
        myViewHolder.team2.text = mp.result.b_Fighter_text
        myViewHolder.team22.text = mp.result.b_Fighter_val

        // A pick matches an option when its field equals the displayed fighter text and its option
        // equals the row name; the else branch matters because recycled views may still carry an
        // earlier row's highlight.
        if (picks.any { it.field == myViewHolder.team1.text.toString() && it.option == mp.name }) {
            setSelected(myViewHolder.team1,myViewHolder.team1Selector)
        } else {
            setUnselected(myViewHolder.team1,myViewHolder.team1Selector)

        }

        if (picks.any { it.field == myViewHolder.team2.text.toString() && it.option == mp.name }) {
            setSelected(myViewHolder.team2,myViewHolder.team2Selector)
        } else {
            setUnselected(myViewHolder.team2,myViewHolder.team2Selector)

        }

        myViewHolder.team1Selector.setOnClickListener { view ->

            if (mp.result.a_Fighter_val == null || mp.result.a_Fighter_val.length == 0) {
                Toast.makeText(mContext!!, "Cannot Make Selection", Toast.LENGTH_SHORT)
                    .show()
            } else {


                // Picks is checked again at tap time rather than reusing the bind result, so the
                // toggle follows whatever list is current then.
                if (picks.any { it.field == myViewHolder.team1.text.toString() && it.option == mp.name }) {


                    itemPicked.itemNotPicked(
                        position,
                        myViewHolder.team1.text.toString(),
                        mp.name
                    )

                } else {

                    // The value joins this row's value with the last row's value, e.g. "-150" and
                    // "+200" give "-150/+200"; on the last row both halves are its own value.
                    itemPicked.itemPicked(
                        position,
                        myViewHolder.team1.text.toString(),
                        mp.name,
                        mp.result.a_Fighter_val + "/" + results.makeapick[itemCount - 1].result.a_Fighter_val,
                        mp.result.a_Fighter_val.toString(),
                        v_teams,
                        h_teams
                    )

                }


            }


        }

        // Same toggle as the first option, but using the b_Fighter text and value.
        myViewHolder.team2Selector.setOnClickListener { view ->

            if (mp.result.b_Fighter_val == null || mp.result.b_Fighter_val.length == 0) {
                Toast.makeText(mContext!!, "Cannot Make Selection", Toast.LENGTH_SHORT)
                    .show()
            } else {
                if (picks.any { it.field == myViewHolder.team2.text.toString() && it.option == mp.name }) {


                    itemPicked.itemNotPicked(
                        position,
                        myViewHolder.team2.text.toString(),
                        mp.name
                    )

                } else {


                    itemPicked.itemPicked(
                        position,
                        myViewHolder.team2.text.toString(),
                        mp.name,
                        mp.result.b_Fighter_val + "/" + results.makeapick[itemCount - 1].result.b_Fighter_val,
                        mp.result.b_Fighter_val.toString(),
                        v_teams,
                        h_teams
                    )

                }


            }


        }


    }


    /**
     * Selected styling is white text on the bg_tab_selector3 background; setUnselected must undo
     * both properties for recycled rows to look correct.
     */
    private fun setSelected(team1: TextView,v: View) {
        val context = mContext ?: return
        team1.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.colorWhite
            )
        )
        v.setBackgroundResource(R.drawable.bg_tab_selector3)

    }

    /**
     * Unselected styling is colorthree text with a transparent background.
     */
    private fun setUnselected(team1: TextView,v:View) {
        val context = mContext ?: return
        team1.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.colorthree
            )
        )
        v.setBackgroundResource(android.R.color.transparent)



    }


    override fun getItemCount(): Int {

        return results.makeapick.size
    }


    /**
     * Views are looked up once per holder; the teamOne and teamTwo containers receive taps, while
     * team1 and team2 hold the text used for matching.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        val title: TextView

        val team1: TextView
        val team11: TextView
        val team2: TextView
        val team22: TextView
        val team1Selector: LinearLayout
        val team2Selector: LinearLayout

        init {

            title = view.findViewById(R.id.title)
            team1 = view.findViewById(R.id.team1)
            team11 = view.findViewById(R.id.team11)
            team2 = view.findViewById(R.id.team2)
            team22 = view.findViewById(R.id.team22)
            team1Selector = view.findViewById(R.id.teamOne)
            team2Selector = view.findViewById(R.id.teamTwo)


        }
    }


    /**
     * Both callbacks get the row position, the displayed fighter text as field and the row name as
     * option, the same pair used to match stored picks.
     */
    interface ItemPicked {

        fun itemPicked(position: Int, field: String, option: String, value: String,selvalue: String, vteams: String, hteams: String);
        fun itemNotPicked(position: Int, field: String, option: String);
    }

}
