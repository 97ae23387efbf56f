package com.belribex.pins;

/**
 * Callbacks for adding tracks, removing them, and looking one up from a builder.
 */
public interface TrackListener {
    void addTrack(Track track);

    void removeTrack(Track track);

    Track getTrack(Track.TrackBuilder builder);
}
