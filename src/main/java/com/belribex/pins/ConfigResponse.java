/*
 * Serializable holder for a config list. Each ConfigItem describes one placement with an id, a
 * name, a media type and a list of scale strings. TYPE_IMAGE and TYPE_VIDEO are the string values
 * meant for an item's type. Fields are public and set through plain setters with no checks, so any
 * of them may be null.
 */
package com.belribex.pins;

import java.io.Serializable;
import java.util.List;

public class ConfigResponse implements Serializable {

    /**
     * Fixed serialVersionUID keeps Java deserialization from rejecting stored instances when the
     * compiler-computed id would change.
     */
    public static final long serialVersionUID = 7075011319710021770L;

    public static final String TYPE_IMAGE = "1";

    public static final String TYPE_VIDEO = "2";

    /**
     * 列表
     */
    public List<ConfigItem> list;

    public List<ConfigItem> getList() {
        return list;
    }

    public void setList(List<ConfigItem> list) {
        this.list = list;
    }

    public static class ConfigItem implements Serializable {

        public static final long serialVersionUID = 3966684521568242488L;

        /**
         * 推广位id
         */
        public String ppcId;

        /**
         * 活动名称
         */
        public String name;

        /**
         * 视频或图片
         */
        public String type;

        /**
         * Scale entries are kept as strings and are not parsed here.
         */
        public List<String> scale;

        public String getName() {
            return name;
        }

        public String getPpcId() {
            return ppcId;
        }

        public List<String> getScale() {
            return scale;
        }

        public String getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPpcId(String ppcId) {
            this.ppcId = ppcId;
        }

        public void setScale(List<String> scale) {
            this.scale = scale;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("ConfigBean{");
            builder.append("ppcId='").append(ppcId).append('\'');
            builder.append(", name='").append(name).append('\'');
            builder.append(", type='").append(type).append('\'');
            builder.append(", scale=").append(scale);
            builder.append('}');
            return builder.toString();
        }
    }
}
