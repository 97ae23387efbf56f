/*
 * Forwards an album pick from AlbumAdapter, given as a PhotoDirectory and its list position, to
 * the owning SelectPhotoFragment through a native onAlbumSelected.
 */
package com.belribex.pins;

import com.ali.fixHelper;
import com.belribex.commons.entity.PhotoDirectory;
import com.belribex.pins.adapter.AlbumAdapter;

final class SelectPhotoFragment$2 implements AlbumAdapter.AlbumSelectListener {
    final SelectPhotoFragment this$0;

    static {
        fixHelper.fixfunc(new int[]{591, 1});
    }

    SelectPhotoFragment$2(SelectPhotoFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final native void onAlbumSelected(PhotoDirectory photoDirectory, int position);
}
