/*
 * Turns a list of file records into grid cells for one file category, whose code is passed in as
 * type and stays fixed for the adapter's lifetime. The grid calls getCount and then getView for
 * each position. getView inflates a cell, picks its layout by type, and fills in either a
 * thumbnail or a category icon. It then sets the title and formatted size and starts a fade-in.
 * getResizedBitmap is a separate scaling helper that getView does not call.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_file_page

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_file
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize

class FileManager_FilePage_GridAdapter_file internal constructor(
    private val context: Activity,
    private val data: List<FileManager_Data_file>,
    private val type: Int
) :
    BaseAdapter() {

    /**
     * The grid asks getView for positions 0 up to one less than this value, so each record gets
     * exactly one cell.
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

    /**
     * A new cell is inflated on every call and convertView is not read. Because the parent passed
     * to inflate is null, the root layout's own layout attributes are not applied.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        var v = inflater.inflate(R.layout.filemanager_filepage_custom_list_item, null, true)
        // Types 0 and 2 (Image and Video in the folder adapter's comments) use the thumbnail
        // layout; every other type uses the standard one.
        if (type == 0 || type == 2) {
            v = inflater.inflate(R.layout.filemanager_filepage_custom_list_item, null, true)
        } else {
            v = inflater.inflate(
                R.layout.filemanager_filepage_custom_list_item_standard,
                null,
                true
            )
        }

        // Both layouts must contain every id looked up here, because a missing id makes
        // findViewById return null and the cast then throws.
        val backImg = v.findViewById<View>(R.id.fmp_cl_i_imgback) as ImageView
        val frontImg = v.findViewById<View>(R.id.fmp_cl_i_imgfront) as ImageView

        val fileImg = v.findViewById<View>(R.id.fmp_cl_i_imgfile) as ImageView
        val fileName = v.findViewById<View>(R.id.fmp_cl_i_txtfile) as TextView
        val title = v.findViewById<View>(R.id.fmp_cl_i_title) as TextView
        val size = v.findViewById<View>(R.id.fmp_cl_i_size) as TextView
        val dateOfMod = v.findViewById<View>(R.id.fmp_cl_i_dateofmod) as TextView

        // Destructuring maps the record's componentN functions by position, so this order must
        // match the data class's property order. Below this line only title1, size1, extension and
        // uri are read.
        val (folder, path, id, title1, displayName, displayNameUpperCase, size1, extension, mimeType, dateAdded, dateModified, uri) = data[position]

        Log.d("YAS", "URI " + uri)
        // images and videos get a thumbnail, other types a fixed icon
        if (type == 0 || type == 2)
        {
            // Glide loads the uri asynchronously, tied to the activity's lifecycle. It requests a
            // 300 by 300 pixel center-cropped image and shows defimage if loading fails.
            context.let {
                Glide.with(it)
                    .load(uri)

                    .centerCrop()
                    .error(R.drawable.defimage)
                    .override(300, 300)
                    .into(fileImg)
            }
            // INVISIBLE rather than GONE keeps the label's space, so thumbnail cells have the same
            // layout as icon cells.
            fileName.setVisibility(View.INVISIBLE)
        }
        else
        {
            fileName.setVisibility(View.VISIBLE)
            fileName.text = extension
            // A type with no branch here, such as 16, leaves the icon the freshly inflated layout
            // already shows. The extension text is still shown.
            when (this.type) {
                //Audio
                1 -> {
                    fileImg.setImageResource(R.drawable.file_audio)
                }
                //Word
                3 -> {
                    fileImg.setImageResource(R.drawable.file_word)
                }
                //SpreadSheet
                4 -> {
                    fileImg.setImageResource(R.drawable.file_spreadsheet)
                }
                //Presentation
                5 -> {
                    fileImg.setImageResource(R.drawable.file_presentation)
                }
                //PDF
                6 -> {
                    fileImg.setImageResource(R.drawable.file_pdf)
                }
                //Mail
                7 -> {
                    fileImg.setImageResource(R.drawable.file_mail)
                }
                //Archive
                8 -> {
                    fileImg.setImageResource(R.drawable.file_archive)
                }
                //DiskImage
                9 -> {
                    fileImg.setImageResource(R.drawable.file_diskimage)
                }
                //Database
                10 -> {
                    fileImg.setImageResource(R.drawable.file_database)
                }
                //EXE
                11 -> {
                    fileImg.setImageResource(R.drawable.file_exe)
                }
                //Font
                12 -> {
                    fileImg.setImageResource(R.drawable.file_font)
                }
                //Internet
                13 -> {
                    fileImg.setImageResource(R.drawable.file_internet)
                }
                //Programing
                14 -> {
                    fileImg.setImageResource(R.drawable.file_programing)
                }
                //System
                15 -> {
                    fileImg.setImageResource(R.drawable.file_system)
                }
            }
        }

        title.text = title1

        // The shared size formatter turns the raw byte count into display text.
        size.setText("" + getformatfileSize(size1))
        dateOfMod.text = ""

        // The fade starts 100 ms late on every call. Since cells are rebuilt whenever the grid
        // asks for them, scrolling back to a row fades it in again.
        val animFade = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        animFade.startOffset = 100
        v.animation = animFade
        animFade.start()

        return v
    }

    /**
     * createScaledBitmap takes width before height, so newWidth goes first.
     */
    fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap? {
        // With filter set to false the scaling does not smooth the image. For example, a 1000 by
        // 500 bitmap with newHeight 300 and newWidth 600 becomes 600 by 300.
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false)
    }
}
