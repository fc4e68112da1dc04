package com.fenvevo.merchant.serverdriven.model;

/**
 * The "error" object of a JSON-RPC reply (the legacy SDK's model is missing): its code and message and, in
 * its data, the message to show and the server's proposal (a confirmation and the directive it leads to).
 */
public class Error {
    private Integer code;
    private String message;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public boolean hasProposal() {
        return data != null && data.proposal != null;
    }

    public static class Data {
        private String message;
        private Proposal proposal;

        public String getMessage() {
            return message;
        }

        public Proposal getProposal() {
            return proposal;
        }
    }

    public static class Proposal {
        private Confirmation confirmation;
        private Directive directive;

        public Confirmation getConfirmation() {
            return confirmation;
        }

        public Directive getDirective() {
            return directive;
        }
    }
}
