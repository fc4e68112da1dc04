/*
 * Holds a transport state machine for exchanging commands with the reader: each constant overrides
 * the events it accepts and returns the state to move to, and any event it does not override
 * throws IllegalStateException from the enum's base method. A command moves from IDLE to
 * WAIT_FOR_ACK on send, then to WAIT_FOR_RESPONSE on an ack, and back to IDLE on a response.
 * Errors are bounded by four counters that resend the command, send NACKs through
 * TransportController, or throw CommunicationFailedException once a limit is hit. The counters are
 * null until a reset method runs, so a reset must precede the first error event.
 */
package com.fenvevo.readerlib.pinplus;

import com.fenvevo.android.logging.Log;

public enum TransportState {
    /**
     * Waits for the transport to come up; an initialization error keeps it here instead of
     * throwing.
     */
    NOT_READY {
        @Override
        public final TransportState transportReady() {
            return IDLE;
        }

        @Override
        public final TransportState initializationError() {
            return NOT_READY;
        }
    },
    /**
     * No command is outstanding here, so stray acks, nacks and responses are logged and dropped
     * rather than treated as illegal.
     */
    IDLE {
        @Override
        public final TransportState send() {
            return WAIT_FOR_ACK;
        }

        @Override
        public final TransportState ackReceived() {
            Log.w("Ignoring unexpected Ack in IDLE");
            return IDLE;
        }

        @Override
        public final TransportState nackReceived() {
            Log.w("Ignoring unexpected Nack in IDLE");
            return IDLE;
        }

        @Override
        public final TransportState brokenResponseReceived() {
            Log.w("Ignoring unexpected broken response in IDLE");
            return IDLE;
        }

        // A timeout with nothing pending means the transport lost track of the exchange, so it is
        // reported as a communication failure.
        @Override
        public final TransportState acknowledgeTimeout() throws CommunicationFailedException {
            throw new CommunicationFailedException("acknowledgeTimeout in IDLE");
        }

        @Override
        public final TransportState responseTimeout() throws CommunicationFailedException {
            throw new CommunicationFailedException("responseTimeout in IDLE");
        }

        @Override
        public final TransportState responseReceived() {
            Log.w("Ignoring unexpected response.");
            return IDLE;
        }
    },
    /**
     * A command has been sent and the reader has not yet confirmed it, so errors here are answered
     * by resending the whole command.
     */
    WAIT_FOR_ACK {

        @Override
        public final TransportState ackReceived() {
            // An ack ends the resend cycle for this command, so the resend limit starts over for
            // the next one.
            this.resetNumberOfCommandResends();
            return WAIT_FOR_RESPONSE;
        }

        @Override
        public final TransportState nackReceived() throws CommunicationFailedException {
            // The nack count is only recorded here; resendCommand's limit is what ends the
            // exchange.
            this.mNumberOfNacksReceived.increase();

            try {
                this.resendCommand();
            } catch (CommunicationFailedException e) {
                new StringBuilder("nackReceived(").append(this.mNumberOfNacksReceived.getCounterValue()).append("): WAIT_FOR_ACK -> IDLE");
                throw e;
            }

            new StringBuilder("nackReceived(").append(this.mNumberOfNacksReceived.getCounterValue()).append("): WAIT_FOR_ACK -> WAIT_FOR_ACK");
            return WAIT_FOR_ACK;
        }

        // The limit is checked before resending: with MAX_COMMAND_RESENDS = 2, the first two calls
        // resend the command and raise the count to 1 and 2, and the third call throws.
        private boolean resendCommand() throws CommunicationFailedException {
            Log.e("resendCommand() -> getNumberOfCommandResends(): " + mNumberCommandsResent.getCounterValue());
            if (mNumberCommandsResent.isMaxValueReached()) {
                Log.e("Too many command resends. Bailing out.");

                throw new CommunicationFailedException("Too many resends necessary. Communication impossible");
            } else {
                TransportController.getInstance().resendCommand();
                mNumberCommandsResent.increase();
                return true;
            }
        }

        @Override
        public final TransportState responseReceived() {
            // A response that arrives before its ack still completes the exchange, so all error
            // counters are reset and the machine returns to IDLE.
            return IDLE.resetCommunicationErrorCounters();
        }

        @Override
        public final TransportState brokenResponseReceived() throws CommunicationFailedException {
            // The count is raised before the check: with a limit of 3, the first two broken
            // responses lead to a resend and the third throws.
            this.mBrokenResponsesReceived.increase();
            if (this.mBrokenResponsesReceived.isMaxValueReached()) {
                new StringBuilder("brokenResponseReceived(").append(this.mBrokenResponsesReceived.getCounterValue()).append("): WAIT_FOR_ACK -> IDLE");
                throw new CommunicationFailedException("Too many broken responses. Communication impossible");
            } else {
                try {
                    this.resendCommand();
                } catch (CommunicationFailedException e) {
                    new StringBuilder("brokenResponseReceived( resend counter: ").append(this.mNumberCommandsResent.getCounterValue()).append("): WAIT_FOR_ACK -> IDLE");
                    throw e;
                }

                new StringBuilder("brokenResponseReceived( resend counter: ").append(this.mNumberCommandsResent.getCounterValue()).append("): WAIT_FOR_ACK -> WAIT_FOR_ACK");
                return WAIT_FOR_ACK;
            }
        }

        // Both timeouts lead to a resend and share the resend limit with nacks and broken
        // responses.
        @Override
        public final TransportState acknowledgeTimeout() throws CommunicationFailedException {
            this.resendCommand();
            return WAIT_FOR_ACK;
        }

        @Override
        public final TransportState responseTimeout() throws CommunicationFailedException {
            this.resendCommand();
            return WAIT_FOR_ACK;
        }
    },
    /**
     * The command was acknowledged, so errors here are answered with a NACK asking the reader to
     * repeat its response rather than with a resend.
     */
    WAIT_FOR_RESPONSE {
        @Override
        public final TransportState responseReceived() {
            return IDLE.resetCommunicationErrorCounters();
        }

        @Override
        public final TransportState brokenResponseReceived() throws CommunicationFailedException {
            this.mBrokenResponsesReceived.increase();
            new StringBuilder("brokenResponseReceived - number of nacks sent: ").append(this.mNumberOfNacksSent.getCounterValue());
            // The check comes before the increment, so with MAX_NACKS_SENT = 3 three NACKs are
            // sent and the fourth broken response or timeout throws; timeouts share this count.
            if (this.mNumberOfNacksSent.isMaxValueReached()) {
                throw new CommunicationFailedException("Too many NACKs send. Communication impossible");
            } else {
                this.mNumberOfNacksSent.increase();
                TransportController.getInstance().sendNack();
                return WAIT_FOR_RESPONSE;
            }
        }

        @Override
        public final TransportState nackReceived() throws CommunicationFailedException {
            this.mNumberOfNacksReceived.increase();
            new StringBuilder("nackReceived(").append(this.mNumberOfNacksReceived.getCounterValue()).append("): WAIT_FOR_RESPONSE -> WAIT_FOR_RESPONSE");
            // The count is raised before the check: with MAX_NACKS_RECEIVED = 3, the first two
            // nacks are answered with a NACK and the third throws.
            if (this.mNumberOfNacksReceived.isMaxValueReached()) {
                throw new CommunicationFailedException("Received too many Nacks. Communication impossible");
            } else {
                TransportController.getInstance().sendNack();
                return WAIT_FOR_RESPONSE;
            }
        }

        @Override
        public final TransportState responseTimeout() throws CommunicationFailedException {
            Log.w("responseTimeout received in WAIT_FOR_RESPONSE");
            if (this.mNumberOfNacksSent.isMaxValueReached()) {
                throw new CommunicationFailedException("Sent too many Nacks. Communication impossible");
            } else {
                this.mNumberOfNacksSent.increase();
                TransportController.getInstance().sendNack();
                return WAIT_FOR_RESPONSE;
            }
        }

        // The ack was already counted, so late or repeated acks and ack timeouts leave the state
        // unchanged.
        @Override
        public final TransportState acknowledgeTimeout() {
            return WAIT_FOR_RESPONSE;
        }

        @Override
        public final TransportState ackReceived() {
            return WAIT_FOR_RESPONSE;
        }
    },
    /**
     * Overrides nothing, so every event in this state throws IllegalStateException.
     */
    STOPPED {};

