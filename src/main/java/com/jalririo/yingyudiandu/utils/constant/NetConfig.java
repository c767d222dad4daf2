/*
 * Holds the server endpoint addresses as strings, each made by appending a fixed path to
 * Constants.Ai_BASE. The values are computed once, in source order, when the class is first
 * initialised, which happens on the first read of any field; later changes to the base are not
 * seen by fields already built. Fields are grouped into blocks by feature, and most fields in a
 * block share a first path segment such as /recite or /usermsg, though several sit in a block
 * whose segment they do not share. The fields are not final, so assigning one replaces it for
 * every later reader.
 */
package com.jalririo.yingyudiandu.utils.constant;

/**
 * Has no methods and no instance fields; every member is a public static String whose text begins
 * with Constants.Ai_BASE. Concatenation adds no separator and every path here starts with a slash,
 * so a base ending in a slash would give a doubled slash in each field.
 */
public class NetConfig {
    /**
     * With a base B the value is B followed by /wxpay/pay, fixed at class initialisation. Because
     * the field is not final, an assignment anywhere replaces it for later readers, but fields
     * already copied from it keep the old text.
     */
    public static String MAIN_h5_wxpay_pay = Constants.Ai_BASE + "/wxpay/pay";//h5请求微信支付
    public static String MAIN_HOME_GETIP = Constants.Ai_BASE + "/home/getIP";
    /**
     * Copies the value of MAIN_h5_wxpay_pay at initialisation, so both start equal; it is not an
     * alias, and reassigning either field later leaves the other unchanged. It must stay below
     * that field, since a static initialiser cannot read a later field by simple name.
     */
    public static String MAIN_wxpay_pay_www = MAIN_h5_wxpay_pay;//H5+微信支付
    /**
     * Shares the /wxpay segment with the pay URL above but is a separate literal path, so editing
     * the pay path does not move it.
     */
    public static String MAIN_h5_check_pay = Constants.Ai_BASE + "/wxpay/ispayok";//H5+微信支付返回

    public static String TOOLS_ALIYUNOSS = Constants.Ai_BASE + "/tools/aliossuploaderget_sts";//获取阿里云临时key
    public static String WX_OPEN_TOP_SHOW = Constants.Ai_BASE + "/wxuser/wechatopentopshow";//微信小程序弹框
    public static String TOOL_PREPARE_APP_INFO = Constants.Ai_BASE + "/tools/prepareAppInfo";//微信获取

    /**
     * Ten fields through DIANDUSHU_ADDCOLLECT: nine under /selfbook and one,
     * DIANDUSHU_CANADDSELFBOOK, under /home, so the field prefix does not fix the server segment.
     */
    public static String DIANDUSHU_IMAGESEARCH = Constants.Ai_BASE + "/selfbook/image_search";//上传打包搜题
    public static String DIANDUSHU_NOTEPICCONTENT = Constants.Ai_BASE + "/selfbook/notePicContent";//搜索之后的内容列表
    public static String DIANDUSHU_MULU = Constants.Ai_BASE + "/selfbook/pages";//目录接口
    public static String DIANDUSHU_ASKBOOK = Constants.Ai_BASE + "/selfbook/askbook";//自选书提问
    public static String DIANDUSHU_IMAGESEARCH_PAGE = Constants.Ai_BASE + "/selfbook/image_search_page";//判断图片是否泛化
    public static String DIANDUSHU_UPDATAPICPART = Constants.Ai_BASE + "/selfbook/updatepicpart";//修改截图的位置
    public static String DIANDUSHU_CANADDSELFBOOK=  Constants.Ai_BASE + "/home/canaddselfbook";//添加自选书次数判断
    public static String DIANDUSHU_GETRANK = Constants.Ai_BASE + "/selfbook/getrank";
    /**
     * Ends in /getIntegral like RECITE_RECORD_GETJIFEN and ARITHMETIC_GET_INTEGRAL; only the first
     * segment differs between them.
     */
    public static String DIANDUSHU_GETJIFEN = Constants.Ai_BASE + "/selfbook/getIntegral";
    public static String DIANDUSHU_ADDCOLLECT = Constants.Ai_BASE + "/selfbook/addCollect";

    /**
     * Eleven fields through PAISHU_EDIT_PAGE, all under /Photobook with a capital P; each literal
     * is used exactly as written, since nothing here changes letter case.
     */
    public static String PAISHU_GETBOOKLIST = Constants.Ai_BASE + "/Photobook/get_photobook_list";//绘本列表
    public static String PAISHU_SEARCH = Constants.Ai_BASE + "/Photobook/photo_book";//图片搜索
    public static String PAISHU_ALLPAGES = Constants.Ai_BASE + "/Photobook/get_book_allpages";
    public static String PAISHU_PAGEINFO = Constants.Ai_BASE + "/Photobook/get_photobook_info";
    public static String PAISHU_VOICE_LIST = Constants.Ai_BASE + "/Photobook/role_voice_list";
    public static String PAISHU_VOICE_TTS = Constants.Ai_BASE + "/Photobook/photo_tts";
    public static String PAISHU_BOOK_EDIT = Constants.Ai_BASE + "/Photobook/photo_book_edit";
    public static String PAISHU_DELETE_PAGE = Constants.Ai_BASE + "/Photobook/delete_page";
    public static String PAISHU_DELETE_BOOK = Constants.Ai_BASE + "/Photobook/delete_book";
    public static String PAISHU_IS_USE = Constants.Ai_BASE + "/Photobook/checkuserapi";
    public static String PAISHU_EDIT_PAGE = Constants.Ai_BASE + "/Photobook/edit_page";


