/*
 * Checks the intents that showSupport, showShare and showRateus start from a bare Activity. Each
 * one is read back with nextStartedActivity, which also removes it, so the next read sees the
 * following start.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.app.Activity
import android.content.Intent
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFunctionsTest {
    @Test
    fun supportShareAndRateIntentsCarryTheirContent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The store link is built from the running package name, so the share and rate checks
        // follow whatever package the test runs under.
        val store = "https://play.google.com/store/apps/details?id=" + activity.packageName
        showSupport(activity, "hello")
        // The mail intent is nested in the started intent's EXTRA_INTENT extra.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("support@appsupport.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(activity.getString(R.string.app_name) + " FREE VERSION", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("hello"))
        showShare(activity)
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(store))
        showRateus(activity)
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)
    }
}
