/*
 * Inflates the permission screen with one text button; a click logs a click_firebase event and
 * then calls swapFragment(4) on the host, which must be a MainActivity because the cast is
 * asserted non-null.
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

class MainActivity_Fragment3: Fragment()
{
    private var btnGetPerms: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.activity_main_fragment3, container, false)


        btnGetPerms = view.findViewById(R.id.mf3_but)
        Log.d(TAG, "onCreateView: started.")

        // Logging comes before the swap, so the event is recorded even when the swap replaces this
        // fragment.
        btnGetPerms!!.setOnClickListener { view -> // Navigate to the next fragment
            click_firebase(mFBanalyticsMain, "MainActivity_btn_allow_permision", "Click",1)

            (activity as MainActivity?)!!.swapFragment(4) }


        return view
    }
    companion object
    {
        private const val TAG = "Fragment1"
    }
}
