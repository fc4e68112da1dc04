package unnamed;

import android.util.Base64;

public final class UnprotectedCommand {

    public CardDisplayEvent type;
    public String commandData;
    public int appTimeout;

    /**
     * equals and hashCode expect type and commandData to be non-null.
     */
    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final UnprotectedCommand that = (UnprotectedCommand) other;
        if (appTimeout != that.appTimeout) {
            return false;
        }
        if (!commandData.equals(that.commandData)) {
            return false;
        }
        return type == that.type;
    }

    @Override
    public final int hashCode() {
        int result = type.hashCode();
        result = 31 * result + commandData.hashCode();
        result = 31 * result + appTimeout;
        return result;
    }

    @Override
    public final String toString() {
        // commandData is read as Base64 and printed as hex. Base64.decode throws
        // IllegalArgumentException on malformed input, so toString can fail.
        return "UnprotectedCommand{" +
                "mType='" + (this.type) + '\'' +
                ", mCommandData='" + (CommonUtils.bytesToHex(Base64.decode(commandData, Base64.DEFAULT))) + '\'' +
                ", mAppTimeout='" + (this.appTimeout) + '\'' +
                '}';
    }

}
