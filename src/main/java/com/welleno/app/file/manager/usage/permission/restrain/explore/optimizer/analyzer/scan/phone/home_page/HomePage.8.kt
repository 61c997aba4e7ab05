package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import kotlin.math.roundToInt

// This file shows part 8 of 9 of the HomePage activity. This part holds the help-box dialog,
// the paging of its help pages, and the code that shows the next watched app's usage bars.
// Members used here but declared in other parts:
//   val fun0icon: ImageView
//   val fun0txt1: TextView
//   val fun0txt2: TextView
//   val fun0img1: ImageView
//   val fun0img2: ImageView
//   val fun0img3: ImageView
//   val fun0img4: ImageView
//   val fun0img5: ImageView
//   val fun0img6: ImageView
//   val fun0img7: ImageView
//   fun getimglevel(mybigger: Long, day: Long, barimg: IntArray): Int
//   fun getbigger7(d1: Long, d2: Long, d3: Long, d4: Long, d5: Long, d6: Long, d7: Long): Long
class HomePage : AppCompatActivity() {

    /**
     * Package name of the app whose bars are now shown; null until watchlistnextapp first runs.
     */
    private var watchpackagenow:String? = null
    private var indexofwatchlist = 0

    private val bargreenmain: IntArray
    private val barredmain: IntArray
    private val bargreendef: IntArray
    private val barreddef: IntArray

