/*
 * Declares the Retrofit service that the processors reach through apiService. Each method only
 * builds a Call, and nothing goes over the network until that Call is executed or enqueued.
 * Fixed-path endpoints share one PHP gateway and choose the operation with the action_type query
 * parameter. Methods that take an @Url argument leave the caller to assemble the path and query.
 * Most responses are wrapped in Result, typed with a payload model where one is declared. Methods
 * returning ResponseBody hand back raw bytes with no conversion.
 */
package com.zalvitix.yfdiy.http;

import com.zalvitix.yfdiy.diyEntry.ShoppingCartItem;
import com.zalvitix.yfdiy.entry.AccountSurplus;
import com.zalvitix.yfdiy.entry.AddCartEntry;
import com.zalvitix.yfdiy.entry.AgentSubmitProjectEntry;
import com.zalvitix.yfdiy.entry.AllRegionList;
import com.zalvitix.yfdiy.entry.BonusListEntry;
import com.zalvitix.yfdiy.entry.CancelOrder;
import com.zalvitix.yfdiy.entry.CartRecommendGoods;
import com.zalvitix.yfdiy.entry.CateGory;
import com.zalvitix.yfdiy.entry.CateGoryGoods;
import com.zalvitix.yfdiy.entry.CheckBalanceResponse;
import com.zalvitix.yfdiy.entry.CheckBonus;
import com.zalvitix.yfdiy.entry.CheckBonusEntry;
import com.zalvitix.yfdiy.entry.CommitOrderRequest;
import com.zalvitix.yfdiy.entry.CommitOrderResponse;
import com.zalvitix.yfdiy.entry.ComputeOrderPriceRequest;
import com.zalvitix.yfdiy.entry.ComputeOrderPriceResponse;
import com.zalvitix.yfdiy.entry.CorrelateMobileEntry;
import com.zalvitix.yfdiy.entry.DeleteCartEntry;
import com.zalvitix.yfdiy.entry.DeleteConsignee;
import com.zalvitix.yfdiy.entry.FilterGoods;
import com.zalvitix.yfdiy.entry.FindListEntry;
import com.zalvitix.yfdiy.entry.FirstAddCart;
import com.zalvitix.yfdiy.entry.FirstBuySubmitProjectEntry;
import com.zalvitix.yfdiy.entry.GetBonusList;
import com.zalvitix.yfdiy.entry.GetCateGoryGoods;
import com.zalvitix.yfdiy.entry.GetGlobalConfig;
import com.zalvitix.yfdiy.entry.GetGlobalConfigEntry;
import com.zalvitix.yfdiy.entry.GetGoodsDetail;
import com.zalvitix.yfdiy.entry.GetLastVersionInfo;
import com.zalvitix.yfdiy.entry.GetOrder;
import com.zalvitix.yfdiy.entry.GetOrderList;
import com.zalvitix.yfdiy.entry.GetPaymentList;
import com.zalvitix.yfdiy.entry.GetPrintGoods;
import com.zalvitix.yfdiy.entry.GetThemeGoods;
import com.zalvitix.yfdiy.entry.GoodsDetail;
import com.zalvitix.yfdiy.entry.HelpCategory;
import com.zalvitix.yfdiy.entry.HelpListEntry;
import com.zalvitix.yfdiy.entry.HotGoods;
import com.zalvitix.yfdiy.entry.LoginByThird;
import com.zalvitix.yfdiy.entry.LoginByThirdEntry;
import com.zalvitix.yfdiy.entry.MessageCategory;
import com.zalvitix.yfdiy.entry.MessageSecondList;
import com.zalvitix.yfdiy.entry.NewBonusListEntry;
import com.zalvitix.yfdiy.entry.OpenProject;
import com.zalvitix.yfdiy.entry.OrderEntry;
import com.zalvitix.yfdiy.entry.OrderListEntry;
import com.zalvitix.yfdiy.entry.OssUploadSignature;
import com.zalvitix.yfdiy.entry.Payment;
import com.zalvitix.yfdiy.entry.PhotoInfo;
import com.zalvitix.yfdiy.entry.PreferentialPrice;
import com.zalvitix.yfdiy.entry.PrintCategoryEntry;
import com.zalvitix.yfdiy.entry.PrintGoods;
import com.zalvitix.yfdiy.entry.ProductAttribute;
import com.zalvitix.yfdiy.entry.ProjectList;
import com.zalvitix.yfdiy.entry.ProjectUidEntry;
import com.zalvitix.yfdiy.entry.ProjectUidToken;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.SaveDiyProject;
import com.zalvitix.yfdiy.entry.SavePrintProject;
import com.zalvitix.yfdiy.entry.SaveProject;
import com.zalvitix.yfdiy.entry.SearchGoods;
import com.zalvitix.yfdiy.entry.SetConsignee;
import com.zalvitix.yfdiy.entry.Shipping;
import com.zalvitix.yfdiy.entry.ShippingAddress;
import com.zalvitix.yfdiy.entry.ShippingRequestEntry;
import com.zalvitix.yfdiy.entry.ShoppingCartEntry;
import com.zalvitix.yfdiy.entry.StyleList;
import com.zalvitix.yfdiy.entry.ThemeGory;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.entry.UpdataPersonInfo;
import com.zalvitix.yfdiy.entry.UpdataVersion;
import com.zalvitix.yfdiy.entry.UpdateOrder;
import com.zalvitix.yfdiy.entry.UpdateOrderEntry;
import com.zalvitix.yfdiy.entry.UpdateUserPassword;
import com.zalvitix.yfdiy.entry.UrlGroup;
import com.zalvitix.yfdiy.entry.User;
import com.zalvitix.yfdiy.entry.UserInfo;
import com.zalvitix.yfdiy.entry.VerificationCode;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * API接口，声明所有接口的方法
 */
