/*
 * Builds a pitcher search form (goalie form when game_name is "NHL") inside a parent DBFragment
 * and turns the user's choices into request strings. onCreateView picks up the user id and the
 * sport and game names, then onViewCreated runs initControls, which fills an autocomplete box,
 * spinners, radio groups and range fields from the parent's allDbData. Each option shows an item's
 * value, while its request_parameter is kept either by list position (spinners) or as the radio
 * button's tag. getValues must run after initControls; it reads every widget back into the
 * lateinit string fields.
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.data.model.DBResponse
import com.zalmerel.app.ui.MainActivity

class DBFragment_Pitcher : Fragment() {
    lateinit var mView: View
    /**
     * Starts as the saved preference value and is replaced by the "UserID" argument when one is
     * passed.
     */
    lateinit var UserID: String
    /**
     * These lateinit fields, together with the year, month, sport and radio results below, are
     * assigned only in getValues, so reading one before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pitcher: String
    lateinit var division: String
    lateinit var count: String
    lateinit var favorite: String
    lateinit var opponent: String
    lateinit var total_from: String
    lateinit var total_to: String
    lateinit var day_night: String
    lateinit var ml_from: String
    lateinit var ml_to: String
    /**
     * Set to true by getValues when the years come as a From/To pair instead of a dropdown.
     */
    var year_range: Boolean = false
    lateinit var year_from: String
    lateinit var year_to: String
    lateinit var month: String
    lateinit var sport: String
    lateinit var sport_name: String
    /**
     * game_name is read by every NHL check in initControls, so the fragment needs a "game_name"
     * argument before its view is built.
     */
    lateinit var game_name: String
    lateinit var where: String
    lateinit var closing_opening_ml: String
    lateinit var closing_opening_total: String

    /**
     * Taken from the parent DBFragment in initControls; getValues indexes into the same lists to
     * turn selected positions back into request parameters.
     */
    lateinit var data: DBResponse.DBData
    lateinit var apiInterface: APIInterface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_db_pitcher, container, false)

        // The preferences object is stored on Constant, so it is shared with other code that reads
        // Constant.sharedpreferences.
        Constant.sharedpreferences =
            activity?.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)
        // Falls back to an empty string when no id has been saved.
        UserID = Constant.sharedpreferences.getString("user_id", "").toString()

        arguments?.getString("UserID")?.let { UserID = it }
        arguments?.getString("sport_name")?.let { sport_name = it }
        arguments?.getString("game_name")?.let { game_name = it }

        if (activity is MainActivity)
            (activity as MainActivity).checkVisibility()

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initControls()
    }

    fun initControls() {
        // The cast requires the parent fragment to be a DBFragment that has already loaded
        // allDbData.
        data = (parentFragment as DBFragment).allDbData
        // The form stays hidden and the parent's progress bar stays visible while the controls are
        // built; both are switched back at the end of this method.
        mView.findViewById<ScrollView>(R.id.SV_Main).visibility = View.GONE
        (parentFragment as DBFragment).requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE

        // The label is renamed before initLabels runs, so the asterisk in "Goalies*" also gets
        // coloured.
        if (game_name == "NHL") {
            mView.findViewById<TextView>(R.id.lbl_Pitcher).text = "Goalies*"
            mView.findViewById<AppCompatAutoCompleteTextView>(R.id.txt_Pitcher).hint = "Enter Goalie Name"
        }

        // Runs before any field is filled in below, so only label and hint-free text present in
        // the layout is checked for '*'.
        initLabels(mView.findViewById<View>(R.id.SV_Main))

        // Every list keeps its order in its adapter, which is what lets getValues map a
        // selectedItemPosition back to the same item.
        initAutoCompleteText(mView.findViewById<AppCompatAutoCompleteTextView>(R.id.txt_Pitcher), data.pitchers)
        initSpinner(mView.findViewById<Spinner>(R.id.txt_Opponent), data.opponents)
        initSpinner(mView.findViewById<Spinner>(R.id.txt_Division), data.divisions)
        initSpinner(mView.findViewById<Spinner>(R.id.txt_NoOfGames), data.game_counts)
        initSpinner(mView.findViewById<Spinner>(R.id.txt_PlayedInMonth), data.months)
        initSpinner(mView.findViewById<Spinner>(R.id.txt_Favorite), data.favorite_ungergo)
        initSpinner(mView.findViewById<Spinner>(R.id.txt_Time), data.day_night)

        // Radio options carry their request_parameter as the button tag, which getValues reads
        // from the checked button.
        initRadio(mView.findViewById<RadioGroup>(R.id.RG_Where), data.where)
        initRadio(mView.findViewById<RadioGroup>(R.id.RG_ML), data.opening_closing_ml.res)
        initRadio(mView.findViewById<RadioGroup>(R.id.RG_Total), data.opening_closing_total)

        // Years take one of two forms: a single-choice dropdown, or a From/To pair of text fields.
        if (data.years.is_dropdown) {
            mView.findViewById<Spinner>(R.id.txt_Year).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.LL_Year_Range).visibility = View.GONE

            initSpinner(mView.findViewById<Spinner>(R.id.txt_Year), data.years.res)
        } else {
            mView.findViewById<Spinner>(R.id.txt_Year).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.LL_Year_Range).visibility = View.VISIBLE

            // In range mode, res[0] is taken as the start year and res[1] as the end year, so res
            // needs at least two items.
            mView.findViewById<EditText>(R.id.txt_Year_From).setText(data.years.res[0].value.toString())
            mView.findViewById<EditText>(R.id.txt_Year_To).setText(data.years.res[1].value.toString())
        }

        mView.findViewById<TextView>(R.id.Lbl_OpeningClosing_ML).text = data.opening_closing_ml.name

        val ml_range = data.ml_range
        mView.findViewById<TextView>(R.id.Lbl_ML_Range).text = ml_range.name
        // NHL ignores the server's ML range values and uses 300 and -300 instead, but whether each
        // field is editable still comes from ml_range.
        if (game_name == "NHL") {
            mView.findViewById<EditText>(R.id.txt_ML_From).setText("300")
            mView.findViewById<EditText>(R.id.txt_ML_To).setText("-300")
        } else {
            mView.findViewById<EditText>(R.id.txt_ML_From).setText(ml_range.from.value.toString())
            mView.findViewById<EditText>(R.id.txt_ML_To).setText(ml_range.to.value.toString())
        }
        mView.findViewById<EditText>(R.id.txt_ML_From).isEnabled = ml_range.from.editable
        mView.findViewById<EditText>(R.id.txt_ML_To).isEnabled = ml_range.to.editable

        val total_range = data.total_range
        mView.findViewById<EditText>(R.id.txt_Total_From).setText(total_range.from.value.toString())
        mView.findViewById<EditText>(R.id.txt_Total_To).setText(total_range.to.value.toString())
        mView.findViewById<EditText>(R.id.txt_Total_From).isEnabled = total_range.from.editable
        mView.findViewById<EditText>(R.id.txt_Total_To).isEnabled = total_range.to.editable

        (parentFragment as DBFragment).requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
        mView.findViewById<ScrollView>(R.id.SV_Main).visibility = View.VISIBLE

        // Registered after the defaults are filled in; each change of Favorite rewrites both ML
        // fields and replaces anything the user typed there.
        mView.findViewById<Spinner>(R.id.txt_Favorite).onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes favorite_ungergo directly because the spinner was built
                // from that list in the same order.
                val sel_favorite_ungergo = data.favorite_ungergo[position]
                // "minus" gives -100 to -500 (NHL: -100 to -300), "plus" gives 100 to 500 (NHL:
                // 100 to 300), and any other parameter gives 500 to -500 (NHL: 300 to -300,
                // matching the initial NHL defaults).
                if (sel_favorite_ungergo.request_parameter == "minus") {
                    if (game_name == "NHL") {
                        mView.findViewById<EditText>(R.id.txt_ML_From).setText("-100")
                        mView.findViewById<EditText>(R.id.txt_ML_To).setText("-300")
                    } else {
                        mView.findViewById<EditText>(R.id.txt_ML_From).setText("-100")
                        mView.findViewById<EditText>(R.id.txt_ML_To).setText("-500")
                    }

                } else if (sel_favorite_ungergo.request_parameter == "plus") {
                    if (game_name == "NHL") {
                        mView.findViewById<EditText>(R.id.txt_ML_From).setText("100")
                        mView.findViewById<EditText>(R.id.txt_ML_To).setText("300")
                    } else {
                        mView.findViewById<EditText>(R.id.txt_ML_From).setText("100")
                        mView.findViewById<EditText>(R.id.txt_ML_To).setText("500")
                    }

                } else {
                    if (game_name == "NHL") {
                        mView.findViewById<EditText>(R.id.txt_ML_From).setText("300")
                        mView.findViewById<EditText>(R.id.txt_ML_To).setText("-300")
                    } else {
                        mView.findViewById<EditText>(R.id.txt_ML_From).setText("500")
                        mView.findViewById<EditText>(R.id.txt_ML_To).setText("-500")
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("not implemented")
            }
        }
    }

    /**
     * Shows each item's value through the item_spinner layout; the request parameters are not
     * stored on the spinner, only their order is kept.
     */
    fun initSpinner(control: Spinner, dataList: List<DBResponse.RequestItem>) {
        val data: MutableList<String> = ArrayList()

        for (i in dataList) {
            data.add(i.value)
        }
        val dataAdapter = ArrayAdapter(requireContext(), R.layout.item_spinner, data)
        control.adapter = dataAdapter

        // A long press shows a toast, and returning true marks the event as consumed.
        control.setOnItemLongClickListener(object : AdapterView.OnItemLongClickListener {
            override fun onItemLongClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ): Boolean {
                Toast.makeText(context, "Long Clicked", Toast.LENGTH_SHORT).show()
                return true
            }
        })
    }

    fun initAutoCompleteText(control: AutoCompleteTextView, dataList: List<DBResponse.RequestItem>) {
        val data: MutableList<String> = ArrayList()

        for (i in dataList) {
            data.add(i.value)
        }

        val dataAdapter = ArrayAdapter(requireContext(), R.layout.item_spinner, data)
        // With a threshold of 1, suggestions appear after the first character typed.
        control.threshold = 1
        control.setAdapter(dataAdapter)
    }

    /**
     * Adds one button per item to whatever buttons the group already holds.
     */
    fun initRadio(control: RadioGroup, dataList: List<DBResponse.RequestItem>) {
        for (i in dataList) {
            val newRb = RadioButton(requireContext())
            // A generated id gives each button a distinct id, so the group's checkedRadioButtonId
            // can later find it with findViewById.
            newRb.id = ViewCompat.generateViewId()
            newRb.text = i.value
            newRb.setTag(i.request_parameter)

            // A null isDefault leaves the button unchecked; if no button is checked, getValues
            // reads an empty string for that group.
            if (i.isDefault != null)
                newRb.isChecked = i.isDefault!!

            newRb.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
            control.addView(newRb)
        }
    }

    // Colours the trailing '*' of required-field labels red, walking the whole view tree
    fun initLabels(v: View) {
        // Recurses into every child group, so labels nested at any depth are reached.
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                if (v.getChildAt(i) != null) {
                    initLabels(v.getChildAt(i))
                }
            }
        } else if (v is TextView) {
            // The check looks for '*' anywhere in the text, but the span always covers only the
            // last character; for example, "Goalies*" has length 8, so characters 7 to 8 turn red.
            if (v.text.contains('*')) {
                val spannable: Spannable = SpannableStringBuilder()
                    .append(v.text)
                val pos = v.text.length - 1
                val len = v.text.length

                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)),
                    pos,
                    len,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                v.text = spannable
            }
        }
    }

    /**
     * Each spinner position is resolved against the same DBResponse list used to build that
     * spinner, so a change to one list's order must also apply to its adapter.
     */
    fun getValues () {
        pitcher = mView.findViewById<AppCompatAutoCompleteTextView>(R.id.txt_Pitcher).text.toString()
        division = data.divisions.get(mView.findViewById<Spinner>(R.id.txt_Division).selectedItemPosition).request_parameter
        count = data.game_counts.get(mView.findViewById<Spinner>(R.id.txt_NoOfGames).selectedItemPosition).request_parameter
        favorite = data.favorite_ungergo.get(mView.findViewById<Spinner>(R.id.txt_Favorite).selectedItemPosition).request_parameter
        opponent = data.opponents.get(mView.findViewById<Spinner>(R.id.txt_Opponent).selectedItemPosition).request_parameter

        total_from = mView.findViewById<EditText>(R.id.txt_Total_From).text.toString()
        total_to = mView.findViewById<EditText>(R.id.txt_Total_To).text.toString()
        day_night = data.day_night.get(mView.findViewById<Spinner>(R.id.txt_Time).selectedItemPosition).request_parameter
        ml_from = mView.findViewById<EditText>(R.id.txt_ML_From).text.toString()
        ml_to = mView.findViewById<EditText>(R.id.txt_ML_To).text.toString()

        // In dropdown mode year_from holds the chosen request_parameter and year_to is empty; in
        // range mode both hold the raw text typed into the fields.
        if (data.years.is_dropdown) {
            year_from = data.years.res.get(mView.findViewById<Spinner>(R.id.txt_Year).selectedItemPosition).request_parameter
            year_to = ""
        } else {
            year_range = true
            year_from = mView.findViewById<EditText>(R.id.txt_Year_From).text.toString()
            year_to = mView.findViewById<EditText>(R.id.txt_Year_To).text.toString()
        }
        month = data.months.get(mView.findViewById<Spinner>(R.id.txt_PlayedInMonth).selectedItemPosition).request_parameter
        // sport takes game_name, not sport_name.
        sport = game_name
        where = mView.findViewById<RadioButton>(mView.findViewById<RadioGroup>(R.id.RG_Where).checkedRadioButtonId)?.tag?.toString() ?: ""
        closing_opening_ml = mView.findViewById<RadioButton>(mView.findViewById<RadioGroup>(R.id.RG_ML).checkedRadioButtonId)?.tag?.toString() ?: ""
        closing_opening_total = mView.findViewById<RadioButton>(mView.findViewById<RadioGroup>(R.id.RG_Total).checkedRadioButtonId)?.tag?.toString() ?: ""
    }
}
