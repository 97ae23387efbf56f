/*
 * RecyclerView adapter that shows a list of image paths as fixed-size thumbnails loaded through
 * the given RequestManager. The constructor reads the screen width once and sizes every item from
 * 35% of that width plus a 10 dp spacing. setAspectRatio picks the width-to-height ratio that
 * onBindViewHolder uses to derive each item's height. The item count follows the paths list, which
 * the adapter holds by reference.
 */
package com.belribex.pins;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belribex.pintu.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Width divided by height of each image cell; 0.5625 is 9/16, so a 9:16 cell is taller than it
     * is wide.
     */
    public float ratio = 0.5625f;
    public int itemWidth;
    public int spacing;
    public Context context;
    public List<String> paths;
    public RequestManager listener;

    public ImageListAdapter(Context context, List<String> paths, RequestManager listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;

        // If reading the display width throws, the width falls back to the resource display
        // metrics.
        try {
            width = wm.getDefaultDisplay().getWidth();
        } catch (Exception e) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
        }

        // For a screen 1080 px wide this gives 378 px.
        itemWidth = (int) (width * 0.35f);
        spacing = AdTracker.dpToPx(context, 10.0F);
    }

    public void setAspectRatio(String aspectRatio) {
        if (null == aspectRatio) {
            aspectRatio = "9:16";
        }

        // Any string other than the two listed, including a null that was mapped above, keeps the
        // 9:16 ratio.
        switch (aspectRatio) {
            case "9:18":
                ratio = 0.5f;
                break;
            case "1:1":
                ratio = 1.0f;
                break;
            case "9:16":
            default:
                ratio = 0.5625f;
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ImageHolder(inflater.inflate(R.layout.cb, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        ViewGroup.LayoutParams params = imageHolder.container.getLayoutParams();
        int width = itemWidth;
        // Height is the width divided by the ratio: 378 / 0.5625 = 672 px, or 756 px for 9:18 and
        // 378 px for 1:1. The spacing is then added to both dimensions of the container.
        int height = (int) (width / ratio);
        params.width = width + spacing;
        params.height = height + spacing;
        imageHolder.container.setLayoutParams(params);

        // A position beyond the list, or a null path, only resizes the cell and starts no load.
        if (paths != null && paths.size() > position) {
            String path = paths.get(position);
            if (path != null) {
                DrawableTypeRequest loader = listener.load(path);
                loader.centerCrop();
                loader.dontAnimate();
                loader.into(imageHolder.imageView);
            }
        }

    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.hq);
            imageView = (ImageView) itemView.findViewById(R.id.et);
        }
    }
}
