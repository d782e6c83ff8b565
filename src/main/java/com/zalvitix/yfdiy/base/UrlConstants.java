/*
 * Central table of server endpoints for the app. Most fields are paths relative to the server
 * root, each naming a gateway module and an action_type value, and the methods build further paths
 * or return absolute urls. Paths from getProjectModulesUrl() and getFileModulesUrl() switch to the
 * app/index.php/ root and add the ewei_shopv2 routing parameters when Constants.isWeiShop is true,
 * while the literal final paths stay on yfs/api/index.php/. getServerUrl() picks the host, and
 * onServer() moves fixed absolute urls onto a host given by the yfdiy.server system property. Link
 * pages come from UrlEntry fields, read on each call.
 */
package com.zalvitix.yfdiy.base;

import com.zalvitix.yfdiy.entry.UrlEntry;

/**
 * 请求URL
 */

public class UrlConstants {

    /**
     * Paths carry no host and no leading slash, so they must be joined to a base ending in a
     * slash, as the built-in getServerUrl() hosts do. The module segment (rfuserapi, rforderapi,
     * rfgoodapi, rffileapi, rfcommonapi) and the action_type value together name the endpoint.
     */
    public final static String URL_REGISTER = "yfs/api/index.php/rfuserapi/gateway?action_type=register";
    public final static String LOGIN = "yfs/api/index.php/rfuserapi/gateway?action_type=login";
    public final static String PHOTO_UPLOAD = "yfs/api/index.php/rffileapi/gateway?action_type=photoUpload";
    public final static String GET_LAST_VERSION = "yfs/api/index.php/rfuserapi/gateway?action_type=checkAppVersion";
    public final static String COMPUTER_ORDER_PRICE = "yfs/api/index.php/rforderapi/gateway?action_type=computeOrderPrice";
    public final static String URL_GET_GOODS = "yfs/api/index.php/rfgoodapi/gateway?action_type=getGood";//商品详情
    public final static String URL_GET_PRODUCT = "yfs/api/index.php/rfgoodapi/gateway?action_type=getProduct";//商品系列
    public final static String URL_GET_CATE_GORY = "yfs/api/index.php/rfcommonapi/gateway?action_type=getDiyCategory";//商品分类
    public final static String URL_GET_CATE_GORY_GOODS = "yfs/api/index.php/rfgoodapi/gateway?action_type=getDiyCategoryGoods";//商品分类下的系列
    public final static String URL_GET_CART_NEW = "yfs/api/index.php/rforderapi/gateway?action_type=getCartData";//获取购物车数据
    public final static String URL_GET_HELP = "yfs/api/index.php/rfcommonapi/gateway?action_type=getHelp";//获取常见问题类别
    public final static String URL_GET_HELP_DETAIL = "yfs/api/index.php/rfcommonapi/gateway?action_type=getHelpDetailHid";//获取常见问题详情
    public final static String URL_Get_Shipping_List = "yfs/api/index.php/rforderapi/gateway?action_type=getShippingList";//获取配送方式
    public final static String URL_Get_Address_List = "yfs/api/index.php/rfuserapi/gateway?action_type=getAddressList";//获取用户地址列表
    public final static String GET_ADDRESS = "yfs/api/index.php/rfuserapi/gateway?action_type=getAddress";//获取用户地址
    public final static String URL_Delete_Consignee = "yfs/api/index.php/rfuserapi/gateway?action_type=deleteConsignee"; //删除收货人信息
    public final static String URL_Set_Default_Address = "yfs/api/index.php/rfuserapi/gateway?action_type=setDefaultAddress"; //设置默认收货人信息
    public final static String URL_Get_Bonus_List = "yfs/api/index.php/rforderapi/gateway?action_type=getBonusList"; //获取可用的红包列表
    public final static String URL_Set_Consignee = "yfs/api/index.php/rfuserapi/gateway?action_type=setConsignee"; //设置收货人信息
    public final static String CHECK_BONUS = "yfs/api/index.php/rforderapi/gateway?action_type=checkBonus";//检查红包是否存在

