/*
 * Turns a column-list JSON reply into a ColumnEntity whose resource entries carry the channel id
 * or the category id passed in. Missing fields fall back to defaults rather than causing a
 * failure.
 */
package com.eldero.android.product.base.njjy.mvp;

import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZwgkfragmentrResonParser {
    public ColumnEntity parseCol(String data, String id, boolean isAllcol) {
        ColumnEntity columnEntity = new ColumnEntity();
        // Null, empty and "{}" input give null instead of an entity.
        if (data == null || "".equals(data) || "{}".equals(data))
            return null;

        try {
            JSONObject jo = new JSONObject(data);
            // From here on a ColumnEntity is always returned, even when parsing throws; callers
            // detect failure by a null resource list.
            columnEntity.setFlag(jo.optString("flag", ""));
            JSONArray ja = jo.optJSONArray("resource");
            List<ColumnEntity.ResourceEntity> listre = new ArrayList<>();
            // Without a "resource" array, setResource is skipped, and ZwgkFragmentModel's null
            // check treats that as a failed request.
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    // A non-object element yields null here, so the next call throws and the catch
                    // skips setResource, dropping the entries parsed so far.
                    JSONObject jsonObject = ja.optJSONObject(i);
                    ColumnEntity.ResourceEntity resourceEntity = new ColumnEntity.ResourceEntity();
                    resourceEntity.setResourceId(jsonObject.optString("resourceid", ""));
                    resourceEntity.setInventtype(jsonObject.optString("inventtype", ""));
                    resourceEntity.setResourceName(jsonObject.optString("resourcename", ""));
                    resourceEntity.setCommonType(jsonObject.optString("commontype", ""));
                    resourceEntity.setHudongType(jsonObject.optString("hudongtype", ""));
                    resourceEntity.setParid(jsonObject.optString("parid", ""));
                    // isAllcol picks which field receives id: channelid when true, cateid when
                    // false.
                    if (isAllcol) {
                        resourceEntity.setChannelid(id);
                    } else {
                        resourceEntity.setCateid(id);
                    }
                    resourceEntity.setHudongUrl(jsonObject.optString("hudongurl", ""));
                    resourceEntity.setLightapptype(jsonObject.optString("lightapptype", ""));
                    resourceEntity.setLightappurl(jsonObject.optString("lightappurl", ""));
                    resourceEntity.setResourceType(jsonObject.optString("resourcetype", ""));
                    resourceEntity.setCateimgUrl(jsonObject.optString("cateimgurl", ""));
                    resourceEntity.setIslogin(jsonObject.optString("islogin", ""));
                    resourceEntity.setBannerid(jsonObject.optString("bannerid", ""));
                    resourceEntity.setOrderid(jsonObject.optInt("orderid", 0));
                    resourceEntity.setWeibotype(jsonObject.optString("weibotype", ""));
                    // Defaults differ by field: iscomment falls back to 1, orderid and issearch to
                    // 0, isshowtopview and showtype to "0", and the rest to an empty string.
                    resourceEntity.setIscomment(jsonObject.optInt("iscomment", 1));
                    resourceEntity.setIssearch(jsonObject.optInt("issearch", 0));
                    resourceEntity.setTime(jsonObject.optString("time", ""));
                    resourceEntity.setIsshowtopview(jsonObject.optString("isshowtopview", "0"));
                    resourceEntity.setShowtype(jsonObject.optString("showtype", "0"));
                    resourceEntity.setSpec(jsonObject.optString("spec", ""));
                    // Entries are marked shown only by position and only when isAllcol is true:
                    // with a limit of 3, entries 0 to 2 get "1" and the rest "0"; with isAllcol
                    // false, every entry gets "0".
                    if (isAllcol && i < BaseConfig.SHOWCOLUMNNUM) {
                        resourceEntity.setIsShow("1");
                    } else {
                        resourceEntity.setIsShow("0");
                    }
                    listre.add(resourceEntity);
                }
                columnEntity.setResource(listre);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return columnEntity;
    }
}