public interface ApiInterface {
    /**
     * These paths have no leading slash, so Retrofit resolves them against the base URL and keeps
     * its path prefix when that base URL ends with a slash. Login and register both send a User
     * body and expect a Token back.
     */
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=login")
    Call<Result<Token>> login(@Body User request);

    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=register")
    Call<Result<Token>> register(@Body User request);

    /**
     * Third-party login returns a LoginByThirdEntry instead of a bare Token.
     */
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=loginByThird")
    Call<Result<LoginByThirdEntry>> loginByThird(@Body LoginByThird request);

    /**
     * Goods queries each POST a request object serialized by the configured converter. Search,
     * category and theme product lists all come back as CateGoryGoods, while the mobile activity
     * list and print goods use their own types.
     */
    @POST("yfs/api/index.php/rfgoodapi/gateway?action_type=getMobileActivityAndCakes")
    Call<Result<HotGoods>> getMobileGoods(@Body FilterGoods request);

    @POST("yfs/api/index.php/rfgoodapi/gateway?action_type=getDiyGoodsBySearch")
    Call<Result<CateGoryGoods>> searchGoods(@Body SearchGoods request);

    @POST("yfs/api/index.php/rfgoodapi/gateway?action_type=getPrintGoods")
    Call<Result<List<PrintGoods>>> getPrintGoods(@Body GetPrintGoods request);

    @POST("yfs/api/index.php/rfgoodapi/gateway?action_type=getDiyCategoryGoods")
    Call<Result<CateGoryGoods>> getCateGoryGoods(@Body GetCateGoryGoods request);

    /**
     * This and the theme list below are plain GETs with no parameters, so the fixed path is the
     * whole request.
     */
    @GET("yfs/api/index.php/rfcommonapi/gateway?action_type=getDiyCategory")
    Call<Result<List<CateGory>>> getCateGory();

    @GET("yfs/api/index.php/rfgoodapi/gateway?action_type=getMobileThemeList")
    Call<Result<List<ThemeGory>>> getThemeGory();

    @POST("yfs/api/index.php/rfgoodapi/gateway?action_type=getMobileThemeProductList")
    Call<Result<CateGoryGoods>> getThemeGoodsList(@Body GetThemeGoods request);