    public final static String GET_PAYMENT_LIST = "yfs/api/index.php/rforderapi/gateway?action_type=getPaymentList";//获取支付方式
    public final static String COMMIT_ORDER = "yfs/api/index.php/rforderapi/gateway?action_type=commitOrder";//提交订单
    public final static String GET_PREFERENTIAL_PRICE = "yfs/api/index.php/rforderapi/gateway?action_type=getActivity";//获取优惠活动
    public final static String URL_SEARCH_GOODS = "yfs/api/index.php/rfgoodapi/gateway?action_type=getDiyGoodsBySearch";//商品搜索
    public final static String URL_GET_ALL_REGION_LIST = "yfs/api/index.php/rfcommonapi/gateway?action_type=getAllRegionList";//获取所有地址
    public final static String URL_CHECK_BALANCE = "yfs/api/index.php/rforderapi/gateway?action_type=checkBalance";//检查余额支付
    public final static String URL_ACCOUNT_SURPLUS_PAY = "yfs/api/index.php/rforderapi/gateway?action_type=accountSurplusPay";//余额支付
    public final static String URL_GET_GOODS_COMMENTS = "yfs/api/index.php/rfgoodapi/gateway?action_type=getGoodsComments";//获取商品评论
    /**
     * An absolute url, not joined to the server base, and not passed through onServer(), so the
     * yfdiy.server property does not move it.
     */
    public static final String URL_Share_Logo_108 = "https://www.photobook.example/data/images/app_logo.png";

    /**
     * The non-weishop root; getCommonUrl() returns this when Constants.isWeiShop is false.
     */
    public final static String COMMON_URL = "yfs/api/index.php/";

    /**
     * These prefixes end at action_type= so an action name is appended directly, e.g.
     * ORDER_MODULES_URL + "addToCart" gives
     * yfs/api/index.php/rforderapi/gateway?action_type=addToCart. They are built from COMMON_URL
     * alone, so they never carry the weishop root or its routing parameters.
     */
    public final static String DATA_MODULES_URL = COMMON_URL + "rfcommonapi/gateway?action_type=";
    public final static String USER_MODULES_URL = COMMON_URL + "rfuserapi/gateway?action_type=";
    public final static String TEMPLATE_MODULES_URL = COMMON_URL + "rftemplateapi/gateway?action_type=";
    public final static String GOODS_MODULES_URL = COMMON_URL + "rfgoodapi/gateway?action_type=";
    public final static String ORDER_MODULES_URL = COMMON_URL + "rforderapi/gateway?action_type=";
    public final static String PROJECT_MODULES_URL = COMMON_URL + "rfprojectapi/gateway?action_type=";
    public final static String FILE_MODULES_URL = COMMON_URL + "rffileapi/gateway?action_type=";
    public final static String ADD_TO_CART = ORDER_MODULES_URL + "addToCart";//加入购物车
    public final static String DELETE_CART = ORDER_MODULES_URL + "delCart";//删除购物车
    public final static String GET_CART = ORDER_MODULES_URL + "getCart";//获取购物车
    /**
     * These non-final fields are computed once, when the class is initialized, through
     * getProjectModulesUrl(). They keep the isWeiShop value read at that moment, unlike the getter
     * methods below, which read the flag on every call.
     */
    public static String GET_BACKGROUND_URLS = getProjectModulesUrl() + "getBackground";//请求花边边框底色
    public static String GET_DECORATE_URLS = getProjectModulesUrl() + "getDecorate";//请求花边
    public static String GET_FRAME_URLS = getProjectModulesUrl() + "getFrame";//请求边框
    public static String GET_TEMPLATE_PAGES = getProjectModulesUrl() + "getTemplatePages";//请求模板列表
    public static String GET_TEMPLATE_STYLE = getProjectModulesUrl() + "getTemplateStyle";//获取色版
    public static String CREATE_PROJECT = getProjectModulesUrl() + "createDiyProject";//创建工程
    /**
     * Built from the fixed PROJECT_MODULES_URL, so it does not follow isWeiShop; getAllPhoto()
     * gives the flag-dependent form of the same action.
     */
    public static String GET_ALL_PHOTO = PROJECT_MODULES_URL + "getAllPhoto";//获取所有照片
    public static String SAVE_DIY_PROJECT = getProjectModulesUrl() + "saveDiyProject";//保存project

