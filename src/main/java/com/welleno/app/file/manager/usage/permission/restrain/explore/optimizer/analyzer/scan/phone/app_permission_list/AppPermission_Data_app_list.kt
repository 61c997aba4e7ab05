/*
 * Holds one installed app's package name, label, icon, permission count and type code for a
 * permission-list row.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_permission_list

import android.graphics.drawable.Drawable

data class AppPermission_Data_app_list(
    var pkgname:String,
    var name:String,
    var icon : Drawable,
    var countofperms: Int,
    var type:Int)
