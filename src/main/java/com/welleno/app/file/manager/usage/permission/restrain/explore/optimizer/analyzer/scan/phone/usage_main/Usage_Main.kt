/*
 * Shows per-app screen time for the installed packages as a sortable grid with a pie or bar chart,
 * reading daily totals and open counts from SharedPreferences under keys built from a prefix, the
 * package name and a formatted date. onCreate takes one snapshot of the installed packages into
 * packageList, wires the drawer, the help icon and three period buttons, then clicks the day
 * button so a view is built at once. Each rebuild (the week handler inside onCreate, or showdata
 * for the day view and for picked dates) replaces packagedata and public_alltime, sorts by
 * sortstate, installs a new Usage_Main_GridAdapter and calls change_chart, which draws from those
 * two fields. A mediation banner is created in onResume, destroyed in onPause and on back, and
 * hides the placeholder ad views once it loads.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.ui.AppBarConfiguration
import com.archit.calendardaterangepicker.customviews.CalendarListener
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.editor
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.Usage_AppPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission.AppPermission_Main
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Main
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.CheckDate
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.CheckDateHistory
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.banner_function
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.checkinternet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToDate
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToMinute
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToTime
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertToMinute
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.showRateus
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.showShare
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.showSupport
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.sortgridview
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.settings.SettingsPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_timelines.Usage_Timeline
import java.io.Serializable
import java.util.Calendar
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.LongRef
import kotlin.math.sqrt

/**
 * Keeps the current rows, their total and the sort order in fields, so the period buttons, the
 * sort menu, the chart toggle and the grid click handler all act on whatever the last rebuild left
 * there.
 */
class Usage_Main : AppCompatActivity() {

    private lateinit var mFBanalytics: FirebaseAnalytics
    private var gdt: GestureDetector? = null
    /**
     * The banner currently on screen. Each onResume destroys it and makes a new one, and onPause
     * and onBackPressed destroy it. It stays null until an onResume gets past the early-return
     * checks in secoundbannerinit.
     */
    private var banner: IronSourceBannerLayout? = null

    /**
     * The installed packages as captured once in onCreate. Every rebuild walks this list, so an
     * app installed while the activity is alive is not listed until the activity is created again.
     */
    private var packageList: List<PackageInfo>? = null

    lateinit var gridView: GridView
    lateinit var butday: ImageView
    lateinit var butweek: ImageView
    lateinit var butdate: ImageView
    lateinit var helpiconhome: ImageView
    var chartpie: PieChart? = null

    lateinit var opt1circle: ImageView
    lateinit var opt2circle: ImageView
    lateinit var opt3circle: ImageView
    lateinit var opt4circle: ImageView
    lateinit var opt1text: TextView
    lateinit var opt2text: TextView
    lateinit var opt3text: TextView
    lateinit var opt4text: TextView

    var barChart: BarChart? = null

    /**
     * Holds the adapter set by the week handler and by the sort menu. showdata sets its own
     * adapter on the grid without updating this field.
     */
    lateinit var myadapter: Usage_Main_GridAdapter

    var charstate: Int = 0
    /**
     * Mode handed to Usage_Main_GridAdapter. It is 0 after a day view built by showdata with state
     * 2, 1 after the week view or a range with history, and 2 after a range without history.
     */
    var gridviewstate: Int = 0
    /**
     * Order code handed to sortgridview on every rebuild. The options menu sets it to a value from
     * 0 to 7, and it stays in force when the period changes.
     */
    var sortstate: Int = 0

    /**
     * Rows of the view now shown. Each rebuild and each sort replaces the list rather than editing
     * it. The grid click handler reads it at click time, so a click resolves against the list the
     * grid is showing.
     */
    var packagedata: ArrayList<Usage_Main_Data1>? = null
    var allsizelist: MutableList<Long>? = null

    var allsysteamappsUSER: String = ""
    var allsysteamappsSystem: String = ""
    var numberus: Int = 0
    var numbersys: Int = 0
    var TypeApps = 0

    /**
     * Sum of usedtimenow over the current rows. setuppiechart divides by it to get percents and
     * prints it in the chart centre.
     */
    var public_alltime: Long = 0

    lateinit var ad_layout: RelativeLayout
    lateinit var ad_img: ImageView
    lateinit var ad_text: TextView
    lateinit var ad_img0: ImageView
    lateinit var ad_text0: TextView


    /**
     * Source of the settings flags and of every usage counter read in this activity.
     */
    lateinit var sharedPref: SharedPreferences
    var MyPREFERENCES: String = "AMR7012"

    private var appBarConfiguration: AppBarConfiguration? = null

    lateinit var toggle: ActionBarDrawerToggle

