/*
 * Builds a video picker screen: a four-column video grid, a horizontal strip of chosen items and a
 * folder list in an animated drawer. newInstance puts the view mode and maximum count into the
 * arguments, and onViewCreated reads them after finding the views they update. loadVideos picks a
 * query by view mode and hands the results to a VideoLoaderCallback for this fragment. The
 * selection lives in selectedList, the strip adapter's items and the grid adapter's selectedItems,
 * and clearSelection resets all three. updateButtons swaps the confirm and clear buttons with the
 * count label depending on whether anything is selected.
 */
package com.belribex.pins;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.belribex.pintu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPickerFragment extends BaseLoadingFragment {
    public VideoGridAdapter videoAdapter;
    public MediaGridAdapter selectedAdapter;
    public AlbumListAdapter folderAdapter;
    public RecyclerView drawerRecycler;
    public RecyclerView selectedRecycler;
    public RecyclerView videoRecycler;
    public View drawerArrow;
    public TextView titleText;
    public TextView confirmText;
    public TextView clearText;
    public TextView countText;
    public View emptyView;
    public View drawerContainer;
    /**
     * Kept in step with selectedAdapter.items: onResume and clearSelection remove entries from
     * both.
     */
    public ArrayList<MediaItem> selectedList;
    /**
     * Stays 0 until setMaxCount receives a positive value.
     */
    public int maxCount;
    /**
     * Read from the arguments. Mode 2 selects a different count label, and modes 1 and 2 load
     * through AdTracker.queryVideos.
     */
    public int viewMode;
    /**
     * Built once in onViewCreated and reused when the view is recreated. onResume asks it to check
     * permissions again.
     */
    public PermissionRequestDialog permissionHelper;
    public OnSelectionChangeListener selectionListener;
    public String pendingTitle = null;

    public static void clearSelectionOf(VideoPickerFragment fragment) {
        fragment.clearSelection();
    }

    public static void hideLoadingOf(VideoPickerFragment fragment) {
        fragment.dismissLoadingDialog();
    }

    public static void loadVideos(VideoPickerFragment fragment) {
        fragment.toggleLoading(false);
        int mode = fragment.viewMode;
        // Modes 1 and 2 go through AdTracker.queryVideos; every other mode uses a MediaStore loader
        // sorted newest first.
        if (mode != 1 && mode != 2) {
            FragmentActivity activity = fragment.getActivity();
            MediaQueryParams query = new MediaQueryParams(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "duration", "date_added"},
                    "date_added DESC", "mime_type=? or mime_type=? or mime_type=?",
                    new String[]{"video/mp4", "video/mkv"});
            VideoLoaderCallback callback = new VideoLoaderCallback(fragment);
            // initLoader with id 1 on the activity's LoaderManager reuses an existing loader with
            // that id instead of starting a new one.
            activity.getSupportLoaderManager().initLoader(1, null, new AlbumLoaderCallbacks(activity, callback, false, query));
        } else {
            AdTracker.queryVideos(fragment.getActivity(), new VideoLoaderCallback(fragment));
        }
    }

    public static void dismissLoadingOf(VideoPickerFragment fragment) {
        fragment.dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.permissionHelper != null) {
            this.permissionHelper.checkPermissions();
        }
        if (this.selectedAdapter == null) {
            return;
        }
        // Drop selected items whose files no longer exist.
        ArrayList arrayList = new ArrayList();
        for (MediaItem mediaItem : this.selectedAdapter.items) {
            if (!new File(mediaItem.getPath()).exists()) {
                arrayList.add(mediaItem);
            }
        }
        // Removal happens in a second pass, so selectedAdapter.items is not changed while the loop
        // above iterates over it.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            MediaItem mediaItem2 = (MediaItem) it.next();
            int indexOf = this.selectedAdapter.items.indexOf(mediaItem2);
            // The index checks skip items a list no longer holds, so each list is changed only for
            // items it still contains.
            if (indexOf >= 0 && indexOf < this.selectedAdapter.items.size()) {
                this.selectedAdapter.removeItem(mediaItem2, true);
            }
            int indexOf2 = this.selectedList.indexOf(mediaItem2);
            if (indexOf2 >= 0 && indexOf2 < this.selectedList.size()) {
                this.selectedList.remove(mediaItem2);
            }
        }
        // Example: with two items selected and one file deleted, one remains and the buttons stay
        // shown. If both files are gone, the count label shows instead.
        if (this.selectedList.size() <= 0) {
            updateButtons(false);
        } else {
            updateButtons(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.br, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.titleText = (TextView) view.findViewById(R.id.kh);
        this.drawerArrow = view.findViewById(R.id.h9);
        this.countText = (TextView) view.findViewById(R.id.ko);
        this.emptyView = view.findViewById(R.id.fg);
        this.drawerContainer = view.findViewById(R.id.cy);
        ((TextView) view.findViewById(R.id.kg)).setText(R.string.fk);
        ((TextView) view.findViewById(R.id.kf)).setText(R.string.fj);
        view.findViewById(R.id.e1).setOnClickListener(new OwnerClickListener(this));
        this.confirmText = (TextView) view.findViewById(R.id.kk);
        this.confirmText.setOnClickListener(new ConfirmClickListener(this));
        this.clearText = (TextView) view.findViewById(R.id.kl);
        ViewStyle create = AdTracker.createRequest();
        create.cornerRadius = AdTracker.dpToPx(getActivity(), 19.0f);
        create.setGradient(GradientDrawable.Orientation.LEFT_RIGHT, -11508737, -4948225);
        create.applyTo(this.clearText);
        this.clearText.setOnClickListener(new ClearClickListener(this));
        view.findViewById(R.id.mb).setOnClickListener(new DrawerToggleClickListener(this));
        // Arguments are read after countText is found, and viewMode is set before setMaxCount,
        // because setMaxCount picks its label by viewMode and writes it into countText. Without
        // arguments both stay 0, and a -1 default count is ignored by setMaxCount.
        Bundle arguments = this.arguments;
        if (arguments != null) {
            this.viewMode = arguments.getInt("bundleKeyViewMode", 0);
            setMaxCount(arguments.getInt("bundleKeyMaxCount", -1));
        }
        this.videoAdapter = new VideoGridAdapter(getActivity(), false);
        this.videoAdapter.listener = new VideoItemListener(this);
        this.videoRecycler = (RecyclerView) view.findViewById(R.id.i3);
        // The grid has 4 columns, and the decoration below is given the same column count with 1.5
        // dp spacing.
        this.videoRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        int dpToPx = AdTracker.dpToPx(getContext(), 1.5f);
        this.videoRecycler.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx, true));
        this.videoRecycler.setAdapter(this.videoAdapter);
        this.selectedAdapter = new MediaGridAdapter(getActivity());
        this.selectedAdapter.itemListener = new ItemActionListener(this);
        this.selectedRecycler = (RecyclerView) view.findViewById(R.id.ht);
        // Orientation 0 is horizontal, so chosen items scroll sideways.
        this.selectedRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.selectedRecycler.setAdapter(this.selectedAdapter);
        this.folderAdapter = new AlbumListAdapter(getActivity());
        this.folderAdapter.itemClickCallback = new FolderSelectListener(this);
        this.drawerRecycler = (RecyclerView) view.findViewById(R.id.hr);
        this.drawerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Orientation 1 draws dividers between vertically stacked folder rows.
        this.drawerRecycler.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        this.drawerRecycler.setAdapter(this.folderAdapter);
        // A new empty list is created on each view creation, so earlier selections are not carried
        // over.
        this.selectedList = new ArrayList<>();
        if (getActivity() != null) {
            // The helper is built only once, with request code 101 and the two permission strings.
            // Its callback is replaced on every view creation.
            if (this.permissionHelper == null) {
                Context context = getContext();
                String[] strArr = StoragePermissions.permissions;
                String string = context.getResources().getString(R.string.bc);
                String string2 = context.getResources().getString(R.string.bb);
                this.permissionHelper = new PermissionRequestDialog(null, this, strArr, (short) 101, string, string2, null);
            }
            this.permissionHelper.setCallback(new ForwardingListener(this));
        }
    }

    public final void clearSelection() {
        if (this.selectedList != null) {
            this.selectedList.clear();
        }
        if (this.videoAdapter != null) {
            // refreshItem is called with each entry's stored position before the map is cleared,
            // because the positions come from the map itself. Null entries are skipped.
            for (ImageCount imageCount : this.videoAdapter.selectedItems.values()) {
                if (imageCount != null) {
                    this.videoAdapter.refreshItem(imageCount.getPosition());
                }
            }
            this.videoAdapter.selectedItems.clear();
        }
        if (this.selectedAdapter != null) {
            this.selectedAdapter.items.clear();
            this.selectedAdapter.notifyDataSetChanged();
        }
        updateButtons(false);
    }

    public void toggleDrawer() {
        if (this.drawerRecycler != null && this.drawerArrow != null) {
            // Visibility 0 is VISIBLE. An open drawer closes: the arrow turns back from 180 to 360
            // degrees and the container's bottom margin animates to 0 over 200 ms.
            if (this.drawerRecycler.getVisibility() == 0) {
                // Pivot type 1 with 0.5 on both axes rotates the arrow around its own centre.
                // setFillAfter keeps the final angle after the animation ends.
                RotateAnimation rAnim = new RotateAnimation(180.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                rAnim.setDuration(200L);
                rAnim.setFillAfter(true);
                this.drawerArrow.startAnimation(rAnim);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.drawerContainer.getLayoutParams();
                ValueAnimator animFloat = ValueAnimator.ofFloat(layoutParams.bottomMargin, 0.0f);
                animFloat.setDuration(200L);
                animFloat.addUpdateListener(new BottomMarginUpdater(this, layoutParams));
                animFloat.addListener(new AnimatorHideListener(this));
                animFloat.start();
                return;
            }
            // A closed drawer opens: the arrow turns from 0 to 180 degrees and the bottom margin
            // grows from its current value to the video grid's height.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration(200L);
            rotateAnimation.setFillAfter(true);
            this.drawerArrow.startAnimation(rotateAnimation);
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) this.drawerContainer.getLayoutParams();
            ValueAnimator animFloat2 = ValueAnimator.ofFloat(layoutParams2.bottomMargin, this.videoRecycler.getHeight());
            animFloat2.setDuration(200L);
            animFloat2.addUpdateListener(new MarginAnimatorUpdateListener(this, layoutParams2));
            animFloat2.addListener(new AnimatorShowListener(this));
            animFloat2.start();
        }
    }

    /**
     * Shows the folder's media in the grid, under the folder's name.
     */
    public void showAlbum(MediaAlbum album) {
        if (this.titleText != null) {
            this.titleText.setText(album.getName());
        }
        if (this.videoAdapter != null) {
            this.videoAdapter.setData(album.getMediaList());
        }
    }

    /**
     * The picker's close button: the host screen closes the drawer or the picker.
     */
    public static void onDeleteClicked(VideoPickerFragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    public boolean isDrawerVisible() {
        // Uses the same visibility test that toggleDrawer uses to choose between opening and
        // closing.
        return this.drawerRecycler != null && this.drawerRecycler.getVisibility() == 0;
    }

    public void setMaxCount(int maxCount) {
        // Zero and negative values are ignored, so a -1 default leaves maxCount unchanged.
        if (maxCount <= 0) {
            return;
        }
        if (this.arguments != null) {
            // Written back into the arguments, so the new limit is read again when the view is
            // recreated.
            this.arguments.putInt("bundleKeyMaxCount", maxCount);
        }
        this.maxCount = maxCount;
        if (this.countText != null) {
            // Example: setMaxCount(9) in mode 2 formats R.string.fi with 9; any other mode uses
            // R.string.fc.
            if (this.viewMode == 2) {
                this.countText.setText(String.format(getString(R.string.fi), maxCount));
            } else {
                this.countText.setText(String.format(getString(R.string.fc), maxCount));
            }
        }
    }

    public final void updateButtons(boolean z) {
        // Does nothing until all three views exist. INVISIBLE (4) keeps a view's layout space,
        // unlike GONE, so swapping them does not move neighbouring views.
        if (this.confirmText != null && this.clearText != null && this.countText != null) {
            if (z) {
                this.confirmText.setVisibility(0);
                this.clearText.setVisibility(0);
                this.countText.setVisibility(4);
            } else {
                this.confirmText.setVisibility(4);
                this.clearText.setVisibility(4);
                this.countText.setVisibility(0);
            }
        }
    }

    public static VideoPickerFragment newInstance(int viewMode, int maxCount) {
        VideoPickerFragment fragment = new VideoPickerFragment();
        Bundle bundle = new Bundle();
        // These are the keys onViewCreated reads back.
        bundle.putInt("bundleKeyViewMode", viewMode);
        bundle.putInt("bundleKeyMaxCount", maxCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void syncSelection(List<MediaItem> list) {
        if (this.selectedList == null) {
            return;
        }
        // For each incoming item, only the first equal selected item is updated, and only its clip
        // start and duration are copied. Items not in the selection are ignored.
        for (MediaItem item : list) {
            for (MediaItem selected : this.selectedList) {
                if (item.equals(selected)) {
                    selected.setClipStartUsec(item.getClipStartUsec());
                    selected.setClipDurationUsec(item.getClipDurationUsec());
                    break;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment drops the whole selection, so it is empty when shown again.
        if (hidden) {
            clearSelection();
        }
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(ArrayList<MediaItem> arrayList);

        void onClear();
    }
}