    /**
     * The /recite fields are independent strings; none is built from another, so reassigning one
     * leaves the rest of the block unchanged.
     */
    public static String RECITE_GRADE_LIST = Constants.Ai_BASE + "/recite/reciteGradeList";//背诵年级
    public static String RECITE_BOOK_LIST = Constants.Ai_BASE + "/recite/reciteBookList";//背诵课本
    public static String RECITE_UNIT_LIST = Constants.Ai_BASE + "/recite/reciteCourseList";//背诵章节
    public static String RECITE_CONTENT_LIST = Constants.Ai_BASE + "/recite/reciteContent";//背诵单元内可背的内容列表
    /**
     * Has its own path beside RECITE_CONTENT_LIST, and neither value depends on the other.
     */
    public static String RECITE_CONTENT_LIST_TEST = Constants.Ai_BASE + "/recite/getcontentlist";//背诵单元内可背的内容列表 测试
    public static String RECITE_GET_TOKEN = Constants.Ai_BASE + "/recite/reciteToken";//获取阿里云 鉴权
    public static String RECITE_RECORD_LIST = Constants.Ai_BASE + "/recite/recordList";//背诵记录列表
    /**
     * Likewise a separate path from RECITE_RECORD_LIST; both exist side by side.
     */
    public static String RECITE_RECORD_LIST_NEW = Constants.Ai_BASE + "/recite/recordlistnew";//背诵记录列表 新 测
    public static String RECITE_SKILL_LIST = Constants.Ai_BASE + "/recite/reciteSkill";//背诵技巧
    public static String RECITE_SAVERECORD = Constants.Ai_BASE + "/recite/saveRecord";//背诵生成分享
    public static String RECITE_COLLECT_LIST = Constants.Ai_BASE + "/recite/getrecordListdetail";//背诵详情接收
    public static String RECITE_UPLOAD = Constants.Ai_BASE + "/recite/uploadrecord";//背诵上传分数；

    /**
     * Paths in this block mix lower case and camel case, such as sharerecord here and saveRecord
     * above, and are kept exactly as written.
     */
    public static String RECITE_GETSHAREID = Constants.Ai_BASE + "/recite/sharerecord";//app上传分享次数
    /**
     * The tail /getlefttimestoday also appears in SHENGZI_MIANFEICISHU, and in camel case in
     * ASK_GETLEFTTIMESTODAY; only the first segment tells them apart.
     */
    public static String RECITE_RECORD_FREETIMES = Constants.Ai_BASE + "/recite/getlefttimestoday";//背诵记录 记录免费次数
    /**
     * Differs from SHENGZI_KOUCISHU both by segment and by case: payintegraltimes here,
     * payIntegralTimes there.
     */
    public static String RECITE_RECORD_KOUCISHU = Constants.Ai_BASE + "/recite/payintegraltimes";//背诵 积分扣次数
    public static String RECITE_RECORD_RANKDAY = Constants.Ai_BASE + "/recite/getrankday";//日排行
    public static String RECITE_RECORD_RANKZONGBANG = Constants.Ai_BASE + "/recite/getranktotal";//总排行
    public static String RECITE_RECORD_GETJIFEN = Constants.Ai_BASE + "/recite/getIntegral";//积分


    /**
     * The /composition fields share this block with the PREVIEW_ fields, which use /material, so
     * the field prefix and the path segment differ for the latter four.
     */
    public static String COMPOSITION_GRADE_LIST = Constants.Ai_BASE + "/composition/gradeList";//作文年级
    public static String COMPOSITION_BOOK_LIST = Constants.Ai_BASE + "/composition/bookList";//作文课本
    public static String COMPOSITION_UNIT_CLASS_LIST = Constants.Ai_BASE + "/composition/unitClassList";//作文单元
    public static String COMPOSITION_LIST_EXAMPLE = Constants.Ai_BASE + "/composition/getCompositionExampleList";//作文例文
    public static String COMPOSITION_LIST_MATERIA = Constants.Ai_BASE + "/composition/getCompositionMaterialList";//作文素材
    public static String PREVIEW_GRADE_LIST = Constants.Ai_BASE + "/material/gradelist";//预习年级
    public static String PREVIEW_BOOK_LIST = Constants.Ai_BASE + "/material/booklist";//预习课本
    public static String PREVIEW_UNIT_CLASS_LIST = Constants.Ai_BASE + "/material/courselist";//预习单元
    public static String PREVIEW_CONTENT_LIST = Constants.Ai_BASE + "/material/contentlist";//预习列表


    /**
     * Eight fields through ARITHMETIC_GET_INTEGRAL under /orals; gradelist is lower case while
     * bookList and unitClassList are camel case, each kept as written.
     */
    public static String ARITHMETIC_GRADE_LIST = Constants.Ai_BASE + "/orals/gradelist";//口算年级
    public static String ARITHMETIC_BOOK_LIST = Constants.Ai_BASE + "/orals/bookList";//口算课本
    public static String ARITHMETIC_UNIT_CLASS_LIST = Constants.Ai_BASE + "/orals/unitClassList";//口算单元
    public static String ARITHMETIC_KNOWLEDGE_LIST = Constants.Ai_BASE + "/orals/pointsList";//口算知识点
    public static String ARITHMETIC_CONTENT_LIST = Constants.Ai_BASE + "/orals/gettilist";//口算列表
    public static String ARITHMETIC_UPLOAD_SCORE = Constants.Ai_BASE + "/orals/uploadScore";//上传口算分数
    public static String ARITHMETIC_GET_RANK = Constants.Ai_BASE + "/orals/getRank";//获取口算排行榜
    public static String ARITHMETIC_GET_INTEGRAL = Constants.Ai_BASE + "/orals/getIntegral";//获取总积分


    /**
     * This field and the next differ only by the _join suffix in the path; neither is derived from
     * the other.
     */
    public static String ASK_GETSELECTLIST_JOIN = Constants.Ai_BASE + "/ask/getSelectList_join";//学科等的列表
    public static String ASK_GETSELECTLIST = Constants.Ai_BASE + "/ask/getSelectList";

