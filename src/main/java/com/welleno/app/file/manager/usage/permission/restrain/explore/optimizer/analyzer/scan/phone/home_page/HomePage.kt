/*
 * Runs the home screen: seven preview tiles (watch list, permissions, installed apps, five days of
 * usage, file categories, recently opened apps and large files), a scan button and a navigation
 * drawer. onCreate binds every view. A single worker thread then fills user, system, the day
 * totals and the file arrays through refreshdata. Meanwhile mainHandler1 blinks gray covers over
 * the tiles until alldataloaded is set. After loading, a RefreshRunnable is posted on
 * mainHandler2, and refreshItems fills the section picked by showtime and sets the f flags that
 * checkvisibility applies. The tiles share count_for_fullcreen for ads, and the file tiles first
 * go through a storage-permission flow.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.LocaleManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.os.LocaleListCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_list_page.AppListPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.Usage_AppPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission.AppPermission_Main
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.editor
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_big_files.FileManager_BigFilesPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Main
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.FullScreenAds
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.scanning.ScanningPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.settings.SettingsPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main.Usage_Main
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_timelines.Usage_Timeline
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.math.sqrt

class HomePage : AppCompatActivity() {

    /**
     * Passed to click_firebase by every tile, drawer item and dialog button. Each caller gives its
     * own event name and a count of 1.
     */
    private lateinit var mFBanalytics: FirebaseAnalytics
    /**
     * Root reference of the Firebase database. Only checkforkeylicense reads it, with a
     * single-value listener on the whole tree.
     */
    private lateinit var mDatabase: DatabaseReference
    /**
     * Created in onCreate and tied to the drawer. onOptionsItemSelected hands each action-bar tap
     * to it first, so the home icon opens and closes the drawer.
     */
    lateinit var toggle: ActionBarDrawerToggle
    /**
     * Name of the preferences file opened in onCreate. Every key read or written in this class
     * lives in that one file, including PRO, MYKEY_PRO, File_module_allow and the TTF usage
     * totals.
     */
    var MyPREFERENCES = "AMR7012"
    /**
     * Assigned in onCreate before the worker thread starts, because the worker's refreshdata pass
     * reads usage totals and permission states from it.
     */
    lateinit var sharedPref: SharedPreferences
    /**
     * Help icon on the home screen. It stays visible until the help box has been opened through it
     * once, which stores show_help_home.
     */
    lateinit var helpiconhome: ImageView
    /**
     * Shared animation used by every tile refresh. refreshItems reloads it as a fade-in on each
     * call, and animcenter replaces it with a zoom-in. A view attached to it keeps whichever
     * animation object was loaded at that moment.
     */
    lateinit var anim: Animation
    /**
     * Text over the scan button. Tapping it opens ScanningPage, except on the counting tap
     * described at its click handler.
     */
    lateinit var centraltxt: TextView
    /**
     * Watch list tile. It shows one watched app's icon and name, a sentence comparing today with
     * its average, and seven daily bars from fun0img1 (oldest) to fun0img7 (today). fun0left and
     * fun0right step through watchlistpackages.
     */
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
    /**
     * Permission tile. fun1txt1 with fun1img1 to fun1img3 shows apps passing the current standard
     * check. fun1txt2 with fun1img4 to fun1img6 shows apps passing the current additional check.
     */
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
    /**
     * Installed apps tile. User apps go on fun2txt1 with fun2img1 to fun2img3, and system apps on
     * fun2txt2 with fun2img4 to fun2img6.
     */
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
    /**
     * Daily usage tile. It has five bars, from fun3img5 for today back to fun3img1 for four days
     * ago, with one bar highlighted. fun3txt1 shows the highlighted day's time and fun3txt2 the
     * five-day total.
     */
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
    /**
     * File categories tile. It shows the total of all stored category sizes plus one category at a
     * time. fun4frontimg and fun4fronttxt replace them while file use is off or no category has a
     * size.
     */
    lateinit var fun4layout: RelativeLayout
    lateinit var fun4backgray: ImageView
    lateinit var fun4frontimg: ImageView
    lateinit var fun4img1: ImageView
    lateinit var fun4txt1: TextView
    lateinit var fun4txt2: TextView
    lateinit var fun4txtmain: TextView
    lateinit var fun4fronttxt: TextView
    /**
     * Recently opened tile. fun5text1 holds a day label, and up to three icon-and-name pairs
     * (fun5img and fun5txt) follow. fun5fronttxt is shown instead for a day with no stored apps.
     */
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
    /**
     * Large files tile. It shows one category's label, icon, extension, size and name, using the
     * same front placeholder pattern as the file categories tile.
     */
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

    /**
     * Center icon. animcenter makes it visible and zooms it, and the one-second tick hides it on
     * every run while data is still loading.
     */
    lateinit var funcenter: ImageView
    val APP_STORAGE_ACCESS_REQUEST_CODE = 501
    /**
     * Receives the return from the all-files-access settings screen opened by
     * openSomeActivityForResult. It is registered in onCreate because AndroidX needs result
     * launchers registered before the activity reaches the started state.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Runs the one-second tick: blinking covers while loading, then animcenter. onStop clears
     * everything queued on it.
     */
    lateinit var mainHandler1: android.os.Handler
    /**
     * Created on the main thread once loading ends and used to post the RefreshRunnable. onStop
     * swaps in a fresh Handler before clearing it.
     */
    lateinit var mainHandler2: android.os.Handler

    /**
     * pro and PRO_verison both come from the stored PRO flag in onCreate, and prokey comes from
     * MYKEY_PRO. pro and prokey decide whether ads load and show. PRO_verison picks the drawer
     * menu and whether the counting tap shows an ad.
     */
    private var pro = false
    private var prokey = false
    private var PRO_verison = false

    /**
     * Rewarded video button. refreshItems shows it only for free users, when a video is ready and
     * the stored watchvideo_timetolock time has passed.
     */
    lateinit var watchvideo_layout: RelativeLayout
    lateinit var watchvideo_txt: TextView
    private var watchlistindex = 0
    private var visibility_of_watch_list = true

    // Progress bar drawables in 10% steps, dark and light variants per colour
    private val barbluemain = intArrayOf(R.drawable.db10, R.drawable.db20, R.drawable.db30, R.drawable.db40, R.drawable.db50,
        R.drawable.db60, R.drawable.db70, R.drawable.db80, R.drawable.db90, R.drawable.db100)
    /**
     * Index 0 holds the bar for a share up to 10 percent and index 9 the bar for above 90 percent,
     * as picked by getimglevel. The dark set marks the highlighted day and the light set the
     * others. Each array needs exactly ten entries, since getimglevel returns 0 to 9.
     */
    private val barbluedef = intArrayOf(R.drawable.lb10, R.drawable.lb20, R.drawable.lb30, R.drawable.lb40, R.drawable.lb50,
        R.drawable.lb60, R.drawable.lb70, R.drawable.lb80, R.drawable.lb90, R.drawable.lb100)
    /**
     * watchlistnextapp uses the red pair when today's time is above the six-day average.
     */
    private val barredmain = intArrayOf(R.drawable.dr10, R.drawable.dr20, R.drawable.dr30, R.drawable.dr40, R.drawable.dr50,
        R.drawable.dr60, R.drawable.dr70, R.drawable.dr80, R.drawable.dr90, R.drawable.dr100)
    private val barreddef = intArrayOf(R.drawable.lr10, R.drawable.lr20, R.drawable.lr30, R.drawable.lr40, R.drawable.lr50,
        R.drawable.lr60, R.drawable.lr70, R.drawable.lr80, R.drawable.lr90, R.drawable.lr100)
    /**
     * watchlistnextapp uses the green pair when today's time is at or below the six-day average.
     */
    private val bargreenmain = intArrayOf(R.drawable.dg10, R.drawable.dg20, R.drawable.dg30, R.drawable.dg40, R.drawable.dg50,
        R.drawable.dg60, R.drawable.dg70, R.drawable.dg80, R.drawable.dg90, R.drawable.dg100)
    private val bargreendef = intArrayOf(R.drawable.lg10, R.drawable.lg20, R.drawable.lg30, R.drawable.lg40, R.drawable.lg50,
        R.drawable.lg60, R.drawable.lg70, R.drawable.lg80, R.drawable.lg90, R.drawable.lg100)

    /**
     * Section order for refreshItems: the value at countofLoops % 20 names the tile to refresh. 0
     * is the watch list, 1 permissions, 2 installed apps, 3 daily usage, 4 file categories, 5
     * recently opened and 6 large files. Only the first twenty entries are reachable through that
     * modulo; for example loop 9 reads 2 and refreshes the installed apps tile.
     */
    private var showtime = intArrayOf(0, 1, 2, 3, 4, 5, 6, 0, 1, 2, 3, 4, 5, 6, 0, 1, 2, 3, 4, 5, 6, 0, 1, 2, 3, 4, 5, 6, 0, 1,
        2, 3, 4, 5, 6)
    /**
     * While true, refreshdata rebuilds the app positions, day totals and file arrays, and
     * refreshItems refreshes every tile at once. refreshItems clears it at its end, and onResume
     * sets it again when File_module_use is stored as true.
     */
    private var onlyonetime = true
    /**
     * Package shown on the watch list tile, set by watchlistnextapp. The icon and name taps open
     * Usage_AppPage for this package.
     */
    private var watchpackagenow = ""
    /**
     * Chooses where a granted storage permission leads. The file categories tile sets it true,
     * which opens FileManager_Main; the large files tile sets it false, which opens
     * FileManager_BigFilesPage. Both resultLauncher and onRequestPermissionsResult read it.
     */
    private var FileHome = true

    /**
     * Positions in appdata of apps that pass the permission check currently selected by
     * indexofpermissions. Both lists are created empty again on every refreshdata call.
     */
    lateinit var permissionAppStan: ArrayList<Int>
    lateinit var permissionAppAdds: ArrayList<Int>

    /**
     * Rotating counters. Each is advanced by its own tile section in refreshItems and reduced by a
     * modulo or a reset where it is read, so each refresh of a tile shows its next item.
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
     * Positions in appdata of user and system apps. The worker sizes them from countofUser and
     * countofSystem before refreshdata fills them.
     */
    lateinit var system: IntArray
    lateinit var user: IntArray
    /**
     * refreshdata fills these three together with one entry per file category whose stored size is
     * above zero. fileindex and fileBigFilesIndex hold the category number and filesizes its size,
     * so all three have the same length.
     */
    lateinit var fileindex: IntArray
    lateinit var fileBigFilesIndex: IntArray
    lateinit var filesizes: LongArray

    /**
     * Sum of every category's stored size. The file categories tile writes it only when it is
     * above zero.
     */
    private var AllFilesSize: Long = 0
    /**
     * Set on the worker thread after refreshdata returns. The one-second tick on the main thread
     * checks it to stop showing the blinking covers.
     */
    private var alldataloaded = false
    /**
     * Copy of File_module_allow taken once in onCreate. When true, the two file tiles open their
     * pages directly; when false, they start the permission flow.
     */
    private var filepermision = false
    /**
     * Set by the first back press and cleared 1500 ms later. A second press inside that window
     * leaves the screen.
     */
    private var doubleBackToExitPressedOnce = false

    /**
     * Total stored usage of all apps for today (day1) and for each of the four days before (day2
     * to day5). refreshdata sums them from the TTF keys.
     */
    private var day1: Long = 0
    private var day2: Long = 0
    private var day3: Long = 0
    private var day4: Long = 0
    private var day5: Long = 0

    /**
     * Visibility flags for the preview icons: f11 to f16 for fun1img1 to fun1img6, f21 to f26 for
     * fun2img1 to fun2img6, and f51 to f53 for the three recently opened pairs. The tile sections
     * set them and checkvisibility applies them in one pass.
     */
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
     * Up to three appdata positions, in appdata order, of apps found in the matching
     * dayNMapOfApps. refreshItems hands each list to loadLastOpened.
     */
    private var day1MapOfAppsIndex = ArrayList<Int>()
    private var day2MapOfAppsIndex = ArrayList<Int>()
    private var day3MapOfAppsIndex = ArrayList<Int>()
    private var day4MapOfAppsIndex = ArrayList<Int>()
    private var day5MapOfAppsIndex = ArrayList<Int>()
    private var watchlistappnames = ArrayList<String>()

    /**
     * True from onResume until onStop. The one-second tick keeps rescheduling itself and zooming
     * the center icon only while this is true.
     */
    var handleWork = false

    // Home screen: feature tiles, navigation drawer and the file-access flow.
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The layout must be set before any findViewById call below; otherwise those lookups find
        // nothing and the lateinit assignments fail.
        setContentView(R.layout.homepage_activity_main)

        setTitle("" + getString(R.string.homepage_title))
        Log.e("YAS-check-GRID", "Homepage onResume checkiskeylicense ")

        // on below line we are setting support action bar.
        setSupportActionBar(findViewById<Toolbar>(R.id.homepage_toolbar))

        // on below line we are getting drawer layout and drawer navigation view.
        var drawerLayout = findViewById<DrawerLayout>(R.id.homepage_drawer_layout)
        // The drawer starts without items. They are inflated below once the stored PRO flag is
        // known.
        var navView = findViewById<NavigationView>(R.id.homepage_nav_view)

        // on below line we are creating a drawer toggle.
        toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.usage_navigation_drawer_open,
            R.string.usage_navigation_drawer_close
        )

        // on below line we are adding drawer toggle to drawer layout.
        drawerLayout.addDrawerListener(toggle)

        // on below line we are calling sync state
        // method to sync toggle state.
        toggle.syncState()

        // on below line we are checking if action bar is not null.
        if (supportActionBar != null) {
            // on below line we are setting drawable icon
            // for our navigation drawer icon.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }


        mDatabase = FirebaseDatabase.getInstance().reference
        mFBanalytics = FirebaseAnalytics.getInstance(this)
        // Opened here, ahead of the PRO, MYKEY_PRO and language reads that directly follow.
        sharedPref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE)
        PRO_verison = sharedPref.getBoolean("PRO", false)

        // Pro and free installs get different drawer menus. One item listener further down serves
        // both menus and ignores ids it does not match.
        if(PRO_verison)
        {
            navView.inflateMenu(R.menu.homepage_main_drawer_pro)
        }
        else{
          navView.inflateMenu(R.menu.homepage_main_drawer_free)
        }

        navView.getHeaderView(0)


        // Colors the action bar. supportActionBar was set a few lines above, so the non-null
        // assertion holds here.
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(R.color.newhome)))


        // Only installs that stored a key licence check it against the database.
        // checkforkeylicense itself also waits for MYKEY_CHECKTIME to pass.
        val  MYKEY_PRO = sharedPref.getBoolean("MYKEY_PRO",false)
        Calendar.getInstance()

        if(MYKEY_PRO)
        {
            // The database read is asynchronous, so pro and prokey, read a few lines down, still
            // hold the values stored before this check. The listener's writes take effect on a
            // later creation of the activity.
            checkforkeylicense()
        }

        // The physical screen size decides the orientation: pixels divided by the real dpi give
        // inches per side. For example, 720 x 1520 at 320 dpi gives 2.25 and 4.75 inches and a
        // diagonal near 5.26, which locks portrait. 1080 x 2340 at 400 dpi gives about 6.44 and
        // leaves rotation free.
        val metrics = DisplayMetrics();
        val display = windowManager.defaultDisplay;
        display.getMetrics(metrics);

        val metricsWidth = metrics.widthPixels;
        val metricsHeight = metrics.heightPixels;

        val widthInches = metricsWidth.toDouble() / metrics.xdpi;
        val heightInches = metricsHeight.toDouble() / metrics.ydpi;

        val diagonalInches = sqrt(widthInches * widthInches +
                heightInches * heightInches)
        Log.d("debug", "Homepage Screen inches : $diagonalInches")

        // Screens with a diagonal under 6.05 inches are held in portrait.
        if (diagonalInches < 6.05) {
            requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        Log.d("YAS", " PRO!!! "+sharedPref.getBoolean("PRO",false ) +" order id "+ sharedPref.getString("ORDER_ID", "FREE"))

        // English is the fallback when no language has been saved in settings.
        var lang = sharedPref.getString("settings_lang", "en")
        pro = sharedPref.getBoolean("PRO", false)
        prokey = sharedPref.getBoolean("MYKEY_PRO",false)


        // From Android 13 the per-app language goes through LocaleManager, which the system keeps
        // for the app. Older versions change the default Locale and this activity's resource
        // configuration directly. onResume repeats the same step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Apply the saved app language
            val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(lang)
            // unwrap gives the platform LocaleList that LocaleManager accepts.
            getSystemService(LocaleManager::class.java).applicationLocales = appLocale.unwrap() as LocaleList
        } else {
            // For older versions, you can use the deprecated method
            val locale = Locale(lang)
            Locale.setDefault(locale)
            val resources = resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            // Later getString calls in this class read the updated configuration.
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }


        // Each tile's detail views are looked up and hidden below. The refresh sections and
        // checkvisibility reveal them once data exists.
        centraltxt = findViewById<TextView>(R.id.funcentertxt)
        funcenter = findViewById<ImageView>(R.id.funcenteranim)
        helpiconhome = findViewById<ImageView>(R.id.funhelpimg)


        // The fun0 parts stay hidden here. fun0layout's own visibility is set further down from
        // the watch list contents.
        fun0layout = findViewById(R.id.fun0layout)
        fun0backgray = findViewById(R.id.fun0back2)
        fun0txtmain = findViewById(R.id.fun0textmain)
        fun0left = findViewById(R.id.fun0left)
        fun0right = findViewById(R.id.fun0right)
        fun0icon = findViewById<ImageView>(R.id.fun0icon)
        fun0txt1 = findViewById<TextView>(R.id.fun0text1)
        fun0txt2 = findViewById<TextView>(R.id.fun0text2)
        fun0img1 = findViewById<ImageView>(R.id.fun0img1)
        fun0img2 = findViewById<ImageView>(R.id.fun0img2)
        fun0img3 = findViewById<ImageView>(R.id.fun0img3)
        fun0img4 = findViewById<ImageView>(R.id.fun0img4)
        fun0img5 = findViewById<ImageView>(R.id.fun0img5)
        fun0img6 = findViewById<ImageView>(R.id.fun0img6)
        fun0img7 = findViewById<ImageView>(R.id.fun0img7)

         fun0txt1.visibility=View.GONE
        fun0txt2.visibility=View.GONE

        fun0left.visibility=View.GONE
        fun0right.visibility=View.GONE
        fun0icon.visibility=View.GONE

        fun0img1.visibility=View.GONE
        fun0img2.visibility=View.GONE
        fun0img3.visibility=View.GONE
        fun0img4.visibility=View.GONE
        fun0img5.visibility=View.GONE
         fun0img6.visibility=View.GONE
         fun0img7.visibility=View.GONE


        // Only the permission tile's two count texts are hidden here. Its icons are hidden by the
        // checkvisibility call further down, since every flag is still false at that point.
        fun1layout = findViewById(R.id.fun1layout)
        fun1backgray = findViewById(R.id.fun1back2)
        fun1txtmain = findViewById(R.id.fun1textmain)
        fun1txt1 = findViewById<TextView>(R.id.fun1text1)
        fun1img1 = findViewById<ImageView>(R.id.fun1img1)
        fun1img2 = findViewById<ImageView>(R.id.fun1img2)
        fun1img3 = findViewById<ImageView>(R.id.fun1img3)
        fun1txt2 = findViewById<TextView>(R.id.fun1text2)
        fun1img4 = findViewById<ImageView>(R.id.fun1img4)
        fun1img5 = findViewById<ImageView>(R.id.fun1img5)
        fun1img6 = findViewById<ImageView>(R.id.fun1img6)


        fun1txt1.visibility=View.GONE
        fun1txt2.visibility=View.GONE

        // Only the two count texts are hidden here; the checkvisibility call below hides the icons
        // in the same way as the permission tile's.
        fun2layout = findViewById(R.id.fun2layout)
        fun2backgray = findViewById(R.id.fun2back2)
        fun2txtmain = findViewById(R.id.fun2textmain)
        fun2txt1 = findViewById<TextView>(R.id.fun2text1)
        fun2img1 = findViewById<ImageView>(R.id.fun2img1)
        fun2img2 = findViewById<ImageView>(R.id.fun2img2)
        fun2img3 = findViewById<ImageView>(R.id.fun2img3)
        fun2txt2 = findViewById<TextView>(R.id.fun2text2)
        fun2img4 = findViewById<ImageView>(R.id.fun2img4)
        fun2img5 = findViewById<ImageView>(R.id.fun2img5)
        fun2img6 = findViewById<ImageView>(R.id.fun2img6)

        fun2txt1.visibility=View.GONE
        fun2txt2.visibility=View.GONE

        fun3layout = findViewById(R.id.fun3layout)
        fun3backgray = findViewById(R.id.fun3back2)
        fun3txtmain = findViewById(R.id.fun3textmain)
        fun3txt1 = findViewById<TextView>(R.id.fun3text1)
        fun3img1 = findViewById<ImageView>(R.id.fun3img1)
        fun3img2 = findViewById<ImageView>(R.id.fun3img2)
        fun3img3 = findViewById<ImageView>(R.id.fun3img3)
        fun3img4 = findViewById<ImageView>(R.id.fun3img4)
        fun3img5 = findViewById<ImageView>(R.id.fun3img5)

        fun3txt2 = findViewById<TextView>(R.id.fun3text2)

        // The five usage bars start hidden. The usage section of refreshItems makes them visible
        // on each run.
        fun3txt1.visibility=View.GONE
        fun3img1.visibility=View.GONE
        fun3img2.visibility=View.GONE
        fun3img3.visibility=View.GONE
        fun3img4.visibility=View.GONE
        fun3img5.visibility=View.GONE
        fun3txt2.visibility=View.GONE

        // fun4front is the placeholder image shown while file use is off or no category has a
        // size.
        fun4layout = findViewById(R.id.fun4layout)
        fun4backgray = findViewById(R.id.fun4back2)
        fun4txtmain = findViewById(R.id.fun4textmain)
        fun4txt1 = findViewById<TextView>(R.id.fun4text1)
        fun4img1 = findViewById<ImageView>(R.id.fun4img1)
        fun4txt2 = findViewById<TextView>(R.id.fun4text2)

        fun4frontimg = findViewById(R.id.fun4front)
        fun4fronttxt = findViewById<TextView>(R.id.fun4fronttext)

        // Everything on the file categories tile starts hidden. refreshItems then shows either the
        // category preview or the front placeholder.
        fun4txt1.visibility=View.GONE
        fun4img1.visibility=View.GONE
        fun4txt2.visibility=View.GONE
        fun4frontimg.visibility=View.GONE
        fun4fronttxt.visibility=View.GONE


        fun5layout = findViewById(R.id.fun5layout)
        fun5backgray = findViewById(R.id.fun5back2)
        fun5txtmain = findViewById(R.id.fun5textmain)
        fun5text1 = findViewById<TextView>(R.id.fun5text1)
        fun5img1 = findViewById<ImageView>(R.id.fun5img1)
        fun5txt1 = findViewById<TextView>(R.id.fun5txt1)
        fun5img2 = findViewById<ImageView>(R.id.fun5img2)
        fun5txt2 = findViewById<TextView>(R.id.fun5txt2)
        fun5img3 = findViewById<ImageView>(R.id.fun5img3)
        fun5txt3 = findViewById<TextView>(R.id.fun5txt3)

        fun5fronttxt = findViewById<TextView>(R.id.fun5fronttext)

        // The recently opened parts start hidden. loadLastOpened and checkvisibility show the
        // pairs, and the day section shows the front text for a day without apps.
        fun5text1.visibility=View.GONE
        fun5img1.visibility=View.GONE
        fun5txt1.visibility=View.GONE
        fun5img2.visibility=View.GONE
        fun5txt2.visibility=View.GONE
        fun5img3.visibility=View.GONE
        fun5txt3.visibility=View.GONE
        fun5fronttxt.visibility=View.GONE


        fun6layout = findViewById(R.id.fun6layout)
        fun6backgray = findViewById(R.id.fun6back2)
        fun6txtmain = findViewById(R.id.fun6textmain)
        fun6txt1 = findViewById<TextView>(R.id.fun6text1)
        fun6img1 = findViewById<ImageView>(R.id.fun6img1)
        fun6txt2 = findViewById<TextView>(R.id.fun6text2)
        fun6frontimg = findViewById(R.id.fun6front)
        fun6fronttxt = findViewById<TextView>(R.id.fun6fronttext)
        fun6txt3 = findViewById<TextView>(R.id.fun6text3)
        fun6txt4 = findViewById<TextView>(R.id.fun6text4)

        // Everything on the large files tile starts hidden until its section in refreshItems runs.
        fun6txt1.visibility=View.GONE
        fun6img1.visibility=View.GONE
        fun6txt2.visibility=View.GONE
        fun6frontimg.visibility=View.GONE
        fun6fronttxt.visibility=View.GONE
        fun6txt3.visibility=View.GONE
        fun6txt4.visibility=View.GONE


        watchvideo_layout = findViewById(R.id.watch_video)
        watchvideo_txt = findViewById<TextView>(R.id.watch_video_txt)
        // Hidden until refreshItems finds a rewarded video ready for a free user.
        watchvideo_layout.visibility = View.GONE


        // Shows the rewarded video using the pro flags read in onCreate. showRewardedVideoAds does
        // nothing for pro users or when no video is loaded.
        watchvideo_txt.setOnClickListener {

            showRewardedVideoAds(pro,prokey)
        }


        // The watch list tile appears only if watchlistpackages has entries at creation time.
        if (watchlistpackages.isEmpty()){
            fun0layout.visibility=View.GONE
        }
        else{ fun0layout.visibility=View.VISIBLE}

        Log.d("YAS", "watchlistpackages "+ watchlistpackages)

        // Starts the ad SDK for the interstitial, banner and rewarded units. onResume later sets
        // the listeners and loads an interstitial, and refreshItems asks whether a rewarded video
        // is available.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.REWARDED_VIDEO)
        // All f flags are still false here, so this hides every preview icon of the permission,
        // installed apps and recently opened tiles.
        checkvisibility()

        // The covers start hidden. The one-second tick shows and blinks them while alldataloaded
        // is false.
        fun0backgray.visibility=View.GONE
        fun1backgray.visibility=View.GONE
        fun2backgray.visibility=View.GONE
        fun3backgray.visibility=View.GONE
        fun4backgray.visibility=View.GONE
        fun5backgray.visibility=View.GONE
        fun6backgray.visibility=View.GONE

        // Stores firstOpen and keeps the editor in the shared editor variable. The permission
        // callbacks below reuse that editor for File_module_allow.
        editor = sharedPref.edit()
        editor?.putBoolean("firstOpen", true)
        editor?.commit()


        // One blink animation shared by all seven covers. The worker cancels it when loading ends.
        var animtxt = AnimationUtils.loadAnimation(this, R.anim.blink)


        // to perform the action when any item of the
        // navigation menu is clicked
        navView.setNavigationItemSelectedListener(NavigationView.OnNavigationItemSelectedListener { item ->
            // This method will trigger on item Click of navigation menu.
            when (item.itemId) {
                // Each drawer item logs its own event name through click_firebase before acting.
                R.id.hp_nav_usage_main -> {
                    click_firebase(mFBanalytics, "HP_Drawer_UsageMain", "Click", 1)
                    val intent = Intent(this, Usage_Main::class.java)
                    startActivity(intent)
                }
                R.id.hp_nav_rateus -> {
                    click_firebase(mFBanalytics, "HP_Drawer_rateus", "Click", 1)
                    showRateus(this@HomePage)
                }
                R.id.hp_nav_help -> {
                    click_firebase(mFBanalytics, "HP_Drawer_help", "Click", 1)
                    showHelpBox()
                }
                R.id.hp_nav_settings -> {
                    click_firebase(mFBanalytics, "HP_Drawer_settings", "Click", 1)

                    val intent = Intent(this, SettingsPage::class.java)
                    startActivity(intent)

                    editor?.commit()
                }
                R.id.hp_nav_share -> {
                    click_firebase(mFBanalytics, "HP_Drawer_share", "Click", 1)
                    showShare(this@HomePage)
                }
                R.id.hp_nav_support -> {
                    click_firebase(mFBanalytics, "HP_Drawer_support", "Click", 1)
                    showSupport(this@HomePage,"")
                }
                // The payment page opens only when checkinternet reports a connection. Otherwise
                // the tap does nothing beyond logging the event.
                R.id.hp_nav_remove_ads -> {
                    click_firebase(mFBanalytics, "HP_Drawer_remove_ads", "Click", 1)

                    var context = this
                    var inter = checkinternet(context)

                    if (inter) {
                        val intent = Intent(context, PaymentPage::class.java)
                        startActivity(intent)
                    }
                }
                R.id.hp_nav_about -> {
                    click_firebase(mFBanalytics, "HP_Drawer_about", "Click", 1)
                    showAboutBox();
                }
                // Opens the file manager at once if File_module_allow is stored. Otherwise it
                // replays a tap on the file categories tile, so the same permission flow runs.
                R.id.hp_nav_hp_main -> {
                    click_firebase(mFBanalytics, "HP_Drawer_FileManagerMain", "Click", 1)

                    if (sharedPref.getBoolean("File_module_allow", false)) {
                        val intent = Intent(this, FileManager_Main::class.java)
                        startActivity(intent)
                    } else {
                        fun4layout.performClick()
                    }
                }
                // Sends the exit request to MainActivity with CLEAR_TOP and an EXIT extra. A
                // second back press sends the same request.
                R.id.hp_nav_exit -> {
                    click_firebase(mFBanalytics, "HP_Drawer_exit", "Click", 1)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("EXIT", true)
                    startActivity(intent)
                }
                R.id.hp_nav_permission_main -> {
                    click_firebase(mFBanalytics, "HP_Drawer_AppPermissionMain", "Click", 1)
                    val intent = Intent(this, AppPermission_Main::class.java)
                    startActivity(intent)
                }
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.START)
            // Returning true marks the item as handled. The drawer is closed just above in every
            // case.
            true
        })


        // Starts at 0 and is not changed here. refreshdata gets it by value, and the
        // RefreshRunnable gets it inside a Ref.IntRef.
        var countofLoops = 0

        // One worker thread runs the loading steps in order, off the main thread.
        var ex = Executors.newSingleThreadExecutor()

        // Main-thread handler captured now, so the worker can hand its result back to the UI
        // thread.
        var handle = Handler(Looper.getMainLooper())

        // Load and prepare the app data off the main thread
        ex.execute {
            // The timing logs below measure each loading step from this start time.
            val startTime1 = System.currentTimeMillis()
            var elapsedTime1: Long
            getIntent().extras
            elapsedTime1 = System.currentTimeMillis() - startTime1
            Log.d("YAS", " Time after 11111() " + elapsedTime1)
            appdata!!.sortedWith(compareBy { it.label })
            elapsedTime1 = System.currentTimeMillis() - startTime1
            Log.d("YAS", " Time after 22222() " + elapsedTime1)
            // user and system must exist, with room for every user and system app, before
            // refreshdata writes positions into them.
            user = IntArray(countofUser)
            system = IntArray(countofSystem)

            elapsedTime1 = System.currentTimeMillis() - startTime1
            Log.d("YAS", " Time after 33333() " + elapsedTime1)
            // Runs on the worker thread. It reads only preferences and appdata and fills the
            // fields the tiles draw from, without touching any view.
            refreshdata(countofLoops)
            elapsedTime1 = System.currentTimeMillis() - startTime1
            Log.d("YAS", " Time after 44444() " + elapsedTime1)

            // From here on, the one-second tick hides the covers on its next run.
            alldataloaded = true

            animtxt.cancel()


            // Back on the main thread, mainHandler2 is created and given the RefreshRunnable. The
            // runnable receives the elapsed loading time, this activity and the loop count, each
            // wrapped in a Ref holder.
            handle.post {
                mainHandler2 = Handler(Looper.getMainLooper())
                mainHandler2.post(RefreshRunnable(Ref.LongRef().apply { element = elapsedTime1 }, this@HomePage, Ref.IntRef().apply { element = countofLoops }))
            }
        }


        // Blinks the tiles while the data is loading
        mainHandler1 = Handler(Looper.getMainLooper())
        // Posted once from here, and after each run it reposts itself 1000 ms later only while
        // handleWork is true. onResume sets handleWork but does not post the tick again, so once a
        // run finds it false the tick stops for the life of this activity.
        mainHandler1.post(object : Runnable {


            override fun run() {
                // While loading, each run hides the center icon, shows every cover and restarts
                // the shared blink on them.
                if (!alldataloaded) {

                    funcenter.visibility = View.GONE
                    fun0backgray.visibility = View.VISIBLE
                    fun1backgray.visibility = View.VISIBLE
                    fun2backgray.visibility = View.VISIBLE
                    fun3backgray.visibility = View.VISIBLE
                    fun4backgray.visibility = View.VISIBLE
                    fun5backgray.visibility = View.VISIBLE
                    fun6backgray.visibility = View.VISIBLE

                    fun0backgray.setAnimation(animtxt)
                    fun1backgray.setAnimation(animtxt)
                    fun2backgray.setAnimation(animtxt)
                    fun3backgray.setAnimation(animtxt)
                    fun4backgray.setAnimation(animtxt)
                    fun5backgray.setAnimation(animtxt)
                    fun6backgray.setAnimation(animtxt)

                    animtxt.start()


                } else {
                    // After loading, each run hides all seven covers.
                    fun0backgray.visibility = View.GONE
                    fun1backgray.visibility = View.GONE
                    fun2backgray.visibility = View.GONE
                    fun3backgray.visibility = View.GONE
                    fun4backgray.visibility = View.GONE
                    fun5backgray.visibility = View.GONE
                    fun6backgray.visibility = View.GONE
                }

                // animcenter runs once per second while the activity is resumed.
                if (handleWork) {

                    animcenter()
                    Log.d("YAS", "Homapage HANDLE111")
                    mainHandler1.postDelayed(this, 1000)
                }
            }

        })


        fun0left.setOnClickListener(View.OnClickListener {
            // An empty watch list only logs, and a single app shows a toast because there is
            // nothing to step to.
            if (!watchlistpackages.isEmpty()) {

                if (watchlistpackages.size > 1) {


                    // watchlistnextapp() shows the app at indexofwatchlist and advances it, so moving
                    // left first steps back two (size - 2 forward keeps it above zero). Moving right
                    // calls it directly.
                    indexofwatchlist += watchlistpackages.size - 2


                    // For example, with four apps while app 1 is shown, the index is 2. Adding 2
                    // gives 4, so 4 % 4 shows app 0 and leaves the index at 5.
                    watchlistnextapp()
                    Log.d("YAS", "watchlistnextapp fun0left indexofwatchlist" + indexofwatchlist)
                }

                else {
                    Toast.makeText(applicationContext, getString(R.string.homepage_fun0_onlyone), Toast.LENGTH_SHORT).show()
                }
            } else {
                Log.d("YAS", "All watch list empty!!!!! ")
            }
        }

        )


        fun0right.setOnClickListener {

            if (!watchlistpackages.isEmpty()) {

                if (watchlistpackages.size > 1) {

                    // watchlistnextapp shows the app at indexofwatchlist modulo the list size and
                    // then advances the index. A plain call therefore moves right and wraps to the
                    // first app after the last.
                    watchlistnextapp()
                    Log.d("YAS", "watchlistnextapp fun0right indexofwatchlist" + indexofwatchlist)


                } else {
                    Toast.makeText(applicationContext, getString(R.string.homepage_fun0_onlyone), Toast.LENGTH_SHORT).show()
                }
            } else {
                Log.d("YAS", "All watch list empty!!!!! ")
            }
        }


        // Handles the return from the all-files settings screen. On Android 11 and newer, the page
        // opens only if the app is now the external storage manager and also holds the runtime
        // read permission. Otherwise the read permission is requested, or the flag is stored as
        // false.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    Log.d("YASS", "OKKKKKKKKKKKKKKKKKKKKKKKK $data")
                } else {
                    Log.d("YASS", "NOOOOOOOOOOOOOOOOOOOOOO ${result.data}")

                    // The runtime read permission differs by version: READ_MEDIA_IMAGES from
                    // Android 13, READ_EXTERNAL_STORAGE before it.
                    var isGranted = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        isGranted = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES
                        ) == PackageManager.PERMISSION_GRANTED} else
                    {
                        isGranted = checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    }
                    // Android 11 and newer need the all-files grant on top of the runtime
                    // permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        Log.v( "yas"," MainActivity Environment.isExternalStorageManager() " + Environment.isExternalStorageManager() )

                        if (Environment.isExternalStorageManager()) {

                            Log.v("yas", " MainActivit \nALL FILES ACCESS permission allowed! ")

                            if (isGranted) {
                                // FileHome, set by whichever file tile started the flow, picks the
                                // page to open.
                                if (FileHome) {
                                    intent = Intent(
                                        this, FileManager_Main::class.java
                                    )
                                    startActivity(intent)
                                } else {
                                    intent = Intent(
                                        this, FileManager_BigFilesPage::class.java
                                    )
                                    intent.putExtra("FromHomePage", true)
                                    startActivity(intent)
                                }

                                // The value is put without a commit in this callback. It reaches
                                // storage with the next commit on the shared editor, for example
                                // the one in onRequestPermissionsResult.
                                editor?.putBoolean("File_module_allow", true)
                                Log.d("YAS", "MainActivity File_module_allow true +++1")
                            } else {
                                // Request code 1 routes the answer to onRequestPermissionsResult,
                                // which opens the page chosen by FileHome when the permission is
                                // granted.
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    ActivityCompat.requestPermissions(
                                        this,
                                        arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES),
                                        1
                                    )
                                } else {
                                    ActivityCompat.requestPermissions(
                                        this,
                                        arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                                        1
                                    )
                                }
                                editor?.putBoolean("File_module_allow", false)
                                Log.d("YAS", "MainActivity File_module_allow false ---")

                            }
                        } else {
                            // Without the all-files grant nothing is requested again, and the flag
                            // is stored as false.
                            editor?.putBoolean("File_module_allow", false)
                            Log.d("YAS", "MainActivity File_module_allow ANDROID 11 false ---")
                        }
                    } else {
                        // Below Android 11, the runtime permission alone decides.
                        if (isGranted) {
                            if (FileHome) {
                                intent = Intent(
                                    this, FileManager_Main::class.java
                                )
                                startActivity(intent)
                            } else {
                                intent = Intent(
                                    this, FileManager_BigFilesPage::class.java
                                )
                                intent.putExtra("FromHomePage", true)
                                startActivity(intent)
                            }


                            editor?.putBoolean("File_module_allow", true)
                            Log.d("YAS", "MainActivity File_module_allow true +++2")
                        } else {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                ActivityCompat.requestPermissions(
                                    this,
                                    arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES),
                                    1
                                )
                            } else {
                                ActivityCompat.requestPermissions(
                                    this,
                                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                                    1
                                )
                            }
                            editor?.putBoolean("File_module_allow", false)
                            Log.d("YAS", "MainActivity File_module_allow false ---")

                        }
                    }
                }
            }

        // Writes the firstOpen value put above.
        editor!!.commit()

        // Read once here. Values stored later by the permission callbacks reach the two file tiles
        // only when the activity is created again.
        filepermision = sharedPref.getBoolean("File_module_allow", false)


        // All tiles share count_for_fullcreen, and each tap adds one. On the tap that reaches 5, a
        // free install resets the counter to 0 and shows an ad instead of the tile's page. Pro
        // installs never reset it, so after passing 5 every tap opens the page. For example, taps
        // 1 to 4 open ScanningPage and tap 5 shows the ad.
        centraltxt.setOnClickListener {

             count_for_fullcreen++
             if (count_for_fullcreen == 5) {
             if(!PRO_verison) {
                  count_for_fullcreen = 0
                  click_firebase(mFBanalytics, "HP_Scan_fsa", "Click", 1)
                  // intent here is the activity's own intent property, so each assignment replaces
                  // what getIntent returns. With a connection this intent is built but not
                  // started, and showInterstitialAds runs instead; only the offline path starts
                  // FullScreenAds.
                  intent = Intent(this, FullScreenAds::class.java)
                  intent.putExtra("indexfsa", 0)
                  val context = this
                  val inter = checkinternet(context)

                  if (inter) {
                      showInterstitialAds(pro,prokey)
                  } else {
                      startActivity(intent)
                  }
             }
                else {
                     click_firebase(mFBanalytics, "HP_Scan", "Click", 1)
                     intent = Intent(this, ScanningPage::class.java)
                     startActivity(intent)
                 }
             }
            else {
                 click_firebase(mFBanalytics, "HP_Scan", "Click", 1)
                 intent = Intent(this, ScanningPage::class.java)
                 startActivity(intent)
             }
        }

        // Looks up watchpackagenow in appdata by package name and passes that entry's fields to
        // Usage_AppPage. It relies on watchlistnextapp having set a package that is present in
        // appdata.
        fun0icon.setOnClickListener {

            count_for_fullcreen++
            if (count_for_fullcreen == 5) {

                if (!PRO_verison) {
                    count_for_fullcreen = 0
                    click_firebase(mFBanalytics, "HP_WatchList_icon_fsa", "Click", 1)
                    intent = Intent(this, FullScreenAds::class.java)
                    intent.putExtra("indexfsa", 0)
                    var context = this
                    var inter = checkinternet(context)
                    if (inter) {
                        showInterstitialAds(pro, prokey)
                    } else {
                        startActivity(intent)
                    }
                } else {
                    click_firebase(mFBanalytics, "HP_WatchList_icon", "Click", 1)
                    // Starts at -1 and is replaced by the index of the first appdata entry whose
                    // package matches.
                    var indexpackagenamenow = -1
                    for ((index, name) in appdata!!.withIndex()) {
                        if (name.packagename == watchpackagenow) {
                            indexpackagenamenow = index
                            break
                        }
                    }


                    // Besides the app's fields, the page receives chart and page indexes of 0 and
                    // FromHomePage set to true.
                    intent = Intent(this, Usage_AppPage::class.java)
                    intent.putExtra("Usage_AppPage_packagename", appdata!![indexpackagenamenow].packagename)
                    intent.putExtra("Usage_AppPage_name", appdata!![indexpackagenamenow].label)
                    intent.putExtra("Usage_AppPage_version", appdata!![indexpackagenamenow].version)
                    intent.putExtra("Usage_AppPage_type", appdata!![indexpackagenamenow].type)
                    intent.putExtra("Usage_AppPage_installed", appdata!![indexpackagenamenow].installdate as Serializable)
                    intent.putExtra("Usage_AppPage_updated", appdata!![indexpackagenamenow].updatedate)
                    intent.putExtra("Usage_AppPage_usedtimenow", appdata!![indexpackagenamenow].usedtimenow)
                    intent.putExtra("Usage_AppPage_usedtimeyesterday", appdata!![indexpackagenamenow].usedtimeyesterday)
                    intent.putExtra("Usage_AppPage_barchartindex", 0)
                    intent.putExtra("Usage_AppPage_upperpageindex", 0)
                    intent.putExtra("FromHomePage", true)
                    startActivity(intent)
                }


            }
            else {
                click_firebase(mFBanalytics, "HP_WatchList_icon", "Click", 1)
                var indexpackagenamenow = -1
                for ((index, name) in appdata!!.withIndex()) {
                    if (name.packagename == watchpackagenow) {
                        indexpackagenamenow = index
                        break
                    }
                }


                intent = Intent(this, Usage_AppPage::class.java)
                intent.putExtra("Usage_AppPage_packagename", appdata!![indexpackagenamenow].packagename)
                intent.putExtra("Usage_AppPage_name", appdata!![indexpackagenamenow].label)
                intent.putExtra("Usage_AppPage_version", appdata!![indexpackagenamenow].version)
                intent.putExtra("Usage_AppPage_type", appdata!![indexpackagenamenow].type)
                intent.putExtra("Usage_AppPage_installed", appdata!![indexpackagenamenow].installdate as Serializable)
                intent.putExtra("Usage_AppPage_updated", appdata!![indexpackagenamenow].updatedate)
                intent.putExtra("Usage_AppPage_usedtimenow", appdata!![indexpackagenamenow].usedtimenow)
                intent.putExtra("Usage_AppPage_usedtimeyesterday", appdata!![indexpackagenamenow].usedtimeyesterday)
                intent.putExtra("Usage_AppPage_barchartindex", 0)
                intent.putExtra("Usage_AppPage_upperpageindex", 0)
                intent.putExtra("FromHomePage", true)
                startActivity(intent)
            }
            }


        // The help icon shows only until the help box has been opened from it once.
        val  show_help_home = sharedPref.getBoolean("show_help_home",false)

        if(show_help_home)
        {
            helpiconhome.visibility = View.GONE
        }

        else{
            helpiconhome.visibility = View.VISIBLE
        }


        // The check uses the flag read above at creation time. The stored flag is set after the
        // first opening, so the icon is hidden on later creations.
        helpiconhome.setOnClickListener {

            if(!show_help_home) {
                showHelpBox()
                editor!!.putBoolean("show_help_home",true)
                editor!!.commit()
            }
        }


        // Same lookup and launch as the watch list icon, logged under a different event name.
        fun0txt1.setOnClickListener{

            count_for_fullcreen++
            if (count_for_fullcreen == 5) {

                if (!PRO_verison) {
                    count_for_fullcreen = 0
                    click_firebase(mFBanalytics, "HP_WatchList_txt_fsa", "Click", 1)
                    intent = Intent(this, FullScreenAds::class.java)
                    intent.putExtra("indexfsa", 0)
                    var context = this
                    var inter = checkinternet(context)
                    if (inter) {
                        showInterstitialAds(pro, prokey)
                    } else {
                        startActivity(intent)
                    }
                } else {
                    click_firebase(mFBanalytics, "HP_WatchList_txt", "Click", 1)
                    var indexpackagenamenow = -1
                    for ((index, name) in appdata!!.withIndex()) {
                        if (name.packagename == watchpackagenow) {
                            indexpackagenamenow = index
                            break
                        }
                    }


                    intent = Intent(this, Usage_AppPage::class.java)
                    intent.putExtra("Usage_AppPage_packagename", appdata!![indexpackagenamenow].packagename)
                    intent.putExtra("Usage_AppPage_name", appdata!![indexpackagenamenow].label)
                    intent.putExtra("Usage_AppPage_version", appdata!![indexpackagenamenow].version)
                    intent.putExtra("Usage_AppPage_type", appdata!![indexpackagenamenow].type)
                    intent.putExtra("Usage_AppPage_installed", appdata!![indexpackagenamenow].installdate as Serializable)
                    intent.putExtra("Usage_AppPage_updated", appdata!![indexpackagenamenow].updatedate)
                    intent.putExtra("Usage_AppPage_usedtimenow", appdata!![indexpackagenamenow].usedtimenow)
                    intent.putExtra("Usage_AppPage_usedtimeyesterday", appdata!![indexpackagenamenow].usedtimeyesterday)
                    intent.putExtra("Usage_AppPage_barchartindex", 0)
                    intent.putExtra("Usage_AppPage_upperpageindex", 0)
                    intent.putExtra("FromHomePage", true)
                    startActivity(intent)
                }


            }
            else {
                click_firebase(mFBanalytics, "HP_WatchList_txt", "Click", 1)
                var indexpackagenamenow = -1
                for ((index, name) in appdata!!.withIndex()) {
                    if (name.packagename == watchpackagenow) {
                        indexpackagenamenow = index
                        break
                    }
                }


                intent = Intent(this, Usage_AppPage::class.java)
                intent.putExtra("Usage_AppPage_packagename", appdata!![indexpackagenamenow].packagename)
                intent.putExtra("Usage_AppPage_name", appdata!![indexpackagenamenow].label)
                intent.putExtra("Usage_AppPage_version", appdata!![indexpackagenamenow].version)
                intent.putExtra("Usage_AppPage_type", appdata!![indexpackagenamenow].type)
                intent.putExtra("Usage_AppPage_installed", appdata!![indexpackagenamenow].installdate as Serializable)
                intent.putExtra("Usage_AppPage_updated", appdata!![indexpackagenamenow].updatedate)
                intent.putExtra("Usage_AppPage_usedtimenow", appdata!![indexpackagenamenow].usedtimenow)
                intent.putExtra("Usage_AppPage_usedtimeyesterday", appdata!![indexpackagenamenow].usedtimeyesterday)
                intent.putExtra("Usage_AppPage_barchartindex", 0)
                intent.putExtra("Usage_AppPage_upperpageindex", 0)
                intent.putExtra("FromHomePage", true)
                startActivity(intent)
            }
        }


        // Opens AppPermission_Main, following the same counting-tap rule as the scan button.
        fun1layout.setOnClickListener {
            count_for_fullcreen++
            if (count_for_fullcreen == 5) {
                if (!PRO_verison) {
                    count_for_fullcreen = 0
                    click_firebase(mFBanalytics, "HP_AppPermissionMain_fsa", "Click", 1)
                    intent = Intent(this, FullScreenAds::class.java)
                    intent.putExtra("indexfsa", 0)
                    var context = this
                    var inter = checkinternet(context)
                    if (inter) {
                        showInterstitialAds(pro, prokey)
                    } else {
                        startActivity(intent)
                    }
                } else {
                    click_firebase(mFBanalytics, "HP_AppPermissionMain", "Click", 1)
                    intent = Intent(
                        this,
                        AppPermission_Main::class.java
                    )                               // classname of app permission page
                    startActivity(intent)
                }
            } else {
                click_firebase(mFBanalytics, "HP_AppPermissionMain", "Click", 1)
                intent = Intent(
                    this,
                    AppPermission_Main::class.java
                )                               // classname of app permission page
                startActivity(intent)
            }
        }

        // Opens AppListPage with list state 0 and FromHomePage set, following the same
        // counting-tap rule.
        fun2layout.setOnClickListener {
            count_for_fullcreen++
            if (count_for_fullcreen == 5) {
                if (!PRO_verison) {
                    count_for_fullcreen = 0
                    click_firebase(mFBanalytics, "HP_AppListPage_fsa", "Click", 1)

                    intent = Intent(this, FullScreenAds::class.java)


                    intent.putExtra("indexfsa", 0)
                    var context = this
                    var inter = checkinternet(context)

                    if (inter) {
                        showInterstitialAds(pro, prokey)
                    } else {
                        startActivity(intent)
                    }
                } else {
                    click_firebase(mFBanalytics, "HP_AppListPage", "Click", 1)
                    intent = Intent(this, AppListPage::class.java)     // classname of App LIst Page
                    intent.putExtra("AppListPage_State", 0)
                    intent.putExtra("FromHomePage", true)
                    startActivity(intent)
                }
            } else {
                click_firebase(mFBanalytics, "HP_AppListPage", "Click", 1)
                intent = Intent(this, AppListPage::class.java)     // classname of App LIst Page
                intent.putExtra("AppListPage_State", 0)
                intent.putExtra("FromHomePage", true)
                startActivity(intent)
            }
        }

        // Opens Usage_Main, following the same counting-tap rule.
        fun3layout.setOnClickListener {
            count_for_fullcreen++
            if (count_for_fullcreen == 5) {
                if (!PRO_verison) {
                    count_for_fullcreen = 0
                    click_firebase(mFBanalytics, "HP_UsageMain_fsa", "Click", 1)
                    intent = Intent(this, FullScreenAds::class.java)
                    intent.putExtra("indexfsa", 0)
                    var context = this
                    var inter = checkinternet(context)

                    if (inter) {
                        showInterstitialAds(pro, prokey)
                    } else {
                        startActivity(intent)
                    }
                } else {
                    click_firebase(mFBanalytics, "HP_UsageMain", "Click", 1)
                    intent = Intent(this, Usage_Main::class.java)
                    startActivity(intent)
                }
            } else {
                click_firebase(mFBanalytics, "HP_UsageMain", "Click", 1)
                intent = Intent(this, Usage_Main::class.java)
                startActivity(intent)
            }
        }

        // Every tap logs the base event. Only with filepermision set does the tap count toward the
        // shared counter and open FileManager_Main. Without it, the tap starts the storage
        // permission flow with FileHome set, so a grant leads to FileManager_Main.
        fun4layout.setOnClickListener {
            click_firebase(mFBanalytics, "HP_FileManagerMain", "Click", 1)
            if (filepermision) {
                click_firebase(mFBanalytics, "HP_FileManagerMain_AP", "Click", 1)
                count_for_fullcreen++
                if (count_for_fullcreen == 5) {

                    if (!PRO_verison) {
                        count_for_fullcreen = 0
                        click_firebase(mFBanalytics, "HP_FileManagerMain_fsa", "Click", 1)
                        intent = Intent(this, FullScreenAds::class.java)
                        intent.putExtra("indexfsa", 0)
                        var context = this
                        var inter = checkinternet(context)

                        if (inter) {
                            showInterstitialAds(pro, prokey)
                        } else {
                            startActivity(intent)
                        }
                    } else {
                        intent = Intent(
                            this,
                            FileManager_Main::class.java
                        )
                        startActivity(intent)
                    }
                } else {
                    intent = Intent(this, FileManager_Main::class.java)
                    startActivity(intent)
                }
            } else {
                FileHome = true

                // On Android 11 and newer the all-files grant comes first. If it is already held,
                // only the runtime read permission is requested; otherwise the settings screen
                // opens through resultLauncher.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    click_firebase(mFBanalytics, "HP_FileManagerMain_NA_11_above", "Click", 1)
                    if (Environment.isExternalStorageManager()) {
                        Log.d("YAS", "fun4 all files allow")
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES),
                                1
                            )
                        } else {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                                1
                            )
                        }
                    } else {
                        Log.d("YAS", "fun4 all files nooo")
                        // The settings screen's return is handled by resultLauncher, which reads
                        // the FileHome value set above.
                        openSomeActivityForResult()
                    }
                } else {
                    // Below Android 11 only the runtime read permission is requested. The inner
                    // version check still picks the permission name.
                    click_firebase(mFBanalytics, "HP_FileManagerMain_NA_11_below", "Click", 1)
                    Log.d("YAS", "fun4 below android 11")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES),
                            1
                        )
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                            1
                        )
                    }
                }
            }
        }

        // Opens Usage_Timeline in duration state with FromHomePage set, following the same
        // counting-tap rule.
        fun5layout.setOnClickListener {
            count_for_fullcreen++
            if (count_for_fullcreen == 5) {
                if (!PRO_verison) {
                    count_for_fullcreen = 0
                    click_firebase(mFBanalytics, "HP_UsageTimeline_fsa", "Click", 1)
                    intent = Intent(this, FullScreenAds::class.java)
                    intent.putExtra("indexfsa", 0)
                    var context = this
                    var inter = checkinternet(context)
                    if (inter) {
                        showInterstitialAds(pro, prokey)
                    } else {
                        startActivity(intent)
                    }
                } else {
                    click_firebase(mFBanalytics, "HP_UsageTimeline", "Click", 1)
                    intent = Intent(this, Usage_Timeline::class.java)
                    intent.putExtra("Usage_Tineline_State", "duration")
                    intent.putExtra("FromHomePage", true)
                    startActivity(intent)
                }
            } else {
                click_firebase(mFBanalytics, "HP_UsageTimeline", "Click", 1)
                intent = Intent(this, Usage_Timeline::class.java)
                intent.putExtra("Usage_Tineline_State", "duration")
                intent.putExtra("FromHomePage", true)
                startActivity(intent)
            }
        }

        // Large files tile, shaped like the file categories tile. A grant reached through the
        // permission flow opens FileManager_BigFilesPage, because FileHome is set to false.
        fun6layout.setOnClickListener {

            click_firebase(mFBanalytics, "HP_FileManagerBigFilesPage", "Click", 1)

            if (filepermision) {
                // Reads the shared counter for the value 5 without adding one to it first.
                if (count_for_fullcreen == 5) {
                    if (!PRO_verison) {
                        count_for_fullcreen = 0
                        click_firebase(mFBanalytics, "HP_FileManagerBigFilesPage", "Click", 1)
                        intent = Intent(this, FullScreenAds::class.java)
                        intent.putExtra("indexfsa", 0)
                        var context = this
                        var inter = checkinternet(context)
                        if (inter) {
                            showInterstitialAds(pro, prokey)
                        } else {
                            startActivity(intent)
                        }
                    } else {
                        intent = Intent(
                            this,
                            FileManager_BigFilesPage::class.java
                        )
                        intent.putExtra("FromHomePage", true)
                        startActivity(intent)
                    }
                } else {
                    intent = Intent(
                        this,
                        FileManager_BigFilesPage::class.java
                    )
                    intent.putExtra("FromHomePage", true)
                    startActivity(intent)
                }
            } else {
                // Set before any request, so both result callbacks open the large files page.
                FileHome = false

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES),
                                1
                            )
                        } else {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                                1
                            )
                        }
                    } else {
                        openSomeActivityForResult()
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES),
                            1
                        )
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                            1
                        )
                    }
                }
            }
        }

    }

    /**
     * Reads the last year of usage events and collects up to three distinct packages that were
     * resumed today. It skips package names containing home or launcher and keeps only packages
     * listed in packageListUser. The first timestamp seen for each package is stored in a local
     * map, which is then logged.
     */
    fun getStats2(context: Context, date: Long) {
        val packageManager = applicationContext.packageManager

        val map = HashMap<String, Long>()
        val usageStatsList = HashMap<Any, Any>()
        val mapfortime = HashMap<Any, Any>()
        val mapfortimeconvert = HashMap<Any, Any>()

        //events of the last year, only today's ones are stored
        val currentTimeInMillis = System.currentTimeMillis()
        val usageStatsManager =
            getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager// Context.USAGE_STATS_SERVICE
        val cal = Calendar.getInstance()
        val endTime = cal.timeInMillis
        // The query window runs from one year ago until now.
        cal.add(Calendar.YEAR, -1)

        val usageEvents = usageStatsManager.queryEvents(
            cal.timeInMillis, System.currentTimeMillis()
        )

        while (usageEvents.hasNextEvent()) {

            val e = UsageEvents.Event()
            usageEvents.getNextEvent(e)
            val timeconvert = convertLongToDate(e.timeStamp)
            val dateconvert = convertLongToDate(System.currentTimeMillis())

            val isequel = timeconvert.equals(dateconvert)

            // Only ACTIVITY_RESUMED events count. The comparison with today uses the converted
            // date strings: an event counts when convertLongToDate gives the same text for its
            // timestamp as for now.
            if (e.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                //save only this day foreground app for the os 12

                if (!(e.packageName.contains("home") || e.packageName.contains("launcher"))) {
                    val time = convertLongToDate(currentTimeInMillis)
                    val time_e = convertLongToDate(e.timeStamp)
                    val isfordate = time.equals(time_e)
                    if (isfordate) {
                        // Stops reading once three packages are stored, even if later events
                        // remain.
                        if (map.size == 3) {
                            break
                        }
                        if (packageListUser!!.contains(e.packageName)) {
                            // A package that is already stored keeps its first timestamp.
                            if (!map.containsKey(e.packageName)) {//add if not yet stored
                                map[e.packageName] = e.timeStamp
                                Log.d("YAS", "save innn (e.packageName ${e.packageName} " + convertLongToDate(e.timeStamp))
                            }
                        }
                    }
                }
            }
        }
        Log.d("YAS", "map $map")
    }

    /**
     * Opens the all-files-access settings screen through resultLauncher, so its return is handled
     * there. The package URI aims the screen at this app. If launching with that URI throws, the
     * same action is launched without data.
     */
    fun openSomeActivityForResult() {
        try {
            val pkg = "com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone"
            val intent1 = Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION", Uri.parse("package:$pkg"))
            resultLauncher.launch(intent1)
        } catch (ex: Exception) {
            val intent1 = Intent()
            intent1.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
            resultLauncher.launch(intent1)
        }
    }

    /**
     * Only request code 1 is handled; every storage request in this class uses that code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1// If request is cancelled, the result arrays are empty.
            -> run {
                // A grant is stored and committed at once, and then the page chosen by FileHome
                // opens. A denial is only logged and stores nothing.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Log.d("YAS", "permission ok**************")
                    editor?.putBoolean("File_module_allow", true)
                    editor!!.commit()
                    // FileHome, set by the tile that started the request, picks between the file
                    // manager and the large files page.
                    if (FileHome) {
                        intent = Intent(this, FileManager_Main::class.java)
                        startActivity(intent)
                    } else {
                        intent = Intent(this, FileManager_BigFilesPage::class.java)
                        intent.putExtra("FromHomePage", true)
                        startActivity(intent)
                    }
                } else {
                    Log.d("YAS", "permission false**************")
                }
                return
            }

            else -> {
                // Ignore all other requests.
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing handleWork and the handler callbacks stops queued work from running while the
        // activity is not visible. mainHandler2 is replaced with a new Handler before it is
        // cleared.
        handleWork = false
        mainHandler2 = Handler(Looper.getMainLooper())
        // Passing null removes every callback and message posted through mainHandler1, which stops
        // the one-second tick.
        mainHandler1.removeCallbacksAndMessages(null)
        mainHandler2.removeCallbacksAndMessages(null)
        mainHandler1.removeMessages(0)
        mainHandler2.removeMessages(0)
    }

    /**
     * Back first closes an open drawer. Otherwise the first press sets the flag and shows a toast,
     * and a second press within 1500 ms runs the default back handling and sends the EXIT request
     * to MainActivity. Presses at 0 ms and 1200 ms leave, while presses at 0 ms and 1600 ms only
     * toast twice.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.homepage_drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {//first Exit
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("EXIT", true)
                startActivity(intent)
            } else {
                doubleBackToExitPressedOnce = true
                Toast.makeText(this, getString(R.string.homepage_backpress), Toast.LENGTH_SHORT).show()
            }
            // Every press outside the drawer posts a reset of the flag 1500 ms later.
            Handler(Looper.getMainLooper()).postDelayed({ doubleBackToExitPressedOnce = false }, 1500)
        }
    }

    override fun onResume() {
        super.onResume()

        // When file use is stored as on, onlyonetime is set again so the next refresh rebuilds
        // every tile and refreshdata rebuilds its data.
        if (sharedPref.getBoolean("File_module_use", false)) {
            onlyonetime = true
        }

        val lang = sharedPref.getString("settings_lang", "en")
        // Reapplies the saved language on every resume, so a change made in SettingsPage is picked
        // up on return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(lang)
            // Call this on the main thread as it may require Activity.restart()
            getSystemService(LocaleManager::class.java).applicationLocales = appLocale.unwrap() as LocaleList
        } else {
            val config = resources.configuration
            val locale = Locale(lang)
            Locale.setDefault(locale)
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }


        // Lets the one-second tick keep rescheduling; onStop clears this again.
        handleWork = true

        //prepare interstital to page
        prapaInterstitialAds(pro, prokey)
        // Ad listeners are set and an interstitial is loaded on each resume, using the pro flags
        // read in onCreate. Both methods do nothing for pro users.
        prapaRewardedVideoAds(pro, prokey)

        // IronSource.onResume here and IronSource.onPause below follow the activity's own
        // lifecycle.
        IronSource.onResume(this);

    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this);
    }

    /**
     * The drawer toggle gets the tap first and consumes taps on the home icon. Other items fall
     * through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event

        if (toggle.onOptionsItemSelected(item)) {
            return true
        }
        // Handle your other action bar items...
        when (item.itemId) {

        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Fills the data the tiles draw from and touches no views, so it can run on the worker thread
     * as onCreate does. Each call rebuilds the two permission lists. The user and system
     * positions, day totals, recent-app positions and file arrays are rebuilt only while
     * onlyonetime is true.
     */
    internal fun refreshdata(countofLoops: Int) {

        Log.d("HomePage YAS", "refreshdata innn $countofLoops")

        // New lists on every call, so results from an earlier permission check never mix in.
        permissionAppStan = ArrayList()
        permissionAppAdds = ArrayList()

        // The counters start at 0, so the write positions begin again at the front of user and
        // system.
        var usercount = 0
        var systemcount = 0
        if (onlyonetime) { day1 = 0; day2 = 0; day3 = 0; day4 = 0; day5 = 0 }
        for (p in 0 until appdata!!.size) {
            if (onlyonetime) {
                // A type of 0 marks a user app; every other type goes to the system branch.
                if (appdata!![p].type == 0) {//check if user app
                    // user and system are filled by position with running counters, so they need
                    // at least as many slots as there are matching apps or the write throws.
                    user[usercount] = p
                    usercount++
                } else {//system
                    // Among non-user apps, only packages whose name does not contain the text
                    // android are stored; for example a package named com.android.x is skipped.
                    // The rest are written at systemcount.
                    if (!appdata!![p].packagename?.contains("android")!!) {//if not contains android than is user app like google apps xposed ...etc
                        system[systemcount] = p
                        systemcount++
                    }
                }

                //daily time
                val daytime = System.currentTimeMillis()

                // day1 to day5 are cleared above the loop, so each call with onlyonetime set sums
                // every app's stored time afresh. Keys read as "TTF" + package
                // + "-" + date, stepping back one day of 86400000 ms for each day from today.
                day1 += sharedPref.getLong("TTF" + appdata!![p].packagename + "-" + convertLongToDate(daytime), 0)
                day2 += sharedPref.getLong("TTF" + appdata!![p].packagename + "-" + convertLongToDate(daytime - 86400000L), 0L)
                day3 += sharedPref.getLong("TTF" + appdata!![p].packagename + "-" + convertLongToDate(daytime - 2 * 86400000L), 0L)
                day4 += sharedPref.getLong("TTF" + appdata!![p].packagename + "-" + convertLongToDate(daytime - 3 * 86400000L), 0L)
                day5 += sharedPref.getLong("TTF" + appdata!![p].packagename + "-" + convertLongToDate(daytime - 4 * 86400000L), 0L)

            }

            // Which permission is checked depends on indexofpermissions: modulo 9 for the standard
            // list and modulo 16 for the additional list. refreshItems labels the counts with the
            // matching entries of myperdecbStan and myperdecbAdds and then advances the index, so
            // a later call checks the next permission.
            if (appdata!![p].checkpermissionstateStan(sharedPref, indexofpermissions % 9))//check permission for just check
            {
                permissionAppStan.add(p)

            }

            if (appdata!![p].checkpermissionstateAdds(sharedPref, indexofpermissions % 16))//check permission for just check
            {
                permissionAppAdds.add(p)

            }

            if (onlyonetime) {//calculate user apps only like facebook whatsapp
                //check max apps for day 1

                day1MapOfApps?.let {
                    if (it.isNotEmpty()) {
                        // An app is added when its package is in that day's map and fewer than
                        // three positions are stored. These lists are not cleared, so entries from
                        // an earlier pass stay and count toward the three.
                        if (day1MapOfApps!!.contains(appdata!![p].packagename) && day1MapOfAppsIndex.size < 3) {
                            if (day1MapOfAppsIndex.isEmpty()) day1MapOfAppsIndex.add(p)//add first
                            else if (!day1MapOfAppsIndex.contains(p)) day1MapOfAppsIndex.add(p)
                        }
                    }
                }

                // Days 2 to 5 follow the same rule as day 1, each with its own map and index list.
                day2MapOfApps?.let {
                    if (it.isNotEmpty()) {
                        if (day2MapOfApps!!.contains(appdata!![p].packagename) && day2MapOfAppsIndex.size < 3) {
                            if (day2MapOfAppsIndex.isEmpty()) day2MapOfAppsIndex.add(p)//add first
                            else if (!day2MapOfAppsIndex.contains(p)) day2MapOfAppsIndex.add(p)
                        }
                    }
                }

                day3MapOfApps?.let {

                    if (it.isNotEmpty()) {
                        if (day3MapOfApps!!.contains(appdata!![p].packagename) && day3MapOfAppsIndex.size < 3) {
                            if (day3MapOfAppsIndex.isEmpty()) day3MapOfAppsIndex.add(p)//add first
                            else if (!day3MapOfAppsIndex.contains(p)) day3MapOfAppsIndex.add(p)
                        }
                    }
                }

                day4MapOfApps?.let {

                    if (it.isNotEmpty()) {
                        if (day4MapOfApps!!.contains(appdata!![p].packagename) && day4MapOfAppsIndex.size < 3) {
                            if (day4MapOfAppsIndex.isEmpty()) day4MapOfAppsIndex.add(p)//add first
                            else if (!day4MapOfAppsIndex.contains(p)) day4MapOfAppsIndex.add(p)
                        }
                    }
                }

                day5MapOfApps?.let {

                    if (it.isNotEmpty()) {
                        if (day5MapOfApps!!.contains(appdata!![p].packagename) && day5MapOfAppsIndex.size < 3) {
                            if (day5MapOfAppsIndex.isEmpty()) day5MapOfAppsIndex.add(p)//add first
                            else if (!day5MapOfAppsIndex.contains(p)) day5MapOfAppsIndex.add(p)
                        }
                    }
                }
            }

        }//END LOOP


        // File data is rebuilt only on the full pass. For each name in myfilesdataindex, the size
        // is read from the key made of that name followed by size. The temporary array has 16
        // slots, so at most 16 categories fit. For example, sizes 0, 500, 0 and 2000 give count 2,
        // AllFilesSize 2500, fileindex 1 and 3, and filesizes 500 and 2000.
        if (onlyonetime) {
            Log.d("YAS", "REFRESH ONLY ONE TIME")
            //refresh categories size and files
            val myfilesizes = LongArray(16)
            var count = 0
            var momentfilesize = 0L
            // Reset before summing, so a repeated full pass does not add to the previous total.
            AllFilesSize = 0
            for (pi in 0 until myfilesdataindex.size) {
                momentfilesize = sharedPref.getLong(myfilesdataindex[pi] + "size", 0)
                Log.d("YAS", "permisionsize " + pi + " " + sharedPref.getLong(myfilesdataindex[pi] + "size", 0))
                AllFilesSize += momentfilesize
                myfilesizes[pi] = momentfilesize
                if (momentfilesize > 0) count++
                Log.d("YAS", "pi" + pi + " IN AllFilesSize " + AllFilesSize)
            }

            //Init again to get the proper length
            filesizes = LongArray(count)
            // The arrays are created at the counted length, so the modulo by their size in
            // refreshItems never lands on an empty category. With no sized category they have
            // length 0, and both file tiles show their placeholders.
            fileBigFilesIndex = IntArray(count)
            fileindex = IntArray(count)
            var countmine = 0
            Log.d("YAS", "All filezes elements " + myfilesizes.size)
            for (pi in 0 until myfilesizes.size) {
                Log.d("YAS", "momentfilesize $pi " + myfilesizes[pi])

                if (myfilesizes[pi] > 0)//skip empty categories
                {
                    fileindex[countmine] = pi//Store file data canditates
                    filesizes[countmine] = myfilesizes[pi]//global file size

                    fileBigFilesIndex[countmine] = pi//big files data
                    countmine++
                }
            }

            Log.d("YAS", "REFRESH ONLY ONE TIME filesizes.size " + filesizes.size + " fileBigFilesIndex " + fileBigFilesIndex.size)


        }


    }

    /**
     * Runs on the main thread and updates the tiles. While onlyonetime is true every section runs;
     * afterwards only the section named by showtime[countofLoops % 20] runs, and that section's
     * counter moves so the tile shows its next item. It ends by clearing onlyonetime, applying the
     * f flags through checkvisibility and starting anim.
     */
    fun refreshItems (countofLoops:Int) {
        // A fresh fade-in for this pass. The views given it below animate together when anim.start
        // runs at the end.
        anim = AnimationUtils.loadAnimation(this, R.anim.fade_in)

        // check if video is ready
        val isReady = IronSource.isRewardedVideoAvailable()
        // The video button needs four conditions at once: a video ready, the current time past
        // watchvideo_timetolock (which a reward sets to a day later), and neither pro nor prokey.
        val timetowatchVideo = sharedPref.getLong("watchvideo_timetolock", 0)
        val timenow = System.currentTimeMillis()
        if (isReady && timenow > timetowatchVideo && !pro && !prokey) {
            watchvideo_layout.visibility = View.VISIBLE
        } else
            watchvideo_layout.visibility = View.GONE
        centraltxt.text = "" + getString(R.string.homepage_scan)
        // Watch list section: shows the next watched app when the list has any entries.
        if (showtime[countofLoops%20] == 0 || onlyonetime) {
        if (!watchlistpackages.isEmpty()) {
            watchlistnextapp()
            Log.d("YAS", "watchlistnextapp refreshItems ")
        }
        else {
            Log.d("YAS", "All watch list empty!!!!! ")
        }
        }

//---If Stanafon Usage loops (fun1img1)-------------------------------------------------
//---If Stanafon Usage loops (fun1img1)-------------------------------------------------
//---If Stanafon Usage loops (fun1img1)-------------------------------------------------
        if (showtime[countofLoops%20] == 1 || onlyonetime) {
        Log.d("YAS", "refreshdata 1")
            // Permission section. The count text uses the list size before any removal below. The
            // icons fill from the middle: one app uses slot 2, two apps use slots 1 and 2, and
            // three or more use slots 1 to 3.
            fun1txtmain.text = getString(R.string.homepage_fun1title)
            if (permissionAppStan != null) {
                fun1txt1.text =
                    permissionAppStan.size.toString() + " " + resources.getString(myperdecbStan[indexofpermissions % 9])
                // With one app only the middle flag is set, so checkvisibility hides the two outer
                // icons.
                if (permissionAppStan.size == 1) {

                    Log.d("YAS", "refreshdata 1-2")
                    f11 = false
                    f12 = true
                    f13 = false
                    try {
                        val img1 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[0]].packagename.toString())
                        fun1img2.setImageDrawable(img1)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img2.animation = anim
                }

                if (permissionAppStan.size == 2) {
                    f11 = true
                    f12 = true
                    f13 = false
                    try {
                        val img1 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[0]].packagename.toString())
                        val img2 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[1]].packagename.toString())
                        fun1img1.setImageDrawable(img1)
                        fun1img2.setImageDrawable(img2)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img1.animation = anim
                    fun1img2.animation = anim
                }
                if (permissionAppStan.size > 2) {
                    f11 = true
                    f12 = true
                    f13 = true
                    try {
                        val img1 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[0]].packagename.toString())
                        val img2 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[1]].packagename.toString())
                        val img3 =
                            packageManager.getApplicationIcon(appdata!![permissionAppStan[2]].packagename.toString())
                        fun1img1.setImageDrawable(img1)
                        fun1img2.setImageDrawable(img2)
                        fun1img3.setImageDrawable(img3)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img1.animation = anim
                    fun1img2.animation = anim
                    fun1img3.animation = anim
                }
            }

