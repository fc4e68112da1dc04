package com.fenvevo.merchant.events;

/**
 * Posted when the order's items or amounts changed, so the totals shown can be refreshed.
 */
public class OrderUpdatedEvent {
}
