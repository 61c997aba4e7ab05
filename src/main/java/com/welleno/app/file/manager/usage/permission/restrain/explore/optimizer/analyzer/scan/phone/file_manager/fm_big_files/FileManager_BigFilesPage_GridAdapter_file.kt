/*
 * Builds the rows for a list or grid of large files, showing each file's type icon, format text,
 * name and formatted size. getCount reports the list size. getView, called for each position,
 * inflates a new standard row, fills it from the file entry at that position and fades it in. The
 * row's icon is picked from sixteen drawables by the entry's show-type code. getResizedBitmap is a
 * separate helper that scales a bitmap to the given dimensions.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_big_files

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_file
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize

class FileManager_BigFilesPage_GridAdapter_file(
    private val context: Activity,
    private val data:List<FileManager_Data_file>,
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
        val inflater = context.layoutInflater

        inflater.inflate(R.layout.filemanager_filepage_custom_list_item, null, true)


        // Each call builds a new row from the standard layout and does not reuse the view argument
        // that is passed in.
        val rowView = inflater.inflate(R.layout.filemanager_filepage_custom_list_item_standard, null, true)


        var imgback=rowView.findViewById<ImageView>(R.id.fmp_cl_i_imgback)
        var imgFront=rowView.findViewById<ImageView>(R.id.fmp_cl_i_imgfront)
        var imgfile=rowView.findViewById<ImageView>(R.id.fmp_cl_i_imgfile)
        var txtfile=rowView.findViewById<TextView>(R.id.fmp_cl_i_txtfile)

        var txttitle=rowView.findViewById<TextView>(R.id.fmp_cl_i_title)
        var txtsize=rowView.findViewById<TextView>(R.id.fmp_cl_i_size)
        var txtdateofmod=rowView.findViewById<TextView>(R.id.fmp_cl_i_dateofmod)




        // The thirteen names bind in FileManager_Data_file's component order, so reordering its
        // constructor parameters would quietly change what each name holds. Of these, only uri,
        // formetfiletext, showtype, filename and sizefile are read below.
        val (folder,path,id,filename,displayName,displayNameUpperCase,sizefile,formetfiletext,mimeType,dateAdded,datemod,uri,showtype)=data.get(position)
        Log.d("YAS","URI "+uri)

        // The format label is made visible on every row, whatever the layout's default is.
        txtfile.visibility=View.VISIBLE
        txtfile.text=formetfiletext

        // Codes 0 to 15 each pick one drawable. Any other code matches no branch and leaves
        // imgfile as the layout set it.
        when(showtype){
            0->imgfile.setImageResource(R.drawable.file_image)
            1->imgfile.setImageResource(R.drawable.file_audio)
            2->imgfile.setImageResource(R.drawable.file_video)
            3->imgfile.setImageResource(R.drawable.file_word)
            4->imgfile.setImageResource(R.drawable.file_spreadsheet)
            5->imgfile.setImageResource(R.drawable.file_presentation)
            6->imgfile.setImageResource(R.drawable.file_pdf)
            7->imgfile.setImageResource(R.drawable.file_mail)
            8->imgfile.setImageResource(R.drawable.file_archive)
            9->imgfile.setImageResource(R.drawable.file_diskimage)
            10->imgfile.setImageResource(R.drawable.file_database)
            11->imgfile.setImageResource(R.drawable.file_exe)
            12->imgfile.setImageResource(R.drawable.file_font)
            13->imgfile.setImageResource(R.drawable.file_internet)
            14->imgfile.setImageResource(R.drawable.file_programing)
            15->imgfile.setImageResource(R.drawable.file_system)
        }
        txttitle.text = "${filename}"

        // sizefile is passed through getformatfileSize, which turns the size into display text.
        txtsize.text="${getformatfileSize(sizefile)}"
        txtdateofmod.text=""

        val anim= AnimationUtils.loadAnimation(context, R.anim.fade_in)
        // The 100 ms start offset delays the fade, so the row appears after a short pause.
        anim.startOffset=100
        rowView.animation=anim
        anim.start()

        return rowView
    }

    /**
     * The scaled size arguments are passed height first, while createScaledBitmap takes width then
     * height, so they are handed on width first. Filtering is off.
     */
    fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false)
    }

}
