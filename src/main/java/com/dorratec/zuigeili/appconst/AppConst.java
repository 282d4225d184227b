/*
 * Holds the app's fixed strings and codes: the site root, the API base built from it, and endpoint
 * URLs formed by appending an m=module&a=action query to that base. It also holds category codes,
 * request-method codes, sharing links and the two SERVICE_QQ values. Everything is a constant with
 * no logic, so changing HOME_PAGE moves every URL derived from it, while URL_IS_UPDATE names its
 * own host and does not follow.
 */
package com.dorratec.zuigeili.appconst;

/**
 * No instances are needed; every member is static.
 */
public class AppConst {

	/**
	 * Root of the derived URLs: URL_BASE, SHARE_URL and SHARE_ICON all start with it, so it must
	 * end with a slash for the appended paths to join correctly.
	 */
	public static final String HOME_PAGE = "https://www.rebate-mall.example/";

	/**
	 * Ends with a question mark so each endpoint below appends its query directly; for example
	 * URL_HOME becomes this base followed by m=Tao&a=getHomeList.
	 */
	public static final String URL_BASE = HOME_PAGE + "mobile/api.php?";

	// 更新
	public static final String URL_IS_UPDATE = "http://www.upgrade-server.example/service/api.php?m=More&a=checkUpgrade";

	/**
	 * Action string in the app's package namespace; any code matching on it must use this exact
	 * value.
	 */
	public static final String NOTIFY_ACTION = "com.dorratec.zuigeili.notifyAction";

	public static final String COPY_RIGHT = "Example Corp 版权所有";

	public static final String SERVICE_QQ_1 = "123456789";
	public static final String SERVICE_QQ_2 = "123456789";

	/**
	 * Category codes as strings, numbered 0 to 9 with 0 for all; each matches the INT_CATEGORY_
	 * constant with the same suffix below, so the two sets must change together.
	 */
	public static final String CATEGORY_ALL = "0";
	public static final String CATEGORY_NVZHUANG = "1";
	public static final String CATEGORY_NANZHUANG = "2";
	public static final String CATEGORY_XIEBAO = "3";
	public static final String CATEGORY_MUYING = "4";
	public static final String CATEGORY_BAIHUO = "5";
	public static final String CATEGORY_MEISHI = "6";
	public static final String CATEGORY_PEISHI = "7";
	public static final String CATEGORY_MEIZHUANG = "8";
	public static final String CATEGORY_SHUMA = "9";

	/**
	 * Integer forms of the category codes above with the same numbering, e.g. CATEGORY_SHUMA "9"
	 * pairs with INT_CATEGORY_SHUMA 9.
	 */
	public static final int INT_CATEGORY_ALL = 0;
	public static final int INT_CATEGORY_NVZHUANG = 1;
	public static final int INT_CATEGORY_NANZHUANG = 2;
	public static final int INT_CATEGORY_XIEBAO = 3;
	public static final int INT_CATEGORY_MUYING = 4;
	public static final int INT_CATEGORY_BAIHUO = 5;
	public static final int INT_CATEGORY_MEISHI = 6;
	public static final int INT_CATEGORY_PEISHI = 7;
	public static final int INT_CATEGORY_MEIZHUANG = 8;
	public static final int INT_CATEGORY_SHUMA = 9;

	/**
	 * Not a full link on its own: it ends with rec= so the caller appends a value.
	 */
	public static final String SHARE_URL = HOME_PAGE + "index.php?rec=";
	/**
	 * Image path under HOME_PAGE's mobile static folder.
	 */
	public static final String SHARE_ICON = HOME_PAGE + "mobile/static/app_images/share_logo.png";

	// 请求方式
	public static final int HTTP_GET_REQUEST = 0;
	/**
	 * Paired with HTTP_GET_REQUEST = 0 above; the two codes only need to stay distinct.
	 */
	public static final int HTTP_POST_REQUEST = 1;

	// 首页
	public static final String URL_HOME = URL_BASE + "m=Tao&a=getHomeList";

	// 搜索关键词推荐
	public static final String URL_SEARCH_KEY = URL_BASE + "m=Search&a=keywords";

	// 搜索
	public static final String URL_SEARCH = URL_BASE + "m=Search&a=searchByKeyword";

	// 分类查询
	public static final String URL_GET_CATEGORY_DATA = URL_BASE + "m=Tao&a=getList";

