/*
 * Shows an upsell screen with two buttons: one opens PaymentPage when the device is online, and
 * the other leaves as the back key would. On creation it measures the physical screen diagonal to
 * lock small phones to portrait and styles the action bar. It also points the shared sharedPref at
 * this app's private preferences before wiring the buttons.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MyPREFERENCES
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.sharedPref
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.checkinternet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import kotlin.math.pow
import kotlin.math.sqrt

class FullScreenAds : AppCompatActivity() {

 lateinit var butgetpro: Button
 lateinit var butcontinue: Button

    private lateinit var mFBanalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fullscreenads)
        setTitle(""+getString(R.string.fullscreenads_title))

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        val width = dm.widthPixels
        val height = dm.heightPixels
        // Pixels divided by dots per inch gives physical inches; for 1080 by 2340 at 400 dpi that
        // is 2.7 by 5.85 in.
        val wi = width.toDouble() / dm.xdpi
        val hi = height.toDouble() / dm.ydpi

        val x = wi.pow(2.0)
        val y = hi.pow(2.0)
        // The diagonal is sqrt(7.29 + 34.2225), about 6.44 in for that example, so that screen is
        // not locked to portrait.
        val screenInches = sqrt(x + y)

        Log.d("debug", "Screen inches : " + screenInches)

        if(screenInches< 6.05){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(R.color.newhome)))

        mFBanalytics = FirebaseAnalytics.getInstance(this)
        // This assigns the imported top-level sharedPref, not a field of this activity, so any
        // other code that reads it sees this preferences file.
        sharedPref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE)

        butgetpro = findViewById(R.id.fsa_getpro)

        butcontinue = findViewById(R.id.fsa_continue)

        intent.getIntExtra("indexfsa", 0)

        butgetpro.setOnClickListener {
            if(checkinternet(this)){
                // The click is only logged when a connection is present, so offline taps record
                // nothing.
                click_firebase(mFBanalytics, "FSA_Paymentpage", "Click", 1)

                if(checkinternet(this)) {
                    // Replaces this activity's own intent property with the PaymentPage intent
                    // before starting it.
                    intent = Intent(this, PaymentPage::class.java)
                    startActivity(intent)
                }
            }
        }

        butcontinue.setOnClickListener {
            super.onBackPressed()
        }

    }

}
