/*
 * Turns the billing client's list of owned subscriptions into the app's stored pro state. Once
 * setup reports OK, the listener asks for subscription purchases, and the async callback walks
 * them. It writes PRO and ORDER_ID into the page's shared preferences and switches the page title.
 * A purchased subscription whose first SKU is one of four known ids marks the user pro; if none
 * match, the free state is written instead. The page's preferences and title are the only state
 * touched, and nothing is written if setup fails or the purchase list is null.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment

import android.content.SharedPreferences
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R

/**
 * promotion is appended as a number to the promo license label in ORDER_ID; it plays no part in
 * choosing a branch.
 */
class BillingSubsCheckListener(
    private val finalBillingClient: BillingClient,
    private val page: PaymentPage,
    private val promotion: Int
) :
    BillingClientStateListener {
    /**
     * No reconnect is attempted, so a lost connection leaves the stored state as it was.
     */
    override fun onBillingServiceDisconnected() {}
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

            // The setup result is checked here, the query's own result is not used
            finalBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases ->

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // Set by any matching purchase; after the loop it decides whether the free
                    // state must be written.
                    var ispro = false
                    for (purchase in purchases) {
                        // Pending and other non-purchased states are skipped, so they neither
                        // grant pro nor stop the free state from being written.
                        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                            continue
                        }
                        // Only the first SKU of each purchase is compared. Every branch rewrites
                        // ORDER_ID, so with several matching purchases the last one in the list is
                        // what stays stored.
                        if (purchase.skus[0] == "revoam_1year") {
                            Log.d("YAS", "billing 1 " + purchase.orderId + " revoum_1year")
                            val editor: SharedPreferences.Editor = page.sharedPref.edit()
                            editor.putBoolean("PRO", true)
                            editor.putString(
                                "ORDER_ID",
                                purchase.orderId + " " + page.resources.getString(R.string.about_license_year)
                            )
                            // commit writes synchronously, so the flag is stored before the title
                            // changes.
                            editor.commit()
                            page.title = page.resources.getString(R.string.app_name_pro)
                            ispro = true
                        } else if (purchase.skus[0] == "revoam_1months") {
                            Log.d("YAS", "billing 1 " + purchase.orderId + " revoum_1month")
                            val editor: SharedPreferences.Editor = page.sharedPref.edit()
                            editor.putBoolean("PRO", true)
                            editor.putString(
                                "ORDER_ID",
                                purchase.orderId + " " + page.resources.getString(R.string.about_license_month)
                            )
                            editor.commit()
                            page.title = page.resources.getString(R.string.app_name_pro)
                            ispro = true
                        }else if (purchase.skus[0] == "revoam_1year_2022") {
                            Log.d("YAS", "billing 1 " + purchase.orderId + " revoum_1year_2022")
                            val editor: SharedPreferences.Editor = page.sharedPref.edit()
                            editor.putBoolean("PRO", true)
                            editor.putString(
                                "ORDER_ID",
                                purchase.orderId + " " + page.resources.getString(R.string.about_license_year_2022)
                            )
                            editor.commit()
                            page.title = page.resources.getString(R.string.app_name_pro)
                            ispro = true
                        }else if (purchase.skus[0] == "revoam_1year_promo") {
                            Log.d("YAS", "billing 1 " + purchase.orderId + " revoum_1year_promo")
                            val editor: SharedPreferences.Editor = page.sharedPref.edit()
                            editor.putBoolean("PRO", true)
                            // With promotion 3 the value becomes the order id, a space, the promo
                            // label and then 3 with no separator.
                            editor.putString(
                                "ORDER_ID",
                                purchase.orderId + " " + page.resources.getString(R.string.about_license_year_promo) +promotion
                            )
                            editor.commit()
                            page.title = page.resources.getString(R.string.app_name_pro)
                            ispro = true
                        }
                    }
                    // Only reached when no purchase matched, including an empty list, so a user
                    // with no known active subscription is reset to free.
                    if (!ispro) {
                        Log.d("YAS", "billing 2")
                        val editor: SharedPreferences.Editor = page.sharedPref.edit()
                        editor.putBoolean("PRO", false)
                        editor.putString("ORDER_ID", "FREE VERSION")
                        editor.commit()
                        page.title = page.resources.getString(R.string.app_name)
                    }
                }
            }
        }
    }
}
