/*
 * Backs a grid of permission groups. Each getView call inflates a fresh cell from a list item
 * layout. It fills the cell with the group's icon, its title and a count of apps, then fades the
 * cell in. The adapter only reads the list it was given: the list's size sets how many cells there
 * are, and the position picks the entry shown in each one.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission.AppPermission_Data_permission

class AppPermission_Main_GridAdapter_item(
    private val context: Activity, private val data: List<AppPermission_Data_permission>
) : BaseAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        TODO("Not yet implemented")
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        val inflater: LayoutInflater = context!!.getLayoutInflater()
        val rowView: View = inflater.inflate(
            R.layout.apppermission_main_custom_list_item, null, true
        )

        val i_back: ImageView = rowView.findViewById(R.id.apm_cl_i_imgback) as ImageView
        val i_front: ImageView = rowView.findViewById(R.id.apm_cl_i_imgfront) as ImageView
        val i_title: TextView = rowView.findViewById(R.id.apm_cl_i_title) as TextView
        val i_size: TextView = rowView.findViewById(R.id.apm_cl_i_size) as TextView

        // Destructuring is positional. The entry's first, third and fourth components become
        // title, icon and count, so reordering that data class's constructor would swap what is
        // shown here.
        val (title, _, icon, count) = data.get(position)

        i_front.setImageResource(icon)
        i_title.setText(title)
        // Only counts above one get the plural word, so 3 shows "3 APPS" while 1 shows "1 APP" and
        // 0 shows "0 APP".
        if (count > 1) {
            i_size.setText("${count} APPS")
        } else {
            i_size.setText("${count} APP")
        }
        val animation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.fade_in)
        // The fade starts 100 milliseconds after the animation is started.
        animation.startOffset = 100

        rowView.animation = animation
        animation.start()

        return rowView
    }

    /**
     * Scales to the exact target size without filtering. The parameters take height before width,
     * but Bitmap.createScaledBitmap takes width first, and the call passes them in that order.
     */
    public fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
        return Bitmap.createScaledBitmap(
            bm, newWidth, newHeight, false
        )
    }
}
