/*
 * Collects the string keys used for event statistics: VIP prompt dialogs and their pay steps, the
 * feature from which a VIP prompt was reached, home-screen entries, camera-screen controls, login
 * and binding results, and renewal dialogs, plus two static onEvent overloads that take such a
 * key. Most values repeat their field name exactly, but a few differ, such as
 * VIP_TYPE_BUY_SUCCESS, whose string contains WX, and HOME_App_zjz_all, whose string drops the
 * suffix, so callers must pass the constant rather than spell out the name. The one non-final
 * field, last_click_function_before_buy_vip, is process-wide state that any caller may overwrite,
 * and nothing here synchronizes access to it.
 */
package com.obmeren.publicklib.model;

/**
 * All members are static, so callers reach the keys and onEvent through the class name.
 */
public class PubEventUtils {

    //广告事件统计
    //广告出现
    public static final String VIP_DIALOG_SHOW = "VIP_DIALOG_SHOW";
    //广告取消点击
    public static final String VIP_DIALOG_CANCEL_CLICK = "VIP_DIALOG_CANCEL_CLICK";
    //广告确定点击
    public static final String VIP_DIALOG_REWARD_CLICK = "VIP_DIALOG_REWARD_CLICK";
    /**
     * Belongs to the same dialog group as the show, cancel and reward keys above; its value is the
     * identifier spelled out in the same upper case.
     */
    public static final String VIP_DIALOG_UPLOAD_CLICK = "VIP_DIALOG_UPLOAD_CLICK";

    //直接绑定微信点击
    public static final String VIP_BIND_wx_click = "VIP_BIND_wx_click";
    //微信购买弹框 step1
    public static final String VIP_REPAY_DIALOG1_PAYCLICK = "VIP_REPAY_DIALOG1_PAYCLICK";
    //微信购买弹框支付成功 step1
    public static final String VIP_REPAY_DIALOG1_PAYSUCCESS = "VIP_REPAY_DIALOG1_PAYSUCCESS";

    //微信购买弹框2  step2
    public static final String VIP_REPAY_DIALOG2_PAYCLICK = "VIP_REPAY_DIALOG2_PAYCLICK";
    //微信购买弹框支付成功 step2
    public static final String VIP_REPAY_DIALOG2_PAYSUCCESS = "VIP_REPAY_DIALOG2_PAYSUCCESS";

