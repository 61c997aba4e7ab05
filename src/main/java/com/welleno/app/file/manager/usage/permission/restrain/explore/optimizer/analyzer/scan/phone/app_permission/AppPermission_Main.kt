/*
 * Shows which permissions installed apps hold, as a grid of permission rows and a pie chart,
 * filtered by permission group and by app group. onCreate builds two package lists once from
 * installed packages that have a positive stored size value. It then sizes the grid for the screen
 * and wires the buttons, drawer and grid taps. Every later filter change goes through loadlist,
 * which counts grants per permission from SharedPreferences keys, rebuilds ItemList, redraws the
 * chart through setuppiechart and replaces the grid adapter. PermissionState carries the chosen
 * permission group from the options menu to the bottom buttons. secoundbannerinit builds a new
 * banner on each resume, and the banner is destroyed on pause, on back and at the start of the
 * next resume.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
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
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission_list.AppPermission_List
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.AppPermission_Main_GridAdapter_item
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Main
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.editor as rootEditor
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.banner_function
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.checkinternet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertDpToPixels
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myper
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myperAdds
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myperStan
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myperdecb
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myperdecbAdds
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myperdecbStan
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.mypericons
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.mypericonsAdds
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.mypericonsStan
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.showRateus
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.showShare
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.showSupport
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.settings.SettingsPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main.Usage_Main
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The activity keeps its screen state in fields: package lists built in onCreate, parallel
 * per-permission lists and ItemList rebuilt by loadlist, and pro flags read by the banner code.
 */
class AppPermission_Main : AppCompatActivity() {

    /**
     * Found in onCreate and drawn by setuppiechart; loadlist dereferences it with !!, so it must
     * not run before onCreate sets it.
     */
    var chartpie : PieChart? = null
    /**
     * Parallel lists filled by loadlist, where index i in allpers, alldesc, allicons, allcount,
     * allcountU, allcountS and allpos refers to the same permission, and allpos keeps that
     * permission's index in the source name array. Only permissions held by at least one counted
     * app get an entry.
     */
    var allicons: MutableList<Int>? = null
    var allpers: MutableList<String>? = null
    var alldesc: MutableList<String>? = null
    var allpos: MutableList<Int>? = null
    var allcount : MutableList<Int>? = null
    var allcountS : MutableList<Int>? = null
    var allcountU : MutableList<Int>? = null
    val editor: SharedPreferences.Editor? = null
    /**
     * Selected permission group, 0, 1 or 2, set only from the options menu; the bottom buttons
     * pass it on unchanged, so switching app group keeps the permission group.
     */
    var PermissionState = 0
    var MyPREFERENCES = "AMR7012"
    private lateinit var mFBanalytics : FirebaseAnalytics
    private var packageListALL: MutableList<PackageInfo>? = null
    /**
     * Only onCreate fills these lists, so loadlist counts over a snapshot taken when the screen
     * was created, and apps measured later appear only after the activity is recreated.
     */
    private var packageListuser: MutableList<PackageInfo>? = null
    private var packageListsystem: MutableList<PackageInfo>? = null
    /**
     * Opened in onCreate; loadlist, secoundbannerinit and the dialogs read it, so any of them
     * called before onCreate would hit an uninitialized lateinit property.
     */
    lateinit var sharedPref : SharedPreferences
    private var numberus = 0
    private var numbersys = 0
    private var numberall = 0
    private var newmyselectedpack: List<String>? = null
    private var myselectedpack: List<String>? = null

    private var packageListselected: MutableList<PackageInfo>? = null

    lateinit var opt1text : TextView
    lateinit var opt2text : TextView
    lateinit var opt3text : TextView
    lateinit var opt4text : TextView
    lateinit var opt1circle : ImageView
    lateinit var opt2circle : ImageView
    lateinit var opt3circle : ImageView
    lateinit var opt4circle : ImageView

    lateinit var toggle: ActionBarDrawerToggle

    /**
     * Copies of the PRO and MYKEY_PRO preferences taken in onCreate; onResume hands them to
     * secoundbannerinit, where either being true skips the banner.
     */
    var pro = false
    var prokey = false

    lateinit var helpiconhome: ImageView
    lateinit var but1: ImageView
    lateinit var but2: ImageView
    lateinit var but3: ImageView
    val APP_STORAGE_ACCESS_REQUEST_CODE = 501

    lateinit var myadapter_item: AppPermission_Main_GridAdapter_item
    lateinit var gridView_item : GridView

    /**
     * Rows of the grid in display order; the item click listener indexes it by grid position, so
     * it must be the list the current adapter was built from, which loadlist keeps by replacing
     * both together.
     */
    var ItemList = ArrayList<AppPermission_Data_permission>()

