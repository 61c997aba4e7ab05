package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.os.LocaleListCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.ironsource.mediationsdk.IronSource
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
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.math.sqrt

// Home screen: feature tiles, navigation drawer and the file-access flow.
class HomePage : AppCompatActivity() {

    lateinit var fun0img1: ImageView
    lateinit var fun0img2: ImageView
    lateinit var fun0img3: ImageView
    lateinit var fun0img4: ImageView
    lateinit var fun0img5: ImageView
    lateinit var fun0img6: ImageView
    lateinit var fun0img7: ImageView

    lateinit var fun1img1: ImageView
    lateinit var fun1img2: ImageView
    lateinit var fun1img3: ImageView
    lateinit var fun1img4: ImageView
    lateinit var fun1img5: ImageView
    lateinit var fun1img6: ImageView

    lateinit var fun2img1: ImageView
    lateinit var fun2img2: ImageView
    lateinit var fun2img3: ImageView
    lateinit var fun2img4: ImageView
    lateinit var fun2img5: ImageView
    lateinit var fun2img6: ImageView

    lateinit var fun3img1: ImageView
    lateinit var fun3img2: ImageView
    lateinit var fun3img3: ImageView
    lateinit var fun3img4: ImageView
    lateinit var fun3img5: ImageView

    lateinit var fun4img1: ImageView

    lateinit var fun5img1: ImageView
    lateinit var fun5img2: ImageView
    lateinit var fun5img3: ImageView

    lateinit var fun6img1: ImageView

    private var pro = false
    private var prokey = false

    var alldataloaded = false


    lateinit var fun0layout: RelativeLayout

    lateinit var fun1layout: RelativeLayout

    lateinit var fun2layout: RelativeLayout

    lateinit var fun3layout: RelativeLayout

    lateinit var fun4layout: RelativeLayout

    lateinit var fun5layout: RelativeLayout

    lateinit var fun6layout: RelativeLayout

    private lateinit var mFBanalytics: FirebaseAnalytics
    private var PRO_verison = false

    private var filepermision = false
    private var FileHome = false
    private lateinit var mDatabase: DatabaseReference

    private var indexofwatchlist = 0


    lateinit var fun0icon: ImageView    // Watch list app
    lateinit var fun4frontimg: ImageView
    lateinit var fun6frontimg: ImageView
    lateinit var fun0backgray: ImageView
    lateinit var fun1backgray: ImageView
    lateinit var fun2backgray: ImageView
    lateinit var fun3backgray: ImageView
    lateinit var fun4backgray: ImageView
    lateinit var fun5backgray: ImageView
    lateinit var fun6backgray: ImageView
    lateinit var helpiconhome: ImageView

    lateinit var centraltxt: TextView
    lateinit var funcenter: ImageView
    lateinit var fun0txtmain: TextView
    lateinit var fun1txtmain: TextView
    lateinit var fun2txtmain: TextView
    lateinit var fun3txtmain: TextView
    lateinit var fun4txtmain: TextView
    lateinit var fun5txtmain: TextView
    lateinit var fun6txtmain: TextView

    lateinit var fun0left: ImageView
    lateinit var fun0right: ImageView

    lateinit var watchvideo_layout: RelativeLayout
    lateinit var watchvideo_txt : TextView


    lateinit var fun0txt1: TextView
    lateinit var fun0txt2: TextView

    lateinit var fun1txt1: TextView
    lateinit var fun1txt2: TextView

    lateinit var fun2txt1: TextView
    lateinit var fun2txt2: TextView

    lateinit var fun3txt1: TextView
    lateinit var fun3txt2: TextView


    lateinit var fun4txt1: TextView
    lateinit var fun4txt2: TextView
    lateinit var fun4fronttxt: TextView

    lateinit var fun5txt1: TextView
    lateinit var fun5txt2: TextView
    lateinit var fun5txt3: TextView
    lateinit var fun5text1: TextView
    lateinit var fun5fronttxt: TextView

    lateinit var fun6txt1: TextView
    lateinit var fun6txt2: TextView
    lateinit var fun6txt3: TextView
    lateinit var fun6txt4: TextView
    lateinit var fun6fronttxt: TextView

    private var watchpackagenow:String ?= null

    private var MyPREFERENCES: String = "AMR7012"

    lateinit var sharedPref: SharedPreferences


    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    lateinit var mainHandler1: Handler
    var handleWork = false

    lateinit var anim: Animation