    public static String ASK_GET_ASK_SQUARE_LIST = Constants.Ai_BASE + "/ask/getAskSquareList";//广场推荐列表
    public static String ASK_SUBMIT_ASK = Constants.Ai_BASE + "/ask/submitAsk";// 提交问题
    public static String ASK_MYASK_LIST = Constants.Ai_BASE + "/ask/myasklist";//我的提问列表
    public static String ASK_MYCOLLECT_LIST = Constants.Ai_BASE + "/ask/mycollectlist";//我的收藏列表
    public static String ASK_DETAIL_LIST = Constants.Ai_BASE + "/ask/getAskDetailList";//查看讲解详情
    public static String ASK_ADD_COLLECT = Constants.Ai_BASE + "/ask/addcollect";//添加收藏
    public static String ASK_DELECT_COLLECT = Constants.Ai_BASE + "/ask/delcollect";//取消收藏
    /**
     * Listed with the ask fields but built on /integral, the segment used by most integral
     * purchase paths here, such as DIANDU_JIFENBUY and EXCHANGE_VIP_JIFEN;
     * MAIN_COURSELIST_BUYVIDEOINTEGRAL is the exception, under /course.
     */
    public static String ASK_JIAJI_BUY = Constants.Ai_BASE + "/integral/buyUserAskRushServerByIntegral";//积分购买加急
    public static String ASK_ASK_RANK_INFO = Constants.Ai_BASE + "/ask/getAskRankInfo";//排名信息
    public static String ASK_UPDATE_RATE = Constants.Ai_BASE + "/ask/updateRate";//解答评语评分
    public static String ASK_GET_IGNORE_INFO = Constants.Ai_BASE + "/ask/getIgnoreInfo";
    public static String ASK_GET_ASKINFO = Constants.Ai_BASE + "/ask/askinfo";//问题详情
    public static String ASK_GET_AI_SUBJECT = Constants.Ai_BASE + "/ask/askAiGetKemu";//AI 科目
    public static String ASK_GET_AI_ModelList = Constants.Ai_BASE + "/ask/askAiGetModelList";
    public static String ASK_TAB_SHOW = Constants.Ai_BASE + "/ask/tabshowinfo";
    /**
     * Sits among the ask fields but uses /log; position in the file implies no shared prefix.
     */
    public static String LOG_REPORT = Constants.Ai_BASE + "/log/report";

    public static String ASK_GETLEFTTIMESTODAY= Constants.Ai_BASE + "/ask/getLeftTimesToday";

    /**
     * Eight /electron fields: my list, all books, add, delete, unit list, all pages, picture
     * content and select list, the same set the /answer block repeats below.
     */
    public static String BOOK_ELECTRON_LIST = Constants.Ai_BASE + "/electron/myElectronBook";//我的电子书列表
    public static String ALLNOTBOOKS_ELECTRON = Constants.Ai_BASE + "/electron/allElectronBooks";//所有电子书列表
    public static String ELECTRON_ADD = Constants.Ai_BASE + "/electron/addMyElectronBook";//添加电子书
    public static String ELECTRON_DLE = Constants.Ai_BASE + "/electron/delMyElectronBook";//删除电子书
    public static String ELECTRON_CHOOSE_UTILS = Constants.Ai_BASE + "/electron/electronUnitClassList";//电子书单元
    public static String ELECTRON_ALL_CONTENT = Constants.Ai_BASE + "/electron/bookAllPages";//电子书目录
    public static String ELECTRON_PIC_CONTENT = Constants.Ai_BASE + "/electron/electronPicContent";//电子书内容
    public static String ELECTRON_SELECT_LIST = Constants.Ai_BASE + "/electron/electronSelectList";//电子书列表


    /**
     * The /read block has seven fields, one fewer than /electron and /answer, with no select-list
     * entry.
     */
    public static String BOOK_READ_LIST = Constants.Ai_BASE + "/read/myReadBook";//我的同步朗读
    public static String ALLNOTBOOKS_READ = Constants.Ai_BASE + "/read/allReadBooks";//所有同步朗读
    public static String READ_ADD = Constants.Ai_BASE + "/read/addMyReadBook";//添加同步朗读
    public static String READ_DLE = Constants.Ai_BASE + "/read/delMyReadBook";//删除同步朗读
    public static String READ_CHOOSE_UTILS = Constants.Ai_BASE + "/read/readUnitClassList";//同步朗读单元
    public static String READ_ALL_CONTENT = Constants.Ai_BASE + "/read/readAllPages";//同步朗读目录
    public static String READ_PIC_CONTENT = Constants.Ai_BASE + "/read/readPicContent";//同步朗读内容

    /**
     * The /answer paths are all lower case, unlike the camel-case /electron and /read paths, even
     * where the operation matches.
     */
    public static String BOOK_ANSWER_LIST = Constants.Ai_BASE + "/answer/mybook";//我的智能答案
    public static String ALLNOTBOOKS_ANSWER = Constants.Ai_BASE + "/answer/allbooks";//所有智能答案
    public static String ANSWER_ADD = Constants.Ai_BASE + "/answer/addmybook";//添加智能答案
    public static String ANSWER_DLE = Constants.Ai_BASE + "/answer/delmybook";//删除智能答案
    public static String ANSWER_CHOOSE_UTILS = Constants.Ai_BASE + "/answer/unitclasslist";//智能答案单元
    public static String ANSWER_ALL_CONTENT = Constants.Ai_BASE + "/answer/bookallpages";//智能答案目录
    public static String ANSWER_PIC_CONTENT = Constants.Ai_BASE + "/answer/piccontent";//智能答案内容
    public static String ANSWER_SELECT_LIST = Constants.Ai_BASE + "/answer/selectlist";//智能答案列表

    /**
     * Both /bookrequest fields start with ANSWER_ but use a different segment, while
     * ANSWER_ERRORREPORT below returns to /answer.
     */
    public static String ANSWER_BOOKREQUESTLIST = Constants.Ai_BASE + "/bookrequest/searchlist";//智能答案请求上架列表
    public static String ANSWER_UPLOADBOOKREQUEST = Constants.Ai_BASE + "/bookrequest/create_request_answer_new";//智能答案请求上架新 上传
    public static String ANSWER_ERRORREPORT = Constants.Ai_BASE + "/answer/errorreport";//智能答案 报错


