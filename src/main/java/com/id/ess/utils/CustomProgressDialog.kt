/*
 * Plain ProgressDialog subtype; Utils.hideProgressDialog accepts only this type.
 */
package com.id.ess.utils

import android.app.ProgressDialog
import android.content.Context

class CustomProgressDialog(context: Context) : ProgressDialog(context)
