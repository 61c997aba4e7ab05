/*
 * Tests SettingsPage's language picker and two of its links. The language test selects position 5,
 * then repeats that selection with no item view, then presses back. Finally it builds MainActivity
 * from the restart intent to see the stored "fr" applied to its configuration.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsPageTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AMR7012", Context.MODE_PRIVATE)

    private fun start(): SettingsPage {
        Robolectric.buildActivity(MainActivity::class.java).setup() // the app's start opens the shared editor
        return Robolectric.buildActivity(SettingsPage::class.java).setup().get()
    }

    @Test
    fun newLanguageIsStoredAndAppliedByMainActivity() {
        val page = start()
        // The property is set only around this one selection and cleared right after, so it cannot
        // leak into later tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        page.findViewById<Spinner>(R.id.settings_page_txtspinner).setSelection(5) // French
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        System.clearProperty("robolectric.useRealSpinnerSelection")
        // The same selection restored before layout comes with no item view.
        val spinner = page.findViewById<Spinner>(R.id.settings_page_txtspinner)
        // A null item view must not change the outcome: "fr" is still expected after back.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 5, 5L)
        // After back, the choice must be in settings_lang, and a restart intent with change_lang
        // must have been started.
        page.onBackPressed()
        assertEquals("fr", prefs.getString("settings_lang", ""))
        val restart = shadowOf(page).nextStartedActivity
        assertTrue(restart.getBooleanExtra("change_lang", false))
        val main = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals("fr", main.resources.configuration.locales[0].language)
    }

    @Test
    fun helpTranslateMailsSupportAndSubscribeOpensTheNewsletter() {
        val page = start()
        page.findViewById<View>(R.id.settings_page_help).performClick()
        // The mail intent is nested in the started intent's EXTRA_INTENT extra, and its text must
        // begin with the translate-help string.
        val mail = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(page.getString(R.string.settings_page_helptranslate_info)))
        page.findViewById<View>(R.id.settings_page_subscribe).performClick()
        assertEquals("https://vendor.example/newsletter-android-apps/", shadowOf(page).nextStartedActivity.dataString)
    }
}
