/*
 * Supplies UUIDFactory with random version-4 UUIDs from the JDK's UUID.randomUUID.
 */
package com.fenvevo.base.common.util

import java.util.UUID

import javax.inject.Inject

/**
 * Creates UUID instances.
 */
@JvmSuppressWildcards
class UUIDFactoryImpl @Inject constructor() : UUIDFactory {

    override fun randomUUID(): UUID = UUID.randomUUID()
}
