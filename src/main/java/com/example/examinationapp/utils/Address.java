/*
 * Collects the server endpoints the app calls and builds request URLs from them by appending query
 * strings. Three roots come from system properties with built-in defaults, and each endpoint
 * constant from LOGIN_URL to ZHUANYE_XIANGQING_URL is a root plus a fixed path, built once when
 * the class initialises. Each helper method takes one endpoint and appends its parameters in a
 * fixed order, concatenating values exactly as passed. The two payment helpers start from their
 * own fixed hosts instead, and the SMS helper targets a separate gateway using account fields
 * stored here.
 */
package com.example.examinationapp.utils;

/**
 * app常量地址栏
 *
 */
public class Address {

	/**
	 * Read once at class load: the system property wins when set, otherwise the default applies.
	 * Static initialisers run in textual order, so this must stay declared before every constant
	 * built from it.
	 */
	public static String BASE_URL =System.getProperty("exam.base_url", "http://203.0.113.10/");
	//获取版本更新
	public static String NEW_URL=System.getProperty("exam.new_url", "http://www.examportal.example/");
	//图片网络路径
	public static String IMAGE_NET=System.getProperty("exam.image_net", "http://static.learnsite.example");
	//登陆
	public static String LOGIN_URL=BASE_URL+"webapp/exam/applogin";
	//切换科目
	public static String SELECT_COURSE_URL=BASE_URL+"webapp/exam/sub";
	//试卷类型
	public static String MORE_URL=BASE_URL+"webapp/exam/paperType";
	//注册
	public static String REGISTER_URL=BASE_URL+"webapp/exam/appregister";
	//注册发送验证码
	public static String VERIFICATION_CODE_URL=BASE_URL+"webapp/exam/appcode";
	//忘记密码验证验证码
	public static String YANZHENG_CODE_URL=BASE_URL+"webapp/exam/appcheckcode";
	//未登陆模拟考试
	public static String HOME_COURSE_URL=BASE_URL+"webapp/exam/questionindex";
		//忘记密码获取验证码
	public static String OBTAIN_CODE_URL=BASE_URL+"webapp/exam/appfindpwd";
	
	//修改密码
	public static String ALTER_PASS_URL =BASE_URL+"webapp/exam/appupdatepwd";
	//试题评论
	public static String SUBMIT_COMMENT_URL=BASE_URL+"webapp/exam/assessQuestion";
	//试题评论列表
	public static String OBTAIN_COMMENT=BASE_URL+"webapp/exam/queryQuestionAssessList";
	
	
	//点赞接口
	public static String POINT_PRAISE_URL=BASE_URL+"webapp/exam/pointPraise";
	//更多类型试卷借口
	public static String MORE_TYPE_URL=BASE_URL+"webapp/exam/selectPaperType";
	//能力联系接口
	public static String CAPACITY_EXERCISE_URL=BASE_URL+"webapp/exam/getRandomPaperByCatalog";
	//收藏
	public static String COLLECT_QUESTIONS = BASE_URL+"webapp/exam/favoriteqst";
	//错题集
	public static String ERROR_COURSE_URL = BASE_URL+"webapp/exam/questionErrorindex";
	//未登录支付接口
	public static String NOLOGIN_URL = BASE_URL +"webapp/exam/addpaper/nologin";
	//未登支付弹出界面的参数
	public static String PAYQUESTIONS_URL =  BASE_URL + "webapp/exam/paperorder/buy";
	//更新支付回调接口
	public static String UPDATAPAYINTERFACE =  BASE_URL + "webapp/exam/paperorder/success";
	//已登录模拟考试开始考试
	public static String YESLOGIN_URL =  BASE_URL + "webapp/exam/addpaper";
	//查看完成的模拟卷
	public static String LOOKREPORT_URL =  BASE_URL + "webapp/exam/viewreport";
	//获取更多试题
	public static String MOREPARSER_URL=BASE_URL+"webapp/exam/parsing";
	//获取未登录的试题解析
	public static String NOLOGIN_LOOKPARSER_URL = BASE_URL +"webapp/exam/qst/info";
	//意见反馈
	public static String FEEDBACK_OPINION = BASE_URL+"webapp/exam/appfreeback";
	//上传头像
	public static String NEW_PHOTO = BASE_URL+"webapp/exam/updateappavatar";
	//用户个人信息
	public static String USERINFORMATION = BASE_URL+"webapp/exam/appUserInfo";
	
