/*
 * Builds an in-memory project tree of Node objects from a JSON document laid out like converted
 * XML: element attributes sit under an "_attributes" key, an empty element arrives as an empty
 * JSON array, and a repeated child may be either a single object or an array. parseProject reads
 * info, optional config and doc from the stored root object, and doc then descends through album,
 * pages, layers and styles, with each private getter creating one node, filling it and linking its
 * children back to it via setParentNode. The album's location scale is kept in two fields and used
 * as the default for every location parsed after it. Pages come in two layouts: one with a
 * "contents" object whose layers are sorted by index, and an older one with separate photos and
 * foreground nodes. Some getters return null to drop an unusable element, and their callers either
 * skip it or put a blank image in its place.
 */
package com.zalvitix.yfdiy.model;

import android.text.TextUtils;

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
import com.zalvitix.yfdiy.model.node.Type;
import com.zalvitix.yfdiy.model.node.WeekStyle;
import com.zalvitix.yfdiy.model.node.YearStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads from one JSONObject held in a field, plus the album scale state described below, so one
 * instance should not be shared by parses that run at the same time.
 */
public class JSONProjectParser extends ProjectParser {
    
    /**
     * Root object that parseProject, parsePages and parseAlbum read; parsePage replaces it with
     * the page it has just parsed, so any later calls on the same instance read that page.
     */
    private JSONObject jsonObject;

    /**
     * Album wscale and hwscale, recorded by getAlbum right after it parses the album location;
     * getLocation uses them as the default when a later location has no usable wscale or hwscale.
     * Both stay 0.0 until an album has been parsed.
     */
    private double album_wscale;
    private double album_hwscale;
    
    /**
     * The given object is kept as is and is not read until one of the parse methods runs.
     */
    public JSONProjectParser(JSONObject project) {
        this.jsonObject = project;
    }
    
    /**
     * Leaves the root object unset; parsePage fills it in, and the other entry points read it
     * without a null check.
     */
    public JSONProjectParser() {
    }

    @Override
    public void parseProject(Project project) throws JSONException {
    	// If the root has no "_attributes", the project version falls back to "1.03", while Info
    	// and Doc fall back to "1.00" on their own.
    	project.setNodeName("project");
    	if(jsonObject.has("_attributes")){
            project.setVersion(jsonObject.getJSONObject("_attributes").getString("version"));
    	} else {
    		project.setVersion("1.03");
    	}

        // "info" and "doc" are required, so getJSONObject throws JSONException if either is
        // absent; "config" is optional.
        Info info = getInfo(jsonObject.getJSONObject("info"));
        info.setParentNode(project);
        project.setInfo(info);
        
        // An empty config element comes through as an empty array, which isEmptyNode detects, so
        // such a project is left with no Config rather than failing in getJSONObject.
        if (jsonObject.has("config") && !isEmptyNode(jsonObject, "config")) {
            Config config = getConfig(jsonObject.getJSONObject("config"));
            config.setParentNode(project);
            project.setConfig(config);
        }
        
        Doc doc = getDoc(jsonObject.getJSONObject("doc"));
        doc.setParentNode(project);
        project.setDoc(doc);
    }
    
    /**
     * Treats the stored root object itself as the album, so it must hold "location" and
     * "inner_pages" directly; any Doc built earlier loses its album to the new one here.
     */
    @Override
    public void parsePages(Project project) throws JSONException {
    	Album album = getAlbum(jsonObject);
    	project.getDoc().setAlbum(album);
    }
    
    /**
     * Stores the parsed object in the shared field before it builds the page, and returns null
     * after printing the stack trace if the text is not valid JSON or a required page key is
     * missing.
     */
    public Page parsePage(String jsonContent) {
    	try {
    		jsonObject = new JSONObject(jsonContent);
    		return getPage(jsonObject);
    	} catch (JSONException e) {
    		e.printStackTrace();
    		return null;
    	}
    }
    
    /**
     * Parses the stored root object as an album and returns null after printing the stack trace on
     * a JSONException; the album is not attached to any parent.
     */
    public Album parseAlbum() {
    	try {
    		return getAlbum(jsonObject);
    	} catch (JSONException e) {
    		e.printStackTrace();
    		return null;
    	}
    }

    @Override
    public void parseTemplateStyle(Album album, int innerPageNum) {
    }

    @Override
    public void parseTemplateScreen(Layout layout) {
    }

    /**
     * style_id, create_time, goods_id, relate_id, name and page_count are required and throw
     * JSONException when absent; the other keys are copied only when present.
     */
    private Info getInfo(JSONObject jsonObject) throws JSONException {
        Info info = new Info();
        info.setStyleId(jsonObject.getInt("style_id"));
        info.setCreateTime(jsonObject.getString("create_time"));
        info.setGoodsId(jsonObject.getInt("goods_id"));
        if(jsonObject.has("goods_sn")) {
            info.setGoodsSn(jsonObject.getString("goods_sn"));
        }
        // product_id is read only when it exists, is not an empty array and is not JSON null or
        // the text "null", because getInt would throw on any of those.
        if(jsonObject.has("product_id") && !isEmptyNode(jsonObject, "product_id") && !isNulNode(jsonObject, "product_id")){
            info.setProductId(jsonObject.getInt("product_id"));
        }
        if(jsonObject.has("product_sn")) {
            info.setProductSn(jsonObject.getString("product_sn"));
        }
        if(jsonObject.has("start_date")) {
            info.setStart_date(jsonObject.getString("start_date"));
        }
        if(jsonObject.has("first_buy")) {
            info.setFirst_buy(jsonObject.getString("first_buy"));
        }
        info.setRelateId(jsonObject.getString("relate_id"));
        info.setName(jsonObject.getString("name"));
        info.setPageCount(jsonObject.getInt("page_count"));
        // Info's version falls back to "1.00" when the element has no attributes.
        if(jsonObject.has("_attributes")) {
            info.setVersion(jsonObject.getJSONObject("_attributes").getString("version"));
        }else {
        	info.setVersion("1.00");
        }
        return info;
    }

    /**
     * Each flag is set only when its key exists, so Config keeps its own default for the rest.
     */
    private Config getConfig(JSONObject jsonObject) throws JSONException {
        Config config = new Config();
        // The flag is true only when the value's text is exactly "true"; any other text, such as
        // "1" or "TRUE", gives false.
        if(jsonObject.has("isPageNumFixed")) {
            config.setPageNumFixed(jsonObject.getString("isPageNumFixed").equals("true"));
        }
        if(jsonObject.has("isPageOrderFixed")) {
            config.setPageOrderFixed(jsonObject.getString("isPageOrderFixed").equals("true"));
        }
        if(jsonObject.has("isStyleFixed")) {
            config.setStyleFixed(jsonObject.getString("isStyleFixed").equals("true"));
        }
        if(jsonObject.has("oss_bucket")) {
            config.setOss_bucket(jsonObject.getString("oss_bucket"));
        }
        if(jsonObject.has("auto_order")) {
            config.setAuto_order(jsonObject.getString("auto_order"));
        }
        return config;
    }
    
