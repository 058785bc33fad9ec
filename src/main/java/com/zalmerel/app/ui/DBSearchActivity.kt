/*
 * Shows the details of one search result that the launching screen passes in through intent
 * extras. onCreate makes the window full screen, binds the toolbar views and copies the extras
 * into lateinit fields. It then calls initData, which fills the labels from searchData, colours
 * the opening and closing line values by sign, and shows either a results list or a message. The
 * extras must be read before the toolbar title is set and before initData runs, because both read
 * those lateinit fields.
 */
package com.zalmerel.app.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmerel.app.R
import com.zalmerel.app.data.model.DBSearchResponse
import com.zalmerel.app.ui.Adapter.DBSearchAdapter

class DBSearchActivity : AppCompatActivity() {

    private lateinit var menuimg: ImageView
    private lateinit var toolbar: Toolbar
    lateinit var toolbar_title: TextView
    lateinit var toolbar_title1: TextView
    lateinit var toolbar_titleview: LinearLayout


    /**
     * Each of these is assigned only if its extra is present; reading one that was never assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var sport_name:String;
    lateinit var game_name:String;
    lateinit var searchData: DBSearchResponse.DBSearchData;
    lateinit var adapter: DBSearchAdapter;
    lateinit var message:String;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_dbsearch)

        toolbar = findViewById(R.id.toolbar)
        toolbar_titleview = findViewById(R.id.LL_Title)
        toolbar_title = findViewById(R.id.toolbar_title)
        toolbar_title1 = findViewById(R.id.toolbar_title1)
        menuimg = findViewById(R.id.menuimg)
        // INVISIBLE keeps the menu icon's space in the toolbar layout, whereas GONE would collapse
        // it.
        menuimg.setVisibility(View.INVISIBLE)

        setSupportActionBar(toolbar)

        intent.extras?.getString("sport_name")?.let {
            sport_name = it
        }
        intent.extras?.getString("game_name")?.let {
            game_name = it
        }
        // The cast throws ClassCastException if the "searchResult" extra holds a different
        // Serializable type.
        intent.extras?.getSerializable("searchResult")?.let {
            searchData = it as DBSearchResponse.DBSearchData
        }
        intent.extras?.getString("message")?.let {
            message = it
        }

        // This needs the "sport_name" extra, because sport_name has no default value.
        toolbar_title.text=sport_name
        // The home-as-up arrow set here is what onOptionsItemSelected receives as
        // android.R.id.home.
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar()?.setHomeAsUpIndicator(R.drawable.menu_back);
        // initData reads searchData, so the "searchResult" extra must have been supplied.
        initData()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Tapping the back arrow finishes this screen and returns to the one beneath it; any other
        // item goes to the default handling.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun initData() {

        findViewById<TextView>(R.id.lbl_Description).text = searchData.description
        findViewById<TextView>(R.id.lbl_Ats).text = searchData.ats.field_name
        findViewById<TextView>(R.id.lbl_Ats_Value).text = searchData.ats.value
        findViewById<TextView>(R.id.lbl_Open_Line).text = searchData.opening_line.field_name
        findViewById<TextView>(R.id.lbl_Open_Line_Value).text = searchData.opening_line.value
        findViewById<TextView>(R.id.lbl_Close_Line).text = searchData.closing_line.field_name
        findViewById<TextView>(R.id.lbl_Close_Line_Value).text = searchData.closing_line.value
        findViewById<TextView>(R.id.lbl_OUP).text = searchData.o_u_p.field_name
        findViewById<TextView>(R.id.lbl_OUP_Value).text = searchData.o_u_p.value
        var open_line = searchData.opening_line.value.replace("$","")
        var closing_line = searchData.closing_line.value.replace("$","")
        // Only a strictly negative value turns red, so 0.0 is shown in green.
        if (open_line.toDouble() < 0.0)
        {
            findViewById<TextView>(R.id.lbl_Open_Line_Value).setTextColor(ContextCompat.getColor(this,R.color.red))
        }
        else
        {
            findViewById<TextView>(R.id.lbl_Open_Line_Value).setTextColor(ContextCompat.getColor(this,R.color.green))
        }
        if (closing_line.toDouble() < 0.0)
        {
            findViewById<TextView>(R.id.lbl_Close_Line_Value).setTextColor(ContextCompat.getColor(this,R.color.red))
        }
        else
        {
            findViewById<TextView>(R.id.lbl_Close_Line_Value).setTextColor(ContextCompat.getColor(this,R.color.green))
        }
        // A non-empty list gets its layout manager and adapter. Otherwise the list is hidden and
        // the message from searchData is shown in its place.
        if (searchData.results.size > 0) {
            findViewById<RecyclerView>(R.id.RV_Main).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.RV_Main).setHasFixedSize(false)
            adapter = DBSearchAdapter(this, searchData.results);
            findViewById<RecyclerView>(R.id.RV_Main).adapter = adapter;
        }else {
            // GONE removes the empty list from the layout so the noevents text can take its space.
            findViewById<RecyclerView>(R.id.RV_Main).visibility = View.GONE
            findViewById<TextView>(R.id.noevents).text = searchData.message
            findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
        }
    }
}
