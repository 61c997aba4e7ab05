/*
 * Builds one grid row per Usage_Main_Data1, showing icon, label, today's usage time and open
 * count, plus optionally a change against yesterday and five bar images scaled to the largest of
 * the five daily values. The state flag picks the layout: 2 hides the change and all bars, 1 keeps
 * two bars, any other value shows all five. Bar colour follows the change: blue when nearly
 * unchanged or yesterday is small, red when usage rose, green when it fell. getimglevel turns each
 * day's share of the largest day into an index into one of the top-level drawable arrays.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToMinute

/**
 * state is fixed per adapter, so every row in one grid uses the same layout; packdata is read by
 * position and never changed here.
 */
class Usage_Main_GridAdapter(
    private val context: Activity,
    private val packdata: List<Usage_Main_Data1>,
    private val state: Int
) : BaseAdapter() {

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val layoutInflater = context.layoutInflater
        val rowView = layoutInflater.inflate(R.layout.usage_main_custom_list, null, true)
        val cardview = rowView.findViewById(R.id.progrid_item_image_back_l1) as ImageView
        val endLogo = rowView.findViewById(R.id.pro_grid_item_end_logo) as ImageView
        val image = rowView.findViewById(R.id.pro_grid_item_image) as ImageView
        val label = rowView.findViewById(R.id.pro_grid_item_label) as TextView
        val timei = rowView.findViewById(R.id.pro_grid_item_time) as TextView
        val percent = rowView.findViewById(R.id.pro_grid_item_percent) as TextView
        val opentime = rowView.findViewById(R.id.pro_grid_item_opentimes) as TextView
        val openicon = rowView.findViewById(R.id.pro_grid_item_openicon) as ImageView
        var bar1 = rowView.findViewById(R.id.pro_grid_item_bar1) as ImageView
        var bar2 = rowView.findViewById(R.id.pro_grid_item_bar2) as ImageView
        var bar3 = rowView.findViewById(R.id.pro_grid_item_bar3) as ImageView
        var bar4 = rowView.findViewById(R.id.pro_grid_item_bar4) as ImageView
        var bar5 = rowView.findViewById(R.id.pro_grid_item_bar5) as ImageView

        // State 1 rebinds the names so day1 draws in the second view and day2 in the third; the
        // later GONE calls on bar3 to bar5 then hide the first, fourth and fifth views.
        if (state == 1) {
            bar1 = rowView.findViewById<ImageView>(R.id.pro_grid_item_bar2)
            bar2 = rowView.findViewById<ImageView>(R.id.pro_grid_item_bar3)
            bar3 = rowView.findViewById<ImageView>(R.id.pro_grid_item_bar1)
            bar4 = rowView.findViewById<ImageView>(R.id.pro_grid_item_bar4)
            bar5 = rowView.findViewById<ImageView>(R.id.pro_grid_item_bar5)

        }

        val packdata1 = packdata[position]
        // Destructuring is positional, so this list must follow the constructor order of
        // Usage_Main_Data1; reordering its properties would silently swap values here.
        val (packagename, version, installdate, updatedate, labels, type, icons, usedtimenow, usedtimeyesterday, timeopens, day1, day2, day3, day4, day5) = packdata1
        image.setImageDrawable(icons)
        label.text = labels
        timei.text = convertLongToMinute(usedtimenow)
        // Counts from 1000 up are shown in whole thousands, truncated: 1999 shows as 1K, 12500 as
        // 12K.
        if (timeopens > 999)
            opentime.text = "${timeopens / 1000}K"
        else
            opentime.text = "" + timeopens
        // 0 means no shown change (blue bars), 1 a rise (red), 2 a fall (green).
        var pricentlevel = 0
        if (state == 2) {
            openicon.setImageResource(R.drawable.usage_icon_eye)
            endLogo.visibility = View.GONE
            percent.visibility = View.GONE
            bar1.visibility = View.GONE
            bar2.visibility = View.GONE
            bar3.visibility = View.GONE
            bar4.visibility = View.GONE
            bar5.visibility = View.GONE
        } else {
            if (state == 1) {
                bar3.visibility = View.GONE
                bar4.visibility = View.GONE
                bar5.visibility = View.GONE

            } else {
                bar1.visibility = View.VISIBLE
                bar2.visibility = View.VISIBLE
                bar3.visibility = View.VISIBLE
                bar4.visibility = View.VISIBLE
                bar5.visibility = View.VISIBLE

            }
            // Integer percent within 3 of 100 counts as unchanged: today 10200, yesterday 10000
            // gives 102, off by 2, so the change is hidden. The next branch catches yesterday
            // below 3000, including zero, so the divisions further down always have a divisor of
            // at least 3000.
            if (usedtimeyesterday > 0 && Math.abs(usedtimenow * 100L / usedtimeyesterday - 100) < 3) {
                percent.visibility = View.GONE
                endLogo.visibility = View.GONE
                openicon.setImageResource(R.drawable.usage_icon_eye)
                pricentlevel = 0
            } else if (usedtimeyesterday < 3000) {
                percent.visibility = View.GONE
                endLogo.visibility = View.GONE
                openicon.setImageResource(R.drawable.usage_icon_eye)
                pricentlevel = 0
            } else if (usedtimenow == usedtimeyesterday) {
                percent.visibility = View.GONE
                endLogo.visibility = View.GONE
                openicon.setImageResource(R.drawable.usage_icon_eye)
                pricentlevel = 0

            } else if (usedtimenow > usedtimeyesterday) {
                // Rise as percent over yesterday, truncated: today 15000, yesterday 10000 gives
                // 150 - 100 = 50%.
                percent.text = "${usedtimenow * 100L / usedtimeyesterday - 100}%"
                endLogo.setImageResource(R.drawable.usage_arrow_up)
                openicon.setImageResource(R.drawable.usage_icon_eye)
                pricentlevel = 1

            } else {
                // Fall as percent below yesterday: today 6000, yesterday 10000 gives 100 - 60 =
                // 40%.
                percent.text = "${100 - usedtimenow * 100L / usedtimeyesterday}%"
                endLogo.setImageResource(R.drawable.usage_arrow_down)
                openicon.setImageResource(R.drawable.usage_icon_eye)
                pricentlevel = 2

            }


            // getimglevel divides by this only for nonzero days, and with non-negative days it is
            // then at least that day, so each share stays in 1..100.
            val thebigger = packdata[position].getbigger()
            // The first bar draws from the colour's main array and the other four from its def
            // array.
            if (pricentlevel == 0) {
                bar1.setImageResource(getimglevel(thebigger, day1, barbluemain))
                bar2.setImageResource(getimglevel(thebigger, day2, barbluedef))
                bar3.setImageResource(getimglevel(thebigger, day3, barbluedef))
                bar4.setImageResource(getimglevel(thebigger, day4, barbluedef))
                bar5.setImageResource(getimglevel(thebigger, day5, barbluedef))

            }
            if (pricentlevel == 1) {
                bar1.setImageResource(getimglevel(thebigger, day1, barredmain))
                bar2.setImageResource(getimglevel(thebigger, day2, barreddef))
                bar3.setImageResource(getimglevel(thebigger, day3, barreddef))
                bar4.setImageResource(getimglevel(thebigger, day4, barreddef))
                bar5.setImageResource(getimglevel(thebigger, day5, barreddef))

            }
            if (pricentlevel == 2) {
                bar1.setImageResource(getimglevel(thebigger, day1, bargreenmain))
                bar2.setImageResource(getimglevel(thebigger, day2, bargreendef))
                bar3.setImageResource(getimglevel(thebigger, day3, bargreendef))
                bar4.setImageResource(getimglevel(thebigger, day4, bargreendef))
                bar5.setImageResource(getimglevel(thebigger, day5, bargreendef))

            }
        }


        // Each new row gets its own fade-in, delayed by 100 ms.
        val ani: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        ani.startOffset = 100L
        rowView.animation = ani
        ani.start()

        return rowView
    }

    override fun getItem(position: Int): Any {
        TODO("Not yet implemented")
    }

    override fun getItemId(position: Int): Long {
        return 0
    }
    // picks one of ten bar images from the day's share of the largest day
    fun getimglevel(mybigger:Long,day:Long,barimg:IntArray):Int{

        var myeffect=0
        if(day==0L) myeffect=0
        else {
            // Integer percent of the largest day, with strict thresholds: 95 gives index 9,
            // exactly 90 gives 8, 45 gives 4, and 10 or less stays 0, the same index as a zero
            // day.
            val myforceincrase=day*100/mybigger
            if (myforceincrase>90) myeffect=9
            else if(myforceincrase>80)myeffect=8
            else if(myforceincrase>70)myeffect=7
            else if(myforceincrase>60)myeffect=6
            else if(myforceincrase>50)myeffect=5
            else if(myforceincrase>40)myeffect=4
            else if(myforceincrase>30)myeffect=3
            else if(myforceincrase>20)myeffect=2
            else if(myforceincrase>10)myeffect=1

        }

        // barimg must hold at least ten entries, since the index runs 0 to 9.
        return barimg[myeffect]
    }






    /**
     * One row per entry in packdata.
     */
    override fun getCount(): Int {
        return packdata.size
    }
}

