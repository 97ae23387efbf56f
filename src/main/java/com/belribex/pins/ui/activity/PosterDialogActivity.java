/*
 * Shows a full-screen poster preview with a title button. For non-pro users the button opens
 * payment; for pro users it returns RESULT_OK to the caller. start passes the poster, its source
 * type and the video flag as intent extras. onCreate finds and styles the views, then initData
 * reads those extras, sizes the poster frame from the poster's scale string, loads the image with
 * Glide and requests the poster's detail. applyPosterTip, given a ResourceInfo, fills the tip and
 * the preview list and starts AutoScrollHandler, which moves the list back and forth one item
 * every 1.5 seconds until message 200 stops it.
 */
package com.belribex.pins.ui.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pins.ApiResponse;
import com.belribex.pins.HttpRequests;
import com.belribex.pins.AdTracker;
import com.belribex.pins.Analytics;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.BaseFragment;
import com.belribex.pins.ConfigCallback;
import com.belribex.pins.DataBean;
import com.belribex.pins.ImageListAdapter;
import com.belribex.pins.PagerScrollListener;
import com.belribex.pins.PaymentHelper;
import com.belribex.pins.PosterResponseHandler;
import com.belribex.pins.ResourceInfo;
import com.belribex.pins.ViewStyle;
import com.belribex.pins.ui.custom.PosterLayoutManager;
import com.belribex.pintu.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterDialogActivity extends BaseActivity implements ConfigCallback {

    /**
     * Null until initData reads the "poster" extra. It stays null if the extra is missing, in
     * which case no sizing, image load or detail request happens.
     */
    public DataBean.PosterBean poster;
    /**
     * Only 0 and 1 map to a purchase-source label in the title click handler; any other value
     * gives an empty label.
     */
    public int posterType = 0;   // 0 从海报;1 从海报商店
    public boolean isVideoPoster = false;
    /**
     * Cached pro flag. refreshProFlag re-reads it from AdTracker before each title update and each
     * title click.
     */
    public boolean isPro;

    public TextView titleView;
    public View bottomBar;
    public TextView tipText;
    public RecyclerView previewRecycler;
    public ImageView backButton;
    public ImageView posterImage;

    public ImageListAdapter previewAdapter;
    public AutoScrollHandler scrollHandler;
    /**
     * Backing list shared with previewAdapter. applyPosterTip appends to it in place, so the
     * adapter shows the new items after notifyDataSetChanged.
     */
    public List<String> previewList;

    public View posterContainer;

    /**
     * Starts this activity for a result from a fragment. RESULT_OK comes back only when a pro user
     * taps the title. The poster is cast to Parcelable, so a PosterBean that does not implement it
     * makes the cast throw.
     */
    public static void start(BaseFragment fragment, DataBean.PosterBean poster, int type, boolean isVideoPoster, int requestCode) {
        Intent intent = new Intent(fragment.getHostContext(), PosterDialogActivity.class);
        intent.putExtra("poster", (Parcelable) poster);
        intent.putExtra("type", type);
        intent.putExtra("isVideoPoster", isVideoPoster);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a9);
        Window window = getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
            window.setLayout(-1, -1);
        }
        // initViews must run first, because initData reads the layout params of posterContainer
        // and titleView.
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Message 200 removes any pending scroll runnable, so no further scrolling is scheduled
        // after destruction.
        scrollHandler.sendEmptyMessage(200);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart2() {
    }

    /**
     * Refreshes the title for the current pro state, shows the payment dialog when PaymentHelper
     * says payment is needed, then fetches user info. Exceptions are swallowed, so a failure in
     * one step silently skips the remaining steps.
     */
    @Override
    public void refreshAfterLogin() {
        try {
            updateTitleText();
            if (PaymentHelper.needsPayment(this)) {
                PaymentHelper.showPaymentDialog(this);
            }
            PaymentHelper.fetchUserInfo();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1011 is handled here. On RESULT_OK the screen refreshes; otherwise user
        // info is fetched again with this activity as the ConfigCallback, and any failure is
        // ignored.
        if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                refreshAfterLogin();
            } else {
                try {
                    AdTracker.fetchUserInfo((ConfigCallback) this);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Re-reads the pro flag first so the title matches the current state: string bi for pro, g5
     * otherwise.
     */
    public final void updateTitleText() {
        refreshProFlag();
        if (isPro()) {
            titleView.setText(getResources().getString(R.string.bi));
        } else {
            titleView.setText(getResources().getString(R.string.g5));
        }
    }

    public void initData() {
        // The handler is created before any early return, so onDestroy and the touch listener
        // always have a handler to send to.
        scrollHandler = new AutoScrollHandler(this);
        isPro = AdTracker.isFlagEnabled();
        updateTitleText();

        Intent intent = getIntent();
        if (intent == null) return;
        poster = intent.getParcelableExtra("poster");
        if (poster == null) return;

        String ppId = poster.getId();
        String showUrl = poster.getImage();
        posterType = intent.getIntExtra("type", 0);
        isVideoPoster = intent.getBooleanExtra("isVideoPoster", false);

        String postScale = poster.getScale();
        // A missing scale falls back to "9:16". Any other unrecognised string matches no case and
        // keeps the 9:16 defaults set just below.
        if (postScale == null) postScale = "9:16";

        // aspectRatio is the second scale number over the first: 9:16 gives 16/9 ≈ 1.78, 9:18
        // gives 2, and 1:1 gives 1 with larger top margins.
        float aspectRatio = 16f / 9f;
        float scaleTopMargin = AdTracker.dpToPx(this, 23f);
        int titleTopMargin = (int) AdTracker.dpToPx(this, 18f);
        switch (postScale) {
            case "1:1":
                aspectRatio = 1f;
                scaleTopMargin = AdTracker.dpToPx(this, 33f);
                titleTopMargin = (int) AdTracker.dpToPx(this, 28f);
                break;
            case "9:16":
                aspectRatio = 16f / 9f;
                scaleTopMargin = AdTracker.dpToPx(this, 23f);
                titleTopMargin = (int) AdTracker.dpToPx(this, 18f);
                break;
            case "9:18":
                aspectRatio = 2f;
                scaleTopMargin = AdTracker.dpToPx(this, 23f);
                titleTopMargin = (int) AdTracker.dpToPx(this, 18f);
                break;
        }

        ConstraintLayout.LayoutParams ps = (ConstraintLayout.LayoutParams) posterContainer.getLayoutParams();
        // Produces strings such as "H,2.0" for 9:18, where the H prefix tells ConstraintLayout
        // that the height is the side derived from the ratio.
        ps.dimensionRatio = "H," + aspectRatio;
        ps.topMargin = (int) scaleTopMargin;
        posterContainer.setLayoutParams(ps);

        ConstraintLayout.LayoutParams ps1 = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        ps1.topMargin = titleTopMargin;
        titleView.setLayoutParams(ps1);

        // Without an image URL the poster view stays empty, but the detail request below still
        // goes out.
        if (showUrl != null) {
            DrawableTypeRequest requestBuilder = Glide.with(this).load(showUrl);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the image is
            // delivered at its full resolution.
            requestBuilder.into(new SimpleTarget<GlideDrawable>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                    posterImage.setImageDrawable(resource);
                }
            });
        }

        Map<String, String> params = new HashMap<>();
        params.put("ppId", ppId);
        // Video posters use a different detail endpoint. The request is tagged with this activity,
        // and its response goes to PosterResponseHandler with this activity as the ConfigCallback.
        HttpRequests.createShareRequest(this, isVideoPoster ? "getVideoPosterDetail.php" : "getPosterDetail.php")
                .params(params)
                .tag(this)
                .execute(new PosterResponseHandler(this, ApiResponse.class, this));
    }

    public void initViews() {
        bottomBar = findViewById(R.id.mn);
        titleView = (TextView) findViewById(R.id.ll);
        tipText = (TextView) findViewById(R.id.ku);
        previewRecycler = (RecyclerView) findViewById(R.id.i1);
        backButton = (ImageView) findViewById(R.id.e1);
        posterImage = (ImageView) findViewById(R.id.e8);
        posterContainer = findViewById(R.id.mf);

        ViewStyle bottomBarShape = AdTracker.createRequest();
        bottomBarShape.shape = GradientDrawable.RECTANGLE;
        bottomBarShape.setCornerRadius(this, 14.0f);
        // The color int -1 is 0xFFFFFFFF, so the bottom bar becomes an opaque white rounded
        // rectangle.
        bottomBarShape.setColor(-1);
        bottomBarShape.applyTo(bottomBar);

        ViewStyle titleShape = AdTracker.createRequest();
        titleShape.setGradient(GradientDrawable.Orientation.LEFT_RIGHT, ContextCompat.getColor(this, R.color.b7), ContextCompat.getColor(this, R.color.b8));
        // 48 is Gravity.TOP.
        titleShape.gravity = 48;
        titleShape.applyTo(titleView);

        previewList = new ArrayList<>();
        RequestManager imageLoadListener = Glide.with(this);
        previewAdapter = new ImageListAdapter(this, previewList, imageLoadListener);
        previewRecycler.addOnScrollListener(new PagerScrollListener());
        previewRecycler.setLayoutManager(new PosterLayoutManager(AdTracker.dpToPx(this, 14.0f),
                AdTracker.dpToPx(this, 35.0f), 1.128f));
        previewRecycler.setAdapter(previewAdapter);
        // auto scrolling pauses while the list is touched and resumes on release
        previewRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollHandler.sendEmptyMessage(200);
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollHandler.sendEmptyMessage(100);
                        break;
                }
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // normally under the finger.
                return false;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-pro tap logs the event and opens payment with a source label. A pro tap
                // returns RESULT_OK and closes the screen.
                refreshProFlag();
                if (!isPro()) {
                    String pageView = "唤起pro";
                    Analytics.logEvent(PosterDialogActivity.this, "poster_store_item_click", pageView);

                    String buyMethodName;
                    // The label depends on the package. When isPintuPackage is true, the video
                    // flag picks between the two store labels; otherwise posterType 0 or 1 picks
                    // the label, and any other value leaves it empty.
                    if (AdTracker.isPintuPackage()) {
                        if (isVideoPoster) buyMethodName = "从拼视频商店";
                        else buyMethodName = "从海报商店";
                    } else {
                        switch (posterType) {
                            case 0:
                                buyMethodName = "从海报";
                                break;
                            case 1:
                                buyMethodName = "从海报商店";
                                break;
                            default:
                                buyMethodName = "";
                        }
                    }

                    // Both branches launch the same payment screen and differ only in the
                    // analytics event name. Analytics exceptions are ignored so they cannot block
                    // the launch.
                    if (AdTracker.isPintuPackage()) {
                        try {
                            MobclickAgent.onEvent(PosterDialogActivity.this, "pro_introduction", buyMethodName);
                        } catch (Exception ex) {
                        }
                        PaymentActivity.launch(PosterDialogActivity.this, buyMethodName);
                    } else {
                        try {
                            MobclickAgent.onEvent(PosterDialogActivity.this, "pro_pay_click", buyMethodName);
                        } catch (Exception ex) {
                        }
                        PaymentActivity.launch(PosterDialogActivity.this, buyMethodName);
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                    updateTitleText();
                }
            }
        });
    }

    public boolean isPro() {
        return isPro;
    }

    public void refreshProFlag() {
        boolean value;
        value = AdTracker.isFlagEnabled();
        // Copies AdTracker's current flag into the cached field only when it differs.
        if (this.isPro != value) {
            this.isPro = value;
        }
    }

    /**
     * Tip text is replaced only when present. Preview URLs are appended rather than replacing
     * earlier ones, and auto scroll starts only when at least one preview arrived.
     */
    public final void applyPosterTip(ResourceInfo info) {
        String tip = info.getTip();
        if (tip != null) tipText.setText(tip);
        List<String> list = info.getPreviewList();
        if (list != null && list.size() > 0) {
            previewList.addAll(list);
            previewAdapter.setAspectRatio(info.getScale());
            previewAdapter.notifyDataSetChanged();
            scrollHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Static, with a WeakReference, so that queued messages and runnables do not keep a closed
     * activity alive; the runnable simply returns once the activity has been collected.
     */
    public static class AutoScrollHandler extends Handler {
        public int currentPosition = 0;
        /**
         * Direction of travel, flipped whenever the current position reaches either end of the
         * list.
         */
        public boolean scrollForward = true;
        public WeakReference<PosterDialogActivity> activityRef;

        public AutoScrollHandler(PosterDialogActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        // moves back and forth between the first and last preview
        public final Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                PosterDialogActivity activity = activityRef.get();
                if (activity == null) return;
                // The position is read from the layout manager on every tick, so manual scrolling
                // between ticks is respected. With 3 items the path is 0→1→2, the direction flips
                // at 2 giving 1→0, then it flips again at 0.
                currentPosition = ((PosterLayoutManager) activity.previewRecycler.getLayoutManager()).getCurrentPosition();
                // Stops the chain when the position is past the end; for example, an empty adapter
                // returns at position 0 and nothing more is posted.
                if (currentPosition >= activity.previewAdapter.getItemCount()) return;
                if (currentPosition == activity.previewAdapter.getItemCount() - 1) {
                    scrollForward = false;
                } else if (currentPosition == 0) {
                    scrollForward = true;
                }
                if (scrollForward) currentPosition++;
                else currentPosition--;
                // With a single item, position 0 is both first and last. The last-item check wins,
                // so the position steps to -1 and the chain stops here.
                if (currentPosition < 0 || currentPosition >= activity.previewAdapter.getItemCount()) return;
                activity.previewRecycler.scrollToPosition(currentPosition);
                // Reposts itself every 1.5 s until removeCallbacks or one of the returns above
                // ends the cycle.
                postDelayed(this, 1500);
            }
        };

        // 100 starts auto scrolling, 200 stops it
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // The first step is also delayed 1.5 s, so the list rests on its current item
                    // before moving.
                    postDelayed(scrollRunnable, 1500);
                    break;
                case 200:
                    removeCallbacks(scrollRunnable);
                    break;
            }
        }
    }


}
