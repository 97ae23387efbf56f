/*
 * Wraps a required DecodedResult as a resource, taking its size from whichever bitmap or gif
 * resource it holds and recycling every one that is present.
 */
package com.belribex.pins;

public class CompositeResource implements Resource {

    public final DecodedResult data;

    public CompositeResource(DecodedResult data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        } else {
            this.data = data;
        }
    }

    @Override
    public Object get() {
        return this.data;
    }

    @Override
    public int getSize() {
        // The bitmap wins: gifResource is read only when bitmapResource is null.
        return this.data.bitmapResource != null ? this.data.bitmapResource.getSize() : this.data.gifResource.getSize();
    }

    @Override
    public void recycle() {
        if (this.data.bitmapResource != null) {
            this.data.bitmapResource.recycle();
        }
        if (this.data.gifResource != null) {
            this.data.gifResource.recycle();
        }
    }

}
