/*
 * Data holders for a channel's columns. ColumnEntity is one parsed server answer: a change flag
 * plus the list of columns. ResourceEntity is one column, stored as a row of the xUtils table
 * "resource". It is also Parcelable, so it can be passed in a Bundle or Intent. Each @Column name
 * is the database column that the ColumnModel queries filter on, for example channelid, parid,
 * cateid, isShow and orderid. The Parcel constructor and writeToParcel must handle the fields in
 * the same order.
 */
package com.eldero.android.product.base.column.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class ColumnEntity {

    private String flag;//栏目有无变化标识 防止重复查数据库 修改本地数据库
    /**
     * Columns of the answer. ColumnModel saves this list into the resource table and passes it to
     * its callbacks.
     */
    private List<ResourceEntity> resource;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ResourceEntity> getResource() {
        return resource;
    }

    public void setResource(List<ResourceEntity> resource) {
        this.resource = resource;
    }

    /**
     * Most String fields start as "", so a row built with the no-arg constructor returns empty
     * strings rather than null. time and spec have no initializer and stay null.
     */
    @Table(name = "resource")
    public static class ResourceEntity implements Parcelable {
        /**
         * Primary key of the table. It is separate from resourceId, and updateIsShow locates a row
         * by resourceid plus channelid, not by this key.
         */
        @Column(isId = true,name = "tid")
        private int id;
        @Column(name = "resourceid")
        private String resourceId = "";

        @Column(name = "resourcename")
        private String resourceName = "";

        @Column(name = "resourcetype")
        private String resourceType = "";//1原生栏目；2轻应用栏目,3互动栏目,4微博,5外部链接

        /**
         * 通用 0
         * 市州 1
         * 政务外网 2
         */
        @Column(name = "commontype")
        private String commonType = "";

        /**
         * 提问 0
         * 调查 1
         * 建议 2
         * 投诉 3
         * 信访 4
         * 班车 5
         * 点餐 6
         */
        @Column(name = "hudongtype")
        private String hudongType = "";

        @Column(name = "inventtype")
        private String inventtype = "";

        @Column(name = "hudongurl")
        private String hudongUrl = "";

        @Column(name = "lightapptype")
        private String lightapptype = "";

        @Column(name = "lightappurl")
        private String lightappurl = "";

        /**
         * 列表默认array
         * 轮播graphic
         */
        @Column(name = "showtype")
        private String showtype = "";

        @Column(name = "cateimgurl")
        private String cateimgUrl = "";

        /**
         * 是否需要登录 1 0
         */
        @Column(name = "islogin")
        private String islogin = "";

        /**
         * Sort key inside a channel: every ColumnModel query orders by it ascending, and
         * updateOrderId rewrites it to the list index 0..n-1.
         */
        @Column(name = "orderid")
        private int orderid;

        @Column(name = "bannerid")
        private String bannerid = "";

        /**
         * Parent column id; queryCates and getFatherColInfo select rows whose parid matches.
         */
        @Column(name = "parid")
        private String parid = "";

        /**
         * Owning channel; queryAllcol filters on it, and requestAllcol deletes a channel's rows by
         * it before saving new ones.
         */
        @Column(name = "channelid")
        private String channelid = "";

        /** 自定义栏目标识 区分系统栏目与自定义栏目
         */
        @Column(name = "cateid")
        private String cateid = "";

        /**
         * resourcetype 4 微博 【weibo】
         * weibotype 1 【微博多窗口时，默认第一个】
         * 2 西祠胡同
         * 3 微信公众号
         * 4 今日头条
         */
        @Column(name = "weibotype")
        private String weibotype = "";

        /**
         * 栏目评论 0隐藏，1显示，网络返回
         */
        @Column(name = "iscomment")
        private int iscomment;

        /**
         * 栏目搜索 0隐藏，1显示，网络返回
         */
        @Column(name = "issearch")
        private int issearch;

        /**
         * 该属性只是本地是否展示，没有网络接口，所以自己添加
         * 该字段与orderid均与channelid挂钩，每次查询都会带上此条件。
         */
        @Column(name = "isShow")
        private String isShow = "1";
        @Column(name = "isshowtopview")
        private String isshowtopview = "0";
        @Column(name = "time")
        private String time;

        @Column(name = "spec")
        private String spec;

        /**
         * Reads fields in exactly the order writeToParcel writes them: int id, twelve strings, int
         * orderid, five strings, ints iscomment and issearch, then four strings. A field added to
         * one method must be added at the same position in the other, or every later field shifts.
         */
        protected ResourceEntity(Parcel in) {
            id = in.readInt();
            resourceId = in.readString();
            resourceName = in.readString();
            resourceType = in.readString();
            commonType = in.readString();
            hudongType = in.readString();
            inventtype = in.readString();
            hudongUrl = in.readString();
            lightapptype = in.readString();
            lightappurl = in.readString();
            showtype = in.readString();
            cateimgUrl = in.readString();
            islogin = in.readString();
            orderid = in.readInt();
            bannerid = in.readString();
            parid = in.readString();
            channelid = in.readString();
            cateid = in.readString();
            weibotype = in.readString();
            iscomment = in.readInt();
            issearch = in.readInt();
            isShow = in.readString();
            isshowtopview = in.readString();
            time = in.readString();
            spec = in.readString();
        }

        /**
         * Leaves each field at its declared default: empty strings, isShow "1", isshowtopview "0",
         * zero ints, and null time and spec.
         */
        public ResourceEntity(){

        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public String getCommonType() {
            return commonType;
        }

        public void setCommonType(String commonType) {
            this.commonType = commonType;
        }

        public String getHudongType() {
            return hudongType;
        }

        public void setHudongType(String hudongType) {
            this.hudongType = hudongType;
        }

        public String getHudongUrl() {
            return hudongUrl;
        }

        public void setHudongUrl(String hudongUrl) {
            this.hudongUrl = hudongUrl;
        }

        public String getLightapptype() {
            return lightapptype;
        }

        public void setLightapptype(String lightapptype) {
            this.lightapptype = lightapptype;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public String getCateimgUrl() {
            return cateimgUrl;
        }

        public void setCateimgUrl(String cateimgUrl) {
            this.cateimgUrl = cateimgUrl;
        }

        public String getIslogin() {
            return islogin;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public int getOrderid() {
            return orderid;
        }

        /**
         * updateOrderId sets this to the entity's index in the reordered list before saving.
         */
        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getParid() {
            return parid;
        }

        public void setParid(String parid) {
            this.parid = parid;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getCateid() {
            return cateid;
        }

        public void setCateid(String cateid) {
            this.cateid = cateid;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        public int getIscomment() {
            return iscomment;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public int getIssearch() {
            return issearch;
        }

        public void setIssearch(int issearch) {
            this.issearch = issearch;
        }

        public String getIsShow() {
            return isShow;
        }

        /**
         * updateIsShow saves the entity as given, so this value is written to the table as set
         * here.
         */
        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getInventtype() {
            return inventtype;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIsshowtopview() {
            return isshowtopview;
        }

        public void setIsshowtopview(String isshowtopview) {
            this.isshowtopview = isshowtopview;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the platform flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.resourceId);
            dest.writeString(this.resourceName);
            dest.writeString(this.resourceType);
            dest.writeString(this.commonType);
            dest.writeString(this.hudongType);
            dest.writeString(this.inventtype);
            dest.writeString(this.hudongUrl);
            dest.writeString(this.lightapptype);
            dest.writeString(this.lightappurl);
            dest.writeString(this.showtype);
            dest.writeString(this.cateimgUrl);
            dest.writeString(this.islogin);
            dest.writeInt(this.orderid);
            dest.writeString(this.bannerid);
            dest.writeString(this.parid);
            dest.writeString(this.channelid);
            dest.writeString(this.cateid);
            dest.writeString(this.weibotype);
            dest.writeInt(this.iscomment);
            dest.writeInt(this.issearch);
            dest.writeString(this.isShow);
            dest.writeString(this.isshowtopview);
            dest.writeString(this.time);
            dest.writeString(this.spec);
        }

        /**
         * Parcelable requires a public static field named CREATOR. createFromParcel delegates to
         * the Parcel constructor.
         */
        public static final Creator<ResourceEntity> CREATOR = new Creator<ResourceEntity>() {
            @Override
            public ResourceEntity createFromParcel(Parcel source) {
                return new ResourceEntity(source);
            }

            @Override
            public ResourceEntity[] newArray(int size) {
                // Array factory used by Parcel when it reads typed arrays of this class.
                return new ResourceEntity[size];
            }
        };
    }
}
