package com.fenvevo.base.common.util

import java.util.UUID

/**
 * Creates UUID instances.
 */
interface UUIDFactory {

    /**
     * Generates a random UUID instance.
     */
    fun randomUUID(): UUID
}
