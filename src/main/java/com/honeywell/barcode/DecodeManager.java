/*
 * Wraps a native barcode decoder behind a lazily created singleton. getInstance loads the jniload
 * library and the decoder data, initialize activates it and creates a decoder with a fixed
 * configuration, and decodeResults runs one image through it and turns the native results into
 * DecodeResult objects. Native results are addressed by index, so decodeResults first drops
 * Codabar results whose length is not in the configured list, then collects only the entries the
 * native side does not mark as discarded. symbologyName maps the two symbology ids of a result to
 * a display name, and destroy tears down the native decoder and clears the singleton so the next
 * getInstance starts over.
 */
package com.honeywell.barcode;

import android.content.Context;
import android.graphics.Point;

import unnamed.CloseUtil;
import unnamed.DecodeResult;
import unnamed.StringUtils2;

public class DecodeManager {
	  
	// -- state
    public int activationResult;
    /**
     * Java copy of the native Codabar length filter. getInstance pushes four zeros to the native
     * side, and decodeResults reloads it from GetCodabarLengthProperty before each Codabar check;
     * discardUnwantedCodabar reads its first four entries.
     */
    public int[] codabarLengths;
    public boolean freezeMode;
    
    /**
     * Set once, by the first getInstance call; initialize passes it to the signature reader and to
     * RemoteActivation.
     */
    public Context context;

    /**
     * JNI methods resolved from the jniload library that getInstance loads; decodeResults calls
     * the per-result getters and DiscardResult with indexes below the count that DecodeImage
     * returned.
     */
    private native int LoadDecoder(Context context, String dirPath);
    private native int ReleaseDecoder();
    private native int CreateDecoder(int maxWidth, int maxHeight);
    private native int DecodeImage(byte[] yData, int width, int height, int imageFormat);
    private native void DestroyDecoder();
    private native int RemoteActivation(Context context, byte activationCode[], byte serialNumber[], byte RSASignature[], byte symSet[]);
    private native void DiscardResult(int index);
    public native int SetStringProperty(int property,byte byVal[]);
    
    public native int GetProperty(int property);
    public native int SetProperty(int property,int value);
    public native int[] GetCodabarLengthProperty();
    private native void SetCodabarLengthProperty(int args[]);
    public native int GetLength(int index);
    public native int[] GetBounds(int index);
    public native long[] GetSymIds(int index);
    public native double GetDecodeTime(int index);
    public native byte[] GetResultByteData(int index);
    public native void SetBoundCorrection(int correction);
    public native void SetMaxResults(int maxResults);
    public native int GetDiscardValue(int index);
    
    public static DecodeManager instance;
    /**
     * Only the first call builds the instance; later calls ignore their context and return the
     * same object until destroy clears it.
     */
    public static DecodeManager getInstance(Context context) {
        if (instance == null) {

            DecodeManager decodeManager = new DecodeManager();

            decodeManager.activationResult = 0;

            decodeManager.freezeMode = false;

            try {
                decodeManager.context = context;
				// None of this class's native methods can be called before this library is loaded.
				System.loadLibrary("jniload");
				String dir = context.getFilesDir().getAbsolutePath();				
				decodeManager.LoadDecoder(context, dir);

                // With all four lengths zero the Codabar filter is off, so every Codabar length is
                // accepted until the native list changes.
                decodeManager.codabarLengths = new int[]{0, 0, 0, 0};
                decodeManager.SetCodabarLengthProperty(decodeManager.codabarLengths);
            } catch (Exception e) {
                StringUtils2.logException(e);
            }

            // -> the instance is kept even if loading failed
            instance = decodeManager;
        }
        return instance;
    }

    /**
     * Shuts the native decoder down in two steps, then drops the singleton so the next getInstance
     * reloads everything; if either native call throws, the exception is logged and instance stays
     * set.
     */
    public static void destroy() {
        try {
            if (instance != null) {
                instance.DestroyDecoder();
                instance.ReleaseDecoder();

                instance = null;
            }
        } catch (Exception e) {
            StringUtils2.logException(e);
        }
    }

    // -> discards the result unless its length is one of the configured Codabar lengths
    public final int discardUnwantedCodabar(int numberOfResults, int resultIndex, int length)
    {
        int mismatchCount = 0;

        // The filter is active only when one of the first four entries is positive, so an array
        // shorter than four throws here. Zero entries still take part in the comparison, so with
        // {10,0,0,0} a length of 0 is also kept.
        if (this.codabarLengths[0] > 0 || this.codabarLengths[1] > 0 || this.codabarLengths[2] > 0 || this.codabarLengths[3] > 0)
        {
            for (int i = 0; i < this.codabarLengths.length; i++)
            {
                if (length == this.codabarLengths[i])
                    return numberOfResults;

                mismatchCount++;
            }
        }

        // mismatchCount is nonzero only when the filter was active and no entry matched, because a match
        // returns early. With lengths {10,0,0,0}, length 12 is discarded and the count drops by
        // one, while length 10 is kept.
        if (mismatchCount > 0)
        {
            numberOfResults--;
            this.DiscardResult(resultIndex);
        }

        return numberOfResults;
    }
    
