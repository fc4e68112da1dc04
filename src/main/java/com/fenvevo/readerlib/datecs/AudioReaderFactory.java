/*
 * Declares the single method through which the wrapper obtains a reader instance.
 */
package com.fenvevo.readerlib.datecs;

import com.datecs.audioreader.AudioReader;

public interface AudioReaderFactory {

  AudioReader getReader();
}
