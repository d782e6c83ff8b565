/*
 * Serializable data model for a printable goods item: top-level identifiers, a list of child goods
 * variants and a list of carousel pictures. Each ChildGoods carries size limits, a price, a print
 * range and a list of spec items. getGoodsSpecDesc joins the spec items' value names into one
 * description string. Nested toString methods chain, so printing a PrintGoods also prints every
 * child, spec and carousel entry.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
* 印刷打印商品接口实体类
**/
public class PrintGoods implements Serializable{
	private String goods_id;
	private String goods_name;
	private String goods_sn;
	/**
	 * May be null or empty. Nothing in this class fills it by default.
	 */
	private List<ChildGoods> child_goods_list;
	/**
	 * Elements are non-static inner objects, so each one is tied to an enclosing PrintGoods
	 * instance.
	 */
	private List<Carousel_list> carousel_list;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_sn() {
		return goods_sn;
	}

	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	public List<ChildGoods> getChild_goods_list() {
		return child_goods_list;
	}

	public void setChild_goods_list(List<ChildGoods> child_goods_list) {
		this.child_goods_list = child_goods_list;
	}

	public List<Carousel_list> getCarousel_list() {
		return carousel_list;
	}

	public void setCarousel_list(List<Carousel_list> carousel_list) {
		this.carousel_list = carousel_list;
	}

	/**
	 * Concatenating the two lists calls each element's toString, so the output grows with every
	 * child goods item and spec entry. A null list prints as null.
	 */
	@Override
	public String toString() {
		return "PrintGoods{" +
				"goods_id='" + goods_id + '\'' +
				", goods_name='" + goods_name + '\'' +
				", goods_sn='" + goods_sn + '\'' +
				", child_goods_list=" + child_goods_list +
				", carousel_list=" + carousel_list +
				'}';
	}

	// 子商品列表
	public static class ChildGoods implements Serializable{

		/**
		 * ChildGoods is static, so it can be created without a PrintGoods. Its SpecItem elements,
		 * however, need a ChildGoods instance.
		 */
		private String goods_id;
		private String goods_name;
		private String goods_sn;
		/**
		 * Both minimum sizes default to 0 when absent, which would place no lower limit on width
		 * or height.
		 */
		private int min_width_px;// 最小宽（像素）
		private int min_height_px;// 最小高（像素）

		/**
		 * A float that defaults to 0.0f when unset.
		 */
		private float rate_size;//比例
		/**
		 * The price stays text and needs parsing before any arithmetic.
		 */
		private String goods_price;// 商品价格
		/**
		 * Must be non-null before getGoodsSpecDesc is called, or that method throws a
		 * NullPointerException.
		 */
		private List<SpecItem> spec_list;
		/**
		 * Kept as an opaque string; no format is checked here.
		 */
		private String print_range;
		/**
		 * 排序ID
		 */
		private String child_goods_sort;
		private String activity_name;
		private String activity_picture;

		private String print_type_str;

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getGoods_sn() {
			return goods_sn;
		}

		public void setGoods_sn(String goods_sn) {
			this.goods_sn = goods_sn;
		}

		public int getMin_width_px() {
			return min_width_px;
		}

		public void setMin_width_px(int min_width_px) {
			this.min_width_px = min_width_px;
		}

		public int getMin_height_px() {
			return min_height_px;
		}

		public void setMin_height_px(int min_height_px) {
			this.min_height_px = min_height_px;
		}

		public float getRate_size() {
			return rate_size;
		}

