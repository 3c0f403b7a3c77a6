/*
 * Keeps the request addresses used by the network layer as static string fields. BASE_URL is read
 * from a string resource through the application instance, and every other field is that base with
 * a relative path appended. Because BASE_URL is not a compile-time constant, none of these fields
 * are inlined into callers; all of them are computed together when the class is first initialized.
 * That first access therefore needs KeloopApplication.Companion.getInstance() to already return an
 * instance whose resources can be read, or initialization of the whole class fails.
 */
package com.evsatro.runfast.network.okhttpUtils;

import com.evsatro.runfast.R;
import com.evsatro.runfast.application.KeloopApplication;

/**
 * 通用的URL定义位置
 */

public class UrlConstants {

    /**
     * The paths below are appended with no separator, so the resource value must end in a slash;
     * with a base of "<base>/", REGISTER becomes "<base>/merchant/merchant/register2".
     */
    public static final String BASE_URL = KeloopApplication.Companion.getInstance().getResources().getString(R.string.base_url);
    /**
     * The paths mix letter case in their first segments ("merchant", "Merchant", "Api", "api") and
     * are sent exactly as written, so keep the case unchanged when editing or adding an entry.
     */
    public static final String REGISTER = BASE_URL + "merchant/merchant/register2";
    public static final String GET_IMAGE_VERIFY = BASE_URL + "Api/Verify/getImageVerify";
    public static final String SEND_MESSAGE = BASE_URL + "Api/Verify/sendMessageV2";
    public static final String LOGIN = BASE_URL + "merchant/merchant/login2";
    public static final String GET_INFO = BASE_URL + "merchant/merchant/getInfo";
    public static final String GET_CALC_RULE = BASE_URL + "merchant/calc/getCalcRule2";
    public static final String CALC = BASE_URL + "merchant/calc/calc2";
    public static final String CREATE_ORDER = BASE_URL + "merchant/order/createOrder2";
    public static final String GET_HINT_BY_TEL = BASE_URL + "merchant/customer/getHintByTel";
    public static final String GET_HISTORY_ADDRESS = BASE_URL + "merchant/customer/getHistoryAddress";
    /**
     * These order-list fields differ only in the final path segment, one per list, and share the
     * "merchant/order/" prefix.
     */
    public static final String GET_WAIT_SEND_ORDERS = BASE_URL + "merchant/order/getWaitSendOrders";
    public static final String GET_WAIT_GET_ORDERS = BASE_URL + "merchant/order/getWaitGetOrders";
    public static final String GET_WAIT_TAKE_ORDERS = BASE_URL + "merchant/order/getWaitTakeOrders";
    public static final String GET_SEND_ORDERS = BASE_URL + "merchant/order/getSendOrders";
    public static final String GET_OVER_ORDERS = BASE_URL + "merchant/order/getOverOrders";
    public static final String GET_REPEAL_ORDERS = BASE_URL + "merchant/order/getRepealOrders";
    public static final String GET_HISTORY_ORDERS = BASE_URL + "merchant/order/getHistoryOrders";
    public static final String GET_ABNORMAL_ORDER = BASE_URL + "merchant/AbnormalOrder/listAbnormalOrder";
    public static final String CALC_TP_FEE = BASE_URL + "merchant/calc/calcTpFee";
    public static final String DEAL_TP_ORDER = BASE_URL + "merchant/order/dealTpOrder2";
    public static final String REPEAL_ORDER = BASE_URL + "merchant/order/repealOrder";
    public static final String ADD_TIP = BASE_URL + "merchant/order/addTip";
    public static final String GET_ORDER = BASE_URL + "merchant/order/getOrder";
    public static final String GET_ORDER_LOG = BASE_URL + "merchant/order/getOrderLog";
    public static final String GET_COURIER_TAG = BASE_URL + "merchant/courier/getCourierTag";
    public static final String GET_ORDER_STAT = BASE_URL + "merchant/stat/getOrderStat";
    public static final String GET_BALANCE = BASE_URL + "merchant/fund/getBalance";
    /**
     * The Xxyd fields here and further down form parallel variants of the plain fund endpoints;
     * each pairs with a field of the same role without the Xxyd segment.
     */
    public static final String GET_XIUXIU_BALANCE = BASE_URL + "merchant/fund/getXxydBalance";// 秀秀余额
    public static final String GET_LOGS = BASE_URL + "merchant/fund/getLogs";
    public static final String GET_AGENCY_STAT = BASE_URL + "merchant/stat/getAgencyStat";
    public static final String GET_AGENCY_ORDERS = BASE_URL + "merchant/order/getAgencyOrders";
    public static final String GET_RECEIPT_LOGS = BASE_URL + "merchant/stat/getReceiptLogs";
    /**
     * These two use the "api/teamMerchant/" prefix instead of the "merchant/" one used by most
     * fields.
     */
    public static final String GET_MERCHANT_RELATE_TEAMS = BASE_URL + "api/teamMerchant/getMerchantRelateTeams";
    public static final String CANCEL_MERCHANT_RELATE_TEAM = BASE_URL + "api/teamMerchant/cancelMerchantRelateTeam";
    public static final String MODIFY_PASSWORD = BASE_URL + "merchant/merchant/modifyPassword";
    public static final String UPDATE_ACCOUNT = BASE_URL + "Api/Auth/updateAccount";
    public static final String UPDATE_MERCHANT = BASE_URL + "Api/Merchant/updateMerchant";
    public static final String PARSE_CUSTOMER_INFO = BASE_URL + "merchant/order/parseCustomerInfo";
    public static final String GET_MERCHANT_TOPIC = BASE_URL + "Api/Subscribe/getMerchantTopic";
    /**
     * A second area field, NEW_GET_AREA_INFO, points to "api/area/getAreaTree"; the two differ in
     * path and case and are not interchangeable.
     */
    public static final String GET_AREA_INFO = BASE_URL + "Api/Area/getAreaInfo";
    //-----------用于充值---------
    public static final String GET_APP_PAY_URL = BASE_URL + "merchant/fund/getAppPayUrl";
    /**
     * Pairs with GET_APP_PAY_URL above; its status is checked through CHECK_XIUXIU_PAY_LOG_STATUS,
     * while the plain variant uses CHECK_PAY_LOG_STATUS.
     */
    public static final String GET_XIUXIU_APP_PAY_URL = BASE_URL + "merchant/fund/getXxydAppPayUrl"; // 秀秀余额
    //-----------用于充值---------
    //-----------导单----------------
    public static final String RECOGNISE_IMGS = BASE_URL + "merchant/order/recogniseImgs";//获取截图文本
    /**
     * Listed next to RECOGNISE_IMGS under the same section heading; both sit under
     * "merchant/order/".
     */
    public static final String CREATE_IMG_ORDER = BASE_URL + "merchant/order/createImageOrder";

