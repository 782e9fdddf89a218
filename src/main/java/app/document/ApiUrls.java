/*
 * Holds the scan server's endpoint addresses as constants, each made by appending a path to
 * PubApi.HOST, so every request follows whatever host that class defines. ApiRequests reads
 * several of them when building calls. Two status addresses end with an open fileNo query
 * parameter and expect a file number appended. One mutable field, lastResult, sits beside the
 * constants as shared state.
 */
package app.document;

import com.obmeren.publicklib.model.PubApi;

/** Server API URLs. */
public final class ApiUrls {

    /** 文字转 Word（docx）*/
    public static final String base64TextToDocxUrl = PubApi.HOST + "/scanner/api/convert/base64Text2Docx";
    /** 文字转Excel*/
    public static final String textToExcelUrl = PubApi.HOST + "/scanner/api/identify/text/excel";

    public static final String quickCalcUrl = PubApi.HOST + "/scanner/api/identify/image/quickCalc";

    /**
     * 智能抹除
     */
    public static final String watermarkRemoveUrl = PubApi.HOST + "/scanner/api/identify/image/watermarkRemove-ti";

    /**
     * 文字转excel
     */
    public static final String textToExcelTiUrl = PubApi.HOST + "/scanner/api/identify/text/excel-ti";

    public static final String paperRemovalUrl = PubApi.HOST + "/scanner/api/identify/image/paperRemoval";

    /**
     * The only non-final field; it starts empty and any code can overwrite it, so its value is
     * whatever was stored last.
     */
    public static String lastResult = "";

    /**
     * Unlike the identify and converter constants, this and the report, member and crop addresses
     * sit under a different path root.
     */
    public static final String memberSuggestAddUrl = PubApi.HOST + "/scan/open/memberSuggest/add";

    public static final String pictureTextTiUrl = PubApi.HOST+ "/scanner/api/identify/text/pictureTextTi";//识图
    public static final String imageTransUrl= PubApi.HOST +"/scanner/api/identify/image/imageTrans";
    public static final String imageCountUrl= PubApi.HOST +"/scanner/api/identify/image/count";//图片计数
    public static final String pdfToWordTiUrl= PubApi.HOST +"/scanner/api/identify/pdf/converter/ti/uploadAndConverter/pdf/2/word";//上传并转换（PDF 转 Word）
    public static final String cropUploadUrl= PubApi.HOST +"/scan/api/upload/crop";
    // PDF 转换（upload / status）
    public static final String pdfToExcelUploadUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/pdf2excel/upload";
    public static final String pdfToPptUploadUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/pdf2ppt/upload";
    public static final String wordToPdfUploadUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/word2pdf/upload";
    public static final String excelToPdfUploadUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/excel2pdf/upload";
    public static final String pptToPdfUploadUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/ppt2pdf/upload";
    /**
     * Callers append the file number straight after "=", as queryConvertStatus does; any further
     * parameters must then start with "&".
     */
    public static final String convertStatusUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/getConvertStatus?fileNo=";
    /**
     * Same open fileNo form as convertStatusUrl, under the ti converter path.
     */
    public static final String tiConvertStatusUrl = PubApi.HOST + "/scanner/api/identify/pdf/converter/ti/getConvertStatus?fileNo=";
    public static final String reportUrl = PubApi.HOST + "/scan/api/report";
    /**
     * reportEvent posts here without a token.
     */
    public static final String reportEventUrl = PubApi.HOST + "/scan/api/report/event";
    /**
     * fetchMemberInfo posts here with the token and app version.
     */
    public static final String memberInfoUrl = PubApi.HOST + "/scan/api/member/info";
    public static final String sceneListUrl = PubApi.HOST + "/scanner/api/ai/assistant/scene/list";
    /**
     * addChatScene posts chatName and sceneId here with the token.
     */
    public static final String chatAddUrl = PubApi.HOST + "/scanner/api/ai/assistant/chat/add";
    public static final String chatMsgUrl = PubApi.HOST + "/scanner/api/ai/assistant/charge/chat/msg";
    public static final String chatStreamSseUrl = PubApi.HOST + "/scanner/api/ai/assistant/chat/stream/sse";
}
