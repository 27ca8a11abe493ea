/*
 * Holds one subscribable resource as a row of the subscribe_resource table. The JSON constructor
 * fills the server fields, using "" for missing strings and "0" for a missing issearch. topid and
 * subscribed are never read from JSON, so the model copies them from old rows or sets them through
 * mark and stick.
 */
package com.eldero.android.product.base.subscribe.mvp;

import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Resources offered for subscription (bookcateslist, kept in a local table) and the user's own
 * (mybookcateslist, marked subscribed in that table).
 */
public class SubscribeEntity {

    @Table(name = "subscribe_resource")
    public static class ResourceBean {
        /**
         * Local row key; lists sorted by it keep the order in which the model saved the server's
         * resources.
         */
        @Column(isId = true, name = "tid")
        private int id;
        @Column(name = "resourceid")
        private String resourceid = "";
        @Column(name = "resourcename")
        private String resourcename = "";
        @Column(name = "resourcetype")
        private String resourcetype = "";
        @Column(name = "commontype")
        private String commontype = "";
        @Column(name = "hudongtype")
        private String hudongtype = "";
        @Column(name = "hudongurl")
        private String hudongurl = "";
        @Column(name = "islogin")
        private String islogin = "";
        @Column(name = "bannerid")
        private String bannerid = "";
        @Column(name = "weibotype")
        private String weibotype = "";
        /**
         * "0" is the default on both paths: when the bean is built empty and when the answer has
         * no issearch.
         */
        @Column(name = "issearch")
        private String issearch = "0";
        @Column(name = "cateimgurl")
        private String cateimgurl = "";
        /** Category (SubscribeClassifyEntity.ClassesBean classid) the resource belongs to. */
        @Column(name = "classid")
        private String classid = "";
        /** Local only: 0 not pinned, otherwise the pin order (the latest pin is highest). */
        @Column(name = "topid")
        private int topid;
        /** Local only: the user subscribed this resource. */
        @Column(name = "subscribed")
        private boolean subscribed;

        /**
         * Lets the database layer build beans when it reads the table.
         */
        public ResourceBean() {
        }

        /**
         * A bean built here is unsubscribed and unpinned until SubscribeModel copies or sets those
         * marks.
         */
        ResourceBean(JSONObject o) {
            resourceid = o.optString("resourceid", "");
            resourcename = o.optString("resourcename", "");
            resourcetype = o.optString("resourcetype", "");
            commontype = o.optString("commontype", "");
            hudongtype = o.optString("hudongtype", "");
            hudongurl = o.optString("hudongurl", "");
            islogin = o.optString("islogin", "");
            bannerid = o.optString("bannerid", "");
            weibotype = o.optString("weibotype", "");
            issearch = o.optString("issearch", "0");
            cateimgurl = o.optString("cateimgurl", "");
            // classid ties the resource to a category, and queryResource filters by it.
            classid = o.optString("classid", "");
        }

        public String getResourceid() {
            return resourceid;
        }

        public String getResourcename() {
            return resourcename;
        }

        public String getResourcetype() {
            return resourcetype;
        }

        public String getCommontype() {
            return commontype;
        }

        public String getHudongtype() {
            return hudongtype;
        }

        public String getHudongurl() {
            return hudongurl;
        }

        public String getIslogin() {
            return islogin;
        }

        public String getBannerid() {
            return bannerid;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public String getIssearch() {
            return issearch;
        }

        public String getCateimgurl() {
            return cateimgurl;
        }

        public int getTopid() {
            return topid;
        }

        /**
         * setTopid and setSubscribed change only the object; SubscribeModel writes them to the
         * table with an update limited to those columns.
         */
        public void setTopid(int topid) {
            this.topid = topid;
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        public void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
        }
    }
}