		public void setRate_size(float rate_size) {
			this.rate_size = rate_size;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public List<SpecItem> getSpec_list() {
			return spec_list;
		}

		public void setSpec_list(List<SpecItem> spec_list) {
			this.spec_list = spec_list;
		}

		public String getPrint_range() {
			return print_range;
		}

		public void setPrint_range(String print_range) {
			this.print_range = print_range;
		}

		public String getChild_goods_sort() {
			return child_goods_sort;
		}

		public void setChild_goods_sort(String child_goods_sort) {
			this.child_goods_sort = child_goods_sort;
		}

		public String getActivity_name() {
			return activity_name;
		}

		public void setActivity_name(String activity_name) {
			this.activity_name = activity_name;
		}

		public String getActivity_picture() {
			return activity_picture;
		}

		public void setActivity_picture(String activity_picture) {
			this.activity_picture = activity_picture;
		}

		public String getPrint_type_str() {
			return print_type_str;
		}

		public void setPrint_type_str(String print_type_str) {
			this.print_type_str = print_type_str;
		}

		/**
		 * spec_list is printed through each SpecItem's toString. min_width_px, min_height_px and
		 * rate_size are printed unquoted.
		 */
		@Override
		public String toString() {
			return "ChildGoods{" +
					"goods_id='" + goods_id + '\'' +
					", goods_name='" + goods_name + '\'' +
					", goods_sn='" + goods_sn + '\'' +
					", min_width_px=" + min_width_px +
					", min_height_px=" + min_height_px +
					", rate_size=" + rate_size +
					", goods_price='" + goods_price + '\'' +
					", spec_list=" + spec_list +
					", print_range='" + print_range + '\'' +
					", child_goods_sort='" + child_goods_sort + '\'' +
					", activity_name='" + activity_name + '\'' +
					", activity_picture='" + activity_picture + '\'' +
					", print_type_str='" + print_type_str + '\'' +
					'}';
		}

		/**
		 * 规格商品描述
		 */
		public String getGoodsSpecDesc() {
			// Builds the description by appending each spec's value name followed by the 、
			// separator.
			StringBuffer value = new StringBuffer();
			// Walks the list in its stored order. An empty list yields the empty string. A null
			// list throws a NullPointerException when the loop starts.
			for (SpecItem addrBean : this.getSpec_list()) {
				value.append(addrBean.getSpec_value_name());
				// The separator is also appended after the last item, so values A and B give
				// "A、B、". A null value name is appended as the text null.
				value.append("、");
			}
			
			return value.toString();
		}
		/**
		 * A non-static inner class of ChildGoods. An instance is created through an existing
		 * ChildGoods with child.new SpecItem(), and it keeps that reference when serialized.
		 */
		public class SpecItem implements Serializable{
			@Override
			public String toString() {
				// Labels its output Spec_list rather than the class name, with all six string
				// fields in single quotes.
				return "Spec_list{" +
						"spec_id='" + spec_id + '\'' +
						", spec_name='" + spec_name + '\'' +
						", spec_alias='" + spec_alias + '\'' +
						", spec_value_id='" + spec_value_id + '\'' +
						", spec_value_name='" + spec_value_name + '\'' +
						", spec_value_alias='" + spec_value_alias + '\'' +
						'}';
			}

			private String spec_id;
			private String spec_name;
			private String spec_alias;
			private String spec_value_id;
			/**
			 * Only this field is read by getGoodsSpecDesc; the other five are carried for display
			 * or lookup.
			 */
			private String spec_value_name;
			private String spec_value_alias;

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

			public String getSpec_alias() {
				return spec_alias;
			}

			public void setSpec_alias(String spec_alias) {
				this.spec_alias = spec_alias;
			}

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

			public String getSpec_value_alias() {
				return spec_value_alias;
			}

			public void setSpec_value_alias(String spec_value_alias) {
				this.spec_value_alias = spec_value_alias;
			}
		}
	}

	// 轮播图实体对象
	public class Carousel_list implements Serializable{

		@Override
		public String toString() {
			// Prints the three string fields in single quotes, with null shown as 'null'.
			return "Carousel_list{" +
					"picture_path='" + picture_path + '\'' +
					", description='" + description + '\'' +
					", sort='" + sort + '\'' +
					'}';
		}

		/**
		 * A plain string with no format checks.
		 */
		private String picture_path;
		private String description;
		/**
		 * A string, so any ordering on it compares text: "10" would sort before "2" unless it is
		 * parsed to a number first.
		 */
		private String sort;

		public String getPicture_path() {
			return picture_path;
		}

		public void setPicture_path(String picture_path) {
			this.picture_path = picture_path;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}
	}

}
