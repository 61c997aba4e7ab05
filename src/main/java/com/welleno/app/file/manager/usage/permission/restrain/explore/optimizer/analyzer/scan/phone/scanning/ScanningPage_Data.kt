package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.scanning

/**
 * Every field is nullable, so callers must handle null for each one.
 */
data class ScanningPage_Data (
    val title1: String?,
    val title2: String?,
    val packagename1: Int?,
    val packagename2: Int?,
    val packagename3: Int?,
    val index: Int?

)
