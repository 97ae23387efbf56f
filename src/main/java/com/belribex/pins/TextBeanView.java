/*
 * Draws a list of poster text entries one character at a time, with optional gradient fill,
 * shadow, outline and background box. Entries are added or replaced through addTextBean and
 * replaceTextBean, and setScale sets the factor applied to positions, font size and spacing; none
 * of these invalidate the view. onDraw converts the entries to models, creates fresh paints in
 * static fields of TextLayoutUtils, configures them for each model in turn and draws, then nulls
 * four of them. Those static fields are shared with every other user of TextLayoutUtils.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.belribex.pins.TextStickerData.PosterText;

import java.util.ArrayList;
import java.util.List;

public class TextBeanView extends View {
    /**
     * Entries in drawing order. The list stays null until the first addTextBean, and
     * getTextBeanList hands out this same list.
     */
    public List<PosterText> textBeans;
    /**
     * Multiplies the box points, font size, line space and label space in onDraw; 1 draws at the
     * entries' own units.
     */
    public float scale = 1F;
    /**
     * Set only by the private helpers below. onDraw draws with the TextLayoutUtils paints instead.
     */
    public TextPaint fillPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint strokePaint;
    /**
     * Bounds that setTextColor reads to place gradient endpoints and the radial radius; they start
     * at 0.
     */
    public int viewWidth;
    public int viewHeight;
    public int boxWidth;
    public int boxHeight;
    public int paddingX;
    public int paddingY;
    public Paint borderPaint;

    /**
     * Passes a null attribute set and default style 0. The stroke and border paints are set up
     * once here and reused for the view's lifetime.
     */
    public TextBeanView(Context context) {
        super(context, null, 0);
        new Paint();
        strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AdTracker.dpToPx(getContext(), 2.0F));
        borderPaint.setColor(Color.GREEN);
    }

    /**
     * Resets the colour to transparent first, so an entry without a stroke colour draws no visible
     * stroke even if an earlier entry set one. Width and colour change only when a non-empty
     * colour string is given, and Color.parseColor throws on a string it cannot parse.
     */
    private void setStrokePaint(PosterText info) {
        strokePaint.setColor(Color.TRANSPARENT);
        String strokeColor = info.getStroke_color();
        if (strokeColor != null && !TextUtils.isEmpty(strokeColor)) {
            strokePaint.setColor(Color.parseColor(strokeColor));
            float strokeSize = info.getStroke_size();
            strokePaint.setStrokeWidth(strokeSize);
            float textSize = strokePaint.getTextSize();
            strokePaint.setTextSize(textSize);
        }
    }

    /**
     * Sets fillPaint from the first two colours of the list; any further colours are ignored.
     * Style 2 runs left to right across the view, style 1 runs top to bottom down the box, style 3
     * radiates from the box centre, and any other style uses the first colour alone. With two or
     * more colours but a null among the first two, the paint is left unchanged.
     */
    private void setTextColor(PosterText val) {
        List<String> colors = val.getColor();
        if (colors == null || colors.size() <= 0) return;

        if (colors.size() >= 2) {
            String color1 = colors.get(0);
            String color2 = colors.get(1);
            if (color1 != null && color2 != null) {
                int colorStyle = val.getColor_style();
                if (colorStyle == 2) {//左右
                    LinearGradient gradient = new LinearGradient(paddingX,
                            viewHeight / 2, viewWidth,
                            viewHeight / 2, Color.parseColor(color1),
                            Color.parseColor(color2), Shader.TileMode.CLAMP);
                    fillPaint.setShader(gradient);
                } else if (colorStyle == 1) {//上下
                    LinearGradient gradient = new LinearGradient(boxWidth / 2,
                            paddingY, boxWidth / 2,
                            boxHeight, Color.parseColor(color1),
                            Color.parseColor(color2), Shader.TileMode.CLAMP);
                    fillPaint.setShader(gradient);
                } else if (colorStyle == 3) {//中心渐变
                    // The radius is half the larger of boxWidth and viewHeight, in integer
                    // arithmetic: a box 200 wide and a view 120 high give 100.
                    float radius = boxWidth > viewHeight ? boxWidth / 2 : viewHeight / 2;
                    RadialGradient gradient = new RadialGradient(paddingX + boxWidth / 2, paddingY + viewHeight / 2, radius, Color.parseColor(color1),
                            Color.parseColor(color2), Shader.TileMode.CLAMP);
                    fillPaint.setShader(gradient);
                } else {
                    fillPaint.setColor(Color.parseColor(color1));
                }
            }
        } else {
            String color1 = colors.get(0);
            if (color1 != null) {
                fillPaint.setColor(Color.parseColor(color1));
            }
        }
    }

    /**
     * Applies a shadow only when shadow_enabled is exactly 1 and a colour is set. The opacity is
     * scaled to an alpha and replaces the colour's own alpha: 0.5 gives (int) 127.5 = 127.
     */
    private void setTextShadow(PosterText textBean) {
        if (textBean.getShadow_enabled() == 1) {
            String shadowColor = textBean.getShadow_color();
            if (shadowColor != null) {
                int a = (int) (textBean.getShadow_opacity() * 255);
                int color = Color.parseColor(shadowColor);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                int shadowColorInt = Color.argb(a, r, g, b);
                float radius = textBean.getShadow_radius();
                float dx = textBean.getShadow_dx();
                float dy = textBean.getShadow_dy();
                fillPaint.setShadowLayer(radius, dx, dy, shadowColorInt);
            }
        }
    }

    /**
     * Builds the asset path from "fonts/" and the font name with DebugLog.joinPath.
     * Typeface.createFromAsset throws when the font cannot be loaded; the exception is printed and
     * both paints keep their current typeface.
     */
    private void setTypeFace(PosterText textBean) {
        String fontName = textBean.getFont_name();
        if (fontName != null) {
            AssetManager assets = getContext().getAssets();
            String path = DebugLog.joinPath("fonts/", fontName);
            try {
                Typeface typeface = Typeface.createFromAsset(assets, path);
                if (typeface != null) {
                    fillPaint.setTypeface(typeface);
                    strokePaint.setTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live list, or null before any entry is added; changes made through it show on
     * the next draw.
     */
    public List<PosterText> getTextBeanList() {
        return textBeans;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Entries are converted to TextStickerModel on every draw, and a null result draws nothing.
        if ((textBeans != null && textBeans.size() > 0)) {
            List<TextStickerModel> textStyleList = TextLayoutUtils.toTextModelList(textBeans);
            if (textStyleList == null) return;


            Context context = getContext();
            float scale = this.scale;
            // New paints on each draw, so no shader, shadow layer or stroke width is left over
            // from the previous draw. Within one draw the same paints serve every entry, so a
            // setting made for one entry stays for the next unless that entry overwrites it.
            TextLayoutUtils.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            TextLayoutUtils.textPaint.setColor(Color.WHITE);
            TextLayoutUtils.shadowPaint = new TextPaint();
            TextLayoutUtils.shadowPaint.setColor(Color.WHITE);
            TextLayoutUtils.strokePaint = new Paint();
            TextLayoutUtils.outlinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            TextLayoutUtils.outlinePaint.setStyle(Paint.Style.STROKE);
            TextLayoutUtils.backgroundPaint = new Paint();
            TextLayoutUtils.backgroundPaint.setStyle(Paint.Style.STROKE);
            TextLayoutUtils.backgroundPaint.setStrokeWidth(AdTracker.dpToPx(context, 2.0F));
            TextLayoutUtils.backgroundPaint.setColor(Color.GREEN);
            if (textStyleList.size() > 0) {
                for (final TextStickerModel val : textStyleList) {
                    if (val != null) {
                        List<TextStickerModel.PointData> points = val.getPoints();
                        // Each model needs at least two points. The first is the box's top-left
                        // corner and the second its bottom-right corner, as the background
                        // rectangle below shows.
                        final TextStickerModel.PointData pointData0 = points.get(0);
                        final TextStickerModel.PointData pointData1 = points.get(1);
                        // minWidth and minHeight receive the scaled left and top, screenWidth and
                        // screenHeight the scaled right and bottom, and maxWidth and maxHeight the
                        // box's width and height, each truncated to int. Points (10,20) and
                        // (110,70) at scale 2 give a box from 20 to 220 across and 40 to 140 down,
                        // so 200 wide and 100 high.
                        TextLayoutUtils.minWidth = (int) (pointData0.getX() * scale);
                        TextLayoutUtils.minHeight = (int) (pointData0.getY() * scale);
                        TextLayoutUtils.screenWidth = (int) (pointData1.getX() * scale);
                        TextLayoutUtils.screenHeight = (int) (pointData1.getY() * scale);
                        TextLayoutUtils.maxWidth = TextLayoutUtils.screenWidth - TextLayoutUtils.minWidth;
                        TextLayoutUtils.maxHeight = TextLayoutUtils.screenHeight - TextLayoutUtils.minHeight;
                        // All three text paints get the same size, so the shadow and outline
                        // glyphs line up with the fill.
                        float fontSize = val.getFont_size() * scale;
                        TextLayoutUtils.textPaint.setTextSize(fontSize);
                        TextLayoutUtils.outlinePaint.setTextSize(fontSize);
                        TextLayoutUtils.shadowPaint.setTextSize(fontSize);
                        List<String> colors = val.getColor();
                        // Same choice as setTextColor, but on the shared textPaint and with the
                        // gradient placed over this entry's box. The solid-colour branches also
                        // clear the shader, so a gradient set for an earlier entry does not
                        // remain. With no colours, or a null among the first two, textPaint keeps
                        // what the previous entry left.
                        if (colors != null && colors.size() > 0) {
                            if (colors.size() >= 2) {
                                String color1 = colors.get(0);
                                String color2 = colors.get(1);
                                if (color1 != null && color2 != null) {
                                    int colorStyle = val.getColor_style();
                                    if (colorStyle == 2) {//左右
                                        // Horizontal gradient from the box's left edge to its
                                        // right edge; both ends share one y, so only x matters.
                                        LinearGradient gradient = new LinearGradient(TextLayoutUtils.minWidth,
                                                TextLayoutUtils.maxHeight / 2, TextLayoutUtils.screenWidth,
                                                TextLayoutUtils.maxHeight / 2, Color.parseColor(color1),
                                                Color.parseColor(color2), Shader.TileMode.CLAMP);
                                        TextLayoutUtils.textPaint.setShader(gradient);
                                    } else if (colorStyle == 1) {//上下
                                        // Vertical gradient from the box's top edge to its bottom
                                        // edge at a constant x.
                                        LinearGradient gradient = new LinearGradient(TextLayoutUtils.maxWidth / 2,
                                                TextLayoutUtils.minHeight, TextLayoutUtils.maxWidth / 2,
                                                TextLayoutUtils.screenHeight, Color.parseColor(color1),
                                                Color.parseColor(color2), Shader.TileMode.CLAMP);
                                        TextLayoutUtils.textPaint.setShader(gradient);
                                    } else if (colorStyle == 3) {//中心渐变
                                        // Centred in the box, with a radius of half its larger
                                        // side: a 200 by 100 box gives 100.
                                        float radius = TextLayoutUtils.maxWidth > TextLayoutUtils.maxHeight ? TextLayoutUtils.maxWidth / 2 : TextLayoutUtils.maxHeight / 2;
                                        RadialGradient gradient = new RadialGradient(TextLayoutUtils.minWidth + TextLayoutUtils.maxWidth / 2,
                                                TextLayoutUtils.minHeight + TextLayoutUtils.maxHeight / 2, radius, Color.parseColor(color1),
                                                Color.parseColor(color2), Shader.TileMode.CLAMP);
                                        TextLayoutUtils.textPaint.setShader(gradient);
                                    } else {
                                        TextLayoutUtils.textPaint.setShader(null);
                                        TextLayoutUtils.textPaint.setColor(Color.parseColor(color1));
                                    }
                                }
                            } else {
                                String color1 = colors.get(0);
                                if (color1 != null) {
                                    TextLayoutUtils.textPaint.setShader(null);
                                    TextLayoutUtils.textPaint.setColor(Color.parseColor(color1));
                                }
                            }
                        }

                        // Same asset lookup as setTypeFace, applied to all three text paints. A
                        // failed load is printed and leaves the typeface already on them, which
                        // may be an earlier entry's.
                        String fontName = val.getFont_name();
                        if (fontName != null) {
                            AssetManager assets = context.getAssets();
                            String path = DebugLog.joinPath("fonts/", fontName);
                            try {
                                Typeface typeface = Typeface.createFromAsset(assets, path);
                                if (typeface != null) {
                                    TextLayoutUtils.textPaint.setTypeface(typeface);
                                    TextLayoutUtils.outlinePaint.setTypeface(typeface);
                                    TextLayoutUtils.shadowPaint.setTypeface(typeface);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        // Only entries with shadow_enabled 1 and a shadow colour set a shadow
                        // layer. For any other entry, shadowPaint keeps a layer set earlier in
                        // this draw.
                        if (val.getShadow_enabled() == 1) {
                            String shadowColor = val.getShadow_color();
                            if (shadowColor != null) {
                                int a = (int) (val.getShadow_opacity() * 255);
                                int color = Color.parseColor(shadowColor);
                                int r = Color.red(color);
                                int g = Color.green(color);
                                int b = Color.blue(color);
                                int shadowColorInt = Color.argb(a, r, g, b);
                                // The blur is widened by the stroke width this entry is drawn
                                // with: its own stroke size when it has a stroke color, otherwise
                                // the outline's current width. It is then clamped to 0..25.
                                float strokeWidth = TextUtils.isEmpty(val.getStroke_color())
                                        ? TextLayoutUtils.outlinePaint.getStrokeWidth() : val.getStroke_size();
                                // Shadow radius 4 with stroke size 3 gives a blur of 7; radius 24
                                // with stroke 3 gives 27, clamped to 25.
                                float radius = val.getShadow_radius() + strokeWidth;
                                if (radius < 0f) {
                                    radius = 0;
                                }
                                if (radius > 25f) {
                                    radius = 25;
                                }
                                float dx = val.getShadow_dx();
                                float dy = val.getShadow_dy();
                                TextLayoutUtils.shadowPaint.setShadowLayer(radius, dx, dy, shadowColorInt);
                            }
                        }
                        // The box is drawn before the text, so the text lies over it. Its gradient
                        // uses the same color_style field as the text fill. strokePaint is a plain
                        // Paint in the default fill style, so the box is filled rather than
                        // outlined. With a null among the first two colours the box is still
                        // drawn, in whatever strokePaint holds.
                        List<String> backgroundColor = val.getBackground_color();
                        if (backgroundColor != null && backgroundColor.size() > 0) {
                            if (backgroundColor.size() >= 2) {
                                String color1 = backgroundColor.get(0);
                                String color2 = backgroundColor.get(1);
                                if (color1 != null && color2 != null) {
                                    int colorStyle = val.getColor_style();
                                    if (colorStyle == 2) {//左右
                                        LinearGradient gradient = new LinearGradient(TextLayoutUtils.minWidth,
                                                TextLayoutUtils.maxHeight / 2, TextLayoutUtils.screenWidth,
                                                TextLayoutUtils.maxHeight / 2, Color.parseColor(color1),
                                                Color.parseColor(color2), Shader.TileMode.CLAMP);
                                        TextLayoutUtils.strokePaint.setShader(gradient);
                                    } else if (colorStyle == 1) {//上下
                                        LinearGradient gradient = new LinearGradient(TextLayoutUtils.maxWidth / 2,
                                                TextLayoutUtils.minHeight, TextLayoutUtils.maxWidth / 2,
                                                TextLayoutUtils.screenHeight, Color.parseColor(color1),
                                                Color.parseColor(color2), Shader.TileMode.CLAMP);
                                        TextLayoutUtils.strokePaint.setShader(gradient);
                                    } else if (colorStyle == 3) {//中心渐变
                                        float radius = TextLayoutUtils.maxWidth > TextLayoutUtils.maxHeight ? TextLayoutUtils.maxWidth / 2 : TextLayoutUtils.maxHeight / 2;
                                        RadialGradient gradient = new RadialGradient(TextLayoutUtils.minWidth + TextLayoutUtils.maxWidth / 2,
                                                TextLayoutUtils.minHeight + TextLayoutUtils.maxHeight / 2, radius, Color.parseColor(color1),
                                                Color.parseColor(color2), Shader.TileMode.CLAMP);
                                        TextLayoutUtils.strokePaint.setShader(gradient);
                                    } else {
                                        TextLayoutUtils.strokePaint.setShader(null);
                                        TextLayoutUtils.strokePaint.setColor(Color.parseColor(color1));
                                    }
                                }
                            } else {
                                String color1 = backgroundColor.get(0);
                                if (color1 != null) {
                                    TextLayoutUtils.strokePaint.setShader(null);
                                    TextLayoutUtils.strokePaint.setColor(Color.parseColor(color1));
                                }
                            }
                            canvas.drawRect(TextLayoutUtils.minWidth, TextLayoutUtils.minHeight,
                                    TextLayoutUtils.screenWidth, TextLayoutUtils.screenHeight, TextLayoutUtils.strokePaint);
                        }

                        // Transparent first, so an entry without a stroke colour draws no visible
                        // outline. The width set here stays on outlinePaint for later entries, and
                        // the shadow step reads it for an entry that has no stroke colour.
                        TextLayoutUtils.outlinePaint.setColor(Color.TRANSPARENT);
                        String strokeColor = val.getStroke_color();
                        if (strokeColor != null && !TextUtils.isEmpty(strokeColor)) {
                            TextLayoutUtils.outlinePaint.setColor(Color.parseColor(strokeColor));
                            float strokeSize = val.getStroke_size();
                            TextLayoutUtils.outlinePaint.setStrokeWidth(strokeSize);
                        }
                        // The text from TextLayoutUtils.wrapText is split on newline characters
                        // and each piece drawn as one line. String.split drops trailing empty
                        // pieces, so trailing blank lines add no vertical space.
                        String textWrap = TextLayoutUtils.wrapText(val, scale);
                        // The first baseline sits one text size plus the line space below the box
                        // top. Each later line moves down by one more text size plus the line
                        // space.
                        float offsetY = TextLayoutUtils.textPaint.getTextSize();
                        float lineSpace =  val.getLine_space() * scale;
                        // Kept unscaled and multiplied by scale where used, whereas line space is
                        // scaled once here.
                        float labelSpace = val.getLabel_space();
                        for (String lineStr : textWrap.split("\\n")) {
                            int l = lineStr.length();
                            float sumTextHeight = 0f;
                            // sumTextHeight holds the line's width, not a height: the measured
                            // width plus the label gaps. It is used only to compute the alignment
                            // offset.
                            float lineWidth = TextLayoutUtils.textPaint.measureText(lineStr);
                            // Every character before the last that is not a space adds one gap.
                            // Five characters without spaces, label space 2 at scale 1.5, add
                            // 4 × 3 = 12.
                            int gaps = 0;
                            for (int i = 0; i < l - 1; i++) {
                                if (lineStr.charAt(i) != ' ') gaps++;
                            }
                            float labelWidth = gaps * (labelSpace * scale);
                            sumTextHeight += (lineWidth + labelWidth);
                            float offsetX = 0;
                            // "center" puts half the free width on the left and "right" puts all
                            // of it there. Any other value, or null, keeps the line at the box's
                            // left edge. A 200-wide box and a 150-wide line give offsets of 25 and
                            // 50. A line wider than the box gets a negative offset and starts left
                            // of the box.
                            String alignment = val.getAlignment();
                            if (alignment != null) {
                                switch (alignment) {
                                    case "center":
                                        offsetX = TextLayoutUtils.maxWidth - sumTextHeight;
                                        offsetX = offsetX / 2;
                                        break;
                                    case "right":
                                        offsetX = TextLayoutUtils.maxWidth - sumTextHeight;
                                        break;
                                }
                            }
                            float offsetX0 = 0;
                            // Each character is drawn three times at the same point, shadow then
                            // fill then outline, so the outline ends up on top.
                            for (int i = 0; i < l; i++) {
                                char charAt = lineStr.charAt(i);
                                String charStr = String.valueOf(charAt);
                                float x = TextLayoutUtils.minWidth + offsetX + offsetX0;
                                // With text size 40 and line space 10 at scale 1, baselines fall
                                // at top + 50, top + 100 and top + 150.
                                float y = TextLayoutUtils.minHeight + offsetY + lineSpace;
                                //画阴影
                                canvas.drawText(String.valueOf(charAt), x, y, TextLayoutUtils.shadowPaint);
                                //画字
                                canvas.drawText(String.valueOf(charAt), x, y, TextLayoutUtils.textPaint);
                                //画描边
                                canvas.drawText(String.valueOf(charAt), x, y, TextLayoutUtils.outlinePaint);
                                //每个字占用的宽度
                                float charWidth;
                                // A space advances by its own measured width only. Every other
                                // character also adds the scaled label space, including the last
                                // one, where the extra advance has no effect because the line
                                // ends.
                                if (charStr.equals(" ")) {//空格单独处理
                                    charWidth = TextLayoutUtils.textPaint.measureText(charStr);
                                    offsetX0 += charWidth;
                                } else {//计算偏移值，（包括label-spacing和单个字的宽度）
                                    charWidth = TextLayoutUtils.textPaint.measureText(charStr);
                                    offsetX0 += charWidth;
                                    offsetX0 += labelSpace * scale;
                                }
                            }
                            // Moves to the next line: one more text size plus the scaled line
                            // space.
                            offsetY = TextLayoutUtils.textPaint.getTextSize() + offsetY + lineSpace;
                        }
                    }
                }
            }
            // Only these four shared paints are nulled. backgroundPaint and the box geometry
            // fields keep this draw's values.
            TextLayoutUtils.textPaint = null;
            TextLayoutUtils.shadowPaint = null;
            TextLayoutUtils.strokePaint = null;
            TextLayoutUtils.outlinePaint = null;
        }
    }

    /**
     * Takes effect on the next draw; this method does not invalidate the view.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }


    /**
     * Creates the list on first use. Null and duplicate entries are stored as given, and the view
     * is not invalidated.
     */
    public void addTextBean(PosterText pos) {
        if (textBeans == null) {
            textBeans = new ArrayList<>();
        }
        textBeans.add(pos);
    }

    /**
     * Out-of-range indexes and a null bean are ignored. The list must already exist, because the
     * size check runs before any null test.
     */
    public void replaceTextBean(int index, PosterText textBean) {
        if (index < 0 || index >= textBeans.size()) return;
        if (textBean == null) return;
        textBeans.set(index, textBean);
    }

}
