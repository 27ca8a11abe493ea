/*
 * Parses the "infolist" JSON array into InfoEntity objects. The same class serves as the xUtils
 * row of the "info" table and as a Parcelable that can be passed between screens. parse stamps
 * each info with the caller's kind, and the model filters and replaces rows by that kind. Parcel
 * reading and writing go field by field in one fixed order.
 */
package com.eldero.android.product.base.infolist.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Infos of the list endpoints (infolist, pushinfolist, infodetail: an "infolist" array). One local
 * table keeps them; kind tells a column's cached list, a favorite and a push message apart.
 */
public class InfoListEntity {
    /**
     * Values of the kind column. The model's queries, saves and deletes filter on this value.
     */
    public static final int KIND_LIST = 0, KIND_FAVORITE = 1, KIND_MESSAGE = 2;

    /**
     * Returns an empty list for missing or broken data.
     */
    public static List<InfoEntity> parse(String data, int kind) {
        // Parsing errors are caught inside the loop's try, so the infos added before a failure
        // stay in the returned list. For example, if the third element is not an object,
        // getJSONObject throws and the first two infos are returned.
        List<InfoEntity> list = new ArrayList<>();
        try {
            JSONArray ja = new JSONObject(data).optJSONArray("infolist");
            // A missing or non-array "infolist" gives null, and the loop then runs zero times.
            for (int i = 0; ja != null && i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                InfoEntity e = new InfoEntity();
                // kind never comes from the JSON; the caller decides whether these are list rows
                // or message rows.
                e.kind = kind;
                // optString gives "" for a missing key, so text fields are never null after
                // parsing.
                e.infoId = jo.optString("infoid");
                e.resourceId = jo.optString("resourceid");
                e.resName = jo.optString("resname");
                e.infotitle = jo.optString("infotitle");
                e.titleSubtext = jo.optString("titlesubtext");
                e.time = jo.optString("time");
                e.infoType = jo.optString("infotype");
                e.listType = jo.optString("listtype");
                e.poitype = jo.optString("poitype");
                e.imageurl = jo.optString("imageurl");
                e.url = jo.optString("url");
                e.source = jo.optString("source");
                // optInt gives 0 for a missing key. orderId and topId, together with time, become
                // the paging cursor that the fragment sends.
                e.orderId = jo.optInt("orderid");
                e.topId = jo.optInt("topid");
                e.iscomment = jo.optInt("iscomment");
                e.commentcount = jo.optInt("commentcount");
                e.tagcolor = jo.optString("tagcolor");
                e.tagname = jo.optString("tagname");
                e.audiourl = jo.optString("audiourl");
                e.audiotime = jo.optString("audiotime");
                e.latitude = jo.optString("latitude");
                e.longitude = jo.optString("longitude");
                e.address = jo.optString("address");
                list.add(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Table(name = "info")
    public static class InfoEntity implements Parcelable {
        /**
         * tid is the table's id column. The model sorts by it to return rows in the order they
         * were saved, or newest first for favorites. parse never sets it.
         */
        @Column(isId = true, name = "tid")
        private int id;
        @Column(name = "kind")
        private int kind;
        @Column(name = "infoid")
        private String infoId;
        @Column(name = "resourceid")
        private String resourceId;
        @Column(name = "resname")
        private String resName;
        @Column(name = "infotitle")
        private String infotitle;
        @Column(name = "titlesubtext")
        private String titleSubtext;
        /** Milliseconds as text. */
        @Column(name = "time")
        private String time;
        /** 1-3 article layouts, 4 picture album, 5 link, 6 video, 7 LBS map, 8 and 9 topic. */
        @Column(name = "infotype")
        private String infoType;
        @Column(name = "listtype")
        private String listType;
        @Column(name = "poitype")
        private String poitype;
        @Column(name = "imageurl")
        private String imageurl;
        /** Link, video or street view address; for a topic the topic's resource id. */
        @Column(name = "url")
        private String url;
        @Column(name = "source")
        private String source;
        @Column(name = "orderid")
        private int orderId;
        @Column(name = "topid")
        private int topId;
        @Column(name = "iscomment")
        private int iscomment;
        @Column(name = "commentcount")
        private int commentcount;
        /**
         * Not part of the JSON. The model copies this flag over from the old rows on each save, so
         * a refreshed list keeps what was already read.
         */
        @Column(name = "isread")
        private boolean read;
        @Column(name = "tagcolor")
        private String tagcolor;
        @Column(name = "tagname")
        private String tagname;
        @Column(name = "audiourl")
        private String audiourl;
        @Column(name = "audiotime")
        private String audiotime;
        @Column(name = "latitude")
        private String latitude;
        @Column(name = "longitude")
        private String longitude;
        @Column(name = "address")
        private String address;
        /** Marks the row tied to the list's current audio player; not stored. */
        public boolean isVideoShow;

        public InfoEntity() {
        }

        /**
         * Must read the fields in exactly the order writeToParcel writes them. Any change to one
         * method needs the same change to the other, or every later field shifts.
         */
        protected InfoEntity(Parcel in) {
            id = in.readInt();
            kind = in.readInt();
            infoId = in.readString();
            resourceId = in.readString();
            resName = in.readString();
            infotitle = in.readString();
            titleSubtext = in.readString();
            time = in.readString();
            infoType = in.readString();
            listType = in.readString();
            poitype = in.readString();
            imageurl = in.readString();
            url = in.readString();
            source = in.readString();
            orderId = in.readInt();
            topId = in.readInt();
            iscomment = in.readInt();
            commentcount = in.readInt();
            // The boolean travels as an int, with 1 for read and 0 otherwise, to match
            // writeToParcel.
            read = in.readInt() == 1;
            tagcolor = in.readString();
            tagname = in.readString();
            audiourl = in.readString();
            audiotime = in.readString();
            latitude = in.readString();
            longitude = in.readString();
            address = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(kind);
            dest.writeString(infoId);
            dest.writeString(resourceId);
            dest.writeString(resName);
            dest.writeString(infotitle);
            dest.writeString(titleSubtext);
            dest.writeString(time);
            dest.writeString(infoType);
            dest.writeString(listType);
            dest.writeString(poitype);
            dest.writeString(imageurl);
            dest.writeString(url);
            dest.writeString(source);
            dest.writeInt(orderId);
            dest.writeInt(topId);
            dest.writeInt(iscomment);
            dest.writeInt(commentcount);
            // Written as 1 or 0 because the constructor reads this slot back with readInt.
            dest.writeInt(read ? 1 : 0);
            dest.writeString(tagcolor);
            dest.writeString(tagname);
            dest.writeString(audiourl);
            dest.writeString(audiotime);
            dest.writeString(latitude);
            dest.writeString(longitude);
            dest.writeString(address);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android rebuilds parcelled infos through this static CREATOR; it delegates to the Parcel
         * constructor.
         */
        public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
            @Override
            public InfoEntity createFromParcel(Parcel in) {
                return new InfoEntity(in);
            }

            @Override
            public InfoEntity[] newArray(int size) {
                return new InfoEntity[size];
            }
        };

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Used by the model to turn a list info into a favorite before saving it.
         */
        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getInfoId() {
            return infoId;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getResName() {
            return resName;
        }

        public String getInfotitle() {
            return infotitle;
        }

        public String getTitleSubtext() {
            return titleSubtext;
        }

        public String getTime() {
            return time;
        }

        public String getInfoType() {
            return infoType;
        }

        public String getListType() {
            return listType;
        }

        public String getPoitype() {
            return poitype;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getUrl() {
            return url;
        }

        public String getSource() {
            return source;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getTopId() {
            return topId;
        }

        public int getIscomment() {
            return iscomment;
        }

        public int getCommentcount() {
            return commentcount;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getTagcolor() {
            return tagcolor;
        }

        public String getTagname() {
            return tagname;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public String getAudiotime() {
            return audiotime;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }
    }
}
