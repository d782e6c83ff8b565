/*
 * Holds the data of one product's detail view as plain mutable fields, with the nested types for
 * its coupons, promotions, price ranges, specifications and pictures declared inside it. Every
 * value except Spec_value.selected is a String, a list, or one of these nested types, so prices
 * and dates are never parsed or checked here. The nested classes are non-static inner classes, so
 * each of their instances is tied to an enclosing instance of the outer class. Every class
 * implements Serializable and overrides toString to print all of its fields, nested lists
 * included.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情实体
 * <br/><b>功能简述:</b>
 * 该类用于商品详情查看
 * <br/><b>使用方法:</b>
 * 该类用于商品详情查看，详情查看的数据解析
 */
public class GoodsDetail implements Serializable{

    /**
     * Identifiers here are Strings, not numbers, so an id such as "007" keeps its leading zeros
     * and is compared as text.
     */
    private  String id;     //商品ID
    private String goods_sn; //商品sn
    private String name;    //商品名称
    private String detail;  //描述
    /**
     * Stored exactly as given; nothing in this class links it to the spec_value_id entries of
     * spec_list or to their selected flags.
     */
    private String default_selected;    //服务器默认选择的产品编号
    private String real_object; //实物
    private String goods_brief; //简介
    /**
     * Both price bounds are Strings, so comparing them as text puts "9.90" after "10.00"; parse
     * them before comparing amounts.
     */
    private String max_price;   //最大售价
    private String min_price;   //最小售价
    private String template_size_alias;    //尺寸描述（例如14.8cm*10.5cm）
    /**
     * List fields start out null, not empty, until a setter assigns them, so callers must check
     * for null before iterating.
     */
    private List<Pic_list> pic_list;    //商品图片列表
    private List<Spec_list> spec_list;  //商品规格列表
    /**
     * Holds one Min_max_price_list object rather than a List; its ten fields pair a min and a max
     * for each of five price kinds.
     */
    private Min_max_price_list min_max_price_list;  //最小价格列表
    /**
     * Plain strings, unlike pic_list, so these entries carry no position value.
     */
    private List<String> template_picture_list; //展示图列表
    private List<Promotion_list> promotion_list;    //优惠信息
    /**
     * Unlike the other fields this name is camelCase; its value is a free String with no allowed
     * values declared in this class.
     */
    private String goodClass;   //代码判断商品类别,商品还是类别
    private String style_name;  //产品类型：普通，贺卡等
    private String thumbnail_url;   //产品缩略图路径
    private String goods_video; //商品视频
    /**
     * Each Bonus_list also carries its own goods_id, which nothing here checks against this
     * detail's id.
     */
    private List<Bonus_list> bonus_list;    //优惠券信息


    /**
     * The accessors below are plain field reads and writes with no validation or change
     * notification; a setter accepts null and the getter then returns it.
     */
    public String getGoods_video() {
        return goods_video;
    }

