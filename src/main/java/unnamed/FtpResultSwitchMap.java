/*
 * Maps each FtpResult constant's ordinal to a case number from 1 to 3 so code can switch on a
 * result; constants not assigned here keep 0.
 */
package unnamed;

public abstract class FtpResultSwitchMap {
    public static final int[] $SwitchMap$unnamed$FtpResult = new int[FtpResult.values().length];

    static {
        // A constant missing at run time raises NoSuchFieldError, which is swallowed so its slot
        // stays 0.
        try {
            $SwitchMap$unnamed$FtpResult[FtpResult.SENDFTP_OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$FtpResult[FtpResult.SENDFTP_FtpConnexionError.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$FtpResult[FtpResult.SENDFTP_FtpMediaAccessError.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
