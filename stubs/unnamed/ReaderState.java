/*
 * Stand-in for the card-reader SDK core's state of a reader link (the core is not in the tree and no
 * registry serves it), after the legacy reader library's TransportState: not ready until the transport
 * is, then idle, waiting for the acknowledgement of a command, then for its response; stopped at the end.
 * Each event gives the next state; repeated NACKs, broken responses or timeouts end in a
 * CommunicationFailedException. The counters are shared by all states and reset together.
 */
package unnamed;

import com.fenvevo.reader.core.pinplus.CommunicationFailedException;

public enum ReaderState {
    NOT_READY {
        @Override
        public ReaderState transportReady() {
            return IDLE;
        }
    },
    IDLE {
        @Override
        public ReaderState acknowledgeTimeout() throws CommunicationFailedException {
            throw new CommunicationFailedException("acknowledgeTimeout in IDLE");
        }

        @Override
        public ReaderState responseTimeout() throws CommunicationFailedException {
            throw new CommunicationFailedException("responseTimeout in IDLE");
        }
    },
    WAIT_FOR_ACK {
        @Override
        public ReaderState acknowledgeTimeout() throws CommunicationFailedException {
            countResend();
            return WAIT_FOR_ACK;
        }

        @Override
        public ReaderState responseTimeout() throws CommunicationFailedException {
            countResend();
            return WAIT_FOR_ACK;
        }

        @Override
        public ReaderState ackReceived() {
            return WAIT_FOR_RESPONSE;
        }

        @Override
        public ReaderState nackReceived() throws CommunicationFailedException {
            countNack();
            return WAIT_FOR_ACK;
        }

        @Override
        public ReaderState responseReceived() {
            return IDLE.resetCommunicationErrorCounters();
        }

        @Override
        public ReaderState brokenResponseReceived() throws CommunicationFailedException {
            countBrokenResponse();
            return WAIT_FOR_ACK;
        }
    },
    WAIT_FOR_RESPONSE {
        @Override
        public ReaderState acknowledgeTimeout() {
            // A late acknowledgement timeout is ignored once the response is awaited.
            return WAIT_FOR_RESPONSE;
        }

        @Override
        public ReaderState responseTimeout() throws CommunicationFailedException {
            countResend();
            return WAIT_FOR_RESPONSE;
        }

        @Override
        public ReaderState ackReceived() {
            return WAIT_FOR_RESPONSE;
        }

        @Override
        public ReaderState nackReceived() throws CommunicationFailedException {
            countNack();
            return WAIT_FOR_RESPONSE;
        }

        @Override
        public ReaderState responseReceived() {
            return IDLE.resetCommunicationErrorCounters();
        }

        @Override
        public ReaderState brokenResponseReceived() throws CommunicationFailedException {
            countBrokenResponse();
            return WAIT_FOR_RESPONSE;
        }
    },
    STOPPED;

    /** NACKs and broken responses allowed in a row before the link counts as failed. */
    private static final int MAX_ERRORS = 3;
    private static int nacksReceived;
    private static int brokenResponses;
    private static int resends;

    static void countNack() throws CommunicationFailedException {
        if (++nacksReceived > MAX_ERRORS) {
            throw new CommunicationFailedException("Received too many Nacks. Communication impossible");
        }
    }

    static void countResend() throws CommunicationFailedException {
        if (++resends > MAX_ERRORS) {
            throw new CommunicationFailedException("Sent the command too many times. Communication impossible");
        }
    }

    static void countBrokenResponse() throws CommunicationFailedException {
        if (++brokenResponses > MAX_ERRORS) {
            throw new CommunicationFailedException("Too many broken responses. Communication impossible");
        }
    }

    public ReaderState resetCommunicationErrorCounters() {
        nacksReceived = 0;
        brokenResponses = 0;
        resends = 0;
        return this;
    }

    public ReaderState transportReady() {
        throw new IllegalStateException("Illegal transition: transportReady() in " + this);
    }

    /** A sleeping reader has to get its transport ready again. */
    public ReaderState transportSleeping() {
        return this == STOPPED ? STOPPED : NOT_READY;
    }

    public ReaderState ackReceived() {
        throw new IllegalStateException("Illegal transition: ackReceived() in " + this);
    }

    public ReaderState nackReceived() throws CommunicationFailedException {
        throw new IllegalStateException("Illegal transition: nackReceived() in " + this);
    }

    public ReaderState responseReceived() {
        throw new IllegalStateException("Illegal transition: responseReceived() in " + this);
    }

    public ReaderState brokenResponseReceived() throws CommunicationFailedException {
        throw new IllegalStateException("Illegal transition: brokenResponseReceived() in " + this);
    }

    /** No acknowledgement came in time: the command is sent again, up to a limit. */
    public ReaderState acknowledgeTimeout() throws CommunicationFailedException {
        throw new IllegalStateException("Illegal transition: acknowledgeTimeout() in " + this);
    }

    /** No response came in time: the command is sent again, up to a limit. */
    public ReaderState responseTimeout() throws CommunicationFailedException {
        throw new IllegalStateException("Illegal transition: responseTimeout() in " + this);
    }
}
