/*
 * Carries the settings for one piece of styled text as mutable public fields with bean-style
 * accessors: font and size limits, stroke, colours, spacing, alignment, shadow, the text itself
 * and a list of points. It implements Parcelable, so it can be flattened into a Parcel and rebuilt
 * from one. writeToParcel and the Parcel constructor must visit the fields in the same order, and
 * CREATOR is the hook the framework uses to rebuild instances and arrays. Point2 is a nested x/y
 * pair that is parcelled the same way and read back through its own CREATOR.
 */
package com.belribex.pins;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Silences unused-member and weaker-access warnings for the public fields and accessors.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class TextStyle implements Parcelable {

    // Both colour lists hold strings, and unlike the scalar fields they are written at the end of
    // the parcel.
    public List<String> background_color;
    public int background_color_style;
    public int text_type;
    public String font_name; //名称
    public float font_size;
    public float max_font_size;
    public float min_font_size;
    public String stroke_color;
    public float stroke_size;
    public int color_style;
    public float line_space;
    public float label_space;
    public String alignment;
    public String text;
    public int max_length;
    public int shadow_enabled;
    public float shadow_radius;
    public String shadow_color;
    public float shadow_opacity;
    public float shadow_dx;
    public float shadow_dy;
    public String text_name;
    public List<String> color;
    public List<Point2> points;


    // List getters and setters pass the list reference itself, so a caller that edits a returned
    // list changes this style too.
    public List<String> getBackground_color() {
        return background_color;
    }

    public void setBackground_color(List<String> background_color) {
        this.background_color = background_color;
    }

    public String getFont_name() {
        return font_name;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
    }

    public String getStroke_color() {
        return stroke_color;
    }

    public void setStroke_color(String stroke_color) {
        this.stroke_color = stroke_color;
    }

    public List<String> getColor() {
        return color;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public List<Point2> getPoints() {
        return points;
    }

    public void setPoints(List<Point2> points) {
        this.points = points;
    }

    public float getFont_size() {
        return font_size;
    }

    public void setFont_size(float font_size) {
        this.font_size = font_size;
    }

    public String getShadow_color() {
        return shadow_color;
    }

    public void setShadow_color(String shadow_color) {
        this.shadow_color = shadow_color;
    }

    public float getStroke_size() {
        return stroke_size;
    }

    public void setStroke_size(float stroke_size) {
        this.stroke_size = stroke_size;
    }

    public float getShadow_opacity() {
        return shadow_opacity;
    }

    public void setShadow_opacity(float shadow_opacity) {
        this.shadow_opacity = shadow_opacity;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public float getShadow_radius() {
        return shadow_radius;
    }

    public void setShadow_radius(float shadow_radius) {
        this.shadow_radius = shadow_radius;
    }

    public float getShadow_dx() {
        return shadow_dx;
    }

    public void setShadow_dx(float shadow_dx) {
        this.shadow_dx = shadow_dx;
    }

    public float getMax_font_size() {
        return max_font_size;
    }

    public void setMax_font_size(float max_font_size) {
        this.max_font_size = max_font_size;
    }

    public String getText_name() {
        return text_name;
    }

    public void setText_name(String text_name) {
        this.text_name = text_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getMin_font_size() {
        return min_font_size;
    }

    public void setMin_font_size(float min_font_size) {
        this.min_font_size = min_font_size;
    }

    public int getMax_length() {
        return max_length;
    }

    public void setMax_length(int max_length) {
        this.max_length = max_length;
    }

    public float getShadow_dy() {
        return shadow_dy;
    }

    public void setShadow_dy(float shadow_dy) {
        this.shadow_dy = shadow_dy;
    }

    public int getColor_style() {
        return color_style;
    }

    public void setColor_style(int color_style) {
        this.color_style = color_style;
    }

    public float getLine_space() {
        return line_space;
    }

    public void setLine_space(float line_space) {
        this.line_space = line_space;
    }

    public int getShadow_enabled() {
        return shadow_enabled;
    }

    public void setShadow_enabled(int shadow_enabled) {
        this.shadow_enabled = shadow_enabled;
    }

    public int getText_type() {
        return text_type;
    }

    public void setText_type(int text_type) {
        this.text_type = text_type;
    }

    public float getLabel_space() {
        return label_space;
    }

    public void setLabel_space(float label_space) {
        this.label_space = label_space;
    }

    public int getBackground_color_style() {
        return background_color_style;
    }

    public void setBackground_color_style(int background_color_style) {
        this.background_color_style = background_color_style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Scalars and strings follow their own sequence rather than
        // the declaration order, and background_color, color and points come last. Inserting,
        // removing or reordering a write without the same change in the Parcel constructor shifts
        // every later read.
        dest.writeInt(this.background_color_style);
        dest.writeInt(this.text_type);
        dest.writeString(this.font_name);
        dest.writeFloat(this.font_size);
        dest.writeFloat(this.max_font_size);
        dest.writeFloat(this.min_font_size);
        dest.writeString(this.stroke_color);
        dest.writeFloat(this.stroke_size);
        dest.writeInt(this.color_style);
        dest.writeFloat(this.line_space);
        dest.writeFloat(this.label_space);
        dest.writeString(this.alignment);
        dest.writeString(this.text);
        dest.writeInt(this.max_length);
        dest.writeInt(this.shadow_enabled);
        dest.writeFloat(this.shadow_radius);
        dest.writeString(this.shadow_color);
        dest.writeFloat(this.shadow_opacity);
        dest.writeFloat(this.shadow_dx);
        dest.writeFloat(this.shadow_dy);
        dest.writeString(this.text_name);
        // A null list is written as length -1 and reads back as null rather than as an empty list.
        // For example, a style whose points is null is rebuilt with points null.
        dest.writeStringList(this.background_color);
        dest.writeStringList(this.color);
        dest.writeTypedList(this.points);
    }

    // Leaves every number at 0 and every string and list null until setters or direct field writes
    // fill them in.
    public TextStyle() {
    }


    // Reads in exactly the order writeToParcel writes. A mismatch misreads every later value, for
    // example by reading an int slot as a float.
    public TextStyle(Parcel in) {
        this.background_color_style = in.readInt();
        this.text_type = in.readInt();
        this.font_name = in.readString();
        this.font_size = in.readFloat();
        this.max_font_size = in.readFloat();
        this.min_font_size = in.readFloat();
        this.stroke_color = in.readString();
        this.stroke_size = in.readFloat();
        this.color_style = in.readInt();
        this.line_space = in.readFloat();
        this.label_space = in.readFloat();
        this.alignment = in.readString();
        this.text = in.readString();
        this.max_length = in.readInt();
        this.shadow_enabled = in.readInt();
        this.shadow_radius = in.readFloat();
        this.shadow_color = in.readString();
        this.shadow_opacity = in.readFloat();
        this.shadow_dx = in.readFloat();
        this.shadow_dy = in.readFloat();
        this.text_name = in.readString();
        this.background_color = in.createStringArrayList();
        this.color = in.createStringArrayList();
        // Each point is rebuilt by Point2.CREATOR, which reads x and then y.
        this.points = in.createTypedArrayList(Point2.CREATOR);
    }

    // Required by Parcelable: the framework calls createFromParcel to rebuild a style and newArray
    // to allocate arrays, whose slots start out null.
    public static final Creator<TextStyle> CREATOR = new Creator<TextStyle>() {
        @Override
        public TextStyle createFromParcel(Parcel source) {
            return new TextStyle(source);
        }

        @Override
        public TextStyle[] newArray(int size) {
            return new TextStyle[size];
        }
    };

    // Two floats, written and read as x then y, with no range checks.
    public static class Point2 implements Parcelable {
        public float x;
        public float y;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.x);
            dest.writeFloat(this.y);
        }

        public Point2() {
        }

        public Point2(Parcel in) {
            this.x = in.readFloat();
            this.y = in.readFloat();
        }

        /**
         * Used by createTypedArrayList in TextStyle's Parcel constructor to rebuild each point.
         */
        public static final Creator<Point2> CREATOR = new Creator<Point2>() {
            @Override
            public Point2 createFromParcel(Parcel source) {
                return new Point2(source);
            }

            @Override
            public Point2[] newArray(int size) {
                return new Point2[size];
            }
        };
    }
}
