/*
 * Model node for one page: it holds the page's location, properties, contents layers, optional
 * symbols and background, and derives display size and dirtiness from them. setWHS turns the
 * location's reference width and ratios into a display size that fits the screen while keeping the
 * aspect ratio. Layer edits change the contents node first and then notify layer observers with
 * the view item taken from the VNode. saveXML, isDirty, clone and setDefaultDirty all walk the
 * same children, and symbols is the only one that may be null.
 */
package com.zalvitix.yfdiy.model.node;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.diyEntry.vm.VNode;
import com.zalvitix.yfdiy.model.MObserver;
import com.zalvitix.yfdiy.model.VObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面对象
 */
public class Page extends Node implements VObserver, Cloneable {

	private List<MObserver> observers = new ArrayList<MObserver>(); // 观察者

	private Location location; // 定位属性
	private boolean fixed; // 可否移动
	private PageProperty property; // 页参数
	private Contents contents; // 原始图形集合
	private String id; // model 层的id

	private Symbols symbols; // 框元素
	private Background background; // 背景属性
	private Layers layers; // 临时添加的图层集合

	private int displayWidth; // 内部显示宽度
	private int displayHeight; // 内部显示高度
	/**
	 * Model size divided by display size, as set by setWHS; it is 1 when the page fits without
	 * shrinking.
	 */
	private double scale; // 内部显示缩放比

