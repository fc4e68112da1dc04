/*
 * Adds equal vertical spacing around every list item and draws a divider drawable beneath items,
 * on top of the item content. getItemOffsets reserves the space. onDrawOver walks the attached
 * children and skips those without an adapter position and, when showLastDivider is false, the
 * final item. It draws the divider from startMargin to the parent width minus right padding and
 * endMargin.
 */
package com.fenvevo.base.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenvevo.base.common.R

class VerticalListDividerItemDecoration(
    context: Context,
    private val startMargin: Int = 0,
    private val endMargin: Int = 0,
    private val verticalSpaceHeight: Int = 0,
    private val showDivider: Boolean = true,
    private val showLastDivider: Boolean = true
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? =
        context.resources.getDrawable(
            R.drawable.vertical_list_divider_background,
            null
        )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = verticalSpaceHeight
        outRect.top = verticalSpaceHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!showDivider) {
            return
        }
        val left: Int = startMargin
        val right: Int = parent.width - parent.paddingRight - endMargin
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            // Children without a bound adapter position get -1 and are skipped.
            val adapterPosition = parent.getChildViewHolder(child)?.absoluteAdapterPosition ?: -1
            // With showLastDivider the comparison position lies past the last item, so every item gets a divider
            val lastDividerOffset = if (showLastDivider) 0 else -1
            // With showLastDivider false and 10 items, position 9 equals itemCount minus one, so
            // it gets no divider.
            if (adapterPosition >= 0 &&
                adapterPosition != (parent.layoutManager?.itemCount?.plus(lastDividerOffset) ?: 0)
            ) {
                val params: RecyclerView.LayoutParams =
                    child.layoutParams as RecyclerView.LayoutParams
                // The divider starts below the child's bottom margin plus the spacing offset, at
                // the boundary between this item's bottom offset and the next item's top offset.
                val top: Int = child.bottom + params.bottomMargin + verticalSpaceHeight
                val bottom: Int = top + divider!!.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }
}