//---If Programm Addes loops (fun1img4)-------------------------------------------------
//---If Programm Addes loops (fun1img4)-------------------------------------------------
//---If Programm Addes loops (fun1img4)-------------------------------------------------
            if (permissionAppAdds != null) {
                fun1txt2.text =
                    permissionAppAdds.size.toString() + " " + resources.getString(myperdecbAdds[indexofpermissions % 16])
                // The additional row uses the same slot pattern with fun1img4 to fun1img6 and the
                // flags f14 to f16.
                if (permissionAppAdds.size == 1) {

                    f14 = false
                    f15 = true
                    f16 = false
                    try {
                        val img4 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[0]].packagename.toString())
                        fun1img5.setImageDrawable(img4)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img5.animation = anim
                }
                if (permissionAppAdds.size == 2) {
                    f14 = true
                    f15 = true
                    f16 = false
                    try {
                        val img4 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[0]].packagename.toString())
                        val img5 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[1]].packagename.toString())
                        fun1img4.setImageDrawable(img4)
                        fun1img5.setImageDrawable(img5)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img4.animation = anim
                    fun1img5.animation = anim
                }
                if (permissionAppAdds.size > 2) {
                    if (permissionAppStan != null) {
                        // With more than five additional apps and at least three standard apps,
                        // the first three standard apps are removed from the additional list by
                        // value. The two rows then tend to show different icons. The list is
                        // changed in place, after its count was written.
                        if (permissionAppAdds.size > 5 && permissionAppStan.size > 2) {
                            permissionAppAdds.remove(permissionAppStan[0])
                            permissionAppAdds.remove(permissionAppStan[1])
                            permissionAppAdds.remove(permissionAppStan[2])
                        }
                    }
                    f14 = true
                    f15 = true
                    f16 = true
                    try {
                        val img4 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[0]].packagename.toString())
                        val img5 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[1]].packagename.toString())
                        val img6 =
                            packageManager.getApplicationIcon(appdata!![permissionAppAdds[2]].packagename.toString())
                        fun1img4.setImageDrawable(img4)
                        fun1img5.setImageDrawable(img5)
                        fun1img6.setImageDrawable(img6)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    fun1img4.animation = anim
                    fun1img5.animation = anim
                    fun1img6.animation = anim
                }
            }

            // Moves both permission checks on by one for the next pass; see refreshdata.
            indexofpermissions++
        }