    /**
     * Placeholder ad views, made visible in onCreate and hidden by the banner listener once a
     * banner has loaded.
     */
    lateinit var ad_layout : RelativeLayout
    lateinit var ad_img : ImageView
    lateinit var ad_img0 : ImageView
    lateinit var ad_text : TextView
    lateinit var ad_text0 : TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.apppermission_activity_main)

        setTitle("" + getString(R.string.apppermission_main_title))

        val toolbar : Toolbar = findViewById(R.id.apppermission_toolbar)
        setSupportActionBar(toolbar)

        val drawer : DrawerLayout = findViewById(R.id.apppermission_drawer_layout)
        val navigationView : NavigationView = findViewById(R.id.apppermission_nav_view)

        toggle = ActionBarDrawerToggle(
            this, drawer,
            R.string.usage_navigation_drawer_open,
            R.string.usage_navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //firebase Analyics init
        mFBanalytics = FirebaseAnalytics.getInstance(this)

        // The preference file named by MyPREFERENCES is opened in private mode; the same file is
        // reopened below before the language is read.
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        // The pro and file-module flags choose one of four drawer menus; the local pro here
        // shadows the field, which is set from the same key just below.
        var fm : Boolean = sharedPref.getBoolean("File_module_allow",false)
        var pro : Boolean = sharedPref.getBoolean("PRO",false)

        if(pro){
            if(fm){
                navigationView.inflateMenu(R.menu.apppermission_main_drawer_pro)
            }else {
                navigationView.inflateMenu(R.menu.apppermission_main_drawer_pro_fm)
            }
        }else{
            if(fm){
                navigationView.inflateMenu(R.menu.apppermission_main_drawer_free)
            }else {
                navigationView.inflateMenu(R.menu.apppermission_main_drawer_free_fm)
            }
        }

        // The fields keep these flags for onResume, while the drawer choice above used the locals.
        this.pro = sharedPref.getBoolean("PRO", false)
        this.prokey = sharedPref.getBoolean("MYKEY_PRO",false)

        navigationView.getHeaderView(0)

        supportActionBar!!.setBackgroundDrawable(
            ColorDrawable(
                getColor(
                    R.color.newhome
                )
            )
        )

        opt1text = findViewById(R.id.apm_opt1txt)
        opt1circle = findViewById(R.id.apm_opt1circle)
        opt2text = findViewById(R.id.apm_opt2txt)
        opt2circle = findViewById(R.id.apm_opt2circle)
        opt3text = findViewById(R.id.apm_opt3txt)
        opt3circle = findViewById(R.id.apm_opt3circle)
        opt4text = findViewById(R.id.apm_opt4txt)
        opt4circle = findViewById(R.id.apm_opt4circle)

        but1 = findViewById(R.id.apm_but1)
        but2 = findViewById(R.id.apm_but2)
        but3 = findViewById(R.id.apm_but3)

        helpiconhome = findViewById(R.id.apm_helpimg)

        ad_layout = findViewById(R.id.apm_ads)

        ad_img = findViewById(R.id.ad_backimg)
        ad_text = findViewById(R.id.ad_text)

        ad_img0 = findViewById(R.id.ad_img0)
        ad_text0 = findViewById(R.id.ad_txtad0)

        ad_img.setVisibility(View.VISIBLE)
        ad_text.setVisibility(View.VISIBLE)
        ad_img0.setVisibility(View.VISIBLE)
        ad_text0.setVisibility(View.VISIBLE)

        // The starting button images match the first load below, loadlist(PermissionState, 0),
        // with the all-apps group selected.
        but1.setImageResource(R.drawable.permission_all_selected)
        but2.setImageResource(R.drawable.permission_user_unselected)
        but3.setImageResource(R.drawable.permission_system_unselected)

        chartpie = findViewById(R.id.apm_chartpie)
        gridView_item = findViewById(R.id.apm_gridview_item)

        var promo : Int = sharedPref.getInt("settings_promo",0)
        // banner_function receives the placeholder views together with the pro flag and the stored
        // promo value, which reads 0 when unset.
        banner_function(this,ad_layout,ad_text,ad_img,pro,promo,sharedPref)

        // This local editor shadows the field of the same name and is the one the help icon click
        // commits to.
        val  editor = sharedPref.edit()
        val  displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The physical size in inches is pixels over dots per inch on each axis, and the diagonal
        // follows from both; for example 1080 by 2340 pixels at 400 dpi gives 2.7 and 5.85 inches,
        // a diagonal of about 6.44.
        val yinch: Double = displayMetrics.heightPixels.toDouble() / displayMetrics.ydpi
        val xinch: Double = displayMetrics.widthPixels.toDouble() / displayMetrics.xdpi
        val diagonalinches = sqrt(xinch.pow(2.0) + yinch.pow(2.0))


        Log.d("debug", "Screen inches : $diagonalinches")
        // Screens under 6.05 inches are locked to portrait here; the later 6.85 check locks the
        // same screens and more, so in effect every screen under 6.85 inches ends up in portrait.
        if( (diagonalinches < 6.05) ) {setRequestedOrientation(  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)}

        //------------Language----------------
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        val lang : String? = sharedPref.getString("settings_lang","en")
        // The stored language code, "en" when unset, becomes the default Locale and the resource
        // configuration. Views already inflated by setContentView keep their text, while strings
        // fetched later, such as the permission descriptions in loadlist, use the chosen language.
        val myLocale = Locale("$lang")
        Locale.setDefault(myLocale)
        val res: Resources = resources
        val conf = Configuration(res.configuration)
        conf.locale = myLocale
        res.updateConfiguration(conf, res.displayMetrics)
        //--------------
        //Setting up installed package list
        val packinfo : MutableList<PackageInfo> = getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS)
        // Fresh lists on each onCreate, so a recreated activity never carries packages over from
        // an earlier pass.
        packageListselected = ArrayList()
        packageListsystem = ArrayList()
        packageListuser = ArrayList()
        packageListALL = ArrayList()
        numberus = 0
        numbersys = 0
        var packageName = ""
        var longcalc = 0L
        for (pack in packinfo) {
            // The key is the package name followed by "allBytes"; a missing key reads as 0L, so
            // that package is skipped.
            longcalc = sharedPref.getLong(pack.packageName + "allBytes", 0L)
            if(longcalc > 0){
                packageName = pack.packageName
                // Any package whose name contains "launcher" is dropped by forcing its value to
                // zero, which makes the second check below fail.
                if( (packageName.contains("launcher")) ){
                    longcalc = 0L
                }
                if(longcalc > 0) {
                    // Packages are split on the FLAG_SYSTEM bit of applicationInfo. Those without
                    // the bit go to packageListsystem and the rest to packageListuser, and both
                    // kinds also go to packageListALL. loadlist and the pie totals read the two
                    // lists under these names.
                    if ((pack.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                        packageListALL!!.add(pack)
                        packageListsystem!!.add(pack)
                    } else {
                        packageListALL!!.add(pack)
                        packageListuser!!.add(pack)
                    }
                }
            }
        }

        // show_help_apm, false when unset, is set true by the first help icon click, and from then
        // on the icon is hidden whenever the screen opens. The flag is read only once here, so
        // during the same session the icon stays visible and each click shows the help again.
        var showhelph = sharedPref.getBoolean("show_help_apm",false)
        if(showhelph){
            helpiconhome.setVisibility(View.GONE)
        }else{
            helpiconhome.setVisibility(View.VISIBLE)
        }

        helpiconhome.setOnClickListener {
            if(!showhelph){
                showHelpBox()
                editor!!.putBoolean("show_help_apm",true)
                editor!!.commit()
            }
        }

        // The list is loaded before the grid is sized, because the height chosen below depends on
        // ItemList.size.
        loadlist(PermissionState,0)

        var params =  gridView_item.layoutParams

        // On screens under 6.85 inches the grid gets a fixed height stepped by row count; for
        // example 12 rows fall in the under-13 step and get 750 dp. Larger screens always get 460
        // dp. The count comes from the first all-group, all-apps load and is not recomputed when
        // filters change later.
        if( (diagonalinches < 6.85) ) {
            setRequestedOrientation(  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            if(ItemList.size< 10){
                params.height = convertDpToPixels(520f,this)
            }else
            if(ItemList.size< 13){
                params.height = convertDpToPixels(750f,this)
            }else
            if(ItemList.size< 15){
                params.height = convertDpToPixels(900f,this)
            }else
            if(ItemList.size< 20){
                params.height = convertDpToPixels(1200f,this)
            }else
            if(ItemList.size< 23){
                params.height = convertDpToPixels(1600f,this)
            }else{
                params.height = convertDpToPixels(1950f,this)
            }
        }else{
            params.height = convertDpToPixels(460f,this)
        }
        gridView_item.setLayoutParams(params)


        //---------------------------------------
        but1.setOnClickListener(View.OnClickListener {
            // Each bottom button keeps the current permission group and changes only the app
            // group, logging a click event with it.
            click_firebase(mFBanalytics,"AP_Main_btn_all","Click",1)
            loadlist(PermissionState,0)
        })

        but2.setOnClickListener(View.OnClickListener {
            loadlist(PermissionState,1)
            click_firebase(mFBanalytics,"AP_Main_btn_user","Click",1)
        })

        but3.setOnClickListener(View.OnClickListener {
            loadlist(PermissionState,2)
            click_firebase(mFBanalytics,"AP_Main_btn_system","Click",1)
        })

        sharedPref.getBoolean("PRO",false)

        sharedPref.getBoolean("MYKEY_PRO",false)

        //----------------------- Listen to click on List Item -------------------------------
        gridView_item.onItemClickListener = AdapterView.OnItemClickListener(){ parent, view, position, id ->
            click_firebase(mFBanalytics,"AP_Main_itemclick","Click",1)
            // Opens AppPermission_List for the tapped row, passing its permission name as the
            // "title" extra.
            var intent = Intent(this, AppPermission_List::class.java)
            intent.putExtra("title", ItemList[position].permission)
            startActivity(intent)
        }

        navigationView.setNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.appp_nav_about -> {
                    click_firebase(mFBanalytics,"AP_Drawer_about","Click",1)
                    showAboutBox()
                }

                R.id.appp_nav_exit -> {
                    click_firebase(mFBanalytics,"AP_Drawer_exit","Click",1)
                    // Exit goes to MainActivity with CLEAR_TOP and the EXIT extra set true; this
                    // screen does not call finish here.
                    var intent = Intent(this, MainActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("EXIT", true)
                    startActivity(intent)
                }

                R.id.appp_nav_file_main -> {
                    click_firebase(mFBanalytics,"AP_Drawer_file_main","Click",1)
                    startActivity(Intent(this, FileManager_Main::class.java))
                }

                R.id.appp_nav_help -> {
                    click_firebase(mFBanalytics,"AP_Drawer_help","Click",1)
                    showHelpBox()
                }

                R.id.appp_nav_home -> {
                    click_firebase(mFBanalytics,"AP_Drawer_home","Click",1)
                    startActivity(Intent(this, HomePage::class.java))
                }

                R.id.appp_nav_permission_main -> {
                    click_firebase(mFBanalytics,"AP_Drawer_permission_main","Click",1)
                    // This drawer item refers to the current screen, so it only shows a long
                    // toast.
                    var message = ""+getString(R.string.main_message_drawer_select_fm_main)
                    val duration = Toast.LENGTH_LONG
                    val toast = Toast.makeText(applicationContext, message,duration )
                    toast.show()
                }

                R.id.appp_nav_rateus -> {
                    click_firebase(mFBanalytics,"AP_Drawer_rateus","Click",1)
                    showRateus(this)
                }

                R.id.appp_nav_remove_ads -> {
                    click_firebase(mFBanalytics,"AP_Drawer_remove_ads","Click",1)

                    val context = this
                    // PaymentPage opens only when checkinternet returns true; otherwise this item
                    // does nothing beyond logging the click.
                    if( checkinternet(context) ) {
                        startActivity(Intent(context, PaymentPage::class.java))
                    }
                }

                R.id.appp_nav_settings -> {
                    click_firebase(mFBanalytics,"AP_Drawer_settings","Click",1)
                    startActivity(Intent(this, SettingsPage::class.java))
                    // The root editor may be null, so commit runs only when an editor exists.
                    if (rootEditor != null) rootEditor!!.commit()

                }

                R.id.appp_nav_share -> {
                    click_firebase(mFBanalytics,"AP_Drawer_share","Click",1)
                    showShare(this)
                }

                R.id.appp_nav_support -> {
                    click_firebase(mFBanalytics,"AP_Drawer_support","Click",1)
                    showSupport(this,"")
                }
                R.id.appp_nav_usage_main -> {
                    click_firebase(mFBanalytics,"AP_Drawer_usage_main","Click",1)
                    startActivity(Intent(this, Usage_Main::class.java))
                }

            }
            // Every drawer selection, whether or not a branch matched, closes the drawer and is
            // reported as handled.
            drawer.closeDrawer(GravityCompat.START)
            true
        }


    }

        /**
         * Chooses the name, description and icon arrays for permission group st and counts, per
         * permission, the apps in each package list that hold it. It drops permissions with a zero
         * total, builds ItemList for app group type and sorts it by count. It then draws the chart
         * with a total matching that group and swaps in a new grid adapter.
         */
        fun loadlist(st: Int,type: Int) {
            Log.d("YAS", "start loadlist ")
            //st 0 - all, 1 - dangerous, 2 - special
            //type 0 all 1 user 2 - system


                if(type == 0) {
                    // The selected image moves to the button for the group being loaded, so the
                    // buttons also follow loads started from the options menu.
                    but1.setImageResource(R.drawable.permission_all_selected)
                    but2.setImageResource(R.drawable.permission_user_unselected)
                    but3.setImageResource(R.drawable.permission_system_unselected)
                }
                if(type == 1) {
                    but1.setImageResource(R.drawable.permission_all_unselected)
                    but2.setImageResource(R.drawable.permission_user_selected)
                    but3.setImageResource(R.drawable.permission_system_unselected)
                }
                if(type == 2) {
                    but1.setImageResource(R.drawable.permission_all_unselected)
                    but2.setImageResource(R.drawable.permission_user_unselected)
                    but3.setImageResource(R.drawable.permission_system_selected)
                }

            // Names, description resource IDs and icons are parallel arrays read at the same index
            // i, and the count arrays are sized to the chosen name array so that index i lines up
            // across all of them.
            var  myper_names:Array<String> = myper
            var  myper_desc : Array<Int> = myperdecb
            var myper_icons : IntArray = mypericons
            // per-package values, reset for every package
            var ct = IntArray(1)
            var cu = IntArray(1)
            var cs = IntArray(1)

            if(st == 0){
                myper_names = myper
                myper_desc = myperdecb
                myper_icons = mypericons
                ct = IntArray(myper.size)
                cu = IntArray(myper.size)
                cs = IntArray(myper.size)
            }

            if(st == 1){
                myper_names = myperStan
                myper_desc = myperdecbStan
                myper_icons = mypericonsStan
                ct = IntArray(myperStan.size)
                cu = IntArray(myperStan.size)
                cs = IntArray(myperStan.size)
            }

            if(st == 2){
                myper_names = myperAdds
                myper_desc = myperdecbAdds
                myper_icons = mypericonsAdds
                ct = IntArray(myperAdds.size)
                cu = IntArray(myperAdds.size)
                cs = IntArray(myperAdds.size)
            }

            // A permission counts for a package when the preference under package name plus
            // permission name is above 0; missing keys read -1, and zero is not counted. cu[i]
            // ends as the number of such packages, so three apps with positive values for name i
            // give cu[i] = 3.
            for (j in 0..(packageListuser!!.size - 1)) {
                for(k in 0..(ct.size - 1) ){
                    ct[k] = -1
                }
                var packageName = packageListuser!!.get(j).packageName
                for (i in 0..(myper_names.size - 1)) {
                    ct[i] = sharedPref.getInt(packageName + myper_names[i], -1)
                    if (ct[i] > 0) {
                        Log.d("Alex Morgan", " CU " + cu[i] + " " + myper_names[i] + " - " + packageName)
                        cu[i] += 1
                    }
                }
            }
            // The same count over packageListsystem, accumulated into cs.
            for (j in 0..(packageListsystem!!.size - 1)) {
                for(k in 0..(ct.size - 1) ){
                    ct[k] = -1
                }
                var packageName = packageListsystem!!.get(j).packageName
                for (i in 0..(myper_names.size - 1)) {
                    ct[i] = sharedPref.getInt(packageName + myper_names[i], -1)
                    if (ct[i] > 0) {
                        Log.d("Alex Morgan", " CS " + cs[i] + " " + myper_names[i] + " - " + packageName)
                        cs[i] += 1
                    }
                }
            }
            //
            Log.d("YAS", "cu " + cu.size + " cs " + cs.size)
            //-------------------------------
            allpers = ArrayList()
            // The lists are recreated on every call, so rows from an earlier filter never remain.
            alldesc = ArrayList()
            allcount = ArrayList()
            allcountU = ArrayList()
            allcountS = ArrayList()
            allicons = ArrayList()
            allpos = ArrayList()
            //-------------------------------
            var val1 = 0
            var val2 = 0
            var val3 = 0
            // Only permissions with a positive combined count get a row. allcountU takes the cs
            // value and allcountS the cu value, which pairs each with the package list whose size
            // setuppiechart receives as its total below.
            for (i in myper_names.indices) {
                val1 = cu[i]
                val2 = cs[i]
                val3 = val1 + val2
                Log.d("YAS","" + i + " val all = cu[i] + cs[i] " + val3)
                if (  val3 > 0 ) {
                    Log.d("YAS","myperdecb.get(i) " + getResources().getString(myper_desc.get(i)))
                    allpers!!.add(myper_names.get(i))
                    alldesc!!.add(getResources().getString(myper_desc.get(i)))
                    allicons!!.add(myper_icons.get(i))
                    allcount!!.add(val3)
                    allcountU!!.add( val2 )
                    allcountS!!.add( val1 )
                    allpos!!.add(i)
                }
            }
            sharedPref.getBoolean("PRO",false)
            sharedPref.getBoolean("MYKEY_PRO",false)
            Log.d("YAS","allcount " + allcount!!.size + " alldesc " + alldesc)
            ItemList = ArrayList()
            // Type 0 shows the combined count; types 1 and 2 also skip permissions whose count in
            // that group is zero, so each row's value is the number of apps in that group holding
            // it.
            if(type == 0 )for (i in 0..(allcount!!.size - 1)) {
                ItemList.add(AppPermission_Data_permission(alldesc!![i], allpers!![i], allicons!![i], allcount!![i]))
            }
            if(type == 1 )for (i in 0..(allcountU!!.size - 1)) {
                if(allcountU!![i] > 0){
                    ItemList.add(AppPermission_Data_permission(alldesc!![i], allpers!![i], allicons!![i], allcountU!![i]))
                }
            }
            if(type == 2 )for (i in 0..(allcountS!!.size - 1)) {
                if(allcountS!![i] > 0){
                    ItemList.add(AppPermission_Data_permission(alldesc!![i], allpers!![i], allicons!![i], allcountS!![i]))
                }
            }
            // Rows are sorted by count, highest first; sortedWith is stable, so equal counts keep
            // the order of the permission array.
            val sortedvalues = ItemList.sortedWith(compareByDescending { it.count })
            ItemList = ArrayList(sortedvalues)
            //
            if(type == 0) setuppiechart(chartpie!!, ItemList, alldesc, allcount, packageListuser!!.size + packageListsystem!!.size)
            if(type == 1) setuppiechart(chartpie!!, ItemList, alldesc, allcountU, packageListsystem!!.size)
            if(type == 2) setuppiechart(chartpie!!, ItemList, alldesc, allcountS, packageListuser!!.size)
            // A new adapter over the new ItemList replaces the old one, keeping the click
            // listener's position lookup in step with the rows shown.
            myadapter_item = AppPermission_Main_GridAdapter_item(this, ItemList)
            gridView_item.adapter = myadapter_item
        }

    override fun onBackPressed() {
                // The drawer closes first, if it is open, and the banner stays. Otherwise the
                // banner is destroyed, the screen finishes and the home page is started with
                // CLEAR_TOP and EXIT set.
                val drawer : DrawerLayout = findViewById(R.id.apppermission_drawer_layout)
                if(drawer.isDrawerOpen(GravityCompat.START)){
                drawer.closeDrawer(GravityCompat.START)
                  }else{
//------------Ads----------------
        IronSource.destroyBanner(banner)
                super.onBackPressed()
                    var intent = Intent(this, HomePage::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXIT", true)
                    startActivity(intent)
       //-------------Ads----------------
        IronSource.destroyBanner(banner)
  }


    }

    override fun onResume() {
        // Any banner left from before is destroyed and a new one is built, so each resume starts
        // from a fresh banner; IronSource.onResume follows the rebuild.
        super.onResume()
        //------------Ads----------------
        if (banner != null) {
            IronSource.destroyBanner(banner)
        }
        secoundbannerinit(pro,prokey)
//------------Ads----------------
        IronSource.onResume(this)
        Log.d("Alex morgan", "onResume")
    }

    override fun onPause(){
        // After IronSource.onPause the banner is destroyed, and the next onResume builds a
        // replacement.
        super.onPause()
        //-----------Ads
        IronSource.onPause(this)
        if (banner != null) {
            IronSource.destroyBanner(banner)
        }
        Log.d("Alex morgan", "onPause")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater : MenuInflater = menuInflater
        inflater.inflate(R.menu.apppermission_maim_menu,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var val_ = false
        // The drawer toggle sees the item first, so the home button opens and closes the drawer.
        // The three menu items set PermissionState and reload with app group 0, so picking a
        // permission group also resets the app group to all.
        if(toggle.onOptionsItemSelected(item)){
            return true
        }
        when (item.getItemId()) {
            R.id.action_AP -> {
                click_firebase(mFBanalytics, "AP_Main_option_allpermisison", "Click", 1)
                PermissionState = 0
                loadlist(0,0)
                val_ = true
            }

            R.id.action_DP -> {
                click_firebase(mFBanalytics, "AP_Main_option_dengpermisison", "Click", 1)
                PermissionState = 1
                loadlist(1,0)
                val_ = true
            }

            R.id.action_SP -> {
                click_firebase(mFBanalytics, "AP_Main_option_specialpermisison", "Click", 1)
                PermissionState = 2
                loadlist(2,0)
                val_ = true
            }
            else -> {
                val_ = super.onOptionsItemSelected(item)
            }
        }
        return (val_)
    }


    //-----------------------our pie function--------
    fun setuppiechart(chart: PieChart, ItemList: ArrayList<AppPermission_Data_permission>, desc: MutableList<String>?, count2: MutableList<Int>?, allcount: Int) {
        // Percentages use integer division of count times 100 by allcount. Rows arrive sorted
        // largest first, and up to three rows above 8 percent become slices while the running sum
        // is under 90 before adding and under 99 after. Everything else forms one closing slice,
        // and the legend rows and centre text are set to match.
        val pieentries : ArrayList<PieEntry> = ArrayList()
        val labels : ArrayList<Any> = ArrayList()
        Log.d("YAS!!!","allcount " + allcount)
        var chartpercentage = 0f
        var sum = 0L
        var chartsections = 0
        val chartsectionarray = arrayOf<String>("","","","")
        // up to three sections above 8 percent, the rest goes to "others"
        for (i in 0..(ItemList.size - 1)) {
            // With allcount 40 and counts 20, 12 and 5, the rows give 50, 30 and 12 percent, and
            // all pass. The sum runs 50, 80, 92, giving three slices with chartpercentage 92, and
            // the closing slice gets 100 - 92 = 8. sum grows before the under-99 test, so a row
            // pushing it to 99 or more adds no slice and also blocks all later rows.
            if(ItemList[i].count*100/allcount>8){
                if(chartsections<3){
                    if(sum<90){
                        sum = sum+ItemList[i].count*100/allcount
                        if(desc != null && sum<99){
                            pieentries.add(PieEntry((ItemList[i].count * 100 / allcount).toFloat(), ""));
                            chartsectionarray[chartsections] = ItemList[i].label!!
                            chartsections += 1
                            chartpercentage = chartpercentage + (ItemList[i].count * 100 / allcount)
                        }
                    }
                }
            }
        }
        // The others label always takes the slot after the last slice, so chartsections ends
        // between 1 and 4 and never passes the array size of four.
        chartsectionarray[chartsections] = getString(R.string.pie_others)
        chartsections += 1
        Log.d("YAS","chartsections " + chartsections + " chartsectionarray " + chartsectionarray.size)
        // With at most one real slice plus others, legend rows 2 and 3 are used. With two slices
        // plus others, rows 1 to 3 are used, and with three plus others, all four. Each visible
        // row gets the ellipse drawable for its position.
        if(chartsections <= 2){
            opt1circle.setVisibility(View.GONE)
            opt1text.setVisibility(View.GONE)
            //
            opt2circle.setVisibility(View.VISIBLE)
            opt2text.setVisibility(View.VISIBLE)
            opt3circle.setVisibility(View.VISIBLE)
            opt3text.setVisibility(View.VISIBLE)
            //
            opt4circle.setVisibility(View.GONE)
            opt4text.setVisibility(View.GONE)
            //
            opt2text.setText(chartsectionarray[0])
            opt3text.setText(chartsectionarray[1])
            //
            opt2circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse1))
            opt3circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse2))
        }else{
            if(chartsections == 3){
                opt1circle.setVisibility(View.VISIBLE)
                opt1text.setVisibility(View.VISIBLE)
                //
                opt2circle.setVisibility(View.VISIBLE)
                opt2text.setVisibility(View.VISIBLE)
                opt3circle.setVisibility(View.VISIBLE)
                opt3text.setVisibility(View.VISIBLE)
                //
                opt4circle.setVisibility(View.GONE)
                opt4text.setVisibility(View.GONE)
                //
                opt1text.setText(chartsectionarray[0])
                opt2text.setText(chartsectionarray[1])
                opt3text.setText(chartsectionarray[2])
                //
                opt1circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse1))
                opt2circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse2))
                opt3circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse3))
            }else{
                opt1circle.setVisibility(View.VISIBLE)
                opt1text.setVisibility(View.VISIBLE)
                //
                opt2circle.setVisibility(View.VISIBLE)
                opt2text.setVisibility(View.VISIBLE)
                opt3circle.setVisibility(View.VISIBLE)
                opt3text.setVisibility(View.VISIBLE)
                //
                opt4circle.setVisibility(View.VISIBLE)
                opt4text.setVisibility(View.VISIBLE)
                //
                opt1text.setText(chartsectionarray[0])
                opt2text.setText(chartsectionarray[1])
                opt3text.setText(chartsectionarray[2])
                opt4text.setText(chartsectionarray[3])
                //
                opt1circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse1))
                opt2circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse2))
                opt3circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse3))
                opt4circle.setImageDrawable(getDrawable(R.drawable.usage_icon_elipse4))
            }
        }
        // The closing slice is whatever the listed slices leave, including what integer truncation
        // drops; one row of 1 out of 3 apps gives 33 and a closing slice of 67.
        pieentries.add(PieEntry(100f-chartpercentage, ""));
        Log.d("YAS!!!","pieentries " + pieentries)
        val dataSet = PieDataSet(pieentries, "");
        // PieDataSet applies these colours in entry order, so the first slice is red and the
        // closing slice takes the colour of its position, orange when there is one listed slice.
        dataSet.setColors(
            getResources().getColor(R.color.chartred),
            getResources().getColor(R.color.chartorange),
            getResources().getColor(R.color.chartyellow),
            getResources().getColor(R.color.chartyellow2),
            getResources().getColor(R.color.chartgreen),
            getResources().getColor(R.color.chartgreen)
        )
        //
        dataSet.sliceSpace = 5f; // Distance between slices
        // Instantiating data class object
        val pieData = PieData(dataSet);
        // Adding a value formatter
        pieData.setValueTextSize(0f);
        // The value text size of zero set above hides the slice labels, leaving the legend rows to
        // carry the names.
        pieData.setValueFormatter(PercentFormatter(chart));
        // Finally, pass the data to the pie chart
        chart.setUsePercentValues(true);
        chart.setData(pieData);
        chart.setDrawHoleEnabled(true)
        chart.setHoleColor(Color.WHITE)
        chart.setTransparentCircleRadius(75f)
        chart.setHoleRadius(55f)

        val description  = Description()
        description.setText("")
        description.setTextSize(15f);
        chart.setDescription(description)

        val legend = chart.legend
        legend.setEnabled(false);
        chart.animateY(2000);
        // The centre shows the total passed in, which for the user and system views is the size of
        // a single package list.
        chart.setCenterText("" + getString(R.string.pie_total) + allcount)
        chart.setCenterTextSize(17f)
        //
        chart.invalidate(); // refresh
    }


    private fun showAboutBox() {
        // A NameNotFoundException from getPackageInfo skips the whole dialog and is only printed.
        try {
            val aboutPackageInfo: PackageInfo =
                packageManager.getPackageInfo(packageName, 0)

            var aboutView = layoutInflater.inflate(R.layout.homepage_about_box, null)
            var title1 = aboutView.findViewById<TextView>(R.id.homepage_about_box_title1)
            var title2 = aboutView.findViewById<TextView>(R.id.homepage_about_box_title2)
            var title3 = aboutView.findViewById<TextView>(R.id.homepage_about_box_title3)
            var ok = aboutView.findViewById<TextView>(R.id.homepage_about_box_ok)

            // The second line shows the stored key when MYKEY_PRO is set, otherwise the stored
            // order ID; a missing value shows "FREE".
            var kkk : Boolean = sharedPref.getBoolean("MYKEY_PRO",false)
            if(kkk){
                title2.text = "" + getString(R.string.homepage_about_version) + " 1.0.490G" + "\n" + "KEY " + sharedPref.getString("MYKEY","FREE")
            }else{
                title2.text = "" + getString(R.string.homepage_about_version) + " 1.0.490G" + "\n" + sharedPref.getString("ORDER_ID","FREE")
            }

            title3.text = "www.appvendor.example"

            val adb = AlertDialog.Builder(this).create()
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            adb.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            adb.setCancelable(true)
            adb.setView(aboutView)
            adb.show()

            // Each button logs its event and then cancels the same dialog; the link button first
            // opens a web page through ACTION_VIEW.
            title3.setOnClickListener() {
                click_firebase(mFBanalytics,"HomePage_about_link","Click",1)
                startActivity( Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appvendor.example")) );
                adb.cancel()
            }

            ok.setOnClickListener(){
                click_firebase(mFBanalytics,"HomePage_about_ok","Click",1)
                adb.cancel()
            }

        } catch (nnfe: PackageManager.NameNotFoundException) {
            nnfe.printStackTrace()
        }
    }
//------------------------- Show FeedBack Dialog---------------------
    private fun showFeedbackDialog() {
        // Use the Google Play In-App Review API to ask the user for feedback.
        val manager = ReviewManagerFactory.create(applicationContext)
        val context = this
        // The review flow launches only when the request succeeds; a failed request is dropped
        // without any message.
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                manager.launchReviewFlow(context, reviewInfo)
            }
        }
    }
    /**
     *Show Help Dialog
     */

    private fun showHelpBox() {
        try {
            val aboutPackageInfo: PackageInfo =
                packageManager.getPackageInfo(packageName, 0)

            val binding: View = layoutInflater.inflate(R.layout.apppermission_help_all, null)

            // page is declared outside the listeners, so next and prev share one counter. Both
            // panels start hidden, and change_help_pages shows the page 0 panel once the dialog is
            // up.
            var page = 0
            val next = binding.findViewById<Button>(R.id.appm_help_all_next)
            val prev = binding.findViewById<Button>(R.id.appm_help_all_prev)
            val close = binding.findViewById<ImageView>(R.id.appm_help_all_close)
            val help_rl0 = binding.findViewById<RelativeLayout>(R.id.appm_help_all_rl0)
            val help_rl1 = binding.findViewById<RelativeLayout>(R.id.appm_help_all_rl1)

            help_rl0.setVisibility(View.GONE)
            help_rl1.setVisibility(View.GONE)

            val adb = AlertDialog.Builder(this).create()
            adb.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            adb.setCancelable(true)
            adb.setView(binding)
            adb.show()
            change_help_pages(help_rl0, help_rl1, next, prev, page)

            next.setOnClickListener() {
                // next stops at 7 and prev at 0. change_help_pages sets views only for positions 0
                // and 1, so other positions leave the views as they were last set.
                if (page != 7) {
                    page = page + 1
                    change_help_pages(help_rl0, help_rl1, next, prev, page)
                }
            }

            prev.setOnClickListener() {
                if (page != 0) {
                    page = page - 1
                    change_help_pages(help_rl0, help_rl1, next, prev, page)
                }
            }

            close.setOnClickListener() {
                adb.cancel()
            }

        } catch (nnfe: PackageManager.NameNotFoundException) {
            nnfe.printStackTrace()
        }
    }

    /**
     * Position 0 shows rl0 with only the next button, and position 1 shows rl1 with only the prev
     * button; any other position changes nothing.
     */
    fun change_help_pages(rl0:RelativeLayout, rl1:RelativeLayout, next: Button, prev:Button, position: Int) {

        if (position == 0) {
            prev.setVisibility(View.GONE)
            next.setVisibility(View.VISIBLE)
            rl0.setVisibility(View.VISIBLE)
            rl1.setVisibility(View.GONE)
        }
        if (position == 1) {
            prev.setVisibility(View.VISIBLE)
            next.setVisibility(View.GONE)
            rl0.setVisibility(View.GONE)
            rl1.setVisibility(View.VISIBLE)
        }
    }
