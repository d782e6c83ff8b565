/*
 * Keeps a list of pages and a list of their clones that is filled on first need. When Workspace
 * reports mode 1, getPages hands out the clones, while the originals stay reachable through
 * getOldPages.
 */
package com.zalvitix.yfdiy.diyEntry;

import com.zalvitix.yfdiy.model.node.Page;

import java.util.ArrayList;
import java.util.List;

public class PageContainer {

	public enum PageType {
		OUTER, INNER;
	}

	private List<Page> pages = new ArrayList<>();
	//操作页
	private List<Page> clonePages = new ArrayList<>();

	private PageType pageType;

	public List<Page> getPages() {
		if (Workspace.getInstance().getMode() == 1){
			if (clonePages.size() < 1)//尚未克隆时先克隆
				clonePages();
			return clonePages;
		}else
			return pages;
	}

	public List<Page> getOldPages(){
		return pages;
	}

	public void setPages(List<Page> pages) {
		this.pages = pages;
	}

	public PageType getPageType() {
		return pageType;
	}

	public void setPageType(PageType pageType) {
		this.pageType = pageType;
	}

	public void add(Page page) {
		pages.add(page);
	}

	/**
	 * Appends one clone per original without clearing clonePages first; clearPage empties it, so
	 * the next mode-1 getPages clones again.
	 */
	public void clonePages() {
		for (int i = 0; i < pages.size(); i++) {
			Page clonePage = (Page)pages.get(i).clone();
			this.clonePages.add(clonePage);
		}
	}

	public void clearPage() {
		this.clonePages.clear();
	}

}