//---user-------------------------------------------------
//---user-------------------------------------------------
//---user-------------------------------------------------
        Log.d("YAS", "refreshdata 2")
        if (showtime[countofLoops%20] == 2 || onlyonetime) {
        // Installed apps section, with the same slot pattern as the permission tile, driven by
        // countofUser and countofSystem. For more than two apps, the three icons shown slide along
        // the list.
        fun2txtmain.text = getString(R.string.homepage_fun2title)
        fun2txt1.text = countofUser.toString() + " " + getString(R.string.homepage_fun2txt1)
            // countofUser, not the number of positions written into user, decides how many icons
            // are read.
            if (countofUser == 1) {
            f21 = false
            f22 = true
            f23 = false
            try {
                val img1 = packageManager.getApplicationIcon(appdata!![user[0]].packagename.toString())
                fun2img2.setImageDrawable(img1)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img2.animation = anim
            }
            if (countofUser == 2) {
            f21 = true
            f22 = true
            f23 = false
            try {
                val img1 = packageManager.getApplicationIcon(appdata!![user[0]].packagename.toString())
                val img2 = packageManager.getApplicationIcon(appdata!![user[1]].packagename.toString())
                fun2img1.setImageDrawable(img1)
                fun2img2.setImageDrawable(img2)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img1.animation = anim
                fun2img2.animation = anim
            }
            if (countofUser > 2) {
            // The counter moves by three per step, but the window below moves by one. For example,
            // with countofUser = 7: step 0 shows 0,1,2; step 1 (countof 4) shows 1,2,3; step 2
            // (countof 1) shows 2,3,4; step 3 (countof -2) resets to 0,1,2. While countof > 0,
            // firstUser + 2 stays below countofUser, so user needs at least countofUser entries.
            val countof=countofUser-(3*indexofUser)
            var firstUser=indexofUser
            val secondUser: Int
            val thirdUser: Int
            if (countof>0) {
                secondUser=firstUser+1
                thirdUser=firstUser+2
                // The window start advances after use, so the next pass begins one position later.
                indexofUser++
            } else {
                // start over from the first apps
                indexofUser=0
                secondUser=1
                thirdUser=2
                firstUser=0
            }
            f21 = true
            f22 = true
            f23 = true
            try {
                val img1 = packageManager.getApplicationIcon(appdata!![user[firstUser]].packagename.toString())
                val img2 = packageManager.getApplicationIcon(appdata!![user[secondUser]].packagename.toString())
                val img3 = packageManager.getApplicationIcon(appdata!![user[thirdUser]].packagename.toString())
                fun2img1.setImageDrawable(img1)
                fun2img2.setImageDrawable(img2)
                fun2img3.setImageDrawable(img3)

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img1.animation = anim
                fun2img2.animation = anim
                fun2img3.animation = anim
            }
        fun2txt2.text = countofSystem.toString() + " " + getString(R.string.homepage_fun2txt2)
            if (countofSystem == 1) {
            f24 = false
            f25 = true
            f26 = false
            var img4:Drawable?=null
            try {
                 img4 = packageManager.getApplicationIcon(appdata!![system[0]].packagename.toString())
                fun2img5.setImageDrawable(img4)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img5.animation = anim
            }
            if (countofSystem == 2) {
            f24 = true
            f25 = true
            f26 = false
            var img4:Drawable?=null
            var img5:Drawable?=null
            try {
                 img4 = packageManager.getApplicationIcon(appdata!![system[0]].packagename.toString())
                 img5 = packageManager.getApplicationIcon(appdata!![system[1]].packagename.toString())
                fun2img4.setImageDrawable(img4)
                fun2img5.setImageDrawable(img5)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img4.animation = anim
                fun2img5.animation = anim
            }
            if (countofSystem > 2) {
            // System apps use the same window as user apps. For example, with countofSystem 4:
            // step 0 gives 4 and shows 0, 1, 2; step 1 gives 1 and shows 1, 2, 3; step 2 gives -2
            // and resets to 0, 1, 2.
            Log.d("HomePage YAS", "showtime 222  indexofSystem "+indexofSystem + " countofSystem "+ countofSystem)
            val countof=countofSystem-(3*indexofSystem)
            var firstSystem=indexofSystem
            val secondSystem: Int
            val thirdSystem: Int
            if (countof>0) {
                secondSystem=firstSystem+1
                thirdSystem=firstSystem+2
                indexofSystem++
            } else {
                // start over from the first apps
                indexofSystem=0
                secondSystem=1
                thirdSystem=2
                firstSystem=0
            }
            f24 = true
            f25 = true
            f26 = true
            try {
                val img4 = packageManager.getApplicationIcon(appdata!![system[firstSystem]].packagename.toString())
                val img5 = packageManager.getApplicationIcon(appdata!![system[secondSystem]].packagename.toString())
                val img6 = packageManager.getApplicationIcon(appdata!![system[thirdSystem]].packagename.toString())
                fun2img4.setImageDrawable(img4)
                fun2img5.setImageDrawable(img5)
                fun2img6.setImageDrawable(img6)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
                fun2img4.animation = anim
                fun2img5.animation = anim
                fun2img6.animation = anim
            }
        }

       // The largest of the five day totals, used as the scale for all five usage bars.
       val bigggest= getbigger()

//---day1 usage-------------------------------------------------
//---day1 usage-------------------------------------------------
//---day1 usage-------------------------------------------------
        if (showtime[countofLoops%20] == 3 || onlyonetime) {

        Log.d("YAS", "refreshdata 3")
        fun3txtmain.text = getString(R.string.homepage_fun3title)
        // Total of the five days, shown under the bars.
        val sumUsage=day1+day2+day3+day4+day5

        // indexofusage % 5 picks the highlighted day: 0 is today on fun3img5, and 4 is four days
        // ago on fun3img1. For example, indexofusage 7 gives 2, so fun3img3 gets the dark bar and
        // fun3txt1 shows the date two days back with day3's time.
        if (indexofusage % 5 == 0) {
            fun3txt1.text = convertLongToTimeDayMonth(System.currentTimeMillis())+"\n " + convertLongToMinute(day1)
            fun3img5.setImageResource(getimglevel(bigggest,day1, barbluemain))
            fun3img4.setImageResource(getimglevel(bigggest,day2, barbluedef))
            fun3img3.setImageResource(getimglevel(bigggest,day3, barbluedef))
            fun3img2.setImageResource(getimglevel(bigggest,day4, barbluedef))
            fun3img1.setImageResource(getimglevel(bigggest,day5, barbluedef))
            }
        if (indexofusage % 5 == 1) {
            fun3txt1.text = convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L))+"\n " + convertLongToMinute(day2)
            fun3img5.setImageResource(getimglevel(bigggest,day1, barbluedef))
            fun3img4.setImageResource(getimglevel(bigggest,day2, barbluemain))
            fun3img3.setImageResource(getimglevel(bigggest,day3, barbluedef))
            fun3img2.setImageResource(getimglevel(bigggest,day4, barbluedef))
            fun3img1.setImageResource(getimglevel(bigggest,day5, barbluedef))
            }
        if (indexofusage % 5 == 2) {
            fun3txt1.text = convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*2))+"\n " + convertLongToMinute(day3)
            fun3img5.setImageResource(getimglevel(bigggest,day1, barbluedef))
            fun3img4.setImageResource(getimglevel(bigggest,day2, barbluedef))
            fun3img3.setImageResource(getimglevel(bigggest,day3, barbluemain))
            fun3img2.setImageResource(getimglevel(bigggest,day4, barbluedef))
            fun3img1.setImageResource(getimglevel(bigggest,day5, barbluedef))
            }
        if (indexofusage % 5 == 3) {
            fun3txt1.text = convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*3))+"\n " + convertLongToMinute(day4)
            fun3img5.setImageResource(getimglevel(bigggest,day1, barbluedef))
            fun3img4.setImageResource(getimglevel(bigggest,day2, barbluedef))
            fun3img3.setImageResource(getimglevel(bigggest,day3, barbluedef))
            fun3img2.setImageResource(getimglevel(bigggest,day4, barbluemain))
            fun3img1.setImageResource(getimglevel(bigggest,day5, barbluedef))
            }
        if (indexofusage % 5 == 4) {
            fun3txt1.text = convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*4))+"\n " + convertLongToMinute(day5)
            fun3img5.setImageResource(getimglevel(bigggest,day1, barbluedef))
            fun3img4.setImageResource(getimglevel(bigggest,day2, barbluedef))
            fun3img3.setImageResource(getimglevel(bigggest,day3, barbluedef))
            fun3img2.setImageResource(getimglevel(bigggest,day4, barbluedef))
            fun3img1.setImageResource(getimglevel(bigggest,day5, barbluemain))
            }
            // The bars are made visible on every run of this section.
            fun3img1.visibility=View.VISIBLE
            fun3img2.visibility=View.VISIBLE
            fun3img3.visibility=View.VISIBLE
            fun3img4.visibility=View.VISIBLE
            fun3img5.visibility=View.VISIBLE

        fun3img1.animation = anim
        fun3img2.animation = anim
        fun3img3.animation = anim
        fun3img4.animation = anim
        fun3img5.animation = anim
        fun3txt2.text = getString(R.string.homepage_fun3txt2)+"\n" + convertLongToMinute(sumUsage)
            indexofusage++
        }

