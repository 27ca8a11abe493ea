/*
 * Builds the request URLs the app sends to its servers. A lazily created shared instance holds its
 * own BaseConfig to read the endpoint fields. Most getters append a common query: site id, client
 * type 3, a fixed version string, the device UUID and the request's own parameters. That query
 * ends with uniquecode set to the current time in milliseconds and tokenuuid, the MD5 hex of that
 * time, a salt text and the UUID. Some getters return an endpoint with no query at all, and
 * parameter values are concatenated as given; only the login name in getLoginPersonUrl is
 * URL-encoded.
 */
package com.eldero.android.product.config;

import com.eldero.android.product.BuildConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class BaseRequestUrl {
    /**
     * Shared instance, created by the first getInstance call and returned by every later one.
     */
    private static BaseRequestUrl mRequest;
    /**
     * Needed because the endpoint addresses are instance fields of BaseConfig, unlike the statics
     * such as UUID read directly below.
     */
    private BaseConfig config = new BaseConfig();

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private BaseRequestUrl() {
    }

    public static BaseRequestUrl getInstance() {
        if (mRequest == null) {
            mRequest = new BaseRequestUrl();
        }
        return mRequest;
    }


    //启动页接口
    public String getUrlSplash(String flag) {
        // One Date feeds both uniquecode and tokenuuid, so both carry the same millisecond value.
        // With time 1000 and UUID abc, the query ends
        // uniquecode=1000&tokenuuid=md5("1000TOKEN_SALTabc").
        Date date = new Date();
        // The hash input is time, salt text and UUID joined with no separators. Every signed
        // getter repeats this suffix, so changing the salt or the order means changing it in each
        // method.
        String urlSplash = config.splashapi + "?siteid=" + BuildConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&version=1.0.0&clienttype=3&flag=" + flag + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return urlSplash;
    }


    public String getAllcolUrl(String channelId, String flag) {
        Date date = new Date();
        String url = config.allcolapi + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&uuid=" + BaseConfig.UUID + "&version=1.0.0&channelid=" + channelId + "&flag=" + flag + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    public String getColUrl(String cateId, String flag) {
        Date date = new Date();
        String url = config.colapi + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&uuid=" + BaseConfig.UUID + "&version=1.0.0&cateid=" + cateId + "&flag=" + flag + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    public String getCardColUrl(String cateId, String flag, String cardtype, String orderid) {
        Date date = new Date();
        // Same endpoint as getColUrl, with type and orderid added before the signing suffix.
        String url = config.colapi + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&uuid=" + BaseConfig.UUID + "&version=1.0.0&cateid=" + cateId + "&flag=" + flag + "&type=" + cardtype + "&orderid=" + orderid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    public String getUrlInfo(String resourceids, String topId, String orderId, String time, String flag, int type, int page) {
        Date date = new Date();
        // The int type and page are appended as decimal text; string arguments are inserted as
        // they are, so a null one appears as the text null.
        String urlinfo = config.infolistapi + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceids + "&topid=" + topId + "&orderid=" + orderId + "&time=" + time + "&flag=" + flag + "&type=" + type + "&page=" + page + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return urlinfo;
    }

    public String getIndexColumnUrlInfo(String resourceids, String topId, String orderId, String time, String flag, int type, int page) {
        Date date = new Date();
        // Same endpoint as getUrlInfo, but only resourceid, type and page go into the query.
        String urlinfo = config.infolistapi + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceids + "&type=" + type + "&page=" + page + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return urlinfo;
    }

    //文章显示
    public String getUrlContent(String titleId, String resourceid) {
        Date date = new Date();
        // Article content; getUrlKuContent below builds the identical query against the gallery
        // endpoint.
        String urlconent = config.article + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceid + "&titleid=" + titleId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return urlconent;
    }

    //图集接口
    public String getUrlKuContent(String titleId, String resourceid) {
        Date date = new Date();
        String kuurlconent = config.kuarticle + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceid + "&titleid=" + titleId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return kuurlconent;
    }

    //获得频道接口
    public String getChannleUrl() {
        Date date = new Date();
        String channle = config.channelsapi + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return channle;
    }

    //获得更新的地址
    public String getUpdateUrl() {
        Date date = new Date();
        String update = config.update + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return update;
    }

    //点赞的接口
    public String getPraiseUrl(String titleid, String resourceid, int type) {
        Date date = new Date();
        // getNumUrl below sends exactly these parameters to the count endpoint, so a request and
        // its count query stay aligned only while both methods change together.
        String praiseUrl = config.praise + "?siteid=" + BuildConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype=3&version=1.0.0&titleid=" + titleid + "&resourceid=" + resourceid + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return praiseUrl;
    }

    //点赞数量的接口
    public String getNumUrl(String titleid, String resourceid, int type) {
        Date date = new Date();
        String NumUrl = config.praiseNum + "?siteid=" + BuildConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype=3&version=1.0.0&titleid=" + titleid + "&resourceid=" + resourceid + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return NumUrl;
    }

    public String getCommentUrl() {
        // Returned bare, with no site, device or token parameters.
        return config.comment;
    }

    public String getCommentListUrl(String titleid, String resourceid, String commentid, String ctype, int type) {
        Date date = new Date();
        // The page parameter carries BaseConfig.LIST_COUNT, 10 by default, rather than a value
        // from the caller.
        String comList = config.commentList + "?siteid=" + BuildConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype=3&version=1.0.0&titleid=" + titleid + "&resourceid=" + resourceid + "&commentid=" + commentid + "&page=" + BaseConfig.LIST_COUNT + "&ctype=" + ctype + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return comList;
    }

    //推送消息列表
    public String getMessageUrl(String sendtime, String flag, int type) {
        Date date = new Date();
        // As in the comment list, page is filled from LIST_COUNT; sendtime, type and flag come
        // from the caller.
        String pushUrl = config.pushlist + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&sendtime=" + sendtime + "&type=" + type + "&flag=" + flag + "&page=" + BaseConfig.LIST_COUNT + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return pushUrl;
    }

    //消息中间页url
    public String getInfoDetailUrl(String titleid, String resourceid) {
        Date date = new Date();
        String url = config.infodetail + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&titleid=" + titleid + "&resourceid=" + resourceid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    public String getSearchInfoUrl(String resourceid, int page) {
        Date date = new Date();
        // type comes from BaseConfig.SEARCH_TYPE and num from LIST_COUNT. With the defaults and
        // page 3, the query holds type=0, the resourceid, page=3 and num=10.
        String url = config.searchinfolist + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&type=" + BaseConfig.SEARCH_TYPE + "&resourceid=" + resourceid + "&page=" + page + "&num="+ BaseConfig.LIST_COUNT+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    //获得天气的接口
    public String getWeatherInfoUrl(String citycode, String cityname) {
        Date date = new Date();
        String url = config.weatherInfo + "?siteid=" + BuildConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype=3&version=1.0.0&citycode=" + citycode + "&cityname=" + cityname + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    //获得天气支持的城市
    public String getWeatherCityUrl() {
        Date date = new Date();
        String url = config.weatherCity + "?siteid=" + BuildConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype=3&version=1.0.0&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    //微博的信息接口
    public String getMicroBlogSinaUrl(String resourceid, int nowpage) {
        Date date = new Date();
        // This builder spells the site key siteId, with a capital I, unlike the others; count is
        // LIST_COUNT and page is the caller's nowpage.
        String sinaurl = config.sinablog + "?siteId=" + BuildConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype=3&version=1.0.0&resourceid=" + resourceid + "&count=" + BaseConfig.LIST_COUNT + "&page=" + nowpage + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return sinaurl;
    }

    public String uploadHeadpic() {
        return config.uploadheadpic;
    }

    public String getUserLoginUrl() {
        return config.userlogin;
    }

    public String getUserRegisterUrl() {
        return config.userregist;
    }

    public String getUserUpdateUrl() {
        return config.userupdatepass;
    }

    //获得验证码手机
    public String getPhoneCode(String phonenum) {
        Date date = new Date();
        // Same sendcode endpoint as getMailCode; the two differ only in sending phone instead of
        // loginid.
        String url = config.sendcode + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&phone=" + phonenum + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    //获得验证码邮箱
    public String getMailCode(String loginid) {
        Date date = new Date();
        String url = config.sendcode + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&loginid=" + loginid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    public String getSubClassify(String flag) {
        Date date = new Date();
        String url = config.subclassify + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&flag=" + flag + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    public String getBookcates(String flag) {
        Date date = new Date();
        String url = config.bookcates + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&flag=" + flag + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    public String getMyCateslist(String loginid) {
        Date date = new Date();
        String url = config.mycateslist + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&loginid=" + loginid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    public String getMyaddcates(String resourceid, String loginid, int type) {
        Date date = new Date();
        // The int type is appended as decimal text after loginid and resourceid.
        String url = config.myaddcates + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&loginid=" + loginid + "&resourceid=" + resourceid + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    //专题页面信息列表
    public String getCardInfo(String resourceid, String orderid, int type) {
        Date date = new Date();
        // page is a literal 2 here, not taken from the caller or LIST_COUNT.
        String url = config.cardinfo + "?siteid=" + BuildConfig.SITEID + "&clienttype=3&version=1.0.0&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceid + "&orderid=" + orderid + "&type=" + type + "&page=2&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    //意见反馈
    public String responseOpinion() {
        // Returned bare, like getCommentUrl; responseOpinionlist below likewise returns its
        // endpoint with no query.
        return config.opinionSubmit;
    }

    //反馈意见列表
    public String responseOpinionlist(String sendtime,int type,String loginname) {
        return config.opinionList;
    }

    public String offlinedownload(String resourceid){
        Date date = new Date();
        // Signed like the others, with resourceid as its single extra parameter.
        String url = config.offlinedownload + "?siteid=" + BuildConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype=3&version=1.0.0&resourceid="+resourceid+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return  url;
    }

    public String offlinelist(){
        Date date = new Date();
        String url = config.offlinelist + "?siteid=" + BuildConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype=3&version=1.0.0&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return  url;
    }

    public String offlinelistupdate(String resourceid,String ziptime){
        Date date = new Date();
        // The resource key is named resid here, not resourceid, and ziptime is passed through as
        // given.
        String url = config.offlineupdate + "?siteid=" + BuildConfig.SITEID + "&uuid=" + BaseConfig.UUID + "&clienttype=3&version=1.0.0&resid="+resourceid+"&ziptime="+ziptime+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return  url;
    }


    //电子书城相关
    public String getReaderShelfUrl(String cateId) {
        Date date = new Date();
        // siteid and clienttype are literal values here, not BuildConfig.SITEID; the ebook host
        // still receives the same uuid and token suffix.
        String url = config.readershelf + "?siteid=" + 86 + "&clienttype=" + 3 + "&uuid=" + BaseConfig.UUID + "&version=1.0.0&parid=" + cateId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);
        return url;
    }

    public String getReaderDetailUrl(String resourceId) {
        Date date = new Date();
        // Same fixed siteid as getReaderShelfUrl, with resourceid in place of parid.
        String url = config.readerdetail + "?siteid=" + 86 + "&clienttype=" + 3 + "&uuid=" + BaseConfig.UUID + "&version=1.0.0&resourceid=" + resourceId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + "TOKEN_SALT" + BaseConfig.UUID);

        return url;
    }

    //搜索热词
    public String getHotsearch() {
        // A fixed unsigned address whose size=10 is part of the literal and does not follow
        // LIST_COUNT.
        return "http://search.example/jrobot/search/plugin/wordranklist.do?size=10";

    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of s, 32 characters long. Both checked
     * exceptions are rethrown unchecked, and a null s throws from getBytes.
     */
    public String md5(final String s) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            final byte[] messageDigest = digest.digest();
            final StringBuilder sb = new StringBuilder(
                    messageDigest.length * 2);
            for (final byte b : messageDigest) {
                // toHexString drops leading zeros, so a byte of 0x0a would give a; this check
                // prefixes 0 to keep it two digits, as 0a.
                if ((b & 0xff) < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b & 0xff));
            }
            return sb.toString();
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    public String getLoginPersonUrl(String loginname, String password){
        // loginname goes through the one-argument URLEncoder.encode, which uses the platform
        // default charset. This URL carries no uuid or token suffix.
        String url = "http://login.example/jmportal/interfaces/jisloginsecuritys.do?password="+password+"&loginname="+URLEncoder.encode(loginname)+"&usertype=1";
        return url;
    }

}
