package com.evdanix.tool_core.net;

/**
 * 接口
 */

public interface RestApi {
    /**
     * Begins with "/". Under standard URL resolution against a base URL whose path is /api/, this
     * resolves to /classes/validateClass on the host, whereas classes/validateClass would resolve
     * to /api/classes/validateClass.
     */
    String VALIDATE_CLASS = "/classes/validateClass";
    /**
     * Also root-relative. The sign-in path appears twice below, as SIGNIN with a leading slash and
     * GO_DAKA without, so the two resolve differently when the base URL has a path.
     */
    String GET_SIGNIN_CALENDAR = "/activity/signInCalendar";//签到日历
    //忘记用户密码
    String FORGET_USER_PW = "users/forgetUserPassWord";
    // 手机端发送验证短信接口
    String SENDVERIFYCODE = "phone/sendVerifyCode";
    /**
     * The login paths here share the users/ segment and have no leading slash, so they resolve
     * under the base URL's path.
     */
    String MSG_LOGIN = "users/msgLogin";
    String OTHER_LOGIN = "users/otherLogin";
    String PASSWORD_LOGIN = "users/login";
    String SINGLE_KEEP_STATUS = "users/singleKeepStatus";
    String LOGIN_OUT = "users/loginOut";

    //注册用户
    String USERS_REGIST = "users/regist";
    //验证短信验证码是否有效
    String CHECK_VCODE = "phone/checkVerifyCode";
    String BIND_PHONE = "users/bindPhone";
    //修改登录方式
    String CHANGE_LOGIN = "users/changeLogin";
    //获取保班内容
    String GET_BAOBAN_LIST = "commodity/commodityList";
    //获取分享内容
    String GET_SHARECONTENT = "appShare/findCommonShareList";
    // 轮播和横幅广告接口
    String GET_BANNERS = "appBanner/findBannerList";

    //修改用户名
    String UPDATE_USER_NAME = "users/updateUserName";
    //上传用户头像
    String UPLOAD_HEADPIC = "/users/uploadHeadPic";
    String CHECK_NICK = "users/checkUserName";
    String GETCITY = "common/city";

    /**
     * CET4_GETMYLESSONLIST below ends in the same segment but omits classes/, so the two are
     * distinct paths, and editing one leaves the other unchanged.
     */
    String GETMYLESSONLIST = "classes/getMyLessonList";//获取课表
    /**
     * Bare names such as this one and CET4_ASKLEAVE resolve directly under whatever base URL the
     * calling service was built with, with no area segment in between.
     */
    String CET4_GETMYLESSONLIST = "getMyLessonList";
    String CET4_ASKLEAVE = "askLeave";
    String GET_MYCLASSES = "classes/getMyClasses";
    String GET_MYCLASSLIST = "classes/getMyClassList";
    //用户信息表
    String GET_USERVIP = "users/getUserVip";


    //附近在开课的课程
    String GET_RECENT_OPENCLASSES = "live/findRecent";
    //今日直播课开课的课程
    String GET_TODAY_OPENCLASSES = "live/findToday";

    String ORDER_NOTE = "order/isShow";
    //获取系统时间接口
    String GETSYSTMTIME = "duiaApp/getTimestamp";
    //获取订单接口
    String FINDPAYDETAIL = "duiaApp/findPayDetails";
    /**
     * Another bare name with no segment, like the CET4_ constants above.
     */
    String GETSJWXPAYPACKAGR = "getSJWxPayPackage";

    /**
     * These six topic-list paths share one forum prefix and differ only in their last segment.
     * Changing that prefix means editing each of them and every other forum constant further down.
     */
    String GET_HOMEPAGETOPICS = "duiaBbs/bbsTopic/getHomePageTopics";//精华
    String GET_TOPTOPICS = "duiaBbs/bbsTopic/getTopTopics";//最热
    String GET_TEACHERTOPICS = "duiaBbs/bbsTopic/getTeacherTopics";//老师
    String GET_MYQUESTION = "duiaBbs/bbsTopic/getMyTopics";//所有帖子数
    String GET_FINDQUESTIONTOPIC = "duiaBbs/bbsTopic/findQuestionTopic";//已解决
    String GET_FINDANSWERTOPIC = "duiaBbs/bbsTopic/findAnswerTopic";//待回复

