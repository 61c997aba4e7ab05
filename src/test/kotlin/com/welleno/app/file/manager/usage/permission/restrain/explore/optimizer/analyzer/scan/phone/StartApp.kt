/*
 * Starts MainActivity from a launcher intent, makes it visible so the window is laid out, prints
 * the title and each shown non-empty text in depth-first view order, then renders the decor view
 * into an ARGB bitmap saved as PNG.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command (README): launches MainActivity as the launcher does, prints its texts, draws target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().visible().get()
        val decor = activity.window.decorView
        // Buttons are TextViews too, so their labels are printed; hidden views and empty texts are
        // skipped.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        println("Screen: " + activity.title)
        texts(decor).forEach { println("  " + it) }
        // createBitmap throws if either size is 0, which is why the activity is made visible
        // first.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // Opening the file fails if the target directory does not exist under the working
        // directory.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/screen.png")
    }
}
