/*
 * Binds albums into a recycler list that has one item layout and one view type. Each row shows the
 * first media item's image as a thumbnail, the album name, and the number of items in the album.
 */
package com.belribex.pins;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pintu.R;
import com.bumptech.glide.Glide;

public class AlbumListAdapter extends BaseRecyclerAdapter {

    public Context mContext;

    public AlbumListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public ItemLayout[] getItemLayouts() {
        return new ItemLayout[]{
                new ItemLayout(0, R.layout.bz)
        };
    }

    @Override
    public void bindItem(int position, View holder, int type, Object data) {
        MediaAlbum album = (MediaAlbum) data;
        holder.setTag(R.id.dk, position);
        ImageView thumbnail = (ImageView) AdTracker.findViewCached(holder, R.id.dk);
        // An empty album clears the thumbnail with resource 0, so a recycled row does not keep an
        // earlier album's image.
        if (album.getListSize() != 0) {
            Glide.with(mContext).load(((MediaItem) album.getMediaList().get(0)).getPath())
                    .into(thumbnail);
        } else {
            thumbnail.setImageResource(0);
        }
        TextView name = (TextView) AdTracker.findViewCached(holder, R.id.gu);
        name.setText(album.getName());
        TextView count = (TextView) AdTracker.findViewCached(holder, R.id.jm);
        // A boolean resource picks the count format: either wrapped in full-width parentheses, so
        // 12 shows as （12）, or the bare number.
        if (mContext.getResources().getBoolean(R.bool.f)) {
            count.setText("（" + album.getListSize() + "）");
        } else {
            count.setText(album.getListSize() + "");
        }
    }

    @Override
    public void onItemRecycled(View holder, int position) {
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

}
