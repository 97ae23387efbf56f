/*
 * Maps a descendant view's bounds into an ancestor's coordinates by combining each view's layout
 * offset, each parent's scroll and each view's own transform. A per-thread Matrix and RectF are
 * reused across calls instead of being allocated each time.
 */
package com.belribex.pins;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View边框相关计算
 */
public class ViewRects {
    public static final ThreadLocal<Matrix> MATRIX_LOCAL = new ThreadLocal<>();
    public static final ThreadLocal<RectF> RECT_F_LOCAL = new ThreadLocal<>();

    /**
     * 获取当前View相对于父控件的边框
     *
     * <p><b>注意:</b>
     * 确保调用此方法时，child已经完成了layout流程</p>
     *
     * @param rect 可用于接收边框
     */
    public static void getDescendantRect(ViewGroup parent, View child,
                                         Rect rect) {
        rect.set(0, 0, child.getWidth(), child.getHeight());

        // 必要时创建Matrix
        Matrix matrix = MATRIX_LOCAL.get();
        if (matrix == null) {
            matrix = new Matrix();
            MATRIX_LOCAL.set(matrix);
        } else {
            // Reset because computeMatrixToParent only pre-multiplies onto whatever the matrix
            // already holds.
            matrix.reset();
        }

        // 计算Matrix
        computeMatrixToParent(parent, child, matrix);

        // 必要时创建RectF
        RectF boundsF = RECT_F_LOCAL.get();
        if (boundsF == null) {
            boundsF = new RectF();
            RECT_F_LOCAL.set(boundsF);
        }
        boundsF.set(rect);

        // 转换边框
        matrix.mapRect(boundsF);

        // Adding 0.5 before the int cast rounds positive coordinates to the nearest pixel, for
        // example 10.6 becomes 11 and 10.4 becomes 10.
        rect.set((int) (boundsF.left + 0.5f), (int) (boundsF.top + 0.5f),
                (int) (boundsF.right + 0.5f), (int) (boundsF.bottom + 0.5f));
    }

    /**
     * <p><b>注意:</b>
     * 若要确保能够得到parent的Matrix，需要保证parent布局完成之后才进行调用</p>
     */
    public static void computeMatrixToParent(ViewParent parent, View child,
                                             Matrix matrix) {
        final ViewParent p = child.getParent();
        // Recursing up first puts the outermost ancestor's offset on the outside of the product.
        // The walk stops at parent, or at a parent that is not a View, in which case the result is
        // relative to that top-level view.
        if (p instanceof View && p != parent) {
            final View v = (View) p;
            computeMatrixToParent(parent, v, matrix);
            // Content inside a scrolled ancestor is shifted by the negative of that ancestor's
            // scroll.
            matrix.preTranslate(-v.getScrollX(), -v.getScrollY());
        }

        matrix.preTranslate(child.getLeft(), child.getTop());

        // The child's own transform is applied innermost, around its local coordinates, after its
        // layout offset.
        if (!child.getMatrix().isIdentity()) {
            matrix.preConcat(child.getMatrix());
        }
    }
}
