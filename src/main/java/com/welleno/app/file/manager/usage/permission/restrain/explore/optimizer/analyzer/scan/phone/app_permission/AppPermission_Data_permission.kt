package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission

//Class to hold data of a permission
data class AppPermission_Data_permission(
    val label: String?,
    val permission: String?,
    val icon: Int,
    val count: Int
)
