/*
 * Handles a read of the key database and copies the entered key's record back into the payment
 * page. If keys/<key>/COUNT is missing, the key is marked disabled. Otherwise its COUNT and
 * DATE_ACT are passed out through the one-element arrays, and checkdata runs when the page has
 * flagged datasaved.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment

import android.util.Log
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import java.util.Calendar

class CheckKeyListener(
    private val mykey: String,
    private val page: PaymentPage,
    private val mycount: LongArray,
    private val dateExp: LongArray,
    private val calendar: Calendar
) :
    ValueEventListener {
    override fun onCancelled(databaseError: DatabaseError) {}
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        Log.e("YAS-check", " " + dataSnapshot.child("keys").child(mykey).child("COUNT").value)
        // A missing COUNT is the only test for an unknown key; DATE_ACT is not checked here.
        if (dataSnapshot.child("keys").child(mykey).child("COUNT").value == null) {
            Log.e("YAS-check", "ERROR IS NOT GENERATED KEY ")
            // The toast only shows when the page has flagged datasaved; otherwise the only effect
            // is the isenable update.
            if (page.datasaved) {
                Log.d("YAS", "INFO \nERROR IS NOT GENERATED KEY ")
                page.CancelshowEnterkey = true
                Toast.makeText(
                    page,
                    "" + page.resources.getString(R.string.checkkey_errors_notgen),
                    Toast.LENGTH_SHORT
                ).show()
            }
            page.isenable[0] = false
        } else {
            page.isenable[0] = true
            // The arrays act as out parameters shared with the caller. Both values must be stored
            // as whole numbers, since the cast to Long would throw otherwise.
            mycount[0] = dataSnapshot.child("keys").child(mykey).child("COUNT").value as Long
            dateExp[0] = dataSnapshot.child("keys").child(mykey).child("DATE_ACT").value as Long
            Log.e(
                "YAS-check",
                "1111111111111111111111111111111111111111111111111111111"
            )
            if (page.datasaved == true) {
                // Clearing datasaved before checkdata means a later data change on this listener
                // updates the arrays without running checkdata again.
                page.datasaved = false
                page.checkdata(page.isenable[0], mycount[0], dateExp[0], mykey, calendar)
            }
        }
    }
}
