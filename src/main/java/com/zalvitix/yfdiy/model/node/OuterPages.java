/*
 * Holds the ordered list of outer pages and lets one be swapped for a new layout while its user
 * content moves across. replacePage finds the old page by id and passes its slot index to remove.
 * remove puts the new page in that same slot, sets its background, id, parent, caption and page
 * count, refills its photo layers, and appends any text and calendar layers. recoveryPage undoes a
 * swap by putting a saved page back into the slot that holds the same id. Dirtiness and XML output
 * both come from the pages in list order.
 */
package com.zalvitix.yfdiy.model.node;

import com.zalvitix.yfdiy.entry.ReplaceImageEntry;

import java.util.ArrayList;
import java.util.List;

/**
 *外页集。内有多张版位。
 */
public class OuterPages extends Node {

	/**
	 * Order matters: saveXML writes pages in this order, and replace and recovery keep each page
	 * at its index.
	 */
	private List<Page> pageList = new ArrayList<>(); // page集合

	public OuterPages() {
		this.nodeName = "outer_pages";
		this.nodeType = 0;
	}

	public List<Page> getPageList() {
		return pageList;
	}

	public void setPageList(List<Page> pageList) {
		this.pageList = pageList;
	}

	@Override
	public boolean isDirty() {
		// Only the pages are checked and the inherited flag is not consulted, so an empty list
		// reports clean.
		for (Page pageNode : pageList) {
			if (pageNode.isDirty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String saveXML() {
		String xml;
		// nodeType 2 writes a self-closing empty element and skips the pages.
		if (this.nodeType == 2) {
			xml = "<" + nodeName + "/>";
		} else {
			StringBuilder sbXml = new StringBuilder();
			for (Page pageNode : pageList) {
				sbXml.append(pageNode.saveXML());
			}
			xml = "<" + nodeName + ">" + sbXml.toString() + "</" + nodeName + ">";
		}

		return xml;
	}

	/**
	 * 更换封面或封底的一个版位，并把文字、日历等信息转换到新的版位上。
	 * 
	 * @param pageNode
	 *            被替换的页面
	 * @param replacePageNode
	 *            要换上去的新页面
	 * @param backgroundUrl
	 *            新页面的背景
	 * @param mReplaceImageEntry
	 *            新页面已经放置的图片
	 * @param pageId
	 *            新页面id
	 * @param imgTextLayer
	 *            外页上的文字
	 * @param calendarLayer
	 *            外页上的日历
	 */
	public void replacePage(Page pageNode, Page replacePageNode, String backgroundUrl,
			List<ReplaceImageEntry> mReplaceImageEntry, String pageId, ImgText imgTextLayer,
			CalendarLayer calendarLayer, String caption, int page_real_count) {
		// Matches by calling equals on the old page's id, so that id must be non-null; if no page
		// matches, nothing changes.
		int index = -1;
		for (int i = 0; i < pageList.size(); i++) {
			if (pageNode.getId().equals(pageList.get(i).getId())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			remove(index, replacePageNode, backgroundUrl, mReplaceImageEntry, pageId, imgTextLayer, calendarLayer,
					caption, page_real_count);
		}
	}

	/**
	 * @param index
	 *            集合下标
	 * @param replacePageNode
	 *            新页面
	 * @param backgroundUrl
	 *            新页面背景url
	 * @param mReplaceImageEntry
	 *            旧页面上放置的图片内容
	 * @param pageId
	 *            新页面id
	 * @param imgTextLayer
	 *            旧页面上插入的文字内容
	 * @param calendarLayer
	 *            旧页面上放置的日历
	 * @param caption
	 * @param page_real_count
	 */
	public void remove(int index, Page replacePageNode, String backgroundUrl,
			List<ReplaceImageEntry> mReplaceImageEntry, String pageId, ImgText imgTextLayer,
			CalendarLayer calendarLayer, String caption, int page_real_count) {
		// Removing and then inserting at the same index keeps the neighbours where they were, so
		// the new page takes exactly the old page's slot.
		pageList.remove(index);
		pageList.add(index, replacePageNode);
		// 设置背景
		this.pageList.get(index).getBackground().getBackgroundLayer().getImage().getProperty().setUrl(backgroundUrl);
		// 设置pageid
		this.pageList.get(index).setId(pageId);
		// 绑定father
		this.pageList.get(index).setParentNode(this);
		// 设置页面tab标题
		this.pageList.get(index).getProperty().setCaption(caption);
		// 设置page_real_count
		this.pageList.get(index).getProperty().setPage_real_count(page_real_count);
		// 批量替换图片
		if (mReplaceImageEntry.size() > 0) {
			List<Node> list = this.pageList.get(index).getContents().getChildNodeList();
			List<PhotoLayer> photoLayerList = new ArrayList<PhotoLayer>();
			photoLayerList.clear();
			for (Node node : list) {
				if (node instanceof PhotoLayer) {
					photoLayerList.add((PhotoLayer) node);
				}
			}
			// Image entries go to photo layers in contents order, only as far as both lists reach:
			// with 3 entries and 2 photo layers, entries 0 and 1 are used and entry 2 is ignored;
			// with 1 entry and 3 layers, only the first layer changes.
			if (mReplaceImageEntry.size() >= photoLayerList.size()) {
				for (int i = 0; i < photoLayerList.size(); i++) {
					photoLayerList.get(i).getPhoto().getImage().getProperty()
							.setUrl(mReplaceImageEntry.get(i).getUrl());
					photoLayerList.get(i).getPhoto().getImage().getProperty()
							.setSrcWidth(mReplaceImageEntry.get(i).getSrcWidth());
					photoLayerList.get(i).getPhoto().getImage().getProperty()
							.setSrcHeight(mReplaceImageEntry.get(i).getSrcHeight());
				}
			} else if (mReplaceImageEntry.size() < photoLayerList.size()) {
				for (int i = 0; i < mReplaceImageEntry.size(); i++) {
					photoLayerList.get(i).getPhoto().getImage().getProperty()
							.setUrl(mReplaceImageEntry.get(i).getUrl());
					photoLayerList.get(i).getPhoto().getImage().getProperty()
							.setSrcWidth(mReplaceImageEntry.get(i).getSrcWidth());
					photoLayerList.get(i).getPhoto().getImage().getProperty()
							.setSrcHeight(mReplaceImageEntry.get(i).getSrcHeight());
				}
			}
		}
		// 判断其值是null则不新插入文字
		if (imgTextLayer != null) {
			// Text and calendar layers are appended after the existing contents layers, and
			// addContentsLayer reparents them to the new page's contents.
			this.pageList.get(index).addContentsLayer(imgTextLayer);
		}

		// 新封面日历替换
		if (calendarLayer != null) {
			this.pageList.get(index).addContentsLayer(calendarLayer);
		}
	}

	/**
	 * 撤销更换model层的封面
	 * 
	 * @param replacePageNode
	 *            要撤销的那张页
	 */
	public void recoveryPage(Page replacePageNode) {
		int index = -1;
		for (int i = 0; i < pageList.size(); i++) {
			// The lookup uses the given page's id, so the page to restore must carry the same id
			// as the page now in the slot.
			if (replacePageNode.getId().equals(pageList.get(i).getId())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			pageList.remove(index);
			replacePageNode.setParentNode(this);
			// Clearing the dirty flags makes the restored page count as unchanged in isDirty.
			replacePageNode.setDefaultDirty();
			pageList.add(index, replacePageNode);
		}
	}
}