//---Big Files-------------------------------------------------
//---Big Files-------------------------------------------------
//---Big Files-------------------------------------------------
        val filepermision_use = sharedPref.getBoolean("File_module_use", false)

            if (showtime[countofLoops%20] == 4 || onlyonetime) {
                Log.d("YAS", "refreshdata 4 "+filepermision)
                Log.d("YAS", "filepermision_use "+filepermision_use+ " filesizes.size "+filesizes.size)
            // The preview needs both the stored File_module_use flag and at least one sized
            // category; otherwise the front placeholder is shown.
            if (filepermision_use && filesizes.size > 0) {
                    fun4frontimg.visibility=View.GONE
                    fun4fronttxt.visibility=View.GONE

                    // indexoffiles modulo the number of sized categories picks the one to show.
                    // With three categories and indexoffiles 4, it is the second category, slot 1.
                    val mindex=filesizes[indexoffiles % filesizes.size]
                Log.d("YAS", "AllFilesSize "+AllFilesSize)
                // The total and the category row are written only when the total is above zero.
                if (AllFilesSize>0) {
                fun4txt1.text = getformatfileSize(AllFilesSize) + "\n" + getString(R.string.homepage_fun4txt2)
                fun4img1.setImageResource(FilesIconIndex[fileindex[indexoffiles % filesizes.size]])
                fun4txt2.text = getformatfileSize(mindex) + "\n" + getString(FilesTextIndex[fileindex[indexoffiles % filesizes.size]])
                fun4img1.visibility=View.VISIBLE
                    fun4img1.animation = anim
                }

            } else {
            // Placeholder title and front text, shown when file use is off or no category has a
            // size.
            fun4txtmain.text = getString(R.string.homepage_fun4title)
            fun4fronttxt.text = getString(R.string.homepage_fun4txt3)
                fun4frontimg.visibility=View.VISIBLE
                fun4fronttxt.visibility=View.VISIBLE
            fun4fronttxt.animation = anim
            }
                // The large files section advances indexoffiles too. On a full pass both sections
                // add one, so the category shown next skips ahead by two.
                indexoffiles++
            }