    /**
     * Of the eight /previewnote fields, the last four end in _diandu and the first four do not, so
     * the field names alone do not show which form a path takes.
     */
    public static String BOOK_COLLECT_LIST = Constants.Ai_BASE + "/previewnote/myNoteBook";//课本笔记列表
    public static String MYNOTEBOOK_ADD = Constants.Ai_BASE + "/previewnote/addMyNoteBook";//添加笔记
    public static String MYNOTEBOOK_DLE = Constants.Ai_BASE + "/previewnote/delMyNoteBook";//删除笔记
    public static String PREVIEWNOTE_SELECT_LIST = Constants.Ai_BASE + "/previewnote/noteSelectList";//笔记列表
    public static String ALLNOTBOOKS_PREVIENOTE = Constants.Ai_BASE + "/previewnote/allNoteBooks_diandu";//所有预习以及笔记
    public static String PREVIEWNOTE_CHOOSE_UTILS = Constants.Ai_BASE + "/previewnote/noteUnitClassList_diandu";//笔记单元
    public static String PREVIEWNOTE_CONTENT_NOTE = Constants.Ai_BASE + "/previewnote/bookAllPages_diandu";//预习笔记内容
    public static String PREVIEWNOTE_PIC_CONTENT = Constants.Ai_BASE + "/previewnote/notePicContent_diandu";//预习笔记图片内容


    /**
     * MAIN_APPAPI_ESPEAKLIET also uses /listen despite its MAIN_ prefix.
     */
    public static String LISTEN_GRADE_LIST = Constants.Ai_BASE + "/listen/gradeList";//同步听默年级
    public static String LISTEN_BOOK_LIST = Constants.Ai_BASE + "/listen/bookList";//同步听默课本
    public static String MAIN_APPAPI_ESPEAKLIET = Constants.Ai_BASE + "/listen/espeaklist";


    /**
     * Of the nine DECTATION_ fields, seven use /dictation; DECTATION_XUNFEI and DECTATION_HWOCR
     * point at /xunfei, sharing only the base with the rest.
     */
    public static String DECTATION_GRADELIST = Constants.Ai_BASE + "/dictation/dictationgradelist";//听写年级

    public static String DECTATION_BOOKLIST = Constants.Ai_BASE + "/dictation/dictationbooklist";//听写课本
    public static String DECTATION_COURSELIST = Constants.Ai_BASE + "/dictation/dictationcourselist";//听写单元
    public static String DECTATION_WORDLIST = Constants.Ai_BASE + "/dictation/dictationwords";//听写单词
    public static String DECTATION_ADDWORD = Constants.Ai_BASE + "/dictation/adduserword";//添加听写单词
    public static String DECTATION_DELWORD = Constants.Ai_BASE + "/dictation/deluserword";//删除听写单词
    public static String DECTATION_XUNFEI = Constants.Ai_BASE + "/xunfei/uploadgethwinfo";//上传ocr图片
    public static String DECTATION_RECORD = Constants.Ai_BASE + "/dictation/dictationrecord";//听写记录
    public static String DECTATION_HWOCR = Constants.Ai_BASE + "/xunfei/gethwinfo";//听写上传orc图片

    /**
     * Twelve /lianxi fields through PRACTISE_GET_WRONG; gradeList and bookList are camel case, the
     * remaining paths lower case.
     */
    public static String PRACTISE_GET_GRADE_LIST = Constants.Ai_BASE + "/lianxi/gradeList";//作文字词句段年级
    public static String PRACTISE_GET_BOOK_LIST = Constants.Ai_BASE + "/lianxi/bookList";//作文字词句段课本
    public static String PRACTISE_GET_UNIT_LIST = Constants.Ai_BASE + "/lianxi/unitclasslist";//作文字词句段章节
    public static String PRACTISE_GET_CONTENT_LIST = Constants.Ai_BASE + "/lianxi/contentlist";//作文字词句段列表
    public static String PRACTISE_GET_RANK_LIST = Constants.Ai_BASE + "/lianxi/getrank";//作文字词句段排行榜
    public static String PRACTISE_UPLOAD_SCORE = Constants.Ai_BASE + "/lianxi/uploadscore";//作文字词句段上传总分
    public static String PRACTISE_GET_INTEGRAL = Constants.Ai_BASE + "/lianxi/getintegral";//作文字词句段获取用户总积分
    public static String PRACTISE_UPLOAD_WRONG = Constants.Ai_BASE + "/lianxi/uploadwrong";//作文字词句段上传错题
    public static String PRACTISE_ERROR_TOP_LIST = Constants.Ai_BASE + "/lianxi/toplist";//作文字词句段错题列表 头部
    public static String PRACTISE_ERROR_CONTENT = Constants.Ai_BASE + "/lianxi/wrongcontent";//作文字词句段错题内容
    public static String PRACTISE_DEL_WRONG = Constants.Ai_BASE + "/lianxi/delwrong";//删除错题
    public static String PRACTISE_GET_WRONG = Constants.Ai_BASE + "/lianxi/wrongs";//作文字词句段获取错题


//    用户通知


    public static String LIUYAN_GETMSGLIST = Constants.Ai_BASE + "/usermsg/getMsgList";//获取留言列表
    /**
     * The LIUYAN_ fields use /usermsg, where LIUYAN_SHOWCANG keeps a capitalised CollectMsg
     * segment; USER_ADD_REPORT_USER at the end of the block uses /user instead.
     */
    public static String LIUYAN_DELMSGLIST = Constants.Ai_BASE + "/usermsg/delMsg";//删除通知
    public static String LIUYAN_DELMSGLIST_ALL = Constants.Ai_BASE + "/usermsg/delMsgAll";//删除全部通知
    public static String LIUYAN_FINDFRIEND = Constants.Ai_BASE + "/usermsg/findfriend";//获取找朋友
    public static String LIUYAN_ABOUTTA = Constants.Ai_BASE + "/usermsg/aboutTa";//获取关于TA
    public static String LIUYAN_XIANGQING = Constants.Ai_BASE + "/usermsg/viewMsg";//留言详情
    public static String LIUYAN_SENDMSG = Constants.Ai_BASE + "/usermsg/sendMsg";//发送消息
    public static String LIUYAN_UPDATE_MSG_READ = Constants.Ai_BASE + "/usermsg/updateMsgRead";//查看改为阅读状态
    public static String LIUYAN_SHOWCANG = Constants.Ai_BASE + "/usermsg/CollectMsg";//显示隐藏收藏
    public static String LIUYAN_BLOCKED_LIST = Constants.Ai_BASE + "/usermsg/blockedlist";//拉黑名单
    public static String LIUYAN_ADD_BLOCKED_USER = Constants.Ai_BASE + "/usermsg/addBlockedUser";//加入黑名单
    public static String LIUYAN_DEL_BLOCKED_USER = Constants.Ai_BASE + "/usermsg/delBlockedUser";//移除黑名单
    public static String LIUYAN_REPORT_MSG = Constants.Ai_BASE + "/usermsg/reportmsg";//举报信息
    public static String USER_ADD_REPORT_USER = Constants.Ai_BASE + "/user/addreportuser";//举报用户

