/*
 * Shared Robolectric helpers that walk the app's own start path for other tests. startHome stores
 * firstOpen as true, clears the top-level appdata, builds MainActivity, polls until its background
 * analysis fills appdata, runs the queued main-looper work and builds HomePage from the intent
 * MainActivity started. openFromHome clears count_for_fullcreen, clicks a tile and builds
 * whichever activity that tile started.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A later start: MainActivity skips the onboarding, runs the analysis and starts HomePage. */
fun startHome(): ActivityController<HomePage> {
    RuntimeEnvironment.getApplication().getSharedPreferences("AMR7012", Context.MODE_PRIVATE).edit().putBoolean("firstOpen", true).commit()
    appdata = null
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Polls for up to 3000 × 20 ms, about 60 s. Clearing appdata first keeps a value left by an
    // earlier test from ending the wait at once. If it stays null, the loop just ends and the
    // checks below fail.
    repeat(3000) { if (appdata == null) Thread.sleep(20) }
    shadowOf(Looper.getMainLooper()).idle()
    val next = shadowOf(main).nextStartedActivity
    assertEquals(HomePage::class.java.name, next.component!!.className)
    return Robolectric.buildActivity(HomePage::class.java, next).setup()
}

/** Taps a HomePage tile (the five-click counter cleared) and builds the screen it starts. */
fun openFromHome(home: HomePage, id: Int): Activity {
    count_for_fullcreen = 0
    home.findViewById<View>(id).performClick()
    val next: Intent = shadowOf(home).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
}
