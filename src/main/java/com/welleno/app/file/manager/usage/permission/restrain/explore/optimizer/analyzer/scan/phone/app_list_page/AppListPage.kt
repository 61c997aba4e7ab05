/*
 * Shows the installed apps from the shared appdata list in a grid, sorted by one metric (the
 * state) and limited to user apps, system apps or all apps (the type). onCreate splits appdata
 * into a user list and a system list, then calls loaddata. loaddata sorts the chosen list into
 * applistpage_appdataAll, sets the title and info text, binds the grid adapter and sets the tap
 * handler that opens the app detail page or a full-screen ad. The filter dialog changes typenow
 * and statenow, which live outside this class, and reloads through loaddata. A promo view set up
 * by banner_function stands until an IronSource banner loads; the banner is rebuilt on every
 * resume and destroyed on every pause.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_list_page

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.AdapterView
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
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.appdata
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.banner_function
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.count_for_fullcreen
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.FullScreenAds
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MyPREFERENCES
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.sharedPref
import java.util.Locale
import kotlin.math.sqrt

class AppListPage : AppCompatActivity() {

    /**
     * Copied from the "PRO" and "MYKEY_PRO" preferences in onCreate and passed to
     * secoundbannerinit on every resume. onResume always runs after onCreate, so both are set
     * before they are read.
     */
    var prokey = false
    var pro = false

    /**
     * The four promo views are made visible in onCreate and hidden in the banner's onAdLoaded, so
     * they show only until a banner loads. ad_layout is the promo container handed to
     * banner_function.
     */
    lateinit var ad_img0: ImageView
    lateinit var ad_text0: TextView

    lateinit var ad_layout: RelativeLayout
    lateinit var ad_img: ImageView
    lateinit var ad_text: TextView

    /**
     * Stays null until onCreate. Every click_firebase call in this class passes it through.
     */
    private var mFBanalytics: FirebaseAnalytics? = null

    /**
     * The filter dialog's metric buttons. showFilterApps assigns them from a freshly inflated
     * layout each time it opens, and resetoptions touches them, so resetoptions must only run once
     * a dialog has been built.
     */
    lateinit var mostused: TextView
    lateinit var biggest: TextView
    lateinit var mostannoying: TextView
    lateinit var vulnerable: TextView
    lateinit var unused: TextView
    lateinit var mostviewed: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.app_listpage_main)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(R.color.newhome)))

        Log.d("YAS", "AppListPage")

        // Picks the sort metric that loaddata understands (0 to 6). A missing extra gives 0.
        val appListPageState : Int = intent.getIntExtra("AppListPage_State",0)

        // Small screens (diagonal under ~6 inches) are locked to portrait
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width: Int = dm.widthPixels
        val height: Int = dm.heightPixels
        // Pixels divided by dots per inch gives inches on each axis. Example: 720 x 1520 px at 320
        // dpi gives 2.25 and 4.75 inches, so the diagonal is sqrt(5.0625 + 22.5625), about 5.26,
        // which locks portrait. 1080 x 2340 at 400 dpi gives about 6.44, which leaves the
        // orientation free.
        val wi = width.toDouble() / dm.xdpi.toDouble()
        val hi = height.toDouble() / dm.ydpi.toDouble()

        val x: Double = Math.pow(wi, 2.0)
        val y: Double = Math.pow(hi, 2.0)
        val screenInches: Double = sqrt(x + y)
        Log.d("debug", "Screen inches : $screenInches")
        if (screenInches < 6.05){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        mFBanalytics = FirebaseAnalytics.getInstance(this)

        // sharedPref is declared outside this class and reassigned here. secoundbannerinit reads
        // it later, so this must happen before onResume.
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        val lang = sharedPref.getString("settings_lang","en")
        // PRO_verison is declared outside this class. The tap handler set in loaddata reads it to
        // decide whether the seventh tap shows a full-screen ad.
        PRO_verison = sharedPref.getBoolean("PRO", false)
        pro = sharedPref.getBoolean("PRO", false)

        prokey = sharedPref.getBoolean("MYKEY_PRO", false)

        // Changes only the process default Locale. The activity's resources are not reconfigured
        // here.
        Locale.setDefault(Locale(""+lang))

        // Read again in onBackPressed to decide whether to return explicitly to HomePage.
        fromHomePage = this.intent.getBooleanExtra("FromHomePage", false)

        infotxt = findViewById(R.id.AppListPage_infotxt)
        ad_layout = findViewById(R.id.AppListPage_ads)
        ad_img = findViewById(R.id.ad_backimg)
        ad_text = findViewById(R.id.ad_text)
        ad_img0 = findViewById(R.id.ad_img0)
        ad_text0 = findViewById(R.id.ad_txtad0)
        ad_img.visibility = View.VISIBLE
        ad_text.visibility = View.VISIBLE
        ad_img0.visibility = View.VISIBLE
        ad_text0.visibility = View.VISIBLE

        fab1 = findViewById(R.id.AppListPage_floatingActionButton)
        gridView_item = findViewById(R.id.AppListPage_gridview_item)

        // This listener only logs. The loaddata call below sets its own item click listener, which
        // replaces this one.
        gridView_item.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, view, i, l ->
            click_firebase(mFBanalytics, "ALP_AppPage", "Click", 1)
        })
        // The lists are declared outside this class, so fresh lists are made here. Without this, a
        // second creation of the activity would append appdata a second time onto the previous
        // entries.
        applistpage_appdataUser = ArrayList()
        applistpage_appdataSystem = ArrayList()

        // Every entry is split into the user or system list. Type 0 counts as a user app and any
        // other type counts as a system app.
        if(appdata!= null){
            if(appdata!!.size>0){
                for (i in 0 .. appdata!!.size-1){
                    if(appdata!![i].type==0){
                        applistpage_appdataUser!!.add(appdata!![i])
                    }
                    else{
                        applistpage_appdataSystem!!.add(appdata!![i])
                    }
                }
            }
        }

        // States 1 and 5 open with user apps only (type 0). Every other state opens with all apps
        // (type 2). Example: state 5 shows user apps sorted by unusedappday, largest first.
        if (appListPageState == 1 || appListPageState == 5){
            loaddata(appListPageState, infotxt,0)
        }
        else{
            loaddata(appListPageState, infotxt,2)

        }

        fab1.setOnClickListener {

            click_firebase(mFBanalytics, "ALP_showFilterApps", "Click", 1)

            showFilterApps()
        }

        // The promo setting defaults to 0 when unset. PRO is read again just before being passed
        // to banner_function with the promo views and layout.
        val needpro = sharedPref.getInt("settings_promo",0)
        PRO_verison = sharedPref.getBoolean("PRO", false)
        banner_function(this,ad_layout,ad_text,ad_img,PRO_verison,needpro, sharedPref)
    }

    /**
     * Created in secoundbannerinit and destroyed in onPause, onResume and onBackPressed. It is
     * null until the first banner is created.
     */
    private var banner: IronSourceBannerLayout? = null

    override fun onResume() {
        super.onResume()

        // The banner from the previous resume is destroyed before a new one is built, so only one
        // banner is live at a time.
        if (banner != null) {
            IronSource.destroyBanner(banner)
        }

        // Uses the pro flags that onCreate captured. A change to the preferences after creation
        // does not reach this call.
        secoundbannerinit(pro,prokey)
        IronSource.onResume(this)
        Log.d("Devon Tester", "onResume")
    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)

        if (banner != null) {
            IronSource.destroyBanner(banner)
        }
        Log.d("Devon Tester", "onPause")

    }


    /**
     * state chooses the sort key and title. type chooses the source list: 0 for user apps, 1 for
     * system apps, 2 for all of appdata. The result is a new descending list in
     * applistpage_appdataAll, which feeds the adapter and the tap handler. Type 2 needs appdata to
     * be non-null. A state outside 0 to 6 or a type outside 0 to 2 leaves applistpage_appdataAll
     * at its previous value.
     */
    fun loaddata(state: Int, infotxt: TextView, type: Int){

        // Saved first so that the filter dialog highlights the current choice and reloads with the
        // right type.
        statenow = state
        typenow = type

        if(state == 0){
            // indexofbarchart is forwarded to the detail page when a row is tapped.
            indexofbarchart = 0
            val sort = ""+getString(R.string.sf2_m_label3)
            title = "$sort"
            infotxt.text = getString(R.string.sf2_label3_0)
            if (type == 0){
                // sortedByDescending is stable and returns a new list, so the user and system
                // lists keep their order. Example: usedtimelast3day values 5, 20, 20 become 20,
                // 20, 5, and the two 20s keep their original order.
                applistpage_appdataAll = applistpage_appdataUser!!.sortedByDescending { it.usedtimelast3day }.toCollection(ArrayList())
            }
            if (type == 1){
                applistpage_appdataAll = applistpage_appdataSystem!!.sortedByDescending { it.usedtimelast3day }.toCollection(ArrayList())
            }
            if (type == 2){
                applistpage_appdataAll = appdata!!.sortedByDescending { it.usedtimelast3day }.toCollection(ArrayList())
            }
        }
        if(state == 1){
            indexofbarchart = 1
            val sort = ""+getString(R.string.sf2_m_label1)
            title = "$sort"
            infotxt.text = getString(R.string.sf2_label1_0)
            if (type == 0){
                applistpage_appdataAll = applistpage_appdataUser!!.sortedByDescending { it.allSize }.toCollection(ArrayList())
            }
            if (type == 1){
                applistpage_appdataAll = applistpage_appdataSystem!!.sortedByDescending { it.allSize }.toCollection(ArrayList())
            }
            if (type == 2){
                applistpage_appdataAll = appdata!!.sortedByDescending { it.allSize }.toCollection(ArrayList())
            }
        }
        if(state == 2){
            val sort = ""+getString(R.string.sf2_m_label2)
            title = "$sort"
            if (type == 0){
                applistpage_appdataAll = applistpage_appdataUser!!.sortedByDescending { it.installdate }.toCollection(ArrayList())
            }
            if (type == 1){
                applistpage_appdataAll = applistpage_appdataSystem!!.sortedByDescending { it.installdate }.toCollection(ArrayList())
            }
            if (type == 2){
                applistpage_appdataAll = appdata!!.sortedByDescending { it.installdate }.toCollection(ArrayList())
            }
        }
        if(state == 3){
            indexofbarchart = 3
            val sort = ""+getString(R.string.sf2_m_label6)
            title = "$sort"
            infotxt.text = getString(R.string.sf2_label6_0)
            if (type == 0){
                applistpage_appdataAll = applistpage_appdataUser!!.sortedByDescending { it.notifications }.toCollection(ArrayList())
            }
            if (type == 1){
                applistpage_appdataAll = applistpage_appdataSystem!!.sortedByDescending { it.notifications }.toCollection(ArrayList())
            }
            if (type == 2){
                applistpage_appdataAll = appdata!!.sortedByDescending { it.notifications }.toCollection(ArrayList())
            }
        }
        if(state == 4){
            indexofbarchart = 4
            val sort = ""+getString(R.string.sf2_m_label7)
            title = "$sort"
            infotxt.text = getString(R.string.sf2_label7_0)
            if (type == 0){
                applistpage_appdataAll = applistpage_appdataUser!!.sortedByDescending { it.permissioncount }.toCollection(ArrayList())
            }
            if (type == 1){
                applistpage_appdataAll = applistpage_appdataSystem!!.sortedByDescending { it.permissioncount }.toCollection(ArrayList())
            }
            if (type == 2){
                applistpage_appdataAll = appdata!!.sortedByDescending { it.permissioncount }.toCollection(ArrayList())
            }
        }
        if(state == 5){
            indexofbarchart = 5
            val sort = ""+getString(R.string.sf2_m_label4)
            title = "$sort"
            infotxt.text = getString(R.string.sf2_label4_0)
            if (type == 0){
                applistpage_appdataAll = applistpage_appdataUser!!.sortedByDescending { it.unusedappday }.toCollection(ArrayList())
            }
            if (type == 1){
                applistpage_appdataAll = applistpage_appdataSystem!!.sortedByDescending { it.unusedappday }.toCollection(ArrayList())
            }
            if (type == 2){
                applistpage_appdataAll = appdata!!.sortedByDescending { it.unusedappday }.toCollection(ArrayList())
            }
        }
        if(state == 6){
            indexofbarchart = 6
            val sort = ""+getString(R.string.sf2_m_label5)
            title = "$sort"
            infotxt.text = getString(R.string.sf2_label5_0)
            if (type == 0){
                applistpage_appdataAll = applistpage_appdataUser!!.sortedByDescending { it.timeopen }.toCollection(ArrayList())
            }
            if (type == 1){
                applistpage_appdataAll = applistpage_appdataSystem!!.sortedByDescending { it.timeopen }.toCollection(ArrayList())
            }
            if (type == 2){
                applistpage_appdataAll = appdata!!.sortedByDescending { it.timeopen }.toCollection(ArrayList())
            }

        }

        val pm: PackageManager = packageManager

        if(state == 3){
            // Both branches build the same adapter. The adapter receives the same list that the
            // tap handler indexes, so grid position i is always applistpage_appdataAll[i].
            myadapter_item = App_ListPage_GridAdapter_file(this, pm, applistpage_appdataAll!!, state)
        }
        else{
            myadapter_item = App_ListPage_GridAdapter_file(this, pm, applistpage_appdataAll!!, state)
        }
        // Setting a new adapter makes the grid redraw with the newly sorted list.
        gridView_item.adapter = myadapter_item

        // The handler is set again on every reload. It reads applistpage_appdataAll when the tap
        // happens, so it always uses the latest sort.
        gridView_item.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, view, i, l ->

            // Every 7th tap shows a full-screen ad to non-pro users
            count_for_fullcreen = count_for_fullcreen + 1
            // count_for_fullcreen is declared outside this class, so the count carries over from
            // other screens that use it. Example: taps one to six open the detail page, and the
            // seventh opens FullScreenAds instead and resets the count to 0. For pro users the
            // count only grows.
            if(count_for_fullcreen == 7 && !PRO_verison) {
                count_for_fullcreen = 0
                click_firebase(mFBanalytics, "ScanPage_gotoAppPage_fsa", "Click", 1)
                val intent = Intent(this, FullScreenAds::class.java)
                intent.putExtra("indexfsa",8)
                startActivity(intent)
            }
            else {
                click_firebase(mFBanalytics, "ALP_gotoAppPage$i", "Click", i)
                // This assigns the activity's own intent property, replacing the intent that
                // started this screen. The start extras were already read in onCreate.
                intent = Intent(this, Usage_AppPage::class.java)
                // Each extra is read from the tapped entry of the current sorted list.
                intent.putExtra("Usage_AppPage_packagename", applistpage_appdataAll?.get(i)?.packagename)
                intent.putExtra("Usage_AppPage_name", applistpage_appdataAll?.get(i)?.label)
                intent.putExtra("Usage_AppPage_version", applistpage_appdataAll?.get(i)?.version)
                intent.putExtra("Usage_AppPage_type", applistpage_appdataAll?.get(i)?.type)
                intent.putExtra("Usage_AppPage_installed", applistpage_appdataAll?.get(i)?.installdate)
                intent.putExtra("Usage_AppPage_updated", applistpage_appdataAll?.get(i)?.updatedate)
                intent.putExtra("Usage_AppPage_usedtimenow", applistpage_appdataAll?.get(i)?.usedtimenow)
                intent.putExtra("Usage_AppPage_usedtimeyesterday", applistpage_appdataAll?.get(i)?.usedtimeyesterday)
                // indexofbarchart is the value set by the last loaddata call. The upper page index
                // is always 1 from this screen.
                intent.putExtra("Usage_AppPage_barchartindex", indexofbarchart)
                intent.putExtra("Usage_AppPage_upperpageindex", 1)
                startActivity(intent)
            }
        })
    }


    /**
     * Builds and shows the filter dialog. The three type buttons only change typenow and clear the
     * metric highlights. The six metric buttons set statenow, reload through loaddata with the
     * current typenow and close the dialog. To change both, the user picks the type first and then
     * the metric.
     */
    private fun showFilterApps() {

        try {
            // Looks up this app's own package. The whole dialog setup sits inside the try block,
            // so a NameNotFoundException from this lookup skips the dialog and only prints the
            // stack trace.
            packageManager.getPackageInfo(packageName, 0)

            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.app_listpage_filter_box, null)

            var tv_user: TextView = dialogLayout.findViewById(R.id.applistpage_filer_box_user)
            var tv_system: TextView = dialogLayout.findViewById(R.id.applistpage_filer_box_system)
            var tv_all: TextView = dialogLayout.findViewById(R.id.applistpage_filer_box_allapps)
            biggest = dialogLayout.findViewById(R.id.applistpage_filer_box_biggest)
            mostused = dialogLayout.findViewById(R.id.applistpage_filer_box_mostused)
            unused = dialogLayout.findViewById(R.id.applistpage_filer_box_unused)
            vulnerable = dialogLayout.findViewById(R.id.applistpage_filer_box_vulnerable)
            mostviewed = dialogLayout.findViewById(R.id.applistpage_filer_box_mostviewed)
            mostannoying = dialogLayout.findViewById(R.id.applistpage_filer_box_mostannoying)

            val builder: AlertDialog.Builder = AlertDialog.Builder(this)

            // The dialog is created with no content. setView below adds the inflated layout before
            // show.
            val alert: AlertDialog = builder.create()


            // A transparent window background lets the inflated layout's own background define the
            // dialog's look.
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alert.setCancelable(true)
            alert.setView(dialogLayout)
            alert.show()


            // Highlights the type currently in use, based on the last loaddata call or the last
            // type tap.
            if (typenow == 0){
                tv_user.setBackgroundResource(R.drawable.app_list_btn3_select)
                tv_user.setTextColor(this.getColor(R.color.text_color_white))
            }
            if (typenow == 1){
                tv_system.setBackgroundResource(R.drawable.app_list_btn3_select)
                tv_system.setTextColor(this.getColor(R.color.text_color_white))
            }
            if (typenow == 2){
                tv_all.setBackgroundResource(R.drawable.app_list_btn3_select)
                tv_all.setTextColor(this.getColor(R.color.text_color_white))
            }

            tv_user.setOnClickListener {

                click_firebase(mFBanalytics, "ALP_showFilterApps_user", "Click", 1)

                tv_user.setBackgroundResource(R.drawable.app_list_btn3_select)
                tv_user.setTextColor(this.getColor(R.color.text_color_white))
                tv_system.setBackgroundResource(R.drawable.app_list_btn3_unselect)
                tv_system.setTextColor(this.getColor(R.color.text_color_black))
                tv_all.setBackgroundResource(R.drawable.app_list_btn3_unselect)
                tv_all.setTextColor(this.getColor(R.color.text_color_black))
                // The new type is only stored here. The list is reloaded with it when a metric
                // button calls loaddata.
                typenow = 0

                resetoptions()

            }

            tv_system.setOnClickListener {

                click_firebase(mFBanalytics, "ALP_showFilterApps_system", "Click", 1)

                tv_system.setBackgroundResource(R.drawable.app_list_btn3_select)
                tv_system.setTextColor(this.getColor(R.color.text_color_white))
                tv_user.setBackgroundResource(R.drawable.app_list_btn3_unselect)
                tv_user.setTextColor(this.getColor(R.color.text_color_black))
                tv_all.setBackgroundResource(R.drawable.app_list_btn3_unselect)
                tv_all.setTextColor(this.getColor(R.color.text_color_black))
                typenow = 1

                resetoptions()

            }

            tv_all.setOnClickListener {

                click_firebase(mFBanalytics, "ALP_showFilterApps_allapps", "Click", 1)


                tv_all.setBackgroundResource(R.drawable.app_list_btn3_select)
                tv_all.setTextColor(this.getColor(R.color.text_color_white))
                tv_system.setBackgroundResource(R.drawable.app_list_btn3_unselect)
                tv_system.setTextColor(this.getColor(R.color.text_color_black))
                tv_user.setBackgroundResource(R.drawable.app_list_btn3_unselect)
                tv_user.setTextColor(this.getColor(R.color.text_color_black))
                typenow = 2

                resetoptions()

            }

            // The dialog has no button for state 2, so when state 2 is current no metric is
            // highlighted.
            if(statenow == 0){
                mostused.setBackgroundResource(R.drawable.app_list_btn4_select)
                mostused.setTextColor(this.getColor(R.color.text_color_white))
            }
            if(statenow == 1){
                biggest.setBackgroundResource(R.drawable.app_list_btn4_select)
                biggest.setTextColor(this.getColor(R.color.text_color_white))
            }
            if(statenow == 3){
                mostannoying.setBackgroundResource(R.drawable.app_list_btn4_select)
                mostannoying.setTextColor(this.getColor(R.color.text_color_white))
            }
            if(statenow == 4){
                vulnerable.setBackgroundResource(R.drawable.app_list_btn4_select)
                vulnerable.setTextColor(this.getColor(R.color.text_color_white))
            }
            if(statenow == 5){
                unused.setBackgroundResource(R.drawable.app_list_btn4_select)
                unused.setTextColor(this.getColor(R.color.text_color_white))
            }
            if(statenow == 6){
                mostviewed.setBackgroundResource(R.drawable.app_list_btn4_select)
                mostviewed.setTextColor(this.getColor(R.color.text_color_white))
            }

            mostused.setOnClickListener {

                click_firebase(mFBanalytics, "ALP_showFilterApps_mostused", "Click", 1)

                mostused.setBackgroundResource(R.drawable.app_list_btn4_select)
                mostused.setTextColor(this.getColor(R.color.text_color_white))

                statenow = 0
                // Reloads with the chosen metric and the current typenow, then cancels the dialog,
                // which dismisses it.
                loaddata(statenow, infotxt,typenow)
                alert.cancel()

            }

            biggest.setOnClickListener {

                click_firebase(mFBanalytics, "ALP_showFilterApps_biggest", "Click", 1)

                biggest.setBackgroundResource(R.drawable.app_list_btn4_select)
                biggest.setTextColor(this.getColor(R.color.text_color_white))

                statenow = 1
                loaddata(statenow, infotxt,typenow)
                alert.cancel()

            }

            mostannoying.setOnClickListener {

                click_firebase(mFBanalytics, "ALP_showFilterApps_mostannoying", "Click", 1)

                mostannoying.setBackgroundResource(R.drawable.app_list_btn4_select)
                mostannoying.setTextColor(this.getColor(R.color.text_color_white))

                statenow = 3
                loaddata(statenow, infotxt,typenow)
                alert.cancel()

            }

            vulnerable.setOnClickListener {

                click_firebase(mFBanalytics, "ALP_showFilterApps_newest", "Click", 1)

                vulnerable.setBackgroundResource(R.drawable.app_list_btn4_select)
                vulnerable.setTextColor(this.getColor(R.color.text_color_white))

                statenow = 4
                loaddata(statenow, infotxt,typenow)
                alert.cancel()

            }

            unused.setOnClickListener {

                click_firebase(mFBanalytics, "ALP_showFilterApps_unused", "Click", 1)

                unused.setBackgroundResource(R.drawable.app_list_btn4_select)
                unused.setTextColor(this.getColor(R.color.text_color_white))

                statenow = 5
                loaddata(statenow, infotxt,typenow)
                alert.cancel()

            }

            mostviewed.setOnClickListener {

                click_firebase(mFBanalytics, "ALP_showFilterApps_mostviewed", "Click", 1)


                mostviewed.setBackgroundResource(R.drawable.app_list_btn4_select)
                mostviewed.setTextColor(this.getColor(R.color.text_color_white))

                statenow = 6
                loaddata(statenow, infotxt,typenow)
                alert.cancel()

            }



        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()

        }

    }

    /**
     * The action bar's up arrow closes this screen and returns true to mark the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Clears the highlight from all six metric buttons after a type change. It depends on the
     * fields that showFilterApps assigns, so a call before the dialog has been opened once throws
     * an UninitializedPropertyAccessException.
     */
    fun resetoptions(){
        mostused.setBackgroundResource(R.drawable.app_list_btn3_unselect)
        mostused.setTextColor(this.getColor(R.color.text_color_black))
        biggest.setBackgroundResource(R.drawable.app_list_btn3_unselect)
        biggest.setTextColor(this.getColor(R.color.text_color_black))
        mostannoying.setBackgroundResource(R.drawable.app_list_btn3_unselect)
        mostannoying.setTextColor(this.getColor(R.color.text_color_black))
        vulnerable.setBackgroundResource(R.drawable.app_list_btn3_unselect)
        vulnerable.setTextColor(this.getColor(R.color.text_color_black))
        unused.setBackgroundResource(R.drawable.app_list_btn3_unselect)
        unused.setTextColor(this.getColor(R.color.text_color_black))
        mostviewed.setBackgroundResource(R.drawable.app_list_btn3_unselect)
        mostviewed.setTextColor(this.getColor(R.color.text_color_black))
    }

    /**
     * super.onBackPressed finishes this activity first, then the banner is destroyed.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        IronSource.destroyBanner(banner)

        // When the screen was opened from the home page, HomePage is started with
        // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing HomePage in the
        // task. It also adds the EXIT extra.
        if(fromHomePage){
            val backToMain = Intent(this, HomePage::class.java)

            backToMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            backToMain.putExtra("EXIT", true)
            startActivity(backToMain)

        }

    }

    /**
     * Builds and loads a banner only when neither pro flag is set and the current time is past the
     * stored "watchvideo_timetolock" value in milliseconds. Because the default is 0, a missing
     * value allows the banner. Example: a stored value of one hour from now suppresses banners for
     * that hour.
     */
    private fun secoundbannerinit(pro: Boolean, prokey: Boolean) {

        val bannertimetolock = sharedPref.getLong("watchvideo_timetolock",0)
        val currenttime = System.currentTimeMillis()

        if (!pro && !prokey && currenttime > bannertimetolock) {
            // This check and the two below only log. They do not affect whether the banner is
            // created.
            if(!IronSource.isInterstitialReady()){
                Log.d("YAS", "banner start init")
            }

            if(banner != null ){
                Log.d("YAS", "banner not null!!!")
            }
            else{
                Log.d("YAS", "banner null!!!")
            }

            val container: RelativeLayout = findViewById(R.id.AppListPage_banner)


            // The "device_tablet" preference selects the SMART banner size. Otherwise the LARGE
            // size is used.
            if(sharedPref.getBoolean("device_tablet",false)){
                banner = IronSource.createBanner(this, ISBannerSize.SMART)
            }
            else{
                banner = IronSource.createBanner(this, ISBannerSize.LARGE)
            }

            // The banner is added to the container before the listener is attached and the load
            // starts. The destroyed banner of the last resume leaves the container first.
            container.removeAllViews()
            container.addView(banner)

            if (banner != null) {
                Log.d("YAS", "banner setLevelPlayBannerListener")
                banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
                    override fun onAdLoaded(adInfo: AdInfo) {
                        Log.d("YAS","Banner onAdLoaded")
                        // The promo views are hidden only after a banner has loaded. A failed load
                        // only logs, so the promo stays visible.
                        ad_img.visibility = View.GONE
                        ad_text.visibility = View.GONE
                        ad_img0.visibility = View.GONE
                        ad_text0.visibility = View.GONE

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

                // The load starts after the listener is attached, so onAdLoaded cannot fire before
                // a listener exists.
                IronSource.loadBanner(banner)
            }

            // Runs the SDK's integration check every time a banner is set up, which happens on
            // every qualifying resume.
            IntegrationHelper.validateIntegration(this)
        }

    }

}
