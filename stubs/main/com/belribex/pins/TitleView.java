// Stand-in for the MagicIndicator library (not served): a tab title that follows the pager.
package com.belribex.pins;

public interface TitleView {
    /** The tab became the selected one. */
    void onScrollStart(int position, int page);

    /** The tab is being left; scrollOffset runs from 0 (still selected) to 1 (left). */
    void onPageScrolled(int position, int page, float scrollOffset, boolean isScroll);

    /** The tab is being entered; scrollOffset runs from 0 (not selected) to 1 (selected). */
    void onPageSelected(int position, int page, float scrollOffset, boolean isScroll);

    /** The tab stopped being the selected one. */
    void onScrollEnd(int position, int page);
}
