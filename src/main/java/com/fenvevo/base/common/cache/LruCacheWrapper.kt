/*
 * Wraps an Android LruCache of fixed capacity, ten by default, forwarding reads, writes, removals
 * and snapshots.
 */
package com.fenvevo.base.common.cache

import android.util.LruCache

/**
 * LRU cache implementation.
 */
abstract class LruCacheWrapper<T : Any, R>(
    capacity: Int = 10,
) {
    private val cache = LruCache<T, R>(capacity)

    /**
     * A hit marks the key most recently used.
     */
    fun get(key: T): R? = cache.get(key)

    fun set(
        key: T,
        item: R,
    ) {
        cache.put(key, item)
    }

    fun evict(key: T) = cache.remove(key)

    fun evictAll() = cache.evictAll()

    fun getSnapshot(): Map<T, R> = cache.snapshot()
}
