/*
 * Holds one media file's metadata plus its grouping index. It also carries a helper that loads an
 * image through a content URI and stretches it to a requested size.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore

import java.io.IOException

data class FileManager_Data_file(
    val folder: String,
    val data: String,
    val id: Long,
    val title: String,
    val displayName: String,
    val displayNameUpperCase: String,
    val size: Long,
    val extension: String,
    val mimeType: String,
    val dateDateAdded: Long,
    val dateModified: Long,
    val uri: Uri,
    val groupIndex: Int
) {
    @Throws(IOException::class)
    fun getResizedBitmap(context: Context, uri: Uri, newHeight: Int, newWidth: Int): Bitmap {
        // The full-size image is decoded first; a failed read surfaces as the declared
        // IOException.
        val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri)
        val width = bitmap.width
        val height = bitmap.height
        val matrix: Matrix = Matrix()
        // Each axis gets its own factor, so the aspect ratio is not kept. For example, a 400 by
        // 200 image asked for 100 by 100 scales by 0.25 and 0.5. The float conversion avoids
        // integer division truncating these factors to zero.
        matrix.postScale(newWidth.toFloat() / width, newHeight.toFloat() / height)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
    }
}