    /**
     * Both flags are read in onCreate from PRO and MYKEY_PRO. If either is true, secoundbannerinit
     * returns before creating a banner.
     */
    var pro: Boolean = false
    var prokey: Boolean = false


    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.usage_activity_main)

        // Default title for the day view. The week handler and the date picker overwrite it with a
        // date range.
        title = "" + getString(R.string.usage_main_title)
        val toolbar = findViewById<Toolbar>(R.id.usage_toolbar)
        setSupportActionBar(toolbar)

        val drawerLayout = findViewById<DrawerLayout>(R.id.usage_drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.usage_nav_view)

        // Kept as a field because onOptionsItemSelected passes each item to it first, which lets
        // the home button open and close the drawer.
        toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.usage_navigation_drawer_open,
            R.string.usage_navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        mFBanalytics = FirebaseAnalytics.getInstance(this)

        // The drawer menu depends on two flags. PRO picks a pro or a free menu, and
        // File_module_allow picks the plain menu when true and the _fm variant when false, which
        // gives four possible menu resources.
        sharedPref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE)
        val prot = sharedPref.getBoolean("PRO", false)
        val f = sharedPref.getBoolean("File_module_allow", false)

        if (prot) {
            if (f) {
                navigationView.inflateMenu(R.menu.usage_main_drawer_pro)
            } else {
                navigationView.inflateMenu(R.menu.usage_main_drawer_pro_fm)
            }
        } else {
            if (f) {
                navigationView.inflateMenu(R.menu.usage_main_drawer_free)
            } else {
                navigationView.inflateMenu(R.menu.usage_main_drawer_free_fm)
            }
        }

        // Read again from the same PRO key as prot, but kept in a field so onResume can pass it to
        // secoundbannerinit.
        pro = sharedPref.getBoolean("PRO", false)
        prokey = sharedPref.getBoolean("MYKEY_PRO", false)

        val navHeaderView: View = navigationView.getHeaderView(0)


        val actionBar = supportActionBar
        // setSupportActionBar above installed the toolbar as the action bar, and that is what
        // makes the non-null assertion hold here.
        actionBar!!.setBackgroundDrawable(ColorDrawable(getColor(R.color.newhome)))

        // The diagonal is worked out in inches from the pixel count divided by the physical dpi on
        // each axis.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width: Int = dm.widthPixels
        val height: Int = dm.heightPixels
        val wi = width.toDouble() / dm.xdpi.toDouble()
        val hi = height.toDouble() / dm.ydpi.toDouble()
        val x = Math.pow(wi, 2.0)
        val y = Math.pow(hi, 2.0)
        val screenInches: Double = sqrt(x + y)
        Log.d("debug", "Screen inches : $screenInches")

        // Example: 1080 by 1920 pixels at 401 dpi on both axes gives about 2.69 by 4.79 inches, a
        // diagonal near 5.49, which is below 6.05, so the screen is locked to portrait. Bigger
        // screens keep free rotation.
        if (screenInches < 6.05) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val langusage = sharedPref.getString("settings_lang", "en")

        gridView = findViewById(R.id.gridView1) as GridView
        butday = findViewById(R.id.but1) as ImageView
        butweek = findViewById(R.id.but2) as ImageView
        butdate = findViewById(R.id.but3) as ImageView
        helpiconhome = findViewById(R.id.usage_main_helpimg) as ImageView
        opt1text = findViewById(R.id.usage_main_opt1txt) as TextView
        opt1circle = findViewById(R.id.usage_main_opt1circle) as ImageView
        opt2text = findViewById(R.id.usage_main_opt2txt) as TextView
        opt2circle = findViewById(R.id.usage_main_opt2circle) as ImageView
        opt3text = findViewById(R.id.usage_main_opt3txt) as TextView
        opt3circle = findViewById(R.id.usage_main_opt3circle) as ImageView
        opt4text = findViewById(R.id.usage_main_opt4txt) as TextView
        opt4circle = findViewById(R.id.usage_main_opt4circle) as ImageView

        // Both charts are in the layout. Only one is visible at a time, and change_chart swaps
        // them. The pie starts visible.
        barChart = findViewById<View>(R.id.chartbar) as BarChart
        chartpie = findViewById<View>(R.id.chartpie) as PieChart

        chartpie?.visibility = View.VISIBLE
        barChart?.visibility = View.GONE


        ad_layout = findViewById<View>(R.id.usage_main_ads) as RelativeLayout
        ad_img = findViewById<View>(R.id.ad_backimg) as ImageView
        ad_text = findViewById<View>(R.id.ad_text) as TextView
        ad_img0 = findViewById<View>(R.id.ad_img0) as ImageView
        ad_text0 = findViewById<View>(R.id.ad_txtad0) as TextView

        // Placeholder ad views start visible. The banner's onAdLoaded callback hides all four once
        // a real ad arrives.
        ad_img.visibility = View.VISIBLE
        ad_text.visibility = View.VISIBLE
        ad_img0.visibility = View.VISIBLE
        ad_text0.visibility = View.VISIBLE


        // Holds the activity so the lambdas below can pass it as a Context where this would refer
        // to the listener.
        val mcx = this
        // Every branch logs an analytics click first and then acts. Whatever item was picked, the
        // drawer closes afterwards and true marks the selection as handled.
        navigationView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {

                R.id.usage_nav_home -> {
                    click_firebase(mFBanalytics, "US_Drawer_home", "Click", 1)
                    startActivity(Intent(mcx, HomePage::class.java))
                }
                // This screen is the current one, so the item only shows a toast.
                R.id.usage_nav_usage_main -> {
                    click_firebase(mFBanalytics, "US_Drawer_usage_main", "Click", 1)
                    Toast.makeText(
                        applicationContext,
                        "" + getString(R.string.main_message_drawer_select_fm_main),
                        Toast.LENGTH_LONG
                    ).show()
                }
                R.id.usage_nav_fm_main -> {
                    click_firebase(mFBanalytics, "US_Drawer_fm_main", "Click", 1)
                    startActivity(Intent(mcx, FileManager_Main::class.java))
                }
                R.id.usage_nav_permission_main -> {
                    click_firebase(mFBanalytics, "US_Drawer_permission_main", "Click", 1)
                    startActivity(Intent(mcx, AppPermission_Main::class.java))
                }
                R.id.usage_drawer_timeline_duration -> {
                    click_firebase(mFBanalytics, "US_Drawer_timeline_duration", "Click", 1)
                    // Opens the timeline screen in its duration mode through the
                    // Usage_Tineline_State extra.
                    val intent = Intent(mcx, Usage_Timeline::class.java)
                    intent.putExtra("Usage_Tineline_State", "duration")
                    startActivity(intent)
                }

                R.id.usage_nav_settings -> {
                    click_firebase(mFBanalytics, "US_Drawer_settings", "Click", 1)
                    startActivity(Intent(mcx, SettingsPage::class.java))
                    editor?.commit()
                }
                R.id.usage_nav_help -> {
                    click_firebase(mFBanalytics, "US_Drawer_help", "Click", 1)
                    showHelpBox()
                }
                R.id.usage_nav_rateus -> {
                    click_firebase(mFBanalytics, "US_Drawer_rateus", "Click", 1)
                    showRateus(mcx)
                }
                R.id.usage_nav_support -> {
                    click_firebase(mFBanalytics, "US_Drawer_support", "Click", 1)
                    showSupport(mcx, "")
                }
                R.id.usage_nav_share -> {
                    click_firebase(mFBanalytics, "US_Drawer_share", "Click", 1)
                    showShare(mcx)
                }
                R.id.usage_nav_about -> {
                    click_firebase(mFBanalytics, "US_Drawer_about", "Click", 1)
                    showAboutBox()
                }
                // Sends EXIT to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. When MainActivity is
                // already in the task, that flag also closes the activities above it, this one
                // included.
                R.id.usage_nav_exit -> {
                    click_firebase(mFBanalytics, "US_Drawer_exit", "Click", 1)
                    val in1 = Intent(mcx, MainActivity::class.java)
                    in1.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    in1.putExtra("EXIT", true)
                    startActivity(in1)
                }
                // The payment page opens only when checkinternet returns true. Otherwise the click
                // just closes the drawer.
                R.id.usage_nav_remove_ads -> {
                    click_firebase(mFBanalytics, "US_Drawer_remove_ads", "Click", 1)
                    if (checkinternet(mcx)) {
                        startActivity(Intent(mcx, PaymentPage::class.java))
                    }
                }
            }
            val drawer = findViewById<DrawerLayout>(R.id.usage_drawer_layout)
            drawer.closeDrawer(GravityCompat.START)
            true
        }


        // The help icon stays hidden once show_help_usage has been stored.
        val howtoopt = sharedPref.getBoolean("show_help_usage", false)
        if (howtoopt)
            helpiconhome.visibility = View.GONE
        else
            helpiconhome.visibility = View.VISIBLE



        // howtoopt keeps the value it had when onCreate ran. After the first click stores
        // show_help_usage, the icon stays visible and each further click reopens the box until the
        // activity is created again and hides the icon.
        helpiconhome.setOnClickListener {
            if (!howtoopt) {
                showHelpBox()
                editor!!.putBoolean("show_help_usage", true)
                editor!!.commit()
            }
        }

        val promo = sharedPref.getInt("settings_promo", 0)
        // Fills the placeholder ad area using the pro flag and the settings_promo value.
        banner_function(this, ad_layout, ad_text, ad_img, prot, promo, sharedPref)

        // The list is copied into packageList once. All later views filter this snapshot and do
        // not query the package manager again.
        val installedPackages = packageManager!!.getInstalledPackages(PackageManager.GET_PROVIDERS)
        packageList = ArrayList()
        allsizelist = ArrayList()

        numberus = 0
        numbersys = 0
        Log.v("DevTag", "Type Apps $TypeApps")
        for (pi in installedPackages) {
            (packageList as ArrayList<PackageInfo>).add(pi)
        }
        val pm = applicationContext.packageManager
        // One day is 86,400,000 ms, which still fits in an Int before toLong. Each day offset
        // below subtracts whole multiples of it from the current time before convertLongToDate
        // turns the result into a key suffix.
        val onedaytime = (24 * 60 * 60 * 1000).toLong()

        // These locals are captured by the week click handler, and it resets them at the start of
        // each click so totals from an earlier click do not carry over.
        var timeOpen = 0
        var date1: Long = 0
        var date2: Long = 0
        var date3: Long = 0
        var date4: Long = 0
        var date5: Long = 0
        var date6: Long = 0
        var date7: Long = 0
        var date8: Long = 0
        var date9: Long = 0
        var date10: Long = 0
        var date11: Long = 0
        var date12: Long = 0
        var date13: Long = 0
        var date14: Long = 0

        var overalltime: Long = 0
        var myusedtimenow: Long = 0
        var myusedtimeyesterday: Long = 0

        // Selects the day view. showdata with state 2 and countitems 4 reads today plus the four
        // days before it for each package.
        butday.setOnClickListener { v ->
            Log.d("YAS", " day  ")
            click_firebase(mFBanalytics, "US_Main_btn_day", "Click", 1)
            butday.setImageResource(R.drawable.usage_btn_day_selected)
            butweek.setImageResource(R.drawable.usage_btn_week_unselected)
            butdate.setImageResource(R.drawable.usage_btn_date_unselected)
            title = "" + getString(R.string.usage_main_title)
            showdata(gridView, 2, System.currentTimeMillis(), 4)
            // Only this handler sets the grid's item click listener. Because performClick at the
            // end of onCreate runs it, the listener is in place for every later view, including
            // the week and date views.
            gridView.onItemClickListener =
                OnItemClickListener { parent, view, position, id ->
                    click_firebase(mFBanalytics, "US_Main_slectitem", "Click", 1)
                    intent = Intent(mcx, Usage_AppPage::class.java)
                    // The row's fields go to the app detail page as extras. The nullable numbers
                    // are cast to Serializable? so the Serializable overload of putExtra is the
                    // one called.
                    intent.putExtra(
                        "Usage_AppPage_packagename",
                        packagedata?.get(position)?.packagename
                    )
                    intent.putExtra("Usage_AppPage_name", packagedata?.get(position)?.label)
                    intent.putExtra("Usage_AppPage_version", packagedata?.get(position)?.version)
                    intent.putExtra(
                        "Usage_AppPage_type",
                        packagedata?.get(position)?.type as Serializable?
                    )
                    intent.putExtra(
                        "Usage_AppPage_installed",
                        packagedata?.get(position)?.installdate as Serializable?
                    )
                    intent.putExtra(
                        "Usage_AppPage_updated",
                        packagedata?.get(position)?.updatedate as Serializable?
                    )
                    intent.putExtra(
                        "Usage_AppPage_usedtimenow",
                        packagedata?.get(position)?.usedtimenow as Serializable?
                    )
                    intent.putExtra(
                        "Usage_AppPage_usedtimeyesterday",
                        packagedata?.get(position)?.usedtimeyesterday as Serializable?
                    )
                    intent.putExtra("Usage_AppPage_barchartindex", 0)
                    intent.putExtra("Usage_AppPage_upperpageindex", 4)
                    startActivity(intent)
                } //onclick
        }
        // Builds the seven-day view inline instead of through showdata. It compares the seven days
        // ending today with the seven days before them.
        butweek.setOnClickListener { v ->
            Log.d("YAS", " weeek  ")
            click_firebase(mFBanalytics, "US_Main_btn_week", "Click", 1)
            butday.setImageResource(R.drawable.usage_btn_day_unselected)
            butweek.setImageResource(R.drawable.usage_btn_week_selected)
            butdate.setImageResource(R.drawable.usage_btn_date_unselected)
            packagedata = ArrayList()
            timeOpen = 0
            overalltime = 0
            date1 = 0
            date2 = 0
            date3 = 0
            date4 = 0
            date5 = 0
            date6 = 0
            date7 = 0
            date8 = 0
            date9 = 0
            date10 = 0
            date11 = 0
            date12 = 0
            date13 = 0
            date14 = 0
            myusedtimenow = 0
            myusedtimeyesterday = 0
            // The DS- flag for the date 13 days back decides how the previous week is obtained: a
            // full seven-day sum when it is set, or an estimate from four days when it is not.
            val hasDs = sharedPref.getBoolean(
                "DS-" + convertLongToDate(
                    System.currentTimeMillis() - onedaytime * 13
                ), false
            )
            for (pi in packageList as ArrayList<PackageInfo>) {

                // Open counts (TO keys) for today and the six days before it are summed into
                // timeOpen for the row.
                val opentimedate1 =
                    sharedPref.getInt("TO" + pi.packageName + "-" + convertLongToDate(System.currentTimeMillis()), 0)
                val opentimedate2 =
                    sharedPref.getInt(
                        "TO" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime
                        ), 0
                    )
                val opentimedate3 =
                    sharedPref.getInt(
                        "TO" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 2
                        ), 0
                    )
                val opentimedate4 =
                    sharedPref.getInt(
                        "TO" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 3
                        ), 0
                    )
                val opentimedate5 =
                    sharedPref.getInt(
                        "TO" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 4
                        ), 0
                    )
                val opentimedate6 =
                    sharedPref.getInt(
                        "TO" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 5
                        ), 0
                    )
                val opentimedate7 =
                    sharedPref.getInt(
                        "TO" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 6
                        ), 0
                    )

                timeOpen = opentimedate1 + opentimedate2 + opentimedate3 + opentimedate4 + opentimedate5 + opentimedate6 + opentimedate7

                // Daily usage totals (TTF keys) for day offsets 0 through 6 make up the current
                // week.
                date1 =
                    sharedPref.getLong("TTF" + pi.packageName + "-" + convertLongToDate(System.currentTimeMillis()), 0)
                date2 = sharedPref.getLong(
                    "TTF" + pi.packageName + "-" + convertLongToDate(
                        System.currentTimeMillis() - onedaytime
                    ), 0
                )
                date3 = sharedPref.getLong(
                    "TTF" + pi.packageName + "-" + convertLongToDate(
                        System.currentTimeMillis() - onedaytime * 2
                    ), 0
                )
                date4 = sharedPref.getLong(
                    "TTF" + pi.packageName + "-" + convertLongToDate(
                        System.currentTimeMillis() - onedaytime * 3
                    ), 0
                )
                date5 = sharedPref.getLong(
                    "TTF" + pi.packageName + "-" + convertLongToDate(
                        System.currentTimeMillis() - onedaytime * 4
                    ), 0
                )
                date6 = sharedPref.getLong(
                    "TTF" + pi.packageName + "-" + convertLongToDate(
                        System.currentTimeMillis() - onedaytime * 5
                    ), 0
                )
                date7 = sharedPref.getLong(
                    "TTF" + pi.packageName + "-" + convertLongToDate(
                        System.currentTimeMillis() - onedaytime * 6
                    ), 0
                )


                // With the flag set, the previous week is the plain sum of day offsets 7 through
                // 13.
                if (hasDs) {

                    date8 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 7
                        ), 0
                    )
                    date9 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 8
                        ), 0
                    )
                    date10 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 9
                        ), 0
                    )
                    date11 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 10
                        ), 0
                    )
                    date12 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 11
                        ), 0
                    )
                    date13 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 12
                        ), 0
                    )
                    date14 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 13
                        ), 0
                    )
                    myusedtimeyesterday =
                        date8 + date9 + date10 + date11 + date12 + date13 + date14
                } else {
                    date8 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 7
                        ), 0
                    )
                    date9 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 8
                        ), 0
                    )
                    date10 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 9
                        ), 0
                    )
                    date11 = sharedPref.getLong(
                        "TTF" + pi.packageName + "-" + convertLongToDate(
                            System.currentTimeMillis() - onedaytime * 10
                        ), 0
                    )
                    // The estimate uses integer division before the multiplication. Example: 100,
                    // 200, 300 and 401 ms sum to 1001, which divides by 4 to 250 and multiplies by
                    // 7 to 1750.
                    myusedtimeyesterday = (date8 + date9 + date10 + date11) / 4 * 7
                }
                // The seven current days summed. This value feeds both the row and the overall
                // total.
                myusedtimenow = date1 + date2 + date3 + date4 + date5 + date6 + date7

                // Only apps with some time in the last seven days become rows. overalltime grows
                // only for those rows.
                if (date1 > 0 || date2 > 0 || date3 > 0 || date4 > 0 || date5 > 0 || date6 > 0 || date7 > 0) {

                    // A package with no versionName gets the text no-info, so the row and the
                    // detail page always receive a string.
                    var x = pi.versionName;
                    if (x == null) x = "no-info";
                    // Launchers get no row, so their time stays out of the week total too, as in
                    // the other views.
                    if (!pi.packageName.contains("launcher")) {
                        // Packages whose name contains launcher are skipped by a substring test,
                        // so any package with that word in its name is left out.
                        overalltime = overalltime + myusedtimenow

                        // The week total and the previous-week value each appear twice in the
                        // constructor call, and the last three arguments are 0 because this view
                        // has no per-day figures.
                        packagedata!!.add(
                            Usage_Main_Data1(
                                pi.packageName, x, pi.firstInstallTime, pi.lastUpdateTime,
                                pm.getApplicationLabel(pi.applicationInfo).toString(),
                                pi.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM,
                                pm.getApplicationIcon(pi.applicationInfo),
                                myusedtimenow, myusedtimeyesterday, timeOpen,
                                myusedtimenow, myusedtimeyesterday,
                                0, 0, 0
                            )
                        )
                    }
                }

            }
            // Sorted with the current sortstate, so the order chosen in the menu carries into the
            // week view.
            packagedata = sortgridview(packagedata!!, sortstate)
            // The title spans six days back to today, matching day offsets 0 through 6.
            title = convertLongToTime(System.currentTimeMillis() - onedaytime * 6) + " - " + convertLongToTime(
                System.currentTimeMillis()
            )
            gridviewstate = 1
            myadapter = Usage_Main_GridAdapter(this, packagedata!!, gridviewstate)
            gridView.adapter = myadapter
            Log.d("YAS", "size-week--------------------------" + packagedata!!.size)
            // The total goes into public_alltime before change_chart(1) runs, because the pie
            // divides by it. The view always comes back as a pie, even if the bar chart was
            // showing.
            public_alltime = overalltime
            change_chart(1)
        }

        butdate.setOnClickListener { v ->
            click_firebase(mFBanalytics, "US_Main_btn_date", "Click", 1)
            // The picker changes the period only once its OK is accepted. The button images change
            // only in its single-day branch.
            showDatepicker(gridView)
        }

        // Builds the initial day view and installs the grid click listener before the user does
        // anything.
        butday.performClick()

    }

    override fun onResume() {
        super.onResume()
        // Any banner from an earlier resume is destroyed before secoundbannerinit makes a new one,
        // so only one banner is left in the layout after each resume.
        if (banner != null) {
            IronSource.destroyBanner(banner)
        }
        secoundbannerinit(pro, prokey)
        IronSource.onResume(this)
        Log.d("DevTag", "onResume")
    }

    /**
     * Tells the ad SDK the activity has paused and drops the banner. The next onResume recreates
     * it.
     */
    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
        if (banner != null) {
            IronSource.destroyBanner(banner)
        }
        Log.d("DevTag", "onPause")
    }

    /**
     * The first back press closes an open drawer. Otherwise the banner is destroyed, the activity
     * finishes, and HomePage is started with CLEAR_TOP and EXIT.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.usage_drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            IronSource.destroyBanner(banner)
            super.onBackPressed()
            val in1 = Intent(this, HomePage::class.java)
            in1.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            in1.putExtra("EXIT", true)
            startActivity(in1)
        }

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.usage_main_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the item first. When it handles the home button, the menu code
        // below is skipped.
        val b = toggle.onOptionsItemSelected(item)
        if (b) {
            return true
        }
        when (item.itemId) {
            R.id.action_chart -> {
                // Swaps charts: if the bar chart is visible the pie is drawn (1), otherwise the
                // bar chart is drawn (2), both from the current rows.
                change_chart(if (barChart?.visibility == View.VISIBLE) 1 else 2)
                return true
            }
            // Each sort item stores its code, re-sorts packagedata and sets a new adapter with the
            // current gridviewstate. The codes are MV 1, MU 0, LU 3, LV 4, UTdown 5, UTup 2, AZ 6
            // and ZA 7, and their meaning lives in sortgridview. The charts are not redrawn here.
            R.id.action_MV -> {
                click_firebase(mFBanalytics, "US_Main_sort_MV", "Click", 1)
                sortstate = 1
                packagedata = sortgridview(packagedata!!, sortstate)
                myadapter = Usage_Main_GridAdapter(this, packagedata!!, gridviewstate)
                gridView.adapter = myadapter
                Toast.makeText(applicationContext, "click on action_MV", Toast.LENGTH_LONG).show()
                return true
            }
            R.id.action_MU -> {
                click_firebase(mFBanalytics, "US_Main_sort_MU", "Click", 1)
                sortstate = 0
                packagedata = sortgridview(packagedata!!, sortstate)
                myadapter = Usage_Main_GridAdapter(this, packagedata!!, gridviewstate)
                gridView.adapter = myadapter
                Toast.makeText(applicationContext, "click on action_MU+++++", Toast.LENGTH_LONG)
                    .show()

                return true
            }
            R.id.action_LU -> {
                click_firebase(mFBanalytics, "US_Main_sort_LU", "Click", 1)
                sortstate = 3
                packagedata = sortgridview(packagedata!!, sortstate)
                myadapter = Usage_Main_GridAdapter(this, packagedata!!, gridviewstate)
                gridView.adapter = myadapter
                Toast.makeText(applicationContext, "click on action_LU", Toast.LENGTH_LONG).show()
                return true
            }
            R.id.action_LV -> {
                click_firebase(mFBanalytics, "US_Main_sort_LV ", "Click", 1)
                sortstate = 4
                packagedata = sortgridview(packagedata!!, sortstate)
                myadapter = Usage_Main_GridAdapter(this, packagedata!!, gridviewstate)
                gridView.adapter = myadapter
                Toast.makeText(applicationContext, "click on action_LV", Toast.LENGTH_LONG).show()
                return true
            }

            R.id.action_UTdown -> {
                click_firebase(mFBanalytics, "US_Main_sort_UTdown", "Click", 1)
                sortstate = 5
                packagedata = sortgridview(packagedata!!, sortstate)
                myadapter = Usage_Main_GridAdapter(this, packagedata!!, gridviewstate)
                gridView.adapter = myadapter
                Toast.makeText(applicationContext, "click on action_UTDown", Toast.LENGTH_LONG)
                    .show()
                return true
            }
            R.id.action_UTup -> {
                click_firebase(mFBanalytics, "US_Main_sort_UTup", "Click", 1)
                sortstate = 2
                packagedata = sortgridview(packagedata!!, sortstate)
                myadapter = Usage_Main_GridAdapter(this, packagedata!!, gridviewstate)
                gridView.adapter = myadapter
                Toast.makeText(applicationContext, "click on action_UTup", Toast.LENGTH_LONG).show()
                return true
            }
            R.id.action_AZ -> {
                click_firebase(mFBanalytics, "US_Main_sort_AZ", "Click", 1)
                sortstate = 6
                packagedata = sortgridview(packagedata!!, sortstate)
                myadapter = Usage_Main_GridAdapter(this, packagedata!!, gridviewstate)
                gridView.adapter = myadapter
                Toast.makeText(applicationContext, "click on action_UTDown", Toast.LENGTH_LONG)
                    .show()

                return true
            }
            R.id.action_ZA -> {
                click_firebase(mFBanalytics, "US_Main_sort_ZA", "Click", 1)
                sortstate = 7
                packagedata = sortgridview(packagedata!!, sortstate)
                myadapter = Usage_Main_GridAdapter(this, packagedata!!, gridviewstate)
                gridView.adapter = myadapter
                Toast.makeText(applicationContext, "click on action_UTDown", Toast.LENGTH_LONG)
                    .show()

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Draws at most three named slices plus an others slice, and fills the four-item legend to
     * match. Slices are picked in list order, so which apps appear depends on the sort that was in
     * force when change_chart last ran.
     */
    @SuppressLint("SetTextI18n")
    fun setuppiechart(chart: PieChart, packagedata: ArrayList<Usage_Main_Data1>, alltime: Long) {

        var percentcalc = 0f
        var chartsections = 0
        val chartsectionarray = arrayOf("", "", "", "")

        val entries: ArrayList<PieEntry> = ArrayList()
        for (i in packagedata.indices) {
            // Percents are Long integer division, so fractions are cut off. With alltime 1000, a
            // row of 150 gives 15 and gets a slice, while a row of 149 gives 14 and does not,
            // since the test is strictly above 14.
            if ((packagedata[i].usedtimenow * 100 / alltime > 14) && chartsections < 3) {
                entries.add(PieEntry((packagedata[i].usedtimenow * 100 / alltime).toFloat(), ""))
                chartsectionarray[chartsections] = packagedata[i].label
                chartsections++
                percentcalc = percentcalc + (packagedata[i].usedtimenow * 100 / alltime).toFloat()
            }
        }
        Log.d("YAS", "chartsections " + chartsections + " chartsectionarray " + chartsectionarray)
        // The others label is always appended after the named slices, so chartsections ends
        // between 1 and 4 and never indexes past the four-element array.
        chartsectionarray[chartsections] = getString(R.string.pie_others)
        chartsections = chartsections + 1
        // With 1 or 2 sections only the middle two legend rows are shown. With one section, opt2
        // shows the others label and opt3 shows an empty string. With 3 sections the first three
        // rows are used, and with 4 sections all four.
        if (chartsections <= 2) {
            opt1circle.visibility = View.GONE
            opt1text.visibility = View.GONE
            opt2circle.visibility = View.VISIBLE
            opt2text.visibility = View.VISIBLE
            opt3circle.visibility = View.VISIBLE
            opt3text.visibility = View.VISIBLE
            opt4circle.visibility = View.GONE
            opt4text.visibility = View.GONE
            opt2text.text = chartsectionarray[0]
            opt3text.text = chartsectionarray[1]
            opt2circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse1))
            opt3circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse2))
        } else if (chartsections == 3) {

            opt1circle.visibility = View.VISIBLE
            opt1text.visibility = View.VISIBLE
            opt2circle.visibility = View.VISIBLE
            opt2text.visibility = View.VISIBLE
            opt3circle.visibility = View.VISIBLE
            opt3text.visibility = View.VISIBLE
            opt4circle.visibility = View.GONE
            opt4text.visibility = View.GONE
            opt1text.text = chartsectionarray[0]
            opt2text.text = chartsectionarray[1]
            opt3text.text = chartsectionarray[2]

            opt1circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse1))
            opt2circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse2))
            opt3circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse3))
        } else {
            opt1circle.visibility = View.VISIBLE
            opt1text.visibility = View.VISIBLE
            opt2circle.visibility = View.VISIBLE
            opt2text.visibility = View.VISIBLE
            opt3circle.visibility = View.VISIBLE
            opt3text.visibility = View.VISIBLE
            opt4circle.visibility = View.VISIBLE
            opt4text.visibility = View.VISIBLE

            opt1text.text = chartsectionarray[0]
            opt2text.text = chartsectionarray[1]
            opt3text.text = chartsectionarray[2]
            opt4text.text = chartsectionarray[3]

            opt1circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse1))
            opt2circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse2))
            opt3circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse3))
            opt4circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse4))
        }

        // Others takes whatever percent the named slices left. Example: slices of 30, 25 and 20
        // leave 25. With no named slices it is the whole 100.
        entries.add(PieEntry(100f - percentcalc, ""))

        val dataSet = PieDataSet(entries, "")
        // The chart cycles these colours by entry index, so the others slice takes the colour
        // after the last named slice: red when there is none, yellow2 after three.
        dataSet.setColors(
            resources.getColor(R.color.chartred), resources.getColor(R.color.chartorange),
            resources.getColor(R.color.chartyellow), resources.getColor(R.color.chartyellow2),
            resources.getColor(R.color.chartgreen), resources.getColor(R.color.chartgreen)
        )
        dataSet.sliceSpace = 5f

        val linedata = PieData(dataSet)
        // A value text size of 0 hides the slice labels. The entries already hold percents, so
        // percent mode stays off.
        linedata.setValueTextSize(0f)

        linedata.setValueFormatter(PercentFormatter(chart))
        chart.setUsePercentValues(false)
        chart.data = linedata

        chart.isDrawHoleEnabled = true
        chart.transparentCircleRadius = 75f
        // The hole covers 55 percent of the radius and the translucent ring reaches 75, which
        // leaves room for the total text in the centre.
        chart.holeRadius = 55f

        val description = Description()
        description.text = ""
        description.textSize = 15f
        chart.description = description

        chart.legend.isEnabled = false
        chart.animateY(1000)
        // The centre text shows the total of the current view, formatted by convertLongToMinute.
        chart.setCenterText(getString(R.string.pie_total) + convertLongToMinute(alltime))
        chart.setCenterTextSize(16f)


        chart.invalidate()

    }

    /**
     * Plots up to seven bars of minutes. The rows are re-sorted here with code 0 whatever
     * sortstate is, and the overal argument is not read.
     */
    private fun showBarChart(barChart: BarChart, pdata1: ArrayList<Usage_Main_Data1>, overal: Long) {

        val sortedlist: ArrayList<Usage_Main_Data1> = sortgridview(pdata1, 0)

        val entries: ArrayList<BarEntry> = ArrayList()
        val barlabels = ArrayList<String>()
        val barlabels1 = ArrayList<String>()

        for (i in sortedlist.indices) {
            // Only the first seven sorted positions are considered, and a row needs more than one
            // minute from convertToMinute. Each bar's x value is its index in the sorted list.
            if ((convertToMinute(sortedlist[i].usedtimenow)) > 1 && i < 7) {
                entries.add(BarEntry(i.toFloat(), (convertToMinute(sortedlist[i].usedtimenow)).toFloat()))

                // Labels of ten or more characters are cut to their first nine. Example: a
                // 10-letter label keeps 9 characters, while a 9-letter label stays whole.
                if (sortedlist[i].label.length < 10) barlabels.add(sortedlist[i].label) else {
                    val substring = sortedlist[i].label.substring(0, 9)
                    barlabels.add(substring)
                }
            }
        }

        val colors = java.util.ArrayList<Int>()
        val stackLabels = java.util.ArrayList<String>()

        val dataSet = BarDataSet(entries, "")
        dataSet.setColors(
            resources.getColor(R.color.chartred), resources.getColor(R.color.chartorange),
            resources.getColor(R.color.chartyellow), resources.getColor(R.color.chartyellow2),
            resources.getColor(R.color.chartgreen), resources.getColor(R.color.chartgreen)
        )

        val description = Description()
        description.text = "MINUTES"
        description.textSize = 18f
        // The description is placed at a fixed pixel position, not relative to the chart size.
        description.setPosition(700f, 40f)
        barChart.description = description

        barChart.setDrawValueAboveBar(true)
        val xAxis = barChart.xAxis
        xAxis.valueFormatter = IndexAxisValueFormatter(barlabels)
        xAxis.mLabelRotatedWidth = 5
        // Labels are turned 90 degrees so that up to nine characters fit under each bar, and
        // granularity 1 keeps one label per bar index.
        xAxis.labelRotationAngle = 90f

        xAxis.granularity = 1f

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.textColor = Color.BLACK
        xAxis.textSize = 15f

        val yAxis = barChart.axisLeft
        // The left axis starts at 0 with ticks every 3 minutes.
        yAxis.granularity = 3f
        yAxis.axisMinimum = 0f
        yAxis.setDrawGridLines(false)
        yAxis.textColor = Color.BLACK
        yAxis.textSize = 15f

        barlabels1.add("MIN")
        // IndexAxisValueFormatter maps a tick value to the label at that index, so only the tick
        // at 0 reads MIN and the other ticks get empty text.
        yAxis.valueFormatter = IndexAxisValueFormatter(barlabels1)

        val y2Axis = barChart.axisRight
        y2Axis.isEnabled = false

        val l1 = barChart.legend
        l1.isEnabled = false

        val data = BarData(dataSet)
        data.setValueTextSize(15f)

        barChart.animateY(1500)
        // animateY is set before the data is assigned, and invalidate then redraws the chart with
        // the new bars.
        barChart.data = data
        barChart.invalidate()

    }

    private fun initBarDataSet(barDataSet: BarDataSet) {
        //Set the bar color
        barDataSet.setColor(Color.parseColor("#304567"))
        //Set the size of the bars
        barDataSet.setFormSize(15f)
        //Whether to display the value on the graph
        barDataSet.setDrawValues(false)
        //The size of the font displayed on the column value
        barDataSet.setValueTextSize(12f)
    }

    private fun configureChartAppearance() {

    }

    /**
     * Records the picked dates into the LongRef and IntRef boxes that showDatepicker also reads in
     * its OK handler. The boxes let the listener and the click lambda share mutable values.
     */
    inner class CalendarDateListener(
        private val btnswitch: Switch,
        private val fromdate1: LongRef,
        private val days1: IntRef,
        private val calendarview: DateRangeCalendarView?
    ) : CalendarListener {
        /**
         * The first tap sets the start time. In single-day mode (switch off) it also resets days
         * to 0, so a day count from an earlier range does not leak into a single-day pick.
         */
        override fun onFirstDateSelected(startDate: Calendar) {
            fromdate1.element = startDate.timeInMillis
            if (!btnswitch.isChecked) days1.element = 0
        }

        override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) {
            // Whole days between the two dates plus one, counting both ends. Example: a start and
            // an end two days apart give 2 + 1 = 3.
            days1.element = ((endDate.timeInMillis - startDate.timeInMillis) / (1000 * 60 * 60 * 24)).toInt() + 1
            calendarview!!.clearSelectableDateRange()
        }
    }

    /**
     * Opens a date-range dialog. Its OK button either rebuilds the view for a period counted back
     * from the picked start date (switch on) or for a single day (switch off).
     */
    private fun showDatepicker(gridView: GridView) {
        val context: Context = this
        var fromdate: LongRef = LongRef()
        var days: IntRef = IntRef()

        try {
            val pinfo = packageManager!!.getPackageInfo(packageName, 0)
            val builder: AlertDialog.Builder
            val alertDialog: AlertDialog
            val inflater1 = layoutInflater
            val dialoglayout = inflater1.inflate(R.layout.usage_datepicker_box, null)
            val btnswitch = dialoglayout.findViewById<View>(R.id.date_box_switch1) as Switch?
            val dialogText = dialoglayout.findViewById<View>(R.id.date_box_switch_text) as TextView?
            val title = dialoglayout.findViewById<View>(R.id.date_box_main_label) as TextView?
            title!!.text = getString(R.string.usage_home_datepicker_title)
            val close = dialoglayout.findViewById<View>(R.id.date_box_ok) as Button?
            close!!.text = getString(R.string.usage_home_datepicker_ok)
            dialogText!!.text = getString(R.string.usage_home_datepicker_select)

            // Dates can be picked from the stored FDD time up to now. An FDD of 0 puts the lower
            // bound at the epoch.
            val f1 = sharedPref.getLong("FDD", 0)
            val minDate = Calendar.getInstance()
            minDate.timeInMillis = f1
            val calendar = Calendar.getInstance()
            val calendarview = dialoglayout.findViewById<View>(R.id.date_box_calendarView) as DateRangeCalendarView
            calendarview.setSelectableDateRange(minDate, calendar)
            // The listener writes the start time and day count into fromdate and days as the user
            // taps. It reads the switch to decide whether a single tap clears days.
            calendarview.setCalendarListener(DateRangeListener(btnswitch!!, fromdate, days, calendarview))


            builder = AlertDialog.Builder(this)
            alertDialog = builder.create()
            alertDialog.setCancelable(true)
            alertDialog.setView(dialoglayout)
            val window1 = alertDialog.window
            // The transparent window background lets the dialog layout's own background and shape
            // show.
            window1?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            alertDialog.show()

            val onedaytime = (24 * 60 * 60 * 1000).toLong()
            close!!.setOnClickListener {
                // Period mode: the title runs from days whole days before fromdate up to fromdate,
                // and showdata counts back from fromdate by the same amount.
                if (btnswitch!!.isChecked) {
                    click_firebase(mFBanalytics, "US_Main_datepicker_period", "Click", 1)
                    if (CheckDate(fromdate.element, days.element, sharedPref)) {
                        this@Usage_Main.title = convertLongToTime(fromdate.element - days.element * onedaytime) + " - " + convertLongToTime(
                            fromdate.element
                        )
                        if (CheckDateHistory(fromdate.element, days.element, sharedPref)) {
                            // With history, twice the span plus one is read. Example: days 3 gives
                            // countitems 7, and showdata treats offsets 0 through 3 as current and
                            // 4 through 7 as history.
                            showdata(gridView, 0, fromdate.element, days.element * 2 + 1)
                        } else {
                            // Without history, countitems equals days, and the loop reads offsets
                            // 0 through days. For days 3 that is four days.
                            showdata(gridView, 1, fromdate.element, days.element)
                        }
                        // The dialog closes only when CheckDate accepts the selection. Otherwise a
                        // toast appears and the dialog stays open for another pick.
                        alertDialog.cancel()
                    } else {
                        Toast.makeText(context, getString(R.string.usage_home_nodata), Toast.LENGTH_SHORT)
                            .show()
                    }
                }  //end switch
                else {
                    // Single-day mode has three tiers. It uses the full day view when CheckDate
                    // accepts four days of depth, a one-day comparison when CheckDateHistory
                    // accepts it, and otherwise the picked day alone.
                    click_firebase(mFBanalytics, "US_Main_datepicker_day", "Click", 1)
                    if (CheckDate(fromdate.element, 0, sharedPref)) {
                        this@Usage_Main.title = "" + convertLongToTime(fromdate.element)
                        if (CheckDate(fromdate.element, 4, sharedPref)) {
                            // Same call as the day button, but anchored on the picked date instead
                            // of now.
                            showdata(gridView, 2, fromdate.element, 4)
                        } else {
                            if (CheckDateHistory(fromdate.element, 0, sharedPref)) {
                                // countitems 1 gives recentonly 0 in showdata, so offset 0 is the
                                // current day and offset 1 is its history.
                                showdata(gridView, 0, fromdate.element, 1)
                            } else {
                                // countitems 0 reads only the picked day, with no history.
                                showdata(gridView, 1, fromdate.element, 0)
                            }
                        }
                        // The period buttons' images are updated only here, so after a confirmed
                        // period pick the previous button stays highlighted.
                        butday.setImageResource(R.drawable.usage_btn_day_unselected)
                        butweek.setImageResource(R.drawable.usage_btn_week_unselected)
                        butdate.setImageResource(R.drawable.usage_btn_date_selected)
                        alertDialog.cancel()
                    } else {
                        Toast.makeText(context, getString(R.string.usage_home_nodata), Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            } //end click
        } catch (e: NameNotFoundException) {
            e.printStackTrace()
        }
    }


    /**
     * Rebuilds packagedata from the day totals counted back from time. With state 2 it uses one
     * day against the following days, with 0 the recent half against the older half, and with any
     * other value it sums the whole span. It then totals the rows, sorts them, sets the grid mode
     * and adapter, and redraws the pie.
     */
    private fun showdata(mygridview: GridView, state: Int, time: Long, countitems: Int) {
        val pm = applicationContext.packageManager
        var allapprate: Long = 0
        var rate: Long = 0
        var averageapprate: Long = 0
        val onedaytime = (24 * 60 * 60 * 1000).toLong()
        var onedayDefineTime: Long = 0
        var dts: Long = 0
        var sysrate: Long = 0
        // in recent mode (state == 0) only the first half of the days counts as the current period
        val recentonly =
            if (state == 0) countitems / 2 else 0


        // One list is reused for every package and cleared at the top of each pass. add(i, ...) at
        // index i fills it in order, because i counts up from 0.
        var dates: List<Long>?
        packagedata = ArrayList()
        dates = ArrayList()
        for (pi in packageList as ArrayList<PackageInfo>) {       //for all apps
            dates.clear()
            allapprate = 0
            rate = 0
            averageapprate = 0
            onedayDefineTime = 0
            dts = 0
            sysrate = 0

            // The loop runs 0..countitems inclusive, so countitems 4 reads five days.
            if (state == 2) {        ///day format, the other days are used as history
                for (i in 0..countitems) {
                    onedayDefineTime = time - onedaytime * i
                    dates.add(
                        i, sharedPref.getLong(
                            "TTF" + pi.packageName + "-" + convertLongToDate(
                                onedayDefineTime
                            ), 0
                        )
                    )
                    // Only offset 0 counts toward the shown time, and the open count is taken from
                    // that day only. Offsets 1 and up go into averageapprate as history.
                    if (dates[i] > 0 && i == 0) {
                        rate = rate + dates[i]
                        sysrate =
                            sharedPref.getInt("TO" + pi!!.packageName + "-" + convertLongToDate(onedayDefineTime), 0)
                                .toLong()
                    }
                    if (dates[i] > 0 && i == 0) {
                        allapprate = allapprate + dates[i]
                    }
                    if (i != 0) {
                        averageapprate = averageapprate + dates[i]
                    }
                }
                // A row needs time on the day itself and a package name without launcher in it.
                dts = allapprate
                var x = pi.versionName
                if (x == null) x = "no-info"
                if (dts > 0 && !pi.packageName.contains("launcher")) {

                    // The history is divided by 4. Example: 100, 200, 300 and 400 give 1000 / 4 =
                    // 250. dates[4] is read, which needs countitems of at least 4, and every state
                    // 2 call here passes exactly 4.
                    packagedata!!.add(
                        Usage_Main_Data1(
                            pi.packageName, x,
                            pi.firstInstallTime, pi.lastUpdateTime,
                            pm.getApplicationLabel(pi.applicationInfo).toString(),
                            pi.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM,
                            pm.getApplicationIcon(pi.applicationInfo),
                            dts, averageapprate / 4, sysrate.toInt(), dates[0], dates[1], dates[2], dates[3], dates[4]
                        )
                    )
                }
            } else                      /// recent mode, the older half is used as history
                if (state == 0) {
                    // Example: countitems 7 gives recentonly 3, so offsets 0 through 3 (four days)
                    // are current and offsets 4 through 7 (four days) are history.
                    for (i in 0..countitems) {
                        onedayDefineTime = time - onedaytime * i
                        dates.add(
                            i, sharedPref.getLong(
                                "TTF" + pi.packageName + "-" + convertLongToDate(
                                    onedayDefineTime
                                ), 0
                            )
                        )

                        // rate and allapprate always hold the same sum here. Open counts are
                        // summed over the current days only.
                        if (i <= recentonly) {
                            rate = rate + dates[i]
                            sysrate = sysrate +
                                sharedPref.getInt(
                                    "TO" + pi!!.packageName + "-" + convertLongToDate(
                                        onedayDefineTime
                                    ), 0
                                )
                                    .toLong()
                            allapprate = allapprate + dates[i]
                        } else {
                            averageapprate = averageapprate + dates[i]

                        }
                    }
                    var x = pi.versionName
                    if (x == null) x = "no-info"
                    if (allapprate > 0 && !pi.packageName.contains("launcher")) {

                        // Unlike the day view, the history passes the raw sum of the older days,
                        // not an average.
                        packagedata!!.add(
                            Usage_Main_Data1(
                                pi.packageName, x,
                                pi.firstInstallTime, pi.lastUpdateTime,
                                pm.getApplicationLabel(pi.applicationInfo).toString(),
                                pi.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM,
                                pm.getApplicationIcon(pi.applicationInfo),
                                rate, averageapprate, sysrate.toInt(), rate, averageapprate, 0, 0, 0

                            )
                        )
                    }
                } else       /// whole period without history
                {
                    // Every offset from 0 through countitems is added to the shown time and the
                    // open count, and the history slot is 0.
                    for (i in 0..countitems) {
                        onedayDefineTime = time - onedaytime * i
                        dates.add(
                            i, sharedPref.getLong(
                                "TTF" + pi.packageName + "-" + convertLongToDate(
                                    onedayDefineTime
                                ), 0
                            )
                        )
                        allapprate = allapprate + dates[i]
                        sysrate = sysrate +
                            sharedPref.getInt("TO" + pi!!.packageName + "-" + convertLongToDate(onedayDefineTime), 0)
                                .toLong()
                        rate = rate + dates[i]

                    }
                    var x = pi.versionName
                    if (x == null) x = "no-info"
                    if (rate > 0 && !pi.packageName.contains("launcher")) {

                        packagedata!!.add(
                            Usage_Main_Data1(
                                pi.packageName, x,
                                pi.firstInstallTime, pi.lastUpdateTime,
                                pm.getApplicationLabel(pi.applicationInfo).toString(),
                                pi.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM,
                                pm.getApplicationIcon(pi.applicationInfo),
                                rate, 0, sysrate.toInt(), rate, 0, 0, 0, 0
                            )
                        )
                    }
                }
        } //for(pi)


        // The total is computed before sorting and from the rows only, so skipped packages and
        // launchers add nothing to the pie's denominator.
        var overalloverTime: Long = 0
        for (data in packagedata!!) {
            overalloverTime = overalloverTime + data.usedtimenow
        }

        // Sorted with the sortstate from the menu, as in the week view.
        packagedata = sortgridview(packagedata!!, sortstate)

        // Maps the state to the grid mode: day view 0, recent mode 1, whole period 2.
        if (state == 2) //day format
        {
            gridviewstate = 0
        } else if (state == 0)
        {
            gridviewstate = 1
        } else
        {
            gridviewstate = 2
        }

        mygridview.adapter = Usage_Main_GridAdapter(this, packagedata!!, gridviewstate)
        Log.d("YAS", "size-custom--------------------------" + packagedata!!.size)
        // The total is stored before change_chart reads it, and the result is always a pie, even
        // if the bar chart was showing.
        public_alltime = overalloverTime
        change_chart(1)
    }


    /**
     * Shows the pie for 1 and the bar chart for any other value, drawing either one from
     * packagedata and public_alltime. Both need a rebuild to have run first, which the
     * performClick in onCreate ensures.
     */
    fun change_chart(chrs: Int) {
        if (chrs == 1) {
            chartpie?.visibility = View.VISIBLE
            barChart?.visibility = View.GONE
            setuppiechart(chartpie!!, packagedata!!, public_alltime)
        } else {
            chartpie?.visibility = View.GONE
            barChart?.visibility = View.VISIBLE
            showBarChart(barChart!!, packagedata!!, public_alltime)
        }
    }

    /**
     * Builds the about dialog with version text and an order or key line, plus a link and an OK
     * button. Both buttons close the dialog and log an analytics click.
     */
    private fun showAboutBox() {
        try {
            val pinfo = packageManager!!.getPackageInfo(packageName, 0)
            val builder: AlertDialog.Builder
            val alertDialog: AlertDialog
            val inflater1 = layoutInflater
            val dialoglayout = inflater1.inflate(R.layout.homepage_about_box, null)
            val dialogtitle1 =
                dialoglayout.findViewById<View>(R.id.homepage_about_box_title1) as TextView?
            val dialogtitle2 =
                dialoglayout.findViewById<View>(R.id.homepage_about_box_title2) as TextView?
            val dialogtitle3 =
                dialoglayout.findViewById<View>(R.id.homepage_about_box_title3) as TextView?
            val close = dialoglayout.findViewById<View>(R.id.homepage_about_box_ok) as TextView?


            val proover = sharedPref.getBoolean("MYKEY_PRO", false)

            // When MYKEY_PRO is set the line shows the stored MYKEY prefixed by KEY. Otherwise it
            // shows ORDER_ID. Both fall back to FREE when the value is missing.
            if (proover) {
                val temporderid = sharedPref.getString("MYKEY", "FREE")
                dialogtitle2!!.text = (getString(R.string.homepage_about_version) + " 1.0.490G"
                        + "\nKEY "
                        + temporderid)
            } else {
                val temporderid = sharedPref.getString("ORDER_ID", "FREE")
                dialogtitle2!!.text = (getString(R.string.homepage_about_version) + " 1.0.490G"
                        + "\n" + temporderid)
            }


            dialogtitle3!!.text = "www.vendor.example"
            builder = AlertDialog.Builder(this)
            alertDialog = builder.create()
            val window = alertDialog.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.setCancelable(true)
            alertDialog.setView(dialoglayout)
            alertDialog.show()
            // Opens the link through ACTION_VIEW, so any installed browser can handle it, then
            // closes the dialog.
            dialogtitle3.setOnClickListener {
                click_firebase(mFBanalytics, "HomePage_about_link", "Click", 1)
                val url = "http://www.vendor.example"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                alertDialog.cancel()
            }
            close!!.setOnClickListener {
                click_firebase(mFBanalytics, "HomePage_about_ok", "Click", 1)
                alertDialog.cancel()
            }
        } catch (e: NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the Play in-app review API for a review flow and starts it for this activity.
     */
    private fun showFeedbackDialog() {
        //in app review API
        val manager = ReviewManagerFactory.create(applicationContext)
        val mcx = this
        val task = manager.requestReviewFlow()
        // The flow is launched only when the request succeeds. A failed request is dropped with no
        // message.
        task.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                manager.launchReviewFlow(mcx, reviewInfo)
            }
        }
    }

    /**
     * Shows a paged help dialog. The state variable is captured by the next and prev lambdas and
     * passed to change_help_pages after each move.
     */
    private fun showHelpBox() {
        try {
            val pinfo = packageManager!!.getPackageInfo(packageName, 0)

            val inflater1 = layoutInflater
            val dialoglayout = inflater1.inflate(R.layout.usage_help_all, null)
            var state = 0;

            val next = dialoglayout.findViewById<View>(R.id.usm_help_all_next) as Button?
            val prev = dialoglayout.findViewById<View>(R.id.usm_help_all_prev) as Button?
            val close = dialoglayout.findViewById<View>(R.id.usm_help_all_close) as ImageView?


            val rl0 = dialoglayout.findViewById<View>(R.id.usm_help_all_rl0) as RelativeLayout?
            val rl1 = dialoglayout.findViewById<View>(R.id.usm_help_all_rl1) as RelativeLayout?
            rl0!!.visibility = View.GONE
            // Both pages start hidden. change_help_pages below then shows page 0, after the dialog
            // is already on screen.
            rl1!!.visibility = View.GONE

            val builder = AlertDialog.Builder(this)
            val alertDialog = builder.create()
            val window = alertDialog.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.setCancelable(true)
            alertDialog.setView(dialoglayout)
            alertDialog.show()

            change_help_pages(rl0, rl1, next!!, prev!!, state)

            // next stops at 7 and prev stops at 0, so state always stays in the range 0 to 7.
            next.setOnClickListener {
                if (state != 7) {
                    state = state + 1
                    change_help_pages(rl0, rl1, next, prev, state)
                }
            }

            prev.setOnClickListener {
                if (state != 0) {
                    state = state - 1
                    change_help_pages(rl0, rl1, next, prev, state)
                }
            }

            close!!.setOnClickListener {
                alertDialog.cancel()
            }
        } catch (e: NameNotFoundException) {
            e.printStackTrace()
        }
    }



    /**
     * Shows rl0 with only next for position 0, and rl1 with only prev for position 1. Any other
     * position leaves the views as the last call set them.
     */
    fun change_help_pages(rl0: RelativeLayout,rl1: RelativeLayout,next: Button,prev: Button,position: Int) {
        if (position == 0) {
            prev.visibility = View.GONE
            next.visibility = View.VISIBLE
            rl0.visibility = View.VISIBLE
            rl1.visibility = View.GONE
        }
        if (position == 1) {
            prev.visibility = View.VISIBLE
            next.visibility = View.GONE
            rl0.visibility = View.GONE
            rl1.visibility = View.VISIBLE
        }

    }

    /**
     * Creates and loads a banner unless the user is pro, holds the MYKEY_PRO flag, or the current
     * time has not yet passed watchvideo_timetolock. The caller must have destroyed any earlier
     * banner first, as onResume does.
     */
    private fun secoundbannerinit(pro: Boolean, prokey: Boolean) {
        val timetolock1 = sharedPref.getLong("watchvideo_timetolock", 0)
        val currentTime = System.currentTimeMillis()
        // A lock time still in the future suppresses the banner, in the same way as the pro flags.
        if (pro || prokey || currentTime <= timetolock1) {
            return
        }
        if (!IronSource.isInterstitialReady()) {
            Log.d("YAS", "banner start init")
        }
        if (banner != null) {
            Log.d("YAS", "banner not null!!!")
        } else {
            Log.d("YAS", "banner null!!!")
        }
        // A device_tablet flag selects the SMART size. Otherwise LARGE is used.
        if (sharedPref.getBoolean("device_tablet", false)) {
            banner = IronSource.createBanner(this, ISBannerSize.SMART)
        } else {
            banner = IronSource.createBanner(this, ISBannerSize.LARGE)
        }
        val bannerLayout = findViewById<View>(R.id.usage_main_banner) as RelativeLayout
        // The banner is added to the layout before loading, so a loaded ad appears in place of
        // the destroyed one.
        bannerLayout.removeAllViews()
        bannerLayout.addView(banner)

        if (banner != null) {
            Log.d("YAS", "banner setLevelPlayBannerListener")
            // Only onAdLoaded changes the screen: it hides the four placeholder ad views. The
            // other callbacks only log, so a failed load leaves the placeholders showing.
            banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
                override fun onAdLoaded(adInfo: AdInfo) {
                    Log.d("YAS", "Banner onAdLoaded")
                    ad_img.visibility=View.GONE
                    ad_text.visibility=View.GONE
                    ad_img0.visibility=View.GONE
                    ad_text0.visibility=View.GONE

                }

                override fun onAdLoadFailed(error: IronSourceError) {
                    Log.d("YAS", "Banner onAdLoadFailed error $error")
                }

                override fun onAdClicked(adInfo: AdInfo) {
                    Log.d("YAS", "Banner onAdClicked")
                }

                override fun onAdScreenPresented(adInfo: AdInfo) {
                    Log.d("YAS", "Banner onAdScreenPresented")
                }

                override fun onAdScreenDismissed(adInfo: AdInfo) {
                    Log.d("YAS", "Banner onAdScreenDismissed")
                }

                override fun onAdLeftApplication(adInfo: AdInfo) {
                    Log.d("YAS", "Banner onAdLeftApplication")
                }
            })
            // The load starts after the listener is attached, so the onAdLoaded callback can hide
            // the placeholders.
            IronSource.loadBanner(banner)
        }
        // Runs the SDK's integration check on every call that gets past the early return, which
        // means each qualifying onResume.
        IntegrationHelper.validateIntegration(this@Usage_Main)


    }

}
