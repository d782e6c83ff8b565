/*
 * Holds global configuration received as strings: a base URL, several page URLs and a list of ad
 * entries. Each field has a plain getter and setter. The nested Ad_list type describes one ad by
 * image URL, link, name and id, and the outer toString prints the ad list through each entry's own
 * toString.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

public class GetGlobalConfigEntry implements Serializable {
	private String base_url;
	/**
	 * Stays null until setAd_list is called.
	 */
	private List<Ad_list> ad_list;
	private String print_notice_url;
	private String user_agreement_url;
	private String forget_password_url;
	private String contact_url;
	private String feedback_url;
	private String share_url;
	private String work_preview_url;

	public String getBase_url() {
		return base_url;
	}

	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}

	/**
	 * Returns the stored list itself, so changes made through it also change this entry's list.
	 */
	public List<Ad_list> getAd_list() {
		return ad_list;
	}

	public void setAd_list(List<Ad_list> ad_list) {
		this.ad_list = ad_list;
	}

	public String getPrint_notice_url() {
		return print_notice_url;
	}

	public void setPrint_notice_url(String print_notice_url) {
		this.print_notice_url = print_notice_url;
	}

	public String getUser_agreement_url() {
		return user_agreement_url;
	}

	public void setUser_agreement_url(String user_agreement_url) {
		this.user_agreement_url = user_agreement_url;
	}

	public String getForget_password_url() {
		return forget_password_url;
	}

	public void setForget_password_url(String forget_password_url) {
		this.forget_password_url = forget_password_url;
	}

	public String getContact_url() {
		return contact_url;
	}

	public void setContact_url(String contact_url) {
		this.contact_url = contact_url;
	}

	public String getFeedback_url() {
		return feedback_url;
	}

	public void setFeedback_url(String feedback_url) {
		this.feedback_url = feedback_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getWork_preview_url() {
		return work_preview_url;
	}

	public void setWork_preview_url(String work_preview_url) {
		this.work_preview_url = work_preview_url;
	}

	/**
	 * Ad_list is an inner class, not static, so each instance holds a reference to an enclosing
	 * GetGlobalConfigEntry and needs one to be created. Serializing an Ad_list therefore also
	 * serializes that enclosing entry.
	 */
	public class Ad_list implements Serializable {
		private String image_url;
		private String ad_link;
		private String ad_name;
		private String ad_id;

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public String getAd_link() {
			return ad_link;
		}

		public void setAd_link(String ad_link) {
			this.ad_link = ad_link;
		}

		public String getAd_name() {
			return ad_name;
		}

		public void setAd_name(String ad_name) {
			this.ad_name = ad_name;
		}

		public String getAd_id() {
			return ad_id;
		}

		public void setAd_id(String ad_id) {
			this.ad_id = ad_id;
		}

		@Override
		public String toString() {
			return "Ad_list{" +
					"image_url='" + image_url + '\'' +
					", ad_link='" + ad_link + '\'' +
					", ad_name='" + ad_name + '\'' +
					", ad_id='" + ad_id + '\'' +
					'}';
		}
	}

	/**
	 * ad_list is printed through List.toString, which calls each Ad_list's toString, or prints
	 * "null" when no list was set.
	 */
	@Override
	public String toString() {
		return "GetGlobalConfigEntry{" +
				"base_url='" + base_url + '\'' +
				", ad_list=" + ad_list +
				", print_notice_url='" + print_notice_url + '\'' +
				", user_agreement_url='" + user_agreement_url + '\'' +
				", forget_password_url='" + forget_password_url + '\'' +
				", contact_url='" + contact_url + '\'' +
				", feedback_url='" + feedback_url + '\'' +
				", share_url='" + share_url + '\'' +
				", work_preview_url='" + work_preview_url + '\'' +
				'}';
	}
}