	/**
	 * An id of 0 is first looked up by exact exId, so a value combining two flags, such as exId 3,
	 * matches none of these and falls through to the switch, where 0 has no case and yields
	 * "Undefined". Each call returns a new String.
	 */
	public static String symbologyName(long id, long exId)
    {
    	if (id == 0L)
        {
            if (exId == 1L) return new String("Matrix 2 of 5");
            if (exId == 2L) return new String("Telepen");
            if (exId == 4L) return new String("NEC 2 of 5");
            if (exId == 8L) return new String("Trioptic");
            if (exId == 16L) return new String("OCR");
            if (exId == 64L) return new String("Hong Kong 2 of 5");
            if (exId == 4096L) return new String("Infomail");
            if (exId == 16384L) return new String("Korea Post");
            if (exId == 32768L) return new String("Han Xin Code");
            if (exId == 65536) return new String("Canadian Post");
            if (exId == (1L << 22)) return new String("Grid Matrix");
            if (exId == (1L << 23)) return new String("DotCode");
        }

        // -> ids outside the int range match no symbology
        if (id != (int) id)
            return new String("Undefined");

        // Cases compare whole values, not bits: 32768 and 32776 both give RSS-14, while 32769
        // gives RSS Expanded. The UPU case is reachable only from id -2147483648L, because id
        // 2147483648L casts to that int but fails the range check above.
        switch ((int)id) {
            case 8:
                return new String("Australia Post");
            case 524288:
                return new String("Aztec Code");
            case 64:
                return new String("Codabar");
            case 33:
                return new String("Codablock A");
            case 17:
                return new String("Codablock F");
            case 268435456:
                return new String("Code 11");
            case 16:
                return new String("Code 128");
            case 32:
                return new String("Code 39");
            case 262144:
                return new String("Code 93");
            case 256:
                return new String("Data Matrix");
            case 512:
                return new String("Interleaved 2 of 5");
            case 131072:
                return new String("Japan Post");
            case 2097153:
                return new String("KIX Code");
            case 2048:
                return new String("MaxiCode");
            case 8388608:
                return new String("MSI Plessey");
            case 4096:
                return new String("PDF417");
            case 67108864:
                return new String("Pharmacode");
            case 128:
                return new String("Planet");
            case 8192:
                return new String("Postnet");
            case 16384:
                return new String("QR code");
            case 2097152:
                return new String("Royal Mail 4 State Customer Code(British Post)");
            case 32768:
            case 32776:
                return new String("RSS-14");
            case 32784:
                return new String("RSS-14 Stacked");
            case 32769:
                return new String("RSS Expanded");
            case 32770:
                return new String("RSS Expanded Stacked");
            case 32772:
                return new String("RSS Limited");
            case 4194304:
                return new String("Straight 2 of 5(with two bar start/stop codes)");
            case 4194305:
                return new String("Straight 2 of 5(with three bar start/stop codes)");
            case 4:
                return new String("UPC/EAN/JAN");
            case -2147483648:
                return new String("UPU");
        }
        return new String("Undefined");
    }

