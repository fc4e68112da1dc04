/*
 * Marker interface with no methods, used as the bound for BasePresenter's view type.
 */
package com.fenvevo.merchant.mvp.base;

public interface BaseView {
}
