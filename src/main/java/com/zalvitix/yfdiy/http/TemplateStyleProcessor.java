/*
 * Loads a template or project into the shared Project singleton, then fetches the template data
 * that goes with it, and reports the outcome on EventBus under request code 119. run picks the
 * source from projectInfo.getFrom(): either a local project file read from disk, or a server
 * response whose URL setCall builds from the same field. After a successful parse it fetches the
 * screen album, frame masks and font list, in that order. Before each of these calls
 * getResponseBody it assigns requestFlag, the value setCall switches on. The constructor clears
 * the static TemplateXmlSetting lists, but the mask map and font URL list are kept between
 * instances and act as caches.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.diyEntry.LocalProjectDao;
import com.zalvitix.yfdiy.diyEntry.TemplateXmlSetting;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.entry.Font;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.model.JSONProjectParser;
import com.zalvitix.yfdiy.model.node.Album;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TemplateStyleProcessor extends Processor {
    private Context context;
    /**
     * Read only for the agent_id sent with server projects whose server type is 0.
     */
    private SharedPreferencesUtil sp;
    //请求的项目
    private ProjectInfoEntry projectInfo;

    /**
     * The request object set up by the superclass must be a ProjectInfoEntry or the cast throws.
     * The nulling and counter resets mean each processor starts from empty page-type and resource
     * lists and display counters of 1.
     */
    public TemplateStyleProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
        this.context = context;
        sp = new SharedPreferencesUtil(context);
        projectInfo = (ProjectInfoEntry) requestObject;
        TemplateXmlSetting.pageTypeMap = null;
        TemplateXmlSetting.backgroundUrlList = null;
        TemplateXmlSetting.frameUrlList = null;
        TemplateXmlSetting.decorateUrlList = null;
        Workspace.getInstance().setPageDisplayNum(1);
        Workspace.getInstance().setInnerPageDisplayNum(1);
        Workspace.getInstance().setOuterPageDisplayNum(1);
    }

    /**
     * Maps the source onto parseProject's type: style list gives 0, first-buy project 2, server
     * project 2 when its server type is 0 and 3 otherwise, and any other source 1. A null body
     * posts a failure without a code, and a read error posts one under 119.
     */
    @Override
    public void run() {

        String jsonString = "";
        int projectSourceType = 0;
        if (!projectInfo.getFrom().equals(ProjectInfoEntry.FROM_STYLE_LIST) && !projectInfo.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
            if (!projectInfo.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)) {
                projectSourceType = 1;
                LocalProjectDao dao = new LocalProjectDao(context);
                // The path is the local project record's folder plus project.xml, and its XML text
                // travels in jsonString to parse type 1.
                String filePath = dao.get(projectInfo.getProjectUid()).getPath() + File.separator + "project.xml";
                jsonString = StreamUtils.readFile(filePath);
            } else {
                ResponseBody body = (ResponseBody) getResponseBody();
                if (body == null) {
                    EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
                    return;
                }
                try {
                    jsonString = body.string();
                    int projectType = projectInfo.getServerProjectType();
                    if (projectType == 0) {
                        projectSourceType = 2;
                    } else {
                        projectSourceType = 3;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(productNetworkFailureEvent(119, e.getMessage()));
                    return;
                }
            }
        } else {
            ResponseBody body = (ResponseBody) getResponseBody();
            if (body == null) {
                EventBus.getDefault().post(productNetworkFailureEvent(errorMsg));
                return;
            }
            try {
                jsonString = body.string();
                if (projectInfo.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
                    projectSourceType = 2;
                } else {
                    projectSourceType = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                EventBus.getDefault().post(productNetworkFailureEvent(119, e.getMessage()));
                return;
            }
        }
        // A null result means the JSON did not parse and errorMsg holds the JSONException message.
        // A nonzero code is the server's own answer and is forwarded as a success event carrying
        // that Result, with no further requests.
        Result result = parseProject(jsonString, projectSourceType);
        if (result == null) {
            EventBus.getDefault().post(productNetworkFailureEvent(119, errorMsg));
        } else if (result.getCode() != 0) {
            EventBus.getDefault().post(produceNetworkSuccessEvent(119, result));
        } else {
            // Order matters here: parseProject has already filled Project, which setCall's case
            // 136 reads for its fallback product number and style id. Each step returns early on
            // failure, so a later step runs only after the earlier ones succeed.
            if (!getTemplateScreen()) {
                EventBus.getDefault().post(productNetworkFailureEvent(119, errorMsg));
                return;
            }
            if (!processMaskFrame()) {
                EventBus.getDefault().post(productNetworkFailureEvent(119, errorMsg));
                return;
            }
            if (!getTextUrlList()) {
                EventBus.getDefault().post(productNetworkFailureEvent(119, errorMsg));
                return;
            }
            // The success event carries a new Result, not the one returned by parseProject.
            EventBus.getDefault().post(produceNetworkSuccessEvent(119, new Result()));
        }

    }

    @Override
    protected void setCall() {
        switch (requestFlag) {
            case 119:
                if (projectInfo.getFrom().equals(ProjectInfoEntry.FROM_STYLE_LIST)) {
                    // Only the project name goes through encodeParam; the style and product ids
                    // are appended as they are.
                    String url = UrlConstants.GET_TEMPLATE_STYLE + "&style_id=" + projectInfo.getStyleId()
                            + "&product_no=" + projectInfo.getRelateId()
                            + "&name=" + encodeParam(projectInfo.getProjectName());
                    call = apiService.getTemplateStyle(url);
                    break;
                } else if (projectInfo.getFrom().equals(ProjectInfoEntry.FROM_FIRST_BUY_PROJECT)) {
                    String url = UrlConstants.getServerProjectXml() + "&project_uid=" + projectInfo.getProjectUid();
                    call = apiService.getTemplateStyle(url);
                    break;
                } else if (projectInfo.getFrom().equals(ProjectInfoEntry.FROM_SERVER_PROJECT)) {
                    if (projectInfo.getServerProjectType() == 0) {
                        // Server projects of type 0 send agent_id from shared preferences and
                        // fixed source, page and nick_name values alongside the project and style
                        // ids.
                        String url = UrlConstants.getServerProjectXml() + "&project_uid=" + projectInfo.getProjectUid()
                                + "&token=null&agent_id=" + sp.getString("agent_id")
                                + "&source=third_agent&style_id=" + projectInfo.getStyleId()
                                + "&product_no=" + projectInfo.getRelateId()
                                + "&name=" + encodeParam(projectInfo.getProjectName()) + "&page=0&nick_name=";
                        call = apiService.getTemplateStyle(url);
                    } else {
                        // A nonzero server type requests inner pages by project uid and style id,
                        // which run parses as type 3.
                        String url = UrlConstants.getTemplateInnerPages() + "&project_uid=" + projectInfo.getProjectUid()
                                + "&style_id=" + projectInfo.getStyleId();
                        call = apiService.getTemplateStyle(url);
                    }
                    break;
                }
                // any other source falls through to the template screen request
            case 136:
                String relateId = projectInfo.getRelateId();
                int styleId = projectInfo.getStyleId();
                // A product number that is empty or the literal text "undefined" is replaced by
                // the loaded project's product number, and a style id of 0 by the project's style
                // id. For example, relateId "undefined" with a productSn of 42 requests
                // product_no=42.
                if (TextUtils.isEmpty(relateId) || TextUtils.equals("undefined", relateId)) {
                    relateId = String.valueOf(Project.getInstance().getInfo().getProductSn());
                }
                if (styleId == 0) {
                    styleId = Project.getInstance().getInfo().getStyleId();
                }
                String url = UrlConstants.getGetTemplateScreen() + "&style_id=" + styleId + "&product_no=" + relateId;
                call = apiService.getTemplateScreen(url);
                break;
            case 137:
                String mask = UrlConstants.onServer(TemplateXmlSetting.FRAME_MASK_URL);
                call = apiService.getMaskFrame(mask);
                break;
            case 138:
                String font = UrlConstants.onServer(TemplateXmlSetting.FONT_URL);
                call = apiService.getFontConfig(font);
                break;
        }

    }

    // type: 0 style list JSON, 1 local project XML, 2 server project JSON, 3 inner pages JSON
    private Result parseProject(String jsonString, int type) {
        // Returns null on a JSONException or an unknown type, leaving the message in errorMsg in
        // the JSON cases. Otherwise the Result mirrors the server's code and message, and the
        // Project singleton is loaded only when that code is 0.
        Result result = null;
        if (type == 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("message");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject projectJson = data.getJSONObject("project");
                    // The optional layout flags are copied only when their keys exist; otherwise
                    // their setters are skipped.
                    if (data.has("is_automatic_layout")) {
                        Project.getInstance().setIs_automatic_layout(data.getBoolean("is_automatic_layout"));
                    }
                    if (data.has("align_type")) {
                        Project.getInstance().setAlign_type(data.getInt("align_type"));
                    }
                    Project.getInstance().loadByJSONObject(projectJson);
                }
                result = new Result();
                result.setCode(code);
                result.setMessage(message);
            } catch (JSONException e) {
                errorMsg = e.getMessage();
                e.printStackTrace();
            }
        } else if (type == 1) {
            // Local XML has no status envelope, so code 0 is set without inspecting the parsed
            // content.
            Project.getInstance().loadXML(jsonString);
            result = new Result();
            result.setCode(0);
            result.setMessage("");
        } else if (type == 2) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("message");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Server projects nest the project object one level deeper, under
                    // data.project.project.
                    JSONObject projectJson = data.getJSONObject("project").getJSONObject("project");
                    // lock_edit_time and is_edit are read without has() checks, so a response
                    // missing either one throws and yields a null result.
                    Project.getInstance().setLock_edit_time(data.getString("lock_edit_time"));
                    Project.getInstance().setIs_edit(data.getBoolean("is_edit"));
                    if (data.has("nick_name")) {
                        Project.getInstance().setNick_name(data.getString("nick_name"));
                    }
                    if (data.has("is_automatic_layout")) {
                        Project.getInstance().setIs_automatic_layout(data.getBoolean("is_automatic_layout"));
                    }
                    if (data.has("align_type")) {
                        Project.getInstance().setAlign_type(data.getInt("align_type"));
                    }
                    Project.getInstance().loadByJSONObject(projectJson);
                }
                result = new Result();
                result.setCode(code);
                result.setMessage(message);
            } catch (JSONException e) {
                errorMsg = e.getMessage();
                e.printStackTrace();
            }
        } else if (type == 3) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("message");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject pagesJson = data.getJSONObject("pages");
                    // Inner-page responses carry only pages, so the requested style id is written
                    // onto the project info before the pages are loaded.
                    Project.getInstance().getInfo().setStyleId(projectInfo.getStyleId());
                    Project.getInstance().loadPagesJson(pagesJson);
                    if (data.has("is_automatic_layout")) {
                        Project.getInstance().setIs_automatic_layout(data.getBoolean("is_automatic_layout"));
                    }
                    if (data.has("align_type")) {
                        Project.getInstance().setAlign_type(data.getInt("align_type"));
                    }
                }
                result = new Result();
                result.setCode(code);
                result.setMessage(message);
            } catch (JSONException e) {
                errorMsg = e.getMessage();
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean processMaskFrame() {
        // A non-empty map from an earlier run is reused without a request. An empty map, including
        // one left empty by a response with no frame and mask pairs, triggers a fetch.
        if (TemplateXmlSetting.frameMaskUrlMap.size() != 0) {
            return true;
        }
        requestFlag = 137;
        ResponseBody body = (ResponseBody) getResponseBody();
        if (body == null) {
            return false;
        }
        try {
            List<String> maskFullList = new ArrayList<>();
            String jsonString = body.string();
            // The pattern takes word characters, a dot and "pn" with an optional "g". From text
            // such as "a.png","a_mask.png" it collects a.png and a_mask.png, since quotes and
            // slashes end each match.
            String str = "(\\w+\\.png?)";
            Pattern pattern = Pattern.compile(str);
            Matcher matcher = pattern.matcher(jsonString);
            while (matcher.find()) {
                maskFullList.add(matcher.group(1));
            }

            List<String> frameFullList = new ArrayList<>();
            List<String> frameFileList = new ArrayList<>();
            // Names containing _mask.png are treated as masks, and every other name is a frame
            // candidate.
            for (String fileName : maskFullList) {
                if (fileName.indexOf("_mask.png") != -1) {
                    frameFileList.add(fileName);
                } else {
                    frameFullList.add(fileName);
                }
            }

            for (String fileName : frameFullList) {
                // \w excludes dots, so each match splits into exactly a base and an extension:
                // a.png gives a and png, so the mask looked for is a_mask.png.
                String[] arr = fileName.split("\\.");
                String frameMaskName = arr[0] + "_mask." + arr[1];
                if (frameFileList.contains(frameMaskName)) {
                    String frameKey = "com://globalres\\frame\\" + fileName;
                    String frameVal = "com://globalres\\frame\\" + frameMaskName;
                    TemplateXmlSetting.frameMaskUrlMap.put(frameKey, frameVal);
                }
            }
        } catch (IOException e) {
            errorMsg = e.getMessage();
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean getTextUrlList() {
        // A non-null list from an earlier run skips the request, even when that list is empty.
        if (TemplateXmlSetting.showFontUrlList != null) {
            return true;
        }
        requestFlag = 138;
        ResponseBody body = (ResponseBody) getResponseBody();
        if (body == null) {
            return false;
        }
        try {
            String xmlString = body.string();
            // parseXml refills TemplateXmlSetting.fontList, which the loop below reads. The URL
            // list is created only after a successful parse, so a failed parse leaves it null and
            // the next run fetches again.
            boolean parseSuccess = parseXml(xmlString);
            if (parseSuccess) {
                TemplateXmlSetting.showFontUrlList = new ArrayList<>();
                for (String[] element : TemplateXmlSetting.fontList) {
                    // Each font becomes a fixed preview: its label above the sample text Abc, at
                    // size 24, black, centred, not bold and not italic. Only the URL from getUrl
                    // is kept, in fontList order.
                    Font font = new Font();
                    font.setFontSize(24);
                    font.setBold(0);
                    font.setFontFamily(element[1]);
                    font.setColor("#000000");
                    String text = element[0] + "\n" + "Abc";
                    font.setText(text);
                    font.setItalic(0);
                    font.setAlign("center");
                    TemplateXmlSetting.showFontUrlList.add(font.getUrl());
                }
            } else {
                return false;
            }

        } catch (IOException e) {
            errorMsg = e.getMessage();
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parseXml(String xmlString) {
        // Pull-parses the font config. The comma-separated values attribute of a fonts element
        // fills fontSizeList, and the label and font attributes of each font element become a
        // two-item array in fontList.
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            InputStream inputStream = StreamUtils.getInputStreamByString(xmlString);
            xmlPullParser.setInput(inputStream, "utf-8");
            String[] fontArr = null;
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // START_DOCUMENT is the first event, so both lists are replaced with empty
                        // ones before any tag is read.
                        TemplateXmlSetting.fontSizeList = new ArrayList<>();
                        TemplateXmlSetting.fontList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("fonts")) {
                            String valueStr = xmlPullParser.getAttributeValue(null, "values");
                            // For values="12,14,16" this adds 12, 14 and 16; each entry must parse
                            // as an integer.
                            String[] foniSize = valueStr.split(",");
                            for (int i = 0; i < foniSize.length; i++) {
                                int value = Integer.valueOf(foniSize[i]);
                                TemplateXmlSetting.fontSizeList.add(value);
                            }
                        } else if (xmlPullParser.getName().equals("font")) {
                            String label = xmlPullParser.getAttributeValue(null, "label");
                            String font = xmlPullParser.getAttributeValue(null, "font");
                            // The array is held until the matching end tag appends it, so the
                            // label sits at index 0 and the family at index 1, as getTextUrlList
                            // expects.
                            fontArr = new String[2];
                            fontArr[0] = label;
                            fontArr[1] = font;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName().equals("font")) {
                            TemplateXmlSetting.fontList.add(fontArr);
                            fontArr = null;
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // After a parse or read error, the lists may already hold the entries read up to that
            // point.
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean getTemplateScreen() {
        // Unlike the mask and font steps this has no cache and is requested on every run, because
        // its URL depends on the project just loaded.
        requestFlag = 136;
        ResponseBody body = (ResponseBody) getResponseBody();
        if (body == null) {
            return false;
        }
        try {
            String jsonString = body.string();
            return parseTemplateScreen(jsonString);
        } catch (IOException e) {
            errorMsg = e.getMessage();
            e.printStackTrace();
        }
        return false;
    }

    private boolean parseTemplateScreen(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A response without data clears the screen album, and initScreen is called in both
            // cases. If data is present but album is missing, a JSONException is thrown and false
            // is returned.
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONProjectParser parser = new JSONProjectParser(data.getJSONObject("album"));
                Album screenAlbum = parser.parseAlbum();
                Workspace.getInstance().setScreenAlbum(screenAlbum);
            } else {
                Workspace.getInstance().setScreenAlbum(null);
            }
            Workspace.getInstance().initScreen();
        } catch (JSONException e) {
            errorMsg = e.getMessage();
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
