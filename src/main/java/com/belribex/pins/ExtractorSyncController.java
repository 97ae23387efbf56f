/*
 * Coordinates a looping VideoDecoder with seek requests from another thread through three
 * wait/notify handshakes. requestSeek sets requestedTime and wakes the decoder-side onSeek.
 * onProgress and notifySeekIfSafe release awaitSync once the reported position satisfies the
 * request, and signalSync lets onSeek go on after a read. Sample times recorded in onTrackSelected
 * and onExtractorReady (syncPoints) and recent seek times (seekPoints) feed isSeekSafe, which
 * decides whether a position already satisfies a request. Decoder callbacks are forwarded to the
 * optional listener, and stop sets released and wakes every wait loop so none blocks again.
 */
package com.belribex.pins;

import android.media.MediaExtractor;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 同步控制器
 * - 连续seek时的安全区跳过
 */
public class ExtractorSyncController implements SeekController, VideoDecoder.ExtractorListener {

    /**
     * Orders timestamps ascending; used to re-sort syncPoints and seekPoints after each insert.
     */
    public static final Comparator<Long> TIMESTAMP_COMPARATOR = new Comparator<Long>() {
        @Override
        public int compare(Long t, Long t1) {
            return Long.compare(t, t1);
        }
    };
    /**
     * Each lock guards its paired flag: seekLock/seekPending pass requests from requestSeek to
     * onSeek, readLock/readReady pass signalSync to onSeek, and syncLock/syncReady pass
     * notifySeekIfSafe to awaitSync.
     */
    public final Object seekLock;
    public volatile boolean seekPending;
    public final Object readLock;
    public volatile boolean readReady;
    public final Object syncLock;
    public volatile boolean syncReady;
    public volatile boolean released;
    /**
     * Time of the next sync sample after the current one, or -1 when none was found; requests at
     * or past it force a flush.
     */
    public long nextSyncTime;
    /**
     * Last position from onProgress; while it is -1, requestSeek always posts a seek.
     */
    public long seekTarget;
    /**
     * Latest time given to requestSeek; a negative value is treated by isSeekSafe as always
     * satisfied.
     */
    public long requestedTime;
    /**
     * First non-negative sample time seen; kept as the first sync point and re-added when
     * onFinished clears the list.
     */
    public long startTime;
    /**
     * Sample time before the extractor returned -1; isSeekSafe accepts it for any later target.
     */
    public long lastSyncTime;
    public VideoDecoder decoder;
    public VideoDecoder.ExtractorListener listener;
    /**
     * Sorted sample times, capped at 50; consecutive pairs form the ranges isSeekSafe checks.
     */
    public final List<Long> syncPoints;
    public final List<Long> seekPoints;
    public long lastSampleTime;
    /**
     * Gap between samples, 40000 by default, updated from consecutive sample times less than
     * 1000000 apart.
     */
    public long frameInterval;
    /**
     * Set by requestSeek and consumed by the next onExtractorReady, which then seeks the decoder
     * to requestedTime.
     */
    public volatile boolean needsSeekFlush;

    public ExtractorSyncController(VideoDecoder decoder) {
        this.seekLock = new Object();
        this.seekPending = false;
        this.readLock = new Object();
        this.readReady = false;
        this.syncLock = new Object();
        this.syncReady = false;
        this.nextSyncTime = -1L;
        this.seekTarget = -1L;
        this.requestedTime = -1L;
        this.startTime = -1L;
        this.lastSyncTime = -1L;
        this.listener = null;
        this.syncPoints = new ArrayList<>();
        this.seekPoints = new ArrayList<>();
        this.lastSampleTime = -1L;
        this.frameInterval = 40000L;
        this.needsSeekFlush = false;
        this.decoder = decoder;
        // Every extractor callback passes through this controller before reaching listener.
        this.decoder.setExtractorListener(this);
        this.decoder.setLooping(true);
    }

    public void setSurface(Surface surface) {
        this.decoder.setSurface(surface);
    }

