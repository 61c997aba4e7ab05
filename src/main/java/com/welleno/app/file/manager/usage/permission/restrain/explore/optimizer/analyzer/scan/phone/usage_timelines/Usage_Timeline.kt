/*
 * Shows a grid timeline of app use built from UsageStatsManager events. It shows either foreground
 * sessions or notification counts, chosen by an intent extra read in onCreate. onCreate indexes
 * installed packages into parallel lists, sets up a duration spinner and a date spinner, and runs
 * getStats or getStatsNotification; later spinner picks write durationNow or dateNow and rerun
 * getStats. Both builders replace packagedata with Usage_Timeline_Data1 rows (state 1 for day
 * headers, 0 for sessions, 2 for notifications), sort it and hand it to UsageTimeline_GridAdapter.
 * Tapping a session row opens Usage_AppPage with details looked up in appdata, and an IronSource
 * banner is rebuilt in each onResume and destroyed in onPause.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_timelines

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.Usage_Timeline_Data1
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.Usage_AppPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.appdata
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.banner_function
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToDate
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToMinute
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToTimeHMS
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.returnIndexOfAppDataAll
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.sort_UsageTimeline_gridview
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.sharedPref

import java.io.Serializable
import java.util.Calendar

/**
 * The fields carry state between onCreate, the spinner callbacks and the builders. packagedata is
 * replaced on each rebuild and read by the grid click listener by position, so it must always be
 * the same list the adapter was given.
 */
class Usage_Timeline : AppCompatActivity() {


    val TAG:String = "UsageTimeline"

    /**
     * Installed packages in the order getInstalledPackages returned them. packageListpacks holds
     * their names in the same order, so an index found by name in that list is used to index this
     * one.
     */
    private var packageList: List<PackageInfo>? = null
    private var packageListpacks: List<String>? = null
    /**
     * Rows currently shown. Each builder sets a new list, and after getStats it is the merged list
     * given to the adapter, so grid positions index into it directly.
     */
    var packagedata:ArrayList<Usage_Timeline_Data1>? = null
    lateinit var myadapter_item: UsageTimeline_GridAdapter
    lateinit var gridView: GridView

    /**
     * Minimum session length in ms for a row to be kept. 5000 matches the default branch of the
     * duration listener, which position 6 (selected in onCreate) falls into.
     */
    var durationNow = 5000L
    /**
     * Selected day as a timestamp within that day, compared through convertLongToDate strings; 0
     * means all days.
     */
    var dateNow = 0L
    /**
     * Counts the onCreate pass plus each spinner selection callback; rebuilds from the spinners
     * only start once it is above 2.
     */
    var firstStartGetstast = 0

    //Ads init
    var pro = false
    /**
     * Second purchase flag. Both this and pro must be false for secoundbannerinit to create a
     * banner.
     */
    var prokey = false

    /**
     * Placeholder views handed to banner_function and made visible in onCreate; the banner's
     * onAdLoaded hides them.
     */
    lateinit var ad_img: ImageView
    lateinit var ad_text: TextView
    lateinit var ad_layout: RelativeLayout

    lateinit var ad_img0: ImageView
    lateinit var ad_text0: TextView
    /**
     * Current IronSource banner. It is destroyed in onPause and again in onResume before a new one
     * is created, and the layout is emptied before each new one is added.
     */
    private var banner: IronSourceBannerLayout? = null

    //Progressbar
    lateinit var progressbar: ProgressBar

    /**
     * Maps each installed package name to its application uid, filled in onCreate.
     */
    var myIUDmap:HashMap<String,Int> = HashMap()

    /**
     * Wall-clock marks used only for the timing log lines in onCreate and getStats; startTime1 is
     * set once in onCreate, so later rebuilds log time since creation.
     */
    private var startTime1: Long = 0
    private var stopTime1: Long = 0
    private var elapsedTime1: Long = 0
    /**
     * Set to true when getStats has finished collecting its rows.
     */
    private var finishloading = false

    private var mFBanalytics : FirebaseAnalytics? = null

    /**
     * Set from the FromHomePage extra; when true, onBackPressed starts HomePage.
     */
    private var fromHomePage = false

