/*
 * Item-click listener for a CommonAdapter that holds its SelectPhotoFragment; the clicked position
 * goes to a native onItemClick.
 */
package com.belribex.pins;

import com.ali.fixHelper;
import com.belribex.commons.adapter.CommonAdapter;

final class SelectPhotoFragment$4 implements CommonAdapter.OnItemClickListener {
    final SelectPhotoFragment this$0;

    static {
        fixHelper.fixfunc(new int[]{2887, 1});
    }

    SelectPhotoFragment$4(SelectPhotoFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final native void onItemClick(int position);
}