    /**
     * Each report updates seekTarget and may release awaitSync if it now satisfies the pending
     * request.
     */
    public void onProgress(long progress) {
        this.seekTarget = progress;
        this.notifySeekIfSafe(this.seekTarget, this.requestedTime);
        if(this.listener != null) {
            this.listener.onProgress(progress);
        }

    }

    public VideoDecoder.TrackInfo getTrackInfo() throws IOException {
        return this.decoder.getTrackInfo();
    }

    /**
     * On finish, both lists are reset and only startTime is kept, so the next looping pass
     * rebuilds them.
     */
    public void onFinished() {
        this.lastSampleTime = -1L;
        synchronized(this.syncPoints) {
            this.syncPoints.clear();
            if(this.startTime >= 0L) {
                this.syncPoints.add(this.startTime);
            }
        }

        synchronized(this.seekPoints) {
            this.seekPoints.clear();
        }

        if(this.listener != null) {
            this.listener.onFinished();
        }

    }

    /**
     * Blocks until notifySeekIfSafe signals or the controller is released, consumes the signal,
     * and returns the latest progress. After release it returns at once.
     */
    public long awaitSync() {
        if(this.released) {
            return this.seekTarget;
        } else {
            synchronized(this.syncLock) {
                while(!this.syncReady && !this.released) {
                    try {
                        this.syncLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                this.syncReady = false;
            }

            return this.seekTarget;
        }
    }

    /**
     * Wakes an onSeek call waiting for a read; ignored after release.
     */
    public void signalSync() {
        if(!this.released) {
            synchronized(this.readLock) {
                this.readReady = true;
                this.readLock.notifyAll();
            }

        }
    }

    public void setExtractorListener(VideoDecoder.ExtractorListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false without seeking when released, or when the current progress already satisfies
     * requestTime (awaitSync is then released). Otherwise it clears any stale sync signal, decides
     * whether a flush is needed and wakes onSeek.
     */
    public boolean requestSeek(long requestTime) {
        if(this.released) {
            return false;
        } else {
            synchronized(this.seekLock) {
                this.requestedTime = requestTime;
                if(this.requestedTime < 0L || this.seekTarget < 0L || !this.notifySeekIfSafe(this.seekTarget, this.requestedTime)) {
                    synchronized(this.syncLock) {
                        this.syncReady = false;
                        this.syncLock.notifyAll();
                    }

                    if(this.requestedTime >= 0L) {
                        // Example: progress 3000000 and next sync 4000000; a request for 2000000
                        // (backward) or 4500000 (past the sync) flushes, 3500000 does not.
                        if(this.seekTarget >= 0L && (this.requestedTime < this.seekTarget || this.nextSyncTime >= 0L && this.requestedTime >= this.nextSyncTime)) {
                            this.needsSeekFlush = true;
                        } else if(this.startTime == -1L && this.requestedTime != 0L) {
                            this.needsSeekFlush = true;
                        }
                    }

                    this.seekPending = true;
                    this.seekLock.notifyAll();
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    public void setSource(File file) {
        this.decoder.setSource(file);
    }

    public void setLooping(boolean looping) {
        this.decoder.setLooping(looping);
    }

    public void execute() throws Exception {
        this.decoder.execute();
    }

    /**
     * True for a negative target, an exact match, or checkTime equal to startTime with a later
     * target; otherwise the recorded lists and a 40000 window decide.
     */
    public final boolean isSeekSafe(long checkTime, long seekTarget) {
        if(seekTarget < 0L) {
            return true;
        } else if(seekTarget < checkTime && this.startTime >= 0L && checkTime == this.startTime) {
            return true;
        } else if(checkTime == seekTarget) {
            return true;
        } else {
            synchronized(this.syncPoints) {

                // Safe when both times lie in the same half-open range between consecutive sync
                // points, e.g. points 0 and 2000000 with checkTime 500000 and target 1500000.
                for(int i = 0; i < this.syncPoints.size() - 1; ++i) {
                    long startSync = this.syncPoints.get(i).longValue();
                    long endSync = this.syncPoints.get(i + 1).longValue();
                    if(startSync <= checkTime && endSync > checkTime && startSync <= seekTarget && endSync > seekTarget) {
                        return true;
                    }
                }
            }

            // Past the target, safe if checkTime is a recorded seek point whose predecessor lies
            // before the target.
            if(checkTime > seekTarget) {
                synchronized(this.seekPoints) {
                    for(int i = 1; i < this.seekPoints.size(); ++i) {
                        if(this.seekPoints.get(i).longValue() == checkTime && this.seekPoints.get(i - 1).longValue() < seekTarget) {
                            return true;
                        }
                    }
                }
            }

            // Safe when checkTime is less than 40000 before the target: 1960001 satisfies 2000000,
            // 1960000 does not.
            if(checkTime < seekTarget && checkTime + 40000L > seekTarget) {
                return true;
            } else {
                // The last sample before the end of the stream satisfies any later target.
                return this.lastSyncTime >= 0L && checkTime == this.lastSyncTime && seekTarget > checkTime;
            }
        }
    }

    public void seekTo(long targetTime, int targetIndex, boolean reachedEnd) throws IllegalStateException {
        this.decoder.seekTo(targetTime, targetIndex, reachedEnd);
    }

    /**
     * Returns the listener's answer, or false when there is no listener.
     */
    public boolean onExtractorReady(MediaExtractor extractor) {
        long sampleTime = extractor.getSampleTime();
        if(sampleTime >= 0L && this.startTime == -1L) {
            this.startTime = sampleTime;
            synchronized(this.syncPoints) {
                this.syncPoints.clear();
                this.syncPoints.add(this.startTime);
            }
        }

        // A sample time of -1 means no sample is available, so the previous sample is remembered
        // as the last.
        if(sampleTime == -1L) {
            this.lastSyncTime = this.lastSampleTime;
        }

        // Example: samples at 1000000 and 1033333 set frameInterval to 33333; gaps of 1000000 or
        // more are ignored.
        if(this.lastSampleTime >= 0L && sampleTime > this.lastSampleTime) {
            int scanWindow = (int)(sampleTime - this.lastSampleTime);
            if(scanWindow < 1000000) {
                this.frameInterval = (long)scanWindow;
            }
        }

        this.lastSampleTime = sampleTime;
        // The flag is cleared before the decoder seeks, so the recursive call takes the normal
        // path unless requestSeek sets the flag again meanwhile.
        if(this.needsSeekFlush) {
            this.needsSeekFlush = false;
            this.lastSampleTime = -1L;
            this.frameInterval = 40000L;
            this.decoder.seekTo(this.requestedTime, 0, true);
            synchronized(this.syncPoints) {
                this.syncPoints.clear();
                this.syncPoints.add(extractor.getSampleTime());
            }

            synchronized(this.seekPoints) {
                this.seekPoints.clear();
            }

            return this.onExtractorReady(extractor);
        } else {
            // On a sync sample (SAMPLE_FLAG_SYNC), probe with SEEK_TO_NEXT_SYNC from half a frame
            // later; a result earlier than the probe time counts as no next sync.
            if(extractor.getSampleFlags() == 1) {
                long nextKeyframeTime = sampleTime + Math.max(1L, this.frameInterval / 2L);
                extractor.seekTo(nextKeyframeTime, 1);
                this.nextSyncTime = extractor.getSampleTime();
                if(this.nextSyncTime < nextKeyframeTime) {
                    this.nextSyncTime = -1L;
                }

                int flushThreshold = 5000;
                // Return to sampleTime with SEEK_TO_CLOSEST_SYNC, retrying one frame and then 5000
                // later, and finally SEEK_TO_PREVIOUS_SYNC, logging where it lands.
                extractor.seekTo(sampleTime, 2);
                if(extractor.getSampleTime() != sampleTime) {
                    extractor.seekTo(sampleTime + this.frameInterval, 2);
                    if(extractor.getSampleTime() != sampleTime) {
                        extractor.seekTo(sampleTime + (long)flushThreshold, 2);
                        if(extractor.getSampleTime() != sampleTime) {
                            extractor.seekTo(sampleTime + this.frameInterval, 0);
                            Log.e("MediaExtractorHelper", "寻找安全区，最后一次seek: syncPts=" + sampleTime + ", seekTime=" + extractor.getSampleTime());
                        }
                    }
                }
            }

            boolean ready = false;
            if(this.listener != null) {
                ready = this.listener.onExtractorReady(extractor);
                // If the listener moved the extractor, both lists restart from the new sample.
                if(sampleTime != extractor.getSampleTime()) {
                    synchronized(this.syncPoints) {
                        this.syncPoints.clear();
                        this.syncPoints.add(extractor.getSampleTime());
                    }

                    synchronized(this.seekPoints) {
                        this.seekPoints.clear();
                    }
                }
            }

            return ready;
        }
    }

    /**
     * Stops the decoder first, then wakes every waiter so each wait loop sees released and exits.
     */
    public void stop() {
        this.decoder.stop();
        this.released = true;
        synchronized(this.seekLock) {
            this.seekLock.notifyAll();
        }

        synchronized(this.readLock) {
            this.readLock.notifyAll();
        }

        synchronized(this.syncLock) {
            this.syncLock.notifyAll();
        }

    }

    /**
     * Inserts each non-negative sample time, removing the smallest entries to keep at most 50.
     */
    public void onTrackSelected(MediaExtractor extractor, boolean found) {
        long sampleTime = extractor.getSampleTime();
        if(sampleTime >= 0L) {
            synchronized(this.syncPoints) {
                while(this.syncPoints.size() >= 50) {
                    this.syncPoints.remove(0);
                }

                this.syncPoints.add(sampleTime);
                Collections.sort(this.syncPoints, TIMESTAMP_COMPARATOR);
            }

        }
    }

    /**
     * Blocks until requestSeek posts, then returns true while sampleTime misses requestedTime.
     * When it matches, forwards to listener, waits for signalSync and checks again.
     */
    public boolean onSeek(long sampleTime) {
        synchronized(this.seekPoints) {
            while(this.seekPoints.size() >= 5) {
                this.seekPoints.remove(0);
            }

            this.seekPoints.add(sampleTime);
            Collections.sort(this.seekPoints, TIMESTAMP_COMPARATOR);
        }

        boolean seckPost = false;
        synchronized(this.seekLock) {
            // Interrupts are logged and the wait resumes; only seekPending or released ends it.
            while(!this.seekPending && !this.released) {
                try {
                    this.seekLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // seekPending stays set while unsafe, so the next onSeek does not block.
            seckPost = !this.isSeekSafe(sampleTime, this.requestedTime);
            if(!seckPost) {
                this.seekPending = false;
            }
        }

        if(this.listener != null && !seckPost) {
            seckPost = this.listener.onSeek(sampleTime);
        }

        // A true answer from the listener skips the read handshake and is returned unchanged.
        if(!seckPost) {
            synchronized(this.readLock) {
                while(!this.readReady && !this.released) {
                    try {
                        this.readLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                this.readReady = false;
            }

            // Rechecked because requestSeek may change requestedTime during the wait.
            seckPost = !this.isSeekSafe(sampleTime, this.requestedTime);
        }

        return seckPost;
    }

    /**
     * The second argument is the target time; a safe result wakes awaitSync.
     */
    public final boolean notifySeekIfSafe(long seekPts, long seekFlags) {
        boolean seekSafe = this.isSeekSafe(seekPts, seekFlags);
        if(seekSafe) {
            synchronized(this.syncLock) {
                this.syncReady = true;
                this.syncLock.notifyAll();
            }
        }

        return seekSafe;
    }
}