    //腰封广告
    String GET_AD = "duiaBbs/classBbsAd/g-ad";
    //获取公告信息
    String GET_NOTICE = "duiaBbs/classBbsNotice/f-l";
    //获取最新公告
    String GET_NEW_NOTICE = "duiaBbs/classBbsNotice/f-n-n";
    //保存公告
    String SAVE_NOTICE = "duiaBbs/classBbsNotice/n-a";
    //获取版块名称
    String GET_CLASSBBS = "duiaBbs/classBbs/gt-cls-bbs";
    /**
     * Like the notice and ad paths above, the last segment is a short code kept exactly as
     * written.
     */
    String GET_ANSWERS = "duiaBbs/classBbsManager/c-ques";

    // 微信二维码登录扫描
    String QRCODELOGIN = "thr/qr-sc";
    // 微信二维码登录确定
    String QRCODELOGINCONFIRM = "thr/qr-c-l";
    // 微信二维码登录取消
    String QRCODELOGINCANCEL = "thr/qr-c-cl";


    //根据skuId获取客服信息
    String GET_SKUALLID = "common/getCustomerService";
    //获取我的收藏帖子
    String GET_MYCOLLECTION = "duiaBbs/bbsTopicCollect/m-c-list";
    //获取回复我的帖子
    String GET_REPLYME = "duiaBbs/bbsTopicReply/g-replys-fm";
    /**
     * Pairs with GET_REPLYME above: both sit under the same reply prefix and differ only in their
     * short final segment.
     */
    String GET_MYREPLY = "duiaBbs/bbsTopicReply/g-m-replys";
    //根据分区获取子分区
    String GET_CHILDSBBS = "duiaBbs/classBbsChild/g-bbs-childs";
    //获取帖子信息
    String GET_PASTEINFO = "duiaBbs/bbsTopic/f-t-d";
    //获取帖子回复
    String GET_BBSRECORD = "duiaBbs/bbsTopic/m-v-t";

    //h5页面地址
    String H5PAGE_URL = "duiaBbs/g-p/";
    //h5分享页面
    String H5PAGE_SHARE_URL = "duiaBbs/topic/";
    //h5 帖子详情页面
    String H5PAGE_TOPIC_URL = "duiaBbs/g-p/topic/";
    //h5 回复详情
    String H5_REPLYDETAIL = "replyDetail";
    //h5 一问多答
    String H5_ANSWERSDETAILS = "answersDetails";
    //h5 邀请函
    String H5_INVITATION = "invitation";
    //h5 公告列表
    String H5_NOTICELIST = "noticList";
    //h5 公告详情
    String H5_NOTICEINFO = "noticInfo";
    //图片拦截地址
    String H5_IMG_INTERCEPT = "showdetailimg";
    //同问拦截地址
    String H5_SAMEQUESTION_INTERCEPT = "http://sameQuestion";
    //去回答地址
    String H5_TOANSWER_INTERCEPT = "http://toanswer";
    //同问详情回复拦截地址
    String H5_REPLYDETAIL_INTERCEPT = "http://replydetail";
    //点击同问框拦截地址
    String H5_QUESTIONCLOSELY_INTERCEPT = "http://questionclosely";

    //H5回复
    String GET_PUBLISHREPLY = "duiaBbs/bbsTopicReply/publishReply";
    String GETBBSCOUNT = "duiaBbs/count/c-trc";
    //删除帖子
    String DELPASTE = "duiaBbs/bbsTopic/delete";
    //删除提问或回答
    String DELQUESANSWER = "duiaBbs/bbsQuestionAnswer/del";
    //修改提问或回答
    String EditQuestionOrAnswer = "duiaBbs/bbsQuestionAnswer/upd-q-r";
    String GET_POSTS_RED_POINT = "duiaBbs/bbsQuestionAnswer/c-ad";
    //禁言
    String FORBIDDENDISCUSS = "duiaBbs/bbsTopic/forbiddenDiscuss";
    /**
     * Mirrors FORBIDDENDISCUSS above under the same topic prefix.
     */
    String OPENDISCUSS = "duiaBbs/bbsTopic/openDiscuss";

    //保存基本信息
    String SAVE_BASE_INFO = "resume/saveResumeInfo";
    //修改简历图片
    String UPD_RESUMEPIC = "updResumePic";
    //获取我的简历信息
    String GET_RESUME = "resume/getMyResume";
    /**
     * The resume/ paths here resolve under the base path, while CLASS_IMPORT_RESUME further down
     * starts with /resume/ and so resolves from the host root.
     */
    String GET_RESUME_ID = "resume/getResumeIdByUserId";
    //获取本人简历地址
    String GET_MYRESUMEURL = "resume/getMyResumeUrl";

