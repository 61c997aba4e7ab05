/*
 * Feeds a list of app entries to a list or grid view, building one row per entry that shows the
 * app's icon, its label, a user or system badge and its permission count. The host view asks
 * getCount for the size and then calls getView for each position. Each getView call inflates a new
 * row from the layout, fills it from the entry at that position and starts a fade-in. getimglevel
 * stands apart from row building and maps a value's share of a maximum to one of five image
 * resources.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission_list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R

class AppPermission_List_GridAdapter(
    private val context: Activity,
    private val packdata:List<AppPermission_Data_app_list>,
) : BaseAdapter() {
    override fun getCount(): Int {
        return packdata.size
    }

    override fun getItem(position: Int): Any {
        TODO("Not yet implemented")
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.apppermission_list_custom_list, null, true)


        val img_lay=rowView.findViewById<ImageView>(R.id.apl_i_image_back_l1)

        val img=rowView.findViewById<ImageView>(R.id.apl_i_image_back)
        val img_ico=rowView.findViewById<ImageView>(R.id.apl_i_image)
        val txtlabel=rowView.findViewById<TextView>(R.id.apl_i_label)
        val imgtype=rowView.findViewById<ImageView>(R.id.apl_i_type_image)
        val txttype=rowView.findViewById<TextView>(R.id.apl_i_type_txt)
        val txtcountperm=rowView.findViewById<TextView>(R.id.apl_i_count)
        // Destructuring follows the data class's constructor order, so pack binds the package name
        // and apptype binds the type code; reordering those parameters would shift every name
        // here.
        val (pack,label,icon,countofpermissions,apptype)=packdata.get(position)


        img_ico.setImageDrawable(icon)
        txtlabel.text=label

        // Type code 0 shows the user badge, and every other value, not just 1, falls through to
        // the system badge.
        if(apptype==0) {
            imgtype.setImageResource(R.drawable.pro_user)
            txttype.text=context.getString(R.string.apppermission_list_item_user)

        }
        else {
            imgtype.setImageResource(R.drawable.pro_system)
            txttype.text=context.getString(R.string.apppermission_list_item_system)
        }
        // The count and the localized word are joined with one space, so a count of 12 shows as 12
        // followed by the permission string.
        txtcountperm.text="${countofpermissions} "+context.getString(R.string.apppermission_list_item_permission)

        val anim= AnimationUtils.loadAnimation(context, R.anim.fade_in)
        // The fade-in waits 100 ms before it begins.
        anim.startOffset=100
        rowView.animation=anim
        anim.start()

        return rowView
    }

    // Picks one of five level images by the percentage of day relative to mybigger
    fun getimglevel(mybigger:Long, day:Long,barimg:IntArray):Int{
        var p=0

        if(day!=0L) {
            // The percent is an integer that is truncated. With mybigger 200 and day 70, x is 35,
            // which passes the >30 test and returns barimg[2]. The thresholds are strict, so
            // exactly 80 still gives 3. A day of 0 skips the division and returns barimg[0].
            // barimg needs at least five entries.
            val x=((day*100)/mybigger)
            if(x>80) p=4
            else if(x>50) p=3
            else if(x>30) p=2
            else if(x>10) p=1
        }
        return barimg[p]
    }

}
