/*
 * Runs a scan screen that shows a first fragment while a worker thread ranks the shared app list
 * appdata into categories, then can switch to a second fragment. onCreate shows scanFragment1,
 * reads the promo and PRO flags from preferences, resets the totals and runs loaddata on a
 * single-thread executor. loaddata fills scanningdata with entries that each hold two labels, the
 * appdata positions of three top apps and a category code from 0 to 6, and scan_dataOK becomes
 * true after it finishes. All results are passed through top-level variables; scan_swapFragment
 * relies on onCreate having set scanHandler1 and scanFragment2.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.scanning

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage_Data
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.appdata
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_name
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getunuseddays
import java.util.concurrent.Executors

class ScanningPage : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scanningpage_main)

        title = "" + getString(R.string.scanningpage_title0)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(R.color.newhome)))

        Log.d("YAS", "ScanningPage111")
        scanFragment1 = ScanningPage_Fragment1()
        scanFragment2 = ScanningPage_Fragment2()

        scan_appdataAll = appdata
        scan_appdataAll!!.sortedWith (compareBy { it.usedtimenow })

        mFBanalytics = FirebaseAnalytics.getInstance(this)

        val fragmentManager1 = supportFragmentManager
        val fragmentTransation1 = fragmentManager1.beginTransaction()

        Log.d("YAS", "ScanningPage222")
        // scan_swapFragment later replaces this same container with scanFragment2.
        fragmentTransation1.replace(R.id.scan_fragment, scanFragment1)
        fragmentTransation1.commit()

        scanHandler1 = Handler(Looper.getMainLooper())

        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        // Missing keys give 0 for the promo setting and false for PRO.
        promotion = sharedPref.getInt("settings_promo", 0) as Int
        PRO_verison = sharedPref.getBoolean("PRO", false) as Boolean

        // Build the scan results off the main thread, then flag them as ready on the main thread
        scan_allappsize = 0L
        scan_usedtime3days = 0L
        scan_dataOK = false
        val executor = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())
        executor.execute {
            loaddata()
            // loaddata also sets this flag at its end on the worker thread; this post sets it
            // again on the main thread once loaddata has returned.
            handler.post { scan_dataOK = true }
        }
        // The one task still runs; then the thread ends.
        executor.shutdown()
    }

    /**
     * Builds each category by sorting a copy of appdata, or of the user-app subset, in descending
     * order of one field and storing where the top three sit in appdata; a category is only added
     * when its ranked list has at least three apps. Sorting is stable, so apps with equal values
     * keep their appdata order.
     */
    fun loaddata() {
        // Fresh lists on every call keep a repeated scan from adding to the previous scan's
        // entries.
        scanningdata = arrayListOf<ScanningPage_Data>()

        scan_appdataUser = arrayListOf<HomePage_Data>()
        scan_appdatafilter = arrayListOf<HomePage_Data>()

        // The totals below add up from zero (onCreate resets scan_allappsize and
        // scan_usedtime3days before each scan).
        for (index in 0..appdata!!.size -1) {
            // Apps with type 0 form scan_appdataUser, which feeds the size, install and unused
            // rankings, and only their allSize counts toward scan_allappsize.
            if (appdata!![index].type == 0) {
                scan_appdataUser!!.add(appdata!![index])
                scan_allappsize += appdata!![index].allSize
            }
        }

        // Most used in the last three days
        var tempbattery = appdata!!.sortedWith (compareByDescending { it.usedtimelast3day })
        // A copy, so the launcher removals below change only the ranking and not appdata.
        scan_appdataAll = ArrayList(tempbattery)
        Log.d("YAS", "scan_appdataAll 0 " + scan_appdataAll!!.size)

        for (index in 0..appdata!!.size -1) {
            // Example: usage values 100 and 200 plus a launcher package with 50 give a total of
            // 300, and the launcher is dropped from the ranking.
            if (appdata!![index].packagename!!.contains("launcher") == false) {
                scan_usedtime3days += appdata!![index].usedtimelast3day
            }
            else {
                scan_appdataAll!!.remove(appdata!![index])
            }
        }
        Log.d("YAS", "scan_appdataAll 1 " + scan_appdataAll!!.size)
        Log.d("YAS", "scan_appdataAll 2 " + scan_appdataAll!![0].usedtimelast3day)
        Log.d("YAS", "scan_appdataAll 3 " + appdata!![0].usedtimelast3day)

        if (scan_appdataAll!!.size > 2) {
            // indexOf turns each ranked app back into its position in appdata; the final argument
            // is the category code, 0 here.
            scanningdata!!.add(ScanningPage_Data(getString(R.string.sf2_m_label3), getString(R.string.sf2_label3), appdata!!.indexOf(scan_appdataAll!![0]), appdata!!.indexOf(scan_appdataAll!![1]), appdata!!.indexOf(scan_appdataAll!![2]),0))
        }

        // Highest sized apps

        var temPsize = scan_appdataUser!!.sortedWith (compareByDescending { it.allSize })
        scan_appdataAll = ArrayList(temPsize)

        if (scan_appdataAll!!.size > 2) {
            // The second label also shows the formatted total size of all user apps, e.g. the
            // label followed by getformatfileSize(scan_allappsize).
            scanningdata!!.add(ScanningPage_Data(getString(R.string.sf2_m_label1), getString(R.string.sf2_label1) + " " + getformatfileSize(scan_allappsize), appdata!!.indexOf(scan_appdataAll!![0]), appdata!!.indexOf(scan_appdataAll!![1]), appdata!!.indexOf(scan_appdataAll!![2]),1))
        }

        // Recently installed
        var temPinstall = scan_appdataUser!!.sortedWith (compareByDescending { it.installdate })
        scan_appdataAll = ArrayList(temPinstall)

        if (big3_name[0] != "no") {
            // This category uses the fixed positions 0, 1 and 2 instead of indexOf lookups, and is
            // added only when the first element of big3_name is not "no".
            scanningdata!!.add(ScanningPage_Data(getString(R.string.sf2_m_label2), getString(R.string.sf2_label2), 0, 1, 2,2))
        }

        // Most notifications pushed
        var tempnoti = appdata!!.sortedWith (compareByDescending { it.notifications })
        scan_appdataAll = ArrayList(tempnoti)
        Log.d("YAS", "scan_appdataAll 0 " + scan_appdataAll!!.size)

        for (index in 0..appdata!!.size -1) {
            // Launcher packages are removed from the notification ranking as well, but nothing is
            // added to the usage total here.
            if (appdata!![index].packagename!!.contains("launcher") == true) {
                scan_appdataAll!!.remove(appdata!![index])
            }
        }
        Log.d("YAS", "scan_appdataAll 1 " + scan_appdataAll!!.size)
        Log.d("YAS", "scan_appdataAll 2 " + scan_appdataAll!![0].usedtimelast3day)
        Log.d("YAS", "scan_appdataAll 3 " + appdata!![0].usedtimelast3day)

        if (scan_appdataAll!!.size > 2) {
            scanningdata!!.add(ScanningPage_Data(getString(R.string.sf2_m_label6), getString(R.string.sf2_label6), appdata!!.indexOf(scan_appdataAll!![0]), appdata!!.indexOf(scan_appdataAll!![1]), appdata!!.indexOf(scan_appdataAll!![2]),3))
        }

        // Most permissions
        var tempperm = appdata!!.sortedWith (compareByDescending { it.permissioncount })
        // Unlike the notification ranking, this one keeps launcher packages and non-user apps.
        scan_appdataAll = ArrayList(tempperm)
        Log.d("YAS", "scan_appdataAll 0 " + scan_appdataAll!!.size)
        Log.d("YAS", "scan_appdataAll permindex " + permindex.size)

        if (scan_appdataAll!!.size > 2) {
            scanningdata!!.add(ScanningPage_Data(getString(R.string.sf2_m_label7), getString(R.string.sf2_label7), appdata!!.indexOf(scan_appdataAll!![0]), appdata!!.indexOf(scan_appdataAll!![1]), appdata!!.indexOf(scan_appdataAll!![2]),4))
        }

        // Unused
        var tempunused = scan_appdataUser!!.sortedWith (compareByDescending { it.unusedappday })
        scan_appdataAll = ArrayList(tempunused)

        if (scan_appdataAll!!.size > 2) {
            Log.d("YAS", "getunuseddays 0 " + getunuseddays(scan_appdataAll!![0].packagename.toString()))
            Log.d("YAS", "getunuseddays 1 " + getunuseddays(scan_appdataAll!![1].packagename.toString()))
            Log.d("YAS", "getunuseddays 2 " + getunuseddays(scan_appdataAll!![2].packagename.toString()))

            // The top three unused-day counts are kept in globals for use outside this method.
            scan_unusedappday1 = scan_appdataAll!![0].unusedappday
            scan_unusedappday2 = scan_appdataAll!![1].unusedappday
            scan_unusedappday3 = scan_appdataAll!![2].unusedappday
        }

        if (scan_appdataAll!!.size > 2) {
            scanningdata!!.add(ScanningPage_Data(getString(R.string.sf2_m_label4), getString(R.string.sf2_label4), appdata!!.indexOf(scan_appdataAll!![0]), appdata!!.indexOf(scan_appdataAll!![1]), appdata!!.indexOf(scan_appdataAll!![2]), 5))
        }

        // Max time open
        var temptimeopen = appdata!!.sortedWith (compareByDescending { it.timeopen })
        scan_appdataAll = ArrayList(temptimeopen)

        Log.d("YAS", "scan_appdataAll 0 " + scan_appdataAll!!.size)
        Log.d("YAS", "scan_appdataAll 1 " + scan_appdataAll!!.size)
        Log.d("YAS", "scan_appdataAll 2 " + scan_appdataAll!![0].usedtimelast3day)
        Log.d("YAS", "scan_appdataAll 3 " + appdata!![0].usedtimelast3day)

        if (scan_appdataAll!!.size > 2) {
            scanningdata!!.add(ScanningPage_Data(getString(R.string.sf2_m_label5), getString(R.string.sf2_label5), appdata!!.indexOf(scan_appdataAll!![0]), appdata!!.indexOf(scan_appdataAll!![1]), appdata!!.indexOf(scan_appdataAll!![2]),6))
        }

        // Runs on the executor thread when called from onCreate.
        scan_dataOK = true
    }

    /**
     * Switches the page to its second fragment and title; onCreate must have run first, since
     * scanHandler1 and scanFragment2 are set there.
     */
    fun scan_swapFragment() {

        Log.d("YAS", "ScanningPage333")
        title = "" + getString(R.string.scanningpage_title1)
        // Drops every callback and message queued on the shared handler so nothing posted for the
        // first fragment runs after the switch.
        scanHandler1.removeCallbacksAndMessages(null)
        scanHandler1.removeMessages(0)

        val fragmentManager = supportFragmentManager
        val fragmentTransation = fragmentManager.beginTransaction()
        fragmentTransation.replace(R.id.scan_fragment, scanFragment2)
        // The data may be ready while the page is in the background, after its state is saved.
        fragmentTransation.commitAllowingStateLoss()
    }

    /**
     * Back is ignored until timetostart is above 6; for example 6 does nothing and 7 goes back.
     */
    override fun onBackPressed() {

        if (timetostart > 6) {
            super.onBackPressed()

            val intent = Intent(this, HomePage::class.java)
            // CLEAR_TOP returns to an existing HomePage instance and removes activities above it,
            // and the EXIT extra set to true is passed with it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("EXIT", true)
            startActivity(intent)
        }
    }
}

