/*
 * Fragment holding photo paths, image views and bitmaps in a ConstraintLayout inside a ScrollView,
 * with up and down buttons. ButterKnife fills the annotated view fields through
 * LongPicFragment_ViewBinding, which also routes the button clicks to upButtonClick and
 * downButtonClick. The lifecycle hooks, view creation, the scale and offset setters and both click
 * handlers are native.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ali.fixHelper;
import com.belribex.pins.base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LongPicFragment extends BaseFragment{
    @BindView(R.id.cons_pictures)
    ConstraintLayout mConstraintLayout;

    /**
     * Final and set to false, so it stays false for every instance.
     */
    private final boolean isLoading = false;

    private final String tag = LongPicFragment.class.getSimpleName();

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.bt_up)
    Button up;

    @BindView(R.id.bt_down)
    Button down;

    ArrayList<String> photoPaths;

    int currentIndex = 0;

    private LinkedList<ImageView> imageViews;

    private List<Bitmap> bitmaps;

    private ImageView currentImage = null;

    static {
        fixHelper.fixfunc(new int[]{3237, 3238, 3239, 3240, 3241, 3242, 3243, 3244, 3245});
    }

    @Override
    protected final native void b(View view);

    @Override
    protected final native void I();

    private native void a(int start, int end, boolean scroll);

    @Override
    public final native View a(LayoutInflater inflater, ViewGroup container);

    @Override
    public final native void a();

    public final native void a(float scale);

    public final native void b(float offset);

    /**
     * The annotation names no id; LongPicFragment_ViewBinding attaches this handler to bt_up
     * itself.
     */
    @OnClick
    public native void upButtonClick();

    /**
     * Likewise, the binding attaches this handler to bt_down directly.
     */
    @OnClick
    public native void downButtonClick();
}
