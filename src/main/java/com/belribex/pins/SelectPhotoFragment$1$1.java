/*
 * Click listener created for one PhotoItemView; it keeps the enclosing selection listener and that
 * item view, and its onClick handler is declared native.
 */
package com.belribex.pins;

import android.view.View;

import com.ali.fixHelper;
import com.belribex.pins.widget.PhotoItemView;

final class SelectPhotoFragment$1$1 implements View.OnClickListener {
    final SelectPhotoFragment$1 this$1;
    final PhotoItemView val$vh;

    static {
        fixHelper.fixfunc(new int[]{1319, 1});
    }

    SelectPhotoFragment$1$1(SelectPhotoFragment$1 this$1, PhotoItemView photoItemView) {
        this.this$1 = this$1;
        this.val$vh = photoItemView;
    }

    @Override
    public final native void onClick(View view);
}
