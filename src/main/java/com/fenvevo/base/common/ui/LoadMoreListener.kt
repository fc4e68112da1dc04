/*
 * Calls a paging callback when a RecyclerView is scrolled down near its end. Each downward scroll
 * picks a check based on the layout manager. When the check passes, the listener marks itself
 * loading and invokes load. It then ignores further triggers until the caller reports completion
 * through itemsLoaded.
 */
package com.fenvevo.base.common.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreListener(
    private val loadMoreThreshold: Int = 5,
    private val load: () -> Unit
) : RecyclerView.OnScrollListener() {

    private var isLoading: Boolean = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward or zero scrolls never trigger loading.
        if (dy <= 0) return

        // Grid is tested first because GridLayoutManager extends LinearLayoutManager, so the
        // linear branch would otherwise also match grids.
        val shouldLoadMoreItems = when (recyclerView.layoutManager) {
            is GridLayoutManager -> {
                val gridLayoutManager = getGridLayoutManager(recyclerView)
                shouldLoadMoreItems(
                    gridLayoutManager.findLastVisibleItemPosition(),
                    getGridLayoutManager(recyclerView).itemCount
                )
            }
            is LinearLayoutManager -> {
                shouldLoadMoreItems(
                    getLinearLayoutManager(recyclerView).itemCount,
                    recyclerView.childCount,
                    getLinearLayoutManager(recyclerView).findFirstVisibleItemPosition()
                )
            }
            else -> {
                return
            }
        }
        if (shouldLoadMoreItems) {
            // No further load starts until itemsLoaded resets this flag.
            isLoading = true
            load.invoke()
        }
    }

    fun itemsLoaded() {
        isLoading = false
    }

    /**
     * The grid check ignores loadMoreThreshold and fires only when the final item is visible.
     */
    private fun shouldLoadMoreItems(
        lastVisibleItemPosition: Int,
        currentItemCount: Int
    ) =
        !isLoading && lastVisibleItemPosition >= currentItemCount - 1

    private fun getGridLayoutManager(recyclerView: RecyclerView) =
        recyclerView.layoutManager as GridLayoutManager

    private fun getLinearLayoutManager(recyclerView: RecyclerView) =
        recyclerView.layoutManager as LinearLayoutManager

    private fun shouldLoadMoreItems(
        totalItemCount: Int,
        visibleItemCount: Int,
        firstVisibleItem: Int
    ): Boolean {
        // Example: 20 items, 6 attached children, first visible position 9 and threshold 5 give 14
        // <= 14, so a load starts.
        return !isLoading &&
            totalItemCount > visibleItemCount &&
            totalItemCount - visibleItemCount <= firstVisibleItem + loadMoreThreshold
    }
}