    /**
     * Opens the VIP_FROM_ keys, which the group comments tie to the feature a VIP prompt came
     * from; the string is identical to the field name.
     */
    public static final String VIP_FROM_V2_BANNER = "VIP_FROM_V2_BANNER";
    //文档转word
    public static final String VIP_FROM_DOC_TO_WORD = "VIP_FROM_DOC_TO_WORD";
    //导出所有文档
    public static final String VIP_FROM_EXPORT_ALL_FILES = "VIP_FROM_EXPORT_ALL_FILES";
    //记录购买前最后点击的功能
    public static String last_click_function_before_buy_vip = "";
    //批量识别
    public static final String VIP_FROM_BATCH_TEXT = "VIP_FROM_BATCH_TEXT";
    //证件照
    public static final String VIP_FROM_ZJZ = "VIP_FROM_ZJZ";
    //关闭广告
    public static final String VIP_FROM_CLOSE_AD = "VIP_FROM_CLOSE_AD";
    //图片转word
    public static final String VIP_FROM_IMAGE_WORD = "VIP_FROM_IMAGE_WORD";
    //图片编辑
    public static final String VIP_FROM_IMAGE_ANNOT = "VIP_FROM_IMAGE_ANNOT";
    //图片转翻译
    public static final String VIP_FROM_IMAGE_TRANS = "VIP_FROM_IMAGE_TRANS";
    //长图
    public static final String VIP_FROM_LONG_IMAGE = "VIP_FROM_LONG_IMAGE";
    //文件夹
    public static final String VIP_FROM_FOLDER = "VIP_FROM_FOLDER";
    //加文件夹密码
    public static final String VIP_FROM_FOLDER_PASSWORD = "VIP_FROM_FOLDER_PASSWORD";
    //加pdf密码
    public static final String VIP_FROM_PDF_PASSWORD = "VIP_FROM_PDF_PASSWORD";
    //pdf加水印
    public static final String VIP_FROM_PDF_WATER = "VIP_FROM_PDF_WATER";
    //pdf去水印
    public static final String VIP_FROM_PDF_REMOVE_WATER = "VIP_FROM_PDF_REMOVE_WATER";
    //pdf页面尺寸
    public static final String VIP_FROM_PDF_PAGESIZE = "VIP_FROM_PDF_PAGESIZE";
    //pdf转word
    public static final String VIP_FROM_PDF_TO_WORD = "VIP_FROM_PDF_TO_WORD";
    //转word
    public static final String VIP_FROM_TO_WORD = "VIP_FROM_TO_WORD";
    //ppt转pdf
    public static final String VIP_FROM_PPT_TO_PDF = "VIP_FROM_PPT_TO_PDF";
    //excel转pdf
    public static final String VIP_FROM_EXCEL_TO_PDF = "VIP_FROM_EXCEL_TO_PDF";
    //excel
    public static final String VIP_FROM_EXCEL = "VIP_FROM_EXCEL";
    //pdf
    public static final String VIP_FROM_PDF = "VIP_FROM_PDF";
    //word转pdf
    public static final String VIP_FROM_WORD_TO_PDF = "VIP_FROM_WORD_TO_PDF";
    //从拼图进入
    public static final String VIP_FROM_PINTU = "VIP_FROM_PINTU";
    //从手写入口进入
    public static final String VIP_FROM_HAND = "VIP_FROM_HAND";
    //从试卷进入
    public static final String VIP_FROM_SHIJUAN = "VIP_FROM_SHIJUAN";
    //从作业检查
    public static final String VIP_FROM_WORK_CHECK = "VIP_FROM_WORK_CHECK";
    //从文字识别
    public static final String VIP_FROM_TEXT = "VIP_FROM_TEXT";
    //从登录进入
    public static final String VIP_FROM_LOGIN = "VIP_FROM_LOGIN";
    // 图片水印去除
    public static final String VIP_FROM_WATER_MARK_REMOVAL = "VIP_FROM_WATER_MARK_REMOVAL";
    //从签名入口进入
    public static final String VIP_FROM_SIGN = "VIP_FROM_SIGN";

    //证件照点击
    public static final String HOME_Custom_zjz = "HOME_Custom_zjz";
    //作业检查点击
    public static final String HOME_Custom_work_check = "HOME_Custom_work_check";
    //文本点击
    public static final String HOME_Custom_txt = "HOME_Custom_txt";
    /**
     * Part of the HOME_Custom_ keys, whose strings keep the mixed case of the field name, so
     * matching the exact string needs that same mixed case.
     */
    public static final String HOME_Custom_trans = "HOME_Custom_trans";
    //拼图点击
    public static final String HOME_Custom_pintu = "HOME_Custom_pintu";
    //计数
    public static final String HOME_Custom_count = "HOME_Custom_count";
    //ExCEL
    public static final String HOME_Custom_excel = "HOME_Custom_excel";
    //Word
    public static final String HOME_Custom_word = "HOME_Custom_word";
    /**
     * Stays in the HOME_Custom_ group like its neighbours; the string is the field name unchanged.
     */
    public static final String HOME_Custom_sj = "HOME_Custom_sj";
    //普通文档
    public static final String HOME_Custom_normal = "HOME_Custom_normal";

