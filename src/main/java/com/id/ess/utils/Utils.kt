/*
 * Small Android helpers for connectivity checks, showing toasts and dismissing the progress
 * dialog.
 */
package com.id.ess.utils

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

object Utils {

    /**
     * A missing service, no active network, or a disconnected one all yield false.
     */
    fun isInternetAvailable(context: Context) =
        context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

    fun customToast(context: Context, text: String, duration: Int) = Toast.makeText(context, text, duration).show()

    fun hideProgressDialog(dialog: CustomProgressDialog) = dialog.dismiss()
}