    /**
     * The first PARENTLOOK_ field is under /game and the other four under /user.
     */
    public static String PARENTLOOK_GETLOCKSTATUS = Constants.Ai_BASE + "/game/getlockstatus";//查看家长锁信息
    public static String PARENTLOOK_UPDATELOCKSTATUS = Constants.Ai_BASE + "/user/updateUserlockStatus";//修改家长锁状态
    public static String PARENTLOOK_GETUSERLOCKSTATUS = Constants.Ai_BASE + "/user/getUserlock";//锁定用户状态
    public static String PARENTLOOK_UPLOADUSERLOCK = Constants.Ai_BASE + "/user/updateUserlock";//添加家长锁用户
    public static String PARENTLOOK_GETUSERLIST = Constants.Ai_BASE + "/user/getUserlockList";//家长锁用户列表

    /**
     * One /user path and two /usercenter paths, the last extending the open_app path with
     * _connect_bind.
     */
    public static String USER_GET_AUTO_SECRET = Constants.Ai_BASE + "/user/getonkeyinfo";
    public static String USER_GET_OPEN_APP = Constants.Ai_BASE + "/usercenter/open_app";
    public static String USER_APP_CONNECT_BIND = Constants.Ai_BASE + "/usercenter/open_app_connect_bind";

    /**
     * Four /honor paths; USER_AVATAR further down also uses /honor.
     */
    public static String HONOR_GETLIST = Constants.Ai_BASE + "/honor/getList";
    public static String HONOR_GETLISTITEM = Constants.Ai_BASE + "/honor/getListItem";
    public static String HONOR_SHOWDISCOUNT = Constants.Ai_BASE + "/honor/showDiscount";
    public static String HONOR_GETDISCOUNT = Constants.Ai_BASE + "/honor/tryGetDiscount";

    public static String MAIN_USERINFO_TASKLIST = Constants.Ai_BASE + "/task/tasklist";//个人中心 任务列表
    public static String MAIN_USERINFO_INTEGRALTASK_NEW = Constants.Ai_BASE + "/task/integraltask";//个人中心 积分任务

    /**
     * USER_DOWNAPK_BY_VERSION shares /downapk with MAIN_APK_DOWNLOAD and MAIN_APK_UPDATE_INFO
     * further down.
     */
    public static String ADS_GETNOTICE = Constants.Ai_BASE + "/ads/getNotice";// 首页弹框公告
    public static String ADS_ISADSON = Constants.Ai_BASE + "/ads/isadson";
    public static String USER_DOWNAPK_BY_VERSION = Constants.Ai_BASE + "/downapk/getverstatus";

    /**
     * The ADV_ fields share the /course segment with the course block near the end, so that
     * segment appears in both places.
     */
    public static String HOME_NEWVERSION = Constants.Ai_BASE + "/home/newversion";
    public static String ADV_COURSE_INFO = Constants.Ai_BASE + "/course/getCourseVideoId";
    public static String ADV_COURSE_LIST = Constants.Ai_BASE + "/course/getCourseVideoList";
    public static String ADV_COURSE_SELECT_LIST = Constants.Ai_BASE + "/course/getCourseSelectList";


    /**
     * Points at /honor, not /user, so the field name does not describe the path.
     */
    public static String USER_AVATAR = Constants.Ai_BASE + "/honor/getlevellistinfo";
    public static String USER_MYLEVEL = Constants.Ai_BASE + "/user/mylevel";
    public static String TOOL_GETAREALIST = Constants.Ai_BASE + "/tools/getArealist";

    /**
     * Account paths under /user, fixed at class initialisation like every other field.
     */
    public static String Send_YanZheng = Constants.Ai_BASE + "/user/sendCode";
    public static String Zhu_Ce = Constants.Ai_BASE + "/user/register";
    public static String Deng_Lu = Constants.Ai_BASE + "/user/login";
    public static String Deng_Lu_Auto = Constants.Ai_BASE + "/user/loginOnkey";
    public static String FroGet = Constants.Ai_BASE + "/user/resetPass";
    public static String UpdatePhone = Constants.Ai_BASE + "/user/updatePhone";
    public static String UpdatePassWord = Constants.Ai_BASE + "/user/updatePwd";
    public static String EditUserInfo = Constants.Ai_BASE + "/user/editInfo";
    public static String CHECKUPDATETIME = Constants.Ai_BASE + "/user/checkUpdateTime";
    public static String DECREASEUSERINTEGRAL = Constants.Ai_BASE + "/user/decreaseUserIntegral";
    public static String CLOSE_ACCOUNT = Constants.Ai_BASE + "/user/closeaccount";


    /**
     * Uses /Dianduapi with a capital D, while DIANDU_ISYINDAO is /dianduapi/isGuide; String.equals
     * treats the two values as different.
     */
    public static String EList_Of_YinDao = Constants.Ai_BASE + "/Dianduapi/isGuide";
    public static String EList_Of_Yuan = Constants.Ai_BASE + "/dianduapi/jumpTools";
    public static String UPLOAD_USE_TIME = Constants.Ai_BASE + "/tools/uploadusetime";
    public static String UPLOAD_USEINFO = Constants.Ai_BASE + "/userdaucon/updateinfo";





