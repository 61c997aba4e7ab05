package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import com.google.firebase.database.ValueEventListener
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import java.util.Calendar

class HomePage : AppCompatActivity() {

    private var mDatabase: DatabaseReference? = null

    private fun checkforkeylicense() {

        val rightnowTime: Calendar = Calendar.getInstance()
        val sharedPref: SharedPreferences = getSharedPref()

        val timetocheck: Long = sharedPref.getLong("MYKEY_CHECKTIME", 0)
        val mykey: String = sharedPref.getString("MYKEY", "no")!!
        // The key itself is kept out of the log
        Log.e("YAS-check-GRID", "in checkforkeylicense timetocheck $timetocheck")

        Log.e(
            "YAS-check-GRID",
            "NOW is TIME for check  time diff " + rightnowTime.timeInMillis + " " + (timetocheck)
        )


        // The check runs only once the stored next-check time has passed and a key has been saved.
        // The default of 0 means the first call with a key always checks.
        if (rightnowTime.timeInMillis > timetocheck && !mykey.equals("no", ignoreCase = true)) {

            // These are one-element arrays so the callback below can write into them.
            var valuecount = longArrayOf(0)
            var valueactivationdate = longArrayOf(0)
            Log.e("YAS-check-GRID", "NOW is TIME for check  time diff INNNNNNNNNNNNNNNNNNNNNNNNNNNN")
            // The result arrives later in the callback, so the PRO flags change after this method
            // has returned.
            mDatabase!!.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {

                    val editor = sharedPref.edit()

                    Log.e("YAS-check-GRID", "stratcheck in firebase ")
                    Log.e("YAS-check", " " + snapshot.child("keys").child(mykey).child("COUNT").value)

                    // A missing COUNT node means the key does not exist in the database, so both
                    // pro flags are cleared.
                    if (snapshot.child("keys").child(mykey).child("COUNT").value == null) {
                        Log.e("YAS-check", "ERROR IS NOT GENERATED KEY ")
                        Log.e("YAS-check-GRID", "stratcheck in firebase KEY IS NOT GEN")
                        editor.putBoolean("PRO", false)
                        editor.putBoolean("MYKEY_PRO", false)
                        editor.commit()
                    } else {
                        // Maximum activation count allowed, chosen by the key's first letter
                        var counkey = 0

                        // Letters not listed leave counkey at 0, so any nonzero COUNT exceeds it
                        // and the key is treated as out of activations.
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

                        // These casts expect COUNT and DATE_ACT to be stored as whole numbers,
                        // which the Firebase client returns as Long.
                        valuecount[0] = snapshot.child("keys")
                            .child(mykey).child("COUNT").value as Long
                        valueactivationdate[0] = snapshot.child("keys")
                            .child(mykey).child("DATE_ACT").value as Long

                        Log.e("YAS-check", "1111111111111111111111111111111111111111111111111111111")
                        // A count of 0, or one above the letter's limit, revokes pro. For example,
                        // a key starting with X and COUNT 5 fails because 5 > 4.
                        if (valuecount[0] == 0L || valuecount[0] > counkey) {
                            Log.e("YAS-check-GRID", "stratcheck in firebase COUINT 0 OT OUT OF ACTIVATION")
                            editor.putBoolean("PRO", false)
                            editor.putBoolean("MYKEY_PRO", false)
                            editor.commit()
                        } else {
                            // DATE_ACT is compared as an expiry time in epoch milliseconds. Any
                            // time already past counts as expired.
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
                                // 30 days is 2,592,000,000 ms. Only a successful check moves the
                                // next-check time forward, so failed keys are checked again on
                                // every call.
                                val aftermonth: Long = rightnowTime.timeInMillis + 1000L * 60 * 60 * 24 * 30
                                editor.putLong("MYKEY_CHECKTIME", aftermonth)
                                editor.commit()
                            }
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {

                }
            })
        }
    }


    /**
     * Sets up the interstitial listener and preloads an ad, but only for users with neither pro
     * flag.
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
     * Interstitials are skipped for pro users and while the lock set by a rewarded video is still
     * in the future.
     */
    private fun showInterstitialAds( pro: Boolean, prokey: Boolean) {
        val sharedpref =
            getSharedPref()
        val interstilatetimetolock = sharedpref.getLong("watchvideo_timetolock", 0)
        val rightnowtime = System.currentTimeMillis()
        if (!pro && !prokey) if (rightnowtime > interstilatetimetolock) {

            IronSource.showInterstitial();

        }
    }

    /**
     * Sets up the rewarded video listener for non-pro users only. Watching a full video grants one
     * day without interstitials.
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
                        getSharedPref()
                    val editor: SharedPreferences.Editor = sharedPref.edit()
                    // One day is 86,400,000 ms. This value is written to watchvideo_timetolock,
                    // which showInterstitialAds compares against the current time.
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




            IronSource.shouldTrackNetworkState(this, true);

        }
    }


       private fun showRewardedVideoAds(pro: Boolean, prokey: Boolean) {
        if (!pro && !prokey) {

              // The video is shown only if one has finished loading. Otherwise the call does
              // nothing.
              if (IronSource.isRewardedVideoAvailable()) {
                IronSource.showRewardedVideo();
            }
        }
    }


     fun getbigger7(
        d1: Long,
        d2: Long,
        d3: Long,
        d4: Long,
        d5: Long,
        d6: Long,
        d7: Long
    ): Long {
        // Starting at 0 means that when all inputs are negative the result is 0, not the largest
        // input. For example, (-5, -2, ...) returns 0, while (3, 9, 1, ...) returns 9.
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
