/*
 * Runs the collage and poster editing screen. The launch intent's media list, layout type and
 * poster decide which main editor initViews builds: a media editor, a sticker canvas with a layout
 * panel, or an export preview with a poster chooser. Shared panels for material, filter mode,
 * spacing, watermark and music sit under tab buttons, and highlightTab plus selectTab show one
 * panel at a time. Panel listeners write into projectData or the main editor and set needsReload,
 * so the next export renders again. ActivityHandler receives a saved file path through messenger
 * and opens the save screen.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belribex.pins.ui.activity.PosterSelectActivity;
import com.belribex.pins.ui.activity.VideoPreviewActivity;
import com.belribex.pins.ui.fragment.WatermarkFragment;
import com.belribex.pintu.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public, and the listener classes, ActivityHandler and the static helpers read and
 * write them directly, so any panel callback can change this state.
 */
public class CutpasteActivity extends BaseActivity implements ConfigCallback {
    public FrameLayout topContainer;
    public FrameLayout canvasContainer;
    public FrameLayout musicContainer;
    public ImageView backButton, shareButton;
    public ImageView tab1Button, tab2Button, tab3Button, tab4Button, tab5Button, bgmButton;
    public ImageView exportButton;
    public FrameLayout marginContainer;

    public StickerCanvasFragment canvasFragment;
    public PhotoLayoutFragment layoutFragment;
    public MaterialFragment materialFragment;
    public AdjustFragment spacingFragment;
    public FilterPanelFragment modeFragment;
    public PosterListFragment posterChooserFragment;
    public WatermarkFragment watermarkFragment;
    public MusicFragment musicListFragment;
    public CropMusicFragment musicVolumeFragment;
    public MediaEditFragment marginFragment;
    public ExportController posterPreviewFragment;
    public EditLayer projectData;
    public LoadingDialogFragment effectFragment;
    public DataBean.PosterBean poster;
    /**
     * isPageModeEnabled treats only the value 1 as enabled.
     */
    public int pageMode = 0;
    public ArrayList<MediaItem> mediaList;
    /**
     * Mirrors AdTracker.isFlagEnabled(); refreshUserState and checkPermissionOnResume keep it in
     * sync. While it is true, back press skips the ad dialog.
     */
    public boolean permissionGranted;
    public VideoPlayer audioPlayer;
    /**
     * Starts true, so the first export click always renders. Poster, material, volume and music
     * changes set it again; starting an export or opening the preview clears it.
     */
    public boolean needsReload = true;
    /**
     * Set only by applyPosterPath. reportStatistics prefers it over the poster id, and the export
     * preview receives it.
     */
    public String posterPath;
    /**
     * The video poster being edited; a video project is saved as a video.
     */
    public String projectDir;
    /**
     * Last background chosen in the material panel, kept after it has been pushed to the open
     * editors.
     */
    public GradientBackground selectedMaterial;
    /**
     * applyPosterPath falls back to this when the poster path carries no music fields. Locals with
     * the same name in initViews and createBgMusic shadow it and do not write it.
     */
    public EditMusicInfo bgMusic = null;
    public ColorFilter loadingDialog3;

    public FilterItem shareDialog;
    public PermissionRequestDialog permissionDialog;
    public ConfirmDialogFragment exitDialog;
    public AdDialog adDialog;
    public AdData.AdInfoItem adInfo;
    /**
     * Starts at -1 so the first highlightTab call is not skipped by its equality check.
     */
    public int selectedTab = -1;
    /**
     * Chooses the main editor: 1 builds the media editor, 2 and 3 the export preview, and any
     * other value the sticker canvas. Only 3 also adds the music panels at start.
     */
    public int layoutType = 0;
    /**
     * Layout number last picked in the layout panel.
     */
    public int layoutPos = 1;
    public Intent launchIntent;

    /**
     * The handler is built in a field initializer, so it binds to the looper of the thread that
     * constructs the activity, the main thread; handleMessage can therefore touch views.
     */
    public final Messenger messenger = new Messenger(new ActivityHandler(this));
    public AdDialog.AdDialogListener adDialogCallback;
    public ConfirmDialogFragment.ConfirmListener exitCallback;

    /**
     * Static forwarders let listener objects built with this activity reach the private
     * superOnBackPressed and read fields without going through the overridden onBackPressed.
     */
    public static void callSuperOnBackPressed(CutpasteActivity activity) {
        activity.superOnBackPressed();
    }

    public static ImageView getExportButton(CutpasteActivity activity) {
        return activity.exportButton;
    }

    public static MaterialFragment getMaterialFragment(CutpasteActivity activity) {
        return activity.materialFragment;
    }

    public static boolean isPageModeEnabled(CutpasteActivity activity) {
        return activity.pageMode == 1;
    }

