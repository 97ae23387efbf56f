/*
 * Lets the user edit the images that make up a video. It copies the images from the shared
 * ImageHelper pool and shows them as horizontal thumbnails, with a trailing add cell while fewer
 * than six exist. The selected image is previewed in a PPTView sized to the screen's aspect ratio.
 * Thumbnail taps go through ItemClickListener, which sets selectedIndex and loads the image; the
 * delete, fit, rotate and apply-all buttons then act on that index. A first-use highlight popup
 * waits for both the keyboard callback and the post-layout pass, and whichever of the two finishes
 * second triggers it.
 */
package com.belribex.pins.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belribex.pins.ActivityTransition;
import com.belribex.pins.AdTracker;
import com.belribex.pins.AppRatingPrefs;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.BaseRecyclerAdapter;
import com.bumptech.glide.BitmapTypeRequest;
import com.belribex.pins.BitmapPreviewTarget;
import com.belribex.pins.ConfirmDialogFragment;
import com.bumptech.glide.load.DecodeFormat;
import com.belribex.pins.EditImg4VideoDialogListener;
import com.belribex.pins.FragmentListener;
import com.bumptech.glide.Glide;
import com.belribex.pins.HollowMaskDialog;
import com.belribex.pins.ImageHelper;
import com.belribex.pins.ImageItem;
import com.belribex.pins.ItemLayout;
import com.belribex.pins.ItemTouchCallback;
import android.support.v7.widget.helper.ItemTouchHelper;
import com.belribex.pins.KeyboardUtils;
import com.belribex.pins.PreviewMedia;
import com.belribex.pins.ViewStyle;
import com.belribex.pins.VideoPickerFragment;
import com.belribex.pins.ui.custom.ItemSelectImageView;
import com.belribex.pins.widget.PPTView;
import com.belribex.pintu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditImg4VideoActivity extends BaseActivity
    implements View.OnClickListener {

  public RecyclerView thumbnailList;
  public PPTView pptView;
  public TextView deleteButton;
  public TextView fitToggleButton;
  public TextView rotateButton;
  public View backButton;
  public View applyAllButton;
  public BaseRecyclerAdapter.ItemClickCallback itemClickListener;

  public BaseRecyclerAdapter<ImageItem> thumbnailAdapter;
  public List<ImageItem> beanList;
  public PreviewMedia collage;
  /** 图片选择fragment */
  public VideoPickerFragment selectFragment;

  /**
   * Index into beanList of the selected image, or -1 before any selection. ItemClickListener sets
   * it and the toolbar buttons read it.
   */
  public int selectedIndex = -1;
  /**
   * Bitmaps keyed by ImageItem, read by SelectedImageTarget. A missing entry sends the decoded
   * bitmap to a background cache task instead of showing it at once.
   */
  public Map<ImageItem, Bitmap> bitmapCache = new HashMap<>();
  /**
   * Screen size from ImageHelper, used both for the preview's aspect ratio and as the Glide target
   * size.
   */
  public Point canvasSize;
  public Drawable fitCenterIcon, fillIcon;
  public ConfirmDialogFragment exitDialog;
  /**
   * Set when the laid-out preview width differs from the pool's width; apply-all then recomputes
   * fill matrices for items not yet processed.
   */
  public boolean widthChanged;

  /**
   * Keyboard inset in pixels. The popup needs both insetsReady (set by the keyboard callback) and
   * layoutReady (set after the second layout pass).
   */
  public int insetHeight;
  public boolean insetsReady;
  public boolean layoutReady;

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, EditImg4VideoActivity.class);
    activity.startActivity(intent);
    ActivityTransition.applyTransition(activity, true);
  }

  public static void closeActivity(EditImg4VideoActivity mContext) {
    mContext.finish();
  }

  @Override
  public void finish() {
    super.finish();
    ActivityTransition.applyTransition(this, false);
  }

  /**
   * Back unwinds one level at a time: an open drawer in the picker closes first, then the picker
   * hides, and the exit dialog appears only when no picker is shown.
   */
  @Override
  public void onBackPressed() {
    if (selectFragment != null && isFragmentShown(selectFragment)) {
      if (selectFragment.isDrawerVisible()) {
        selectFragment.toggleDrawer();
      } else {
        showSelectFragment(false, 0);
      }
    } else {
      showExitDialog();
    }
  }

  /**
   * Creates the picker lazily, reusing one the fragment manager already holds under the class-name
   * tag. It then looks it up again by tag and attaches the listener to the instance found.
   * maxCount is updated on every call; ItemClickListener passes 6 minus the current count, e.g. 4
   * when two images exist.
   */
  public final void showSelectFragment(boolean show, int maxCount) {
    if (selectFragment == null) {
      final Class<VideoPickerFragment> clazz = VideoPickerFragment.class;
      String fragmentTag = clazz.getName();
      selectFragment = (VideoPickerFragment) getSupportFragmentManager()
          .findFragmentByTag(fragmentTag);
      if (selectFragment == null) {
        selectFragment = VideoPickerFragment
            .newInstance(2, maxCount);
        addFragment(selectFragment, R.id.fn, 0, 0, fragmentTag, false);
      }
      fragmentTag = VideoPickerFragment.class.getName();
      selectFragment = (VideoPickerFragment) getSupportFragmentManager()
          .findFragmentByTag(fragmentTag);
      if (selectFragment != null) {
        selectFragment.selectionListener = new FragmentListener(this);
      }
    }
    selectFragment.setMaxCount(maxCount);
    // Showing passes the enter animation and hiding passes the exit animation.
    if (show) {
      showFragment(selectFragment, R.anim.s, 0, true);
    } else {
      showFragment(selectFragment, 0, R.anim.z, false);
    }
  }

  /**
   * fitCenter picks both the label and the top drawable. setCompoundDrawables needs the bounds
   * that initViews set on both icons.
   */
  public final void updateFitButton(boolean fitCenter) {
    fitToggleButton.setText(fitCenter ? R.string.e2 : R.string.e0);
    fitToggleButton
        .setCompoundDrawables(null, fitCenter ? fitCenterIcon : fillIcon, null,
            null);
  }

  /**
   * Reuses a dialog already held under its class-name tag and shows it only when it is not
   * visible, so repeated back presses do not stack dialogs. The listener is attached only to a
   * newly created dialog.
   */
  public final void showExitDialog() {
    String fragmentTag = ConfirmDialogFragment.class.getName();
    exitDialog = (ConfirmDialogFragment) getSupportFragmentManager()
        .findFragmentByTag(fragmentTag);
    if (exitDialog == null) {
      exitDialog = ConfirmDialogFragment
          .newInstance(getString(R.string.ew), getString(R.string.ex),
              getString(R.string.ey));
      exitDialog.listener = new EditImg4VideoDialogListener(this);
    }
    if (exitDialog.isVisible() == false)
    {
      exitDialog.show(getSupportFragmentManager(), fragmentTag);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a2);
    // initViews must run before loadBeans, which fills thumbnailAdapter and posts work to pptView.
    initViews();
    loadBeans();
    KeyboardUtils
        .addKeyboardListener(this, new KeyboardUtils.KeyboardListener() {
          @Override
          public void onVisibilityChanged(boolean isKeyboardShowing) {
            final EditImg4VideoActivity me = EditImg4VideoActivity.this;
            int top = !KeyboardUtils.isKeyboardVisible(me) ? 0
                : KeyboardUtils.getKeyboardRect(me).top;
            int bottom = !KeyboardUtils.isKeyboardVisible(me) ? 0
                : KeyboardUtils.getKeyboardRect(me).bottom;
            // The inset is the keyboard rect's height, e.g. top 1200 and bottom 1920 give 720; it
            // is 0 when the keyboard is hidden.
            insetHeight = Math.abs(top - bottom);
            insetsReady = true;
            // Shows the popup here only if layout already finished; otherwise the layout pass
            // triggers it.
            if (layoutReady) {
              showItemPopup();
            }
          }
        });
  }

  public final void showItemPopup() {
    if (!AppRatingPrefs
        .getInstance(this)
        .isFirstTimeUsePPTEdit()) {
      return;
    }
    // The flag is cleared before the view lookup, so the popup is attempted only once, even when
    // no view exists at position 1.
    AppRatingPrefs
        .getInstance(this)
        .setFirstTimeUsePPTEdit(false);
    View view = thumbnailList
        .getLayoutManager()
        .findViewByPosition(1);
    if (view != null) {
      ViewGroup group = (ViewGroup) view;
      // The mask frames the cell's first child rather than the whole cell.
      view = group.getChildAt(0);
      Rect bounds = new Rect();
      view.getGlobalVisibleRect(bounds);
      // Status bar height comes from the system dimen resource and stays 0 when the resource is
      // not found.
      int statusBarHeight = 0;
      int resourceId = getApplicationContext()
          .getResources()
          .getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
        statusBarHeight = getApplicationContext()
            .getResources()
            .getDimensionPixelSize(resourceId);
      }
      // The global bounds shift up only when an inset was measured, by the larger of the status
      // bar height and the inset. E.g. a status bar of 72 and an inset of 720 shift the bounds by
      // 720.
      int offset = insetHeight > 0
          ? Math.max(statusBarHeight, insetHeight)
          : 0;
      bounds.top -= offset;
      bounds.bottom -= offset;
      new HollowMaskDialog(this, bounds).show();
    }
  }

  /**
   * Builds a working collage with the pool's size and preview bitmap, and puts each pool ImageItem
   * into the list as a new ImageItem built from it.
   */
  public void loadBeans() {
    ImageHelper imageHelper = ImageHelper.getInstance();
    final PreviewMedia pool = imageHelper.bitmapPool;
    collage = new PreviewMedia(
        pool.getWidth(), pool.getHeight());
    collage.setPreviewBitmap(pool.getPreviewBitmap());
    final List<ImageItem> beanList =
        new ArrayList<>();
    for (ImageItem imageItem : pool.getBeanList()) {
      imageItem = new ImageItem(imageItem);
      beanList.add(imageItem);
    }
    collage.setBeanList(beanList);
    PreviewMedia current = this.collage;
    if (current == null) {
      finish();
      return;
    }
    this.beanList = current.getBeanList();
    canvasSize = ImageHelper.getInstance().screenSize;
    if (this.beanList != null) {
      thumbnailAdapter.updateItems(this.beanList, true);
      // The sizing runs in a posted task so that pptView already has its measured size.
      pptView.post(new Runnable() {
        @Override
        public void run() {
          int viewHeight = pptView.getHeight();
          int viewWidth = pptView.getWidth();
          ViewGroup.LayoutParams params = pptView.getLayoutParams();
          // Fits the screen aspect ratio inside the view, using cross-multiplication instead of
          // division. E.g. a 1080x1920 canvas in a 1000x1000 view: 1080*1000 < 1920*1000, so the
          // width becomes 1080*1000/1920 = 562 and the height stays 1000.
          if (canvasSize.x * viewHeight > canvasSize.y * viewWidth) {
            params.height =
                (int) (canvasSize.y * viewWidth * 1f / canvasSize.x);
            params.width = viewWidth;
          } else {
            params.width =
                (int) (canvasSize.x * viewHeight * 1f / canvasSize.y);
            params.height = viewHeight;
          }
          pptView.setLayoutParams(params);
          // A second post waits for the new layout params to apply before the final size is read.
          pptView.post(new Runnable() {
            @Override
            public void run() {
              // Compares with the pool width before overwriting it, so that widthChanged records a
              // resized preview.
              if (pptView.getWidth() != collage.getWidth()) {
                widthChanged = true;
              }
              collage.setWidth(pptView.getWidth());
              collage.setHeight(pptView.getHeight());
              // Selects position 0 as if it were tapped, which loads the first image into the
              // preview.
              itemClickListener.onItemClick(null, 0);
              layoutReady = true;
              if (insetsReady) {
                showItemPopup();
              }
            }
          });
        }
      });
    }
    // Runs at once rather than in the posted task, because beanList is already set.
    updateDeleteState();
  }

  public void initViews() {
    thumbnailList = (RecyclerView) findViewById(R.id.hw);
    pptView = (PPTView) findViewById(2131230882);
    deleteButton = (TextView) findViewById(R.id.ay);
    fitToggleButton = (TextView) findViewById(R.id.av);
    rotateButton = (TextView) findViewById(R.id.b2);
    backButton = findViewById(R.id.aw);
    applyAllButton = findViewById(R.id.b1);
    deleteButton.setOnClickListener(this);
    fitToggleButton.setOnClickListener(this);
    rotateButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    applyAllButton.setOnClickListener(this);
    fitCenterIcon = getResources().getDrawable(R.drawable.ee);
    fillIcon = getResources().getDrawable(R.drawable.dh);
    fitCenterIcon.setBounds(0, 0, fitCenterIcon.getIntrinsicWidth(),
        fitCenterIcon.getIntrinsicHeight());
    fillIcon.setBounds(0, 0, fillIcon.getIntrinsicWidth(),
        fillIcon.getIntrinsicHeight());
    final EditImg4VideoActivity me = this;
    // View type 0 is an image thumbnail and type 1 is the trailing add cell.
    thumbnailAdapter = new BaseRecyclerAdapter<ImageItem>(me) {
      @Override
      public ItemLayout[] getItemLayouts() {
        return new ItemLayout[] {
            new ItemLayout(0, R.layout.c5),
            new ItemLayout(1, R.layout.c6) };
      }

      @Override
      public int getItemViewType(int position) {
        // While fewer than six items exist, one extra cell is appended. E.g. with 4 items the
        // count is 5 and position 4 is type 1. At six or more, the adapter's own count is used and
        // there is no add cell.
        if (position == getItemCount() - 1 && items.size() < 6) {
          return 1;
        }
        return 0;
      }

      @Override
      public int getItemCount() {
        if (items.size() >= 6) {
          return super.getItemCount();
        }
        return items.size() + 1;
      }

      @Override
      public void bindItem(int position, View view, int viewType,
                           Object bean) {
        ImageItem item = (ImageItem) bean;
        if (viewType == 0) {
          ItemSelectImageView imageView =
              (ItemSelectImageView) view.findViewById(R.id.dm);
          // Only items with a path are bound. The add cell gets a light rounded background
          // instead.
          if (item != null && !TextUtils.isEmpty(item.getPath())) {
            imageView.setSelect(item.isSelect());
            Glide.with(view.getContext())
                .load(item.getPath())
                .into(imageView);
          }
        } else {
          ViewStyle style = AdTracker.createRequest();
          style.setBackgroundColor(0xffe4e8f5);
          style.setCornerRadiusDp(me, 4f);
          view = view.findViewById(R.id.a3);
          style.applyTo(view);
        }
      }

      @Override
      public void onItemClick(View view, int position) {
      }
    };
    thumbnailList.setAdapter(thumbnailAdapter);
    thumbnailList.setLayoutManager(
        new LinearLayoutManager(me, LinearLayoutManager.HORIZONTAL, false));
    // The same listener also performs the programmatic selection of position 0 in loadBeans and
    // after a delete.
    itemClickListener = new ItemClickListener(me);
    thumbnailAdapter.itemClickCallback = itemClickListener;
    thumbnailList.setNestedScrollingEnabled(false);
    // Long-press dragging is enabled and swiping is disabled for the thumbnails.
    ItemTouchCallback.ItemTouchCallbackListener itemTouchCallbackListener =
        new ItemTouchCallback.ItemTouchCallbackListener() {
          @Override
          public boolean isLongPressDragEnabled() {
            return true;
          }

          @Override
          public void onSwiped(int adapterPosition) {
          }

          @Override
          public boolean isItemViewSwipeEnabled() {
            return false;
          }
        };
    ItemTouchHelper touchHelper =
        new ItemTouchCallback(itemTouchCallbackListener);
    // Attach the drag helper to the thumbnail list, detaching it from any previous list first
    touchHelper.attachToRecyclerView(thumbnailList);
  }

  @Override
  public void onClick(View v) {
    if (v == deleteButton) {
      if (beanList != null) {
        // Deletes only a valid selection, then refreshes the delete button and reselects position
        // 0.
        if (selectedIndex != -1 && selectedIndex < beanList.size()) {
          beanList.remove(selectedIndex);
          thumbnailAdapter.updateItems(beanList, true);
          updateDeleteState();
          itemClickListener.onItemClick(null, 0);
        }
      }
    } else if (v == fitToggleButton) {
      if (selectedIndex != -1 && selectedIndex < beanList.size()) {
        ImageItem item = beanList.get(selectedIndex);
        // Toggles the selected item between fit-center and fill, then resets the preview matrix
        // and the button to match.
        item.setFitCenter(!item.isFitCenter());
        pptView.resetMatrix(item.isFitCenter());
        updateFitButton(item.isFitCenter());
        pptView.invalidate();
      }
    } else if (v == rotateButton) {
      if (selectedIndex != -1 && selectedIndex < beanList.size()) {
        ImageItem item = beanList.get(selectedIndex);
        if (item != null) {
          // Each tap adds 90 to the stored rotation. The image is then reloaded at canvas size and
          // handed to PreviewTarget, which passes the bitmap to a new thread.
          item.setRotate(item.getRotate() + 90);
          showLoadingDialog(false);
          BitmapTypeRequest<String> loader =
              Glide.with(this).load(item.getPath())
                  .asBitmap();
          loader.format(DecodeFormat.PREFER_ARGB_8888);
          loader.into(new PreviewTarget(this,
              canvasSize.x, canvasSize.y, item));
        }
        pptView.invalidate();
      }
    } else if (v == applyAllButton) {
      if (beanList != null) {
        for (ImageItem item : beanList) {
          if (item != null) {
            // Clears every selection. If the preview width changed, each item not yet processed
            // gets its matrix recomputed to fill the collage size, using only the decoded bounds
            // (inJustDecodeBounds), not the pixels.
            item.setSelect(false);
            if (widthChanged && !item.isAlreadyDeal()) {
              BitmapFactory.Options opts = new BitmapFactory.Options();
              opts.inJustDecodeBounds = true;
              AdTracker.decodeBitmapWithRotation(
                  item.getPath(), opts);
              ImageHelper.computeFillMatrix(collage.getWidth(),
                  collage.getHeight(), opts.outWidth,
                  opts.outHeight, item.getMatrix());
            }
          }
        }
        // After the loop, the first item's bitmap is loaded into BitmapPreviewTarget at canvas
        // size.
        ImageItem item = beanList.get(0);
        if (item != null) {
          BitmapTypeRequest<String> loader =
              Glide.with(this).load(item.getPath())
                  .asBitmap();
          loader.format(DecodeFormat.PREFER_ARGB_8888);
          loader.into(new BitmapPreviewTarget(this,
              canvasSize.x, canvasSize.y, item));
        }
      }
    } else if (v == backButton) {
      showExitDialog();
    }
  }

  /**
   * Delete is enabled only while more than one image remains, so the last image cannot be removed
   * with it.
   */
  public final void updateDeleteState() {
    if (beanList != null && beanList.size() > 1) {
      deleteButton.setEnabled(true);
    } else {
      deleteButton.setEnabled(false);
    }
  }
}