    /**
     * This block mixes /home, /tools and /dianduapi; HOME_CECI and HOME_BOOK use /dianduapi
     * although named HOME_.
     */
    public static String HOME_TABBAR = Constants.Ai_BASE + "/home/tabbar";//首页主页 中间按钮
    public static String GET_APP_CONFINFO = Constants.Ai_BASE + "/tools/getappconfinfo";//获取ai2.0对应配置
    public static String HOME_URL = Constants.Ai_BASE + "/home/banner";//首页 实现网站跳转功能
    public static String HOME_STUDY_UTIL = Constants.Ai_BASE + "/home/learningTools";//首页 学习工具
    public static String HOME_MYBOOK = Constants.Ai_BASE + "/home/myBook";//GET 首页 教材列表
    public static String HOME_CECI = Constants.Ai_BASE + "/dianduapi/gradeCeciList";//GET 首页 侧滑按钮
    public static String HOME_BOOK = Constants.Ai_BASE + "/dianduapi/bookList";//GET 首页侧 滑课本列表
    public static String HAS_COLLECT = Constants.Ai_BASE + "/dianduapi/hasCollect";//存在历史
    public static String DIANDUSHU_SUBJECT_LIST = Constants.Ai_BASE + "/dianduapi/getSubjectList";
    public static String HOME_HOMEPAGE = Constants.Ai_BASE + "/home/homepage";//搜课本点读书
    public static String ADD_BOOK = Constants.Ai_BASE + "/home/addMyBook";
    public static String HOME_NEIRONG = Constants.Ai_BASE + "/dianduapi/courseContent";//搜索结果 目录
    public static String DELMYBOOK = Constants.Ai_BASE + "/home/delMybook";//删除我的课本
    public static String HOME_SHUJIALIST = Constants.Ai_BASE + "/home/shujiaList";//书架列表
    public static String SHUJIA_DELETE_BOOK = Constants.Ai_BASE + "/home/delShujiaBook";//书架 删除
    /**
     * The one /user path in this block.
     */
    public static String CHECK_LOGIN = Constants.Ai_BASE + "/user/checklogin";//登录检测

    /**
     * Three variants of the all-pages path (plain, noimg and _ali), each a separate literal.
     */
    public static String BOOK_ALLPAGE = Constants.Ai_BASE + "/dianduapi/bookAllPages";
    public static String BOOK_ALLPAGE_NOIMG = Constants.Ai_BASE + "/dianduapi/bookallpagesnoimg";
    public static String BOOK_ALLPAGE_ALI = Constants.Ai_BASE + "/dianduapi/bookAllPages_ali";
    public static String CONTENT_NOTEPIC = Constants.Ai_BASE + "/dianduapi/notePicContent";
    public static String NOIMG_CONTENT_NOTEPIC = Constants.Ai_BASE + "/dianduapi/noImgContent";
    public static String NOIMG_CHANGE_VOICE = Constants.Ai_BASE + "/dianduapi/changevoice";
    public static String NOIMG_VOICE_LIST = Constants.Ai_BASE + "/dianduapi/voicelist";
    public static String DIANDU_VIDEOBYSTS = Constants.Ai_BASE + "/dianduapi/getVideoBySts";//课本视频

    /**
     * Parallels the bookAllPages variants above: unitclasslistnew, unitclasslistnoimg and
     * unitclasslist_ali.
     */
    public static String HOME_UNIT_NEW = Constants.Ai_BASE + "/dianduapi/unitclasslistnew";//新 课本内容目录
    public static String HOME_UNIT_NOIMG = Constants.Ai_BASE + "/dianduapi/unitclasslistnoimg";//无图 课本内容目录
    public static String HOME_UNIT_NEW_ALI = Constants.Ai_BASE + "/dianduapi/unitclasslist_ali";//阿里云 课本内容目录
    public static String DIANDU_ISYINDAO = Constants.Ai_BASE + "/dianduapi/isGuide";//是否引导

    /**
     * Query paths here go to /dianduapi, while the three purchase paths go to /integral.
     */
    public static String DIANDU_HASBUY = Constants.Ai_BASE + "/dianduapi/hasbuy";//是否购买
    public static String DIANDU_MYBUYBOOKS = Constants.Ai_BASE + "/dianduapi/mybuybooks";//我购买的书
    public static String DIANDU_JIFENBUY = Constants.Ai_BASE + "/integral/buyBookByIntegral";//点读书积分购买书
    public static String ZENGZHI_JIFENBUY = Constants.Ai_BASE + "/integral/buybookvas";//点读书积分购买书资源 增值服务
    public static String BOOK_VALUE_ADD_SERVICE = Constants.Ai_BASE + "/dianduapi/bookValueaddService";//点读书增值服务
    public static String PEITAOZIYUAN_BUYBOOKEVBYINTEGRAL = Constants.Ai_BASE + "/integral/buyBookEvdByIntegral";//积分购买 完整版点读
    public static String DIANDU_ALITOKEN = Constants.Ai_BASE + "/dianduapi/get_ali_token_info";//阿里云token信息
    public static String DIANDU_ALIBOOKINFO = Constants.Ai_BASE + "/dianduapi/bookInfo";//课本信息 视频信息

    /**
     * Five /word paths; searchword and wordList differ in case style.
     */
    public static String WORD_CONTENTLIST = Constants.Ai_BASE + "/word/wordList";//词典列表
    public static String WORD_SEARCH = Constants.Ai_BASE + "/word/searchword";//查字
    public static String WORD_GRADELIST = Constants.Ai_BASE + "/word/gradelist";//词典年级
    public static String WORD_BOOKLIST = Constants.Ai_BASE + "/word/booklist";//词典课本
    public static String WORD_UNITLIST = Constants.Ai_BASE + "/word/unitclasslist";//词典单元

    public static String PIC_URL_new = Constants.Ai_BASE + "/user/updateAvatarnew";//上传头像
    public static String MESSAGE_URL = Constants.Ai_BASE + "/user/pushList";//消息加载
    //    记分宝
    public static String GET_BAO = Constants.Ai_BASE + "/spokentest/userVipInfo";//记分宝收费信息 刷新信息
    /**
     * Uses /Spokentest with a capital S, unlike the other spokentest paths.
     */
    public static String INTEGRAL_CONVERT = Constants.Ai_BASE + "/Spokentest/userexchangeinfo";//口语 ai 积分兑换 积分商城
    public static String SPOKENTEST_RESIDUALTIMES = Constants.Ai_BASE + "/spokentest/residualTimes";
    public static String GET_Prompt = Constants.Ai_BASE + "/spokentest/getPrompt";
    public static String KouJiFen = Constants.Ai_BASE + "/spokentest/buySpokenTest";
    public static String JuFenShu = Constants.Ai_BASE + "/spokentest/userScore";
    public static String UpdateFenShu = Constants.Ai_BASE + "/spokentest/updateUserScoreNew";//上传测评分数到后台，并得到新用户积分
    public static String Rank = Constants.Ai_BASE + "/spokentest/getRank";//排行榜
    public static String Rank_JIFEN = Constants.Ai_BASE + "/spokentest/getintegral";//排行榜积分
    public static String GetSpokenTestGoods = Constants.Ai_BASE + "/spokentest/getSpokenTestGoods";//积分超市
    public static String GetGUDINGSPOKEN = Constants.Ai_BASE + "/spokentest/getvoicedefault";//获取固定发音配置；
    public static String Exchange = Constants.Ai_BASE + "/spokentest/exchange";//积分兑换


