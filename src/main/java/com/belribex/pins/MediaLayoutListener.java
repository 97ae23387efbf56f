/*
 * Handles one layout pass of the export container. It removes itself first, records the
 * container's size, and then reads the media list and poster from the host's arguments to set the
 * poster title. For a video poster that includes at least one photo, on first use only, it shows a
 * loading dialog. A DelayedDismissTask closes that dialog after 3000 ms, and a loading badge
 * appears on the first photo view.
 */
package com.belribex.pins;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

public class MediaLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ExportController mHost;

    public MediaLayoutListener(ExportController host) {
        this.mHost = host;
    }

    public void onGlobalLayout() {
        // Unregisters before anything else, so later layout passes do not repeat this work or show
        // the dialog again.
        this.mHost.containerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        this.mHost.containerWidth = this.mHost.containerView.getWidth();
        this.mHost.containerHeight = this.mHost.containerView.getHeight();
        Bundle bundle = this.mHost.arguments;
        if (bundle != null) {
            // Reads the keys "media" and "data"; if either value is missing, only the video flag
            // may be set and no title is built.
            this.mHost.mediaItems = bundle.getParcelableArrayList("media");
            this.mHost.poster = (DataBean.PosterBean) bundle.getParcelable("data");
            if (DataUtils.isVideoPoster(this.mHost.poster)) {
                this.mHost.checkVideos = true;
            }

            DataBean.PosterBean poster = this.mHost.poster;
            if ((this.mHost.mediaItems != null) && (poster != null)) {
                String title = this.mHost.buildPosterTitle(poster);
                this.mHost.setPosterTitle(title);

                if (this.mHost.checkVideos && (this.mHost.mediaItems != null) && (this.mHost.mediaItems.size() > 0)) {
                    // Only go on when at least one selected item is a photo
                    boolean hasPhoto = false;
                    for (MediaItem i : this.mHost.mediaItems) {
                        if (!i.isVideo()) {
                            hasPhoto = true;
                            break;
                        }
                    }
                    if (!hasPhoto) {
                        // A selection made only of videos stops here, with no dialog and no badge.
                        return;
                    }
                    Activity activity = this.mHost.getHostActivity();

                    if ((activity != null) && (!activity.isFinishing()) && (AppRatingPrefs.getInstance(activity).isFirstTimeUseVideoPosterWithPhoto())) {
                        // Clears the first-use preference before showing the dialog, so the prompt
                        // appears once even if later steps fail.
                        AppRatingPrefs.getInstance(activity).setFirstTimeUseVideoPosterWithPhoto(false);
                        final LoadingDialog loadingDialog = new LoadingDialog(activity);
                        loadingDialog.show();
                        new Handler().postDelayed(new DelayedDismissTask(this.mHost, loadingDialog), 3000L);

                        for (View v : this.mHost.mediaViews) {
                            if ((v instanceof BadgeView)) {
                                BadgeView badgeView = (BadgeView) v;
                                Object obj = badgeView.getTag();
                                if ((obj != null) && ((obj instanceof MediaItem)) && (!((MediaItem) obj).isVideo())) {
                                    badgeView.showLoadingBadge();
                                    // Stops after the first BadgeView tagged with a photo item, so
                                    // at most one badge is shown.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
