/*
 * Holds an immutable summary of one reader command exchange: its timing, its command and response
 * lengths, counters for acknowledgements, errors, resends and timeouts, and identifying values.
 * The nested Builder is changed while the exchange runs, and create copies its current values into
 * a new instance, turning the start date into a GMT text timestamp at that moment.
 */
package com.fenvevo.readerlib.pinplus;

import com.fenvevo.readerlib.utils.TimeUtils;

import java.util.Date;

/**
 * Class which holds the data for reader quality indicator for one event.
 */

public class ReaderQualityIndicator {

    /**
     * Formatted text rather than a Date, produced once in the constructor from the builder's date.
     */
    private final String timeStamp;
    /**
     * Elapsed milliseconds as set on the builder; zero if no duration setter was called.
     */
    private final long durationMs;
    private final int rspLength;
    private final int cmdLength;
    private final int ackRecv;
    private final int errorRecv;
    private final int nackRecv;
    private final int resend;
    private final int nackSent;
    private final int ackTimeouts;
    private final int recvTimeouts;
    private final int errorCode;
    private final String moduleId;
    private final String commandId;
    private final String seqNo;
    /**
     * Null unless the builder's matching setter was called.
     */
    private final String rndSrv;
    private final String rndPed;

    /**
     * Copies every builder value; since they are primitives, Strings or the already formatted
     * date, later builder changes do not alter this instance.
     */
    private ReaderQualityIndicator(Builder builder) {
        timeStamp = TimeUtils.getGMTFormatFullDate(builder.mTimeStamp);
        durationMs = builder.mDurationMs;
        rspLength = builder.mRspLength;
        cmdLength = builder.mCmdLength;
        ackRecv = builder.mAckRecv;
        errorRecv = builder.mErrorRecv;
        nackRecv = builder.mNackRecv;
        resend = builder.mResend;
        nackSent = builder.mNackSent;
        ackTimeouts = builder.mAckTimeouts;
        // Taken from the builder's response-timeout counter and returned by getResponseTimeouts,
        // although the field itself is named differently.
        recvTimeouts = builder.mResponseTimeouts;
        errorCode = builder.mErrorCode;
        moduleId = builder.mModuleId;
        commandId = builder.mCommandId;
        seqNo = builder.mSeqNo;
        rndSrv = builder.mRandomServerValue;
        rndPed = builder.mRandomPEDValue;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public int getRspLength() {
        return rspLength;
    }

    public int getCmdLength() {
        return cmdLength;
    }

    public int getAckRecv() {
        return ackRecv;
    }

    public int getErrorRecv() {
        return errorRecv;
    }

    public int getNackRecv() {
        return nackRecv;
    }

    public int getResend() {
        return resend;
    }

    public int getNackSent() {
        return nackSent;
    }

    public int getAckTimeouts() {
        return ackTimeouts;
    }

    public int getResponseTimeouts() {
        return recvTimeouts;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getCommandId() {
        return commandId;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getRndSrv() {
        return rndSrv;
    }

    public String getRndPed() {
        return rndPed;
    }


    @Override
    public String toString() {
        // Text fields are quoted and print as null when never set; numeric counters print as plain
        // numbers.
        return "ReaderQualityIndicator{" +
                "timeStamp='" + timeStamp + '\'' +
                ", durationMs=" + durationMs +
                ", rspLength=" + rspLength +
                ", cmdLength=" + cmdLength +
                ", ackRecv=" + ackRecv +
                ", errorRecv=" + errorRecv +
                ", nackRecv=" + nackRecv +
                ", resend=" + resend +
                ", nackSent=" + nackSent +
                ", ackTimeouts=" + ackTimeouts +
                ", recvTimeouts=" + recvTimeouts +
                ", errorCode=" + errorCode +
                ", moduleId='" + moduleId + '\'' +
                ", commandId='" + commandId + '\'' +
                ", seqNo='" + seqNo + '\'' +
                ", rndSrv='" + rndSrv + '\'' +
                ", rndPed='" + rndPed + '\'' +
                '}';
    }

    /**
     * Counters start at zero and each increase method adds exactly one, while setters overwrite,
     * so the last call wins. The builder can keep being changed and create can be called again for
     * a further snapshot.
     */
    public static class Builder {

        /**
         * Defaults to the builder's creation time, so setDuration() measures from there unless
         * setTimeStamp replaced it.
         */
        private Date mTimeStamp = new Date(); // always init
        private long mDurationMs;
        private int mAckRecv;
        private int mErrorRecv;
        private int mNackRecv;
        private int mResend;
        private int mAckTimeouts;
        private int mNackSent;
        private int mResponseTimeouts;
        private int mErrorCode;
        private String mModuleId;
        private String mCommandId;
        private String mSeqNo;
        private String mRandomServerValue;
        private String mRandomPEDValue;
        private int mCmdLength;
        private int mRspLength;


        public Builder increaseResponseTimeouts() {
            mResponseTimeouts++;
            return this;
        }

        public Builder setModuleId(String moduleId) {
            mModuleId = moduleId;
            return this;
        }

        public Builder setCommandId(String commandId) {
            mCommandId = commandId;
            return this;
        }

        /**
         * Must be called before the no-argument setDuration, which reads this date; a null date
         * makes that call fail.
         */
        public Builder setTimeStamp(Date timestamp) {
            mTimeStamp = timestamp;
            return this;
        }

        /**
         * Writes the same field as setDurationMs after widening the int; whichever duration setter
         * runs last decides the value.
         */
        public Builder setDuration(int duration) {
            mDurationMs = duration;
            return this;
        }

        public Builder setRspLength(int length) {
            mRspLength = length;
            return this;
        }

        public Builder setDurationMs(long durationMs) {
            mDurationMs = durationMs;
            return this;
        }

        public Builder setCmdLength(int cmdLength) {
            mCmdLength = cmdLength;
            return this;
        }

        public Builder increaseAcksReceived() {
            mAckRecv++;
            return this;
        }

        public Builder increaseErrorsReceived() {
            mErrorRecv++;
            return this;
        }

        public Builder increaseNacksReceived() {
            mNackRecv++;
            return this;
        }

        public Builder increaseResends() {
            mResend++;
            return this;
        }

        public Builder increaseNackSent() {
            mNackSent++;
            return this;
        }

        public Builder increaseAckTimeouts() {
            mAckTimeouts++;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            mErrorCode = errorCode;
            return this;
        }

        /**
         * Example: with a timestamp taken at 12.000 s and this call at 12.350 s, 350 ms is stored.
         * A timestamp later than now gives a negative duration.
         */
        public Builder setDuration() {
            setDurationMs(new Date().getTime() - mTimeStamp.getTime());
            return this;
        }

        public Builder setSeqNo(String seqNo) {
            mSeqNo = seqNo;
            return this;
        }

        public Builder setRandomServerValue(String randomServerValue) {
            mRandomServerValue = randomServerValue;
            return this;
        }

        public Builder setRandomPEDValue(String randomPEDValue) {
            mRandomPEDValue = randomPEDValue;
            return this;
        }

        /**
         * Each call builds a separate instance from the values present at that moment.
         */
        public ReaderQualityIndicator create() {
            return new ReaderQualityIndicator(this);
        }
    }
}