    public static String SPOKENTEST_GETEXPLAINXF = Constants.Ai_BASE + "/spokentest/get_explain_xf";//口语测评上传讯飞倾听
    public static String SPOKENTEST_UPLOADRANKLOG = Constants.Ai_BASE + "/spokentest/uploadranklog";//口语 上传倾听
    public static String MAIN_SPOKENTESTRANK_USERVIPINFO = Constants.Ai_BASE + "/spokentest/userVipInfo";//口语 ai 开通VIP
    public static String GET_USERINFO = Constants.Ai_BASE + "/user/info";
    /**
     * The query string is part of the value, so any further parameter must be joined with an
     * ampersand rather than a question mark; SITE_GETCONFIGSYSTEM below is the same path without
     * the query.
     */
    public static String JUBAO_CONFIG = Constants.Ai_BASE + "/site/getconfigsystem?id=37";
    public static String MAIN_USERINFO_MYINTEGRAL = Constants.Ai_BASE + "/user/getintegral";//用户个人中心 我的积分明细
    public static String JiFenList = Constants.Ai_BASE + "/user/integrallist";//积分列表；
    /**
     * This path and the next differ only in their last two letters, en and cn.
     */
    public static String BAIDUDICTESTEN = Constants.Ai_BASE + "/test/baidudicen";//百度翻译、词典；
    public static String BAIDUDICTESTZN = Constants.Ai_BASE + "/test/baidudiccn";//百度翻译、词典；
    public static String USER_XUEDOULIST = Constants.Ai_BASE + "/user/getbeanlist";//学豆明细；
    public static String USER_GETVIPINFO = Constants.Ai_BASE + "/user/getvipinfo";//会员信息；
    public static String USER_GETBIGVIPINFO = Constants.Ai_BASE + "/user/getvipbiginfo";//会员信息；
    /**
     * EXCHANGE_VIP is under /user, while the two integral exchanges below go to /integral.
     */
    public static String EXCHANGE_VIP = Constants.Ai_BASE + "/user/exchangevip";//兑换会员；
    public static String EXCHANGE_VIP_JIFEN = Constants.Ai_BASE + "/integral/buyUserVipByIntegral";//积分兑换会员；
    public static String EXCHANGE_SVIP_JIFEN = Constants.Ai_BASE + "/integral/buyuservipbigbyintegral";//积分兑换超级会员；
    public static String EXCHANGE_BUY_HISTORY = Constants.Ai_BASE + "/user/buyhistory";//购买历史；
    /**
     * /user/buylist here is a different path from NEW_LISTENING_EXAM_BUY_LIST, which is
     * /jikao/buylist.
     */
    public static String DIANDU_JIKAO_BUYLIST = Constants.Ai_BASE + "/user/buylist";//购买列表；
    public static String ME_NICKNAME_GENERATOR = Constants.Ai_BASE + "/tools/nickname_generator";//一键昵称；
    public static String SITE_GETCONFIGSYSTEM = Constants.Ai_BASE + "/site/getconfigsystem";//系统配置；
    public static String YIJIANANDFANKUILIST = Constants.Ai_BASE + "/feedbackapi/workspacelist";//意见列表；
    public static String SENDYIJIANANDFANKUI = Constants.Ai_BASE + "/feedbackapi/submitmessage";//发布意见；
    public static String SENDYIJIANANDFANKUI_VIDEO = Constants.Ai_BASE + "/feedbackapi/uploadvideopath";//上传视频
    public static String MAIN_LOGIN_GUIDEIMG = Constants.Ai_BASE + "/home/bootPage";//获得引导图片；
    public static String MAIN_USERINFO_GETBADGE = Constants.Ai_BASE + "/user/getBadge";//获得角标；
    public static String MAIN_APK_DOWNLOAD = Constants.Ai_BASE + "/downapk/getapkinfo";//下载广告
    public static String MAIN_APK_UPDATE_INFO = Constants.Ai_BASE + "/downapk/updateApkinfo";//app 下载到数据库
    public static String MAIN_COURSE_GRADELIST = Constants.Ai_BASE + "/user/gradeList";//年级科目列表信息；

    //    微课
    public static String COURSE_ALLCOURSE = Constants.Ai_BASE + "/course/allCourses";//专题微课
    /**
     * The /course block continues from COURSE_ALLCOURSE above; MAIN_COURSELIST_BUYVIDEOINTEGRAL in
     * it is the one integral purchase path outside /integral.
     */
    public static String COURSE_COURSEDETAIL = Constants.Ai_BASE + "/course/courseDetail";//微课详情
    public static String COURSE_COURSEDIRECTORY = Constants.Ai_BASE + "/course/courseDirectory";//微课课程列表
    /**
     * Shares the tail /getVideoBySts with DIANDU_VIDEOBYSTS; only /course versus /dianduapi
     * separates them.
     */
    public static String COURSE_VIDEOBYSTS = Constants.Ai_BASE + "/course/getVideoBySts";//临时憑證
    public static String COURSE_VIDEOINFO = Constants.Ai_BASE + "/course/videoInfo";//微课 目录信息
    public static String COURSE_COURSESELECTLIST = Constants.Ai_BASE + "/course/courseSelectList";//微课选择列表
    public static String MAIN_COURSELIST_BUYFREEVIDEOTYPE = Constants.Ai_BASE + "/course/myCourse";//我购买的微课
    public static String MAIN_COURSELIST_BUYVIDEOINTEGRAL = Constants.Ai_BASE + "/course/buyvideobyintegral";//积分购买视频类型
    /**
     * The V2 fields below sit beside the earlier list paths rather than replacing them; all four
     * use /dianduapi.
     */
    public static String DIANDUBOOK_COURSESELECTLIST = Constants.Ai_BASE + "/dianduapi/dianduSelectList";//搜索列表；
    public static String DIANDUBOOK_ALLPAYLIST = Constants.Ai_BASE + "/dianduapi/needpaybookList";//需要付费的点读书；
    public static String DIANDUBOOK_SELECTV2 = Constants.Ai_BASE + "/dianduapi/dianduSelectListV2";//图书 搜索列表
    public static String DIANDUBOOK_BOOKLISTV2 = Constants.Ai_BASE + "/dianduapi/bookListV2";//图书 点读书列表
    public static String Ceping_BUYSPOKEN_BY_INTEGRAL = Constants.Ai_BASE + "/integral/buySpokentestByIntegral";//积分购买ai

