/*
 * Collects a watermark's text, an optional image and a background color in a full-screen dialog,
 * then returns them to the caller as an activity result. The launching intent's extras configure
 * the screen in initViews: type 1 shows the color strip and type 2 shows the image panel. Tapping
 * the image shows a PhotoPickFragment, and isPickingPhoto records that state so the back key and
 * the keyboard-close detector act on the picker instead of closing the screen. Closing goes
 * through finishWithResult, which writes text, image and bg back into the launching intent.
 */
package com.belribex.pins.ui.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belribex.pins.BaseActivity;
import com.belribex.pins.ColorAdapter;
import com.belribex.pins.ColorConfig;
import com.belribex.pins.AdTracker;
import com.belribex.pins.PhotoPickFragment;
import com.belribex.pins.WatermarkPickListener;
import com.belribex.pins.DataBean;
import com.belribex.pins.widget.RoundImageView;
import com.belribex.pintu.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;

public class WatermarkDialogActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks before it resolves a picked image; other request
     * codes are ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 100;
    public String imagePath;
    public String text;
    public RecyclerView colorList;
    public @ColorInt int backgroundColor = -43392;
    public boolean isCircle = false;
    public RoundImageView imageView;
    /**
     * One third of the display height, set in onCreate; a layout that grows by more than this
     * counts as the keyboard closing.
     */
    public int keyboardThreshold = 0;
    public FragmentManager fragmentManager;
    public View rootView;
    public EditText textInput;
    /**
     * True while the photo picker fragment is shown; while it is set, a layout jump does not
     * finish the screen.
     */
    public boolean isPickingPhoto = false;
    public View imagePanel;
    public View doneButton;
    public ColorAdapter colorAdapter;
    /**
     * Read from the max_length extra; a value of 0 or less means the text input gets an
     * effectively unlimited length filter.
     */
    public int maxLength;
    /**
     * Chosen only for type 2 screens, depending on isCircle; it is used as the Glide placeholder
     * and as the image shown when there is no path.
     */
    public int placeholderRes;
    /**
     * Created on the first image tap and then kept; later taps show it again and hidePhotoPicker
     * only hides it.
     */
    public PhotoPickFragment photoPickFragment;
    public int type = 0;

    /**
     * Delegates to hidePhotoPicker, which hides the picker fragment, reopens the keyboard and
     * clears isPickingPhoto.
     */
    public static void showColorPanelFrom(WatermarkDialogActivity activity) {
        activity.hidePhotoPicker();
    }

    public static String getImagePath(WatermarkDialogActivity activity) {
        return activity.imagePath;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Example: a 1920 px tall display gives a threshold of 640 px.
        keyboardThreshold = getWindowManager().getDefaultDisplay().getHeight() / 3;
        fragmentManager = getSupportFragmentManager();
        // initViews must run before loadColors, because loadColors writes into the colorAdapter
        // that initViews creates.
        initViews();
        loadColors();
    }

    @Override public void onResume() {
        super.onResume();
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // i4 is the new bottom and i8 the old bottom. If the old bottom is 1100, the new
            // bottom is 1900 and the threshold is 640, the growth of 800 finishes the screen. The
            // zero checks skip layouts where a bottom is 0. A new listener is added on each
            // onResume.
            @Override public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                // The layout grew by more than the threshold: the soft keyboard was closed
                if (!isPickingPhoto
                        && i8 != 0
                        && i4 != 0
                        && (i4 - i8) > keyboardThreshold) {
                    finishWithResult();
                }
            }
        });
    }

    @Override public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);

        // Cancelled picks skip path resolution, but the keyboard is still reopened and
        // isPickingPhoto is still cleared below.
        if (i == REQUEST_PICK_IMAGE) {
            if (i2 == RESULT_OK) {
                Uri data = intent.getData();
                String imagePath = null;
                // Resolve the picked content URI to a file path
                if (data != null) {
                    // On KitKat and later, document URIs are resolved by their provider authority;
                    // other URIs fall through to the plain content and file scheme checks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, data)) {
                        if ("com.android.externalstorage.documents".equals(data.getAuthority())) {
                            String documentId = DocumentsContract.getDocumentId(data);
                            String[] split = documentId.split(":");
                            // An id such as "primary:DCIM/a.jpg" splits into "primary" and
                            // "DCIM/a.jpg", giving the external storage root plus "/DCIM/a.jpg".
                            // Other volume names leave the path null.
                            String str = split[0];
                            if ("primary".equalsIgnoreCase(str)) {
                                imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                            }
                        }
                        else if ("com.android.providers.downloads.documents".equals(data.getAuthority())) {
                            String documentId2 = DocumentsContract.getDocumentId(data);
                            // A numeric downloads document id is parsed as a long and appended to
                            // the public downloads URI. Other ids leave the path null.
                            try {
                                Uri withAppendedId = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId2).longValue());
                                imagePath = AdTracker.getDataColumn(this, withAppendedId, null, null);
                            } catch (NumberFormatException e) {
                                imagePath = null;
                            }
                        }
                        else if ("com.android.providers.media.documents".equals(data.getAuthority())) {
                            // An id such as "image:42" selects the images table and queries
                            // _id=42. An unknown type prefix leaves uri null before the lookup.
                            String[] split2 = DocumentsContract.getDocumentId(data).split(":");
                            String str2 = split2[0];
                            Uri uri = null;
                            if ("image".equals(str2)) {
                                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            }
                            else if ("video".equals(str2)) {
                                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            }
                            else if ("audio".equals(str2)) {
                                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            imagePath = AdTracker.getDataColumn(this, uri, "_id=?", new String[]{split2[1]});
                        }
                    }
                    else if ("content".equalsIgnoreCase(data.getScheme())) {
                        // For the Google Photos authority the last path segment is used directly
                        // as the path. Other content URIs are resolved through
                        // AdTracker.getDataColumn.
                        imagePath = "com.google.android.apps.photos.content".equals(data.getAuthority()) ? data.getLastPathSegment() : AdTracker.getDataColumn(this, data, null, null);
                    }
                    else if ("file".equalsIgnoreCase(data.getScheme())) {
                        imagePath = data.getPath();
                    }
                }
                // The field is overwritten even when resolution failed, so an unresolved pick
                // leaves imagePath null and nothing is loaded.
                this.imagePath = imagePath;
                if (this.imagePath != null) {
                    DrawableTypeRequest load = Glide.with(this)
                            .load(this.imagePath);
                    load.centerCrop();
                    load.placeholder(placeholderRes);
                    load.into(imageView);
                }
            }
            isPickingPhoto = false;
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * While the picker is open, back only closes the picker; otherwise the current input is
     * returned.
     */
    @Override public void onBackPressed() {
        if (isPickingPhoto) {
            hidePhotoPicker();
        }
        else {
            finishWithResult();
        }
    }

    /**
     * The fragment is hidden rather than removed, so the same instance is shown again on the next
     * image tap.
     */
    public final void hidePhotoPicker() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(8194);
        transaction.hide(photoPickFragment);
        transaction.commit();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
        isPickingPhoto = false;
    }

    /**
     * Reuses the launching intent, so extras the caller sent, such as type, are returned alongside
     * text, image and bg. The -1 passed to setResult equals RESULT_OK.
     */
    public final void finishWithResult() {
        String obj = textInput.getText().toString();
        this.text = obj;

        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("text", this.text);
        bundle.putString("image", imagePath);
        bundle.putInt("bg", this.backgroundColor);
        intent.putExtras(bundle);
        setResult(-1, intent);
        finish();
    }

    public void loadColors() {
        // The colors come from the bundled asset patterns/color.json, parsed with Gson into
        // ColorConfig; only its pure colors reach the adapter.
        String json = AdTracker.readAsset(this, "patterns/color.json");
        ColorConfig colorConfig = new GsonBuilder().create().fromJson(json, ColorConfig.class);
        colorAdapter.colors = colorConfig.getPureColor();
        colorAdapter.refresh(true);
    }

    public void initViews() {
        this.rootView = findViewById(R.id.fy);
        this.imagePanel = findViewById(R.id.fo);
        this.imageView = (RoundImageView) findViewById(R.id.eh);
        this.textInput = (EditText) findViewById(R.id.c5);
        this.colorList = (RecyclerView) findViewById(R.id.hv);
        this.doneButton = findViewById(R.id.ed);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Missing extras keep the field defaults, but a bundle without bg sets
                // backgroundColor to 0.
                this.type = extras.getInt("type", 0);
                this.text = extras.getString("text", "");
                this.imagePath = extras.getString("image");
                this.backgroundColor = extras.getInt("bg", 0);
                this.isCircle = extras.getBoolean("is_circle");
                this.maxLength = extras.getInt("max_length", 0);
            }
        }
        // Any type other than 1 or 2 shows neither the color strip nor the image panel.
        if (this.type == 1) {
            this.colorList.setVisibility(View.VISIBLE);
            this.textInput.setBackgroundColor(this.backgroundColor);
        }
        else if (this.type == 2) {
            this.imagePanel.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.textInput.getLayoutParams();
            // Moves the text input 74.6 dp down in its RelativeLayout while the image panel is
            // visible.
            layoutParams.topMargin = AdTracker.dpToPx(this, 74.6f);
            this.textInput.setLayoutParams(layoutParams);
            if (this.isCircle) {
                this.placeholderRes = R.drawable.ik;
                // An 86 dp corner radius is applied to the image view when the circle option is
                // set, and the circle placeholder is shown at once.
                int radius = AdTracker.dpToPx(this, 86.0f);
                this.imageView.setRoundCornerRadius((float) radius);
                this.imageView.setImageResource(this.placeholderRes);
            }
            else {
                this.placeholderRes = R.drawable.im;
            }
        }
        if (this.maxLength > 0) {
            this.textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        }
        else {
            // Replaces any length filter from the layout, so an absent or zero max_length leaves
            // input unlimited.
            this.textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
        }
        this.colorAdapter = new ColorAdapter(this);
        this.colorAdapter.colorItemListener = new ColorAdapter.ColorItemListener() {};
        this.colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.colorList.setAdapter(this.colorAdapter);
        RecyclerView.ItemAnimator itemAnimator = this.colorList.getItemAnimator();
        // Disabling change animations keeps refreshed color items from cross-fading when the
        // adapter updates them.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The flag is set before the keyboard is hidden, so the layout growth this causes
                // does not finish the screen.
                isPickingPhoto = true;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(4097);
                // The fragment is built once with a WatermarkPickListener bound to this activity
                // and added to the fn container; later taps only show it.
                if (photoPickFragment == null) {
                    photoPickFragment = PhotoPickFragment.newInstance(1, (DataBean.PosterBean) null);
                    photoPickFragment.setSelectListener(new WatermarkPickListener(WatermarkDialogActivity.this));
                    transaction.add(R.id.fn, photoPickFragment);
                }
                transaction.show(photoPickFragment);
                transaction.commit();
                ((InputMethodManager) WatermarkDialogActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });
        // Tapping outside the dialog content hides the keyboard and returns the current input,
        // like the done button.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                finishWithResult();
            }
        });
        String str = this.text;
        if (str != null) {
            this.textInput.setText(str);
            // Puts the cursor after the prefilled text so typing continues at the end.
            this.textInput.setSelection(str.length());
        }
        // A path passed in by the caller is loaded center-cropped; with no path the placeholder
        // resource is shown directly.
        if (this.imagePath != null) {
            DrawableTypeRequest load = Glide.with(this)
                    .load(this.imagePath);
            load.centerCrop();
            load.placeholder(this.placeholderRes);
            load.into(this.imageView);
        }
        else {
            this.imageView.setImageResource(this.placeholderRes);
        }
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                finishWithResult();
            }
        });
    }
}