    /**
     * Returns the detail for one product; its attributes are fetched separately through
     * getProductAttribute with a caller-built URL.
     */
    @POST("yfs/api/index.php/rfgoodapi/gateway?action_type=getGood")
    Call<Result<GoodsDetail>> getGoods(@Body GetGoodsDetail request);

    @GET
    Call<Result<ProductAttribute>> getProductAttribute(@Url String url);

    /**
     * ResponseBody bypasses the converter, so the caller must read and close the raw font
     * configuration itself.
     */
    @GET
    Call<ResponseBody> getFontConfig(@Url String url);

    /**
     * The raw Result declares no payload type, so only the response envelope is described for
     * saving a print project.
     */
    @POST("yfs/api/index.php/rfprojectapi/gateway?action_type=savePrintProject")
    Call<Result> savePrintProject(@Body SavePrintProject request);

    /**
     * Opening a print project returns its data as a ProjectUidEntry.
     */
    @POST("yfs/api/index.php/rfprojectapi/gateway?action_type=openPrintProject")
    Call<Result<ProjectUidEntry>> openPrintProject(@Body OpenProject request);

    /**
     * A Token object serves as the whole request body for the endpoints that take only a Token,
     * such as this one, logout, both cart calls, the address calls and the balance check.
     */
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=getUserInfo")
    Call<Result<UserInfo>> getUserInfo(@Body Token request);

    /**
     * The Java name and the action_type differ here: upDataPersonInfo calls modifyUserInfo.
     */
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=modifyUserInfo")
    Call<Result> upDataPersonInfo(@Body UpdataPersonInfo request);

    /**
     * Logout sends the same Token body as getUserInfo and declares no payload type.
     */
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=logout")
    Call<Result> logout(@Body Token request);

    /**
     * Returns the order list as an OrderListEntry; getOrder further down fetches a single order.
     */
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=getOrderList")
    Call<Result<OrderListEntry>> getOrderList(@Body GetOrderList request);

    /**
     * Project creation is a GET to a URL the caller builds, and the result comes back as a String
     * payload.
     */
    @GET
    Call<Result<String>> createProject(@Url String url);

    @Multipart
    @POST()
    Call<Result> photoUpload(@PartMap Map<String, ProgressRequestBody> params,@PartMap Map<String, ProgressRequestBody>  Config,
                             @Part("token") RequestBody token,
                             @Part("projectUid") RequestBody projectUid,
                             @Part("fileMd5") RequestBody fileMd5,
                             @Part("imageName") RequestBody imageName,
                             @Part("originWidth") RequestBody originWidth,
                             @Part("originHeight") RequestBody originHeight,
                             @Url String url);

    /**
     * Returns the cart as a plain list of ShoppingCartItem, whereas getCartNew calls getCartData
     * and returns a ShoppingCartEntry.
     */
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=getCart")
    Call<Result<List<ShoppingCartItem>>> getCart(@Body Token token);

    /**
     * Project submission and saving post to URLs the caller provides, so the endpoint can be
     * chosen at runtime, as AgentSubmitProjectProcessor does with UrlConstants.
     */
    @POST()
    Call<Result> agentSubmitProject(@Body AgentSubmitProjectEntry agentSubmitProjectEntry, @Url String url);

    /**
     * First-purchase submission follows the same pattern, with a FirstBuySubmitProjectEntry body
     * and an untyped Result.
     */
    @POST()
    Call<Result> firstSubmitProject(@Body FirstBuySubmitProjectEntry firstBuySubmitProjectEntry, @Url String url);

    /**
     * Saving a DIY project returns a SaveProject payload, unlike the untyped submit calls above.
     */
    @POST()
    Call<Result<SaveProject>> saveDiyProject(@Body SaveDiyProject projectRequest,@Url String url);

    /**
     * Cover upload sends projectUid as a text part and the file as a prebuilt MultipartBody.Part.
     * That part carries its own name and filename headers, which is why Retrofit requires the
     * annotation to give no name for it.
     */
    @Multipart
    @POST()
    Call<Result> updateCover(@Part("projectUid") RequestBody projectUid, @Part MultipartBody.Part file,@Url String url);

