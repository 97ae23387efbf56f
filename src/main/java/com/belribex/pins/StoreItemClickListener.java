/*
 * Handles a tap on a store item. It refreshes the pay state and records a click event tagged by
 * VIP status. It posts an ad-stat event for flagged items, then acts on the link type: a web page,
 * an external view intent, a download or the payment screen.
 */
package com.belribex.pins;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belribex.anycam.binding.PaymentActivity;

public class StoreItemClickListener implements View.OnClickListener {
    public final GiftBoxCallback holder;
    public final GiftResult.GiftItem item;

    public StoreItemClickListener(GiftBoxCallback holder, GiftResult.GiftItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Called before isVip is read below.
        holder.activity.refreshPayState();
        String from;
        if (holder.activity.isVip) {
            from = "Pro用户";
        } else {
            from = "普通用户";
        }
        Analytics.trackEvent(holder.activity, "main_store_click", from);

        String statId = item.getId();
        String linkUrl = item.getLinkId();
        String linkType = item.getLinkType();
        // An item with isStatAd "1" gets event 10003 on each click, and link type "3" adds 10004.
        if ("1".equals(item.getIsStatAd())) {
            AdTracker.postEvent(10, "10003", statId, PinsApplication.deviceInfo.appChannel);
        }
        // A null link type throws a NullPointerException in this string switch, and unknown types
        // do nothing.
        switch (linkType) {
            case "1":
                WebActivity.start(holder.activity, linkUrl);
                break;
            case "2":
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(linkUrl));
                // The intent starts only if some activity can handle the link; otherwise the tap
                // does nothing more.
                if (intent.resolveActivity(holder.activity.getPackageManager()) != null) {
                    holder.activity.startActivity(intent);
                }
                break;
            case "3":
                String channel = PinsApplication.deviceInfo.appChannel;
                if ("1".equals(item.getIsStatAd())) {
                    AdTracker.postEvent(10, "10004", statId, channel);
                }
                // Integer.parseInt throws on a null or non-numeric isStatAd.
                DownLoadService.startDownload(holder.activity.getApplicationContext(), linkUrl, "", false,
                        Integer.parseInt(item.getIsStatAd()), 10, statId);
                break;
            case "4":
                PaymentActivity.launch(holder.activity, "从AD");
                break;
            default:
                break;
        }
    }
}
