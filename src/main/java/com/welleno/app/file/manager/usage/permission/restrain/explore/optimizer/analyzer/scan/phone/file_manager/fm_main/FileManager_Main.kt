/*
 * Builds a storage breakdown screen: it reads the device media index through MediaStore, sorts
 * files into categories (images, audio, video, and document-like kinds matched by file extension),
 * and shows them in a grid and a pie chart with a legend of up to four rows. loadfiles is the hub.
 * It checks media read permission, clears ImageList, then runs getimages, getaudio, getvideo and
 * getfiles in that order. Each of these appends category rows to ImageList, stores counts and
 * sizes through the shared editor, and feeds the largest-file trackers through
 * updateDataForBigFiles. The grid adapter and setuppiechart then read ImageList, and the count and
 * size buttons redraw the pie from it. Drawer entries route to other screens, and an IronSource
 * banner is destroyed on pause and rebuilt on each resume unless a pro flag or a saved lock time
 * suppresses it.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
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
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission.AppPermission_Main
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_big_files.FileManager_BigFilesPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_file_page.FileManager_FilePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.banner_function
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.showRateus
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.checkinternet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.showShare
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.showSupport
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.archiv
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.executable
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.database
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.backup
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.excel
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.programming
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.presentation
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.word
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.internet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.font
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.emails
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.discimage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.pdf
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myfilessizeindex
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myfilesnameindex
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myfilestypeindex
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_size
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_name
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_type
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_index
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertDpToPixels
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.settings.SettingsPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main.Usage_Main

import java.util.Locale
import kotlin.math.sqrt

/**
 * Activity whose views are all bound in onCreate. The lateinit view fields below must not be read
 * before setContentView and the findViewById calls there. loadfiles, which onCreate may call
 * directly, relies on gridView_item, chartpie and the opt legend views already being bound.
 */
class FileManager_Main : AppCompatActivity() {
    lateinit var gridView_item: GridView
    lateinit var but1: ImageView
    lateinit var but2: ImageView
    lateinit var but3: ImageView
    lateinit var helpiconhome: ImageView
    /**
     * Legend rows: opt1 to opt4 each pair a text with a colored circle. setuppiechart decides
     * which pairs are visible and which labels they carry, based on how many pie sections it
     * built.
     */
    lateinit var opt1text: TextView
    lateinit var opt1circle: ImageView
    lateinit var opt2text: TextView
    lateinit var opt2circle: ImageView
    lateinit var opt3text: TextView
    lateinit var opt3circle: ImageView
    lateinit var opt4text: TextView
    lateinit var opt4circle: ImageView
    lateinit var text: TextView
    /**
     * Placeholder ad area. onCreate makes the four ad_ views below visible, and the banner
     * listener hides them once a real IronSource banner has loaded.
     */
    lateinit var ad_layout: RelativeLayout
    lateinit var ad_img: ImageView
    lateinit var ad_text: TextView
    lateinit var ad_img0: ImageView
    lateinit var ad_text0: TextView
    /**
     * Analytics handle passed to every click_firebase call on this screen. It is created in
     * onCreate before any listener that uses it is installed.
     */
    private lateinit var mFBanalytics: FirebaseAnalytics

    /**
     * Nullable because it is filled by findViewById in onCreate. Later code dereferences it with
     * !!, so it must be bound before loadfiles or either pie button handler runs.
     */
    var chartpie: PieChart? = null
    /**
     * Read from the PRO preference in onCreate. It selects the drawer menu, and together with
     * prokey it makes secoundbannerinit return before building a banner.
     */
    var pro = false
    var prokey = false

    /**
     * Bound in onCreate and kept hidden (GONE) by onCreate and by both pie buttons. showBarChart
     * takes its chart as a parameter rather than reading this field.
     */
    var barChart: BarChart? = null
    var charstate = false
    /**
     * Set the first time loadfiles requests media permission in this activity instance. Later
     * loadfiles calls without a grant then do nothing instead of prompting again.
     */
    var permissionasked = false

    /**
     * Name of the private SharedPreferences file opened into sharedPref. Every preference key read
     * or written on this screen lives in that file.
     */
    var MyPREFERENCES = "AMR7012"

    lateinit var myadapter_item: FileManager_Main_GridAdapter_item

    lateinit var toggle: ActionBarDrawerToggle
    /**
     * Current IronSource banner, if any. onPause and onResume destroy it, and secoundbannerinit
     * replaces it with a newly created one.
     */
    private var banner: IronSourceBannerLayout? = null
    lateinit var sharedPref: SharedPreferences

    /**
     * Request code shared by both all-files-access settings intents started from showMessage.
     * onActivityResult checks for it before reacting.
     */
    val APP_STORAGE_ACCESS_REQUEST_CODE = 501
    var fileslist = ArrayList<FileManager_Data_main_folder>()

    var l_count = ArrayList<Int>()
    var l_size = ArrayList<Int>()

    var l_unknown = ArrayList<String>()