    /**
     * Any exception is logged and the array built so far is returned: the empty array, or a sized
     * array whose unfilled slots are null.
     */
    public final DecodeResult[] decodeResults(int byteArrWidth, int byteArrHeight, int byteArrStride, byte[] byteArr) {
        DecodeResult[] decodedObjects = new DecodeResult[0];

        try
        {
            int i;

            // DecodeImage returns the number of results; numberOfResults starts at that count and
            // drops by one for each discarded Codabar result.
            int length = this.DecodeImage(byteArr, byteArrWidth, byteArrHeight, byteArrStride);
            int numberOfResults = length;

            i = 0;

            while (i < length)
            {
                long[] symIds = this.GetSymIds(i);

                int len = this.GetLength(i);

                // -> Codabar results may be discarded by length
                if (symbologyName(symIds[0], symIds[1]).equalsIgnoreCase("CODABAR"))
                {
                    // The Java copy is reloaded from the native side for every Codabar result, so
                    // changes made through native properties apply on the next decode.
                    this.codabarLengths = this.GetCodabarLengthProperty();

                    // When property 0x1A01F004 reads 1, the compared length is two less than the
                    // reported one, so a reported 12 is checked as 10.
                    if (this.GetProperty(0x1A01F004) == 1)
                    {
                        len -= 2;
                        numberOfResults = discardUnwantedCodabar(numberOfResults, i, len);
                    }
                    else
                        numberOfResults = discardUnwantedCodabar(numberOfResults, i, len);
                }

                i++;
            }

            // -> has results?
            if (numberOfResults > 0)
            {
                // Example: DecodeImage returns 3 and the Codabar at index 1 is discarded, so the
                // array has two slots, filled from indexes 0 and 2 while index 1 is skipped by its
                // discard value.
                decodedObjects = new DecodeResult[numberOfResults];

                int j = 0;
                int resultIndex = 0;

                while (j < length)
                {
                    // -> discarded?
                    if (this.GetDiscardValue(j) == 1)
                    {
                        j++;
                        continue;
                    }

                    final byte[] resultData = this.GetResultByteData(j);

                    this.GetLength(j);
                    this.GetDecodeTime(j);

                    int[] bounds = this.GetBounds(j);

                    Point cp1 = new Point(bounds[0], bounds[1]);
                    Point cp2 = new Point(bounds[2], bounds[3]);
                    Point cp3 = new Point(bounds[4], bounds[5]);
                    Point cp4 = new Point(bounds[6], bounds[7]);

                    long[] type = this.GetSymIds(j);

                    final String typeString = symbologyName(type[0], type[1]);

                    DecodeResult decodedObject = new DecodeResult();
                    decodedObject.id = 0;
                    decodedObject.data = resultData;
                    decodedObject.name = typeString;

                    // Only a seven-entry id array copies its first id into DecodeResult.id; any
                    // other length leaves id at 0, while the name still comes from the first two
                    // entries.
                    if (type.length == 7)
                    {
                        decodedObject.id = type[0];
                        long id1 = type[1];
                        long id2 = type[2];
                        long id3 = type[3];
                        long id4 = type[4];
                        long id5 = type[5];
                        long id6 = type[6];
                    }

                    decodedObjects[resultIndex] = decodedObject;

                    resultIndex++;

                    j++;
                }
            }
        }
        catch (Exception e)
        {
            StringUtils2.logException(e);
        }

        return decodedObjects;
    }

    /**
     * Returns the activation result when a decoder is created. Otherwise it returns 0 for an
     * activation result of 1 and the raw activation result for any other value. A null
     * activationCode throws before RemoteActivation is reached and yields 0.
     */
    public final int initialize(String activationCode)
    {
        int result = 0;
        try
        {
            byte[] serialNumber;

            // -> null-terminated copies for the native call
            byte[] symSet = "".getBytes();

            byte[] symSetN = new byte[symSet.length + 1];
            System.arraycopy(symSet, 0, symSetN, 0, symSet.length);
            symSetN[symSet.length] = '\0';

            serialNumber = "".getBytes();

            byte[] serialNumberN = new byte[serialNumber.length + 1];
            System.arraycopy(serialNumber, 0, serialNumberN, 0, serialNumber.length);
            serialNumberN[serialNumber.length] = '\0';

            // getBytes uses the platform default charset.
            byte[] activationCodeBytes = activationCode.getBytes();
            byte[] activationCodeBytesN = new byte[activationCodeBytes.length + 1];
            System.arraycopy(activationCodeBytes, 0, activationCodeBytesN, 0, activationCodeBytes.length);
            activationCodeBytesN[activationCodeBytes.length] = '\0';

            // The signature is read through this.context, so getInstance must have run first.
            byte[] rsaSignature = CloseUtil.readSignature(this.context);

            this.activationResult = this.RemoteActivation(this.context, activationCodeBytesN, serialNumberN, rsaSignature, symSetN);

            try
            {
                // The decoder is configured only after CreateDecoder returns 1: at most ten
                // results via SetMaxResults, then fixed property ids and values that do not depend
                // on the activation code.
                if (this.CreateDecoder(0, 0) == 1)
                {
                    this.SetMaxResults(10);

                    this.SetProperty(0x1A003004, 0);
                    this.SetProperty(0x1A021002, 6);

                    this.SetStringProperty(0x9A02D002, new byte[]{1, 3, 8, 15, 2, 20, 0});
                    this.SetProperty(0x1B02D003, 1);

                    this.SetProperty(0x1A001011, 0);
                    this.SetProperty(0x1A001012, 0);

                    this.SetProperty(0x1A01F002, 3);

                    return this.activationResult;
                }
            }
            catch (Exception e)
            {
                // An exception during creation or configuration is dropped here and falls through
                // to the same fallback as a failed CreateDecoder.
                e.getMessage();
            }

            // -> decoder not created: a successful activation is reported as 0
            if (this.activationResult == 1)
                return result;

            result = this.activationResult;
        }
        catch (Exception e)
        {
            StringUtils2.logException(e);
        }

        return result;
    }
}
