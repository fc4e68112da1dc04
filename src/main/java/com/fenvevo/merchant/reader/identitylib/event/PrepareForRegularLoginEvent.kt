package com.fenvevo.merchant.reader.identitylib.event

/**
 * Posted on the event bus before a regular (not affiliate-started) login runs.
 */
class PrepareForRegularLoginEvent