/**
 * Set in onCreate; null before any scan page has been created.
 */
var mFBanalytics: FirebaseAnalytics?=null
/**
 * Name of the preferences file read in onCreate.
 */
var MyPREFERENCES = "AMR7012"
/**
 * Gates onBackPressed; this class only reads it.
 */
var timetostart = 0
/**
 * Sum of allSize over user apps, reset to 0 by onCreate before each scan.
 */
var scan_allappsize = 0L
var PRO_verison = false
/**
 * False while loaddata is running, true once its results in scanningdata and the related globals
 * are filled.
 */
var scan_dataOK: Boolean = false
var promotion: Int = 0
var scan_unusedappday1 = 0
var scan_unusedappday2 = 0
var scan_unusedappday3 = 0
/**
 * Sum of usedtimelast3day over all packages whose name does not contain "launcher".
 */
var scan_usedtime3days = 0L
var permindex = ArrayList<Int>()
var permstate = ArrayList<Int>()

/**
 * Holds the most recently built ranking; each category in loaddata replaces it, so after a scan it
 * is the time-open ranking.
 */
var scan_appdataAll: ArrayList<HomePage_Data>?= null
var scan_appdataUser: ArrayList<HomePage_Data>?= null


var scan_appdatafilter: ArrayList<HomePage_Data>?= null

/**
 * Set in onCreate; reading it before then throws.
 */
lateinit var scanHandler1: Handler
lateinit var scanFragment1: Fragment
lateinit var scanFragment2: Fragment

/**
 * One entry per category that had enough apps, in the order loaddata adds them, so the codes 0 to
 * 6 may have gaps.
 */
var scanningdata: ArrayList<ScanningPage_Data>?= null

lateinit var sharedPref: SharedPreferences
