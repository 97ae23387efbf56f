/*
 * Binds SelectPhotoFragment's views. The constructor looks up each required view by id in the
 * source view and assigns it to a fragment field, throwing if a view is missing or has the wrong
 * type. The clear button, the album-name mask and the settings icon each get a
 * DebouncingOnClickListener whose click body is native. The binding keeps those three views in its
 * own fields alongside the target.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ali.fixHelper;

public class SelectPhotoFragment_ViewBinding implements Unbinder {
    private SelectPhotoFragment target;
    private View setView;
    private View clearView;
    private View albumNameMaskView;

    public SelectPhotoFragment_ViewBinding(SelectPhotoFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent.
        target.photoLocal = Utils.findRequiredViewAsType(source, R.id.rv_photo_local, "field 'photoLocal'", RecyclerView.class);
        target.photoPreview = Utils.findRequiredViewAsType(source, R.id.rv_photo_preview, "field 'photoPreview'", RecyclerView.class);
        target.album_list = Utils.findRequiredViewAsType(source, R.id.album_list, "field 'album_list'", RecyclerView.class);
        target.album_name = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'album_name'", TextView.class);
        // The clear view is looked up once as a plain View; the cast copy fills the field and the
        // same object receives the listener.
        View view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearClick'");
        target.clear = Utils.castView(view, R.id.clear, "field 'clear'", TextView.class);
        clearView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches the handler
        // once.
        clearView.setOnClickListener(new DebouncingOnClickListener() {
            static {
                fixHelper.fixfunc(new int[]{1832, 1});
            }

            @Override
            public final native void a();
        });
        target.hitChoose = Utils.findRequiredViewAsType(source, R.id.hint_choose, "field 'hitChoose'", TextView.class);
        target.photoUp = Utils.findRequiredViewAsType(source, R.id.photo_up, "field 'photoUp'", ImageView.class);
        // The chained assignment stores the same view in both the fragment field and the binding
        // field.
        albumNameMaskView = target.albumNameMask = Utils.findRequiredView(source, R.id.album_name_mask,
                "field 'albumNameMask' and method 'bottomAlbumClick'");
        albumNameMaskView.setOnClickListener(new DebouncingOnClickListener() {
            static {
                fixHelper.fixfunc(new int[]{1843, 1});
            }

            @Override
            public final native void a();
        });
        target.pins = Utils.findRequiredViewAsType(source, R.id.tv_pins, "field 'pins'", TextView.class);
        // iv_set is bound only for its click handler; no fragment field receives it.
        setView = Utils.findRequiredView(source, R.id.iv_set, "method 'setClick'");
        setView.setOnClickListener(new DebouncingOnClickListener() {
            static {
                fixHelper.fixfunc(new int[]{1952, 1});
            }

            @Override
            public final native void a();
        });
    }

    @Override
    public native void unbind();
}