    //检测是否可以发送简历
    String CHECK_SEND_RESUME = "resume/checkSendResume";
    //保存求职意向
    String SAVE_JOB_PURPOSE = "resume/saveResumeJobIntension";
    //保存工作经历
    String SAVE_WORK_EXPERIENCE = "resume/saveResumeWorkExperience";
    //保存自我评价
    String SAVE_SELF = "resume/saveResumeIntroduce";
    //保存证件信息
    String SAVE_CERTIFICATE = "resume/saveResumeQualiCert";
    //保存教育经历
    String SAVE_EDU = "resume/saveResumeEduExperience";
    //保存培训
    String SAVE_RESUME_TRAIN = "resume/saveResumeTrainExperience";
    //获取简历是否填写完整
    String GET_PROGRESS = "resume/getFinishProgress";

    //删除个人简历
    String DEL_RESUME = "resume/delResume";
    //获取用户薪资待遇和学历要求
    String GETSALARY_EDU = "resume/getSalaryAndEdu";


    //保存皆课信息
    String SAVE_TRAIN = "resume/saveDuiaResumeTrainExperience";
    //上传录像
    String UPLOAD_CLASS_RECORD = "classes/uploadClassRecord";
    //是否已下载录像
    String DOWNLOAD_CLASS_RECORD = "classes/downLoadClassRecord";
    //上传音频
    String UPLOAD_CLASSCOURSEWARE_RECORD = "classes/uploadClassCoursewareRecord";
    //是否已下载音频
    String DOWNLOAD_COURSEWARE_RECORD = "classes/downLoadCoursewareRecord";
    //上传教材
    String UPLOAD_CLASSTBOOKRECORD = "classes/uploadClassTbookRecord";
    //是否已下载教材
    String DOWNLOAD_TBOOKRECORD = "classes/downLoadTbookRecord";
    //获取学习进度
    String STUDENTPROGRESS = "classes/studyProgress";
    //分班
    String SETSTUDENT = "classes/setStudent";
    //获取证书
    String GETCERTIFICATE = "classes/getProfessionalCertificate";
    //获取个人资料
    String GET_CCUSERMSG = "/duiaApp/ccGetUser";
    //模拟考试
    String GETMOCKEXAM = "classes/classMockExam";
    //皆课 获取老师
    String GET_STUDENT = "/classes/getStudent";
    //获取资讯
    String GETCLASSTOPIC = "classes/getClassTopPicBySkuId";
    //更新学生信息
    String UPDATE_STUDENTINDO ="classStudentDetail/updateStudentInfo";
    //课表
    String SCHEDULE_DATE = "classes/scheduleDate";
    /**
     * Carries the classes/ segment, while CET4_ASKLEAVE above is the bare askLeave name, so they
     * are separate paths.
     */
    String ASKLEAVE = "classes/askLeave";
    //修改用户密码
    String UPDATE_USER_PASSWORD = "/users/updateUserPassWord";
    String GETCHATSTATE="classes/classYxteamState";

    //班级个人信息
    String GET_STUDENTSERVICE = "classes/getStudentService";
    String GET_STUDENTSERVICE_STATUS ="classes/getStudentServiceStatus";
    //招聘列表
    String GET_RECRUIT_LIST = "api/jcs/s-stations";
    //简历投递
    String RESUME_SENT = "api/resume/send";
    //投递记录
    String GET_RECRUIT_RESUME_LIST = "api/resume/log";
    //投递状态更新
    String UPDATE_RESUME_STATUS = "api/jcs/m-read";
    //投递消息推送
    String GET_RECRUIT_RED_NUM = "api/resume/uread-count/{uid}";

    //获取自定义招聘界面工作类型和薪水
    String GET_RECRUIT_JOB_LIST = "api/sc/g-cates";
    //获取工作相关的地点
    String GET_RECRUIT_ADDRESS_LIST = "api/city/g-areas";
    //招聘广告
    String GET_RECRUIT_AD = "api/ad/g-ads";
    //微信登录之后绑报名手机号关联企业HR 请求接口
    String POST_JOIN_COMPANY = "api/apply/join";
    //查询学生导入简历
    String CLASS_IMPORT_RESUME = "/resume/findResumeTrainExperience";
    //皆课班级成绩查询
    String CLASS_COURSE_GRADE = "/classes/classCourseGrade";
    //皆课上课记录
    String GETSITINONLESSONLESSON = "/classes/getSitInOnLessonList";
    //可旁听班级
    String GETOTHERCLASS = "classes/getSitInOnClasses";
    /**
     * Root-relative, like CLASS_COURSE_GRADE and GETSITINONLESSONLESSON above, whereas
     * GETOTHERCLASS between them has no leading slash.
     */
    String GET_CLASS_INTERVIEW = "/classes/getClassInterviewAppoint";

