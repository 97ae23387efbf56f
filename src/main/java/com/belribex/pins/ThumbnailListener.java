/*
 * Callbacks for a loaded thumbnail list and for scrolling, selecting or removing one thumbnail by
 * integer id.
 */
package com.belribex.pins;

import java.util.List;

public interface ThumbnailListener {

  void onThumbnailsLoaded(List<Thumbnail> thumbnailList);

  void onThumbnailScrolled(int thumbnailId, float scrollStart, int xVTslop);

  void onThumbnailSelected(int thumbnailId);

  void onThumbnailRemoved(int thumbnailId);
}