    /**
     * Each constant has its own counters, so WAIT_FOR_ACK and WAIT_FOR_RESPONSE count separately,
     * but every reset replaces the counter in all constants at once.
     */
    protected Counter mNumberOfNacksReceived;
    protected Counter mNumberCommandsResent;
    protected Counter mBrokenResponsesReceived;
    protected Counter mNumberOfNacksSent;

    /**
     * Creates a fresh Counter for every constant rather than just this one, and returns this so
     * that resets can be chained and a transition can return its target state.
     */
    protected TransportState resetNumberOfNacksReceived() {
        TransportState[] states;
        int length = (states = values()).length;

        for (int i = 0; i < length; ++i) {
            TransportState state = states[i];
            state.mNumberOfNacksReceived = new TransportState.Counter(Constants.MAX_NACKS_RECEIVED);
        }

        return this;
    }

    protected TransportState resetNumberOfCommandResends() {
        TransportState[] states;
        int length = (states = values()).length;

        for (int i = 0; i < length; ++i) {
            TransportState state = states[i];
            state.mNumberCommandsResent = new TransportState.Counter(Constants.MAX_COMMAND_RESENDS);
        }

        return this;
    }

    public TransportState resetNumberOfBrokenResponses() {
        TransportState[] states;
        int length = (states = values()).length;

        for (int i = 0; i < length; ++i) {
            TransportState state = states[i];
            state.mBrokenResponsesReceived = new TransportState.Counter(Constants.MAX_BROKEN_RESPONSE_RECEIVED);
        }

        return this;
    }