    //取消订单
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=updateOrderStatus")
    Call<Result> cancelOrder(@Body CancelOrder request);

    //首单加入购物车接口
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=firstBuyAddToCart")
    Call<Result> fristAddToCart(@Body FirstAddCart request);

    //检查作品状态
    @GET
    Call<Result> checkProjectStatus(@Url String url);

    //添加到购物车接口
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=addToCart")
    Call<Result> addToCart(@Body AddCartEntry request);

    //余额支付
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=accountSurplusPay")
    Call<Result> accountSurplus(@Body AccountSurplus request);

    //获取购物车数据
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=getCartData")
    Call<Result<ShoppingCartEntry>> getCartNew(@Body Token token);

    //获取订单信息
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=getOrder")
    Call<Result<OrderEntry>> getOrder(@Body GetOrder request);

    //获取优惠价格
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=getActivity")
    Call<Result<PreferentialPrice>> getPreferentialPrice(@Body Token token);

    //设置默认收货地址
    @GET
    Call<Result> defaultConsignee(@Url String url);

    //获取优惠券列表
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=getBonusList")
    Call<Result<List<BonusListEntry>>> getBonusList(@Body GetBonusList request);

    //检测优惠券是否能用
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=checkBonus")
    Call<Result<CheckBonusEntry>> checkBonus(@Body CheckBonus request);

    //获取地址列表
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=getAddressList")
    Call<Result<List<ShippingAddress>>> getAddressList(@Body Token token);

    //获取收货地址
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=getAddress")
    Call<Result<ShippingAddress>> getAddress(@Body Token token);

    //设置收货地址
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=setConsignee")
    Call<Result> setConsignee(@Body SetConsignee request);

    //删除收货地址
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=deleteConsignee")
    Call<Result> deleteConsignee(@Body DeleteConsignee request);

    //检测余额
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=checkBalance")
    Call<Result<CheckBalanceResponse>> checkBalance(@Body Token token);

    //获取购物车推荐商品
    @GET
    Call<Result<List<CartRecommendGoods>>> getCartRecommendGoods(@Url String url);

    //获取所有地区列表
    @GET("yfs/api/index.php/rfcommonapi/gateway?action_type=getAllRegionList")
    Call<Result<List<AllRegionList>>> getAllRegionList();

    //获取配送列表
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=getShippingList")
    Call<Result<List<Shipping>>> getShippingList(@Body ShippingRequestEntry request);

    //计算订单价格
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=computeOrderPrice")
    Call<Result<ComputeOrderPriceResponse>> computeOrderPrice(@Body ComputeOrderPriceRequest request);

    //提交订单接口
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=commitOrder")
    Call<Result<CommitOrderResponse>> commitOrder(@Body CommitOrderRequest request);

    //修改订单接口
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=updateOrder")
    Call<Result<UpdateOrderEntry>> updateOrder(@Body UpdateOrder request);

    //获取支付方式
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=getPaymentList")
    Call<Result<List<Payment>>> getPaymentList(@Body GetPaymentList request);

    //验证码登录
    @GET
    Call<Result<Token>> getVcLogin(@Url String url);

    //验证码修改密码
    @FormUrlEncoded
    @POST
    Call<Result> getVcUpdateUserPassword(@Url String url, @Field("password") String password);

    //修改密码
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=updateUserPassword")
    Call<Result> updateUserPassword(@Body UpdateUserPassword request);

    //获取验证码
    @GET
    Call<Result<VerificationCode>> getVerificationCode(@Url String url);

    //获取相册的所有图片
    @POST
    Call<Result<List<PhotoInfo>>> getAllPhoto(@Body ProjectUidToken requestObject,@Url String url);

    //检查版本
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=checkAppVersion")
    Call<Result<GetLastVersionInfo>> getLastVersionInfo(@Body UpdataVersion requestObject);

    //删除购物车商品
    @POST("yfs/api/index.php/rforderapi/gateway?action_type=delCart")
    Call<Result<Integer>> deleteCart(@Body DeleteCartEntry requestObject);

