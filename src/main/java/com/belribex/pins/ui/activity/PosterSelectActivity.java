/*
 * Runs a poster store: a tab strip and ViewPager with one PosterFragment per category, plus three
 * overlay fragments (a category grid, a media picker and a poster detail picker) placed in the
 * same container. onCreate reads the screen width, builds the views and shows the grid, then reads
 * the intent extras and builds the thread pool. onResume starts the config load while no
 * categories are held. A loaded config fills the category list, sets the tab layout mode, creates
 * the pages and selects the one matching the ppc_id extra. Poster clicks route by poster kind and
 * jumpType to an overlay or the cut-paste screen, and Back unwinds overlays before leaving.
 */
package com.belribex.pins.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.belribex.pins.HttpRequests;
import com.belribex.pins.ApiResponse;
import com.belribex.pins.AdTracker;
import com.belribex.pins.Analytics;
import com.belribex.pins.ActivityTransition;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.CacheMode;
import com.belribex.pins.CategoryFragmentListener;
import com.belribex.pins.CommonNavigator;
import com.belribex.pins.ConfigResponse;
import com.belribex.pins.CpuDirFilter;
import com.belribex.pins.CutpasteActivity;
import com.belribex.pins.DataUtils;
import com.belribex.pins.GradientTabTextView;
import com.belribex.pins.HomeGridFragment;
import com.belribex.pins.ApiResponse2;
import com.belribex.pins.ImageSelectEvent;
import com.belribex.pins.JsonCallback;
import com.belribex.pins.BaseFragment;
import com.belribex.pins.MediaItem;
import com.belribex.pins.PhotoPickFragment;
import com.belribex.pins.PosterFragment;
import com.belribex.pins.PosterFragmentListener;
import com.belribex.pins.PosterPagerAdapter;
import com.belribex.pins.DataBean;
import com.belribex.pins.PosterSelectListener;
import com.belribex.pins.RoundLineIndicator;
import com.belribex.pins.ThumbnailListener;
import com.belribex.pins.TitleNavigatorAdapter;
import com.belribex.pins.TitleView;
import com.belribex.pins.VideoPickerFragment;
import com.belribex.pins.ViewPagerIndicatorBridge;
import com.belribex.pintu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;

public class PosterSelectActivity extends BaseActivity {
    /**
     * Every show method looks fragments up here by tag, so an overlay the manager already holds,
     * for example after the activity is recreated, is reused instead of being added twice.
     */
    public FragmentManager fragmentStore;

    public MagicIndicator indicator;
    public ViewPager viewPager;
    public ImageView backButton;
    public HomeGridFragment categoryFragment;
    public VideoPickerFragment posterFragment;
    public PhotoPickFragment posterDetailFragment;
    public List<BaseFragment> fragments;
    public PosterPagerAdapter pagerAdapter;
    public TitleNavigatorAdapter titleAdapter;
    /**
     * Filled only by updateCategories; the title adapter reads it live, so its size is the tab
     * count.
     */
    public List<ConfigResponse.ConfigItem> posterCategories;
    public int screenWidth;
    /**
     * Kept so that Back from the detail overlay can call showPosterDetail again with the same
     * poster.
     */
    public DataBean.PosterBean selectedItem;
    public ExecutorService executor;
    /**
     * Intent extras: ppcId picks the page to open on, and ppId is handed to every page as its
     * selected id.
     */
    public String ppcId = null, ppId = null;
    /**
     * jumpType is 0 when the screen is started by startWithPpcId and 1 when started by
     * startWithMediaList; layoutNum is passed to each page.
     */
    public int layoutNum = 0, jumpType = 0;
    public ArrayList<MediaItem> mediaList;

