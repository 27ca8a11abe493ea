/*
 * Holds the home channels from first.do as rows of the channels table. ChannelsBean is both the
 * parsed form of one JSON object and the database row. The presenter builds beans from the answer
 * array, saves them, and reads them back ordered by orderid.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** Answer of first.do: the home channels ("channels"), kept in the table channels. */
public class IndexFrameEntity {

    @Table(name = "channels")
    public static class ChannelsBean {
        /**
         * The id comes from the server rather than being generated, so each row is keyed by the
         * server's channel id.
         */
        @Column(name = "id", isId = true, autoGen = false)
        private String id;
        @Column(name = "name")
        private String name;
        /** 0 columns of a channel, 1 a resource, other: personal centre */
        @Column(name = "type")
        private String type;
        /** for type 0: 1 columns as tabs, 2 levels */
        @Column(name = "channeltype")
        private String channeltype;
        /** for type 1: the resource type (1 column, 2 infos, 3 light app) */
        @Column(name = "coltype")
        private String coltype;
        @Column(name = "commontype")
        private String commontype;
        @Column(name = "inventtype")
        private String inventtype;
        @Column(name = "issearch")
        private String issearch;
        @Column(name = "bannerid")
        private String bannerid;
        @Column(name = "lightappurl")
        private String lightappurl;
        @Column(name = "firstpic")
        private String firstpic;
        /**
         * The position in the answer array, and the only field not read from JSON. Reads from
         * storage sort on it to keep the server's order.
         */
        @Column(name = "orderid")
        private int orderid;

        /**
         * The database layer builds rows read from the table through this no-argument constructor.
         */
        public ChannelsBean() {
        }

        /**
         * Package-private, so only code in this package, such as the presenter, builds beans from
         * JSON. optString gives "" for an absent key, so no text field ends up null; for example,
         * an object without lightappurl stores "".
         */
        ChannelsBean(JSONObject jo, int order) {
            id = jo.optString("id");
            name = jo.optString("name");
            type = jo.optString("type");
            channeltype = jo.optString("channeltype");
            coltype = jo.optString("coltype");
            commontype = jo.optString("commontype");
            inventtype = jo.optString("inventtype");
            issearch = jo.optString("issearch");
            bannerid = jo.optString("bannerid");
            lightappurl = jo.optString("lightappurl");
            firstpic = jo.optString("firstpic");
            orderid = order;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getChanneltype() {
            return channeltype;
        }

        public String getColtype() {
            return coltype;
        }

        public String getCommontype() {
            return commontype;
        }

        public String getInventtype() {
            return inventtype;
        }

        public String getIssearch() {
            return issearch;
        }

        public String getBannerid() {
            return bannerid;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public String getFirstpic() {
            return firstpic;
        }
    }
}