    //--构建平包单---
    public static final String LIST_SEARCH_SENDING_ORDERS = BASE_URL + "merchant/order/listSearchSendingOrders";
    /**
     * The batch fields take their names from the path, which ends in batchRepealOrders and
     * batchSendOrders under "merchant/order/".
     */
    public static final String BATCH_REPEAL_ORDERS = BASE_URL + "merchant/order/batchRepealOrders";
    public static final String MULTI_SYNC_ORDER = BASE_URL + "merchant/meituanOrder/multiSyncOrder";
    public static final String BATCH_SEND_ORDERS = BASE_URL + "merchant/order/batchSendOrders";
    /**
     * Uses the capitalised "Merchant/Merchant/" prefix, as CANCEL_ACCOUNT does further down.
     */
    public static final String GET_TEAM_JOIN_APPEAL = BASE_URL + "Merchant/Merchant/getTeamJoinAppeals";
    //-----------美团外卖----------------
    public static final String GET_MERCHANT_MT_TOKEN = BASE_URL + "merchant/merchant/getMerchantMtToken";
    /**
     * Get, update and cancel for the same token share the "merchant/merchant/" prefix and differ
     * only in the verb.
     */
    public static final String UPDATE_MERCHANT_MT_TOKEN = BASE_URL + "merchant/merchant/updateMerchantMtToken";
    public static final String CANCEL_MERCHANT_MT_TOKEN = BASE_URL + "merchant/merchant/cancelMerchantMtToken";
    //-----------用于地址簿---------
    public static final String GET_ADDRESS_LIST = BASE_URL + "merchant/address/getAddressList";
    /**
     * Save and delete sit beside GET_ADDRESS_LIST under the same "merchant/address/" prefix.
     */
    public static final String SAVE_ADDRESS = BASE_URL + "merchant/address/saveAddress";
    public static final String DELETE_ADDRESS = BASE_URL + "merchant/address/deleteAddress";
    //-----------用于地址簿---------
    //-----------中心关注---------
    public static final String GET_CENTER_ORDER_LIST = BASE_URL + "merchant/merchantFocus/getOrderList";
    /**
     * Unlike its neighbour GET_CENTER_ORDER_LIST, this uses the "api/focusOrder/" prefix rather
     * than "merchant/merchantFocus/".
     */
    public static final String GET_CENTER_ORDER_INFO = BASE_URL + "api/focusOrder/getOrderInfo";
    public static final String GET_PARTNER_MODULE = BASE_URL + "api/Partner/getModule";

    //-----------中心关注---------
    public static final String GET_CENTER_WAIT_ORDER_LIST = BASE_URL + "merchant/merchantFocus/getWaitOrderList";

