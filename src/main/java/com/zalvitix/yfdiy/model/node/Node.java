/*
 * Base of the document tree: each node carries a name, a type flag, a parent link, a dirty flag
 * and a list of observers. Subclasses supply isDirty and saveXML, so a parent can check its
 * children for unsaved changes and build its XML from theirs. Registration keeps each observer
 * once, and notifications reach every registered observer in registration order.
 */
package com.zalvitix.yfdiy.model.node;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.model.MObserver;
import com.zalvitix.yfdiy.model.MSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档树节点的基类
 *
 */
public abstract class Node implements MSubject {

	/**
	 * Several subclasses check EMPTY_NODE in saveXML and then emit a self-closing tag instead of
	 * their fields.
	 */
	public static final int INCLUDE_CHILD_NODE = 0;//有子节点
	public static final int NO_INCLUDE_CHILD_NODE = 1;//无子节点
	public static final int EMPTY_NODE = 2;//空节点

	private int layerIndex;//层级的排序
	protected int nodeType;//标记为INCLUDE_CHILD_NODE、NO_INCLUDE_CHILD_NODE、EMPTY_NODE
	protected String nodeName;
	protected boolean isDirty;
	protected Node parentNode;

	//订阅者列表
	protected List<MObserver> observerList = new ArrayList<MObserver>();

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public Node getParentNode() {
		return parentNode;
	}

	public void setParentNode(Node parentNode) {
		this.parentNode = parentNode;
	}
	
	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public abstract boolean isDirty();
	
	/**
	 * 生成Node对应的XML结构
	 */
	public abstract String saveXML();

	public int getLayerIndex() {
		return layerIndex;
	}

	public void setLayerIndex(int layerIndex) {
		this.layerIndex = layerIndex;
	}

	@Override
	public void registerObserver(MObserver o) {
		//不存在时，注册添加，否则忽略
		if (observerList.indexOf(o) == -1) {
			observerList.add(o);
		}
	}

	@Override
	public void removeObserver(MObserver o) {
		//存在时，移除
		if (observerList.indexOf(o) != -1) {
			observerList.remove(o);
		}
	}

	@Override
	public void notifyObervers(String operateType) {
		for (MObserver observer : observerList) {
			observer.handleMessage(operateType);
		}
	}
	
	@Override
	public void notifyLayerObserver(String operateType, TouchImageItem touchImageItem) {
		for (MObserver observer : observerList) {
			observer.handleLayerMessage(operateType, touchImageItem);
		}
	}

	@Override
	public void removeAllObserver() {
		observerList.clear();
	}

}
