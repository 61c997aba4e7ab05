package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.content.Intent
import android.content.SharedPreferences
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DatabaseReference
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R

/**
 * Home screen activity. Nearly all of its view and state fields are lateinit, so reading any of
 * them before it is assigned throws UninitializedPropertyAccessException.
 */
class HomePage : AppCompatActivity() {

    private lateinit var mFBanalytics: FirebaseAnalytics
    private lateinit var mDatabase: DatabaseReference
    lateinit var toggle: ActionBarDrawerToggle
    /**
     * Declared as var, so its value can be replaced at run time. Any code that reads it afterwards
     * sees the new value.
     */
    var MyPREFERENCES = "AMR7012"
    lateinit var sharedPref: SharedPreferences
    lateinit var helpiconhome: ImageView
    lateinit var anim: Animation
    lateinit var centraltxt: TextView
    lateinit var fun0layout: RelativeLayout
    lateinit var fun0right: ImageView
    lateinit var fun0left: ImageView
    lateinit var fun0backgray: ImageView
    lateinit var fun0img1: ImageView
    lateinit var fun0img2: ImageView
    lateinit var fun0img3: ImageView
    lateinit var fun0img4: ImageView
    lateinit var fun0img5: ImageView
    lateinit var fun0img6: ImageView
    lateinit var fun0img7: ImageView
    lateinit var fun0txt1: TextView
    lateinit var fun0txt2: TextView
    lateinit var fun0txtmain: TextView
    lateinit var fun0icon: ImageView
    lateinit var fun1layout: RelativeLayout
    lateinit var fun1backgray: ImageView
    lateinit var fun1img1: ImageView
    lateinit var fun1img2: ImageView
    lateinit var fun1img3: ImageView
    lateinit var fun1img4: ImageView
    lateinit var fun1img5: ImageView
    lateinit var fun1img6: ImageView
    lateinit var fun1txt1: TextView
    lateinit var fun1txt2: TextView
    lateinit var fun1txtmain: TextView
    lateinit var fun2layout: RelativeLayout
    lateinit var fun2backgray: ImageView
    lateinit var fun2img1: ImageView
    lateinit var fun2img2: ImageView
    lateinit var fun2img3: ImageView
    lateinit var fun2img4: ImageView
    lateinit var fun2img5: ImageView
    lateinit var fun2img6: ImageView
    lateinit var fun2txt1: TextView
    lateinit var fun2txt2: TextView
    lateinit var fun2txtmain: TextView
    lateinit var fun3layout: RelativeLayout
    lateinit var fun3backgray: ImageView
    lateinit var fun3img1: ImageView
    lateinit var fun3img2: ImageView
    lateinit var fun3img3: ImageView
    lateinit var fun3img4: ImageView
    lateinit var fun3img5: ImageView
    lateinit var fun3txt1: TextView
    lateinit var fun3txt2: TextView
    lateinit var fun3txtmain: TextView
    lateinit var fun4layout: RelativeLayout
    lateinit var fun4backgray: ImageView
    lateinit var fun4frontimg: ImageView
    lateinit var fun4img1: ImageView
    lateinit var fun4txt1: TextView
    lateinit var fun4txt2: TextView
    lateinit var fun4txtmain: TextView
    lateinit var fun4fronttxt: TextView
    lateinit var fun5layout: RelativeLayout
    lateinit var fun5backgray: ImageView
    lateinit var fun5img1: ImageView
    lateinit var fun5img2: ImageView
    lateinit var fun5img3: ImageView
    lateinit var fun5text1: TextView
    lateinit var fun5fronttxt: TextView
    lateinit var fun5txt1: TextView
    lateinit var fun5txt2: TextView
    lateinit var fun5txt3: TextView
    lateinit var fun5txtmain: TextView
    lateinit var fun6layout: RelativeLayout
    lateinit var fun6backgray: ImageView
    lateinit var fun6img1: ImageView
    lateinit var fun6frontimg: ImageView
    lateinit var fun6txt1: TextView
    lateinit var fun6txt2: TextView
    lateinit var fun6txt3: TextView
    lateinit var fun6txt4: TextView
    lateinit var fun6fronttxt: TextView
    lateinit var fun6txtmain: TextView

    lateinit var funcenter: ImageView
    /**
     * Fixed value 501. It is a val and cannot be reassigned at run time, unlike MyPREFERENCES
     * above.
     */
    val APP_STORAGE_ACCESS_REQUEST_CODE = 501
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Two separate Handler fields. Each must be assigned before use.
     */
    lateinit var mainHandler1: android.os.Handler
    lateinit var mainHandler2: android.os.Handler

    private var pro = false
    private var prokey = false
    private var PRO_verison = false

    lateinit var watchvideo_layout: RelativeLayout
    lateinit var watchvideo_txt: TextView
    private var watchlistindex = 0
    private var visibility_of_watch_list = true

