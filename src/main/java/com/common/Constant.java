/*
 * Holds the app-wide constants. They cover the server base and the endpoint URLs joined to it,
 * SharedPreferences keys, camera and permission request codes, image sizes, a shared permission
 * list and the action codes carried by MessageEvent. There are also two crypto values. All fields
 * are static final. The shared permissions array adds camera and storage access to the five
 * permissions that Activity_webview_other builds for itself.
 */
package com.common;

import android.Manifest;

public class Constant {

    /**
     * Each IP-plus-path field is a compile-time constant, so the joined text is copied into every
     * class that uses it; a change to the base needs a full rebuild. Some values end open, for
     * example in "/mid/", "memberid=" or "time=", and only become complete once callers append a
     * value.
     */
    public static final String IP = "https://app.example";
    //应用启动页图片路径
    public static final String PRO_DIR = "lmaq";
    //过渡动画退出时间
    public static final long SPLASH_TIME = 4000;
    //SharedPreferences文件名
    public static final String SP_Name = "sp_lmaq";
    //接口

    //首页版本信息
    public static final String URL_index = IP + "/interface/index";
    //首页
    public static final String URL_home = IP + "/interface/index";
    //个人信息
    public static final String URL_personal = IP + "/interface/personal";
    //隐私设置-权限说明
    public static final String URL_rights_4 = IP + "/Privacy/permission";
    //隐私设置-收集个人信息说明
    public static final String URL_rights_5 = IP + "/Privacy/sdkexplain";
    //隐私设置-附件通讯录读取说明
    public static final String URL_rights_6 = IP + "/Privacy/download/mid/";
    //隐私设置-儿童个人信息保护
    public static final String URL_rights_7 = IP + "/Privacy/datum/mid/";
    //隐私设置-个人中心注销协议
    public static final String URL_rights_8 = IP + "/Privacy/cancelagree";
    //隐私设置-手机注销号码
    public static final String URL_rights_9 = IP + "/Privacy/cancelaccount/mid/";
    //首页通知类型列表
    public static final String URL_noticelist = IP + "/interface/noticelist";
    //保存通知
    public static final String URL_noticesave = IP + "/interface/noticesave";
    //维护列表
    public static final String URL_wtlist = IP + "/interface/wtlist";
    //巡检列表
    public static final String URL_xjlist = IP + "/interface/xjlist";
    //任务列表
    public static final String URL_tasklist = IP + "/interface/tasklist";
    //处理任务
    public static final String URL_handletask = IP + "/interface/handletask";
    //车辆信息列表
    public static final String URL_wheellist = IP + "/interface/wheellist";
    //注册验证码
    public static final String URL_sendyzm = IP + "/interface/sendyzm";
    //校验验证码
    public static final String URL_forgetpwd = IP + "/interface/forget";
    //注册友账户
    public static final String URL_register = IP + "/interface/register";
    //用户登录接口
    public static final String URL_login = IP + "/interface/login";
    //保存个人信息
    public static final String URL_person_info = IP + "/interface/editinfo";
    //课堂列表页
    public static final String URL_unitnew = IP + "/interface/unitnew";
    //audittask
    public static final String URL_audittask = IP + "/interface/audittask";
    //classtest
    public static final String URL_classtest = IP + "/interface/classtest";
    //指导专家页
    public static final String URL_selectzx = IP + "/interface/selectzx";
    //单位考试
    public static final String URL_unittest = IP + "/interface/unittest";
    /**
     * The unit-exam endpoint next to URL_unittest, differing only in the path suffix "new".
     */
    public static final String URL_unittestnew = IP + "/interface/unittestnew";
    //会堂学习
    public static final String URL_auditoriumstudy = IP + "/interface/auditoriumstudy";
    //个人活动轨迹
    public static final String URL_history = IP + "/interface/history";
    //首页课堂列表
    public static final String URL_indexnum = IP + "/interface/indexnum";
    //单位手册
    public static final String URL_getdesc = IP + "/interface/getdesc";
    //用户安全评级
    public static final String URL_getbindmems = IP + "/interface/getbindmems";
    //用户信用值进度获取当前信用值等级描 述信用值上下限等
    public static final String URL_getmark = IP + "/interface/getmark";
    //积分流水
    public static final String URL_getbindmsg = IP + "/interface/getbindmsg";
    //用户接受的指导列表
    public static final String URL_getsavelist = IP + "/interface/getsavelist";
    //新人向导 获取 问题分类及问题描述
    public static final String URL_getfirstaid = IP + "/interface/getfirstaid";
    //新人向导 提交问题与解决方案
    public static final String URL_firstaidsave = IP + "/interface/firstaidsave";
    //安全预警分类表
    public static final String URL_getzcfl = IP + "/interface/getzcfl";
    //水陆空预警分类表
    public static final String URL_getwtfl = IP + "/interface/getwtfl";
    //安全预警 点击确认与提交预警
    public static final String URL_addxj = IP + "/interface/addxj";
    //发送水陆空预警
    public static final String URL_addwtsb = IP + "/interface/addwtsb";
    //预警分类划分
    public static final String URL_handlexj = IP + "/interface/handlexj";
    //考试任务详情
    public static final String URL_taskdetails = IP + "/interface/taskdetails";
    //安全预警 点击关闭
    public static final String URL_wtdetails = IP + "/interface/wtdetails";
    //安全预警详情
    public static final String URL_xjdetails = IP + "/interface/xjdetails";
    //个人排行榜
    public static final String URL_getmember = IP + "/interface/getmember";
    //单位排行
    public static final String URL_getregion = IP + "/interface/getregion";
    //传感器对接接口
    public static final String URL_sensor = "http://sensor.example:5899/CloudAPI/devc/currentdata/442C05FF5A9B";
    //读取人工智能静止坠落技能成绩接口
    public static final String URL_getlearnrate = IP + "/interface/getlearnrate";
    //我的 权益激活
    public static final String URL_jihuo = "https://api.example/web/v1/activate/cardActivate.html?backUrl=act:closeWebview";
    //365天*24小时免费急救
    public static final String URL_jizhenjiuyi = "https://api.example/wechat/v1/h5/hospital.html?facility=null&colorType=styleRed&time=";
    //365天*24小时免费120急救
    public static final String URL_sos_free = "https://api.example/wechat/v1/h5/wisdomRescue120.html?colorType=styleRed&time=";
    //读取天气
    public static final String URL_weather = "http://wthrcdn.etouch.cn/weather_mini?city=北京";
    //获取积分拉练总排名，课程考试总排名
    public static final String URL_myrights = IP + "/interface/myrights";
    //课堂的详情书签列表
    public static final String URL_lylist = IP + "/interface/lylist";
    //添加安全值留言
    public static final String URL_addleavemsg = IP + "/interface/addleavemsg";
    //创建版本更新接口
    public static final String URL_update = IP + "/index/download";
    //上传文件
    public static final String URL_upload_file = IP + "/upload/uploadfile";
    //与登陆者bind ID 相关所有权益卡
    public static final String URL_userights = IP + "/interface/userights";
    //退出账户申请
    public static final String URL_cancelAgreement = "https://docs.example/doc/appPolicy/LogoffAgreement.html";
    //lian
    public static final String URL_H5_lian = IP + "/daily/lian/memberid=";
    //study
    public static final String URL_H5_study = IP + "/daily/study/memberid=";
    //test
    public static final String URL_H5_test = IP + "/daily/test/memberid=";
    //inschool
    public static final String URL_H5_inschool = IP + "/daily/enrollment/type/5";
    //安全信用值
    public static final String URL_H5_security = IP + "/my/safecreditvalue/mid/";
    //百科
    public static final String URL_H5_wiki = IP + "/wiki/index";
    //答题报告书
    public static final String URL_H5_classworkreport = IP + "/quizzing/reportdetail/mid/";
    //服务协议相关接口 --- 用户协议
    public static final String URL_rights_1 = "https://docs.example/doc/appPolicy/ServiceAgreement.html";
    //服务协议相关接口 --- 隐私政策
    public static final String URL_rights_2 = "https://docs.example/doc/appPolicy/PrivacyAgreement.html";
    //服务协议相关接口 --- 儿童隐私政策
    public static final String URL_rights_3 = "https://docs.example/doc/appPolicy/ChildPrivacyProtection.html";

