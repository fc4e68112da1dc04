package com.fenvevo.base.common.storage

import kotlinx.coroutines.flow.Flow

interface PreferenceStorage {
    /**
     * Currently only handles simple types (i.e. builtin)
     */
    fun put(key: String, value: Boolean)
    fun put(key: String, value: Int)
    fun put(key: String, value: Long)
    fun put(key: String, value: String)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getInt(key: String, defaultValue: Int): Int
    /**
     * There is no Float put, so values read here must be written elsewhere.
     */
    fun getFloat(key: String, defaultValue: Float): Float
    fun getLong(key: String, defaultValue: Long): Long
    /**
     * Returns null when nothing is stored, since no default is given.
     */
    fun getString(key: String): String?

    fun getBooleanAsFlow(key: String, defaultValue: Boolean): Flow<Boolean>

    fun getIntAsFlow(key: String, defaultValue: Int): Flow<Int>

    fun getFloatAsFlow(key: String, defaultValue: Float): Flow<Float>

    fun getLongAsFlow(key: String, defaultValue: Long): Flow<Long>

    /**
     * Like getString, this takes no default: the Flow emits null while the key is absent.
     */
    fun getStringAsFlow(key: String): Flow<String?>

    fun remove(key: String)
    fun contains(key: String): Boolean
    fun clear()
}