    //活动相关
    //签到
    String SIGNIN = "/activity/signIn";
    //单独活动
    String GET_ACTIVITY_LIST = "activity/getActivityList";
    //参加活动
    String PARTAKE_ACTIVITY = "activity/partakeActivity";

    /**
     * These four message paths share classes/ with GET_ALL_MESSAGE below, and none has a leading
     * slash.
     */
    String GET_MESSAGE_NUM = "classes/getMessageState";
    String READ_MESSAGE = "classes/readMessage";
    String READ_ALL_MESSAGE = "classes/readAllMessage";
    String DEL_ALL_MESSAGE = "classes/delAllMessage";

    /**
     * Root-relative, unlike the video/ paths further down such as GET_HOME_VIDEO.
     */
    String GET_COURSESTATE = "/video/getCourseState";
    /**
     * Same value as GET_TODAY_OPENCLASSES, so both names reach one endpoint.
     */
    String GET_OPENCLASSES = "live/findToday";
    String GET_OPENCLASSES_NUM = "live/getSubscribeNum";
    String GET_ALL_MESSAGE = "classes/getAllMessage";

    /**
     * GET_COLLECTCANCEL and GET_COLLECT sit under the same collect prefix and differ only in the
     * last segment.
     */
    String GET_COLLECTCANCEL = "duiaBbs/bbsTopicCollect/cancel";
    String GET_COLLECT = "duiaBbs/bbsTopicCollect/collect";
    //提问题同问
    String GET_ASK = "duiaBbs/bbsSameQuestion/ask";
    String GET_TONGWEN = "duiaBbs/bbsSameQuestion/m-s-q";
    String GET_DELREPLY = "duiaBbs/bbsTopicReply/d-r";
    String PRAISE="duiaBbs/bbsTopicPraise/praise";
    //公共题库获取领取记录
    String GET_TIKURECORD = "tiku/tikuRecord";
    //发布问题
    String QUESTIONCLOSELY = "duiaBbs/bbsQuestionAnswer/publishQuestion";
    //发布帖子
    String POST_TIE = "duiaBbs/bbsTopic/publishTopic";
    //编辑帖子
    String EDIT_TIE = "duiaBbs/bbsTopic/upd-t";
    //发布回答
    String ANSWER_QUESTION = "duiaBbs/bbsQuestionAnswer/publishAnswer";
    //返回当前分类的题目
    String GET_QUESTION = "duiaBbs/bbsTopic/g-t-ques";

    /**
     * Root-relative, unlike the classes/ schedule paths elsewhere such as SCHEDULE_DATE.
     */
    String GET_SCHEDULECOURSE = "/classes/getScheduleCourse";
    //	搜索话题按浏览量
    String GET_SEARCHTOPICBYVIEWNUM = "duiaBbs/bbsTopic/searchTopicByViewNum";
    //首页推荐课程接口
    String GET_HOME_RECOMMENDCOURSE = "video/getRecommendCourseList";
    //课程接口
    String GET_HOME_VIDEO = "video/getCourseList";
    /**
     * GET_STUDENT_NAME below holds classes/getStudent, the same path as GET_STUDENT above but
     * without its leading slash.
     */
    String GET_ADDRESS_MARK = "activity/getAddressMark";
    //皆课班主任
    String GET_STUDENT_NAME = "classes/getStudent";
    //主题接口
    String GET_HOME_THEME = "common/getAppAtmosphere";
    //菜单接口
    String GET_SKUMENU = "common/menu";
    //基本信息接口
    String GET_SKU_INFO = "common/basicInformation";
    //学生状态
    String ROLL_ISFILL = "classStudentDetail/getFill";

    //获取个人签到累计天数
    String GET_DAKA_INFO = "activity/getSignInState";
    //分享文案接口
    String GET_DAKA_SHARE_MSG = "activity/getShareTitle";
    //立即打卡接口
    String GO_DAKA = "activity/signIn";
}
