/*
 * Swaps the preview media of two puzzle items. It takes both PreviewMedia entries out of the
 * controller's previewMedias map, resizes each to the other item's size, re-decodes it when
 * needed, and stores it under the other item. It then swaps the move-zoom flags and applies the
 * color filter. On the UI thread it refreshes the previews, sets each item's new bitmap and swaps
 * the badge selection.
 */
package com.belribex.pins;

import android.graphics.Bitmap;

public class DualPreviewTask implements Runnable {
    public final ImageLoader2 firstItem;
    public final ImageLoader2 secondItem;
    public final PuzzleItemListener owner;

    public DualPreviewTask(PuzzleItemListener owner, ImageLoader2 fromItem, ImageLoader2 toItem) {
        this.owner = owner;
        this.firstItem = fromItem;
        this.secondItem = toItem;
    }

    @Override
    public void run() {
        if (firstItem != null && secondItem != null) {
            final PreviewMedia firstBeanHolder = owner.controller.previewMedias.get(firstItem);
            final PreviewMedia secondBeanHolder = owner.controller.previewMedias.get(secondItem);

            // Removing both entries first means an item whose partner had no media is left without
            // an entry, rather than keeping its old one.
            owner.controller.previewMedias.remove(firstItem);
            owner.controller.previewMedias.remove(secondItem);

            // The decode bound is half the item width, or the full width when there is only one
            // item; for example, a width of 800 gives 400, or 800 with one item.
            float boundSize = owner.controller.itemWidth / 2.0F;
            if (owner.controller.items.size() == 1) {
                boundSize = owner.controller.itemWidth;
            }

            if (firstBeanHolder != null) {
                firstBeanHolder.setHeight(secondItem.getHeight());
                firstBeanHolder.setWidth(secondItem.getWidth());

                // Width and height were just set to the target item's size, so this compares the
                // target size with the source size. It re-decodes if the media was flagged or the
                // two sizes differ, and only if there is at least one media path.
                if ((firstBeanHolder.isAlreadyDeal() || firstBeanHolder.getWidth() != firstItem.getWidth() || firstBeanHolder.getHeight() != firstItem.getHeight())
                        && firstBeanHolder.getBeanList() != null && firstBeanHolder.getBeanList().size() >= 1) {
                    Bitmap bitmap = owner.controller.decodePreview(firstBeanHolder.getBeanList().get(0).getPath(), null, boundSize);
                    bitmap = ImageHelper.centerCrop(firstBeanHolder.getWidth(), firstBeanHolder.getHeight(), bitmap);
                    firstBeanHolder.setPreviewBitmap(bitmap);
                    // Resets the flag that forced this re-decode.
                    firstBeanHolder.setAlreadyDeal(false);
                }

                firstBeanHolder.refreshBeanMatrices();
                owner.controller.previewMedias.put(secondItem, firstBeanHolder);
            }

            if (secondBeanHolder != null) {
                secondBeanHolder.setHeight(firstItem.getHeight());
                secondBeanHolder.setWidth(firstItem.getWidth());

                if ((secondBeanHolder.isAlreadyDeal() || secondBeanHolder.getWidth() != secondItem.getWidth() || secondBeanHolder.getHeight() != secondItem.getHeight())
                        && secondBeanHolder.getBeanList() != null && secondBeanHolder.getBeanList().size() >= 1) {
                    Bitmap bitmap = owner.controller.decodePreview(secondBeanHolder.getBeanList().get(0).getPath(), null, boundSize);
                    bitmap = ImageHelper.centerCrop(secondBeanHolder.getWidth(), secondBeanHolder.getHeight(), bitmap);
                    secondBeanHolder.setAlreadyDeal(false);
                    secondBeanHolder.setPreviewBitmap(bitmap);
                }
                secondBeanHolder.refreshBeanMatrices();
                owner.controller.previewMedias.put(firstItem, secondBeanHolder);
            }

            // Swaps the move-zoom flags so each one follows the media that moved.
            boolean first2Second = firstItem.isMoveZoomEnable();
            firstItem.setMOVE_ZOOM_ENABLE(secondItem.isMoveZoomEnable());
            secondItem.setMOVE_ZOOM_ENABLE(first2Second);

            Bitmap fromFilterBmp = null;
            Bitmap toFilterBmp = null;

            // Filter id 1 is skipped; filtered copies are made before posting to the UI thread and
            // are used instead of the plain previews when present.
            if (owner.controller.colorFilter != null && owner.controller.colorFilter.getId() != 1) {
                if (firstBeanHolder != null) {
                    fromFilterBmp = AdTracker.processBitmap(owner.controller.getActivity(), owner.controller.colorFilter, firstBeanHolder.getPreviewBitmap(), "filter");
                }

                if (secondBeanHolder != null) {
                    toFilterBmp = AdTracker.processBitmap(owner.controller.getActivity(), owner.controller.colorFilter, secondBeanHolder.getPreviewBitmap(), "filter");
                }
            }

            final Bitmap finalFromFilterBmp = fromFilterBmp;
            final Bitmap finalToFilterBmp = toFilterBmp;

            // The holders were swapped, so secondItem gets the first holder's bitmap and firstItem
            // gets the second's.
            owner.controller.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExportController.refreshPreviews(owner.controller);

                    if (firstBeanHolder != null) {
                        secondItem.setBitmapWithScale(finalFromFilterBmp == null ? firstBeanHolder.getPreviewBitmap() : finalFromFilterBmp);
                    }
                    if (secondBeanHolder != null) {
                        firstItem.setBitmapWithScale(finalToFilterBmp == null ? secondBeanHolder.getPreviewBitmap() : finalToFilterBmp);
                    }

                    // The badge selection is swapped as well; both items must be BadgeView
                    // instances, or these casts throw.
                    boolean first2Second = ((BadgeView) firstItem).isBadgeSelected();
                    boolean second2First = ((BadgeView) secondItem).isBadgeSelected();

                    ((BadgeView) firstItem).setBadgeSelected(second2First);
                    ((BadgeView) secondItem).setBadgeSelected(first2Second);
                }
            });
        }
    }

}