    public void setGoods_video(String goods_video) {
        this.goods_video = goods_video;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object.
     */
    public List<String> getTemplate_picture_list() {
        return template_picture_list;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show up here.
     */
    public void setTemplate_picture_list(List<String> template_picture_list) {
        this.template_picture_list = template_picture_list;
    }

    public String getGoodClass() {
        return goodClass;
    }

    public void setGoodClass(String goodClass) {
        this.goodClass = goodClass;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public String getTemplate_size_alias() {
        return template_size_alias;
    }

    public void setTemplate_size_alias(String template_size_alias) {
        this.template_size_alias = template_size_alias;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDefault_selected() {
        return default_selected;
    }

    public void setDefault_selected(String default_selected) {
        this.default_selected = default_selected;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    /**
     * Same aliasing as the other list getters: the live list of Pic_list items, or null if never
     * set.
     */
    public List<Pic_list> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<Pic_list> pic_list) {
        this.pic_list = pic_list;
    }

    public List<Spec_list> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(List<Spec_list> spec_list) {
        this.spec_list = spec_list;
    }

    public String getReal_object() {
        return real_object;
    }

    public void setReal_object(String real_object) {
        this.real_object = real_object;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    /**
     * Returns the nested price object itself, so setting its fields through the result changes
     * this detail.
     */
    public Min_max_price_list getMin_max_price_list() {
        return min_max_price_list;
    }

    public void setMin_max_price_list(Min_max_price_list min_max_price_list) {
        this.min_max_price_list = min_max_price_list;
    }

    public List<Promotion_list> getPromotion_list() {
        return promotion_list;
    }

    public void setPromotion_list(List<Promotion_list> promotion_list) {
        this.promotion_list = promotion_list;
    }

    /**
     * The live coupon list, or null until setBonus_list runs.
     */
    public List<Bonus_list> getBonus_list() {
        return bonus_list;
    }

    public void setBonus_list(List<Bonus_list> bonus_list) {
        this.bonus_list = bonus_list;
    }

    /**
     * String fields print inside single quotes while lists and the price object print through
     * their own toString without quotes, so a detail with id 12 and one picture starts
     * GoodsDetail{id='12', and contains pic_list=[Pic_list{url='a.jpg', position='1'}]; a null
     * String prints as id='null' and a null list as pic_list=null.
     */
    @Override
    public String toString() {
        return "GoodsDetail{" +
                "id='" + id + '\'' +
                ", goods_sn='" + goods_sn + '\'' +
                ", name='" + name + '\'' +
                ", detail='" + detail + '\'' +
                ", default_selected='" + default_selected + '\'' +
                ", real_object='" + real_object + '\'' +
                ", goods_brief='" + goods_brief + '\'' +
                ", max_price='" + max_price + '\'' +
                ", min_price='" + min_price + '\'' +
                ", template_size_alias='" + template_size_alias + '\'' +
                ", pic_list=" + pic_list +
                ", spec_list=" + spec_list +
                ", min_max_price_list=" + min_max_price_list +
                ", template_picture_list=" + template_picture_list +
                ", promotion_list=" + promotion_list +
                ", goodClass='" + goodClass + '\'' +
                ", style_name='" + style_name + '\'' +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", goods_video='" + goods_video + '\'' +
                ", bonus_list=" + bonus_list +
                '}';
    }

    //优惠券信息
    public class Bonus_list implements Serializable{
        /**
         * Every coupon field is a String; type_money is never parsed, so totals must convert it
         * first.
         */
        private String goods_id;    //商品id
        private String type_id; //优惠券类型id
        private String type_money;  //金额
        private String type_name;   //优惠券名字
        private String bonus_des;   //使用的描述
        private String bonus_sn;    //优惠券编号
        /**
         * Start and end are kept as text in whatever format they arrive; nothing here checks that
         * start comes before end.
         */
        private String use_start_date;  //有效期开始时间
        private String use_end_date;    //有效期结束时间

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getType_money() {
            return type_money;
        }

        public void setType_money(String type_money) {
            this.type_money = type_money;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getBonus_des() {
            return bonus_des;
        }

        public void setBonus_des(String bonus_des) {
            this.bonus_des = bonus_des;
        }

        public String getBonus_sn() {
            return bonus_sn;
        }

        public void setBonus_sn(String bonus_sn) {
            this.bonus_sn = bonus_sn;
        }

        public String getUse_start_date() {
            return use_start_date;
        }

        public void setUse_start_date(String use_start_date) {
            this.use_start_date = use_start_date;
        }

        public String getUse_end_date() {
            return use_end_date;
        }

        public void setUse_end_date(String use_end_date) {
            this.use_end_date = use_end_date;
        }

        /**
         * Prints every coupon field in single quotes, with unset ones shown as 'null'.
         */
        @Override
        public String toString() {
            return "Bonus_list{" +
                    "goods_id='" + goods_id + '\'' +
                    ", type_id='" + type_id + '\'' +
                    ", type_money='" + type_money + '\'' +
                    ", type_name='" + type_name + '\'' +
                    ", bonus_des='" + bonus_des + '\'' +
                    ", bonus_sn='" + bonus_sn + '\'' +
                    ", use_start_date='" + use_start_date + '\'' +
                    ", use_end_date='" + use_end_date + '\'' +
                    '}';
        }
    }

    //商品促销信息：记录了优惠时间，优惠名称等
    public class Promotion_list implements Serializable{
        /**
         * All promotion fields are Strings; sort and type compare as text, so "10" orders before
         * "9" unless parsed.
         */
        private String act_name;    //优惠信息
        /**
         * Stored as given, with no format check.
         */
        private String url;
        private String time;    //有效时间
        private String sort;
        private String type;  //活动类型
        /**
         * Kept as text and never parsed in this class.
         */
        private String discount_minus_muti; //折扣值
        private String show_favour; //优惠券标签结尾展示提示

        public String getAct_name() {
            return act_name;
        }

        public void setAct_name(String act_name) {
            this.act_name = act_name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDiscount_minus_muti() {
            return discount_minus_muti;
        }

        public void setDiscount_minus_muti(String discount_minus_muti) {
            this.discount_minus_muti = discount_minus_muti;
        }

        public String getShow_favour() {
            return show_favour;
        }

        public void setShow_favour(String show_favour) {
            this.show_favour = show_favour;
        }

        /**
         * Prints all seven promotion fields quoted, unset ones as 'null'.
         */
        @Override
        public String toString() {
            return "Promotion_list{" +
                    "act_name='" + act_name + '\'' +
                    ", url='" + url + '\'' +
                    ", time='" + time + '\'' +
                    ", sort='" + sort + '\'' +
                    ", type='" + type + '\'' +
                    ", discount_minus_muti='" + discount_minus_muti + '\'' +
                    ", show_favour='" + show_favour + '\'' +
                    '}';
        }
    }

    //最小/最大价格信息列表
    public class Min_max_price_list implements Serializable{
        /**
         * Five price kinds, each a min/max String pair; nothing enforces min not exceeding max.
         */
        private String min_shop_price;
        private String max_shop_price; //最大价格
        private String min_promote_price;
        private String max_promote_price;
        /**
         * The dicount pair keeps this spelling, and its getters and setters use the same spelling.
         */
        private String min_dicount_price;
        private String max_dicount_price;
        private String min_market_price;
        private String max_market_price;
        private String min_member_price;
        private String max_member_price;

        /**
         * Plain accessors with no parsing, so each returns the text as stored.
         */
        public String getMin_shop_price() {
            return min_shop_price;
        }

        public void setMin_shop_price(String min_shop_price) {
            this.min_shop_price = min_shop_price;
        }

        public String getMax_shop_price() {
            return max_shop_price;
        }

        public void setMax_shop_price(String max_shop_price) {
            this.max_shop_price = max_shop_price;
        }

        public String getMin_promote_price() {
            return min_promote_price;
        }

        public void setMin_promote_price(String min_promote_price) {
            this.min_promote_price = min_promote_price;
        }

        public String getMax_promote_price() {
            return max_promote_price;
        }

        public void setMax_promote_price(String max_promote_price) {
            this.max_promote_price = max_promote_price;
        }

        public String getMin_dicount_price() {
            return min_dicount_price;
        }

        public void setMin_dicount_price(String min_dicount_price) {
            this.min_dicount_price = min_dicount_price;
        }

        public String getMax_dicount_price() {
            return max_dicount_price;
        }

        public void setMax_dicount_price(String max_dicount_price) {
            this.max_dicount_price = max_dicount_price;
        }

        public String getMin_market_price() {
            return min_market_price;
        }

        public void setMin_market_price(String min_market_price) {
            this.min_market_price = min_market_price;
        }

        public String getMax_market_price() {
            return max_market_price;
        }

        public void setMax_market_price(String max_market_price) {
            this.max_market_price = max_market_price;
        }

        public String getMin_member_price() {
            return min_member_price;
        }

        public void setMin_member_price(String min_member_price) {
            this.min_member_price = min_member_price;
        }

        public String getMax_member_price() {
            return max_member_price;
        }

        public void setMax_member_price(String max_member_price) {
            this.max_member_price = max_member_price;
        }

        /**
         * Prints all ten price fields quoted in declaration order.
         */
        @Override
        public String toString() {
            return "Min_max_price_list{" +
                    "min_shop_price='" + min_shop_price + '\'' +
                    ", max_shop_price='" + max_shop_price + '\'' +
                    ", min_promote_price='" + min_promote_price + '\'' +
                    ", max_promote_price='" + max_promote_price + '\'' +
                    ", min_dicount_price='" + min_dicount_price + '\'' +
                    ", max_dicount_price='" + max_dicount_price + '\'' +
                    ", min_market_price='" + min_market_price + '\'' +
                    ", max_market_price='" + max_market_price + '\'' +
                    ", min_member_price='" + min_member_price + '\'' +
                    ", max_member_price='" + max_member_price + '\'' +
                    '}';
        }
    }

    //规格列表
    public class Spec_list implements Serializable{

        /**
         * Spec_list is an inner class of GoodsDetail and encloses Spec_value, so each Spec_value
         * is tied to a Spec_list, which is tied to a GoodsDetail; Java serialization of any of
         * them writes those enclosing objects as well.
         */
        private String spec_id; //规格id
        private String spec_name;   //规格名称
        /**
         * Values of this specification; null until set.
         */
        private List<Spec_value> spec_value;    //规格值内容
        //规格内容
        public class Spec_value implements Serializable{
            private String spec_value_id;   //规格值id
            private String spec_value_name; //规格值名称
            /**
             * A primitive int, so it is 0 when never set; no other values are rejected.
             */
            private int selected;   //是否选中

            public String getSpec_value_id() {
                return spec_value_id;
            }

            public void setSpec_value_id(String spec_value_id) {
                this.spec_value_id = spec_value_id;
            }

            public String getSpec_value_name() {
                return spec_value_name;
            }

            public void setSpec_value_name(String spec_value_name) {
                this.spec_value_name = spec_value_name;
            }

            public int getSelected() {
                return selected;
            }

            public void setSelected(int selected) {
                this.selected = selected;
            }

            /**
             * Prints selected in quotes like the String fields, so a value of 1 appears as
             * selected='1'.
             */
            @Override
            public String toString() {
                return "Spec_value{" +
                        "spec_value_id='" + spec_value_id + '\'' +
                        ", spec_value_name='" + spec_value_name + '\'' +
                        ", selected='" + selected + '\'' +
                        '}';
            }
        }

        public String getSpec_id() {
            return spec_id;
        }

        public void setSpec_id(String spec_id) {
            this.spec_id = spec_id;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        /**
         * Returns the live list of values, not a copy.
         */
        public List<Spec_value> getSpec_value() {
            return spec_value;
        }

        public void setSpec_value(List<Spec_value> spec_value) {
            this.spec_value = spec_value;
        }

        /**
         * spec_value prints through List.toString, giving spec_value=[Spec_value{...}, ...] or
         * spec_value=null.
         */
        @Override
        public String toString() {
            return "Spec_list{" +
                    "spec_id='" + spec_id + '\'' +
                    ", spec_name='" + spec_name + '\'' +
                    ", spec_value=" + spec_value +
                    '}';
        }
    }

    //图片信息
    public class Pic_list implements Serializable{
        /**
         * Each picture pairs a url with a position, both kept as Strings.
         */
        private String url; //图片路径
        /**
         * Kept as text; nothing here orders pic_list by it.
         */
        private String position;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        /**
         * Prints both fields quoted, unset ones as 'null'.
         */
        @Override
        public String toString() {
            return "Pic_list{" +
                    "url='" + url + '\'' +
                    ", position='" + position + '\'' +
                    '}';
        }
    }
}
