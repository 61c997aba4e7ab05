/*
 * Builds FullScreenAds and checks both of its buttons: the get-pro button starts PaymentPage, and
 * the continue button finishes the offer screen.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment

import android.view.View
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullScreenAdsTest {
    @Test
    fun getProOpensPaymentPageAndContinueCloses() {
        val offer = Robolectric.buildActivity(FullScreenAds::class.java).setup().get()
        offer.findViewById<View>(R.id.fsa_getpro).performClick()
        assertEquals(PaymentPage::class.java.name, shadowOf(offer).nextStartedActivity.component!!.className)
        // The PaymentPage start has already been taken by nextStartedActivity, so this tap is
        // checked only through isFinishing.
        offer.findViewById<View>(R.id.fsa_continue).performClick()
        assertTrue(offer.isFinishing)
    }
}
