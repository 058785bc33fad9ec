/*
 * Shows each pick in a RecyclerView row, with its market text, game line, selected value, a risk
 * spinner and a computed win amount. onBindViewHolder builds the text from the PickEntity, fills
 * the spinner with allowed unit counts and selects the stored risk. When the spinner changes, the
 * pick's risk and win fields are written back on the entity itself, and the ItemChanged callback
 * is invoked. The delete button passes the bound entity to the onDeleteClicked callback.
 */
package com.zalmerel.app.ui.Adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmerel.app.R
import com.zalmerel.app.data.model.picks.PickEntity
import java.util.ArrayList
import java.util.Locale

/**
 * Both callbacks are supplied by the host. itemChanged fires after a risk edit and
 * onDeleteButtonClick fires on delete.
 */
class PickedAdapter(
    val itemChanged: ItemChanged,
    onDelClick: onDeleteClicked
) :
    RecyclerView.Adapter<PickedAdapter.MyViewHolder>() {

    /**
     * Replacing this list does not notify the RecyclerView, so the caller must refresh the adapter
     * itself after assigning it.
     */
    var pickList: List<PickEntity> = mutableListOf()
    var onDeleteButtonClick: onDeleteClicked

    init {
        onDeleteButtonClick = onDelClick
    }
    /**
     * Looks up the row's views once so that rebinding a recycled row reuses them.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val team: TextView
        val value: TextView
        val risk: Spinner
        val win: TextView
        val game_name: TextView
        val btn_Delete: Button

        init {
            team = itemView.findViewById(R.id.item_picked_team)
            value = itemView.findViewById(R.id.item_picked_value)
            risk = itemView.findViewById(R.id.item_picked_risk_spiner)
            win = itemView.findViewById(R.id.item_picked_win_text)
            game_name = itemView.findViewById(R.id.game_name)
            btn_Delete = itemView.findViewById(R.id.btn_DeletePick)

        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_picked, viewGroup, false)
        return MyViewHolder(view)
    }

    fun getDataSource(): List<PickEntity> {
        return pickList
    }
    override fun onBindViewHolder(myViewHolder: MyViewHolder, i: Int) {
        val item = pickList[i]
        // When the uppercased option is longer than six characters, is not a money line and
        // contains "Team Total", only the text before that phrase is kept, and it is then
        // shortened to the first characters of its split pieces.
        var option = item.option.uppercase(Locale.getDefault())
        if (option.length > 6) {
            if (!option.contains("Money Line", true)) {
                if (option.contains("Team Total", true)) {

                    option = option.substring(0, option.indexOf("Team Total", ignoreCase = true))
                    option = option.split(*charArrayOf()).mapNotNull { it.firstOrNull()?.toString() }
                        .reduce { acc, c -> acc.plus(c) } + ""
                }

            }
        }
        var field = item.field
        if (field.length > 6) {
            field = field.replace("", "", false).replace("", "", false)
            field = field.split(*charArrayOf()).mapNotNull { it.firstOrNull()?.toString() }
                .reduce { acc, c -> acc.plus(c) }
        }
        val stringBuilder = SpannableStringBuilder()
        val spanColorWhite = ForegroundColorSpan(Color.WHITE)

        // With an empty sportName the menu prefix is dropped. The field part is always appended in
        // white.
        if (item.sportName.lowercase(Locale.getDefault()).isEmpty()) {

            stringBuilder.append(option)
            stringBuilder.append(" ")
            stringBuilder.append(field, spanColorWhite, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            stringBuilder.append(item.menu)
            stringBuilder.append(" ")
            stringBuilder.append(option)
            stringBuilder.append(" ")
            stringBuilder.append(field, spanColorWhite, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        myViewHolder.game_name.text = "${item.gameName} ${item.hTeamName} @ ${item.vTeamName}"

        myViewHolder.team.text = stringBuilder
        myViewHolder.value.text = "${item.selectedValue}"


        myViewHolder.btn_Delete.setOnClickListener {
            onDeleteButtonClick.onDeleteClick(item)
        }
        // When max_units is positive, the choices run from 1 to rest_units, and the list is empty
        // if rest_units is below 1. Otherwise the choices are fixed at 1 to 10.
        val riskOptions = ArrayList<String>()
        if (item.max_units > 0){
                riskOptions.clear()
            for (n in 1 .. item.rest_units)
                riskOptions.add(n.toString())
        }else
        for (n in 1 until  11){
            riskOptions.add(n.toString())
        }

        val adapter =
            ArrayAdapter(myViewHolder.risk.context, R.layout.item_spinner, riskOptions)
        myViewHolder.risk.adapter = adapter
        var position = 0
        // The stored risk string is matched against each option. If nothing matches, the first
        // entry stays selected.
        for ((i, riskOption) in riskOptions.withIndex()) {
            if (item.risk == riskOption) {
                position = i

            }
        }

        // The listener is cleared before setSelection so that the previous binding's listener
        // cannot write to its own item while this row is being restored.
        myViewHolder.risk.onItemSelectedListener = null
        myViewHolder.risk.setSelection(position, false)

        // Spinner changes mutate the bound PickEntity directly and then recompute its win before
        // notifying the host.
        myViewHolder.risk.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                item.risk = myViewHolder.risk.selectedItem.toString()
                itemChanged.itemChanged()

            }

            override fun onItemSelected(parent: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {

                item.risk = myViewHolder.risk.selectedItem.toString()

                calculateWin(item)
                myViewHolder.win.text = String.format("", item.win.toFloat())
                itemChanged.itemChanged()

            }
        }
        calculateWin(item)
        myViewHolder.win.text = String.format("", item.win.toFloat())
    }

    /**
     * The win is written into item.win as a string. Nothing is changed when selectedValue is
     * empty.
     */
    fun calculateWin(item: PickEntity) {
        if (item.selectedValue.isNotEmpty()) {
            val risk = item.risk.toFloat()
            var odds = 0.0f
            var winAmount = 0.0f
            val betAmount = 100.0f

            // Money line values are plain odds; other markets carry the odds in parentheses
            odds = if (item.option.lowercase(Locale.getDefault()).trim() == "money line") {
                item.selectedValue.toFloat()
            } else {
                // For other markets the odds are read from between the parentheses, so "-3.5
                // (-110)" gives -110.
                item.selectedValue.substring(
                    item.selectedValue.indexOf('(') + 1, item.selectedValue.indexOf(')')
                ).toFloat()
            }
            // Positive odds pay risk×odds/100, so risk 10 at +150 wins 15. Negative odds pay
            // risk×100/|odds|, so risk 10 at -200 wins 5, and risk 11 at -110 wins 10.
            if (odds > 0) {
                winAmount = (risk * odds) / betAmount
                item.win = "$winAmount"
            } else {
                winAmount = (risk * betAmount) / (odds*-1)
                item.win = "$winAmount"
            }
        }
    }

    override fun getItemCount(): Int {
        return pickList.size
    }


    /**
     * Implemented by the host to remove the given pick. The adapter itself does not alter
     * pickList.
     */
    interface onDeleteClicked {
        fun onDeleteClick(myPick: PickEntity)
    }

    interface ItemChanged {
        fun itemChanged()
    }
}