    // Progress bar drawables in 10% steps, dark and light variants per colour
    private val barbluemain = intArrayOf(R.drawable.db10, R.drawable.db20, R.drawable.db30, R.drawable.db40, R.drawable.db50,
        R.drawable.db60, R.drawable.db70, R.drawable.db80, R.drawable.db90, R.drawable.db100)
    /**
     * Same layout as barbluemain: ten drawables in 10% steps, with the lighter variant in the
     * matching position.
     */
    private val barbluedef = intArrayOf(R.drawable.lb10, R.drawable.lb20, R.drawable.lb30, R.drawable.lb40, R.drawable.lb50,
        R.drawable.lb60, R.drawable.lb70, R.drawable.lb80, R.drawable.lb90, R.drawable.lb100)
    /**
     * Index 0 is the 10% image and index 9 the 100% image. There is no 0% entry, so a value below
     * 10% has no slot of its own here.
     */
    private val barredmain = intArrayOf(R.drawable.dr10, R.drawable.dr20, R.drawable.dr30, R.drawable.dr40, R.drawable.dr50,
        R.drawable.dr60, R.drawable.dr70, R.drawable.dr80, R.drawable.dr90, R.drawable.dr100)
    private val barreddef = intArrayOf(R.drawable.lr10, R.drawable.lr20, R.drawable.lr30, R.drawable.lr40, R.drawable.lr50,
        R.drawable.lr60, R.drawable.lr70, R.drawable.lr80, R.drawable.lr90, R.drawable.lr100)
    /**
     * All six bar tables have ten entries in the same order. An index that is valid for one is
     * valid for all of them, and for example 70% is index 6 in each.
     */
    private val bargreenmain = intArrayOf(R.drawable.dg10, R.drawable.dg20, R.drawable.dg30, R.drawable.dg40, R.drawable.dg50,
        R.drawable.dg60, R.drawable.dg70, R.drawable.dg80, R.drawable.dg90, R.drawable.dg100)
    private val bargreendef = intArrayOf(R.drawable.lg10, R.drawable.lg20, R.drawable.lg30, R.drawable.lg40, R.drawable.lg50,
        R.drawable.lg60, R.drawable.lg70, R.drawable.lg80, R.drawable.lg90, R.drawable.lg100)

    /**
     * Thirty-five entries that run 0 to 6 five times over, so any entry read from it is always in
     * the range 0..6.
     */
    private var showtime = intArrayOf(0, 1, 2, 3, 4, 5, 6, 0, 1, 2, 3, 4, 5, 6, 0, 1, 2, 3, 4, 5, 6, 0, 1, 2, 3, 4, 5, 6, 0, 1,
        2, 3, 4, 5, 6)
    private var onlyonetime = true
    private var watchpackagenow = ""
    private var FileHome = true

    /**
     * These lists are lateinit rather than created empty, unlike the day lists below. They must be
     * assigned before any read.
     */
    lateinit var permissionAppStan: ArrayList<Int>
    lateinit var permissionAppAdds: ArrayList<Int>

    /**
     * Every position counter starts at 0. They are plain Ints with no bound enforced here.
     */
    private var indexoffiles = 0
    private var indexofpermissions = 0
    private var indexofusage = 0
    private var indexofwatchlist = 0
    private var indexofLastOpened = 0
    private var indexofCenter = 0
    private var indexofSystem = 0
    private var indexofUser = 0

    /**
     * Index and size arrays are also lateinit. Their lengths are only fixed once they are
     * assigned.
     */
    lateinit var system: IntArray
    lateinit var user: IntArray
    lateinit var fileindex: IntArray
    lateinit var fileBigFilesIndex: IntArray
    lateinit var filesizes: LongArray

    private var AllFilesSize: Long = 0
    private var alldataloaded = false
    private var filepermision = false
    private var doubleBackToExitPressedOnce = false

    /**
     * The five day totals start at 0 and are Longs, so large sums do not overflow an Int.
     */
    private var day1: Long = 0
    private var day2: Long = 0
    private var day3: Long = 0
    private var day4: Long = 0
    private var day5: Long = 0

    private var f11 = false
    private var f12 = false
    private var f13 = false
    private var f14 = false
    private var f15 = false
    private var f16 = false
    private var f21 = false
    private var f22 = false
    private var f23 = false
    private var f24 = false
    private var f25 = false
    private var f26 = false
    private var f51 = false
    private var f52 = false
    private var f53 = false

    /**
     * These five lists are created empty, one for each of day1..day5 above, so they can be read
     * before anything fills them.
     */
    private var day1MapOfAppsIndex = ArrayList<Int>()
    private var day2MapOfAppsIndex = ArrayList<Int>()
    private var day3MapOfAppsIndex = ArrayList<Int>()
    private var day4MapOfAppsIndex = ArrayList<Int>()
    private var day5MapOfAppsIndex = ArrayList<Int>()
    private var watchlistappnames = ArrayList<String>()
    private var HandleWork = true

}
