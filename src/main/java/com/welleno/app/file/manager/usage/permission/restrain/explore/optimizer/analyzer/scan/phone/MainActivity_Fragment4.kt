/*
 * Shows a scanning animation: after the view is created, a Runnable on a main-looper Handler sets
 * the text every 300 ms to the label of the next app in the shared packageInfoListUser list. When
 * it reaches the end, it wraps to the start. Every third tick it shows the icon and replays the
 * zoom-in animation. The handler is stored in the shared mainHandler1 with mainHandler1Use set to
 * true. The list must be non-null and non-empty before the view is created, or the first tick
 * throws.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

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
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.packageInfoListUser

class MainActivity_Fragment4: Fragment()
{
    lateinit var anim: Animation
    lateinit var animtxt: Animation
    internal lateinit var txt: TextView
    internal lateinit var icon2: ImageView



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.activity_main_fragment4, container, false)

        icon2 = view.findViewById(R.id.mf4_icon2)
        txt = view.findViewById(R.id.mf4_txt2)
        icon2.visibility = View.GONE
        mainHandler1 = Handler(Looper.getMainLooper())
        mainHandler1Use = true
        // showImgAnimation counts ticks up to 3 and i indexes the app list; the Runnable captures
        // both, so they keep their values between posts.
        var showImgAnimation=0
        val packageManager = (activity as MainActivity?)!!.getPackageManager()
        var i=0

        animtxt = AnimationUtils.loadAnimation(activity as MainActivity?, R.anim.fade_in)
        anim = AnimationUtils.loadAnimation(activity as MainActivity?, R.anim.mainactivity_zoom_in)

        // Cycles through the installed user apps' labels every 300 ms, zooming the icon in on every third tick
        mainHandler1.post(object : Runnable {
            override fun run() {

                showImgAnimation++
                txt.text = packageManager.getApplicationLabel(packageInfoListUser!![i].applicationInfo).toString()
                i++

                if (showImgAnimation==3) {
                    showImgAnimation=0
                    icon2.visibility = View.VISIBLE
                    icon2.setImageResource(R.drawable.test12back)
                    icon2.setAnimation(anim);
                    anim.start();
                    Log.d("YAS", "main_HANDLE000 " + showImgAnimation)
                }

                // The wrap runs after the increment, so with 5 apps the indices shown go 0 through
                // 4 and then start again at 0.
                if (i>=(packageInfoListUser!!.size))
                    i=0

                Log.d("YAS", "main_HANDLE111 " + showImgAnimation)



                // Re-posting itself is what keeps the loop running on the main thread.
                mainHandler1.postDelayed(this, 300)
            }
        })


        return view
    }
    companion object
    {
        private const val TAG = "Fragment1"
    }

    override fun onDestroy() {


        super.onDestroy()
    }


}