/**
 * Each array lists ten drawables in ascending level order, index 0 for the smallest share; main
 * arrays feed the first bar and def arrays the other four. These are the red pair used for a rise.
 */
val barredmain = intArrayOf(
R.drawable.dr10,
R.drawable.dr20,
R.drawable.dr30,
R.drawable.dr40,
R.drawable.dr50,
R.drawable.dr60,
R.drawable.dr70,
R.drawable.dr80,
R.drawable.dr90,
R.drawable.dr100
)

val barreddef = intArrayOf(
R.drawable.lr10,
R.drawable.lr20,
R.drawable.lr30,
R.drawable.lr40,
R.drawable.lr50,
R.drawable.lr60,
R.drawable.lr70,
R.drawable.lr80,
R.drawable.lr90,
R.drawable.lr100
)

/**
 * Blue pair, used when no change is shown.
 */
val barbluemain = intArrayOf(
R.drawable.do10,
R.drawable.do20,
R.drawable.do30,
R.drawable.do40,
R.drawable.do50,
R.drawable.do60,
R.drawable.do70,
R.drawable.do80,
R.drawable.do90,
R.drawable.do100
)

val barbluedef = intArrayOf(
R.drawable.lo10,
R.drawable.lo20,
R.drawable.lo30,
R.drawable.lo40,
R.drawable.lo50,
R.drawable.lo60,
R.drawable.lo70,
R.drawable.lo80,
R.drawable.lo90,
R.drawable.lo100
)

/**
 * Green pair, used when usage fell.
 */
val bargreenmain = intArrayOf(
R.drawable.dg10,
R.drawable.dg20,
R.drawable.dg30,
R.drawable.dg40,
R.drawable.dg50,
R.drawable.dg60,
R.drawable.dg70,
R.drawable.dg80,
R.drawable.dg90,
R.drawable.dg100
)

val bargreendef = intArrayOf(
R.drawable.lg10,
R.drawable.lg20,
R.drawable.lg30,
R.drawable.lg40,
R.drawable.lg50,
R.drawable.lg60,
R.drawable.lg70,
R.drawable.lg80,
R.drawable.lg90,
R.drawable.lg100
)
