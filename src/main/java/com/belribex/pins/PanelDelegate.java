package com.belribex.pins;

import com.belribex.pins.ui.activity.PosterDialogActivity;

/**
 * The poster cards of one category page. A downloaded poster goes to the page's listener; a free
 * poster, or any poster for a pro user, is downloaded; a locked one opens the poster detail, which
 * answers RESULT_OK for request 100 when the user may have it (PosterFragment.onActivityResult).
 */
public class PanelDelegate implements PosterClickHandler {
    public final PosterFragment fragment;

    public PanelDelegate(PosterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void applyPoster(DataBean.PosterBean poster) {
        if (fragment.listener != null) {
            fragment.listener.onPosterSelected(poster);
        }
    }

    @Override
    public void downloadPoster(DataBean.PosterBean poster) {
        fragment.pendingItem = poster;
        if ("1".equals(poster.getFree()) || AdTracker.isFlagEnabled()) {
            fragment.startDownload(poster);
        } else {
            PosterDialogActivity.start(fragment, poster, 1, fragment.isVideoPoster, 100);
        }
    }
}
