/*
 * Reacts to Google Play's answer to acknowledging one purchase. On OK it saves that purchase under
 * the subscribe item at index in the page's id list, and any other response leaves everything
 * untouched.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class HandlePurchasesAckListener(
    private val index: Int,
    private val purchases: List<Purchase>,
    private val page: PaymentPage,
    private val purchase: Purchase
) :
    AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d("YAS", "handlePurchases 1 $index")
            // purchases[0] is only logged, and purchases must be non-empty or this line throws;
            // the saved purchase is the separate purchase argument.
            Log.d(
                "YAS",
                "handlePurchases 1.1 " + purchases[0].skus[0]
            )
            // 1month = 0, 1year = 1 ,1year_promotion = 2
            val item = page.subcribeItemIDs[index]
            if (item != null) {
                page.saveSubscribeItemValueToPref(item, purchase, true)
            }
        }
    }

}
