/*
 * Receives LevelPlay banner ad callbacks and logs each one under tag YAS. Only a successful load
 * changes the UI, by hiding four package-level views; failures, clicks and screen events are only
 * logged.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page

import android.util.Log
import android.view.View
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

class AppPageBannerListener : LevelPlayBannerListener {

    override fun onAdLoaded(adInfo: AdInfo) {
        Log.d("YAS", "Banner onAdLoaded")
        // The four views are package-level properties dereferenced without null checks, so they
        // must hold views before the SDK reports a load.
        com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.ad_img.visibility = View.GONE
        com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.ad_text.visibility = View.GONE
        com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.ad_img0.visibility = View.GONE
        com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.ad_text0.visibility = View.GONE
    }


    override fun onAdLoadFailed(error: IronSourceError) {
        // The error is appended so the failure reason appears in the log.
        Log.d("YAS", "Banner onAdLoadFailed"+" error "+error)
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
