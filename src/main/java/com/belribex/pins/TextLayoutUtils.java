/*
 * Copies poster text records into two styling models and fits a text sticker's string into the box
 * set by the shared static bounds. wrapText reads the static paints, maxWidth and maxHeight, so
 * these must be set before it runs. It inserts a line break wherever a line is wider than
 * maxWidth. If the lines are then too tall, it shrinks all three text paints by one and retries,
 * or drops trailing lines once the minimum font size is reached. The paint sizes are changed in
 * place, so a shrink carries over to later calls.
 */
package com.belribex.pins;

import android.graphics.Paint;
import android.text.TextPaint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLayoutUtils {

    /**
     * Shared layout bounds. Of these six, wrapText reads only maxWidth and maxHeight.
     */
    public static int minWidth;
    public static int minHeight;
    public static int maxWidth;
    public static int maxHeight;

    public static int screenWidth;
    public static int screenHeight;

    public static TextPaint shadowPaint;
    public static TextPaint outlinePaint;
    /**
     * textPaint measures line widths and supplies the starting font size. wrapText resizes
     * outlinePaint and shadowPaint along with it, so all three keep one size.
     */
    public static TextPaint textPaint;
    public static Paint backgroundPaint;
    public static Paint strokePaint;

    public TextLayoutUtils() {

    }

    /**
     * Copies each non-null info into a TextStyle. Returns null, not an empty list, for null
     * or empty input. Null entries and null points are skipped, and points stay unset when the
     * source list is null or empty. Keep the copied fields in step with toTextModelList.
     */
    public static List<TextStyle> toTextDataList(List<TextStickerData.PosterText> infoList) {
        if (infoList != null && infoList.size() > 0) {
            List<TextStyle> dataList = new ArrayList<>();
            for (TextStickerData.PosterText info : infoList) {
                if (info != null) {
                    TextStyle textData = new TextStyle();
                    textData.setBackground_color(info.getBackground_color());
                    textData.setBackground_color_style(info.getBackground_color_style());
                    textData.setText_type(info.getText_type());
                    textData.setFont_name(info.getFont_name());
                    textData.setFont_size(info.getFont_size());
                    textData.setMax_font_size(info.getMax_font_size());
                    textData.setMin_font_size(info.getMin_font_size());
                    textData.setStroke_color(info.getStroke_color());
                    textData.setStroke_size(info.getStroke_size());
                    textData.setColor(info.getColor());
                    textData.setColor_style(info.getColor_style());
                    textData.setLine_space(info.getLine_space());
                    textData.setLabel_space(info.getLabel_space());
                    textData.setAlignment(info.getAlignment());
                    textData.setText(info.getText());
                    textData.setMax_length(info.getMax_length());
                    textData.setShadow_enabled(info.getShadow_enabled());
                    textData.setShadow_radius(info.getShadow_radius());
                    textData.setShadow_color(info.getShadow_color());
                    textData.setShadow_opacity(info.getShadow_opacity());
                    textData.setShadow_dx(info.getShadow_dx());
                    textData.setShadow_dy(info.getShadow_dy());
                    List<TextStickerData.PosterText.TextPoint> pointInfoList = info.getPoints();
                    if (pointInfoList != null && pointInfoList.size() > 0) {
                        List<TextStyle.Point2> pointDataList = new ArrayList<>();
                        for (TextStickerData.PosterText.TextPoint pointInfo : pointInfoList) {
                            if (pointInfo != null) {
                                TextStyle.Point2 pointData = new TextStyle.Point2();
                                pointData.setX(pointInfo.getX());
                                pointData.setY(pointInfo.getY());
                                pointDataList.add(pointData);
                            }
                        }
                        textData.setPoints(pointDataList);
                    }
                    dataList.add(textData);
                }
            }
            return dataList;
        }
        return null;
    }

    /**
     * Makes the same copy as toTextDataList, but into TextStickerModel and its PointData, the type
     * wrapText works on. Null or empty input gives null, and null entries and null points are
     * skipped.
     */
    public static List<TextStickerModel> toTextModelList(List<TextStickerData.PosterText> infoList) {
        if (infoList != null && infoList.size() > 0) {
            List<TextStickerModel> dataList = new ArrayList<>();
            for (TextStickerData.PosterText info : infoList) {
                if (info != null) {
                    TextStickerModel textData = new TextStickerModel();
                    textData.setBackground_color(info.getBackground_color());
                    textData.setBackground_color_style(info.getBackground_color_style());
                    textData.setText_type(info.getText_type());
                    textData.setFont_name(info.getFont_name());
                    textData.setFont_size(info.getFont_size());
                    textData.setMax_font_size(info.getMax_font_size());
                    textData.setMin_font_size(info.getMin_font_size());
                    textData.setStroke_color(info.getStroke_color());
                    textData.setStroke_size(info.getStroke_size());
                    textData.setColor(info.getColor());
                    textData.setColor_style(info.getColor_style());
                    textData.setLine_space(info.getLine_space());
                    textData.setLabel_space(info.getLabel_space());
                    textData.setAlignment(info.getAlignment());
                    textData.setText(info.getText());
                    textData.setMax_length(info.getMax_length());
                    textData.setShadow_enabled(info.getShadow_enabled());
                    textData.setShadow_radius(info.getShadow_radius());
                    textData.setShadow_color(info.getShadow_color());
                    textData.setShadow_opacity(info.getShadow_opacity());
                    textData.setShadow_dx(info.getShadow_dx());
                    textData.setShadow_dy(info.getShadow_dy());
                    List<TextStickerData.PosterText.TextPoint> pointInfoList = info.getPoints();
                    if (pointInfoList != null && pointInfoList.size() > 0) {
                        List<TextStickerModel.PointData> pointDataList = new ArrayList<>();
                        for (TextStickerData.PosterText.TextPoint pointInfo : pointInfoList) {
                            if (pointInfo != null) {
                                TextStickerModel.PointData pointData = new TextStickerModel.PointData();
                                pointData.setX(pointInfo.getX());
                                pointData.setY(pointInfo.getY());
                                pointDataList.add(pointData);
                            }
                        }
                        textData.setPoints(pointDataList);
                    }
                    dataList.add(textData);
                }
            }
            return dataList;
        }
        return null;
    }

    /**
     * Counts non-overlapping matches of the regex in the second argument within the first,
     * compiling it on every call. For example, countMatches("a b c", " ") is 2. The pattern is a
     * regex, so a "." would match any character.
     */
    public static int countMatches(String match, String pattern) {
        Pattern pat = Pattern.compile(pattern);
        Matcher m = pat.matcher(match);
        int count = 0;
        while (m.find()) {
            count = count + 1;
        }
        return count;
    }

    public static String wrapText(TextStickerModel item, float spanFactor) {
        String text = item.getText();
        // Starts from the paint's current size, not the item's font size, so a size shrunk by an
        // earlier call or by the recursion below is kept.
        float fontSize = textPaint.getTextSize();

        float min_font_size = item.getMin_font_size();

        if (item.getText_type() == 2) {
            // the text is a date pattern
            Date date = new Date();
            // For an invalid pattern, the exception is printed and the unformatted text is wrapped
            // instead.
            try {
                text = new SimpleDateFormat(text, Locale.ENGLISH).format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each existing line is wrapped on its own, while the breaks are inserted into the full
        // text. split drops trailing empty lines.
        String[] textPer = text.split("\\n");

        // Both gaps are scaled by spanFactor: a line space of 4 with a factor of 2 gives 8.
        float space = item.getLine_space() * spanFactor;
        float labelSpace = item.getLabel_space() * spanFactor;

        int lineStart = 0; // offset of the current line in text, counting the breaks inserted so far

        for (int i = 0; i < textPer.length; i++) {
            String perText = textPer[i];
            perText = perText.replace("\n", "");
            // Estimated width is the measured text plus labelSpace for each gap between letters,
            // where each space removes the two gaps beside it. "ab cd" has 5 characters and 1
            // space, so it gets 5 - 1 - 2 = 2 gaps.
            int perCount = perText.length() - 1;
            int count = countMatches(perText, " ");
            perCount -= count * 2;
            float width = perCount * labelSpace + textPaint.measureText(textPer[i]);
            String temp = textPer[i];
            int tIndex = 0; // number of breaks inserted into this line
            // Each pass finds how much of temp fits, inserts a break there and goes on with the
            // rest until the rest fits.
            while (width > maxWidth) {
                perText = temp.replace("\n", "");
                int len = perText.length();
                int wordCount = countMatches(perText, " ");
                int lastIndex = len - 1;
                width = (lastIndex - wordCount * 2) * labelSpace + textPaint.measureText(temp);
                int index = 0;
                // drop characters from the end until the rest fits
                while (len - index > 0 && width > maxWidth) {
                    int end = len - index;
                    String tempText = temp.substring(0, end);
                    // reads the characters around the cut
                    if (index > 0) {
                        temp.charAt(end);
                    }
                    if (index > 0 && index <= lastIndex) {
                        temp.charAt(end - 1);
                    }
                    index++;
                    int tempCount = tempText.length() - 1 - countMatches(tempText, " ") * 2;
                    width = tempCount * labelSpace + textPaint.measureText(tempText);
                }

                if (index > 0) {
                    // On the first pass, a 10-character line that fits after dropping 3 characters
                    // ends with index 4, so cut is 10 - 4 + 1 = 7 and the break goes after 7
                    // characters.
                    int cut = textPer[i].length() - index + 1;
                    StringBuilder builder = new StringBuilder(text);
                    // The offset is the start of this line in text, plus the cut, plus the breaks
                    // already added to this line, which shift later positions by one each.
                    builder.insert(lineStart + cut + tIndex, "\n");
                    text = builder.toString();

                    // continue with the part after the inserted break
                    temp = textPer[i].substring(cut, textPer[i].length());
                    perCount = temp.length() - 1 - countMatches(temp, " ") * 2;
                    width = perCount * labelSpace + textPaint.measureText(temp);
                    // Counts the breaks added to this line, for later offsets and for lineStart.
                    tIndex++;
                }
            }
            // Moves lineStart past this line, its original break and the breaks added to it. A
            // 10-character line split once puts the next line at 10 + 0 + 1 + 1 = 12.
            lineStart = textPer[i].length() + lineStart + 1 + tIndex;
        }

        int lineCount = text.split("\\n").length;
        // Three lines at size 20 with a line space of 4 give a height of 60 + 8 = 68.
        float height = fontSize * lineCount + space * (lineCount - 1);
        if (height > maxHeight) {
            // The font shrinks only when min_font_size is positive and not yet reached. The retry
            // rewraps from the item's own text, and again formats a date, because break positions
            // depend on the size. Each step lowers the size by one, so the recursion ends.
            if (min_font_size > 0 && fontSize > min_font_size) {
                fontSize -= 1;
                textPaint.setTextSize(fontSize);
                outlinePaint.setTextSize(fontSize);
                shadowPaint.setTextSize(fontSize);
                return wrapText(item, spanFactor);
            } else {
                // With no room left to shrink, whole lines are cut from the end until the text
                // fits. It stops at a single line even if that line is still too tall.
                while (height > maxHeight) {
                    int num = text.lastIndexOf("\n");
                    if (0 <= num && num < text.length()) {
                        text = text.substring(0, num);
                        int nCnt = text.split("\\n").length;
                        height = fontSize * nCnt + space * (nCnt - 1);
                    } else break;
                }
            }
        }
        return text;
    }
}
