/*
 * Fragment with a seek bar (sk_rate) and a RecyclerView of filters (rv_filter), both bound through
 * Butter Knife, that keeps the chosen FilterData. Other classes set that choice with access$200
 * and read it with access$800. They reach the loading dialog through access$700 and the
 * FilterListener through access$1000. access$900 copies the adapter's spacing into the
 * decoration's bottom spacing.
 */
package com.belribex.pins;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;

import com.ali.fixHelper;
import com.belribex.pins.adapter.FilterAdapter;
import com.belribex.pins.base.BaseFragment;
import com.belribex.pins.entity.FilterData;
import com.belribex.pins.widget.LoadingDialog;

public class FilterFragment extends BaseFragment {

    @BindView(R.id.sk_rate) SeekBar rate;
    @BindView(R.id.rv_filter) RecyclerView filter;

    FilterListener listener;
    FilterAdapter filterAdapter;
    private int currentFilter;
    private int rateValue;
    private int pageSize;
    private FilterData selectedFilter;

    private LoadingDialog loadingDialog;
    private io.reactivex.a.a_2 disposables;

    private SpacingDecoration spacingDecoration;

    static {
        fixHelper.fixfunc(new int[]{165, 166, 167, 168, 169});
    }

    public FilterFragment() {}

    /**
     * Stores and returns the same object, so a caller can assign and use it in one expression;
     * passing null clears the choice.
     */
    static FilterData access$200(FilterFragment fragment, FilterData data) {
        fragment.selectedFilter = data;
        return data;
    }

    static LoadingDialog access$700(FilterFragment fragment) {
        return fragment.loadingDialog;
    }

    static FilterData access$800(FilterFragment fragment) {
        return fragment.selectedFilter;
    }

    /**
     * Only the bottom spacing follows the adapter; left, top and right keep their constructor
     * values. Throws NullPointerException if spacingDecoration or filterAdapter is still null.
     */
    static void access$900(FilterFragment fragment) {
        fragment.spacingDecoration.bottomSpacing = fragment.filterAdapter.spacing;
    }

    static FilterListener access$1000(FilterFragment fragment) {
        return fragment.listener;
    }

    @Override
    public final native View a(LayoutInflater inflater, ViewGroup container);

    @Override
    protected final native void b(View view);

    @Override
    protected final native void I();

    @Override
    public final native void r();

    private native void a(io.reactivex.a.b_2 disposable);

    /**
     * Item decoration with spacing per side; bottomSpacing alone is package-visible, which lets
     * access$900 change it after construction.
     */
    public final class SpacingDecoration extends RecyclerView.g {
        int bottomSpacing;
        private int leftSpacing;
        private int rightSpacing;
        private int topSpacing;

        static {
            fixHelper.fixfunc(new int[]{567, 1});
        }

        /**
         * Arguments come in Rect's order: left, top, right, bottom.
         */
        public SpacingDecoration(int left, int top, int right, int bottom) {
            super();
            this.leftSpacing = left;
            this.topSpacing = top;
            this.rightSpacing = right;
            this.bottomSpacing = bottom;
        }

        @Override  // android.support.v7.widget.RecyclerView$g
        public final native void a(Rect outRect, View view, RecyclerView parent);
    }

    /**
     * Implemented by the host to receive the FilterData picked in this fragment.
     */
    public interface FilterListener {
        void onFilterSelected(FilterData data);
    }
}
