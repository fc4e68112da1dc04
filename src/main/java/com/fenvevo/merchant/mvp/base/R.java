package com.fenvevo.merchant.mvp.base;

public final class R {
    private R() { }
}
