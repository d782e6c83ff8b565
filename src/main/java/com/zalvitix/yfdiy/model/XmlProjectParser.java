/*
 * Builds the project node tree from a dom4j Document that each constructor reads once, with
 * external entity loading turned off. Each public parse method starts at the root element and
 * descends through private get methods, one per element kind. Each of these creates a node, sets
 * its name and type, copies known attributes or child texts by exact name, and recurses, while the
 * caller links each returned child to its parent. Unknown elements are skipped, and a repeated
 * single-valued element overwrites the earlier one. The fields albumRefWidth, isParseTemplateStyle
 * and innerPageNum carry state between these calls.
 */
package com.zalvitix.yfdiy.model;

import com.zalvitix.yfdiy.model.node.Album;
import com.zalvitix.yfdiy.model.node.Background;
import com.zalvitix.yfdiy.model.node.BackgroundLayer;
import com.zalvitix.yfdiy.model.node.CalendarLayer;
import com.zalvitix.yfdiy.model.node.CalendarStyleRef;
import com.zalvitix.yfdiy.model.node.CnDateStyle;
import com.zalvitix.yfdiy.model.node.Config;
import com.zalvitix.yfdiy.model.node.Contents;
import com.zalvitix.yfdiy.model.node.DateBoxSize;
import com.zalvitix.yfdiy.model.node.DateStyle;
import com.zalvitix.yfdiy.model.node.DecorateLayer;
import com.zalvitix.yfdiy.model.node.Doc;
import com.zalvitix.yfdiy.model.node.Frame;
import com.zalvitix.yfdiy.model.node.FrameProperty;
import com.zalvitix.yfdiy.model.node.FregroundLayer;
import com.zalvitix.yfdiy.model.node.Image;
import com.zalvitix.yfdiy.model.node.ImageProperty;
import com.zalvitix.yfdiy.model.node.ImgText;
import com.zalvitix.yfdiy.model.node.ImgTextProperty;
import com.zalvitix.yfdiy.model.node.Info;
import com.zalvitix.yfdiy.model.node.InnerPages;
import com.zalvitix.yfdiy.model.node.Layers;
import com.zalvitix.yfdiy.model.node.Layout;
import com.zalvitix.yfdiy.model.node.Location;
import com.zalvitix.yfdiy.model.node.MonthStyle;
import com.zalvitix.yfdiy.model.node.Node;
import com.zalvitix.yfdiy.model.node.OuterPages;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.PageProperty;
import com.zalvitix.yfdiy.model.node.Photo;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.model.node.Style;
import com.zalvitix.yfdiy.model.node.Styles;
import com.zalvitix.yfdiy.model.node.SubLayoutLayer;
import com.zalvitix.yfdiy.model.node.SymbolLayer;
import com.zalvitix.yfdiy.model.node.Symbols;
import com.zalvitix.yfdiy.model.node.Text;
import com.zalvitix.yfdiy.model.node.TextLayer;
import com.zalvitix.yfdiy.model.node.TextProperty;
import com.zalvitix.yfdiy.model.node.Type;
import com.zalvitix.yfdiy.model.node.WeekStyle;
import com.zalvitix.yfdiy.model.node.YearStyle;
import com.zalvitix.yfdiy.util.StreamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONException;
import org.xml.sax.SAXException;

public class XmlProjectParser extends ProjectParser{
	/**
	 * The parsed tree that every parse method reads from; it is set once in a constructor and only
	 * read afterwards.
	 */
	private Document document;
	/**
	 * Once parseTemplateStyle sets this flag, nothing in this class clears it, so any later
	 * getInnerPages call on the same instance also stops at innerPageNum pages.
	 */
	private boolean isParseTemplateStyle=false; // 是否解析模板样式，为true时内页只解析前innerPageNum页
	/**
	 * Page limit that getInnerPages reads only while isParseTemplateStyle is true. The running
	 * count starts at 1 after the first page, so a value of 0 or below never matches and no limit
	 * applies.
	 */
	private int innerPageNum;

	/**
	 * Reads the whole file here. A DocumentException is rethrown wrapped in an
	 * IllegalArgumentException, so document is never left null.
	 */
	public XmlProjectParser(File file){
		// The reader is configured before read() is called, because the entity features must
		// already be in place when the input is parsed.
		SAXReader saxReader = new SAXReader();
		disableExternalEntities(saxReader);
		try {
			this.document = saxReader.read(file);
		} catch (DocumentException e) {
			throw new IllegalArgumentException("Cannot read project XML file: " + file, e);
		}

	}

	/**
	 * Same setup as the File constructor, except that StreamUtils turns the XML text into a
	 * stream. A parse failure is likewise rethrown as IllegalArgumentException, so document is
	 * never null after construction.
	 */
	public XmlProjectParser(String xml) {
		SAXReader saxReader = new SAXReader();
		disableExternalEntities(saxReader);
		try {
			document = saxReader.read(StreamUtils.getInputStreamByString(xml));
		} catch (DocumentException e) {
			throw new IllegalArgumentException("Cannot read project XML text", e);
		}
	}

