package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ali.fixHelper;
import com.belribex.pins.adapter.BackgroundAdapter;
import com.belribex.pins.adapter.PatternAdapter;
import com.belribex.pins.base.BaseFragment;
import com.belribex.pins.entity.Pattern;

public class BackdropFragment extends BaseFragment {

    /**
     * Both views are set by BackdropFragment_ViewBinding and are null until that constructor runs.
     */
    @BindView(R.id.rv_color) RecyclerView color;
    @BindView(R.id.rv_background) RecyclerView background;

    BackdropFragment.PatternListener listener;
    PatternAdapter patternAdapter;
    private BackgroundAdapter bgAdapter;
    private io.reactivex.a.a_2 disposables;
    private final String tag = BackdropFragment.class.getSimpleName();
    private final boolean enabled = true;
    /**
     * These hold the last selected pattern's url, name and path. Each stays null until its setter
     * accessor runs.
     */
    private String patternUrl;
    private String patternName;
    private String patternPath;

    static {
        fixHelper.fixfunc(new int[]{238, 239, 240, 241, 242});
    }

    public BackdropFragment() {}

    static BackdropFragment.PatternListener access$200(BackdropFragment fragment) {
        return fragment.listener;
    }

    /**
     * access$700, access$900 and access$1100 each store a value and return it, matching how an
     * assignment expression evaluates.
     */
    static String access$700(BackdropFragment fragment, String url) {
        fragment.patternUrl = url;
        return url;
    }

    static String access$800(BackdropFragment fragment) {
        return fragment.patternUrl;
    }

    static String access$900(BackdropFragment fragment, String name) {
        fragment.patternName = name;
        return name;
    }

    static String access$1000(BackdropFragment fragment) {
        return fragment.patternName;
    }

    static String access$1100(BackdropFragment fragment, String path) {
        fragment.patternPath = path;
        return path;
    }

    static String access$1200(BackdropFragment fragment) {
        return fragment.patternPath;
    }

    static BackgroundAdapter access$1300(BackdropFragment fragment) {
        return fragment.bgAdapter;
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
     * Receives the pattern the user picks.
     */
    interface PatternListener {
        void onPatternSelected(Pattern pattern);
    }
}
