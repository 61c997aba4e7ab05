/*
 * Backs the file manager's main grid of folder categories, with cells in the same order as the
 * list given at construction. Each getView call inflates a new cell and fills in the icon, the
 * title and the formatted total size. It fades the cell in and runs a three-second counter from 1
 * up to the folder's count, shown in the date text view. FolderCountComparator in this package
 * sorts such lists by descending count.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main

import android.animation.ValueAnimator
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
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize

class FileManager_Main_GridAdapter_item(
    private val context: Activity, private val data: List<FileManager_Data_main_folder>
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
            R.layout.filemanager_main_custom_list_item, null, true
        )

        val i_back: ImageView = rowView.findViewById(R.id.fmm_cl_i_imgback) as ImageView
        val i_front: ImageView = rowView.findViewById(R.id.fmm_cl_i_imgfront) as ImageView
        val i_title: TextView = rowView.findViewById(R.id.fmm_cl_i_title) as TextView
        val i_size: TextView = rowView.findViewById(R.id.fmm_cl_i_size) as TextView
        val i_dateofmod: TextView = rowView.findViewById(R.id.fmm_cl_i_dateofmod) as TextView

        // Positional destructuring takes the first four constructor fields, so folder_Size is the
        // size field and color is ignored.
        val (title, icon, count, folder_Size) = data.get(position)

        i_front.setImageResource(icon)
        i_title.setText(title)
        // The empty-string prefix turns whatever getformatfileSize returns for the byte total into
        // text for setText.
        i_size.setText(""+getformatfileSize(folder_Size))
        // The final count is set right away. The animator below then overwrites it on each frame
        // and ends on the same value.
        i_dateofmod.setText(""+count)

        val animation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.fade_in)
        animation.startOffset = 100

        rowView.animation = animation
        animation.start()

        // Counting Number.
        val animator = ValueAnimator.ofInt(1,count)
        animator.setDuration(3000)

        // Each frame writes the current integer into this cell's own view. With count 50, the view
        // steps up from 1 and settles at 50 after 3000 ms.
        animator.addUpdateListener { animation -> i_dateofmod.setText(animation.animatedValue.toString()) }

        // Number counting animation.
        animator.start()

        return rowView
    }

    /**
     * Height comes before width in the parameters, but they are passed to
     * Bitmap.createScaledBitmap in its width-first order, with no filtering.
     */
    public fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
        return Bitmap.createScaledBitmap(
            bm, newWidth, newHeight, false
        )
    }
}
