package com.fenvevo.merchant.reader.network

import android.content.Context
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import java.io.IOException
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Image downloader that fetches network images through the SDK's OkHttp client, so they go
 * through its interceptors; other schemes (files, content, assets) stay with the base downloader.
 */
class OkHttpImageDownloader(context: Context, private val client: OkHttpClient) : BaseImageDownloader(context) {

    override fun getStreamFromNetwork(imageUri: String, extra: Any?): InputStream {
        val response = client.newCall(Request.Builder().url(imageUri).build()).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("Image request failed with HTTP " + response.code + ": " + imageUri)
        }
        val body = response.body
        return ContentLengthInputStream(body.byteStream(), body.contentLength().toInt())
    }
}
