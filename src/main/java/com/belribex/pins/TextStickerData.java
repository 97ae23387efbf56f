/*
 * Plain data holder for a poster template: canvas width and height, background colors, a color
 * style and a lock value, plus lists of image, shape and text elements and one watermark. Each
 * nested element class carries its own list of float x/y points, and text elements add font,
 * spacing, stroke and shadow settings. Every accessor only reads or assigns its field, with no
 * validation, copying or derived state. The snake_case accessor names keep bean-style property
 * names (getCanvas_width gives canvas_width) equal to the field names.
 */
package com.belribex.pins;

import java.util.List;

/**
 * Fields are public and also exposed through accessors, so they can be read or written either way.
 * Reference fields start null and numeric ones start at 0 until something assigns them.
 */
public class TextStickerData {
    /**
     * Colors are kept as strings in a list; this class never parses or checks them, so their
     * format is whatever the producer wrote.
     */
    public List<String> background_color;

    /**
     * Canvas size is stored as floats, and nothing here rejects zero or negative values or relates
     * them to the element point coordinates.
     */
    public float canvas_height;

    public float canvas_width;

    public int color_style;

    /**
     * Held as an int rather than a boolean and stored unchanged by setLock, so any value can
     * appear.
     */
    public int lock;

    /**
     * The element lists may be null or empty, since nothing here creates default lists; readers
     * must handle both.
     */
    public List<PosterImage> poster_image;

    public List<PosterShape> poster_shapes;

    public List<PosterText> poster_text;

    /**
     * Unlike the other elements, only one watermark is held, and it may be null.
     */
    public PosterWatermark poster_watermark;

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's contents;
     * the other list getters behave the same way.
     */
    public List<String> getBackground_color() {
        return background_color;
    }

    public float getCanvas_height() {
        return canvas_height;
    }

    public float getCanvas_width() {
        return canvas_width;
    }

    public int getColor_style() {
        return color_style;
    }

    public int getLock() {
        return lock;
    }

    public List<PosterImage> getPoster_image() {
        return poster_image;
    }

    public List<PosterShape> getPoster_shapes() {
        return poster_shapes;
    }

    public List<PosterText> getPoster_text() {
        return poster_text;
    }

    public PosterWatermark getPoster_watermark() {
        return poster_watermark;
    }

    /**
     * Stores the caller's list rather than a copy, so later changes to that list show through
     * getBackground_color; the other list setters behave the same way.
     */
    public void setBackground_color(List<String> backgroundColor) {
        background_color = backgroundColor;
    }

    public void setCanvas_height(float canvasHeight) {
        canvas_height = canvasHeight;
    }

    public void setCanvas_width(float canvasWidth) {
        canvas_width = canvasWidth;
    }

