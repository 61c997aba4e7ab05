/*
 * Holds the known subscription product ids in a fixed order, so an id's position serves as the
 * index other code uses; the overrides only pass through to ArrayList.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment

class SubscribeItemIds: ArrayList<String>(){
    /**
     * Order matters: index 0 is the monthly id, 1 the yearly and 2 the yearly promo.
     */
    init {
        add("revoam_1months")
        add("revoam_1year")
        add("revoam_1year_promo")
    }

    override fun contains(element: String): Boolean {
        return super.contains(element)
    }


    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }

}