    /**
     * Order matters here. The package lists must be filled before either builder runs, since both
     * look packages up by name in packageListpacks and take icons from packageList. pro and prokey
     * must also be set here before onResume passes them to secoundbannerinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.usage_timeline)

        gridView = this.findViewById<View>(R.id.Usage_timeline_gridView1) as GridView


        val pm = packageManager
        // The loop below reads only the package name and applicationInfo of each entry.
        val packagesMicro = pm!!.getInstalledPackages(PackageManager.GET_PROVIDERS)
        packageList = ArrayList<PackageInfo>()
        packageListpacks = ArrayList<String>()


        //myIUDmap
        for (info in packagesMicro) {
            // get the package name
            (packageList as ArrayList<PackageInfo>).add(info)
            (packageListpacks as ArrayList<String>).add(info.packageName)
            //myIUDmap
            myIUDmap[info.packageName] = info.applicationInfo.uid

        }


        // timenow is fixed once here and the date spinner offsets from it, so days are counted
        // back from when the activity was created, not from when a date is picked.
        var timenow = System.currentTimeMillis()
        var onedayinmilis = 86400000L
        var list = ArrayList<String>()

        // Position 0 is the all-period entry and positions 1 to 10 are today back to nine days
        // ago, the same order the date listener maps to timestamps.
        list.add(getString(R.string.usage_main_allperiod))
        for (i in 0 until 10){
            list.add(convertLongToDate(timenow - (onedayinmilis*i)))
        }

        this.title  = ""+getString(R.string.usage_timeline_title)
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
        }

        val actionBar = supportActionBar!!
        actionBar.setBackgroundDrawable(
            ColorDrawable(
                getColor(
                    R.color.newhome
                )
            )
        )

        // Diagonal in inches from pixel counts over physical dpi. For example, 1080 x 2340 px at
        // 400 dpi gives 2.7 and 5.85 inches and a diagonal of about 6.44, so no lock is applied.
        var dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        var width = dm.widthPixels
        var height = dm.heightPixels
        var wi = width.toDouble() / dm.xdpi.toDouble()
        var hi = height.toDouble() / dm.ydpi.toDouble()
        var x = Math.pow(wi, 2.0)
        var y = Math.pow(hi, 2.0)
        var screenInches = Math.sqrt(x + y)
        Log.d("debug", "Screen inches : " + screenInches)

        // Screens with a diagonal under 6.05 inches are locked to portrait.
        if (screenInches < 6.05){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        // Obtain the FirebaseAnalytics instance.
        mFBanalytics = FirebaseAnalytics.getInstance(this)

        var spinner: Spinner = findViewById(R.id.Usage_timeline_spinner2)
        // Duration labels come from R.array.usage_timeline_duration. The listener below maps
        // positions to milliseconds, so reordering the array changes what each label means.
        val adapter = ArrayAdapter.createFromResource(this,
            R.array.usage_timeline_duration, R.layout.usage_timeline_spinner)
        adapter.setDropDownViewResource(R.layout.usage_timeline_dropdown_item)
        spinner.adapter = adapter


        fromHomePage = intent.getBooleanExtra("FromHomePage", false)




        // Apply the adapter to the spinner
        var spinner1: Spinner = findViewById(R.id.Usage_timeline_spinner1)
        // The date spinner shows the list built above, so its positions line up with the offsets
        // in its listener.
        var adapterFinish = ArrayAdapter(this,R.layout.usage_timeline_spinner,list)
        adapterFinish.setDropDownViewResource(R.layout.usage_timeline_dropdown_item)
        spinner1.adapter = adapterFinish


        // Position 6 falls to the 5000 ms default and position 1 is today; these are the same
        // values the duration path uses for its first getStats call.
        spinner.setSelection(6)
        spinner1.setSelection(1)

        //Check if is PRO
        pro = sharedPref.getBoolean("PRO",false)
        prokey = sharedPref.getBoolean("MYKEY_PRO",false)
        //Ad banner
        ad_layout = findViewById(R.id.Usage_timeline_ads)
        ad_img = findViewById(R.id.ad_backimg)
        ad_text = findViewById(R.id.ad_text)

        ad_img0 = findViewById(R.id.ad_img0)
        ad_text0 = findViewById(R.id.ad_txtad0)

        // Placeholders start visible and stay so until a banner ad loads.
        ad_img.visibility = View.VISIBLE
        ad_text.visibility = View.VISIBLE
        ad_img0.visibility = View.VISIBLE
        ad_text0.visibility = View.VISIBLE

        progressbar = findViewById(R.id.Usage_timeline_progressBar)

        // Only the exact value duration builds session rows. Any other value, including a missing
        // extra, takes the notification path, because equals on a null String? gives false.
        val state = intent.getStringExtra("Usage_Tineline_State")



        // Start point for the elapsed times written to the log.
        startTime1 = System.currentTimeMillis()
        stopTime1 = 0
        elapsedTime1 = 0


        if(state.equals("duration") == true) {
            // The thread only posts back to the UI thread, so getStats, the progress bar and the
            // adapter change all run on the main thread. An exception from getStats is dropped,
            // and if it happens before getStats hides the progress bar, the bar stays visible.
            Thread {
                runOnUiThread {
                    progressbar.visibility = View.VISIBLE
                    try{
                        stopTime1 = System.currentTimeMillis()
                        elapsedTime1 = stopTime1 - startTime1
                        Log.d("YAS", "TIME before getstats " + elapsedTime1)

                        // dateNow is set to today to match the date spinner's initial position 1
                        // before the first build.
                        dateNow = timenow
                        getStats(
                            this,
                            timenow,
                            durationNow)


                    }catch (e: Exception){
                    }

                }
            }.start()
        }else{
            // Notification mode has no date or duration filter, so both spinners are hidden.
            getStatsNotification(this)
            spinner.visibility = View.GONE
            spinner1.visibility = View.GONE
        }


        var sharedpref_promo = sharedPref.getInt("settings_promo",0)
        var proBoolan = sharedPref.getBoolean("PRO",false)
        banner_function(this, ad_layout, ad_text, ad_img, proBoolan, sharedpref_promo,sharedPref)
        // onCreate's increment of firstStartGetstast, which brings it to 1.
        firstStartGetstast++


        //Spinner duration
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Maps positions to ms: 0 is 3600000 (one hour), 1 is 1800000, 2 is 900000, 3 is
            // 300000, 4 is 60000, 5 is 30000. Any other position, including the default 6, gives
            // 5000.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {

                when (pos) {
                    0 -> durationNow = 3600000
                    1 -> durationNow = 1800000
                    2 -> durationNow = 900000
                    3 -> durationNow = 300000
                    4 -> durationNow = 60000
                    5 -> durationNow = 30000
                    else -> { durationNow = 5000 }
                }

                // Trace: onCreate leaves the count at 1, the first callback sees 1 and the second
                // sees 2, so neither rebuilds. From the third callback on, the list is rebuilt
                // with the current dateNow and the new duration.
                if (firstStartGetstast > 2){

                    click_firebase(mFBanalytics, "Usage_TimeLine_duration_"+pos,
                        "Click", 1)

                    // Same UI-thread pattern as in onCreate; the selected date is kept and only
                    // the duration threshold changes.
                    Thread {
                        runOnUiThread {
                            progressbar.visibility = View.VISIBLE
                            try{
                                getStats(
                                    this@Usage_Timeline,
                                    dateNow,
                                    durationNow)
                            }catch (e: Exception){
                            }

                        }
                    }.start()
                }

                // Incremented after the check whether or not a rebuild ran; the counter is shared
                // with the date listener, so callbacks from either spinner advance it.
                firstStartGetstast++
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Do nothing
            }
        }


        //Spinner date
        spinner1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Position 0 gives 0, the all-days mode. Position n from 1 to 10 gives timenow minus
            // n-1 days; for example, position 3 is two days before timenow, matching the label
            // list built in onCreate.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                when (pos) {
                    0 -> dateNow = 0L
                    1 -> dateNow = timenow
                    2 -> dateNow = (timenow - (onedayinmilis))
                    3 -> dateNow = (timenow - (2*onedayinmilis))
                    4 -> dateNow = (timenow - (3*onedayinmilis))
                    5 -> dateNow = (timenow - (4*onedayinmilis))
                    6 -> dateNow = (timenow - (5*onedayinmilis))
                    7 -> dateNow = (timenow - (6*onedayinmilis))
                    8 -> dateNow = (timenow - (7*onedayinmilis))
                    9 -> dateNow = (timenow - (8*onedayinmilis))
                    10 -> dateNow = (timenow - (9*onedayinmilis))
                    else -> { dateNow = 0L }
                }

                // Same gating as the duration listener, using the shared counter; the rebuild
                // keeps durationNow and applies the new date.
                if (firstStartGetstast > 2){
                    click_firebase(mFBanalytics, "Usage_TimeLine_date_"+pos,
                        "Click", 1)
                    Thread {
                        runOnUiThread {
                            progressbar.visibility = View.VISIBLE
                            try{
                                getStats(
                                    this@Usage_Timeline,
                                    dateNow,
                                    durationNow)
                            }catch (e: Exception){
                            }

                        }
                    }.start()
                }

                firstStartGetstast++
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Do nothing
            }
        }



        //GO toApppage ------------------------------------------------
        gridView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, v, position, id ->

                click_firebase(mFBanalytics, "Usage_TimeLine_gotoAppPage"+position,
                    "Click", position)

                // Index of the tapped row's package in appdata. The position indexes packagedata,
                // so packagedata must be the list the adapter currently shows.
                val mypackagenameIndex = returnIndexOfAppDataAll(
                    packagedata!![position].packagename)

                // Only session rows (state 0) open the app page; taps on day headers and
                // notification rows do nothing.
                if (packagedata!![position].state == 0) {
                    // All extras come from the appdata entry rather than the tapped row, so a
                    // merged row's summed duration is not passed on; if appdata is null, each
                    // extra is null.
                    intent = Intent(this@Usage_Timeline, Usage_AppPage::class.java)
                    intent.putExtra(
                        "Usage_AppPage_packagename",
                        appdata?.get(mypackagenameIndex)?.packagename
                    )
                    intent.putExtra(
                        "Usage_AppPage_name",
                        appdata?.get(mypackagenameIndex)?.label
                    )
                    intent.putExtra(
                        "Usage_AppPage_version",
                        appdata?.get(mypackagenameIndex)?.version
                    )
                    intent.putExtra(
                        "Usage_AppPage_type",
                        appdata?.get(mypackagenameIndex)?.type as Serializable?
                    )
                    intent.putExtra(
                        "Usage_AppPage_installed",
                        appdata?.get(mypackagenameIndex)?.installdate as Serializable?
                    )
                    intent.putExtra(
                        "Usage_AppPage_updated",
                        appdata?.get(mypackagenameIndex)?.updatedate as Serializable?
                    )
                    intent.putExtra(
                        "Usage_AppPage_usedtimenow",
                        appdata?.get(mypackagenameIndex)?.usedtimenow as Serializable?
                    )
                    intent.putExtra(
                        "Usage_AppPage_usedtimeyesterday",
                        appdata?.get(mypackagenameIndex)?.usedtimeyesterday as Serializable?
                    )
                    intent.putExtra("Usage_AppPage_barchartindex", 0)
                    intent.putExtra("Usage_AppPage_upperpageindex", 3)
                    startActivity(intent)
                }
            }
    }

    /**
     * Destroys any earlier banner before building a new one, so returning to the screen does not
     * add banners. The pro flags read in onCreate decide whether one is made.
     */
    override fun onResume() {
        super.onResume()

        if (banner != null) {
            IronSource.destroyBanner(banner)
        }

        secoundbannerinit(pro, prokey)
        IronSource.onResume(this)
        Log.d("Alex Doe","onResume")
    }

