/*
 * Holds the ordered list of inner pages and writes them inside an inner_pages element. Pages are
 * matched by id. replacePage finds the old page's index and hands it to remove. remove puts a new
 * page in that slot and fills it with a background url, id, caption, page count, replacement
 * photos and optional extra layers. recoveryPage puts a given page back into the slot of the page
 * with its id, with dirty flags cleared. The collection is dirty as soon as any page is.
 */
package com.zalvitix.yfdiy.model.node;

import com.zalvitix.yfdiy.entry.ReplaceImageEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 内页集合节点
 *
 */
public class InnerPages extends Node{
	
	//xml节点及子节点
	private List<Page> pageList;

	public InnerPages() {
		pageList = new ArrayList<Page>();
		nodeName = "inner_pages";
		nodeType = INCLUDE_CHILD_NODE;
	}

	public List<Page> getPageList() {
		return pageList;
	}

	public void setPageList(List<Page> pageList) {
		this.pageList = pageList;
	}

	@Override
	public boolean isDirty() {
		// Stops at the first dirty page. An empty list is never dirty.
		for (Page page : pageList) {
			if (page.isDirty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String saveXML() {
		//判空，判类型
		if (nodeType == EMPTY_NODE) {
			return "<" + nodeName + "/>";
		}
		//获取子节点xml
		StringBuilder builder = new StringBuilder();
		// Each page writes its own element, in list order. An empty list gives
		// <inner_pages></inner_pages>.
		for (Page page : pageList) {
			builder.append(page.saveXML());
		}
		return "<" + nodeName + ">" + builder.toString() + "</" + nodeName + ">";
	}

	public void replacePage(Page page_old,Page pageNode, String month_bg,
		List<ReplaceImageEntry> mReplaceImageEntry, String page_id,
		ImgText imgTextNode_new, CalendarLayer calendarLayer, String caption, int page_real_count) {
		// Linear search by id, where the first match wins. When no page has page_old's id, nothing
		// changes.
		int flag = -1;
		for (int i = 0; i < pageList.size(); i++) {
			if (page_old.getId().equals(pageList.get(i).getId())) {
				flag = i;
				break;
			}
		}
		if (flag != -1) {
			remove(flag, pageNode, month_bg, mReplaceImageEntry, page_id, imgTextNode_new, calendarLayer, caption, page_real_count);
		}
	}

	public void remove(int removeIndex, Page pageNode, String month_bg,
		List<ReplaceImageEntry> mReplaceImageEntry, String page_id,
		ImgText imgTextNode_new, CalendarLayer calendarLayer, String caption, int page_real_count) {

		// Replaces the page in place: the old page is dropped and pageNode takes its index, so
		// later indices do not shift. pageNode must already have a background image property and a
		// property node, because both are written immediately.
		pageList.remove(removeIndex);
		pageList.add(removeIndex, pageNode);
		pageList.get(removeIndex).getBackground().getBackgroundLayer().getImage().getProperty().setUrl(month_bg);
		pageList.get(removeIndex).setId(page_id);
		pageList.get(removeIndex).setParentNode(this);
		pageList.get(removeIndex).getProperty().setCaption(caption);
		pageList.get(removeIndex).getProperty().setPage_real_count(page_real_count);

		// Between them the two branches copy url and source size into the first min(entries, photo
		// layers) photo layers, in content order. For example, 3 entries and 2 layers update both
		// layers, while 1 entry and 2 layers update only the first.
		if (mReplaceImageEntry.size() > 0) {
			List<Node> nodes = pageList.get(removeIndex).getContents().getChildNodeList();
			List<PhotoLayer> photoLayerNodes = new ArrayList<PhotoLayer>();
			photoLayerNodes.clear();
			for (Node node : nodes) {
				if (node instanceof PhotoLayer) {
					photoLayerNodes.add((PhotoLayer)node);
				}
			}
			if (mReplaceImageEntry.size() >= photoLayerNodes.size()) {
				for (int i = 0; i < photoLayerNodes.size(); i++) {
					photoLayerNodes.get(i).getPhoto().getImage().getProperty().
					setUrl(mReplaceImageEntry.get(i).getUrl());
					photoLayerNodes.get(i).getPhoto().getImage().getProperty().
					setSrcWidth(mReplaceImageEntry.get(i).getSrcWidth());
					photoLayerNodes.get(i).getPhoto().getImage().getProperty().
					setSrcHeight(mReplaceImageEntry.get(i).getSrcHeight());
				}
			} else if (mReplaceImageEntry.size() < photoLayerNodes.size()) {
				for (int i = 0; i < mReplaceImageEntry.size(); i++) {
					photoLayerNodes.get(i).getPhoto().getImage().getProperty().
					setUrl(mReplaceImageEntry.get(i).getUrl());
					photoLayerNodes.get(i).getPhoto().getImage().getProperty().
					setSrcWidth(mReplaceImageEntry.get(i).getSrcWidth());
					photoLayerNodes.get(i).getPhoto().getImage().getProperty().
					setSrcHeight(mReplaceImageEntry.get(i).getSrcHeight());
				}
			}
		}

		// Each optional layer is added only when its argument is non-null.
		if (imgTextNode_new != null) {
			pageList.get(removeIndex).addContentsLayer(imgTextNode_new);
		}
		if (calendarLayer != null) {
			pageList.get(removeIndex).addContentsLayer(calendarLayer);
		}
	}

	public void recoveryPage(Page page) {
		int flag = -1;
		for (int i = 0; i < pageList.size(); i++) {
			if (page.getId().equals(pageList.get(i).getId())) {
				flag = i;
				break;
			}
		}
		if (flag != -1) {
			// Reparents the page and clears its dirty flags so the restored state counts as saved.
			// It keeps the same index as the page it replaces.
			pageList.remove(flag);
			page.setParentNode(this);
			page.setDefaultDirty();
			pageList.add(flag, page);
		}
	}

}
