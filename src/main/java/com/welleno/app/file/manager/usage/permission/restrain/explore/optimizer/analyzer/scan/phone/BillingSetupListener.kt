/*
 * Decides whether the app runs as pro or free from the subscriptions the billing client reports
 * once it connects. When setup finishes OK, it queries subscription purchases asynchronously. Each
 * purchased one whose first SKU matches one of four known IDs sets PRO to true, stores its order
 * ID with a license label and retitles the activity as pro. If none matched, PRO is reset to false
 * with a free order label. Non-OK results from either call leave stored state untouched.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * promotion is used only in the promo license label, where it is appended to the string resource
 * with no separator.
 */
class BillingSetupListener(private val finalBillingClient: BillingClient, private val activity: MainActivity, private val promotion: Int) :  BillingClientStateListener {

    override fun onBillingServiceDisconnected() {

    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
            finalBillingClient.queryPurchasesAsync(
                BillingClient.SkuType.SUBS

            ) { purchasesResult,it ->


                if (purchasesResult.responseCode == BillingClient.BillingResponseCode.OK && it != null) {
                    // Tracks whether any purchase granted pro; it stays false for an empty list,
                    // so an empty result downgrades the app to free.
                    var toCheckPayment = false
                    for (l in it.indices) {
                        // Pending or unspecified purchases are skipped, so they neither grant pro
                        // nor count toward toCheckPayment.
                        if (it[l].purchaseState != Purchase.PurchaseState.PURCHASED) {
                            continue
                        }
                        // Only the first SKU of each purchase is compared. Later matches overwrite
                        // ORDER_ID, so with two matching purchases the last one in list order is
                        // what stays stored.
                        if (it[l].skus[0] == "revoam_1year") {
                            Log.d("YAS","billing 1 "+it[l].orderId + " revoam_1year")
                            val editor = sharedPref.edit()
                            editor.putBoolean("PRO", true)
                            editor.putString("ORDER_ID",
                                it[l].orderId + " " + activity.resources.getString(R.string.about_license_year))
                            // commit writes synchronously, so the flag is stored before the title
                            // changes.
                            editor.commit()
                            activity.title = activity.resources.getString(R.string.app_name_pro)
                            toCheckPayment = true
                        } else if (it[l].skus[0] == "revoam_1months") {
                            Log.d("YAS","billing 1 "+it[l].orderId + " revoam_1months")
                            val editor = sharedPref.edit()
                            editor.putBoolean("PRO", true)
                            editor.putString("ORDER_ID",
                                it[l].orderId + " " + activity.resources.getString(R.string.about_license_month))
                            editor.commit()
                            activity.title = activity.resources.getString(R.string.app_name_pro)
                            toCheckPayment = true
                        }
                        else if (it[l].skus[0] == "revoam_1year_2022" ){
                            Log.d("YAS","billing 1 "+it[l].orderId + " revoam_1year_2022")
                            val editor = sharedPref.edit()
                            editor.putBoolean("PRO", true)
                            editor.putString("ORDER_ID",
                                it[l].orderId + " " + activity.resources.getString(R.string.about_license_year_2022))
                            editor.commit()
                            activity.title = activity.resources.getString(R.string.app_name_pro)
                            toCheckPayment = true
                        }
                        else if (it[l].skus[0] == "revoam_1year_promo" ){
                            Log.d("YAS","billing 1 "+it[l].orderId + " revoam_1year_promo")
                                val editor = sharedPref.edit()
                                editor.putBoolean("PRO", true)
                                editor.putString("ORDER_ID",
                                    it[l].orderId + " " + activity.resources.getString(R.string.about_license_year_promo)+promotion)
                                editor.commit()
                                activity.title = activity.resources.getString(R.string.app_name_pro)
                                toCheckPayment = true

                        }
                    }
                    // Also reached when every purchased entry has an unknown SKU.
                    if (!toCheckPayment) {
                        Log.d("YAS","billing 2")
                        val editor = sharedPref.edit()
                        editor.putBoolean("PRO", false)
                        editor.putString("ORDER_ID", "FREE VERSION")
                        editor.commit()
                        activity.title = activity.resources.getString(R.string.app_name)
                    }
                }
            }
        }
    }
}
