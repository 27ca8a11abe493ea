/*
 * Maps the user record to the userentity table through xUtils annotations. Each field is one
 * column named as in its annotation, and id is the key column. id is an int; every other column is
 * a string. Seventeen fields have only a setter. Only loginname, realname and isauth can be read
 * back through getters. id has neither a getter nor a setter.
 */
package com.eldero.android.product.base.njjy.mvp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The logged-in user as ParserUser stores it (one row; the password is kept AES-encrypted).
 */
@Table(name = "userentity")
public class UserEntity {
    /**
     * With isId set, xUtils treats this column as the row's key; no method here reads or writes
     * it.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "loginname")
    private String loginname;
    /**
     * password has a setter only, so this class stores it but never hands it back.
     */
    @Column(name = "password")
    private String password;
    @Column(name = "realname")
    private String realname;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "address")
    private String address;
    @Column(name = "phone")
    private String phone;
    @Column(name = "cardid")
    private String cardid;
    @Column(name = "result")
    private String result;
    @Column(name = "token")
    private String token;
    @Column(name = "type")
    private String type;
    @Column(name = "sundata")
    private String sundata;
    @Column(name = "ticket")
    private String ticket;
    @Column(name = "isauth")
    private String isauth;
    @Column(name = "sessionid")
    private String sessionid;
    @Column(name = "newname")
    private String newname;
    @Column(name = "uuid")
    private String uuid;
    @Column(name = "email")
    private String email;
    @Column(name = "hasset")
    private String hasset;
    /**
     * loginType and extensionNumber keep camel case in their column names; all other column names
     * are lower case.
     */
    @Column(name = "loginType")
    private String loginType;
    @Column(name = "extensionNumber")
    private String extensionNumber;

    public String getLoginname() { return loginname; }
    public void setLoginname(String loginname) { this.loginname = loginname; }
    public void setPassword(String password) { this.password = password; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setAddress(String address) { this.address = address; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setCardid(String cardid) { this.cardid = cardid; }
    public void setResult(String result) { this.result = result; }
    public void setToken(String token) { this.token = token; }
    public void setType(String type) { this.type = type; }
    public void setSundata(String sundata) { this.sundata = sundata; }
    public void setTicket(String ticket) { this.ticket = ticket; }
    public String getIsauth() { return isauth; }
    public void setIsauth(String isauth) { this.isauth = isauth; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public void setNewname(String newname) { this.newname = newname; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setEmail(String email) { this.email = email; }
    public void setHasset(String hasset) { this.hasset = hasset; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public void setExtensionNumber(String extensionNumber) { this.extensionNumber = extensionNumber; }
}
