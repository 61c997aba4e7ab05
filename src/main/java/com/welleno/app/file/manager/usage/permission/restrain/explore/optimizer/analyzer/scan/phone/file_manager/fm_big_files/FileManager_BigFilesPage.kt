/*
 * Scans the device's MediaStore for images, audio, video and other files, then shows them in a
 * grid with a horizontal strip of parent-folder headers above it. onCreate checks the read
 * permission and calls getimages, getaudio, getvideo and getfiles in turn. Each loader appends
 * file records to ImageList, adds to folder rows in HeaderList through getheader, feeds
 * updateDataForBigFiles and checkforalltypesfilter, and writes per-group totals to
 * SharedPreferences. ImageList is the master list; newImageList is the filtered and sorted subset
 * the grid and its click handler use. Floating buttons set a size threshold, menu items set a sort
 * order, and a per-file dialog opens, shares or deletes. A banner ad is created on every resume
 * and destroyed on every pause.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_big_files

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.editor
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_file_page.FileManager_FilePage_GridAdapter_folder
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_file
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.HomePage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.archiv
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.audio
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.backup
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.banner_function
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_index
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_name
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_size
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.big3_type
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.convertLongToDate
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.database
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.discimage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.emails
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.excel
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.executable
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.font
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getformatfileSize
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.GroupColorId2
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.GroupFileDrawable
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.gettypes
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.image
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.internet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myfilesnameindex
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myfilessizeindex
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.myfilestypeindex
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.pdf
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.presentation
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.programming
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.returnFileGroup
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.sortgridviewFMM
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.sortgridviewFMM_header
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.video
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.word
import java.io.File
import java.util.Locale

/**
 * One activity holds all page state in mutable fields. The loaders, the size-filter buttons, the
 * header clicks and the delete dialog all read and replace the same lists and adapters, so a
 * change to one list usually needs the matching adapter rebuilt.
 */
class  FileManager_BigFilesPage : AppCompatActivity() {


    /**
     * Null until the first onResume runs secoundbannerinit. A new banner replaces it on each
     * resume, and onPause and onBackPressed destroy it. It stays null while pro or prokey is set
     * or the lock time has not passed.
     */
    private var banner: IronSourceBannerLayout? = null
    /**
     * Placeholder views shown in the ad area. onCreate makes all four visible, and only the
     * banner's onAdLoaded callback hides them.
     */
    lateinit var ad_layout: RelativeLayout
    lateinit var ad_img: ImageView
    lateinit var ad_text: TextView
    lateinit var ad_img0: ImageView
    lateinit var ad_text0: TextView

    /**
     * Colour resource id and drawable id for the file dialog. customMessageBox overwrites both
     * from the file's group index on every open.
     */
    var maincolor = 0
    var mainfileimg = 0

    /**
     * Read from the "PRO" and "MYKEY_PRO" preference flags in onCreate. When either is true,
     * secoundbannerinit creates no banner.
     */
    var pro = false
    var prokey = false

    /**
     * Folder rows for the header strip. The all-files row is added first, so it is entry 0 when
     * the totals loops write the summed size and count into HeaderList[0]. deleteitem also treats
     * entry 0 as that row.
     */
    var HeaderList =   ArrayList<FileManager_Data_folder>()
    /**
     * Every scanned file not marked deleted, in the order the loaders appended it. Nothing here
     * filters it by size; filters copy from it into newImageList.
     */
    var ImageList =    ArrayList<FileManager_Data_file>()
    /**
     * The subset shown in the grid. The grid's item click indexes into this list, so it has to
     * stay in the same order as the adapter's list.
     */
    var newImageList = ArrayList<FileManager_Data_file>()

    lateinit var recycleview_header : RecyclerView
    lateinit var gridView_item : GridView
    private lateinit var mFBanalytics: FirebaseAnalytics
    lateinit var myadapter_header    : FileManager_FilePage_GridAdapter_folder
    lateinit var myadapter_item      : FileManager_BigFilesPage_GridAdapter_file

    /**
     * sortstate is the sort mode handed to sortgridviewFMM. onCreate uses 0, and the options menu
     * sets 0 to 5.
     */
    var typeoffiles = 0
    var sortstate = 0

    lateinit var sharedPref : SharedPreferences
    /**
     * Name of the preferences file that holds the deleted-file flags, the pro flags and the
     * per-group totals.
     */
    var MyPREFERENCES = "AMR7012"
    var selecteditem = 0
    /**
     * Set from the "FromHomePage" intent extra. When it is true, onBackPressed starts HomePage
     * after this page finishes.
     */
    var fromHomePage = false


    //FLOATING BUTTONS
    lateinit var fab1 : FloatingActionButton
    /**
     * fabAll shows every file; the four extended buttons set a lower size limit. They start
     * hidden, and Fabbutvisible shows them when the main button fab1 opens the menu.
     */
    lateinit var fabAll : ExtendedFloatingActionButton
    lateinit var fab1mb : ExtendedFloatingActionButton
    lateinit var fab10mb : ExtendedFloatingActionButton
    lateinit var fab100mb : ExtendedFloatingActionButton
    lateinit var fab1000mb : ExtendedFloatingActionButton


    /**
     * Which filter button is current, used only to colour the buttons. Each button's click handler
     * sets its own flag true and the other four false.
     */
    var selectedFabAll = true
    var selectedFab1mb = false
    var selectedFab10mb = false
    var selectedFab100mb = false
    var selectedFab1000mb = false

    /**
     * Whether each threshold button is offered at all. Only checkforalltypesfilter assigns these,
     * and only to true, so once a scan sees a file above a limit, that button stays offered for
     * the activity's life.
     */
    var stateFab1mb = false
    var stateFab10mb = false
    var stateFab100mb = false
    var stateFab1000mb = false

    /**
     * Lazy, so each animation loads from resources on first use, when the activity context is
     * ready, and is reused after that.
     */
    private val rotateOpen : Animation by lazy { AnimationUtils.loadAnimation(this,R.anim.rotate_open_anim) }
    private val rotateClose : Animation by lazy { AnimationUtils.loadAnimation(this,R.anim.rotate_close_anim) }
    private val fromBottom : Animation by lazy { AnimationUtils.loadAnimation(this,R.anim.from_bottom_anim) }
    private val toBottom : Animation by lazy { AnimationUtils.loadAnimation(this,R.anim.to_bottom_anim) }

    /**
     * True means the next Fabbutvisible(fabbutstate) call opens the menu. Fabbutvisible flips it
     * after every call.
     */
    var fabbutstate : Boolean = true
    /**
     * Threshold code of the last size-filter choice: 0 for all, 1 for more than 1 GiB, 2 for more
     * than 100 MiB, 3 for more than 10 MiB, 4 for more than 1 MiB. loaditems reads it so that a
     * folder click keeps the filter.
     */
    var stateOfBigFiles = 0



















