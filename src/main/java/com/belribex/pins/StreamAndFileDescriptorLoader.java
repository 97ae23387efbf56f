/*
 * Combines two optional model loaders, one yielding an InputStream and one a ParcelFileDescriptor,
 * into a loader that yields both as a StreamDescriptorPair. buildLoadData asks each loader that is
 * present for a task and wraps them in one fetcher. The fetcher's load tries the stream first,
 * then the descriptor, and fails only when it cannot get at least one of them. cancel and release
 * pass through to both tasks.
 */
package com.belribex.pins;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class StreamAndFileDescriptorLoader<A> implements ModelLoader<A, StreamDescriptorPair> {

    public final ModelLoader<A, InputStream> streamLoader;
    public final ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader;

    public StreamAndFileDescriptorLoader(ModelLoader<A, InputStream> streamLoader,
            ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader) {
        // Either loader may be null, but not both.
        if (streamLoader == null && fileDescriptorLoader == null) {
            throw new NullPointerException(
                    "At least one of streamLoader and fileDescriptorLoader must be non null");
        }
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
    }

    @Override
    public LoadTask<StreamDescriptorPair> buildLoadData(A model, int width,
            int height) {
        LoadTask<InputStream> streamFetcher = null;
        if (streamLoader != null) {
            streamFetcher = streamLoader.buildLoadData(model, width, height);
        }
        LoadTask<ParcelFileDescriptor> fileDescriptorFetcher = null;
        if (fileDescriptorLoader != null) {
            fileDescriptorFetcher = fileDescriptorLoader.buildLoadData(model, width, height);
        }

        // Null when neither loader built a task, whether absent or returning null, so no load
        // happens for this model.
        return (streamFetcher != null || fileDescriptorFetcher != null)
                ? new StreamAndFileDescriptorFetcher(streamFetcher, fileDescriptorFetcher) : null;
    }

    public static class StreamAndFileDescriptorFetcher implements LoadTask {

        public final LoadTask<InputStream> streamFetcher;
        public final LoadTask<ParcelFileDescriptor> fileDescriptorFetcher;

        public StreamAndFileDescriptorFetcher(LoadTask<InputStream> streamFetcher,
                LoadTask<ParcelFileDescriptor> fileDescriptorFetcher) {
            this.streamFetcher = streamFetcher;
            this.fileDescriptorFetcher = fileDescriptorFetcher;
        }

        @Override
        public void cancel() {
            if (streamFetcher != null) {
                streamFetcher.cancel();
            }
            if (fileDescriptorFetcher != null) {
                fileDescriptorFetcher.cancel();
            }
        }

        @Override
        public String getKey() {
            // Prefers the stream task's key; buildLoadData only builds a fetcher that has at least
            // one task.
            return streamFetcher != null ? streamFetcher.getKey() : fileDescriptorFetcher.getKey();
        }

        @Override
        public Object load(Priority priority) throws Exception {
            InputStream is = null;
            if (streamFetcher != null) {
                try {
                    is = streamFetcher.load(priority);
                } catch (Exception e) {
                    // A stream failure is swallowed only while a descriptor task is still there to
                    // try.
                    if (fileDescriptorFetcher == null) {
                        throw e;
                    }
                }
            }

            ParcelFileDescriptor fileDescriptor = null;
            if (fileDescriptorFetcher != null) {
                try {
                    fileDescriptor = fileDescriptorFetcher.load(priority);
                } catch (Exception e) {
                    // A descriptor failure propagates only when no stream was obtained.
                    if (is == null) {
                        throw e;
                    }
                }
            }

            // One side may be null. Example: the stream loads and the descriptor throws, giving
            // (stream, null).
            return new StreamDescriptorPair(is, fileDescriptor);
        }

        @Override
        public void release() {
            if (streamFetcher != null) {
                streamFetcher.release();
            }
            if (fileDescriptorFetcher != null) {
                fileDescriptorFetcher.release();
            }
        }

    }

}
