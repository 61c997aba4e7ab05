/*
 * Lists the installed apps that hold one permission, named by the "title" extra, and opens an
 * app's detail page when its tile is tapped. onCreate builds three parallel arrays of permission
 * keys, descriptions and icons. It then keeps installed packages that have a positive stored byte
 * total and no "launcher" in their name, and splits them by the system flag. loadlist filters
 * those lists by per-package permission keys in shared preferences and fills the grid. A promo
 * area is set up once in onCreate, while an IronSource banner is created on each resume and
 * destroyed on each pause unless a pro flag is set or a stored lock time has not passed.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission_list

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.Usage_AppPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.banner_function
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.appdata
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.returnIndexOfAppDataAll

import java.util.Locale

class AppPermission_List : AppCompatActivity() {
    /**
     * Name of the preferences file that holds the language, the pro flags, per-package byte totals
     * and the per-package permission keys read below.
     */
    var MyPREFERENCES = "AMR7012"
    lateinit var sharedPref: SharedPreferences
    /**
     * myper, mydecb and myicons are parallel: index i in each refers to the same permission, so an
     * entry added to one must go at the same position in the other two.
     */
    lateinit var myper : Array<String>
    lateinit var mydecb : Array<String>
    lateinit var myicons : IntArray
    /**
     * Rebuilt by loadlist and handed to the adapter; the click listener indexes it by grid
     * position, so it must stay the same list the adapter shows.
     */
    var AppList = ArrayList<AppPermission_Data_app_list>()
    lateinit var ad_layout : RelativeLayout
    lateinit var ad_img : ImageView
    lateinit var ad_text : TextView
    lateinit var ad_img0 : ImageView
    lateinit var ad_text0 : TextView
    lateinit var gridView : GridView
    lateinit var label2 : TextView
    lateinit var myadapter: AppPermission_List_GridAdapter
    /**
     * The package lists are assigned once in onCreate, and loadlist dereferences two of them with
     * !!, so loadlist must run after they are filled.
     */
    private var packageListALL: List<PackageInfo>? = null
    private var packageListselected: List<PackageInfo>? = null
    private var packageListsystem: List<PackageInfo>? = null
    private var packageListuser: List<PackageInfo>? = null
    private var myselectedpack: List<String>? = null
    private var newmyselectedpack: List<String>? = null
    /**
     * Null between onPause and the next onResume, which creates a fresh banner.
     */
    private var banner: IronSourceBannerLayout? = null
    private var numberall : Int = 0
    private var numberus : Int = 0
    private var numbersys : Int = 0
    private lateinit var mFBanalytics: FirebaseAnalytics
    /**
     * pro and prokey are read once in onCreate and reused by every onResume, so a change to these
     * preferences is not seen until the activity is recreated.
     */
    var pro = false
    var prokey = false
    /**
     * Builds the permission tables and the candidate package lists, loads the grid for the
     * requested permission, wires tile clicks and sets up the promo area.
     */
    @SuppressLint("SetTextI18n", "Range")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.apppermission_list)
        title = "" + getString(R.string.apppermission_list_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(R.color.newhome)))
        val disp = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        disp.getMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels
        val heightPixels = outMetrics.heightPixels
        val widthDpi = outMetrics.xdpi
        val heightDpi = outMetrics.ydpi
        val widthInches = widthPixels.toDouble() / widthDpi
        val heightInches = heightPixels.toDouble() / heightDpi;
        // Physical diagonal from pixel counts and dpi, e.g. 1080x2400 px at 400 dpi gives 2.7 by
        // 6.0 inches and a diagonal of about 6.58.
        val diagonalInches = Math.sqrt(
            Math.pow(widthInches, 2.0) +
                    Math.pow(heightInches, 2.0)
        )
        Log.d("debug", "Screen inches : $diagonalInches")
        // Screens under 6.05 inches are locked to portrait; the 6.58-inch example above keeps free
        // rotation.
        if(diagonalInches < 6.05){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mFBanalytics = FirebaseAnalytics.getInstance(this)
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        val mylang = sharedPref.getString("settings_lang", "en")
        val locale = Locale( ""+mylang )
        // This sets only the default locale returned by Locale.getDefault(), which the uppercase
        // call before loadlist uses.
        Locale.setDefault(locale)
        ad_layout = findViewById(R.id.apl_ads)
        ad_img = findViewById(R.id.ad_backimg)
        ad_text = findViewById(R.id.ad_text)
        ad_img0 = findViewById(R.id.ad_img0)
        ad_text0 = findViewById(R.id.ad_txtad0)
        // Placeholder ad views start visible; the banner listener hides them once an ad loads.
        ad_img.visibility = View.VISIBLE
        ad_text.visibility = View.VISIBLE
        ad_img0.visibility = View.VISIBLE
        ad_text0.visibility = View.VISIBLE
        gridView = findViewById(R.id.apl_gridview)
        val label1 = findViewById<TextView>(R.id.apl_label1)
        label2 = findViewById(R.id.apl_label2)
        pro = sharedPref.getBoolean("PRO", false)
        prokey = sharedPref.getBoolean("MYKEY_PRO", false)
        // The extra must equal a myper entry exactly, case included, because the description
        // lookup below indexes mydecb by that match; a missing extra becomes the text "null".
        var read_signal = intent.getStringExtra("title").toString() //name of the permission

        myper = arrayOf("CALENDAR","CAMERA","CONTACTS","LOCATION","MICROPHONE",
            "PHONE","SENSORS","SMS","STORAGE", "SYSTEM_ALERT_WINDOW", "WRITE_SECURE_SETTINGS",
            "BLUETOOTH_ADMIN", "CHANGE_WIFI_STATE", "INTERNET", "MODIFY_AUDIO_SETTINGS", "NFC",
            "REQUEST_COMPANION_RUN_IN_BACKGROUND", "TRANSMIT_IR", "USE_BIOMETRIC", "VIBRATE",
            "BILLING", "SEND_SMS", "RECORD_AUDIO", "CALL_PHONE", "ACCESS_FINE_LOCATION")

        mydecb = arrayOf(getResources().getString(R.string.app_pro_m_decr_calendar),
            getResources().getString(R.string.app_pro_m_decr_camera),
            getResources().getString(R.string.app_pro_m_decr_contact),
            getResources().getString(R.string.app_pro_m_decr_location),
            getResources().getString(R.string.app_pro_m_decr_microphone),
            getResources().getString(R.string.app_pro_m_decr_phone),
            getResources().getString(R.string.app_pro_m_decr_sensors),
            getResources().getString(R.string.app_pro_m_decr_sms),
            getResources().getString(R.string.app_pro_m_decr_storage),
            getResources().getString(R.string.app_pro_m_decr_alert_window),
            getResources().getString(R.string.app_pro_m_decr_write_settings),
            getResources().getString(R.string.app_pro_m_decr_ble),
            getResources().getString(R.string.app_pro_m_decr_wifi),
            getResources().getString(R.string.app_pro_m_decr_internet),
            getResources().getString(R.string.app_pro_m_decr_audiom),
            getResources().getString(R.string.app_pro_m_decr_nfc),
            getResources().getString(R.string.app_pro_m_decr_back),
            getResources().getString(R.string.app_pro_m_decr_ir),
            getResources().getString(R.string.app_pro_m_decr_biometric),
            getResources().getString(R.string.app_pro_m_decr_vibration),
            getResources().getString(R.string.app_pro_m_decr_billing),
            getResources().getString(R.string.app_pro_m_decr_send_sms),
            getResources().getString(R.string.app_pro_m_decr_record),
            getResources().getString(R.string.app_pro_m_decr_call),
            getResources().getString(R.string.app_pro_m_decr_preciselocation))
        myicons = intArrayOf(R.drawable.p_date_1, R.drawable.p_camera_1,
            R.drawable.p_contacts_1, R.drawable.pro_location, R.drawable.p_microphone_1,
            R.drawable.p_phone_1, R.drawable.p_sensors_1, R.drawable.p_sms_1,
            R.drawable.p_storage_1, R.drawable.pro_alert_window, R.drawable.pro_write_settings,
            R.drawable.pro_ble, R.drawable.pro_wifi, R.drawable.pro_internet,
            R.drawable.pro_audio_m, R.drawable.pro_nfc, R.drawable.pro_background,
            R.drawable.pro_ir, R.drawable.pro_biometric, R.drawable.pro_vibration,
            R.drawable.pro_billing, R.drawable.pro_sendsms, R.drawable.pro_record,
            R.drawable.pro_call, R.drawable.pro_location)

        // For example "CAMERA" matches index 1 and shows the camera description.
        label1.text = "" + mydecb[ myper.indexOf(read_signal) ]
        val packages = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)

        packageListselected = ArrayList()
        packageListsystem = ArrayList()
        packageListuser = ArrayList()
        packageListALL = ArrayList()
        numbersys = 0
        numberus = numbersys
        // Apps with the system flag go to packageListuser, all others to packageListsystem
        for (pi in packages) {
            // Only packages with a stored byte total above zero are kept; the key is the package
            // name followed by "allBytes", and a package never measured reads 0 and is dropped.
            if( sharedPref.getLong("" + pi.packageName + "allBytes", 0) > 0) {
                // Substring test, so any package whose name contains "launcher" anywhere is left
                // out.
                if (!pi.packageName.contains("launcher")){
                    if(pi.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0){
                        (packageListALL as ArrayList<PackageInfo>).add(pi)
                        (packageListuser as ArrayList<PackageInfo>).add(pi)
                    }else {
                        (packageListALL as ArrayList<PackageInfo>).add(pi)
                        (packageListsystem as ArrayList<PackageInfo>).add(pi)
                    }
                }
            }
        }
        // The uppercased text becomes the key suffix that loadlist appends to each package name;
        // the myper entries are already uppercase, so a matching extra is unchanged.
        read_signal = read_signal.uppercase(Locale.getDefault())
        loadlist( ""+ read_signal )

        gridView.onItemClickListener = OnItemClickListener { parent, v, position, id ->
            val activity = this
            // The event name carries the tapped position, e.g. position 3 logs
            // "AppPermissionList_gotoAppPage3".
            click_firebase(mFBanalytics, "AppPermissionList_gotoAppPage"+position, "Click", position)
            // The package name is turned into an index into appdata. Every extra below reads
            // from that same index, and the safe calls leave an extra null when the data is null.
            val indexofAppdata = returnIndexOfAppDataAll( AppList[position].pkgname )
            Log.d("YAS", "pkgname " + AppList[position].pkgname + " AppList " + AppList.size + " AppPermissionList_gotoAppPage " + position + " indexofAppdata " + indexofAppdata)

            // This replaces the activity's own intent, so after a tap getIntent() returns the
            // detail-page intent rather than the one that opened this list.
            activity.intent = Intent(activity, Usage_AppPage::class.java)
            activity.intent.putExtra("Usage_AppPage_packagename", appdata?.get(indexofAppdata)?.packagename)
            activity.intent.putExtra("Usage_AppPage_name", appdata?.get(indexofAppdata)?.label)
            activity.intent.putExtra("Usage_AppPage_version", appdata?.get(indexofAppdata)?.version)
            activity.intent.putExtra("Usage_AppPage_type", appdata?.get(indexofAppdata)?.type)
            activity.intent.putExtra("Usage_AppPage_installed", appdata?.get(indexofAppdata)?.installdate)
            activity.intent.putExtra("Usage_AppPage_updated", appdata?.get(indexofAppdata)?.updatedate)
            activity.intent.putExtra("Usage_AppPage_usedtimenow", appdata?.get(indexofAppdata)?.usedtimenow)
            activity.intent.putExtra("Usage_AppPage_usedtimeyesterday", appdata?.get(indexofAppdata)?.usedtimeyesterday)
            // The fixed values 4 and 5 are passed through unchanged for Usage_AppPage to read.
            activity.intent.putExtra("Usage_AppPage_barchartindex", 4)
            activity.intent.putExtra("Usage_AppPage_upperpageindex", 5)
            startActivity( activity.intent )
        }

        // The promo setting and the PRO flag are read fresh here, rather than reusing the pro
        // field, and passed to banner_function with the promo views.
        val promovalue = sharedPref.getInt("settings_promo", 0)
        val proupgrade = sharedPref.getBoolean("PRO", false)
        banner_function(
            this,
            ad_layout,
            ad_text,
            ad_img,
            proupgrade,
            promovalue,
            sharedPref
        )
    }

   /**
    * Any leftover banner is destroyed before secoundbannerinit creates a new one, so the layout
    * never holds two banners at once.
    */
   override fun onResume() {
        super.onResume()
        if (banner != null) {
            IronSource.destroyBanner(banner);
        }
        secoundbannerinit(pro, prokey)


       IronSource.onResume(this)
       Log.d("Jordan Blake", "onResume");
    }
    /**
     * Setting banner to null lets the next onResume skip destroying an already destroyed banner.
     */
    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
        if (banner != null) {
            IronSource.destroyBanner(banner);
            banner = null
        }
        Log.d("Jordan Blake", "onPause");
    }
    override fun onBackPressed() {
        super.onBackPressed()
        IronSource.destroyBanner(banner);
    }
    /**
     * Rebuilds AppList for one permission key suffix. A package is listed when the preference
     * named by its package name plus Type exists, meaning any stored value of 0 or more, since -1
     * is the default for a missing key. Its count is then the number of the 25 myper keys stored
     * for that package, e.g. keys for CAMERA and INTERNET give 2. Packages with the system flag
     * are added first with the last argument 1, then the rest with 0.
     */
    @SuppressLint("SetTextI18n")
    fun  loadlist(Type : String) {
        Log.d("YAS", "start loadlist " + Type)
        AppList = ArrayList<AppPermission_Data_app_list>()

        val pm: PackageManager = applicationContext.packageManager
        var numberuser : Int = 0
        for (pi in packageListuser!!.indices) {
            val pkgname = packageListuser!![pi].packageName
            var ret = sharedPref.getInt( "" + pkgname + Type, -1 )
            if(ret > -1) {
                // The stored value itself is discarded; ret is reused as the count of permission
                // keys present.
                ret = 0
                // 0..size-1 walks every myper entry, so the count ranges from 1 (only Type) to 25.
                for (j in 0..(myper.size-1 ) ) {
                    if(sharedPref.getInt("" + pkgname + myper[j] , -1) > -1 ) {ret += 1 }
                }
                numberuser += 1
                Log.d("YAS", "System pkgname " + pkgname + " name " + pm.getApplicationLabel(packageListuser!![pi].applicationInfo))
                AppList.add(
                    AppPermission_Data_app_list(
                        pkgname,
                        pm.getApplicationLabel(packageListuser!![pi].applicationInfo).toString(),
                        pm.getApplicationIcon(packageListuser!![pi].applicationInfo),
                        ret,
                        1
                    )
                )
            }
        }

        var numbersystem : Int = 0
        for (pi in packageListsystem!!.indices) {
            val pkgname = packageListsystem!![pi].packageName
            var ret = sharedPref.getInt( "" + pkgname + Type, -1 )
            // Same test and count as the loop above, here over packages without the system flag.
            if(ret > -1) {
                ret = 0
                for (j in 0..(myper.size-1 ) ) {
                    if(sharedPref.getInt("" + pkgname + myper[j] , -1) > -1 ) {ret += 1 }
                }
                numbersystem += 1
                Log.d("YAS", "User pkgname " + pkgname + " name " + pm.getApplicationLabel(packageListsystem!![pi].applicationInfo))
                AppList.add(
                    AppPermission_Data_app_list(
                        pkgname,
                        pm.getApplicationLabel(packageListsystem!![pi].applicationInfo).toString(),
                        pm.getApplicationIcon(packageListsystem!![pi].applicationInfo),
                        ret,
                        0
                    )
                )
            }
        }

        // The first number is numbersystem, from packageListsystem, and the second is numberuser,
        // from packageListuser, each followed by its string resource; e.g. 12 and 3 give "12
        // <item_user> <item_and> 3 <item_system>".
        label2.text = "" + numbersystem + " " + getString(R.string.apppermission_list_item_user) + " " + getString(
            R.string.apppermission_list_item_and) + " " + numberuser + " " + getString(R.string.apppermission_list_item_system)
        // A new adapter is built on each call, so the grid always shows the AppList that the click
        // listener indexes.
        myadapter = AppPermission_List_GridAdapter(
            this, AppList
        )
        gridView.adapter = myadapter
        Log.d("YAS", "cu " + numbersystem + " cs " + numberuser)
        Log.d("YAS", "Info " + AppList)
    }


    /**
     * The action bar's up arrow closes this screen instead of navigating to a parent activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }


    @SuppressLint("ObsoleteSdkInt", "InlinedApi")
    private fun secoundbannerinit(pro: Boolean, prokey: Boolean) {
        val lock = sharedPref.getLong("watchvideo_timetolock", 0);
        val time = System.currentTimeMillis()
        if ( !pro && !prokey) {
            if(time > lock) {
                if (!IronSource.isInterstitialReady()) {
                    Log.d("YAS", "banner start init")
                }
                if (banner != null) {
                    Log.d("YAS", "banner not null!!!")
                } else {
                    Log.d("YAS", "banner null!!!")
                }
                // The stored tablet flag picks the SMART banner size; other devices get LARGE.
                val newval = sharedPref.getBoolean("device_tablet", false)
                if (newval) {
                    banner = IronSource.createBanner(this, ISBannerSize.SMART);
                } else {
                    banner = IronSource.createBanner(this, ISBannerSize.LARGE);
                }
                val layout_banner = this.findViewById<RelativeLayout>(R.id.apl_banner)

                // The new banner is added to apl_banner on each resume, in place of the destroyed
                // one, before the listener setup and the loading.
                layout_banner!!.removeAllViews()
                layout_banner!!.addView(banner);
                // The listener is attached before loadBanner so that the load callbacks reach it.
                if (banner != null) {
                    Log.d("YAS", "banner setLevelPlayBannerListener")
                    banner!!.levelPlayBannerListener = object : LevelPlayBannerListener {
                        override fun onAdLoaded(adInfo: AdInfo) {
                            Log.d("YAS", "Banner onAdLoaded");
                            // The four placeholder views are hidden once an ad arrives; this class
                            // makes them visible again only in onCreate, so later resumes keep
                            // them hidden.
                            ad_img.visibility = View.GONE
                            ad_text.visibility = View.GONE
                            ad_img0.visibility = View.GONE
                            ad_text0.visibility = View.GONE
                        }

                        // A failed load is only logged, so the placeholder views stay visible.
                        override fun onAdLoadFailed(ironSourceError: IronSourceError) {
                            Log.d("YAS", "Banner onAdLoadFailed error " + ironSourceError);
                        }

                        override fun onAdClicked(adInfo: AdInfo) {
                            Log.d("YAS", "Banner onAdClicked");
                        }

                        override fun onAdScreenPresented(adInfo: AdInfo) {
                            Log.d("YAS", "Banner onAdScreenPresented");
                        }

                        override fun onAdScreenDismissed(adInfo: AdInfo) {
                            Log.d("YAS", "Banner onAdScreenDismissed");
                        }

                        override fun onAdLeftApplication(adInfo: AdInfo) {
                            Log.d("YAS", "Banner onAdLeftApplication");
                        }
                    }
                    IronSource.loadBanner(banner);
                }
                // The integration check runs on each resume that sets up a banner.
                IntegrationHelper.validateIntegration(this);
            }
        }
    }
}
