/*
 * Hosts a picker fragment chosen by the poster passed in the launching intent: a video picker for
 * a video poster, otherwise a photo picker. start packs the layout id and poster into that intent.
 * onActivityResult handles request 1011 by refreshing after login on RESULT_OK or asking AdTracker
 * for user info otherwise. For request 100 it passes the selected media back to the video picker.
 * Back presses first close the photo picker's folder list or the video picker's drawer before
 * leaving.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.belribex.pintu.R;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements ConfigCallback {
    public PhotoPickFragment posterFragment;
    public VideoPickerFragment mediaFragment;
    public DataBean.PosterBean poster;

    public static void start(Activity activity, int LayoutId) {
        start(activity, LayoutId, null);
    }

    public static void start(Activity activity, int LayoutId, DataBean.PosterBean poster) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("type", LayoutId);
        // The cast selects the Parcelable overload of putExtra. The two-argument start passes
        // null, which leaves the poster extra null.
        intent.putExtra("poster", (Parcelable) poster);
        activity.startActivity(intent);
        ActivityTransition.applyTransition(activity, true);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every close, including the back press, gets the closing
        // transition.
        ActivityTransition.applyTransition(this, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1011) {
            if (resultCode == Activity.RESULT_OK) {

                refreshAfterLogin();
            } else {
                // Any exception from the user-info fetch is swallowed.
                try {
                    boolean enabled = AppKeys.enabled;
                    String appKey = AppKeys.appId;
                    String appSecret = AppKeys.appSecret;
                    AdTracker.fetchUserInfo(this);
                } catch (Exception e) {}
            }
        }
        if (requestCode == 100 && data != null) {
            // Reads the list under the key "intentExtraMedia" and passes it on only if the video
            // picker exists.
            ArrayList selectedVideos = data.getParcelableArrayListExtra("intentExtraMedia");

            if (selectedVideos != null && mediaFragment != null) {
                mediaFragment.syncSelection(selectedVideos);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The folder list is checked before the drawer, so one back press closes one panel and a
        // later press leaves the activity.
        if (isFragmentShown(posterFragment) && posterFragment.isFolderListShown()) {
            posterFragment.toggleFolderList();
        } else if (isFragmentShown(mediaFragment) && mediaFragment.isDrawerVisible()) {
            mediaFragment.toggleDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        initContent();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (posterFragment != null) {
            // Refreshes the photo picker's layout list on every resume.
            posterFragment.refreshLayoutList();
        }
    }

    @Override
    public void refreshAfterLogin() {
        // Exceptions from refreshing, the payment dialog or the user-info fetch are ignored.
        try {
            if (posterFragment != null) {
                posterFragment.refreshLayoutList();
            }
            if (PaymentHelper.needsPayment(this)) {
                PaymentHelper.showPaymentDialog(this);
            }
            PaymentHelper.fetchUserInfo();
        } catch (Exception e) {
        }
    }

    public void initContent() {
        int LayoutId = getIntent().getIntExtra("type", 0);
        poster = (DataBean.PosterBean) getIntent().getParcelableExtra("poster");

        if(DataUtils.isVideoPoster(poster)){

            int maxCount = DataUtils.getMaxCount(poster);

            if(mediaFragment==null){
                final String TAG = VideoPickerFragment.class.getName();
                // Looking up the tag first reuses a fragment that the fragment manager restored,
                // instead of adding a second copy.
                mediaFragment = (VideoPickerFragment) getSupportFragmentManager().findFragmentByTag(TAG);
                if (mediaFragment == null) {
                    mediaFragment = VideoPickerFragment.newInstance(0,maxCount);
                    this.addFragment(mediaFragment, R.id.fn, 0, 0, TAG, false);
                }
                mediaFragment = (VideoPickerFragment) getSupportFragmentManager().findFragmentByTag(TAG);
                if(mediaFragment !=null) {
                    // The selection listener is attached to whichever fragment is found under the
                    // tag, new or reused.
                    mediaFragment.selectionListener = new MediaSelectionHandler(this);
                }
            }


            // The maximum count from the poster is applied on every call, including to a reused
            // fragment.
            mediaFragment.setMaxCount(maxCount);
            showFragment(mediaFragment, R.anim.s, 0,true);

        }else {

            if (posterFragment == null) {
                final String TAG = PhotoPickFragment.class.getName();
                // A missing photo picker is found by tag or created with the layout id and poster.
                // An existing one gets the new poster and is shown again.
                posterFragment = (PhotoPickFragment) getSupportFragmentManager().findFragmentByTag(TAG);
                if (posterFragment == null) {
                    posterFragment = PhotoPickFragment.newInstance(LayoutId,poster);
                    this.addFragment(posterFragment, R.id.fn, R.anim.s, 0, TAG,true);
                }
            } else {
                posterFragment.setPoster(poster);
                showFragment(posterFragment, R.anim.s, 0,true);
            }

        }
    }

    public void setupListeners(){

    }
}
