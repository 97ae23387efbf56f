/*
 * Holds the style and content of a text sticker: text, font and size limits, spacing, alignment,
 * color lists, stroke, shadow and a list of points. The accessors read and write the public fields
 * directly. The model travels between Android components as a Parcelable: writeToParcel flattens
 * the fields and the Parcel constructor, reached through CREATOR, reads them back. Those two
 * methods must list the same fields with the same types in the same order. Points ride along
 * through Java serialization of PointData.
 */
package com.belribex.pins;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TextStickerModel implements Parcelable {

    /**
     * The color lists are written with writeStringList and read with createStringArrayList, so a
     * null list comes back as null.
     */
    public List<String> background_color;
    public int background_color_style;
    public String alignment;
    public List<String> color;
    public int color_style;
    public String font_name;
    public float font_size;
    public float max_font_size;
    public float min_font_size;
    public float label_space;
    public float line_space;
    public String shadow_color;
    /**
     * shadow_enabled is an int flag, not a boolean, and travels through writeInt/readInt.
     */
    public int shadow_enabled;
    public float shadow_opacity;
    public float shadow_radius;
    public String stroke_color;
    public float stroke_size;
    public String text_name;
    public int text_type;
    public float shadow_dx;
    public float shadow_dy;
    /**
     * Unlike the string lists, points is read into a freshly created ArrayList, so after
     * unparceling it is never null, even if it was null when written.
     */
    public List<PointData> points;
    public String text;
    public int max_length;

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public float getMin_font_size() {
        return min_font_size;
    }

    public void setMin_font_size(float min_font_size) {
        this.min_font_size = min_font_size;
    }

    public float getMax_font_size() {
        return max_font_size;
    }

    public void setMax_font_size(float max_font_size) {
        this.max_font_size = max_font_size;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMax_length() {
        return max_length;
    }

    public void setMax_length(int max_length) {
        this.max_length = max_length;
    }

    public float getShadow_dx() {
        return shadow_dx;
    }

    public void setShadow_dx(float shadow_dx) {
        this.shadow_dx = shadow_dx;
    }

    public float getShadow_dy() {
        return shadow_dy;
    }

    public void setShadow_dy(float shadow_dy) {
        this.shadow_dy = shadow_dy;
    }

    /**
     * Getters return the stored list itself, not a copy, so changes made through the returned list
     * change this model.
     */
    public List<String> getBackground_color() {
        return background_color;
    }

    public void setBackground_color(List<String> background_color) {
        this.background_color = background_color;
    }

    public int getBackground_color_style() {
        return background_color_style;
    }

    public void setBackground_color_style(int background_color_style) {
        this.background_color_style = background_color_style;
    }

    public List<String> getColor() {
        return color;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public int getColor_style() {
        return color_style;
    }

    public void setColor_style(int color_style) {
        this.color_style = color_style;
    }

    public String getFont_name() {
        return font_name;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
    }

    public float getFont_size() {
        return font_size;
    }

    public void setFont_size(float font_size) {
        this.font_size = font_size;
    }

    public float getLabel_space() {
        return label_space;
    }

    public void setLabel_space(float label_space) {
        this.label_space = label_space;
    }

    public float getLine_space() {
        return line_space;
    }

    public void setLine_space(float line_space) {
        this.line_space = line_space;
    }

    public String getShadow_color() {
        return shadow_color;
    }

    public void setShadow_color(String shadow_color) {
        this.shadow_color = shadow_color;
    }

    public int getShadow_enabled() {
        return shadow_enabled;
    }

    public void setShadow_enabled(int shadow_enabled) {
        this.shadow_enabled = shadow_enabled;
    }

    public float getShadow_opacity() {
        return shadow_opacity;
    }

    public void setShadow_opacity(float shadow_opacity) {
        this.shadow_opacity = shadow_opacity;
    }

    public float getShadow_radius() {
        return shadow_radius;
    }

    public void setShadow_radius(float shadow_radius) {
        this.shadow_radius = shadow_radius;
    }

    public String getStroke_color() {
        return stroke_color;
    }

    public void setStroke_color(String stroke_color) {
        this.stroke_color = stroke_color;
    }

    public float getStroke_size() {
        return stroke_size;
    }

    public void setStroke_size(float stroke_size) {
        this.stroke_size = stroke_size;
    }

    public String getText_name() {
        return text_name;
    }

    public void setText_name(String text_name) {
        this.text_name = text_name;
    }

    public int getText_type() {
        return text_type;
    }

    public void setText_type(int text_type) {
        this.text_type = text_type;
    }

    public List<PointData> getPoints() {
        return points;
    }

    public void setPoints(List<PointData> points) {
        this.points = points;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeStringList(this.background_color);
        dest.writeStringList(this.color);
        dest.writeList(this.points);
    }

    /**
     * Leaves every field at its Java default: null strings and lists, zero numbers.
     */
    public TextStickerModel() {
    }

    /**
     * Mirrors writeToParcel step for step. Adding a field means inserting its read here at the
     * same position as its write there.
     */
    public TextStickerModel(Parcel in) {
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
        this.points = new ArrayList<PointData>();
        // Passing PointData's class loader lets readList resolve the serialized point objects.
        in.readList(this.points, PointData.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild models from a Parcel, for example from
     * Intent extras or a Bundle.
     */
    public static final Parcelable.Creator<TextStickerModel> CREATOR = new Parcelable.Creator<TextStickerModel>() {
        @Override
        public TextStickerModel createFromParcel(Parcel source) {
            return new TextStickerModel(source);
        }

        @Override
        public TextStickerModel[] newArray(int size) {
            // Only allocates a typed array of nulls; the framework fills it.
            return new TextStickerModel[size];
        }
    };

    // Serializable so that Parcel.writeList can marshal the points
    public static class PointData implements Serializable {

        /**
         * Coordinates default to 0 and are written by Java serialization as part of the points
         * list.
         */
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
    }

}