    /**
     * The banner is destroyed on every pause and recreated in onResume.
     */
    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)

        if (banner != null) {
            IronSource.destroyBanner(banner)
        }

        Log.d("Alex Doe","onPause")
    }


    /**
     * Builds the session timeline. Each ACTIVITY_RESUMED of a package over the past year is paired
     * with its next ACTIVITY_PAUSED, or with a second ACTIVITY_STOPPED in a row. Sessions at least
     * duration ms long on the selected day (all days when date is 0) are kept, with day headers. A
     * closing header is added, the rows are sorted, near-adjacent sessions of one package are
     * merged and the grid adapter is set. It changes views, so it must run on the main thread.
     */
    fun getStats(
        context: Context,
        date: Long,
        duration: Long
    ) {

        // A fresh list on each call, so rows from an earlier filter never survive a rebuild.
        packagedata = ArrayList()

        var pm = applicationContext.packageManager

        // Open sessions: package name to the timestamp of its latest resume. A second resume
        // before any pause moves the start forward.
        val myhashmap = HashMap<String, Long>()
        val myhashmapFore = HashMap<String, Any>()
        val myhashmapFore1 = HashMap<String, Any>()
        val myhashmapFore2 = HashMap<String, Any>()
        // Per-package marker: 1 after a resume, 2 after a pause, and the ACTIVITY_STOPPED constant
        // after a first unmatched stop. The stop branch reads it to decide whether a stop counts.
        val myhashmapForeserv = HashMap<String, Int>()

        val mUsageStatsManager = getSystemService("usagestats") as UsageStatsManager

        val mCalendar = Calendar.getInstance()
        val millis = mCalendar.timeInMillis
        // The query window starts one calendar year before now and ends now.
        mCalendar.add(Calendar.YEAR, -1)


        val events = mUsageStatsManager.queryEvents(
                        mCalendar.timeInMillis,
                        System.currentTimeMillis()
                    )


        var day = ""
        // Header rows carry the session start minus this offset as their second value.
        val lastRunAppTimeStamp = 86400000 // equivalent to 24 hours


        // Each pause or counted stop ends the latest resume held for that package, so the results
        // depend on the order in which queryEvents returns the events.
        while (events.hasNextEvent()) {
            // A new Event object each time round, filled in place by getNextEvent.
            val event = UsageEvents.Event()
            events.getNextEvent(event)

            if (convertLongToDate(event.timeStamp).equals(convertLongToDate(System.currentTimeMillis()))){

            }

            if (event.packageName.contains(".revouninstaller")){
                Log.d("YAS","Event: " + event.packageName+" "+convertLongToTimeHMS(event.timeStamp )+" "+event.eventType)
            }

            // Package names containing home or launcher are never opened as sessions, so their
            // pauses find no start and add nothing.
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                if (!event.packageName.contains("home") && !event.packageName.contains("launcher")) {
                    if (myhashmap.containsKey(event.packageName)) {
                        myhashmap[event.packageName] = event.timeStamp
                        myhashmapForeserv[event.packageName] = 1
                    } else {
                        myhashmap.put(event.packageName, event.timeStamp)
                        myhashmapForeserv[event.packageName] = 1
                    }



                }
            }

            // A pause closes the open session if there is one. The marker is set to 2 even when no
            // session is open, which also ends any run of stops.
            if (event.eventType == UsageEvents.Event.ACTIVITY_PAUSED) {
                myhashmapForeserv[event.packageName] = 2
                if (myhashmap.containsKey(event.packageName)) {
                    // Packages missing from the installed list have no index, so their sessions
                    // are dropped, but the start is still removed below.
                    val index = packageListpacks!!.indexOf(event.packageName)
                    if (index >= 0) {

                        // A date of 0 keeps every day; otherwise only pauses whose formatted date
                        // equals the selected day's are kept.
                        if(date == 0L){
                            // The first kept pause on a new day adds a header row: empty package
                            // name, this app's label and icon, a time 100 ms before the session
                            // start, and the start minus one day. The header is added even if the
                            // session is then dropped for being too short.
                            if (day.equals(convertLongToDate(event.timeStamp)) == false) {
                                day = convertLongToDate(event.timeStamp)
                                packagedata!!.add(
                                    Usage_Timeline_Data1(
                                        "",
                                        pm.getApplicationLabel(packageList!![index].applicationInfo).toString(),
                                        pm.getApplicationIcon(packageList!![index].applicationInfo),
                                        myhashmap[event.packageName]!!-100,
                                        myhashmap[event.packageName]!!-lastRunAppTimeStamp,
                                        1
                                    )
                                )
                            }
                           //Here -  show elements equel or longer of duration
                           if ((event.timeStamp - myhashmap[event.packageName]!!) >= duration){
                               Log.d(
                                   "YAS",
                                   "duration 1 "+((event.timeStamp - myhashmap[event.packageName]!!)).toString()+" "+event.packageName + " " ,
                               )


                               // Session row: time is the resume timestamp and duration is pause
                               // minus resume. For example, a resume at 10:00:00 and a pause at
                               // 10:00:07 give 7000 ms, which is kept under the 5000 ms default
                               // but dropped when 30000 is chosen.
                               packagedata!!.add(
                                   Usage_Timeline_Data1(
                                       event.packageName,
                                       pm.getApplicationLabel(packageList!![index].applicationInfo).toString(),
                                       pm.getApplicationIcon(packageList!![index].applicationInfo),
                                       myhashmap[event.packageName]!!,
                                       event.timeStamp - myhashmap[event.packageName]!!,
                                       0
                                   )
                               )

                           }
                        }else{

                            // Days are compared as formatted date strings, so any time on the
                            // chosen day matches dateNow.
                            if (convertLongToDate(date).equals(convertLongToDate(event.timeStamp))){

                                // Same header rule as in the all-days branch, applied only to the
                                // selected day.
                                if (day.equals(convertLongToDate(event.timeStamp)) == false) {
                                    day = convertLongToDate(event.timeStamp)
                                    packagedata!!.add(
                                        Usage_Timeline_Data1(
                                            "",
                                            pm.getApplicationLabel(packageList!![index].applicationInfo).toString(),
                                            pm.getApplicationIcon(packageList!![index].applicationInfo),
                                            myhashmap[event.packageName]!!-100,
                                            myhashmap[event.packageName]!!-lastRunAppTimeStamp,
                                            1
                                        )
                                    )
                                }

                                // Same threshold and row layout as in the all-days branch.
                                if ((event.timeStamp - myhashmap[event.packageName]!!) >= duration){

                                    var time = (event.timeStamp - myhashmap[event.packageName]!!)

                                    Log.d(
                                        "YAS",
                                        "duration 2 "+time.toString()+" "+event.packageName + " " +(event.timeStamp - myhashmap[event.packageName]!!).toString(),
                                    )


                                    packagedata!!.add(
                                        Usage_Timeline_Data1(
                                            event.packageName,
                                            pm.getApplicationLabel(packageList!![index].applicationInfo).toString(),
                                            pm.getApplicationIcon(packageList!![index].applicationInfo),
                                            myhashmap[event.packageName]!!,
                                            event.timeStamp - myhashmap[event.packageName]!!,
                                            0
                                        )
                                    )

                                }
                            }


                        }

                    }
                    // Removing the start means each resume is closed by at most one pause or stop.
                    myhashmap.remove(event.packageName);
                }
            }

            // A stop counts only if it is the second one in a row. The first stop sets the marker
            // to the ACTIVITY_STOPPED constant and is otherwise ignored. A following stop with no
            // resume or pause in between closes the open session by the same rules as a pause and
            // resets the marker to 1.
            if (event.eventType == UsageEvents.Event.ACTIVITY_STOPPED) {
                val serviceFor = myhashmapForeserv[event.packageName]
                if (serviceFor != null && serviceFor == UsageEvents.Event.ACTIVITY_STOPPED) {
                    Log.d(
                        "YAS",
                        "Event:!!! " + event.packageName+" "+convertLongToTimeHMS(event.timeStamp )+" "+event.eventType)


                    myhashmapForeserv[event.packageName] = 1

                    // A session can only still be open here if no pause has closed it, since a
                    // pause removes the start.
                    if (myhashmap.containsKey(event.packageName)) {
                        val index = packageListpacks!!.indexOf(event.packageName)
                        if (index >= 0) {

                            // Same date filter, header rule and duration threshold as in the pause
                            // branch.
                            if(date == 0L){
                                if (day.equals(convertLongToDate(event.timeStamp)) == false) {
                                    day = convertLongToDate(event.timeStamp)
                                    packagedata!!.add(
                                        Usage_Timeline_Data1(
                                            "",
                                            pm.getApplicationLabel(packageList!![index].applicationInfo).toString(),
                                            pm.getApplicationIcon(packageList!![index].applicationInfo),
                                            myhashmap[event.packageName]!!-100,
                                            myhashmap[event.packageName]!!-lastRunAppTimeStamp,
                                            1
                                        )
                                    )
                                }
                                //Here -  show elements equel or longer of duration
                                if ((event.timeStamp - myhashmap[event.packageName]!!) >= duration){
                                    Log.d(
                                        "YAS",
                                        "duration 1 "+((event.timeStamp - myhashmap[event.packageName]!!)).toString()+" "+event.packageName + " " ,
                                    )


                                    packagedata!!.add(
                                        Usage_Timeline_Data1(
                                            event.packageName,
                                            pm.getApplicationLabel(packageList!![index].applicationInfo).toString(),
                                            pm.getApplicationIcon(packageList!![index].applicationInfo),
                                            myhashmap[event.packageName]!!,
                                            event.timeStamp - myhashmap[event.packageName]!!,
                                            0
                                        )
                                    )

                                }
                            }else{

                                if (convertLongToDate(date).equals(convertLongToDate(event.timeStamp))){

                                    if (day.equals(convertLongToDate(event.timeStamp)) == false) {
                                        day = convertLongToDate(event.timeStamp)
                                        packagedata!!.add(
                                            Usage_Timeline_Data1(
                                                "",
                                                pm.getApplicationLabel(packageList!![index].applicationInfo).toString(),
                                                pm.getApplicationIcon(packageList!![index].applicationInfo),
                                                myhashmap[event.packageName]!!-100,
                                                myhashmap[event.packageName]!!-lastRunAppTimeStamp,
                                                1
                                            )
                                        )
                                    }

                                    if ((event.timeStamp - myhashmap[event.packageName]!!) >= duration){

                                        var time = (event.timeStamp - myhashmap[event.packageName]!!)

                                        Log.d(
                                            "YAS",
                                            "duration 2 "+time.toString()+" "+event.packageName + " " +(event.timeStamp - myhashmap[event.packageName]!!).toString(),
                                        )


                                        packagedata!!.add(
                                            Usage_Timeline_Data1(
                                                event.packageName,
                                                pm.getApplicationLabel(packageList!![index].applicationInfo).toString(),
                                                pm.getApplicationIcon(packageList!![index].applicationInfo),
                                                myhashmap[event.packageName]!!,
                                                event.timeStamp - myhashmap[event.packageName]!!,
                                                0
                                            )
                                        )

                                    }
                                }


                            }



                        }
                        // The closed session's start is removed, as in the pause branch.
                        myhashmap.remove(event.packageName);
                    }
                } else {
                    // Marks the first stop; nothing is recorded for it.
                    myhashmapForeserv[event.packageName] = UsageEvents.Event.ACTIVITY_STOPPED
                }
            }
        }

        // A closing header row is always added, so packagedata is never empty after the loop. It
        // takes the icon of the first installed package, which needs packageList to be non-empty.
        // In all-days mode both time values are now.
        if (date == 0L){
            packagedata!!.add(
                Usage_Timeline_Data1(
                    "",
                "",
                pm.getApplicationIcon(packageList!![0].applicationInfo),
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    1
                )
            )
        }else{
            // For a chosen day, the second value is that day's timestamp instead of now.
            packagedata!!.add(
                Usage_Timeline_Data1(
                    "",
                "",
                pm.getApplicationIcon(packageList!![0].applicationInfo),
                System.currentTimeMillis(),
                    date,
                    1
                )
            )
        }

        stopTime1 = System.currentTimeMillis()
        elapsedTime1 = stopTime1 - startTime1
        Log.d("YAS", "TIME end getstats " + elapsedTime1)
        finishloading = true

        // The progress bar is hidden before the merge and the grid update.
        progressbar.visibility = View.GONE
        val pm1 = packageManager
        stopTime1 = System.currentTimeMillis()
        elapsedTime1 = stopTime1 - startTime1
        Log.d("YAS", "TIME before gridview " + elapsedTime1)
        //COMBINE pause with current pause

        var packagenamecom = ""
        // The starting icon comes from row 0, which exists because of the closing header added
        // above.
        var icommon = packagedata!![0].icon
        var labelcom = ""
        var countercom = 0
        var timecom = 0L
        var durationcom = 0L
        var MYTEMPPACKAGEDATA = ArrayList<Usage_Timeline_Data1>()

        // The row count is read here, before sorting, and the loop walks that many rows of the
        // sorted list.
        var sizeTemp = packagedata!!.size

        // Sort mode 0 of sort_UsageTimeline_gridview. The merge compares each row only with the
        // one after it, so sessions of one package are merged only when they end up next to each
        // other.
        packagedata = sort_UsageTimeline_gridview(packagedata!!, 0)

        // Merge walk: countercom is 1 while a run is open, with timecom as its start and
        // durationcom as the summed length of its rows so far.
        for (i in 0..sizeTemp -1){

            Log.d("YAS", "TIME!!!--------  "+packagedata!![i].packagename+" "+convertLongToTimeHMS(packagedata!![i].time) + " "+convertLongToMinute(packagedata!![i].duration))

            // Header rows are copied straight through and do not end an open run.
            if (packagedata!![i].state == 1){
                MYTEMPPACKAGEDATA.add(packagedata!![i])
            }else{
                // The last entry has no neighbour to compare with, so it is saved, or ends the
                // merge still in progress, as an entry followed by another package is.
                    if (sizeTemp > (i+1) && packagedata!![i].packagename == packagedata!![i+1].packagename){

                        Log.d("YAS", "TIME!!!- "+(packagedata!![i].time-(packagedata!![i+1].time + packagedata!![i+1].duration)))

                        // Joins when this row starts no more than 5000 ms after the next row ends.
                        // Example: this row at time 100000 and the next at 70000 lasting 25000
                        // give 100000 - 95000 = 5000, so they join, timecom becomes 70000 and
                        // durationcom 20000.
                        if (packagedata!![i].time-(packagedata!![i + 1].time + packagedata!![i + 1].duration) <= 5000L){
                            packagenamecom = packagedata!![i].packagename
                            labelcom = packagedata!![i].label
                            icommon = packagedata!![i].icon
                            // The list is newest first, so the following entry is the earliest
                            // piece of the run so far; the merged row starts with it.
                            timecom = packagedata!![i + 1].time


                            // Only this row's duration is added now. The next row's is added when
                            // it either joins the row after it or ends the run.
                            durationcom += packagedata!![i].duration

                            countercom = 1
                        }else{

                            // The next row is the same package but the gap is over 5000 ms. If no
                            // run is open, this row is kept as it is.
                            if (countercom == 0){
                                Log.d("YAS", "TIME!!!-SAVE+++!!  "+packagedata!![i].packagename +" duration " +packagedata!![i].duration)
                                MYTEMPPACKAGEDATA.add(packagedata!![i])

                            }else{

                                // Otherwise this row is the last of the run: its duration closes
                                // the sum and one merged row replaces the run.
                                durationcom += packagedata!![i].duration
                                Log.d("YAS", "TIME!!!-SAVE---!!  "+packagenamecom +" duration " +durationcom)
                                MYTEMPPACKAGEDATA.add(
                                    Usage_Timeline_Data1(
                                        packagenamecom,
                                        labelcom,
                                        icommon,
                                        timecom,
                                        durationcom,
                                        0
                                    )
                                )

                                // Reset so the next run starts empty; the name, label and icon are
                                // overwritten when that run begins.
                                countercom = 0
                                timecom = 0L
                                durationcom = 0L
                            }
                        }
                    }else{
                        // No following row of the same package, so if no run is open this row is
                        // kept as it is.
                        if (countercom == 0){
                            Log.d("YAS", "TIME!!!-SAVE+++  "+packagedata!![i].packagename +" duration " +packagedata!![i].duration)
                            MYTEMPPACKAGEDATA.add(packagedata!![i])

                        }else{

                            // Continuing the example: if the row at 70000 is followed by another
                            // package, the merged row starts at 70000 and lasts 20000 + 25000 =
                            // 45000 ms.
                            durationcom += packagedata!![i].duration
                            Log.d("YAS", "TIME!!!-SAVE---  "+packagenamecom +" duration " +durationcom)
                            MYTEMPPACKAGEDATA.add(
                                Usage_Timeline_Data1(
                                    packagenamecom,
                                    labelcom,
                                    icommon,
                                    timecom,
                                    durationcom,
                                    0
                                )
                            )

                            countercom = 0
                            timecom = 0L
                            durationcom = 0L
                        }
                    }
            }

        }


            // The merged list replaces packagedata, so grid positions and the click listener now
            // refer to merged rows.
            packagedata = MYTEMPPACKAGEDATA
            myadapter_item =
                    UsageTimeline_GridAdapter(this, pm1, packagedata!!, 0)
                gridView.adapter = myadapter_item

                Log.d("YAS", "TIME after gridview " + elapsedTime1)
    }

    /**
     * Pairs each resume with the next pause or stop of the same package over the past year and
     * tracks the current day with the same date filter as getStats. Package lookups use
     * packageListpacks, so onCreate must have filled it first.
     */
    fun getStats2(
        context: Context,
        date: Long
    ) {
        // Calling this replaces packagedata with an empty list.
        packagedata = ArrayList()

        var pm = applicationContext.packageManager
        val myhashmap = HashMap<String, Long>()
        val myhashmapFore = HashMap<String, Any>()
        val myhashmapFore1 = HashMap<String, Any>()
        val myhashmapFore2 = HashMap<String, Any>()
        val mUsageStatsManager = getSystemService("usagestats") as UsageStatsManager

        val mCalendar = Calendar.getInstance()
        val millis = mCalendar.timeInMillis
        mCalendar.add(Calendar.YEAR, -1)


        val events = mUsageStatsManager.queryEvents(
            mCalendar.timeInMillis,
            System.currentTimeMillis()
        )


        var day = ""

        while (events.hasNextEvent()) {
            val event = UsageEvents.Event()
            events.getNextEvent(event)

            if (convertLongToDate(event.timeStamp).equals(convertLongToDate(System.currentTimeMillis()))){

            }

            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                // Same home and launcher exclusion as in getStats.
                if (!event.packageName.contains("home") && !event.packageName.contains("launcher")) {
                    if (myhashmap.containsKey(event.packageName)) {
                        myhashmap[event.packageName] = event.timeStamp
                    } else {
                        myhashmap.put(event.packageName, event.timeStamp)
                    }
                }
            }

            // Here any pause or stop closes the session, with no two-stop rule.
            if (event.eventType == UsageEvents.Event.ACTIVITY_PAUSED || event.eventType == UsageEvents.Event.ACTIVITY_STOPPED) {
                if (myhashmap.containsKey(event.packageName)) {
                    val index = packageListpacks!!.indexOf(event.packageName)
                    if (index >= 0) {

                        if(date == 0L){
                            if(day.equals(convertLongToDate(event.timeStamp))==false){
                                day = convertLongToDate(event.timeStamp)

                            }
                        }else{
                            if (convertLongToDate(date).equals(convertLongToDate(event.timeStamp))){
                                if(day.equals(convertLongToDate(event.timeStamp))==false){
                                    day = convertLongToDate(event.timeStamp)

                                }
                            }

                        }

                    }
                    myhashmap.remove(event.packageName);
                }
            }
        }


    }

    /**
     * Builds the notification timeline. Each NOTIFICATION_INTERRUPTION event of an installed
     * package over the past year becomes a state 2 row whose second value is that package's
     * running count for the day. Header rows are added when the day changes, plus a closing
     * header; the rows are sorted and set on the grid without the session merge.
     */
    fun getStatsNotification(
        context: Context
    ) {

        packagedata = ArrayList()

        var pm = applicationContext.packageManager
        // Per-day notification count for each package, cleared at each new day.
        val myhashmapNot = HashMap<String, Int>()
        val myhashmapFore = HashMap<String, Any>()
        val myhashmapFore1 = HashMap<String, Any>()
        val myhashmapFore2 = HashMap<String, Any>()
        val mUsageStatsManager = getSystemService("usagestats") as UsageStatsManager

        val mCalendar = Calendar.getInstance()
        val millis = mCalendar.timeInMillis
        mCalendar.add(Calendar.YEAR, -1)


        val events = mUsageStatsManager.queryEvents(
            mCalendar.timeInMillis,
            System.currentTimeMillis()
        )

        var day = ""

        while (events.hasNextEvent()) {
            val event = UsageEvents.Event()
            events.getNextEvent(event)

            if (convertLongToDate(event.timeStamp).equals(convertLongToDate(System.currentTimeMillis()))){

            }

            if (event.eventType == UsageEvents.Event.NOTIFICATION_INTERRUPTION) {
                    // Packages not in the installed list are skipped entirely, including for
                    // headers.
                    val index = packageListpacks!!.indexOf(event.packageName)
                    if (index >= 0) {
                        // A new day clears the counts before adding its header row, so counts
                        // restart at 1. The header takes the event time minus 100 ms and minus one
                        // day.
                        if (day.equals(convertLongToDate(event.timeStamp)) == false) {
                            day = convertLongToDate(event.timeStamp)
                            myhashmapNot.clear()
                            packagedata!!.add(
                                Usage_Timeline_Data1(
                                    "",
                                    pm.getApplicationLabel(packageList!![index].applicationInfo).toString(),
                                    pm.getApplicationIcon(packageList!![index].applicationInfo),
                                    event.timeStamp-100,
                                    event.timeStamp-86400000,
                                    1
                                )
                            )
                        }

                        // Example: three notifications from one package on the same day give rows
                        // with counts 1, 2 and 3.
                        if (myhashmapNot.containsKey(event.packageName) == false) {
                            myhashmapNot[event.packageName] = 1
                        }else{
                            myhashmapNot[event.packageName] = myhashmapNot[event.packageName]!!+1
                        }

                        packagedata!!.add(
                            Usage_Timeline_Data1(
                                event.packageName,
                                pm.getApplicationLabel(packageList!![index].applicationInfo).toString(),
                                pm.getApplicationIcon(packageList!![index].applicationInfo),
                                event.timeStamp,
                                myhashmapNot[event.packageName]!!.toLong(),
                                2
                            )
                        )



                }
            }
        }

        // Closing header with now in both time values; its icon needs packageList to be non-empty.
        packagedata!!.add(
            Usage_Timeline_Data1(
                "",
                "",
                pm.getApplicationIcon(packageList!![0].applicationInfo),
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                1
            )
        )


        // Sorted with mode 0, as in getStats; the click listener reads positions in this new list.
        packagedata = sort_UsageTimeline_gridview(packagedata!!, 0)

        val pm1 = packageManager
        // Notification rows have state 2, so taps on them do not open the app page.
        gridView.adapter = UsageTimeline_GridAdapter(this, pm1, packagedata!!, 0)

    }


    /**
     * The up arrow only finishes the activity; unlike back, it never starts HomePage.
     */
    override fun onSupportNavigateUp(): Boolean {

        finish()
        return true
    }

    /**
     * super finishes the activity first, then the banner is destroyed. When the screen was opened
     * from the home page, HomePage is started with CLEAR_TOP and the EXIT extra set to true.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        IronSource.destroyBanner(banner)
        if (fromHomePage == true){
            val intent =  Intent(this, HomePage::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("EXIT", true)
            startActivity(intent)
        }
    }


    /**
     * Creates and loads a banner only when neither pro flag is set and the current time is past
     * the stored watchvideo_timetolock time. That time defaults to 0, so the check passes unless a
     * later time was saved.
     */
    private fun secoundbannerinit(pro: Boolean,prokey: Boolean) {
        //Ironsource Add Banner START

        val value = sharedPref.getLong("watchvideo_timetolock", 0)
        val currentTime = System.currentTimeMillis()

        if (pro == false && prokey == false && currentTime > value) {

            if (IronSource.isInterstitialReady() == false){
                Log.d("YAS","banner start init")
            }

            if (banner != null){
                Log.d("YAS","banner not null!!!")
            }else{
                Log.d("YAS","banner null!!!")
            }

            // Tablets get a SMART banner and other devices a LARGE one, based on the device_tablet
            // preference.
            var deviceTablet = sharedPref.getBoolean("device_tablet",false)

            if (deviceTablet == true){
                banner = IronSource.createBanner(this,ISBannerSize.SMART)
            }else{
                banner = IronSource.createBanner(this,ISBannerSize.LARGE)
            }

            var ad_layout = findViewById<View>(R.id.Usage_timeline_banner) as RelativeLayout
            // The banner is attached to the layout before loading, in place of the destroyed one.
            ad_layout.removeAllViews()
            ad_layout.addView(banner);


        // The listener is set before loadBanner so that the load callbacks reach it.
        if (banner != null) {
        Log.d("YAS","banner setLevelPlayBannerListener")

        // set the banner listener
        banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
        // A loaded ad hides all four placeholder views; nothing in this class shows them again
        // after that.
        override fun onAdLoaded(adInfo: AdInfo) {
        Log.d("YAS","Banner onAdLoaded")

            ad_img.visibility = View.GONE
            ad_text.visibility = View.GONE
            ad_img0.visibility = View.GONE
            ad_text0.visibility = View.GONE

        }

        // A failed load is only logged, and the placeholders stay as they are.
        override fun onAdLoadFailed(error: IronSourceError) {
        Log.d("YAS","Banner onAdLoadFailed error "+error)
        }

        override fun onAdClicked(adInfo: AdInfo) {
        Log.d("YAS","Banner onAdClicked")
        }

        override fun onAdScreenPresented(adInfo: AdInfo) {
        Log.d("YAS","Banner onAdScreenPresented")
        }

        override fun onAdScreenDismissed(adInfo: AdInfo) {
        Log.d("YAS","Banner onAdScreenDismissed")
        }

        override fun onAdLeftApplication(adInfo: AdInfo) {
        Log.d("YAS","Banner onAdLeftApplication")
        }
        })




        // The load starts after the banner has been attached to the layout and given its listener.
        IronSource.loadBanner(banner)
        }

        // if you're using IntegrationHelper add the line below to your code, if not please ignore.
        IntegrationHelper.validateIntegration(this);
            }


        //Ironsource Add Banner END
    }
}
