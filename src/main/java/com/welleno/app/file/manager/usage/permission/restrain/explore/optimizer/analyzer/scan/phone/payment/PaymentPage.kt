/*
 * Runs the paid-upgrade screen, which offers two ways to unlock the pro mode: a store subscription
 * bought through the Play Billing client, or a ten-letter licence key checked locally and then
 * against a Firebase Realtime Database node. onCreate builds the UI, queries subscription prices
 * and wires the buttons. Upgrade starts either getpro, whose store result comes back through
 * onPurchasesUpdated, handlePurchases and saveSubscribeItemValueToPref, or checkkey, which reads
 * the database through CheckKeyListener and is expected to reach checkdata. Every success path
 * writes "PRO" and related keys into the "AMR7012" preferences file and may relaunch MainActivity
 * with the "comefromPayment" extra.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment

import android.content.Context
import android.content.SharedPreferences
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.Security
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.editor
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase

import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors

/**
 * The activity is its own PurchasesUpdatedListener, so any BillingClient built here with
 * setListener(this) delivers purchase results to onPurchasesUpdated below.
 */
class PaymentPage: AppCompatActivity(), PurchasesUpdatedListener{
    /**
     * Holds a single flag. checkkey replaces it with a fresh false array just before the database
     * read, and checkdata reads and clears it. Because it is lateinit, calling checkdata before
     * any checkkey call throws UninitializedPropertyAccessException.
     */
    @Volatile
    lateinit var isenable: BooleanArray
    /**
     * Root reference of the Firebase Realtime Database. Licence-key records are read and written
     * under its "keys" child, one child per key.
     */
    private var mDatabase: DatabaseReference?=null
    private var mFBanalytics: FirebaseAnalytics?=null
    /**
     * Rebuilt in onCreate and again in chechforsub. Whichever instance was assigned last is the
     * one getpro and handlePurchases use.
     */
    private var billingClient: BillingClient?=null

    lateinit var sharedPref: SharedPreferences
    lateinit var rl1: RelativeLayout
    lateinit var rl2: RelativeLayout
    lateinit var rl3: RelativeLayout
    lateinit var checkbox1: CheckBox
    lateinit var checkbox2: CheckBox
    lateinit var checkbox3: CheckBox
    lateinit var edittext3: EditText
    lateinit var  txtmonth2: TextView
    lateinit var  txtmonth1: TextView
    lateinit var  txtyear1: TextView
    lateinit var  txtpromo1: TextView
    lateinit var  but_upgrade: Button
    lateinit var  but_continue: Button

    /**
     * Name of the private SharedPreferences file that sharedPref opens in onCreate. The PRO,
     * ORDER_ID and MYKEY entries are kept in this file.
     */
    var MyPREFERENCES = "AMR7012"
    /**
     * Set to true in checkkey just before the database listener is attached, and reset to false
     * when checkdata starts.
     */
    var datasaved = false
    /**
     * Read from the "comefromMain" intent extra. When it is true, the continue, back and success
     * paths set "firstOpen" and relaunch MainActivity.
     */
    var comefromMain: Boolean = false
    val list = arrayListOf<String>()


    /**
     * Product IDs used for the billing queries. getpro indexes this list by position, and
     * handlePurchases maps a purchase back to its index with indexOf.
     */
    val subcribeItemIDs = SubscribeItemIds()

    /**
     * promotext, promoimgs and promotextcolor are parallel arrays of 12 entries each. All three
     * are indexed by the stored "settings_promo" value, so a new promotion needs an entry added to
     * each array at the same index.
     */
    private var promotext = intArrayOf( R.string.allpay_box_offertext_0,   R.string.allpay_box_offertext_1,
                                        R.string.allpay_box_offertext_2,   R.string.allpay_box_offertext_3,
                                        R.string.allpay_box_offertext_4,   R.string.allpay_box_offertext_5,
                                        R.string.allpay_box_offertext_6,   R.string.allpay_box_offertext_7,
                                        R.string.allpay_box_offertext_8,   R.string.allpay_box_offertext_9,
                                        R.string.allpay_box_offertext_10,  R.string.allpay_box_offertext_11)

    private var promoimgs = intArrayOf( R.drawable.promo_img0,   R.drawable.promo_img1,
                                        R.drawable.promo_img2,   R.drawable.promo_img3,
                                        R.drawable.promo_img4,   R.drawable.promo_img5,
                                        R.drawable.promo_img6,   R.drawable.promo_img7,
                                        R.drawable.promo_img8,   R.drawable.promo_img9,
                                        R.drawable.promo_img10,  R.drawable.promo_img11)

    /**
     * Color.parseColor accepts these "#rrggbb" strings. A malformed entry would throw
     * IllegalArgumentException when the page opens with that promotion.
     */
    private var promotextcolor = arrayOf("#ffffff",     "#ffffff",
                                        "#ffffff",      "#644fa7",
                                        "#602e48",      "#248a83",
                                        "#692f15",      "#fddc5b",
                                        "#ec722e",      "#000000",
                                        "#02b0b6",      "#bb2d44")


