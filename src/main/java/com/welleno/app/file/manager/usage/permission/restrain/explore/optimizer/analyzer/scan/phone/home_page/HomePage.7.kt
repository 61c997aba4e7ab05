package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R

class HomePage : AppCompatActivity() {

    private var day1: Long = 0
    private var day2: Long = 0
    private var day3: Long = 0
    private var day4: Long = 0
    private var day5: Long = 0
    lateinit var fun5txt1: TextView
    lateinit var fun5txt2: TextView
    lateinit var fun5txt3: TextView
    private var mFBanalytics: FirebaseAnalytics? = null

    private var f11 = false
    private var f12 = false
    private var f13 = false
    private var f14 = false
    private var f15 = false
    private var f16 = false
    private var f21 = false
    private var f22 = false
    private var f23 = false
    private var f24 = false
    private var f25 = false
    private var f26 = false

    private var f51 = false
    private var f52 = false
    private var f53 = false
    private var indexofCenter = 0

    /**
     * Fills up to three icon and label slots for one day of recently used apps. dayMapOfAppsIndex
     * holds indexes into appdata, and index is how many days back that day lies.
     */
    private fun loadLastOpened(dayMapOfAppsIndex: ArrayList<Int>, index: Int) {
        Log.d("YAS", "Home page loadLastOpened")

        // 86400000 is the number of milliseconds in a day, so an index of 2 labels the header with
        // the date two days before now.
        fun5text1!!.text = "" + convertLongToTimeDayMonth(System.currentTimeMillis() - index * 86400000L)
        // Only lists of one, two or three entries are handled. An empty or longer list leaves the
        // views and the f51..f53 flags as they were.
        if (dayMapOfAppsIndex.size == 1) {
            // one element
            try {
                val app_icon1 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[0]].packagename.toString())
                fun5img1!!.setImageDrawable(app_icon1)
                fun5txt1!!.text = appdata!![dayMapOfAppsIndex[0]].label
                f51 = true
                f52 = false
                f53 = false
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            fun5img1!!.setAnimation(anim)
            fun5txt1!!.setAnimation(anim)
        }
        if (dayMapOfAppsIndex.size == 2) {
            try {
                val app_icon1 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[0]].packagename.toString())
                val app_icon2 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[1]].packagename.toString())
                fun5img1!!.setImageDrawable(app_icon1)
                fun5img2!!.setImageDrawable(app_icon2)
                fun5txt1!!.text = appdata!![dayMapOfAppsIndex[0]].label
                fun5txt2!!.text = appdata!![dayMapOfAppsIndex[1]].label
                f51 = true
                f52 = true
                f53 = false
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            fun5img1!!.setAnimation(anim)
            fun5txt1!!.setAnimation(anim)
            fun5img2!!.setAnimation(anim)
            fun5txt2!!.setAnimation(anim)
        }
        if (dayMapOfAppsIndex.size == 3) {
            try {
                val app_icon1 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[0]].packagename.toString())
                val app_icon2 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[1]].packagename.toString())
                val app_icon3 = packageManager.getApplicationIcon(appdata!![dayMapOfAppsIndex[2]].packagename.toString())
                fun5img1!!.setImageDrawable(app_icon1)
                fun5img2!!.setImageDrawable(app_icon2)
                fun5img3!!.setImageDrawable(app_icon3)
                fun5txt1!!.text = appdata!![dayMapOfAppsIndex[0]].label
                fun5txt2!!.text = appdata!![dayMapOfAppsIndex[1]].label
                fun5txt3!!.text = appdata!![dayMapOfAppsIndex[2]].label
                f51 = true
                f52 = true
                f53 = true
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            fun5img1!!.setAnimation(anim)
            fun5txt1!!.setAnimation(anim)
            fun5img2!!.setAnimation(anim)
            fun5txt2!!.setAnimation(anim)
            fun5img3!!.setAnimation(anim)
            fun5txt3!!.setAnimation(anim)
        }
    }

    /**
     * This applies the f-flags to the views. Call it after loadLastOpened, or the fifth group
     * shows stale slots.
     */
    fun checkvisibility() {
        if (f11) {
            fun1img1!!.visibility = View.VISIBLE
        } else {
            fun1img1!!.visibility = View.GONE
        }
        if (f12) {
            fun1img2!!.visibility = View.VISIBLE
        } else {
            fun1img2!!.visibility = View.GONE
        }
        if (f13) {
            fun1img3!!.visibility = View.VISIBLE
        } else {
            fun1img3!!.visibility = View.GONE
        }
        if (f14) {
            fun1img4!!.visibility = View.VISIBLE
        } else {
            fun1img4!!.visibility = View.GONE
        }
        if (f15) {
            fun1img5!!.visibility = View.VISIBLE
        } else {
            fun1img5!!.visibility = View.GONE
        }
        if (f16) {
            fun1img6!!.visibility = View.VISIBLE
        } else {
            fun1img6!!.visibility = View.GONE
        }
        if (f21) {
            fun2img1!!.visibility = View.VISIBLE
        } else {
            fun2img1!!.visibility = View.GONE
        }
        if (f22) {
            fun2img2!!.visibility = View.VISIBLE
        } else {
            fun2img2!!.visibility = View.GONE
        }
        if (f23) {
            fun2img3!!.visibility = View.VISIBLE
        } else {
            fun2img3!!.visibility = View.GONE
        }
        if (f24) {
            fun2img4!!.visibility = View.VISIBLE
        } else {
            fun2img4!!.visibility = View.GONE
        }
        if (f25) {
            fun2img5!!.visibility = View.VISIBLE
        } else {
            fun2img5!!.visibility = View.GONE
        }
        if (f26) {
            fun2img6!!.visibility = View.VISIBLE
        } else {
            fun2img6!!.visibility = View.GONE
        }
        // Each fifth-group flag controls its icon and its label together, so a slot is never half
        // shown.
        if (f51) {
            fun5img1!!.visibility = View.VISIBLE
            fun5txt1!!.visibility = View.VISIBLE
        } else {
            fun5img1!!.visibility = View.GONE
            fun5txt1!!.visibility = View.GONE
        }
        if (f52) {
            fun5img2!!.visibility = View.VISIBLE
            fun5txt2!!.visibility = View.VISIBLE
        } else {
            fun5img2!!.visibility = View.GONE
            fun5txt2!!.visibility = View.GONE
        }
        if (f53) {
            fun5img3!!.visibility = View.VISIBLE
            fun5txt3!!.visibility = View.VISIBLE
        } else {
            fun5img3!!.visibility = View.GONE
            fun5txt3!!.visibility = View.GONE
        }
    } // end check visibility

    fun animcenter() {
        // the counter cycles through 0..9; the center icon is animated on the first five steps
        if (indexofCenter < 5) {
            funcenter!!.visibility = View.VISIBLE
            // The loaded animation is kept in anim, which loadLastOpened later attaches. A new one
            // is loaded only on the first five steps of the counter.
            anim = AnimationUtils.loadAnimation(this@HomePage, R.anim.zoom_in)
            funcenter!!.setImageResource(R.drawable.centericon1)
            funcenter!!.setAnimation(anim)
            anim!!.start()
        }
        // After step 9 the counter wraps to 0. The icon animates on five calls and then rests for
        // five.
        indexofCenter++
        if (indexofCenter > 9) indexofCenter = 0
    }

    /**
     * This returns the largest of the five day values. Negative values never win, and the result
     * is 0 when none is positive.
     */
    fun getbigger(): Long {
        var mybigger = 0.toLong()
        if (0 < day1) mybigger = day1
        if (mybigger < day2) mybigger = day2
        if (mybigger < day3) mybigger = day3
        if (mybigger < day4) mybigger = day4
        if (mybigger < day5) mybigger = day5
        return mybigger
    }

    // end getbigger

    // maps the share of day in mybigger to one of ten bar images
    // @param day is the value of that day
    fun getimglevel(mybigger: Long, day: Long, barimg: IntArray): Int {
        // A zero day keeps index 0, the lowest bar. barimg needs at least ten entries.
        var barindex = 0
        if (day != 0L) {
            // This is an integer percentage of the largest day. For example, 45 of 100 gives 45,
            // which maps to index 4. Because the comparisons are strict, exactly 90 gives 8, not
            // 9. mybigger must be nonzero whenever day is, and getbigger guarantees that for
            // positive days.
            val persent = day * 100 / mybigger
            if (persent > 90) barindex = 9 else if (persent > 80) barindex = 8 else if (persent > 70) barindex = 7 else if (persent > 60) barindex = 6 else if (persent > 50) barindex = 5 else if (persent > 40) barindex = 4 else if (persent > 30) barindex = 3 else if (persent > 20) barindex = 2 else if (persent > 10) barindex = 1
        }
        return barimg[barindex]
    } // end getimglevel

    private fun showAboutBox() {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val aboutview = layoutInflater.inflate(R.layout.homepage_about_box, null)
            val homepage_about_box_title1 = aboutview.findViewById<View>(R.id.homepage_about_box_title1) as TextView
            val homepage_about_box_title2 = aboutview.findViewById<View>(R.id.homepage_about_box_title2) as TextView
            val homepage_about_box_title3 = aboutview.findViewById<View>(R.id.homepage_about_box_title3) as TextView
            val homepage_about_box_ok = aboutview.findViewById<View>(R.id.homepage_about_box_ok) as TextView
            // The pro flag decides whether the stored key or the order id is shown under the
            // version line. Both fall back to "FREE" when nothing is stored.
            if (sharedPref.getBoolean("MYKEY_PRO", false) == true) {
                homepage_about_box_title2.text = getString(R.string.homepage_about_version) + " 1.0.490G" + "\nKEY " + sharedPref.getString("MYKEY", "FREE")
            } else {
                homepage_about_box_title2.text = getString(R.string.homepage_about_version) + " 1.0.490G" + "\n" + sharedPref.getString("ORDER_ID", "FREE")
            }
            homepage_about_box_title3.text = "www.appmaker.example"
            val mydialog = AlertDialog.Builder(this).create()
            // The transparent window background lets the inflated layout's own background define
            // the dialog's look.
            mydialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mydialog.setCancelable(true)
            mydialog.setView(aboutview)
            mydialog.show()


                            var friendsList = "content://com.welleno.mobileapps.provider/users"
                            val friends = Uri.parse(friendsList)
                            val c = contentResolver.query(friends, null, null, null, null)
                            val result1 = StringBuilder()
                            if (c != null && c.moveToFirst()) {
                                do {
                                    result1.append("ID: ").append(c.getString(c.getColumnIndexOrThrow("id"))).append("\t")
                                        .append("\t"
                                        ).append("Name: ").append(c.getString(c.getColumnIndexOrThrow("name")))
                                } while (c.moveToNext())
                                c.close()
                            }
                            // link


            homepage_about_box_title3.setOnClickListener {
                // Each button is logged before the dialog is closed, so taps that leave the app
                // are still counted.
                click_firebase(mFBanalytics, "HomePage_about_link", "Click", 1)
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example"))
                startActivity(i)
                mydialog.cancel()
            } // end link
            // ok button
            homepage_about_box_ok.setOnClickListener {
                click_firebase(mFBanalytics, "HomePage_about_ok", "Click", 1)
                mydialog.cancel()
            } // end ok button
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    } // end showAboutBox

    private fun showFeedbackDialog() {
        // The in-app review flow may show nothing, and a failed request is ignored without notice
        // to the user.
        val manager = ReviewManagerFactory.create(applicationContext)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result

                manager.launchReviewFlow(this@HomePage, reviewInfo)
            }
        }
    }

}
