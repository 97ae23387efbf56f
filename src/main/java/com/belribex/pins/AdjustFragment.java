/*
 * Builds a panel of five sliders and gives each one its own change listener, passing in this
 * fragment so the listeners can read and write the fields here. onCreateView only inflates layout
 * bf, caches the five panels and seek bars, and wires the listeners. Margin sizes, density, scale
 * and offsets are public state for those listeners and for the host. AdjustCallback declares how a
 * host receives the outer and inner margin sizes.
 */
package com.belribex.pins;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.belribex.pintu.R;

import java.util.Locale;

public class AdjustFragment extends BaseLoadingFragment {

    public interface AdjustCallback {
        void setCanvasMargin(float size);

        void setSubCanvasMargin(float size);
    }


    public View topPanel;
    public View middlePanel;
    public View bottomPanel;
    public View leftPanel;
    public View rightPanel;

    public SeekBar firstSeekBar;
    public SeekBar secondSeekBar;
    public SeekBar thirdSeekBar;
    public SeekBar fourthSeekBar;
    public SeekBar fifthSeekBar;

    /**
     * Host for margin changes; onCreateView does not set it, so it stays null until assigned from
     * outside.
     */
    public AdjustCallback callback;

    public boolean isSeeking = false;

    public int panelWidth = 0;
    public int panelHeight = 0;
    public int topOffset = 0;
    public int leftOffset = 0;
    public float density = 0.0f;
    public float scale = 0.0f;

    public boolean isReset = false;

    public boolean isEnabled = false;

    /**
     * Outer and inner margin in pixels, their slider maxima (36dp and 16dp) and the last value the
     * user chose; the Set flags stay false until the user has moved a slider.
     */
    public int canvasMargin;
    public int maxCanvasMargin;
    public boolean canvasMarginSet;
    public float canvasMarginValue;
    public int subCanvasMargin;
    public int maxSubCanvasMargin;
    public boolean subCanvasMarginSet;
    public float subCanvasMarginValue;
    /**
     * True for a free layout: the border and shadow rows replace the margin rows.
     */
    public boolean expanded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View contentView = inflater.inflate(R.layout.bf, container, false);
        topPanel = contentView.findViewById(R.id.gc);
        middlePanel = contentView.findViewById(R.id.gd);
        bottomPanel = contentView.findViewById(R.id.gb);
        leftPanel = contentView.findViewById(R.id.g_);
        rightPanel = contentView.findViewById(R.id.gf);
        firstSeekBar = (SeekBar) contentView.findViewById(R.id.is);
        secondSeekBar = (SeekBar) contentView.findViewById(R.id.it);
        thirdSeekBar = (SeekBar) contentView.findViewById(R.id.ir);
        fourthSeekBar = (SeekBar) contentView.findViewById(R.id.iq);
        fifthSeekBar = (SeekBar) contentView.findViewById(R.id.iu);

        // Each listener is constructed with this fragment, so all five share the fields above; the
        // third slider gets a rounded-corner listener.
        firstSeekBar.setOnSeekBarChangeListener(new FirstSeekBarListener(this));
        secondSeekBar.setOnSeekBarChangeListener(new SecondSeekBarListener(this));
        thirdSeekBar.setOnSeekBarChangeListener(new RoundCornerSeekListener(this));
        fourthSeekBar.setOnSeekBarChangeListener(new FourthSeekBarListener(this));
        fifthSeekBar.setOnSeekBarChangeListener(new FifthSeekBarListener(this));

        return contentView;
    }

    /**
     * Converts dp to pixels using the display density and rounds by adding 0.5 before the int
     * cast: 36dp at density 2.75 gives 99.5, which becomes 99, and 16dp gives 44.5, which becomes
     * 44. For negative input the cast truncates toward zero, so -1dp at density 2.0 gives -1.5,
     * which becomes -1.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onLocaleChanged(Locale locale) {

    }
}
