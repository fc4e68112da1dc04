/*
 * Immutable-style bundle of reader connection settings, assembled only through the nested Builder
 * because the constructor is private. Builder setters store values, and create() passes them
 * positionally into the constructor, which normalises the transmit sample-rate divider. After
 * construction, only the connection mode can change, through setConnectionMode; every other field
 * is read through getters.
 */
package com.fenvevo.readerlib.model;

public class ReaderParameters {

  private final boolean mUseManchester;
  private final boolean mUseVoiceRecognitionMode;
  private final ReaderType mReaderType;
  private final String mAddress;
  private final String mBluetoothName;
  private final boolean mIsWubleReader;
  private final boolean mIsPinCSR;
  private final boolean mIsPinLite;
  private final int mTxSampleRateDivider;
  private boolean mUseOpenSL;
  /**
   * Not final because setConnectionMode can replace it after the object is built.
   */
  private ConnectionMode mConnectionMode;


  /**
   * Several boolean parameters sit next to each other, so create() must pass them in exactly this
   * order; a swap compiles silently and mixes up the settings.
   */
  private ReaderParameters(ConnectionMode connectionMode,
                           ReaderType readerType,
                           String address,
                           String bluetoothName,
                           boolean useManchester,
                           boolean useVoiceRecognitionMode,
                           boolean useOpenSLForTX,
                           int txSampleRateDivider,
                           boolean isWubleReader,
                           boolean isPinCSR,
                           boolean isPinLite) {

    mConnectionMode = connectionMode;
    mBluetoothName = bluetoothName;
    mReaderType = readerType;
    mAddress = address;
    mUseManchester = useManchester;
    mUseVoiceRecognitionMode = useVoiceRecognitionMode;
    mIsWubleReader = isWubleReader;
    mIsPinCSR = isPinCSR;
    mIsPinLite = isPinLite;
    // Dividers below 4 fall back to the default of 20
    mTxSampleRateDivider = (txSampleRateDivider >= 4) ? txSampleRateDivider : 20;
    mUseOpenSL = useOpenSLForTX;
  }

  public ConnectionMode getConnectionMode() {
    return mConnectionMode;
  }

  public ReaderType getReaderType() {
    return mReaderType;
  }

  public String getAddress() {
    return mAddress;
  }

  public String getBluetoothName() {
    return mBluetoothName;
  }

  public boolean isUseManchester() {
    return mUseManchester;
  }

  public boolean isUseVoiceRecognitionMode() {
    return mUseVoiceRecognitionMode;
  }

  /**
   * The only mutator on the built object; everything else is fixed once create() returns.
   */
  public void setConnectionMode(ConnectionMode connectionMode) {
    this.mConnectionMode = connectionMode;
  }

  public int getTxSampleRateDivider() {
    return mTxSampleRateDivider;
  }

  public boolean isWubleReader() {
    return mIsWubleReader;
  }

  public boolean isPinCSR() {
    return mIsPinCSR;
  }

  public boolean isPinLite() {
    return mIsPinLite;
  }

  public boolean isUseOpenSL() {
    return mUseOpenSL;
  }

  @Override
  public String toString() {
    // Prints the address and Bluetooth name as they are, with null shown as the text null.
    return "ReaderParameters{" +
            "mAddress='" + mAddress + '\'' +
            ", mBluetoothName='" + mBluetoothName + '\'' +
            ", mUseManchester=" + mUseManchester +
            ", mUseVoiceRecognitionMode=" + mUseVoiceRecognitionMode +
            ", mIsWubleReader=" + mIsWubleReader +
            ", mIsPinCSR=" + mIsPinCSR +
            ", mTxSampleRateDivider=" + mTxSampleRateDivider +
            ", mUseOpenSL=" + mUseOpenSL +
            ", mConnectionMode=" + mConnectionMode +
            ", mReaderType=" + mReaderType +
            '}';
  }

  /**
   * Every field starts at its Java default (false, null or 0), so create() works even when nothing
   * has been set.
   */
  public static class Builder {
    private boolean mUseOpenSL;

    private boolean mUseVoiceRecognitionMode;
    private ConnectionMode mConnectionMode;
    private ReaderType mReaderType;

    private String mAddress;
    private String mBluetoothName;
    /**
     * Stays 0 when never set, which the constructor replaces with 20; a value of 3 also becomes
     * 20, while 4 is kept as is.
     */
    private int mTxSampleRateDivider;
    private boolean mIsWubleReader;
    private boolean mIsPinCSR;
    private boolean mIsPinLite;

    private boolean mUseManchester;

    public ReaderParameters.Builder setConnectionMode(ConnectionMode connectionMode) {
      this.mConnectionMode = connectionMode;
      return this;
    }

    public ReaderParameters.Builder setReaderType(ReaderType readerType) {
      this.mReaderType = readerType;
      return this;
    }

    public ReaderParameters.Builder setAddress(String address) {
      this.mAddress = address;
      return this;
    }

    public ReaderParameters.Builder setBluetoothName(String bluetoothName) {
      this.mBluetoothName = bluetoothName;
      return this;
    }

    public ReaderParameters.Builder setUseManchester(boolean useManchester) {
      this.mUseManchester = useManchester;
      return this;
    }

    public ReaderParameters.Builder setUseVoiceRecognitionMode(boolean useVoiceRecognitionMode) {
      this.mUseVoiceRecognitionMode = useVoiceRecognitionMode;
      return this;
    }

    public ReaderParameters.Builder setUseOpenSL(boolean useOpenSL) {
      this.mUseOpenSL = useOpenSL;
      return this;
    }

    public ReaderParameters.Builder setTxSampleRateDivider(int txSampleRateDivider) {
      this.mTxSampleRateDivider = txSampleRateDivider;
      return this;
    }

    /**
     * Returns void, unlike the setters above, so this call and the two below cannot be chained and
     * must be made on the builder separately.
     */
    public void setIsPinCSR(boolean isPinCSR) {
      this.mIsPinCSR = isPinCSR;
    }

    public void setIsWubleReader(final boolean isWubleReader) {
      this.mIsWubleReader = isWubleReader;
    }

    public void setIsPinLite(final boolean isPinLite) {
      this.mIsPinLite = isPinLite;
    }

    /**
     * Each call builds a new instance from the builder's current values, so one builder can
     * produce several objects.
     */
    public ReaderParameters create() {
      return new ReaderParameters(mConnectionMode, mReaderType, mAddress, mBluetoothName, mUseManchester, mUseVoiceRecognitionMode, mUseOpenSL, mTxSampleRateDivider, mIsWubleReader, mIsPinCSR, mIsPinLite);
    }
  }
}