    public void setColor_style(int colorStyle) {
        color_style = colorStyle;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setPoster_image(List<PosterImage> posterImage) {
        poster_image = posterImage;
    }

    public void setPoster_shapes(List<PosterShape> posterShapes) {
        poster_shapes = posterShapes;
    }

    public void setPoster_text(List<PosterText> posterText) {
        poster_text = posterText;
    }

    public void setPoster_watermark(PosterWatermark posterWatermark) {
        poster_watermark = posterWatermark;
    }

    /**
     * Image element: an int identifier, an image string and the points that place it.
     */
    public static class PosterImage {
        public int data_id;

        public String image;

        public List<ImagePoint> points;

        public int getData_id() {
            return data_id;
        }

        public String getImage() {
            return image;
        }

        public List<ImagePoint> getPoints() {
            return points;
        }

        public void setData_id(int dataId) {
            data_id = dataId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPoints(List<ImagePoint> points) {
            this.points = points;
        }

        /**
         * Point type for image elements. It has the same x and y floats as the shape, watermark
         * and text point classes, but those are distinct types and cannot be assigned to one
         * another.
         */
        public static class ImagePoint {
            public float x;

            public float y;

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public void setX(float x) {
                this.x = x;
            }

            public void setY(float y) {
                this.y = y;
            }
        }
    }

    /**
     * Shape element: an svg string and its points; unlike images and the watermark it has no
     * data_id.
     */
    public static class PosterShape {
        public List<ShapePoint> points;

        public String svg;

        public List<ShapePoint> getPoints() {
            return points;
        }

        public String getSvg() {
            return svg;
        }

        public void setPoints(List<ShapePoint> points) {
            this.points = points;
        }

        public void setSvg(String svg) {
            this.svg = svg;
        }

        /**
         * Point type used only by shapes, with the same x/y layout as ImagePoint.
         */
        public static class ShapePoint {
            public float x;

            public float y;

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public void setX(float x) {
                this.x = x;
            }

            public void setY(float y) {
                this.y = y;
            }
        }
    }

    /**
     * Same fields as PosterImage (data_id, image, points), but it has its own point type, so the
     * two classes are not interchangeable.
     */
    public static class PosterWatermark {
        public int data_id;

        public String image;

        public List<WatermarkPoint> points;

        public int getData_id() {
            return data_id;
        }

        public String getImage() {
            return image;
        }

        public List<WatermarkPoint> getPoints() {
            return points;
        }

        public void setData_id(int dataId) {
            data_id = dataId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPoints(List<WatermarkPoint> points) {
            this.points = points;
        }

        public static class WatermarkPoint {
            public float x;

            public float y;

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public void setX(float x) {
                this.x = x;
            }

            public void setY(float y) {
                this.y = y;
            }
        }
    }

    /**
     * Text element: the text and a name for it, plus alignment, font, spacing, color, stroke and
     * shadow settings, all stored exactly as set.
     */
    public static class PosterText {
        public String alignment;

        public List<String> background_color;

        public int background_color_style;

        /**
         * Text color is a list of strings like the poster background, paired with an int style;
         * the class does not relate the two.
         */
        public List<String> color;

        public int color_style;

        public String font_name;

        /**
         * Three font sizes are kept side by side (font_size, min_font_size, max_font_size), and
         * their order is not checked, so each value is stored as given.
         */
        public float font_size;

        public float label_space;

        public float line_space;

        public float max_font_size;

        /**
         * Stored as an int with no check against the length of text.
         */
        public int max_length;

        public float min_font_size;

        public List<TextPoint> points;

        public String shadow_color;

        public float shadow_dx;

        public float shadow_dy;

        /**
         * The shadow switch is an int, not a boolean. Shadow color, offsets, opacity and radius
         * are kept whatever its value.
         */
        public int shadow_enabled;

        public float shadow_opacity;

        public float shadow_radius;

        /**
         * Stroke color is a single string, not a list like the fill and background colors.
         */
        public String stroke_color;

        public float stroke_size;

        public String text;

        public String text_name;

        public int text_type;

        public String getAlignment() {
            return alignment;
        }

        public List<String> getBackground_color() {
            return background_color;
        }

        public int getBackground_color_style() {
            return background_color_style;
        }

        public List<String> getColor() {
            return color;
        }

        public int getColor_style() {
            return color_style;
        }

        public String getFont_name() {
            return font_name;
        }

        public float getFont_size() {
            return font_size;
        }

        public float getLabel_space() {
            return label_space;
        }

        public float getLine_space() {
            return line_space;
        }

        public float getMax_font_size() {
            return max_font_size;
        }

        public int getMax_length() {
            return max_length;
        }

        public float getMin_font_size() {
            return min_font_size;
        }

        public List<TextPoint> getPoints() {
            return points;
        }

        public String getShadow_color() {
            return shadow_color;
        }

        public float getShadow_dx() {
            return shadow_dx;
        }

        public float getShadow_dy() {
            return shadow_dy;
        }

        public int getShadow_enabled() {
            return shadow_enabled;
        }

        public float getShadow_opacity() {
            return shadow_opacity;
        }

        public float getShadow_radius() {
            return shadow_radius;
        }

        public String getStroke_color() {
            return stroke_color;
        }

        public float getStroke_size() {
            return stroke_size;
        }

        public String getText() {
            return text;
        }

        public String getText_name() {
            return text_name;
        }

        public int getText_type() {
            return text_type;
        }

        public void setAlignment(String alignment) {
            this.alignment = alignment;
        }

        public void setBackground_color(List<String> backgroundColor) {
            background_color = backgroundColor;
        }

        public void setBackground_color_style(int backgroundColorStyle) {
            background_color_style = backgroundColorStyle;
        }

        public void setColor(List<String> color) {
            this.color = color;
        }

        public void setColor_style(int colorStyle) {
            color_style = colorStyle;
        }

        public void setFont_name(String fontName) {
            font_name = fontName;
        }

        public void setFont_size(float fontSize) {
            font_size = fontSize;
        }

        public void setLabel_space(float labelSpace) {
            label_space = labelSpace;
        }

        public void setLine_space(float lineSpace) {
            line_space = lineSpace;
        }

        public void setMax_font_size(float maxFontSize) {
            max_font_size = maxFontSize;
        }

        public void setMax_length(int maxLength) {
            max_length = maxLength;
        }

        public void setMin_font_size(float minFontSize) {
            min_font_size = minFontSize;
        }

        public void setPoints(List<TextPoint> points) {
            this.points = points;
        }

        public void setShadow_color(String shadowColor) {
            shadow_color = shadowColor;
        }

        public void setShadow_dx(float shadowDx) {
            shadow_dx = shadowDx;
        }

        public void setShadow_dy(float shadowDy) {
            shadow_dy = shadowDy;
        }

        public void setShadow_enabled(int shadowEnabled) {
            shadow_enabled = shadowEnabled;
        }

        public void setShadow_opacity(float shadowOpacity) {
            shadow_opacity = shadowOpacity;
        }

        public void setShadow_radius(float shadowRadius) {
            shadow_radius = shadowRadius;
        }

        public void setStroke_color(String strokeColor) {
            stroke_color = strokeColor;
        }

        public void setStroke_size(float strokeSize) {
            stroke_size = strokeSize;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setText_name(String textName) {
            text_name = textName;
        }

        public void setText_type(int textType) {
            text_type = textType;
        }

        /**
         * Point type for text elements, with the same float x and y layout as the other point
         * classes.
         */
        public static class TextPoint {
            public float x;

            public float y;

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public void setX(float x) {
                this.x = x;
            }

            public void setY(float y) {
                this.y = y;
            }
        }
    }
}
