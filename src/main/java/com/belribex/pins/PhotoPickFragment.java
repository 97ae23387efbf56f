/*
 * Lets the user pick photos from device albums and passes them to CutpasteActivity, in a mode set
 * by the integer type: 0 previews layouts for the current selection, 3 builds a long picture, and
 * 2 fills a poster whose slot count comes from its URL. initViews reads the arguments from
 * newInstance and builds the adapters that setupPickers then wires up, and albums are scanned when
 * the permission helper reports access granted. Each grid tap passes through the photo adapter's
 * callback into handlePhotoAction, which uses setPhotoSelected to update selectedPhotos (item to
 * decoded bitmap, in pick order) and then syncs the selected strip, hint and buttons. In mode 0
 * each change starts LayoutLoadTask, which loads the layouts for that photo count off the main
 * thread into the shared layouts field. A poster posted on EventBus replaces the current one, and
 * when a selectListener is set, picks go to a watermark dialog and are never stored.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pins.ui.activity.WatermarkDialogActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

/**
 * Listens to its own buttons through onClick; views are looked up in initViews, so every view
 * field is null until onViewCreated runs.
 */
public class PhotoPickFragment extends BaseLoadingFragment implements android.view.View.OnClickListener {

    public FrameLayout adContainer;

    public RecyclerView photoGrid;

    public TextView emptyHint;

    public Button confirmButton;

    public ImageView clearImage;

    public RecyclerView selectedList;

    public RecyclerView folderList;

    public TextView folderName;

    public ImageView arrowIcon;

    public TextView clearButton;

    public android.view.View tipView;

    /**
     * Created once in setupPickers and kept when the view is recreated; dismissed in onDestroyView
     * and asked to check again in every onResume.
     */
    public PermissionRequestDialog permissionHelper;

    /**
     * Display width in pixels, measured in initViews and used as the target size when a picked
     * photo is decoded into its bitmap.
     */
    public int screenWidth3;

    /**
     * Layout list for a photo count; written by LayoutLoadTask on its worker thread and read back
     * in onPostExecute on the main thread, so it holds whatever the last background read produced.
     */
    public java.util.List<com.belribex.pins.CanvasConfig> layouts;

    public DataBean.PosterBean poster;

    /**
     * Number of photos the current poster takes, parsed by setPoster; stays 0 when there is no
     * poster or its URL gives no digit, and in mode 2 that makes every pick exceed the cap.
     */
    public int posterIndex;

    /**
     * When non-null, handlePhotoAction sends each pick to the watermark dialog and returns before
     * touching the selection; the cast there requires it to be a WatermarkPickListener.
     */
    public com.belribex.pins.PhotoPickFragment.SelectListener selectListener;

    /**
     * Picked items mapped to their decoded bitmaps, kept in pick order so getSelectedImages and
     * getSelectedBitmaps return photos in the order tapped; null until the first pick or clear,
     * and never set back to null after that.
     */
    public java.util.LinkedHashMap<MediaItem, Bitmap> selectedPhotos;

    /**
     * Picker mode from the arguments: 0 shows layout previews, 2 fills a poster, 3 builds a long
     * picture; clearSelection does nothing when it is 1.
     */
    public int type = 0;

    /**
     * Id of the album last tapped in the folder list; null until one is chosen.
     */
    public String albumId = null;

    public com.belribex.pins.ClickableAdapter photoAdapter;

    public com.belribex.pins.AlbumListAdapter albumAdapter;

    /**
     * photoAdapter draws the grid and keeps per-id pick counts, albumAdapter lists albums, and
     * layoutAdapter (mode 0) or selectedAdapter (modes 2 and 3) fills the selected strip; at most
     * one of those two is created.
     */
    public com.belribex.pins.ImagePreviewAdapter layoutAdapter;

    public com.belribex.pins.PhotoGridAdapter selectedAdapter;

