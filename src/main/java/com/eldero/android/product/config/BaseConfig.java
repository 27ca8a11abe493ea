/*
 * Holds the app-wide settings that other classes read: database name and version, a device
 * identifier, list sizes, theme colours, article CSS sizes, storage paths and server endpoints.
 * Nearly all of them are mutable public statics resolved once, when the class is first
 * initialized. So the device id and the storage paths depend on the context and the MyApplication
 * fields being ready at that moment. The endpoint addresses are instance fields instead.
 * BaseRequestUrl creates one BaseConfig to read them, and reads statics such as UUID, LIST_COUNT
 * and SEARCH_TYPE directly.
 */
package com.eldero.android.product.config;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.application.MyApplication;

public class BaseConfig {
    /**
     * Only these two statics are final; every other static here can be reassigned at runtime, and
     * later readers such as the URL builders see the new value.
     */
    public static final String DB_NAME = "jmportal.db";
    public static final int DB_VERSION = 6;

    //设备标识
    public static String UUID = deviceId();

    /** The phone's device id; without the phone-state permission (or where the system refuses it), the Android id. */
    private static String deviceId() {
        // Runs during class initialization because the UUID initializer calls it, so UtilsInit
        // must already hold a context when BaseConfig is first touched. Only SecurityException is
        // caught; any other exception escapes as an initializer error.
        try {
            return ((TelephonyManager) UtilsInit.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // Whatever this returns becomes UUID, which is sent as the uuid parameter and mixed
            // into the tokenuuid hash of every signed URL.
            return Settings.Secure.getString(UtilsInit.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static int REQUEST_FAIL = 500;

    public static String KEY = "1234567812345678";
    public static String FRKEY = "1234567812345678";

    //夜间模式值
    public static int NIGHTVALUE = 80;
    public static int SHOWCOLUMNNUM = 8;//选择显示的栏目
    public static int CANDELETECOLUMNNUM = 1;//最少显示的栏目
    public static String CITYNAME = "北京";//默认定位城市的名字
    public static String CITYCODE = "101010100";//默认定位城市的citycode

    public static boolean OPEN_LOCATION = true;//是否打开定位
    public static String HOME_PACKAGE_URL = "com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity";

    //列表listview的个数
    public static int LIST_COUNT = 10;
    public static int BANNER_LIST_COUNT = 6;      //轮播图bannerView个数
    public static int COLUMNWITH_LIST_COUNT = 4;   //新闻列表个数
    public static int BANNER_INTERVAL = 4000; //轮播图连续间隔
    public static boolean ISAUTO = true;

    public static boolean OPEN_COMMENT = false;//详情页是否评论
    public static boolean OPEN_SHARE = false;//是否开启分享

    //主题颜色
    public static String COLOR_ONE = "#00558E";
    public static String COLOR_TWO = "#00558E";
    //通用颜色标记
    public static String[] COLOR_THREE = {"#EB413D", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA"};

    //Article样式
    public static String GOL_ARTICAL_PADDINGSIZE = "15px";
    public static String GOL_ARTICAL_TITLE_FONTSIZE = "20px";
    public static String GOL_ARTICAL_DATE_FONTSIZE = "12px";
    public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
    public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
    public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
    public static String GOL_TEXT_LINEHEIGHT = "30px";

    /**
     * Read by getSearchInfoUrl as its type parameter, so the last value assigned applies to every
     * later search request.
     */
    public static int SEARCH_TYPE = 0;//搜索类型

    /**
     * These three copy the MyApplication fields once, at class initialization; a later
     * reassignment of those fields is not seen through these names.
     */
    public static String SYSTEM_OFFICE_SDCARDPATH = MyApplication.SYSTEM_OFFICE_SDCARDPATH;
    public static String OFFLINE_FILEDOWNLOAD = MyApplication.OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_ZIP = MyApplication.SYSTEM_ZIP;
    /**
     * Computed once at class initialization by appending a fixed relative folder to the path
     * SDCardUtils returns for an empty argument.
     */
    public static String SYSTEM_INFOPICPATH = SDCardUtils.getCachePath("") + "eldero/picture/infopic/";//图片存放路径

    //搜索地址
    public static String SEARCH = "http://portal.example/jrobot/index.do?webid=9999";

    //接口地址
    public String splashapi = "http://portal.example/jmportal/interfaces/splash.do";
    /**
     * These endpoints are instance fields, reached through the BaseConfig that BaseRequestUrl
     * creates. Some of its getters return them bare and most append the signed query.
     */
    public String allcolapi = "http://portal.example/jmportal/interfaces/chancates.do";
    public String colapi = "http://portal.example/jmportal/interfaces/cates.do";
    public String infolistapi = "http://portal.example/jmportal/interfaces/infolist.do";
    public String article = "http://portal.example/jmportal/interfaces/infocontent.do";
    public String channelsapi = "http://portal.example/jmportal/interfaces/first.do";
    public String update = "http://portal.example/jmportal/interfaces/version.do";
    public String praise = "http://portal.example/jmportal/interfaces/goodadd.do";
    public String praiseNum = "http://portal.example/jmportal/interfaces/infocount.do";
    public String comment = "http://portal.example/jmportal/interfaces/commentadd.do";
    public String commentList = "http://portal.example/jmportal/interfaces/commentlist.do";
    public String kuarticle = "http://portal.example/jmportal/interfaces/pic.do";
    public String sinablog = "http://portal.example/jmportal/interfaces/blog_c.do";
    public String weatherInfo = "http://portal.example/jmportal/interfaces/weather_new.do";
    public String weatherCity = "http://portal.example/jmportal/interfaces/area_new.do";
    public String pushlist = "http://portal.example/jmportal/interfaces/pushinfolist.do";
    public String searchinfolist = "http://portal.example/jmportal/interfaces/searchinfolist.do";
    public String uploadheadpic = "http://portal.example/jmportal/interfaces/uploadheadpic.do";
    public String userlogin = "http://portal.example/jmportal/interfaces/login.do";
    public String userupdatepass = "http://portal.example/jmportal/interfaces/updatepass.do";
    public String userregist = "http://portal.example/jmportal/interfaces/regist.do";
    public String sendcode = "http://portal.example/jmportal/interfaces/sendcode.do";
    public String subclassify = "http://portal.example/jmportal/interfaces/bookcatesdimension.do";
    public String bookcates = "http://portal.example/jmportal/interfaces/bookcateslist.do";
    public String mycateslist = "http://portal.example/jmportal/interfaces/mybookcateslist.do";
    public String myaddcates = "http://portal.example/jmportal/interfaces/mybookcates.do";
    public String cardinfo = "http://portal.example/jmportal/interfaces/cardinfolist.do";
    public String infodetail = "http://portal.example/jmportal/interfaces/infodetail.do";
    public String offlinedownload = "http://portal.example/jmportal/interfaces/offlinedownload.do";
    public String offlinelist = "http://portal.example/jmportal/interfaces/offlinelist.do";
    public String offlineupdate = "http://portal.example/jmportal/interfaces/offlineupdate.do";
    /**
     * The two reader endpoints sit on a separate host, and their builders in BaseRequestUrl send a
     * literal siteid instead of BuildConfig.SITEID.
     */
    public String readershelf = "http://ebook.example/jmp_3.0/interfaces/ebookcates.do";
    public String readerdetail = "http://ebook.example/jmp_3.0/interfaces/ebookdetail.do";
    public String opinionSubmit = "http://portal.example/jmportal/interfaces/feedback/uploadfeed.do";
    public String opinionList = "http://portal.example/jmportal/interfaces/feedback/list.do";
}