	//试卷联系
	public static String TESTPAPSER_URL = BASE_URL+"webapp/exam/toPaperQuestion";
	//历史记录
	public static String HISTORY_PAPER = BASE_URL+"webapp/exam/toPaperRecord";
	//错题集的试题解析
	public static String ERROR_LOOKPARSER = BASE_URL+"webapp/exam/getRandomQuestion";
	//专业介绍
	public static String ZHUANYE_XIANGQING_URL = BASE_URL +"webapp/exam/professional/info/7";
	
	/**
	 * Built from NEW_URL rather than BASE_URL, so the update file follows the exam.new_url
	 * property.
	 */
	public static String UPDATA_URL=NEW_URL+"app/jz01/v.txt";
	
	/**切换科目*/
	public static String getSelect_Course(int professionalId){
		return SELECT_COURSE_URL+"?professionalId="+professionalId;
	}
	/**注册*/
	public static String getRegister_Url(String mobile,String userPassword,String confirmPwd){
		// Strings are appended unencoded in the order mobile, userPassword, confirmPwd, so a null
		// argument appears as the text null in the query.
		return REGISTER_URL+"?mobile="+mobile+"&userPassword="+userPassword+"&confirmPwd="+confirmPwd;	
	}
	
	/**短信验证码*/
	public static String getVerification_Code_Url(String mobile){
		
		return VERIFICATION_CODE_URL+"?mobile="+mobile;
		
	}
	
	/**验证验证码*/
	public static String getYanZheng_Code_Url(String mobile,String code){
		
		return YANZHENG_CODE_URL+"?mobile="+mobile+"&code="+code;
		
	}
	
	/**获取忘记密码短信验证码*/
	public static String getObtain_Code(String mobile){
		return OBTAIN_CODE_URL+"?mobile="+mobile;	
	}
	
	/**修改密码*/
	public static String getAlterPass_Url(String mobile,String passOne,String passTwo){
		
		// Uses the same parameter names as getRegister_Url, passOne as userPassword and passTwo as
		// confirmPwd, but against the update-password endpoint.
		return ALTER_PASS_URL+"?mobile="+mobile+"&userPassword="+passOne+"&confirmPwd="+passTwo;
		
	}
	/**提交评论*/
	public static String getComment_text(int userId,int questionId,String content){
		return SUBMIT_COMMENT_URL+"?userId="+userId+"&questionId="+questionId+"&content="+content;
		
	}
	/**获取评论列表*/
	public static String getObtain_comment(int userId,int questionId,int currentPage,int pageSize){
		return OBTAIN_COMMENT+"?userId="+userId+"&questionId="+questionId+"&currentPage="+currentPage+"&pageSize="+pageSize;
		
	}
	
	
	/**点赞借口*/
	public static String getPointPraise_Url(String userId,String questionId,int type){
		return POINT_PRAISE_URL+"?userId="+userId+"&questionId="+questionId+"&type="+type;	
	}
	
	/**
	 * 跟多类型试卷
	 */
	
	public static String getMoRe_Type_Url(int subjectId,int typeId,int currentPage,int pageSize,int userId){
		// The sent names differ from the Java ones: subjectId goes out as subId and typeId as
		// type. Example: (2, 1, 1, 10, 5) yields
		// ?subId=2&type=1&currentPage=1&pageSize=10&userId=5.
		return MORE_TYPE_URL+"?subId="+subjectId+"&type="+typeId+"&currentPage="+currentPage+"&pageSize="+pageSize+"&userId="+userId;	
	}
	
	//能力联系接口
	public static String getCapacityExercise_Url(int num,String cusId,String catalogId,String mainId){
		return CAPACITY_EXERCISE_URL+"?num="+num+"&cusId="+cusId+"&catalogId="+catalogId+"&mainId="+
				mainId;	
	}
	
	
		//收藏 和取消收藏
		
		public static String getcollect_ons(int userId,int qstId,int subjectId)
		{
			// One endpoint serves both collecting and uncollecting; the query carries no
			// add-or-remove flag.
			return COLLECT_QUESTIONS + "?userId=" + userId + "&qstId=" + qstId + "&subjectId=" + subjectId;
		}
	
