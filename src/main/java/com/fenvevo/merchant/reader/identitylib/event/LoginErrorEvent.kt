package com.fenvevo.merchant.reader.identitylib.event

/**
 * Posted on the event bus when a login attempt ends in an error.
 */
class LoginErrorEvent