	public Page() {
		this.nodeName = "page";
		this.nodeType = 0;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public PageProperty getProperty() {
		return property;
	}

	public void setProperty(PageProperty property) {
		this.property = property;
	}

	public Contents getContents() {
		return contents;
	}

	public void setContents(Contents contents) {
		this.contents = contents;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Symbols getSymbols() {
		return symbols;
	}

	public void setSymbols(Symbols symbols) {
		this.symbols = symbols;
	}

	public Background getBackground() {
		return background;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public Layers getLayers() {
		return layers;
	}

	public void setLayers(Layers layers) {
		this.layers = layers;
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public void setDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}

	public void setDisplayHeight(int displayHeight) {
		this.displayHeight = displayHeight;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public void setWHS(int screenWidth, int screenHeight) {
		// refwidth 为0时使用默认参考宽度
		int tmpRefwidth_int = (int) location.getRefwidth();
		double refwidth_double = tmpRefwidth_int == 0 ? Project.REF_WIDTH
				: tmpRefwidth_int;
		double wscale_double = location.getWscale();
		double hwscale_double = location.getHwscale();

		// Model width is refwidth times wscale, and model height is that width times hwscale, so
		// hwscale is a height-to-width ratio.
		double tempW = refwidth_double * wscale_double;
		double tempH = tempW * hwscale_double;
		double widthScale = tempW / screenWidth;
		double heightScale = tempH / screenHeight;

		// Whichever ratio exceeds 1 divides both sides, which keeps the aspect ratio. Example:
		// refwidth 1000, wscale 1 and hwscale 0.5 on an 800x600 screen give 1000x500, with
		// widthScale 1.25 and heightScale about 0.83, so the next branch yields 800x400 and scale
		// 1.25.
		if (widthScale <= 1 && heightScale <= 1) {
			displayWidth = (int) tempW;
			displayHeight = (int) tempH;
			scale = 1;
		} else if (widthScale > 1 && heightScale <= 1) { // 以宽度等比放下
			displayWidth = (int) (tempW / widthScale);
			displayHeight = (int) (tempH / widthScale);
			scale = widthScale;
		} else if (widthScale <= 1 && heightScale > 1) { // 以高度等比放下
			displayWidth = (int) (tempW / heightScale);
			displayHeight = (int) (tempH / heightScale);
			scale = heightScale;
		} else { // 两个方法都大于1 取最大值
			// When both ratios exceed 1, the larger one is used so both sides fit; for example,
			// ratios 1.5 and 2 both divide by 2.
			if (widthScale > heightScale) { // 按较大的缩放倍数放下
				displayWidth = (int) (tempW / widthScale);
				displayHeight = (int) (tempH / widthScale);
				scale = widthScale;
			} else {
				displayWidth = (int) (tempW / heightScale);
				displayHeight = (int) (tempH / heightScale);
				scale = heightScale;
			}
		}
	}

	/**
	 * 返回页面类型
	 */
	public String getPageType() {
		return getProperty().getPageType();
	}

	/**
	 * 返回页面标题
	 */
	public String getCaption() {
		return getProperty().getCaption();
	}

	/**
	 * 获取参考宽度
	 */
	public int getRefWidth() {
		// Uses the same truncation rule as setWHS: a refwidth below 1 returns Project.REF_WIDTH.
		return (int) location.getRefwidth() == 0 ? Project.REF_WIDTH
				: (int) location.getRefwidth();
	}

	/**
	 * 添加contents层
	 */
	public void addContentsLayer(Node layer) {
		// The new layer goes at the end of the contents list and is reparented to the contents
		// node.
		Contents contents = this.getContents();
		contents.getChildNodeList().add(layer);
		layer.setParentNode(contents);
	}

	/**
	 * 设置contents层上浮
	 * 
	 * @param vLayerId
	 *            图层标示
	 */
	public boolean setLayerUp(VNode vLayerId) {
		this.getContents().upChildNode(vLayerId);
		return true;
	}

	/**
	 * 设置contents层下沉
	 * 
	 * @param vLayerId
	 *            图层标识
	 */
	public boolean setLayerDown(VNode vLayerId) {
		this.getContents().downChildNode(vLayerId);
		return true;
	}

	/**
	 * 获取contents层上第i个节点
	 */
	public Node getContentsLayer(int i) {
		Contents contents = this.getContents();
		List<Node> mNodeList = contents.getChildNodeList();
		// Throws IndexOutOfBoundsException when i is outside the contents list.
		return mNodeList.get(i);
	}

	@Override
	public void update(String operationName, Object data) {
		switch (operationName) {

		default:
			break;
		}
	}

	@Override
	public boolean isDirty() {
		// Checks its own flag first and then each child; location, property, contents and
		// background must be set, while symbols may be null.
		if (isDirty) {
			return true;
		}
		if (location.isDirty()) {
			return true;
		}
		if (property.isDirty()) {
			return true;
		}
		if (contents.isDirty()) {
			return true;
		}
		if (symbols != null && symbols.isDirty()) {
			return true;
		}
		if (background.isDirty()) {
			return true;
		}
		return false;
	}

	@Override
	public void removeAllObserver() {
		// contents 层的
		List<Node> contentsList = getContents().getChildNodeList();
		// Children are released first, then observers get "release_memory", and only then is the
		// observer list cleared, so the notice reaches them before they are dropped.
		for (int i = 0; i < contentsList.size(); i++) {
			Node node = contentsList.get(i);
			node.removeAllObserver();
		}

		// Background
		background.removeAllObserver();

		if (symbols != null) {
			List<SymbolLayer> symbolLayerList = symbols.getSymbolLayerList();
			for (int i = 0; i < symbolLayerList.size(); i++) {
				SymbolLayer childNode = symbolLayerList.get(i);
				childNode.removeAllObserver();
			}
		}

		notifyObervers("release_memory");
		this.observerList.clear();

	}

	@Override
	public String saveXML() {
		String xml;
		if (nodeType == 2) {
			xml = "<" + nodeName + "/>";
		} else {
			// The order of concatenation fixes the element order in the output: fixed, contents,
			// location, property, optional symbols, id, background.
			xml = "<"
					+ nodeName
					+ ">"
					+ "<fixed>"
					+ fixed
					+ "</fixed>"
					+ contents.saveXML()
					+ location.saveXML()
					+ property.saveXML()
					+ (symbols == null ? "" : symbols.saveXML())
					+ "<id>"
					+ id
					+ "</id>"
					+ background.saveXML()
					+ "</" + nodeName + ">";
		}
		return xml;
	}

	/**
	 * 删除contents层上的图层
	 * 
	 * @param vNode
	 */
	public void removeLayer(VNode vNode) {
		// The model removal comes before the view notice, and getViewEntry must return a
		// TouchImageItem or the cast throws ClassCastException.
		this.getContents().removeChildNode(vNode);
		notifyLayerObserver("remove_layer",
				(TouchImageItem) vNode.getViewEntry());
	}



	/**
	 * 增加装饰层
	 * 
	 * @param decorateLayer
	 *            装饰层
	 * @param item
	 *            图层对应的显示项
	 */
	public void addDecorateLayer(DecorateLayer decorateLayer,
			TouchImageItem item) {
		this.addContentsLayer(decorateLayer);
		this.notifyLayerObserver("ADD_LAYER", item);
	}

	/**
	 * 概述：增加文字
	 */
	public void addImgText(ImgText imgTextLayer, TouchImageItem item) {
		this.addContentsLayer(imgTextLayer);
		this.notifyLayerObserver("ADD_LAYER", item);
	}

	public void upLayer(VNode vLayerId) {
		setLayerUp(vLayerId);
		// 通知图像上浮
		this.notifyLayerObserver("up_layer",
				(TouchImageItem) vLayerId.getViewEntry());

	}

	public void downLayer(VNode vLayerId) {
		setLayerDown(vLayerId);
		// 通知图像下移
		this.notifyLayerObserver("down_layer",
				(TouchImageItem) vLayerId.getViewEntry());
	}

	// 获取页面参数
	public float[] getPageParms() {
		// 参考大小
		double dRefWidth = location.getRefwidth();
		// Unlike getRefWidth, this tests the raw double, so a refwidth of 0.5 stays 0.5 here.
		double refWidth = (dRefWidth == 0) ? Project.REF_WIDTH : dRefWidth;
		// 位置比例
		double wscale = location.getWscale();
		double hwscale = location.getHwscale();

		// The order is refWidth, hwscale, wscale, and callers read these by position.
		return new float[] { (float) refWidth, (float) hwscale,
				(float) wscale, };
	}

	public void setBackgroundUrl(String url) {
	}

	public void setContentsTemplate(String url) {
	}

	@Override
	public Object clone() {
		Page o = null;
		try {
			o = (Page) super.clone();
			// Each child below is replaced on the copy with its own clone, reparented to the copy,
			// so the copy holds its own location, property, contents, symbols and background
			// objects instead of this page's.
			Location location_clone = (Location) this.location.clone();
			location_clone.setParentNode(o);
			o.setLocation(location_clone);

			PageProperty property_clone = (PageProperty) this.property.clone();
			property_clone.setParentNode(o);
			o.setProperty(property_clone);

			Contents contents_clone = (Contents) this.contents.clone();
			contents_clone.setParentNode(o);
			o.setContents(contents_clone);

			if (this.symbols!=null) {
				Symbols symbols_clone = (Symbols) this.symbols.clone();
				symbols_clone.setParentNode(o);
				o.setSymbols(symbols_clone);
			}
			
			Background background_clone = (Background) this.background.clone();
			background_clone.setParentNode(o);
			o.setBackground(background_clone);
			
		} catch (CloneNotSupportedException e) {
			// On failure the stack trace is printed and o is returned as it stands, which is null
			// if super.clone failed.
			e.printStackTrace();
		}
		return o;
	}
	
	public void setDefaultDirty() {
		// Clears this page's flag and every child's flag, skipping symbols when it is null;
		// recoveryPage relies on this to make a restored page read as clean.
		isDirty = false;
		location.setDefaultDirty();
		property.setDefaultDirty();
		contents.setDefaultDirty();
		if (symbols!=null) {
			symbols.setDefaultDirty();
		}
		background.setDefaultDirty();
	}
	
	
	
}
