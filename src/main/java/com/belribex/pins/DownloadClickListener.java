/*
 * On a tap, asks the adapter whether the poster is cached: a cached poster hides statusView and is
 * applied, otherwise statusView is shown and a download is requested; nothing happens while the
 * adapter's listener is null.
 */
package com.belribex.pins;

import android.view.View;

public class DownloadClickListener implements View.OnClickListener {

	public final PosterAdapter presenter;
	public final DataBean.PosterBean item;
	public final View statusView;

	public DownloadClickListener(PosterAdapter presenter, DataBean.PosterBean item, View statusView) {
		this.presenter = presenter;
		this.item = item;
		this.statusView = statusView;
	}

	@Override
	public void onClick(View v) {
		if (this.presenter.listener != null) {
			if (this.presenter.isPosterCached(this.item)) {
				this.statusView.setVisibility(View.GONE);
				((PosterClickHandler) this.presenter.listener).applyPoster(this.item);
			} else {
				this.statusView.setVisibility(View.VISIBLE);
				// A poster that is already downloading only gets its status shown, so repeated
				// taps do not request it again.
				if (!this.item.isDownloading()) {
					((PosterClickHandler) this.presenter.listener).downloadPoster(this.item);
				}
			}

		}
	}
}