    public TransportState resetNumberOfNacksSent() {
        TransportState[] states;
        int length = (states = values()).length;

        for (int i = 0; i < length; ++i) {
            TransportState state = states[i];
            state.mNumberOfNacksSent = new TransportState.Counter(Constants.MAX_NACKS_SENT);
        }

        return this;
    }

    /**
     * Chains all four resets and returns this, so a call such as
     * IDLE.resetCommunicationErrorCounters() both clears every counter and yields IDLE.
     */
    public TransportState resetCommunicationErrorCounters() {
        return this.resetNumberOfCommandResends().resetNumberOfNacksReceived().resetNumberOfBrokenResponses().resetNumberOfNacksSent();
    }

    /**
     * The base versions of the events throw, so a constant accepts only the events it overrides.
     */
    public TransportState transportReady() {
        throw new IllegalStateException("Illegal transition: transportReady() in " + this);
    }

    public TransportState send() {
        throw new IllegalStateException("Illegal transition: send() in " + this);
    }

    public TransportState ackReceived() {
        throw new IllegalStateException("Illegal transition: ackReceived() in " + this);
    }

    public TransportState nackReceived() throws CommunicationFailedException {
        throw new IllegalStateException("Illegal transition: nackReceived() in " + this);
    }

    public TransportState responseReceived() {
        throw new IllegalStateException("Illegal transition: responseReceived() in " + this);
    }

    public TransportState brokenResponseReceived() throws CommunicationFailedException {
        throw new IllegalStateException("Illegal transition: brokenResponseReceived() in " + this);
    }

    public TransportState responseTimeout() throws CommunicationFailedException {
        throw new IllegalStateException("Illegal transition: responseTimeout() in " + this);
    }

    public TransportState acknowledgeTimeout() throws CommunicationFailedException {
        throw new IllegalStateException("Illegal transition: acknowledgeTimeout() in " + this);
    }

    public TransportState initializationError() {
        throw new IllegalStateException("Illegal transition: initializationError() in " + this);
    }

    /**
     * Counts upward from zero toward a fixed limit; the count has no upper bound of its own.
     */
    private class Counter {
        private final int mAllowedMax;
        private int mCounterValue = 0;

        public Counter(int value) {
            this.mAllowedMax = value;
        }

        public void increase() {
            ++this.mCounterValue;
        }

        public int getCounterValue() {
            return this.mCounterValue;
        }

        /**
         * Returns true once the count equals or exceeds the limit, so a limit of 0 reports reached
         * immediately.
         */
        public boolean isMaxValueReached() {
            if (this.mCounterValue < this.mAllowedMax) {
                return false;
            } else {
                new StringBuilder("isMaxValueReached(): mCounterValue: ").append(this.mCounterValue);
                return true;
            }
        }
    }

    /**
     * Limits are compared with >= in isMaxValueReached, and the callers differ in whether they
     * check before or after increasing.
     */
    private static class Constants {
        public static final int MAX_COMMAND_RESENDS = 2;
        public static final int MAX_NACKS_RECEIVED = 3;
        public static final int MAX_BROKEN_RESPONSE_RECEIVED = 3;
        public static final int MAX_NACKS_SENT = 3;
    }
}
