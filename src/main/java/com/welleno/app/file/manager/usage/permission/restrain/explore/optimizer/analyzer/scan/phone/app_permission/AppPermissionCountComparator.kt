/*
 * Orders permission entries by count, highest first.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission

import java.util.Comparator
import kotlin.comparisons.compareValues

//sorts by count, highest first
class ApppermissionCountComparator<T> : Comparator<AppPermission_Data_permission> {
    /**
     * Arguments are swapped to reverse the order: counts 5 and 2 give a negative result, so 5
     * sorts first; equal counts return 0.
     */
    override fun compare(a: AppPermission_Data_permission, b: AppPermission_Data_permission): Int = compareValues(b.count, a.count)
}
