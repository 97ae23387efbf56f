/*
 * Receives selection events from PhotoSelectAdapter for one SelectPhotoFragment;
 * onSelectionChanged and onPhotoSelected, which takes a photo plus a boolean flag, are both
 * declared native.
 */
package com.belribex.pins;

import com.ali.fixHelper;
import com.belribex.commons.entity.Photo;
import com.belribex.pins.adapter.PhotoSelectAdapter;

final class SelectPhotoFragment$1 implements PhotoSelectAdapter.PhotoSelectionListener {
    final SelectPhotoFragment this$0;

    static {
        fixHelper.fixfunc(new int[]{577, 578});
    }

    SelectPhotoFragment$1(SelectPhotoFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final native void onSelectionChanged();

    @Override
    public final native void onPhotoSelected(Photo photo, boolean z);
}