    public final static String GET_PROJECT_LIST = "yfs/api/index.php/rfuserapi/gateway?action_type=getProjectList";//获取project列表
    public final static String DELETE_PROJECT = "yfs/api/index.php/rfuserapi/gateway?action_type=deleteProject";//删除project列表
    /**
     * Like GET_ALL_PHOTO, this uses the fixed project prefix; getUrlGetStyleList() is the
     * flag-dependent form.
     */
    public static String URL_GET_STYLE_LIST = PROJECT_MODULES_URL + "getStyles";//获取风格列表
    public static String UPDATE_COVER = getProjectModulesUrl() + "updateCover";//修改封面内容
    public static String GET_TEMPLATE_SCREEN = getProjectModulesUrl() + "getTemplateScreen";//获取特效
    public final static String CHECK_PROJECT_STATUS = "yfs/api/index.php/rfuserapi/gateway?action_type=checkProjectStatus";//检查project
    public final static String URL_FRIST_BUY_FABRICATION = "yfs/api/index.php/rforderapi/gateway?action_type=firstBuyFabrication";//检查是否首次购买
    public final static String URL_FRIST_BUY_ADD_TO_CART = "yfs/api/index.php/rforderapi/gateway?action_type=firstBuyAddToCart";//首次购买添加购物车
    /**
     * Fixed project prefix again; getGetStyltPreview() builds the same getTemplateDemo action on
     * the flag-dependent prefix.
     */
    public static String GET_STYLT_PREVIEW = PROJECT_MODULES_URL + "getTemplateDemo";//获取风格预览
    public final static String URL_Modify_User_Info = "yfs/api/index.php/rfuserapi/gateway?action_type=modifyUserInfo";//修改用户信息
    public final static String URL_Correlate_Mobile = "yfs/api/index.php/rfuserapi/gateway?action_type=addMobilephone";//关联手机
    public final static String URL_Logout = "yfs/api/index.php/rfuserapi/gateway?action_type=logout";//退出登录
    public final static String URL_Get_Verification_Code = "yfs/api/index.php/rfuserapi/gateway?action_type=getVerificationCode";   //获取验证码
    public final static String URL_Update_User_Password = "yfs/api/index.php/rfuserapi/gateway?action_type=updateUserPassword";    //更新用户密码
    public final static String URL_Login_By_Third = "yfs/api/index.php/rfuserapi/gateway?action_type=loginByThird";   //第三方登录
    public final static String URL_Update_Order = "yfs/api/index.php/rforderapi/gateway?action_type=updateOrder";  //更新订单数据
    public final static String URL_Update_Order_status = "yfs/api/index.php/rforderapi/gateway?action_type=updateOrderStatus";  //更新订单状态
    public final static String URL_GET_MOBILE_GOODS = "yfs/api/index.php/rfgoodapi/gateway?action_type=getMobileActivityAndCakes"; // 请求手机端热销和活动商品
    public final static String URL_GET_CONSIGNEE_ALERT_MESSAGE = "yfs/api/index.php/rfcommonapi/gateway?action_type=getConsigneeAlertMessage";//获取弹出层信息
    public final static String URL_Get_Cart_Recommend_Goods = "yfs/api/index.php/rfgoodapi/gateway?action_type=getCartRecommendGoods";  //获取向您推荐
    public final static String URL_Get_Find_List = "yfs/api/index.php/rfcommonapi/gateway?action_type=getDiscoverList";//获取发现列表
    public final static String URL_Get_User_Info = "yfs/api/index.php/rfuserapi/gateway?action_type=getUserInfo";//获取用户信息
    public final static String URL_Get_Global_Config = "yfs/api/index.php/rfuserapi/gateway?action_type=getGlobalConfig";// 获取全局配置
    public final static String URL_Get_App_Message_Category = "yfs/api/index.php/rfcommonapi/gateway?action_type=getAppMessageCategory"; // 获取消息通知分类
    public final static String URL_Get_App_Message_List = "yfs/api/index.php/rfcommonapi/gateway?action_type=getAppMessageList";  //获取消息通知列表
    public final static String URL_Update_User_Message_Status = "yfs/api/index.php/rfcommonapi/gateway?action_type=updateUserMessageStatus";  //更新通知列表消息状态
    public final static String URL_Get_Mobile_Theme_List = "yfs/api/index.php/rfgoodapi/gateway?action_type=getMobileThemeList";  // 获取主题活动列表
    public final static String URL_Get_Mobile_Theme_Product_List = "yfs/api/index.php/rfgoodapi/gateway?action_type=getMobileThemeProductList";  // 获取主题活动商品列表
    public final static String URL_Get_Order_List = "yfs/api/index.php/rforderapi/gateway?action_type=getOrderList";   //获取订单列表
    public final static String URL_Get_Order = "yfs/api/index.php/rforderapi/gateway?action_type=getOrder";  //获取订单详情
    public final static String URL_CHECK_GOODS_COMMENTS = "yfs/api/index.php/rfgoodapi/gateway?action_type=getCheckGoodsComments";//查看商品评论
    public final static String URL_POST_GOODS_COMMENTS = "yfs/api/index.php/rfgoodapi/gateway?action_type=postSaveGoodsComments";//提交商品评论
    public final static String URL_Get_User_Bonus_List = "yfs/api/index.php/rforderapi/gateway?action_type=getUserBonusList";  // 获取用户可用红包列表
    public final static String URL_SEND_USER_BONUS = "yfs/api/index.php/rforderapi/gateway?action_type=sendUserBonus";  // 给用户订单红包
    public final static String URL_Get_Print_Category = "yfs/api/index.php/rfcommonapi/gateway?action_type=getPrintCategory"; //获取极速印落地页分类
    public final static String URL_Get_Print_Goods = "yfs/api/index.php/rfgoodapi/gateway?action_type=getPrintGoods";  // 获取极速印分类商品
    public final static String URL_Vc_Update_User_Password = "yfs/api/index.php/rfuserapi/gateway?action_type=vcUpdateUserPassword";  // 手机号找回密码
    public final static String URL_Vc_Login = "yfs/api/index.php/rfuserapi/gateway?action_type=vcLogin";  // 手机验证码登录
    public final static String URL_Get_Oss_Upload_Signature = "yfs/api/index.php/rffileapi/gateway?action_type=getOssUploadSignature";  // 获取阿里云上传权限
    public final static String URL_Save_Oss_Photo = "yfs/api/index.php/rffileapi/gateway?action_type=saveOssPhoto";  // 记录用户上传图片信息
    public final static String URL_Get_Print_Activity = "yfs/api/index.php/rfgoodapi/gateway?action_type=getPrintGoodsActivity";  // 根据分类id获取极速印预约活动
    /**
     * An absolute url ending at the empty nu= key, so anything appended to it becomes that
     * parameter's value.
     */
    public final static String URL_Query_Logistics = "https://m.kuaidi100.com/app/query/?coname=photobook&nu=";  // 查询物流信息
    public final static String URL_Get_Single_Print_Goods = "yfs/api/index.php/rfgoodapi/gateway?action_type=getSinglePrintGood";  // 根据商品id获取极速印商品信息
    public final static String URL_Open_Print_Project = "yfs/api/index.php/rfprojectapi/gateway?action_type=openPrintProject";  // 打开极速印项目
    public final static String URL_Save_Print_Project = "yfs/api/index.php/rfprojectapi/gateway?action_type=savePrintProject";  // 保存极速印项目

