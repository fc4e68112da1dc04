/*
 * Implements the factory by handing the Android context stored at construction to a library call
 * each time a reader is requested.
 */
package com.fenvevo.readerlib.datecs;

import android.content.Context;

import com.datecs.audioreader.AudioReader;
import com.datecs.audioreader.b_2;

public class AudioReaderFactoryImpl implements AudioReaderFactory {

  private Context mContext;

  public AudioReaderFactoryImpl(final Context context) {
    mContext = context;
  }

  @Override
  public AudioReader getReader() {
    return b_2.a(mContext);
  }
}