    /**
     * "album" is required. The album is parsed before the version is read, so a broken album
     * throws before the version matters.
     */
    private Doc getDoc(JSONObject jsonObject) throws JSONException {
        Doc doc = new Doc();

        Album album = getAlbum(jsonObject.getJSONObject("album"));
        album.setParentNode(doc);
        doc.setAlbum(album);

        if(jsonObject.has("_attributes")) {
            doc.setVersion(jsonObject.getJSONObject("_attributes").getString("version"));
        }else {
        	doc.setVersion("1.00");
        }
        return doc;
    }

    /**
     * Parses the location first and saves its scales in the fields, so every page, layer and style
     * location parsed below can fall back to them. Because the album's own location is parsed with
     * the older field values, a missing album wscale takes whatever is left over from a previous
     * parse, or 0.0 on a new instance.
     */
    private Album getAlbum(JSONObject jsonObject) throws JSONException {
        Album album = new Album();
        
        Location location = getLocation(jsonObject.getJSONObject("location"));
        album_wscale = location.getWscale();
        album_hwscale = location.getHwscale();
        location.setParentNode(album);
        album.setLocation(location);
        
        // outer_pages may be absent, an empty element (an array) or an object; only the object is
        // parsed, and the first two both give an empty OuterPages so the album always has one.
        if (jsonObject.has("outer_pages")) {
        	if (jsonObject.get("outer_pages") instanceof JSONArray) {
        		OuterPages outerPages = new OuterPages();
        		outerPages.setParentNode(album);
        		album.setOuterPages(outerPages);
        	} else {
        		OuterPages outerPages = getOuterPages(jsonObject.getJSONObject("outer_pages"));
        		outerPages.setParentNode(album);
        		album.setOuterPages(outerPages);
        	}
        } else {
        	OuterPages outerPages = new OuterPages();
        	outerPages.setParentNode(album);
        	album.setOuterPages(outerPages);
        }
        
        // inner_pages is required and must be an object; its "page" child is resolved in
        // getInnerPages.
        InnerPages innerPages = getInnerPages(jsonObject.getJSONObject("inner_pages"));
        innerPages.setParentNode(album);
        album.setInnerPages(innerPages);
        
        // The album's fixed flag is set only when the text is exactly "true".
        if(jsonObject.has("fixed")) {
            album.setFixed(jsonObject.getString("fixed").equals("true"));
        }
        
        // Styles is created only when "styles" is an object; an empty element (an array) or a
        // missing key leaves the album with no Styles at all.
        if(jsonObject.has("styles")&&!(jsonObject.get("styles") instanceof JSONArray)) {
            Styles styles = new Styles();
            List<CalendarStyleRef> calendarStyleRefList = getCalendarStyleRefList(jsonObject.getJSONObject("styles"), styles);
            styles.setParentNode(album);
            styles.setCalendarStyleRefList(calendarStyleRefList);
            album.setStyles(styles);
        }
        return album;
    }

