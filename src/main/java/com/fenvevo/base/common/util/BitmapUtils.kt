package com.fenvevo.base.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.InputStream

import javax.inject.Inject

/**
 * Injectable wrapper so bitmap decoding can be replaced in tests.
 */
class BitmapUtils @Inject constructor() {

    fun decodeStream(inputStream: InputStream): Bitmap? {
        // BitmapFactory returns null for undecodable data, which is passed on to the caller.
        return BitmapFactory.decodeStream(inputStream)
    }
}
