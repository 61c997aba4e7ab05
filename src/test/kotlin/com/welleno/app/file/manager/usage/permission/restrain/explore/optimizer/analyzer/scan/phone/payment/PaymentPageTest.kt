/*
 * Exercises PaymentPage's promo offer, purchase handling, licence key checks and continue path
 * under Robolectric. The click helper idles the main looper after every tap, so toasts and starts
 * queued by the page are visible to the asserts. enterKey chains three steps: open the key box,
 * type the key, submit. Purchases and server answers are fed in directly through
 * onPurchasesUpdated and a CheckKeyListener. Each rejection is checked the same way: a toast, the
 * PRO flags still false in the "AMR7012" preferences, and no activity started.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.firebase.database.FirebaseDatabase
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PaymentPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("AMR7012", Context.MODE_PRIVATE)

    private fun start(intent: Intent? = null) = Robolectric.buildActivity(PaymentPage::class.java, intent).setup().get()

    private fun click(page: PaymentPage, id: Int) {
        page.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun enterKey(page: PaymentPage, key: String) {
        click(page, R.id.pp_rl3_btn1)
        page.findViewById<EditText>(R.id.pp_rl3_edittext).setText(key)
        click(page, R.id.pp_rl4_btn)
    }

    @Test
    fun subscribeShowsTheOfferAndOnlyASignedPurchaseCouldTurnPro() {
        // A settings_promo of 3 selects offer text 3 and the text colour checked below.
        prefs.edit().putInt("settings_promo", 3).commit()
        val page = start()
        val promo = page.findViewById<TextView>(R.id.pp_txt)
        assertEquals(page.getString(R.string.allpay_box_offertext_3), promo.text.toString())
        assertEquals(Color.parseColor("#644fa7"), promo.currentTextColor)
        click(page, R.id.pp_rl4_btn)
        assertEquals("", page.findViewById<TextView>(R.id.pp_rl2_txt1).text.toString())
        // The signature string is not one the page accepts. So even with an OK billing result, the
        // purchase is reported invalid and PRO stays false.
        val reported = Purchase("""{"orderId":"GPA.1","productId":"revoam_1year_promo","purchaseState":1,
            "purchaseToken":"t","acknowledged":true}""", "c2lnbmF0dXJl")
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        page.onPurchasesUpdated(ok, listOf(reported))
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.getBoolean("PRO", false))
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun licenceKeyIsRefusedByTheServerAndNeedsInternet() {
        val page = start()
        // what checkkey sets before it asks the server, then the server's answer
        page.datasaved = true
        page.isenable = booleanArrayOf(false)
        FirebaseDatabase.getInstance().reference.addListenerForSingleValueEvent(
            CheckKeyListener("GAKEABADBQ", page, LongArray(1), LongArray(1), Calendar.getInstance()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(R.string.checkkey_errors_notgen), ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.getBoolean("PRO", false) || prefs.getBoolean("MYKEY_PRO", false))
        assertNull(shadowOf(page).nextStartedActivity)

        // A null active network makes the device look offline, so the same key now stops at the
        // internet message instead of reaching the server.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        enterKey(page, "GAKEABADBQ")
        assertEquals(page.getString(R.string.enterkey_box_msg_internet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineRulesRejectEachBadKeyBeforeTheServerIsAsked() {
        val page = start()
        // Each key fails one offline rule, and the rules are told apart only by the message logged
        // under tag YAS. The toast is the same generic one for all five keys.
        for ((key, error) in listOf(
            "GAKEABADB" to "Error string length",
            "GAKE1BADBQ" to "Error not all from A/Z",
            "CAKEABADBQ" to " license ",
            "GAKEABADZQ" to "Error year",
            "GAKEABADBQ" to "Error checksum")) {
            // Cleared so that a log line from the previous key cannot satisfy this key's check.
            ShadowLog.clear()
            enterKey(page, key)
            assertEquals(page.getString(R.string.checkkey_errors_notgen), ShadowToast.getTextOfLatestToast())
            // datasaved staying false shows the key never got as far as the server step, where
            // checkkey sets it.
            assertFalse(key, page.datasaved)
            assertTrue(key, ShadowLog.getLogsForTag("YAS").any { it.msg.contains(error) })
        }
        assertFalse(prefs.getBoolean("PRO", false))
    }

    @Test
    fun continueFromMainStartsMainActivityOnce() {
        val page = start(Intent(app, PaymentPage::class.java).putExtra("comefromMain", true))
        click(page, R.id.pp_rl5_btn)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("comefromPayment", false))
        // A second read returning null proves the tap started MainActivity just once.
        assertNull(shadowOf(page).nextStartedActivity)
        assertTrue(page.isFinishing)
    }
}
