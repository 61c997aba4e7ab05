/*
 * Logs each LevelPlay interstitial callback under tag YAS and does nothing else; no state is kept
 * here.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page

import android.util.Log
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener

class AppPageInterstitialListener : LevelPlayInterstitialListener {

    override fun onAdReady(adInfo: AdInfo) {
       Log.d("YAS", "Interstitial onAdReady")
    }


    /**
     * Only the event name is logged; the error is not included.
     */
    override fun onAdLoadFailed(error: IronSourceError) {
        Log.d("YAS", "Interstitial onAdLoadFailed")
    }

    override fun onAdOpened(adInfo: AdInfo) {
        Log.d("YAS", "Interstitial onAdOpened")
    }

    override fun onAdClosed(adInfo: AdInfo) {
        Log.d("YAS", "Interstitial onAdClosed")
    }

    /**
     * Both the error and adInfo are ignored.
     */
    override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
        Log.d("YAS", "Interstitial onAdShowFailed")
    }

    override fun onAdClicked(adInfo: AdInfo) {
        Log.d("YAS", "Interstitial onAdClicked")
    }

    override fun onAdShowSucceeded(adInfo: AdInfo) {
        Log.d("YAS", "Interstitial onAdShowSucceeded")
    }
}
