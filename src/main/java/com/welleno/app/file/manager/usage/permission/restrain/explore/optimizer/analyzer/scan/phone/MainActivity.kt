package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.checkinternet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.packageInfoListUser
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import java.util.Locale

/**
 * Starts the app: the onboarding fragments, the subscription check, and the extras that the other
 * screens send with CLEAR_TOP (EXIT, comefromPayment, change_lang).
 */
class MainActivity : AppCompatActivity(), PurchasesUpdatedListener {

    val subcribeItemIDs = SubscribeItemIds()
    private lateinit var billingClient: BillingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE)
        editor = sharedPref.edit()
        mFBanalyticsMain = FirebaseAnalytics.getInstance(this)
        if (intent.getBooleanExtra("EXIT", false)) {
            finish()
            return
        }
        changelang = intent.getBooleanExtra("change_lang", false)
        comefromPayment = intent.getBooleanExtra("comefromPayment", false)
        if (changelang) {
            val locale = Locale(sharedPref.getString("settings_lang", "en")!!)
            Locale.setDefault(locale)
            resources.configuration.setLocale(locale)
            resources.updateConfiguration(resources.configuration, resources.displayMetrics)
        }
        setContentView(R.layout.activity_main)
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()
        billingClient.startConnection(BillingSetupListener(billingClient, this, sharedPref.getInt("settings_promo", 0)))

        firstFragment = MainActivity_Fragment1()
        secondFragment = MainActivity_Fragment2()
        thirdFragment = MainActivity_Fragment3()
        forthFragment = MainActivity_Fragment4()
        showFragment(if (comefromPayment) thirdFragment else firstFragment)
    }

    fun checkinternet(): Boolean = checkinternet(this)

    /** 2: the offer, 31: the permission prompt, 32: PaymentPage, 4: usage access and the loading screen. */
    fun swapFragment(code: Int) {
        when (code) {
            2 -> showFragment(secondFragment)
            31 -> showFragment(thirdFragment)
            32 -> startActivity(Intent(this, PaymentPage::class.java).putExtra("comefromMain", true))
            4 -> {
                packageInfoListUser = packageManager.getInstalledPackages(0)
                    .filter { it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
                if (!hasUsageAccess()) {
                    resultLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
                }
                showFragment(forthFragment)
            }
        }
    }

    private fun hasUsageAccess(): Boolean {
        val appOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName) ==
                AppOpsManager.MODE_ALLOWED
    }

    private fun showFragment(fragment: Fragment) {
        stopLoadingLoop()
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment, fragment).commit()
    }

    /** Fragment4 reposts itself on mainHandler1 until someone removes it. */
    private fun stopLoadingLoop() {
        if (mainHandler1Use) {
            mainHandler1.removeCallbacksAndMessages(null)
            mainHandler1Use = false
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        for (purchase in purchases) {
            val index = subcribeItemIDs.indexOf(purchase.skus[0])
            if (index < 0 || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            if (!Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", purchase.originalJson, purchase.signature)) continue
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient.acknowledgePurchase(params, AcknowledgeListener(index, purchases, this, purchase))
            } else {
                saveSubscribeItemValueToPref(subcribeItemIDs[index], purchase, false)
            }
        }
    }

    /** PaymentPage's rules: PRO and the order id with the length of the subscription. */
    fun saveSubscribeItemValueToPref(key: String, purchase: Purchase, restart: Boolean) {
        val length = when (key) {
            "revoam_1months" -> R.string.about_license_month
            "revoam_1year_promo" -> R.string.about_license_year_promo
            else -> R.string.about_license_year
        }
        sharedPref.edit().putBoolean("PRO", true).putString("ORDER_ID", purchase.orderId + " " + getString(length)).commit()
        if (restart) recreate()
    }

    override fun onDestroy() {
        stopLoadingLoop()
        super.onDestroy()
    }
}
