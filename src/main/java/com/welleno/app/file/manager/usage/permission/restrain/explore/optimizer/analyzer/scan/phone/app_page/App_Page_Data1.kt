package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page

/**
 * Data class, so equality and hashCode compare all three fields.
 */
data class App_Page_Data1 (
    val Hour:String,
    val Minutes:Long,
    val Duration:Long
)