    /**
     * Builds the project-module prefix on getCommonUrl(). With isWeiShop false the result is
     * yfs/api/index.php/rfprojectapi/gateway?action_type=, and with it true the result is
     * app/index.php/rfprojectapi/gateway?c=entry&m=ewei_shopv2&do=mobile&r=restful&action_type=.
     * Both end at action_type= for an appended action name.
     */
    public static String getProjectModulesUrl() {
        String url = getCommonUrl() + "rfprojectapi/gateway?action_type=";
        if (Constants.isWeiShop) {
            url = getCommonUrl() + "rfprojectapi/gateway?c=entry&m=ewei_shopv2&do=mobile&r=restful&action_type=";
        }
        return url;
    }

    /**
     * Same two-branch pattern as getProjectModulesUrl() for the rffileapi module. Download, photo
     * upload and both OSS methods below build on it.
     */
    public static String getFileModulesUrl() {
        String url = getCommonUrl() + "rffileapi/gateway?action_type=";
        if (Constants.isWeiShop) {
            url = getCommonUrl() + "rffileapi/gateway?c=entry&m=ewei_shopv2&do=mobile&r=restful&action_type=";
        }
        return url;
    }

    /**
     * The getters from here on rebuild their path on every call, so they follow the current
     * isWeiShop value. For example, getPhotoUpload() gives
     * yfs/api/index.php/rffileapi/gateway?action_type=photoUpload with the flag false, the same
     * text as PHOTO_UPLOAD.
     */
    public static String getDownloadResource() {
        return getFileModulesUrl() + "downloadResource";
    }

