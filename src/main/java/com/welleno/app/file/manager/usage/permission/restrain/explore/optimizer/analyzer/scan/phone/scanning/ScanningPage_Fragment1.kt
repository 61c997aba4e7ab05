/*
 * Shows a scanning screen while app data is gathered: a rotating image, a percentage counter
 * climbing from 1 to 100 over 3.7 seconds, and a row of six icon slots where one slot at a time
 * shows the next app's icon with a fade. A runnable on a main-looper handler drives the icon cycle
 * and polls the shared scan_dataOK flag and the timetostart tick counter. Once the data is ready
 * and enough ticks have passed, it asks the hosting ScanningPage to swap fragments. The runnable
 * is the only caller of showanimation, which walks scan_appdataAll in order through iconcount and
 * wraps back to the start.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.scanning

import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.mainHandler1
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.mainHandler1Use
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage_Data

/**
 * Must be hosted by ScanningPage, because onCreateView and showanimation cast activity to it and
 * that cast throws ClassCastException for any other host.
 */
class ScanningPage_Fragment1() : Fragment() {

    lateinit var anim: Animation
    lateinit var iconanim: Animation
    /**
     * Index into scan_appdataAll of the next icon to show; it persists across ticks so successive
     * slots display successive apps rather than the same one.
     */
    var iconcount = 0
    private lateinit var img1: ImageView
    private lateinit var icon1:ImageView
    private lateinit var icon2:ImageView
    private lateinit var icon3:ImageView
    private lateinit var icon4:ImageView
    private lateinit var icon5:ImageView
    private lateinit var icon6:ImageView
    private lateinit var img2: ImageView
    private lateinit var txt1: TextView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.scanningpage_main_fragment1, container, false)
        img1 = view.findViewById(R.id.scanfrag1_img1)
        img2 = view.findViewById(R.id.scanfrag1_img2)
        txt1 = view.findViewById(R.id.scanfrag1_txt1)
        icon1 = view.findViewById(R.id.scanfrag1_icon1)
        icon2 = view.findViewById(R.id.scanfrag1_icon2)
        icon3 = view.findViewById(R.id.scanfrag1_icon3)
        icon4 = view.findViewById(R.id.scanfrag1_icon4)
        icon5 = view.findViewById(R.id.scanfrag1_icon5)
        icon6 = view.findViewById(R.id.scanfrag1_icon6)
        // All six slots start hidden, and the first tick makes slot one visible.
        icon1.visibility=View.GONE
        icon2.visibility=View.GONE
        icon3.visibility=View.GONE
        icon4.visibility=View.GONE
        icon5.visibility=View.GONE
        icon6.visibility=View.GONE
        // Writes the shared mainHandler1 and mainHandler1Use values each time the view is created.
        mainHandler1 = Handler(Looper.getMainLooper())
        mainHandler1Use = true
        val pm = (activity as ScanningPage).packageManager

        iconanim = AnimationUtils.loadAnimation(activity as ScanningPage, R.anim.fade_out)
        anim = AnimationUtils.loadAnimation(activity as ScanningPage, R.anim.rotate)
        img1.visibility=View.VISIBLE
        // Attaching anim to img1 and starting it runs the rotate animation on the visible image.
        img1.animation = anim
        anim.start()
        // The counter reaches 100% after 3700 ms whatever the scan's state; the handoff below
        // waits on scan_dataOK, not on this value.
        val myAnimator = ValueAnimator.ofInt(1, 100)
        myAnimator.duration = 3700
        myAnimator.addUpdateListener { animation ->
            txt1.text = animation.animatedValue.toString()+"%"
        }
        myAnimator.start()
        // Reset here so each new view must count its own ticks before it may hand off.
        timetostart=0
        var showImgAnimation=0
        scanHandler1 = Handler(Looper.getMainLooper())
        // Cycles through the six icon slots every 800 ms until the scan data is ready
        scanHandler1.post(object : Runnable {
            override fun run() {
                // A fragment that has left its activity (recreated, replaced) stops ticking.
                if (activity == null) return
                // This check sees timetostart equal to the number of earlier runs. It can
                // therefore pass no sooner than the seventh run, 6 × 800 = 4800 ms after the first
                // post, even if scan_dataOK is already true.
                if (scan_dataOK && timetostart>5) {
                    // Clears every pending callback on this handler so no further tick fires after
                    // the swap.
                    scanHandler1.removeCallbacksAndMessages(null)
                    scanHandler1.removeMessages(0)
                    (activity as ScanningPage).scan_swapFragment()
                    Log.d("YAS", "scan_HANDLE scamain_HANDLE scan_dataOK $scan_dataOK")
                } else {
                    Log.d("YAS", "scan_HANDLE scan_dataOK $scan_dataOK")

                    // Keeps the slot index in 0..5, so after slot 5 (icon6) the cycle rolls back
                    // to icon1.
                    if (showImgAnimation>5){
                        showImgAnimation = 0
                    }

                    // Cancels the shared fade before the next slot is shown; each slot gets its
                    // own freshly loaded animation in showanimation.
                    iconanim.cancel()
                    if (showImgAnimation==0){
                        showanimation(icon1, pm)
                        icon2.visibility=View.GONE
                        icon3.visibility=View.GONE
                        icon4.visibility=View.GONE
                        icon5.visibility=View.GONE
                        icon6.visibility=View.GONE
                    }

                    if (showImgAnimation==1){
                        showanimation(icon2, pm)
                        icon1.visibility=View.GONE
                        icon3.visibility=View.GONE
                        icon4.visibility=View.GONE
                        icon5.visibility=View.GONE
                        icon6.visibility=View.GONE
                    }

                    if (showImgAnimation==2){
                        showanimation(icon3, pm)
                        icon1.visibility=View.GONE
                        icon2.visibility=View.GONE
                        icon4.visibility=View.GONE
                        icon5.visibility=View.GONE
                        icon6.visibility=View.GONE
                    }

                    if (showImgAnimation==3){
                        showanimation(icon4, pm)
                        icon1.visibility=View.GONE
                        icon2.visibility=View.GONE
                        icon3.visibility=View.GONE
                        icon5.visibility=View.GONE
                        icon6.visibility=View.GONE
                    }

                    if (showImgAnimation==4){
                        showanimation(icon5, pm)
                        icon1.visibility=View.GONE
                        icon2.visibility=View.GONE
                        icon3.visibility=View.GONE
                        icon4.visibility=View.GONE
                        icon6.visibility=View.GONE
                    }

                    if (showImgAnimation==5){
                        showanimation(icon6, pm)
                        icon1.visibility=View.GONE
                        icon2.visibility=View.GONE
                        icon3.visibility=View.GONE
                        icon4.visibility=View.GONE
                        icon5.visibility=View.GONE
                    }

                    showImgAnimation++
                    // Reposts itself every 800 ms until the ready branch has handed off.
                    scanHandler1.postDelayed(this, 800)
                }
                // Counts every run, including the one that hands off.
                timetostart++
                Log.d("YAS", "scan_HANDLE111 $showImgAnimation")
            }
        })
        return view
    }

    /**
     * Makes the given slot visible, sets the icon of the app at iconcount, attaches a new fade_out
     * animation and advances iconcount. scan_appdataAll must be non-null here, because the !!
     * throws NullPointerException otherwise.
     */
    private fun showanimation(icon:ImageView, pm: PackageManager){
        icon.visibility=View.VISIBLE
        val animation = AnimationUtils.loadAnimation(activity as ScanningPage, R.anim.fade_out)
        // Wraps the index: with 3 apps, iconcount runs 0, 1, 2 and then returns to 0 on the fourth
        // call.
        if (iconcount == scan_appdataAll!!.size) {
            iconcount=0
        }
        try {
            val icons: Drawable =
                pm.getApplicationIcon(scan_appdataAll!![iconcount].packagename.toString())
            icon.setImageDrawable(icons)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        icon.setAnimation(animation)
        iconcount++
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    companion object {
        private const val TAG = "Fragment1"
    }
}
