/*
 * Handles the answer to acknowledging one subscription purchase. Only when the billing response is
 * OK does it look up the item ID at index in the activity's subcribeItemIDs and save that ID with
 * the purchase, marked true, through the activity.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

public class AcknowledgeListener  (private val index: Int, private val purchases: List<Purchase>, private  val activity:  MainActivity, private val purchase: Purchase):
    AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d("YAS","handlePurchases 1 "+index)
            Log.d("YAS","handlePurchases 1.1 "+purchases[0].skus[0])
            // The ?.let skips the save when the entry at index is null.
            activity.subcribeItemIDs[index]?.let { activity.saveSubscribeItemValueToPref(it, purchase, true) }
        }
    }
}