    /**
     * The two argument keys must match the ones initViews reads; the poster is stored with
     * putParcelable.
     */
    public static com.belribex.pins.PhotoPickFragment newInstance(int i, DataBean.PosterBean poster) {
        com.belribex.pins.PhotoPickFragment fragment = new com.belribex.pins.PhotoPickFragment();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("type", i);
        bundle.putParcelable("poster", poster);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        return layoutInflater.inflate(com.belribex.pintu.R.layout.bq, viewGroup, false);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        // initViews must run first because it creates layoutAdapter, and setupPickers skips the
        // layout click callback while that adapter is null.
        initViews(view);
        setupPickers();
        int i = this.type;
        if (i == 0) {
            // Mode 0 shows the top container (0 is VISIBLE) and pushes the strip down by a
            // dimension resource.
            this.adContainer.setVisibility(0);
            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) this.selectedList.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(com.belribex.pintu.R.dimen.dz);
            this.selectedList.setLayoutParams(layoutParams);
        }
        i = this.type;
        if (i == 3 || i == 2) {
            this.adContainer.setVisibility(0);
            android.widget.FrameLayout.LayoutParams layoutParams2 = (android.widget.FrameLayout.LayoutParams) this.selectedList.getLayoutParams();
            // Modes 2 and 3 use a fixed 9 dp margin instead, converted to pixels for the current
            // screen.
            layoutParams2.topMargin = AdTracker.dpToPx(getActivity(), 9.0f);
            this.selectedList.setLayoutParams(layoutParams2);
            i = this.type;
            if (i == 3) {
                // The literal 9 in this hint matches the nine-photo cap checked in onSelect, so
                // the two must change together.
                emptyHint.setText(getString(com.belribex.pintu.R.string.d5) + getString(com.belribex.pintu.R.string.da) + "9" + getString(com.belribex.pintu.R.string.d_));
            } else if (i == 2) {
                // posterIndex was already set by the setPoster call inside initViews, so this text
                // matches the hint setPoster writes in mode 2.
                emptyHint.setText(getString(com.belribex.pintu.R.string.da) + String.valueOf(this.posterIndex) + getString(com.belribex.pintu.R.string.d_));
            }
        }
        // The check stops a recreated view from registering twice, which EventBus rejects;
        // registration is undone only in onDestroy, so it lasts across view recreation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setupPickers() {
        com.belribex.pins.ImagePreviewAdapter adapter = this.layoutAdapter;
        if (adapter != null) {
            // Runs for each tap on a layout thumbnail. A layout with lock 0, or any layout once
            // the adapter's darkMode flag is set after refreshDarkMode, opens the editor. Any
            // other layout logs an event and opens the payment screen.
            adapter.itemClickCallback = new com.belribex.pins.BaseRecyclerAdapter.ItemClickCallback() {
                @Override
                public void onItemClick(android.view.View view, int i) {
                    PhotoPickFragment.this.layoutAdapter.refreshDarkMode();
                    if (((CanvasConfig) PhotoPickFragment.this.layoutAdapter.items.get(i)).getLock() == 0 || PhotoPickFragment.this.layoutAdapter.darkMode) {
                        PhotoPickFragment.this.openCutpaste(i);
                    } else if (AdTracker.isPintuPackage()) {
                        Analytics.logEvent(PhotoPickFragment.this.getActivity(), "pro_introduction", "从拼图布局");
                        PaymentActivity.launch(PhotoPickFragment.this.getActivity(), "从拼图布局");
                    } else {
                        Analytics.logEvent(PhotoPickFragment.this.getActivity(), "pro_introduction", "从布局");
                        PaymentActivity.launch(PhotoPickFragment.this.getActivity(), "从布局");
                    }
                }
            };
        }
        // Built only once, so a recreated view reuses the same helper; it gets the storage
        // permissions, request code 101 and two string resources.
        if (this.permissionHelper == null) {
            this.permissionHelper = new PermissionRequestDialog(null, this, StoragePermissions.permissions, (short) 101, getContext().getResources().getString(com.belribex.pintu.R.string.bc), getContext().getResources().getString(com.belribex.pintu.R.string.bb), null);
        }
        // The callback is replaced on every call and points at this fragment.
        this.permissionHelper.setCallback(new PermissionCallback(this));
    }

    public boolean isFolderListShown() {
        // 0 is View.VISIBLE; a hidden or unbound list counts as closed.
        return this.folderList != null && this.folderList.getVisibility() == 0;
    }

    public void onArrowClick() {
        toggleFolderList();
    }

    public void onBackClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onClick(android.view.View view) {
        // All four ids are bound to this listener in initViews.
        switch (view.getId()) {
            case com.belribex.pintu.R.id.a9:
                // The folder toggle responds only while the arrow is visible, so hiding the arrow
                // turns off album switching.
                if (this.arrowIcon != null && this.arrowIcon.getVisibility() == 0) {
                    onArrowClick();
                }
                break;
            case com.belribex.pintu.R.id.ax:
                onConfirm();
                break;
            case com.belribex.pintu.R.id.e1:
                onBackClick();
                break;
            case com.belribex.pintu.R.id.kk:
                clearSelection();
                break;
            default:
                break;
        }
    }

    public void initViews(android.view.View view) {
        android.os.Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to mode 0 when the key is missing; without any arguments, type and poster
            // keep their field values.
            this.type = arguments.getInt("type", 0);
            this.poster = arguments.getParcelable("poster");
        }
        this.adContainer = view.findViewById(com.belribex.pintu.R.id.bn);
        this.photoGrid = view.findViewById(com.belribex.pintu.R.id.hz);
        this.emptyHint = view.findViewById(com.belribex.pintu.R.id.d1);
        this.confirmButton = view.findViewById(com.belribex.pintu.R.id.ax);
        this.clearImage = view.findViewById(com.belribex.pintu.R.id.eu);
        this.selectedList = view.findViewById(com.belribex.pintu.R.id.i0);
        this.folderList = view.findViewById(com.belribex.pintu.R.id.a7);
        this.folderName = view.findViewById(com.belribex.pintu.R.id.a8);
        this.arrowIcon = view.findViewById(com.belribex.pintu.R.id.h9);
        this.clearButton = view.findViewById(com.belribex.pintu.R.id.kk);
        this.tipView = view.findViewById(com.belribex.pintu.R.id.fg);
        ((TextView) view.findViewById(com.belribex.pintu.R.id.kg)).setText(com.belribex.pintu.R.string.fh);
        ((TextView) view.findViewById(com.belribex.pintu.R.id.kf)).setText(com.belribex.pintu.R.string.fg);
        this.clearButton.setOnClickListener(this);
        view.findViewById(com.belribex.pintu.R.id.e1).setOnClickListener(this);
        view.findViewById(com.belribex.pintu.R.id.a9).setOnClickListener(this);
        view.findViewById(com.belribex.pintu.R.id.ax).setOnClickListener(this);
        // Runs from onViewCreated, when the fragment is attached, so getActivity() has a context
        // for the window service.
        android.content.Context activity = getActivity();
        android.view.WindowManager windowManager = (android.view.WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE);
        // Display.getWidth is tried first, and on any exception the width comes from the resource
        // display metrics instead.
        try {
            this.screenWidth3 = windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            android.util.DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            this.screenWidth3 = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
        }
        // The photo adapter is told whether the picker is in mode 0.
        boolean z = this.type == 0;
        this.photoAdapter = new com.belribex.pins.ClickableAdapter(getActivity(), z);
        this.albumAdapter = new com.belribex.pins.AlbumListAdapter(getActivity());
        this.photoGrid.setAdapter(this.photoAdapter);
        // The span count comes from an integer resource, and the same value goes to the spacing
        // decoration so the gaps line up with the columns.
        int integer = getResources().getInteger(com.belribex.pintu.R.integer.q);
        this.photoGrid.setLayoutManager(new android.support.v7.widget.GridLayoutManager(getActivity(), integer));
        int dimensionPixelSize = getResources().getDimensionPixelSize(com.belribex.pintu.R.dimen.dt);
        // Tablets get GridSpacingItemDecoration with its third argument true, and phones get
        // SpacingItemDecoration; the same boolean later picks the folder list's anchor.
        boolean isTabletDevice = getResources().getBoolean(com.belribex.pintu.R.bool.f);
        if (isTabletDevice) {
            this.photoGrid.addItemDecoration(new com.belribex.pins.GridSpacingItemDecoration(integer, dimensionPixelSize, true));
        } else {
            this.photoGrid.addItemDecoration(new com.belribex.pins.SpacingItemDecoration(dimensionPixelSize, integer));
        }
        this.folderList.setAdapter(this.albumAdapter);
        this.folderList.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(getActivity(), android.support.v7.widget.LinearLayoutManager.VERTICAL, false));
        this.folderList.addItemDecoration(new android.support.v7.widget.DividerItemDecoration(getContext(), android.support.v7.widget.LinearLayoutManager.VERTICAL));
        // Rules are added to the list's existing layout params; on phones the folder list is
        // placed below the top container.
        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) this.folderList.getLayoutParams();
        if (isTabletDevice) {
            layoutParams.addRule(android.widget.RelativeLayout.BELOW, android.widget.RelativeLayout.TRUE);
        } else {
            layoutParams.addRule(android.widget.RelativeLayout.BELOW, this.adContainer.getId());
        }
        // Must come after the view lookups above, because setPoster writes emptyHint in mode 2; it
        // sets posterIndex from the argument poster.
        setPoster(this.poster);
        int i = this.type;
        if (i == 0) {
            int dimensionPixelSize2 = getResources().getDimensionPixelSize(com.belribex.pintu.R.dimen.dy);
            // Mode 0: the strip shows layout previews sized by a dimension resource, in a
            // horizontal row, with the adapter's indicator turned off.
            this.layoutAdapter = new com.belribex.pins.ImagePreviewAdapter(getActivity(), dimensionPixelSize2);
            this.selectedList.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(getActivity(), android.support.v7.widget.LinearLayoutManager.HORIZONTAL, false));
            this.selectedList.setAdapter(this.layoutAdapter);
            this.selectedList.addItemDecoration(new com.belribex.pins.SpacingItemDecoration(getResources().getDimensionPixelSize(com.belribex.pintu.R.dimen.dx), 0));
            this.layoutAdapter.showIndicator = false;
        } else if (i == 3 || i == 2) {
            // Modes 2 and 3: the strip lists the picked photos themselves, and PhotoGridListener
            // ties strip events back to this fragment.
            this.selectedAdapter = new com.belribex.pins.PhotoGridAdapter(getActivity());
            this.selectedList.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(getActivity(), android.support.v7.widget.LinearLayoutManager.HORIZONTAL, false));
            this.selectedList.setAdapter(this.selectedAdapter);
            this.selectedAdapter.itemListener = new PhotoGridListener(this);
        }
        // onSelect runs when a grid tap adds a photo. The file must pass the extension check, and
        // at most nine photos may be held. The adapter's ImageCount for that id is created at 1 or
        // incremented, so one photo can be counted more than once.
        this.photoAdapter.clickCallback = new com.belribex.pins.ClickableAdapter.ClickCallback() {
            public void onSelect(MediaItem mediaItem, int i) {
                String isAvailable;
                isAvailable = mediaItem.getPath();
                if (AdTracker.checkFileValid(PhotoPickFragment.this.getActivity(), isAvailable, true, new String[]{".png", ".jpg", ".jpeg", ".bmp"}))
                    if (PhotoPickFragment.this.selectedPhotos == null || PhotoPickFragment.this.selectedPhotos.keySet().size() < 9) {
                        ClickableAdapter adapter = PhotoPickFragment.this.photoAdapter;
                        int id = mediaItem.getId();
                        ImageCount count = adapter.selectedMap.get(id);
                        if (count == null) {
                            count = new ImageCount(i, 1);
                        } else {
                            count.setCount(count.getCount() + 1);
                        }
                        adapter.selectedMap.put(id, count);
                        adapter.notifyItemRangeChanged(i, 1);
                        // Each pick stores a copy stamped with System.nanoTime, so repeated picks
                        // of one photo become separate objects in the selection.
                        MediaItem copy = mediaItem.copy();
                        copy.setAddedTime(System.nanoTime());
                        PhotoPickFragment.handlePhotoAction(PhotoPickFragment.this, copy, true);
                    } else {
                        // Shown when nine photos are already held; the count is left unchanged.
                        PhotoPickFragment.this.showToastRes(com.belribex.pintu.R.string.d9);
                    }
            }

            // onDeselect forwards the removal only if AdTracker.checkPhotoFile accepts the path;
            // otherwise the tap leaves the selection as it is.
            public void onDeselect(MediaItem mediaItem, int i) {
                String isAvailable;
                isAvailable = mediaItem.getPath();
                if (AdTracker.checkPhotoFile(PhotoPickFragment.this.getActivity(), isAvailable, false))
                    PhotoPickFragment.handlePhotoAction(PhotoPickFragment.this, mediaItem, false);
            }
        };
        this.albumAdapter.itemClickCallback = new com.belribex.pins.BaseRecyclerAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(android.view.View view, int i) {
                // Choosing an album replaces the grid's items with that album's media and closes
                // the folder list.
                MediaAlbum canvasConfigAlbum = (MediaAlbum) PhotoPickFragment.this.albumAdapter.items.get(i);
                PhotoPickFragment.this.albumId = canvasConfigAlbum.getId();
                PhotoPickFragment.this.photoAdapter.updateItems(canvasConfigAlbum.getMediaList(), true);
                PhotoPickFragment.this.toggleFolderList();
                // Position 0 is labelled with a fixed string resource instead of its album name.
                if (i == 0) {
                    PhotoPickFragment.this.folderName.setText(PhotoPickFragment.this.getString(com.belribex.pintu.R.string.cp));
                } else {
                    PhotoPickFragment.this.folderName.setText(canvasConfigAlbum.getName());
                }
            }
        };
        // The confirm button gets a corner radius of 48 and a left-to-right gradient between two
        // color resources.
        ViewStyle gradientBuilder = AdTracker.paramGradientDrawable();
        gradientBuilder.setCornerRadius(getContext(), 48.0F);
        gradientBuilder.setGradient(GradientDrawable.Orientation.LEFT_RIGHT, android.support.v4.content.ContextCompat.getColor(getActivity(), com.belribex.pintu.R.color.b7), android.support.v4.content.ContextCompat.getColor(getActivity(), com.belribex.pintu.R.color.b8));
        gradientBuilder.applyTo(this.confirmButton);
    }

    @Override
    public void onDestroyView() {
        // The permission dialog is dismissed along with the view, so it is not left showing once
        // the view is gone.
        super.onDestroyView();
        if (this.permissionHelper != null) {
            this.permissionHelper.dismiss();
        }
        java.util.List<MediaItem> list;
        // Picks whose files no longer pass checkPhotoFile are collected first and removed
        // afterwards, because removing from selectedPhotos while iterating its keySet would throw
        // ConcurrentModificationException.
        if (!(this.selectedPhotos == null || this.selectedPhotos.isEmpty())) {
            list = null;
            for (MediaItem mediaItem : this.selectedPhotos.keySet()) {
                if (!(mediaItem == null || AdTracker.checkPhotoFile(getActivity(), mediaItem.getPath(), false))) {
                    if (list == null) {
                        list = new java.util.ArrayList<>();
                    }
                    list.add(mediaItem);
                }
            }
            if (list != null) {
                for (MediaItem mediaItem2 : list) {
                    // true means remove here; each stale item is also cleared from the grid and
                    // the strip, and the empty-state views come back once nothing is left.
                    setPhotoSelected(mediaItem2, true);
                    if (this.selectedPhotos.size() == 0) {
                        this.emptyHint.setVisibility(android.view.View.VISIBLE);
                        this.selectedList.setVisibility(4);
                        this.clearButton.setVisibility(4);
                    }
                    if (this.photoAdapter != null) {
                        this.photoAdapter.deselectById(mediaItem2.getId());
                    }
                    if (this.selectedAdapter != null) {
                        this.selectedAdapter.removeItem(mediaItem2);
                        if (this.selectedAdapter.getItemCount() == 0) {
                            this.emptyHint.setVisibility(android.view.View.VISIBLE);
                            this.selectedList.setVisibility(4);
                            this.confirmButton.setVisibility(4);
                            this.clearButton.setVisibility(4);
                        }
                    }
                }
                // Only mode 0 has layout previews to reload for the smaller count.
                if (this.type == 0) {
                    updateLayouts();
                }
            }
        }
    }

    @Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImageSelectEvent imageSelectEvent) {
        // Runs on the main thread, so setPoster can write the hint; it replaces the poster and its
        // slot count but leaves the current selection untouched.
        setPoster(imageSelectEvent.poster);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    public void openCutpaste(int i) {
        // Sends the selection in pick order, the mode and the tapped layout position; the photo
        // count is logged as a string.
        java.util.ArrayList selectedImages = getSelectedImages();
        Analytics.logEvent(getContext(), "album_college_pic_select_finish", selectedImages.size() + "");
        CutpasteActivity.startCutpaste(getActivity(), selectedImages, this.type, i, null);
    }

    public void refreshLayoutList() {
        // Asks the layout strip to read its dark mode flag again; outside mode 0 the adapter is
        // null and nothing happens.
        com.belribex.pins.ImagePreviewAdapter adapter = this.layoutAdapter;
        if (adapter != null) {
            adapter.refreshDarkMode();
        }
    }

    public void clearSelection() {
        // Mode 1 keeps its selection.
        if (this.type != 1) {
            if (this.selectedPhotos != null) {
                com.belribex.pins.ClickableAdapter clickableAdapter = this.photoAdapter;
                // Each grid position that has a pick count is deselected before the count map is
                // emptied, so grid cells stop showing as picked.
                for (ImageCount imageCount : clickableAdapter.selectedMap.values()) {
                    if (imageCount != null) {
                        clickableAdapter.deselectPosition(imageCount.getPosition());
                    }
                }
                clickableAdapter.selectedMap.clear();
            }
            if (this.selectedAdapter != null) {
                this.selectedAdapter.items.clear();
                this.selectedAdapter.notifyDataSetChanged();
            }
            // A fresh empty map replaces the old one, so code that runs after a clear never sees
            // null.
            this.selectedPhotos = new java.util.LinkedHashMap<>();
            this.emptyHint.setVisibility(android.view.View.VISIBLE);
            this.selectedList.setVisibility(4);
            this.confirmButton.setVisibility(4);
            this.clearButton.setVisibility(4);
            // Resource 0 removes the image before the view is hidden.
            this.clearImage.setImageResource(0);
            this.clearImage.setVisibility(4);
        }
    }

    @Override
    public void onLocaleChanged(java.util.Locale locale) {
        // Only the hint is reloaded here, and it uses one fixed string that replaces the mode 2
        // and 3 hints set in onViewCreated.
        this.emptyHint.setText(getContext().getResources().getString(com.belribex.pintu.R.string.c7));
    }

    @Override
    public void onUserVisibleChanged(boolean z) {
        // Becoming visible again clears the selection; the adapter check skips calls made before
        // initViews has run.
        if (z && this.photoAdapter != null) {
            clearSelection();
        }
    }

    /**
     * Mode 3 opens the editor as mode 1 with no poster. Mode 2 needs a poster and passes it with
     * an extra true flag. Other modes do nothing here, and mode 0 opens the editor from a layout
     * tap instead.
     */
    public void onConfirm() {
        java.util.ArrayList selectedImages = getSelectedImages();
        int i = this.type;
        if (i == 3) {
            Analytics.logEvent(getActivity(), "album_longpic_pic_select_finish", selectedImages.size() + "");
            CutpasteActivity.startCutpaste(getActivity(), selectedImages, 1, 0, null);
        } else if (i == 2 && this.poster != null) {
            Analytics.logEvent(getActivity(), "album_poster_pic_select_finish", selectedImages.size() + "");
            CutpasteActivity.startCutpaste(getActivity(), selectedImages, 2, 0, this.poster, true);
        }
    }

    public final void updateLayouts() {
        if (this.selectedPhotos != null && !this.selectedPhotos.isEmpty()) {
            // Passes the number of decoded bitmaps, which can be lower than the number of held
            // items; an empty selection starts no task and leaves the previews as they were.
            new LayoutLoadTask().execute(Integer.valueOf(getSelectedBitmaps().size()));
        }
    }

    /**
     * Reads selectedPhotos without a null check, which relies on its callers running only after
     * the map exists; null bitmaps are skipped, so the list can be shorter than the selection.
     */
    public final java.util.List<Bitmap> getSelectedBitmaps() {
        java.util.List<Bitmap> arrayList = new java.util.ArrayList<>();
        for (Map.Entry<MediaItem, Bitmap> value : this.selectedPhotos.entrySet()) {
            Bitmap bitmap = value.getValue();
            if (bitmap != null) {
                arrayList.add(bitmap);
            }
        }
        return arrayList;
    }

    /**
     * Keys in pick order; the list is empty when nothing has been picked.
     */
    public final java.util.ArrayList<MediaItem> getSelectedImages() {
        java.util.ArrayList<MediaItem> arrayList = new java.util.ArrayList<>();
        if (this.selectedPhotos != null) {
            for (Map.Entry<MediaItem, Bitmap> key : this.selectedPhotos.entrySet()) {
                MediaItem mediaItem = key.getKey();
                if (mediaItem != null) {
                    arrayList.add(mediaItem);
                }
            }
        }
        return arrayList;
    }

    public void toggleFolderList() {
        if (this.folderList != null && this.arrowIcon != null) {
            android.view.animation.Animation loadAnimation;
            android.view.animation.RotateAnimation rotateAnimation;
            // Open list: play the close animation, hide the list and turn the arrow from 180 to
            // 360 degrees; a closed list is shown with the open animation and the arrow turns from
            // 0 to 180.
            if (this.folderList.getVisibility() == 0) {
                loadAnimation = android.view.animation.AnimationUtils.loadAnimation(getActivity(), com.belribex.pintu.R.anim.z);
                this.folderList.startAnimation(loadAnimation);
                this.folderList.setVisibility(4);
                // Pivot type 1 is relative to the arrow itself, so 0.5 turns it about its centre;
                // fillAfter keeps the arrow at its end angle after the 200 ms animation.
                rotateAnimation = new android.view.animation.RotateAnimation(180.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setDuration(200);
                rotateAnimation.setFillAfter(true);
                this.arrowIcon.startAnimation(rotateAnimation);
                // Returns so the opening branch below does not also run on this call.
                return;
            }
            this.folderList.setVisibility(0);
            loadAnimation = android.view.animation.AnimationUtils.loadAnimation(getActivity(), com.belribex.pintu.R.anim.s);
            this.folderList.startAnimation(loadAnimation);
            rotateAnimation = new android.view.animation.RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            this.arrowIcon.startAnimation(rotateAnimation);
        }
    }

    /**
     * The flag is inverted: true removes the item, false decodes and adds it. The map is created
     * on first use.
     */
    public final void setPhotoSelected(MediaItem mediaItem, boolean z) {
        if (this.selectedPhotos == null) {
            this.selectedPhotos = new java.util.LinkedHashMap<>();
        }
        if (z) {
            // Mode 0 matches by id instead of by the key itself, as the stored keys are the copies
            // made in onSelect. When several copies share an id, the loop ends on the last match
            // in pick order, so the most recent copy is removed.
            if (this.type == 0) {
                MediaItem mediaItem2 = null;
                for (MediaItem mediaItem3 : this.selectedPhotos.keySet()) {
                    if (mediaItem.getId() == mediaItem3.getId()) {
                        mediaItem2 = mediaItem3;
                    }
                }
                if (mediaItem2 != null) {
                    this.selectedPhotos.remove(mediaItem2);
                }
            } else if (this.selectedPhotos.containsKey(mediaItem)) {
                this.selectedPhotos.remove(mediaItem);
            }
            // Each removal also clears the grid mark for that id.
            this.photoAdapter.deselectById(mediaItem.getId());
            return;
        }
        java.util.ArrayList<MediaItem> arrayList = new java.util.ArrayList<>();
        arrayList.add(mediaItem);
        // The item is decoded alone at screen width and stored only when a bitmap comes back, so a
        // failed decode leaves it out of the map.
        java.util.List<Bitmap> loadScaledBitmaps = com.belribex.pins.ImagePreviewAdapter.loadScaledBitmaps(arrayList, this.screenWidth3);
        if (loadScaledBitmaps.size() > 0) {
            this.selectedPhotos.put(mediaItem, loadScaledBitmaps.get(0));
        }
    }

    public void setPoster(DataBean.PosterBean poster) {
        this.poster = poster;
        if (this.poster != null) {
            // Reset first, so a poster whose URL gives no usable digit ends up with 0 slots.
            this.posterIndex = 0;
            java.lang.String url = this.poster.getUrl();
            if (url != null) {
                int lastIndexOf = url.lastIndexOf("/");
                // Example: for a URL ending in "/4a.png", the character after the last slash is
                // "4", so posterIndex becomes 4. A slash only at position 0, or fewer than two
                // characters after the last slash, leaves 0. Only one character is read, so the
                // count is at most 9.
                if (lastIndexOf > 0 && lastIndexOf < url.length() - 2) {
                    // the first character after the last slash holds the number of photos
                    url = url.substring(lastIndexOf + 1, lastIndexOf + 2);
                    try {
                        // A non-digit throws NumberFormatException, which is caught and printed,
                        // leaving 0.
                        this.posterIndex = Integer.parseInt(url);
                        // Needs emptyHint to be bound, which is why initViews calls this after its
                        // view lookups.
                        if (this.type == 2) {
                            emptyHint.setText(getString(com.belribex.pintu.R.string.da) + String.valueOf(this.posterIndex) + getString(com.belribex.pintu.R.string.d_));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Static with a fragment parameter so the anonymous callbacks can call it. Here z true adds
     * and false removes, the opposite of setPhotoSelected's flag.
     */
    public static void handlePhotoAction(com.belribex.pins.PhotoPickFragment fragment, MediaItem mediaItem, boolean z) {
        if (fragment.selectListener != null) {
            // Watermark path: the grid mark is cleared at once,
            // WatermarkDialogActivity.showColorPanelFrom is called, and the picked path is loaded
            // into the dialog's image with Glide, centre-cropped with a placeholder. The selection
            // is left unchanged.
            fragment.photoAdapter.deselectById(mediaItem.getId());
            com.belribex.pins.PhotoPickFragment.SelectListener listener = fragment.selectListener;
            String path = mediaItem.getPath();
            WatermarkPickListener pickListener = (WatermarkPickListener) listener;
            WatermarkDialogActivity.showColorPanelFrom(pickListener.activity);
            WatermarkDialogActivity activity = pickListener.activity;
            activity.imagePath = path;
            if (WatermarkDialogActivity.getImagePath(activity) != null) {
                DrawableTypeRequest<String> request = Glide.with(pickListener.activity).load(WatermarkDialogActivity.getImagePath(pickListener.activity));
                request.centerCrop();
                request.placeholder(pickListener.activity.placeholderRes);
                request.into(pickListener.activity.imageView);
            }
            return;
        }
        int i = fragment.type;
        MediaItem mediaItem2;
        // Mode 0 has no photo strip; an add reveals the layout strip and clear button, and an
        // empty selection hides them. Every change reloads the layouts.
        if (i == 0) {
            if (z) {
                fragment.setPhotoSelected(mediaItem, false);
                fragment.emptyHint.setVisibility(4);
                fragment.selectedList.setVisibility(android.view.View.VISIBLE);
                fragment.clearButton.setVisibility(android.view.View.VISIBLE);
            } else {
                fragment.setPhotoSelected(mediaItem, true);
                if (fragment.selectedPhotos.size() == 0) {
                    fragment.emptyHint.setVisibility(android.view.View.VISIBLE);
                    fragment.selectedList.setVisibility(4);
                    fragment.clearButton.setVisibility(4);
                }
            }
            fragment.updateLayouts();
        } else if (i == 3) {
            if (fragment.selectedAdapter != null) {
                if (z) {
                    fragment.setPhotoSelected(mediaItem, false);
                    fragment.selectedAdapter.addItem(mediaItem);
                    fragment.emptyHint.setVisibility(4);
                    fragment.selectedList.setVisibility(android.view.View.VISIBLE);
                    fragment.clearButton.setVisibility(android.view.View.VISIBLE);
                    fragment.selectedList.smoothScrollToPosition(fragment.selectedAdapter.getItemCount() - 1);
                } else {
                    fragment.setPhotoSelected(mediaItem, true);
                    fragment.selectedAdapter.removeItem(mediaItem);
                    if (fragment.selectedAdapter.getItemCount() == 0) {
                        fragment.emptyHint.setVisibility(android.view.View.VISIBLE);
                        fragment.selectedList.setVisibility(4);
                        fragment.confirmButton.setVisibility(4);
                        fragment.clearButton.setVisibility(4);
                    }
                }
                // Confirm shows only while at least one decoded photo is held.
                if (fragment.selectedPhotos == null || fragment.selectedPhotos.size() < 1) {
                    fragment.confirmButton.setVisibility(4);
                } else {
                    fragment.confirmButton.setVisibility(android.view.View.VISIBLE);
                }
            }
        } else if (i != 2) {
        } else {
            // Mode 2 runs the same steps as mode 3 and then applies the poster's slot count; that
            // check also runs after a removal.
            if (fragment.selectedAdapter != null) {
                if (z) {
                    mediaItem2 = mediaItem;
                    fragment.setPhotoSelected(mediaItem2, false);
                    fragment.selectedAdapter.addItem(mediaItem2);
                    fragment.emptyHint.setVisibility(4);
                    fragment.selectedList.setVisibility(android.view.View.VISIBLE);
                    fragment.clearButton.setVisibility(android.view.View.VISIBLE);
                    fragment.selectedList.smoothScrollToPosition(fragment.selectedAdapter.getItemCount() - 1);
                } else {
                    fragment.setPhotoSelected(mediaItem, true);
                    fragment.selectedAdapter.removeItem(mediaItem);
                    if (fragment.selectedAdapter.getItemCount() == 0) {
                        fragment.emptyHint.setVisibility(android.view.View.VISIBLE);
                        fragment.selectedList.setVisibility(4);
                        fragment.confirmButton.setVisibility(4);
                        fragment.clearButton.setVisibility(4);
                    }
                }
                if (fragment.selectedPhotos == null || fragment.selectedPhotos.size() < 1) {
                    fragment.confirmButton.setVisibility(4);
                } else {
                    fragment.confirmButton.setVisibility(android.view.View.VISIBLE);
                }
            }
            // a poster only takes as many photos as its layout has slots
            if (fragment.selectedPhotos != null && fragment.selectedPhotos.size() > fragment.posterIndex) {
                // Example: with posterIndex 4, the fifth add makes the size 5, so that photo is
                // taken out of the map and the strip again, and a message naming 4 is shown.
                fragment.setPhotoSelected(mediaItem, true);
                fragment.selectedAdapter.removeItem(mediaItem);
                fragment.onResult2(fragment.getString(com.belribex.pintu.R.string.d8) + String.valueOf(fragment.posterIndex) + fragment.getString(com.belribex.pintu.R.string.d7));
            }
        }
    }

    public static java.util.List readJsonList(com.belribex.pins.PhotoPickFragment fragment, java.lang.String arg) {
        // Reads the named layout asset as text and lets Gson build the list with the type from
        // PosterListResult; called from LayoutLoadTask's worker thread.
        String loadJSON = AdTracker.readLayoutAsset(fragment.getActivity(), arg);
        // 解析bean
        return (java.util.List) new Gson().fromJson(loadJSON, new PosterListResult().getType());
    }

    public static void scanAlbums(com.belribex.pins.PhotoPickFragment fragment) {
        // Loading is handed to AdTracker.loadAlbums, and AlbumListCallback receives the result for
        // this fragment.
        AdTracker.loadAlbums(fragment.getActivity(), new AlbumListCallback(fragment));
    }

    public void setSelectListener(com.belribex.pins.PhotoPickFragment.SelectListener selectListener) {
        // Once this is set, picks go to the watermark dialog instead of the selection.
        this.selectListener = selectListener;
    }

    /**
     * Has no methods; handlePhotoAction casts any listener to WatermarkPickListener.
     */
    public interface SelectListener {

    }

    /**
     * Reads the storage permission's answer, which arrives while the fragment is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.permissionHelper != null) {
            // Runs on every resume, not only the first.
            this.permissionHelper.checkPermissions();
        }
    }

    /**
     * Scans the albums once storage may be read.
     */
    public static class PermissionCallback implements PermissionRequestDialog.PermissionCallback {
        public final PhotoPickFragment fragment;

        public PermissionCallback(PhotoPickFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGranted() {
            // Starts an album scan for the fragment.
            scanAlbums(fragment);
        }

        @Override
        public void onDenied() {
            // Denial shows the tip view, and no scan is started, so the grid gets no albums.
            fragment.tipView.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * The selected strip's listener: a removed photo is taken out of the selection.
     */
    public static class PhotoGridListener implements PhotoGridAdapter.ItemListener {
        public final PhotoPickFragment fragment;

        public PhotoGridListener(PhotoPickFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Loads the layouts for a photo count off the main thread, then hands them to the layout strip
     * if the selection still has that many photos.
     */
    public class LayoutLoadTask extends android.os.AsyncTask<java.lang.Object, java.lang.Object, java.lang.Object> {

        public int photoCount;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public java.lang.Object doInBackground(java.lang.Object... ints) {

            // The single argument is the bitmap count from updateLayouts, kept in photoCount for
            // the check after loading.
            photoCount = (Integer) ints[0];
            // Writes the outer layouts field from the worker thread; the asset name is the
            // "layout_" prefix followed by the count.
            layouts = readJsonList(PhotoPickFragment.this, StringUtils.prefixed("layout_").append(photoCount).toString());
            return null;
        }

        @Override
        public void onPostExecute(java.lang.Object o) {
            super.onPostExecute((String) o);
            // Skips the update when the fragment has been detached or no layouts were parsed.
            if (getActivity() != null && layouts != null) {
                java.util.List<Bitmap> selectedBitmaps = getSelectedBitmaps();
                // Example: a task started for 3 photos is ignored if a fourth pick came in
                // meanwhile (4 is not 3), and also unless the first layout has exactly 3 shapes;
                // the task started for the fourth pick updates the strip instead.
                if (photoCount == selectedBitmaps.size() && selectedBitmaps.size() == layouts.get(0).getShapes().size()) {
                    selectedList.setVisibility(android.view.View.VISIBLE);
                    if (layoutAdapter != null) {
                        layoutAdapter.setData(selectedBitmaps, layouts, true);
                    }
                }
            }
        }
    }
}