    //进入一寸证件照页面
    public static final String HOME_App_zjz_yicun = "HOME_App_zjz_yicun";
    //进入证件照页面
    public static final String HOME_App_zjz_all = "HOME_App_zjz";
    //进入水印页面
    public static final String HOME_App_shuiyin = "HOME_App_shuiyin";
    //进入图文转文字页面
    public static final String HOME_App_txt = "HOME_App_txt";
    //进入作业检查
    public static final String HOME_App_check_work = "HOME_App_check_work";
    /**
     * Sits in the HOME_App_ group between the work-check and long-image keys; its value and name
     * match.
     */
    public static final String HOME_App_paper = "HOME_App_paper";
    //进入长图
    public static final String HOME_App_changtu = "HOME_App_changtu";
    //进入pdf加水印
    public static final String HOME_App_pdfaddwater = "HOME_App_pdfaddwater";
    /**
     * From here to HOME_App_pic2excel the keys carry no notes; each string equals its field name,
     * so the string and the identifier can be searched interchangeably.
     */
    public static final String HOME_App_addtxt = "HOME_App_addtxt";
    public static final String HOME_App_picedit = "HOME_App_picedit";
    public static final String HOME_App_addsign = "HOME_App_addsign";
    /**
     * The HOME_App_ prefix keeps this string distinct from HOME_Custom_trans, which ends with the
     * same word.
     */
    public static final String HOME_App_trans = "HOME_App_trans";
    public static final String HOME_App_compress = "HOME_App_compress";
    /**
     * Likewise differs from HOME_Custom_pintu only by its prefix.
     */
    public static final String HOME_App_pintu = "HOME_App_pintu";
    /**
     * Merge and split get separate keys, so the two PDF actions never share a string.
     */
    public static final String HOME_App_pdfmerge = "HOME_App_pdfmerge";
    public static final String HOME_App_pdfsplit = "HOME_App_pdfsplit";
    /**
     * The pdf2 and pic2 keys encode source and target in the suffix; for example, pdf2word and
     * pic2word differ only in the first word.
     */
    public static final String HOME_App_pdf2pic = "HOME_App_pdf2pic";
    public static final String HOME_App_pdf2word = "HOME_App_pdf2word";
    public static final String HOME_App_pic2pdf = "HOME_App_pic2pdf";
    public static final String HOME_App_pic2word = "HOME_App_pic2word";
    public static final String HOME_App_pic2txt = "HOME_App_pic2txt";
    public static final String HOME_App_pic2excel = "HOME_App_pic2excel";

    // 图片水印去除入口
    public static final String HOME_App_watermark_removal = "HOME_App_watermark_removal";

    //底部添加按钮相机点击
    public static final String HOME_Button_camera = "HOME_Button_camera";
    //底部添加按钮媒体点击
    public static final String HOME_Button_media = "HOME_Button_media";

    //拍照界面文档
    public static final String CAMERA_wendang = "CAMERA_wendang";
    //拍照界面相册
    public static final String CAMERA_xiangce = "CAMERA_xiangce";
    //照片计数
    public static final String CAMERA_photo_count = "CAMERA_photo_count";
    /**
     * No note accompanies this key or the next one; both keep the upper-case CAMERA_ prefix with a
     * lower-case suffix, like the rest of the group.
     */
    public static final String CAMERA_scan = "CAMERA_scan";
    public static final String CAMERA_camera = "CAMERA_camera";
    //拍照界面自动
    public static final String CAMERA_zidong = "CAMERA_zidong";
    //拍照界面网格
    public static final String CAMERA_wangge = "CAMERA_wangge";
    //拍照界面灯光
    public static final String CAMERA_light = "CAMERA_light";
    //拍照界面分辨率
    public static final String CAMERA_hd = "CAMERA_hd";
    //更多和收回
    public static final String CAMERA_more = "CAMERA_more";
    //进入证件照界面
    public static final String CAMERA_ZJZ = "CAMERA_zjz";
    //进入作业检查
    public static final String CAMERA_work_check = "CAMERA_work_check";
    //进入批量识别
    public static final String CAMERA_batch = "CAMERA_batch";
    //进入图片转word
    public static final String CAMERA_word = "CAMERA_word";
    //进入图片转txt
    public static final String CAMERA_txt = "CAMERA_txt";
    //进入名片扫描
    public static final String CAMERA_mingpian = "CAMERA_mingpian";
    //进入证件
    public static final String CAMERA_zhengjian = "CAMERA_zhengjian";
    /**
     * Unannotated camera key; its string equals the field name.
     */
    public static final String CAMERA_sjhy = "CAMERA_sjhy";
    //导出excel
    public static final String CAMERA_excel = "CAMERA_excel";

