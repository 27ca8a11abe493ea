/*
 * Holds one feedback entry and has a setter for every field, but getters only for content and
 * createtime, the two values OpinionActivity puts into each row.
 */
package com.eldero.android.product.application.mvp;

/**
 * One feedback entry of the feedback list.
 */
public class OpinionEntity {
    private String iid;
    private String siteid;
    private String content;
    private String contact;
    private String createtime;
    private String loginname;

    public void setIid(String iid) { this.iid = iid; }
    public void setSiteid(String siteid) { this.siteid = siteid; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public void setContact(String contact) { this.contact = contact; }
    public String getCreatetime() { return createtime; }
    public void setCreatetime(String createtime) { this.createtime = createtime; }
    public void setLoginname(String loginname) { this.loginname = loginname; }
}
