/*
 * Orders folder summaries by descending count, so larger folders come first.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main

import java.util.Comparator

import kotlin.comparisons.compareValues

class FolderCountComparator<T> : Comparator<T> {
    /**
     * The arguments are swapped to reverse the natural order, so counts 5 and 2 give a negative
     * result and 5 sorts first. Both items are cast, so any element that is not a
     * FileManager_Data_main_folder throws ClassCastException.
     */
    override fun compare(a: T, b: T): Int = compareValues(

        (b as FileManager_Data_main_folder).count, (a as FileManager_Data_main_folder).count
    )
}
