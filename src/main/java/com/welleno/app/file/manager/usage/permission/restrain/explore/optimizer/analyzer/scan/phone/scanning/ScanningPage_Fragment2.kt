/*
 * Shows a grid of scan results inside the ScanningPage activity, plus IronSource banner and
 * interstitial ads for users who have neither pro flag set. onCreateView builds the grid adapter
 * over scanningdata, reads the two pro flags from sharedPref and makes the placeholder ad views
 * visible. Each onResume then builds a new banner and starts an interstitial load. The two public
 * startintent methods open detail pages and share the count_for_fullcreen counter: the call that
 * brings it to 5 while PRO_verison is false tries an interstitial instead of opening the page. The
 * fragment must be hosted by ScanningPage, because every method that needs the activity casts to
 * it.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.scanning

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_list_page.AppListPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.Usage_AppPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_big_files.FileManager_BigFilesPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.banner_function
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.checkinternet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.count_for_fullcreen
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.FullScreenAds

class  ScanningPage_Fragment2 : Fragment() {

    /**
     * Created only in secoundbannerinit and released by IronSource.destroyBanner in onResume and
     * onDestroy; it stays null until the first banner is built.
     */
    private var banner: IronSourceBannerLayout? = null
    private var mFBanalytics : FirebaseAnalytics? = null
    lateinit var ad_layout : RelativeLayout
    lateinit var ad_img : ImageView
    lateinit var ad_text : TextView
    lateinit var ad_img0 : ImageView
    lateinit var ad_text0 : TextView
    lateinit var bannerlayout : RelativeLayout
    lateinit var anim: Animation
    lateinit var animtxt:  Animation
    /**
     * Read from the sharedPref keys "PRO" and "MYKEY_PRO" in onCreateView. While either is true,
     * secoundbannerinit, prapaInterstitialAds and showInterstitialAds do nothing.
     */
    var pro = false
    var prokey = false
    lateinit var gridView_item:GridView
    lateinit var  myadapter_item : ScanningPage_GridAdapter_item
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootview =  inflater.inflate(R.layout.scanningpage_main_fragment2, container, false)
        gridView_item	= rootview.findViewById<GridView>(R.id.scanfrag2_grid)
        // The cast throws ClassCastException if any activity other than ScanningPage hosts this
        // fragment; the later methods repeat the same cast.
        val pm = (activity as ScanningPage).packageManager
        scanHandler1.removeCallbacksAndMessages(null)
        scanHandler1.removeMessages(0)
        // container!! throws if the fragment is created without a parent view, so it must be added
        // into a layout container.
        mFBanalytics=FirebaseAnalytics.getInstance(container!!.context)
        // scanningdata!! throws if the scan data is still null when the view is built, so it must
        // be filled before this fragment is shown.
        myadapter_item = ScanningPage_GridAdapter_item(context = this, pm, data = scanningdata!!)
        gridView_item.adapter = myadapter_item

        pro = sharedPref.getBoolean("PRO", false)
        prokey = sharedPref.getBoolean("MYKEY_PRO", false)
        ad_layout= rootview.findViewById(R.id.scanfrag2_ads)
        ad_img = rootview.findViewById(R.id.ad_backimg)
        ad_text = rootview.findViewById<TextView>(R.id.ad_text)
        ad_img0 = rootview.findViewById(R.id.ad_img0)
        ad_text0 = rootview.findViewById<TextView>(R.id.ad_txtad0)
        bannerlayout	= rootview.findViewById<RelativeLayout>(R.id.scanfrag2_banner)
        // These four placeholder views start visible on every view creation. Only the banner's
        // onAdLoaded hides them again, so they stay on screen for pro users and whenever the
        // banner fails to load.
        ad_img.visibility = View.VISIBLE
        ad_text.visibility = View.VISIBLE
        ad_img0.visibility = View.VISIBLE
        ad_text0.visibility = View.VISIBLE
        banner_function(container.context, ad_layout, ad_text, ad_img, PRO_verison, promotion, sharedPref)

        gridView_item.setOnItemClickListener { parent,view, position, id->}

        return rootview
    }

    override fun onResume() {
        super.onResume()
        // The previous banner is destroyed before a new one is created; secoundbannerinit takes
        // its view out of bannerlayout.
        if(banner != null)
            IronSource.destroyBanner(banner)
        // Runs on every resume, so each return to this screen builds a fresh banner and starts a
        // new interstitial load. pro and prokey are already set because onCreateView runs before
        // the first onResume.
        secoundbannerinit(pro, prokey)
        prapaInterstitialAds(pro, prokey)
        // Forwards the activity lifecycle to IronSource, paired with the call in onPause.
        IronSource.onResume(activity as ScanningPage)
        Log.d("Sample User", "onResume")
    }
    override fun onPause() {
        super.onPause()
        IronSource.onPause(activity as ScanningPage)
        Log.d("Sample User", "onPause")
    }
    /**
     * Example: count_for_fullcreen is 4 and PRO_verison is false, so this call raises it to 5 and
     * takes the ad branch. Any other count skips the ad branch, logs "ScanPage_gotoAppPage" and
     * opens Usage_AppPage with all the arguments as extras.
     */
    fun startintent_apppage(packname: String, name: String, version: String, type: Int, installdate: Long, updatedate: Long, usedtimenow: Long, usedtimeyesterday: Long, barchartindex: Int) {
        Log.d("YAs", " count_for_fullcreen ${count_for_fullcreen}")
        // This counter is also raised by startintent_applistpage, so taps on either kind of item
        // add up toward the same threshold of 5.
        count_for_fullcreen ++
        if(count_for_fullcreen == 5 && PRO_verison == false) {
            // The reset comes before the fallback call below. With the counter at 0, the nested
            // call raises it to 1, takes the else branch and opens the page rather than recursing
            // again.
            count_for_fullcreen = 0
            click_firebase(
                mFBanalytics,
                "ScanPage_gotoAppPage_fsa",
                "Click",
                1
            )
            // When checkinternet returns false, this FullScreenAds intent with indexfsa 0 is
            // started, and Usage_AppPage is not opened on this tap.
            val intent4 = Intent(activity as ScanningPage, FullScreenAds::class.java)
            intent4.putExtra("indexfsa", 0)
            if (checkinternet(activity as ScanningPage)) {
                // With no interstitial to show, the tap opens the page as any other tap does.
                if (!showInterstitialAds(pro, prokey)) startintent_apppage(packname, name, version, type, installdate, updatedate, usedtimenow, usedtimeyesterday, barchartindex)
            } else
                startActivity(intent4)
        } else {
                click_firebase(
                    mFBanalytics,
                    "ScanPage_gotoAppPage",
                    "Click",
                    1
                )
                val intent4 = Intent(activity as ScanningPage, Usage_AppPage::class.java)
                intent4.putExtra("Usage_AppPage_packagename", packname)
                intent4.putExtra("Usage_AppPage_name", name)
                intent4.putExtra("Usage_AppPage_version", version)
                intent4.putExtra("Usage_AppPage_type", type)
                intent4.putExtra("Usage_AppPage_installed", installdate)
                intent4.putExtra("Usage_AppPage_updated", updatedate)
                intent4.putExtra("Usage_AppPage_usedtimenow", usedtimenow)
                intent4.putExtra("Usage_AppPage_usedtimeyesterday", usedtimeyesterday)
                intent4.putExtra("Usage_AppPage_barchartindex", barchartindex)
                // The fixed value 2 is passed as the upper page index for pages opened from this
                // screen.
                intent4.putExtra("Usage_AppPage_upperpageindex", 2)
                startActivity(intent4)
        }
    }
    /**
     * Uses the same counter gate, interstitial and FullScreenAds fallback as startintent_apppage.
     * When no interstitial is shown, it calls itself again with the counter at 0, so the nested
     * call reaches the page.
     */
    fun startintent_applistpage(position: Int) {
        count_for_fullcreen ++
        if(count_for_fullcreen == 5 && PRO_verison == false) {
            count_for_fullcreen = 0
            click_firebase(
                mFBanalytics,
                "ScanPage_gotoAppPage_fsa",
                "Click",
                1
            )
            val intent4 = Intent(activity as ScanningPage, FullScreenAds::class.java)
            intent4.putExtra("indexfsa", 0)
            if (checkinternet(activity as ScanningPage)) {
                if (!showInterstitialAds(pro, prokey)) startintent_applistpage(position)
            } else
                startActivity(intent4)
        } else {
            val intent4 = Intent(activity as ScanningPage, AppListPage::class.java)
            val intent5 = Intent(activity as ScanningPage, FileManager_BigFilesPage::class.java)
            // Position 2 alone opens FileManager_BigFilesPage and logs its own fixed event name;
            // every other position goes to AppListPage.
            if(position == 2) {
                click_firebase(
                    mFBanalytics,
                    "SP_option6_MostDangerous",
                    "Click",
                    1
                )
                startActivity(intent5)
            }
            else {
                // Example: position 3 logs "SP_option3" with value 3 and opens AppListPage with
                // AppListPage_State set to 3.
                click_firebase(
                    mFBanalytics,
                    "SP_option" + position,
                    "Click",
                    position
                )
                intent4.putExtra("AppListPage_State", position)
                startActivity(intent4)
            }
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner left by the last onResume. The field is not cleared, so a later
        // onResume will call destroyBanner on this banner again.
        if (banner != null)
            IronSource.destroyBanner(banner)
    }
    /**
     * A banner is built only when both pro flags are false and the current time is past the stored
     * "watchvideo_timetolock" value. A missing key reads as 0, which any current time exceeds.
     * Example: with the key holding T, no banner is built until System.currentTimeMillis() is
     * greater than T.
     */
    private fun secoundbannerinit(pro: Boolean, prokey: Boolean) {
        val watchvideo_timetolock = sharedPref.getLong("watchvideo_timetolock",0L)
        val watchvideo_timetoloremain = System.currentTimeMillis()
        if( (pro == false && prokey == false) && watchvideo_timetoloremain > watchvideo_timetolock) {
            if (!IronSource.isInterstitialReady())
                Log.d("YAS", "banner start init")
            if (banner != null) {
                Log.d("YAS", "banner not null!!!")
            } else {
                Log.d("YAS", "banner null!!!")
            }

            // When "device_tablet" is false or missing, a LARGE banner is built; only a stored
            // true picks SMART.
            if(sharedPref.getBoolean("device_tablet",false) == false)
                banner = IronSource.createBanner(activity as ScanningPage, ISBannerSize.LARGE)
            else
                banner = IronSource.createBanner(activity as ScanningPage, ISBannerSize.SMART)
            // The banner view is added to the layout before its listener is set and before
            // loadBanner is called. This means the load callbacks always find it attached. The
            // destroyed banner of the last resume leaves the layout first.
            bannerlayout.removeAllViews()
            bannerlayout.addView(banner)
            if (banner != null) {
                Log.d("YAS", "banner setLevelPlayBannerListener")
                // Of all the callbacks, only onAdLoaded changes the UI; the others only log. On a
                // load failure the placeholder views from onCreateView stay visible.
                banner!!.levelPlayBannerListener = object : LevelPlayBannerListener {
                    override fun onAdLoaded(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdLoaded")
                        ad_img.visibility = View.GONE
                        ad_text.visibility = View.GONE
                        ad_img0.visibility = View.GONE
                        ad_text0.visibility = View.GONE
                    }

                    override fun onAdLoadFailed(error: IronSourceError) {
                        Log.d("YAS", "Banner onAdLoadFailed error " + error)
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
                }
                IronSource.loadBanner(banner)
            }
            // This runs each time a banner is built, so it runs once per qualifying resume.
            IntegrationHelper.validateIntegration(activity as ScanningPage)
        }
    }
    /**
     * The listener is registered with IronSource itself, so it replaces any interstitial listener
     * set earlier; its callbacks only log. With either pro flag true, no listener is set and
     * nothing is loaded.
     */
    fun prapaInterstitialAds(pro: Boolean, prokey: Boolean) {
            if((pro == false && prokey == false))
            {
                IronSource.setLevelPlayInterstitialListener(object : LevelPlayInterstitialListener  {
                    override fun onAdReady(adInfo: AdInfo){
                        Log.d("YAS", "Interstitial onAdReady")
                    }
                    override fun onAdLoadFailed(error: IronSourceError) {
                        Log.d("YAS", "Interstitial onAdLoadFailed")
                    }
                    override fun onAdOpened(adInfo: AdInfo) {
                        Log.d("YAS", "Interstitial onAdOpened")
                    }
                    override fun onAdClosed(adInfo: AdInfo) {
                        Log.d("YAS", "Interstitial onAdClosed")
                    }
                    override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
                        Log.d("YAS", "Interstitial onAdShowFailed")
                    }
                    override fun onAdClicked(adInfo: AdInfo) {
                        Log.d("YAS", "Interstitial onAdClicked")
                    }
                    override fun onAdShowSucceeded(adInfo: AdInfo) {
                        Log.d("YAS", "Interstitial onAdShowSucceeded")
                    }
                })

                // This only starts the load. showInterstitialAds shows an ad only once
                // isInterstitialReady reports true. A tap that arrives before loading finishes
                // shows no ad, and the caller opens the page instead.
                IronSource.loadInterstitial();
            }
    }
    /**
     * Returns true only when showInterstitial was called. Both startintent methods rely on a false
     * result to fall through to their page.
     */
    private fun showInterstitialAds(pro: Boolean, prokey: Boolean): Boolean {
        val watchvideo_timetolock = sharedPref.getLong("watchvideo_timetolock", 0L)
        val watchvideo_timetoloremain = System.currentTimeMillis()
        // This repeats the pro and time-lock checks, so a user who unlocked ad-free time by
        // watching a video sees no interstitial. It tells whether one is shown, so that the
        // caller can go on to the page when none is.
        if( pro == false && prokey == false ) {
            if(watchvideo_timetoloremain > watchvideo_timetolock && IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "Fragment1"
    }
}
