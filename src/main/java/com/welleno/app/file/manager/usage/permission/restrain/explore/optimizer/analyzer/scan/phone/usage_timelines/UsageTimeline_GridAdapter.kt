/*
 * Turns a list of Usage_Timeline_Data1 records into list rows, one per position, each freshly
 * inflated and faded in. Regular rows (rowstate 0) show the app icon fetched from the
 * PackageManager, the label, a start time and a duration. Center-text rows (rowstate 1) hide those
 * views and show only a formatted duration. The center line picks one of two drawables by counting
 * package changes from the top of the list. getView and changestata share the field stateofcenter,
 * which getView resets on each call before recounting.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_timelines

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.Usage_Timeline_Data1
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToMinuteBigtext
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToTime
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToTimeHMS

/**
 * Rows are read from packdata by position, and getCount reports its size, so getView only receives
 * positions from 0 to size - 1.
 */
class UsageTimeline_GridAdapter(private val context: Activity, private val packageManager: PackageManager, private val packdata: List<Usage_Timeline_Data1>, private val state: Int) : BaseAdapter() {


    /**
     * 0 or 1: the band of the row being drawn.
     */
    var stateofcenter = 0;


    @SuppressLint("WrongViewCast")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val inflater = context.layoutInflater
        // A new row is inflated on every call and convertView is ignored, so no row carries
        // visibility or image state over from an earlier one. With a null root, the attachToRoot
        // flag has no effect.
        val rowView = inflater.inflate(R.layout.usage_timeline_custom_list, null, true)


        //******************************************************INFLATING CONTENT OF CUSTOM LIST ITEM*********************************************************************//
        val cl_icon = rowView.findViewById<ImageView>(R.id.usage_timeline_cl_icon)
        val cl_linecenter = rowView.findViewById<ImageView>(R.id.usage_timeline_cl_linecenter1)
        val cl_linleft = rowView.findViewById<ImageView>(R.id.usage_timeline_cl_lineleft1)
        val cl_linright = rowView.findViewById<ImageView>(R.id.usage_timeline_cl_lineright1)
        val cl_centext = rowView.findViewById<TextView>(R.id.usage_timeline_cl_centertext)
        val cl_label = rowView.findViewById<TextView>(R.id.usage_timeline_cl_label)
        val cl_time = rowView.findViewById<TextView>(R.id.usage_timeline_cl_time)
        val cl_duration = rowView.findViewById<TextView>(R.id.usage_timeline_cl_duration)


        //******************************************************DECONSTRUCTING DATA CONTAINER*********************************************************************//
        val (packagename, label, icon, time, duration, rowstate) = packdata.get(position)

        //******************************************************SETTING LINE COLOR*********************************************************************//
        // The center line style flips each time the package differs from the previous row,
        // giving alternating bands per app run; counted from the top, so a redrawn row keeps it.
        stateofcenter = 0
        // Example with packages A, A, B, B, A at positions 0 to 4. For position 3, the band flips
        // only at row 2 (B after A), giving 1 and shape2. For position 4, it flips at rows 2 and
        // 4, giving 0 and shape1. Position 0 has an empty range and stays 0. Each call walks every
        // earlier row, so the cost grows with position.
        for (row in 1..position) if (packdata[row].packagename != packdata[row - 1].packagename) changestata(stateofcenter)

        if (stateofcenter == 0 )
        {
            cl_linecenter.setImageResource(R.drawable.usage_timeline_shape1);
        }
        else
        {
            cl_linecenter.setImageResource(R.drawable.usage_timeline_shape2);
        }


        Log.d("YAS","state "+rowstate+" pos "+position+"packname "+packagename+" mduration "+duration)

        //******************************************************SETTING ICON IN CUSTOM LIST*********************************************************************//
        try {
            // The icon is looked up by package name. If that package is not installed, the
            // exception is caught and the icon view keeps whatever the layout gives it.
            val draw = packageManager.getApplicationIcon(packdata[position].packagename)
            cl_icon.setImageDrawable(draw)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        //******************************************************SETTING TEXT IN CUSTOM LIST*********************************************************************//
        cl_label.text = label
        // The start time and the duration go through different helper formatters. Center-text rows
        // format the duration again with a third helper below.
        cl_time.text = convertLongToTimeHMS(time)
        cl_duration.text = convertLongToMinuteBigtext(duration)
        // Dominant color is read but not applied
        packdata.get(position).dominantColor


        //******************************************************CENTER TEXT ONLY ROW*********************************************************************//
        if (rowstate == 1)
        {
            cl_icon.visibility = View.GONE
            cl_duration.visibility = View.GONE
            // This replaces the band drawable chosen above with a plain color resource, so
            // center-text rows do not show the alternating band.
            cl_linecenter.setImageResource(R.color.file_default_color)
            cl_linright.visibility = View.GONE
            cl_linleft.visibility = View.GONE
            cl_centext.visibility = View.VISIBLE
            cl_centext.text = convertLongToTime(duration)
            cl_time.visibility = View.GONE
            cl_label.visibility = View.GONE
        }

        // Both branches set every visibility explicitly. A rowstate other than 0 or 1 falls
        // through, leaving the layout's defaults and the band drawable unchanged.
        if (rowstate == 0)
        {
            cl_icon.visibility = View.VISIBLE
            cl_duration.visibility = View.VISIBLE
            cl_linright.visibility = View.VISIBLE
            cl_linleft.visibility = View.VISIBLE
            cl_centext.visibility = View.GONE
            cl_time.visibility = View.VISIBLE
            cl_label.visibility = View.VISIBLE
        }

        //******************************************************ANIMATION CODE*********************************************************************//
        val animfadeinconstant = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        // Each row waits 70 ms before fading in. The animation is set on the row and then started,
        // so it runs again whenever the list redraws that row.
        animfadeinconstant.startOffset = 70
        rowView.animation = animfadeinconstant
        animfadeinconstant.start()

        return rowView
    }

    override fun isEnabled(position: Int): Boolean {


        return super.isEnabled(position)
    }

    override fun getItem(position: Int): Any {
        TODO("Not yet implemented")
    }

    override fun getItemId(position: Int): Long {



        return 0
    }

    /**
     * The function is called with the current stateofcenter, so passing 0 sets the field to 1. Any
     * other value, not only 1, sets it back to 0.
     */
    fun changestata(state: Int)
    {
        if (state == 0)
        {
            stateofcenter = 1
        }
        else
        {
            stateofcenter = 0
        }
    }

    /**
     * The adapter has one row per record, and center-text rows count as rows of their own.
     */
    override fun getCount(): Int {
        return packdata.size
    }

}
