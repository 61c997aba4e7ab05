/*
 * Wires the three text views of the inflated layout as buttons. The terms and privacy buttons act
 * only when the hosting MainActivity reports a connection; they log an analytics event and then
 * open a web page through an ACTION_VIEW intent. The agree button always logs its event. It then
 * asks the activity to swap to fragment 31 when the stored PRO flag is true, and to fragment 2
 * otherwise.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.checkinternet
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page.click_firebase

/**
 * MainActivity_Fragment1 shows the terms and privacy links and the agree button
 * that moves on to the next screen.
 */
class MainActivity_Fragment1 : Fragment() {

    // WIDGETS
    private lateinit var btnNavFrag1: TextView
    private lateinit var btnterms: TextView
    private lateinit var btnprivacy: TextView

    companion object {
        private const val TAG = "Fragment1"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val inflate = inflater.inflate(R.layout.activity_main_fragment1, container, false)

        btnNavFrag1 = inflate.findViewById(R.id.mf1_but)
        btnterms = inflate.findViewById(R.id.mf1_d2)
        btnprivacy = inflate.findViewById(R.id.mf1_d4)

        Log.d(TAG, "onCreateView: started Fragment1.")
        btnterms.setOnClickListener {
            // The host must be a MainActivity, since the cast here is unchecked.
            if ((activity as MainActivity).checkinternet()) {
                // The analytics call runs before startActivity, so the event is logged even if
                // opening the page fails.
                click_firebase(mFBanalyticsMain, "MainActivity_F1_terms", "Click", 1)

                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.app-publisher.example/terms-and-conditions")
                    )
                )
            }
        }
        btnprivacy.setOnClickListener {
            // Without a connection the click does nothing, not even the analytics event.
            if ((activity as MainActivity).checkinternet()) {
                click_firebase(mFBanalyticsMain, "MainActivity_F1_privacy", "Click", 1)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.app-publisher.example/am/privacy")
                    )
                )
            }
        }
        // There is no connection check here, so this button also works offline.
        btnNavFrag1.setOnClickListener {
            click_firebase(mFBanalyticsMain, "MainActivity_btn_IAgree", "Click", 1)

            // Pro users skip the subscription screen
            if (sharedPref.getBoolean("PRO", false)) {
                (activity as MainActivity).swapFragment(31)
            } else {
                (activity as MainActivity).swapFragment(2)
            }

        }
        return inflate
    }

}