    //XML login获取的JSON
    public static final String XML_login_json = "XML_login_json";
    //XML 本地存储是否是新安装的app
    public static final String XML_isFirst = "XML_isFirst";
    //XML 计数
    public static final String XML_is_entrance = "XML_is_entrance";
    /**
     * Key for the agreement-read state written from the agreement screens. Stored data is looked
     * up by this exact string, so renaming the value loses what earlier installs saved.
     */
    public static final String XML_is_readme = "XML_is_readme";
    //XML 是否已经阅读过点赞新消息通知Dialog
    public static final String XML_is_read_msg = "XML_is_read_msg";
    //SharedPreferences存放的key
    public static final String XML_company_img = "XML_company_img";
    /**
     * Keys for the cached user profile and session. Each value must stay unique, or two settings
     * would overwrite one stored entry.
     */
    public static final String XML_credit_value_total = "XML_credit_value_total";
    public static final String XML_username = "XML_username";
    public static final String XML_idcard = "XML_idcard";
    public static final String XML_PWD = "XML_PWD";
    public static final String XML_mobile = "XML_mobile";
    /**
     * Unlike its neighbours, the stored key is the lowercase "xml_userID". Readers and writers
     * must use this constant rather than retyping the text, or they would miss the saved value.
     */
    public static final String XML_userID = "xml_userID";
    public static final String XML_realname = "XML_realname";
    public static final String XML_company_name = "XML_company_name";
    public static final String XML_company_id = "XML_company_id";
    public static final String XML_group_id = "XML_group_id";
    public static final String XML_group_name = "XML_group_name";
    public static final String XML_enter_unitlist = "XML_enter_unitlist";
    public static final String XML_loadingImg_path = "XML_loadingImg_path";
    public static final String XML_file_url = "XML_file_url";
    public static final String XML_token = "XML_token";
    //相机拍摄匹配参数
    public static final int NONE = 0;
    /**
     * NONE through PHOTO_RESOULT are the distinct codes 0 to 3, so a result callback can tell
     * taking, zooming and result steps apart.
     */
    public static final int PHOTO_GRAPH = 1;// 拍照
    public static final int PHOTO_ZOOM = 2; // 缩放
    public static final int PHOTO_RESOULT = 3;// 结果
    /**
     * MIME pattern that matches any image subtype when picking or cropping.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    //权限请求成功
    public static final int REQUEST_TAKE_CAMERA_PERMISSION = 7001;
    /**
     * Differs from 7001 so a permission callback can tell a storage request from a camera request.
     */
    public static final int REQUEST_TAKE_STORAGE_PERMISSION = 7002;
    //7.0调用相机
    public static final String AUTHORITY = "com.lmaq.android.fileprovider";
    //上传文件存储名称
    public static final String UPLOAD_PIC_TEMP_NAME = "temp.png";
    /**
     * A different name from the temporary capture, so cropping writes a second file instead of
     * replacing its source.
     */
    public static final String UPLOAD_PIC_CROP_NAME = "croped.png";
    //上传文件尺寸
    public static final int upload_pic_width = 900;
    /**
     * 900 by 1200 pixels is a 3:4 portrait ratio; changing one side alone changes the shape of
     * uploads.
     */
    public static final int upload_pic_height = 1200;
    //本地loading图片名字
    public static final String file_loadingImg = "app_loading_img.jpg";
    //接口参数固定值
    public static final String device_type = "1";
    public static final String device_ID = "DEVICE_ID_PLACEHOLDER";
    //测试账户
    public static final String TEST_ACCOUNT = "13800000000";
    public static final String TEST_ACCOUNT_CODE = "000000";
    public static final String TEST_POSTID = "110101190001010000";
    //动态权限申请数组
    public static final String[] permissions = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    //通知关键字参数
    public static final int ACTION_edit_lat_lng = 30001;
    /**
     * Codes 30001 to 30015, not in numeric order. Subscribers tell events apart by these numbers,
     * so each must stay unique across both groups.
     */
    public static final int ACTION_reflash = 30002;
    public static final int ACTION_detail_reflash = 30012;
    public static final int ACTION_reflash_lec = 30015;
    public static final int ACTION_reflash_whlist = 30003;
    public static final int ACTION_person_sel_data = 30004;
    public static final int ACTION_reflash_xjlist = 30007;
    public static final int ACTION_send_city = 30008;
    public static final int ACTION_send_type = 30009;
    public static final int ACTION_reflash_liuyan = 30010;
    public static final int ACTION_send_zichantype = 30011;

    /**
     * The second group starts at 40001. A new code must not repeat any value already listed in
     * either group.
     */
    public static final int ACTION_to_fragment_lecturehall = 40001;
    public static final int ACTION_to_fragment_lecturehall_enter = 40002;
    public static final int ACTION_login_success = 40005;
    /**
     * Posted by Activity_webview_other after the user confirms logout.
     */
    public static final int ACTION_logout_success = 40006;
    public static final int ACTION_idcard_check_success = 40007;

    public static final int ACTION_home_toservice = 40008;
    public static final int ACTION_lec_tounitlist = 40009;
    public static final int ACTION_personal_dialog = 40010;
    public static final int ACTION_home_dialog = 40011;
    public static final int ACTION_home_right_dialog = 40012;
    public static final int ACTION_to_fragment_home = 40013;
    public static final int ACTION_to_fragment_unittestlist = 40014;

    /**
     * final fixes only the array reference. Every user shares these eight bytes, the
     * initialisation vector paired with AES_SM, and must leave them unchanged.
     */
    public static final byte[] AES_ivs = {1, 2, 3, 4, 5, 6, 7, 8};
    //AES加密key
    public static final String AES_SM = "PLACEHOLDER_KEY_24_CHARS";
}
