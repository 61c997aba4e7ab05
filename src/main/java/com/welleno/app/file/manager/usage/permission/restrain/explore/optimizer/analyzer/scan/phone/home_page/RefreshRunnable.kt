/*
 * Repeating UI refresh step for HomePage. Each run makes its sections visible, calls refreshdata
 * and then refreshItems with the current loop count, and increments that count. It then reposts
 * itself on homePage.mainHandler2 every 3000 ms for as long as homePage.handleWork is true. The
 * Ref holders are shared with whoever created this runnable, so the loop count it changes is seen
 * by them too. elapsedTime is only read here, for logging.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * Because the Refs are shared, two instances built with the same loopCount both advance one
 * counter.
 */
class RefreshRunnable(
    private val elapsedTime: Ref.LongRef,
    private val homePage: HomePage,
    private val loopCount: Ref.IntRef
) : Runnable {
    /**
     * Touches HomePage views, so it must run on the thread that owns them.
     */
    override fun run() {
        Log.d("YAS", " Time after 55555() " + elapsedTime.element)

        // Perform UI updates
        if (watchlistpackages.isNotEmpty()) {
            // With a single watched package, the text, icon and seven images are shown but the
            // left and right controls are left unchanged.
            if (watchlistpackages.size > 1) {
                homePage.fun0left.visibility = LinearLayout.VISIBLE
                homePage.fun0right.visibility = LinearLayout.VISIBLE
            }
            homePage.fun0txt1.visibility = TextView.VISIBLE
            homePage.fun0txt2.visibility = TextView.VISIBLE
            homePage.fun0icon.visibility = ImageView.VISIBLE
            homePage.fun0img1.visibility = ImageView.VISIBLE
            homePage.fun0img2.visibility = ImageView.VISIBLE
            homePage.fun0img3.visibility = ImageView.VISIBLE
            homePage.fun0img4.visibility = ImageView.VISIBLE
            homePage.fun0img5.visibility = ImageView.VISIBLE
            homePage.fun0img6.visibility = ImageView.VISIBLE
            homePage.fun0img7.visibility = ImageView.VISIBLE
        }

        homePage.fun1txt1.visibility = TextView.VISIBLE
        homePage.fun1txt2.visibility = TextView.VISIBLE
        homePage.fun2txt1.visibility = TextView.VISIBLE
        homePage.fun2txt2.visibility = TextView.VISIBLE
        homePage.fun3txt1.visibility = TextView.VISIBLE

        homePage.fun3img1.visibility = ImageView.VISIBLE
        homePage.fun3img2.visibility = ImageView.VISIBLE
        homePage.fun3img3.visibility = ImageView.VISIBLE
        homePage.fun3img4.visibility = ImageView.VISIBLE
        homePage.fun3img5.visibility = ImageView.VISIBLE
        homePage.fun3txt2.visibility = TextView.VISIBLE

        homePage.fun4txt1.visibility = TextView.VISIBLE
        homePage.fun4img1.visibility = ImageView.VISIBLE
        homePage.fun4txt2.visibility = TextView.VISIBLE

        homePage.fun5text1.visibility = TextView.VISIBLE
        homePage.fun5img1.visibility = ImageView.VISIBLE
        homePage.fun5txt1.visibility = TextView.VISIBLE
        homePage.fun5img2.visibility = ImageView.VISIBLE
        homePage.fun5txt2.visibility = TextView.VISIBLE
        homePage.fun5img3.visibility = ImageView.VISIBLE
        homePage.fun5txt3.visibility = TextView.VISIBLE

        homePage.fun6txt1.visibility = TextView.VISIBLE
        homePage.fun6img1.visibility = ImageView.VISIBLE
        homePage.fun6txt2.visibility = TextView.VISIBLE
        homePage.fun6txt3.visibility = TextView.VISIBLE
        homePage.fun6txt4.visibility = TextView.VISIBLE
        Log.d("YAS", " Time after 66666() " + elapsedTime.element)
        // refreshdata runs before refreshItems, both with the same count. On a first run with
        // count 0 both get 0, and the next run passes 1.
        homePage.refreshdata(loopCount.element)
        homePage.refreshItems(loopCount.element)
        loopCount.element += 1
        Log.d("YAS", " Time after 77777() " + elapsedTime.element)

        // Schedule the next iteration after 3 seconds if needed
        if (homePage.handleWork) {
            Log.d("YAS", "Homapage HANDLE222")
            homePage.mainHandler2.postDelayed(this, 3000)
        }
    }
}