    /**
     * Binds views, may lock the orientation, sets up preferences and analytics, and then either
     * loads all lists or asks for the read permission. Listeners are attached after that. The
     * header listener is attached only when its adapter exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filemanager_bigfilespage)

        recycleview_header = findViewById<RecyclerView>(R.id.FM_BFP_gridview_header)
        fab1 = findViewById<FloatingActionButton>(R.id.FM_BFP_floatingActionButton)
        fab1mb = findViewById<ExtendedFloatingActionButton>(R.id.FM_BFP_extended_fab1mb)
        fab10mb = findViewById<ExtendedFloatingActionButton>(R.id.FM_BFP_extended_fab10mb)
        fab100mb = findViewById<ExtendedFloatingActionButton>(R.id.FM_BFP_extended_fab100mb)
        fab1000mb = findViewById<ExtendedFloatingActionButton>(R.id.FM_BFP_extended_fab1000mb)
        fabAll = findViewById<ExtendedFloatingActionButton>(R.id.FM_BFP_extended_faball)
        ad_layout = findViewById<RelativeLayout>(R.id.FM_BFP_ads)
        ad_img = findViewById(R.id.ad_backimg)
        ad_text = findViewById(R.id.ad_text)
        ad_img0 = findViewById(R.id.ad_img0)
        ad_text0 = findViewById(R.id.ad_txtad0)
        // The placeholder ad views start visible so the ad area is not empty until a banner loads.
        ad_img.visibility = View.VISIBLE
        ad_text.visibility = View.VISIBLE
        ad_img0.visibility = View.VISIBLE
        ad_text0.visibility = View.VISIBLE
        // Size buttons start hidden. Only the main button reveals them, and only those whose
        // stateFab flag a scan has set.
        fabAll.visibility = View.GONE
        fab1mb.visibility = View.GONE
        fab10mb.visibility = View.GONE
        fab100mb.visibility = View.GONE
        fab1000mb.visibility = View.GONE
        gridView_item  = findViewById<GridView>(R.id.FM_BFP_gridview_item)


        // Works out the screen diagonal in inches from pixel size and dpi. For example, 1080×2340
        // px at 400 dpi gives 2.7 by 5.85 inches; the root of 7.29 + 34.22 gives a diagonal of
        // about 6.44, so the orientation is not locked.
        var wm: WindowManager = windowManager
        var display: android.view.Display = wm.getDefaultDisplay()


        var metrics : DisplayMetrics?= null
        metrics = DisplayMetrics()
        display.getMetrics(metrics)
        var width = metrics.widthPixels
        var height = metrics.heightPixels

        var widthdpi = metrics.xdpi
        var heightdpi = metrics.ydpi
        var widthInches = width.toDouble() / widthdpi
        var heightInches = height.toDouble() / heightdpi
        var diagonalInches = Math.sqrt(Math.pow(widthInches,2.0) + Math.pow(heightInches,2.0) )

        Log.d("debug","Screen inches : " + diagonalInches)

        //SETTING PORTRAIT SCREEN ORIENTATION FOR SMALL SCREENS
        var screensize = diagonalInches
        // Screens under 6.05 inches diagonal are held in portrait; larger ones keep whatever
        // orientation the system chooses.
        if (screensize < 6.05) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        //getting sharedpreferences and analytics
        sharedPref = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        // The analytics instance is needed by every click_firebase call in the listeners and the
        // dialog.
        mFBanalytics = FirebaseAnalytics.getInstance(this)
        // editor is the shared editor imported from the home page package. The four loaders write
        // their totals through it, so it must be set before they run.
        editor = sharedPref!!.edit()

        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar!!.setBackgroundDrawable(ColorDrawable(this.getColor(R.color.newhome)))


        //putting key for filemanager working

        editor?.putBoolean("File_module_use", true)
        // commit writes synchronously, so the "File_module_use" flag is stored before the scan
        // starts.
        editor?.commit()

        fromHomePage = getIntent().getBooleanExtra("FromHomePage", false)
            //for checking pro version
    pro = sharedPref!!.getBoolean("PRO",false)
    // The pro flags decide, through secoundbannerinit in onResume, whether a banner is created at
    // all.
    prokey = sharedPref!!.getBoolean("MYKEY_PRO",false)
    val settingsPromo = sharedPref!!.getInt("settings_promo",0)
    // isPro reads the same "PRO" key as pro. It and settingsPromo go to banner_function together
    // with the placeholder views.
    val isPro = sharedPref!!.getBoolean("PRO",false)

        //CALLING FUNCTION FOR BANNER DETAIL SETTINGS
        banner_function(this,ad_layout,ad_text,ad_img,isPro,settingsPromo,sharedPref)


        // Checks READ_MEDIA_IMAGES on Android 13 and later and READ_EXTERNAL_STORAGE before that.
        // Only a granted check leads into the loaders.
        if ((if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
            } else {
                checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            })) {
                Log.d("YAS", "Permission is granted")
                Log.d("YAS", "Title " + getIntent().getStringExtra("title"))

                // The title has no filter suffix here; the size buttons add " > " and their label
                // later.
                setTitle(getString(R.string.filemanager_main_bigfilespage_title))

                    // Fresh lists, so a recreate after the permission is granted starts from empty
                    // rows and no files.
                    HeaderList = ArrayList<FileManager_Data_folder>()
                        HeaderList.clear()
                    ImageList  = ArrayList<FileManager_Data_file>()

                        // The all-files row starts at zero and selected. Being added before any
                        // loader runs makes it entry 0 while getheader appends folder rows after
                        // it.
                        var m =  FileManager_Data_folder(getString(R.string.filemanager_filepage_folder_allfiles))
                                m.size = 0
                                m.count= 0
                                m.selected = true
                                HeaderList.add(  m )
                        // Images, audio, video and then the general files table. getfiles leaves
                        // out image, audio and video extensions, so a media file found by an
                        // earlier query is not listed a second time.
                        getimages()
                        getaudio()
                        getvideo()
                        getfiles()

                        // Sums every row into the all-files row. That row is still 0 at this
                        // point, so the result is the total of the folder rows. Example: DCIM with
                        // 3 files and 30 MB plus Music with 2 files and 10 MB gives 5 files and 40
                        // MB.
                        var sizeAll = 0L
                        var countAll = 0L

                        for (x in 0..HeaderList.size-1) {
                                    Log.d("YAS"," HEADERS "+ x +" "+ HeaderList[x].title + " "+ HeaderList[x].size + " "+HeaderList[x].count )
                            sizeAll  += HeaderList[x].size
                            countAll += HeaderList[x].count}
                                HeaderList[0].size  = sizeAll
                                HeaderList[0].count = countAll

                        // newImageList is filled from the sorted ImageList, so a grid position
                        // picks the same file from either list until a filter or sort replaces the
                        // adapter.
                        ImageList = sortgridviewFMM(ImageList,sortstate)
                        newImageList.clear()
                        newImageList.addAll(ImageList)
                        myadapter_item = FileManager_BigFilesPage_GridAdapter_file(this, ImageList  )
                        gridView_item.adapter = myadapter_item
                    // Horizontal, so the folder rows scroll side by side above the grid.
                    recycleview_header.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                        // Headers are ordered with mode 0 of sortgridviewFMM_header before the
                        // adapter is built on the returned list.
                        HeaderList = sortgridviewFMM_header(HeaderList,0)
                        myadapter_header = FileManager_FilePage_GridAdapter_folder(this, HeaderList,16  )
                        recycleview_header.adapter = myadapter_header




            } else {
                Log.v("YAS", "Permission is revoked")
                // When permission is missing, no lists or adapters are built, so the header click
                // listener below is skipped. From Android 13 on, audio and video are asked for with
                // the images, as the page lists them too.
                ActivityCompat.requestPermissions(this, if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO) else arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 1)
            }

        //floating buttons
        fab1.setOnClickListener{
                        // Both branches pass the current flag: Fabbutvisible opens the menu when
                        // it is true and closes it when it is false, then flips the flag for the
                        // next press.
                        when (fabbutstate) {
                            true -> {
                                Fabbutvisible(fabbutstate)
                            }
                            else ->
                            {
                                Fabbutvisible(fabbutstate)
                            }
                                }
                            }
        // fabbutstate is set to true just before Fabbutvisible(true). That call shows the offered
        // buttons, repaints the selected one and leaves the flag false, so the next main-button
        // press closes the menu.
        fabAll.setOnClickListener{
                        loadafterfloatingbutton(0)
                setTitle( getString(R.string.filemanager_main_bigfilespage_title) )
                    fabbutstate = true
                    selectedFabAll = true
                    selectedFab1mb = false
                    selectedFab10mb = false
                    selectedFab100mb = false
                    selectedFab1000mb = false
                    Fabbutvisible(true)
        }
        // The 1000 MB button maps to threshold code 1, which keeps files larger than
        // 1024×1024×1024 = 1,073,741,824 bytes.
        fab1000mb.setOnClickListener {
                        loadafterfloatingbutton(1)
                setTitle( getString(R.string.filemanager_main_bigfilespage_title) + " > " + getString(R.string.floating_BFP_1000mb))
                    fabbutstate = true
                    selectedFabAll = false
                    selectedFab1mb = false
                    selectedFab10mb = false
                    selectedFab100mb = false
                    selectedFab1000mb = true
                    Fabbutvisible(true)
        }

        // The 100 MB button maps to code 2, which keeps files larger than 104,857,600 bytes.
        fab100mb.setOnClickListener {
                                loadafterfloatingbutton(2)
                        setTitle( getString(R.string.filemanager_main_bigfilespage_title) + " > " + getString(R.string.floating_BFP_100mb))
                            fabbutstate = true
                            selectedFabAll = false
                            selectedFab1mb = false
                            selectedFab10mb = false
                            selectedFab100mb = true
                            selectedFab1000mb = false
                            Fabbutvisible(true)
        }
        // The 10 MB button maps to code 3, which keeps files larger than 10,485,760 bytes.
        fab10mb.setOnClickListener{

                                loadafterfloatingbutton(3)
                        setTitle( getString(R.string.filemanager_main_bigfilespage_title) + " > " + getString(R.string.floating_BFP_10mb))
                            fabbutstate = true
                            selectedFabAll = false
                            selectedFab1mb = false
                            selectedFab10mb = true
                            selectedFab100mb = false
                            selectedFab1000mb = false
                            Fabbutvisible(true)
        }
        // The 1 MB button maps to code 4, which keeps files larger than 1,048,576 bytes. A file of
        // exactly 1,048,576 bytes is left out because the test is strict.
        fab1mb.setOnClickListener{

                            loadafterfloatingbutton(4)
                        setTitle( getString(R.string.filemanager_main_bigfilespage_title) + " > " + getString( R.string.floating_BFP_1mb))
                          fabbutstate = true
                          selectedFabAll = false
                          selectedFab1mb = true
                          selectedFab10mb = false
                          selectedFab100mb = false
                          selectedFab1000mb = false
                        Fabbutvisible(true)
        }



        //HEADER RECYCLER VIEW CLICKLISTENER (the adapter exists only when the permission was granted)
        if (::myadapter_header.isInitialized) {
        // A header tap filters the grid to that folder under the current threshold through
        // loaditems, then marks only the tapped row selected and redraws the strip.
        myadapter_header.setOnClickListener(object : FileManager_FilePage_GridAdapter_folder.onItemClickListener {
                                    override fun onItemClick(position: Int) {
                            Log.d("YAS", "DATA " + HeaderList[position].title)
                            loaditems( HeaderList[position].title)


                            click_firebase(mFBanalytics,"FM_BigFilePage_folderclick","Click",1)


                            // Exactly one row ends up selected: the tapped position is true and
                            // every other row is false.
                            for (x in 0..HeaderList.size-1) {
                                if (x == position) { HeaderList[x].selected = true }
                                else { HeaderList[x].selected = false }    }
                            myadapter_header.notifyDataSetChanged()

                                }
                            })
        }
            //FILE ITEM CLICK LISTENER
            gridView_item.setOnItemClickListener { parent, view, position, id ->
                    click_firebase(mFBanalytics,"FM_BigFilePage_fileclick","Click",1)
                    // The position comes from the grid, so it is looked up in newImageList, the
                    // list behind the current adapter.
                    customMessageBox(newImageList[position])
                            }
    }//END OF ONCREATE

    // The lists load in onCreate, so a granted read permission recreates the page to load them.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. On Android 13 and later that is READ_MEDIA_IMAGES, the
        // same permission onCreate tests, so recreate runs the loaders with it granted.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) recreate()
    }


    /**
     * Any banner left from before is destroyed first, then a new one is created. The SDK's
     * onResume is called after that on every return to the page.
     */
    override fun onResume() {
        super.onResume()
        //CALLING DESTROY AND INIT FUNCTIONS
        if(banner != null) {
            IronSource.destroyBanner(banner)
        }
        secoundbannerinit(pro,prokey)
        IronSource.onResume(this)

        Log.d("Dana Kowal", "onResume")
    }
    /**
     * The banner is destroyed on every pause, which is why onResume always builds a new one
     * instead of reusing it.
     */
    override fun onPause() {
        super.onPause()
        //PAUSE CYCLE FOR IRONSOURCE
        IronSource.onPause(this)
        if(banner != null) {
            IronSource.destroyBanner(banner)
        }
        Log.d("Dana Kowal", "onPause")
    }




