package com.fenvevo.merchant.reader.identitylib.event

/**
 * Posted on the event bus once the login's configuration (merchant, country) has been stored.
 */
class LoginConfigurationEvent