    /**
     * Builds and shows the eight-page help dialog; pages rl0 to rl7 are shown one at a time and
     * the next and prev buttons move between them.
     */
    private fun showHelpBox() {

        try {
            val localPackageManager: PackageManager = packageManager
            // Lookup of this app's own package; NameNotFoundException is the only exception
            // caught, and it skips the whole dialog.
            localPackageManager.getPackageInfo(packageName, 0)
            val dialog: AlertDialog
            val b: AlertDialog.Builder
            val view: View = layoutInflater.inflate(R.layout.homepage_help_all, null)
            var currentpage = 0
            val btnnext = view.findViewById(R.id.hp_help_all_next) as Button
            val btnprev = view.findViewById(R.id.hp_help_all_prev) as Button
            val btnclose = view.findViewById(R.id.hp_help_all_close) as ImageView
            val rl0 = view.findViewById(R.id.hp_help_all_rl0) as RelativeLayout
            val rl1 = view.findViewById(R.id.hp_help_all_rl1) as RelativeLayout
            val rl2 = view.findViewById(R.id.hp_help_all_rl2) as RelativeLayout
            val rl3 = view.findViewById(R.id.hp_help_all_rl3) as RelativeLayout
            val rl4 = view.findViewById(R.id.hp_help_all_rl4) as RelativeLayout
            val rl5 = view.findViewById(R.id.hp_help_all_rl5) as RelativeLayout
            val rl6 = view.findViewById(R.id.hp_help_all_rl6) as RelativeLayout
            val rl7 = view.findViewById(R.id.hp_help_all_rl7) as RelativeLayout
            // Pages 1 to 7 start hidden so only page 0 can appear before change_help_pages runs.
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE


            b = AlertDialog.Builder(this)
            dialog = b.create()
            val window: Window? = dialog.window
            // Transparent window background lets the inflated layout's own shape show without the
            // default dialog frame. The window is present once create() has run, which the !!
            // relies on.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true)
            // setView is applied after create(), on the dialog itself, so the view must be set
            // before show() for it to appear.
            dialog.setView(view)
            dialog.show()

            change_help_pages(
                rl0, rl1, rl2, rl3, rl4, rl5, rl6, rl7, btnnext, btnprev, currentpage
            )
            btnnext.setOnClickListener {
                // Bounds paging to 0..7; the buttons are also hidden at the ends by
                // change_help_pages, so these checks guard against extra clicks.
                if (currentpage != 7) {
                    currentpage += 1
                    change_help_pages(
                        rl0, rl1, rl2, rl3, rl4, rl5, rl6, rl7, btnnext, btnprev, currentpage
                    )
                }
            }
            btnprev.setOnClickListener {
                if (currentpage != 0) {
                    currentpage -= 1
                    change_help_pages(
                        rl0, rl1, rl2, rl3, rl4, rl5, rl6, rl7, btnnext, btnprev, currentpage
                    )
                }
            }
            btnclose.setOnClickListener { dialog.cancel() }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
    /**
     * Shows exactly the page matching position and hides the rest; prev is hidden on page 0 and
     * next on page 7. A position outside 0..7 changes nothing.
     */
    fun change_help_pages(
        rl0: RelativeLayout,
        rl1: RelativeLayout,
        rl2: RelativeLayout,
        rl3: RelativeLayout,
        rl4: RelativeLayout,
        rl5: RelativeLayout,
        rl6: RelativeLayout,
        rl7: RelativeLayout,
        next: Button,
        prev: Button,
        position: Int
    ) {
        if (position == 0) {
            prev.visibility = View.GONE
            next.visibility = View.VISIBLE
            rl0.visibility = View.VISIBLE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 1) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.VISIBLE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 2) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.VISIBLE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 3) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.VISIBLE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 4) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.VISIBLE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 5) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.VISIBLE
            rl6.visibility = View.GONE
            rl7.visibility = View.GONE
        }
        if (position == 6) {
            prev.visibility = View.VISIBLE
            next.visibility = View.VISIBLE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.VISIBLE
            rl7.visibility = View.GONE
        }
        if (position == 7) {
            prev.visibility = View.VISIBLE
            next.visibility = View.GONE
            rl0.visibility = View.GONE
            rl1.visibility = View.GONE
            rl2.visibility = View.GONE
            rl3.visibility = View.GONE
            rl4.visibility = View.GONE
            rl5.visibility = View.GONE
            rl6.visibility = View.GONE
            rl7.visibility = View.VISIBLE
        }

    }
    fun watchlistnextapp(){
        Log.d("YAS","All watch list $watchlistpackages")
        val animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        val itemcount = watchlistpackages.size
        // Throws ArithmeticException when watchlistpackages is empty, since itemcount is then
        // zero; callers must ensure the list has at least one package. The modulo wraps the
        // ever-growing index, e.g. index 5 with 3 items shows item 2.
        val item: String = watchlistpackages[indexofwatchlist % itemcount]
        // Gives -1 when the package is not in appdata; the later appdata[-1] lookups would then
        // throw IndexOutOfBoundsException, so every watched package must have a matching entry.
        val itemsearch =
            appdata?.indexOfFirst { p: HomePage_Data ->
                p.packagename == item
            }
        watchpackagenow = item
        fun0txt1.text = appdata?.get(itemsearch!!)?.label
        val day1 = appdata!![itemsearch!!].day1
        val day2 = appdata!![itemsearch].day2
        val day3 = appdata!![itemsearch].day3
        val day4 = appdata!![itemsearch].day4
        val day5 = appdata!![itemsearch].day5
        val day6 = appdata!![itemsearch].day6
        val day7 = appdata!![itemsearch].day7
        Log.d("YAS","All watch list avarage6  day1 $day1 day2 $day2 day3 $day3 day4 $day4 day5 $day5 day6 $day6 day7 $day7")
        val avg6 = day2+day3+day4+day5+day6+day7
        // Average of the six earlier days only, so today's value is compared against it; integer
        // division truncates, e.g. 10+20+30+40+50+60 = 210 gives 35. An all-zero week keeps 0
        // instead of dividing.
        val myavarage6 = if (avg6 > 0 ) avg6/6 else 0L
        // One shared maximum over all seven days scales every bar, so bar heights stay comparable
        // with each other.
        val mybiggerof7 = getbigger7(day1,day2,day3,day4,day5,day6,day7)
        // Strictly greater means a day equal to the average takes the green branch.
        if (day1 > myavarage6) {
            // fun0img7 shows today (day1) in the main red set; fun0img6 down to fun0img1 show day2
            // to day7 in the default red set, so the oldest day sits in fun0img1.
            fun0img7.setImageResource(getimglevel(mybiggerof7,day1,barredmain))
            fun0img6.setImageResource(getimglevel(mybiggerof7,day2,barreddef))
            fun0img5.setImageResource(getimglevel(mybiggerof7,day3,barreddef))
            fun0img4.setImageResource(getimglevel(mybiggerof7,day4,barreddef))
            fun0img3.setImageResource(getimglevel(mybiggerof7,day5,barreddef))
            fun0img2.setImageResource(getimglevel(mybiggerof7,day6,barreddef))
            fun0img1.setImageResource(getimglevel(mybiggerof7,day7,barreddef))

            // Both must be positive: a zero average would divide by zero, and zero usage today has
            // no percentage to show.
            if (day1 > 0  && myavarage6 > 0){
                // Percent above average, e.g. day1 = 50 and average 35 gives (15 * 100.0 / 35)
                // rounded = 43%.
                fun0txt2.text = getString(R.string.homepage_fun0_inctease) + " " +
                        ((day1 - myavarage6)*100.0/myavarage6).roundToInt().toString() + "% " + getString(R.string.homepage_fun0_last)
            }else{
                fun0txt2.text = getString(R.string.homepage_fun0_not_data)
            }
        }else{
            // Green branch covers day1 at or below the average; today's bar uses the main green
            // set and the other six use the default green set.
            fun0img7.setImageResource(getimglevel(mybiggerof7,day1,bargreenmain))
            fun0img6.setImageResource(getimglevel(mybiggerof7,day2,bargreendef))
            fun0img5.setImageResource(getimglevel(mybiggerof7,day3,bargreendef))
            fun0img4.setImageResource(getimglevel(mybiggerof7,day4,bargreendef))
            fun0img3.setImageResource(getimglevel(mybiggerof7,day5,bargreendef))
            fun0img2.setImageResource(getimglevel(mybiggerof7,day6,bargreendef))
            fun0img1.setImageResource(getimglevel(mybiggerof7,day7,bargreendef))
            if (day1 > 0  && myavarage6 > 0){
                // Unlike the increase case, this shows today as a share of the average, not the
                // drop, e.g. day1 = 20 and average 35 gives 57%, not 43%.
                fun0txt2.text = getString(R.string.homepage_fun0_decrease) + " " +
                        (day1 *100.0 /myavarage6).roundToInt().toString() + "% " + getString(R.string.homepage_fun0_last)
            }else{
                fun0txt2.text = getString(R.string.homepage_fun0_not_data)
            }
        }

        // All bars and the icon share one Animation object, so the single start() below fades them
        // in together.
        fun0img1.animation = animation
        fun0img2.animation = animation
        fun0img3.animation = animation
        fun0img4.animation = animation
        fun0img5.animation = animation
        fun0img6.animation = animation
        fun0img7.animation = animation

        // The watched package may have been uninstalled; the icon then keeps its previous image
        // and the rest of the view still updates.
        try { val appicon = packageManager.getApplicationIcon(item)
            fun0icon.setImageDrawable(appicon)
        }catch (e: PackageManager.NameNotFoundException){
            e.printStackTrace()
        }
        fun0icon.animation = animation
        animation.start()
        // Advanced last so the next call moves to the following package; it is never reset, and
        // the modulo above keeps it in range.
        indexofwatchlist ++
    }
}
