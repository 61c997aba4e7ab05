/*
 * Lists the subscription item IDs in a fixed order, so indexes stay stable.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

class SubscribeItemIds : ArrayList<String>() {
    init {
         add("revoam_1months")
         add("revoam_1year")
        add("revoam_1year_promo")
    }
}
