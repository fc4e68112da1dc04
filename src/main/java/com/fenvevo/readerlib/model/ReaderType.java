package com.fenvevo.readerlib.model;

/**
 * Reader families, each paired with a short lowercase name returned by getName.
 */
public enum ReaderType {
  CHIPSIG("chipsig"),PINPLUS_GMX("pin+"), PINPLUS_AIR("air"), MIURA_ADYEN_READER("miura-adyen");

  String mName;

  ReaderType(String name) {
    mName = name;
  }

  public final String getName() {
    return mName;
  }
}
