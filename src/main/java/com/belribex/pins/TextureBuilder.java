/*
 * Owns one GL texture id and a bitmap to fill it. Each constructor creates a new texture through
 * GlUtils.createTexture with the given or default parameters, copying only the bitmap from another
 * builder and never its texture id; setBitmap followed by load then uploads the bitmap into this
 * texture.
 */
package com.belribex.pins;

import android.graphics.Bitmap;

public class TextureBuilder {
    public Bitmap bitmap;
    public int textureId;
    public boolean isExternalOes;

    public TextureBuilder(TextureBuilder textureBuilder) {
        this(textureBuilder, defaultParams());
    }

    private static TextureParams defaultParams() {
        TextureParams textureParams = new TextureParams();
        textureParams.target = 3553;
        textureParams.minFilter = 9729;
        textureParams.magFilter = 9729;
        textureParams.wrapS = 33071;
        textureParams.wrapT = 33071;
        return textureParams;
    }

    public TextureBuilder(TextureBuilder textureBuilder, TextureParams textureParams) {
        if (textureBuilder != null) {
            this.bitmap = textureBuilder.bitmap;
            Bitmap source = this.bitmap;
            if (source != null) {
                source.getWidth();
                this.bitmap.getHeight();
            }
        }
        // A texture is created even when the source builder is null, so each instance gets its own
        // id from createTexture.
        this.textureId = GlUtils.createTexture(textureParams);
        // 36197: GL_TEXTURE_EXTERNAL_OES
        this.isExternalOes = textureParams.target == 36197;
    }

    public TextureBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public TextureBuilder load() {
        // Uploads whatever bitmap is set at this moment, so setBitmap, or copying from another
        // builder, has to come first.
        GlUtils.uploadBitmapToTexture(this.textureId, this.bitmap, false);
        return this;
    }
}
