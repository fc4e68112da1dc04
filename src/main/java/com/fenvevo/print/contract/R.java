package com.fenvevo.print.contract;

public final class R {
    private R() {
    }
}
