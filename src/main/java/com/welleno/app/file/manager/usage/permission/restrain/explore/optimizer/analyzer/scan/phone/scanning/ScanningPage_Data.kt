/*
 * Bundles two titles and four integer indexes, all nullable, into one value.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.scanning

/**
 * Equality, hashing and copy use all six fields.
 */
data class ScanningPage_Data (
    val title1: String?,
    val title2: String?,
    val itemindex1: Int?,
    val itemindex2: Int?,
    val itemindex3: Int?,
    val index: Int?

)