    /**
     * Four /discount paths; the first two are camel case, the last two lower case.
     */
    public static String DISCOUNT_LIST = Constants.Ai_BASE + "/discount/getDiscountList";//优惠券
    public static String DISCOUNT_RECEIVE = Constants.Ai_BASE + "/discount/receiveDiscount";
    public static String DISCOUNT_MAIN_GETINFO = Constants.Ai_BASE + "/discount/getdiscountinfolist";//获取优惠活动 首页弹出
    public static String DISCOUNT_GETLEVEL = Constants.Ai_BASE + "/discount/getlevelanddiscount";//获取首页优惠简介 等级优惠

//    生字表
    public static String DIANDUSHU_IMAGESEARCHFACE= Constants.Ai_BASE + "/selfbookface/image_search_hanzi_app";//脸部捕捉
    /**
     * Both /selfbookface paths end in _app and differ only by image_search versus image_ocr.
     */
    public static String DIANDUSHU_OCRSEARCHFACE= Constants.Ai_BASE + "/selfbookface/image_ocr_hanzi_app";//脸部捕捉 图片搜索
    /**
     * Three /shengzi paths end in v2 (gradececieditionListv2, wordlistv2, searchWordv2) and sit
     * alongside unsuffixed ones such as unitclasslist.
     */
    public static String SHENGZI_GRADECECILIST = Constants.Ai_BASE + "/shengzi/gradececieditionListv2";//生字列表
    public static String SHENGZI_UTILCLASSLIST = Constants.Ai_BASE + "/shengzi/unitclasslist";//生字单元列表
    public static String SHENGZI_WORDLIST = Constants.Ai_BASE + "/shengzi/wordlistv2";//生字列表
    public static String SHENGZI_MIANFEICISHU = Constants.Ai_BASE + "/shengzi/getlefttimestoday";//生字练习，免费次数
    public static String SHENGZI_UPLOADANDSHIBIE = Constants.Ai_BASE + "/shengzi/uploadrecord";//生字练习，上传识别
    public static String SHENGZI_KOUCISHU = Constants.Ai_BASE + "/shengzi/payIntegralTimes";//生字练习，积分扣次数
    public static String SHENGZI_RANKLIST = Constants.Ai_BASE + "/shengzi/getrankday";//生字总榜 日榜
    public static String SHENGZI_SEARCH = Constants.Ai_BASE + "/shengzi/searchWordv2";//生字搜索 新
    public static String SHENGZI_GETJIFEN = Constants.Ai_BASE + "/shengzi/getintegral";//生字积分
    /**
     * This path and the next differ only by the get prefix.
     */
    public static String SHENGZI_ZITIELIST = Constants.Ai_BASE + "/shengzi/zitielist";//生字详情列表，需提交评分
    public static String SHENGZI_ZITIEYULANLIST = Constants.Ai_BASE + "/shengzi/getzitielist";//生字列表，不需要评分

//    模拟试卷
    public static String TEST_PAPERMAINLIST= Constants.Ai_BASE + "/exam/getcontentbyselectlist_join";//模拟试卷列表
    public static String TEST_PAPERGETCONTENTDETAIL= Constants.Ai_BASE + "/exam/getcontentdetail";//模拟试卷细节
    public static String TEST_PAPER_SELECT_LIST= Constants.Ai_BASE + "/exam/getselectlist";//模拟试卷筛选列表

//    全国模拟考试
    public static String NEW_LISTENING_EXAM_HOME= Constants.Ai_BASE + "/jikao/homepage";//新模拟考试首页
    public static String NEW_LISTENING_EXAM_TOPLIST= Constants.Ai_BASE + "/jikao/toplist";//新模拟考试顶部列表
    public static String NEW_LISTENING_EXAM_CONTENT_LIST= Constants.Ai_BASE + "/jikao/contentlist";//新模拟考试列表
    public static String NEW_LISTENING_EXAM_GOOD_LIST= Constants.Ai_BASE + "/jikao/goodslist";//新模拟考试商品列表
    public static String NEW_LISTENING_EXAM_BUY_INTEGRAL= Constants.Ai_BASE + "/integral/buyJikaoByIntegral";//积分购买模拟考试
    public static String NEW_LISTENING_EXAM_BUY_LIST= Constants.Ai_BASE + "/jikao/buylist";//模拟考试列表
    public static String NEW_LISTENING_EXAM_DEDUCT= Constants.Ai_BASE + "/jikao/deduct";//模拟考试 次数扣除

//    完整版点读
    public static String HOME_HOMEPAGEED= Constants.Ai_BASE + "/home/homepageevd";//完整版读书目录
    public static String DAINDUAPI_GETBOOKEVDBASET= Constants.Ai_BASE + "/dianduapi/getBookEvdBaseSelect";//完整版点读筛选
    public static String HOME_ADDMYBOOKEVD= Constants.Ai_BASE + "/home/addMyBookEvd";
    /**
     * Last field initialised; as elsewhere, its value is fixed once the class has loaded unless
     * reassigned.
     */
    public static String DIANDUSHU_GETBOOKEVDBUYINFO= Constants.Ai_BASE + "/dianduapi/getBookEvdbuyinfo";//购买信息展示
}