    /**
     * Sets up the whole screen: orientation, Firebase, preferences, views, the promotion banner,
     * the price query and all click handlers. The upgrade handler captures promotion, which is
     * read here only once, so a change to "settings_promo" is seen only when the activity is
     * created again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.paymentpage)
        title = "" + resources.getString(R.string.payment_page_title)

        val actionBar = supportActionBar
        // Show back button
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The non-null assertion throws if the theme provides no support action bar.
        actionBar!!.setBackgroundDrawable(ColorDrawable(getColor(R.color.newhome)));

        //init
        //init screen size
        val display = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(display)
        val width = display.widthPixels
        val height = display.heightPixels
        val widthDpi = display.xdpi
        val heightDpi = display.ydpi
        val widthInches = width.toDouble() / widthDpi
        val heightInches = height.toDouble() / heightDpi
        // Diagonal in inches from pixel size and physical dpi. For example, 720x1280 px at 320 dpi
        // gives 2.25 by 4 inches, so the diagonal is about 4.59 and the screen is locked to
        // portrait. 1080x2340 px at 400 dpi gives about 6.44, which is at least 6.05, so rotation
        // stays free.
        val diagonalInches = Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0))
        Log.d("debug","Screen inches : " + diagonalInches)
        //init screen
        if ( diagonalInches < 6.05 ) { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        //init firebase
        //Initialize bd
        mDatabase = FirebaseDatabase.getInstance().reference
        mFBanalytics = FirebaseAnalytics.getInstance(this)
        //init prefs
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        //init intent
        comefromMain = intent.getBooleanExtra("comefromMain", false)
        //init ui
        val textviewrl0 = findViewById<TextView>(R.id.pp_txt)

        // The three option rows act as a radio group. Each rowN/checkboxN pair is one choice: row
        // 1 is the yearly plan, row 2 the monthly plan and row 3 the licence key, which reveals
        // edittext3.
        val imgpromo = findViewById<ImageView>(R.id.pp_add)
        rl1 = findViewById<RelativeLayout>(R.id.pp_rl1_btn1)
        checkbox1 = findViewById<CheckBox>(R.id.pp_rl1_checkbox)
        txtyear1 = findViewById<TextView>(R.id.pp_rl1_txt1)
        txtmonth1 = findViewById<TextView>(R.id.pp_rl1_txt2)
        txtpromo1 = findViewById<TextView>(R.id.pp_rl1_txt3)
        rl2 = findViewById<RelativeLayout>(R.id.pp_rl2_btn1)
        checkbox2 = findViewById<CheckBox>(R.id.pp_rl2_checkbox)
        txtmonth2 = findViewById<TextView>(R.id.pp_rl2_txt1)
        rl3 = findViewById<RelativeLayout>(R.id.pp_rl3_btn1)
        checkbox3 = findViewById<CheckBox>(R.id.pp_rl3_checkbox)
        edittext3 = findViewById<EditText>(R.id.pp_rl3_edittext)
        but_upgrade = findViewById<Button>(R.id.pp_rl4_btn)
        but_continue = findViewById<Button>(R.id.pp_rl5_btn)

        // Starting state: the yearly row is selected and the key field is hidden. The click
        // listeners below keep exactly one checkbox checked.
        edittext3.visibility = View.GONE
        checkbox1.isChecked = true
        checkbox2.isChecked = false
        checkbox3.isChecked = false

        // This client is replaced at the startConnection call further down before it is ever
        // connected. Both instances send their results to this activity.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build()

        //get promo day
        val promotion = sharedPref.getInt("settings_promo", 0);
        // Values outside 0..11 skip the banner update, so the layout's default text and image
        // stay. The yearly price still depends on promotion through the branches in showallpay.
        if (promotion in 0..11) {
            textviewrl0.setTextColor(Color.parseColor(promotextcolor[promotion]))
            textviewrl0.text = getString(promotext[promotion])
            imgpromo.setImageResource(promoimgs[promotion])
        }

        // Save Ids and Calculate percent
        var mprice = 0F
        // These locals are captured by the showallpay lambda, which writes them, and by the UI
        // block, which reads them. They keep their empty or zero defaults until the product query
        // has returned.
        var mpriceMonth = 0F
        var month_price_formated = ""
        var month_price_micros = 0L
        var year_price_formated = ""
        var year_price_micros = 0L
        val productList = arrayListOf<QueryProductDetailsParams.Product>()
        // One SUBS product entry per subscription ID, so the single query below returns details
        // for all of them at once.
        for (item in subcribeItemIDs) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item.toString())
                    .setProductType(BillingClient.ProductType.SUBS).build()
            )

        }
        // Built once and reused by showallpay. It is not rebuilt if the product IDs change.
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        // Stores the formatted and micros prices of the monthly and yearly subscriptions
        fun showallpay() {
                // Runs the asynchronous product query. Its callback only stores prices into the
                // captured locals; the BillingFlowParams lists built in each branch are not passed
                // on from here.
                billingClient!!.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                    for (productDetails in productDetailsList) {
                        Log.d("YAS", "productDetailsList.size " + productDetailsList.size)

                        Log.d("YAS", "productDetails.productId " + productDetails.productId +  " promotion " + promotion)

                        // Monthly product: the first offer's first pricing phase supplies both the
                        // display string and the amount in micros (millionths of the currency
                        // unit).
                        if (productDetails.productId == "revoam_1months") {
                            // The non-null assertion and the [0] index both assume every
                            // subscription has at least one offer; a product with none throws
                            // inside the callback.
                            val offerToken = productDetails.subscriptionOfferDetails!![0].offerToken
                            val productDetailsParamsList = ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken)
                                    .build()
                            )

                            val name = productDetails.name
                            val formattedPrice = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                            val microsPrice = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceAmountMicros
                            Log.d(
                                "YAS",
                                "onBillingSetupFinished: 33333_1 revoam_1months name $name formated price $formattedPrice micros price $microsPrice"
                            )
                            month_price_formated = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                            month_price_micros = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceAmountMicros
                        }
                        // Promotional yearly product, used only when a promotion above 0 is
                        // active. It and the regular yearly branch both write year_price_*, and
                        // which of them applies depends only on promotion.
                        if ((productDetails.productId == "revoam_1year_promo") and (promotion > 0)) {
                            val offerToken = productDetails.subscriptionOfferDetails!![0].offerToken
                            val productDetailsParamsList = ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken)
                                    .build()
                            )

                            val name = productDetails.name
                            val formattedPrice = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                            val microsPrice = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceAmountMicros
                            Log.d(
                                "YAS",
                                "onBillingSetupFinished: 33333_1 revoam_1year_promo name $name formated price $formattedPrice micros price $microsPrice"
                            )
                            year_price_formated = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                            year_price_micros = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceAmountMicros
                        }
                        // Regular yearly product, used only when promotion is exactly 0. A
                        // negative stored value matches neither yearly branch, so the yearly price
                        // stays empty and 0.
                        if ((productDetails.productId == "revoam_1year") and (promotion == 0)) {
                            val offerToken = productDetails.subscriptionOfferDetails!![0].offerToken
                            val productDetailsParamsList = ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken)
                                    .build()
                            )

                            val name = productDetails.name
                            val formattedPrice = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                            val microsPrice = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceAmountMicros
                            Log.d(
                                "YAS",
                                "onBillingSetupFinished: 33333_1 revoam_1year name $name formated price $formattedPrice micros price $microsPrice"
                            )
                            year_price_formated = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                            year_price_micros = productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceAmountMicros
                        }
                    }
                }
        }

        // This client, which also delivers results to this activity, is the one that connects here
        // and that getpro and handlePurchases later use, unless chechforsub replaces it.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()

        // The prices are requested only after setup reports OK. Any other response shows a toast
        // and leaves the price texts as they are in the layout.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // The query is started off the main thread. The executor is created for
                        // this one task.
                        Executors.newSingleThreadExecutor().execute {
                            showallpay()
                        }
                    // The UI block sleeps for one second on the main thread and then reads
                    // whatever the query callback has stored by then. If the callback is slower,
                    // the texts show the empty and zero defaults, and the percentage math below
                    // then works with 0 values.
                    runOnUiThread {
                        try {
                            Thread.sleep(1000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        //get monthly pay
                        Log.d("YAS", "showallpay:  revoam_1months " + month_price_micros)
                        // Stored into the onCreate local mpriceMonth, which is assigned here but
                        // not read again in this method.
                        mpriceMonth = month_price_micros.toFloat()
                        Log.e("YAS", "PRICE  " + mpriceMonth)
                        //get month price
                        txtmonth2.text = "$month_price_formated ${resources.getString(R.string.about_license_month)}"
                        //get year price
                        Log.d("YAS", "showallpay:  revoam_1year " + year_price_micros)
                        mprice = year_price_micros.toFloat()
                        txtyear1.text = "$year_price_formated ${resources.getString(R.string.about_license_year)}"
                        //calculate percent
                        var mt1 = mprice/12000000
                        var rrr = String.format(Locale.US,"%.2f", mt1)
                        txtmonth1.text = "   $rrr ${resources.getString(R.string.about_license_month)}"
                        //calc percents
                        var persent0 = 12*month_price_micros
                        // Worked example: monthly 2,990,000 micros and yearly 19,990,000. Then mt1
                        // is 19990000/12000000 ≈ 1.67 per month, persent0 is 35,880,000, and
                        // persent1 is about 55.71, so the label shows 44%. If the monthly price is
                        // 0, the float division gives Infinity or NaN, and toInt turns these into
                        // Int.MIN_VALUE or 0.
                        var persent1 = year_price_micros.toFloat()/persent0*100
                        var persent = (100-persent1).toInt()
                        Log.d("YAS", "showallpay:  procent $persent")
                        txtpromo1.text = persent.toString() + "%"
                    }
                } else {
                    // Setup failures are only reported with a toast; nothing retries the
                    // connection.
                    Toast.makeText(applicationContext, "Error " + billingResult.debugMessage, Toast.LENGTH_SHORT).show()
                }
            }
            // Disconnection is ignored, so prices are not reloaded after the billing service
            // drops.
            override fun onBillingServiceDisconnected() {
            }
        })



        // The monthly row and the yearly row both hide the key field again, so edittext3 is
        // visible only while row 3 is checked.
        rl1.setOnClickListener(View.OnClickListener {

            checkbox1.isChecked = true
            checkbox2.isChecked = false
            checkbox3.isChecked = false
            edittext3.visibility = View.GONE
        })
        rl2.setOnClickListener(View.OnClickListener {
            checkbox1.isChecked = false
            checkbox2.isChecked = true
            checkbox3.isChecked = false
            edittext3.visibility = View.GONE
        })
        // Choosing the key row reveals the input field that the upgrade button reads from.
        rl3.setOnClickListener(View.OnClickListener {
            checkbox1.isChecked = false
            checkbox2.isChecked = false
            checkbox3.isChecked = true
            edittext3.visibility = View.VISIBLE
        })

        // The checked row picks the action. Yearly buys list position 2 when a promotion is
        // active, otherwise position 1. Monthly buys position 0. The key row validates the text in
        // edittext3. These positions must line up with the order of IDs in SubscribeItemIds.
        but_upgrade.setOnClickListener(View.OnClickListener {
            if (checkbox1.isChecked) {
                if (promotion > 0) {
                    getpro(2)
                } else {
                    getpro(1)
                }
            }
            if (checkbox2.isChecked) {
                getpro(0)
            }
            if (checkbox3.isChecked) {
                var inInternet = false
                // The key check needs the database, so without an active, connected network the
                // user only gets a toast and checkkey is not called.
                val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var netInfo = cm?.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                    inInternet = true
                }
                click_firebase(mFBanalytics,"enterkey_box_acticvate","Click",1)
                var mykey = edittext3.text.toString()
                // checkkey looks characters up in an upper-case-only alphabet with indexOf.
                // Upper-casing here keeps lower-case input from producing -1 indices.
                mykey = mykey.uppercase(Locale.getDefault())
                if (inInternet) {
                    checkkey(mykey)
                } else {
                    Toast.makeText(this,""+resources.getString(R.string.enterkey_box_msg_internet),Toast.LENGTH_SHORT).show()
                }

            }

        })

        // Leaving without buying. A caller that passed comefromMain gets "firstOpen" set and
        // MainActivity restarted with CLEAR_TOP; in every case this activity finishes.
        but_continue.setOnClickListener(View.OnClickListener {

            if (comefromMain) {
                // editor is the shared, nullable preferences editor imported from the phone
                // package, not one opened from sharedPref.
                if (editor != null) {
                    editor?.putBoolean("firstOpen", true)
                }
                if (editor != null) {
                    editor?.commit()
                }
                val intent = Intent(
                    this@PaymentPage,
                    MainActivity::class.java
                )
                // CLEAR_TOP brings an existing MainActivity instance to the top and removes the
                // activities above it, and the extra tells it the user came from this page.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("comefromPayment", true)
                startActivity(intent)
            }
            finish()
        })
    }

    /**
     * super.onBackPressed finishes this activity first. The code after it still runs, and
     * relaunches MainActivity just as the continue button does.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if (comefromMain) {
            if (editor != null) {
                editor?.putBoolean("firstOpen", true)
            }
            if (editor != null) {
                editor?.commit()
            }
            val intent = Intent(
                this@PaymentPage,
                MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("comefromPayment", true)
            startActivity(intent)
        }
    }

    /**
     * Receives the result of launchBillingFlow. An OK code with a null purchase list falls through
     * to the generic error toast, and ITEM_ALREADY_OWNED is deliberately silent.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases)

        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // already owned: nothing to show
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(applicationContext, "Purchase Canceled", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(applicationContext, "Error " + billingResult.debugMessage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles each purchase on its own. Only the first product ID of each purchase is looked up,
     * so a purchase for a product outside subcribeItemIDs gets index -1 and is skipped with
     * nothing shown.
     */
    fun handlePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
                Log.d("YAS", " handlePurchases 0")
                //if it is purchased
                val isPurchased =
                    subcribeItemIDs.indexOf(
                        purchase.skus[0]
                    )
            // isPurchased is a list index, not a flag. It is passed on to the acknowledge listener
            // and used to name the product in messages.
            if (isPurchased > -1) {
                Log.d("YAS", " handlePurchases 01")
                // Only PURCHASED grants access. PENDING shows a toast and waits for a later
                // update, and UNSPECIFIED_STATE clears the PRO flag.
                if (purchase.purchaseState === Purchase.PurchaseState.PURCHASED) {
                    Log.d("YAS", " handlePurchases 02")
                    val payload = purchase.originalJson
                    val signature = purchase.signature
                    // The signature is checked before any acknowledgement or grant; on failure
                    // this purchase is skipped with a toast and the loop moves on to the next one.
                    val isValid = verifyValidSignature(payload, signature)
                    if (!isValid) {
                        Toast.makeText(applicationContext, "Error : Invalid Purchase", Toast.LENGTH_SHORT).show()
                        continue
                    }
                    // An unacknowledged purchase is acknowledged first. Granting is then left to
                    // HandlePurchasesAckListener, which receives the index, the full list, this
                    // activity and the purchase.
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        // Uses the billingClient field, which must be connected at this point.
                        // That holds when this runs from a flow launched through the same client.
                        billingClient!!.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            HandlePurchasesAckListener(isPurchased,purchases,this,purchase)
                        )
                    } else {
                        Log.d("YAS", "handlePurchases 2")
                        // Grant entitlement to the user
                        if (subcribeItemIDs[isPurchased] != null) {
                            // An already acknowledged purchase is granted at once, and
                            // restart=false keeps the user on this page.
                            saveSubscribeItemValueToPref(subcribeItemIDs[isPurchased], purchase,false)
                        }
                    }
                } else if (purchase.purchaseState === Purchase.PurchaseState.PENDING) {
                    // A pending purchase has no grant yet; the user is told to finish the
                    // transaction outside the app.
                    Toast.makeText(
                        applicationContext,
                        subcribeItemIDs[isPurchased] + " Purchase is Pending. Please complete Transaction",
                        Toast.LENGTH_SHORT
                    ).show()

                } else if (purchase.purchaseState === Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    // A local editor from sharedPref, which shadows the imported editor. It resets
                    // PRO to false and stores the order-ID text shown for the free version.
                    val editor = sharedPref.edit()
                    editor.putBoolean("PRO", false)
                    editor.putString("ORDER_ID","FREE VERSION")
                    editor.commit()
                    Log.d("YAS", "handlePurchases 3")
                    Toast.makeText(applicationContext, subcribeItemIDs[isPurchased] + " Purchase Status Unknown", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Matches the product key case-insensitively to choose the licence label appended to the order
     * ID, then writes PRO=true and ORDER_ID. A key that matches no branch writes nothing, but the
     * restart still happens if requested.
     */
    fun saveSubscribeItemValueToPref(PURCHASE_KEY: String, purchase: Purchase, restart: Boolean) {
        Log.d("YAS", "saveSubscribeItemValueToPref 0  PURCHASE_KEY " + PURCHASE_KEY + " restart " + restart)
        Log.e("YAS", "saveSubscribeItemValueToPref 0  PURCHASE_KEY " + PURCHASE_KEY + " restart " + restart)
        if (PURCHASE_KEY.equals(
                "revoam_1year",
                ignoreCase = true
            )
        ) {
            Log.d("YAS", "saveSubscribeItemValueToPref 1 revoam_1year " + purchase.getOrderId())
            val editor = sharedPref.edit()
            editor.putBoolean("PRO", true)
            editor.putString("ORDER_ID",purchase.getOrderId() + " " + resources.getString(R.string.about_license_year))
            editor.commit()
        } else if (PURCHASE_KEY.equals(
                "revoam_1year_promo",
                ignoreCase = true
            )
        ) {
            Log.d(
                "YAS",
                "saveSubscribeItemValueToPref 1 revoam_1year_promo " + purchase.getOrderId()
            )
            val editor = sharedPref.edit()
            editor.putBoolean("PRO", true)
            editor.putString("ORDER_ID",purchase.getOrderId() + " " + resources.getString(R.string.about_license_year_promo))
            editor.commit()
        } else if (PURCHASE_KEY.equals(
                "revoam_1year",
                ignoreCase = true
            )
        ) {
            Log.d("YAS", "saveSubscribeItemValueToPref 1 " + purchase.getOrderId())
            val editor = sharedPref.edit()
            editor.putBoolean("PRO", true)
            editor.putString("ORDER_ID",purchase.getOrderId() + " " + resources.getString(R.string.about_license_year))
            editor.commit()
        } else if (PURCHASE_KEY.equals(
                "revoam_1months",
                ignoreCase = true
            )
        ) {
            Log.d("YAS", "saveSubscribeItemValueToPref 2 " + purchase.getOrderId())
            val editor = sharedPref.edit()
            editor.putBoolean("PRO", true)
            editor.putString("ORDER_ID",purchase.getOrderId() + " " + resources.getString(R.string.about_license_month))
            editor.commit()
        }
        Log.d("YAS", "saveSubscribeItemValueToPref before restart ")
        Log.d("YAS", " PRO!!! " + sharedPref.getBoolean("PRO", false) + " order id " + sharedPref.getString("ORDER_ID","FREE"))
        // With restart, the user is sent to MainActivity with CLEAR_TOP and comefromPayment.
        // Unlike the other exits, this activity does not call finish here.
        if (restart) {
            Log.d("YAS", "saveSubscribeItemValueToPref restart inn ")

            if (comefromMain) {
                if (editor != null) {
                    editor?.putBoolean("firstOpen", true)
                }
                if (editor != null) {
                    editor?.commit()
                }
            }
            val intent = Intent(
                this@PaymentPage,
                MainActivity::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("comefromPayment", true)
            startActivity(intent)
        }
    }

    /**
     * Delegates to Security.verifyPurchase with a fixed key string and turns an IOException into
     * an invalid result. Any other exception type propagates to handlePurchases.
     */
    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        var result: Boolean
        try {
            result = Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", signedData, signature)
        }
        catch (e: IOException) {
            result = false
        }
        return result
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Replaces the billingClient field with a client whose purchase listener does nothing, then
     * connects it through BillingSubsCheckListener with the current promotion. If getpro runs
     * after this, its purchase results reach that no-op listener instead of onPurchasesUpdated.
     */
    fun chechforsub() {
        //chech for sub
        val promotion = sharedPref.getInt("settings_promo", 0);
        //implements the PurchasesUpdatedListener interface
        val purchasesUpdatedListener =
            PurchasesUpdatedListener { billingResult: BillingResult?, myutableList: MutableList<Purchase>? -> }

        //Now lets connect to the BillingClient.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
            .setListener(purchasesUpdatedListener).build()
        // The listener receives the new client, this activity and the promotion value, so it can
        // act on them once setup finishes.
        billingClient!!.startConnection(BillingSubsCheckListener(billingClient!!,this,promotion))
    }

    /**
     * Starts a new connection on each call and, once setup finishes, queries only the product at
     * this position in subcribeItemIDs. It then launches the purchase flow with that product's
     * first offer, and the outcome arrives in onPurchasesUpdated.
     */
    private fun getpro(position: Int){

        Log.d("YAS", "onBillingSetupFinished: inn")
        //Start the connection after initializing the billing client.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {

                // This list covers all product IDs, but only the single-product query built next
                // is sent.
                val list = arrayListOf<QueryProductDetailsParams.Product>()
                for (item in subcribeItemIDs) {
                    list.add(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(item).setProductType(BillingClient.ProductType.SUBS).build()
                    )
                }
                //Fetch the product details in a list.
                val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
                        ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder() //Product's ID from the Google Play Console.
                                .setProductId(subcribeItemIDs[position].toString()) //ProductType: SUBS for subscriptions.
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        )
                    )
                    .build()

                //Using the BillingClient that we initialized above, to query the product details.
                billingClient!!.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                    //Iterating through all the available ProductDetails.
                    for (productDetails in productDetailsList) {
                        //Fetching the offerToken from getSubscriptionOfferDetails.
                        val offerToken = productDetails.subscriptionOfferDetails!![0].offerToken
                        //Fetching productDetails to use in BillingFlowParams.
                        val productDetailsParamsList = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                        )
                        //Finally, Creating the required params to launch the BillingFlow.
                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build()
                        //To get the response of the purchase that the user chose above, use the onPurchasesUpdated interface of PurchasesUpdatedListener
                        val responseCode = billingClient!!.launchBillingFlow(this@PaymentPage, billingFlowParams)
                    }
                }


            }

            // A disconnect is ignored, so the purchase flow does not start and the user sees
            // nothing until they press upgrade again.
            override fun onBillingServiceDisconnected() {
            }
        })
    }


    /**
     * Checks an upper-cased key in stages. Check1 requires ten letters, all from A to Z. Check2
     * requires an accepted first letter. Check3 compares the ninth letter's index with the current
     * year offset. Check4 and check5 cover the checksum in the tenth letter. Only when all pass is
     * the database consulted; otherwise an error toast is shown.
     */
    private fun checkkey(mykey: String) {

        // Letter index equals alphabet position: A is 0 and Z is 25. indexOf returns -1 for any
        // other character.
        var v = arrayOf("A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z")
        var check1 : Boolean
        var check2 : Boolean
        var check3 : Boolean
        var check4 : Boolean
        var check5 : Boolean

        Log.d("YAS", "INFO ")

        // Any other length skips every check and goes straight to the rejection branch, so
        // substring is never called on a short key.
        if (mykey.length == 10) {

                // letter index of each key character
                val tempWord = v.copyOf(26).asList().indexOf(mykey.substring(0, 1))
                val tempWord1 = v.copyOf(26).asList().indexOf(mykey.substring(1, 2))
                val tempWord2 = v.copyOf(26).asList().indexOf(mykey.substring(2, 3))
                val tempWord3 = v.copyOf(26).asList().indexOf(mykey.substring(3, 4))
                val tempWord4 = v.copyOf(26).asList().indexOf(mykey.substring(4, 5))
                val tempWord5 = v.copyOf(26).asList().indexOf(mykey.substring(5, 6))
                val tempWord6 = v.copyOf(26).asList().indexOf(mykey.substring(6, 7))
                val tempWord7 = v.copyOf(26).asList().indexOf(mykey.substring(7, 8))
                val tempWord8 = v.copyOf(26).asList().indexOf(mykey.substring(8, 9))
                val tempWord9 = v.copyOf(26).asList().indexOf(mykey.substring(9, 10))
                // Debug log of all ten letter indices; -1 marks a character outside A to Z.
                Log.d("YAS", "INFO "+tempWord.toString()+"/"+tempWord1.toString()+"/"+tempWord2.toString()+"/"+tempWord3.toString()+"/"+tempWord4.toString()+"/"+tempWord5.toString()+"/"+tempWord6.toString()+"/"+tempWord7.toString()+"/"+tempWord8.toString()+"--->"+tempWord9.toString())

            Log.d("YAS", "INFO "+"\n1. string length 10")
            // one0..one9 start false, and each becomes true only if its character equals some
            // letter during the loop.
            var one0 = false
            var one1 = false
            var one2 = false
            var one3 = false
            var one4 = false
            var one5 = false
            var one6 = false
            var one7 = false
            var one8 = false
            var one9 = false
            // Compares every key position against all 26 letters, so the loop always runs 26 times
            // and sets a flag when any letter matches.
            for (y in 0 .. 25) { // every letter A..Z
                Log.e("YAS", "mykey0 - "+mykey.substring(6, 7) +" "+v[y])

                if (mykey.substring(0, 1).equals(v[y], ignoreCase = true) == true) {
                    Log.e("YAS", "0 - "+ "true")
                    one0 = true
                }
                if (mykey.substring(1, 2).equals(v[y], ignoreCase = true) == true) {
                    Log.e("YAS", "1 - "+ "true")
                    one1 = true
                }
                if (mykey.substring(2, 3).equals(v[y], ignoreCase = true) == true) {
                    Log.e("YAS", "2 - "+ "true")
                    one2 = true
                }
                if (mykey.substring(3, 4).equals(v[y], ignoreCase = true) == true) {
                    Log.e("YAS", "3 - "+ "true")
                    one3 = true
                }
                if (mykey.substring(4, 5).equals(v[y], ignoreCase = true) == true) {
                    Log.e("YAS", "4 - "+ "true")
                    one4 = true
                }
                if (mykey.substring(5, 6).equals(v[y], ignoreCase = true) == true) {
                    Log.e("YAS", "5 - "+ "true")
                    one5 = true
                }
                if (mykey.substring(6, 7).equals(v[y], ignoreCase = true) == true) {
                    Log.e("YAS", "6 - "+ "true")
                    one6 = true
                }
                if (mykey.substring(7, 8).equals(v[y], ignoreCase = true) == true) {
                    Log.e("YAS", "7 - "+ "true")
                    one7 = true
                }
                if (mykey.substring(8, 9).equals(v[y], ignoreCase = true) == true) {
                    Log.e("YAS", "8 - "+ "true")
                    one8 = true
                }
                if (mykey.substring(9, 10).equals(v[y], ignoreCase = true) == true) {
                    Log.e("YAS", "6 - "+ "true")
                    one9 = true
                }

            }
            // check1 holds only if all ten positions are letters, which also guarantees the later
            // indexOf lookups are 0 or more.
            if ((one0 == true) && (one1 == true) && (one2 == true) && (one3 == true) && (one4 == true) && (one5 == true) && (one6 == true) && (one7 == true) && (one8 == true) && (one9 == true)) {
                Log.d("YAS", "INFO "+"\n2. OK ALL FROM A/Z ")
                check1 = true
            } else {
                Log.d("YAS", "INFO "+"\nError not all from A/Z ")
                check1 = false
            }

            // The A test sets check2 to false for every other letter, and later tests may then
            // raise it again. Accepted first letters are A, B, E, F, G, H, X, Y and Z; C, D and
            // all others leave it false.
            if (mykey.substring(0, 1).equals("A", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. RUM 1 year license ")
                check2 = true
            } else {
                check2 = false
            }
            if (mykey.substring(0, 1).equals("B", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. RUM 2 year license ")
                check2 = true
            }
            if (mykey.substring(0, 1).equals("C", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. RPM 1 year license ")
                check2 = false
            }
            if (mykey.substring(0, 1).equals("D", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. RPM 2 year license ")
                check2 = false
            }
            if (mykey.substring(0, 1).equals("E", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. ALL 1 year license ")
                check2 = true
            }
            if (mykey.substring(0, 1).equals("F", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. ALL 2 year license ")
                check2 = true
            }
            if (mykey.substring(0, 1).equals("G", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. AM 1 year license ")
                check2 = true
            }
            if (mykey.substring(0, 1).equals("H", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. AM 2 year license ")
                check2 = true
            }
            if (mykey.substring(0, 1).equals("X", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. ALL 2 year license ")
                check2 = true
            }
            if (mykey.substring(0, 1).equals("Y", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. ALL 2 year license ")
                check2 = true
            }
            if (mykey.substring(0, 1).equals("Z", ignoreCase = true)) {
                Log.d("YAS", "INFO "+"\n3. ALL 2 year license ")
                check2 = true
            }
            // Only logs; check2 is already false here, and the final combined test rejects the
            // key.
            if (check2 == false) {
                Log.d("YAS", "INFO "+"\nError not Revo license ")
            }

            // The DATE and SECOND reads only call the calendar and use nothing; YEAR and
            // WEEK_OF_YEAR feed the log line.
            val cal = Calendar.getInstance()

            cal.get(Calendar.DATE)
            cal.get(Calendar.SECOND)

            Log.e("YAS", "YEAR - " + cal.get(Calendar.YEAR) + " DATE " + cal.get(Calendar.WEEK_OF_YEAR))
            // The ninth letter's index must not exceed the current year minus the base year in the
            // code. For example, if that difference is 5, ninth letters A to F pass and G or later
            // fail.
            val year = cal.get(Calendar.YEAR) - 2019
            if (year >= v.copyOf(26).asList().indexOf(mykey.substring(8, 9))) {
                Log.d("YAS", "INFO "+"\n4. year is ok ")
                check3 = true
            } else {
                Log.d("YAS", "INFO "+"\nError year ")
                check3 = false
            }



            // weighted checksum of the first nine characters must match the last one
                var aa = (v.copyOf(26).asList().indexOf(mykey.substring(0, 1)) + v.copyOf(26).asList().indexOf(mykey.substring(1, 2)) + v.copyOf(26).asList().indexOf(mykey.substring(2, 3)) + v.copyOf(26).asList().indexOf(mykey.substring(3, 4)) + v.copyOf(26).asList().indexOf(mykey.substring(4, 5)).toDouble())
                // The first five indices count with weight 1, and positions six to eight with the
                // weights 3.14, 6.28 and 9.42. Example: first five indices summing to 5, sixth 2,
                // seventh and eighth 0 give aa = 5 + 6.28 = 11.28.
                aa += v.copyOf(26).asList().indexOf(mykey.substring(5, 6)) * 3.14
                aa += v.copyOf(26).asList().indexOf(mykey.substring(6, 7)) * 6.28
                aa += v.copyOf(26).asList().indexOf(mykey.substring(7, 8)) * 9.42
                // Continuing the example with a ninth index of 1: (11.28 + 1) × 1.618 ≈ 19.87,
                // which Math.round turns into 20.
                val xxx = Math.round(((aa + v.copyOf(26).asList().indexOf(mykey.substring(8, 9))) * 1.618).toDouble())
                    .toInt()
                // The rounded sum modulo 26 must equal the tenth letter's index. In the example,
                // 20 % 26 = 20 is required.
                if ((xxx % 26) == v.copyOf(26).asList().indexOf(
                        mykey.substring(
                            9,
                            10
                        )
                    )
                ) {
                    Log.d("YAS", "INFO "+"\n6. checksum ok ")
                    check4 = true
                    check5 = true
                } else {
                    Log.d("YAS", "INFO "+"\nError checksum ")
                    // check4 is true on both checksum outcomes; only check5 records whether the
                    // checksum matched.
                    check4 = true
                    check5 = false
                }
        } else {
            // Every flag is assigned in both branches, so the combined test below always reads
            // initialised values.
            Log.d("YAS", "INFO "+"\nError string length")
            check1 = false
            check2 = false
            check3 = false
            check4 = false
            check5 = false
        }


        Log.d("YAS", "checks CHECK0" + check4 + "CHECK1" + check1 + "CHECK2" + check2 + "CHECK3" + check3 + "CHECK4" + check5);
        // All five flags must hold. Passing them only leads to a database read; access is granted
        // later in checkdata.
        if ((check1 && check2 && check3 && check4 && check5) == true) {
            // One-element arrays are handed to CheckKeyListener together with a fresh calendar and
            // the key.
            val dateExp = longArrayOf(0L)
            val dateAct = longArrayOf(0L)
            // A new false flag is created for every attempt, so a stale value from an earlier key
            // is not reused by checkdata.
            isenable = booleanArrayOf(false)
            val cal = Calendar.getInstance()
            datasaved = true
            Log.e("YAS-check", "777777777777777777777777777777")
            // A single read of the whole database root; the result goes to CheckKeyListener rather
            // than being handled here.
            mDatabase!!.addListenerForSingleValueEvent(CheckKeyListener(mykey, this, dateExp, dateAct, cal))

        } else { //- show  error message -
            // Every rejection path in checkkey and checkdata sets CancelshowEnterkey to true
            // before showing its toast.
            CancelshowEnterkey = true
            Toast.makeText(this,""+resources.getString(R.string.checkkey_errors_notgen),Toast.LENGTH_SHORT).show()
        }

    }

    //check data for use or errors
    fun checkdata(myisenable: Boolean, mymycount: Long, mydateExp: Long, mykey: String, calendar: Calendar) {

        // checkdata takes the enable flag, usage count, stored expiry and key for this check, and
        // checks for a refund, a first activation, expiry and over-use. It does nothing unless
        // isenable[0] is true, and it clears that flag at once so the same check is not processed
        // twice.
        Log.e("YAS-check", "2222222222222222222222222222222222222222")
        datasaved = false
        var count5 = mymycount
        var dateEx4 = mydateExp
        var key6 = mykey

        // The myisenable parameter is not consulted; the shared isenable array decides.
        if (isenable[0] == true) {
            isenable[0] = false
            // A count of 0 is treated as a refunded key and rejected.
            if (count5 == 0L) { // no count found in dbase , refund mode
                //- show  error message -
                CancelshowEnterkey = true
                Toast.makeText(this,""+resources.getString(R.string.checkkey_errors_refund),Toast.LENGTH_LONG).show()
            } else { //- continue -
                // No stored expiry means first activation. Expiry is computed from the key's first
                // letter, written under DATE_ACT, and the count is increased by one.
                if (dateEx4 == 0L) { // the dateExp is unknown , first time running
                    var dateExx = 0L


                    // 63113904000 is exactly twice 31556952000 ms. Letters without a branch here,
                    // such as A or B, leave dateExx at 0, so the stored expiry equals the
                    // activation time.
                    if (mykey.substring(0,1).equals("G",ignoreCase = true)) {
                        dateExx = 31556952000L
                    }
                    if (mykey.substring(0,1).equals("H",ignoreCase = true)) {
                        dateExx = 63113904000L
                    }
                    if (mykey.substring(0,1).equals("E",ignoreCase = true)) {
                        dateExx = 31556952000L
                    }
                    if (mykey.substring(0,1).equals("F",ignoreCase = true)) {
                        dateExx = 63113904000L
                    }
                    if (mykey.substring(0,1).equals("X",ignoreCase = true)) {
                        // 30*24*60*60 stays small as an Int (2,592,000), and the final 1000L makes
                        // the product a Long of 2,592,000,000 ms. The 90 and 180 forms also fit
                        // without overflow.
                        dateExx = 30*24*60*60*1000L
                    }
                    if (mykey.substring(0,1).equals("Y",ignoreCase = true)) {
                        dateExx = 90*24*60*60*1000L
                    }
                    if (mykey.substring(0,1).equals("Z",ignoreCase = true)) {
                        dateExx = 180*24*60*60*1000L
                    }
                    // Expiry is an absolute time in milliseconds: the calendar time passed in plus
                    // the duration chosen from the first letter.
                    dateEx4 = calendar.getTimeInMillis() + dateExx
                    //update date expiring
                    mDatabase!!.child("keys").child(key6).child("DATE_ACT").setValue(dateEx4)
                    //update number count used
                    count5 = count5 + 1
                    // Writes the count it just incremented, for example 1 to 2 on first
                    // activation.
                    mDatabase!!.child("keys").child(key6).child("COUNT").setValue(count5)
                    Log.e("YAS-check", "OK dateExp is ok")
                    //---------------------------GET PRO OK------------------------------
                    //get pro
                    click_firebase(mFBanalytics,"Pro_version_unlock_key_ok","Click",1)

                    // Grants pro locally and stores the key. MYKEY_PRO and MYKEY identify a
                    // key-based licence, unlike the ORDER_ID written for subscriptions.
                    var editor = sharedPref.edit()
                    editor.putBoolean("PRO", true)
                    editor.putBoolean("MYKEY_PRO", true)
                    editor.putString("MYKEY",key6)
                    // The next check time is set 30 days after now: 1000 × 60 × 60 × 24 × 30 =
                    // 2,592,000,000 ms.
                    editor.putLong("MYKEY_CHECKTIME" ,calendar.getTimeInMillis() + 1000L*60*60*24*30)
                    editor.commit()

                    // This editor is the local one from sharedPref, which shadows the imported
                    // editor, so "firstOpen" is written into the AMR7012 preferences file.
                    if (comefromMain) {
                        if (editor != null) {
                            editor?.putBoolean("firstOpen", true)
                            editor?.commit()
                        }
                    }

                    val intent = Intent(
                        this@PaymentPage,
                        MainActivity::class.java
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("comefromPayment", true)
                    startActivity(intent)
                    //---------------------------GET PRO------------------------------
                } else { // check if key is expired
                    // An expiry earlier than the current calendar time rejects the key as expired,
                    // and nothing is written to the database.
                    if (dateEx4 < calendar.getTimeInMillis()) {
                        Log.e("YAS-check", "ERROR key is  expired ")
                        //- show  error message -
                        CancelshowEnterkey = true
                        Toast.makeText(this,""+resources.getString(R.string.checkkey_errors_expired),Toast.LENGTH_LONG).show()
                    } else {

                        //check if key is overloaded
                        var count = 0L


                        // Maximum stored use count per first letter. A letter not listed keeps the
                        // limit at 0, so any positive count exceeds it.
                        if (mykey.substring(0,1).equals("A",ignoreCase = true)) {
                            count = 13
                        }
                        if (mykey.substring(0,1).equals("B",ignoreCase = true)) {
                            count = 27
                        }
                        if (mykey.substring(0,1).equals("C",ignoreCase = true)) {
                            count = 13
                        }
                        if (mykey.substring(0,1).equals("D",ignoreCase = true)) {
                            count = 27
                        }
                        if (mykey.substring(0,1).equals("E",ignoreCase = true)) {
                            count = 20
                        }
                        if (mykey.substring(0,1).equals("F",ignoreCase = true)) {
                            count = 30
                        }
                        if (mykey.substring(0,1).equals("G",ignoreCase = true)) {
                            count = 13
                        }
                        if (mykey.substring(0,1).equals("H",ignoreCase = true)) {
                            count = 27
                        }
                        if (mykey.substring(0,1).equals("X",ignoreCase = true)) {
                            count = 4
                        }
                        if (mykey.substring(0,1).equals("Y",ignoreCase = true)) {
                            count = 7
                        }
                        if (mykey.substring(0,1).equals("Z",ignoreCase = true)) {
                            count = 10
                        }
                        // A key is rejected only when the stored count is above the limit. For
                        // example, with an X key's limit of 4, a stored count of 4 still passes
                        // and is written back as 5, while 5 is refused.
                        if (count5 > count) {
                            Log.e("YAS-check", "ERROR key is  overloaded ")
                            //- show  error message -
                            CancelshowEnterkey = true
                            Toast.makeText(this,""+resources.getString(R.string.checkkey_errors_overloaded),Toast.LENGTH_LONG).show()
                        } else {
                            // here this is legit key , just update the count and save in bd
                            mDatabase!!.child("keys").child(key6).child("COUNT").setValue(count5 + 1)
                            //---------------------------GET PRO OK------------------------------
                            //get pro
                            click_firebase(mFBanalytics,"Pro_version_unlock_key_ok","Click",1)

                            // Same grant as on first activation, except that DATE_ACT is left
                            // unchanged.
                            var editor = sharedPref.edit()
                            editor.putBoolean("PRO", true)
                            editor.putBoolean("MYKEY_PRO", true)
                            editor.putString("MYKEY",key6)
                            editor.putLong("MYKEY_CHECKTIME" ,calendar.getTimeInMillis() + 1000L*60*60*24*30)
                            editor.commit()

                            if (comefromMain) {
                                if (editor != null) {
                                    editor?.putBoolean("firstOpen", true)
                                    editor?.commit()
                                }
                            }

                            val intent = Intent(
                                this@PaymentPage,
                                MainActivity::class.java
                            )
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            intent.putExtra("comefromPayment", true)
                            startActivity(intent)
                            //---------------------------GET PRO------------------------------
                        }
                    }
                }
            }
        }
    }

    /**
     * The action-bar back arrow only finishes this activity, without the MainActivity relaunch
     * that the back button and continue button perform.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Starts true and is set to true again on each rejection path.
     */
    var CancelshowEnterkey = true

}
