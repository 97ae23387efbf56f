/*
 * Draws each text style of a poster onto a canvas at output scale. The box corners come from the
 * style's first two points, multiplied by scale. The box may first be filled with a plain or
 * gradient background. The text is then laid out with StaticLayout at the box width and drawn from
 * the box's top-left corner. Both gradients come from shader(), which returns null for a single
 * colour so the paint's plain colour applies. An optional second pass draws the same text as an
 * outline.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.List;

/**
 * Draws a poster's texts into the saved picture, each in its box (points 0 and 1 are the box's
 * corners in poster units), scaled to the output.
 */
public class HdTextRenderer {

    public static void draw(Context context, Canvas canvas, List<TextStyle> texts, float scale) {
        for (TextStyle text : texts) {
            // Styles lacking text or two corner points are skipped instead of failing the whole
            // picture.
            if (text == null || text.getPoints() == null || text.getPoints().size() < 2 || text.getText() == null) {
                continue;
            }
            float left = text.getPoints().get(0).getX() * scale;
            float top = text.getPoints().get(0).getY() * scale;
            float right = text.getPoints().get(1).getX() * scale;
            float bottom = text.getPoints().get(1).getY() * scale;
            List<String> background = text.getBackground_color();
            if (background != null && !background.isEmpty() && background.get(0) != null) {
                Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
                fill.setShader(shader(background, text.getColor_style(), left, top, right, bottom));
                // The first colour is the fallback: when shader() returns null the rectangle is
                // filled with this colour alone.
                fill.setColor(Color.parseColor(background.get(0)));
                canvas.drawRect(left, top, right, bottom, fill);
            }
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(text.getFont_size() * scale);
            paint.setColor(Color.WHITE);
            List<String> colors = text.getColor();
            if (colors != null && !colors.isEmpty() && colors.get(0) != null) {
                paint.setColor(Color.parseColor(colors.get(0)));
                // The text gradient uses box-local coordinates (0,0 to width,height) because the
                // canvas is translated to the box corner before drawing.
                paint.setShader(shader(colors, text.getColor_style(), 0, 0, right - left, bottom - top));
            }
            if (text.getFont_name() != null) {
                try {
                    paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + text.getFont_name()));
                } catch (RuntimeException e) {
                    // a missing font keeps the default typeface
                }
            }
            if (text.getShadow_enabled() == 1 && text.getShadow_color() != null) {
                int color = Color.parseColor(text.getShadow_color());
                // Opacity is a 0–1 fraction turned into alpha, so 0.5 gives (int) 127.5 = 127,
                // joined with the shadow colour's RGB.
                int shadow = Color.argb((int) (text.getShadow_opacity() * 255), Color.red(color), Color.green(color), Color.blue(color));
                paint.setShadowLayer(text.getShadow_radius() * scale, text.getShadow_dx() * scale, text.getShadow_dy() * scale, shadow);
            }
            if (text.getFont_size() > 0 && text.getLabel_space() != 0) {
                // Letter spacing is in ems, so the spacing is divided by the unscaled font size.
                // Spacing 4 at size 40 gives 0.1 em, which scaling leaves unchanged.
                paint.setLetterSpacing(text.getLabel_space() / text.getFont_size());
            }
            // Any alignment other than center or right, null included, falls back to left.
            Layout.Alignment alignment = "center".equals(text.getAlignment()) ? Layout.Alignment.ALIGN_CENTER
                    : "right".equals(text.getAlignment()) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            // The width is truncated and kept at least 1 so an empty or reversed box still gives a
            // usable layout width.
            int width = Math.max(1, (int) (right - left));
            StaticLayout layout = new StaticLayout(text.getText(), paint, width, alignment, 1f,
                    text.getLine_space() * scale, false);
            // save/restore stops this box's translation from carrying over into the next text.
            canvas.save();
            canvas.translate(left, top);
            layout.draw(canvas);
            if (!TextUtils.isEmpty(text.getStroke_color())) {
                // The outline pass drops the gradient and shadow and strokes the glyphs in the
                // solid stroke colour on top of the filled text.
                paint.setShader(null);
                paint.clearShadowLayer();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(text.getStroke_size() * scale);
                paint.setColor(Color.parseColor(text.getStroke_color()));
                new StaticLayout(text.getText(), paint, width, alignment, 1f, text.getLine_space() * scale, false).draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Two colours and colour style 2 (left to right), 1 (top to bottom) or 3 (from the centre)
     * give a gradient over the box; anything else is a plain colour.
     */
    static Shader shader(List<String> colors, int style, float left, float top, float right, float bottom) {
        // With fewer than two colours the caller's plain colour is used.
        if (colors.size() < 2 || colors.get(1) == null) {
            return null;
        }
        int from = Color.parseColor(colors.get(0));
        int to = Color.parseColor(colors.get(1));
        if (style == 2) {
            return new LinearGradient(left, top, right, top, from, to, Shader.TileMode.CLAMP);
        } else if (style == 1) {
            return new LinearGradient(left, top, left, bottom, from, to, Shader.TileMode.CLAMP);
        } else if (style == 3) {
            // The radius is half the larger side, kept at least 1 because RadialGradient rejects a
            // radius of zero or less; a 200×100 box gives 100.
            float radius = Math.max(1, Math.max(right - left, bottom - top) / 2);
            return new RadialGradient((left + right) / 2, (top + bottom) / 2, radius, from, to, Shader.TileMode.CLAMP);
        }
        return null;
    }
}