	// 淘宝搜索
	public static final String URL_TAO_SEARCH = URL_BASE + "m=Tao&a=searchTaoByKeyword";

	// 商品详情接口
	public static final String URL_CONVERT_TAO = URL_BASE + "m=ConvertTaobao&a=danpin";

	// 广告接口
	public static final String URL_BANNER = URL_BASE + "m=Tao&a=getBannerList";

	// 登录
	public static final String URL_LOGIN = URL_BASE + "m=Passport&a=loginNormal";

	// 第三方登录url
	public static final String URL_LOGIN_THIRD = URL_BASE + "m=Passport&a=loginThird";

	// 第三方登录回调通知
	public static final String URL_LOGIN_THIRD_CALLBACK = URL_BASE + "m=Passport&a=loginThirdCallback";

	// 忘记密码发送邮箱
	public static final String URL_FWD_EMAIL = URL_BASE + "m=Passport&a=sendEmailCode";

	// 忘记密码发送手机
	public static final String URL_FWD_PHONE = URL_BASE + "m=Passport&a=sendMobileCode";

	// 忘记密码手机验证
	public static final String URL_FWD_PHONE_CODE_CHECK = URL_BASE + "m=Passport&a=checkMobileCode";

	// 忘记密码邮箱验证
	public static final String URL_FWD_EMAIL_CODE_CHECK = URL_BASE + "m=Passport&a=checkEmailCode";

	// 修改密码
	public static final String URL_MODIFY_PWD = URL_BASE + "m=Passport&a=modifyPassword";

	// 发送手机验证码
	public static final String URL_PHONE_CODE = URL_BASE + "m=Passport&a=sendMobileAuthCode";

	// 签到
	public static final String URL_PUNCH_CARD = URL_BASE + "m=User&a=checkQiandao";

	// 确认提交签到
	public static final String URL_SURE_PUNCH_CARD = URL_BASE + "m=User&a=subQiandao";

	// 商城
	public static final String URL_MALL = URL_BASE + "m=Mall&a=getList";

	// 用户中心
	public static final String URL_MY_CENTER = URL_BASE + "m=User&a=getBaseInfo";

	// 我的兑换
	public static final String URL_MY_EXCHANGE = URL_BASE + "m=User&a=getExchangeList";

	// 我的返利
	public static final String URL_MY_MONEY = URL_BASE + "m=User&a=getRebateList";

	// 提现记录
	public static final String URL_MY_HISTORY = URL_BASE + "m=User&a=getWithdrawList";

	// 我的集分宝
	public static final String URL_MY_JI_FEN_BAO = URL_BASE + "m=User&a=getJfbList";

	// 我的账户
	public static final String URL_MY_SETTING = URL_BASE + "m=User&a=getSecurityInfo";

	// 邀请信息
	public static final String URL_MY_INVITE = URL_BASE + "m=User&a=getInviteInfo";

	// 我的订单
	public static final String URL_MY_ORDER = URL_BASE + "m=User&a=getOrderList";

	// 我的APS信息
	public static final String URL_APS = URL_BASE + "m=User&a=saveAps";

	// 返利提现
	public static final String URL_REBATE_CASH = URL_BASE + "&m=User&a=subWithdrawRebate";

	// 集分保提现
	public static final String URL_JIFENBAO = URL_BASE + "m=User&a=subWithdrawJifenbao";

	// 反馈
	public static final String URL_FEED_BACK = URL_BASE + "m=More&a=advise";

	// 邀请列表
	public static final String URL_INVITE_INFO = URL_BASE + "m=User&a=getInviteList";

	// 绑定手机
	public static final String URL_COMMIT_PHONE = URL_BASE + "m=User&a=bindMobile";

	// 绑定支付宝
	public static final String URL_COMMIT_ALIPAY = URL_BASE + "m=User&a=bindAlipay";

	// 邮箱绑定
	public static final String URL_EMAIL_BIND = URL_BASE + "m=User&a=bindEmail";

	// 意见列表
	public static final String URL_ADVISE_LIST = URL_BASE + "m=More&a=adviseList";

	// 推送通知开关
	public static final String URL_NOTIFY_SWITCH = URL_BASE + "m=More&a=filterOrderNotify";

	// token失效
	public static final String URL_UPDATE_TOKEN = URL_BASE + "m=Passport&a=checkSessionExpired";
}
