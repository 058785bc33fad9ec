/*
 * Builds a team search form from the DBResponse data held by the parent DBFragment, then reads the
 * user's choices back into string request fields. onCreateView inflates the layout and takes the
 * user id, sport name and game name from shared preferences and fragment arguments. onViewCreated
 * then calls initControls, which fills spinners, an autocomplete field, radio groups and range
 * fields from the parent's allDbData. getValues later maps each widget's selected position back
 * into the same list that filled it, so list order and widget order must stay aligned. For MLB
 * games, the favorite spinner's listener rewrites the ML range fields.
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.data.model.DBResponse
import com.zalmerel.app.ui.MainActivity


class DBFragment_Team : Fragment() {
    lateinit var mView: View

    /**
     * Set in initControls from the parent's allDbData; getValues indexes these same lists, so it
     * must be the instance that filled the widgets.
     */
    lateinit var data: DBResponse.DBData
    lateinit var apiInterface: APIInterface
    /**
     * Set to true only by getValues in range mode and never reset to false.
     */
    var year_range: Boolean = false

    lateinit var UserID: String
    lateinit var game_name: String
    lateinit var sport_name: String

    //Request Variable
    var team: String? = null
    /**
     * These request fields are filled only by getValues; reading one before that call throws
     * UninitializedPropertyAccessException. team stays null until a typed team matches an entry.
     */
    lateinit var division: String
    lateinit var count: String
    lateinit var favorite: String
    lateinit var opponent: String
    lateinit var total_from: String
    lateinit var total_to: String
    lateinit var day_night: String
    lateinit var ml_from: String
    lateinit var ml_to: String
    lateinit var year_from: String
    lateinit var year_to: String
    lateinit var month: String
    lateinit var sport: String
    lateinit var where: String
    lateinit var closing_opening_ml: String
    lateinit var closing_opening_total: String

    override fun onCreateView(
            inflater: LayoutInflater,
            viewGroup: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_db_team, viewGroup, false)
        // Stored in the shared Constant holder so other code reads the same preferences object.
        Constant.sharedpreferences = this.activity?.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)
        // Falls back to an empty string when no user id is stored; a UserID argument below
        // overrides it.
        UserID = Constant.sharedpreferences.getString("user_id", "").toString()
        // A missing key leaves the earlier value; sport_name and game_name have no default, so
        // game_name must arrive in the arguments before the favorite listener reads it.
        if (this.arguments != null) {
            arguments?.getString("UserID")?.let { UserID = it }
        }
        if (this.arguments != null) {
            arguments?.getString("sport_name")?.let { sport_name = it }
        }
        if (this.arguments != null) {
            arguments?.getString("game_name")?.let { game_name = it }
        }

        // as? yields null under any other host activity, in which case checkVisibility is skipped.
        val mainActivity = activity as? MainActivity
        mainActivity?.checkVisibility()

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initControls()
    }

    /**
     * Must run after the view exists and while nested in a DBFragment whose allDbData is already
     * loaded; the form is hidden behind the parent's progress bar while the widgets are filled.
     */
    fun initControls() {

        data = (parentFragment as DBFragment).allDbData

        requireView().SV_Main.visibility = View.GONE
        (parentFragment as DBFragment).requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE

        // Walks the whole scroll view tree before the widgets are filled, so only labels from the
        // layout get the asterisk colouring.
        initLabels(requireView().SV_Main)
        initAutoCompleteText(requireView().txt_Team, data.teams)
        initSpinner(requireView().txt_Opponent, data.opponents)
        initSpinner(requireView().txt_Division, data.divisions)
        initSpinner(requireView().txt_NoOfGames, data.game_counts)
        initSpinner(requireView().txt_PlayedInMonth, data.months)
        initSpinner(requireView().txt_Year, data.years.res)
        initSpinner(requireView().txt_Favorite, data.favorite_ungergo)
        initSpinner(requireView().txt_Time, data.day_night)

        // Each call appends new buttons, so each radio group is filled once per created view.
        initRadio(requireView().RG_Where, data.where)
        initRadio(requireView().RG_ML, data.opening_closing_ml.res)
        initRadio(requireView().RG_Total, data.opening_closing_total)
        // is_dropdown picks the widget: a single-year spinner, or free from/to fields. In range
        // mode res[0] supplies "from" and res[1] supplies "to", so res needs at least two entries.
        if (data.years.is_dropdown) {
            requireView().txt_Year.visibility = View.VISIBLE
            requireView().LL_Year_Range.visibility = View.GONE

            initSpinner(requireView().txt_Year, data.years.res)
        } else {
            requireView().txt_Year.visibility = View.GONE
            requireView().LL_Year_Range.visibility = View.VISIBLE

            requireView().txt_Year_From.setText(data.years.res[0].value.toString())
            requireView().txt_Year_To.setText(data.years.res[1].value.toString())
        }

        requireView().Lbl_OpeningClosing_ML.setText(data.opening_closing_ml.name)
        requireView().Lbl_ML_Range.setText(data.ml_range.name)
        requireView().txt_ML_From.setText(data.ml_range.from.value.toString())
        requireView().txt_ML_To.setText(data.ml_range.to.value.toString())

        // The server's editable flags decide whether the user may change the prefilled ML bounds.
        requireView().txt_ML_From.isEnabled = data.ml_range.from.editable
        requireView().txt_ML_To.isEnabled = data.ml_range.to.editable

        requireView().txt_Total_From.setText(data.total_range.from.value.toString())
        requireView().txt_Total_To.setText(data.total_range.to.value.toString())

        requireView().txt_Total_From.isEnabled = data.total_range.from.editable
        requireView().txt_Total_To.isEnabled = data.total_range.to.editable

        (parentFragment as DBFragment).requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
        // The form becomes visible only after every widget is filled; pbar belongs to the parent's
        // layout, not this one.
        requireView().SV_Main.visibility = View.VISIBLE

        requireView().txt_Favorite.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // Presets apply only for MLB. Example: a favorite whose request_parameter
                        // is "minus" gives from -100 to -500, "plus" gives 100 to 500, and any
                        // other value gives 500 to -500.
                        if (game_name == "MLB") {
                            if (data.favorite_ungergo[position].request_parameter ==
                                            "minus"
                            ) {
                                requireView().txt_ML_From.setText("-100")
                                requireView().txt_ML_To.setText("-500")
                            } else if (data.favorite_ungergo[position].request_parameter ==
                                            "plus"
                            ) {
                                requireView().txt_ML_From.setText("100")
                                requireView().txt_ML_To.setText("500")
                            } else {
                                requireView().txt_ML_From.setText("500")
                                requireView().txt_ML_To.setText("-500")
                            }
                        }
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                        TODO("not implemented")
                    }
                }

    }

    /**
     * Items keep their list order, so a spinner position equals the list index that getValues uses
     * to find request_parameter.
     */
    fun initSpinner(control: Spinner, dataList: List<DBResponse.RequestItem>) {
        val arr = ArrayList<String>()
        for (item in dataList) {
            arr.add(item.value)
        }
        val adapter: ArrayAdapter<String> =
                ArrayAdapter(requireContext(), R.layout.item_spinner, arr)
        control.adapter = adapter
    }

    /**
     * A threshold of 1 shows suggestions after the first typed character; the adapter holds
     * display values only, and getValues maps text back to request_parameter.
     */
    fun initAutoCompleteText(control: AutoCompleteTextView, dataList: List<DBResponse.RequestItem>) {
        val arr = ArrayList<String>()
        for (item in dataList) {
            arr.add(item.value)
        }
        val adapter: ArrayAdapter<String> =
                ArrayAdapter(requireContext(), R.layout.item_spinner, arr)
        control.threshold = 1
        control.setAdapter(adapter)
    }

    /**
     * Each button gets a generated id so getValues can resolve checkedRadioButtonId with
     * findViewById, and its tag carries the request_parameter. A null isDefault leaves the button
     * unchecked.
     */
    fun initRadio(control: RadioGroup, dataList: List<DBResponse.RequestItem>) {
        for (item in dataList) {
            val btn = RadioButton(requireContext())
            btn.id = ViewCompat.generateViewId()
            btn.text = item.value
            btn.tag = item.request_parameter
            if (item.isDefault != null) {
                btn.isChecked = item.isDefault!!
            }
            btn.setTextColor(
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.colorWhite
                    )
            )
            control.addView(btn)
        }
    }

    /**
     * Recurses through every container; EditText is also a TextView, so fields containing '*' are
     * coloured too.
     */
    fun initLabels(v: View) {
        //验证是否为容器视图，View.getChildAt(index)是容器视图的方法
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                if (v.getChildAt(i) != null) {
                    initLabels(v.getChildAt(i))
                }
            }
            // If View pure vision, directly modify the attributes
        } else if (v is TextView) {
            if (v.text.contains('*')) {
                val sbt = SpannableStringBuilder()
                sbt.append(v.text)
                // Colours only the final character. Example: "Team*" has length 5, so the span
                // covers 4 until 5, the asterisk; if '*' is elsewhere, the last character is
                // coloured anyway.
                val start: Int = v.text.length - 1
                val end: Int = v.text.length
                sbt.setSpan(
                        ForegroundColorSpan(
                                ContextCompat.getColor(requireContext(), R.color.red)
                        ), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                v.setText(sbt)
            }
        }
    }

    /**
     * Converts the current widget state into request values; the views and data must still be the
     * ones set up by initControls.
     */
    fun getValues() {

        // An exact, case-sensitive match on display text; the last match wins, and no match leaves
        // team at its previous value.
        for (item in data.teams) {
            if (item.value.equals(requireView().txt_Team.text.toString())) {
                team = item.request_parameter
            }
        }

        // An empty list leaves selectedItemPosition at -1 (INVALID_POSITION), and indexing with it
        // throws.
        var pos = requireView().txt_Division.selectedItemPosition
        division = data.divisions[pos].request_parameter

        pos = requireView().txt_NoOfGames.selectedItemPosition
        count = data.game_counts[pos].request_parameter

        pos = requireView().txt_Favorite.selectedItemPosition
        favorite = data.favorite_ungergo[pos].request_parameter

        pos = requireView().txt_Opponent.selectedItemPosition
        opponent = data.opponents[pos].request_parameter

        // Range fields are taken as raw text with no numeric parsing or ordering check.
        total_from = requireView().txt_Total_From.text.toString()
        total_to = requireView().txt_Total_To.text.toString()

        pos = requireView().txt_Time.selectedItemPosition
        day_night = data.day_night[pos].request_parameter

        ml_from = requireView().txt_ML_From.text.toString()
        ml_to = requireView().txt_ML_To.text.toString()

        // In dropdown mode the chosen year becomes year_from and year_to is empty; in range mode
        // both come from the text fields.
        if (data.years.is_dropdown) {
            pos = requireView().txt_Year.selectedItemPosition
            year_from = data.years.res[pos].request_parameter
            year_to = ""
        } else {
            year_range = true
            year_from = requireView().txt_Year_From.text.toString()
            year_to = requireView().txt_Year_To.text.toString()
        }

        pos = requireView().txt_PlayedInMonth.selectedItemPosition
        month = data.months[pos].request_parameter

        // The request's sport value comes from game_name, not sport_name.
        sport = game_name
        // The checked button's tag holds the request_parameter assigned in initRadio; with no
        // button checked the value is empty.
        pos = requireView().RG_Where.checkedRadioButtonId
        where = mView.findViewById<RadioButton>(pos)?.tag?.toString() ?: ""

        pos = requireView().RG_ML.checkedRadioButtonId
        closing_opening_ml = mView.findViewById<RadioButton>(pos)?.tag?.toString() ?: ""

        pos = requireView().RG_Total.checkedRadioButtonId
        closing_opening_total = mView.findViewById<RadioButton>(pos)?.tag?.toString() ?: ""

    }

    /**
     * Each of these extension properties calls findViewById on every access, with no caching, on
     * whichever view it is read from.
     */
    private val View.SV_Main: View get() = findViewById(R.id.SV_Main)
    private val View.txt_Team: AutoCompleteTextView get() = findViewById(R.id.txt_Team)
    private val View.txt_Opponent: Spinner get() = findViewById(R.id.txt_Opponent)
    private val View.txt_Division: Spinner get() = findViewById(R.id.txt_Division)
    private val View.txt_NoOfGames: Spinner get() = findViewById(R.id.txt_NoOfGames)
    private val View.txt_PlayedInMonth: Spinner get() = findViewById(R.id.txt_PlayedInMonth)
    private val View.txt_Year: Spinner get() = findViewById(R.id.txt_Year)
    private val View.txt_Favorite: Spinner get() = findViewById(R.id.txt_Favorite)
    private val View.txt_Time: Spinner get() = findViewById(R.id.txt_Time)
    private val View.RG_Where: RadioGroup get() = findViewById(R.id.RG_Where)
    private val View.RG_ML: RadioGroup get() = findViewById(R.id.RG_ML)
    private val View.RG_Total: RadioGroup get() = findViewById(R.id.RG_Total)
    private val View.LL_Year_Range: View get() = findViewById(R.id.LL_Year_Range)
    private val View.txt_Year_From: EditText get() = findViewById(R.id.txt_Year_From)
    private val View.txt_Year_To: EditText get() = findViewById(R.id.txt_Year_To)
    private val View.Lbl_OpeningClosing_ML: TextView get() = findViewById(R.id.Lbl_OpeningClosing_ML)
    private val View.Lbl_ML_Range: TextView get() = findViewById(R.id.Lbl_ML_Range)
    private val View.txt_ML_From: EditText get() = findViewById(R.id.txt_ML_From)
    private val View.txt_ML_To: EditText get() = findViewById(R.id.txt_ML_To)
    private val View.txt_Total_From: EditText get() = findViewById(R.id.txt_Total_From)
    private val View.txt_Total_To: EditText get() = findViewById(R.id.txt_Total_To)
}
