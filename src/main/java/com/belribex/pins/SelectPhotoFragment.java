/*
 * Photo-picking screen with ButterKnife-bound RecyclerViews for local photos, a preview strip and
 * an album list. It also loads collage templates from a JSON file. Chosen photos are kept in
 * insertion order, each with a bitmap compressed at sampleSize. updateSelection adds or removes
 * one photo, and loadPreview then starts a SelectPhotoTask with the count of preview bitmaps.
 * Lifecycle methods, the click handlers, getPreviewBitmaps and the task's steps are declared
 * native.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ali.fixHelper;
import com.google.gson.Gson;
import com.belribex.commons.entity.Photo;
import com.belribex.pins.adapter.AlbumAdapter;
import com.belribex.pins.adapter.PhotoCompressor;
import com.belribex.pins.adapter.PhotoSelectAdapter;
import com.belribex.pins.base.BaseFragment;
import com.belribex.pins.hd.HdCanvasJson;
import com.belribex.pins.util.FileUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectPhotoFragment extends BaseFragment {

    PhotoCompressor photoAdapter;
    /**
     * A LinkedHashMap keeps iteration in the order photos were picked; it is created lazily in
     * updateSelection.
     */
    LinkedHashMap<Photo, Bitmap> selectedPhotos;
    @BindView(R.id.album_name)
    TextView album_name;
    @BindView(R.id.hint_choose)
    TextView hitChoose;
    @BindView(R.id.clear)
    TextView clear;
    @BindView(R.id.rv_photo_local)
    RecyclerView photoLocal;
    @BindView(R.id.rv_photo_preview)
    RecyclerView photoPreview;
    @BindView(R.id.album_list)
    RecyclerView album_list;
    @BindView(R.id.photo_up)
    ImageView photoUp;
    @BindView(R.id.album_name_mask)
    View albumNameMask;
    @BindView(R.id.tv_pins)
    TextView pins;

    private PhotoSelectAdapter albumAdapter;

    private AlbumAdapter albumDirAdapter;

    /**
     * Downsampling factor passed to PhotoCompressor for each newly added photo.
     */
    private int sampleSize;


    private int maxPhotos;

    /**
     * Collage templates of the kind produced by loadCanvasList.
     */
    private List<HdCanvasJson> hdCanvasList;

    static {
        fixHelper.fixfunc(new int[]{887, 888, 889, 890, 891, 892, 893, 894, 895, 896});
    }

    /**
     * Reads a text file through FileUtils and parses it as a JSON array of HdCanvasJson using the
     * type token; Gson returns null when the text is null.
     */
    private List<HdCanvasJson> loadCanvasList(String name) {
        String json = FileUtils.readText(g(), name);
        return (List<HdCanvasJson>) new Gson().fromJson(json, new SelectPhotoFragment$3().getType());
    }

    // selected == true removes the photo, otherwise it is added with its compressed bitmap
    private void updateSelection(Photo photo, boolean selected) {
        if (selectedPhotos == null) {
            selectedPhotos = new LinkedHashMap<>();
        }
        if (selected) {
            if (selectedPhotos.containsKey(photo)) {
                selectedPhotos.remove(photo);
            }
        } else if (!selectedPhotos.containsKey(photo)) {
            List<String> paths = new ArrayList<>();
            paths.add(photo.getPath());
            // Only one path is compressed, so index 0 holds this photo's bitmap; an empty result
            // list would throw IndexOutOfBoundsException.
            List bitmaps = PhotoCompressor.compressPhotos(paths, sampleSize);
            ((LinkedHashMap) selectedPhotos).put(photo, bitmaps.get(0));
        }
    }

    private void loadPreview() {
        // With no selection nothing runs, so the task never starts on an empty selection.
        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
            // The preview bitmap count is boxed and passed as the task's single argument.
            int size = getPreviewBitmaps().size();
            new SelectPhotoTask().execute(Integer.valueOf(size));
        }
    }

    @Override
    public final native void a(Bundle savedInstanceState);

    @Override
    public final native View onCreateContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public final native void a(View view, Bundle savedInstanceState);
    @Override
    protected final native void initView(View view);

    @Override
    protected final native void initData();

    private native List<Bitmap> getPreviewBitmaps();
    private native void updatePreview();


    @OnClick(R.id.iv_set)
    public native void setClick();

    @OnClick(R.id.clear)
    public native void clearClick();

    @OnClick(R.id.album_name_mask)
    public native void bottomAlbumClick();

    /**
     * Task started from loadPreview with one Integer argument; its three steps are declared
     * native.
     */
    private final class SelectPhotoTask extends AsyncTask<Object, Object, Object> {
        int count;

        static {
            fixHelper.fixfunc(new int[]{3246, 3247, 3248});
        }

        @Override
        protected final native void onPreExecute();
        @Override
        protected final native Object doInBackground(Object[] objects);
        @Override
        protected final native void onPostExecute(Object o);
    }


}