//---Last Apps-------------------------------------------------
//---Last Apps-------------------------------------------------
//---Last Apps-------------------------------------------------
            if (showtime[countofLoops%20] == 5 || onlyonetime) {
             // indexofLastOpened % 5 picks the day, from 0 for today to 4 for four days back. The
             // same number goes to loadLastOpened as the day offset for its date label.
             val indexofLastOpened_test=indexofLastOpened%5
            Log.d("YAS", "refreshdata 5 " + indexofLastOpened_test)

            // A day with stored apps loads them and hides the front text. A day without apps shows
            // its date, clears f51 to f53 and shows the front text instead.
            if (indexofLastOpened%5==0 && !day1MapOfAppsIndex.isNullOrEmpty()) {
                fun5fronttxt.visibility=View.GONE
                loadLastOpened(day1MapOfAppsIndex,indexofLastOpened_test)
                Log.d("YAS", "refreshdata 5 day1MapOfAppsIndex "+ day1MapOfAppsIndex)
            }
                else if (indexofLastOpened%5==0) {
                    // No apps for today: the date is shown, all three pairs are hidden through the
                    // cleared flags, and the front text is shown.
                    fun5text1.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis())
                f51 = false
                f52 = false
                f53 = false
                fun5fronttxt.visibility=View.VISIBLE
                    fun5fronttxt.text = getString(R.string.homepage_fun5fronttxt)
            }
                if (indexofLastOpened%5==1 && !day2MapOfAppsIndex.isNullOrEmpty()) {

                    fun5fronttxt.visibility=View.GONE
                    loadLastOpened(day2MapOfAppsIndex,indexofLastOpened_test)
                    Log.d("YAS", "refreshdata 5 day2MapOfAppsIndex "+ day2MapOfAppsIndex)

                } else if (indexofLastOpened%5==1) {

                    fun5text1.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L))
                    f51 = false
                    f52 = false
                    f53 = false
                    fun5fronttxt.visibility=View.VISIBLE
                    fun5fronttxt.text = getString(R.string.homepage_fun5fronttxt)
                }
                if (indexofLastOpened%5==2 && !day3MapOfAppsIndex.isNullOrEmpty()) {

                    fun5fronttxt.visibility=View.GONE
                    loadLastOpened(day3MapOfAppsIndex,indexofLastOpened_test)
                    Log.d("YAS", "refreshdata 5 day3MapOfAppsIndex "+ day3MapOfAppsIndex)

                } else if (indexofLastOpened%5==2) {

                    fun5text1.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*2))
                    f51 = false
                    f52 = false
                    f53 = false
                    fun5fronttxt.visibility=View.VISIBLE
                    fun5fronttxt.text = getString(R.string.homepage_fun5fronttxt)
                }
                if (indexofLastOpened%5==3 && !day4MapOfAppsIndex.isNullOrEmpty()) {

                    fun5fronttxt.visibility=View.GONE
                    loadLastOpened(day4MapOfAppsIndex,indexofLastOpened_test)
                    Log.d("YAS", "refreshdata 5 day4MapOfAppsIndex "+ day4MapOfAppsIndex)

                } else if (indexofLastOpened%5==3) {

                    fun5text1.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*3))
                    f51 = false
                    f52 = false
                    f53 = false
                    fun5fronttxt.visibility=View.VISIBLE
                    fun5fronttxt.text = getString(R.string.homepage_fun5fronttxt)
                }
                if (indexofLastOpened%5==4 && !day5MapOfAppsIndex.isNullOrEmpty()) {

                    fun5fronttxt.visibility=View.GONE
                    loadLastOpened(day5MapOfAppsIndex,indexofLastOpened_test)
                    Log.d("YAS", "refreshdata 5 day5MapOfAppsIndex "+ day5MapOfAppsIndex)


                } else if (indexofLastOpened%5==4) {
                    fun5text1.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis()-(86400000L*4))
                    f51 = false
                    f52 = false
                    f53 = false
                    fun5fronttxt.visibility=View.VISIBLE
                    fun5fronttxt.text = getString(R.string.homepage_fun5fronttxt)
                }
            // Moves to the next day for the following pass; after four days back the modulo wraps
            // to today.
            indexofLastOpened++
        }

        //---Large Files-------------------------------------------------
        //---Large Files-------------------------------------------------
        //---Large Files-------------------------------------------------
        val filepermision_t =
            sharedPref.getBoolean("File_module_use", false)
        // Large files section. It runs on a full pass or when showtime names 6; otherwise it only
        // logs.
        if (showtime[countofLoops % 20] != 6 && !onlyonetime) {
            Log.d("YAS", "refreshdata 6 " + "filepermision_use " + filepermision_t + " filesizes.size " + filesizes.size)
        } else {
            Log.d("YAS", "refreshdata 6 " + filepermision)
            if (filepermision_t && filesizes.size > 0) {
                fun6frontimg.visibility = View.GONE
                fun6fronttxt.visibility = View.GONE
                // Uses indexoffiles modulo the number of sized categories, the same counter as the
                // file categories section.
                val file_index = indexoffiles % (fileBigFilesIndex.size)
                Log.d("YAS", "file_index "+file_index)
                // The type label becomes the text after the last dot, upper-cased below. For
                // example, a.b.txt gives TXT, and a value without a dot gives an empty label.
                var filetype = myfilestypeindex[fileBigFilesIndex[file_index]]
                if (filetype.contains(".", ignoreCase = true)) {
                    //Split the string on dot
                    val splitstring = filetype.split(".")

                    //Get last element on splitstring
                    filetype = splitstring[splitstring.size - 1]
                } else {
                    filetype = ""
                }
                // The label, icon, size and name all come from the category-indexed tables, at the
                // category that fileBigFilesIndex gives for this slot.
                fun6txt1.setText(FilesTextIndex[fileBigFilesIndex[file_index]])
                fun6txt3.text = filetype.uppercase()
                fun6img1.setImageResource(GroupFileDrawable[fileBigFilesIndex[file_index]])
                fun6txt4.text =
                    getformatfileSize(myfilessizeindex[fileBigFilesIndex[file_index]])
                fun6txt2.text = myfilesnameindex[fileBigFilesIndex[file_index]]

                fun6img1.visibility = View.VISIBLE
                fun6img1.animation = anim
            } else {

                // Placeholder shown when file use is off or no category has a size.
                fun6txtmain.text = getString(R.string.homepage_fun6title)
                fun6fronttxt.text = getString(R.string.homepage_fun4txt3)
                fun6frontimg.visibility = View.VISIBLE
                fun6fronttxt.visibility = View.VISIBLE
                fun6fronttxt.animation = anim
            }
            indexoffiles++
        }
    // From here on, refreshItems refreshes only the section named by showtime, until onResume sets
    // onlyonetime again.
    onlyonetime=false
    // Applies the f flags set by the sections above in one pass.
    checkvisibility()
    if (!onlyonetime) {
        anim.start()
    }
    }

    /**
     * Fills the recently opened tile from up to three appdata positions. index is the number of
     * days back for the date label; for example, 2 labels the date two days ago. The f51 to f53
     * flags are set inside the try, so a package that can no longer be found leaves the earlier
     * flags in place.
     */
    private fun loadLastOpened(dayMapOfAppsIndex: ArrayList<Int>, index: Int) {
        Log.d("YAS", "Home page loadLastOpened")

        fun5text1!!.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis() - index * 86400000L)
        // One app fills only the first pair, two apps the first two, and three apps all three. Any
        // other size changes nothing but the date label.
        if (dayMapOfAppsIndex.size == 1) {
            // one element
            try {
                val app_icon1 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[0]].packagename.toString())
                fun5img1!!.setImageDrawable(app_icon1)
                fun5txt1!!.text = appdata!![dayMapOfAppsIndex[0]].label
                f51 = true
                f52 = false
                f53 = false
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Animations are attached even when the icon lookup failed.
            fun5img1!!.setAnimation(anim)
            fun5txt1!!.setAnimation(anim)
        }
        if (dayMapOfAppsIndex.size == 2) {
            try {
                val app_icon1 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[0]].packagename.toString())
                val app_icon2 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[1]].packagename.toString())
                fun5img1!!.setImageDrawable(app_icon1)
                fun5img2!!.setImageDrawable(app_icon2)
                fun5txt1!!.text = appdata!![dayMapOfAppsIndex[0]].label
                fun5txt2!!.text = appdata!![dayMapOfAppsIndex[1]].label
                f51 = true
                f52 = true
                f53 = false
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            fun5img1!!.setAnimation(anim)
            fun5txt1!!.setAnimation(anim)
            fun5img2!!.setAnimation(anim)
            fun5txt2!!.setAnimation(anim)
        }
        if (dayMapOfAppsIndex.size == 3) {
            try {
                val app_icon1 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[0]].packagename.toString())
                val app_icon2 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[1]].packagename.toString())
                val app_icon3 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[2]].packagename.toString())
                fun5img1!!.setImageDrawable(app_icon1)
                fun5img2!!.setImageDrawable(app_icon2)
                fun5img3!!.setImageDrawable(app_icon3)
                fun5txt1!!.text = appdata!![dayMapOfAppsIndex[0]].label
                fun5txt2!!.text = appdata!![dayMapOfAppsIndex[1]].label
                fun5txt3!!.text = appdata!![dayMapOfAppsIndex[2]].label
                f51 = true
                f52 = true
                f53 = true
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            fun5img1!!.setAnimation(anim)
            fun5txt1!!.setAnimation(anim)
            fun5img2!!.setAnimation(anim)
            fun5txt2!!.setAnimation(anim)
            fun5img3!!.setAnimation(anim)
            fun5txt3!!.setAnimation(anim)
        }
    }

    /**
     * Turns each f flag into VISIBLE or GONE for its view. On the recently opened tile, each flag
     * covers both the icon and its name. It has to run after the sections that set the flags, and
     * onCreate calls it once with every flag false to hide them all.
     */
    fun checkvisibility() {
        if (f11) {
            fun1img1!!.visibility = View.VISIBLE
        } else {
            fun1img1!!.visibility = View.GONE
        }
        if (f12) {
            fun1img2!!.visibility = View.VISIBLE
        } else {
            fun1img2!!.visibility = View.GONE
        }
        if (f13) {
            fun1img3!!.visibility = View.VISIBLE
        } else {
            fun1img3!!.visibility = View.GONE
        }
        if (f14) {
            fun1img4!!.visibility = View.VISIBLE
        } else {
            fun1img4!!.visibility = View.GONE
        }
        if (f15) {
            fun1img5!!.visibility = View.VISIBLE
        } else {
            fun1img5!!.visibility = View.GONE
        }
        if (f16) {
            fun1img6!!.visibility = View.VISIBLE
        } else {
            fun1img6!!.visibility = View.GONE
        }
        if (f21) {
            fun2img1!!.visibility = View.VISIBLE
        } else {
            fun2img1!!.visibility = View.GONE
        }
        if (f22) {
            fun2img2!!.visibility = View.VISIBLE
        } else {
            fun2img2!!.visibility = View.GONE
        }
        if (f23) {
            fun2img3!!.visibility = View.VISIBLE
        } else {
            fun2img3!!.visibility = View.GONE
        }
        if (f24) {
            fun2img4!!.visibility = View.VISIBLE
        } else {
            fun2img4!!.visibility = View.GONE
        }
        if (f25) {
            fun2img5!!.visibility = View.VISIBLE
        } else {
            fun2img5!!.visibility = View.GONE
        }
        if (f26) {
            fun2img6!!.visibility = View.VISIBLE
        } else {
            fun2img6!!.visibility = View.GONE
        }
        if (f51) {
            fun5img1!!.visibility = View.VISIBLE
            fun5txt1!!.visibility = View.VISIBLE
        } else {
            fun5img1!!.visibility = View.GONE
            fun5txt1!!.visibility = View.GONE
        }
        if (f52) {
            fun5img2!!.visibility = View.VISIBLE
            fun5txt2!!.visibility = View.VISIBLE
        } else {
            fun5img2!!.visibility = View.GONE
            fun5txt2!!.visibility = View.GONE
        }
        if (f53) {
            fun5img3!!.visibility = View.VISIBLE
            fun5txt3!!.visibility = View.VISIBLE
        } else {
            fun5img3!!.visibility = View.GONE
            fun5txt3!!.visibility = View.GONE
        }
    } // end check visibility

    /**
     * Called once per second while handleWork is true, so the center icon zooms in on five of
     * every ten ticks.
     */
    fun animcenter() {
        // the counter cycles through 0..9; the center icon is animated on the first five steps
        if (indexofCenter < 5) {
            funcenter!!.visibility = View.VISIBLE
            // Replaces the shared anim field with a zoom-in. refreshItems loads its own fade-in
            // again when it starts.
            anim = AnimationUtils.loadAnimation(this@HomePage, R.anim.zoom_in)
            funcenter!!.setImageResource(R.drawable.centericon1)
            funcenter!!.setAnimation(anim)
            anim!!.start()
        }
        indexofCenter++
        if (indexofCenter > 9) indexofCenter = 0
    }

    /**
     * Returns the largest of day1 to day5, or 0 when none is positive. Because the usage bars
     * scale each day by this value, the largest day always gets the top bar.
     */
    fun getbigger(): Long {
        var mybigger = 0.toLong()
        if (0 < day1) mybigger = day1
        if (mybigger < day2) mybigger = day2
        if (mybigger < day3) mybigger = day3
        if (mybigger < day4) mybigger = day4
        if (mybigger < day5) mybigger = day5
        return mybigger
    }

    // end getbigger

    // maps the share of day in mybigger to one of ten bar images
    // @param day is the value of that day
    fun getimglevel(mybigger: Long, day: Long, barimg: IntArray): Int {
        // The share is an integer percent of mybigger, so a share from 11 to 20 gets the 20
        // percent bar at index 1 and 21 to 30 gets the 30 percent bar. For example, mybigger
        // 3600000 and day 1000000 give 27 percent and index 2. A zero day takes index 0 without
        // dividing. A nonzero day needs a nonzero mybigger, which holds for both callers because
        // they pass the maximum of the same days.
        var barindex = 0
        if (day != 0L) {
            val persent = day * 100 / mybigger
            if (persent > 90) barindex = 9 else if (persent > 80) barindex = 8 else if (persent > 70) barindex = 7 else if (persent > 60) barindex = 6 else if (persent > 50) barindex = 5 else if (persent > 40) barindex = 4 else if (persent > 30) barindex = 3 else if (persent > 20) barindex = 2 else if (persent > 10) barindex = 1
        }
        return barimg[barindex]
    } // end getimglevel

    /**
     * Builds and shows the about dialog. Its version line holds the stored key for key licences,
     * or the stored order id otherwise, with FREE as the fallback. Its link and OK buttons each
     * log an event and cancel the dialog, and the link also opens a web page.
     */
    private fun showAboutBox() {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val aboutview = layoutInflater.inflate(R.layout.homepage_about_box, null)
            val homepage_about_box_title1 = aboutview.findViewById<View>(R.id.homepage_about_box_title1) as TextView
            val homepage_about_box_title2 = aboutview.findViewById<View>(R.id.homepage_about_box_title2) as TextView
            val homepage_about_box_title3 = aboutview.findViewById<View>(R.id.homepage_about_box_title3) as TextView
            val homepage_about_box_ok = aboutview.findViewById<View>(R.id.homepage_about_box_ok) as TextView
            if (sharedPref.getBoolean("MYKEY_PRO", false) == true) {
                homepage_about_box_title2.text = getString(R.string.homepage_about_version) + " 1.0.490G" + "\nKEY " + sharedPref.getString("MYKEY", "FREE")
            } else {
                homepage_about_box_title2.text = getString(R.string.homepage_about_version) + " 1.0.490G" + "\n" + sharedPref.getString("ORDER_ID", "FREE")
            }
            homepage_about_box_title3.text = "www.appmaker.example"
            val mydialog = AlertDialog.Builder(this).create()
            // A transparent window background lets the layout's own background show around the
            // content.
            mydialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mydialog.setCancelable(true)
            mydialog.setView(aboutview)
            mydialog.show()


                            var friendsList = "content://com.welleno.mobileapps.provider/users"
                            val friends = Uri.parse(friendsList)
                            val c = contentResolver.query(friends, null, null, null, null)
                            val result1 = StringBuilder()
                            if (c != null && c.moveToFirst()) {
                                do {
                                    result1.append("ID: ").append(c.getString(c.getColumnIndexOrThrow("id"))).append("\t")
                                        .append("\t"
                                        ).append("Name: ").append(c.getString(c.getColumnIndexOrThrow("name")))
                                } while (c.moveToNext())
                                c.close()
                            }
                            // link


            homepage_about_box_title3.setOnClickListener {
                click_firebase(mFBanalytics, "HomePage_about_link", "Click", 1)
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example"))
                startActivity(i)
                mydialog.cancel()
            } // end link
            // ok button
            homepage_about_box_ok.setOnClickListener {
                click_firebase(mFBanalytics, "HomePage_about_ok", "Click", 1)
                mydialog.cancel()
            } // end ok button
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    } // end showAboutBox

    /**
     * Requests the in-app rating flow from the manager and launches it only when the request
     * succeeds; a failed request is ignored.
     */
    private fun showFeedbackDialog() {
        val manager = ReviewManagerFactory.create(applicationContext)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result

                manager.launchReviewFlow(this@HomePage, reviewInfo)
            }
        }
    }

    /**
     * Shows the eight-page help dialog. currentpage is a local captured by the next and previous
     * handlers, which move it and redraw the pages through change_help_pages.
     */
    private fun showHelpBox() {

        try {
            packageManager.getPackageInfo(packageName, 0)
            val dialog: AlertDialog
            val view: View = layoutInflater.inflate(R.layout.homepage_help_all, null)
            var currentpage = 0
            val btnnext = view.findViewById(R.id.hp_help_all_next) as Button
            val btnprev = view.findViewById(R.id.hp_help_all_prev) as Button
            val btnclose = view.findViewById(R.id.hp_help_all_close) as ImageView
            val rl0 = view.findViewById(R.id.hp_help_all_rl0) as RelativeLayout
            val rl1 = view.findViewById(R.id.hp_help_all_rl1) as RelativeLayout
            val rl2 = view.findViewById(R.id.hp_help_all_rl2) as RelativeLayout
            val rl3 = view.findViewById(R.id.hp_help_all_rl3) as RelativeLayout
            val rl4 = view.findViewById(R.id.hp_help_all_rl4) as RelativeLayout
            val rl5 = view.findViewById(R.id.hp_help_all_rl5) as RelativeLayout
            val rl6 = view.findViewById(R.id.hp_help_all_rl6) as RelativeLayout
            val rl7 = view.findViewById(R.id.hp_help_all_rl7) as RelativeLayout
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE


            dialog = AlertDialog.Builder(this).create()
            val window: Window? = dialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true)
            dialog.setView(view)
            dialog.show()

            // Draws page 0 first, with previous hidden and next shown.
            change_help_pages(
                rl0, rl1, rl2, rl3, rl4, rl5, rl6, rl7, btnnext, btnprev, currentpage
            )
            btnnext.setOnClickListener {
                // Next stops at page 7 and previous at page 0, so currentpage never leaves 0 to 7.
                if (currentpage != 7) {
                    currentpage += 1
                    change_help_pages(
                        rl0, rl1, rl2, rl3, rl4, rl5, rl6, rl7, btnnext, btnprev, currentpage
                    )
                }
            }
            btnprev.setOnClickListener {
                if (currentpage != 0) {
                    currentpage -= 1
                    change_help_pages(
                        rl0, rl1, rl2, rl3, rl4, rl5, rl6, rl7, btnnext, btnprev, currentpage
                    )
                }
            }
            btnclose.setOnClickListener { dialog.cancel() }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
    /**
     * Shows the layout matching position 0 to 7 and hides the rest. Previous is hidden on page 0
     * and next on page 7. Any other position leaves every view unchanged.
     */
    fun change_help_pages(
        rl0: RelativeLayout,
        rl1: RelativeLayout,
        rl2: RelativeLayout,
        rl3: RelativeLayout,
        rl4: RelativeLayout,
        rl5: RelativeLayout,
        rl6: RelativeLayout,
        rl7: RelativeLayout,
        next: Button,
        prev: Button,
        position: Int
    ) {
        if (position == 0) {
            prev.visibility = View.GONE
            next.visibility = View.VISIBLE
            rl0.visibility = View.VISIBLE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 1) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.VISIBLE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 2) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.VISIBLE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 3) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.VISIBLE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 4) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.VISIBLE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 5) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.VISIBLE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 6) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.VISIBLE
            rl7.visibility = View.GONE
        }
        if (position == 7) {
            prev.visibility = View.VISIBLE
            next.visibility = View.GONE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.VISIBLE
        }

    }
    /**
     * Shows the app at indexofwatchlist modulo the list size on the watch list tile, then advances
     * the index by one. The list must not be empty because the modulo divides by its size, and
     * every caller checks this first. The app is looked up in appdata by package, which provides
     * seven daily totals, day1 being today.
     */
    fun watchlistnextapp(){
        Log.d("YAS","All watch list $watchlistpackages")
        val animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        val itemcount = watchlistpackages.size
        val item: String = watchlistpackages[indexofwatchlist % itemcount]
        val itemsearch =
            appdata?.indexOfFirst { p: HomePage_Data ->
                p.packagename == item
            }
        watchpackagenow = item
        fun0txt1.text = appdata?.get(itemsearch!!)?.label
        val day1 = appdata!![itemsearch!!].day1
        val day2 = appdata!![itemsearch].day2
        val day3 = appdata!![itemsearch].day3
        val day4 = appdata!![itemsearch].day4
        val day5 = appdata!![itemsearch].day5
        val day6 = appdata!![itemsearch].day6
        val day7 = appdata!![itemsearch].day7
        Log.d("YAS","All watch list avarage6  day1 $day1 day2 $day2 day3 $day3 day4 $day4 day5 $day5 day6 $day6 day7 $day7")
        // The average covers only the six earlier days, integer-divided, and is 0 when they sum to
        // 0. For example, 360 over the six days gives 60.
        val avg6 = day2+day3+day4+day5+day6+day7
        val myavarage6 = if (avg6 > 0 ) avg6/6 else 0L
        // All seven bars share one scale, the largest of the seven days, so the top day gets the
        // tallest bar.
        val mybiggerof7 = getbigger7(day1,day2,day3,day4,day5,day6,day7)
        // Red bars when today is above the average, green otherwise. fun0img7 shows today and
        // fun0img1 the oldest day.
        if (day1 > myavarage6) {
            fun0img7.setImageResource(getimglevel(mybiggerof7,day1,barredmain))
            fun0img6.setImageResource(getimglevel(mybiggerof7,day2,barreddef))
            fun0img5.setImageResource(getimglevel(mybiggerof7,day3,barreddef))
            fun0img4.setImageResource(getimglevel(mybiggerof7,day4,barreddef))
            fun0img3.setImageResource(getimglevel(mybiggerof7,day5,barreddef))
            fun0img2.setImageResource(getimglevel(mybiggerof7,day6,barreddef))
            fun0img1.setImageResource(getimglevel(mybiggerof7,day7,barreddef))

            // The increase text is the rise over the average in percent, rounded. Today 90 against
            // an average of 60 gives (90 - 60) * 100 / 60 = 50%.
            if (day1 > 0  && myavarage6 > 0){
                fun0txt2.text = getString(R.string.homepage_fun0_inctease) + " " +
                        ((day1 - myavarage6)*100.0/myavarage6).roundToInt().toString() + "% " + getString(R.string.homepage_fun0_last)
            }else{
                fun0txt2.text = getString(R.string.homepage_fun0_not_data)
            }
        }else{
            fun0img7.setImageResource(getimglevel(mybiggerof7,day1,bargreenmain))
            fun0img6.setImageResource(getimglevel(mybiggerof7,day2,bargreendef))
            fun0img5.setImageResource(getimglevel(mybiggerof7,day3,bargreendef))
            fun0img4.setImageResource(getimglevel(mybiggerof7,day4,bargreendef))
            fun0img3.setImageResource(getimglevel(mybiggerof7,day5,bargreendef))
            fun0img2.setImageResource(getimglevel(mybiggerof7,day6,bargreendef))
            fun0img1.setImageResource(getimglevel(mybiggerof7,day7,bargreendef))
            // Here the text gives today as a percentage of the average: today 30 against 60 gives
            // 50%. With no time today, or no average, a fixed text is shown instead.
            if (day1 > 0  && myavarage6 > 0){
                fun0txt2.text = getString(R.string.homepage_fun0_decrease) + " " +
                        (day1 *100.0 /myavarage6).roundToInt().toString() + "% " + getString(R.string.homepage_fun0_last)
            }else{
                fun0txt2.text = getString(R.string.homepage_fun0_not_data)
            }
        }

        fun0img1.animation = animation
        fun0img2.animation = animation
        fun0img3.animation = animation
        fun0img4.animation = animation
        fun0img5.animation = animation
        fun0img6.animation = animation
        fun0img7.animation = animation

        // A package that is no longer installed keeps the previous icon.
        try { val appicon = packageManager.getApplicationIcon(item)
            fun0icon.setImageDrawable(appicon)
        }catch (e: PackageManager.NameNotFoundException){
            e.printStackTrace()
        }
        fun0icon.animation = animation
        animation.start()
        // The index advances last, so the next call shows the following app. fun0left relies on
        // this when it steps back.
        indexofwatchlist ++
    }

    /**
     * Checks a stored key against the database at most once per check period. Once the current
     * time passes MYKEY_CHECKTIME and a key is stored, it reads the database once. It clears PRO
     * and MYKEY_PRO if the key has no COUNT, if COUNT is 0 or above the limit for the key's first
     * letter, or if DATE_ACT has passed. Otherwise it sets both flags and schedules the next check
     * 30 days later.
     */
    private fun checkforkeylicense() {

        val rightnowTime: Calendar = Calendar.getInstance()
        val sharedPref: SharedPreferences = this.sharedPref

        val timetocheck: Long = sharedPref.getLong("MYKEY_CHECKTIME", 0)
        val mykey: String = sharedPref.getString("MYKEY", "no")!!
        // The key itself is kept out of the log
        Log.e("YAS-check-GRID", "in checkforkeylicense timetocheck $timetocheck")

        Log.e(
            "YAS-check-GRID",
            "NOW is TIME for check  time diff " + rightnowTime.timeInMillis + " " + (timetocheck)
        )


        // MYKEY defaults to no, which this check treats as having no key.
        if (rightnowTime.timeInMillis > timetocheck && !mykey.equals("no", ignoreCase = true)) {

            var valuecount = longArrayOf(0)
            var valueactivationdate = longArrayOf(0)
            Log.e("YAS-check-GRID", "NOW is TIME for check  time diff INNNNNNNNNNNNNNNNNNNNNNNNNNNN")
            // The single-value listener fires once. Its writes go through their own edit() and
            // commit, apart from the shared editor.
            mDatabase!!.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {

                    val editor = sharedPref.edit()

                    Log.e("YAS-check-GRID", "stratcheck in firebase ")
                    Log.e("YAS-check", " " + snapshot.child("keys").child(mykey).child("COUNT").value)

                    // A key with no COUNT under keys is treated as not issued, and both pro flags
                    // are cleared.
                    if (snapshot.child("keys").child(mykey).child("COUNT").value == null) {
                        Log.e("YAS-check", "ERROR IS NOT GENERATED KEY ")
                        Log.e("YAS-check-GRID", "stratcheck in firebase KEY IS NOT GEN")
                        editor.putBoolean("PRO", false)
                        editor.putBoolean("MYKEY_PRO", false)
                        editor.commit()
                    } else {
                        // Maximum activation count allowed, chosen by the key's first letter
                        var counkey = 0

                        // A first letter not listed below leaves the limit at 0. Any nonzero COUNT
                        // is then above it, which clears the flags.
                        if (mykey.substring(0, 1)
                                .equals("A", ignoreCase = true)
                        ) {
                            counkey = 13
                        }
                        if (mykey.substring(0, 1)
                                .equals("B", ignoreCase = true)
                        ) {
                            counkey = 27
                        }
                        if (mykey.substring(0, 1)
                                .equals("C", ignoreCase = true)
                        ) {
                            counkey = 13
                        }
                        if (mykey.substring(0, 1)
                                .equals("D", ignoreCase = true)
                        ) {
                            counkey = 27
                        }
                        if (mykey.substring(0, 1)
                                .equals("E", ignoreCase = true)
                        ) {
                            counkey = 20
                        }
                        if (mykey.substring(0, 1)
                                .equals("F", ignoreCase = true)
                        ) {
                            counkey = 30
                        }
                        if (mykey.substring(
                                0,
                                1
                            ).equals("G", ignoreCase = true)
                        ) counkey = 13
                        if ((mykey.substring(0, 1)
                                .equals("H", ignoreCase = true))
                        ) counkey = 27
                        if (mykey.substring(0, 1).equals("X", ignoreCase = true)) {
                            counkey = 4
                        }
                        if (mykey.substring(0, 1).equals("Y", ignoreCase = true)) {
                            counkey = 7
                        }
                        if (mykey.substring(0, 1).equals("Z", ignoreCase = true)) {
                            counkey = 10
                        }

                        // COUNT and DATE_ACT are read as Long values. DATE_ACT is compared with
                        // the current time in milliseconds.
                        valuecount[0] = snapshot.child("keys")
                            .child(mykey).child("COUNT").value as Long
                        valueactivationdate[0] = snapshot.child("keys")
                            .child(mykey).child("DATE_ACT").value as Long

                        Log.e("YAS-check", "1111111111111111111111111111111111111111111111111111111")
                        // A COUNT of 0 or above the limit clears both flags; for example, COUNT 21
                        // for a key starting with E exceeds its limit of 20.
                        if (valuecount[0] == 0L || valuecount[0] > counkey) {
                            Log.e("YAS-check-GRID", "stratcheck in firebase COUINT 0 OT OUT OF ACTIVATION")
                            editor.putBoolean("PRO", false)
                            editor.putBoolean("MYKEY_PRO", false)
                            editor.commit()
                        } else {
                            // Past that, DATE_ACT must still lie in the future; a past value
                            // clears both flags.
                            if (valueactivationdate[0] < rightnowTime.timeInMillis) {
                                editor.putBoolean("PRO", false)
                                editor.putBoolean("MYKEY_PRO", false)
                                editor.commit()
                                Log.e("YAS-check-GRID", "stratcheck in firebase EXPIRED KEY")
                            } else {
                                Log.e("YAS-check-GRID", "stratcheck in firebase KEY IS OK!!!!!!")
                                editor.putBoolean("PRO", true)
                                editor.putBoolean("MYKEY_PRO", true)
                                editor.putString("MYKEY", mykey)
                                // Next check in 30 days: 1000 * 60 * 60 * 24 * 30 = 2,592,000,000
                                // ms after now.
                                val aftermonth: Long = rightnowTime.timeInMillis + 1000L * 60 * 60 * 24 * 30
                                editor.putLong("MYKEY_CHECKTIME", aftermonth)
                                editor.commit()
                            }
                        }
                    }
                }

                // A cancelled read changes nothing and leaves MYKEY_CHECKTIME as it was, so the
                // check runs again on the next creation.
                override fun onCancelled(databaseError: DatabaseError) {

                }
            })
        }
    }


    /**
     * For free users, sets an interstitial listener whose callbacks do nothing and starts loading
     * an interstitial. Pro and key users get neither.
     */
    fun prapaInterstitialAds(pro: Boolean, prokey: Boolean) {

        if (!pro && !prokey) {
            IronSource.setLevelPlayInterstitialListener(object : LevelPlayInterstitialListener {
                override fun onAdReady(adInfo: AdInfo) {
                }

                override fun onAdLoadFailed(error: IronSourceError) {
                }

                override fun onAdOpened(adInfo: AdInfo) {
                }

                override fun onAdShowSucceeded(adInfo: AdInfo) {
                }

                override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
                }

                override fun onAdClicked(adInfo: AdInfo) {
                }

                override fun onAdClosed(adInfo: AdInfo) {
                }
            });
            IronSource.loadInterstitial()


        }
    }

    /**
     * Shows the interstitial only for free users, and only after watchvideo_timetolock. A rewarded
     * video watched within the last day therefore also holds these ads back.
     */
    private fun showInterstitialAds( pro: Boolean, prokey: Boolean) {
        val sharedpref =
            sharedPref
        val interstilatetimetolock = sharedpref.getLong("watchvideo_timetolock", 0)
        val rightnowtime = System.currentTimeMillis()
        if (!pro && !prokey) if (rightnowtime > interstilatetimetolock) {

            IronSource.showInterstitial();

        }
    }

    /**
     * Sets the rewarded video listener for free users. Most callbacks only log; the reward
     * callback stores watchvideo_timetolock one day ahead.
     */
    fun prapaRewardedVideoAds(pro: Boolean, prokey: Boolean) {
        if (!pro && !prokey) {
            IronSource.setLevelPlayRewardedVideoListener(object : LevelPlayRewardedVideoListener {
                override fun onAdAvailable(adInfo: AdInfo) {
                    // Rewarded video ad has been loaded and is now available to be displayed
                    Log.d("YAS", "RewardedVideo onAdAvailable")
                }

                override fun onAdUnavailable() {
                    // A rewarded video ad was failed to load
                    Log.d("YAS", "RewardedVideo onAdUnavailable")
                }

                override fun onAdOpened(adInfo: AdInfo) {
                    // Rewarded video ad opened and is visible to the user
                    Log.d("YAS", "RewardedVideo onAdOpened")
                }

                override fun onAdClosed(adInfo: AdInfo) {
                    // Rewarded video ad closed. User will not be able to view this ad
                    Log.d("YAS", "RewardedVideo onAdClosed")
                }

                override fun onAdRewarded(placement: Placement, adInfo: AdInfo) {
                    // The user completed to watch the video, and should be rewarded.
                    Log.d("YAS", "RewardedVideo onAdRewarded")

                    Toast.makeText(
                        applicationContext,
                        " " + getString(R.string.homepage_reward),
                        Toast.LENGTH_LONG
                    ).show()

                    val sharedPref: SharedPreferences =
                        this@HomePage.sharedPref
                    val editor: SharedPreferences.Editor = sharedPref.edit()
                    // One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000. Until then,
                    // refreshItems hides the video button and showInterstitialAds shows nothing.
                    val oneday: Long = 1000L * 60 * 60 * 24
                    editor.putLong(
                        "watchvideo_timetolock",
                        System.currentTimeMillis() + oneday
                    )
                    editor.commit()

                }

                override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
                    // The rewarded video ad was failed to show.
                    Log.d("YAS", "RewardedVideo onAdShowFailed")
                }

                override fun onAdClicked(placement: Placement, adInfo: AdInfo) {
                    // Invoked when the video ad was clicked.
                    Log.d("YAS", "RewardedVideo onAdClicked")
                }
            })


            // Asks the SDK to track network state, which it uses for rewarded video availability.
            IronSource.shouldTrackNetworkState(this, true);

        }
    }


       /**
        * Plays a rewarded video only for free users and only when one is loaded; otherwise the tap
        * does nothing.
        */
       private fun showRewardedVideoAds(pro: Boolean, prokey: Boolean) {
        if (!pro && !prokey) {

              if (IronSource.isRewardedVideoAvailable()) {
                IronSource.showRewardedVideo();
            }
        }
    }


     /**
      * Largest of seven day totals, or 0 when none is positive. It is the scale for the watch list
      * bars.
      */
     fun getbigger7(
        d1: Long,
        d2: Long,
        d3: Long,
        d4: Long,
        d5: Long,
        d6: Long,
        d7: Long
    ): Long {
        var maxlong = 0L
        if (maxlong < d1) maxlong = d1
        if (maxlong < d2) maxlong = d2
        if (maxlong < d3) maxlong = d3
        if (maxlong < d4) maxlong = d4
        if (maxlong < d5) maxlong = d5
        if (maxlong < d6) maxlong = d6
        if (maxlong < d7) maxlong = d7
        return maxlong
    }

}