    /**
     * Same effect as callSuperOnBackPressed: finishes through the base class, without showing the
     * exit dialog again.
     */
    public static void exitWithSuperOnBackPressed(CutpasteActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1011 has two paths. Success reloads config through refreshAfterLogin. Any other
        // result only refreshes user info, with errors ignored.
        if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                refreshAfterLogin();
            } else {
                try {
                    boolean enabled = AppKeys.enabled;
                    String appId = AppKeys.appId;
                    String appSecret = AppKeys.appSecret;
                    AdTracker.fetchUserInfo(this);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading panel is shown, back is swallowed entirely.
        if (isFragmentShown(effectFragment)) {
            return;
        }
        // The volume panel is closed before the music list. When the list is still open beneath
        // it, applyClipMusic is called on the list, which stays open until a second back press.
        if (isFragmentShown(musicVolumeFragment)) {
            showMusicVolume(false);
            if (isFragmentShown(musicListFragment)) {
                musicListFragment.applyClipMusic();
            }
            return;
        }
        if (isFragmentShown(musicListFragment)) {
            showMusicList(false);
            return;
        }
        // Refreshes permissionGranted first, so the dialog choice below uses the current flag.
        refreshUserState();
        // The ad dialog needs all four conditions: the preference switch, no granted flag, loaded
        // ad info and debug mode. Any failing condition leads to the confirm dialog.
        if (AppRatingPrefs.getInstance(this).isAdQuitPicEdit() && !permissionGranted && adInfo != null && PinsApplication.instance.isDebugMode()) {
            final String fragmentClassName = AdDialog.class.getName();
            // A dialog already registered under the class-name tag is reused, so repeated presses
            // or a restored state do not stack a second copy.
            adDialog = (AdDialog) getSupportFragmentManager().findFragmentByTag(fragmentClassName);
            if (adDialog == null) {
                String adImageStr = adInfo.getImage();
                AdDialog ao = new AdDialog();
                Bundle newArguments = new Bundle();
                newArguments.putString("from", "compile");
                newArguments.putString("dialog_image_url", adImageStr);
                ao.setArguments(newArguments);
                adDialog = ao;
            }
            // The listener is reassigned on every press, whether the dialog was found by tag or
            // just created.
            adDialogCallback = new ExportListener(this);
            adDialog.listener = adDialogCallback;
            // isAdded guards against showing a dialog that is already on screen.
            if (!adDialog.isAdded()) {
                adDialog.show(getSupportFragmentManager(), fragmentClassName);
            }
            getApplicationContext();
            String deviceId = PinsApplication.deviceInfo.userDeviceId;
            // Reports the ad display with the ad id and the device id.
            AdTracker.postEvent(8, "10002", adInfo.getId(), deviceId);
        } else {
            Analytics.logEvent(this, "main_exit_pop_up", "\u65e0\u5e7f\u544a\u5f39\u7a97");
            final String fragmentClassName = ConfirmDialogFragment.class.getName();
            // Same find-or-create-by-tag pattern as the ad dialog; the three strings are the
            // dialog's text resources.
            exitDialog = (ConfirmDialogFragment) getSupportFragmentManager().findFragmentByTag(fragmentClassName);
            if (exitDialog == null) {
                exitDialog = ConfirmDialogFragment.newInstance(getString(R.string.ew), getString(R.string.ex), getString(R.string.ey));
            }
            exitCallback = new ExitClickListener(this);
            exitDialog.listener = exitCallback;
            if (!exitDialog.isAdded()) {
                exitDialog.show(getSupportFragmentManager(), fragmentClassName);
            }
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed activity alive.
     */
    public static class ActivityHandler extends Handler {

        public final WeakReference<CutpasteActivity> activityRef;

        public ActivityHandler(CutpasteActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CutpasteActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped before any
            // view is touched.
            if (activity == null || activity.isFinishing()) return;
            Bundle bundle = msg.getData();
            String path = bundle.getString("path");
            // For layoutType 2 the preview is refreshed before the file at path is saved. The save
            // screen then opens with that path, and the loading panel and share button are
            // restored.
            if (activity.layoutType == 2 && activity.posterPreviewFragment != null) {
                activity.posterPreviewFragment.refresh();
            }
            ImageSaver.save(activity, path);
            SaveActivity.launch(activity, path, false, null);
            String message = "Client received path: " + path;
            activity.dismissLoadingDialog();
            activity.shareButton.setEnabled(true);
        }
    }


    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Both callbacks only log; a lost service connection also dismisses the loading panel.
            Log.e("HdService", "HdService onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("HdService", "HdService onServiceDisconnected");
            // runOnUiThread makes the dismissal run on the main thread whichever thread delivers
            // the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean exiting = false;
        // Validation happens only when the activity is recreated from saved state, because the
        // media files may have been removed in the meantime.
        if (savedInstanceState != null) {
            Intent intent = getIntent();
            ArrayList<MediaItem> mediaList = intent.getParcelableArrayListExtra("mediaList");
            if (mediaList != null && !mediaList.isEmpty()) {
                // Each media item must still be usable. A video only has to exist as a file, and a
                // photo must pass AdTracker.checkPhotoFile. With three items where the second is
                // missing, exiting becomes true and the loop stops there.
                for (MediaItem mediaItem : mediaList) {
                    String path = mediaItem.getPath();
                    if (mediaItem.isVideo()) {
                        if (new File(path).exists()) continue;
                    } else {
                        if (AdTracker.checkPhotoFile(this, path, false)) continue;
                    }
                    exiting = true;
                    break;
                }
            } else {
                // a restored state without media cannot be edited
                exiting = true;
            }
        }
        // Finishing before setContentView leaves no views or panels built for an editor that
        // cannot load its media.
        if (exiting) {
            finish();
            return;
        }
        // The layout must be set before bindViews looks up views, and bindViews must run before
        // initViews attaches listeners to them.
        setContentView(R.layout.a1);
        bindViews();
        initViews();
        // The quit-ad request is only sent when the quit-ad preference is on, and
        // InterstitialResponseCallback handles the reply.
        if (AppRatingPrefs.getInstance(this).isAdQuitPicEdit()) {
            HttpRequests.createMallRequest(this, "getQuitPicEditAd.php")
                    .tag(this)
                    .execute(new InterstitialResponseCallback(this, ApiResponse.class, this));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lazily created player from getAudioPlayer is stopped before release.
        if (audioPlayer != null) {
            audioPlayer.stop2();
            audioPlayer.release2();
        }

        // unbindService throws IllegalArgumentException for a connection that was never bound, so
        // the failure is ignored.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            DataBean.PosterBean newPoster = intent.getParcelableExtra("poster");
            if (newPoster != null) {
                poster = newPoster;
                Bundle args = posterChooserFragment.getArguments();
                if (args != null) {
                    // The choice is written into the chooser's arguments so its selection matches
                    // the new poster.
                    PosterListFragment.saveSelectedPoster(args, newPoster);
                    String fileName = DataUtils.getFileName(newPoster);
                    if (fileName != null) {
                        String posterDir = MediaFileDirs.getPosterDir(this, DataUtils.isVideoPoster(poster)).getAbsolutePath();
                        // The file path is the poster directory for the poster's kind (video or
                        // image) joined with the poster's file name, for example <poster
                        // dir>/abc.wf.
                        String selectedPosterPath = posterDir.concat(File.separator).concat(fileName);
                        needsReload = true;
                        PosterListFragment chooser = posterChooserFragment;
                        if (chooser != null) {
                            chooser.restoreArguments();
                        }
                        applyPosterPath(selectedPosterPath);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume once the share button has created it.
        final PermissionRequestDialog permissionDialog = this.permissionDialog;
        if (permissionDialog != null) {
            permissionDialog.checkPermissions();
        }
        // Runs on every resume, so a flag that turned on while another screen was in front
        // refreshes the panels here.
        checkPermissionOnResume();
        try {
            boolean enabled = AppKeys.enabled;
            String appId = AppKeys.appId;
            String appSecret = AppKeys.appSecret;
            AdTracker.fetchUserInfo(this);
        } catch (Exception e) {
        }
    }

    /**
     * Every add method follows one pattern: find the panel by its simple class-name tag, create
     * and add it with arguments only when absent, then attach a fresh listener on every call.
     */
    public final void addModeFragment() {
        final String fragmentClassName = FilterPanelFragment.class.getSimpleName();
        modeFragment = (FilterPanelFragment) findFragment(fragmentClassName);
        if (modeFragment == null) {
            FilterPanelFragment fragment = new FilterPanelFragment();
            Bundle newArguments = new Bundle();
            // The filter panel starts in mode 0.
            newArguments.putInt("mode", 0);
            fragment.setArguments(newArguments);
            modeFragment = fragment;
            addFragment(modeFragment, R.id.cn, 0, 0, fragmentClassName, false);
        }
        modeFragment.setFilterChangeListener(new FilterChangeHandler());
    }

    /**
     * The filter panel's listener: the panel reaches this activity through outer to store the
     * chosen filter and hand it to the open editors.
     */
    public class FilterChangeHandler implements FilterPanelFragment.FilterChangeListener {
        public final CutpasteActivity outer = CutpasteActivity.this;

            public void onFilterChanged(Object mode) {
                // Ignores callbacks that arrive before the panel field is set.
                if (modeFragment == null) {
                    return;
                }
                EditLayer config = getProjectData();
                // The blend mode is reset to 0 first. From API 18 the payload is an Integer blend
                // mode; below that it is a ColorFilter. A payload of the other type fails the
                // cast. For example, on API 21 with payload 3, the mode goes from 0 to 3.
                config.setBlendMode(0);
                if (Build.VERSION.SDK_INT >= 18) {
                    config.setBlendMode((Integer) mode);
                } else {
                    config.setColorFilter((ColorFilter) mode);
                }
            }
    }

    public final void addLayoutFragment() {
        final String fragmentClassName = PhotoLayoutFragment.class.getSimpleName();
        layoutFragment = (PhotoLayoutFragment) findFragment(fragmentClassName);
        if (layoutFragment == null) {
            ArrayList<MediaItem> list = mediaList;
            // The starting layout number comes from the launch extra, and is 0 when the extra is
            // missing.
            int layoutNum = getIntent().getIntExtra("layoutPos", 0);
            PhotoLayoutFragment imageListFragment = new PhotoLayoutFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("mediaList", list);
            args.putInt("layoutPos", layoutNum);
            imageListFragment.setArguments(args);
            layoutFragment = imageListFragment;
            addFragment(layoutFragment, R.id.cp, 0, 0, fragmentClassName, false);
        }
        layoutFragment.listener = new LayoutListener();
    }

    /**
     * The layout panel's listener: a picked template is drawn on the canvas and the spacing panel
     * is reset to match it.
     */
    public class LayoutListener implements PhotoLayoutFragment.OnPhotoSelectedListener {
            public void onPhotoSelected(CanvasConfig canvas, int layoutNum, boolean isSecondLayout) {
                // Remembers the picked layout, then redraws the canvas and syncs the spacing panel
                // to it.
                layoutPos = layoutNum;
                StickerCanvasFragment canvasView = canvasFragment;
                if (canvasView != null) {
                    boolean debug = canvasView.debugEnabled;
                    canvasView.canvasLayout.setVisibility(View.VISIBLE);
                    canvasView.canvasInfo = canvas;
                    // default margins are a fraction of 36dp and 16dp
                    double margin = StickerCanvasFragment.dpToPx(canvasView.getContext(), 36.0F);
                    canvasView.canvasMargin = (int) (margin * 0.26);
                    double subMargin = StickerCanvasFragment.dpToPx(canvasView.getContext(), 16.0F);
                    canvasView.subCanvasMargin = (int) (subMargin * 0.2);
                    canvasView.layoutCanvas(canvasView.canvasInfo, canvasView.canvasScale, canvasView.canvasMargin, canvasView.subCanvasMargin, false, canvasView.canvasLayout, canvasView.stickerLayout);
                }
                AdjustFragment adjust = spacingFragment;
                if (adjust != null) {
                    // A margin the user already chose is sent back through the panel callback,
                    // which is CutpasteSeekHandler, so it replaces the default just set on the
                    // canvas.
                    if (adjust.canvasMarginSet) {
                        AdjustFragment.AdjustCallback listener = adjust.callback;
                        if (listener != null) {
                            float value = adjust.canvasMarginValue;
                            listener.setCanvasMargin(value);
                        }
                    } else {
                        // With no user value, the panel returns to the same defaults. The seek bar
                        // shows a percentage of the maximum: 18 * 100 / 72 gives 25, and for the
                        // sub margin 6 * 100 / 32 gives 18.
                        adjust.maxCanvasMargin = AdjustFragment.dp2px(adjust.getContext(), 36.0F);
                        int max = adjust.maxCanvasMargin;
                        adjust.canvasMargin = (int) (max * 0.26);
                        adjust.firstSeekBar.setProgress((int) (adjust.canvasMargin * 100.0F / max));
                    }
                    if (adjust.subCanvasMarginSet) {
                        AdjustFragment.AdjustCallback listener = adjust.callback;
                        if (listener != null) {
                            float value = adjust.subCanvasMarginValue;
                            listener.setSubCanvasMargin(value);
                        }
                    } else {
                        adjust.maxSubCanvasMargin = AdjustFragment.dp2px(adjust.getContext(), 16.0F);
                        int max = adjust.maxSubCanvasMargin;
                        adjust.subCanvasMargin = (int) (max * 0.2);
                        adjust.secondSeekBar.setProgress((int) (adjust.subCanvasMargin * 100.0F / max));
                    }
                    AdjustFragment expandTarget = spacingFragment;
                    // A second-kind layout shows only the left and right panels of the spacing
                    // view; any other layout shows top, middle and bottom instead.
                    expandTarget.expanded = isSecondLayout;
                    if (expandTarget.expanded) {
                        expandTarget.topPanel.setVisibility(View.GONE);
                        expandTarget.middlePanel.setVisibility(View.GONE);
                        expandTarget.bottomPanel.setVisibility(View.GONE);
                        expandTarget.leftPanel.setVisibility(View.VISIBLE);
                        expandTarget.rightPanel.setVisibility(View.VISIBLE);
                    } else {
                        expandTarget.topPanel.setVisibility(View.VISIBLE);
                        expandTarget.middlePanel.setVisibility(View.VISIBLE);
                        expandTarget.bottomPanel.setVisibility(View.VISIBLE);
                        expandTarget.leftPanel.setVisibility(View.GONE);
                        expandTarget.rightPanel.setVisibility(View.GONE);
                    }
                }
            }
    }

    public final void addSpacingFragment() {
        final String fragmentClassName = AdjustFragment.class.getSimpleName();
        spacingFragment = (AdjustFragment) findFragment(fragmentClassName);
        if (spacingFragment == null) {
            spacingFragment = new AdjustFragment();
            // The spacing panel takes no arguments; it reads its defaults when a layout is picked.
            addFragment(spacingFragment, R.id.co, 0, 0, fragmentClassName, false);
        }
        spacingFragment.callback = new CutpasteSeekHandler();
    }

    /**
     * The spacing panel's callback: margin changes go to the canvas and the media editor.
     */
    public class CutpasteSeekHandler implements AdjustFragment.AdjustCallback {
        public final CutpasteActivity activity = CutpasteActivity.this;

            /**
             * The float from the seek bar is truncated to whole pixels, so 18.9 becomes 18. If the
             * canvas already has 18, only the changing flag is cleared and no relayout happens.
             */
            public void setCanvasMargin(float size) {
                StickerCanvasFragment canvasView = canvasFragment;
                if (canvasView != null) {
                    int margin = (int) size;
                    if (canvasView.debugEnabled) {
                        DebugLog.log("setCanvasMarg: ", margin);
                    }
                    if (canvasView.canvasMargin == margin) {
                        if (canvasView.canvasMarginChanging) {
                            canvasView.canvasMarginChanging = false;
                        }
                    } else {
                        boolean changing = canvasView.canvasMarginChanging;
                        // adjustingSubMargin tells the canvas that the outer margin is moving. The
                        // sub margin passes through unchanged.
                        canvasView.adjustingSubMargin = false;
                        canvasView.updateMargins(margin, canvasView.subCanvasMargin);
                    }
                }
                // The media editor receives the raw float, whether or not a canvas exists.
                if (marginFragment != null) {
                    marginFragment.setSlideOffset(size);
                }
            }

            /**
             * Mirror of setCanvasMargin for the inner spacing: adjustingSubMargin is set to true,
             * and the outer margin is kept.
             */
            public void setSubCanvasMargin(float size) {
                StickerCanvasFragment canvasView = canvasFragment;
                if (canvasView != null) {
                    int margin = (int) size;
                    if (canvasView.debugEnabled) {
                        DebugLog.log("setSubCanvasMarg: ", margin);
                    }
                    if (canvasView.subCanvasMargin == margin) {
                        if (canvasView.subCanvasMarginChanging) {
                            canvasView.subCanvasMarginChanging = false;
                        }
                    } else {
                        boolean changing = canvasView.subCanvasMarginChanging;
                        canvasView.adjustingSubMargin = true;
                        canvasView.updateMargins(canvasView.canvasMargin, margin);
                    }
                }
                if (marginFragment != null) {
                    marginFragment.setSpacingOffset(size);
                }
            }
    }

    public final void addMaterialFragment() {
        final String fragmentClassName = MaterialFragment.class.getSimpleName();
        materialFragment = (MaterialFragment) findFragment(fragmentClassName);
        if (materialFragment == null) {
            materialFragment = new MaterialFragment();
            addFragment(materialFragment, R.id.cm, 0, 0, fragmentClassName, false);
        }
        // Only one of the three editors exists for a given layoutType, so the background reaches
        // whichever is present. needsReload makes the next export render the new background.
        materialFragment.setMaterialListener(new MaterialFragment.MaterialListener() {
            public void onMaterialSelected(GradientBackground material) {
                CutpasteActivity.this.needsReload = true;
                selectedMaterial = material;
                if (canvasFragment != null) {
                    canvasFragment.applyBackground(material);
                }
                if (marginFragment != null) {
                    marginFragment.applyBackground(material);
                }
                if (posterPreviewFragment != null) {
                    posterPreviewFragment.applyBackground(material);
                }
            }
        });
    }

    public final void addMusicListFragment() {
        final String fragmentClassName = MusicFragment.class.getSimpleName();
        musicListFragment = (MusicFragment) findFragment(fragmentClassName);
        if (musicListFragment == null) {
            musicListFragment = new MusicFragment();
            // Clip data is given only to a newly created list. An existing one keeps what it had
            // until applyPosterPath calls setClipData.
            musicListFragment.setClipData(projectData);
            addFragment(musicListFragment, R.id.cq, 0, 0, fragmentClassName, false);
        }
        // The field is reassigned from a second tag lookup, and the listener is attached only when
        // that lookup finds the panel.
        musicListFragment = (MusicFragment) findFragment(MusicFragment.class.getSimpleName());
        if (musicListFragment != null) {
            musicListFragment.listener = new TextOverlayListener(this);
        }
    }

    public final void addMusicVolumeFragment() {
        final String fragmentClassName = CropMusicFragment.class.getSimpleName();
        musicVolumeFragment = (CropMusicFragment) findFragment(fragmentClassName);
        if (musicVolumeFragment == null) {
            musicVolumeFragment = new CropMusicFragment();
            addFragment(musicVolumeFragment, R.id.cr, 0, 0, fragmentClassName, false);
        }
        // Both listeners are attached on every call, since a panel found by tag has none.
        musicVolumeFragment.volumeListener = new CutpasteEditListener();
        musicVolumeFragment.trimListener = new CropMusicFragment.MusicTrimListener() {
            // The trimmed music keeps the project's current volume before it replaces the
            // project's music. The project duration then follows the trimmed clip length.
            public void onClipChanged(EditMusicInfo music, long clipDuration) {
                EditLayer config = getProjectData();
                music.setVolume(config.effect.getVolume());
                config.effect = music;
                config.setDuration(clipDuration);
            }
        };
    }

    /**
     * The volume panel's listener: a new volume goes to the music list and makes the next export
     * render again.
     */
    public class CutpasteEditListener implements CropMusicFragment.VolumeListener {
        public final CutpasteActivity activity = CutpasteActivity.this;

                /**
                 * Any volume change marks the export stale.
                 */
                public void onVolumeChanged(EditMusicInfo music, float volume) {
                    needsReload = true;
                    if (musicListFragment != null) {
                        musicListFragment.setMusic(music, volume);
                    }
                }
    }

    public final void addWatermarkFragment() {
        final String fragmentClassName = WatermarkFragment.class.getSimpleName();
        watermarkFragment = (WatermarkFragment) findFragment(fragmentClassName);
        if (watermarkFragment == null) {
            watermarkFragment = new WatermarkFragment();
            addFragment(watermarkFragment, R.id.cs, 0, 0, fragmentClassName, false);
        }
        // A picked watermark is stored on projectData.
        watermarkFragment.listener = new WatermarkCallback();
    }

    /**
     * The watermark panel's listener; the panel reaches the canvas through activity.
     */
    public class WatermarkCallback implements WatermarkFragment.Callback {
        public final CutpasteActivity activity = CutpasteActivity.this;

            public void onFilterChange(WatermarkItem f) {
                EditLayer config = getProjectData();
                config.setWatermark(f);
            }
    }

    /**
     * Each show method adds its panel on the first call and ignores shown there; later calls only
     * toggle the visibility of the existing panel.
     */
    public void showLayoutFragment(boolean shown) {
        if (layoutFragment == null) {
            addLayoutFragment();
        } else {
            showFragment(layoutFragment, 0, 0, shown);
        }
    }

    public void showModeFragment(boolean shown) {
        if (modeFragment == null) {
            addModeFragment();
        } else {
            showFragment(modeFragment, 0, 0, shown);
        }
    }

    public void showMaterialFragment(boolean shown) {
        if (materialFragment == null) {
            addMaterialFragment();
        } else {
            showFragment(materialFragment, 0, 0, shown);
        }
    }

    public void showSpacingFragment(boolean shown) {
        if (spacingFragment == null) {
            addSpacingFragment();
        } else {
            showFragment(spacingFragment, 0, 0, shown);
        }
    }

    public void showMusicList(boolean shown) {
        if (musicListFragment == null) {
            addMusicListFragment();
        } else {
            showFragment(musicListFragment, 0, 0, shown);
        }
    }

    public void showMusicVolume(boolean shown) {
        // A null selection makes the volume panel edit a copy of the project's current music.
        showMusicVolumeFor(shown, null);
    }

    public boolean isMusicVolumeShown() {
        return isFragmentShown(musicVolumeFragment);
    }

    public void showPosterChooser(boolean shown) {
        if (posterChooserFragment == null) {
            // The first call builds the chooser with the current poster marked as selected.
            addPosterChooser(poster);
        } else {
            showFragment(posterChooserFragment, 0, 0, shown);
        }
    }

    public void showWatermark(boolean shown) {
        if (watermarkFragment == null) {
            addWatermarkFragment();
        } else {
            showFragment(watermarkFragment, 0, 0, shown);
        }
    }

    /**
     * Unlike checkPermissionOnResume, a change in the flag here only updates the field and
     * triggers no refresh.
     */
    public void refreshUserState() {
        boolean enabled = AppKeys.enabled;
        String appId = AppKeys.appId;
        String appSecret = AppKeys.appSecret;
        boolean flag = AdTracker.isFlagEnabled();
        if (permissionGranted != flag) {
            permissionGranted = flag;
        }
    }


    public void bindViews() {
        // The status bar is configured before views are looked up.
        setStatusBar(true, 2);
        topContainer = findViewById(R.id.fq);
        canvasContainer = findViewById(R.id.fu);
        musicContainer = findViewById(R.id.fv);
        marginContainer = findViewById(R.id.fk);
        backButton = findViewById(R.id.au);
        shareButton = findViewById(R.id.b3);
        tab1Button = findViewById(R.id.df);
        tab3Button = findViewById(R.id.d_);
        tab4Button = findViewById(R.id.de);
        tab2Button = findViewById(R.id.dd);
        tab5Button = findViewById(R.id.di);
        bgmButton = findViewById(R.id.dg);
        // Each tab gets a selector drawable, so setSelected in highlightTab swaps between the
        // normal and selected icons. The music button has one plain image.
        setStateDrawable(tab1Button, R.drawable.i_, R.drawable.ia);
        setStateDrawable(tab3Button, R.drawable.i4, R.drawable.i5);
        setStateDrawable(tab4Button, R.drawable.i8, R.drawable.i9);
        setStateDrawable(tab2Button, R.drawable.i6, R.drawable.i7);
        setStateDrawable(tab5Button, R.drawable.ib, R.drawable.ic);
        bgmButton.setImageResource(R.drawable.dy);
        exportButton = findViewById(R.id.ew);
    }

    public void initViews() {
        launchIntent = getIntent();
        mediaList = launchIntent.getParcelableArrayListExtra("mediaList");
        layoutType = launchIntent.getIntExtra("layoutType", 0);
        poster = launchIntent.getParcelableExtra("poster");
        // projectData must exist before any panel is added, because the music list and the trim
        // listener read it.
        projectData = new EditLayer();
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CutpasteActivity activity = CutpasteActivity.this;
                // The permission dialog is created once, with the storage permissions and request
                // code 101, and then reused. A fresh SaveClickListener is set on each click, and
                // onResume re-checks the dialog after the user returns.
                if (activity.permissionDialog == null) {
                    String[] permissions = StoragePermissions.permissions;
                    String title = activity.getResources().getString(R.string.bc);
                    String message = activity.getResources().getString(R.string.bb);
                    activity.permissionDialog = new PermissionRequestDialog(activity, null, permissions, (short) 101, title, message, null);
                }
                activity.permissionDialog.setCallback(new SaveClickListener(activity));
            }
        });
        tab1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int tabIndex = 1;
                // highlightTab has to run before selectTab. selectTab sets selectedTab, so in the
                // other order highlightTab would see the same index, return early and leave the
                // old icon selected.
                highlightTab(tabIndex);
                selectTab(tabIndex);
            }
        });
        tab2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int tabIndex = 2;
                highlightTab(tabIndex);
                selectTab(tabIndex);
            }
        });
        tab3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int tabIndex = 3;
                highlightTab(tabIndex);
                selectTab(tabIndex);
            }
        });
        tab4Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int tabIndex = 4;
                highlightTab(tabIndex);
                selectTab(tabIndex);
            }
        });
        tab5Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int tabIndex = 5;
                highlightTab(tabIndex);
                selectTab(tabIndex);
            }
        });
        bgmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The music button calls only selectTab. The tab icons keep their state, and
                // because index 6 skips the hide step, the music list opens over the current
                // panel.
                int tabIndex = 6;
                selectTab(tabIndex);
            }
        });
        // All three containers start hidden, and exactly one is shown for the layout type below.
        topContainer.setVisibility(View.GONE);
        canvasContainer.setVisibility(View.GONE);
        musicContainer.setVisibility(View.GONE);
        if (layoutType == 1) {
            topContainer.setVisibility(View.VISIBLE);
            final ArrayList<MediaItem> list = mediaList;
            final String fragmentClassName = MediaEditFragment.class.getSimpleName();
            marginFragment = (MediaEditFragment) findFragment(fragmentClassName);
            if (marginFragment == null) {
                MediaEditFragment af = new MediaEditFragment();
                Bundle newArguments = new Bundle();
                newArguments.putParcelableArrayList("mediaList", list);
                af.setArguments(newArguments);
                marginFragment = af;
                // The media editor goes into the top container, and tabs 1 and 5 are hidden
                // because this type has no layout or watermark panel.
                addFragment(marginFragment, R.id.fq, 0, 0, fragmentClassName, true);
            }
            marginFragment.callback = new MarginLayoutListener(this);
            tab1Button.setVisibility(View.GONE);
            tab5Button.setVisibility(View.GONE);
        } else if (layoutType != 2 && layoutType != 3) {
            canvasContainer.setVisibility(View.VISIBLE);
            final ArrayList<MediaItem> list = mediaList;
            final String fragmentClassName = StickerCanvasFragment.class.getSimpleName();
            canvasFragment = (StickerCanvasFragment) findFragment(fragmentClassName);
            if (canvasFragment == null) {
                StickerCanvasFragment uc = new StickerCanvasFragment();
                Bundle newArguments = new Bundle();
                newArguments.putParcelableArrayList("mediaList", list);
                uc.setArguments(newArguments);
                canvasFragment = uc;
                addFragment(canvasFragment, R.id.fu, 0, 0, fragmentClassName, true);
            }
            addLayoutFragment();
            tab1Button.setVisibility(View.VISIBLE);
            // Whether the watermark tab appears for the canvas editor is decided by a boolean
            // resource.
            if (getResources().getBoolean(R.bool.h)) {
                tab5Button.setVisibility(View.VISIBLE);
            } else {
                tab5Button.setVisibility(View.GONE);
            }
        } else {
            musicContainer.setVisibility(View.VISIBLE);
            final ArrayList<MediaItem> list = mediaList;
            final DataBean.PosterBean data = poster;
            final String fragmentClassName = ExportController.class.getSimpleName();
            posterPreviewFragment = (ExportController) findFragment(fragmentClassName);
            if (posterPreviewFragment == null) {
                ExportController ll = new ExportController();
                Bundle newArguments = new Bundle();
                // The media list goes in as a Serializable (ArrayList implements it), and the
                // poster as a Parcelable.
                newArguments.putSerializable("media", list);
                newArguments.putParcelable("data", data);
                ll.setArguments(newArguments);
                posterPreviewFragment = ll;
                addFragment(posterPreviewFragment, R.id.fv, 0, 0, fragmentClassName, true);
            }
            posterPreviewFragment.selectListener = new PosterSelectListener2(this);
            addPosterChooser(poster);
            // Export types hide the spacing and watermark tabs and show the music button.
            tab4Button.setVisibility(View.GONE);
            tab5Button.setVisibility(View.GONE);
            bgmButton.setVisibility(View.VISIBLE);
            long duration = 0L;
            // The project length is the longest clip: clips of 3,000,000 and 5,000,000
            // microseconds give 5,000,000. That value is then raised to computeStepOffset(1) *
            // 1000 when that is larger.
            for (MediaItem mediaItem : mediaList) {
                duration = Math.max(duration, mediaItem.getClipDurationUsec());
            }
            duration = Math.max(AdTracker.computeStepOffset(1) * 1000L, duration);
            // The duration has to be set before createBgMusic, which copies projectData.duration
            // into the music's clip length.
            projectData.setDuration(duration);
            String musicPath = null;
            if (poster != null) {
                final String musicUrl = poster.getMusicUrl();
                final String musicMd5 = poster.getMusicMd5();
                // The poster's music is cached under the music directory, named by its MD5. It is
                // used only when the file exists and its computed MD5 equals the expected one;
                // otherwise the project starts without background music.
                if (!TextUtils.isEmpty(musicUrl) && !TextUtils.isEmpty(musicMd5)) {
                    String musicDir = MediaFileDirs.getMusicDir(this).concat(File.separator);
                    String musicId = musicDir.concat(musicMd5);
                    File file = new File(musicId);
                    if (file.exists()) {
                        String digest = DigestUtil.fileMd5(file);
                        if (digest.equals(musicMd5)) {
                            musicPath = musicId;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(musicPath)) {
                // createBgMusic returns null when the file cannot be opened, which leaves the
                // project with no music.
                EditMusicInfo bgMusic = createBgMusic(musicPath, poster.getMusicId(), poster.getMusicName());
                projectData.effect = bgMusic;
            }
        }
        // The shared panels are added for every layout type; the music list and volume panels only
        // for type 3.
        addMaterialFragment();
        addSpacingFragment();
        addModeFragment();
        addWatermarkFragment();
        if (layoutType == 3) {
            addMusicListFragment();
            addMusicVolumeFragment();
        }
        // Type 1 starts on tab 2 because its tab 1 is hidden; all other types start on tab 1.
        int page = layoutType == 1 ? 2 : 1;
        highlightTab(page);
        selectTab(page);

        // This block runs after the layout branch, so for a non-video poster it hides the music
        // button even where that branch showed it.
        if (DataUtils.isVideoPoster(poster)) {
            bgmButton.setVisibility(View.VISIBLE);
            exportButton.setVisibility(View.VISIBLE);
            exportButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (posterPreviewFragment == null) {
                        return;
                    }
                    // The button is disabled while the click is handled. Only the failure path and
                    // the preview path enable it again here.
                    exportButton.setEnabled(false);
                    String fileName = "/compound_video.mp4";
                    String videoDir = MediaFileDirs.getCompoundDir(CutpasteActivity.this).getAbsolutePath();
                    String videoPath = videoDir.concat(fileName);
                    File videoFile = new File(videoPath);
                    // A new render happens when something changed, when there is no project, or
                    // when the output file at <compound dir>/compound_video.mp4 is missing.
                    // Otherwise the existing file is previewed.
                    if (needsReload || projectData == null || !videoFile.exists()) {
                        try {
                            posterPreviewFragment.startExport(true);
                            needsReload = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                            exportButton.setEnabled(true);
                            showToastResource(R.string.ge);
                        }
                    } else {
                        exportButton.setEnabled(true);
                        VideoPreviewActivity.startPreview(CutpasteActivity.this, videoPath, projectData, posterPath);
                        needsReload = false;
                    }
                }
            });
        } else {
            bgmButton.setVisibility(View.GONE);
            exportButton.setVisibility(View.INVISIBLE);
        }
    }

    public void checkPermissionOnResume() {
        boolean enabled = AppKeys.enabled;
        String appId = AppKeys.appId;
        String appSecret = AppKeys.appSecret;
        boolean flag = AdTracker.isFlagEnabled();
        // The refresh and user-info fetch run only when the flag turns from false to true. Going
        // true to true, or true to false, just stores the new value. Errors are ignored.
        if (permissionGranted != flag && flag) {
            try {
                releaseFragmentResources();
                PaymentHelper.fetchUserInfo();
            } catch (Exception e) {
            }
        }
        permissionGranted = flag;
    }

    public VideoPlayer getAudioPlayer() {
        // The player is created on first use, repeats all, plays on the music stream, and is
        // released in onDestroy.
        if (audioPlayer == null) {
            audioPlayer = new VideoPlayer(this, null);
            audioPlayer.setPlayMode2(VideoPlayer.PlayMode.ALL_REPEAT);
            audioPlayer.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        return audioPlayer;
    }

    public EditLayer getProjectData() {
        return projectData;
    }

    public final void reportStatistics() {
        // The poster key from posterPath wins over the poster's id. Nothing is reported when
        // neither exists, and the action code depends on whether the poster is a video poster.
        String posterId = null;
        if (posterPath != null) {
            posterId = DataUtils.getPosterKey(posterPath);
        } else if (poster != null) {
            posterId = poster.getId();
        }
        if (posterId != null) {
            String actionType = DataUtils.isVideoPoster(poster) ? "731" : "304";
            EventTracker.report(actionType, posterId);
        }
    }

    public static void applyPosterPath(CutpasteActivity activity, String posterPath) {
        activity.applyPosterPath(posterPath);
    }

    public static void selectTab(CutpasteActivity activity, int index) {
        activity.selectTab(index);
    }

    public final void applyPosterPath(String posterPath) {
        // Any new poster path marks the export stale and becomes both posterPath and projectDir.
        needsReload = true;
        this.posterPath = posterPath;
        projectDir = posterPath;
        if (posterPreviewFragment != null) {
            posterPreviewFragment.setPosterPath(posterPath);
        }
        // With at least six fields, fields 3, 4 and 5 are the music id, the music MD5 and the
        // music name. For example, fields [a, b, c, m1, abc, song.wf] give id m1, path <music
        // dir>/abc and name song.
        String[] params = DataUtils.parsePosterPath(posterPath);
        if (params != null && params.length >= 6) {
            String musicId = params[3];
            String musicMd5 = params[4];
            String musicName = params[5].replace(".wf", "");
            String musicDir = MediaFileDirs.getMusicDir(this).concat(File.separator);
            String musicPath = musicDir.concat(musicMd5);
            EditMusicInfo bgMusic = createBgMusic(musicPath, musicId, musicName);
            projectData.effect = bgMusic;
            if (musicListFragment != null) {
                musicListFragment.setClipData(projectData);
            }
        } else {
            // Without music fields in the path, and with no fallback music stored, the list drops
            // its music and selects the first entry, scrolling to index 0. With a stored fallback,
            // that music is applied instead.
            if (bgMusic == null) {
                if (musicListFragment != null) {
                    EditLayer editLayerInfo = musicListFragment.clipInfo;
                    if (editLayerInfo != null) {
                        editLayerInfo.effect = null;
                        musicListFragment.currentMusic = null;
                    }
                    List<MusicList.MusicItem> musicList = musicListFragment.musicList;
                    if (musicList != null && musicList.size() > 0) {
                        for (MusicList.MusicItem musicItem : musicListFragment.musicList) {
                            if (musicItem == null) {
                                continue;
                            }
                            musicItem.setSelect(false);
                        }
                        RecyclerView.Adapter musicAdapter = musicListFragment.musicAdapter;
                        if (musicAdapter != null) {
                            musicAdapter.notifyDataSetChanged();
                        }
                        musicListFragment.musicList.get(0).setSelect(true);
                        musicListFragment.selectedIndex = 0;
                        musicListFragment.gridLayoutManager.scrollToPosition(musicListFragment.selectedIndex);
                    }
                }
            } else {
                projectData.effect = bgMusic;
                if (musicListFragment != null) {
                    musicListFragment.setClipData(projectData);
                }
            }
        }
    }

    public final void selectTab(int index) {
        // selectedTab is written here too, which is why the tab listeners call highlightTab first.
        selectedTab = index;
        // Any tab except the music tab first hides the main panel for the layout type and every
        // shared panel. Because each show method creates a missing panel, this also adds panels
        // not yet built, including the music list for types other than 3.
        if (index != 6) {
            if (layoutType == 0) {
                showLayoutFragment(false);
            } else if (layoutType == 2 || layoutType == 3) {
                showPosterChooser(false);
            }
            showMaterialFragment(false);
            showSpacingFragment(false);
            showModeFragment(false);
            showWatermark(false);
            showMusicList(false);
        }
        switch (index) {
            case 1: {
                // Tab 1 shows the layout panel for type 0 and the poster chooser for types 2 and
                // 3. For type 1 it shows nothing, since that tab is hidden there.
                if (layoutType == 0) {
                    showLayoutFragment(true);
                } else if (layoutType == 2 || layoutType == 3) {
                    showPosterChooser(true);
                }
                break;
            }
            case 2: {
                showModeFragment(true);
                break;
            }
            case 3: {
                showMaterialFragment(true);
                break;
            }
            case 4: {
                showSpacingFragment(true);
                break;
            }
            case 5: {
                showWatermark(true);
                break;
            }
            case 6: {
                showMusicList(true);
                break;
            }
            default: {
                break;
            }
        }
    }

    public final void highlightTab(int index) {
        // Repeated calls with the same index change nothing.
        if (selectedTab == index) {
            return;
        }
        selectedTab = index;
        tab1Button.setSelected(false);
        tab3Button.setSelected(false);
        tab4Button.setSelected(false);
        tab2Button.setSelected(false);
        tab5Button.setSelected(false);
        bgmButton.setSelected(false);
        // Only tabs 1 to 5 have a selected state. Index 6 falls to default and leaves every icon
        // unselected, including the music button.
        switch (index) {
            case 1: {
                tab1Button.setSelected(true);
                break;
            }
            case 2: {
                tab2Button.setSelected(true);
                break;
            }
            case 3: {
                tab3Button.setSelected(true);
                break;
            }
            case 4: {
                tab4Button.setSelected(true);
                break;
            }
            case 5: {
                tab5Button.setSelected(true);
                break;
            }
            default: {
                break;
            }
        }
    }

    public static void highlightTab(CutpasteActivity activity, int index) {
        activity.highlightTab(index);
    }

    /**
     * The extras written by the full overload are the same keys that onCreate, initViews and
     * addLayoutFragment read.
     */
    public static void startCutpaste(Activity activity, ArrayList<MediaItem> mediaList, int viewType, int layoutNum, DataBean.PosterBean data) {
        startCutpaste(activity, mediaList, viewType, layoutNum, data, false);
    }

    public static void startCutpaste(Activity activity, ArrayList<MediaItem> mediaList, int viewType, int layoutNum, DataBean.PosterBean data, boolean shouldTop) {
        startCutpaste(activity, mediaList, viewType, layoutNum, data, shouldTop, false);
    }

    public static void startCutpaste(Activity activity, ArrayList<MediaItem> mediaList, int viewType, int layoutNum, DataBean.PosterBean data, boolean shouldTop, boolean singleTop) {
        Intent intent = new Intent(activity, CutpasteActivity.class);
        intent.putParcelableArrayListExtra("mediaList", mediaList);
        intent.putExtra("layoutType", viewType);
        intent.putExtra("layoutPos", layoutNum);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("poster", (Parcelable) data);
        if (shouldTop) {
            // setFlags replaces any flags with CLEAR_TOP, and addFlags then adds SINGLE_TOP. With
            // both set and an existing instance on top, the new poster arrives through
            // onNewIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
        ActivityTransition.applyTransition(activity, true);
    }

    public final void setStateDrawable(ImageView imageView, int defResId, int selResId) {
        ViewStyle b = AdTracker.createSelectorBuilder();
        // The selected drawable is registered first, and the normal drawable becomes the fallback
        // for every other state.
        Drawable drawable = getResources().getDrawable(selResId);
        b.setSelectedDrawable(drawable, true);
        b.normalDrawable = getResources().getDrawable(defResId);
        Drawable stateDrawable = b.build();
        imageView.setImageDrawable(stateDrawable);
    }

    @Override
    public void refreshAfterLogin() {
        // Panels are refreshed first, then the payment dialog opens if needed, then user info is
        // fetched again; any exception is ignored.
        try {
            releaseFragmentResources();
            if (PaymentHelper.needsPayment(this)) {
                PaymentHelper.showPaymentDialog(this);
            }
            PaymentHelper.fetchUserInfo();
        } catch (Exception e) {
        }
    }

    public final EditMusicInfo createBgMusic(String musicPath, String musicId, String musicName) {
        // The file is opened only to read the track duration. The new music starts at 0 with
        // volume 0.5 and runs for the current project duration. An IOException returns null, and
        // callers store that null as the project's music.
        try {
            LazyMediaSource audioTrACT = new LazyMediaSource(musicPath);
            EditMusicInfo bgMusic = new EditMusicInfo();
            bgMusic.setVolume(0.5f);
            bgMusic.setMusicId(musicId);
            bgMusic.setMusicPath(musicPath);
            Decoder.DecoderFormat decoder = audioTrACT.getDecoder();
            bgMusic.setMusicDuration(decoder.durationUs);
            bgMusic.setStartClipTime(0L);
            bgMusic.setClipDuration(projectData.duration);
            bgMusic.setName(musicName);
            return bgMusic;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void addPosterChooser(DataBean.PosterBean selectedPoster) {
        final String fragmentClassName = PosterListFragment.class.getSimpleName();
        posterChooserFragment = (PosterListFragment) findFragment(fragmentClassName);
        if (posterChooserFragment == null) {
            ArrayList<MediaItem> mediaList = this.mediaList;
            // The chooser lists posters for the number of media items, or 1 when the list is null;
            // four items give layoutNum 4.
            int numMedia = (mediaList != null) ? mediaList.size() : 1;
            boolean isVideoPoster = DataUtils.isVideoPoster(selectedPoster);
            PosterListFragment fragment = new PosterListFragment();
            Bundle args = new Bundle();
            args.putInt("layoutNum", numMedia);
            args.putParcelable("selectedPoster", selectedPoster);
            args.putBoolean("isVideoPoster", isVideoPoster);
            fragment.setArguments(args);
            posterChooserFragment = fragment;
            addFragment(posterChooserFragment, R.id.cp, 0, 0, fragmentClassName, false);
        }
        posterChooserFragment.setListener(new PosterListFragment.PosterSelectListener() {
            /**
             * The chooser's button: the poster store opens for posters of this photo count; the
             * one picked there comes back through onNewIntent.
             */
            public void onSelectPoster(int layoutNum) {
                PosterSelectActivity.startWithMediaList(CutpasteActivity.this, layoutNum, mediaList, DataUtils.isVideoPoster(poster));
            }

            /**
             * A poster file picked in the chooser: a video poster is applied as it is, an image
             * poster shows its unpacked folder in the sticker directory.
             */
            public void setPosterPath(String selectedPath) {
                needsReload = true;
                if (DataUtils.isVideoPoster(poster)) {
                    applyPosterPath(selectedPath);
                } else if (posterPreviewFragment != null) {
                    // For example /a/b/p1.wf gives the name p1, so the poster is unpacked into
                    // <sticker dir>/p1 before the preview loads it.
                    String name = new File(selectedPath).getName().replace(".wf", "");
                    String stickerPath = MediaFileDirs.getStickerDir(CutpasteActivity.this).concat(File.separator).concat(name);
                    ExportController.unpackPoster(selectedPath, stickerPath);
                    posterPreviewFragment.setPoster(stickerPath);
                }
            }

            public void onPosterSelected(DataBean.PosterBean posterBean) {
                // The new poster replaces the current one, and the panels are refreshed before it
                // is applied.
                poster = posterBean;
                needsReload = true;
                releaseFragmentResources();
                // A video poster's URL goes straight to applyPosterPath. For an image poster, .wf
                // is removed and the name is placed under the sticker directory, so p1.wf becomes
                // <sticker dir>/p1. A null URL sends a null path to the preview.
                if (posterBean.isVideoPoster) {
                    applyPosterPath(posterBean.getUrl());
                } else {
                    String fileUrl = posterBean.getUrl();
                    String posterPath = (fileUrl != null) ? fileUrl.replace(".wf", "") : null;
                    if (posterPath != null) {
                        posterPath = MediaFileDirs.getStickerDir(CutpasteActivity.this).concat(File.separator).concat(posterPath);
                    }
                    if (posterPreviewFragment != null) {
                        posterPreviewFragment.setPoster(posterPath);
                    }
                }
            }
        });
    }

    /**
     * Touches only panels that exist. It runs when a poster is picked, after login, and when the
     * AdTracker flag turns on.
     */
    public final void releaseFragmentResources() {
        if (layoutFragment != null && layoutFragment.adapter != null) {
            layoutFragment.adapter.refreshDarkMode();
        }
        if (modeFragment != null) {
            modeFragment.refreshAdapter();
        }
        if (materialFragment != null) {
            materialFragment.release();
        }
        if (posterChooserFragment != null) {
            posterChooserFragment.refreshAdapter();
        }
    }

    public void showMusicVolumeFor(boolean shown, MusicList.MusicItem selectedMusic) {
        if (musicVolumeFragment == null) {
            // The first call only adds the panel and ignores shown.
            addMusicVolumeFragment();
        } else {
            if (shown) {
                EditMusicInfo originalMusic = projectData.effect, currentMusic;
                // A selection with both an id and an MD5 is edited as a copy of the project music
                // when the ids match, which keeps its trim and volume. Otherwise fresh music is
                // built from <music dir>/<md5> at volume 0.5. Without such a selection, the panel
                // edits a copy of the project music.
                if (selectedMusic != null && !TextUtils.isEmpty(selectedMusic.getMusicId()) && !TextUtils.isEmpty(selectedMusic.getMusicMd5())) {
                    if (originalMusic != null) {
                        if (originalMusic.getMusicId().equals(selectedMusic.getMusicId())) {
                            currentMusic = new EditMusicInfo(originalMusic);
                        } else {
                            String musicPath = MediaFileDirs.getMusicDir(this) + "/" + selectedMusic.getMusicMd5();
                            currentMusic = createBgMusic(musicPath, selectedMusic.getMusicId(), selectedMusic.getMusicName());
                        }
                    } else {
                        String musicPath = MediaFileDirs.getMusicDir(this) + "/" + selectedMusic.getMusicMd5();
                        currentMusic = createBgMusic(musicPath, selectedMusic.getMusicId(), selectedMusic.getMusicName());
                    }
                } else {
                    currentMusic = new EditMusicInfo(originalMusic);
                }
                CropMusicFragment volumeView = musicVolumeFragment;
                // With no music to edit, the volume bar is disabled and shows 0. Otherwise it
                // shows volume * 100, so 0.5 shows 50.
                volumeView.volumeSeekBar.setEnabled(currentMusic != null);
                float projectVolume = originalMusic != null ? originalMusic.getVolume() : 0.0F;
                volumeView.volume = currentMusic != null ? currentMusic.getVolume() : 0.0F;
                volumeView.volumeSeekBar.setProgress((int) (volumeView.volume * 100.0F));
                volumeView.editLayer = projectData;
                volumeView.music = currentMusic;
                if (currentMusic != null) {
                    volumeView.musicNameView.setText(currentMusic.getName());
                    long musicDuration = currentMusic.getMusicDuration();
                    long startClipTime = currentMusic.getStartClipTime();
                    long clipDuration = projectData.duration;
                    volumeView.musicDuration = musicDuration;
                    volumeView.startClipTime = startClipTime;
                    volumeView.clipDuration = clipDuration;
                    // The trim view spans the whole track against the project length and starts at
                    // the music's saved start time.
                    volumeView.trimView.setRange(volumeView.musicDuration, volumeView.clipDuration);
                    volumeView.trimView.setStartClipTime(startClipTime);
                }
            }
            showFragment(musicVolumeFragment, 0, 0, shown);
        }
    }

    /**
     * The loading panel is tagged with the full class name, unlike the simple names used for the
     * other panels. On first use it is added with the enter animation when shown and the exit
     * animation when hidden. If it is found by tag instead, that call neither shows nor hides it.
     */
    public static void showEffectFragment(CutpasteActivity activity, boolean shown) {
        LoadingDialogFragment effect = activity.effectFragment;
        if (effect == null) {
            String fragmentClassName = LoadingDialogFragment.class.getName();
            activity.effectFragment = (LoadingDialogFragment) activity.findFragment(fragmentClassName);
            if (activity.effectFragment == null) {
                activity.effectFragment = new LoadingDialogFragment();
                if (shown) {
                    activity.addFragment(activity.effectFragment, R.id.fw, R.anim.q, 0, fragmentClassName, true);
                } else {
                    activity.addFragment(activity.effectFragment, R.id.fw, 0, R.anim.r, fragmentClassName, false);
                }
            }
        } else if (shown) {
            activity.showFragment(effect, R.anim.q, 0, true);
        } else {
            activity.showFragment(effect, 0, R.anim.r, false);
        }
    }

    /**
     * Goes around the overridden onBackPressed, so leaving through a dialog does not show the
     * dialog again.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