    /**
     * Collects CalendarStyleRef children whether the element holds one object or an array of them,
     * with every ref parented to the given Styles. "CalendarStyleRef" is required inside styles.
     */
    private List<CalendarStyleRef> getCalendarStyleRefList(JSONObject jsonObject, Styles styles) throws JSONException {
        List<CalendarStyleRef> list = new ArrayList<CalendarStyleRef>();
        Object obj = jsonObject.get("CalendarStyleRef");
        // Array entries that are not objects are skipped, so a list like [ {..}, "" ] gives one
        // ref.
        if(obj instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) obj;
            for(int i=0; i<jsonArray.length(); i++) {
                if(jsonArray.get(i) instanceof JSONObject) {
                    CalendarStyleRef calendarStyleRef = getCalendarStyleRef(jsonArray.getJSONObject(i));
                    calendarStyleRef.setParentNode(styles);
                    list.add(calendarStyleRef);
                }
            }
        }else {
            // A single child is cast to JSONObject; a non-object value here raises
            // ClassCastException, not JSONException.
            CalendarStyleRef calendarStyleRef = getCalendarStyleRef((JSONObject)obj);
            calendarStyleRef.setParentNode(styles);
            list.add(calendarStyleRef);
        }
        return list;
    }

    /**
     * Attributes are optional, but when present both id and name are required; the type and style
     * children are always required.
     */
    private CalendarStyleRef getCalendarStyleRef(JSONObject jsonObject) throws JSONException {
        CalendarStyleRef calendarStyleRef = new CalendarStyleRef();
        if(jsonObject.has("_attributes")) {
            calendarStyleRef.setId(jsonObject.getJSONObject("_attributes").getString("id"));
            calendarStyleRef.setName(jsonObject.getJSONObject("_attributes").getString("name"));
        }

        Type type = getType(jsonObject.getJSONObject("type"));
        type.setParentNode(calendarStyleRef);
        calendarStyleRef.setType(type);

        Style style = getStyle(jsonObject.getJSONObject("style"));
        style.setParentNode(calendarStyleRef);
        calendarStyleRef.setStyle(style);

        return calendarStyleRef;
    }
    
    /**
     * When attributes exist, type, column and row must all be present; they are stored as text,
     * not numbers.
     */
    private Type getType(JSONObject jsonObject) throws JSONException {
        Type type = new Type();
        if(jsonObject.has("_attributes")) {
            type.setType(jsonObject.getJSONObject("_attributes").getString("type"));
            type.setColumn(jsonObject.getJSONObject("_attributes").getString("column"));
            type.setRow(jsonObject.getJSONObject("_attributes").getString("row"));
        }
        return type;
    }
    
    /**
     * When attributes exist, all colour, alpha, gap, radius and background fields are required and
     * only the two format patterns are optional. The six child style elements are always required,
     * so a style without them throws.
     */
    private Style getStyle(JSONObject jsonObject) throws JSONException {
        Style style = new Style();
        if(jsonObject.has("_attributes")) {
            style.setWeekendColor(jsonObject.getJSONObject("_attributes").getString("weekendColor"));
            style.setFestivalColor(jsonObject.getJSONObject("_attributes").getString("festivalColor"));
            style.setSolarTermColor(jsonObject.getJSONObject("_attributes").getString("solarTermColor"));
            style.setOddDayColor(jsonObject.getJSONObject("_attributes").getString("oddDayColor"));
            style.setOddDayAlpha(jsonObject.getJSONObject("_attributes").getString("oddDayAlpha"));
            style.setEvenDayColor(jsonObject.getJSONObject("_attributes").getString("evenDayColor"));
            style.setEvenDayAlpha(jsonObject.getJSONObject("_attributes").getString("evenDayAlpha"));
            style.setMonthVGap(jsonObject.getJSONObject("_attributes").getString("monthVGap"));
            style.setMonthHGap(jsonObject.getJSONObject("_attributes").getString("monthHGap"));
            style.setYearVGap(jsonObject.getJSONObject("_attributes").getString("yearVGap"));
            style.setYearHGap(jsonObject.getJSONObject("_attributes").getString("yearHGap"));
            style.setBoxCornerRadius(jsonObject.getJSONObject("_attributes").getString("boxCornerRadius"));
            style.setBackgroundCornerRadius(jsonObject.getJSONObject("_attributes").getString("backgroundCornerRadius"));
            style.setBgColor(jsonObject.getJSONObject("_attributes").getString("bgColor"));
            // _attributes is looked up again for each field; only these two patterns may be left
            // out.
            if( jsonObject.getJSONObject("_attributes").has("monthFormatPattern" ))
                style.setMonthFormatPattern(jsonObject.getJSONObject("_attributes").getString("monthFormatPattern"));
            if( jsonObject.getJSONObject("_attributes").has("yearFormatPattern" ))
                style.setYearFormatPattern(jsonObject.getJSONObject("_attributes").getString("yearFormatPattern"));
            style.setBgAhpha(jsonObject.getJSONObject("_attributes").getString("bgAhpha"));
        }

        // Each child style node is parsed from its own object and linked back to this Style.
        DateStyle dateStyle = getDateStyle(jsonObject.getJSONObject("dateStyle"));
        dateStyle.setParentNode(style);
        style.setDateStyle(dateStyle);

        YearStyle yearStyle = getYearStyle(jsonObject.getJSONObject("yearStyle"));
        yearStyle.setParentNode(style);
        style.setYearStyle(yearStyle);

        MonthStyle monthStyle = getMonthStyle(jsonObject.getJSONObject("monthStyle"));
        monthStyle.setParentNode(style);
        style.setMonthStyle(monthStyle);

        WeekStyle weekStyle = getWeekStyle(jsonObject.getJSONObject("weekStyle"));
        weekStyle.setParentNode(style);
        style.setWeekStyle(weekStyle);

        CnDateStyle cnDateStyle = getCnDateStyle(jsonObject.getJSONObject("cnDateStyle"));
        cnDateStyle.setParentNode(style);
        style.setCnDateStyle(cnDateStyle);

        DateBoxSize dateBoxSize = getDateBoxSize(jsonObject.getJSONObject("dateBoxSize"));
        dateBoxSize.setParentNode(style);
        style.setDateBoxSize(dateBoxSize);
        // weekBoxHeight is a direct child value rather than an attribute, and is read as a double
        // when present.
        if (jsonObject.has("weekBoxHeight")){
            style.setWeekBoxHeight(jsonObject.getDouble("weekBoxHeight"));
        }

        return style;
    }

    /**
     * Like the date, month, week and Chinese-date styles below, a year style needs all five font
     * attributes once "_attributes" is present, and all are kept as text.
     */
    private YearStyle getYearStyle(JSONObject jsonObject) throws JSONException{
        YearStyle yearStyle = new YearStyle();
        if(jsonObject.has("_attributes")) {
            yearStyle.setAlign(jsonObject.getJSONObject("_attributes").getString("align"));
            yearStyle.setFontColor(jsonObject.getJSONObject("_attributes").getString("fontColor"));
            yearStyle.setFontSize(jsonObject.getJSONObject("_attributes").getString("fontSize"));
            yearStyle.setFontFamily(jsonObject.getJSONObject("_attributes").getString("fontFamily"));
            yearStyle.setFontAlpha(jsonObject.getJSONObject("_attributes").getString("fontAlpha"));
        }
        return yearStyle;
    }

    /**
     * Needs align, fontColor, fontSize, fontFamily and fontAlpha whenever "_attributes" is
     * present.
     */
    private DateStyle getDateStyle(JSONObject jsonObject) throws JSONException{
        DateStyle dateStyle = new DateStyle();
        if(jsonObject.has("_attributes")) {
            dateStyle.setAlign(jsonObject.getJSONObject("_attributes").getString("align"));
            dateStyle.setFontColor(jsonObject.getJSONObject("_attributes").getString("fontColor"));
            dateStyle.setFontSize(jsonObject.getJSONObject("_attributes").getString("fontSize"));
            dateStyle.setFontFamily(jsonObject.getJSONObject("_attributes").getString("fontFamily"));
            dateStyle.setFontAlpha(jsonObject.getJSONObject("_attributes").getString("fontAlpha"));
        }
        return dateStyle;
    }

    /**
     * Same five required font attributes as the other style getters.
     */
    private MonthStyle getMonthStyle(JSONObject jsonObject) throws JSONException{
        MonthStyle monthStyle = new MonthStyle();
        if(jsonObject.has("_attributes")) {
            monthStyle.setAlign(jsonObject.getJSONObject("_attributes").getString("align"));
            monthStyle.setFontColor(jsonObject.getJSONObject("_attributes").getString("fontColor"));
            monthStyle.setFontSize(jsonObject.getJSONObject("_attributes").getString("fontSize"));
            monthStyle.setFontFamily(jsonObject.getJSONObject("_attributes").getString("fontFamily"));
            monthStyle.setFontAlpha(jsonObject.getJSONObject("_attributes").getString("fontAlpha"));
        }
        return monthStyle;
    }

    /**
     * Same five required font attributes as the other style getters.
     */
    private WeekStyle getWeekStyle(JSONObject jsonObject) throws JSONException{
        WeekStyle weekStyle = new WeekStyle();
        if(jsonObject.has("_attributes")) {
            weekStyle.setAlign(jsonObject.getJSONObject("_attributes").getString("align"));
            weekStyle.setFontColor(jsonObject.getJSONObject("_attributes").getString("fontColor"));
            weekStyle.setFontSize(jsonObject.getJSONObject("_attributes").getString("fontSize"));
            weekStyle.setFontFamily(jsonObject.getJSONObject("_attributes").getString("fontFamily"));
            weekStyle.setFontAlpha(jsonObject.getJSONObject("_attributes").getString("fontAlpha"));
        }
        return weekStyle;
    }

    /**
     * Same five required font attributes as the other style getters.
     */
    private CnDateStyle getCnDateStyle(JSONObject jsonObject) throws JSONException{
        CnDateStyle cnDateStyle = new CnDateStyle();
        if(jsonObject.has("_attributes")) {
            cnDateStyle.setAlign(jsonObject.getJSONObject("_attributes").getString("align"));
            cnDateStyle.setFontColor(jsonObject.getJSONObject("_attributes").getString("fontColor"));
            cnDateStyle.setFontSize(jsonObject.getJSONObject("_attributes").getString("fontSize"));
            cnDateStyle.setFontFamily(jsonObject.getJSONObject("_attributes").getString("fontFamily"));
            cnDateStyle.setFontAlpha(jsonObject.getJSONObject("_attributes").getString("fontAlpha"));
        }
        return cnDateStyle;
    }

    /**
     * Width and height are both required when "_attributes" is present, and both are stored as
     * text.
     */
    private DateBoxSize getDateBoxSize(JSONObject jsonObject) throws JSONException{
        DateBoxSize dateBoxSize = new DateBoxSize();
        if(jsonObject.has("_attributes")) {
            dateBoxSize.setWidth(jsonObject.getJSONObject("_attributes").getString("width"));
            dateBoxSize.setHeight(jsonObject.getJSONObject("_attributes").getString("height"));
        }
        return dateBoxSize;
    }

    /**
     * Every field is optional and an empty array counts as missing. Only wscale and hwscale get a
     * default, which is the album's value; for example, after an album location with wscale 0.5, a
     * page location without wscale also gets 0.5.
     */
    private Location getLocation(JSONObject jsonObject) throws JSONException {
        Location location = new Location();
        
        if (jsonObject.has("yscale")&&!isEmptyNode(jsonObject, "yscale")) {
            location.setYscale(jsonObject.getDouble("yscale"));
        }
        // getDouble also accepts a numeric string, but throws JSONException on any other text.
        if (jsonObject.has("wscale")&&!isEmptyNode(jsonObject, "wscale")) {
            location.setWscale(jsonObject.getDouble("wscale"));
        } else {
        	location.setWscale(album_wscale);
        }
        // Same fallback as wscale, using the album's hwscale.
        if (jsonObject.has("hwscale")&&!isEmptyNode(jsonObject, "hwscale")) {
            location.setHwscale(jsonObject.getDouble("hwscale"));
        } else {
        	location.setHwscale(album_hwscale);
        }
        if (jsonObject.has("refwidth")&&!isEmptyNode(jsonObject, "refwidth")) {
            location.setRefwidth(jsonObject.getDouble("refwidth"));
        }
        // Location's fixed flag is true only for the text "true".
        if (jsonObject.has("fixed")&&!isEmptyNode(jsonObject, "fixed")) {
            location.setFixed(jsonObject.getString("fixed").equals("true"));
        }
        if (jsonObject.has("rotation")&&!isEmptyNode(jsonObject, "rotation")) {
            location.setRotation(jsonObject.getDouble("rotation"));
        }
        if (jsonObject.has("xscale")&&!isEmptyNode(jsonObject, "xscale")) {
            location.setXscale(jsonObject.getDouble("xscale"));
        }
        return location;
    }
    
    /**
     * "page" is required. Each array entry goes through getJSONObject, so a non-object entry
     * throws here, unlike getInnerPages, which skips such entries.
     */
    private OuterPages getOuterPages(JSONObject jsonObject) throws JSONException {
    	OuterPages outerPages = new OuterPages();
    	
    	Object obj = jsonObject.get("page");
    	if (obj instanceof JSONArray ) {
    		JSONArray pageArr = (JSONArray) obj;
    		for (int i = 0; i < pageArr.length(); i++) {
    			// Each page is added in array order and parented to the outer pages container.
    			Page page = getPage(pageArr.getJSONObject(i));
    			page.setParentNode(outerPages);
    			outerPages.getPageList().add(page);
    		}
    	}else {
    		Page page = getPage((JSONObject)obj);
			page.setParentNode(outerPages);
			outerPages.getPageList().add(page);
    	}
    	
    	return outerPages;
    }
    
    /**
     * Pages keep the order of the JSON array. Entries that are not objects are skipped, so an
     * empty element mixed into the list does not stop parsing.
     */
    private InnerPages getInnerPages(JSONObject jsonObject) throws JSONException {
        InnerPages innerPages = new InnerPages();
        
        Object obj = jsonObject.get("page");
        if (obj instanceof JSONArray ) {
            JSONArray pageArr = (JSONArray) obj;
            for (int i = 0; i < pageArr.length(); i++) {
                if(pageArr.get(i) instanceof JSONObject) {
                    Page page = getPage(pageArr.getJSONObject(i));
        			page.setParentNode(innerPages);
        			innerPages.getPageList().add(page);
                }
            }
        }else {
            // A single page object is cast directly; a non-object value raises ClassCastException.
            Page page = getPage((JSONObject)obj);
            page.setParentNode(innerPages);
            innerPages.getPageList().add(page);
        }
        return innerPages;
    }

    // Pages carrying a "contents" node use the newer layout format
    private Page getPage(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("contents")) {
            return getNewVersionPage(jsonObject);
        } else {
            return getOldVersionPage(jsonObject);
        }
    }

    /**
     * Reads property, id, symbols, location and background, then the contents layers, and finally
     * the optional sub-layouts and fixed flag. "id", "location", "background" and "contents" are
     * required.
     */
    private Page getNewVersionPage(JSONObject jsonObject) throws JSONException{
        Page page = new Page();
        if(jsonObject.has("property")&&!isEmptyNode(jsonObject, "property")){
            PageProperty pageProperty = getPageProperty(jsonObject.getJSONObject("property"));
            pageProperty.setParentNode(page);
            page.setProperty(pageProperty);
        }
        // The page id is read as text, so a numeric id becomes its string form.
        page.setId(jsonObject.getString("id"));
        
        // Symbols are parsed only when the value is an object; an empty element (an array) leaves
        // the page without Symbols.
        if (jsonObject.has("symbols")&&(jsonObject.get("symbols") instanceof JSONObject)) {
            Symbols symbols = getSymbols(jsonObject.getJSONObject("symbols"));
            symbols.setParentNode(page);
            page.setSymbols(symbols);
         }
        
        Location location = getLocation(jsonObject.getJSONObject("location"));
        location.setParentNode(page);
        page.setLocation(location);
        
        // getBackgroundLayer always sets a non-null image with a non-null property, which is what
        // makes the chained getters on the next line safe.
        Background background = getBackground(jsonObject.getJSONObject("background"));
        String url = background.getBackgroundLayer().getImage().getProperty().getUrl();
        if (url != null && !url.contains("com://")) {
        	background.getBackgroundLayer().getImage().getProperty().setUrl(null);
        }
        background.setParentNode(page);
        page.setBackground(background);
        
        // An empty contents element arrives as an array and gives an empty Contents, so the page
        // always has one.
        if(jsonObject.get("contents") instanceof JSONArray){
            Contents contents = new Contents();
            contents.setParentNode(page);
            page.setContents(contents);
        } else {
            Contents contents = getContents(jsonObject.getJSONObject("contents"));
            contents.setParentNode(page);
            page.setContents(contents);
        }
        
        // layouts is optional and must be an object when present.
        if (jsonObject.has("layouts")) {
        	page.setLayers(getLayers(jsonObject.getJSONObject("layouts")));
        }
        
        if (jsonObject.has("fixed")) {
        	page.setFixed(jsonObject.getString("fixed").equals("true"));
        }

        return page;
    }

    /**
     * Older layout: a Contents is created up front and filled from "photos" and "foreground", both
     * appended in that order with no index sort.
     */
    private Page getOldVersionPage(JSONObject jsonObject) throws JSONException{
        Page page = new Page();
        Contents contents = new Contents();
        contents.setParentNode(page);
        page.setContents(contents);
        if(jsonObject.has("property")&&!isEmptyNode(jsonObject, "property")){
            PageProperty pageProperty = getPageProperty(jsonObject.getJSONObject("property"));
            pageProperty.setParentNode(page);
            page.setProperty(pageProperty);
        }
        page.setId(jsonObject.getString("id"));

        // Unlike the newer layout, symbols are skipped only for an empty array, so a value that is
        // neither an object nor an array throws in getJSONObject.
        if (jsonObject.has("symbols")&&!isEmptyNode(jsonObject, "symbols")) {
            Symbols symbols = getSymbols(jsonObject.getJSONObject("symbols"));
            symbols.setParentNode(page);
            page.setSymbols(symbols);
        }

        Location location = getLocation(jsonObject.getJSONObject("location"));
        location.setParentNode(page);
        page.setLocation(location);

        Background background = getBackground(jsonObject.getJSONObject("background"));
        String url = background.getBackgroundLayer().getImage().getProperty().getUrl();
        if (url != null && !url.contains("com://")) {
        	background.getBackgroundLayer().getImage().getProperty().setUrl(null);
        }
        background.setParentNode(page);
        page.setBackground(background);

        // photo_layer inside photos may be one object or an array; each array entry must be an
        // object.
        if(jsonObject.has("photos")&&!isEmptyNode(jsonObject, "photos")) {
            Object obj = jsonObject.getJSONObject("photos").get("photo_layer");
            if( obj instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) obj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    PhotoLayer photoLayer = getPhotoLayer(jsonArray.getJSONObject(i));
                    photoLayer.setParentNode(contents);
                    contents.getChildNodeList().add(photoLayer);
                }
            }else {
                PhotoLayer photoLayer = getPhotoLayer((JSONObject) obj);
                photoLayer.setParentNode(contents);
                contents.getChildNodeList().add(photoLayer);
            }
        }
        
        // foreground must contain a "freground_layer" object, spelled as in the data, or this
        // throws.
        if(jsonObject.has("foreground")&&!isEmptyNode(jsonObject, "foreground")){
            FregroundLayer fregroundLayer = getFregroundLayer(jsonObject.getJSONObject("foreground").getJSONObject("freground_layer"));
            fregroundLayer.setParentNode(contents);
            contents.getChildNodeList().add(fregroundLayer);
        }
        
        if (jsonObject.has("layouts")) {
            page.setLayers(getLayers(jsonObject.getJSONObject("layouts")));
        }
        
        if (jsonObject.has("fixed")) {
        	page.setFixed(jsonObject.getString("fixed").equals("true"));
        }

        return page;
    }
    
    /**
     * True only for an empty JSON array, which is how an empty element appears in this data; an
     * empty string or empty object counts as non-empty. Callers check has() first because get()
     * throws for a missing key.
     */
    private boolean isEmptyNode (JSONObject jsonObject, String node) throws JSONException {
        Object obj = jsonObject.get(node);
        return obj instanceof JSONArray && ((JSONArray) obj).length() == 0;
    }
    
    /**
     * Treats both the JSON null sentinel and the literal text "null" as null, so "product_id":
     * "null" is skipped just like "product_id": null.
     */
    private boolean isNulNode (JSONObject jsonObject, String node) throws JSONException {
        Object obj = jsonObject.get(node);
        return obj == null || obj == JSONObject.NULL || obj.equals("null");
    }

    /**
     * Every key is optional. The four bleed values default to 60 each when absent, while the other
     * fields keep the PageProperty defaults.
     */
    private PageProperty getPageProperty(JSONObject jsonObject) throws JSONException {
        PageProperty pageProperty = new PageProperty();
        if(jsonObject.has("page_type")) {
            pageProperty.setPageType(jsonObject.getString("page_type"));
        }
        // An explicit bleed overrides the default, so top_bleed 0 gives 0 and not 60.
        if(jsonObject.has("top_bleed")) {
            pageProperty.setTopBleed(jsonObject.getInt("top_bleed"));
        } else {
            pageProperty.setTopBleed(60);
        }
        if(jsonObject.has("caption")) {
            pageProperty.setCaption(jsonObject.getString("caption"));
        }
        if(jsonObject.has("left_bleed")) {
            pageProperty.setLeftBleed(jsonObject.getInt("left_bleed"));
        } else {
            pageProperty.setLeftBleed(60);
        }
        if(jsonObject.has("side")) {
            pageProperty.setSide(jsonObject.getInt("side"));
        }
        if(jsonObject.has("fold_count")) {
            pageProperty.setFoldCount(jsonObject.getInt("fold_count"));
        }
        if(jsonObject.has("bottom_bleed")) {
            pageProperty.setBottomBleed(jsonObject.getInt("bottom_bleed"));
        } else {
            pageProperty.setBottomBleed(60);
        }
        if(jsonObject.has("fold")) {
            pageProperty.setFold(jsonObject.getInt("fold"));
        }
        if(jsonObject.has("right_bleed")) {
            pageProperty.setRightBleed(jsonObject.getInt("right_bleed"));
        } else {
            pageProperty.setRightBleed(60);
        }
        if(jsonObject.has("page_real_count")) {
            pageProperty.setPage_real_count(jsonObject.getInt("page_real_count"));
        }
        if(jsonObject.has("compose")) {
            pageProperty.setCompose(jsonObject.getString("compose"));
        }
        return pageProperty;
    }
    
    /**
     * symbol_layer is required; when it is an object or an array, each parsed layer is added, and
     * any other value such as an empty string gives an empty Symbols.
     */
    private Symbols getSymbols(JSONObject jsonObject) throws JSONException {
        Symbols symbols = new Symbols();
        
        Object symLayerObj = jsonObject.get("symbol_layer");
        // A single layer that getSymbolLayer rejects with null leaves the list empty.
        if (symLayerObj instanceof JSONObject) {
        	
			SymbolLayer symbolLayer = getSymbolLayer((JSONObject) symLayerObj);
			if (symbolLayer != null) {
				symbolLayer.setParentNode(symbols);
				symbols.getSymbolLayerList().add(symbolLayer);
			}

        } else if (symLayerObj instanceof JSONArray) {
        	
        	// Array entries are kept in order; rejected ones are skipped, and each entry must be
        	// an object or getJSONObject throws.
        	JSONArray symLayerArray = jsonObject.getJSONArray("symbol_layer");
        	for (int i = 0; i < symLayerArray.length(); i++) {
        		
        		SymbolLayer symbolLayer = getSymbolLayer(symLayerArray.getJSONObject(i));
        		if (symbolLayer != null) {
    				symbolLayer.setParentNode(symbols);
                    symbols.getSymbolLayerList().add(symbolLayer);
                }
                
        	}
        	
        }
        
        return symbols;
    }
    
    /**
     * Returns null, so the caller drops the layer, when its location ends up with both wscale and
     * hwscale at 0 or when its image is rejected.
     */
    private SymbolLayer getSymbolLayer(JSONObject jsonObject) throws JSONException {
        SymbolLayer symbolLayer = new SymbolLayer();
        
        Location location = getLocation(jsonObject.getJSONObject("location"));
        // The check runs after the album fallback, so it is true only when the layer and the album
        // both have zero or missing scales; for example, album wscale 0.0 and a layer with no
        // wscale or hwscale gives null.
        if (location.getWscale() == 0 && location.getHwscale() == 0 ) {
            return null;
        }
        location.setParentNode(symbolLayer);
        symbolLayer.setLocation(location);
        
        if(jsonObject.has("fixed")) {
            symbolLayer.setFixed(jsonObject.getString("fixed").equals("true"));
        }
        
        // Image and its "property" are required; a null result comes from getImageProperty
        // rejecting the URL.
        Image image = getImage(jsonObject.getJSONObject("image"));
        if (image == null){
            return null;
        }
        image.setParentNode(symbolLayer);
        symbolLayer.setImage(image);
        
        return symbolLayer;
    }
    
    /**
     * Wraps a required "property" object and passes on null when that property is rejected.
     */
    private Image getImage(JSONObject jsonObject) throws JSONException {
    	Image image = new Image();
    	
    	ImageProperty imageProperty = getImageProperty(jsonObject.getJSONObject("property"));
        if (imageProperty == null) {
            return null;
        }
    	imageProperty.setParentNode(image);
    	image.setProperty(imageProperty);
        
        return image;
    }

    /**
     * All numeric and flag fields are optional, and float bounds are narrowed from double. The URL
     * check comes last, so a rejected URL throws away the other values already read.
     */
    private ImageProperty getImageProperty(JSONObject jsonObject) throws JSONException {
        ImageProperty imageProperty = new ImageProperty();
        
        if (jsonObject.has("bounds_hw")) {
            imageProperty.setBoundsHw((float) jsonObject.getDouble("bounds_hw"));
        }
        if (jsonObject.has("src_height")) {
            imageProperty.setSrcHeight(jsonObject.getInt("src_height"));
        }
        if (jsonObject.has("rotation")) {
            imageProperty.setRotation(jsonObject.getInt("rotation"));
        }
        if (jsonObject.has("src_width")) {
            imageProperty.setSrcWidth(jsonObject.getInt("src_width"));
        }
        if (jsonObject.has("usage")) {
            imageProperty.setUsage(jsonObject.getString("usage"));
        }
        if (jsonObject.has("bounds_used")) {
            imageProperty.setBoundsUsed(jsonObject.getString("bounds_used").equals("true"));
        }
        if (jsonObject.has("bounds_w")) {
            imageProperty.setBoundsW((float) jsonObject.getDouble("bounds_w"));
        }
        if (jsonObject.has("bounds_x")) {
            imageProperty.setBoundsX((float) jsonObject.getDouble("bounds_x"));
        }
        if (jsonObject.has("bounds_y")) {
            imageProperty.setBoundsY((float) jsonObject.getDouble("bounds_y"));
        }
        if (jsonObject.has("draw_mode")) {
            imageProperty.setDrawMode(jsonObject.getString("draw_mode"));
        }
        if (jsonObject.has("url")) {
            
            if (isEmptyNode(jsonObject, "url")) {
                return null;
            } else if (TextUtils.equals("oem://logo.png", jsonObject.getString("url"))) {
                return null;
            }  else {
                imageProperty.setUrl(jsonObject.getString("url"));
            }
        }
        
        return imageProperty;
    }
    
    /**
     * background_layer is required and always yields a layer with an image; the fixed flag is read
     * only when present.
     */
    private Background getBackground(JSONObject jsonObject) throws JSONException {
    	Background background = new Background();
    	
    	if (jsonObject.has("fixed")) {
    		background.setFixed(jsonObject.getString("fixed").equals("true"));
    	}
    	
    	BackgroundLayer backgroundLayer = getBackgroundLayer(jsonObject.getJSONObject("background_layer"));
    	backgroundLayer.setParentNode(background);
    	background.setBackgroundLayer(backgroundLayer);
    	
    	return background;
    }
    
    /**
     * When getImage rejects the image, a blank Image with an empty ImageProperty is put in its
     * place, so the layer always has an image and every caller can read its URL without a null
     * check.
     */
    private BackgroundLayer getBackgroundLayer(JSONObject jsonObject) throws JSONException {
    	BackgroundLayer backgroundLayer = new BackgroundLayer();
    	
    	Image image = getImage(jsonObject.getJSONObject("image"));
        if (image == null) {
            image = new Image();
            ImageProperty imageProperty = new ImageProperty();
            imageProperty.setParentNode(image);
            image.setProperty(imageProperty);
        }
    	image.setParentNode(backgroundLayer);
    	backgroundLayer.setImage(image);
    	
    	return backgroundLayer;
    }
    
    /**
     * Walks every key of the contents object and turns the recognised keys (decorate_layer,
     * img_text, photo_layer, freground_layer, calendar_layer) into layers; any other key is
     * ignored. Each layer's layerIndex is copied from its parsed index, and the list is then
     * sorted by it.
     */
    private Contents getContents(JSONObject jsonObject) throws JSONException {
        Contents contents = new Contents();
        @SuppressWarnings("unchecked")
        Iterator<String> keys = jsonObject.keys();
        
        // One key can add many layers when its value is an array; a value that is neither an
        // object nor an array adds nothing.
        while (keys.hasNext()) {
            String key = keys.next();
            
            if (key.equals("decorate_layer")) {
            	Object decorateLayerObj = jsonObject.get("decorate_layer");
            	if (decorateLayerObj instanceof JSONObject) {
            		DecorateLayer decorateLayer = getDecorateLayer((JSONObject) decorateLayerObj);
            		if (decorateLayer != null) {
            			decorateLayer.setParentNode(contents);
            			// The sort compares layerIndex, so it must be copied from the parsed index
            			// before the node is added to the list.
            			decorateLayer.setLayerIndex(decorateLayer.getIndex());
            			contents.getChildNodeList().add(decorateLayer);
            		}
            	} else if (decorateLayerObj instanceof JSONArray) {
            		JSONArray decorateLayerArray = (JSONArray) decorateLayerObj;
            		for (int i = 0; i < decorateLayerArray.length(); i++) {
            			DecorateLayer decorateLayer = getDecorateLayer(decorateLayerArray.getJSONObject(i));
            			if (decorateLayer != null) {
            				decorateLayer.setParentNode(contents);
            				decorateLayer.setLayerIndex(decorateLayer.getIndex());
            				contents.getChildNodeList().add(decorateLayer);
            			}
            		}
            	}
            }
            
            if (key.equals("img_text")) {
            	Object imgTextObj = jsonObject.get("img_text");
            	if (imgTextObj instanceof JSONObject) {
            		ImgText imgText = getImgText((JSONObject) imgTextObj);
            		if (null != imgText) {
            			imgText.setParentNode(contents);
                		imgText.setLayerIndex(imgText.getIndex());
                		contents.getChildNodeList().add(imgText);
            		}
            	} else if (imgTextObj instanceof JSONArray) {
            		JSONArray imgTextArray = (JSONArray) imgTextObj;
            		for (int i = 0; i < imgTextArray.length(); i++) {
            			ImgText imgText = getImgText(imgTextArray.getJSONObject(i));
            			if (null != imgText) {
                			imgText.setParentNode(contents);
                    		imgText.setLayerIndex(imgText.getIndex());
                    		contents.getChildNodeList().add(imgText);
                		}
            		}
            	}
            }
        	
        	// Photo layers are never null, so unlike decorations and text no null check is needed
        	// here.
        	if (key.equals("photo_layer")) {
        		Object photoLayerObj = jsonObject.get("photo_layer");
        		if(photoLayerObj instanceof JSONObject) {
        			PhotoLayer photoLayer = getPhotoLayer((JSONObject)photoLayerObj);
        			photoLayer.setParentNode(contents);
        			photoLayer.setLayerIndex(photoLayer.getIndex());
        			contents.getChildNodeList().add(photoLayer);
        		}else if (photoLayerObj instanceof JSONArray) {
        			JSONArray photoLayerArray = (JSONArray) photoLayerObj;
        			for (int i = 0; i < photoLayerArray.length(); i++) {
        				PhotoLayer photoLayer = getPhotoLayer(photoLayerArray.getJSONObject(i));
        				photoLayer.setParentNode(contents);
        				photoLayer.setLayerIndex(photoLayer.getIndex());
        				contents.getChildNodeList().add(photoLayer);
        			}
            	}
        	}
            
            // freground_layer is only taken as a single object; an array or empty element under
            // this key throws in getJSONObject.
            if (key.equals("freground_layer")) {
            	FregroundLayer fregroundLayer = getFregroundLayer(jsonObject.getJSONObject("freground_layer"));
            	fregroundLayer.setParentNode(contents);
            	fregroundLayer.setLayerIndex(fregroundLayer.getIndex());
            	contents.getChildNodeList().add(fregroundLayer);
            }
            
            // Calendar layers, like photo layers, accept either one object or an array, and every
            // entry must be an object.
            if (key.equals("calendar_layer")) {
            	Object calendarLayerObj =(Object) jsonObject.get("calendar_layer");
            	if(calendarLayerObj instanceof JSONObject){
            		CalendarLayer calendarLayer = getCalendarLayer((JSONObject)calendarLayerObj);
            		calendarLayer.setParentNode(contents);
            		calendarLayer.setLayerIndex(calendarLayer.getIndex());
            		contents.getChildNodeList().add(calendarLayer);
            	}else if (calendarLayerObj instanceof JSONArray){
            		JSONArray calendarLayerArray =  (JSONArray) calendarLayerObj;
            		for(int i=0; i < calendarLayerArray.length(); i++){
            			CalendarLayer calendarLayer = getCalendarLayer(calendarLayerArray.getJSONObject(i));
            			calendarLayer.setParentNode(contents);
            			calendarLayer.setLayerIndex(calendarLayer.getIndex());
            			contents.getChildNodeList().add(calendarLayer);
            		}
            	}
            	
            }
        }
        // Sorts in ascending layerIndex, so indexes 3, 1, 2 become 1, 2, 3. Collections.sort is
        // stable, so layers with equal indexes keep the order in which the keys and array entries
        // were read.
        Collections.sort(contents.getChildNodeList() ,new Comparator<Node>() {

            @Override
            public int compare(Node node1, Node node2) {
                if(node1.getLayerIndex() > node2.getLayerIndex())
                    return 1;
                else if(node1.getLayerIndex() == node2.getLayerIndex())
                    return 0;
                else
                    return -1;
            }

        });

        return contents;
    }
    
    /**
     * location and photo are required; fixed and index are set only when present, so a layer
     * without "index" keeps the PhotoLayer default.
     */
    private PhotoLayer getPhotoLayer(JSONObject jsonObject) throws JSONException {
        PhotoLayer photoLayer = new PhotoLayer();
        Location location = getLocation(jsonObject.getJSONObject("location"));
        location.setParentNode(photoLayer);
        photoLayer.setLocation(location);
        Photo photo = getPhoto(jsonObject.getJSONObject("photo"));
        photo.setParentNode(photoLayer);
        photoLayer.setPhoto(photo);
        if(jsonObject.has("fixed")) {
            photoLayer.setFixed(jsonObject.getString("fixed").equals("true"));
        }
        if(jsonObject.has("index")) {
            photoLayer.setIndex(jsonObject.getInt("index"));
        }
        return photoLayer;
    }
    
    /**
     * The frame is read only when it is an object, and getFrame may return null, which is then
     * stored as the photo's frame. The image is required and gets the same blank fallback as
     * background layers.
     */
    private Photo getPhoto(JSONObject jsonObject) throws JSONException {
    	Photo photo = new Photo();
    	Frame frame;
    	if(jsonObject.has("frame")){
    		Object obj = jsonObject.get("frame");
    		if(obj instanceof JSONObject){
    			frame = getFrame((JSONObject)obj);
    			// The parent link is set only on a real frame, while setFrame runs in both cases.
    			if(frame != null)
    				frame.setParentNode(photo);
    			photo.setFrame(frame);
    		}
    	}
    	Image image = getImage(jsonObject.getJSONObject("image"));
        if (image == null) {
            image = new Image();
            ImageProperty imageProperty = new ImageProperty();
            imageProperty.setParentNode(image);
            image.setProperty(imageProperty);
        }
    	image.setParentNode(photo);
    	photo.setImage(image);
    	return photo;
    }
    
    /**
     * Returns a Frame only when "property" is an object that holds a "url"; otherwise it returns
     * null, so an empty frame element gives none.
     */
    private Frame getFrame(JSONObject jsonObject) throws JSONException{
        
        if (jsonObject.has("property") && (jsonObject.get("property") instanceof JSONObject)) {
            Frame frame = new Frame();
            FrameProperty frameProperty = getFrameProperty(jsonObject.getJSONObject("property"));
            // A url key that is present always produces non-null text from getString, so this is
            // null only when the key is missing.
            if (frameProperty.getUrl() == null) {
                return null;
            } else {
                frameProperty.setParentNode(frame);
                frame.setProperty(frameProperty);
                return frame;
            }
        }
        return null;
    }
    
    /**
     * Both keys are optional; bounds_used is true only for the text "true".
     */
    private FrameProperty getFrameProperty(JSONObject jsonObject) throws JSONException{
        FrameProperty frameProperty = new FrameProperty();
        if(jsonObject.has("bounds_used")){
            frameProperty.setBoundsUsed(jsonObject.getString("bounds_used").equals("true"));
        }
        if(jsonObject.has("url")){
            frameProperty.setUrl(jsonObject.getString("url"));
        }
        return frameProperty;
    }
    
    /**
     * The image is required in the JSON, but a rejected one is replaced by a blank image so the
     * layer always has one; index is optional.
     */
    private FregroundLayer getFregroundLayer(JSONObject jsonObject) throws JSONException {
    	FregroundLayer fregroundLayer = new FregroundLayer();
    	Image image = getImage(jsonObject.getJSONObject("image"));
        if (image == null) {
            image = new Image();
            ImageProperty imageProperty = new ImageProperty();
            imageProperty.setParentNode(image);
            image.setProperty(imageProperty);
        }
    	image.setParentNode(fregroundLayer);
    	fregroundLayer.setImage(image);
    	if(jsonObject.has("index")) {
    		fregroundLayer.setIndex(jsonObject.getInt("index"));
    	}
    	return fregroundLayer;
    	
    }
    
    /**
     * When attributes exist, styleId, tag, month and year are all required and kept as text;
     * location is always required.
     */
    private CalendarLayer getCalendarLayer(JSONObject jsonObject) throws JSONException {
        CalendarLayer calendarLayer = new CalendarLayer();
        
        // _attributes is looked up once per field, and any missing one throws JSONException.
        if(jsonObject.has("_attributes")) {
            calendarLayer.setStyleId(jsonObject.getJSONObject("_attributes").getString("styleId"));
            calendarLayer.setTag(jsonObject.getJSONObject("_attributes").getString("tag"));
            calendarLayer.setMonth(jsonObject.getJSONObject("_attributes").getString("month"));
            calendarLayer.setYear(jsonObject.getJSONObject("_attributes").getString("year"));
        }
        
        Location location = getLocation(jsonObject.getJSONObject("location"));
        location.setParentNode(calendarLayer);
        calendarLayer.setLocation(location);
        
        if(jsonObject.has("fixed")) {
            calendarLayer.setFixed(jsonObject.getString("fixed").equals("true"));
        }
        
        if(jsonObject.has("index")) {
            calendarLayer.setIndex(jsonObject.getInt("index"));
        }
        
       return calendarLayer;
    }
    
    /**
     * Location, fixed and index are parsed before the image, but a rejected image still discards
     * the whole layer, and getContents then skips it.
     */
    private DecorateLayer getDecorateLayer(JSONObject jsonObject) throws JSONException {
    	DecorateLayer decorateLayer = new DecorateLayer();
    	
    	Location location = getLocation(jsonObject.getJSONObject("location"));
        location.setParentNode(decorateLayer);
        decorateLayer.setLocation(location);
        
    	if(jsonObject.has("fixed")) {
    		decorateLayer.setFixed(jsonObject.getString("fixed").equals("true"));
        }
    	
    	if (jsonObject.has("index")) {
    		decorateLayer.setIndex(jsonObject.getInt("index"));
    	}
    	
    	// A decoration with the logo URL or an empty URL yields null here, which drops the
    	// decoration entirely rather than keeping a blank one.
    	Image image = getImage(jsonObject.getJSONObject("image"));
        if (image == null) {
            return null;
        }
        image.setParentNode(decorateLayer);
    	decorateLayer.setImage(image);
    	
    	return decorateLayer;
    }
    
    /**
     * Returns null, and the text is dropped from contents, when its property has no usable
     * content.
     */
    private ImgText getImgText(JSONObject jsonObject) throws JSONException {
    	ImgText imgText = new ImgText();
    	
    	Location location = getLocation(jsonObject.getJSONObject("location"));
    	location.setParentNode(imgText);
    	imgText.setLocation(location);
    	
    	if (jsonObject.has("fixed")) {
    		imgText.setFixed(jsonObject.getString("fixed").equals("true"));
    	}
    	
    	if (jsonObject.has("index")) {
    		imgText.setIndex(jsonObject.getInt("index"));
    	}
    	
    	// property is required and must be an object, otherwise getJSONObject throws.
    	ImgTextProperty imgTextProperty = getImgTextProperty((JSONObject) jsonObject.getJSONObject("property"));
    	if (null == imgTextProperty) {
    	    return null;
        }
    	imgTextProperty.setParentNode(imgText);
    	imgText.setProperty(imgTextProperty);
    	
    	return imgText;
    }
    
    /**
     * size, bold, font and color are required before the content check, and italic is required
     * after it, so a property without content returns null even if italic is missing.
     */
    private ImgTextProperty getImgTextProperty(JSONObject jsonObject) throws JSONException {
    	ImgTextProperty imgTextProperty = new ImgTextProperty();
    	
    	// getInt accepts a number or a numeric string; any other text throws JSONException.
    	imgTextProperty.setSize(jsonObject.getInt("size"));
    	imgTextProperty.setBold(jsonObject.getString("bold").equals("true"));
    	imgTextProperty.setFont(jsonObject.getString("font"));
        imgTextProperty.setColor(toColor(jsonObject.getString("color")));

		// Empty content arrives as an empty array and makes the whole text element null; an empty
		// string counts as real content.
		if(jsonObject.has("content")&&!isEmptyNode(jsonObject, "content")) {
			imgTextProperty.setContent(jsonObject.getString("content"));
		} else {
			return null;
		}
    	
    	// italic is read only once content has been accepted.
    	imgTextProperty.setItalic(jsonObject.getString("italic").equals("true"));
    	if (jsonObject.has("validate")) {
    		imgTextProperty.setValidate(jsonObject.getString("validate"));
    	}

    	return imgTextProperty;
    }
    
    /**
     * Turns a decimal colour integer into "#" plus upper-case hex, left-padded with zeros to six
     * digits: "255" gives "FF", which becomes "#0000FF". Longer hex is not trimmed, so "-1" gives
     * "#FFFFFFFF", and non-numeric text raises NumberFormatException.
     */
    private String toColor(String color) {
        // Integer.valueOf parses base 10, so "0xFF" or "#FF0000" fail here.
        int d = Integer.valueOf(color);
        String result = Integer.toHexString(d).toUpperCase();
        int length = result.length();
        String codeStr = "#";
        // Pads with 6 - length zeros; for example, "4096" gives "1000", which needs two zeros for
        // "#001000".
        if (length < 6) {
            for(int i = 0; i < 6 - length; i++){
                codeStr += "0";
            }            
            codeStr = codeStr + result;
        } else {
            codeStr = "#" + result;
        }
        return codeStr;
    }
    
    /**
     * Returns an empty Layers when sub_layout_layer is absent; otherwise it takes one object or an
     * array of objects in order.
     */
    private Layers getLayers(JSONObject jsonObject) throws JSONException {
    	Layers layers = new Layers();
		if (jsonObject.has("sub_layout_layer")) {
			Object obj = jsonObject.get("sub_layout_layer");
			if (obj instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) obj;
				for (int i = 0; i < jsonArray.length(); i++) {
					SubLayoutLayer layer = getSubLayoutLayer(jsonArray.getJSONObject(i));
					layers.getSubLayoutLayers().add(layer);
				}
			} else {
				SubLayoutLayer layer = getSubLayoutLayer(jsonObject.getJSONObject("sub_layout_layer"));
				layers.getSubLayoutLayers().add(layer);
			}
		}
    	
    	return layers;
    }
    
    /**
     * Only the location is read from a sub-layout layer, and it uses the same album-scale fallback
     * as every other location.
     */
    private SubLayoutLayer getSubLayoutLayer(JSONObject jsonObject) throws JSONException {
    	SubLayoutLayer layoutLayer = new SubLayoutLayer();
    	
    	layoutLayer.setLocation(getLocation(jsonObject.getJSONObject("location")));
    	
    	return layoutLayer;
    }
}
