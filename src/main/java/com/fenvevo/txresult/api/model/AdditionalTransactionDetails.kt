/*
 * Common parcelable type for extra details attached to a transaction's success screen data.
 */
package com.fenvevo.txresult.api.model

import android.os.Parcelable

interface AdditionalTransactionDetails : Parcelable