    /**
     * Reads every image row from the MediaStore images table. Rows marked deleted are skipped;
     * each other row is counted, added to its folder header and appended to ImageList with group
     * index 0. The image count and total size are then stored in preferences.
     */
    fun getimages(){
                //getting images from phonestorage===================================================================================
                Log.d("------PATH--Start", "")
                val projection = arrayOf(
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.TITLE,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.DATE_MODIFIED,
                        MediaStore.Images.Media.HEIGHT,
                        MediaStore.Images.Media.WIDTH )

                var imageSize = 0L
                var imageCount = 0
                // Rows come ordered by _ID. A null cursor fails at the !! on the next line, before
                // any list is touched.
                val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID)
                val numberOfFiles = cursor!!.count
                // One slot per cursor row, holding the folder name getheader returns for that row.
                // Rows skipped by continue or an exception leave their slot null.
                val folders   = arrayOfNulls<String>(numberOfFiles)
                val folderSize  = arrayOfNulls<String>(numberOfFiles)
                for (index in 0..numberOfFiles - 1) {
                    // Rows are visited by absolute position, from 0 to count - 1, so an empty
                    // table runs the loop zero times.
                    cursor!!.moveToPosition(index)
                    val columnIndex_data = cursor!!.getColumnIndex(MediaStore.Images.Media.DATA)
                    val columnIndex_id = cursor!!.getColumnIndex(MediaStore.Images.Media._ID)
                    val columnIndex_name = cursor!!.getColumnIndex(MediaStore.Images.Media.TITLE)
                    val columnIndex_displayname = cursor!!.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    val columnIndex_size = cursor!!.getColumnIndex(MediaStore.Images.Media.SIZE)
                    val columnIndex_mimeType = cursor!!.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
                    val columnIndex_dateAdded = cursor!!.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                    val columnIndex_dateModified = cursor!!.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)