    //手机号 点击
    public static final String VIP_loginActivity_phone_click = "VIP_loginActivity_phone_click";
    //验证码 点击
    public static final String VIP_loginActivity_phone_code_click = "VIP_loginActivity_phone_code_click";
    //手机登录成功
    public static final String VIP_loginActivity_phone_login_success = "VIP_loginActivity_phone_login_success";
    //手机绑定成功
    public static final String VIP_loginActivity_phone_bind_success = "VIP_loginActivity_phone_bind_success";
    //手机绑定失败
    public static final String VIP_loginActivity_phone_bind_fail = "VIP_loginActivity_phone_bind_fail";
    //微信绑定失败
    public static final String VIP_loginActivity_wx_bind_fail = "VIP_loginActivity_wx_bind_fail";
    //微信登录点击
    public static final String VIP_loginActivity_wx_click = "VIP_loginActivity_wx_click";
    //微信登录成功
    public static final String VIP_loginActivity_wx_login_success = "VIP_loginActivity_wx_login_success";
    //手机 提交
    public static final String VIP_loginActivity_phone_submit = "VIP_loginActivity_phone_submit";
    //新登录界面显示
    public static final String VIP_loginActivity_create = "VIP_loginActivity_create";

    //会员页面购买成功
    public static final String VIP_TYPE_BUY_SUCCESS = "VIP_TYPE_WX_BUY_SUCCESS";
    //会员页面购买点击
    public static final String VIP_TYPE_BUY_CLICK = "VIP_TYPE_BUY_CLICK";
    //会员页面按钮1点击
    public static final String VIP_TYPE1_CLICK = "VIP_TYPE1_CLICK";
    //会员页面按钮2点击
    public static final String VIP_TYPE2_CLICK = "VIP_TYPE2_CLICK";
    //会员页面按钮0点击
    public static final String VIP_TYPE0_CLICK = "VIP_TYPE0_CLICK";

    //续费弹窗1
    public static final String VIP_REPAY_VIPACTIVITY_BACK_DIALOG1_PAYCLICK = "VIP_REPAY_VIPACTIVITY_BACK_DIALOG1_PAYCLICK";
    /**
     * Success key for the first renewal dialog, kept separate from its pay-click key so that a
     * click and a completed payment map to different strings.
     */
    public static final String VIP_REPAY_VIPACTIVITY_BACK_DIALOG1_PAYSUCCESS = "VIP_REPAY_VIPACTIVITY_BACK_DIALOG1_PAYSUCCESS";
    //续费弹窗2
    public static final String VIP_REPAY_VIPACTIVITY_BACK_DIALOG2_PAYCLICK = "VIP_REPAY_VIPACTIVITY_BACK_DIALOG2_PAYCLICK";
    /**
     * Same click and success split for the second renewal dialog.
     */
    public static final String VIP_REPAY_VIPACTIVITY_BACK_DIALOG2_PAYSUCCESS = "VIP_REPAY_VIPACTIVITY_BACK_DIALOG2_PAYSUCCESS";

    /**
     * Static, so it is called through the class; the body does no work, so any event value, null
     * included, changes nothing in this class.
     */
    public static void onEvent(String event) {
    }

    /**
     * Overload with an extra flag, spelled isExtention; like the one-argument form, its body reads
     * neither argument.
     */
    public static void onEvent(String event, boolean isExtention) {
    }
}