    /**
     * Category rows shown in the grid and the pie. loadfiles clears it and the four scanners
     * append to it, so its order is images, audio, video, then the getfiles categories. Grid
     * positions index straight into it.
     */
    var ImageList = ArrayList<FileManager_Data_main_folder>()
    var newImageList = ArrayList<FileManager_Data_main_folder>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.filemanager_activity_main)
        title = "" + getString(R.string.filemanager_main_title)
        val toolbar: Toolbar = findViewById(R.id.filemanager_toolbar)
        setSupportActionBar(toolbar)

        val drawer: DrawerLayout = findViewById(R.id.filemanager_drawer_layout)
        val navigationView: NavigationView = findViewById(R.id.filemanager_nav_view)
        // The toggle ties the toolbar home button to the drawer. syncState draws the matching
        // icon, and onOptionsItemSelected forwards taps to it.
        toggle = ActionBarDrawerToggle(
            this, drawer, R.string.usage_navigation_drawer_open, R.string.usage_navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mFBanalytics = FirebaseAnalytics.getInstance(this/*Activity context*/)

        sharedPref = getSharedPreferences(MyPREFERENCES, AppCompatActivity.MODE_PRIVATE);
        // The drawer menu is picked once, from the PRO preference. A later change to PRO shows up
        // only when the activity is created again.
        pro = sharedPref.getBoolean("PRO", false)
        if (pro) {
            navigationView.inflateMenu(R.menu.filemanager_main_drawer_pro)
        } else {
            navigationView.inflateMenu(R.menu.filemanager_main_drawer_free)
        }
        navigationView.getHeaderView(0)

        pro = sharedPref.getBoolean("PRO", false)
        // MYKEY_PRO is a second pro flag. It does not affect the menu choice above, but it does
        // suppress the banner and changes the version line in the about box.
        prokey = sharedPref.getBoolean("MYKEY_PRO", false)

        val backgroundColor2 = ColorDrawable(getColor(R.color.newhome))
        supportActionBar!!.setBackgroundDrawable(backgroundColor2)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width: Int = dm.widthPixels
        val height: Int = dm.heightPixels
        // Screen diagonal in inches from pixel size and physical density. For example, 1080 x 2340
        // px at 400 dpi gives 2.7 in and 5.85 in, and sqrt(7.29 + 34.22) is about 6.44. That is
        // not below 6.05, so there is no lock here, but loadfiles uses a 6.85 cutoff and would
        // lock portrait for the same screen.
        val wi = width.toDouble() / dm.xdpi.toDouble()
        val hi = height.toDouble() / dm.ydpi.toDouble()
        val x = Math.pow(wi, 2.0)
        val y = Math.pow(hi, 2.0)
        val screenInches = sqrt(x + y)
        Log.d("debug", "Screen inches : $screenInches")
        if (screenInches < 6.05) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        // Fills the shared editor used by every scanner and several drawer branches. The scanners
        // end with editor!!.commit(), so this assignment must happen before loadfiles runs further
        // down.
        editor = sharedPref.edit()

        // Sets the JVM default Locale from the saved language code, falling back to en when the
        // key is absent. Locale-sensitive formatting that uses the default picks it up.
        val lang = sharedPref.getString("settings_lang", "en")
        Locale.setDefault(Locale("" + lang))

        gridView_item = findViewById(R.id.fmm_gridview_item)
        but1 = findViewById(R.id.fmm_but1)
        but2 = findViewById(R.id.fmm_but2)
        helpiconhome = findViewById(R.id.fmm_helpimg)
        opt1text = findViewById(R.id.fmm_opt1txt)
        opt1circle = findViewById(R.id.fmm_opt1circle)
        opt2text = findViewById(R.id.fmm_opt2txt)
        opt2circle = findViewById(R.id.fmm_opt2circle)
        opt3text = findViewById(R.id.fmm_opt3txt)
        opt3circle = findViewById(R.id.fmm_opt3circle)
        opt4text = findViewById(R.id.fmm_opt4txt)
        opt4circle = findViewById(R.id.fmm_opt4circle)

        // Count mode is the starting pie mode, matching loadfiles, which draws the pie with ptype
        // 0.
        but1.setImageResource(R.drawable.fmm_btn_count_selected)
        but2.setImageResource(R.drawable.fmm_btn_size_unselected)

        barChart = findViewById(R.id.fmm_chartbar)
        chartpie = findViewById(R.id.fmm_chartpie)
        chartpie?.visibility = View.VISIBLE
        barChart?.visibility = View.GONE

        ad_layout = findViewById(R.id.fmm_ads)
        ad_img = findViewById(R.id.ad_backimg)
        ad_text = findViewById(R.id.ad_text)
        ad_img0 = findViewById(R.id.ad_img0)
        ad_text0 = findViewById(R.id.ad_txtad0)

        // Placeholder ad views start visible. They stay visible for pro users or when the banner
        // fails, and are hidden only by onAdLoaded.
        ad_img.visibility = View.VISIBLE
        ad_text.visibility = View.VISIBLE
        ad_img0.visibility = View.VISIBLE
        ad_text0.visibility = View.VISIBLE

        ImageList = ArrayList()
        l_unknown = ArrayList()

        val promocount = sharedPref.getInt("settings_promo", 0)
        // Hands the placeholder views, the pro flag, the stored settings_promo counter and the
        // preferences to banner_function, which fills the ad area before any IronSource banner
        // exists.
        banner_function(this@FileManager_Main, ad_layout, ad_text, ad_img, pro, promocount, sharedPref)

        // On Android 11 and later without all-files access, the explanatory dialog comes first and
        // loading waits for the user's choice. Otherwise files load at once. Either way onResume
        // follows onCreate and calls loadfiles again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.v("Alex Doe", " Environment.isExternalStorageManager() " + Environment.isExternalStorageManager())
            if (!Environment.isExternalStorageManager()) {
                showMessage()
                Log.v("Alex Doe", " Environment.isExternalStorageManager() 1.1 " + Environment.isExternalStorageManager())
            } else loadfiles()
        } else {
            loadfiles()
        }
        // Records that this module has been opened. commit writes synchronously, so the flag is on
        // disk before the screen continues.
        editor?.putBoolean("File_module_use", true)
        editor?.commit()

        // showhelp is read once here and captured by the click listener below. After the first tap
        // stores true, further taps in the same activity instance still open the help box, and the
        // icon hides only on the next creation.
        val showhelp = sharedPref.getBoolean("show_help_filemanager", false)
        if (showhelp) {
            helpiconhome.visibility = View.GONE
        } else {
            helpiconhome.visibility = View.VISIBLE
        }
        helpiconhome.setOnClickListener {
            if (!showhelp) {
                showHelpBox()
                editor!!.putBoolean("show_help_filemanager", true)
                editor!!.commit()
            }
        }
        // position indexes ImageList directly. This holds because loadfiles builds the adapter
        // from that same list. The category title is logged and passed to FileManager_FilePage as
        // the title extra.
        gridView_item.setOnItemClickListener { _, _, position, _ ->
            val message = "FM_Main_gridlist_" + ImageList[position].title
            click_firebase(mFBanalytics, message, "Click", 1)
            val intent_fmanager = Intent(this@FileManager_Main, FileManager_FilePage::class.java)
            intent_fmanager.putExtra("title", ImageList[position].title)
            startActivity(intent_fmanager)
        }

        // Shows the pie in count mode. It sums item counts across ImageList and passes the total
        // as pallcount with ptype 0. For example, rows of 120, 30 and 40 items give 190 in the
        // center text.
        but1.setOnClickListener {
            chartpie?.visibility = View.VISIBLE
            barChart?.visibility = View.GONE
            click_firebase(mFBanalytics, "FM_Main_btn_count", "Click", 1)
            but1.setImageResource(R.drawable.fmm_btn_count_selected)
            but2.setImageResource(R.drawable.fmm_btn_size_unselected)

            var allcount = 0.toLong()
            for (i in ImageList.indices) {
                allcount += ImageList[i].count
            }
            setuppiechart(chartpie!!, ImageList, allcount, 0)
        }

        // Same flow as the count button but with byte sizes and ptype 1. The center text then goes
        // through getformatfileSize instead of showing a raw number.
        but2.setOnClickListener {
            chartpie?.visibility = View.VISIBLE
            barChart?.visibility = View.GONE
            click_firebase(mFBanalytics, "FM_Main_btn_size", "Click", 1)
            but1.setImageResource(R.drawable.fmm_btn_count_unselected)
            but2.setImageResource(R.drawable.fmm_btn_size_selected)

            var allsize = 0.toLong()
            for (i in ImageList.indices) {
                allsize += ImageList[i].size
            }
            setuppiechart(chartpie!!, ImageList, allsize, 1)
        }
        // Each branch logs a click event, then starts a screen or opens a dialog. Whatever was
        // picked, the drawer is closed afterwards and true is returned so the item counts as
        // handled.
        navigationView.setNavigationItemSelectedListener { menuItem ->
            var intent: Intent? = null
            when (menuItem.itemId) {
                R.id.fm_nav_fm_big_files -> {
                    click_firebase(mFBanalytics, "FM_Drawer_bigfile_main", "Click", 1)
                    intent = Intent(this, FileManager_BigFilesPage::class.java)
                    startActivity(intent)
                }
                // Starts another instance of this same activity on top of the current one, then
                // shows a toast.
                R.id.fm_nav_fm_main -> {
                    click_firebase(mFBanalytics, "FM_Drawer_file_main", "Click", 1)
                    intent = Intent(this, FileManager_Main::class.java)
                    startActivity(intent)
                    Toast.makeText(
                        getApplicationContext(), "" + getString(R.string.main_message_drawer_select_fm_main), Toast.LENGTH_LONG
                    ).show()
                }
                R.id.fm_nav_usage_main -> {

                    click_firebase(mFBanalytics, "FM_Drawer_usage_main", "Click", 1)
                    intent = Intent(this, Usage_Main::class.java)
                    startActivity(intent)
                }
                R.id.fm_nav_permission_main -> {
                    click_firebase(mFBanalytics, "FM_Drawer_permission_main", "Click", 1)
                    intent = Intent(this, AppPermission_Main::class.java)
                    startActivity(intent)
                }
                R.id.fm_nav_home -> {
                    click_firebase(mFBanalytics, "FM_Drawer_home", "Click", 1)
                    intent = Intent(this, HomePage::class.java)
                    startActivity(intent)
                }


                R.id.fm_nav_rateus -> {
                    click_firebase(mFBanalytics, "FP_Drawer_rateus", "Click", 1)
                    showRateus(this)
                }
                // The payment page opens only when checkinternet reports a connection. Otherwise
                // only the click is logged and the drawer closes.
                R.id.fm_nav_remove_ads -> {
                    click_firebase(mFBanalytics, "FM_Drawer_remove_ads", "Click", 1)
                    if (checkinternet(this)) {
                        intent = Intent(this, PaymentPage::class.java)
                        startActivity(intent)
                    }
                }
                // The pending editor is committed after the settings screen is started, so any
                // values queued on the shared editor are written at that point.
                R.id.fm_nav_settings -> {
                    click_firebase(mFBanalytics, "FP_Drawer_settings", "Click", 1)
                    intent = Intent(this, SettingsPage::class.java)
                    startActivity(intent)
                    editor?.commit()
                }
                R.id.fm_nav_share -> {
                    click_firebase(mFBanalytics, "FP_Drawer_share", "Click", 1)
                    showShare(this)
                }
                // Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and EXIT set to true. If
                // MainActivity already sits lower in the task, the activities above it, this one
                // included, are cleared.
                R.id.fm_nav_exit -> {
                    click_firebase(mFBanalytics, "FP_Drawer_exit", "Click", 1)
                    intent = Intent(this, MainActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("EXIT", true)
                    startActivity(intent)
                }
                R.id.fm_nav_help -> {
                    click_firebase(mFBanalytics, "FP_Drawer_help", "Click", 1)
                    showHelpBox()
                }
                R.id.fm_nav_about -> {
                    click_firebase(mFBanalytics, "FP_Drawer_about", "Click", 1)
                    showAboutBox()
                }
                R.id.fm_nav_support -> {
                    click_firebase(mFBanalytics, "FP_Drawer_support", "Click", 1)
                    showSupport(this, "")
                }

            }
            val drawer: DrawerLayout = findViewById(R.id.filemanager_drawer_layout)
            drawer.closeDrawer(GravityCompat.START)
            true
        }
    }

    /**
     * The first back press only closes an open drawer. Otherwise the banner is destroyed, the
     * activity finishes through super, and HomePage is started with CLEAR_TOP and the EXIT extra.
     */
    override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById(R.id.filemanager_drawer_layout)

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            IronSource.destroyBanner(banner);
            super.onBackPressed()
            val intent = Intent(this, HomePage::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("EXIT", true)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up files changed while away and a permission granted
        // from the settings screen or the system dialog. The clear at the start of loadfiles keeps
        // each pass from duplicating rows.
        loadfiles()
        // A fresh banner is built on every resume, so any old one is destroyed first, and
        // secoundbannerinit empties the container before adding the new one.
        if (banner != null) IronSource.destroyBanner(banner);
        secoundbannerinit(pro, prokey)
        IronSource.onResume(this);
        Log.d("Alex Doe", "onResume")
    }

    override fun onPause() {
        super.onPause()
        // IronSource is told about the pause before the banner is destroyed. onResume builds a new
        // banner, so none survives a pause.
        IronSource.onPause(this);
        if (banner != null) IronSource.destroyBanner(banner);
        Log.d("Alex Doe", "onPause")

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Taps on the drawer icon are consumed by the toggle. Every other item falls through to
        // the default handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true
        }
        when (item.itemId) {
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Scans every row of the external files table and buckets it by extension into the non-media
     * categories. It persists per-category counts and sizes and appends rows to ImageList. Images,
     * audio and video are handled by their own scanners, not here.
     */
    fun getfiles() {
        Log.d("------PATH--Start", "getfiles")
        val columns = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED
        )
        // Content URI for all files on the external volume, so this query also returns rows that
        // the image, audio and video scanners count.
        val uris = MediaStore.Files.getContentUri("external")

        // No selection, so every row is returned, ordered by _ID. The !! turns a null cursor into
        // an immediate exception.
        val cursor: Cursor = contentResolver.query(uris, columns, null, null, MediaStore.Files.FileColumns._ID)!!

        val size = cursor.count

        var filespath = arrayOfNulls<String>(size)
        val filestypes = arrayOfNulls<String>(size)
        var c_allcounts = 0
        var s_all = 0.toLong()

        var c_archive = 0
        val c_audio = 0
        var c_database = 0
        var c_discimage = 0
        var c_emails = 0
        var c_executable = 0
        var c_font = 0
        val c_image = 0
        var c_internet = 0
        var c_presentation = 0
        var c_programming = 0
        var c_spreadsheet = 0
        var c_system = 0
        val c_video = 0
        var c_word = 0
        var c_pdf = 0
        var c_notfound = 0

        var s_archive = 0L
        val s_audio = 0L
        var s_database = 0L
        var s_discimage = 0L
        var s_emails = 0L
        var s_executable = 0L
        var s_font = 0L
        val s_image = 0L
        var s_internet = 0L
        var s_presentation = 0L
        var s_programming = 0L
        var s_spreadsheet = 0L
        var s_system = 0L
        val s_video = 0L
        var s_word = 0L
        var s_pdf = 0L
        var s_notfound = 0L

        // Moves the cursor by absolute position. Column indexes are looked up again on each row,
        // but they do not change between rows.
        for (i in 0 until size) {
            cursor.moveToPosition(i)
            val title = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            val id = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
            val name = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)
            val display = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val mediasize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
            val type = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
            val dateadded = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
            val datemodified = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)

            val data = cursor.getString(title)
            // A row is skipped entirely when the preference deleted_<path>_<size> is true. For
            // example, a flag on deleted_/sdcard/a.pdf_2048 stops that file counting only while
            // its size stays 2048.
            val check = sharedPref.getBoolean("deleted_" + data + "_" + cursor.getLong(mediasize), false)
            if (check) continue
            try {
                // Only rows with a non-null MIME type enter any total. A row without one adds
                // nothing to the overall count or to any category.
                if (cursor.getString(type) != null) {
                    c_allcounts += 1
                    s_all += cursor.getLong(mediasize)
                    // A path without a dot still adds to the overall count and size, but it
                    // reaches no category, not even notfound.
                    if (data.contains(".", true)) {

                        // The extension is the text after the last dot, uppercased with a fixed
                        // English locale so the result does not depend on the device language. For
                        // example, report.final.pdf yields PDF.
                        val list = data.split(".")
                        val typefile = list[list.size - 1].uppercase(Locale.ENGLISH)
                        var finded = false
                        // Each file is counted in the first matching category only
                        if (typefile in archiv) {
                            c_archive += 1
                            s_archive += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(8, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in executable) {
                            c_executable += 1
                            s_executable += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(11, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in database) {
                            c_database += 1
                            s_database += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(10, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in backup) {
                            c_system += 1
                            s_system += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(15, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in excel) {
                            c_spreadsheet += 1
                            s_spreadsheet += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(4, cursor.getLong(mediasize), cursor.getString(name), data)

                        } else if (typefile in programming) {
                            c_programming += 1
                            s_programming += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(14, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in presentation) {
                            c_presentation += 1
                            s_presentation += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(5, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in word) {
                            c_word += 1
                            s_word += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(3, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in internet) {
                            c_internet += 1
                            s_internet += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(13, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in font) {
                            c_font += 1
                            s_font += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(12, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in emails) {
                            c_emails += 1
                            s_emails += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(7, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in discimage) {
                            c_discimage += 1
                            s_discimage += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(9, cursor.getLong(mediasize), cursor.getString(name), data)
                        } else if (typefile in pdf) {
                            c_pdf += 1
                            s_pdf += cursor.getLong(mediasize)
                            finded = true
                            updateDataForBigFiles(6, cursor.getLong(mediasize), cursor.getString(name), data)
                        }
                        // Files with an extension that matches none of the collections are
                        // totalled here. Those totals are only logged, not stored or shown.
                        if (!finded) {
                            c_notfound += 1
                            s_notfound += cursor.getLong(mediasize)
                        }

                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        cursor.close()
        Log.d("------PATH--Start", "getfiles allcount   " + c_allcounts + " allsize " + getformatfileSize(s_all))
        Log.d("------PATH--Start", "c_audio  " + c_audio + " size " + getformatfileSize(s_audio))
        Log.d("------PATH--Start", "c_archive   " + c_archive + " size " + getformatfileSize(s_archive))
        Log.d("------PATH--Start", "c_discimage     " + c_discimage + " size " + getformatfileSize(s_discimage))
        Log.d("------PATH--Start", "c_database     " + c_database + " size " + getformatfileSize(s_database))
        Log.d("------PATH--Start", "c_emails     " + c_emails + " size " + getformatfileSize(s_emails))
        Log.d("------PATH--Start", "c_executable     " + c_executable + " size " + getformatfileSize(s_executable))
        Log.d("------PATH--Start", "c_font     " + c_font + " size " + getformatfileSize(s_font))
        Log.d("------PATH--Start", "c_image     " + c_image + " size " + getformatfileSize(s_image))
        Log.d("------PATH--Start", "c_internet     " + c_internet + " size " + getformatfileSize(s_internet))
        Log.d("------PATH--Start", "c_presentation     " + c_presentation + " size " + getformatfileSize(s_presentation))
        Log.d("------PATH--Start", "c_programming     " + c_programming + " size " + getformatfileSize(s_programming))
        Log.d("------PATH--Start", "c_excel     " + c_spreadsheet + " size " + getformatfileSize(s_spreadsheet))
        Log.d("------PATH--Start", "c_backup     " + c_system + " size " + getformatfileSize(s_system))
        Log.d("------PATH--Start", "c_video     " + c_video + " size " + getformatfileSize(s_video))
        Log.d("------PATH--Start", "c_word     " + c_word + " size " + getformatfileSize(s_word))
        Log.d("------PATH--Start", "c_pdf     " + c_pdf + " size " + getformatfileSize(s_pdf))
        Log.d("------PATH--Start", "c_notfound    " + c_notfound + " size " + getformatfileSize(s_notfound))

        Log.d("------PATH--Start", "new extensions    " + l_unknown)
        // Stores each category's count and size under fixed keys and commits synchronously. Image,
        // audio and video totals are stored by their own scanners under IMAGE, AUDIO and VIDEO
        // keys.
        editor?.putInt("WORDcount", c_word)
        editor?.putLong("WORDsize", s_word)
        editor?.putInt("SPREADSHEETcount", c_spreadsheet)
        editor?.putLong("SPREADSHEETsize", s_spreadsheet)
        editor?.putInt("PRESENTATIONcount", c_presentation)
        editor?.putLong("PRESENTATIONsize", s_presentation)
        editor?.putInt("PDFcount", c_pdf)
        editor?.putLong("PDFsize", s_pdf)
        editor?.putInt("EMAILcount", c_emails)
        editor?.putLong("EMAILsize", s_emails)
        editor?.putInt("COMPRESSEDcount", c_archive)
        editor?.putLong("COMPRESSEDsize", s_archive)
        editor?.putInt("DISKIMAGEcount", c_discimage)
        editor?.putLong("DISKIMAGEsize", s_discimage)
        editor?.putInt("DATABASEcount", c_database)
        editor?.putLong("DATABASEsize", s_database)
        editor?.putInt("EXECUTABLEcount", c_executable)
        editor?.putLong("EXECUTABLEsize", s_executable)
        editor?.putInt("FONTcount", c_font)
        editor?.putLong("FONTsize", s_font)
        editor?.putInt("INTERNETcount", c_internet)
        editor?.putLong("INTERNETsize", s_internet)
        editor?.putInt("PROGRAMINGcount", c_programming)
        editor?.putLong("PROGRAMINGsize", s_programming)
        editor?.putInt("SYSTEMcount", c_system)
        editor?.putLong("SYSTEMsize", s_system)
        editor!!.commit()

        val bug = "getfiles counts and size\n" + "WORD c" + c_word + " s " + c_word + "\nSPREADSHEET c" + c_spreadsheet + " s " +
                c_spreadsheet + "\nPRESENTATION c" + c_presentation + " s " + c_presentation + "\nPDF c" + c_pdf + " s " +
                c_pdf + "\nEMAIL c" + c_emails + " s " + c_emails + "\nCOMPRESSED c" + c_archive + " s " + c_archive +
                "\nDISKIMAGE c" + c_discimage + " s " + c_discimage + "\nDATABASE c" + c_database + " s " +
                c_database + "\nEXECUTABLE c" + c_executable + " s " + c_executable +
                "\nFONT c" + c_font + " s " + c_font + "\nINTERNET c" + c_internet + " s " +
                c_internet + "\nPROGRAMING c" + c_programming + " s " + c_programming +
                "\nSYSTEM c" + c_system + " s " + c_system

        Log.d("YAS", bug)
        // The word row is added regardless of its count. Every following row is added only when
        // its count is above zero. This order, after images, audio and video, is the order the
        // grid and pie see.
        ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title3), R.drawable.folder_word, c_word, s_word, R.color.file_word_color_2
            )
        )

        if (c_spreadsheet > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title4),
                R.drawable.folder_spreadsheet,
                c_spreadsheet,
                s_spreadsheet,
                R.color.file_spreadsheet_color_2
            )
        )
        if (c_presentation > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title5),
                R.drawable.folder_presentation,
                c_presentation,
                s_presentation,
                R.color.file_presentation_color_2
            )
        )
        if (c_pdf > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title6), R.drawable.folder_pdf, c_pdf, s_pdf, R.color.file_pdf_color_2
            )
        )
        if (c_emails > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title7), R.drawable.folder_email, c_emails, s_emails, R.color.file_mail_color_2
            )
        )
        if (c_archive > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title8), R.drawable.folder_archive, c_archive, s_archive, R.color.file_archive_color_2
            )
        )
        if (c_discimage > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title9),
                R.drawable.folder_diskimage,
                c_discimage,
                s_discimage,
                R.color.file_diskimage_color_2
            )
        )
        if (c_database > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title10),
                R.drawable.folder_database,
                c_database,
                s_database,
                R.color.file_database_color_2
            )
        )


        if (c_executable > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title11), R.drawable.folder_exe, c_executable, s_executable, R.color.file_exe_color_2
            )
        )
        if (c_font > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title12), R.drawable.folder_font, c_font, s_font, R.color.file_font_color_2
            )
        )
        if (c_internet > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title13),
                R.drawable.folder_internet,
                c_internet,
                s_internet,
                R.color.file_internet_color_2
            )
        )
        if (c_programming > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title14),
                R.drawable.folder_programing,
                c_programming,
                s_programming,
                R.color.file_programing_color_2
            )
        )
        // The system row carries the files matched by backup, and it reuses the disk image color
        // resource.
        if (c_system > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title15), R.drawable.folder_system, c_system, s_system, R.color.file_diskimage_color_2
            )
        )
    }

    /**
     * Maintains the largest-file records. index picks a per-category slot: 0 images, 1 audio, 2
     * video, 3 word, 4 excel, 5 presentation, 6 pdf, 7 emails, 8 archiv, 9 discimage, 10 database,
     * 11 executable, 12 font, 13 internet, 14 programming, 15 backup.
     */
    fun updateDataForBigFiles(index: Int, size: Long, name: String, data: String) {
        // The category slot is replaced only by a strictly larger size, so with equal sizes the
        // file seen first keeps the slot.
        if (myfilessizeindex[index] < size) {
            myfilessizeindex[index] = size
            myfilesnameindex[index] = name
            myfilestypeindex[index] = data
        }
        // The three big3 slots are checked in order 0, 1, 2, and the first slot whose stored size
        // is smaller takes the new file. For example, with slots at 500, 300 and 100, a 400 file
        // writes slot 1. The category index is stored alongside it.
        if (big3_size[0] < size) {
            big3_size[0] = size
            big3_name[0] = name
            big3_type[0] = data
            big3_index[0] = index
        } else if (big3_size[1] < size) {
            big3_size[1] = size
            big3_name[1] = name
            big3_type[1] = data
            big3_index[1] = index

        } else if (big3_size[2] < size) {
            big3_size[2] = size
            big3_name[2] = name
            big3_type[2] = data
            big3_index[2] = index

        }

    }

    /**
     * Queries the image table only to log its row count. Nothing is stored, added to ImageList, or
     * passed to the big-file records.
     */
    fun getimagesNEW() {
        val columns = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.WIDTH
        )
        val uris = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val cursor = applicationContext.contentResolver.query(uris, columns, null, null, MediaStore.Images.Media._ID)!!
        val size = cursor.count
        Log.d("YAS", "getimages NEW count $size")
        cursor.close()
    }

    /**
     * Counts and sizes all image rows not flagged deleted, records each in big-file slot 0,
     * persists the totals as IMAGEcount and IMAGEsize, and appends an image row to ImageList.
     */
    fun getimages() {
        Log.d("------PATH--Start", "getimages")
        val columns = arrayOf(
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.TITLE,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.WIDTH
        )
        val uris = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val cursor: Cursor = contentResolver.query(uris, columns, null, null, MediaStore.Images.Media._ID)!!
        val size = cursor.count
        Log.d("YAS", "getimages old count $size")
        var filespath = arrayOfNulls<String>(size)
        val filestypes = arrayOfNulls<String>(size)
        var c_allcounts = 0
        var s_all = 0.toLong()
        for (i in 0 until size) {
            cursor.moveToPosition(i)
            val title = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val id = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
            val name = cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE)
            val display = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
            val mediasize = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
            val type = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)
            val dateadded = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)
            val datemodified = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)
            // Uses the same deleted_<path>_<size> flag as getfiles, so marking a file deleted
            // hides it from both scans.
            val check = sharedPref.getBoolean("deleted_" + cursor.getString(title) + "_" + cursor.getLong(mediasize), false)
            if (!check) {
                // The count rises before the try, so a row whose size read fails still counts as
                // an image but adds no size.
                c_allcounts += 1
                try {
                    s_all += cursor.getLong(mediasize)
                    updateDataForBigFiles(0, cursor.getLong(mediasize), cursor.getString(name), cursor.getString(title))

                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            // This log line runs for every row, including rows skipped as deleted.
            Log.d("------PATH--IMAGE", "" + i + " " + cursor.getString(name) + cursor.getString(title) + " " + cursor.getLong(mediasize))

        }
        cursor.close()
        Log.d("------PATH--Start", "getimages allcount" + c_allcounts + " allsize " + getformatfileSize(s_all))
        editor?.putInt("IMAGEcount", c_allcounts)
        editor?.putLong("IMAGEsize", s_all)
        editor!!.commit()
        // The image row appears only when both count and total size are above zero. For example, 5
        // images reported with size 0 produce no grid entry, although IMAGEcount is still stored
        // as 5.
        if (c_allcounts > 0 && s_all > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title0), R.drawable.folder_image, c_allcounts, s_all, R.color.file_image_color_2
            )
        )
    }

    /**
     * Same flow as getimages but for the audio table. Each row goes to big-file slot 1, and totals
     * are stored as AUDIOcount and AUDIOsize. Deleted rows are skipped with continue, before the
     * count.
     */
    fun getaudio() {
        Log.d("------PATH--Start", "getaudio")

        val columns = arrayOf(
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED
        )
        val uris = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        val cursor: Cursor = contentResolver.query(uris, columns, null, null, MediaStore.Audio.Media._ID)!!
        val size = cursor.count
        var filespath = arrayOfNulls<String>(size)
        val filestypes = arrayOfNulls<String>(size)
        var c_allcounts = 0
        var s_all = 0.toLong()
        for (i in 0 until size) {
            cursor.moveToPosition(i)
            val title = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
            val id = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
            val name = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
            val display = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
            val mediasize = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)
            val type = cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)
            val dateadded = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)
            val datemodified = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)
            val check = sharedPref.getBoolean("deleted_" + cursor.getString(title) + "_" + cursor.getLong(mediasize), false)
            if (check) continue
            c_allcounts += 1
            try {
                s_all += cursor.getLong(mediasize)
                updateDataForBigFiles(1, cursor.getLong(mediasize), cursor.getString(name), cursor.getString(title))

            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        cursor.close()
        Log.d("------PATH--Start", "getaudio allcount" + c_allcounts + " allsize " + getformatfileSize(s_all))
        editor?.putInt("AUDIOcount", c_allcounts)
        editor?.putLong("AUDIOsize", s_all)
        editor!!.commit()
        // As with images, the audio row needs both a positive count and a positive total size to
        // be listed.
        if (c_allcounts > 0 && s_all > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title1), R.drawable.folder_audio, c_allcounts, s_all, R.color.file_audio_color_2
            )
        )


    }

    /**
     * Same flow for the video table. Rows feed big-file slot 2, and totals are stored as
     * VIDEOcount and VIDEOsize.
     */
    fun getvideo() {
        Log.d("------PATH--Start", "getvideo")

        val columns = arrayOf(
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED
        )
        val uris = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        val cursor: Cursor = contentResolver.query(uris, columns, null, null, MediaStore.Video.Media._ID)!!
        val size = cursor.count
        var filespath = arrayOfNulls<String>(size)
        val filestypes = arrayOfNulls<String>(size)
        var c_allcounts = 0
        var s_all = 0.toLong()
        for (i in 0 until size) {
            cursor.moveToPosition(i)
            val title = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
            val id = cursor.getColumnIndex(MediaStore.Video.Media._ID)
            val name = cursor.getColumnIndex(MediaStore.Video.Media.TITLE)
            val display = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
            val mediasize = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)
            val type = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)
            val dateadded = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
            val datemodified = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
            val check = sharedPref.getBoolean("deleted_" + cursor.getString(title) + "_" + cursor.getLong(mediasize), false)

            if (check) continue
            c_allcounts += 1
            try {
                s_all += cursor.getLong(mediasize)
                updateDataForBigFiles(2, cursor.getLong(mediasize), cursor.getString(name), cursor.getString(title))

            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        cursor.close()
        Log.d("------PATH--Start", "getvideo allcount" + c_allcounts + " allsize " + getformatfileSize(s_all))
        editor?.putInt("VIDEOcount", c_allcounts)
        editor?.putLong("VIDEOsize", s_all)
        editor!!.commit()
        // As with images, the video row needs both a positive count and a positive total size to
        // be listed.
        if (c_allcounts > 0 && s_all > 0) ImageList.add(
            FileManager_Data_main_folder(
                getString(R.string.filemanager_main_list_title2), R.drawable.folder_video, c_allcounts, s_all, R.color.file_video_color_2
            )
        )
    }

    //Permissions with ANDROID R

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reacts to the return from the all-files-access settings screen. Granted or not, a toast
        // reports the state and loadfiles runs, because loading depends on media read permission,
        // which loadfiles checks on its own.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == APP_STORAGE_ACCESS_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Log.v("Alex Doe", "onActivityResult   !!!!! " + Environment.isExternalStorageManager())
                if (Environment.isExternalStorageManager()) {
                    Toast.makeText(
                        getApplicationContext(), " " + getResources().getString(R.string.filemanager_main_message_allowed), Toast.LENGTH_LONG
                    ).show()
                    loadfiles()
                } else {
                    Toast.makeText(
                        getApplicationContext(), " " + getResources().getString(R.string.filemanager_main_message_denied), Toast.LENGTH_LONG
                    ).show()
                    loadfiles()
                }
            } else {
                // Reached only if the request code came back on a version below Android 11, where
                // showMessage is not called from onCreate.
                Toast.makeText(getApplicationContext(), " no APP_STORAGE_ACCESS_REQUEST_CODE ", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Request code 1 matches both requestPermissions calls in loadfiles. The result is only
     * logged, and the reload comes from the onResume that follows the system dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Log.d("YAS", "permission ok")
                } else {
                    Log.d("YAS", "permission false")
                }
                return
            }
        }
    }

    //show Message and ask
    private fun showMessage() {
        // Explains the need for all-files access and offers two buttons. Allow opens the system
        // settings screen for the result, and Deny loads with whatever media permission exists.
        val builder = AlertDialog.Builder(this@FileManager_Main)
        builder.setTitle(R.string.filemanager_main_message_box_title)
        builder.setMessage(R.string.filemanager_main_message_box_message)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setPositiveButton(getString(R.string.filemanager_main_message_box_allow)) { _, _ ->
            try {
                // The package URI points the settings screen at this app's own entry. It is built
                // from a fixed string, so it must match the application id.
                val uri = Uri.parse("package:com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone")
                startActivityForResult(
                    Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", uri), APP_STORAGE_ACCESS_REQUEST_CODE
                )
            } catch (e: Exception) {
                // If the per-app settings screen cannot be started, the fallback opens the general
                // all-files-access list with the same request code, so onActivityResult still
                // runs.
                val intent = Intent()
                intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                startActivityForResult(intent, APP_STORAGE_ACCESS_REQUEST_CODE)
            }
        }
        // Deny does not block the screen. loadfiles still runs, and it may request media
        // permission or load directly.
        builder.setNeutralButton(getString(R.string.filemanager_main_message_box_deny)) { _, _ ->
            loadfiles()
            Toast.makeText(getApplicationContext(), "clicked cancel\n" + " operation cancel", Toast.LENGTH_LONG).show()
        }
        val alertDialog: AlertDialog = builder.create()
        // The dialog cannot be dismissed without a choice, so one of the two buttons always leads
        // to loading or to asking for media access (once per screen).
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Loads everything only when media read permission is present. Otherwise it asks once per
     * activity instance. Both onCreate and onResume can call it, so it must be able to run
     * repeatedly.
     */
    private fun loadfiles() {
        var isGranted = false
        // From Android 13 on, media read access is checked through READ_MEDIA_IMAGES, READ_MEDIA_AUDIO
        // and READ_MEDIA_VIDEO (any one of them lets the list load). Earlier versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isGranted = arrayOf(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO
            ).any { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        } else {
            isGranted = (checkSelfPermission(
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED)
        }

        if (isGranted) {
            // Needed because loadfiles runs from onCreate and again from every onResume. Without
            // the clear, each pass would append another copy of every category row.
            ImageList.clear()
//            new func
            getimagesNEW()

//            old
            getimages()
            // The order sets the row order in ImageList: images, audio and video first, then the
            // getfiles categories. The pie takes its sections in that same order.
            getaudio()
            getvideo()
            getfiles()

            // A fresh adapter is made on each load. Item clicks read ImageList by position, so the
            // two must stay the same list.
            myadapter_item = FileManager_Main_GridAdapter_item(this@FileManager_Main, ImageList)
            gridView_item.adapter = myadapter_item

            // setuppiechart

            var allcount = 0.toLong()
            // Total item count across all rows, used as the pie denominator. The pie is redrawn in
            // count mode on each load.
            for (i in ImageList.indices) {
                allcount += ImageList[i].count
            }

            setuppiechart(chartpie!!, ImageList, allcount, 0)

            // Find screen size in inches.
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            val width: Int = dm.widthPixels
            val height: Int = dm.heightPixels
            val wi = width.toDouble() / dm.xdpi.toDouble()
            val hi = height.toDouble() / dm.ydpi.toDouble()
            val x = Math.pow(wi, 2.0)
            val y = Math.pow(hi, 2.0)
            val screenInches = sqrt(x + y)
            Log.d("debug", "Screen inches : $screenInches")
            val params = gridView_item.layoutParams
            // Below 6.85 inches the screen is locked to portrait, and the grid height grows with
            // the number of rows. For example, 8 rows give 520 dp, 11 give 750, 14 give 900, and
            // 15 or more give 1100.
            if (screenInches < 6.85) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                if (ImageList.size < 10) {
                    params.height = convertDpToPixels(520F, this@FileManager_Main)
                } else if (ImageList.size < 13) {
                    params.height = convertDpToPixels(750F, this@FileManager_Main)
                } else if (ImageList.size < 15) {
                    params.height = convertDpToPixels(900F, this@FileManager_Main)
                } else {
                    params.height = convertDpToPixels(1100F, this@FileManager_Main)
                }
            } else {
                // Larger screens keep their orientation and use a fixed 460 dp grid height,
                // whatever the row count.
                params.height = convertDpToPixels(460F, this@FileManager_Main)
            }

            gridView_item.layoutParams = params
        } else if (!permissionasked) {
            // Asked once per screen: the permission dialog pauses and resumes the screen, and
            // onResume loads again, so after a denial it must not ask again.
            permissionasked = true
            Log.v("YAS", "Permission is revoked")
            // From Android 13 the three media permissions are requested together, and earlier
            // versions ask for READ_EXTERNAL_STORAGE. The answer arrives in
            // onRequestPermissionsResult with code 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, arrayOf(
                    android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO
                ), 1)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 1)
            }
        }
    }

    //chartpie and charttext

    fun setuppiechart(
        pieChart: PieChart, fileManager_folders: ArrayList<FileManager_Data_main_folder>, pallcount: Long, ptype: Int
    ) {

        // Builds up to three category slices plus an others slice from whole-number percentages of
        // pallcount. It fills the opt legend rows and styles the chart. ptype 0 reads counts and
        // any other value reads sizes.
        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        Log.d("YAS!!!", "alltime $pallcount")

        // Four legend labels: up to three categories, then the others label placed right after the
        // last category filled.
        val chartsectionarray = arrayOf("", "", "", "")
        var chartsections = 0
        var countprocent = 0f
        // Rows are taken in ImageList order, not by size. The first three rows above the threshold
        // become slices, even if a larger row comes later.
        for (i in 0..fileManager_folders.size - 1) {
            if (fileManager_folders[i].count > 0 && chartsections < 3) {
                if (ptype == 0) {
                    // The percentage is whole-number division. For example, 17 of 200 items gives
                    // 1700/200 = 8, which is not above 8, so the row goes into others. 18 of 200
                    // gives 9 and gets its own slice.
                    if (fileManager_folders[i].count * 100 / pallcount > 8) {
                        Log.d(
                            "YAS!!!", "count " + fileManager_folders[i].count + " procent " + fileManager_folders[i].count * 100 / pallcount
                        )
                        entries.add(PieEntry((fileManager_folders[i].count * 100 / pallcount).toFloat(), ""))
                        chartsectionarray[chartsections] = fileManager_folders[i].title
                        chartsections += 1
                        colors.add(getResources().getColor(fileManager_folders[i].color))
                        countprocent += (fileManager_folders[i].count * 100 / pallcount).toFloat()
                    }
                } else {
                    if (fileManager_folders[i].size * 100 / pallcount > 8) {
                        Log.d(
                            "YAS!!!", "size " + fileManager_folders[i].size + " procent " + fileManager_folders[i].size * 100 / pallcount
                        )
                        entries.add(PieEntry((fileManager_folders[i].size * 100 / pallcount).toFloat(), ""))
                        chartsectionarray[chartsections] = fileManager_folders[i].title
                        chartsections += 1
                        colors.add(getResources().getColor(fileManager_folders[i].color))
                        countprocent += (fileManager_folders[i].size * 100 / pallcount).toFloat()
                    }
                }
            }
        }
        // Others always takes the next label slot. chartsections then becomes the number of
        // categories plus one, and that number drives the legend branches below.
        chartsectionarray[chartsections] = getString(R.string.pie_others)
        chartsections += 1
        Log.d("YAS", "chartsections " + chartsections + " chartsectionarray " + chartsectionarray)
        // With at most one category, only rows two and three show. With two categories, rows one
        // to three show. With three, all four rows show. Circle images elipse1 to elipse4 are
        // assigned by position.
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

        // The others slice is whatever the kept percentages leave out of 100. For example, 60, 15
        // and 20 leave 5.
        entries.add(PieEntry(100 - countprocent, ""))

        Log.d("YAS!!!", "pieentries $entries")

        val dataSet = PieDataSet(entries, "")
        // Slice colors come from this fixed list by position, not from each row's own color. The
        // first slice uses chartred, the second chartorange, and so on.
        dataSet.setColors(
            getResources().getColor(R.color.chartred),
            getResources().getColor(R.color.chartorange),
            getResources().getColor(R.color.chartyellow),
            getResources().getColor(R.color.chartyellow2),
            getResources().getColor(R.color.chartgreen),
            getResources().getColor(R.color.chartgreen)
        )
        dataSet.setSliceSpace(5f)

        var data = PieData(dataSet)
        // A value text size of 0 keeps slice labels from being drawn. The legend rows carry the
        // names instead.
        data.setValueTextSize(0f)
        data.setValueFormatter(PercentFormatter(pieChart))

        // With percent values on, the chart shows each slice as a share of the entry total. The
        // entries already add up to 100, so slice shares equal the computed percentages.
        pieChart.setUsePercentValues(true)

        // add pie data set
        pieChart.data = data
        pieChart.setDrawHoleEnabled(true)
        pieChart.setTransparentCircleRadius(75f)
        pieChart.setHoleRadius(55f)

        val description = Description()
        description.text = ""
        description.textSize = 15f
        pieChart.description = description

        // The chart's built-in legend is turned off because the opt rows act as the legend.
        pieChart.legend.setEnabled(false)

        pieChart.animateY(1500)

        // Count mode shows the raw total after the pie_total text. Size mode formats the byte
        // total with getformatfileSize.
        if (ptype == 0) {
            pieChart.centerText = getString(R.string.pie_total) + pallcount
        } else pieChart.centerText = getString(R.string.pie_total) + getformatfileSize(pallcount)
        pieChart.setCenterTextSize(16f)

        pieChart.invalidate()
    }

    /**
     * Draws up to six bars from the given rows, sorted by count from largest down. type 0 plots
     * counts and any other value plots sizes, with each bar colored by its row's color resource.
     */
    private fun showBarChart(
        barchart: BarChart, fileManager_folders: ArrayList<FileManager_Data_main_folder>, alltime: Long, type: Int
    ) {
        val compare = compareByDescending<FileManager_Data_main_folder> { it.count }
        var bar_data = fileManager_folders.sortedWith(compare)
        bar_data = ArrayList(bar_data)
        val entries = java.util.ArrayList<BarEntry>()
        val list = java.util.ArrayList<String>()
        val label = java.util.ArrayList<String>()
        val colors = java.util.ArrayList<Int>()
        for (i in 0..bar_data.size - 1) {
            if (i < 6) {
                if (type == 0) entries.add(BarEntry((i).toFloat(), (bar_data[i].count).toFloat()))
                else {
                    entries.add(BarEntry((i).toFloat(), (bar_data[i].size).toFloat()))
                }
                colors.add(getResources().getColor(bar_data[i].color))

                // Titles of ten characters or more are cut to their first nine. For example,
                // Presentations becomes Presentat.
                if (bar_data[i].title.length < 10) list.add(bar_data[i].title)
                else list.add(bar_data[i].title.substring(0, 9))
            }
        }
        val barDataSet = BarDataSet(entries, "")

        barDataSet.setColors(colors)

        val description = Description()
        description.setText("MINUTES")
        description.textSize = 18f
        description.setPosition(700F, 40F)

        barchart.setDescription(description)
        barchart.setDrawValueAboveBar(true)

        val xAxis = barchart.getXAxis()

        // The x labels come from list by bar index. This works because bar i was added with x
        // value i in the loop above.
        xAxis.valueFormatter = IndexAxisValueFormatter(list)
        xAxis.mLabelRotatedWidth = 5
        xAxis.labelRotationAngle = 90F
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.setTextColor(Color.BLACK)
        xAxis.textSize = 15f

        val yAxis = barchart.getAxisLeft()
        // The left axis starts at zero with a granularity of 3. The right axis and the legend are
        // turned off below.
        yAxis.granularity = 3f
        yAxis.axisMinimum = 0f
        yAxis.setDrawGridLines(false)
        yAxis.setTextColor(Color.BLACK)
        yAxis.textSize = 15f
        yAxis.valueFormatter = IndexAxisValueFormatter(label)


        val yAxisRight = barchart.getAxisRight()
        yAxisRight.setEnabled(false)
        barchart.legend.setEnabled(false)

        val dataSet = java.util.ArrayList<IBarDataSet>()
        dataSet.add(barDataSet)

        val data = BarData(*dataSet.toTypedArray())
        data.setValueTextSize(15f)

        barchart.animateY(1000)
        barchart.setData(data)
        barchart.invalidate()
    }

    /**
     * Shows a custom about dialog with a version line and a link. The try only catches
     * NameNotFoundException, which the getPackageInfo call can raise for this app's own package.
     */
    private fun showAboutBox() {
        try {
            packageManager.getPackageInfo(packageName, 0)
            val layoutInflater = layoutInflater
            val view = layoutInflater.inflate(R.layout.homepage_about_box, null)
            val mainTextView = view.findViewById<TextView>(R.id.homepage_about_box_title1)
            val versionTextView = view.findViewById<TextView>(R.id.homepage_about_box_title2)
            val urlTextView = view.findViewById<TextView>(R.id.homepage_about_box_title3)
            val okButton = view.findViewById<TextView>(R.id.homepage_about_box_ok)

            // With MYKEY_PRO set, the second line shows the stored MYKEY value. Otherwise it shows
            // ORDER_ID. Both fall back to FREE when the key is absent.
            if (sharedPref.getBoolean("MYKEY_PRO", false)) versionTextView.text =
                getString(R.string.homepage_about_version) + " 1.0.490G" + "\n" + "KEY " + sharedPref.getString(
                    "MYKEY", "FREE"
                )
            else versionTextView.text = getString(R.string.homepage_about_version) + " 1.0.490G" + "\n" + sharedPref.getString(
                "ORDER_ID", "FREE"
            )

            urlTextView.text = "www.vendor.example"
            val builder = AlertDialog.Builder(this)
            val dialog = builder.create()
            val dialogWindow = dialog.window
            dialogWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true)
            dialog.setView(view)
            dialog.show()

            // The link text logs a click, opens its address with ACTION_VIEW, and closes the
            // dialog. The OK button below only logs and closes.
            urlTextView.setOnClickListener {
                click_firebase(mFBanalytics, "HomePage_about_link", "Click", 1)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example")
                    )
                )
                dialog.cancel()
            }
            okButton.setOnClickListener {
                click_firebase(mFBanalytics, "HomePage_about_ok", "Click", 1)
                dialog.cancel()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Asks Play for in-app review info and launches the review flow when that request succeeds. A
     * failed request is ignored without any message.
     */
    private fun showFeedbackDialog() {
        val manager = ReviewManagerFactory.create(applicationContext)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                manager.launchReviewFlow(this@FileManager_Main, reviewInfo)
            }
        }
    }

    /**
     * Shows a paged help dialog. page lives in this method and is captured by both button
     * listeners, and change_help_pages sets which panel and buttons are visible for each value.
     */
    private fun showHelpBox() {
        try {
            packageManager.getPackageInfo(packageName, 0)
            val layoutInflater = layoutInflater
            val view = layoutInflater.inflate(R.layout.filemanager_help_all, null)
            val btnnext = view.findViewById<Button>(R.id.fmm_help_all_next)
            val btnprev = view.findViewById<Button>(R.id.fmm_help_all_prev)
            val ok = view.findViewById<ImageView>(R.id.fmm_help_all_close)
            val help0 = view.findViewById<RelativeLayout>(R.id.fmm_help_all_rl0)
            val help1 = view.findViewById<RelativeLayout>(R.id.fmm_help_all_rl1)

            // Both panels start hidden. The first change_help_pages call, with page 0, reveals the
            // first one.
            help0.visibility = View.GONE

            help1.visibility = View.GONE

            val builder = AlertDialog.Builder(this)
            val dialog = builder.create()
            val dialogWindow = dialog.window
            dialogWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true)
            dialog.setView(view)
            dialog.show()

            var page = 0

            change_help_pages(help0, help1, btnnext, btnprev, page)

            btnnext.setOnClickListener {
                // Next stops at 7 and previous at 0. Page 1 hides the next button, so taps keep
                // page at 0 or 1.
                if (page != 7) {
                    page++
                    change_help_pages(help0, help1, btnnext, btnprev, page)
                }
            }
            btnprev.setOnClickListener {

                if (page != 0) {
                    page--
                    change_help_pages(help0, help1, btnnext, btnprev, page)
                }
            }

            ok.setOnClickListener {

                dialog.cancel()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a page number to visibility. Page 0 shows the first panel and only the next button, and
     * page 1 shows the second panel and only the previous button. Any other value leaves the views
     * as they were.
     */
    fun change_help_pages(
        help0: RelativeLayout, help1: RelativeLayout, btnnext: Button, btnprev: Button, page: Int
    ) {
        if (page == 0) {
            btnprev.visibility = View.GONE
            btnnext.visibility = View.VISIBLE
            help0.visibility = View.VISIBLE
            help1.visibility = View.GONE
        }

        if (page == 1) {
            btnprev.visibility = View.VISIBLE
            btnnext.visibility = View.GONE
            help0.visibility = View.GONE
            help1.visibility = View.VISIBLE
        }
    }

    //Secound Banner
    private fun secoundbannerinit(pro: Boolean, prokey: Boolean) {
        // Returns before any banner work for pro or prokey users, and while the current time is
        // not past watchvideo_timetolock. For example, a lock stored one hour ahead suppresses
        // banners for that hour.
        val videotimeToLockWatch = sharedPref.getLong("watchvideo_timetolock", 0)
        val nowtime = System.currentTimeMillis()
        if (pro || prokey || nowtime <= videotimeToLockWatch) return
        if (!IronSource.isInterstitialReady()) {
            Log.d("YAS", "banner start init")
        }
        if (banner != null) {
            Log.d("YAS", "banner not null!!!")
        } else {
            Log.d("YAS", "banner null!!!")
        }

        // Devices flagged as tablets get the SMART banner size, and all others get LARGE.
        if (sharedPref.getBoolean("device_tablet", false)) {
            banner = IronSource.createBanner(this, ISBannerSize.SMART)
        } else {
            banner = IronSource.createBanner(this, ISBannerSize.LARGE)
        }

        val bannerContainer = findViewById<RelativeLayout>(R.id.fmm_banner)
        // The container is emptied before the new banner is added, so repeated resumes never stack
        // banners.
        bannerContainer.removeAllViews()
        bannerContainer.addView(banner)

        if (banner != null) {
            Log.d("YAS", "banner setLevelPlayBannerListener")
            // Listener callbacks only log, except onAdLoaded, which hides the placeholder ad
            // views.
            banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
                override fun onAdLoaded(adInfo: AdInfo) {
                    Log.d("YAS", "Banner onAdLoaded")
                    ad_img.visibility = View.GONE
                    ad_text.visibility = View.GONE
                    ad_img0.visibility = View.GONE
                    ad_text0.visibility = View.GONE
                }

                // On failure the placeholder views set up in onCreate stay visible.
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
            // Loading starts after the listener is attached, so the loaded callback cannot be
            // missed.
            IronSource.loadBanner(banner)
        }
        // Asks IronSource to check the SDK integration. This runs each time a banner is built,
        // after the load call.
        IntegrationHelper.validateIntegration(this)
    }
}
