/*
 * Shows folder cards for one file category in a RecyclerView, coloured and iconed by the type code
 * passed in. setOnClickListener must be called before the first onCreateViewHolder, because that
 * method reads the lateinit listener and would throw if it were still unset. onCreateViewHolder
 * inflates a card and passes the listener into a ViewHolder, which reports clicks by adapter
 * position. onBindViewHolder fills the card's title, size and count, then picks the front icon and
 * background images. That choice uses the adapter's type and each record's selected flag, so a
 * rebind shows any selection changes made in the data.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_file_page

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize

class FileManager_FilePage_GridAdapter_folder internal constructor(
    private val mcontext: Activity,
    private val data: List<FileManager_Data_folder>,
    private val type: Int
) :
    RecyclerView.Adapter<FileManager_FilePage_GridAdapter_folder.ViewHolder>() {

    /**
     * Each holder looks up its six views once, so binding does no lookups. It keeps the listener
     * it was created with, so calling setOnClickListener later does not change holders that
     * already exist.
     */
    class ViewHolder(ItemView: View, listener: onItemClickListener) : RecyclerView.ViewHolder(ItemView) {
        val Title: TextView
        val Size: TextView
        val Count: TextView
        val Backimgr1: ImageView
        val Backimgr2: ImageView
        val Frontimg: ImageView

        init
        {
            Title = itemView.findViewById(R.id.fmp_cl_h_title)
            Size = itemView.findViewById(R.id.fmp_cl_h_size)
            Count = itemView.findViewById(R.id.fmp_cl_h_count)
            Backimgr1 = itemView.findViewById(R.id.fmp_cl_h_imgback1)
            Backimgr2 = itemView.findViewById(R.id.fmp_cl_h_imgback2)
            Frontimg = itemView.findViewById(R.id.fmp_cl_h_imgfront)

            // adapterPosition is read when the click happens, so it follows items that have moved
            // since binding. It can be RecyclerView.NO_POSITION (-1) while a removal is pending,
            // and that value is passed on unchanged.
            itemView.setOnClickListener {
                listener.onItemClick(adapterPosition)
                Log.d("YAS", "????????????????????? " + adapterPosition)
            }
        }
    }

    /**
     * The page implements this to learn which folder card was tapped.
     */
    interface onItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Stays uninitialised until setOnClickListener runs, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: onItemClickListener
    fun setOnClickListener(listener: onItemClickListener) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Passing the parent with attach set to false applies the parent's layout params while
        // leaving it to RecyclerView to attach the view.
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.filemanager_filepage_custom_list_header,
            parent,
            false
        )
        Log.d("YAS", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! Oncreate Folder Grid")
        return ViewHolder(v, mListener)
    }

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Holders are recycled, so every view is set again on each bind. Both selection branches set
     * both background images, so a reused card does not keep its previous highlight.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        Log.d("YAS", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + data[position].title + " size " +  data.size)
        holder.Title.setText(data[position].title)
        holder.Size.setText(getformatfileSize(data[position].size))
        holder.Count.text = "" + data[position].count

        // This default is kept when type matches no branch, for example 17 or a negative value. In
        // that case the front image is also left as the layout provides it.
        var backcolor: Int = R.color.file_default_color

        Log.d("YAS", "backcolor " + backcolor + " type " + (type))
        // type is fixed per adapter, so every card in the list gets the same category colour and
        // icon; only the selection state differs between rows.
        when (type) {
            //Image
            0 -> {
                backcolor = R.color.file_image_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_image)
            }
            //Audio
            1 -> {
                backcolor = R.color.file_audio_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_audio)
            }
            //Video
            2 -> {
                backcolor = R.color.file_video_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_video)
            }
            //Word
            3 -> {
                backcolor = R.color.file_word_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_word)
            }
            //SpreadSheet
            4 -> {
                backcolor = R.color.file_spreadsheet_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_spreadsheet)
            }
            //Presentation
            5 -> {
                backcolor = R.color.file_presentation_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_presentation)
            }
            //PDF
            6 -> {
                backcolor = R.color.file_pdf_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_pdf)
            }
            //Mail
            7 -> {
                backcolor = R.color.file_mail_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_mail)
            }
            //Archive
            8 -> {
                backcolor = R.color.file_archive_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_archive)
            }
            //DiskImage
            9 -> {
                backcolor = R.color.file_diskimage_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_diskimage)
            }
            //Database
            10 -> {
                backcolor = R.color.file_database_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_database)
            }
            //EXE
            11 -> {
                backcolor = R.color.file_exe_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_exe)
            }
            //Font
            12 -> {
                backcolor = R.color.file_font_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_font)
            }
            //Internet
            13 -> {
                backcolor = R.color.file_internet_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_internet)
            }
            //Programing
            14 -> {
                backcolor = R.color.file_programing_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_programing)
            }
            //System
            15 -> {
                backcolor = R.color.file_system_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_system)
            }
            //Big files
            16 -> {
                backcolor = R.color.file_bigfiles_color_1
                holder.Frontimg.setImageResource(R.drawable.back_folder_bigfiles)
            }
        }
        Log.d("YAS", "backcolor " + backcolor)

        // Only an exact true selects the card; false, or null if the field is nullable, takes the
        // unselected branch.
        if (data[position].selected == true) {
            Log.d("YAS", "backcolor1111 " + backcolor)
            // For example, a selected card with type 6 shows file_pdf_color_1 with
            // back_file_selected on top. Any unselected card shows file_default_color with
            // back_file_unselected, whatever its type.
            holder.Backimgr1.setImageResource(backcolor)
            holder.Backimgr2.setImageResource(R.drawable.back_file_selected)
        } else {
            Log.d("YAS", "backcolor2222 " + backcolor)
            holder.Backimgr1.setImageResource(R.color.file_default_color)
            holder.Backimgr2.setImageResource(R.drawable.back_file_unselected)
        }

    }
}
