/*
 * Holds the single in-memory photo-book project. It parses project XML or JSON into its info, doc
 * and config nodes, exposes the album's pages, photo layers and image URLs, and writes the project
 * back to project.xml plus a LocalProjectDao record. Callers reach the shared object through
 * getInstance, and a load method must run before the page methods, since those read
 * getDoc().getAlbum(). getPageMap (used by resetPage and getAllPage) moves the spine out of the
 * outer page list and the inside covers into the inner list, while saveXML moves them back before
 * serializing, so the album's lists are in whichever layout ran last. Several methods change photo
 * layer image properties in place and look images up by URL in the ResourceContainer singleton.
 */
package com.zalvitix.yfdiy.model.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalvitix.yfdiy.album.Bimp;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.diyEntry.LocalProject;
import com.zalvitix.yfdiy.diyEntry.LocalProjectDao;
import com.zalvitix.yfdiy.diyEntry.PageContainer;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.entry.Font;
import com.zalvitix.yfdiy.entry.NearPhoto;
import com.zalvitix.yfdiy.entry.ProjectChecker;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.model.JSONProjectParser;
import com.zalvitix.yfdiy.model.ProjectSerializer;
import com.zalvitix.yfdiy.model.XmlProjectParser;
import com.zalvitix.yfdiy.model.XmlProjectSerializer;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.ProjectUtils;
import com.zalvitix.yfdiy.util.StreamUtils;
import com.zalvitix.yfdiy.view.TouchImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工程
 */
public class Project extends Node {
	/**
	 * Assigned only in saveProject; setPageCaption uses it to reload project.xml when no doc is
	 * loaded.
	 */
	private String projectUid;
	private String version;
	private Info info;
	/**
	 * Groups of pages shown together in the workspace; it stays null until resetPage first runs,
	 * so getPageContainerByIndex and getPageContainerPosition depend on resetPage.
	 */
	private List<PageContainer> pageContainerList;

	private Config config;
	/**
	 * Copied into the server modification time when a new local record is created for a project
	 * that came from the server or a first purchase.
	 */
	private String lock_edit_time;
	private Doc doc;
	private String nick_name;
	private boolean program_calendar;
	private boolean stride_year;
	private boolean is_automatic_layout;
	/**
	 * A value of 2 lets dealPhotoLayer skip vertical centering on reverse pages of calendar
	 * projects whose album height-to-width scale is below 1.
	 */
	private int align_type;
	/**
	 * setInstance can replace this or set it to null, in which case the next getInstance builds a
	 * fresh project.
	 */
	private static Project instance;
	/**
	 * Font descriptions keyed by URL, added by getAllUrl for text layers; entries are only ever
	 * added here.
	 */
	private Map<String, Font> fontUrlMap = new HashMap<String, Font>();
	/**
	 * Set by deletePhoto(String) when at least one layer loses its photo.
	 */
	private boolean needRefreshProject = false;
	private boolean is_edit = true;// 项目是否可编辑，true:可编辑，fasle:不能编辑

	/**
	 * Album reference width truncated to int; every load path overwrites it, so it reflects the
	 * most recently loaded project.
	 */
	public static int REF_WIDTH;
	
	/**
	 * Set to true after saveProject finishes writing the file and the record.
	 */
	private boolean isProjeDirty = false;

	private Project() {

	}


	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static Project getInstance() {
		if (instance == null) {
			instance = new Project();
		}
		return instance;
	}
	
	public Doc getDoc() {
		return doc;
	}