	/**
	 * 禁止解析外部实体，不支持的特性忽略
	 */
	private static void disableExternalEntities(SAXReader saxReader) {
		// The two external-entity features share one try block, so if the reader rejects the
		// first, the second is not attempted. The DTD feature below has its own block and is tried
		// either way. Rejections are only printed, and construction continues with whatever
		// features were accepted.
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a screen template whose root holds album elements. The root's name becomes the
	 * layout's node name, and the layout is made a root node with no parent. Each album child is
	 * parsed with getAlbum; with several album children the last one is kept, and other root
	 * children are ignored.
	 */
	@Override
	public void parseTemplateScreen(Layout layout) {
		Element root = document.getRootElement();
		layout.setNodeName(root.getName());
		layout.setNodeType(0);
		layout.setParentNode(null);
		List<Element> rootChildNodeList=root.elements();
		for (Element element : rootChildNodeList) {
			String name=element.getName();
			if(name.equals("album")){
				Album album=getAlbum(element);
				album.setParentNode(layout);
				layout.setAlbum(album);
			}
		}
	}

	/**
	 * Reads only the first style element under the root and the first album inside it. If either
	 * is missing, the album argument is left untouched apart from the fields set here. The album
	 * is filled in place instead of being built by getAlbum, and unlike getAlbum this skips any
	 * styles element.
	 */
	@Override
	public void parseTemplateStyle(Album album,int innerPageNum) {
		// Both fields must be set before the album's children are walked, because getInnerPages
		// checks them while it reads inner_pages. Example: with innerPageNum 2 and an inner_pages
		// element holding five page elements, only the first two pages are parsed.
		this.innerPageNum=innerPageNum;
		isParseTemplateStyle=true;
		Element root=document.getRootElement();
		// elementIterator yields only direct style children of the root, so a style element nested
		// deeper is not found.
		Iterator<Element> styleIt=root.elementIterator("style");
		if(styleIt.hasNext()){
			Element styleElement=styleIt.next();
			Iterator<Element> albumIt=styleElement.elementIterator("album");
			if(albumIt.hasNext()){
				Element albumElement=albumIt.next();
				album.setNodeName(albumElement.getName());
				album.setNodeType(0);
				List<Element> albumChildNodeList=albumElement.elements();
				for (Element element : albumChildNodeList) {
					String name=element.getName();
					String value=element.getText();
					if(name.equals("fixed")){
						album.setFixed(value.equals("true"));
					}
					if(name.equals("outer_pages")){
						OuterPages outerPages=getOuterPages(element);
						outerPages.setParentNode(album);
						album.setOuterPages(outerPages);
					}
					if(name.equals("location")){
						Location location=getLocation(element);
						// Recorded before later siblings are parsed, so locations inside an
						// inner_pages element that follows can fall back to this width. Pages in
						// an outer_pages element that comes earlier see the previous value
						// instead, which is 0.0 on a fresh instance.
						this.albumRefWidth=location.getRefwidth();
						location.setParentNode(album);
						album.setLocation(location);
					}
					if(name.equals("inner_pages")){
						InnerPages innerPages=getInnerPages(element);
						innerPages.setParentNode(album);
						album.setInnerPages(innerPages);
					}
				}
			}
		}

	}

	/**
	 * Fills a project from a root element that holds info, doc and config children. The version
	 * defaults to 1.03 and is replaced by a version attribute on the root when one is present.
	 */
	@Override
	public void parseProject(Project project) {
		Element proElement = document.getRootElement();
		project.setNodeName(proElement.getName());
		project.setNodeType(0);
		project.setParentNode(null);
		List<Element> proChildNodeList=proElement.elements();
		project.setVersion("1.03");
		Iterator<Attribute> at = proElement.attributeIterator();  //获取根元素的属性
		while(at.hasNext()) {
			Attribute  a = at.next();
			String name=a.getName();
			if (name.equals("version")) {
				project.setVersion(a.getValue());
			}
		}
		// Children are handled in document order. A second info, doc or config element replaces
		// the first, and other names are ignored.
		for (Element element : proChildNodeList) {
			String name=element.getName();
			if(name.equals("info")){
				Info info=getInfo(element);
				info.setParentNode(project);
				project.setInfo(info);
			}
			if(name.equals("doc")){
				Doc doc=getDoc(element);
				doc.setParentNode(project);
				project.setDoc(doc);
			}
			if(name.equals("config")){
				Config config=getConfig(element);
				config.setParentNode(project);
				project.setConfig(config);
			}
		}
	}

	@Override
	public void parsePages(Project project) throws JSONException {

	}
	/**
	 * 解析根节点为单个页面的文档
	 * @return
	 */
	public Page parsePage (){
		// Goes through getPage, so the root is read in the new or the old page layout depending on
		// whether it has a contents child.
		Element pageElement = document.getRootElement();
		return getPage(pageElement);
	}

	/**
	 * Copies the info element's version attribute, defaulting to 1.00, and its known child texts.
	 * Numeric children go through Integer.valueOf, so text that is not a plain integer throws
	 * NumberFormatException and aborts the whole parse; examples are empty text, 3.0 and padded
	 * text. Date and time children stay as raw strings.
	 */
	private Info getInfo(Element infoElement) {
		Info info=new Info();
		info.setNodeName(infoElement.getName());
		info.setNodeType(1);
		List<Element> infoChildNodeList=infoElement.elements();
		info.setVersion("1.00");
		Iterator<Attribute> it = infoElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("version")) {
				info.setVersion(a.getValue());
			}
		}
		for (Element element : infoChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("last_save_time")){
				info.setLastSaveTime(value);
			}
			if(name.equals("page_count")){
				info.setPageCount(Integer.valueOf(value));
			}
			if(name.equals("style_id")){
				info.setStyleId(Integer.valueOf(value));
			}
			if(name.equals("product_id")){
				info.setProductId(Integer.valueOf(value));
			}
			if(name.equals("goods_id")){
				info.setGoodsId(Integer.valueOf(value));
			}
			if(name.equals("create_time")){
				info.setCreateTime(value);
			}
			if(name.equals("name")){
				info.setName(value);
			}
			if(name.equals("relate_id")){
				info.setRelateId(value);
			}
			if(name.equals("goods_sn")){
				info.setGoodsSn(value);
			}
			if(name.equals("product_sn")){
				info.setProductSn(value);
			}
			if(name.equals("start_date")){
				info.setStart_date(value);
			}
		}
		return info;
	}

	/**
	 * Reads the doc element's version attribute, defaulting to 1.00, and its album child. With
	 * several album children the last parsed one is kept, but every album still updates
	 * albumRefWidth as it is parsed.
	 */
	private Doc getDoc(Element docElement) {
		Doc doc=new Doc();
		doc.setNodeName(docElement.getName());
		doc.setNodeType(0);
		doc.setVersion("1.00");

		Iterator<Attribute> it = docElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("version")) {
				doc.setVersion(a.getValue());
			}
		}

		List<Element> albumNodeList=docElement.elements();
		for (Element element : albumNodeList) {
			String name=element.getName();
			if(name.equals("album")){
				Album album=getAlbum(element);
				album.setParentNode(doc);
				doc.setAlbum(album);
			}
		}

		return doc;
	}

	/**
	 * Builds an album from its children in document order. A location child updates albumRefWidth,
	 * so the order of children matters: pages parsed before the album's location use the earlier
	 * fallback width. The styles child is built inline, and getCalendarStyleRefList collects its
	 * calendar style refs.
	 */
	private Album getAlbum(Element albumElement) {

		Album album=new Album();
		album.setNodeName(albumElement.getName());
		album.setNodeType(0);
		List<Element> albumChildNodeList=albumElement.elements();
		for (Element element : albumChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("fixed")){
				// Only the exact text true gives true; TRUE, empty text or padded text give false.
				// Every boolean flag in this class follows the same rule.
				album.setFixed(value.equals("true"));
			}
			if(name.equals("outer_pages")){
				OuterPages outerPages=getOuterPages(element);
				outerPages.setParentNode(album);
				album.setOuterPages(outerPages);
			}
			if(name.equals("location")){
				Location location=getLocation(element);
				this.albumRefWidth=location.getRefwidth();
				location.setParentNode(album);
				album.setLocation(location);
			}
			if(name.equals("inner_pages")){
				InnerPages innerPages=getInnerPages(element);
				innerPages.setParentNode(album);
				album.setInnerPages(innerPages);
			}
			if(name.equals("styles")){
				// Styles has no get method of its own. The instance is passed down so that each
				// CalendarStyleRef gets it as its parent.
				Styles styles=new Styles();
				styles.setParentNode(album);
				styles.setNodeType(0);
				styles.setNodeName(name);
				styles.setCalendarStyleRefList(getCalendarStyleRefList(element,styles));
				album.setStyles(styles);
			}
		}
		return album;
	}

	/**
	 * album的refwidth，location中refwidth为NaN或0时使用该值
	 */
	private double albumRefWidth;

	/**
	 * Returns a new list with one CalendarStyleRef per CalendarStyleRef child, in document order,
	 * each parented to the given styles. Children with other names are skipped, and an element
	 * with no such children yields an empty list, never null.
	 */
	private List<CalendarStyleRef> getCalendarStyleRefList(Element calendarStyleRefElement, Styles styles) {
		List<CalendarStyleRef> calendarStyleRefList=new ArrayList<>();
		List<Element> calendarStyleRefChildNodeList=calendarStyleRefElement.elements();
		for (Element element : calendarStyleRefChildNodeList) {
			String name=element.getName();
			if(name.equals("CalendarStyleRef")){
				CalendarStyleRef calendarStyleRef=getCalendarStyleRef(element);
				calendarStyleRef.setParentNode(styles);
				calendarStyleRefList.add(calendarStyleRef);
			}
		}
		return calendarStyleRefList;
	}

	/**
	 * Copies the id and name attributes as strings, then the type and style children. A missing
	 * child leaves that field at the CalendarStyleRef default.
	 */
	private CalendarStyleRef getCalendarStyleRef(Element calendarStyleRefElement) {
		CalendarStyleRef calendarStyleRef=new CalendarStyleRef();
		calendarStyleRef.setNodeName(calendarStyleRefElement.getName());
		calendarStyleRef.setNodeType(0);
		Iterator<Attribute> it = calendarStyleRefElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("id")) {
				calendarStyleRef.setId(a.getValue());
			}
			if (name.equals("name")) {
				calendarStyleRef.setName(a.getValue());
			}
		}
		List<Element> calendarStyleRefChildNodeList=calendarStyleRefElement.elements();
		for (Element element : calendarStyleRefChildNodeList) {
			String name=element.getName();
			if(name.equals("type")){
				Type type=getType(element);
				type.setParentNode(calendarStyleRef);
				calendarStyleRef.setType(type);
			}
			if(name.equals("style")){
				Style style=getStyle(element);
				style.setParentNode(calendarStyleRef);
				calendarStyleRef.setStyle(style);
			}
		}
		return calendarStyleRef;
	}

	/**
	 * Keeps the type, row and column attributes as strings without converting them, so no number
	 * format is enforced at this stage.
	 */
	private Type getType(Element typeElement) {
		Type type=new Type();
		type.setNodeName(typeElement.getName());
		type.setNodeType(0);
		Iterator<Attribute> it = typeElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("type")) {
				type.setType(a.getValue());
			}
			if (name.equals("row")) {
				type.setRow(a.getValue());
			}
			if (name.equals("column")) {
				type.setColumn(a.getValue());
			}
		}
		return type;
	}

	/**
	 * Reads the color, alpha, gap, radius and format attributes as raw strings, then the nested
	 * per-part styles. Each attribute name is tested against every branch, but the names are
	 * distinct, so at most one branch fires per attribute. Only weekBoxHeight is converted, with
	 * Double.valueOf; it accepts NaN and decimals but throws on empty or non-numeric text.
	 */
	private Style getStyle(Element styleElement) {
		Style style=new Style();
		style.setNodeName(styleElement.getName());
		style.setNodeType(0);

		Iterator<Attribute> it = styleElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("weekendColor")) {
				style.setWeekendColor(a.getValue());
			}if (name.equals("festivalColor")) {
				style.setFestivalColor(a.getValue());
			}if (name.equals("solarTermColor")) {
				style.setSolarTermColor(a.getValue());
			}if (name.equals("oddDayColor")) {
				style.setOddDayColor(a.getValue());
			}if (name.equals("oddDayAlpha")) {
				style.setOddDayAlpha(a.getValue());
			}if (name.equals("evenDayColor")) {
				style.setEvenDayColor(a.getValue());
			}if (name.equals("evenDayAlpha")) {
			style.setEvenDayAlpha(a.getValue());
		}if (name.equals("monthVGap")) {
			style.setMonthVGap(a.getValue());
		}if (name.equals("monthHGap")) {
			style.setMonthHGap(a.getValue());
		}if (name.equals("yearVGap")) {
			style.setYearVGap(a.getValue());
		}if (name.equals("yearHGap")) {
			style.setYearHGap(a.getValue());
		}if (name.equals("boxCornerRadius")) {
			style.setBoxCornerRadius(a.getValue());
		}if (name.equals("backgroundCornerRadius")) {
			style.setBackgroundCornerRadius(a.getValue());
		}if (name.equals("bgColor")) {
			style.setBgColor(a.getValue());
		}if (name.equals("monthFormatPattern")) {
			style.setMonthFormatPattern(a.getValue());
		}if (name.equals("yearFormatPattern")) {
			style.setYearFormatPattern(a.getValue());
		}if (name.equals("bgAhpha")) {
			style.setBgAhpha(a.getValue());
		}
		}

		List<Element> styleChildNodeList=styleElement.elements();
		for (Element element : styleChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("yearStyle")){
				YearStyle yearStyle=getYearStyle(element);
				yearStyle.setParentNode(style);
				style.setYearStyle(yearStyle);
			}
			if(name.equals("monthStyle")){
				MonthStyle monthStyle=getMonthStyle(element);
				monthStyle.setParentNode(style);
				style.setMonthStyle(monthStyle);
			}
			if(name.equals("weekStyle")){
				WeekStyle weekStyle=getWeekStyle(element);
				weekStyle.setParentNode(style);
				style.setWeekStyle(weekStyle);
			}		
			if(name.equals("dateStyle")){
				DateStyle dateStyle=getDateStyle(element);
				dateStyle.setParentNode(style);
				style.setDateStyle(dateStyle);
			}
			if(name.equals("cnDateStyle")){
				CnDateStyle cnDateStyle=getCnDateStyle(element);
				cnDateStyle.setParentNode(style);
				style.setCnDateStyle(cnDateStyle);
			}
			if(name.equals("dateBoxSize")){
				DateBoxSize boxSize=getDateBoxSize(element);
				boxSize.setParentNode(style);
				style.setDateBoxSize(boxSize);
			}
			if(name.equals("weekBoxHeight")){
				style.setWeekBoxHeight(Double.valueOf(value));
			}
		}
		return style;
	}

	/**
	 * getYearStyle, getMonthStyle, getWeekStyle, getDateStyle and getCnDateStyle read the same
	 * five font and alignment attributes as strings, each into its own node class. An absent
	 * attribute leaves the field at the class default.
	 */
	private YearStyle getYearStyle(Element typeElement) {
		YearStyle style=new YearStyle();
		style.setNodeName(typeElement.getName());
		style.setNodeType(0);

		Iterator<Attribute> it = typeElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("fontAlpha")) {
				style.setFontAlpha(a.getValue());
			}
			if (name.equals("align")) {
				style.setAlign(a.getValue());
			}
			if (name.equals("fontColor")) {
				style.setFontColor(a.getValue());
			}
			if (name.equals("fontFamily")) {
				style.setFontFamily(a.getValue());
			}
			if (name.equals("fontSize")) {
				style.setFontSize(a.getValue());
			}
		}
		return style;
	}

	private MonthStyle getMonthStyle(Element typeElement) {
		MonthStyle style=new MonthStyle();
		style.setNodeName(typeElement.getName());
		style.setNodeType(0);

		Iterator<Attribute> it = typeElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("fontAlpha")) {
				style.setFontAlpha(a.getValue());
			}
			if (name.equals("align")) {
				style.setAlign(a.getValue());
			}
			if (name.equals("fontColor")) {
				style.setFontColor(a.getValue());
			}
			if (name.equals("fontFamily")) {
				style.setFontFamily(a.getValue());
			}
			if (name.equals("fontSize")) {
				style.setFontSize(a.getValue());
			}
		}

		return style;
	}

	private WeekStyle getWeekStyle(Element typeElement) {
		WeekStyle style=new WeekStyle();
		style.setNodeName(typeElement.getName());
		style.setNodeType(0);

		Iterator<Attribute> it = typeElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("fontAlpha")) {
				style.setFontAlpha(a.getValue());
			}
			if (name.equals("align")) {
				style.setAlign(a.getValue());
			}
			if (name.equals("fontColor")) {
				style.setFontColor(a.getValue());
			}
			if (name.equals("fontFamily")) {
				style.setFontFamily(a.getValue());
			}
			if (name.equals("fontSize")) {
				style.setFontSize(a.getValue());
			}
		}
		return style;
	}

	private DateStyle getDateStyle(Element typeElement) {
		DateStyle style=new DateStyle();
		style.setNodeName(typeElement.getName());
		style.setNodeType(0);

		Iterator<Attribute> it = typeElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("fontAlpha")) {
				style.setFontAlpha(a.getValue());
			}
			if (name.equals("align")) {
				style.setAlign(a.getValue());
			}
			if (name.equals("fontColor")) {
				style.setFontColor(a.getValue());
			}
			if (name.equals("fontFamily")) {
				style.setFontFamily(a.getValue());
			}
			if (name.equals("fontSize")) {
				style.setFontSize(a.getValue());
			}
		}
		return style;
	}

	private CnDateStyle getCnDateStyle(Element typeElement) {
		CnDateStyle style=new CnDateStyle();
		style.setNodeName(typeElement.getName());
		style.setNodeType(0);

		Iterator<Attribute> it = typeElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("fontAlpha")) {
				style.setFontAlpha(a.getValue());
			}
			if (name.equals("align")) {
				style.setAlign(a.getValue());
			}
			if (name.equals("fontColor")) {
				style.setFontColor(a.getValue());
			}
			if (name.equals("fontFamily")) {
				style.setFontFamily(a.getValue());
			}
			if (name.equals("fontSize")) {
				style.setFontSize(a.getValue());
			}
		}
		return style;
	}

	/**
	 * Width and height stay strings here; unlike weekBoxHeight in getStyle, they are not converted
	 * to numbers.
	 */
	private DateBoxSize getDateBoxSize(Element typeElement) {
		DateBoxSize boxSize=new DateBoxSize();
		boxSize.setNodeName(typeElement.getName());
		boxSize.setNodeType(0);

		Iterator<Attribute> it = typeElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("width")) {
				boxSize.setWidth(a.getValue());
			}
			if (name.equals("height")) {
				boxSize.setHeight(a.getValue());
			}
		}
		return boxSize;
	}

	/**
	 * Node type is 2 when the element has no child elements at all and 0 otherwise. This is
	 * decided before filtering, so an element holding only non-page children gets type 0 but an
	 * empty page list. Each page goes through getPage, which picks the new or old layout for that
	 * page alone.
	 */
	private OuterPages getOuterPages(Element outerPagesElement) {
		OuterPages outerPages=new OuterPages();
		outerPages.setNodeName(outerPagesElement.getName());
		List<Element> outerPageChildNodeList=outerPagesElement.elements();
		if(outerPageChildNodeList.size()==0){
			outerPages.setNodeType(2);
		}else{
			outerPages.setNodeType(0);
		}
		for (Element element : outerPageChildNodeList) {
			String name=element.getName();
			if(name.equals("page")){
				Page page=getPage(element);
				page.setParentNode(outerPages);
				outerPages.getPageList().add(page);
			}
		}
		return outerPages;
	}

	/**
	 * Handles pages that have a contents child, as chosen by getPage. The contents layers come
	 * from getContents, while location, property, symbols, background and layouts are parsed the
	 * same way as in getOldVersionPage.
	 */
	private Page getNewVersionPage(Element pageElement) {
		Page page=new Page();
		page.setNodeName(pageElement.getName());
		page.setNodeType(0);
		List<Element> pageChildNodeList=pageElement.elements();
		for (Element element : pageChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("fixed")){
				page.setFixed(value.equals("true"));
			}
			if(name.equals("contents")){
				Contents contents=getContents(element);
				contents.setParentNode(page);
				page.setContents(contents);
			}
			if(name.equals("location")){
				Location location=getLocation(element);
				location.setParentNode(page);
				page.setLocation(location);
			}
			if(name.equals("property")){
				PageProperty pageProperty=getPageProperty(element);
				pageProperty.setParentNode(page);
				page.setProperty(pageProperty);
			}
			if(name.equals("symbols")){
				Symbols symbols=getSymbols(element);
				symbols.setParentNode(page);
				page.setSymbols(symbols);
			}
			// The page id is read from a child element's text, not from an attribute.
			if(name.equals("id")){
				page.setId(value);
			}
			if(name.equals("background")){
				Background background=getBackground(element);
				background.setParentNode(page);
				page.setBackground(background);
			}
			if(name.equals("layouts")){
				Layers layers=getLayouts(element);
				layers.setParentNode(page);
				page.setLayers(layers);
			}
		}
		return page;
	}

	/**
	 * Reads a layouts element into Layers, keeping only sub_layout_layer children in document
	 * order.
	 */
	private Layers getLayouts(Element layoutsElement) {
		Layers layers=new Layers();
		layers.setNodeName(layoutsElement.getName());
		layers.setNodeType(0);

		List<Element> layoutsChildNodeList=layoutsElement.elements();
		for (Element element : layoutsChildNodeList) {
			String name=element.getName();
			element.getText();
			if(name.equals("sub_layout_layer")){
				SubLayoutLayer subLayoutLayer=getSubLayoutLayer(element);
				subLayoutLayer.setParentNode(layers);
				layers.getSubLayoutLayers().add(subLayoutLayer);
			}
		}
		return layers;
	}

	/**
	 * A sub layout layer keeps only its location; its other children are ignored.
	 */
	private SubLayoutLayer getSubLayoutLayer(Element subLayoutLayerElement) {
		SubLayoutLayer subLayoutLayer=new SubLayoutLayer();
		subLayoutLayer.setNodeName(subLayoutLayerElement.getName());
		subLayoutLayer.setNodeType(0);
		List<Element> subLayoutChildNodeList=subLayoutLayerElement.elements();
		for (Element element : subLayoutChildNodeList) {
			String name=element.getName();
			element.getText();
			if(name.equals("location")){
				Location location=getLocation(element);
				location.setParentNode(subLayoutLayer);
				subLayoutLayer.setLocation(location);
			}
		}
		return subLayoutLayer;
	}

	/**
	 * All six layer kinds go into one shared child list in document order, so the relative order
	 * of mixed layers is kept. For example, photo_layer, text_layer, photo_layer yields three
	 * entries in that order. Element names must match exactly as written, including
	 * freground_layer.
	 */
	private Contents getContents(Element contentsElement) {
		Contents contents=new Contents();
		contents.setNodeName(contentsElement.getName());
		contents.setNodeType(0);
		List<Element> contentsChildNodeList=contentsElement.elements();
		for (Element element : contentsChildNodeList) {
			String name=element.getName();
			element.getText();
			if(name.equals("photo_layer")){
				PhotoLayer photoLayer=getPhotoLayer(element);
				photoLayer.setParentNode(contents);
				contents.getChildNodeList().add(photoLayer);

			}
			if(name.equals("freground_layer")){
				FregroundLayer fregroundLayer=getFregroundLayer(element);
				fregroundLayer.setParentNode(contents);
				contents.getChildNodeList().add(fregroundLayer);
			}
			if(name.equals("text_layer")){
				TextLayer textLayer=getTextLayer(element);
				textLayer.setParentNode(contents);
				contents.getChildNodeList().add(textLayer);
			}
			if(name.equals("img_text")){
				ImgText imgText=getImgText(element);
				imgText.setParentNode(contents);
				contents.getChildNodeList().add(imgText);
			}
			if(name.equals("decorate_layer")){
				DecorateLayer decorateLayer=getDecorateLayer(element);
				decorateLayer.setParentNode(contents);
				contents.getChildNodeList().add(decorateLayer);
			}
			if(name.equals("calendar_layer")){
				CalendarLayer calendarLayer=getCalendarLayer(element);
				calendarLayer.setParentNode(contents);
				contents.getChildNodeList().add(calendarLayer);
			}
		}

		return contents;
	}

	/**
	 * Reads the fixed, location and photo children. A photo layer without a photo child keeps the
	 * PhotoLayer default.
	 */
	private PhotoLayer getPhotoLayer(Element photoLayerElement) {
		PhotoLayer photoLayer=new PhotoLayer();
		photoLayer.setNodeName(photoLayerElement.getName());
		photoLayer.setNodeType(0);
		List<Element> photoChildNodeList=photoLayerElement.elements();
		for (Element element : photoChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("fixed")){
				photoLayer.setFixed(value.equals("true"));
			}
			if(name.equals("location")){
				Location location=getLocation(element);
				location.setParentNode(photoLayer);
				photoLayer.setLocation(location);
			}
			if(name.equals("photo")){
				Photo photo=getPhoto(element);
				photo.setParentNode(photoLayer);
				photoLayer.setPhoto(photo);
			}
		}
		return photoLayer;
	}

	/**
	 * A photo pairs an optional frame with an image. Each is parsed on its own, and either may be
	 * absent.
	 */
	private Photo getPhoto(Element photoElement) {
		Photo photo=new Photo();
		photo.setNodeName(photoElement.getName());
		photo.setNodeType(0);

		List<Element> photoChildNodeList=photoElement.elements();
		for (Element element : photoChildNodeList) {
			String name=element.getName();
			if(name.equals("frame")){
				Frame frame=getFrame(element);
				frame.setParentNode(photo);
				photo.setFrame(frame);
			}
			if(name.equals("image")){
				Image image=getImage(element);
				image.setParentNode(photo);
				photo.setImage(image);
			}

		}
		return photo;
	}

	/**
	 * Node type is 2 for a frame element with no children and 0 otherwise. getOuterPages,
	 * getInnerPages, getSymbols and getTextProperty use the same rule.
	 */
	private Frame getFrame(Element frameElement) {
		Frame frame=new Frame();
		frame.setNodeName(frameElement.getName());
		List<Element> frameChildNodeList=frameElement.elements();
		if(frameChildNodeList.size()==0){
			frame.setNodeType(2);
		}else{
			frame.setNodeType(0);
		}
		for (Element element : frameChildNodeList) {
			String name=element.getName();
			element.getText();
			if(name.equals("property")){
				FrameProperty property=getFrameProperty(element);
				property.setParentNode(frame);
				frame.setProperty(property);
			}
		}
		return frame;
	}

	/**
	 * Property nodes get type 1 here, as they do in getImageProperty, getPageProperty, getInfo and
	 * getConfig.
	 */
	private FrameProperty getFrameProperty(Element framePropertyElement) {
		FrameProperty property=new FrameProperty();
		property.setNodeName(framePropertyElement.getName());
		property.setNodeType(1);

		List<Element> framePropertyChildNodeList=framePropertyElement.elements();
		for (Element element : framePropertyChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("bounds_used")){
				property.setBoundsUsed(value.equals("true"));
			}
			if(name.equals("url")){
				property.setUrl(value);
			}
		}
		return property;
	}

	private Image getImage(Element imageElement) {
		Image image=new Image();
		image.setNodeName(imageElement.getName());
		image.setNodeType(0);

		List<Element> image_image_childNodeList=imageElement.elements();
		for (Element element : image_image_childNodeList) {
			String name=element.getName();
			if(name.equals("property")){
				ImageProperty property=getImageProperty(element);
				property.setParentNode(image);
				image.setProperty(property);
			}
		}
		return image;
	}

	/**
	 * Bounds values use Float.valueOf, which accepts NaN and decimals, while src_width, src_height
	 * and rotation use Integer.valueOf, which rejects both. The two source sizes therefore map the
	 * text NaN to 0 before converting. For example, src_width NaN gives 0 and 800 gives 800, but
	 * 800.0 throws NumberFormatException; rotation has no NaN case.
	 */
	private ImageProperty getImageProperty(Element imagePropertyElement) {
		ImageProperty property=new ImageProperty();
		property.setNodeName(imagePropertyElement.getName());
		property.setNodeType(1);

		List<Element> imagePropertyChildNodeList=imagePropertyElement.elements();
		for (Element element : imagePropertyChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("bounds_used")){
				property.setBoundsUsed(value.equals("true"));
			}
			if(name.equals("bounds_w")){
				property.setBoundsW(Float.valueOf(value));
			}
			if(name.equals("bounds_x")){
				property.setBoundsX(Float.valueOf(value));
			}
			if(name.equals("src_width")){
				if(value.equals("NaN")){
					property.setSrcWidth(0);
				}else{
					property.setSrcWidth(Integer.valueOf(value));
				}
			}
			if(name.equals("rotation")){
				property.setRotation(Integer.valueOf(value));
			}
			if(name.equals("draw_mode")){
				property.setDrawMode(value);
			}
			if(name.equals("src_height")){
				if(value.equals("NaN")){
					property.setSrcHeight(0);
				}else{
					property.setSrcHeight(Integer.valueOf(value));
				}
			}
			if(name.equals("bounds_y")){
				property.setBoundsY(Float.valueOf(value));
			}
			if(name.equals("bounds_hw")){
				property.setBoundsHw(Float.valueOf(value));
			}
			if(name.equals("url")){
				property.setUrl(value);
			}
			if(name.equals("usage")){
				property.setUsage(value);
			}
		}
		return property;
	}

	/**
	 * Used both for freground_layer in new pages and for the foreground element of old pages; only
	 * an image child is read.
	 */
	private FregroundLayer getFregroundLayer(Element fregroundLayerElement) {
		FregroundLayer fregroundLayer=new FregroundLayer();
		fregroundLayer.setNodeName(fregroundLayerElement.getName());
		fregroundLayer.setNodeType(0);
		List<Element> fregroundLayerChildeNodeList=fregroundLayerElement.elements();
		for (Element element : fregroundLayerChildeNodeList) {
			String name=element.getName();
			element.getText();
			if(name.equals("image")){
				Image image=getImage(element);
				image.setParentNode(fregroundLayer);
				fregroundLayer.setImage(image);
			}
		}
		return fregroundLayer;
	}

	/**
	 * The text child is matched by the capitalised name Text, so a lowercase text element is
	 * ignored.
	 */
	private TextLayer getTextLayer(Element textLayerElement) {
		TextLayer textLayer=new TextLayer();
		textLayer.setNodeName(textLayerElement.getName());
		textLayer.setNodeType(0);

		List<Element> textLayerChildNodeList=textLayerElement.elements();
		for (Element element : textLayerChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("fixed")){
				textLayer.setFixed(value.equals("true"));
			}
			if(name.equals("out_of_bounds")){
				textLayer.setOutOfBounds(value.equals("true"));
			}
			if(name.equals("location")){
				Location location=getLocation(element);
				location.setParentNode(textLayer);
				textLayer.setLocation(location);
			}
			if(name.equals("invisible")){
				textLayer.setInvisible(value.equals("true"));
			}
			if(name.equals("Text")){
				Text text=getText(element);
				text.setParentNode(textLayer);
				textLayer.setText(text);
			}
		}
		return textLayer;
	}

	/**
	 * Reads the location, fixed and property children. The property's color is converted by
	 * toColor inside getImgTextProperty.
	 */
	private ImgText getImgText(Element imgTextElement) {
		ImgText imgText=new ImgText();
		imgText.setNodeName(imgTextElement.getName());
		imgText.setNodeType(0);

		List<Element> imgTextChildNodeList=imgTextElement.elements();
		for (Element element : imgTextChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("location")){
				Location location=getLocation(element);
				location.setParentNode(imgText);
				imgText.setLocation(location);
			}
			if(name.equals("fixed")){
				imgText.setFixed(value.equals("true"));
			}
			if(name.equals("property")){
				ImgTextProperty property=getImgTextProperty(element);
				property.setParentNode(imgText);
				imgText.setProperty(property);
			}
		}
		return imgText;
	}

	/**
	 * Node type is 2 for an element with no children and 1 otherwise. size goes through
	 * Integer.valueOf, so a decimal font size throws NumberFormatException.
	 */
	private ImgTextProperty getImgTextProperty(Element imgTextPropertyElement) {
		ImgTextProperty property=new ImgTextProperty();
		property.setNodeName(imgTextPropertyElement.getName());
		List<Element> propertyChildNodeList=imgTextPropertyElement.elements();
		if(propertyChildNodeList.size()==0){
			property.setNodeType(2);
		}else{
			property.setNodeType(1);
		}
		for (Element element : propertyChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("italic")){
				property.setItalic(value.equals("true"));
			}
			if(name.equals("content")){
				property.setContent(value);
			}
			if(name.equals("color")){
				// The color must arrive as a decimal integer because toColor parses it with
				// Integer.valueOf; text already written in hex form with a leading # throws
				// NumberFormatException.
				value=toColor(value);
				property.setColor(value);
			}
			if(name.equals("font")){
				property.setFont(value);
			}
			if(name.equals("bold")){
				property.setBold(value.equals("true"));
			}
			if(name.equals("size")){
				property.setSize(Integer.valueOf(value));
			}
		}
		return property;
	}
	/**
	 * Turns a decimal integer string into an upper-case hex color prefixed with #, left-padded
	 * with zeros to six digits. Example: 255 gives FF, so diff is 4 and the result is #0000FF;
	 * 16711680 gives FF0000, so diff is 0 and the result is #FF0000. Negative input keeps all
	 * eight hex digits of its two's complement, so -1 gives #FFFFFFFF, and non-integer text throws
	 * NumberFormatException.
	 */
	private String toColor(String value) {
		int a = Integer.valueOf(value);
		String hex= Integer.toHexString(a).toUpperCase();
		int diff=6 - hex.length();
		String result="#";
		if(diff> 0){
			for(int i=0;i<diff;i++){
				result+="0";
			}
			return result+hex;
		}else{
			return "#" + hex;
		}
	}

	/**
	 * Wraps a single property child; any other child of the Text element is ignored.
	 */
	private Text getText(Element textElement) {
		Text text=new Text();
		text.setNodeName(textElement.getName());
		text.setNodeType(0);

		List<Element> textChildNodeList=textElement.elements();
		for (Element element : textChildNodeList) {
			String name=element.getName();
			if(name.equals("property")){
				TextProperty property=getTextProperty(element);
				property.setParentNode(text);
				text.setProperty(property);
			}
		}
		return text;
	}

	/**
	 * Only the content child is read, but any other child still makes the node type 0 instead of
	 * 2.
	 */
	private TextProperty getTextProperty(Element textPropertyElement) {
		TextProperty property=new TextProperty();
		property.setNodeName(textPropertyElement.getName());
		List<Element> propertyNodeList=textPropertyElement.elements();
		if(propertyNodeList.size()==0){
			property.setNodeType(2);
		}else{
			property.setNodeType(0);
		}
		for (Element element : propertyNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("content")){
				property.setContent(value);
			}
		}
		return property;
	}

	/**
	 * styleId, tag, month and year come from attributes as strings, while location and fixed come
	 * from child elements. styleId is copied unchanged and is not looked up in the album's styles
	 * here.
	 */
	private CalendarLayer getCalendarLayer(Element calendarLayerElement) {
		CalendarLayer calendarLayer=new CalendarLayer();
		calendarLayer.setNodeName(calendarLayerElement.getName());
		calendarLayer.setNodeType(0);

		Iterator<Attribute> it = calendarLayerElement.attributeIterator();
		while(it.hasNext()) {
			Attribute  a = it.next();
			String name=a.getName();
			if (name.equals("styleId")) {
				calendarLayer.setStyleId(a.getValue());
			}
			if (name.equals("tag")) {
				calendarLayer.setTag(a.getValue());
			}
			if (name.equals("month")) {
				calendarLayer.setMonth(a.getValue());
			}
			if (name.equals("year")) {
				calendarLayer.setYear(a.getValue());
			}
		}

		List<Element> calendarLayerChildNodeList=calendarLayerElement.elements();
		for (Element element : calendarLayerChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("location")){
				Location location=getLocation(element);
				location.setParentNode(calendarLayer);
				calendarLayer.setLocation(location);
			}
			if(name.equals("fixed")){
				calendarLayer.setFixed(value.equals("true"));
			}
		}
		return calendarLayer;
	}

	/**
	 * Used by getContents for new pages and by getDecorateLayerList for old pages, so both layouts
	 * produce decorate layers of the same shape.
	 */
	private DecorateLayer getDecorateLayer(Element decorateLayerElement) {
		DecorateLayer decorateLayer=new DecorateLayer();
		decorateLayer.setNodeName(decorateLayerElement.getName());
		decorateLayer.setNodeType(0);
		List<Element> decorateLayerChildNodeList=decorateLayerElement.elements();
		for (Element element : decorateLayerChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("location")){
				Location location=getLocation(element);
				location.setParentNode(decorateLayer);
				decorateLayer.setLocation(location);
			}
			if(name.equals("image")){
				Image image=getImage(element);
				image.setParentNode(decorateLayer);
				decorateLayer.setImage(image);
			}
			if(name.equals("fixed")){
				decorateLayer.setFixed(value.equals("true"));
			}
		}
		return decorateLayer;
	}

	/**
	 * Side, fold and bleed values go through Integer.valueOf, so they must be plain integers.
	 * caption, page_type and compose stay as text.
	 */
	private PageProperty  getPageProperty(Element pagePropertyElement) {
		PageProperty property=new PageProperty();
		property.setNodeName(pagePropertyElement.getName());
		property.setNodeType(1);

		List<Element> pagePropertyChildNodeList=pagePropertyElement.elements();
		for (Element element : pagePropertyChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("side")){
				property.setSide(Integer.valueOf(value));
			}
			if(name.equals("fold_count")){
				property.setFoldCount(Integer.valueOf(value));
			}
			if(name.equals("fold")){
				property.setFold(Integer.valueOf(value));
			}
			if(name.equals("caption")){
				property.setCaption(value);
			}
			if(name.equals("page_type")){
				property.setPageType(value);
			}
			if(name.equals("left_bleed")){
				property.setLeftBleed(Integer.valueOf(value));
			}
			if(name.equals("right_bleed")){
				property.setRightBleed(Integer.valueOf(value));
			}
			if(name.equals("top_bleed")){
				property.setTopBleed(Integer.valueOf(value));
			}
			if(name.equals("bottom_bleed")){
				property.setBottomBleed(Integer.valueOf(value));
			}
			if(name.equals("page_real_count")){
				property.setPage_real_count(Integer.valueOf(value));
			}
			if(name.equals("compose")){
				property.setCompose(value);
			}
		}

		return property;
	}

	/**
	 * Collects symbol_layer children in document order into the list the Symbols node provides.
	 * The node type follows the empty-element rule used by getFrame.
	 */
	private Symbols getSymbols(Element symbolsElement) {
		Symbols symbols=new Symbols();
		symbols.setNodeName(symbolsElement.getName());
		List<Element>  symbolsChildNodeList=symbolsElement.elements();
		if(symbolsChildNodeList.size()==0){
			symbols.setNodeType(2);
		}else{
			symbols.setNodeType(0);
		} 
		for (Element element : symbolsChildNodeList) {
			String name=element.getName();
			element.getText();
			if(name.equals("symbol_layer")){
				SymbolLayer symbolLayer=getSymbolLayer(element);
				symbolLayer.setParentNode(symbols);
				symbols.getSymbolLayerList().add(symbolLayer);
			}
		}
		return symbols;
	}

	/**
	 * Each symbol layer holds a location, an image and a fixed flag, and any of them may be
	 * absent.
	 */
	private SymbolLayer getSymbolLayer(Element symbolLayerElement) {
		SymbolLayer symbolLayer=new SymbolLayer();
		symbolLayer.setNodeName(symbolLayerElement.getName());
		symbolLayer.setNodeType(0);

		List<Element> symbolLayerChildNodeList=symbolLayerElement.elements();
		for (Element element : symbolLayerChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("location")){
				Location location=getLocation(element);
				location.setParentNode(symbolLayer);
				symbolLayer.setLocation(location);
			}
			if(name.equals("image")){
				Image image= getImage(element);
				image.setParentNode(symbolLayer);
				symbolLayer.setImage(image);
			}
			if(name.equals("fixed")){
				symbolLayer.setFixed(value.equals("true"));
			}
		}
		return symbolLayer;
	}

	/**
	 * A second background_layer child replaces the first, because Background holds a single layer.
	 */
	private Background getBackground(Element backgroundElement) {
		Background background=new Background();
		background.setNodeName(backgroundElement.getName());
		background.setNodeType(0);
		List<Element> backgroundChildNodeList=backgroundElement.elements();
		for (Element element : backgroundChildNodeList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("fixed")){
				background.setFixed(value.equals("true"));
			}
			if(name.equals("background_layer")){
				BackgroundLayer backgroundLayer=getBackgroundLayer(element);
				backgroundLayer.setParentNode(background);
				background.setBackgroundLayer(backgroundLayer);
			}
		}
		return background;
	}

	/**
	 * Only the image child of a background layer is read.
	 */
	private BackgroundLayer getBackgroundLayer(Element backgroundLayerElement) {
		BackgroundLayer backgroundLayer=new BackgroundLayer();
		backgroundLayer.setNodeName(backgroundLayerElement.getName());
		backgroundLayer.setNodeType(0);

		List<Element> backgroundLayerChildNodeList=backgroundLayerElement.elements();
		for (Element element : backgroundLayerChildNodeList) {
			String name=element.getName();
			element.getText();
			if(name.equals("image")){
				Image image= getImage(element);
				image.setParentNode(backgroundLayer);
				backgroundLayer.setImage(image);
			}
		}
		return backgroundLayer;
	}



	/**
	 * Unlike the other get methods, this one sets no node name or type, and callers set only its
	 * parent. Scale and rotation texts go through Double.valueOf, so NaN is accepted as a value.
	 */
	private  Location getLocation(Element locationElement) {
		Location location=new Location();
		List<Element> locationChildNodeElementList=locationElement.elements();
		for (Element element : locationChildNodeElementList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("fixed")){
				location.setFixed(value.equals("true"));
			}
			if(name.equals("wscale")){
				location.setWscale(Double.valueOf(value));
			}
			if(name.equals("xscale")){
				location.setXscale(Double.valueOf(value));
			}
			if(name.equals("yscale")){
				location.setYscale(Double.valueOf(value));
			}
			if(name.equals("hwscale")){
				location.setHwscale(Double.valueOf(value));
			}
			if(name.equals("rotation")){
				location.setRotation(Double.valueOf(value));
			}
			// A refwidth of exactly NaN or 0 is replaced by albumRefWidth, the width from the last
			// album location read. Other texts, such as 0.0, are converted as written and stay
			// 0.0. The album's own location also takes this branch, so if it holds NaN it inherits
			// the previous albumRefWidth, 0.0 on a fresh parser, and getAlbum then stores that
			// value back.
			if(name.equals("refwidth")){
				if(value.equals("NaN")||value.equals("0")){
					location.setRefwidth(albumRefWidth);
				}else{
					location.setRefwidth(Double.valueOf(value));
				}
			}
		}
		return location;
	}

	/**
	 * The limit check runs only after a page is added, so innerPageNum 3 keeps exactly three page
	 * elements and stops before parsing the rest. Non-page children neither count toward the limit
	 * nor stop the loop.
	 */
	private InnerPages getInnerPages(Element innerPagesElement) {
		InnerPages innerPages=new InnerPages();
		innerPages.setNodeName(innerPagesElement.getName());
		List<Element> innerPageChildNodeElementList=innerPagesElement.elements();
		if(innerPageChildNodeElementList.size()==0){
			innerPages.setNodeType(2);
		}else{
			innerPages.setNodeType(0);
		}
		int i=0;
		for (Element element : innerPageChildNodeElementList) {
			String name=element.getName();
			if(name.equals("page")){
				Page page=getPage(element);
				page.setParentNode(innerPages);
				innerPages.getPageList().add(page);
				i++;
				if(isParseTemplateStyle && i==innerPageNum){
					break;
				}
			}
		}
		return innerPages;
	}

	/**
	 * Reads the remark text and the boolean flags; oss_bucket and auto_order are kept as raw
	 * strings.
	 */
	private Config getConfig(Element configElement) {
		Config config=new Config();
		config.setNodeName(configElement.getName());
		config.setNodeType(1);
		List<Element>  configElementChildNodeElementList=configElement.elements();
		for (Element element : configElementChildNodeElementList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("is_show_remark")){
				config.setShowRemark(value.equals("true"));
			}
			if(name.equals("remark")){
				config.setRemark(value);
			}
			if(name.equals("page_num_fixed")){
				config.setPageNumFixed(value.equals("true"));
			}
            if(name.equals("page_order_fixed")){
                config.setPageOrderFixed(value.equals("true"));
            }
			if(name.equals("style_fixed")){
				config.setStyleFixed(value.equals("true"));
			}
			if(name.equals("oss_bucket")){
				config.setOss_bucket(value);
			}
			if(name.equals("auto_order")){
				config.setAuto_order(value);
			}
		}
		return config;
	}

	/**
	 * The layout is chosen for each page element separately, so one album can mix both page
	 * layouts.
	 */
	private Page getPage(Element pageElement){
		if(isNewVersionPage(pageElement)){
			return getNewVersionPage(pageElement);
		}else{
			return getOldVersionPage(pageElement);
		}
	}

	/**
	 * A page counts as new when any direct child is named contents; contents elements nested
	 * deeper are not checked.
	 */
	private boolean isNewVersionPage(Element pageElement){
		List<Element> pageChildNode=pageElement.elements();
		for (Element element : pageChildNode) {
			 String name=element.getName();
			 if(name.equals("contents")){
				 return true;
			 }
		}
		return false;
	}

	/**
	 * Old pages group layers by kind under photos, decorates, texts and foreground elements. A
	 * Contents node is therefore created up front and every layer is attached to it, giving the
	 * page the same contents child a new-version page has. Layers land in the order their group
	 * elements appear; for example, photos before texts puts all photo layers ahead of all text
	 * and img_text layers.
	 */
	private Page getOldVersionPage(Element pageElement) {
		Page page=new Page();
		page.setNodeName(pageElement.getName());
		page.setNodeType(0);
		Contents contents=new Contents();
		contents.setParentNode(page);
		contents.setNodeName("contents");
		contents.setNodeType(0);
		page.setContents(contents);
		List<Element> pageChildNodeElementList=pageElement.elements();
		for (Element element : pageChildNodeElementList) {
			String name=element.getName();
			String value=element.getText();
			if(name.equals("fixed")){
				page.setFixed(value.equals("true"));
			}
			if(name.equals("photos")){
				List<PhotoLayer> photoLayerList= getPhotoLayerList(element);
				for (PhotoLayer photoLayer : photoLayerList) {
					photoLayer.setParentNode(contents);
					contents.getChildNodeList().add(photoLayer);
				}
			}
			if(name.equals("decorates")){
				List<DecorateLayer> decorateLayerList= getDecorateLayerList(element);
				for (DecorateLayer decorateLayer : decorateLayerList) {
					decorateLayer.setParentNode(contents);
					contents.getChildNodeList().add(decorateLayer);
				}
			}
			
			if(name.equals("texts")){
				// A texts element may hold both text_layer and img_text children, so they come
				// back as a mixed Node list.
				List<Node> textLayerList= getTextLayerList(element);
				for (Node node : textLayerList) {
					node.setParentNode(contents);
					contents.getChildNodeList().add(node);
				}
			}
			if(name.equals("foreground")){
				FregroundLayer  fregroundLayer= getFregroundLayer(element);
				fregroundLayer.setParentNode(contents);
				contents.getChildNodeList().add(fregroundLayer);
			}
			if(name.equals("location")){
				Location location=getLocation(element);
				location.setParentNode(page);
				page.setLocation(location);
			}
			if(name.equals("property")){
				PageProperty pageProperty=getPageProperty(element);
				pageProperty.setParentNode(page);
				page.setProperty(pageProperty);
			}
			if(name.equals("symbols")){
				Symbols symbols=getSymbols(element);
				symbols.setParentNode(page);
				page.setSymbols(symbols);
			}
			if(name.equals("id")){
				page.setId(value);
			}
			if(name.equals("background")){
				Background background=getBackground(element);
				background.setParentNode(page);
				page.setBackground(background);
			}
			if(name.equals("layouts")){
				Layers layers=getLayouts(element);
				layers.setParentNode(page);
				page.setLayers(layers);
			}
		}
		return page;
	}

	/**
	 * The three list helpers return layers without a parent; getOldVersionPage sets each parent to
	 * its Contents afterwards.
	 */
	private List<PhotoLayer> getPhotoLayerList(Element photosElement) {
		List<PhotoLayer> photoLayers=new ArrayList<>();
		List<Element> photosNodeList=photosElement.elements();
		for (Element element : photosNodeList) {
			String name=element.getName();
			if(name.equals("photo_layer")){
				PhotoLayer layer=getPhotoLayer(element);
				photoLayers.add(layer);
			}	
		}
		return photoLayers;
	}

	private List<DecorateLayer> getDecorateLayerList(Element decoratesElement) {
		List<DecorateLayer> decorateLayers=new ArrayList<>();
		List<Element> decoratesNodeList=decoratesElement.elements();
		for (Element element : decoratesNodeList) {
			String name=element.getName();
			if(name.equals("decorate_layer")){
				DecorateLayer layer=getDecorateLayer(element);
				decorateLayers.add(layer);
			}	
		}
		return decorateLayers;
	}

	private List<Node> getTextLayerList(Element textsElement) {
		List<Node> nodes=new ArrayList<>();
		List<Element> textsNodeList=textsElement.elements();
		for (Element element : textsNodeList) {
			String name=element.getName();
			if(name.equals("text_layer")){
				TextLayer layer=getTextLayer(element);
				nodes.add(layer);
			}
			if(name.equals("img_text")){
				ImgText imgText=getImgText(element);
				nodes.add(imgText);
			}
		}
		return nodes;
	}

}