// -----------------------------BANNER ADS-----------------------------------------------------------------
    private var banner: IronSourceBannerLayout? = null
    /**
     * A banner is built and loaded only when neither pro flag is set and the current time in
     * milliseconds is past the stored watchvideo_timetolock. A missing time reads 0, so any
     * current time passes.
     */
    private fun secoundbannerinit(pro1: Boolean,pro2: Boolean) {
        //------------Ads----------------
        var watchvideotimetolock = sharedPref.getLong("watchvideo_timetolock",0)
        val timenow = System.currentTimeMillis()
        if( (!pro1) && (!pro2) && (timenow>watchvideotimetolock) ){
            if (!IronSource.isInterstitialReady()) {
                Log.d("YAS","banner start init")
            }
            if (banner != null) {
                Log.d("YAS","banner not null!!!")

            } else {
                Log.d("YAS","banner null!!!")

            }

            // The device_tablet flag, false when unset, chooses the SMART size over LARGE.
            val isTablet = sharedPref.getBoolean("device_tablet", false)
            if(isTablet){
                banner = IronSource.createBanner(this, ISBannerSize.SMART)
            }else{
                banner = IronSource.createBanner(this, ISBannerSize.LARGE)
            }
            val bannerLayout = findViewById<RelativeLayout>(R.id.apm_banner)
            // The banner view is added on each resume, in place of the destroyed one.
            bannerLayout.removeAllViews()
            bannerLayout.addView(banner)
            if (banner != null) {
                Log.d("YAS","banner setLevelPlayBannerListener")
                // The listener is set before loadBanner is called. Its onAdLoaded hides the four
                // placeholder views, while a failed load only logs and leaves them visible.
                banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
                    override fun onAdLoaded(adInfo: AdInfo) {
                        Log.d("YAS","Banner onAdLoaded")
                        ad_img.setVisibility(View.GONE)
                        ad_text.setVisibility(View.GONE)
                        ad_img0.setVisibility(View.GONE)
                        ad_text0.setVisibility(View.GONE)
                    }
                    override fun onAdLoadFailed(error: IronSourceError) {
                        Log.d("YAS","Banner onAdLoadFailed error " + error)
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
                IronSource.loadBanner(banner)
            }
            // The IronSource integration check runs whenever this banner path is taken, after the
            // load request.
            IntegrationHelper.validateIntegration(this)
        }
    }
}
