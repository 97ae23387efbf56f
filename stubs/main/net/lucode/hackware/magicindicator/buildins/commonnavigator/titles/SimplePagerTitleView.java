// Stand-in for the MagicIndicator library (not served): a text tab title in a normal and a selected colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.belribex.pins.TitleView;

/**
 * Shows the selected colour from scroll start to scroll end, whatever page is selected; selection
 * itself changes nothing.
 */
public class SimplePagerTitleView extends TextView implements TitleView {
    public int normalColor;
    public int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onScrollStart(int position, int page) {
        setTextColor(selectedColor);
    }

    @Override
    public void onPageScrolled(int position, int page, float scrollOffset, boolean isScroll) {
    }

    @Override
    public void onPageSelected(int position, int page, float scrollOffset, boolean isScroll) {
    }

    @Override
    public void onScrollEnd(int position, int page) {
        setTextColor(normalColor);
    }
}
