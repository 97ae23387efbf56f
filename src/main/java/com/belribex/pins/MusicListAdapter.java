/*
 * Binds each music track to the one music_item layout, showing its cover through Glide, its name,
 * a loading mark while it downloads and a selected frame. bindItem casts every data object to
 * MusicList.MusicItem, so the list must hold only those.
 */
package com.belribex.pins;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pintu.R;
import com.bumptech.glide.Glide;

/**
 * The music panel's tracks: cover, name, a spinner while downloading and a frame on the chosen
 * one. Taps go to MusicItemClickListener.
 */
public class MusicListAdapter extends BaseRecyclerAdapter {
    public final MusicFragment fragment;
    public final Context context;

    public MusicListAdapter(MusicFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public ItemLayout[] getItemLayouts() {
        // One view type, 0, serves every row.
        return new ItemLayout[]{new ItemLayout(0, R.layout.music_item)};
    }

    @Override
    public void bindItem(int position, View view, int viewType, Object data) {
        MusicList.MusicItem item = (MusicList.MusicItem) data;
        ImageView cover = (ImageView) view.findViewById(R.id.musicCover);
        // A null or empty preview clears the cover, so a recycled row never keeps the previous
        // track's image.
        if (item.getPreview() != null && item.getPreview().length() > 0) {
            Glide.with(context).load(item.getPreview()).centerCrop().into(cover);
        } else {
            cover.setImageDrawable(null);
        }
        ((TextView) view.findViewById(R.id.musicName)).setText(item.getMusicName());
        // INVISIBLE rather than GONE keeps the row the same size whichever marks are shown.
        view.findViewById(R.id.musicLoading).setVisibility(item.isDowning() ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.musicSelected).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
