package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main

/**
 * One folder header of a file list. Equal by title only, so a freshly built header finds the stored
 * one of the same folder.
 */
data class FileManager_Data_folder(var title: String) {
    /**
     * Declared in the body, so they take no part in equals, hashCode or copy.
     */
    var size: Long = 0
    var count: Long = 0
    var selected: Boolean = false
}
