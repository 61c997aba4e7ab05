/*
 * Lists the device files of one category in a grid, with a horizontal row of parent-folder filters
 * above it. The category comes from the "title" extra of the starting intent. onCreate checks the
 * read permission, then runs one loader: it queries MediaStore, skips entries flagged as deleted
 * in shared preferences, groups rows by parent folder through getheader, sorts them and binds both
 * adapters. ImageList holds every loaded file, newImageList the current folder filter, and
 * HeaderList the folders behind an aggregate first entry; folder taps, the sort menu and
 * deleteitem rebuild the grid from these lists. Tapping a file opens a dialog to open, share or
 * delete it, and onResume and onPause create and tear down an IronSource banner.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_file_page

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_file
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.banner_function
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.sortgridviewFMM
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.word
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.excel
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.presentation
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.pdf
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.emails
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.archiv
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.discimage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.database
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.executable
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.font
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.internet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.programming
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.backup
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.returnFileGroup
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.gettypes
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToDate
import java.io.File
import java.io.IOException
import java.util.Locale

class FileManager_FilePage : AppCompatActivity() {
    /**
     * Item grid adapter. It is replaced by a new instance every time the shown list or its order
     * changes, never updated in place.
     */
    lateinit var myadapter_item: FileManager_FilePage_GridAdapter_file
    lateinit var recycleview_header: RecyclerView
    /**
     * Folder row adapter, created only by a loader. Header taps and deleteitem edit HeaderList and
     * then call notifyDataSetChanged on it.
     */
    lateinit var myadapter_header: FileManager_FilePage_GridAdapter_folder
    lateinit var ad_layout: RelativeLayout
    lateinit var sharedPref: SharedPreferences
    lateinit var ad_img: ImageView
    lateinit var ad_text: TextView
    lateinit var ad_text0: TextView
    lateinit var ad_img0: ImageView
    private var mFBanalytics: FirebaseAnalytics? = null
    /**
     * Both flags are read from shared preferences in onCreate. onResume passes them to
     * secoundbannerinit, which sets up a banner only when both are false.
     */
    var pro: Boolean = false
    var prokey: Boolean = false
    var txt: TextView? = null
    var selecteditem: Int = 0
    lateinit var gridView_item: GridView
    /**
     * Sort code handed to sortgridviewFMM. It starts at 0 and the options menu changes it, so
     * later folder taps and deletions keep the last chosen order.
     */
    var sortstate:Int = 0
    /**
     * Category code passed to both adapters: 0 for images, 1 for audio, 2 for video, and 3 to 15
     * for the types of getfiles.
     */
    var typeoffiles:Int = 0
    /**
     * Folder filters. Each loader adds the "all files" entry at index 0 first; after loading, its
     * size and count are the totals of the folders behind it.
     */
    var HeaderList : ArrayList<com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder> = ArrayList()
     /**
      * Every file loaded for the category, in sorted order. Picking a folder filter always starts
      * again from this list.
      */
     var ImageList : ArrayList<FileManager_Data_file> = ArrayList()
    /**
     * The files now on screen, either a copy of ImageList or a folder subset of it. Grid click
     * positions are looked up in this list.
     */
    var newImageList : ArrayList<FileManager_Data_file> = ArrayList()
    /**
     * Name of the preferences file holding the settings, the PRO flags, the banner lock time and
     * the deleted_ markers.
     */
    var MyPREFERENCES : String = "AMR7012"
    /**
     * Current IronSource banner, null until secoundbannerinit first creates one.
     */
    private var banner: IronSourceBannerLayout? = null
    /**
     * Color and icon resource ids chosen with the category in onCreate. The message box paints its
     * buttons and image with them; both stay 0 when no category matched.
     */
    var maincolor:Int = 0
    var mainfileimg:Int = 0



    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filemanager_filepage)

         // The layout must contain all of these ids, because lateinit fields are read later
         // without checks.
         recycleview_header = findViewById(R.id.FM_P_gridview_header)
         gridView_item = findViewById(R.id.FM_P_gridview_item)
         ad_layout = findViewById(R.id.FM_P_ads)
        ad_img = findViewById(R.id.ad_backimg)
        ad_text = findViewById(R.id.ad_text)
        ad_img0= findViewById(R.id.ad_img0)
        ad_text0 = findViewById(R.id.ad_txtad0)
        // The placeholder ad image and texts start out visible. The banner listener hides them
        // once a banner has loaded.
        ad_img.setVisibility(View.VISIBLE)
        ad_text.setVisibility(View.VISIBLE)
        ad_img0.setVisibility(View.VISIBLE)
        ad_text0.setVisibility(View.VISIBLE)


        Log.d("Start","FM")

        // The diagonal in inches comes from pixel size divided by physical dpi on each axis.
        // Example: 720 by 1520 pixels at 320 dpi gives 2.25 and 4.75 inches, and sqrt(5.06 +
        // 22.56) ≈ 5.26. That is below 6.05, so the screen is locked to portrait; larger screens
        // keep the default orientation.
        var displayMetrics: DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics);
        var width = displayMetrics.widthPixels
        var height = displayMetrics.heightPixels

        var wi:Double = width.toDouble()/displayMetrics.xdpi.toDouble()
        var hi:Double = height.toDouble()/displayMetrics.ydpi.toDouble()

        var x:Double = Math.pow(wi,2.0)
        var y:Double = Math.pow(hi,2.0)

        var screenInches:Double  = Math.sqrt(x+y)
        Log.d("debug","Screen inches : " + screenInches)


        if (screenInches < 6.05){
            this.requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }


        sharedPref = this.getSharedPreferences(
            MyPREFERENCES, Context.MODE_PRIVATE)
        // This analytics instance is passed to every click_firebase call on this screen.
        mFBanalytics = FirebaseAnalytics.getInstance(this)

        // Shows the up arrow; onSupportNavigateUp handles it.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The stored language code, "en" by default, becomes the process default locale before any
        // list is built.
        var lang=sharedPref.getString("settings_lang","en")
        Locale.setDefault(Locale(""+lang))
        // banner_function receives the ad container, the placeholder text and image, the PRO flag,
        // the stored promo value and the preferences.
        var ads = sharedPref.getInt("settings_promo",0)
        var disable= sharedPref.getBoolean("PRO",false)
        banner_function(this,ad_layout,ad_text,ad_img, disable,ads,sharedPref)

        // pro reads the same "PRO" key as disable above, and prokey reads "MYKEY_PRO". Together
        // they decide the banner in onResume.
        pro = sharedPref.getBoolean("PRO",false)
        prokey = sharedPref.getBoolean("MYKEY_PRO",false)

        var result :Int  = 0
        // From Android 13 on, only the image permission is checked here, even when the chosen
        // category is audio, video or documents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            result = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
        }else{
            result = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        var title:String = ""
        if (result == PackageManager.PERMISSION_GRANTED) {
            Log.d("YAS","Permission is granted")
            // The template turns a missing extra into the text "null". That text matches no
            // category, so no loader runs and the screen stays empty.
            title = "${intent.getStringExtra("title")}"
            Log.d("YAS","Title "+title)
            // Each branch compares the extra with a localized string resource, so the caller must
            // send exactly that string in the current language. Only the first matching branch
            // runs, choosing the loader, screen title, bar color and icon.
            if (title == "" + getString(R.string.filemanager_main_list_title0)) {
            getimages()
                setTitle(""+getString(R.string.filemanager_main_list_title0))
                maincolor = R.color.file_image_color_2
                mainfileimg = R.drawable.file_image
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title1)){
            getaudio()
                setTitle(""+getString(R.string.filemanager_main_list_title1))
                maincolor = R.color.file_audio_color_2
                mainfileimg = R.drawable.file_audio
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title2)){
            getvideo()
                setTitle(""+getString(R.string.filemanager_main_list_title2))
                maincolor = R.color.file_video_color_2
                mainfileimg = R.drawable.file_video
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title3)){
            // The number given to getfiles picks its extension list and becomes typeoffiles for
            // both adapters.
            getfiles(3)
                setTitle(""+getString(R.string.filemanager_main_list_title3))
                maincolor = R.color.file_word_color_2
                mainfileimg = R.drawable.file_word
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title4)){
            getfiles(4)
                setTitle(""+getString(R.string.filemanager_main_list_title4))
                maincolor = R.color.file_spreadsheet_color_2
                mainfileimg = R.drawable.file_spreadsheet
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title5)){
            getfiles(5)
                setTitle(""+getString(R.string.filemanager_main_list_title5))
                maincolor = R.color.file_presentation_color_2
                mainfileimg = R.drawable.file_presentation
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title6)){
            getfiles(6)
                setTitle(""+getString(R.string.filemanager_main_list_title6))
                maincolor = R.color.file_pdf_color_2
                mainfileimg = R.drawable.file_pdf
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title7)){
            getfiles(7)
                setTitle(""+getString(R.string.filemanager_main_list_title7))
                maincolor = R.color.file_mail_color_2
                mainfileimg = R.drawable.file_mail
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title8)){
            getfiles(8)
                setTitle(""+getString(R.string.filemanager_main_list_title8))
                maincolor = R.color.file_archive_color_2
                mainfileimg = R.drawable.file_archive
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title9)){
            getfiles(9)
                setTitle(""+getString(R.string.filemanager_main_list_title9))
                maincolor = R.color.file_diskimage_color_2
                mainfileimg = R.drawable.file_diskimage
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title10)){
            getfiles(10)
                setTitle(""+getString(R.string.filemanager_main_list_title10))
                maincolor = R.color.file_database_color_2
                mainfileimg = R.drawable.file_database
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title11)){
            getfiles(11)
                setTitle(""+getString(R.string.filemanager_main_list_title11))
                maincolor = R.color.file_exe_color_2
                mainfileimg = R.drawable.file_exe
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title12)){
            getfiles(12)
                setTitle(""+getString(R.string.filemanager_main_list_title12))
                maincolor = R.color.file_font_color_2
                mainfileimg = R.drawable.file_font
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title13)){
            getfiles(13)
                setTitle(""+getString(R.string.filemanager_main_list_title13))
                maincolor = R.color.file_internet_color_2
                mainfileimg = R.drawable.file_internet
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title14)){
            getfiles(14)
                setTitle(""+getString(R.string.filemanager_main_list_title14))
                maincolor = R.color.file_programing_color_2
                mainfileimg = R.drawable.file_programing
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }else if (title == ""+getString(R.string.filemanager_main_list_title15)){
            getfiles(15)
                setTitle(""+getString(R.string.filemanager_main_list_title15))
                maincolor = R.color.file_system_color_2
                mainfileimg = R.drawable.file_system
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(getColor(maincolor)))
        }
        } else {
            Log.v("YAS","Permission is revoked")
            // When permission is missing no loader runs, so myadapter_header and myadapter_item
            // are never created; the isInitialized check below relies on that. From Android 13 on,
            // audio and video are asked for with the images, as the music and video lists need them.
            ActivityCompat.requestPermissions(this,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO) else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
        }
        // the header adapter only exists once one of the lists above was loaded
        if (::myadapter_header.isInitialized) {
        myadapter_header.setOnClickListener(object :
            FileManager_FilePage_GridAdapter_folder.onItemClickListener {
            override fun onItemClick(position: Int) {
                // The tapped position indexes HeaderList, which is the list the header adapter was
                // built on.
                Log.d("YAS", "DATA "+HeaderList[position].title)
                Log.d("YAS", "position "+position)
                // The grid is filtered first. The loop then marks only the tapped header as
                // selected and clears the mark on every other header.
                loaditems(HeaderList[position].title)
                click_firebase(mFBanalytics,"FM_FilePage_folderclick","Click",1)
                for (i in 0..HeaderList.size - 1){
                    if ( i == position ){
                        HeaderList[i].selected = true
                    }else{
                        HeaderList[i].selected = false
                    }
                    Log.d("YAS", "selected position "+ HeaderList[i].selected)
                }
                myadapter_header.notifyDataSetChanged()

            }
        })
        }
        // newImageList holds the same files, in the same order, as the list the grid adapter was
        // built on, so the position picks the tapped file.
        gridView_item.onItemClickListener = OnItemClickListener {
                parent, view, position, id ->
            click_firebase(mFBanalytics,"FM_FilePage_fileclick","Click",1)
            var item = newImageList[position]
            // Every file tap opens the detail dialog; no file is opened directly from the grid.
            customMessageBox(item)

        }

    }

    // The lists load in onCreate, so a granted read permission recreates the screen to load them.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) recreate()
    }

    override fun onResume() {
        super.onResume()
        // Any banner left from before is destroyed before secoundbannerinit makes a new one.
        if(banner != null) {
            IronSource.destroyBanner(banner)
        }
        secoundbannerinit(pro,prokey)
        IronSource.onResume(this)
        Log.d("Jordan Vale", "onResume");
    }

    override fun onPause() {
        super.onPause()
        // The banner is torn down on every pause and rebuilt in the next onResume.
        IronSource.onPause(this)
        if(banner != null) {
            IronSource.destroyBanner(banner)
        }
        Log.d("Jordan Vale", "onPause");
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The banner is destroyed after the default back handling has finished the activity.
        IronSource.destroyBanner(banner)
    }



    /**
     * Loads all images from MediaStore's external images table, ordered by row id, into ImageList
     * and HeaderList, then binds both adapters with type code 0. getaudio and getvideo repeat
     * these steps for their own tables.
     */
    fun getimages() {
        Log.d("------PATH--Start","")
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.SIZE,MediaStore.Images.Media.MIME_TYPE,MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.Media.DATE_MODIFIED,MediaStore.Images.Media.HEIGHT,MediaStore.Images.Media.WIDTH)
        val sortOrder = MediaStore.Images.Media._ID
        val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder)
        // The row count sizes ImageList up front. Rows that are skipped leave the list shorter
        // than this.
        val count = cursor!!.count

        val titles = arrayOfNulls<String>(count)
        val urls = arrayOfNulls<String>(count)
        // Both lists are replaced, so a reload drops the old folders and files before the
        // aggregate entry is added first.
        HeaderList = ArrayList<com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder>()
        HeaderList.clear()
        ImageList = ArrayList<FileManager_Data_file>(count)

        // The "all files" entry starts with size 0, count 0 and selected. Its totals are filled in
        // after the loop.
        var str = "" +getString(R.string.filemanager_filepage_folder_allfiles)
        var mi = com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder(str)
        mi.size = 0
        mi.count = 0
        mi.selected = true
        HeaderList.add(mi)

        // Rows are read by position, and the column indices are looked up again for each row from
        // the projection.
        for (i in 0 until count) {
            cursor!!.moveToPosition(i)
            val column_index_data = cursor!!.getColumnIndex(MediaStore.Images.Media.DATA)
            val column_index_id = cursor!!.getColumnIndex(MediaStore.Images.Media._ID)
            val column_index_title = cursor!!.getColumnIndex(MediaStore.Images.Media.TITLE)
            val column_index_dis_name = cursor!!.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            val column_index_size = cursor!!.getColumnIndex(MediaStore.Images.Media.SIZE)
            val column_index_mimetype = cursor!!.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
            val column_index_dateadded = cursor!!.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            val column_index_datemodified = cursor!!.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)


            // A throw while reading or building a row, such as a null path reaching getheader,
            // skips only that row and prints the stack trace.
            try {
                // Rows flagged by the delete dialog are skipped. The key joins "deleted_", the
                // path, "_" and the size, so a 2048-byte "/storage/emulated/0/DCIM/a.jpg" looks up
                // "deleted_/storage/emulated/0/DCIM/a.jpg_2048".
                var iteditem = sharedPref.getBoolean("deleted_" + cursor!!.getString(column_index_data)+'_' + cursor!!.getLong(column_index_size), false)
                if ( iteditem == false) {
                // getheader adds this file to its folder's size and count and returns the folder
                // name stored on the record.
                var x = getheader(HeaderList,cursor!!.getString(column_index_data),cursor!!.getLong(column_index_size))
                var ext : String = ""
                // The extension is the text after the last dot of the whole path, upper-cased.
                // "/x/DCIM/a.b.jpg" gives "JPG"; a path without any dot leaves it empty.
                if (cursor!!.getString(column_index_data).contains(".", true)){
                    var a = cursor!!.getString(column_index_data).split(".")
                    ext = a[a.size -1].uppercase(Locale.ENGLISH)

                }

                    Log.d("YAS","deleted_"+ cursor!!.getString(column_index_data)+'_' + cursor!!.getLong(column_index_size))
                    // The record takes the folder, path, id, title, display name and its
                    // upper-case form, size, extension, MIME type, added and modified times, and a
                    // content URI built from the row id. Its last value is group code 0 for
                    // images.
                    val photo = FileManager_Data_file(x,cursor!!.getString(column_index_data), cursor!!.getLong(column_index_id), cursor!!.getString(column_index_title),
                        cursor!!.getString(column_index_dis_name),cursor!!.getString(column_index_dis_name).uppercase(Locale.ENGLISH), cursor!!.getLong(column_index_size),ext.uppercase(Locale.ENGLISH),
                        cursor!!.getString(column_index_mimetype),cursor!!.getLong(column_index_dateadded),cursor!!.getLong(column_index_datemodified),
                        ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor!!.getLong(column_index_id)
                        ),0)

                    ImageList.add(photo)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
        cursor.close()

        //add header size and count
        var mc : Long = 0
        var ms : Long = 0
        for ( i in 0..HeaderList.size-1){
            Log.d("YAS", " HEADERS "+i+" " + HeaderList[i].title+" "+HeaderList[i].size+" "+HeaderList[i].count )
            ms += HeaderList[i].size
            mc += HeaderList[i].count
        }
        HeaderList[0].size = ms
        HeaderList[0].count = mc


        //sort grid by sort
        ImageList = sortgridviewFMM(ImageList,sortstate)


        // newImageList is cleared and refilled rather than reassigned, so it becomes a separate
        // list with the same sorted order.
        newImageList.clear()
        newImageList.addAll(ImageList)

        // init item grid
        typeoffiles = 0
        // The item adapter gets ImageList itself. Because newImageList has the same order, grid
        // positions still index the right file.
        myadapter_item = FileManager_FilePage_GridAdapter_file(this,ImageList,typeoffiles)
        gridView_item.adapter = myadapter_item
        // init header grid
        recycleview_header.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        myadapter_header = FileManager_FilePage_GridAdapter_folder(this,HeaderList, typeoffiles)
        recycleview_header.adapter = myadapter_header

    }

    /**
     * Same steps as getimages, run on the audio table; records get group code 1 and URIs on the
     * audio table, and the screen type code is 1.
     */
    fun getaudio() {
        Log.d("------PATH--Start","")
        val projection = arrayOf(MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.DISPLAY_NAME,MediaStore.Audio.Media.SIZE,MediaStore.Audio.Media.MIME_TYPE,MediaStore.Audio.Media.DATE_ADDED,MediaStore.Audio.Media.DATE_MODIFIED)
        val sortOrder = MediaStore.Audio.Media._ID
        val cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder)
        val count = cursor!!.count

        val titles = arrayOfNulls<String>(count)
        val urls = arrayOfNulls<String>(count)
        HeaderList = ArrayList<com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder>()
        HeaderList.clear()
        ImageList = ArrayList<FileManager_Data_file>(count)

        var str = "" +getString(R.string.filemanager_filepage_folder_allfiles)
        var mi = com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder(str)
        mi.size = 0
        mi.count = 0
        mi.selected = true
        HeaderList.add(mi)

        for (i in 0 until count) {
            cursor!!.moveToPosition(i)
            val column_index_data = cursor!!.getColumnIndex(MediaStore.Audio.Media.DATA)
            val column_index_id = cursor!!.getColumnIndex(MediaStore.Audio.Media._ID)
            val column_index_title = cursor!!.getColumnIndex(MediaStore.Audio.Media.TITLE)
            val column_index_dis_name = cursor!!.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
            val column_index_size = cursor!!.getColumnIndex(MediaStore.Audio.Media.SIZE)
            val column_index_mimetype = cursor!!.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)
            val column_index_dateadded = cursor!!.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)
            val column_index_datemodified = cursor!!.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)


            try {
                var iteditem = sharedPref.getBoolean("deleted_" + cursor!!.getString(column_index_data)+'_' + cursor!!.getLong(column_index_size), false)
                if ( iteditem == false) {
                    var x = getheader(HeaderList,cursor!!.getString(column_index_data),cursor!!.getLong(column_index_size))
                    var ext : String = ""
                    if (cursor!!.getString(column_index_data).contains(".", true)){
                        var a = cursor!!.getString(column_index_data).split(".")
                        ext = a[a.size -1].uppercase(Locale.ENGLISH)

                    }
                    // Group code 1 marks audio records for the adapters.
                    val photo = FileManager_Data_file(x,cursor!!.getString(column_index_data), cursor!!.getLong(column_index_id), cursor!!.getString(column_index_title),
                        cursor!!.getString(column_index_dis_name),cursor!!.getString(column_index_dis_name).uppercase(Locale.ENGLISH), cursor!!.getLong(column_index_size),ext.uppercase(Locale.ENGLISH),
                        cursor!!.getString(column_index_mimetype),cursor!!.getLong(column_index_dateadded),cursor!!.getLong(column_index_datemodified),
                        ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            cursor!!.getLong(column_index_id)
                        ),1)

                    ImageList.add(photo)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
        cursor.close()

        //add header size and count
        var mc : Long = 0
        var ms : Long = 0
        for ( i in 0..HeaderList.size-1){
            Log.d("YAS", " HEADERS "+i+" " + HeaderList[i].title+" "+HeaderList[i].size+" "+HeaderList[i].count )
            ms += HeaderList[i].size
            mc += HeaderList[i].count
        }
        HeaderList[0].size = ms
        HeaderList[0].count = mc


        //sort grid by sort
        ImageList = sortgridviewFMM(ImageList,sortstate)

        newImageList.clear()
        newImageList.addAll(ImageList)
        // init item grid
        typeoffiles = 1
        myadapter_item = FileManager_FilePage_GridAdapter_file(this,ImageList,typeoffiles )
        gridView_item.adapter = myadapter_item
        // init header grid
        recycleview_header.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        myadapter_header = FileManager_FilePage_GridAdapter_folder(this,HeaderList, typeoffiles)
        recycleview_header.adapter = myadapter_header

    }

    /**
     * Same steps as getimages, run on the video table; records get group code 2 and URIs on the
     * video table, and the screen type code is 2.
     */
    fun getvideo() {
        Log.d("------PATH--Start","")
        val projection = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.SIZE,MediaStore.Video.Media.MIME_TYPE,MediaStore.Video.Media.DATE_ADDED,MediaStore.Video.Media.DATE_MODIFIED)
        val sortOrder = MediaStore.Video.Media._ID
        val cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder)
        val count = cursor!!.count

        val titles = arrayOfNulls<String>(count)
        val urls = arrayOfNulls<String>(count)
        HeaderList = ArrayList<com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder>()
        HeaderList.clear()
        ImageList = ArrayList<FileManager_Data_file>(count)

        var str = "" +getString(R.string.filemanager_filepage_folder_allfiles)
        var mi = com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder(str)
        mi.size = 0
        mi.count = 0
        mi.selected = true
        HeaderList.add(mi)

        for (i in 0 until count) {
            cursor!!.moveToPosition(i)
            val column_index_data = cursor!!.getColumnIndex(MediaStore.Video.Media.DATA)
            val column_index_id = cursor!!.getColumnIndex(MediaStore.Video.Media._ID)
            val column_index_title = cursor!!.getColumnIndex(MediaStore.Video.Media.TITLE)
            val column_index_dis_name = cursor!!.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
            val column_index_size = cursor!!.getColumnIndex(MediaStore.Video.Media.SIZE)
            val column_index_mimetype = cursor!!.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)
            val column_index_dateadded = cursor!!.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
            val column_index_datemodified = cursor!!.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)


            try {
                var iteditem = sharedPref.getBoolean("deleted_" + cursor!!.getString(column_index_data)+'_' + cursor!!.getLong(column_index_size), false)
                if ( iteditem == false) {
                    var x = getheader(HeaderList,cursor!!.getString(column_index_data),cursor!!.getLong(column_index_size))
                    var ext : String = ""
                    if (cursor!!.getString(column_index_data).contains(".", true)){
                        var a = cursor!!.getString(column_index_data).split(".")
                        ext = a[a.size -1].uppercase(Locale.ENGLISH)

                    }
                    // Group code 2 marks video records for the adapters.
                    val photo = FileManager_Data_file(x,cursor!!.getString(column_index_data), cursor!!.getLong(column_index_id), cursor!!.getString(column_index_title),
                        cursor!!.getString(column_index_dis_name),cursor!!.getString(column_index_dis_name).uppercase(Locale.ENGLISH), cursor!!.getLong(column_index_size),ext.uppercase(Locale.ENGLISH),
                        cursor!!.getString(column_index_mimetype),cursor!!.getLong(column_index_dateadded),cursor!!.getLong(column_index_datemodified),
                        ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            cursor!!.getLong(column_index_id)
                        ),2)

                    ImageList.add(photo)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
        cursor.close()

        //add header size and count
        var mc : Long = 0
        var ms : Long = 0
        for ( i in 0..HeaderList.size-1){
            Log.d("YAS", " HEADERS "+i+" " + HeaderList[i].title+" "+HeaderList[i].size+" "+HeaderList[i].count )
            ms += HeaderList[i].size
            mc += HeaderList[i].count
        }
        HeaderList[0].size = ms
        HeaderList[0].count = mc


        //sort grid by sort
        ImageList = sortgridviewFMM(ImageList,sortstate)
        newImageList.clear()
        newImageList.addAll(ImageList)
        // init item grid
        typeoffiles = 2
        myadapter_item = FileManager_FilePage_GridAdapter_file(this,ImageList,typeoffiles )
        gridView_item.adapter = myadapter_item
        // init header grid
        recycleview_header.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        myadapter_header = FileManager_FilePage_GridAdapter_folder(this,HeaderList, typeoffiles)
        recycleview_header.adapter = myadapter_header

    }

    /**
     * Loads from MediaStore's general files table on the "external" volume and keeps only rows
     * whose extension is in the list chosen by t. Unlike the media loaders, it reads every
     * external entry and filters them in code.
     */
    fun getfiles(t:Int) {
        Log.d("------PATH--Start","type "+t)

        // For a t outside 3 to 15 the list keeps its single empty string, so only rows whose path
        // has no dot would pass the filter.
        var act= arrayOf("")
        if ( t == 3) {act = word}
        else if ( t == 4) {act = excel}
        else if ( t == 5) {act = presentation}
        else if ( t == 6) {act = pdf}
        else if ( t == 7) {act = emails}
        else if ( t == 8) {act = archiv}
        else if ( t == 9) {act = discimage}
        else if ( t == 10) {act = database}
        else if ( t == 11) {act = executable}
        else if ( t == 12) {act = font}
        else if ( t == 13) {act = internet}
        else if ( t == 14) {act = programming}
        else if ( t == 15) {act = backup}

        val projection = arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.TITLE,MediaStore.Files.FileColumns.DISPLAY_NAME,MediaStore.Files.FileColumns.SIZE,MediaStore.Files.FileColumns.MIME_TYPE,MediaStore.Files.FileColumns.DATE_ADDED,MediaStore.Files.FileColumns.DATE_MODIFIED)
        val sortOrder = MediaStore.Files.FileColumns._ID
        val cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection, null, null, sortOrder)
        val count = cursor!!.count

        val titles = arrayOfNulls<String>(count)
        val urls = arrayOfNulls<String>(count)
        HeaderList = ArrayList<com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder>()
        HeaderList.clear()
        ImageList = ArrayList<FileManager_Data_file>(count)

        var str = "" +getString(R.string.filemanager_filepage_folder_allfiles)
        var mi = com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder(str)
        mi.size = 0
        mi.count = 0
        mi.selected = true
        HeaderList.add(mi)

        for (i in 0 until count) {
            cursor!!.moveToPosition(i)
            val column_index_data = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            val column_index_id = cursor!!.getColumnIndex(MediaStore.Files.FileColumns._ID)
            val column_index_title = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.TITLE)
            val column_index_dis_name = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val column_index_size = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
            val column_index_mimetype = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
            val column_index_dateadded = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
            val column_index_datemodified = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)


            try {
                var ext : String = ""
                // The extension is read before the null checks below. A null path throws on
                // contains, and the catch then skips that row.
                if (cursor!!.getString(column_index_data).contains(".", true)){
                    var a = cursor!!.getString(column_index_data).split(".")
                    ext = a[a.size -1].uppercase(Locale.ENGLISH)

                }

                 // Rows must have both a path and a MIME type to be listed.
                 if ( cursor!!.getString(column_index_data) != null ){
                    if (cursor!!.getString(column_index_mimetype) != null ){
                        // The match is exact, so a list entry matches only if it equals the
                        // upper-cased extension.
                        if ( act.contains(ext.uppercase(Locale.ENGLISH))){


                            // The deleted_ marker is checked only for rows that already passed the
                            // extension filter.
                            var iteditem = sharedPref.getBoolean("deleted_" + cursor!!.getString(column_index_data)+'_' + cursor!!.getLong(column_index_size), false)
                            if ( iteditem == false) {
                                var x = getheader(HeaderList,cursor!!.getString(column_index_data),cursor!!.getLong(column_index_size))
                                // The group code comes from returnFileGroup applied to the
                                // extension rather than from a fixed value.
                                val photo = FileManager_Data_file(x,cursor!!.getString(column_index_data), cursor!!.getLong(column_index_id), cursor!!.getString(column_index_title),
                                    cursor!!.getString(column_index_dis_name),cursor!!.getString(column_index_dis_name).uppercase(Locale.ENGLISH), cursor!!.getLong(column_index_size),ext.uppercase(Locale.ENGLISH),
                                    cursor!!.getString(column_index_mimetype),cursor!!.getLong(column_index_dateadded),cursor!!.getLong(column_index_datemodified),
                                    ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), cursor!!.getLong(column_index_id)),
                                    returnFileGroup(ext))
                                ImageList.add(photo)
                            }
                            // Logs every row that matched the extension, including rows skipped as
                            // deleted.
                            Log.d("------PATH", " "+ext+" "+cursor!!.getString(column_index_data)+" "+cursor!!.getString(column_index_mimetype)+"---"+gettypes(cursor!!.getString(column_index_data)) )
                        }
                    }
                 }



            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
        cursor.close()

        //add header size and count
        var mc : Long = 0
        var ms : Long = 0
        for ( i in 0..HeaderList.size-1){
            Log.d("YAS", " HEADERS "+i+" " + HeaderList[i].title+" "+HeaderList[i].size+" "+HeaderList[i].count )
            ms += HeaderList[i].size
            mc += HeaderList[i].count
        }
        HeaderList[0].size = ms
        HeaderList[0].count = mc
        Log.d("YAS", "ImageList.size "+ImageList.size)


        //sort grid by sort
        ImageList = sortgridviewFMM(ImageList,sortstate)
        newImageList.clear()
        newImageList.addAll(ImageList)
        // init item grid
        typeoffiles = t
        // typeoffiles takes the raw t, so adapters see the same 3 to 15 code that picked the
        // extension list.
        myadapter_item = FileManager_FilePage_GridAdapter_file(this,ImageList,typeoffiles )
        gridView_item.adapter = myadapter_item
        // init header grid
        recycleview_header.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        myadapter_header = FileManager_FilePage_GridAdapter_folder(this,HeaderList, typeoffiles)
        recycleview_header.adapter = myadapter_header

    }

    /**
     * Decodes the image at uri at full size, then scales it to exactly newWidth by newHeight using
     * separate x and y factors. Example: 4000 by 3000 pixels to 200 by 200 uses factors 0.05 and
     * about 0.0667, so the aspect ratio changes. Note that height comes before width in the
     * parameters.
     */
    @Throws(IOException::class)
    fun getResizedBitmap( uri: Uri, newHeight: Int, newWidth: Int): Bitmap {
         var bm: Bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);

        val width = bm.width;
        val height = bm.height;
        val matrix = Matrix();
        // RESIZE THE BIT MAP
        val scaleWidth = newWidth.toFloat() / width;
        val scaleHeight = newHeight.toFloat() / height;
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        val resizedBitmap = Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * The parent folder name is the second-to-last "/" segment: "/storage/emulated/0/DCIM/a.jpg"
     * gives "DCIM". A path with no "/" has one segment, so index -1 throws and the loader's catch
     * skips the file.
     */
    fun getheader(HeaderList: ArrayList<FileManager_Data_folder>, data: String, size:Long): String {
        var xy = data.split("/")
        var a = xy.get(xy.size-2)
        var x = com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder(a)
        // indexOf finds an existing entry through the folder type's equals, using a fresh instance
        // built from the name.
        var index = HeaderList.indexOf(x)
        // A known folder gains this file's size and one count and is moved to the end, so headers
        // end up ordered by the last file seen in each folder. A new folder starts with this
        // file's size and count 1.
        if ( index >= 0){
            x = HeaderList.get(index)
            x.size = x.size + size
            x.count = x.count + 1
            HeaderList.removeAt(index)
            HeaderList.add(x)
        }else{
            x.size = size
            x.count = 1
            HeaderList.add(x)

        }

        return xy[xy.size-2]

    }
    /**
     * Rebuilds newImageList for the tapped header title and binds a new item adapter. The "all
     * files" title restores the whole ImageList; any other title keeps files whose folder matches
     * exactly, case included. Both paths apply the current sortstate.
     */
    private fun loaditems(title: String) {
        Log.d("YAS ", "loaditems /"+title+"/")

        if (title == (""+getString(R.string.filemanager_filepage_folder_allfiles))){
            newImageList.clear()
            newImageList.addAll(ImageList)
            newImageList = sortgridviewFMM(newImageList,sortstate)
            myadapter_item = FileManager_FilePage_GridAdapter_file(this,newImageList,typeoffiles)
            gridView_item.adapter = myadapter_item

        }else{
            newImageList.clear()
            for ( i in 0..ImageList.size-1){
                Log.d("YAS ", "loaditems "+ImageList[i].folder.equals("" + title,false) )
                if ( ImageList[i].folder.equals("" + title,false)) {
                    newImageList.add(ImageList[i])
                }
            }
            newImageList = sortgridviewFMM(newImageList,sortstate)
            myadapter_item = FileManager_FilePage_GridAdapter_file(this,newImageList,typeoffiles)
            gridView_item.adapter = myadapter_item

        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.filemanager_filepage_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        var id :Int = item.itemId

        // Menu ids map to sort codes: action_FMM_bigger 0, smaller 1, az 2, za 3, fc 4, lc 5. What
        // each code orders by is decided in sortgridviewFMM. Each branch first logs a click event.
        when (id) {
            R.id.action_FMM_az -> {
                click_firebase(mFBanalytics,"FM_FilePage_sort_az","Click",1)
                loadafteroptionselect(2)
                return true
            }
            R.id.action_FMM_bigger -> {
                click_firebase(mFBanalytics,"FM_FilePage_sort_bigger","Click",1)
                loadafteroptionselect(0)
                return true
            }
            R.id.action_FMM_fc -> {
                click_firebase(mFBanalytics,"FM_FilePage_sort_fc","Click",1)
                loadafteroptionselect(4)
                return true
            }
            R.id.action_FMM_lc -> {
                click_firebase(mFBanalytics,"FM_FilePage_sort_lc","Click",1)
                loadafteroptionselect(5)
                return true
            }
            R.id.action_FMM_smaller -> {
                click_firebase(mFBanalytics,"FM_FilePage_sort_smaller","Click",1)
                loadafteroptionselect(1)
                return true
            }
            R.id.action_FMM_za -> {
                click_firebase(mFBanalytics,"FM_FilePage_sort_za","Click",1)
                loadafteroptionselect(3)
                return true
            } else -> {
            // If we got here, the user's action was not recognized.
            // Invoke the superclass to handle it.
            return super.onOptionsItemSelected(item)
        }
        }
    }
        /**
         * Stores the code so later folder taps and deletions reuse it, then re-sorts only the
         * current newImageList, keeping the folder filter, and binds a new adapter. deleteitem
         * calls it with the unchanged code just to refresh the grid.
         */
        fun loadafteroptionselect(w:Int) {
        sortstate = w
        newImageList = sortgridviewFMM(newImageList, w)
        myadapter_item = FileManager_FilePage_GridAdapter_file(this, newImageList,typeoffiles)
        gridView_item.adapter = myadapter_item
    }

    /**
     * Removes the first equal element from both lists and refreshes the grid, then lowers the
     * counts and sizes of the file's folder and of the aggregate entry.
     */
    fun deleteitem(element: FileManager_Data_file) {
        ImageList.remove(element)
        newImageList.remove(element)
        loadafteroptionselect(sortstate)
        // The folder name is taken from the path in the same way as in getheader.
        var xy = element.data.split("/")
        var a = xy.get(xy.size - 2)
        var x = FileManager_Data_folder(a)
        var index = HeaderList.indexOf(x)
        // An aggregate count of 1 means the file just removed was the last one, so after the
        // header update the screen closes through onBackPressed. Example: a folder count of 3
        // becomes 2 and loses the file's size; a folder at count 1 is removed from the row.
        if (HeaderList[0].count == 1L) {
            if (HeaderList[index].count > 1.toLong()) {
                HeaderList[index].count = HeaderList[index].count - 1
                HeaderList[index].size = HeaderList[index].size - element.size
                Log.d("YAS", "HEaders " + HeaderList[index].count)

            } else {
                HeaderList.removeAt(index)
                Log.d("YAS", "HEaders zero " + HeaderList.size)
            }
            HeaderList[0].count = HeaderList[0].count - 1
            HeaderList[0].size = HeaderList[0].size - element.size
            onBackPressed()
        } else {
            if (HeaderList[index].count > 1.toLong()) {
                HeaderList[index].count = HeaderList[index].count - 1
                HeaderList[index].size = HeaderList[index].size - element.size
                Log.d("YAS", "HEaders more than 1 " + HeaderList[index].count)

            } else {
                HeaderList.removeAt(index)
                Log.d("YAS", "HEaders zero " + HeaderList.size)
            }
            HeaderList[0].count = HeaderList[0].count - 1
            HeaderList[0].size = HeaderList[0].size - element.size

        }
        // Redraws the folder row with the changed counts.
        myadapter_header.notifyDataSetChanged()
    }

    /**
     * Shares through a FileProvider URI whose authority is the package name plus ".provider".
     * getUriForFile needs a provider under that authority whose paths cover the file. The MIME
     * type comes from the record, and the read grant lets the chosen app open the URI. Only a
     * missing receiver is caught and shown as a toast.
     */
    private fun shareFile(pos: FileManager_Data_file) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Check out my sweet screenshot!"
        )

       var context:Context = this
        val screenshotUri = FileProvider.getUriForFile(context,applicationContext.packageName + ".provider",File(pos.data))
        Log.d("yas", "path "+pos.data)

        shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri)
        shareIntent.type = pos.mimeType
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            startActivity(Intent.createChooser(shareIntent, "Share"))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, "No App Available", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Opens the file with ACTION_VIEW through a chooser, using the same provider URI and the
     * record's MIME type. Any exception, including a failure to build the URI, is logged and shown
     * as a toast.
     */
    fun playMedia(mfile: FileManager_Data_file){
        try
        {
            val playFile =  File(mfile.data)
            val MIME_TYPE = mfile.mimeType

            val uri_f = FileProvider.getUriForFile(applicationContext, applicationContext.packageName + ".provider", playFile)
            val playmediaIntent = Intent()
            playmediaIntent.action = Intent.ACTION_VIEW
            playmediaIntent.setDataAndType(uri_f, MIME_TYPE)
            playmediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


            startActivity(Intent.createChooser(playmediaIntent, "Please select application"))
        }
        catch (e: Exception) {
            Log.e("YAS", "-------------------------------------------------------FAILED TO PLAY SONG $e")
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Builds a list dialog whose items OPEN, SHARE and DELETE map by index 0, 1 and 2 to
     * playMedia, shareFile and a delete. This delete writes no deleted_ marker and calls
     * deleteitem only when the file is gone afterwards. After any choice, a toast names the
     * option.
     */
    fun withItems(mfile:FileManager_Data_file) {
        val ss = arrayOf("OPEN", "SHARE","DELETE")

        val builder = AlertDialog.Builder(this)
        builder.setTitle("List of Items\nasdfasa\nwsdasfasfa sd dss")
        builder.setIcon(R.drawable.usage_icon_eye)

        builder.setItems(ss) { dialog, which ->
            // Respond to item chosen
            if (which == 0){
                playMedia(mfile)
            }
            if (which == 1){
                shareFile(mfile)
            }
            if (which == 2){
                val file = File(mfile.data)
                if(file.exists()){
                    file.delete()
                    Log.d("YAS","deleted ")
                if (!file.exists()) deleteitem(mfile)

                }else{
                    Log.d("YAS","not exist ")
                    Toast.makeText(applicationContext, "not exist ", Toast.LENGTH_SHORT).show()
                }

            }

            Toast.makeText(applicationContext, ss[which] + " is clicked", Toast.LENGTH_SHORT).show()
        }
        builder.setPositiveButton(
            "OK",
            DialogInterface.OnClickListener {
                    dialogInterface, which -> positiveButtonClick(dialogInterface, which)
            })

        builder.show()
    }

    /**
     * Shows the framework's "no" string as a toast and ignores both arguments.
     */
    val positiveButtonClick = { dialog: DialogInterface, i:Int ->
        Toast.makeText(applicationContext, android.R.string.no, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the detail dialog for a tapped file, with open, share, delete and close buttons. The
     * dialog is shown before its fields are filled; the views belong to the inflated layout, so
     * later changes still appear.
     */
    fun customMessageBox(mfile:FileManager_Data_file) {
        var view: View = layoutInflater.inflate(R.layout.filemanager_main_message_box,null);

        var dialog= Dialog(this);
        dialog.setContentView(view);
        dialog.setCancelable(true)
        // The transparent window background lets only the layout's own background show around the
        // box.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show();



        var mboxfolder = view.findViewById(R.id.fm_m_box_foldertxt) as TextView
        var mboxtype = view.findViewById(R.id.fm_m_box_filetxt_type) as TextView
        var mboxsize = view.findViewById(R.id.fm_m_box_filetxt_size) as TextView
        var mboxdate = view.findViewById(R.id.fm_m_box_filetxt_date) as TextView

        var mboxtitle = view.findViewById(R.id.fm_m_box_title) as TextView
        var mboxlabel = view.findViewById(R.id.fm_m_box_label) as TextView
        var mboxfileimg = view.findViewById(R.id.fm_m_box_fileimg) as ImageView

        var mboxop1 = view.findViewById(R.id.fm_m_box_opt1) as Button
        var mboxop2 = view.findViewById(R.id.fm_m_box_opt2) as Button
        var mboxop3 = view.findViewById(R.id.fm_m_box_opt3) as Button
        var mboxopno = view.findViewById(R.id.fm_m_box_no) as Button

       // The icon and button color come from the category chosen in onCreate.
       mboxfileimg.setImageResource(mainfileimg)

        mboxop1.setBackgroundColor(getColor(maincolor))
        mboxop2.setBackgroundColor(getColor(maincolor))
        mboxop3.setBackgroundColor(getColor(maincolor))
        mboxopno.setBackgroundColor(getColor(maincolor))



        mboxfolder.setText(""+mfile.folder.uppercase(Locale.ENGLISH))
        mboxtype.setText(""+mfile.extension.uppercase(Locale.ENGLISH))
        mboxsize.setText(getformatfileSize(mfile.size))
        // MediaStore keeps DATE_MODIFIED in seconds, so multiplying by 1000 gives the milliseconds
        // passed to convertLongToDate; a stored 5 becomes 5000.
        mboxdate.setText(convertLongToDate(mfile.dateModified*1000))

        // The delete button appears only on Android 11 (API 30) and above; on older versions it is
        // gone and deletion is not offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            mboxop3.setVisibility(View.VISIBLE)
        }else{
            mboxop3.setVisibility(View.GONE)
        }
        Log.d("yas","data "+mfile.data)
        mboxtitle.setText(""+mfile.title)
        mboxlabel.setText("Path : "+mfile.data+"\n")

        // Open and share leave the dialog up; only delete and the close button dismiss it.
        mboxop1.setOnClickListener(View.OnClickListener() {
            playMedia(mfile)
            click_firebase(mFBanalytics,"FM_FilePage_option_open","Click",1)

        })
        mboxop2.setOnClickListener(View.OnClickListener() {
            shareFile(mfile)
            click_firebase(mFBanalytics,"FM_FilePage_option_share","Click",1)
        })
        mboxop3.setOnClickListener(View.OnClickListener() {
            val file = File(mfile.data)
            click_firebase(mFBanalytics,"FM_FilePage_option_delete","Click",1)

            // Deletion tries the path, then the canonical file, then the app's private file of the
            // same name when the file lies in the app's files folder, then the path again. Each
            // later step runs only if the file still exists.
            if(file.exists()){

                file.delete()
                if(file.exists()){
                    file.canonicalFile.delete()
                    if(file.exists() && file.parentFile == applicationContext.filesDir){
                        applicationContext.deleteFile(file.name)
                    }
                }
                if (file.exists()) {
                        if (file.delete()) {
                            Log.d("YAS","file Deleted :")
                        } else {
                            Log.d("YAS","file not Deleted :" )
                        }
                }

                // The marker is written and the file leaves the list only when a delete attempt
                // removed it; the marker hides it on later loads as long as its path and size match.
                if (!file.exists()) {
                Log.d("YAS","deleted ")
                // apply queues the write, and commit writes it again synchronously before
                // deleteitem runs.
                var editor = sharedPref.edit()
                editor.putBoolean("deleted_" + mfile.data +'_'+ mfile.size , true)
                editor.apply()
                editor.commit()
                deleteitem(mfile)
                }

            }else{
                Log.d("YAS","not exist ")
                Toast.makeText(applicationContext, "not exist ", Toast.LENGTH_SHORT).show()
            }
            // Dismissed after every delete attempt, whether or not the file was found.
            dialog.dismiss()
        })
        mboxopno.setOnClickListener(View.OnClickListener() {
            dialog.dismiss()
            click_firebase(mFBanalytics,"FM_FilePage_option_close","Click",1)
        })


    }

    /**
     * The up arrow finishes the activity without the banner teardown in onBackPressed; onPause
     * still destroys the banner.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Creates and loads a banner only when both flags are false and the current time is past
     * "watchvideo_timetolock" in milliseconds. The default of 0 is always in the past, and a
     * stored time one hour ahead keeps the banner off for that hour.
     */
    private fun secoundbannerinit(disable:Boolean,prokey:Boolean) {
        var watchvideotimetolock=sharedPref.getLong("watchvideo_timetolock",0)
        var currenttime=System.currentTimeMillis()

        if ( disable == false && prokey == false  && currenttime > watchvideotimetolock) {
            // This check only logs; it does not block the banner.
            if(!IronSource.isInterstitialReady()) {
                Log.d("YAS","banner start init")
            }
            if ( banner != null) Log.d("YAS","banner not null!!!") else  Log.d("YAS","banner null!!!")
            // The stored tablet flag picks a SMART banner size; otherwise LARGE is used.
            if(sharedPref.getBoolean("device_tablet",false)){
                banner = IronSource.createBanner(this, ISBannerSize.SMART)
            }else{
                banner = IronSource.createBanner(this, ISBannerSize.LARGE)
            }

            // The container is emptied before the new banner view is added, so views from earlier
            // calls do not pile up.
            val FM_P_banner = findViewById<RelativeLayout>(R.id.FM_P_banner)
            FM_P_banner.removeAllViews()
            FM_P_banner.addView(banner)

            if (banner != null){
                Log.d("YAS","banner setLevelPlayBannerListener")

                // Only onAdLoaded changes the screen, hiding the four placeholders made visible in
                // onCreate. The other callbacks only log, so a failed load leaves the placeholders
                // showing.
                banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
                    override fun onAdLoaded(adInfo: AdInfo) {
                        Log.d("YAS","Banner onAdLoaded" )
                        ad_img.setVisibility(View.GONE)
                        ad_text.setVisibility(View.GONE)
                        ad_img0.setVisibility(View.GONE)
                        ad_text0.setVisibility(View.GONE)
                    }

                    override fun onAdLoadFailed(error: IronSourceError) {
                        Log.d("YAS", "Banner onAdLoadFailed error "+error)
                    }

                    override fun onAdClicked(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdClicked")
                    }

                    override fun onAdScreenPresented(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdScreenPresented")
                    }

                    override fun onAdScreenDismissed(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdScreenDismissed")
                    }

                    /**
                     * Invoked when the user left the app.
                     */
                    override fun onAdLeftApplication(adInfo: AdInfo) {
                        Log.d("YAS", "Banner onAdLeftApplication")
                    }
                })

                IronSource.loadBanner(banner);
            }
            // IronSource's integration check runs on every banner setup and reports through the
            // log.
            IntegrationHelper.validateIntegration(this);

        }
    }



}
