/*
 * Turns an integer type code into a readable name and keeps an optional extra Integer alongside
 * it. The barcode name array is checked first, then the NFC map, and "Unknown" is used when
 * neither matches. Equality and hashing use the code, the name and the extra value.
 */
package unnamed;

import java.util.HashMap;
import java.util.Objects;

public final class ItemInfo
{
  /**
   * The index is the code: 0 gives "None Specified" and 38 gives "QR Code". The 48 entries cover
   * codes 0 to 47.
   */
  public static final String[] barcodeTypeNames = {"None Specified", "Australia Post", "Aztec", "Bookland Ean", "British Post", "Canada Post", "Chinese 2of5", "Codabar", "Codablock A", "Codablock F", "Code 11", "Code 39", "Code 39 Extended", "Code 39 Trioptic", "Code 93", "Code 128", "Data Matrix", "Dutch Post", "EAN 8", "EAN 13", "EAN 128", "EAN 128 Irregular", "EAN UCC Composite AB", "EAN UCC Composite C", "GS1 Databar", "GS1 Databar Limited", "GS1 Databar Expanded", "Interleaved 2of5", "ISBT 128", "Japan Post", "Matrix 2of5", "Maxicode", "MSI", "PDF 417", "PDF 417 Micro", "Planet", "Plessey", "Postnet", "QR Code", "Standard 2of5", "Telepen", "TLC 39", "UPC A", "UPC E0", "UPC E1", "USPS Intelligent Mail", "Direct Part Marking", "Han Xin"};
  /**
   * NFC codes start at 256, beyond the array's range, so the two tables never overlap.
   */
  public static final HashMap nfcTypeNames = new HashMap();
  public final int code;
  public final Integer extra;
  public final String name;
  
  static {
    nfcTypeNames.put(256, "ISO 14443 type A (at least level 3)");
    nfcTypeNames.put(257, "ISO 14443 type B (at least level 3)");
    nfcTypeNames.put(258, "Felica");
    nfcTypeNames.put(259, "ISO 15693");
    nfcTypeNames.put(260, "NXP ICODE1");
    nfcTypeNames.put(261, "Inside Secure PicoTag");
    nfcTypeNames.put(262, "Innovision Topaz/Jewel");
    nfcTypeNames.put(263, "Thinfilm NFC Barcode");
    nfcTypeNames.put(264, "ST MicroElectronics SR family");
    nfcTypeNames.put(265, "ASK CTS256B or CTS512B");
    nfcTypeNames.put(266, "NFC Forum");
    nfcTypeNames.put(267, "Innovatron Radio Protocol");
  }
  
  public ItemInfo(int code, Integer extra) {
    this.code = code;
    String name = null;
    // A negative code or one of 48 or more throws here; the exception is swallowed, name stays
    // null, and the map is tried next. For example, 257 gives "ISO 14443 type B (at least level
    // 3)".
    try {
      name = barcodeTypeNames[code];
    }
    catch (IndexOutOfBoundsException ignored) {}
    if (name == null) {
      name = (String)nfcTypeNames.get(Integer.valueOf(code));
    }
    // Codes found in neither table, such as 100, end up as "Unknown".
    if (name == null) {
      name = "Unknown";
    }
    this.name = name;
    this.extra = extra;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    
    ItemInfo itemInfo = (ItemInfo)o;
    if (code != itemInfo.code) {
      return false;
    }
    if (!name.equals(itemInfo.name)) {
      return false;
    }
    return Objects.equals(extra, itemInfo.extra);
  }
  


  @Override
  public final int hashCode()
  {
    // The code is multiplied by 961 (31 squared) before the name is mixed in. The extra value's
    // hash, or 0 when it is null, is then added.
    int result = HashUtils.combine(code * 961, 31, name);
    result = result + (extra != null ? extra.hashCode() : 0);
    return result;
  }
}
