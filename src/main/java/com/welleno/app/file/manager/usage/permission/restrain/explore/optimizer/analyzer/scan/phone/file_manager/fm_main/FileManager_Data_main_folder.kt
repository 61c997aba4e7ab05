/*
 * Summary of one folder category for the main grid: title, icon, count, total size and color.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main

data class FileManager_Data_main_folder(
    var title: String,
    var icon: Int,
    var count: Int,
    var size: Long,
    var color: Int
)
