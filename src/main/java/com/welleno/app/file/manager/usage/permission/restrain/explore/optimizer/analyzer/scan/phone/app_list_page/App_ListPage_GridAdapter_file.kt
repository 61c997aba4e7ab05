/*
 * Supplies a grid with one row per HomePage_Data element. For each position, getView inflates a
 * new row and loads the app icon through the PackageManager by package name. It then sets the
 * label and fills a third text field whose content is chosen by the state code fixed at
 * construction. Each row fades in after a 100 ms offset.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_list_page

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage_Data
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToMinute
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToTimeDMY
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize

/**
 * The data list and state code are fixed per adapter instance, so showing a different measure or
 * list needs a new adapter.
 */
class App_ListPage_GridAdapter_file(
    private val context: Activity,
    private val packageManager: PackageManager,
    private val data: ArrayList<HomePage_Data>,
    private val state: Int// state 0=usedhour , 1=size , 2=installlday, 3=notification ,4=access_level ,state 5= days_unused, 6=times opened
) :
    BaseAdapter() {

    /**
     * The count always tracks the current size of the data list, so the grid shows exactly one row
     * per element.
     */
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        TODO("Not yet implemented")
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.app_listpage_custom_list_item, null, true)
        val imgFront = rowView.findViewById(R.id.alp_cli_i_imgfront) as ImageView
        val imgApp = rowView.findViewById(R.id.alp_cli_i_imgapp) as ImageView
        val txtTitle = rowView.findViewById(R.id.alp_cli_i_title) as TextView
        val third = rowView.findViewById(R.id.alp_cli_i_size) as TextView

        var drawable: Drawable
        // If no installed package matches the name, getApplicationIcon throws
        // NameNotFoundException; the icon view is then left unset and the rest of the row is still
        // filled.
        try {
            drawable = packageManager.getApplicationIcon(data[position].packagename.toString())
            imgApp.setImageDrawable(drawable)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        txtTitle.text = data[position].label
        // Each check compares the same state value, so at most one branch runs; a state outside 0
        // to 6 leaves the third field as inflated.
        if (state == 0) {
            third.text = convertLongToMinute(data[position].usedtimelast3day)
        }
        if (state == 1) {
            third.text = getformatfileSize(data[position].allSize)
        }
        if (state == 2) {
            third.text = convertLongToTimeDMY(data[position].installdate!!)
        }
        if (state == 3) {
            third.text = data[position].notifications.toString()
        }
        if (state == 4) {
            third.text = data[position].permissioncount.toString()
        }
        // A value of 0 shows sf2_label4_1 alone; 1 shows "1 " followed by sf2_label4_2; any other
        // value, for example 7, shows "7 " followed by sf2_label4_3.
        if (state == 5) {
            val temp = data[position].unusedappday
            if (temp == 0){
                third.text = context.getString(R.string.sf2_label4_1)
            } else if (temp == 1) {
                third.text = temp.toString() + " "+context.getString(R.string.sf2_label4_2)
            } else {
                third.text = temp.toString() + " "+context.getString(R.string.sf2_label4_3)
            }
        }
        if (state == 6) {
            third.text = data[position].timeopen.toString()
        }
        // A fresh fade_in animation is loaded for each row, so rows built together start their
        // fades independently.
        val anim = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        anim.startOffset = 100
        rowView.animation = anim
        anim.start()
        return rowView
    }

    /**
     * The parameters run height then width, while createScaledBitmap takes width first; the order
     * is swapped in the call, and filtering is off.
     */
    fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false)
    }
}