	public void setDoc(Doc doc) {
		this.doc = doc;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isNeedRefreshProject() {
		return needRefreshProject;
	}

	public void setNeedRefreshProject(boolean needRefreshProject) {
		this.needRefreshProject = needRefreshProject;
	}

	public static void setInstance(Project instance) {
		Project.instance = instance;
	}

	public String getLock_edit_time() {
		return lock_edit_time;
	}

	public void setLock_edit_time(String lock_edit_time) {
		this.lock_edit_time = lock_edit_time;
	}

	public boolean is_edit() {
		return is_edit;
	}

	public void setIs_edit(boolean is_edit) {
		this.is_edit = is_edit;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public boolean isProgram_calendar() {
		return program_calendar;
	}

	public void setProgram_calendar(boolean program_calendar) {
		this.program_calendar = program_calendar;
	}

	public boolean isStride_year() {
		return stride_year;
	}

	public void setStride_year(boolean stride_year) {
		this.stride_year = stride_year;
	}

	public boolean is_automatic_layout() {
		return is_automatic_layout;
	}

	public void setIs_automatic_layout(boolean is_automatic_layout) {
		this.is_automatic_layout = is_automatic_layout;
	}

	public int getAlign_type() {
		return align_type;
	}

	public void setAlign_type(int align_type) {
		this.align_type = align_type;
	}


	public boolean isProjeDirty() {
		return isProjeDirty;
	}


	public void setProjeDirty(boolean isProjeDirty) {
		this.isProjeDirty = isProjeDirty;
	}


	/**
	 * Parses the file at pathname into this project, then refreshes REF_WIDTH from the album
	 * location; the return value is always true, so it carries no parse result.
	 */
	public boolean load(String pathname) {
		XmlProjectParser parser = new XmlProjectParser(new File(pathname));
		parser.parseProject(this);
		REF_WIDTH=(int)getDoc().getAlbum().getLocation().getRefwidth();
		return true;
	}

	/**
	 * Same as load, but the XML comes as a string.
	 */
	public boolean loadXML(String xml) {
		XmlProjectParser parser = new XmlProjectParser(xml);
		parser.parseProject(this);
		REF_WIDTH=(int)getDoc().getAlbum().getLocation().getRefwidth();
		return true;
	}

	/**
	 * 根据JSONObject中的数据加载项目
	 * 
	 * @param object
	 *            json数据
	 * @throws JSONException
	 */
	public void loadByJSONObject(JSONObject object)
			throws JSONException {
		// REF_WIDTH is refreshed after parsing, as in the XML paths.
		JSONProjectParser jsonProjectParser = new JSONProjectParser(object);
		jsonProjectParser.parseProject(this);
		REF_WIDTH=(int)getDoc().getAlbum().getLocation().getRefwidth();
	}

	/**
	 * The output format depends entirely on the serializer passed in.
	 */
	public String save(ProjectSerializer serializer) {
		return serializer.serialize(this);
	}
	
	/**
	 * Parses only the pages part of the JSON and leaves REF_WIDTH unchanged.
	 */
	public void loadPagesJson(JSONObject reJsonObject) throws JSONException{
		JSONProjectParser jsonProjectParser = new JSONProjectParser(reJsonObject);
		jsonProjectParser.parsePages(this);
	}
	
	/**
	 * Captions are filled first, then getPageMap splits the pages, so the inside covers are
	 * grouped with the inner pages. Mode 0 groups consecutive pages, mode 1 gives each page its
	 * own container, and any other mode leaves the list empty.
	 */
	public void resetPage(Workspace workspace){
		setPageCaption();
		// The existing list object is reused, so references callers already hold see the rebuilt
		// containers.
		if (pageContainerList==null) {
			pageContainerList=new ArrayList<PageContainer>();
		}else{
			pageContainerList.clear();
		}
		Map<String, List<Page>> pageMap=getPageMap();
		List<Page> outer_pageList=pageMap.get("outer_pages");
		List<Page> inner_pageList=pageMap.get("inner_pages");
		//合并pageContainerList
		PageContainer containList;
		int mode=workspace.getMode();
		if (mode==0) {//连续模式
			int out_PageCount;
			int inner_PageCount;
			// When Constants.isWeiShop is set, groups are fixed at two pages; otherwise the
			// workspace display counts set the group size.
			if(Constants.isWeiShop){
				out_PageCount=2;
				inner_PageCount=2;
			}else{
				out_PageCount=Workspace.getInstance().getOuterPageDisplayNum();
				inner_PageCount=Workspace.getInstance().getInnerPageDisplayNum();
			}
			int out_contain_size;
			// Ceiling division: 5 outer pages with a group size of 2 gives 5/2+1 = 3 containers.
			if (outer_pageList.size()%out_PageCount==0) {
				out_contain_size=outer_pageList.size()/out_PageCount;
			}else{
				out_contain_size=outer_pageList.size()/out_PageCount+1;
			}
			int out_size_step=0;
			for(int i=0;i<out_contain_size;i++){
				containList=new PageContainer();
					out_size_step=i*out_PageCount;
				// Last index of this group, clamped to the final page so the last group may be
				// shorter; with 5 pages and size 2, the third group covers index 4 only.
				int out_end_size=i*out_PageCount+out_PageCount-1;
				if (out_end_size>=outer_pageList.size()-1) {
					out_end_size=outer_pageList.size()-1;
				}
				for(int j=out_size_step;j<=out_end_size;j++){
					containList.add(outer_pageList.get(j));
					containList.setPageType(PageContainer.PageType.OUTER);
				}
				pageContainerList.add(containList);
			}
			// Inner groups are built the same way and appended after all outer containers, so in
			// mode 0 outer groups come first.
			int inner_contain_size;
			if (inner_pageList.size()%inner_PageCount==0) {
				inner_contain_size=inner_pageList.size()/inner_PageCount;
			}else{
				inner_contain_size=inner_pageList.size()/inner_PageCount+1;
			}
			int inner_size_step=0;
			for(int i=0;i<inner_contain_size;i++){
				containList=new PageContainer();
					inner_size_step=i*inner_PageCount;
				int inner_end_size=i*inner_PageCount+inner_PageCount-1;
				if (inner_end_size>=inner_pageList.size()-1) {
					inner_end_size=inner_pageList.size()-1;
				}
				for(int k=inner_size_step;k<=inner_end_size;k++){
					containList.add(inner_pageList.get(k));
					containList.setPageType(PageContainer.PageType.INNER);
				}
				pageContainerList.add(containList);
			}
		}else if(mode==1){//书页模式
			// One container per page, outer pages first; these containers get no page type.
			for(Page page:outer_pageList){
				containList=new PageContainer();
				containList.add(page);
				pageContainerList.add(containList);
			}
			for(Page page:inner_pageList){
				containList=new PageContainer();
				containList.add(page);
				pageContainerList.add(containList);
			}
		}

	}
	
	/**
	 * Gives each inner page whose caption is empty or "[]" a numbered caption, skipping the inside
	 * covers; a page whose real count is 2 takes two numbers.
	 */
	private void setPageCaption(){
		// With no doc loaded, project.xml for projectUid is read and parsed; an empty file leaves
		// doc null.
		if (getDoc()==null) {
			Log.d("测试","getDoc()==null");
			String newXML=StreamUtils.readFile(ProjectUtils.getProjectXmlPath(projectUid));
			if (!TextUtils.isEmpty(newXML)) {
				loadXML(newXML);
			}
		}
		List<Page> pageList=getDoc().getAlbum().getInnerPages().getPageList();
		List<Page> outterPageList=new ArrayList<Page>();
		// Inside covers are left out so they never take a page number.
		for(Page page:pageList){
			if(page.getPageType().equals("inside_front_cover")||page.getPageType().equals("inside_backcover")){
				continue;
			}
			outterPageList.add(page);
		}
		int pageNum=0;
		for(int i=0;i<outterPageList.size();i++){
			PageProperty property=outterPageList.get(i).getProperty();
			if ((TextUtils.isEmpty(property.getCaption())) || TextUtils.equals(property.getCaption(), "[]")) {
				// Starting from 0, such a page gets "1-2": the first increment gives 1, the
				// post-increment reads 1 and leaves pageNum at 2. A following single page gets
				// "第3页". Pages that already have captions don't advance the counter.
				if(property.getPage_real_count()==2){
					pageNum++;
					String caption=pageNum++ +"-"+pageNum;
					property.setCaption(caption);
				}else{
					pageNum++;
					property.setCaption("第"+pageNum+"页");
				}
			}
		}
	}
	
	/**
	 * Needs resetPage to have built the list and an index within it.
	 */
	public PageContainer getPageContainerByIndex(int index){
		return pageContainerList.get(index);
	}
	
	/**
	 * Matches on the id of each container's first page; returns 0 when nothing matches, the same
	 * result as a match on the first container.
	 */
	public int getPageContainerPosition(String outer_pageId){
		for(int i=0;i<pageContainerList.size();i++){
			if (((Page) pageContainerList.get(i).getPages().get(0)).getId().equals(outer_pageId)) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Changes the album's own lists in place. The spine is stored on the album and removed from
	 * the outer pages; the inside front cover moves to the start of the inner pages and the inside
	 * back cover to their end, both reparented to the inner pages node. On a later call these
	 * pages are no longer in the outer list, so nothing moves and the stored spine is kept.
	 */
	private Map<String, List<Page>> getPageMap(){
		InnerPages project_innerPages = getDoc().getAlbum().getInnerPages();
		OuterPages outer_pages = getDoc().getAlbum().getOuterPages();
		List<Page> outer_pageList = outer_pages.getPageList();
		List<Page> inner_pageList = project_innerPages.getPageList();
		Page inside_frontcover_Page = null;
		Page inside_backcover_Page = null;
		Page spinePage=null;
		for (int i = 0; i < outer_pageList.size(); i++) {
			String pageType = outer_pageList.get(i).getPageType();
			if (pageType.equals("inside_front_cover")) {
				inside_frontcover_Page = outer_pageList.get(i);
			}
			if (pageType.equals("inside_backcover")) {
				inside_backcover_Page = outer_pageList.get(i);
			}
			if (pageType.equals("spine")) {
				spinePage=outer_pageList.get(i);
				getDoc().getAlbum().setSpinePage(spinePage);
			}
		}
		if(spinePage!=null){
			outer_pageList.remove(spinePage);//删除书脊页
		}
		if (inside_frontcover_Page!=null) {
			inside_frontcover_Page.setParentNode(project_innerPages);
			inner_pageList.add(0, inside_frontcover_Page);
			outer_pageList.remove(inside_frontcover_Page);
		}
		
		if (inside_backcover_Page!=null) {
			inside_backcover_Page.setParentNode(project_innerPages);
			inner_pageList.add(inside_backcover_Page);
			outer_pageList.remove(inside_backcover_Page);
		}
		// The map holds the album's live lists, not copies.
		Map<String, List<Page>> pageMap=new HashMap<String, List<Page>>();
		pageMap.put("inner_pages", inner_pageList);
		pageMap.put("outer_pages", outer_pageList);
		return pageMap;
	}
	
	/**
	 * Outer pages followed by inner pages in a new list; calling it also applies getPageMap's
	 * rearrangement.
	 */
	public List<Page> getAllPage() {
		Map<String, List<Page>> pageMap=getPageMap();
		List<Page> outer_pageList=pageMap.get("outer_pages");
		List<Page> inner_pageList=pageMap.get("inner_pages");
		List<Page> pages = new ArrayList<Page>();
		for (Page page : outer_pageList) {
			pages.add(page);
		}
		for (Page page : inner_pageList) {
			pages.add(page);
		}
		return pages;
	}
	
	/**
	 * Returns the album's live list, whose contents depend on whether getPageMap or saveXML ran
	 * last.
	 */
	public List<Page> getInnerPages() {
		InnerPages project_innerPages = getDoc().getAlbum().getInnerPages();
		List<Page> inner_pageList = project_innerPages.getPageList();
		return inner_pageList;
	}
	
	public List<Page> getOuterPages() {
		OuterPages outer_pages = getDoc().getAlbum().getOuterPages();
		List<Page> outer_pageList = outer_pages.getPageList();
		return outer_pageList;
	}

	public List<PageContainer> getPageContainerList() {
		return pageContainerList;
	}
	
	/**
	 * Only PhotoLayer nodes that are direct children of each page's contents are collected, outer
	 * pages first; the lists are read as they stand, without calling getPageMap.
	 */
	public List<PhotoLayer> getPhotolayerList(){
		List<PhotoLayer> photo_layerList=new ArrayList<PhotoLayer>();
		photo_layerList.clear();
		List<Page> out_pageList;
		OuterPages out_pages = getDoc().getAlbum().getOuterPages();
		out_pageList = out_pages.getPageList();
		
		List<Page> in_pageList;
		InnerPages in_pages = getDoc().getAlbum().getInnerPages();
		in_pageList = in_pages.getPageList();
		for (int i = 0; i < out_pageList.size(); i++) {
			Page temp_outpage=out_pageList.get(i);
			Contents contents_out = temp_outpage.getContents();
			List<Node> child_nodeList_out = contents_out.getChildNodeList();
			for (Node child_node : child_nodeList_out) {
				if (child_node instanceof PhotoLayer) {
					photo_layerList.add((PhotoLayer) child_node);
				}
			}
		}

		for (int i = 0; i < in_pageList.size(); i++) {
			Page temp_inpage=in_pageList.get(i);
			Contents contents_in = temp_inpage.getContents();
			List<Node> child_nodeList_in = contents_in.getChildNodeList();
			for (Node child_node : child_nodeList_in) {
				if (child_node instanceof PhotoLayer) {
					photo_layerList.add((PhotoLayer) child_node);
				}
			}
		}
		return photo_layerList;
	}

	/**
	 * Dirty when any of doc, config or info reports dirty; all three are dereferenced.
	 */
	@Override
	public boolean isDirty() {
		return doc.isDirty() || config.isDirty() || info.isDirty();
	}

	/**
	 * Reverses getPageMap before writing: inside covers found among inner pages are reparented and
	 * appended to the outer pages, and the stored spine is inserted at index 1 of the outer pages.
	 * The lists stay in this layout afterwards, so code that expects the split layout has to run
	 * resetPage or getAllPage again.
	 */
	@Override
	public String saveXML() {
		InnerPages project_innerPages = getDoc().getAlbum().getInnerPages();
		OuterPages outer_pages = getDoc().getAlbum().getOuterPages();
		List<Page> outer_pageList = outer_pages.getPageList();
		List<Page> inner_pageList = project_innerPages.getPageList();

		Page inside_frontcover_Page = null;
		Page inside_backcover_Page = null;
		
		for (int i = 0; i < inner_pageList.size(); i++) {
			String pageType = inner_pageList.get(i).getPageType();
			if (pageType.equals("inside_front_cover")) {
				inside_frontcover_Page = inner_pageList.get(i);
			}
			if (pageType.equals("inside_backcover")) {
				inside_backcover_Page = inner_pageList.get(i);
			}
		}
		Page spinePage=getDoc().getAlbum().getSpinePage();
		if (spinePage!=null) {
			outer_pageList.add(1,spinePage);//添加书脊页
		}
		if (inside_frontcover_Page!=null) {
			inside_frontcover_Page.setParentNode(outer_pages);
			outer_pageList.add(inside_frontcover_Page);
			inner_pageList.remove(inside_frontcover_Page);
		}
		if (inside_backcover_Page!=null) {
			inside_backcover_Page.setParentNode(outer_pages);
			outer_pageList.add(inside_backcover_Page);
			inner_pageList.remove(inside_backcover_Page);
		}
		
		StringBuilder builder = new StringBuilder();
		// Root element named by nodeName with a version attribute, then info, doc and config; a
		// null config contributes nothing.
		builder.append("<").append(nodeName).append(" version=\"")
				.append(version).append("\">").append(info.saveXML())
				.append(doc.saveXML())
				.append(config == null ? "" : config.saveXML()).append("</")
				.append(nodeName).append(">");
		String xml = builder.toString();
		XmlProjectSerializer xmlSerializer = new XmlProjectSerializer();
		// If formatting throws, the method returns null rather than the unformatted string.
		try {
			xml = xmlSerializer.formatXml(xml);
		} catch (Exception e) {
			e.printStackTrace();
			xml = null;
		}
		return xml;
	}

	/**
	 * Saves the shared project. It checks it, renders a cover thumbnail, stamps info with the save
	 * time and name, writes project.xml under PROJECT_PATH/projectUid, and inserts or updates the
	 * LocalProjectDao record. It returns false with a toast when projectUid is empty, styleId is
	 * 0, or writing fails.
	 */
	public boolean saveProject(Context context, ProjectInfoEntry projectInfo) {
		projectUid=projectInfo.getProjectUid();
		// checkProject clears image properties of layers whose image is missing from
		// ResourceContainer, and because it runs before saveXML, the cleared layers are saved that
		// way. Its messages become the record's problem text.
		ProjectChecker projectChecker=getInstance().checkProject();
		String problem = "";
		if(projectChecker.isError()){
			problem = projectChecker.getErrorMessageList().toString();
		}
		// The thumbnail and the info updates happen before the argument check, so cover.jpg and
		// the new info values are in place even when the call returns false.
		String thumbnailPath=getProjectThumbnail(projectInfo.getProjectUid());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String Time_Now = sf.format(new Date());
		// 保存项目配置
		Info info = getInstance().getInfo();
		info.setLastSaveTime(Time_Now);
		info.setName(projectInfo.getProjectName());
		int projectStyleId = projectInfo.getStyleId();
		if (TextUtils.isEmpty(projectUid) || projectStyleId == 0) {
			Toast.makeText(context, "参数错误,projectUid为空或styleId=0", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		String projectContent = saveXML();
		// 保存本地记录
		String savePath =ResourceContainer.PROJECT_PATH+File.separator +projectUid;
		File fileTemp = new File(savePath);
		// Creates the project folder on the first save.
		if (!fileTemp.exists()) {
			FileUtil.mkdir(savePath);
		}

		try {
			StreamUtils.saveToSDCard(savePath+File.separator+"project.xml", projectContent);
			LocalProjectDao localProjectDao = new LocalProjectDao(context);
			LocalProject localProject = localProjectDao.get(projectUid);
			
			// A new record gets the path, thumbnail, photo list and equal create and update times;
			// projects from the server or a first purchase also store their uid as the server uid
			// and lock_edit_time as the server time.
			if (localProject == null) {
				LocalProject insertLocalProject = new LocalProject();
				insertLocalProject.setUid(projectUid);
				insertLocalProject.setName(getInfo().getName());
				insertLocalProject.setPath(savePath);
				insertLocalProject.setProductNo(getInfo().getRelateId());
				insertLocalProject.setStyleId(getInfo().getStyleId());
				insertLocalProject.setThumbnailPath(thumbnailPath);
				insertLocalProject.setCreateTime(Time_Now);
				insertLocalProject.setUpdateTime(Time_Now);
				Log.d("测试insert", getAllPhotoUrls());
				insertLocalProject.setPhotoUrls(getAllPhotoUrls());
				insertLocalProject.setGoodsName(projectInfo.getGoodsName());
				insertLocalProject.setProblem(problem);
				insertLocalProject.setGoods_pic(projectInfo.getGoodsPic());
				
				if(projectInfo.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT) 
				|| projectInfo.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
					insertLocalProject.setServerUid(projectUid);
					insertLocalProject.setServerMTime(lock_edit_time);
				}
				localProjectDao.add(insertLocalProject);
			} else {
				
				// An existing record keeps its path and create time; the goods picture is replaced
				// only when a new one is given.
				localProject.setName(getInfo().getName());
				localProject.setProductNo(getInfo().getRelateId());
				localProject.setStyleId(getInfo().getStyleId());
				localProject.setUpdateTime(Time_Now);
				localProject.setThumbnailPath(thumbnailPath);
				Log.d("测试update", getAllPhotoUrls());
				localProject.setPhotoUrls(getAllPhotoUrls());
				localProject.setProblem(problem);
				if (!TextUtils.isEmpty(projectInfo.getGoodsPic())) {
					localProject.setGoods_pic(projectInfo.getGoodsPic());
				}
				
				localProjectDao.update(localProject);
			}
			Log.d("测试", "本地数据保存成功!");
			//保存工程成功，做标记
			isProjeDirty=true;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("测试", "保存失败:" + e);
			Toast.makeText(context, "保存失败:" + e, Toast.LENGTH_LONG)
					.show();
			return false;
		}

	}

	// 获取项目所有图片url
	private String getAllPhotoUrls() {
		// Joins getAllPhotoUrlList with commas and no trailing separator, so ["a","b"] gives "a,b"
		// and an empty list gives "".
		StringBuilder sb = new StringBuilder();
		List<String> photoUrlList = getAllPhotoUrlList();
		for (int i = 0; i < photoUrlList.size(); i++) {
			sb.append(photoUrlList.get(i));
			if (i != photoUrlList.size() -1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Renders the first TouchImageView of the workspace into PROJECT_PATH/projectUid/cover.jpg at
	 * quality 100, replacing any old file. Returns "" when there are no views or the first one is
	 * null or has zero size.
	 */
	private String getProjectThumbnail(String projectUid){
		if (Workspace.getInstance().getTouchImageViewArr()==null) {
			Log.d("测试", "生成项目缩略图失败");
			return "";
		}
		if(Workspace.getInstance().getTouchImageViewArr().length<1){
			Log.d("测试", "生成项目缩略图失败");
			return "";
		}
		TouchImageView touchImageView=(TouchImageView)Workspace.getInstance().getTouchImageViewArr()[0];
		if (touchImageView!=null&&touchImageView.getWidth()!=0&&touchImageView.getHeight()!=0) {
			Bitmap bitmap=createViewBitmap(touchImageView);
			String savePath=ResourceContainer.PROJECT_PATH+File.separator +projectUid;

			File fileTemp = new File(savePath);
			if (!fileTemp.exists()) {
				FileUtil.mkdir(savePath);
			}
			String thumbnail_path=savePath+File.separator+"cover.jpg";
			if (new File(thumbnail_path).exists()) {
				FileUtil.deleteFile(thumbnail_path);
			}
			FileUtil.saveImage(bitmap,thumbnail_path,100);
			Log.d("测试", "生成项目缩略图成功");
			return thumbnail_path;
		}else{
			Log.d("测试", "生成项目缩略图失败");
			return "";
		}
	}
	/**
	 * The view's current width and height must be non-zero for Bitmap.createBitmap;
	 * getProjectThumbnail checks this before calling.
	 */
	public Bitmap createViewBitmap(View v) {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}

	
	/**
	 * Distinct, non-empty photo layer image URLs in getAllPage order; backgrounds, frames and
	 * other layers are not included.
	 */
	public List<String> getAllPhotoUrlList(){
		List<String> url_List=new ArrayList<String>();
		List<Page> pageList=getAllPage();
		for(Page page:pageList){
			Contents project_contents=page.getContents();
			List<Node> nodeList=project_contents.getChildNodeList();
			for(Node node:nodeList){
				if (node instanceof PhotoLayer) {
					PhotoLayer photoLayer=(PhotoLayer)node;
					String url=photoLayer.getPhoto().getImage().getProperty().getUrl();
					if (!TextUtils.isEmpty(url)&&!url_List.contains(url)) {
						url_List.add(url);
					}
				}
			}
		}
		return url_List;
	}

	/**
	 * Gathers each image URL the pages use (background, symbols, photo images and frames,
	 * decorations, text fonts and foregrounds) once each, in first-seen order. Screen image URLs
	 * from the workspace are appended last without the duplicate check.
	 */
	public List<String> getAllUrl() {

		List<String> url_List = new ArrayList<String>();
		List<Page> pageList = getAllPage();
		for (Page page : pageList) {
			String bg_url = page.getBackground().getBackgroundLayer().getImage().getProperty().getUrl();
			if (!TextUtils.isEmpty(bg_url) && !url_List.contains(bg_url)) {
				url_List.add(bg_url);
			}

			Symbols symbols = page.getSymbols();
			if (symbols != null) {
				List<SymbolLayer> symbolLayerList = symbols.getSymbolLayerList();
				for (SymbolLayer symbolLayer : symbolLayerList) {
					String symbol_url = symbolLayer.getImage().getProperty()
							.getUrl();
					if (!TextUtils.isEmpty(symbol_url)
							&& !url_List.contains(symbol_url)) {
						url_List.add(symbol_url);
					}
				}
			}

			Contents project_contents = page.getContents();
			List<Node> nodeList = project_contents.getChildNodeList();
			for (Node node : nodeList) {
				if (node instanceof PhotoLayer) {
					PhotoLayer photoLayer = (PhotoLayer) node;
					String url = photoLayer.getPhoto().getImage().getProperty()
							.getUrl();
					if (!TextUtils.isEmpty(url) && !url_List.contains(url)) {
						url_List.add(url);
					}
					if (photoLayer.getPhoto().getFrame() != null) {
						String frame_url = photoLayer.getPhoto().getFrame().getProperty().getUrl();
						if (!TextUtils.isEmpty(frame_url)
								&& !url_List.contains(frame_url)) {
							url_List.add(frame_url);
						}
					}
				}
				if (node instanceof DecorateLayer) {
					DecorateLayer decorateLayer = (DecorateLayer) node;
					String url = decorateLayer.getImage().getProperty().getUrl();
					if (!TextUtils.isEmpty(url) && !url_List.contains(url)) {
						url_List.add(url);
					}
				}
				// Each text layer is described as a left-aligned Font built from its properties; a
				// new URL from that Font is added and the Font is kept in fontUrlMap under it.
				if (node instanceof ImgText) {
					ImgText imgtext = (ImgText) node;
					ImgTextProperty property = imgtext.getProperty();
					Font font = new Font();
					font.setFontSize(property.getSize());
					font.setBold(property.isBold() ? 1 : 0);
					font.setFontFamily(property.getFont());
					font.setColor(property.getColor());
					font.setText(property.getContent());
					font.setItalic(property.isItalic() ? 1 : 0);
					font.setAlign("left");
					String url = font.getUrl();
					if (!TextUtils.isEmpty(url) && !url_List.contains(url)) {
						url_List.add(url);
						fontUrlMap.put(font.getUrl(), font);
					}
				}
				if (node instanceof FregroundLayer) {
					FregroundLayer fregroundLayer = (FregroundLayer) node;
					String url = fregroundLayer.getImage().getProperty()
							.getUrl();
					if (!TextUtils.isEmpty(url) && !url_List.contains(url)) {
						url_List.add(url);
					}
				}
			}
		}
		for (String screen_url : Workspace.getInstance().getScreenImgUrlList()) {
			url_List.add(screen_url);
		}
		return url_List;
	}

	public Map<String, Font> getFontUrlMap() {
		return fontUrlMap;
	}

	/**
	 * Builds one ErrorMessage per page that has blank or low-resolution photo layers, and isError
	 * is true when at least one page has a message. Layers whose URL has no ResourceContainer
	 * entry are reset to empty as a side effect.
	 */
	public ProjectChecker checkProject() {
		ProjectChecker projectChecker=new ProjectChecker();
		List<Page> pageList=getAllPage();
		for(Page page:pageList){
			ProjectChecker.ErrorMessage errorMessage=new ProjectChecker.ErrorMessage();
			errorMessage.setCaption(page.getCaption());
			Contents project_contents=page.getContents();
			List<Node> nodeList=project_contents.getChildNodeList();
			for(Node node:nodeList){
				if(node instanceof PhotoLayer){
					PhotoLayer photoLayer=(PhotoLayer)node;
					ImageProperty imageProperty = photoLayer.getPhoto().getImage().getProperty();
					String url = imageProperty.getUrl();
					if (TextUtils.isEmpty(url)) {
						errorMessage.setBlankNum(errorMessage.getBlankNum()+1);
					}else{
						if (ResourceContainer.getInstance().get(url)!=null) {
							int width = photoLayer.getPhoto().getImage().getProperty().getSrcWidth();
							int height = photoLayer.getPhoto().getImage().getProperty().getSrcHeight();
							int[] imgArr = { width, height };
			
							// For a layer 900 by 600 in actual size, maxPresition is 360000; a 500
							// by 600 photo (300000 pixels) counts as low precision, while a photo
							// wider or taller than 2990 never does.
							double scale = 2.0/3.0;
							int maxPresition=(int) (photoLayer.getActualWidth()*photoLayer.getActualheight()*scale);
							//原图宽高都不超过2990且像素数小于图层实际面积的2/3时，记为低精度
							if(!(width>2990||height>2990)&&imgArr[0] * imgArr[1] < maxPresition) {
								errorMessage.setLowPrecisionNum(errorMessage.getLowPrecisionNum()+1);
							} 
							
						}else{
							//重置imageProeprty
							imageProperty.setUrl(null);
							imageProperty.setBoundsX(0f);
							imageProperty.setBoundsY(0f);
							imageProperty.setBoundsW(0f);
							imageProperty.setBoundsHw(0f);
							imageProperty.setRotation(0);
							imageProperty.setSrcWidth(0);
							imageProperty.setSrcHeight(0);
							imageProperty.setBoundsUsed(false);
							// After the reset the layer counts as blank, the same as one that
							// never had a photo.
							errorMessage.setBlankNum(errorMessage.getBlankNum()+1);
						}
						
					}
				}
			}
			if(errorMessage.getBlankNum()>0||errorMessage.getLowPrecisionNum()>0){
				projectChecker.addErrorMessage(errorMessage);
			}
		}
		
		if (projectChecker.getErrorMessageList().size()>0) {
			projectChecker.setError(true);
		}else{
			projectChecker.setError(false);
		}
		return projectChecker;
	}
	

	public void deletePhoto() {
		List<String> allPhotoUrlList = getAllPhotoUrlList();
		for (String url : allPhotoUrlList) {
			if (url.startsWith("prj://") && !url.contains("qr_code.png") && !url.contains("barcode.jpg")) {// 如果是本地图片，删除本地文件
				Resource temp_resource = ResourceContainer.getInstance().get(url);
				if (temp_resource != null) {
					String localFilePath = temp_resource.getLocalFilePath();
					String thumbFilePath = temp_resource.getThumbFilePath();
					if (!TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists()) {
						FileUtil.deleteFile(localFilePath);
					}
					if (!TextUtils.isEmpty(thumbFilePath) && new File(thumbFilePath).exists()) {
						FileUtil.deleteFile(thumbFilePath);
					}

				}

			}
		}
	}
	
	/**
	 * Assigns the images in Bimp.tempSelectBitmap, in order, to the empty photo layers in
	 * getPhotolayerList order, setting URL and source size from ResourceContainer. There must be
	 * at least as many empty layers as selected images, and each image URL must already have a
	 * ResourceContainer entry; the projectUid field is not changed.
	 */
	public void quickFillPhoto(String projectUid) {

		List<PhotoLayer> photoLayerList=getInstance().getEmptyPhotoLayerUrl();
		
		for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
			
			String url=ProjectUtils.getImageUrl(Bimp.tempSelectBitmap.get(i).getImagePath(),projectUid);
			int local_file_w=ResourceContainer.getInstance().get(url).getLocalFileWidth();
			int local_file_h=ResourceContainer.getInstance().get(url).getLocalFileHeight();
			photoLayerList.get(i).getPhoto().getImage().getProperty().setUrl(url);
			photoLayerList.get(i).getPhoto().getImage().getProperty().setSrcWidth(local_file_w);
			photoLayerList.get(i).getPhoto().getImage().getProperty().setSrcHeight(local_file_h);
		}
	}
	/**
	 * Number of photo layers whose image URL is empty.
	 */
	public int getEmptyPhotoLayerUrlNum() {
		
		return getEmptyPhotoLayerUrl().size();
	}
	public List<PhotoLayer> getEmptyPhotoLayerUrl() {
		List<PhotoLayer> newList=new ArrayList<PhotoLayer>();
		
		List<PhotoLayer> photoLayerList=getPhotolayerList();
		for(int i=0;i<photoLayerList.size();i++){
			
			String url=photoLayerList.get(i).getPhoto().getImage().getProperty().getUrl();
			if (TextUtils.isEmpty(url)) {
				newList.add(photoLayerList.get(i));
			}
		}
		
		return newList;
	}
	
	/**
	 * Clears each photo layer whose URL contains the name ProjectUtils.getMd5Name gives for
	 * deletephotoUrl, resetting bounds, size and rotation and setting draw mode to cut_fit. Then
	 * it deletes the resource's local files and removes it from ResourceContainer.
	 * needRefreshProject is set when any layer was cleared.
	 */
	public void deletePhoto(String deletephotoUrl) {
		String deletePhotoStr=ProjectUtils.getMd5Name(deletephotoUrl);
		
		List<PhotoLayer> photoLayerList=getPhotolayerList();
		for(int i=0;i<photoLayerList.size();i++){
			String url=photoLayerList.get(i).getPhoto().getImage().getProperty().getUrl();
			if (!TextUtils.isEmpty(url)&&url.contains(deletePhotoStr)) {
				ImageProperty imageProperty = photoLayerList.get(i).getPhoto()
						.getImage().getProperty();
				imageProperty.setUrl(null);
				imageProperty.setBoundsX(0f);
				imageProperty.setBoundsY(0f);
				imageProperty.setBoundsW(0f);
				imageProperty.setBoundsHw(0f);
				imageProperty.setRotation(0);
				imageProperty.setSrcWidth(0);
				imageProperty.setSrcHeight(0);
				imageProperty.setBoundsUsed(false);
				imageProperty.setDrawMode("cut_fit");
				//更新模板是否删除过照片标志
				setNeedRefreshProject(true);
			}
		}
		
		Resource temp_resource = ResourceContainer.getInstance().get(deletephotoUrl);
		if (temp_resource != null) {
			String localFilePath = temp_resource.getLocalFilePath();
			String thumbFilePath = temp_resource.getThumbFilePath();
			if (!TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists()) {
				FileUtil.deleteFile(localFilePath);
			}
			if (!TextUtils.isEmpty(thumbFilePath) && new File(thumbFilePath).exists()) {
				FileUtil.deleteFile(thumbFilePath);
			}

			ResourceContainer.getInstance().remove(deletephotoUrl);
		}
	}

	/**
	 * Copies each filled layer's source width and height into its ResourceContainer entry; when
	 * several layers share a URL, the last one in getPhotolayerList order wins.
	 */
	public void setImageWH() {
		List<PhotoLayer> photoLayerList = getPhotolayerList();
		for (int i = 0; i < photoLayerList.size(); i++) {

			String url = photoLayerList.get(i).getPhoto().getImage().getProperty().getUrl();
			if (!TextUtils.isEmpty(url)) {
				Resource resource = ResourceContainer.getInstance().get(url);
				if (resource != null) {
					int width = photoLayerList.get(i).getPhoto().getImage().getProperty().getSrcWidth();
					int height = photoLayerList.get(i).getPhoto().getImage().getProperty().getSrcHeight();
					resource.setLocalFileWidth(width);
					resource.setLocalFileHeight(height);
					ResourceContainer.getInstance().update(resource);
				}
			}

		}
	}
	
	/**
	 * 获取日历类模版的日期图层
	 */
	public List<CalendarLayer> getCalendarLayerList(){
		// Only direct children of each page's contents are checked, across getAllPage.
		List<Page> pageList=getAllPage();
		List<CalendarLayer> calendarLayerList=new ArrayList<>();
		for(int i=0;i<pageList.size();i++){
			Contents project_contents = pageList.get(i).getContents();
			List<Node> nodeList=project_contents.getChildNodeList();
			for(Node node:nodeList){
				if(node instanceof CalendarLayer){
					calendarLayerList.add((CalendarLayer)node);
				}
			}
		}
		
		return calendarLayerList;
	}
	
	/**
	 * True when any calendar style reference of the album has type "year".
	 */
	public boolean isYearCalendar(){
		boolean flag=false;
		List<CalendarStyleRef> styleRefList=getDoc().getAlbum().getStyles().getCalendarStyleRefList();
		for(int i=0;i<styleRefList.size();i++){
			String value=styleRefList.get(i).getType().getType();
			if(TextUtils.equals(value, "year")){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * True only when a single page holds two or more calendar layers; layers on different pages
	 * are not added together.
	 */
	public boolean hasTwoCalendar(){
		List<Page> pageList=getAllPage();
		for(int i=0;i<pageList.size();i++){
			int calendarNum=0;
			Contents project_contents = pageList.get(i).getContents();
			List<Node> nodeList=project_contents.getChildNodeList();
			for(Node node:nodeList){
				if(node instanceof CalendarLayer){
					calendarNum++;
					if(calendarNum==2){
						return true;
					}
					
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Fills photo layers across getAllPage from the given URLs. Each layer takes the remaining
	 * photo whose shape is closest to its box, the box is shrunk to the photo's aspect, and the
	 * photo is removed from the list. Layers that already have a photo are filled too. Once the
	 * list is empty, findNearScalePhoto returns no URL and the remaining layers stay as they are.
	 */
	public void dealPhotoLayer(List<String> temp_user_photos) {
		if (temp_user_photos.size() > 0) {
			List<Page> pageList = getInstance().getAllPage();
			for (int i = 0; i < pageList.size(); i++) {
				Page project_page = pageList.get(i);
				Contents contents = project_page.getContents();
				List<Node> nodeList = contents.getChildNodeList();
				for (int k = 0; k < nodeList.size(); k++) {
					Node node = nodeList.get(k);
					if (node instanceof PhotoLayer) {
						PhotoLayer photoLayer = (PhotoLayer) node;
						// 框的大小位置
						float[] box_pos = photoLayer.getLayerPosition();
						// cut_fit模式下找到与该layer挂框最接近的照片
						NearPhoto nearPhoto = findNearScalePhoto(temp_user_photos, box_pos);
						if (!TextUtils.isEmpty(nearPhoto.getEvo_Url())) {
							
							int image_nature_wh[] = { 0, 0 };
							int width = ResourceContainer.getInstance().get(nearPhoto.getEvo_Url()).getLocalFileWidth();
							int height = ResourceContainer.getInstance().get(nearPhoto.getEvo_Url()).getLocalFileHeight();
							image_nature_wh[0] = width;
							image_nature_wh[1] = height;
							// Photo height-to-width ratio rounded to two decimals; Locale.US keeps
							// a decimal point that Float.valueOf can parse. An 800 wide by 600
							// high photo gives 0.75.
							float photo_hw=Float.valueOf(new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((float)image_nature_wh[1]/image_nature_wh[0]));
							Location location = photoLayer.getLocation();
							// All box values are scales of box_pos[0]: with box_pos[0] 1000,
							// wscale 0.5 and hwscale 1.5, the box is 500 wide and 750 high.
							float box_w = (float) (box_pos[0] * location.getWscale());
							float box_h = (float) (box_w * location.getHwscale());
							float start_x = (float) (box_pos[0] * location.getXscale());
							float start_y = (float) (box_pos[0] * location.getYscale());
							float h, w;
							/**
							 * 1、box_hw>1,photo_hw<1或photo_hw=1;
							 * 2、box_hw<1,photo_hw<1；
							 */
							if (location.getHwscale() > 1&&(photo_hw<1||photo_hw==1 )||
								location.getHwscale() < 1&&photo_hw<1) {
								// Keeps the box width and shrinks the height. In the example, a
								// 0.75 photo gives h 375, and centering adds (750-375)/2 = 187.5
								// to the top. A box with hwscale exactly 1 matches neither branch
								// and keeps its shape.
								h = photo_hw * box_w;
								float dealOffset=0;
								// Centering is skipped only for reverse pages (type 3) of calendar
								// projects when align_type is 2 and the album scale is below 1;
								// every other combination centers.
								if(align_type == 2){
									//日历项目的反页仅在getCalendarType()为真时纵向居中
									if(isCalendarProject()){
										if(getPageType(project_page)==3){
											if(getCalendarType()){
												dealOffset=(box_h - h) / 2;
												start_y += dealOffset;
											}
										}else{
											dealOffset=(box_h - h) / 2;
											start_y += dealOffset;
										}
									}else{
										dealOffset = (box_h - h) / 2;
										start_y += dealOffset;
									}
								}else{
									dealOffset = (box_h - h) / 2;
									start_y += dealOffset;
								}

								// Only the y scale changes in this branch, since x and width are
								// kept.
								float y_scale = (float) (start_y / box_pos[0]);
								location.setYscale(y_scale);
								box_h = h;
							} else if (
								location.getHwscale() < 1&&photo_hw>1||
								location.getHwscale() < 1&&photo_hw==1||
								location.getHwscale() > 1&&photo_hw>1) {
								// Keeps the box height and narrows the width to box_h / photo_hw,
								// centered horizontally, then writes back the width, x and y
								// scales.
								w = box_h / photo_hw;
								float x_recom = start_x + (box_w - w) / 2;
								location.setWscale((float) w / (float) box_pos[0]);
								location.setXscale((float) x_recom/ (float) box_pos[0]);
								float y_scale = (float) (start_y / box_pos[0]);
								location.setYscale(y_scale);
								box_w = w;
							}
							// In the example, 375 / 500 gives 0.75, matching the photo's ratio.
							location.setHwscale(box_h / box_w);

							photoLayer.getPhoto().getImage().getProperty().setUrl(nearPhoto.getEvo_Url());
							photoLayer.getPhoto().getImage().getProperty().setSrcWidth(width);
							photoLayer.getPhoto().getImage().getProperty().setSrcHeight(height);
							// Removes the used photo so it isn't placed twice; the index comes
							// from findNearScalePhoto's pass over this same list.
							temp_user_photos.remove(nearPhoto.getEvo_Index());
						}
					}
				}

			}

		} 
	}

	/**
	 * Picks the photo whose height-to-width ratio is closest to box_pos[2] / box_pos[1]; on a tie
	 * the earlier photo is kept. Each URL needs a ResourceContainer entry. Photos with zero width
	 * or height are skipped; if the first photo is one of them, a later photo is chosen only when
	 * its difference is below 1, the starting value. With nothing chosen, the URL is null and the
	 * index is 0.
	 */
	private NearPhoto findNearScalePhoto(List<String> temp_url_list,float box_pos[]) {
		NearPhoto nearPhoto=new NearPhoto();
		String photourl_temp=null;
		float box_whScale=box_pos[2]/box_pos[1];
		float temp_dight=1;
		int index=0;
		for(int i=0;i<temp_url_list.size();i++){
			String photo_url=(String)temp_url_list.get(i);
			int width = ResourceContainer.getInstance().get(photo_url).getLocalFileWidth();
			int height = ResourceContainer.getInstance().get(photo_url).getLocalFileHeight();
			if(width==0||height==0){
				continue;
			}
			float photo_whscale=(float)height/width;
			float dight=Math.abs(box_whScale-photo_whscale);
			if(i==0){
				index=i;
				photourl_temp=photo_url;
				temp_dight=dight;
			}
			if(temp_dight>dight){
				photourl_temp=photo_url;
				index=i;
				temp_dight=dight;
			}
		}
		nearPhoto.setEvo_Url(photourl_temp);
		nearPhoto.setEvo_Index(index);
		return nearPhoto;
	}
	
	/**
	 * True when getCalendarLayerList finds at least one calendar layer.
	 */
	public boolean isCalendarProject(){
		int calendarNum=getInstance().getCalendarLayerList().size();
		if(calendarNum!=0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * True when the album's height-to-width scale is 1 or more.
	 */
	private boolean getCalendarType(){
		float hw_scale=(float) getInstance().getDoc().getAlbum().getLocation().getHwscale();
		return hw_scale>=1?true:false;
	}
	
	/**
	 * Checks the caption in this order: empty or containing "封面" gives 0, "底页" gives 1, "正" gives
	 * 2, "反" gives 3, and anything else gives 0. A caption with both "正" and "反" gives 2.
	 */
	private int getPageType(Page project_page){
		int pageType=0;//0：封面及其他，1：底页，2：正页，3：反页
		String caption=project_page.getCaption();
		if(TextUtils.isEmpty(caption)){
			return pageType;
		}
		if (caption.contains("封面")) {
			return pageType;
		} else {
			if (!TextUtils.isEmpty(caption) && caption.contains("底页")) {
				pageType=1;
			}else{
				if (!TextUtils.isEmpty(caption)&&caption.contains("正")) {
					pageType=2;
				} else if (!TextUtils.isEmpty(caption) && caption.contains("反")) {
					pageType=3;
				}
			}
		}
		return pageType;
	}
	
	/**
	 * Counts only direct PhotoLayer entries of the list.
	 */
	private int getPhotoLayerNumber(List<Node> nodes){
		int photoLayerNumber=0;
		for(int i=0;i<nodes.size();i++){
			Node curNode=nodes.get(i);
			if(curNode instanceof PhotoLayer){
				photoLayerNumber++;
			}
		}
		return photoLayerNumber;
	}
	
	public void swapPage(Page prePage,Page nextPage){
		
	}
	
	/**
	 * Rewrites project.xml and updates only the photo URL list of the existing LocalProjectDao
	 * record. It neither creates the folder, checks inputs nor sets isProjeDirty; a missing record
	 * throws inside the try and is reported like a write failure, returning false.
	 */
	public boolean saveProject2(Context context,String projectUid) {
		
		String projectContent = saveXML();
		// 保存本地记录
		String savePath=ResourceContainer.PROJECT_PATH+File.separator +projectUid;

		try {
			StreamUtils.saveToSDCard(savePath+File.separator+"project.xml", projectContent);
			LocalProjectDao localProjectDao = new LocalProjectDao(context);
			LocalProject updateLocalProject=localProjectDao.get(projectUid);
			updateLocalProject.setPhotoUrls(getAllPhotoUrls());
			Log.d("测试update", getAllPhotoUrls());
			localProjectDao.update(updateLocalProject);

			Log.d("测试", "本地数据保存成功!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("测试", "保存失败:" + e);
			Toast.makeText(context, "保存失败:" + e, Toast.LENGTH_LONG)
					.show();
			return false;
		}

	}
}