		//查看完成的模拟卷
		
		public static String getLookReport_Url(String id,int subId)
		{
			return LOOKREPORT_URL + "?id=" + id + "&subId=" + subId;
		}
		
		//更多考试详情
		public static String getMoreParser_Url(String id,int cusId)
		{
			return MOREPARSER_URL+"?id=" + id+"&cusId="+ cusId;
			
		}
		//修改头像
		public static String UPDATA_PHOTO(int userId,String avatar)
		{
			return NEW_PHOTO+"?userId="+userId+"&avatar="+avatar;
			
		}
		//用户个人信息
		public static String get_USERINFORMATION(int userId)
		{
			return USERINFORMATION+"?userId="+userId;
		}
		
		//试卷链接
		public static String getTextPaper_Url(String paperId,int userId)
		{	
			
			 return TESTPAPSER_URL +"?paperId="+ paperId+"&userId="+userId;
		}
		
		//历史记录
		public static String getHISTORY_PAPER(int cusId,int subId,int currentPage,int pageSize)
		{
			// Paging values use the nested names page.currentPage and page.pageSize, unlike
			// getObtain_comment. Example: (4, 2, 1, 20) gives
			// ?cusId=4&subId=2&page.currentPage=1&page.pageSize=20.
			return HISTORY_PAPER+"?cusId="+ cusId+"&subId="+subId+"&page.currentPage="+currentPage+"&page.pageSize="+pageSize;
		}
		
		/**
		 * 用户登录
		 */
		public static String getLoginUrl(String mobile, String pwd) {
			// The mobile argument is sent under the name account, with the password in the query
			// string as given.
			return LOGIN_URL + "?account=" + mobile + "&userPassword=" + pwd;
		}
		//短信接口
		public static String noteUserName="YOUR_SMS_USERNAME";
		public static String notePassWord="YOUR_SMS_PASSWORD";
		/**
		 * Unlike the other roots this is a full endpoint, so getNoteVerificationCode adds only the
		 * query string.
		 */
		public static String note_url=System.getProperty("exam.note_url", "http://203.0.113.20/sendSmsApi");
		/**
		 * 注册短信
		 */
		public static String getNoteVerificationCode(String mobile,String code){

			// Parameter order is username, password, mobile, an empty xh and content. The code is
			// spliced straight after the prefix text and before the validity notice, so code 1234
			// sits between them with no separator.
			return  note_url+"?username="
					+noteUserName+"&password="
					+notePassWord+"&mobile="
					+mobile+"&xh="
					+"&content="
					+ (("【考试助手】您的验证码"+code)+",请妥善保管，有效期5分钟。");
		}
		
		//支付界面
		 public static String HOST_PLAN	="http://t.learnsite.example/webapp/order/payment";
		
		/**
		 * HOST_PLAN is fixed and not derived from BASE_URL, so the exam.base_url property does not
		 * move it. Example: (5, 9, "x") builds HOST_PLAN?userId=5&orderId=9&payType=x.
		 */
		public static String getplan(int userId,int orderId, String payType) {
			StringBuffer buffer = new StringBuffer(HOST_PLAN);
			buffer.append("?");
			buffer.append("userId").append("=").append(userId);
			buffer.append("&");
			buffer.append("orderId").append("=").append(orderId);
			buffer.append("&");
			buffer.append("payType").append("=").append(payType);
			
			return buffer.toString();
		}
		//支付成功返回时的url
		 public static String HOST_INDENT_GO = "http://t.learnsite.example/webapp/order/paysuccess";
		/**
		 * Appends userId, totalFee, orderNo and outTradeNo in that order to the fixed
		 * HOST_INDENT_GO; totalFee is a string and goes in untouched, so its formatting is up to
		 * the caller.
		 */
		public static String goIndent(int userId, String totalFee,
				String orderNo,String outTradeNo) {
			StringBuffer buffer = new StringBuffer(HOST_INDENT_GO);
			buffer.append("?");
			buffer.append("userId").append("=").append(userId);
			buffer.append("&");
			buffer.append("totalFee").append("=").append(totalFee);
			buffer.append("&");
			buffer.append("orderNo").append("=").append(orderNo);
			buffer.append("&");
			buffer.append("outTradeNo").append("=").append(outTradeNo);
			
			return buffer.toString();
		}
	
}
