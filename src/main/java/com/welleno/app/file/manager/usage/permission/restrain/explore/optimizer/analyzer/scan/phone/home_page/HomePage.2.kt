package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

// View fields for the function panels (fun2 to fun6) of the home page.
class HomePage : AppCompatActivity() {

    // fun2 panel views
    lateinit var fun2backgray: ImageView
    /**
     * Every lateinit field here throws UninitializedPropertyAccessException if read before it is
     * assigned, so each must be set before any code touches it.
     */
    lateinit var fun2txtmain: TextView
    lateinit var fun2txt1: TextView
    lateinit var fun2txt2: TextView
    lateinit var fun2img1: ImageView
    lateinit var fun2img2: ImageView
    lateinit var fun2img3: ImageView
    lateinit var fun2img4: ImageView
    lateinit var fun2img5: ImageView
    lateinit var fun2img6: ImageView

    // fun3 panel views
    lateinit var fun3layout: RelativeLayout
    /**
     * Unlike fun2, the fun3 to fun6 panels each keep a RelativeLayout field, so only those panels
     * can be reached as a whole through this class.
     */
    lateinit var fun3backgray: ImageView
    lateinit var fun3txtmain: TextView
    lateinit var fun3txt1: TextView
    lateinit var fun3txt2: TextView
    lateinit var fun3img1: ImageView
    lateinit var fun3img2: ImageView
    lateinit var fun3img3: ImageView
    lateinit var fun3img4: ImageView
    lateinit var fun3img5: ImageView

    // fun4 panel views
    lateinit var fun4layout: RelativeLayout
    lateinit var fun4backgray: ImageView
    lateinit var fun4txtmain: TextView
    lateinit var fun4txt1: TextView
    lateinit var fun4img1: ImageView
    lateinit var fun4txt2: TextView
    /**
     * fun4 and fun6 each pair a front image with a front text, while fun5 keeps only the front
     * text.
     */
    lateinit var fun4frontimg: ImageView
    lateinit var fun4fronttxt: TextView

    // fun5 panel views
    lateinit var fun5layout: RelativeLayout
    lateinit var fun5backgray: ImageView
    lateinit var fun5txtmain: TextView
    lateinit var fun5img1: ImageView
    /**
     * fun5text1 and fun5txt1 are separate fields; mixing them up still compiles, since both are
     * TextView.
     */
    lateinit var fun5text1: TextView
    lateinit var fun5txt1: TextView
    lateinit var fun5img2: ImageView
    lateinit var fun5txt2: TextView
    lateinit var fun5img3: ImageView
    lateinit var fun5txt3: TextView
    lateinit var fun5fronttxt: TextView

    // fun6 panel views
    lateinit var fun6layout: RelativeLayout
    lateinit var fun6backgray: ImageView
    lateinit var fun6txtmain: TextView
    lateinit var fun6txt1: TextView
    lateinit var fun6img1: ImageView
    lateinit var fun6txt2: TextView
    lateinit var fun6frontimg: ImageView
    lateinit var fun6fronttxt: TextView
}
