/*
 * Holds one app usage-timeline entry; dominantColor is not stored but recomputed on every read by
 * drawing icon into a bitmap and passing it to getDominantColor.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.getDominantColor

data class Usage_Timeline_Data1(
    val packagename: String,
    val label: String,
    val icon: Drawable,
    val time: Long,
    val duration: Long,
    val state: Int
) {
    val dominantColor: Int
        get() = getDominantColor(icon.toBitmap())
}
