/*
 * Holds a list of poster config entries, each with an id, a name, a type String and a list of
 * scale Strings. TYPE_IMAGE and TYPE_VIDEO name the two type values, but no check here ties the
 * type field to them.
 */
package com.belribex.pins.api.entity;

import java.util.List;

public class PinsPosterConfigResult {
    /**
     * Type is compared as a String, so "1" and "2" must match exactly, including any surrounding
     * whitespace.
     */
    public static final String TYPE_IMAGE = "1";
    public static final String TYPE_VIDEO = "2";

    private List<ConfigBean> list;

    public List<ConfigBean> getList() {
        return list;
    }

    public void setList(List<ConfigBean> list) {
        this.list = list;
    }

    public static class ConfigBean {
        private String ppcId;
        private String name;
        private String type;
        /**
         * Scale values are kept as Strings and are not parsed here.
         */
        private List<String> scale;

        public String getPpcId() {
            return ppcId;
        }

        public void setPpcId(String ppcId) {
            this.ppcId = ppcId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getScale() {
            return scale;
        }

        public void setScale(List<String> scale) {
            this.scale = scale;
        }

        /**
         * String fields appear in single quotes and scale uses the list's own toString. Null
         * fields print as null.
         */
        @Override
        public String toString() {
            return "ConfigBean{" +
                    "ppcId='" + ppcId + '\'' +
                    ", name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", scale=" + scale +
                    '}';
        }
    }
}
