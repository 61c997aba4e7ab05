/*
 * Orders HomePage_Data entries by allSize, ascending, so smaller totals sort first.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

class AllSizeComparator : Comparator<HomePage_Data> {
    override fun compare(o1: HomePage_Data, o2: HomePage_Data): Int {
        return compareValues(o1.allSize, o2.allSize)
    }
}
