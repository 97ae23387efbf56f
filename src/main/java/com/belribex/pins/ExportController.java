package com.belribex.pins;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belribex.pins.ui.activity.VideoPreviewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The poster editor's preview and export. A poster is a folder in the sticker directory holding
 * data.json (TextStickerData: canvas size, background, photo shapes as SVG, pictures, texts and a
 * watermark) and the pictures it names. Each photo shape becomes a slot (a StickerLayout holding a
 * BadgeView) that shows one of the picked media; slots swap by dragging one onto another. For
 * video posters the picked media are rendered into compound_video.mp4 with the poster's music.
 */
public class ExportController extends BaseLoadingFragment {

    /**
     * Hears that the poster changed, so a finished export is out of date.
     */
    public interface SelectListener {
        void onChanged();
    }

    public FrameLayout containerView;
    public int containerWidth;
    public int containerHeight;
    public ArrayList<MediaItem> mediaItems;
    public DataBean.PosterBean poster;
    /**
     * Set for video posters, which warn once when photos are among the picked media.
     */
    public boolean checkVideos;
    public String posterTitle;
    public ConstraintLayout posterLayout;
    public TextBeanView textView;
    public ImageView headerView;
    public ImageView footerView;
    public ImageView logoView;
    public TextStickerData svgData;
    public String posterDir;
    /**
     * Poster units to pixels on screen.
     */
    public float posterScale = 1f;
    public int[] bgColors;
    /**
     * 1 left to right, 2 top to bottom, 3 radial (the poster's color_style).
     */
    public int gradientType;
    public String backgroundPath;
    /**
     * The photo slots and the view showing each slot's media.
     */
    public List<View> items = new ArrayList<>();
    public List<View> mediaViews = new ArrayList<>();
    public Map<ImageLoader2, PreviewMedia> previewMedias = new HashMap<>();
    public float itemWidth;
    public ColorFilter colorFilter;
    public boolean swapEnabled = true;
    public SelectListener selectListener;
    public String posterPath;
    /**
     * Each clip's frame reader, by path, so the slot's picture and the export read the clip's
     * track once.
     */
    public Map<String, FrameExtractor> extractors = new HashMap<>();
    /**
     * The export takes a clip's pictures one a second across its trimmed range, ten at most, so
     * memory stays bounded.
     */
    static final long FRAME_STEP_US = 1000000L;
    static final int MAX_CLIP_FRAMES = 10;
    /**
     * The container width the poster was last laid out for.
     */
    public int builtWidth = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = new FrameLayout(getActivity());
        containerView.setClipChildren(false);
        posterLayout = new ConstraintLayout(getActivity());
        posterLayout.setId(View.generateViewId());
        containerView.addView(posterLayout, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
        textView = new TextBeanView(getActivity());
        containerView.addView(textView, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(new MediaLayoutListener(this));
        // Registered after MediaLayoutListener, so the arguments are read before the first build.
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (svgData != null && builtWidth != containerView.getWidth()) {
                    containerWidth = containerView.getWidth();
                    containerHeight = containerView.getHeight();
                    buildPoster();
                }
            }
        });
        return containerView;
    }

    /**
     * Back from the slideshow editor (ImageHelper enabled): the slot it edited shows its new
     * preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImageHelper helper = ImageHelper.getInstance();
        if (!helper.enabled) {
            return;
        }
        helper.setEnabled(false);
        for (Map.Entry<ImageLoader2, PreviewMedia> entry : previewMedias.entrySet()) {
            if (entry.getValue() == helper.bitmapPool && helper.bitmapPool.getPreviewBitmap() != null) {
                entry.getKey().setBitmapWithScale(filtered(helper.bitmapPool.getPreviewBitmap()));
                changed();
            }
        }
    }

    @Override
    public void onLocaleChanged(Locale locale) {
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public String buildPosterTitle(DataBean.PosterBean poster) {
        String scale = poster.getScale();
        return TextUtils.isEmpty(scale) ? poster.getId() : poster.getId() + " " + scale;
    }

    public void setPosterTitle(String title) {
        posterTitle = title;
    }

    /**
     * Shows the poster kept in the folder at path (the sticker directory entry of an image
     * poster). A folder without readable data leaves the preview empty.
     */
    public void setPoster(String path) {
        posterDir = path;
        svgData = null;
        if (path != null) {
            String json = readText(new File(path, "data.json"));
            if (json != null) {
                svgData = JsonCallback.gson.fromJson(json, TextStickerData.class);
            }
        }
        buildPoster();
        changed();
    }

    /**
     * A video poster's file: the same zip as an image poster's, unpacked into its sticker folder
     * and shown as setPoster shows that.
     */
    public void setPosterPath(String path) {
        posterPath = path;
        String dir = MediaFileDirs.getStickerDir(getActivity()) + File.separator + new File(path).getName().replace(".wf", "");
        unpackPoster(path, dir);
        setPoster(dir);
    }

    /**
     * A downloaded poster is a zip of its data.json and pictures; it is unpacked into its sticker
     * folder the first time it is shown. A file that is no zip leaves the folder empty.
     */
    public static void unpackPoster(String posterFile, String dir) {
        File target = new File(dir);
        if (new File(target, "data.json").isFile() || !new File(posterFile).isFile()) {
            return;
        }
        target.mkdirs();
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(posterFile));
            try {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File out = new File(target, entry.getName());
                    // Entries may not climb out of the poster's folder.
                    if (entry.isDirectory() || !out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    OutputStream stream = new FileOutputStream(out);
                    try {
                        FileNames.copy(zip, stream);
                    } finally {
                        stream.close();
                    }
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            // an unreadable poster shows nothing
        }
    }

    static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            return AdTracker.readText(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Lays the poster out at the largest size that fits the container.
     */
    public final void buildPoster() {
        posterLayout.removeAllViews();
        items.clear();
        mediaViews.clear();
        previewMedias.clear();
        textView.textBeans = null;
        headerView = null;
        if (svgData == null || svgData.getCanvas_width() <= 0 || svgData.getCanvas_height() <= 0
                || containerWidth <= 0 || containerHeight <= 0) {
            return;
        }
        builtWidth = containerWidth;
        posterScale = Math.min(containerWidth / svgData.getCanvas_width(), containerHeight / svgData.getCanvas_height());
        int width = (int) (svgData.getCanvas_width() * posterScale);
        int height = (int) (svgData.getCanvas_height() * posterScale);
        setSize(posterLayout, width, height);
        setSize(textView, width, height);
        itemWidth = width;
        gradientType = svgData.getColor_style();
        bgColors = parseColors(svgData.getBackground_color());
        applyBackgroundColors();
        if (svgData.getPoster_shapes() != null) {
            for (int i = 0; i < svgData.getPoster_shapes().size(); i++) {
                addSlot(svgData.getPoster_shapes().get(i), i);
            }
        }
        if (svgData.getPoster_image() != null) {
            for (TextStickerData.PosterImage image : svgData.getPoster_image()) {
                addPicture(image.getImage(), image.getPoints().get(0).getX(), image.getPoints().get(0).getY(),
                        image.getPoints().get(1).getX(), image.getPoints().get(1).getY());
            }
        }
        TextStickerData.PosterWatermark watermark = svgData.getPoster_watermark();
        if (watermark != null && watermark.getPoints() != null && watermark.getPoints().size() >= 2) {
            headerView = addPicture(watermark.getImage(), watermark.getPoints().get(0).getX(), watermark.getPoints().get(0).getY(),
                    watermark.getPoints().get(1).getX(), watermark.getPoints().get(1).getY());
        }
        textView.textBeans = svgData.getPoster_text();
        textView.setScale(posterScale);
        textView.invalidate();
    }

    static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    static int[] parseColors(List<String> colors) {
        if (colors == null || colors.isEmpty()) {
            return null;
        }
        int[] parsed = new int[colors.size()];
        for (int i = 0; i < parsed.length; i++) {
            parsed[i] = Color.parseColor(colors.get(i));
        }
        return parsed;
    }

    /**
     * A picture of the poster: its bitmap goes in the tag, which the export writes out.
     */
    public final ImageView addPicture(String name, float left, float top, float right, float bottom) {
        if (name == null || posterDir == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(new File(posterDir, name).getPath());
        if (bitmap == null) {
            return null;
        }
        ImageView view = new ImageView(getActivity());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(bitmap);
        view.setTag(bitmap);
        posterLayout.addView(view, place(left, top, right, bottom));
        return view;
    }

    final ConstraintLayout.LayoutParams place(float left, float top, float right, float bottom) {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                (int) ((right - left) * posterScale), (int) ((bottom - top) * posterScale));
        params.leftToLeft = posterLayout.getId();
        params.topToTop = posterLayout.getId();
        params.leftMargin = (int) (left * posterScale);
        params.topMargin = (int) (top * posterScale);
        return params;
    }

    /**
     * The slot of photo shape index: its outline is the shape's SVG, its content the index-th
     * picked media (none when fewer were picked).
     */
    public final void addSlot(TextStickerData.PosterShape shape, int index) {
        if (shape.getPoints() == null || shape.getPoints().size() < 2) {
            return;
        }
        float left = shape.getPoints().get(0).getX();
        float top = shape.getPoints().get(0).getY();
        float right = shape.getPoints().get(1).getX();
        float bottom = shape.getPoints().get(1).getY();
        StickerLayout slot = new StickerLayout(getActivity());
        slot.setTag(shape.getSvg());
        slot.setOutline(shape.getSvg(), svgData.getCanvas_width(), svgData.getCanvas_height(), left, top, posterScale);
        posterLayout.addView(slot, place(left, top, right, bottom));
        BadgeView badge = new BadgeView(getActivity());
        badge.setScaleType(ImageView.ScaleType.MATRIX);
        badge.setEnhanceActionCallback(new PuzzleItemListener(this));
        slot.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        items.add(slot);
        mediaViews.add(badge);
        if (mediaItems == null || index >= mediaItems.size()) {
            return;
        }
        MediaItem item = mediaItems.get(index);
        badge.setTag(item);
        badge.editMode = !item.isVideo();
        badge.setNeedBitmapTrans(true);
        PreviewMedia media = new PreviewMedia((int) ((right - left) * posterScale), (int) ((bottom - top) * posterScale));
        ImageItem bean = new ImageItem();
        bean.setPath(item.getPath());
        List<ImageItem> beans = new ArrayList<>();
        beans.add(bean);
        media.setBeanList(beans);
        previewMedias.put(badge, media);
        if (item.isVideo()) {
            showClipStart(media, item);
            return;
        }
        media.setPreviewBitmap(decodePreview(item.getPath(), null, itemWidth / 2));
        if (media.getPreviewBitmap() != null) {
            badge.setBitmapWithDelay(filtered(media.getPreviewBitmap()));
        }
    }

    /**
     * A clip's slot shows the frame where its trimmed range starts (where the trimming screen's
     * playback starts). The frame is read off the main thread, whose looper hands the decoder its
     * frames, and goes to whichever slot shows media by then.
     */
    final void showClipStart(final PreviewMedia media, final MediaItem item) {
        final FrameExtractor extractor = extractor(item.getPath());
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = videoFrame(extractor, Math.max(0L, item.getClipStartUsec()));
                if (frame == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        media.setPreviewBitmap(frame);
                        for (Map.Entry<ImageLoader2, PreviewMedia> entry : previewMedias.entrySet()) {
                            if (entry.getValue() == media) {
                                entry.getKey().setBitmapWithDelay(filtered(frame));
                            }
                        }
                    }
                });
            }
        }).start();
    }

    final synchronized FrameExtractor extractor(String path) {
        FrameExtractor extractor = extractors.get(path);
        if (extractor == null) {
            extractor = new FrameExtractor(path);
            extractors.put(path, extractor);
        }
        return extractor;
    }

    static Bitmap videoFrame(FrameExtractor extractor, long timeUs) {
        try {
            return extractor.getFrameAt(timeUs);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A clip's pictures for the export: frames sampled across its trimmed range (clipDurationUsec
     * from clipStartUsec) every FRAME_STEP_US, MAX_CLIP_FRAMES at most, in order, each scaled to
     * the track's 720 width. A frame that can't be read is left out.
     */
    final List<Bitmap> clipFrames(MediaItem item) {
        long start = Math.max(0L, item.getClipStartUsec());
        int count = (int) Math.max(1L, Math.min(MAX_CLIP_FRAMES, item.getClipDurationUsec() / FRAME_STEP_US));
        long step = Math.max(0L, item.getClipDurationUsec()) / count;
        List<Bitmap> frames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap frame = videoFrame(extractor(item.getPath()), start + i * step);
            if (frame != null) {
                Bitmap scaled = Bitmap.createScaledBitmap(frame, 720, Math.max(1, frame.getHeight() * 720 / frame.getWidth()), true);
                if (scaled != frame) {
                    frame.recycle();
                }
                frames.add(filtered(scaled));
            }
        }
        return frames;
    }

    /**
     * Decodes a photo upright with a sample size that keeps its longer side near bound.
     */
    public Bitmap decodePreview(String path, BitmapFactory.Options options, float bound) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        options.inSampleSize = Math.max(1, (int) (longer / Math.max(1f, bound)));
        return AdTracker.decodeBitmapWithRotation(path, options);
    }

    final Bitmap filtered(Bitmap bitmap) {
        if (colorFilter == null || colorFilter.getId() == 1 || bitmap == null) {
            return bitmap;
        }
        return AdTracker.processBitmap(getActivity(), colorFilter, bitmap, "filter");
    }

    /**
     * Shows every slot's media again through the current filter.
     */
    public void applyFilter(ColorFilter filter) {
        colorFilter = filter;
        for (Map.Entry<ImageLoader2, PreviewMedia> entry : previewMedias.entrySet()) {
            if (entry.getValue().getPreviewBitmap() != null) {
                entry.getKey().setBitmapWithScale(filtered(entry.getValue().getPreviewBitmap()));
            }
        }
        changed();
    }

    /**
     * A chosen colour, gradient or pattern replaces the poster's own background.
     */
    public void applyBackground(GradientBackground background) {
        String start = "" + background.getStartColor();
        String end = "" + background.getEndColor();
        if (start.contains("#") && end.contains("#")) {
            bgColors = new int[]{Color.parseColor(start), Color.parseColor(end)};
            gradientType = 2;
        } else if (start.contains("#")) {
            bgColors = new int[]{Color.parseColor(start)};
        }
        backgroundPath = background.getBackgroundImg();
        applyBackgroundColors();
        changed();
    }

    final void applyBackgroundColors() {
        if (posterLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(backgroundPath)) {
            byte[] bytes = AdTracker.readPatternImage(getActivity(), backgroundPath);
            if (bytes != null) {
                ShaderBuilder builder = AdTracker.createShaderBuilder();
                builder.resources = getResources();
                builder.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                builder.tileMode = Shader.TileMode.REPEAT;
                builder.applyTo(posterLayout);
                return;
            }
        }
        ViewStyle style = AdTracker.createRequest();
        if (bgColors == null) {
            style.setSolidColor(Color.WHITE);
        } else if (bgColors.length == 1) {
            style.setSolidColor(bgColors[0]);
        } else {
            style.setGradient(gradientType == 1 ? GradientDrawable.Orientation.LEFT_RIGHT
                    : GradientDrawable.Orientation.TOP_BOTTOM, bgColors[0], bgColors[1]);
        }
        style.applyTo(posterLayout);
    }

    /**
     * Lays the poster out again for the container's current size.
     */
    public void refresh() {
        buildPoster();
    }

    /**
     * Ends a slot swap: the poster is drawn again and the next swap may start.
     */
    public static void refreshPreviews(ExportController controller) {
        controller.setSwapEnabled(true);
        controller.posterLayout.invalidate();
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
    }

    final void changed() {
        if (selectListener != null) {
            selectListener.onChanged();
        }
    }

    public void export(boolean preview) throws IOException {
        startExport(preview);
    }

    /**
     * Renders the picked media, each for an equal share of the project, into compound_video.mp4
     * and adds the music; the result opens in the preview (preview true) or the save screen. The
     * pictures are read on the export's thread, since the decoder hands a clip's frames over
     * through the main thread's looper.
     */
    public void startExport(final boolean preview) throws IOException {
        final CutpasteActivity activity = (CutpasteActivity) getActivity();
        if (mediaItems == null || mediaItems.isEmpty()) {
            throw new IOException("nothing to export");
        }
        final File pictureFile = new File(MediaFileDirs.getCompoundDir(activity), "picture_track.mp4");
        final String videoPath = MediaFileDirs.getCompoundDir(activity).getAbsolutePath() + "/compound_video.mp4";
        final long durationUs = Math.max(activity.getProjectData().getDuration(), AdTracker.computeStepOffset(1) * 1000L);
        final List<MediaItem> media = new ArrayList<>(mediaItems);
        // The slots' slideshows are read here, on the main thread, which rebuilds the slots.
        final Map<MediaItem, List<ImageItem>> slideshows = new IdentityHashMap<>();
        for (MediaItem item : media) {
            if (!item.isVideo()) {
                slideshows.put(item, slidesOf(item));
            }
        }
        if (preview) {
            // The preview's Save copies the video here and adds it to the gallery.
            activity.getProjectData().setText(galleryPath(activity));
        }
        activity.showLoadingDialog(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    List<List<Bitmap>> pictures = new ArrayList<>();
                    for (MediaItem item : media) {
                        List<Bitmap> shown = item.isVideo() ? clipFrames(item) : new ArrayList<Bitmap>();
                        // A photo slot shows the pictures of its slideshow one after another.
                        List<ImageItem> slides = item.isVideo() ? null : slideshows.get(item);
                        if (slides != null && !slides.isEmpty()) {
                            for (ImageItem slide : slides) {
                                Bitmap frame = decodePreview(slide.getPath(), null, 720);
                                if (frame != null) {
                                    shown.add(filtered(frame));
                                }
                            }
                        } else if (!item.isVideo()) {
                            Bitmap frame = decodePreview(item.getPath(), null, 720);
                            if (frame != null) {
                                shown.add(filtered(frame));
                            }
                        }
                        if (!shown.isEmpty()) {
                            pictures.add(shown);
                        }
                    }
                    if (pictures.isEmpty()) {
                        throw new IOException("no frame could be decoded");
                    }
                    renderFrames(pictures, durationUs, pictureFile);
                    composeVideo(activity, pictureFile.getPath(), videoPath);
                    result = preview ? videoPath : saveToGallery(activity, videoPath);
                } catch (Exception e) {
                    result = null;
                }
                final String output = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoadingDialog();
                        activity.exportButton.setEnabled(true);
                        activity.shareButton.setEnabled(true);
                        if (output == null) {
                            activity.showToastResource(com.belribex.pintu.R.string.ge);
                        } else if (preview) {
                            VideoPreviewActivity.startPreview(activity, output, activity.getProjectData(), activity.posterPath);
                        } else {
                            activity.getProjectData().setText(output);
                            SaveActivity.launch(activity, output, true, activity.getProjectData());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The pictures of the slot that shows item, or null when no slot does.
     */
    final List<ImageItem> slidesOf(MediaItem item) {
        for (Map.Entry<ImageLoader2, PreviewMedia> entry : previewMedias.entrySet()) {
            if (entry.getKey().getTag() == item) {
                return entry.getValue().getBeanList();
            }
        }
        return null;
    }

    /**
     * The picture track, 720 wide at the first picture's aspect: the media one after another, each
     * for an equal share of durationUs, which its pictures split in order (a clip's frames each
     * for its part of the clip's time).
     */
    static void renderFrames(List<List<Bitmap>> pictures, long durationUs, File videoFile) throws IOException {
        LayerRenderer renderer = new LayerRenderer();
        int share = (int) (durationUs / 1000L / pictures.size());
        for (int i = 0; i < pictures.size(); i++) {
            List<Bitmap> shown = pictures.get(i);
            for (int j = 0; j < shown.size(); j++) {
                renderer.addLayer(0, new ImageTile(shown.get(j), i * share + j * share / shown.size(), i * share + (j + 1) * share / shown.size()));
            }
        }
        ExportProgressCallback progress = new ExportProgressCallback() {
            @Override
            public void onProgress(float rate) {
            }

            @Override
            public void onComplete() {
            }
        };
        progress.items = new PreviewMedia(0, 0);
        progress.items.setBeanList(new ArrayList<ImageItem>());
        progress.count = 1;
        progress.scale = 1f;
        renderer.setListener(progress);
        Bitmap first = pictures.get(0).get(0);
        int width = 720;
        int height = (first.getHeight() * width / first.getWidth()) / 2 * 2;
        renderer.encodeToFile(width, height, 25f, 4000000f, videoFile);
    }

    /**
     * Writes the rendered picture track with the project's music mixed in to output (without
     * music the picture track itself).
     */
    public static void composeVideo(CutpasteActivity activity, String videoPath, String output) throws IOException {
        EditMusicInfo music = activity.getProjectData().effect;
        if (music == null || TextUtils.isEmpty(music.getMusicPath())) {
            copy(videoPath, output);
            return;
        }
        long durationUs = activity.getProjectData().getDuration();
        AudioMixTask mixer = new AudioMixTask(durationUs, new SegmentMerger.ErrorCallback() {
            @Override
            public void onError(Exception e) {
            }
        });
        ChunkInfo chunk = new ChunkInfo();
        chunk.path = music.getMusicPath();
        chunk.key = music.getMusicId();
        chunk.startA = music.getStartClipTime();
        chunk.lenA = music.getClipDuration();
        chunk.startB = 0;
        chunk.lenB = durationUs;
        chunk.mode = 0;
        chunk.volume = music.getVolume();
        mixer.mergeChunk(chunk);
        String audioPath = MediaFileDirs.getCompoundDir(activity).getPath() + "/compound_audio.m4a";
        mixer.mix(audioPath);
        MediaTrackUtils.muxAudioVideo(activity, videoPath, audioPath, output);
    }

    /**
     * Copies the finished video into the output folder the gallery shows; returns the copy.
     */
    public static String saveToGallery(Activity activity, String videoPath) throws IOException {
        String output = galleryPath(activity);
        copy(videoPath, output);
        return output;
    }

    /**
     * A new video's place in the output folder the gallery shows.
     */
    static String galleryPath(Activity activity) {
        return new File(MediaFileDirs.getOutputDir(activity), System.currentTimeMillis() + ".mp4").getPath();
    }

    static void copy(String from, String to) throws IOException {
        if (!FileNames.copy(from, to)) {
            throw new IOException("can't copy " + from);
        }
    }
}