    @Override
    public void finish() {
        super.finish();
        ActivityTransition.applyTransition(this,false);
    }
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request code 100 with data is handled; the media list in the result replaces the
        // picker overlay's selection, and nothing happens if the picker was never created.
        if (i == 100 && intent != null) {
            // update selection in poster fragment
            ArrayList<MediaItem> selected = intent.getParcelableArrayListExtra("intentExtraMedia");
            if (selected != null && posterFragment != null) {
                posterFragment.syncSelection(selected);
            }
        }
    }

    public boolean isVideoPoster = false;

    @Override
    public void onBackPressed() {
        // Back closes the innermost open part first: the picker's drawer, then the picker, then
        // the detail's folder list, then the detail, and the activity finishes only when no
        // overlay is shown.
        if (isFragmentShown(posterFragment)) {
            if (posterFragment.isDrawerVisible()) {
                posterFragment.toggleDrawer();
            } else {
                // Calls the show method with animate false, which selects its other animation
                // pair, and a max count of -1.
                showPosterFragment(false, -1);
            }

        } else if (isFragmentShown(posterDetailFragment)) {
            if (posterDetailFragment.isFolderListShown()) {
                posterDetailFragment.toggleFolderList();
            } else {
                showPosterDetail(selectedItem, false);
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);
        fragmentStore = getSupportFragmentManager();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Used in updateCategories to decide whether the estimated tab titles fit across the
        // screen.
        screenWidth = metrics.widthPixels;

        initViews();
        // This runs after initViews, so isVideoPoster and the executor are set only from here on;
        // the config load that needs both is first started from onResume, which follows onCreate.
        readIntentAndExecutor();
    }

    /**
     * The categories load when the store opens, and again on return while they are still
     * missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isDataEmpty()) {
            onReloadRequested();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts running tasks and discards queued ones in the pool shared by all
        // pages.
        executor.shutdownNow();
    }

    public final void showPosterFragment(boolean animate, int maxCount) {
        // The fragment is resolved once and cached in the field; later calls only update the max
        // count and show it.
        if (posterFragment == null) {
            // restore fragment
            String tag = VideoPickerFragment.class.getName();
            posterFragment = (VideoPickerFragment) fragmentStore.findFragmentByTag(tag);
            if (posterFragment == null) {
                posterFragment = VideoPickerFragment.newInstance(0, maxCount);
                addFragment(posterFragment, R.id.fn, 0, 0, tag, false);
            }

            tag = VideoPickerFragment.class.getName();
            // Re-reads the same tag and attaches the selection listener to whatever fragment that
            // lookup returns, whether it was restored or just added.
            posterFragment = (VideoPickerFragment) fragmentStore.findFragmentByTag(tag);
            if (posterFragment != null) {
                posterFragment.selectionListener = new PosterFragmentListener(this);
            }

        }
        // Set on every call, so opening the picker for a different poster applies that poster's
        // limit.
        posterFragment.setMaxCount(maxCount);

        if (animate) {
            showFragment(posterFragment, R.anim.s, 0, true);
        } else {
            showFragment(posterFragment, 0, R.anim.z, false);
        }

    }

    public final void showCategoryFragment(boolean animate) {
        if (categoryFragment == null) {
            // restore fragment
            String tag = HomeGridFragment.class.getName();
            categoryFragment = (HomeGridFragment) fragmentStore.findFragmentByTag(tag);
            if (categoryFragment == null) {
                categoryFragment = new HomeGridFragment();
                addFragment(categoryFragment, R.id.fn, 0, 0, tag, false);
            }

            tag = HomeGridFragment.class.getName();
            categoryFragment = (HomeGridFragment) fragmentStore.findFragmentByTag(tag);
            if (categoryFragment != null) {
                categoryFragment.itemCallback = new CategoryFragmentListener(this);
            }

        }

        // Both branches pass no animation resources; only the final flag differs.
        if (animate) {
            showFragment(categoryFragment, 0, 0, true);
        } else {
            showFragment(categoryFragment, 0, 0, false);
        }
    }

    public void initViews() {
        indicator = findViewById(R.id.dq);
        viewPager = findViewById(R.id.mt);
        backButton = findViewById(R.id.e1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        // Created empty before the adapter that reads it, so getCount returns 0 until the config
        // arrives.
        posterCategories = new ArrayList<>();
        CommonNavigator navigator = new CommonNavigator(this);
        titleAdapter = new TitleNavigatorAdapter() {
            @Override public int getCount() {
                return posterCategories.size();
            }

            @Override public TitleView getTitleView(Context context, final int index) {
                GradientTabTextView tabTextView = new GradientTabTextView(context);
                tabTextView.setText(posterCategories.get(index).getName());
                tabTextView.setTextSize(13);
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);
                tabTextView.setNormalColor(getResources().getColor(R.color.c3));
                tabTextView.setSelectedColor(getResources().getColor(R.color.c4));
                int padding = AdTracker.dpToPx(context, 13);
                tabTextView.setPadding(padding, 0, padding, 0);
                tabTextView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // A tab tap moves the pager, and the listener added below feeds pager
                        // scrolling back to the indicator, keeping the two in step.
                        viewPager.setCurrentItem(index);
                    }
                });
                return tabTextView;
            }

            @Override public ThumbnailListener getIndicator(Context context) {
                RoundLineIndicator indicator = new RoundLineIndicator(context);
                indicator.setColors(getResources().getColor(R.color.c2));
                indicator.setRoundRadius(AdTracker.dpToPx(context, 2));
                return indicator;
            }
        };
        navigator.setAdapter(titleAdapter);
        indicator.setNavigator(navigator);
        // Clipping is turned off on the navigator and its title container so tab content and the
        // indicator can draw beyond their padding and bounds.
        navigator.setClipToPadding(false);
        navigator.setClipChildren(false);
        navigator.getTitleContainer().setClipToPadding(false);
        navigator.getTitleContainer().setClipChildren(false);

        fragments = new ArrayList<>();
        // The adapter shares this list, so pages appended in updateCategories appear after
        // notifyDataChanged.
        pagerAdapter = new PosterPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPagerIndicatorBridge(indicator));

        // The grid is shown here with the animate flag, and shown again with false once categories
        // load.
        showCategoryFragment(true);
    }

    public final void loadPosterConfig() {
        Map<String, Object> params = new HashMap<>();
        // The endpoint and its cache entry depend on isVideoPoster, so video and image categories
        // are cached separately.
        String cacheKey = isVideoPoster ? "getVideoPosterCategory.php" : "getPosterConfig.php";
        HttpRequests.createShareRequest(this, cacheKey)
                .params(params).tag(this).cacheKey(cacheKey).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .execute(new JsonCallback<ApiResponse<ConfigResponse>>(ApiResponse.class, this) {
                    @Override
                    public void onSuccess(ApiResponse<ConfigResponse> response, boolean fromCache) {
                        ConfigResponse data = response.getData();

                        // A response without data leaves the current tabs unchanged.
                        if (data != null) {
                            updateCategories(data);
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse2<ApiResponse<ConfigResponse>> response) {
                        handleError(response);
                    }

                    @Override
                    public void onError(ApiResponse2<ApiResponse<ConfigResponse>> response) {
                        super.onError(response);
                        PosterSelectActivity.this.showToastResource(R.string.dc);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Clears the grid's pull-to-refresh spinner when the request ends; the
                        // grid or its layout may not exist yet, hence the checks.
                        if (categoryFragment != null) {
                            SwipeRefreshLayout swipeRefreshLayout = categoryFragment.swipeRefresh;
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    public void onReloadRequested() {
        loadPosterConfig();
    }

    public boolean isDataEmpty() {
        // True for a null or empty category list; onResume uses it to decide whether to load.
        return posterCategories == null || posterCategories.size() <= 0;
    }

    public void onRetry() {
        loadPosterConfig();
    }

    /**
     * 获取跳转Activity带过来的参数集，并初始化线程池executor
     */
    public void readIntentAndExecutor() {
        Intent intent = getIntent();
        if (intent != null) {
            ppcId = intent.getStringExtra("ppc_id");
            ppId = intent.getStringExtra("pp_id");
            layoutNum = intent.getIntExtra("layout_num", 0);
            mediaList = intent.getParcelableArrayListExtra("media_list");
            jumpType = intent.getIntExtra("jumpType", 0);

            isVideoPoster = intent.getBooleanExtra("isVideoPoster", false);
        }

        int core;
        try {
            File cpuInfo = new File("/sys/devices/system/cpu/");
            // Counts the entries of the CPU directory accepted by CpuDirFilter; any exception,
            // including one from a null listing, falls back to 1.
            core = cpuInfo.listFiles(new CpuDirFilter(this)).length;
        } catch (Exception e) {
            e.printStackTrace();
            core = 1;
        }
        // Caps the pool at 4 threads; for example, 8 matching entries give 4 and 2 give 2.
        if (core > 4) {
            core = 4;
        }

        int maxThreads = core;
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of adding threads; allowCoreThreadTimeOut lets idle threads end after 60
        // seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(maxThreads, maxThreads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    /**
     * @param ppcId 海报板块id
     * @param ppId  海报id
     */
    public static void startWithPpcId(Activity activity, String ppcId, String ppId, boolean isVideoPoster) {
        Intent intent = new Intent(activity, PosterSelectActivity.class);
        intent.putExtra("ppc_id", ppcId);
        intent.putExtra("pp_id", ppId);
        intent.putExtra("isVideoPoster",isVideoPoster);
        // jumpType 0 makes a poster click open an overlay in this screen rather than the cut-paste
        // screen.
        intent.putExtra("jumpType", 0);

        activity.startActivity(intent);
        ActivityTransition.applyTransition(activity, true);
    }

    /**
     * @param layoutNum 图片数量
     * @param mediaList 图片list
     */
    public static void startWithMediaList(Activity activity, int layoutNum, ArrayList<MediaItem> mediaList,boolean isVideoPoster) {
        Intent intent = new Intent(activity, PosterSelectActivity.class);
        intent.putExtra("layout_num", layoutNum);
        intent.putExtra("media_list", mediaList);
        intent.putExtra("isVideoPoster",isVideoPoster);
        // jumpType 1 makes a poster click go straight to the cut-paste screen with the media list
        // passed here.
        intent.putExtra("jumpType", 1);

        activity.startActivity(intent);
        ActivityTransition.applyTransition(activity, true);
    }

    public final void updateCategories(ConfigResponse data) {
        List<ConfigResponse.ConfigItem> list = data.getList();
        if (list != null && list.size() > 0) {
            // Keeps every category page alive, since the limit equals the number of entries
            // received.
            viewPager.setOffscreenPageLimit(list.size());

            int posterIndex = -1;
            float containerWidth = 0;
            float textSize = AdTracker.dpToPx(this, 13);
            float elementWidth = AdTracker.dpToPx(this, 26);
            // Null items and items without an id or name are skipped; each kept name adds its
            // length times the 13 dp value, plus a 26 dp allowance, to the width estimate.
            for (ConfigResponse.ConfigItem item : list) {
                if (item == null) {
                    continue;
                }

                String ppcId = item.getPpcId();
                String name = item.getName();
                if (ppcId == null || name == null) {
                    continue;
                }

                posterCategories.add(item);
                containerWidth += name.length() * textSize + elementWidth;
            }

            if (posterCategories.size() > 0) {
                // Adjust mode is on only when the estimate fits within the screen width less one
                // allowance. Example: if 13 dp and 26 dp come to 39 and 78 px, four four-letter
                // names estimate 4 × (4 × 39 + 78) = 936 px, which fits a 1080 px screen (limit
                // 1002), so adjust mode is turned on.
                if (containerWidth > (screenWidth - elementWidth)) {
                    CommonNavigator commonNavigator = (CommonNavigator) indicator.getNavigator();
                    commonNavigator.setAdjustMode(false);
                } else {
                    CommonNavigator commonNavigator = (CommonNavigator) indicator.getNavigator();
                    commonNavigator.setAdjustMode(true);
                }

                // Tells the navigator the tab count changed before the pages are built.
                titleAdapter.dataSetObservable.notifyChanged();

                for (int i = 0; i < posterCategories.size(); i++) {
                    ConfigResponse.ConfigItem item = posterCategories.get(i);
                    String categoryPpcId = item.getPpcId();
                    List<String> scaleList = item.getScale();

                    // ppcId here is the intent extra field, not the loop variable of the first
                    // pass; the last matching category wins.
                    if (ppcId != null && categoryPpcId != null && ppcId.equals(categoryPpcId)) {
                        posterIndex = i;
                    }

                    PosterFragment fragment = new PosterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("ppcId", categoryPpcId);
                    bundle.putString("selectedId", ppId);
                    bundle.putInt("layoutNum", layoutNum);
                    bundle.putInt("jumpType", jumpType);
                    bundle.putStringArrayList("scale", (ArrayList<String>) scaleList);
                    bundle.putBoolean("isVideoPoster", isVideoPoster);
                    fragment.setArguments(bundle);
                    // Every page shares the activity's pool and reports clicks back to this
                    // activity through a listener.
                    fragment.executor = executor;
                    fragment.listener = new PosterSelectListener(this);
                    fragments.add(fragment);
                }

                pagerAdapter.notifyDataChanged();

                // Selects the requested category only if it was found and the adapter already has
                // that many pages.
                if (ppcId != null && posterIndex >= 0 && pagerAdapter.getCount() > posterIndex) {
                    viewPager.setCurrentItem(posterIndex, true);
                }

                // Calls the grid show method again, now with false, once the pages exist.
                showCategoryFragment(false);
            }
        }
    }

    public final void onPosterItemClick(final DataBean.PosterBean posterItem) {
        selectedItem = posterItem;
        // 同时支持海报和视频海报的逻辑区分
        if (DataUtils.isVideoPoster(posterItem)) {
            // 视频海报逻辑
            if (Build.VERSION.SDK_INT <18){
                // Video posters need API level 18 or later; older devices only get a message.
                showToastResource(R.string.g3);
            }else {
                // With jumpType 0, the media picker overlay opens, limited to the poster's maximum
                // count; otherwise the poster is posted on the event bus and the cut-paste screen
                // opens with the starting media, mode value 3 and an extra trailing flag.
                if (jumpType == 0) {
                    showPosterFragment(true, DataUtils.getMaxCount(posterItem));
                } else {
                    EventBus.getDefault().post(new ImageSelectEvent(posterItem));
                    CutpasteActivity.startCutpaste(this, mediaList, 3, 0, posterItem, true, true);
                }
            }
        } else {
            if (jumpType == 0) {
                Analytics.trackEvent(this, "poster_store_item_click", "跳转使用海报");
                showPosterDetail(posterItem, true);
            } else {
                EventBus.getDefault().post(new ImageSelectEvent(posterItem));
                // Image posters go to the cut-paste screen with mode value 2, after the same event
                // is posted.
                CutpasteActivity.startCutpaste(this, mediaList, 2, 0, posterItem, true);
            }
        }
    }

    public final void showPosterDetail(DataBean.PosterBean item, boolean animate) {
        // On first creation, the poster goes to newInstance and the method returns after adding
        // the fragment, skipping setPoster and the show call; a fragment found by tag or held in
        // the field gets the new poster and is shown.
        if (posterDetailFragment == null) {
            String tag = PhotoPickFragment.class.getName();
            posterDetailFragment = (PhotoPickFragment) fragmentStore.findFragmentByTag(tag);
            if (posterDetailFragment == null) {
                posterDetailFragment = PhotoPickFragment.newInstance(2, item);
                addFragment(posterDetailFragment, R.id.fn, R.anim.s, 0, tag, true);
                return;
            }

        }
        posterDetailFragment.setPoster(item);

        if (animate) {
            showFragment(posterDetailFragment, R.anim.s, 0, true);
        } else {
            showFragment(posterDetailFragment, 0, R.anim.z, false);
        }
    }

}
