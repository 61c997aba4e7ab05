/*
 * Inflates the second onboarding layout and wires its two text buttons: each click first logs an
 * analytics event through click_firebase, then asks the hosting MainActivity to swap fragments,
 * using code 31 for continue-with-ads and 32 for upgrade-now.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase

class MainActivity_Fragment2 : Fragment()
{
    /**
     * Nullable, but assigned in onCreateView before any listener is set, so the !! calls below
     * hold as long as the layout contains mf2_but1 and mf2_but2.
     */
    private var btnConAds: TextView? = null
    private var btnBuyNow: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.activity_main_fragment2, container, false)
        btnConAds = view.findViewById<TextView>(R.id.mf2_but1)
        btnBuyNow = view.findViewById(R.id.mf2_but2)
        Log.d(TAG, "onCreateView: started.")

        // The cast and !! require this fragment to be attached to a MainActivity when the click
        // arrives; otherwise the click throws.
        btnConAds!!.setOnClickListener { view -> // Navigate to the next fragment
            click_firebase(mFBanalyticsMain, "MainActivity_btncontinue_with_ads", "Click",1)
            (activity as MainActivity?)!!.swapFragment(31) }
        btnBuyNow!!.setOnClickListener { view -> // Navigate to the next fragment
            click_firebase(mFBanalyticsMain, "MainActivity_btn_upgrade_now", "Click",1)
            (activity as MainActivity?)!!.swapFragment(32) }
        return view
    }

    companion object
    {
        private const val TAG = "Fragment1"
    }
}
