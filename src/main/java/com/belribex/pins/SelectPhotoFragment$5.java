/*
 * Callback for PhotoDirectoryLoader that receives the loaded list of photo directories on behalf
 * of a SelectPhotoFragment; onAlbumsLoaded is declared native.
 */
package com.belribex.pins;

import com.ali.fixHelper;
import com.belribex.commons.entity.PhotoDirectory;
import com.belribex.commons.util.PhotoDirectoryLoader.AlbumListCallback;

import java.util.List;

final class SelectPhotoFragment$5 implements AlbumListCallback {
    final SelectPhotoFragment this$0;

    static {
        fixHelper.fixfunc(new int[]{2882, 1});
    }

    SelectPhotoFragment$5(SelectPhotoFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final native void onAlbumsLoaded(List<PhotoDirectory> directories);
}
