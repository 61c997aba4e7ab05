package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.MainActivity
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment

/** Native graphics: app icons have real pixels (the timeline averages their colour). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AMR7012", Context.MODE_PRIVATE)

    /** A later start: MainActivity skips the onboarding, runs the analysis and starts HomePage. */
    private fun startHome(): HomePage {
        prefs.edit().putBoolean("firstOpen", true).commit()
        appdata = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(500) { if (appdata == null) Thread.sleep(20) }
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(HomePage::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(HomePage::class.java, next).setup().get()
    }

    private fun open(home: HomePage, id: Int): Activity {
        count_for_fullcreen = 0
        home.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next: Intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return screen.get()
    }

    @Test
    fun secondStartGoesStraightToHomeAndEachTileOpensItsScreen() {
        prefs.edit().putBoolean("File_module_allow", true).commit()
        ShadowEnvironment.addExternalDir("sdcard")
        val home = startHome()
        val tiles = listOf(R.id.funcentertxt, R.id.fun1layout, R.id.fun2layout, R.id.fun3layout, R.id.fun4layout,
            R.id.fun5layout, R.id.fun6layout)
        val screens = tiles.map { open(home, it) }
        assertEquals(listOf("ScanningPage", "AppPermission_Main", "AppListPage", "Usage_Main", "FileManager_Main",
            "Usage_Timeline", "FileManager_BigFilesPage"), screens.map { it.javaClass.simpleName })
        screens.forEach { assertFalse(it.isFinishing) }
    }
}