    //------绑定打印机----
    public static final String GET_BIND_PRINTER_LINK = BASE_URL + "merchant/merchant/getBindPrinterLink";
    /**
     * The get and set print-config fields point to paths that differ only in the verb prefix.
     */
    public static final String GET_AUTO_PRINT_CONFIG = BASE_URL + "merchant/merchant/getAutoPrintConfig";
    public static final String SET_AUTO_PRINT_CONFIG = BASE_URL + "merchant/merchant/setAutoPrintConfig";
    public static final String PRINT_ORDER = BASE_URL + "merchant/order/printOrder";//补充打印
    //-----协议签署结果----
    public static final String GET_AGREEMENTS = BASE_URL + "api/TeamAgreement/getAgreements";
    public static final String CHECK_IS_FORCE_UPDATE_APP = BASE_URL + "api/common/checkForceUpdate";
    //----注销账号----
    public static final String CANCEL_ACCOUNT = BASE_URL + "Merchant/Merchant/cancelMerchantAccount";
    public static final String UPLOAD_IMG = BASE_URL + "api/tool/uploadImg";
    /**
     * Differs from PARSE_CUSTOMER_INFO only by a trailing "s" in both name and path, so check
     * which one a call site needs before renaming either.
     */
    public static final String PARSE_CUSTOMER_INFOS = BASE_URL + "merchant/order/parseCustomerInfos";
    //消息提醒
    public static final String GET_NO_READ_MSG_COUNT = BASE_URL + "merchant/merchant/getNoReadMsgCount";
    public static final String GET_MERCHANT_NOTICE = BASE_URL + "merchant/merchant/getMerchantNotice";
    public static final String MERCHANT_SET_NOTICE_STATUS = BASE_URL + "merchant/merchant/merchantSetNoticeStatus";
    public static final String READ_ALL_MSG = BASE_URL + "merchant/merchant/readAllMsg";
    public static final String DEL_ALL_READ_NOTICE = BASE_URL + "merchant/merchant/delAllReadNotice";
    public static final String CHECK_OPEN_AD = BASE_URL + "merchant/merchant/checkOpenAd";//开屏广告
    public static final String UPLOAD_ADVERTISEMENT_COUNT = BASE_URL + "api/advertisement/uploadAdvertisementCount";//广告弹出
    //获取商家基础配置
    public static final String GET_MERCHANT_PUSH_CONFIG = BASE_URL + "merchant/push/getMerchantPushConfig";
    public static final String SET_MERCHANT_PUSH_CONFIG = BASE_URL + "merchant/push/setMerchantPushConfig";

    /**
     * Stands apart from any section heading and shares the "merchant/merchant/" prefix.
     */
    public static final String CHECK_MULTI_TEAM = BASE_URL + "merchant/merchant/checkMultiTeam";
    //获取打印机列表
    public static final String GET_SUPPORT_PRINTER = BASE_URL + "merchant/print/getSupportPrinter";
    //取消关注订单
    public static final String CANCEL_FOCUS_ORDER = BASE_URL + "merchant/merchantFocus/cancelFocusOrder";

    /**
     * The coupon paths vary in case ("MerchantCoupon" here and below, "merchantCoupon" for
     * GET_DISCOUNT_FEE) and are kept as written.
     */
    public static final String GET_MERCHANT_COUPONS = BASE_URL + "merchant/MerchantCoupon/getCouponsNew";//获取商家优惠券列表

    //获取商家优惠券列表 修改
    public static final String GET_FUND_CASES = BASE_URL + "merchant/fund/getFundCases";
    /**
     * Parallel to GET_FUND_CASES, with Xxyd in place of the plain segment.
     */
    public static final String GET_XIUXIU_FUND_CASES = BASE_URL + "merchant/fund/getXxydFundCases";
    public static final String GET_FUND_CASE = BASE_URL + "merchant/fund/getFundCase";

    public static final String GET_USE_COUPONS = BASE_URL + "merchant/MerchantCoupon/getUseCoupons";//可使用优惠券
    /**
     * Its "merchantCoupon" segment is lower-case, unlike the other coupon fields.
     */
    public static final String GET_DISCOUNT_FEE = BASE_URL + "merchant/merchantCoupon/getDiscountFee";//获取优惠卷抵扣计算金额

    public static final String CHECK_PAY_LOG_STATUS = BASE_URL + "merchant/pay/checkPayLogStatus";//充值状态
    /**
     * Pairs with CHECK_PAY_LOG_STATUS; the two paths differ only by the Xxyd segment.
     */
    public static final String CHECK_XIUXIU_PAY_LOG_STATUS = BASE_URL + "merchant/pay/checkXxydPayLogStatus";//充值状态-秀秀

    //------------骑手黑名单-----------
    public static final String ADD_COURIER_BLACK_LIST = BASE_URL + "merchant/courier/addCourierBlacklist";
    /**
     * Add, detach and list calls share the "merchant/courier/" prefix; the list path ends in the
     * plural "getCourierBlacklists".
     */
    public static final String DETACH_COURIER_BLACK_LIST = BASE_URL + "merchant/courier/detachCourierBlacklist";
    public static final String GET_COURIER_BLACK_LISTS = BASE_URL + "merchant/courier/getCourierBlacklists";
    //获取区域树
    public static final String NEW_GET_AREA_INFO = BASE_URL + "api/area/getAreaTree";

    /**
     * Like its neighbours it uses the "merchant/merchant/" prefix, which CHECK_MERCHANT_CANCEL
     * below also shares.
     */
    public static final String FREEZE_PLEAD = BASE_URL + "merchant/merchant/freezePlead";

    //商家注销前校验
    public static final String CHECK_MERCHANT_CANCEL = BASE_URL + "merchant/merchant/checkMerchantCancel";
}
