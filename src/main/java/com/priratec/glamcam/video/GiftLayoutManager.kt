/*
 * A RecyclerView layout manager that places items side by side in one row. Each slot is a fifth of
 * the screen width minus padding, and its height is the RecyclerView's height minus padding. On
 * every layout pass, onLayoutChildren scraps the attached views and lays out each item from
 * position 0 at the next x offset. Each child is measured with exact specs shrunk by its margins
 * and decoration insets through adjustMeasureSpec, and the scrap left over at the end is recycled.
 */
package com.priratec.glamcam.video

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GiftLayoutManager(context: Context) : RecyclerView.LayoutManager() {
    /**
     * Read once at construction and used in place of the RecyclerView's own width.
     */
    private val screenWidth: Int = context.resources.displayMetrics.widthPixels

    private val tempRect = Rect()

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        recycler?.run {
            detachAndScrapAttachedViews(this)
            // For example, a 1080-pixel screen with 20 pixels of padding on each side gives (1080
            // - 40) / 5 = 208 pixels per slot.
            val visibleChildWidth = (screenWidth - paddingLeft - paddingRight) / 5
            val visibleChildHeight = height - paddingTop - paddingBottom
            var x = paddingLeft
            val itemCount = itemCount
            // Every item is laid out, not only the first five, so the sixth item starts at
            // paddingLeft + 5 × the slot width.
            for (i in 0 until itemCount) {
                val child = this.getViewForPosition(i)
                addView(child)
                var widthSpec = View.MeasureSpec.makeMeasureSpec(visibleChildWidth, View.MeasureSpec.EXACTLY);
                var heightSpec = View.MeasureSpec.makeMeasureSpec(visibleChildHeight, View.MeasureSpec.EXACTLY);

                // Fills tempRect with the insets that the item decorations add to this child.
                calculateItemDecorationsForChild(child, tempRect)
                val lp = child.layoutParams as RecyclerView.LayoutParams

                // For example, a 208 EXACTLY spec with margins of 4 and 4 and no insets becomes
                // 200 EXACTLY.
                widthSpec = adjustMeasureSpec(widthSpec, lp.leftMargin + tempRect.left, lp.rightMargin + tempRect.right)
                heightSpec = adjustMeasureSpec(heightSpec, lp.topMargin + tempRect.top, lp.bottomMargin + tempRect.bottom)
                measureChild(child, View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec))

                child.measure(widthSpec, heightSpec)
                // The slot spans from x to x plus the slot width, and layoutDecorated places the
                // child inside that slot after its decoration insets.
                layoutDecorated(child, x, paddingTop, x + visibleChildWidth, visibleChildHeight + paddingTop)
                x += visibleChildWidth
            }
            // The list is copied first because recycling a scrapped view removes it from scrapList
            // during the loop.
            scrapList.toList().forEach { recycleView(it.itemView) }
        }
    }

    /**
     * Based on the total margin and padding values, adjust the measureSpec of this exact or at-most dimension.
     * <br></br>
     * For example, if measureSpec of width is View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
     * total horizontal margin and padding is 40, then makeMeasureSpec(460, View.MeasureSpec.EXACTLY) would be returned.
     */
    fun adjustMeasureSpec(measureSpec: Int, paddingBefore: Int, paddingAfter: Int): Int {
        // With nothing to subtract, the spec is returned unchanged.
        if (paddingBefore == 0 && paddingAfter == 0) {
            return measureSpec
        }
        val mode = View.MeasureSpec.getMode(measureSpec)
        // An UNSPECIFIED spec carries no size limit, so it is returned unchanged.
        if (mode != View.MeasureSpec.EXACTLY && mode != View.MeasureSpec.AT_MOST) {
            return measureSpec
        }
        val size = View.MeasureSpec.getSize(measureSpec) - paddingBefore - paddingAfter
        // The size is clamped at 0; for example, a size of 30 with 20 + 20 subtracted gives 0, not
        // -10.
        return View.MeasureSpec.makeMeasureSpec(if (size > 0) size else 0, mode)
    }

}