    //获取背景
    @GET
    Call<Result<List<UrlGroup>>> getBackground(@Url String url);

    //获取装饰
    @GET
    Call<Result<List<UrlGroup>>> getDecorate(@Url String url);

    //获取边框
    @GET
    Call<Result<List<UrlGroup>>> getFrame(@Url String url);

    //获取我的优惠券列表：已过期、未使用、已使用
    @GET
    Call<Result<List<NewBonusListEntry>>> getBonusOutDate(@Url String url);

    /**
     * Unused and used coupons share the shape of the out-of-date call. The three coupon processors
     * build the same URL form and differ only in the type value they send.
     */
    @GET
    Call<Result<List<NewBonusListEntry>>> getBonusUnUsed(@Url String url);

    @GET
    Call<Result<List<NewBonusListEntry>>> getBonusUsed(@Url String url);

    //关联手机号
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=addMobilephone")
    Call<Result> correlateMobile(@Body CorrelateMobileEntry requestObject);

    //获取帮助中心
    @GET
    Call<Result<List<HelpCategory>>> getHelpCategory(@Url String url);

    /**
     * Returns the help articles, again from a caller-built URL.
     */
    @GET
    Call<Result<List<HelpListEntry>>> getHelpList(@Url String url);

    /**
     * Project deletion is sent as a GET with no body, so every identifier has to be in the URL the
     * caller passes.
     */
    @GET
    Call<Result> deleteProject(@Url String url);

    //获取作品列表
    @GET
    Call<Result<ProjectList>> getProjectList(@Url String url);

    //获取样式列表
    @GET
    Call<Result<StyleList>> getStyleList(@Url String url);

    //文字效果预览
    @GET
    Call<Result<List<String>>> getStylePreview(@Url String url);

    //消息分类列表
    @GET
    Call<Result<List<MessageCategory>>> getMessageCategory(@Url String url);

    /**
     * Like the category call above, this takes its parameters only through the caller-built URL.
     */
    @GET
    Call<Result<List<MessageSecondList>>> getMessageSecondList(@Url String url);

    /**
     * Message status changes are also sent as a GET with no body, so the URL carries every value.
     */
    @GET
    Call<Result> updateMessageStatus(@Url String url);

    //发现分类页
    @GET
    Call<Result<FindListEntry>> getFindList(@Url String url);

    //蒙版模板
    @GET
    Call<ResponseBody> getMaskFrame(@Url String url);

    //合成文字图片
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getFont(@Url String url, @Field("fontSize") int fontSize,
                               @Field("bold") int bold,
                               @Field("fontFamily") String fontFamily,
                               @Field("color") String color,
                               @Field("text") String text,
                               @Field("italic") int italic,
                               @Field("align") String align);

    //获取印品分类
    @GET
    Call<Result<List<PrintCategoryEntry>>> getPrintCategory(@Url String url);

    //获取单个印品
    @GET
    Call<Result<PrintGoods.ChildGoods>> getSinglePrintGood(@Url String url);

    //获取印品活动
    @GET
    Call<Result<List<PrintGoods.ChildGoods>>> getPrintActivity(@Url String url);

    /**
     * Returns an OssUploadSignature payload from a caller-built URL.
     */
    @GET
    Call<Result<OssUploadSignature>> getOssUploadSignature(@Url String url);

    @GET
    Call<ResponseBody> downloadResource(@Url String url);

    //获取模板
    @GET
    Call<ResponseBody> getTemplateScreen(@Url String url);

    /**
     * Template style and pages, like the screen call above, come back unconverted, so the caller
     * parses the bytes itself.
     */
    @GET
    Call<ResponseBody> getTemplateStyle(@Url String url);

    @GET
    Call<ResponseBody> getTemplatePages(@Url String url);

    //获取全局配置信息
    @POST("yfs/api/index.php/rfuserapi/gateway?action_type=getGlobalConfig")
    Call<Result<GetGlobalConfigEntry>> getGlobalConfig(@Body GetGlobalConfig requestObject);
}
