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

class Usage_Main_GridAdapter(
    private val context: Activity,
    private val packdata: List<Usage_Main_Data1>,
    private val state: Int
) : BaseAdapter() {

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val layoutInflater = context.layoutInflater
        // A new row is inflated on every call; the passed-in view is not reused.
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

        // In state 1 the references are rotated so day1 and day2 draw into views bar2 and bar3.
        // The bar3..bar5 hidden below are then views bar1, bar4 and bar5.
        if (state == 1) {
            bar1 = rowView.findViewById<ImageView>(R.id.pro_grid_item_bar2)
            bar2 = rowView.findViewById<ImageView>(R.id.pro_grid_item_bar3)
            bar3 = rowView.findViewById<ImageView>(R.id.pro_grid_item_bar1)
            bar4 = rowView.findViewById<ImageView>(R.id.pro_grid_item_bar4)
            bar5 = rowView.findViewById<ImageView>(R.id.pro_grid_item_bar5)

        }

        val packdata1 = packdata[position]
        // Destructuring follows the data class's property order, so reordering its constructor
        // changes these bindings.
        val (packagename, version, installdate, updatedate, labels, type, icons, usedtimenow, usedtimeyesterday, timeopens, day1, day2, day3, day4, day5) = packdata1
        image.setImageDrawable(icons)
        label.text = labels
        timei.text = convertLongToMinute(usedtimenow)
        // Counts above 999 show whole thousands, truncated; for example, 1500 becomes "1K".
        if (timeopens > 999)
            opentime.text = "${timeopens / 1000}K"
        else
            opentime.text = "" + timeopens
        var pricentlevel = 0
        // State 2 shows only the label, time and open count, with no trend or bars.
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
            if (usedtimeyesterday > 0 && usedtimenow * 100L / usedtimeyesterday < 3 && 100 - usedtimenow * 100L / usedtimeyesterday < 3) {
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
                // Growth over yesterday; for example, 150000 now against 100000 yesterday gives
                // "50%".
                percent.text = "${usedtimenow * 100L / usedtimeyesterday - 100}%"
                endLogo.setImageResource(R.drawable.usage_arrow_up)
                openicon.setImageResource(R.drawable.usage_icon_eye)
                pricentlevel = 1

            } else {
                // Drop from yesterday; for example, 60000 now against 100000 yesterday gives
                // "40%".
                percent.text = "${100 - usedtimenow * 100L / usedtimeyesterday}%"
                endLogo.setImageResource(R.drawable.usage_arrow_down)
                openicon.setImageResource(R.drawable.usage_icon_eye)
                pricentlevel = 2

            }


            // Every bar is scaled against the largest of the five days, so the busiest day draws
            // at the top level.
            val thebigger = packdata[position].getbigger()
            // Trend picks the palette: 0 is blue, 1 (up) is red, 2 (down) is green. Only bar1 uses
            // the "main" shade.
            if (pricentlevel == 0) {
                bar1.setImageResource(getimglevel(thebigger, day1, getBarbluemain()))
                bar2.setImageResource(getimglevel(thebigger, day2, getBarbluedef()))
                bar3.setImageResource(getimglevel(thebigger, day3, getBarbluedef()))
                bar4.setImageResource(getimglevel(thebigger, day4, getBarbluedef()))
                bar5.setImageResource(getimglevel(thebigger, day5, getBarbluedef()))

            }
            if (pricentlevel == 1) {
                bar1.setImageResource(getimglevel(thebigger, day1, getBarredmain()))
                bar2.setImageResource(getimglevel(thebigger, day2, getBarreddef()))
                bar3.setImageResource(getimglevel(thebigger, day3, getBarreddef()))
                bar4.setImageResource(getimglevel(thebigger, day4, getBarreddef()))
                bar5.setImageResource(getimglevel(thebigger, day5, getBarreddef()))

            }
            if (pricentlevel == 2) {
                bar1.setImageResource(getimglevel(thebigger, day1, getBargreenmain()))
                bar2.setImageResource(getimglevel(thebigger, day2, getBargreendef()))
                bar3.setImageResource(getimglevel(thebigger, day3, getBargreendef()))
                bar4.setImageResource(getimglevel(thebigger, day4, getBargreendef()))
                bar5.setImageResource(getimglevel(thebigger, day5, getBargreendef()))

            }
        }


        // A 100 ms delayed fade-in is attached to each row as it is built.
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

        return barimg[myeffect]
    }






    override fun getCount(): Int {
        return packdata.size
    }
}