    lateinit var toggle: ActionBarDrawerToggle

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.homepage_activity_main)

        setTitle("" + getString(R.string.homepage_title))
        Log.e("YAS-check-GRID", "Homepage onResume checkiskeylicense ")

        // on below line we are setting support action bar.
        setSupportActionBar(findViewById<Toolbar>(R.id.homepage_toolbar))

        // on below line we are getting drawer layout and drawer navigation view.
        var drawerLayout = findViewById<DrawerLayout>(R.id.homepage_drawer_layout)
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



        // Firebase database, analytics and preferences are set up before anything reads the PRO
        // flags or logs clicks.
        mDatabase = FirebaseDatabase.getInstance().reference
        mFBanalytics = FirebaseAnalytics.getInstance(this)
        sharedPref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE)
        PRO_verison = sharedPref.getBoolean("PRO", false)

        // The drawer menu is chosen once from the saved PRO flag. A purchase made while this
        // screen is open does not swap the menu until it is created again.
        if(PRO_verison)
        {
            navView.inflateMenu(R.menu.homepage_main_drawer_pro)
        }
        else{
          navView.inflateMenu(R.menu.homepage_main_drawer_free)
        }

        navView.getHeaderView(0)


        supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(R.color.newhome)))



        val  MYKEY_PRO = sharedPref.getBoolean("MYKEY_PRO",false)
        Calendar.getInstance()

        // The key license check runs only when MYKEY_PRO is already set in preferences.
        if(MYKEY_PRO)
        {
            checkforkeylicense()
        }

        val metrics = DisplayMetrics();
        val display = windowManager.defaultDisplay;
        display.getMetrics(metrics);

        val metricsWidth = metrics.widthPixels;
        val metricsHeight = metrics.heightPixels;

        // Physical inches come from pixels divided by the real x and y dpi, not the density
        // bucket. This means the 6.05 threshold reflects actual screen size.
        val widthInches = metricsWidth.toDouble() / metrics.xdpi;
        val heightInches = metricsHeight.toDouble() / metrics.ydpi;

        val diagonalInches = sqrt(widthInches * widthInches +
                heightInches * heightInches)
        Log.d("debug", "Homepage Screen inches : $diagonalInches")

        // Screens under 6.05 inches diagonal are locked to portrait. For example, 1080x2340 px at
        // about 400 dpi gives 2.7 by 5.85 in, about 6.44 in, so that screen is not locked.
        if (diagonalInches < 6.05) {
            requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        Log.d("YAS", " PRO!!! "+sharedPref.getBoolean("PRO",false ) +" order id "+ sharedPref.getString("ORDER_ID", "FREE"))

        // The language defaults to "en" when no setting has been saved.
        var lang = sharedPref.getString("settings_lang", "en")
        pro = sharedPref.getBoolean("PRO", false)
        prokey = sharedPref.getBoolean("MYKEY_PRO",false)


        // From Android 13 the saved language is applied through the per-app locale API. Older
        // versions change the default Locale and this resources configuration directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Apply the saved app language
            val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(lang)
            AppCompatDelegate.setApplicationLocales(appLocale)
        } else {
            // For older versions, you can use the deprecated method
            val locale = Locale(lang)
            Locale.setDefault(locale)
            val resources = resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }


        centraltxt = findViewById<TextView>(R.id.funcentertxt)
        funcenter = findViewById<ImageView>(R.id.funcenteranim)
        helpiconhome = findViewById<ImageView>(R.id.funhelpimg)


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

         // All detail views of the tiles start hidden. checkvisibility() decides what is shown
         // once data is available.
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

        fun3txt1.visibility=View.GONE
        fun3img1.visibility=View.GONE
        fun3img2.visibility=View.GONE
        fun3img3.visibility=View.GONE
        fun3img4.visibility=View.GONE
        fun3img5.visibility=View.GONE
        fun3txt2.visibility=View.GONE

        fun4layout = findViewById(R.id.fun4layout)
        fun4backgray = findViewById(R.id.fun4back2)
        fun4txtmain = findViewById(R.id.fun4textmain)
        fun4txt1 = findViewById<TextView>(R.id.fun4text1)
        fun4img1 = findViewById<ImageView>(R.id.fun4img1)
        fun4txt2 = findViewById<TextView>(R.id.fun4text2)

        fun4frontimg = findViewById(R.id.fun4front)
        fun4fronttxt = findViewById<TextView>(R.id.fun4fronttext)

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

        fun6txt1.visibility=View.GONE
        fun6img1.visibility=View.GONE
        fun6txt2.visibility=View.GONE
        fun6frontimg.visibility=View.GONE
        fun6fronttxt.visibility=View.GONE
        fun6txt3.visibility=View.GONE
        fun6txt4.visibility=View.GONE


        watchvideo_layout = findViewById(R.id.watch_video)
        watchvideo_txt = findViewById<TextView>(R.id.watch_video_txt)
        // The rewarded-video entry starts hidden. Its text view, not the layout, carries the click
        // that shows the ad.
        watchvideo_layout.visibility = View.GONE



        watchvideo_txt.setOnClickListener {

            showRewardedVideoAds(pro,prokey)
        }


        // The watch-list tile is shown only when watchlistpackages has entries at creation time.
        if (watchlistpackages.isEmpty()){
            fun0layout.visibility=View.GONE
        }
        else{ fun0layout.visibility=View.VISIBLE}

        Log.d("YAS", "watchlistpackages "+ watchlistpackages)

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.REWARDED_VIDEO)
        // checkvisibility() runs once now, before the data is loaded, and again on the main thread
        // after the background load sets alldataloaded.
        checkvisibility()

        // The gray overlays start hidden. The loading runnable shows them only while alldataloaded
        // is false.
        fun0backgray.visibility=View.GONE
        fun1backgray.visibility=View.GONE
        fun2backgray.visibility=View.GONE
        fun3backgray.visibility=View.GONE
        fun4backgray.visibility=View.GONE
        fun5backgray.visibility=View.GONE
        fun6backgray.visibility=View.GONE

        // The editor is created here and reused by the drawer, help and permission code below.
        // Writes from those places persist only when commit() is called on it.
        editor = sharedPref.edit()
        // firstOpen is committed as true every time this screen is created.
        editor?.putBoolean("firstOpen", true)
        editor?.commit()


        var animtxt = AnimationUtils.loadAnimation(this, R.anim.blink)


        // to perform the action when any item of the
        // navigation menu is clicked
        navView.setNavigationItemSelectedListener(NavigationView.OnNavigationItemSelectedListener { item ->
            // This method will trigger on item Click of navigation menu.
            when (item.itemId) {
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
                R.id.hp_nav_remove_ads -> {
                    click_firebase(mFBanalytics, "HP_Drawer_remove_ads", "Click", 1)

                    var context = this
                    var inter = checkinternet(context)

                    // The payment page opens only when checkinternet reports a connection.
                    // Otherwise the click does nothing except log the analytics event.
                    if (inter) {
                        val intent = Intent(context, PaymentPage::class.java)
                        startActivity(intent)
                    }
                }
                R.id.hp_nav_about -> {
                    click_firebase(mFBanalytics, "HP_Drawer_about", "Click", 1)
                    showAboutBox();
                }
                R.id.hp_nav_hp_main -> {
                    click_firebase(mFBanalytics, "HP_Drawer_FileManagerMain", "Click", 1)

                    // When the file module has not been allowed, the drawer entry replays a fun4
                    // tile click, so it goes through the same permission flow.
                    if (sharedPref.getBoolean("File_module_allow", false)) {
                        val intent = Intent(this, FileManager_Main::class.java)
                        startActivity(intent)
                    } else {
                        fun4layout.performClick()
                    }
                }
                R.id.hp_nav_exit -> {
                    click_firebase(mFBanalytics, "HP_Drawer_exit", "Click", 1)
                    val intent = Intent(this, MainActivity::class.java)
                    // CLEAR_TOP with the EXIT extra sends the user back to an existing
                    // MainActivity, removing the activities above it.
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
            // Returning true marks the item as handled, and the drawer is closed for every item.
            true
        })


        var countofLoops = 0

        // A single-thread executor runs the data load off the main thread, so the home screen can
        // draw and blink while it works.
        var ex = Executors.newSingleThreadExecutor()

        var handle = Handler(Looper.getMainLooper())

        // Load and prepare the app data off the main thread
        ex.execute {
            val startTime1 = System.currentTimeMillis()
            var elapsedTime1: Long
            getIntent().extras
            elapsedTime1 = System.currentTimeMillis() - startTime1
            Log.d("YAS", " Time after 11111() " + elapsedTime1)
            appdata!!.sortedWith(compareBy { it.label })
            elapsedTime1 = System.currentTimeMillis() - startTime1
            Log.d("YAS", " Time after 22222() " + elapsedTime1)
            // The user and system arrays are sized from countofUser and countofSystem before
            // refreshdata fills them.
            user = IntArray(countofUser)
            system = IntArray(countofSystem)

            elapsedTime1 = System.currentTimeMillis() - startTime1
            Log.d("YAS", " Time after 33333() " + elapsedTime1)
            refreshdata(countofLoops)
            elapsedTime1 = System.currentTimeMillis() - startTime1
            Log.d("YAS", " Time after 44444() " + elapsedTime1)

            // alldataloaded is written on the worker thread and read by the main-thread runnable.
            // It is the signal to stop showing the gray placeholders.
            alldataloaded = true

            animtxt.cancel()


            // UI work after the load is posted back to the main looper, because views may only be
            // touched from the main thread.
            handle.post {
                mainHandler2 = Handler(Looper.getMainLooper())
                mainHandler2.post(object : Runnable {
                    override fun run() {
                        Log.d("YAS", " Time after 55555() after notify $elapsedTime1 loops $countofLoops")
                        checkvisibility()
                    }
                })
            }
        }


        // Blinks the tiles while the data is loading
        mainHandler1 = Handler(Looper.getMainLooper())
        // This runnable runs once right away. It reschedules itself every 1000 ms only while
        // handleWork is true.
        mainHandler1.post(object : Runnable {


            override fun run() {
                // While loading, every tile's gray overlay is shown and blinks with the shared
                // animation. Once loaded, the overlays are hidden.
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
                    fun0backgray.visibility = View.GONE
                    fun1backgray.visibility = View.GONE
                    fun2backgray.visibility = View.GONE
                    fun3backgray.visibility = View.GONE
                    fun4backgray.visibility = View.GONE
                    fun5backgray.visibility = View.GONE
                    fun6backgray.visibility = View.GONE
                }

                if (handleWork) {

                    animcenter()
                    Log.d("YAS", "Homapage HANDLE111")
                    mainHandler1.postDelayed(this, 1000)
                }
            }

        })


        fun0left.setOnClickListener(View.OnClickListener {
            if (!watchlistpackages.isEmpty()) {

                if (watchlistpackages.size > 1) {


                    // Moving left changes indexofwatchlist before watchlistnextapp() is called.
                    // Moving right calls it directly.
                    if (indexofwatchlist <= 1) {
                        indexofwatchlist -= 1
                    }


                    watchlistnextapp()
                    Log.d("YAS", "watchlistnextapp fun0left indexofwatchlist" + indexofwatchlist)
                }

                else {
                    // A single watched app cannot be cycled, so the user gets a toast instead.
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

                    watchlistnextapp()
                    Log.d("YAS", "watchlistnextapp fun0right indexofwatchlist" + indexofwatchlist)


                } else {
                    Toast.makeText(applicationContext, getString(R.string.homepage_fun0_onlyone), Toast.LENGTH_SHORT).show()
                }
            } else {
                Log.d("YAS", "All watch list empty!!!!! ")
            }
        }




        // This launcher is registered in onCreate because the activity result API requires
        // registration before the activity reaches STARTED. Its callback is the only place a
        // granted result leads straight into a file page.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    Log.d("YASS", "OKKKKKKKKKKKKKKKKKKKKKKKK $data")
                } else {
                    Log.d("YASS", "NOOOOOOOOOOOOOOOOOOOOOO ${result.data}")

                    var isGranted = false
                    // From Android 13 (TIRAMISU) the media permission READ_MEDIA_IMAGES is
                    // checked. Earlier versions check READ_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        isGranted = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES
                        ) == PackageManager.PERMISSION_GRANTED} else
                    {
                        isGranted = checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    }
                    // From Android 11 (R), the all-files access check must also pass. Holding the
                    // media or storage permission alone leaves File_module_allow false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        Log.v( "yas"," MainActivity Environment.isExternalStorageManager() " + Environment.isExternalStorageManager() )

                        if (Environment.isExternalStorageManager()) {

                            Log.v("yas", " MainActivit \nALL FILES ACCESS permission allowed! ")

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

                                // The flag is only put into the editor here. It becomes persistent
                                // at the next commit() on the shared editor.
                                editor?.putBoolean("File_module_allow", true)
                                Log.d("YAS", "MainActivity File_module_allow true +++1")
                            } else {
                                // Request code 1 is used for every storage request in this screen.
                                // All of them share one onRequestPermissionsResult branch.
                                if (android.os.Build.VERSION.SDK_INT >= 33) {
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
                            editor?.putBoolean("File_module_allow", false)
                            Log.d("YAS", "MainActivity File_module_allow ANDROID 11 false ---")
                        }
                    } else {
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
                            if (android.os.Build.VERSION.SDK_INT >= 33) {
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

        // This commit flushes the firstOpen write and anything queued on the editor so far. Later
        // permission-flag puts wait for another commit.
        editor!!.commit()

        // filepermision is read once in onCreate after the commit. A grant made later in this
        // session does not change it until the activity is created again.
        filepermision = sharedPref.getBoolean("File_module_allow", false)




        centraltxt.setOnClickListener {

             // count_for_fullcreen is shared by every tile, so the clicks add up across tiles. For
             // example, 2 scan taps plus 3 tile taps make the fifth click.
             count_for_fullcreen++
             if (count_for_fullcreen == 5) {
             if(!PRO_verison) {
                  count_for_fullcreen = 0
                  click_firebase(mFBanalytics, "HP_Scan_fsa", "Click", 1)
                  intent = Intent(this, FullScreenAds::class.java)
                  intent.putExtra("indexfsa", 0)
                  val context = this
                  val inter = checkinternet(context)

                  // With a connection, the interstitial is shown. Without one, the local
                  // FullScreenAds page (indexfsa 0) is opened instead.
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
                    // The index stays -1 when watchpackagenow is not found in appdata. The lookup
                    // is a linear scan by package name, and the first match wins.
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
                    // installdate is passed with an explicit Serializable cast so that the
                    // Serializable putExtra overload is used.
                    intent.putExtra("Usage_AppPage_installed", appdata!![indexpackagenamenow].installdate as Serializable)
                    intent.putExtra("Usage_AppPage_updated", appdata!![indexpackagenamenow].updatedate)
                    intent.putExtra("Usage_AppPage_usedtimenow", appdata!![indexpackagenamenow].usedtimenow)
                    intent.putExtra("Usage_AppPage_usedtimeyesterday", appdata!![indexpackagenamenow].usedtimeyesterday)
                    // Chart index 0 and upper page index 0 open the app page on its first chart
                    // and tab.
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


        // The help flag is read once. The click handler uses this captured value, so a second tap
        // in the same session does nothing.
        val  show_help_home = sharedPref.getBoolean("show_help_home",false)

        if(show_help_home)
        {
            helpiconhome.visibility = View.GONE
        }

        else{
            helpiconhome.visibility = View.VISIBLE
        }


        helpiconhome.setOnClickListener {

            // The help box opens from this icon only on the first use. Afterwards show_help_home
            // is saved as true, which keeps the icon hidden on later launches.
            if(!show_help_home) {
                showHelpBox()
                editor!!.putBoolean("show_help_home",true)
                editor!!.commit()
            }
        }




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
                    // AppListPage_State 0 and FromHomePage tell the list page its starting state
                    // and that it was opened from here.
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

        fun4layout.setOnClickListener {
            click_firebase(mFBanalytics, "HP_FileManagerMain", "Click", 1)
            // With the permission flag set, the tile takes part in the shared five-click counter.
            // Without it, the click only starts the permission flow.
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
                // FileHome records which tile started the access flow, so the result callback can
                // later open the file manager main page rather than the big-files page.
                FileHome = true

                // From Android 11, the all-files access screen is launched first. The runtime
                // media or storage permission is requested only once that access is already held.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    click_firebase(mFBanalytics, "HP_FileManagerMain_NA_11_above", "Click", 1)
                    // All-files access is already held, so only the runtime permission is missing.
                    // It is requested directly without leaving the app.
                    if (Environment.isExternalStorageManager()) {
                        Log.d("YAS", "fun4 all files allow")
                        if (android.os.Build.VERSION.SDK_INT >= 33) {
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
                        // Without all-files access, the user is sent to a system screen. The
                        // outcome comes back through resultLauncher.
                        openSomeActivityForResult()
                    }
                } else {
                    click_firebase(mFBanalytics, "HP_FileManagerMain_NA_11_below", "Click", 1)
                    Log.d("YAS", "fun4 below android 11")
                    // This branch runs below Android 11, so the SDK 33 check here is never true.
                    if (Build.VERSION.SDK_INT >= 33) {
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
                    // The timeline opens in its "duration" state.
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

        fun6layout.setOnClickListener {

            click_firebase(mFBanalytics, "HP_FileManagerBigFilesPage", "Click", 1)

            // This tile reads count_for_fullcreen but does not increase it. It only reaches the ad
            // branch when other tiles have left the counter at exactly 5.
            if (filepermision) {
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
                // Setting FileHome to false makes the result callback open the big-files page,
                // with the FromHomePage extra, once access is granted.
                FileHome = false

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        if (android.os.Build.VERSION.SDK_INT >= 33) {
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
                    // Below Android 11 only the runtime permission exists, so it is requested
                    // directly.
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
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



}
