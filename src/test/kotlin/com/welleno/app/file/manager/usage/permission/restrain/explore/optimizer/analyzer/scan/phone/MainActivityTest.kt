package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AMR7012", Context.MODE_PRIVATE)

    private fun start(intent: Intent? = null) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.main_fragment)

    @Test
    fun freeUserGoesThroughOfferPermissionAndLoading() {
        val activity = start()
        assertTrue(shown(activity) is MainActivity_Fragment1)
        click(activity, R.id.mf1_but)
        assertTrue(shown(activity) is MainActivity_Fragment2)
        click(activity, R.id.mf2_but1)
        assertTrue(shown(activity) is MainActivity_Fragment3)
        click(activity, R.id.mf3_but)
        assertTrue(shown(activity) is MainActivity_Fragment4)
        assertTrue(mainHandler1Use)
    }

    @Test
    fun proUserSkipsTheOffer() {
        prefs.edit().putBoolean("PRO", true).commit()
        val activity = start()
        click(activity, R.id.mf1_but)
        assertTrue(shown(activity) is MainActivity_Fragment3)
    }

    @Test
    fun upgradeOpensPaymentPageFromMain() {
        val activity = start()
        click(activity, R.id.mf1_but)
        click(activity, R.id.mf2_but2)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentPage::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("comefromMain", false))
    }

    @Test
    fun exitClosesTheApp() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("EXIT", true)
        assertTrue(Robolectric.buildActivity(MainActivity::class.java, intent).create().get().isFinishing)
    }

    @Test
    fun subscriptionCheckKeepsStoredProWhenBillingIsUnavailable() {
        prefs.edit().putBoolean("PRO", true).putString("ORDER_ID", "GPA.1 / year").commit()
        start()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getBoolean("PRO", false))
        assertEquals("GPA.1 / year", prefs.getString("ORDER_ID", ""))
    }
}
