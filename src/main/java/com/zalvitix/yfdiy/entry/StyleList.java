/*
 * Models style data as a three-level tree. The root goods entry has a label, alias, width, height,
 * flip type and goods_sn, and holds a list of subjects; each subject holds a list of styles. Every
 * level is a serializable bean with getters and setters, and each toString prints its nested list,
 * so printing the root prints the whole tree. Subject_list and Style_list are non-static inner
 * classes, so each instance keeps a reference to its enclosing instance.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 样式数据
 */

public class StyleList implements Serializable {
    private String goods_label;
    private String goods_alias;
    /**
     * width and height are strings, so nothing here checks them or converts units, and they must
     * be parsed before any arithmetic.
     */
    private String width;
    private String height;
    private String flip_type; //翻转方式
    private String goods_sn;
    private List<Subject_list> subject_list;

    public String getGoods_label() {
        return goods_label;
    }

    public void setGoods_label(String goods_label) {
        this.goods_label = goods_label;
    }

    public String getGoods_alias() {
        return goods_alias;
    }

    public void setGoods_alias(String goods_alias) {
        this.goods_alias = goods_alias;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getFlip_type() {
        return flip_type;
    }

    public void setFlip_type(String flip_type) {
        this.flip_type = flip_type;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it changes this
     * object.
     */
    public List<Subject_list> getSubject_list() {
        return subject_list;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through this
     * object. A null argument leaves subject_list null.
     */
    public void setSubject_list(List<Subject_list> subject_list) {
        this.subject_list = subject_list;
    }

    @Override
    public String toString() {
        // A null subject_list prints as subject_list=null. Otherwise each element prints through
        // its own toString, nesting the styles inside.
        return "StyleList{" +
                "goods_label='" + goods_label + '\'' +
                ", goods_alias='" + goods_alias + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", flip_type='" + flip_type + '\'' +
                ", goods_sn='" + goods_sn + '\'' +
                ", subject_list=" + subject_list +
                '}';
    }

    /**
     * Creating a subject needs an enclosing StyleList, as in styleList.new Subject_list().
     * Serializing a subject also writes that StyleList, and through it the whole tree.
     */
    public class Subject_list implements Serializable {
        private String subject_id;
        private String subject_label;
        private String subject_alias;
        private List<Style_list> style_list;

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getSubject_label() {
            return subject_label;
        }

        public void setSubject_label(String subject_label) {
            this.subject_label = subject_label;
        }

        public String getSubject_alias() {
            return subject_alias;
        }

        public void setSubject_alias(String subject_alias) {
            this.subject_alias = subject_alias;
        }

        /**
         * Like the root's list accessors, this getter and its setter pass the list reference
         * through without copying, so both sides share one list.
         */
        public List<Style_list> getStyle_list() {
            return style_list;
        }

        public void setStyle_list(List<Style_list> style_list) {
            this.style_list = style_list;
        }

        @Override
        public String toString() {
            return "Subject_list{" +
                    "subject_id='" + subject_id + '\'' +
                    ", subject_label='" + subject_label + '\'' +
                    ", subject_alias='" + subject_alias + '\'' +
                    ", style_list=" + style_list +
                    '}';
        }

        /**
         * Nested two levels deep, so each Style_list keeps a reference to a Subject_list and,
         * through it, to the StyleList.
         */
        public class Style_list implements Serializable {
            private String style_id;
            private String style_label;
            private String style_alias;
            private String brief_url;
            /**
             * product_photo_num is a string. A non-numeric value is not rejected here, so it must
             * be parsed, and checked, before being used as a count.
             */
            private String product_photo_num;

            public String getStyle_id() {
                return style_id;
            }

            public void setStyle_id(String style_id) {
                this.style_id = style_id;
            }

            public String getStyle_label() {
                return style_label;
            }

            public void setStyle_label(String style_label) {
                this.style_label = style_label;
            }

            public String getStyle_alias() {
                return style_alias;
            }

            public void setStyle_alias(String style_alias) {
                this.style_alias = style_alias;
            }

            public String getBrief_url() {
                return brief_url;
            }

            public void setBrief_url(String brief_url) {
                this.brief_url = brief_url;
            }

            public String getProduct_photo_num() {
                return product_photo_num;
            }

            public void setProduct_photo_num(String product_photo_num) {
                this.product_photo_num = product_photo_num;
            }

            @Override
            public String toString() {
                // Unset fields print as quoted null, so an empty style shows style_id='null' and
                // so on for each field.
                return "Style_list{" +
                        "style_id='" + style_id + '\'' +
                        ", style_label='" + style_label + '\'' +
                        ", style_alias='" + style_alias + '\'' +
                        ", brief_url='" + brief_url + '\'' +
                        ", product_photo_num='" + product_photo_num + '\'' +
                        '}';
            }
        }
    }
}
