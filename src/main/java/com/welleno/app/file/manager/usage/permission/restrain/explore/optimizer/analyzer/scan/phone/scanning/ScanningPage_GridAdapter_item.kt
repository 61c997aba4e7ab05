/*
 * Binds each ScanningPage_Data entry to a freshly inflated row with a two-line header and three
 * slots, each slot showing an image, a name and one measure. The row's indexposition picks both
 * the data source and the measure. Values 0, 1, 3, 4, 5 and 6 read app entries from the shared
 * appdata list (recent usage, total size, notifications, permission count, unused days, times
 * opened). Value 2 reads the parallel big3_index, big3_name and big3_size lists instead. Those
 * shared lists must already be filled when the adapter binds a row. Taps are passed back to
 * ScanningPage_Fragment2, which opens either an app page or a category list page.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.scanning

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.GroupFileDrawable
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.appdata
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_index
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_name
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_size
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToMinute
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize

/**
 * Adapter whose context is the hosting fragment, not an Android Context. The fragment supplies the
 * inflater, string lookups, the animation context and the two navigation methods. packageManager
 * is used only to fetch app icons by package name.
 */
class ScanningPage_GridAdapter_item(
    private val context: ScanningPage_Fragment2,
    private val packageManager: PackageManager,
    private val data:ArrayList<ScanningPage_Data>) : BaseAdapter() {

    /**
     * Every row reports id 0 whatever its position, so the id cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * convertView is never read, so each call inflates a new row. With a null root, inflate
     * returns the layout's own root view, and the with block exposes that view as this.
     */
    @SuppressLint("ResourceAsColor")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        with(context.layoutInflater.inflate(R.layout.scanningpage_custom_list_item, null, true)) {

            // The lookups cover the row's header texts, three slots and a button. In each slot,
            // icon*img is the picture, icon*txt1 the name and icon*txt2 the measure.
            var imgback = this.findViewById<ImageView>(R.id.scanp_cl_i_imgback)
            var txt1 = this.findViewById<TextView>(R.id.scanp_cl_i_txt1)
            var txt2 = this.findViewById<TextView>(R.id.scanp_cl_i_txt2)
            var icon1img = this.findViewById<ImageView>(R.id.scanp_cl_i_icon1img)
            var icon1txt1 = this.findViewById<TextView>(R.id.scanp_cl_i_icon1txt1)
            var icon1txt2 = this.findViewById<TextView>(R.id.scanp_cl_i_icon1txt2)

            var icon2img = this.findViewById<ImageView>(R.id.scanp_cl_i_icon2img)
            var icon2txt1 = this.findViewById<TextView>(R.id.scanp_cl_i_icon2txt1)
            var icon2txt2 = this.findViewById<TextView>(R.id.scanp_cl_i_icon2txt2)

            var icon3img = this.findViewById<ImageView>(R.id.scanp_cl_i_icon3img)
            var icon3txt1 = this.findViewById<TextView>(R.id.scanp_cl_i_icon3txt1)
            var icon3txt2 = this.findViewById<TextView>(R.id.scanp_cl_i_icon3txt2)
            var button = this.findViewById<TextView>(R.id.scanp_cl_i_button)

            // _icon1img, _icon2img, _icon3img are indices into the shown data lists
            val (_txt1, _txt2, _icon1img, _icon2img, _icon3img, indexposition) = data[position]

            // The first two fields of the entry fill the row header unchanged, for every
            // indexposition.
            txt1.setText(_txt1)
            txt2.setText(_txt2)

            // In every category except 2, tapping slot 1 sends nine values to startintent_apppage,
            // all read from the appdata entry at _icon1img. The !! on installdate, usedtimenow,
            // usedtimeyesterday and indexposition throws NullPointerException at tap time if any
            // of them is null.
            icon1img.setOnClickListener{
                Log.d("YAS", "onitem click icon1imgg " + position)
                // Row 2's indices point into the big3 lists, not into appdata, so there is no app
                // entry to open. The else branch opens the category list page instead.
                if(indexposition != 2){
                    this@ScanningPage_GridAdapter_item.context.startintent_apppage(appdata!![_icon1img!!].packagename.toString(),
                        appdata!![_icon1img!!].label.toString(),
                        appdata!![_icon1img!!].version.toString(),
                        appdata!![_icon1img!!].type,
                        appdata!![_icon1img!!].installdate!!,
                        appdata!![_icon1img!!].updatedate,
                        appdata!![_icon1img!!].usedtimenow!!,
                        appdata!![_icon1img!!].usedtimeyesterday!!,
                        indexposition!!)
                }
                else{
                    this@ScanningPage_GridAdapter_item.context.startintent_applistpage(indexposition)
                }
            }

            // The slot's name text repeats the image's handler, so tapping either the picture or
            // the name leads to the same page.
            icon1txt1.setOnClickListener{
                Log.d("YAS", "onitem click icon1txt1 " + position)
                if(indexposition != 2){
                    this@ScanningPage_GridAdapter_item.context.startintent_apppage(appdata!![_icon1img!!].packagename.toString(),
                        appdata!![_icon1img!!].label.toString(),
                        appdata!![_icon1img!!].version.toString(),
                        appdata!![_icon1img!!].type,
                        appdata!![_icon1img!!].installdate!!,
                        appdata!![_icon1img!!].updatedate,
                        appdata!![_icon1img!!].usedtimenow!!,
                        appdata!![_icon1img!!].usedtimeyesterday!!,
                        indexposition!!)
                }
                else{
                    this@ScanningPage_GridAdapter_item.context.startintent_applistpage(indexposition)
                }
            }



            // Slot 2 behaves like slot 1 but reads the appdata entry at _icon2img.
            icon2img.setOnClickListener{
                Log.d("YAS", "onitem click icon2imgg " + position)
                if(indexposition != 2){
                    this@ScanningPage_GridAdapter_item.context.startintent_apppage(appdata!![_icon2img!!].packagename.toString(),
                        appdata!![_icon2img!!].label.toString(),
                        appdata!![_icon2img!!].version.toString(),
                        appdata!![_icon2img!!].type,
                        appdata!![_icon2img!!].installdate!!,
                        appdata!![_icon2img!!].updatedate,
                        appdata!![_icon2img!!].usedtimenow!!,
                        appdata!![_icon2img!!].usedtimeyesterday!!,
                        indexposition!!)
                }
                else{
                    this@ScanningPage_GridAdapter_item.context.startintent_applistpage(indexposition)
                }
            }

            icon2txt1.setOnClickListener{
                // This log prints the category, while the other slot logs print the row position.
                Log.d("YAS", "onitem click icon2txt1 " + indexposition)
                if(indexposition != 2){
                    this@ScanningPage_GridAdapter_item.context.startintent_apppage(appdata!![_icon2img!!].packagename.toString(),
                        appdata!![_icon2img!!].label.toString(),
                        appdata!![_icon2img!!].version.toString(),
                        appdata!![_icon2img!!].type,
                        appdata!![_icon2img!!].installdate!!,
                        appdata!![_icon2img!!].updatedate,
                        appdata!![_icon2img!!].usedtimenow!!,
                        appdata!![_icon2img!!].usedtimeyesterday!!,
                        indexposition!!)
                }
                else{
                    this@ScanningPage_GridAdapter_item.context.startintent_applistpage(indexposition)
                }
            }


            // Slot 3 behaves like slot 1 but reads the appdata entry at _icon3img.
            icon3img.setOnClickListener{
                Log.d("YAS", "onitem click icon3imgg " + position)
                if(indexposition != 2){
                    this@ScanningPage_GridAdapter_item.context.startintent_apppage(appdata!![_icon3img!!].packagename.toString(),
                        appdata!![_icon3img!!].label.toString(),
                        appdata!![_icon3img!!].version.toString(),
                        appdata!![_icon3img!!].type,
                        appdata!![_icon3img!!].installdate!!,
                        appdata!![_icon3img!!].updatedate,
                        appdata!![_icon3img!!].usedtimenow!!,
                        appdata!![_icon3img!!].usedtimeyesterday!!,
                        indexposition!!)
                }
                else{
                    this@ScanningPage_GridAdapter_item.context.startintent_applistpage(indexposition)
                }
            }

            icon3txt1.setOnClickListener{
                Log.d("YAS", "onitem click icon3txt1 " + position)
                if(indexposition != 2){
                    this@ScanningPage_GridAdapter_item.context.startintent_apppage(appdata!![_icon3img!!].packagename.toString(),
                        appdata!![_icon3img!!].label.toString(),
                        appdata!![_icon3img!!].version.toString(),
                        appdata!![_icon3img!!].type,
                        appdata!![_icon3img!!].installdate!!,
                        appdata!![_icon3img!!].updatedate,
                        appdata!![_icon3img!!].usedtimenow!!,
                        appdata!![_icon3img!!].usedtimeyesterday!!,
                        indexposition!!)
                }
                else{
                    this@ScanningPage_GridAdapter_item.context.startintent_applistpage(indexposition)
                }
            }

            // The button ignores the slots and always opens the list page for this row's category,
            // including category 2.
            button.setOnClickListener{
                Log.d("YAS", "onitem click " + indexposition)
                this@ScanningPage_GridAdapter_item.context.startintent_applistpage(indexposition!!)
            }


            // Category 0 shows recent usage time. For each slot, a package missing from
            // PackageManager throws NameNotFoundException. The exception is caught and printed,
            // the layout's default image stays, and the label and time below are still set.
            if(indexposition == 0){
                try {
                    icon1img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon1img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon1txt1.setText(appdata!![_icon1img!!].label)
                // usedtimelast3day must be non-null here, and convertLongToMinute formats it into
                // the shown text.
                icon1txt2.setText("${convertLongToMinute(appdata!![_icon1img!!].usedtimelast3day!!)}")
                // The log records the package and raw usage value, which helps check what
                // convertLongToMinute was given.
                Log.d("YAS","Packs ${appdata!![_icon1img!!].packagename} ${appdata!![_icon1img!!].usedtimelast3day}")



                try {
                    icon2img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon2img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon2txt1.setText(appdata!![_icon2img!!].label)
                icon2txt2.setText("${convertLongToMinute(appdata!![_icon2img!!].usedtimelast3day!!)}")
                Log.d("YAS","Packs ${appdata!![_icon2img!!].packagename} ${appdata!![_icon2img!!].usedtimelast3day}")




                try {
                    icon3img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon3img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon3txt1.setText(appdata!![_icon3img!!].label)
                icon3txt2.setText("${convertLongToMinute(appdata!![_icon3img!!].usedtimelast3day!!)}")
                Log.d("YAS","Packs ${appdata!![_icon3img!!].packagename} ${appdata!![_icon3img!!].usedtimelast3day}")

            }







            // Category 1 uses the same icon and label steps but shows allSize passed through
            // getformatfileSize. A null allSize throws here.
            if((indexposition == 1)){
                try {
                    icon1img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon1img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon1txt1.setText(appdata!![_icon1img!!].label)
                icon1txt2.setText("${getformatfileSize(appdata!![_icon1img!!].allSize!!)}")

                try {
                    icon2img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon2img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon2txt1.setText(appdata!![_icon2img!!].label)
                icon2txt2.setText("${getformatfileSize(appdata!![_icon2img!!].allSize!!)}")




                try {
                    icon3img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon3img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon3txt1.setText(appdata!![_icon3img!!].label)
                icon3txt2.setText("${getformatfileSize(appdata!![_icon3img!!].allSize!!)}")

            }






            // Category 2 never consults PackageManager or appdata. Each slot index reads the same
            // position in three parallel lists, so big3_index, big3_name and big3_size must stay
            // the same length and in the same order. For example, _icon2img = 1 reads
            // big3_index[1], big3_name[1] and big3_size[1].
            if((indexposition == 2)){



                // The entry's stored type number is mapped to a drawable resource through
                // GroupFileDrawable.get, and the result is set as the slot image.
                icon1img.setImageResource(GroupFileDrawable.get(big3_index[_icon1img!!]))

                icon1txt1.setText(big3_name[_icon1img!!])
                // big3_size is formatted with the same getformatfileSize used for app sizes in
                // category 1, so both kinds of size read alike.
                icon1txt2.setText(getformatfileSize(big3_size[_icon1img!!]))

                icon2img.setImageResource(GroupFileDrawable.get(big3_index[_icon2img!!]))

                icon2txt1.setText(big3_name[_icon2img!!])
                icon2txt2.setText(getformatfileSize(big3_size[_icon2img!!]))

                icon3img.setImageResource(GroupFileDrawable.get(big3_index[_icon3img!!]))

                icon3txt1.setText(big3_name[_icon3img!!])
                icon3txt2.setText(getformatfileSize(big3_size[_icon3img!!]))


            }







            // Category 3 shows the entry's notification count as plain digits, with no unit. A
            // null count throws.
            if((indexposition == 3)){
                try {
                    icon1img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon1img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon1txt1.setText(appdata!![_icon1img!!].label)
                icon1txt2.setText("${appdata!![_icon1img!!].notifications!!}")

                try {
                    icon2img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon2img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon2txt1.setText(appdata!![_icon2img!!].label)
                icon2txt2.setText("${appdata!![_icon2img!!].notifications!!}")




                try {
                    icon3img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon3img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon3txt1.setText(appdata!![_icon3img!!].label)
                icon3txt2.setText("${appdata!![_icon3img!!].notifications!!}")

            }







            // Category 4 shows permissioncount as plain digits in the same way.
            if((indexposition == 4)){
                try {
                    icon1img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon1img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon1txt1.setText(appdata!![_icon1img!!].label)
                icon1txt2.setText("${appdata!![_icon1img!!].permissioncount!!}")

                try {
                    icon2img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon2img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon2txt1.setText(appdata!![_icon2img!!].label)
                icon2txt2.setText("${appdata!![_icon2img!!].permissioncount!!}")




                try {
                    icon3img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon3img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon3txt1.setText(appdata!![_icon3img!!].label)
                icon3txt2.setText("${appdata!![_icon3img!!].permissioncount!!}")

            }







            // Category 5 takes the day counts from scan_unusedappday1, scan_unusedappday2 and
            // scan_unusedappday3, not from data[position] or appdata. Any row with this category
            // therefore shows the same three counts.
            if((indexposition == 5)){
                try {
                    icon1img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon1img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon1txt1.setText(appdata!![_icon1img!!].label)
                // A count of 0 shows sf2_label4_1 alone, and a count of 1 shows "1 " followed by
                // sf2_label4_2. Any other value shows the number, a space and sf2_label4_3. For
                // example, 7 yields "7 " plus sf2_label4_3.
                if(scan_unusedappday1 == 0){
                    icon1txt2.setText(context.getString(R.string.sf2_label4_1))
                }else if(scan_unusedappday1 == 1){
                    icon1txt2.setText("${scan_unusedappday1} ${context.getString(R.string.sf2_label4_2)}")
                }else{
                    icon1txt2.setText("${scan_unusedappday1} ${context.getString(R.string.sf2_label4_3)}")
                }

                // This log prints usedtimelast3day, not the day count shown above it.
                Log.d("YAS","Packs ${appdata!![_icon1img!!].packagename} ${appdata!![_icon1img!!].usedtimelast3day}")



                try {
                    icon2img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon2img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon2txt1.setText(appdata!![_icon2img!!].label)
                if(scan_unusedappday2 == 0){
                    icon2txt2.setText(context.getString(R.string.sf2_label4_1))
                }else if(scan_unusedappday2 == 1){
                    icon2txt2.setText("${scan_unusedappday2} ${context.getString(R.string.sf2_label4_2)}")
                }else{
                    icon2txt2.setText("${scan_unusedappday2} ${context.getString(R.string.sf2_label4_3)}")
                }

                Log.d("YAS","Packs ${appdata!![_icon2img!!].packagename} ${appdata!![_icon2img!!].usedtimelast3day}")




                try {
                    icon3img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon3img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon3txt1.setText(appdata!![_icon3img!!].label)
                if(scan_unusedappday3 == 0){
                    icon3txt2.setText(context.getString(R.string.sf2_label4_1))
                }else if(scan_unusedappday3 == 1){
                    icon3txt2.setText("${scan_unusedappday3} ${context.getString(R.string.sf2_label4_2)}")
                }else{
                    icon3txt2.setText("${scan_unusedappday3} ${context.getString(R.string.sf2_label4_3)}")
                }

                Log.d("YAS","Packs ${appdata!![_icon3img!!].packagename} ${appdata!![_icon3img!!].usedtimelast3day}")

            }







            // Category 6 shows timeopen as plain digits. A null value throws.
            if((indexposition == 6)){
                try {
                    icon1img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon1img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon1txt1.setText(appdata!![_icon1img!!].label)
                icon1txt2.setText("${appdata!![_icon1img!!].timeopen!!}")

                try {
                    icon2img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon2img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon2txt1.setText(appdata!![_icon2img!!].label)
                icon2txt2.setText("${appdata!![_icon2img!!].timeopen!!}")

                try {
                    icon3img.setImageDrawable(packageManager.getApplicationIcon(appdata!![_icon3img!!].packagename.toString()))
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                icon3txt1.setText(appdata!![_icon3img!!].label)
                // An indexposition outside 0 to 6 matches no branch, so the slots keep the
                // layout's default images and texts. Their click handlers are still attached.
                icon3txt2.setText("${appdata!![_icon3img!!].timeopen!!}")

            }

            //for anmation///////////////////
            var animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            // The fade-in waits 200 ms after it starts. Because every bind returns a new view,
            // each row fades in again whenever it is bound.
            animation.setStartOffset(200)
            this.setAnimation(animation)
            animation.start()

            // The row's root view is the last expression in the with block, so it becomes the
            // result of getView.
            this
        }

    override fun getItem(position: Int): Any {
        TODO("Not yet implemented")
    }

    /**
     * The row count is the size of data, so getView only receives positions from 0 to data.size -
     * 1, and each of them indexes data directly.
     */
    override fun getCount(): Int {
        return data.size
    }

    /**
     * The arguments are passed in the order height, width; createScaledBitmap takes width first.
     * The filter flag is false, so scaling uses nearest-neighbour sampling.
     */
    fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap? {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false)
    }
}
