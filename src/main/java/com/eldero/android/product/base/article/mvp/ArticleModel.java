/*
 * Fetches an article by its info id and renders it into a self-contained HTML page for a WebView.
 * requestArticle saves the list entry in mInfoEntity, then issues an xUtils GET. On success it
 * parses the body with ArticleParserJson and passes the entity's content through getContent.
 * getContent picks one of four header layouts from the saved entry's info type, escapes the title
 * and source as HTML, and appends a script that reports image taps. requestArticle sets
 * mInfoEntity before sending, so getContent reads the matching entry.
 */
package com.eldero.android.product.base.article.mvp;

import android.text.TextUtils;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleModel
{
    /**
     * Starts as an empty entity so it is never null; each requestArticle call replaces it, and
     * getContent reads it later.
     */
    private InfoListEntity.InfoEntity mInfoEntity;
    public ArticleModel() {
        mInfoEntity = new InfoListEntity.InfoEntity();
    }
    public void requestArticle(InfoListEntity.InfoEntity infoEntity,final ArticleContract.RequestDataCallback callback){
        mInfoEntity = infoEntity;
        String titleid = infoEntity.getInfoId();
        String url = BaseRequestUrl.getInstance().getUrlContent(titleid,"");
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArticleParserJson contentParserJson = new ArticleParserJson();
                ArticleEntity articleEntity = contentParserJson.parserContent(result);
                String contentStr = articleEntity.getContent();
                // Null or empty content counts as failure and is reported with the message the
                // parser put on the entity.
                if(contentStr != null && !"".equals(contentStr)){
                    contentStr = getContent(contentStr,articleEntity);
                    callback.requestSuccessed(articleEntity, contentStr);
                }else {
                    callback.requestFailed(articleEntity.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every network error is reported with this one fixed message, whatever the cause.
                callback.requestFailed("当前网络不给力");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 生成文章详情页的html
     * @param content
     * @param contentEntity
     * @return
     */
    private String getContent(String content, ArticleEntity contentEntity) {
        // A null or empty info type falls back to layout 1; any code other than 1, 2 or 3 uses the
        // last layout.
        String infotype = mInfoEntity.getInfoType();
        if(infotype == null || "".equals(infotype)){
            infotype = "1";
        }
        String contentstr = "";
        String picBrowseNeed = getShareInfo(contentEntity);
        String title =escapeHtml(contentEntity.getTitle());
        String source=escapeHtml(contentEntity.getSource());
        String time=contentEntity.getTime();

        if(time == null || "".equals(time)){
            time = "";
        }else {
            // A non-empty time must be numeric text, or Long.parseLong throws
            // NumberFormatException inside onSuccess.
            time = TimeUtils.formatDate2(Long.parseLong(time));
        }
        // The head defines doZoom, which sets the font size of the element with id zoom; every
        // layout wraps the content in such a div.
        contentstr = contentstr + "<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><meta charset=\"utf-8\"><script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script><style type=\"text/css\">body {padding:0px;margin: 0px;line-height: "+ BaseConfig.GOL_TEXT_LINEHEIGHT +";font-family: KannadaSangamMN;font-color: #333333;word-wrap: break-word;overflow: auto;background: #FFFFFF; text-indent: 0em;}img {border:1px solid #eee;height:auto;width: 100%;width:expression(this.width > 100% ? '100%' : this.width+'px');}a {text-decoration: none;}* {-webkit-tap-highlight-color: rgba(0,0,0,0);}ul{padding: 0;}</style></head>";
        if("1".equals(infotype)) {
            if (source !=null && "".equals(source)) {

            }
            // Layout 1 shows the list_time.png icon before the date. The tap script picks that
            // icon up too, and WebViewInterfaceMethods.getUrl removes it from the browse list.
            contentstr = contentstr + "<body><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td valign=\"middle\"><div style=\"padding-left:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";color: #4875be;font-weight:bold\">"+ title +"</div></td></tr><tr></td><td valign=\"middle\" align=\"right\"><div style=\"padding:15px 15px 0px 15px;font-size: "+BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color: #808080;\"><img src=\"file:///android_asset/images/list_time.png\" style=\"width: 12px; height: 12px;margin-right: 5px;  border-width: 0px;\"/>"+time+"</div></td></tr></table><div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; position: relative;  width: inherit;'><p>"+content+"</p> </div></body></html>";
        }else if("2".equals(infotype)){
            // Layout 2 falls back to the list entry's resource name when the article has no
            // source.
            if(source == null || "".equals(source)){
                source = escapeHtml(mInfoEntity.getResName());
            }
            contentstr = contentstr + "<body><table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='"+ BaseConfig.COLOR_TWO +"'><tr><td bgcolor='"+ BaseConfig.COLOR_TWO +"' ></td></tr></table><div style='background-color:"+ BaseConfig.COLOR_TWO +"; position:absolute; left:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";top:0px; width:inherit; height:30px'><font style='padding:5px 10px; margin-left:0px; text-align:center;font-size: "+BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";' color='#fff'>"+source+"</font></div><div style='position:absolute; right:10px;top:0px ;width:inherit;height:30px'><font align='right' style='margin-right:5px; font-size: "+BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+"; color: #808080;'>"+time+"</font></div><div align='left' style='color: #4875be;font-weight:bold;font-size: "+BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+"; padding-right: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";top:45px; position: relative;  width: inherit;'>"+title+"</div><div id='zoom' style='color: #333333;font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; padding-right: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";top:45px; position: relative;  width: inherit;'><p>"+content+"</p></div></body></html>";
        }else if("3".equals(infotype)){
            // nextInt(5) returns 0 to 4, so COLOR_THREE needs at least five entries.
            int colorIndex = new Random().nextInt(5);
            if(source == null || "".equals(source)){
                source = "";
            }
            contentstr = contentstr + "<body><div style='background-color:"+BaseConfig.COLOR_THREE[colorIndex]+";padding-top:35px;padding-bottom:30px;padding-left:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";color:white'><div style='font-size: "+BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";font-weight:bold;color:#4875be'>"+title+"</div><div><span style='font-size: "+BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color:white;'>"+time+"</span><span>&nbsp;&nbsp;&nbsp;&nbsp;</span><span style='font-size:"+BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color:white;'>"+source+"</span></div></div><div id='zoom' style='font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";position: relative;width: inherit;'><p style='text-align:justify;text-justify:inter-ideograph;'>"+content+"</p></div></body></html>";
        }else{
            // The null check keeps the word null out of the page; an empty source just leaves the
            // two spaces after the time.
            if(source == null){
                source = "";
            }
            // The divider here is an input of type image, not an img, so the tap script does not
            // include it in the list.
            contentstr = contentstr + "<body><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"4\" valign=\"middle\" bgcolor=\""+ BaseConfig.COLOR_ONE +"\"></td><td valign=\"middle\"><div style=\"padding-left:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";color: #4875be;font-weight:bold;\">"+title+"</div></td></tr><tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color: #808080;\">"+time+"&nbsp&nbsp"+source+"</div></td></tr></table><center style='padding-right: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center><div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; position: relative;  width: inherit;'><p>"+content+"</p></div></body></html>";
        }
        contentstr += "<script type=\"text/javascript\">var picBrowseNeed = '"+escapeJs(picBrowseNeed)+"';var list = '';var images = document.getElementsByTagName(\"img\");for (var k = 0; k < images.length; k++){list = list + images[k].src+';';}c();function c(){for (var j = 0; j < images.length; j++){images[j].onclick = function test() {document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;}}}</script>";
        return contentstr;
    }

    private static String escapeHtml(String s) {
        // htmlEncode turns <, >, &, ' and " into HTML entities; null passes through unchanged.
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    private static String escapeJs(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Produces subtitle;title, the order WebViewInterfaceMethods.getUrl reads back; StringBuffer
     * writes a null part as the text null.
     */
    private String getShareInfo(ArticleEntity entity) {
        StringBuffer buffer = new StringBuffer();
        String title = entity.getTitle();
        String subContent = entity.getTitleSubText();
        buffer.append(subContent);
        buffer.append(";");
        buffer.append(title);
        return String.valueOf(buffer);
    }

}