    public static String getAllPhoto() {
        return getProjectModulesUrl() + "getAllPhoto";
    }

    public static String getPhotoUpload() {
        return getFileModulesUrl() + "photoUpload";
    }

    /**
     * Same action as SAVE_DIY_PROJECT, but that field holds the value from class initialization,
     * while this call reflects the flag as it is now.
     */
    public static String getSaveDiyProject() {
        return getProjectModulesUrl() + "saveDiyProject";
    }


    public static String getUrlGetStyleList() {
        return getProjectModulesUrl() + "getStyles";
    }

    public static String getGetTemplateScreen() {
        return getProjectModulesUrl() + "getTemplateScreen";
    }

    public static String getGetStyltPreview() {
        return getProjectModulesUrl() + "getTemplateDemo";
    }

    /**
     * Has no field counterpart, so this method is the only source for the getProjectXmlData path.
     */
    public static String getServerProjectXml() {
        return getProjectModulesUrl() + "getProjectXmlData";
    }

    /**
     * Root shared by both module builders; the weishop root uses a different entry script and
     * drops the yfs/api/ segment.
     */
    public static String getCommonUrl() {
        return Constants.isWeiShop ? "app/index.php/" : COMMON_URL;
    }

    /**
     * The server setting, the system property yfdiy.server, is returned when it is set. Otherwise
     * Constants.weiShopSource is read only when Constants.isWeiShop is true. A value of 1 picks
     * the fx host, and any other value picks the test.groupon host. With isWeiShop false,
     * weiShopSource is ignored.
     */
    public static String getServerUrl() {
        // System.getProperty returns the default only when the property is absent, so a set
        // property wins even when isWeiShop is true. Its value is returned exactly as given and
        // needs a trailing slash to join the relative paths above.
        return System.getProperty("yfdiy.server", Constants.isWeiShop ? (Constants.weiShopSource == 1 ? "https://fx.photobook.example/" : "http://test.groupon.photobook.example/") : "https://www.photobook.example/");
    }

    /**
     * The server setting: when the system property yfdiy.server is set, getServerUrl() returns it
     * and a fixed absolute url (font servlet, fonts.xml, frame masks) keeps its path on that server.
     */
    public static String onServer(String url) {
        String server = System.getProperty("yfdiy.server");
        return server == null ? url : server + url.replaceFirst("^https?://[^/]+/", "");
    }

    public static String getFontUrl() {
        return onServer("http://www.fontservice.example/fontservlet.php");
    }

    /**
     * Getter-only project actions; they exist just as flag-dependent methods, with no matching
     * field.
     */
    public static String getSubmitAgentProject() {
        return getProjectModulesUrl() + "agentSubmitProject";
    }

    public static String getTemplateInnerPages() {
        return getProjectModulesUrl() + "getTemplateInnerPages";
    }

    /**
     * Flag-dependent form of URL_Get_Oss_Upload_Signature, which stays on the yfs root whatever
     * isWeiShop holds; saveOssPhoto() relates to URL_Save_Oss_Photo the same way.
     */
    public static String getOssUploadSignature() {
        return getFileModulesUrl() + "getOssUploadSignature";
    }

    public static String saveOssPhoto() {
        return getFileModulesUrl() + "saveOssPhoto";
    }

    /**
     * These link getters return whatever the UrlEntry field holds at call time; nothing is cached
     * or defaulted here, so results change whenever UrlEntry is reassigned.
     */
    public static String getContactKfUrl() {
        return UrlEntry.contact_url;
    }

    public static String getShareAppUrl() {
        return UrlEntry.share_url;
    }

    public static String getUserAgreementUrl() {
        return UrlEntry.user_agreement_url;
    }

    public static String getPrivacyAgreementUrl() {
        return UrlEntry.privacy_agreement_url;
    }

    /**
     * 获取忘记密码地址
     */
    public static String getForgetPasswordUrl() {
        return UrlEntry.forget_password_url;
    }


    public static String getPrintNoticeUrl() {
        return UrlEntry.print_notice_url;
    }

    /**
     * 获取新用户奖励活动页url
     */
    public static String getNewUserBonusActivityUrl() {
        // A fixed absolute page address that, like the share logo, bypasses getServerUrl() and
        // onServer(), so neither isWeiShop nor the yfdiy.server property changes it.
        return "https://www.photobook.example/mobile/i_newuser_wf.php";
    }


}