                    try {


                        // A file counts as deleted only when both its path and its size match the
                        // flag the delete dialog wrote. For example, a path "/sdcard/DCIM/a.jpg"
                        // of 2048 bytes is looked up as "deleted_/sdcard/DCIM/a.jpg_2048", so the
                        // same path with another size is listed again.
                        val deletestatus = sharedPref!!.getBoolean("deleted_" + cursor!!.getString(columnIndex_data) + "_" + cursor!!.getLong(columnIndex_size), false)
                                                                 // continue here sits inside the try, so a deleted
                                                                 // row is left out of the count, the size, the header
                                                                 // and the list.
                                                                 if(deletestatus){ continue }

                        imageCount += 1

                        // Group index 0 goes to updateDataForBigFiles for images. A failure in
                        // this inner block is only logged; the row still reaches the header and
                        // the list.
                        try {
                            imageSize += cursor!!.getLong(columnIndex_size)
                                         updateDataForBigFiles( 0, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                        } catch (exc: Throwable) {
                            exc.printStackTrace()
                        }

                        //HEADER
                        folders[index] = getheader( HeaderList, cursor!!.getString(columnIndex_data), cursor!!.getLong(columnIndex_size)  )



                        //EXTRA INFO
                        var extension = ""
                        // The extension is the text after the last dot in the whole path,
                        // upper-cased. For example, "/sdcard/DCIM/IMG_1.jpg" gives "JPG". A path
                        // with no dot keeps the empty string.
                        if (cursor!!.getString(columnIndex_data).contains(".", true)) {
                            val part = cursor!!.getString(columnIndex_data).split(".").toTypedArray()
                            extension = part[part.size - 1].uppercase(Locale.ENGLISH)
                        }
                        var x = "deleted_" + cursor.getString(columnIndex_data) + "_" + cursor.getLong(columnIndex_size)
                        Log.d("YAS",x)
                        // Turns on the size-filter buttons whose limit this file exceeds.
                        checkforalltypesfilter(cursor!!.getLong(columnIndex_size))
                        // Content URI built from the table's base URI and the row id.
                        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor!!.getLong(columnIndex_id))
                            // The extension is already upper-case, so the second uppercase call
                            // leaves it unchanged. The last argument, 0, is the group index the
                            // dialog later uses to look up its colour and icon.
                            ImageList.add( FileManager_Data_file(folders[index]!!,cursor!!.getString(columnIndex_data),
                                            cursor!!.getLong(columnIndex_id),cursor!!.getString(columnIndex_name)
                                            ,cursor!!.getString(columnIndex_displayname),cursor!!.getString(columnIndex_displayname).uppercase(Locale.ENGLISH),
                                                cursor!!.getLong(columnIndex_size),extension.uppercase(Locale.ENGLISH),
                                                cursor!!.getString(columnIndex_mimeType),cursor!!.getLong(columnIndex_dateAdded),cursor!!.getLong(columnIndex_dateModified),uri, 0 ))



                    } catch (exc: Throwable) {

                        exc.printStackTrace()
                    }
                }
                // The cursor is closed only after the loop. An exception thrown outside the row's
                // try would leave it open.
                cursor.close()
                //WRITE GLOBAL INFORMATION
                editor?.putInt("IMAGEcount", imageCount)
                editor?.putLong("IMAGEsize", imageSize)
                // Stored under "IMAGEcount" and "IMAGEsize". The count includes rows whose size
                // read failed in the inner try; the size does not.
                editor!!.commit()
        }



    /**
     * Same flow as getimages over the MediaStore audio table. Records get group index 1, and
     * totals go to "AUDIOcount" and "AUDIOsize".
     */
    fun getaudio(){
                //getting audio from phonestorage===================================================================================
                Log.d("------PATH--Start", "")
                val projection = arrayOf(MediaStore.Audio.Media.DATA,
                                         MediaStore.Audio.Media._ID,
                                         MediaStore.Audio.Media.TITLE,
                                         MediaStore.Audio.Media.DISPLAY_NAME,
                                         MediaStore.Audio.Media.SIZE,
                                         MediaStore.Audio.Media.MIME_TYPE,
                                         MediaStore.Audio.Media.DATE_ADDED,
                                         MediaStore.Audio.Media.DATE_MODIFIED)

                var audioSize = 0L
                var audioCount = 0
                // Ordered by _ID. A null cursor fails at the !! below.
                val cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media._ID)
                val numberOfFiles = cursor!!.count
                val folders = arrayOfNulls<String>(numberOfFiles)
                val folderSize = arrayOfNulls<String>(numberOfFiles)
                for (index in 0..numberOfFiles - 1) {
                    cursor!!.moveToPosition(index)
                    val columnIndex_data = cursor!!.getColumnIndex(MediaStore.Audio.Media.DATA)
                    val columnIndex_id = cursor!!.getColumnIndex(MediaStore.Audio.Media._ID)
                    val columnIndex_name = cursor!!.getColumnIndex(MediaStore.Audio.Media.TITLE)
                    val columnIndex_displayname = cursor!!.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
                    val columnIndex_size = cursor!!.getColumnIndex(MediaStore.Audio.Media.SIZE)
                    val columnIndex_mimeType = cursor!!.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)
                    val columnIndex_dateAdded = cursor!!.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)
                    val columnIndex_dateModified = cursor!!.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)

                    try {
                        // Uses the same path-and-size key as the delete dialog writes, so a
                        // deleted audio file stays hidden on later scans.
                        val deletestatus = sharedPref!!.getBoolean("deleted_" + cursor!!.getString(columnIndex_data) + "_" + cursor!!.getLong(columnIndex_size), false)
                                                   if(deletestatus){  continue }

                        audioCount += 1

                        try {
                            audioSize += cursor!!.getLong(columnIndex_size)
                                         // Group index 1 marks audio in the per-group largest-file
                                         // slots.
                                         updateDataForBigFiles( 1, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                        } catch (exc: Throwable) {
                            exc.printStackTrace()
                        }

                        //HEADER
                        folders[index] = getheader( HeaderList, cursor!!.getString(columnIndex_data), cursor!!.getLong(columnIndex_size)  )
                        //EXTRA INFO
                        var extension = ""
                        if (cursor!!.getString(columnIndex_data).contains(".", true)) {
                            val part = cursor!!.getString(columnIndex_data).split(".").toTypedArray()
                            extension = part[part.size - 1].uppercase(Locale.ENGLISH)
                        }

                        // May turn on size-filter buttons for this file's size.
                        checkforalltypesfilter(cursor!!.getLong(columnIndex_size))
                        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor!!.getLong(columnIndex_id))
                            // The last argument, 1, is the group index the dialog uses for its
                            // colour and icon.
                            ImageList.add( FileManager_Data_file(folders[index]!!,cursor!!.getString(columnIndex_data),
                                            cursor!!.getLong(columnIndex_id),cursor!!.getString(columnIndex_name)
                                            ,cursor!!.getString(columnIndex_displayname),cursor!!.getString(columnIndex_displayname).uppercase(Locale.ENGLISH),
                                                cursor!!.getLong(columnIndex_size),extension.uppercase(Locale.ENGLISH),
                                                cursor!!.getString(columnIndex_mimeType),cursor!!.getLong(columnIndex_dateAdded),cursor!!.getLong(columnIndex_dateModified),uri, 1  ))
                    } catch (exc: Throwable) {

                        exc.printStackTrace()
                    }
                }
                cursor.close()
                //WRITE GLOBAL INFORMATION
                editor?.putInt("AUDIOcount", audioCount)
                editor?.putLong("AUDIOsize", audioSize)
                // Synchronous write of the audio totals before getvideo starts.
                editor!!.commit()
    }



    /**
     * Same flow as getimages over the MediaStore video table. Records get group index 2, and
     * totals go to "VIDEOcount" and "VIDEOsize".
     */
    fun getvideo(){
                //getting videos from phonestorage===================================================================================
                Log.d("------PATH--Start", "")
                val projection = arrayOf(
                                        MediaStore.Video.Media.DATA,
                                        MediaStore.Video.Media._ID,
                                        MediaStore.Video.Media.TITLE,
                                        MediaStore.Video.Media.DISPLAY_NAME,
                                        MediaStore.Video.Media.SIZE,
                                        MediaStore.Video.Media.MIME_TYPE,
                                        MediaStore.Video.Media.DATE_ADDED,
                                        MediaStore.Video.Media.DATE_MODIFIED)

                var videoSize = 0L
                var videoCount = 0
                // Ordered by _ID. A null cursor fails at the !! below.
                val cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media._ID)

                val numberOfFiles = cursor!!.count
                val folders = arrayOfNulls<String>(numberOfFiles)
                val folderSize = arrayOfNulls<String>(numberOfFiles)
                for (index in 0..numberOfFiles - 1) {
                    cursor!!.moveToPosition(index)
                    val columnIndex_data = cursor!!.getColumnIndex(MediaStore.Video.Media.DATA)
                    val columnIndex_id = cursor!!.getColumnIndex(MediaStore.Video.Media._ID)
                    val columnIndex_name = cursor!!.getColumnIndex(MediaStore.Video.Media.TITLE)
                    val columnIndex_displayname = cursor!!.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                    val columnIndex_size = cursor!!.getColumnIndex(MediaStore.Video.Media.SIZE)
                    val columnIndex_mimeType = cursor!!.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)
                    val columnIndex_dateAdded = cursor!!.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
                    val columnIndex_dateModified = cursor!!.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)

                    try {


                        // The deleted flag key joins the path and the size with "_" after the
                        // "deleted_" prefix.
                        val deletestatus = sharedPref!!.getBoolean("deleted_" + cursor!!.getString(columnIndex_data) + "_" + cursor!!.getLong(columnIndex_size), false)
                                            if(deletestatus){  continue }

                        videoCount += 1

                        try {
                            videoSize += cursor!!.getLong(columnIndex_size)
                                          // Group index 2 marks video in the per-group
                                          // largest-file slots.
                                          updateDataForBigFiles( 2, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                        } catch (exc: Throwable) {
                            exc.printStackTrace()
                        }

                        //HEADER
                        folders[index] = getheader( HeaderList, cursor!!.getString(columnIndex_data) , cursor!!.getLong(columnIndex_size) )
                        //EXTRA INFO
                        var extension = ""
                        if (cursor!!.getString(columnIndex_data).contains(".", true)) {
                            val part = cursor!!.getString(columnIndex_data).split(".").toTypedArray()
                            extension = part[part.size - 1].uppercase(Locale.ENGLISH)
                        }

                        checkforalltypesfilter(cursor!!.getLong(columnIndex_size))
                        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor!!.getLong(columnIndex_id))
                            // The last argument, 2, is the group index for videos.
                            ImageList.add( FileManager_Data_file(folders[index]!!,cursor!!.getString(columnIndex_data),
                                            cursor!!.getLong(columnIndex_id),cursor!!.getString(columnIndex_name)
                                            ,cursor!!.getString(columnIndex_displayname),cursor!!.getString(columnIndex_displayname).uppercase(Locale.ENGLISH),
                                                cursor!!.getLong(columnIndex_size),extension.uppercase(Locale.ENGLISH),
                                                cursor!!.getString(columnIndex_mimeType),cursor!!.getLong(columnIndex_dateAdded),cursor!!.getLong(columnIndex_dateModified),uri, 2 ))

                    } catch (exc: Throwable) {

                        exc.printStackTrace()
                    }
                }
                cursor.close()
                //WRITE GLOBAL INFORMATION
                editor?.putInt("VIDEOcount", videoCount)
                editor?.putLong("VIDEOsize", videoSize)
                // Synchronous write of the video totals before getfiles starts.
                editor!!.commit()
    }



    /**
     * Reads the whole external files table. Each row with a dot in its path is matched to one
     * document group for the per-group totals. Rows that are not deleted, whose extension is not
     * an image, audio or video one and that map to a group below 16 are also listed.
     */
    fun getfiles() {
                // One count and one size per group, all local. They reach the rest of the app only
                // through the preference writes at the end.
                var wordSize = 0L
                var wordCount = 0
                var spreadsheetSize = 0L
                var spreadsheetCount = 0
                var presentationSize = 0L
                var presentationCount = 0
                var pdfSize = 0L
                var pdfCount = 0
                var emailSize = 0L
                var emailCount = 0
                var compressedSize = 0L
                var compressedCount = 0
                var diskImageSize = 0L
                var diskImageCount = 0
                var databaseSize = 0L
                var databaseCount = 0
                var executableSize = 0L
                var executableCount = 0
                var fontSize = 0L
                var fontCount = 0
                var internetSize = 0L
                var internetCount = 0
                var programmingSize = 0L
                var programmingCount = 0
                var systemSize = 0L
                var systemCount = 0
                //getting files from phonestorage===================================================================================
                Log.d("------PATH--Start", "")
                val projection = arrayOf(MediaStore.Files.FileColumns.DATA,
                                        MediaStore.Files.FileColumns._ID,
                                        MediaStore.Files.FileColumns.TITLE,
                                        MediaStore.Files.FileColumns.DISPLAY_NAME,
                                        MediaStore.Files.FileColumns.SIZE,
                                        MediaStore.Files.FileColumns.MIME_TYPE,
                                        MediaStore.Files.FileColumns.DATE_ADDED,
                                        MediaStore.Files.FileColumns.DATE_MODIFIED )


                // The "external" volume of the Files table covers every indexed file, media
                // included; the media are filtered out by extension further down.
                val cursor = contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    null,
                    null,
                    MediaStore.Files.FileColumns._ID
                )
                // Row count of the files table. The loop below visits each row once by position.
                val numberOfFiles = cursor!!.count
                val folders = arrayOfNulls<String>(numberOfFiles)
                val folderSize = arrayOfNulls<String>(numberOfFiles)
                for (index in 0..numberOfFiles - 1) {
                    cursor!!.moveToPosition(index)
                    val columnIndex_data = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    val columnIndex_id = cursor!!.getColumnIndex(MediaStore.Files.FileColumns._ID)
                    val columnIndex_name = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.TITLE)
                    val columnIndex_displayname = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    val columnIndex_size = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                    val columnIndex_mimeType = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
                    val columnIndex_dateAdded = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
                    val columnIndex_dateModified = cursor!!.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    try {
                            // A null path makes the contains call throw, and the outer catch then
                            // skips the row. The check below also skips rows with a null MIME
                            // type.
                            var extension: String = ""
                            if (cursor!!.getString(columnIndex_data).contains(".", true)) {
                                val part = cursor!!.getString(columnIndex_data).split(".").toTypedArray()
                                extension = part[part.size - 1].uppercase(Locale.ENGLISH)
                            }
                            if (cursor!!.getString(columnIndex_data) == null || cursor!!.getString(columnIndex_mimeType) == null) { continue }
                                if (cursor!!.getString(columnIndex_data).contains(".", true)) {
                                    val part = cursor!!.getString(columnIndex_data).split(".").toTypedArray()
                                    //group matching uses the upper-cased extension, as the group lists hold it
                                    val fileExtension = part[part.size - 1].uppercase(Locale.ENGLISH)
                                    // The first matching list wins, so an extension found in
                                    // several lists counts only in the earliest one, starting with
                                    // archives. These totals are taken before the deleted check,
                                    // so they include files marked deleted.
                                    if (archiv.contains(fileExtension)) {
                                        compressedCount += 1
                                        compressedSize += cursor!!.getLong(columnIndex_size)
                                        updateDataForBigFiles( 8, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (executable.contains(fileExtension)) {
                                        executableCount += 1
                                        executableSize += cursor!!.getLong(columnIndex_size)
                                        // Group index 11 is used for executables.
                                        updateDataForBigFiles( 11, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (database.contains(fileExtension)) {
                                        databaseCount += 1
                                        databaseSize  += cursor!!.getLong(columnIndex_size)
                                        // Group index 10 is used for databases.
                                        updateDataForBigFiles( 10, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (backup.contains(fileExtension)) {
                                        systemCount += 1
                                        systemSize += cursor!!.getLong(columnIndex_size)
                                        // Extensions from the backup list go to the system totals
                                        // under group index 15.
                                        updateDataForBigFiles( 15, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (excel.contains(fileExtension)) {
                                        spreadsheetCount += 1
                                        spreadsheetSize += cursor!!.getLong(columnIndex_size)
                                        // Group index 4 is used for spreadsheets.
                                        updateDataForBigFiles( 4, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (programming.contains(fileExtension)) {
                                        programmingCount += 1
                                        programmingSize += cursor!!.getLong(columnIndex_size)
                                        // Group index 14 is used for programming files.
                                        updateDataForBigFiles( 14, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (presentation.contains(fileExtension)) {
                                        presentationCount += 1
                                        presentationSize += cursor!!.getLong(columnIndex_size)
                                        // Group index 5 is used for presentations.
                                        updateDataForBigFiles( 5, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (word.contains(fileExtension)) {
                                        wordCount += 1
                                        wordSize += cursor!!.getLong(columnIndex_size)
                                        // Group index 3 is used for word-processing files.
                                        updateDataForBigFiles( 3, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (internet.contains(fileExtension)) {
                                        internetCount += 1
                                        internetSize += cursor!!.getLong(columnIndex_size)
                                        // Group index 13 is used for internet files.
                                        updateDataForBigFiles( 13, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (font.contains(fileExtension)) {
                                        fontCount += 1
                                        fontSize  += cursor!!.getLong(columnIndex_size)
                                        // Group index 12 is used for fonts.
                                        updateDataForBigFiles( 12, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (emails.contains(fileExtension)) {
                                        emailCount += 1
                                        emailSize  += cursor!!.getLong(columnIndex_size)
                                        // Group index 7 is used for emails.
                                        updateDataForBigFiles( 7, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (discimage.contains(fileExtension)) {
                                        diskImageCount += 1
                                        diskImageSize  += cursor!!.getLong(columnIndex_size)
                                        // Group index 9 is used for disk images.
                                        updateDataForBigFiles( 9, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else if (pdf.contains(fileExtension)) {
                                        pdfCount += 1
                                        pdfSize  += cursor!!.getLong(columnIndex_size)
                                        // Group index 6 is used for PDFs.
                                        updateDataForBigFiles( 6, cursor!!.getLong(columnIndex_size), cursor!!.getString(columnIndex_name), cursor!!.getString(columnIndex_data) )
                                    }
                                    else { cursor!!.getLong(columnIndex_size) }
                                }


                            // The deleted lookup uses the same path-and-size key as the media
                            // loaders. Media extensions are tested against the lists as they hold
                            // them, while returnFileGroup also decides the group stored in the
                            // record.
                            val deletestatus = sharedPref!!.getBoolean("deleted_" + cursor!!.getString(columnIndex_data) + "_" + cursor!!.getLong(columnIndex_size), false)

                            //deleted files, media files and unknown groups are not listed here
                            if (!deletestatus && !image.contains(extension) && !audio.contains(extension) && !video.contains(extension) && returnFileGroup(extension) < 16) {
                            //HEADER
                            folders[index] = getheader( HeaderList, cursor!!.getString(columnIndex_data), cursor!!.getLong(columnIndex_size)  )
                            checkforalltypesfilter(cursor!!.getLong(columnIndex_size))
                            val id = cursor.getLong(columnIndex_id)
                            val uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id)
                            // The group from returnFileGroup is stored as the record's group
                            // index, which drives the dialog's colour and icon lookups.
                            val whatFileType  = returnFileGroup(extension)
                            ImageList.add(FileManager_Data_file(folders[index]!!,cursor!!.getString(columnIndex_data),
                            cursor!!.getLong(columnIndex_id),cursor!!.getString(columnIndex_name)
                            ,cursor!!.getString(columnIndex_displayname),cursor!!.getString(columnIndex_displayname).uppercase(Locale.ENGLISH),
                            cursor!!.getLong(columnIndex_size),extension.uppercase(Locale.ENGLISH),
                            cursor!!.getString(columnIndex_mimeType),cursor!!.getLong(columnIndex_dateAdded),cursor!!.getLong(columnIndex_dateModified),uri , whatFileType ))
                            }


                            // Logs every row, listed or not, with its extension, MIME type and
                            // gettypes result.
                            Log.d("------PATH", " " + extension+" "+cursor!!.getString(columnIndex_data)+" "+cursor!!.getString(columnIndex_mimeType)+"---"+gettypes(cursor!!.getString(columnIndex_data)))


                    } catch (exc: Throwable) {
                        exc.printStackTrace()
                    }
                }
                cursor.close()
                //WRITE GLOBAL INFORMATION
                editor?.putInt("WORDcount", wordCount)
                // Keys are the group name in capitals followed by "count" or "size"; "PROGRAMING"
                // keeps that spelling, and readers of the key have to match it.
                editor?.putLong("WORDsize", wordSize)
                editor?.putInt("SPREADSHEETcount", spreadsheetCount)
                editor?.putLong("SPREADSHEETsize", spreadsheetSize)
                editor?.putInt("PRESENTATIONcount", presentationCount)
                editor?.putLong("PRESENTATIONsize", presentationSize)
                editor?.putInt("PDFcount", pdfCount)
                editor?.putLong("PDFsize", pdfSize)
                editor?.putInt("EMAILcount", emailCount)
                editor?.putLong("EMAILsize", emailSize)
                editor?.putInt("COMPRESSEDcount", compressedCount)
                editor?.putLong("COMPRESSEDsize", compressedSize)
                editor?.putInt("DISKIMAGEcount", diskImageCount)
                editor?.putLong("DISKIMAGEsize", diskImageSize)
                editor?.putInt("DATABASEcount", databaseCount)
                editor?.putLong("DATABASEsize", databaseSize)
                editor?.putInt("EXECUTABLEcount", executableCount)
                editor?.putLong("EXECUTABLEsize", executableSize)
                editor?.putInt("FONTcount", fontCount)
                editor?.putLong("FONTsize", fontSize)
                editor?.putInt("INTERNETcount", internetCount)
                editor?.putLong("INTERNETsize", internetSize)
                editor?.putInt("PROGRAMINGcount", programmingCount)
                editor?.putLong("PROGRAMINGsize", programmingSize)
                editor?.putInt("SYSTEMcount", systemCount)
                editor?.putLong("SYSTEMsize", systemSize)
                // A single synchronous commit stores all thirteen groups' totals.
                editor!!.commit()

    }


    /**
     * Keeps two records in shared top-level arrays. The first is the largest file per group index,
     * with its size, name and path. The second is three big3 slots with the group index. Slots are
     * tested in order and the first one smaller than the size takes the file; a new largest
     * replaces slot 0 without moving the old one down. Example: sizes 5, 3, 8 leave the slots at
     * 8, 3, 0. Nothing here resets the arrays.
     */
    fun updateDataForBigFiles( index: Int, size: Long, name:String , data: String  ) {
        // Strictly greater, so when two files in a group have the same size the one seen first
        // stays.
        if (myfilessizeindex[index] < size) {
            myfilessizeindex[index] = size
            myfilesnameindex[index] = name
            myfilestypeindex[index] = data
        }
        if (big3_size[0] < size) {
            big3_size[0] = size;  big3_name[0] = name; big3_type[0] = data; big3_index[0] = index
        } else if (big3_size[1] < size) {
            big3_size[1] = size; big3_name[1] = name; big3_type[1] = data; big3_index[1] = index
        } else if (big3_size[2] < size) {
            big3_size[2] = size; big3_name[2] = name; big3_type[2] = data; big3_index[2] = index
        }

    }




    /**
     * Uses the second-to-last path segment as the folder name. For example,
     * "/storage/emulated/0/DCIM/IMG_1.jpg" gives "DCIM", so folders with the same name under
     * different parents share one row. An existing row, found through indexOf, gets the size and a
     * count of 1 added and is moved to the end of the list; a new row is appended with this file's
     * size and a count of 1.
     */
    fun getheader(HeaderList : ArrayList<FileManager_Data_folder>, data : String, size : Long) : String
    {
        val parts    =  data.split("/").toTypedArray()
        val headerID =  parts[parts.size - 2]
        val index    =  HeaderList.indexOf(FileManager_Data_folder(headerID))

        when (index >= 0) {
            true -> {
                    // The row is removed and added back, so folders move to the end as they are
                    // updated. Position 0 holds whatever row comes first, and the all-files row
                    // stays there because its own name is never a parent segment in these scans.
                    val d =   HeaderList[index];d.size += size;d.count += 1; HeaderList.removeAt(index); HeaderList.add(d)
                    }
            else -> {
                    val d = FileManager_Data_folder(headerID);d.size =  size;d.count =  1;  HeaderList.add(d)
                    }
        }
        return parts[parts.size - 2]
    }



    /**
     * Rebuilds newImageList for a tapped header. The all-files title shows all of ImageList
     * whatever the threshold. Any other title keeps files whose folder equals the title exactly,
     * including case, and that pass the current stateOfBigFiles limit. The result is sorted by
     * sortstate and a new adapter is set.
     */
    private fun loaditems( title : String ) {
                Log.d("YAS ", "loaditems /" + title +"/")

                // Compared with the same string resource that names the all-files row, so renaming
                // that resource keeps both sides in step.
                if (title == getString(R.string.filemanager_filepage_folder_allfiles)) {
                        newImageList.clear()
                        newImageList.addAll(ImageList)
                        newImageList = sortgridviewFMM(newImageList,sortstate)
                        myadapter_item = FileManager_BigFilesPage_GridAdapter_file( this , newImageList )
                        gridView_item.adapter = myadapter_item

                } else {
                        newImageList.clear()
                        for (x in 0..ImageList.size - 1) {
                            Log.d("YAS ", "loaditems " + ImageList[x].folder.equals(title, false) )
                            if (ImageList[x].folder.equals(title, false)) {

                                if (stateOfBigFiles == 0 ) {
                                        Log.d("YAS", "0size " + ImageList[x].size )
                                        newImageList.add(ImageList[x])
                                }
                                if (stateOfBigFiles == 1 ) {
                                    // 1024*1024*1024 is 1,073,741,824, which still fits in Int;
                                    // the Long size is compared against it. The threshold codes
                                    // match those in loadafterfloatingbutton.
                                    if (ImageList[x].size > (1024 * 1024 * 1024) ) {
                                        Log.d("YAS", "0size " + ImageList[x].size )
                                        newImageList.add(ImageList[x]) }
                                }
                                if (stateOfBigFiles == 2 ) {
                                    if (ImageList[x].size > (100 * 1024 * 1024) ) {
                                        Log.d("YAS", "1size " + ImageList[x].size )
                                        newImageList.add(ImageList[x]) }
                                }
                                if (stateOfBigFiles == 3 ) {
                                    if (ImageList[x].size > (10 * 1024 * 1024) ) {
                                        Log.d("YAS", "2size " + ImageList[x].size )
                                        newImageList.add(ImageList[x]) }
                                }
                                if (stateOfBigFiles == 4 ) {
                                    if (ImageList[x].size > (1 * 1024 * 1024) ) {
                                        Log.d("YAS", "3size " + ImageList[x].size )
                                        newImageList.add(ImageList[x]) }
                                }
                            }
                        }


                        // A new adapter is built on the returned list instead of notifying the old
                        // one, so the grid and newImageList point at the same list.
                        newImageList = sortgridviewFMM(newImageList,sortstate)
                        myadapter_item = FileManager_BigFilesPage_GridAdapter_file( this , newImageList )
                        gridView_item.adapter = myadapter_item



                }
    }

    /**
     * Stores the sort mode and resorts only what is shown now, so a folder or size filter stays in
     * effect. A new adapter is set on the result.
     */
    fun loadafteroptionselect( state : Int ) {
                Log.d("YAS", " state " + state )
                sortstate = state
                newImageList = sortgridviewFMM(newImageList,sortstate)
                myadapter_item = FileManager_BigFilesPage_GridAdapter_file(this, newImageList  )
                gridView_item.adapter = myadapter_item

        }


    /**
     * Applies a size threshold code from 0 to 4 to the whole of ImageList. It rebuilds both the
     * grid list and the header rows from only the files that pass, re-totals the all-files row,
     * resorts, and installs a new header adapter with its own click listener. The header selection
     * returns to the all-files row.
     */
    fun loadafterfloatingbutton( state : Int ) {


            newImageList.clear()
            // Headers are rebuilt from zero, so folder counts and sizes reflect only files above
            // the chosen threshold.
            HeaderList = ArrayList<FileManager_Data_folder>()
            HeaderList.clear()
            var m =  FileManager_Data_folder(getString(R.string.filemanager_filepage_folder_allfiles))
                m.size = 0
                m.count= 0
                m.selected = true
                HeaderList.add(  m )


            // Saved so that later header taps in loaditems apply the same limit.
            stateOfBigFiles = state


                    for (x in 0..ImageList.size - 1) {

                        if (state == 0  ){
                            Log.d("YAS", "0size " + ImageList[x].size )
                            newImageList.add(ImageList[x])
                            // getheader is called only for its side effect on the rows; the
                            // returned folder name is not needed here.
                            getheader(HeaderList,ImageList[x].data,ImageList[x].size)
                        }
                        if (state == 1 ) {
                            // Strictly larger than 1 GiB; each later block uses the same strict
                            // test with its own limit.
                            if (ImageList[x].size > (1024 * 1024 * 1024) ) {
                                Log.d("YAS", "0size " + ImageList[x].size )
                                newImageList.add(ImageList[x])
                                getheader(HeaderList,ImageList[x].data,ImageList[x].size)
                            }
                        }
                        if (state == 2 ) {
                            if (ImageList[x].size > (100 * 1024 * 1024) ) {
                                Log.d("YAS", "1size " + ImageList[x].size )
                                newImageList.add(ImageList[x])
                                getheader(HeaderList,ImageList[x].data,ImageList[x].size)
                            }
                        }
                        if (state == 3 ) {
                            if (ImageList[x].size > (10 * 1024 * 1024) ) {
                                Log.d("YAS", "2size " + ImageList[x].size )
                                newImageList.add(ImageList[x])
                                getheader(HeaderList,ImageList[x].data,ImageList[x].size)
                            }
                        }
                        if (state == 4 ) {
                            if (ImageList[x].size > (1 * 1024 * 1024) ) {
                                Log.d("YAS", "3size " + ImageList[x].size )
                                newImageList.add(ImageList[x])
                                getheader(HeaderList,ImageList[x].data,ImageList[x].size)
                            }
                        }


                    }




            //headers fix for all item.size && count
            Log.d("YAS", "headers size " + HeaderList.size )
            // The all-files row is still 0, so the loop sums only the folder rows. Example: 2 rows
            // of 150 MB and 300 MB give 450 MB across 2 files when each holds one file.
            var sizeAll = 0L
            var countAll = 0L
                for (x in 0..HeaderList.size - 1) {
                    Log.d("YAS", " HEADERS " + x + " " + HeaderList[x].title + " " + HeaderList[x].size + " " + HeaderList[x].count)
                    sizeAll += HeaderList[x].size
                    countAll += HeaderList[x].count
                }
                    HeaderList[0].size  = sizeAll
                    HeaderList[0].count = countAll
            Log.d("YAS", "headers 0 " + HeaderList.toString() )

                // Sorts newImageList by the current mode and sets the grid adapter.
                loadafteroptionselect(sortstate)


            recycleview_header.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            HeaderList = sortgridviewFMM_header(HeaderList,0)
            // The old adapter carried the click listener, so the new adapter needs its own
            // listener below.
            myadapter_header = FileManager_FilePage_GridAdapter_folder(this, HeaderList,16  )


            Log.d("YAS", "BEFORE!!!" )
            recycleview_header.adapter = myadapter_header

            //HEADER RECYCLER VIEW CLICKLISTENER
            myadapter_header.setOnClickListener(object : FileManager_FilePage_GridAdapter_folder.onItemClickListener {
                        override fun onItemClick(position: Int) {
                        Log.d("YAS", "DATA 222" + HeaderList[position].title)
                        loaditems( HeaderList[position].title)

                            for (x in 0..HeaderList.size-1) {
                                if (x == position) {  HeaderList[x].selected = true }
                                else { HeaderList[x].selected = false }
                            }
                            myadapter_header.notifyDataSetChanged()

                        }
                })
            Log.d("YAS", "AFTER!!!" )


        }





    /**
     * Removes a file the dialog has just deleted from both lists, then resorts the grid. It lowers
     * its folder row by one file and its size, or removes the row when this was its last file, and
     * lowers the all-files row. When the all-files count was 1, this was the last file and the
     * page is left through onBackPressed. The header adapter and listener are then rebuilt.
     */
    fun deleteitem(element : FileManager_Data_file ){
                 //GRID  deleting Element from grid and after that reorder grid elements
                 ImageList.remove(element)
                 newImageList.remove(element)
                 // Resorts and rebinds the grid on newImageList, which no longer holds the file.
                 loadafteroptionselect(sortstate)


                  //HEADER decrease data and delete folder if need
                 val parts    =  element.data.split("/").toTypedArray()
                 // The folder row is found the same way getheader names it, from the
                 // second-to-last path segment.
                 val headerID =  parts[parts.size - 2]
                 val index    =  HeaderList.indexOf(FileManager_Data_folder(headerID))
                 // A count of 1 on the all-files row means the grid is now empty.
                 if (HeaderList[0].count == 1L) {

                     // Example: a Download row with 3 files and 30 MB loses a 10 MB file and
                     // becomes 2 files and 20 MB; the all-files row drops from 5 files and 40 MB
                     // to 4 and 30.
                     if(HeaderList[index].count > 1L) { HeaderList[index].count = HeaderList[index].count -1L
                         HeaderList[index].size = HeaderList[index].size - element.size
                         Log.d("YAS", "HEaders " + HeaderList[index].count)}
                     else {  HeaderList.removeAt(index)
                         Log.d("YAS","HEaders zero " + HeaderList.size)
                     }
                     HeaderList[0].count = HeaderList[0].count - 1L
                     HeaderList[0].size = HeaderList[0].size - element.size
                        // Closes this page, and returns to HomePage when it was opened from there.
                        onBackPressed()
                 }
                 else {
                    if(HeaderList[index].count > 1L) {
                            HeaderList[index].count = HeaderList[index].count - 1L
                            HeaderList[index].size = HeaderList[index].size - element.size
                            Log.d("YAS", "HEaders " + HeaderList[index].count)
                    }
                    else {
                        HeaderList.removeAt(index)
                        Log.d("YAS","HEaders zero " + HeaderList.size)
                    }
                    HeaderList[0].count = HeaderList[0].count - 1L
                    HeaderList[0].size = HeaderList[0].size - element.size
        }
                 //HEADER REORDER
                 recycleview_header.layoutManager = LinearLayoutManager( this, LinearLayoutManager.HORIZONTAL, false )
                 // The rows are resorted and a new header adapter is built, so its click listener
                 // has to be attached again.
                 HeaderList = sortgridviewFMM_header( HeaderList , 0 )
                 myadapter_header = FileManager_FilePage_GridAdapter_folder( this, HeaderList ,16 )
                 recycleview_header.adapter = myadapter_header
                 myadapter_header.setOnClickListener(object : FileManager_FilePage_GridAdapter_folder.onItemClickListener {
                        override fun onItemClick(position: Int) {
                            loaditems( HeaderList[position].title)
                            // Only the tapped row stays selected; this listener sends no analytics
                            // event.
                            for (x in 0..HeaderList.size-1) { HeaderList[x].selected = (x == position) }
                            myadapter_header.notifyDataSetChanged()
                        }
                 })


    }



                    //SEND FILE
    private fun shareFile( file: FileManager_Data_file) {
             // Sends the file through a share chooser. The URI comes from FileProvider with the
             // authority package name + ".provider", which has to match the app's declared
             // provider, and the read grant flag lets the target app open it. The MIME type stored
             // for the file becomes the intent type. ActivityNotFoundException is shown as a
             // toast.
             val shareIntent = Intent()

             shareIntent.action = Intent.ACTION_SEND
             shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out my sweet screenshot!")
             // getUriForFile throws when the path is outside the provider's configured roots; that
             // exception is not caught here.
             val screenshotUri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", File(file.data))
             Log.d("yas", "path " + file.data)
             shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri)
             shareIntent.type = file.mimeType
             shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
             try {
                     startActivity(Intent.createChooser(shareIntent, "Share"))
                 } catch (ex: ActivityNotFoundException) {
                     Toast.makeText(this@FileManager_BigFilesPage, "No App Available", Toast.LENGTH_SHORT).show()
                 }

    }





    /**
     * Opens the file in a viewer chosen by the user, through a FileProvider URI and the stored
     * MIME type. Any exception, including a path the provider cannot map, ends in a log line and a
     * toast.
     */
    fun playMedia(mfile: FileManager_Data_file) {
            try {
                val song: File = File(mfile.data)
                var mimeType: String? = mfile.mimeType

                // Same authority as shareFile, package name + ".provider".
                val uri = FileProvider.getUriForFile(this.applicationContext, applicationContext.packageName + ".provider", song)

                val intent = Intent()
                intent.action = android.content.Intent.ACTION_VIEW
                intent.setDataAndType(uri, mimeType)
                // Without this flag the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                this.startActivity(Intent.createChooser(intent, "Please select application"))

            } catch (ex: Exception) {
                Log.e("YAS", "-------------------------------------------------------FAILED TO PLAY SONG " + ex)
                Toast.makeText(this@FileManager_BigFilesPage, "No App Available" , Toast.LENGTH_SHORT).show()
            }
    }





    /**
     * Shows a cancelable dialog with the file's folder, type, size, modified date, title and path,
     * with four buttons to open, share, delete or close. Colours and icon come from the file's
     * group index, so a group with no entry in those lookups fails at the !!.
     */
    fun customMessageBox(mfile : FileManager_Data_file)
    {

        val view = layoutInflater.inflate(R.layout.filemanager_main_message_box, null)
        val dialog = Dialog(this)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()


        //MESSAGE BOX CASTING VIEWS + BUTTONS
        val txtfolder:TextView = view.findViewById(R.id.fm_m_box_foldertxt)
        val txttype:TextView = view.findViewById(R.id.fm_m_box_filetxt_type)
        val txtsize:TextView = view.findViewById(R.id.fm_m_box_filetxt_size)
        val txtdate:TextView = view.findViewById(R.id.fm_m_box_filetxt_date)
        val txtTitle:TextView= view.findViewById(R.id.fm_m_box_title)
        val txtLabel:TextView= view.findViewById(R.id.fm_m_box_label)
        val fileimage:ImageView = view.findViewById(R.id.fm_m_box_fileimg)
        val btnw1:Button = view.findViewById(R.id.fm_m_box_opt1)
        val btnw2:Button = view.findViewById(R.id.fm_m_box_opt2)
        val btnw3:Button = view.findViewById(R.id.fm_m_box_opt3)
        val btnw4:Button = view.findViewById(R.id.fm_m_box_no)



        // Both lookups are keyed by the group index the loaders stored: 0 to 2 for media, and
        // returnFileGroup's value for other files.
        maincolor   = GroupColorId2[mfile.groupIndex]!!
        mainfileimg = GroupFileDrawable[mfile.groupIndex]!!

        //SETTING FILE IMAGE
        fileimage.setImageResource(mainfileimg)
        //SETTING BUTTONS COLOR
        btnw1.setBackgroundColor(this.getColor(maincolor))
        btnw2.setBackgroundColor(this.getColor(maincolor))
        btnw3.setBackgroundColor(this.getColor(maincolor))
        btnw4.setBackgroundColor(this.getColor(maincolor))
        //SETTING DATA
        txtfolder.setText(mfile.folder.uppercase(Locale.ROOT))
        txttype.setText(mfile.extension.uppercase(Locale.ROOT))
        txtsize.setText(getformatfileSize(mfile.size))
        // MediaStore dates are in seconds and the formatter takes milliseconds, so a value of 1
        // becomes 1000.
        txtdate.setText(convertLongToDate(mfile.dateModified.times(1000)))
            Log.d("yas", "data " + mfile.data )

        txtTitle.setText(mfile.title)
        txtLabel.setText("Path : " + mfile.data + "\n")

          //OPEN BUTTON
        val page = this
        // Open goes through playMedia, which hands the file to an ACTION_VIEW chooser.
        btnw1.setOnClickListener {
                click_firebase(mFBanalytics,"FM_BigFilePage_option_open","Click",1)
                page.playMedia(mfile)
         }
        //SHARE BUTTON
        btnw2.setOnClickListener {
                // Share goes through shareFile with the file's stored MIME type.
                click_firebase(mFBanalytics,"FM_BigFilePage_option_share","Click",1)
                page.shareFile(mfile)
        }
        //DELETE BUTTON
        btnw3.setOnClickListener {
                 // The path comes from the MediaStore record, and the file is deleted directly
                 // through java.io.File.
                 val file = File(mfile.data)
                click_firebase(mFBanalytics,"FM_BigFilePage_option_delete","Click",1)
                // The file is marked deleted and leaves the list only when it existed and delete()
                // removed it.
                if (file.exists()) {
                            if (file.delete()) {
                            Log.d("YAS", "deleted ")
                            val editor = page.sharedPref.edit()
                            // The key joins the stored path and size exactly as the loaders look
                            // it up, so the file stays hidden after a later scan even if
                            // MediaStore still lists it.
                            editor.putBoolean("deleted_" + mfile.data + "_" + mfile.size, true)
                            editor.apply()
                            // apply queues the write and commit then writes synchronously, so the
                            // flag is on disk before the list is changed.
                            editor.commit()
                     // Updates the lists and headers; this may finish the page when the last file
                     // is gone.
                     page.deleteitem(mfile)
                            }
                }
                else
                {
                            Log.d("YAS", "not exist ")
                            // When the file exists but delete() returns false, nothing is shown
                            // and the dialog just closes.
                            Toast.makeText(page.applicationContext, "not exist ", Toast.LENGTH_SHORT).show()
                        }
                // The dialog closes after every delete tap, whatever the outcome.
                dialog.dismiss()
        }
            //CANCEL
        btnw4.setOnClickListener {
           // Close only logs the tap and dismisses the dialog.
           click_firebase(mFBanalytics,"FM_BigFilePage_option_close","Click",1)
            dialog.dismiss()
        }

    }



















    //when opened from homepage, back returns to the home page
    override fun onBackPressed() {
            // super finishes the activity first, and then the banner is destroyed. Opened from the
            // home page, the page starts HomePage with CLEAR_TOP and an "EXIT" extra; deleteitem
            // also comes here when the last file is removed.
            super.onBackPressed()
            IronSource.destroyBanner(banner)

            if (fromHomePage == true) {
                val intent = Intent(this, HomePage::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("EXIT", true)
                startActivity(intent)

            }

        }
        //about menu screen ( action bar options )===========================================
        override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Menu items are the six sort orders handled below.
        menuInflater.inflate(R.menu.filemanager_bigfilespage_menu, menu)
        return true
        }
        //about menu clicks handlers
        override fun onOptionsItemSelected(item: MenuItem): Boolean {
             // Each item maps to a sortstate: larger first 0, smaller 1, A to Z 2, Z to A 3, fc 4,
             // lc 5. All six resort the current grid list through loadafteroptionselect.
             when (item.itemId) {
                 R.id.action_FMM_bigger -> {
                             click_firebase(mFBanalytics,"FM_BigFilePage_sort_bigger","Click",1)
                             loadafteroptionselect(0)
                            return true }
                             R.id.action_FMM_smaller -> {
                             click_firebase(mFBanalytics,"FM_BigFilePage_sort_smaller","Click",1)
                               loadafteroptionselect(1)
                            return true }
                        R.id.action_FMM_az -> {
                            click_firebase(mFBanalytics,"FM_BigFilePage_sort_az","Click",1)
                            loadafteroptionselect(2)
                        return true }
                        R.id.action_FMM_za -> {
                            click_firebase(mFBanalytics,"FM_BigFilePage_sort_za","Click",1)
                            loadafteroptionselect(3)
                        return true }
                             R.id.action_FMM_fc -> {
                             click_firebase(mFBanalytics,"FM_BigFilePage_sort_fc","Click",1)
                               loadafteroptionselect(4)
                            return true }
                             R.id.action_FMM_lc -> {
                             click_firebase(mFBanalytics,"FM_BigFilePage_sort_lc","Click",1)
                               loadafteroptionselect(5)
                            return true }
                        else -> return super.onOptionsItemSelected(item) }
    }


        /**
         * When state is true, rotates the main button open, shows fabAll and only those size
         * buttons whose stateFab flag is set. Otherwise it rotates closed and hides all five.
         * Either way it flips fabbutstate. It then paints the selected button with one colour and
         * the rest with another, and sends the selected button's analytics event on every call,
         * opening or closing.
         */
        fun Fabbutvisible( state : Boolean ) {
            Log.d("YAS", "Fabbutvisible " + state + " stateFab1mb " + stateFab1mb + " stateFab10mb " + stateFab10mb)
                when (state) {
                            true -> {
                                    Log.d("YAS", "Fabbutvisible open")
                                    fab1.startAnimation(rotateOpen)

                                     fabAll.setVisibility(View.VISIBLE)
                                     // fabAll is always shown when the menu opens, even when no
                                     // threshold button is offered.
                                     fabAll.startAnimation(toBottom)

                                        when (stateFab1mb) {
                                             true -> {
                                                     fab1mb.setVisibility(View.VISIBLE)
                                                     fab1mb.startAnimation(toBottom)
                                                    }
                                            else ->  {
                                                    fab1mb.setVisibility(View.GONE)
                                                    }
                                            }
                                        when (stateFab10mb) {
                                            true -> {
                                                fab10mb.setVisibility(View.VISIBLE)
                                                fab10mb.startAnimation(toBottom)
                                            }
                                            else ->  {
                                                    fab10mb.setVisibility(View.GONE)
                                                }
                                            }
                                        when (stateFab100mb) {
                                            true -> {
                                                     fab100mb.setVisibility(View.VISIBLE)
                                                    fab100mb.startAnimation(toBottom)
                                                    }
                                            else ->  {
                                                    fab100mb.setVisibility(View.GONE)
                                                }
                                            }
                                        when (stateFab1000mb) {
                                            true -> {
                                                    fab1000mb.setVisibility(View.VISIBLE)
                                                    fab1000mb.startAnimation(toBottom)
                                                    }
                                            else ->  {
                                                    fab1000mb.setVisibility(View.GONE)
                                                }
                                            }
                                    }
                            else -> {
                                    Log.d("YAS", "Fabbutvisible close")
                                     fab1.startAnimation(rotateClose)

                                     fabAll.setVisibility(View.GONE)
                                     fabAll.startAnimation(fromBottom)

                                        when (stateFab1mb) {
                                            true -> {
                                                        fab1mb.setVisibility(View.GONE)
                                                        fab1mb.startAnimation(fromBottom)
                                                    }
                                            else ->  {
                                                    fab1mb.setVisibility(View.GONE)
                                                }
                                            }
                                        when (stateFab10mb) {
                                            true -> {
                                                    fab10mb.setVisibility(View.GONE)
                                                    fab10mb.startAnimation(fromBottom)
                                                    }
                                            else ->  {
                                                    fab10mb.setVisibility(View.GONE)
                                                }
                                            }
                                            when (stateFab100mb) {
                                            true -> {
                                                    fab100mb.setVisibility(View.GONE)
                                                    fab100mb.startAnimation(fromBottom)
                                                    }
                                            else ->  {
                                                    fab100mb.setVisibility(View.GONE)
                                                }
                                            }
                                            when (stateFab1000mb) {
                                            true -> {
                                                    fab1000mb.setVisibility(View.GONE)
                                                    fab1000mb.startAnimation(fromBottom)
                                                     }
                                             else ->  {
                                                    fab1000mb.setVisibility(View.GONE)
                                            }
                                    }
                            }
                }
                // Flipping here is what makes the main button alternate between opening and
                // closing.
                fabbutstate = !fabbutstate

                if( selectedFabAll) {
                    click_firebase(mFBanalytics,"FM_BigFilePage_sizesort_all","Click",1)
                    // Selected and unselected buttons use two fixed colour resources.
                    fabAll.setBackgroundColor(resources.getColor(R.color.datepicker_color2)) }
                else { fabAll.setBackgroundColor(resources.getColor(R.color.datepicker_color1)) }
                if( selectedFab1mb) {
                    fab1mb.setBackgroundColor(resources.getColor(R.color.datepicker_color2))
                    click_firebase(mFBanalytics,"FM_BigFilePage_sizesort_1MB","Click",1)
                }
                else { fab1mb.setBackgroundColor(resources.getColor(R.color.datepicker_color1)) }
                if( selectedFab10mb) {
                    fab10mb.setBackgroundColor(resources.getColor(R.color.datepicker_color2))
                    click_firebase(mFBanalytics,"FM_BigFilePage_sizesort_10MB","Click",1)
                }
                else { fab10mb.setBackgroundColor(resources.getColor(R.color.datepicker_color1)) }
                if( selectedFab100mb) {
                    fab100mb.setBackgroundColor(resources.getColor(R.color.datepicker_color2))
                    click_firebase(mFBanalytics,"FM_BigFilePage_sizesort_100MB","Click",1)
                }
                else { fab100mb.setBackgroundColor(resources.getColor(R.color.datepicker_color1)) }
                if( selectedFab1000mb) {
                    fab1000mb.setBackgroundColor(resources.getColor(R.color.datepicker_color2))
                    click_firebase(mFBanalytics,"FM_BigFilePage_sizesort_1000MB","Click",1)
                }
                else{ fab1000mb.setBackgroundColor(resources.getColor(R.color.datepicker_color1)) }


            }
        /**
         * Sets the stateFab flags for the limits x exceeds, in a cascade, so a file above a larger
         * limit also turns on every smaller one. Once all four are true it does nothing. Example:
         * 150 MB is 157,286,400 bytes, above 104,857,600 but not 1 GiB, so the 100, 10 and 1 MB
         * flags turn on.
         */
        fun checkforalltypesfilter ( x : Long) {
            if (stateFab1mb && stateFab10mb && stateFab100mb && stateFab1000mb) {}
            else {
                    // Strictly greater, using the same byte limits as the filters, so a file
                    // exactly at a limit does not turn that button on.
                    if (x > (1024 * 1024 * 1024)) {
                        stateFab1000mb = true
                            stateFab100mb = true
                            stateFab10mb = true
                            stateFab1mb = true
                                }
                    else if (x > (100 * 1024 * 1024)) {
                        stateFab100mb = true
                            stateFab10mb = true
                            stateFab1mb = true
                            }
                    else if (x > (10 * 1024 * 1024)) {
                        stateFab10mb = true
                            stateFab1mb = true
                                }
                    else if (x > (1 * 1024 * 1024)) {
                        stateFab1mb = true
                            }
                    else {}

                }


        }






    /**
     * The up arrow only finishes the page, without the HomePage relaunch onBackPressed does;
     * onPause destroys the banner on the way out.
     */
    override fun onSupportNavigateUp(): Boolean {
            finish()
            return true
        }
    /**
     * Creates and loads a banner only when neither pro flag is set and the current time is past
     * the stored "watchvideo_timetolock" millisecond value; with no value stored the default is 0,
     * so the time test passes. Tablets flagged by "device_tablet" get the SMART size, and others
     * get LARGE. The banner goes into its container, its listener hides the placeholders on load,
     * and the SDK's integration check runs.
     */
    private fun secoundbannerinit( pro2 : Boolean   ,  prokey : Boolean ) {

                // Milliseconds since the epoch, compared with System.currentTimeMillis.
                val timetolock: Long = sharedPref!!.getLong("watchvideo_timetolock", 0)
                val currentTime = System.currentTimeMillis()

                if (!pro2 && !prokey && currentTime > timetolock) {
                                if( IronSource.isInterstitialReady() == true ) {  }
                                else { Log.d("YAS", "banner start init") }

          //INITIALIZATION BANNER
          //check banner status
          if( banner != null) { Log.d("YAS", "banner not null!!!") }
          else                { Log.d("YAS", "banner null!!!")     }

          if (sharedPref.getBoolean("device_tablet",false)) {
              banner = IronSource.createBanner( this , ISBannerSize.SMART )
          }
          else {
              banner = IronSource.createBanner( this , ISBannerSize.LARGE )
        }

        // The container must be a RelativeLayout in the layout, or the cast throws.
        var rl: RelativeLayout =  findViewById<View>(R.id.FM_BFP_banner) as RelativeLayout
        // onPause destroys the banner; its view is removed from the container before each onResume
        // adds the new one.
        rl.removeAllViews()
        rl.addView(banner)
                    if(banner != null){

                    Log.d("YAS", "banner setLevelPlayBannerListener")

                    // Only onAdLoaded changes the page; the other callbacks just log.
                    banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
                                override fun onAdLoaded(adInfo: AdInfo) {
                                            Log.d("YAS", "Banner onAdLoaded")
                                            // Hides both placeholder pairs once a real ad fills
                                            // the container.
                                            ad_img.visibility = View.GONE
                                            ad_text.visibility = View.GONE
                                            ad_img0.visibility = View.GONE
                                            ad_text0.visibility = View.GONE
                                    }
                                override fun onAdLoadFailed(ironSourceError: IronSourceError) {
                                            Log.d("YAS", "Banner onAdLoadFailed error " + ironSourceError)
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

                                override fun onAdLeftApplication(adInfo: AdInfo) {
                                            Log.d("YAS", "Banner onAdLeftApplication")
                                }
                    })


                    // Loading starts after the listener is set, so onAdLoaded is not missed.
                    IronSource.loadBanner(banner)

                    }
                // Runs the SDK's integration check each time a banner is set up.
                IntegrationHelper.validateIntegration(this)

                    }
    }//end of secondbanner initiation



    }
