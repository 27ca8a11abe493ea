/*
 * Maps menu-channel and resource descriptors to the Fragment that displays them. getFromIndexFrame
 * branches on the channel's type and hands resource channels to getByResourceType. getfromClassify
 * does the same for column resources, so both paths share one selection table keyed by resource
 * type, layout code and list-style code. Both selection methods start from a blank Fragment, which
 * is returned whenever a code matches no case.
 */
package com.eldero.android.product.base;

import android.support.v4.app.Fragment;

import com.eldero.android.jssdklib.intent.WebviewFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.fragment.CardInfoListFragment;
import com.eldero.android.product.base.columnwithinfo.fragment.ColumnInfoListFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.base.njjy.fragment.GrzxFragment;
import com.eldero.android.product.base.njjy.fragment.ZwgkChiled1Fragment;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;

public class FragmentFactory
{

    /**
     * issearch must be null, empty or numeric text. Null or empty gives 0, and a non-numeric value
     * makes Integer.parseInt throw NumberFormatException.
     */
    public static Fragment getFromIndexFrame (IndexFrameEntity.ChannelsBean entity)
    {
        Fragment fragment = new Fragment ();
        String type = entity.getType ();
        int issearch = 0;
        if(entity.getIssearch()!=null&&!"".equals (entity.getIssearch ())){
            issearch = Integer.parseInt (entity.getIssearch ());
        }

        // type must be non-null, because a switch on a null String throws NullPointerException;
        // any value other than "0" or "1" yields GrzxFragment.
        switch (type)
        {
            case "0":
                //栏目
                String channeltype = entity.getChanneltype();
                // A channeltype other than "1" or "2" leaves the blank Fragment in place.
                if("1".equals (channeltype)){
                    fragment = ColumnScrollFragment.newInstance (entity.getId ());
                }else if("2".equals (channeltype)){
                    fragment = ColumnLevelFragment.newInstance (entity.getId ());
                }
                break;
            case "1":
                //资源
                fragment = getByResourceType (entity.getId (), entity.getName (), entity.getColtype (), entity.getCommontype (), issearch,entity.getBannerid (),entity.getInventtype(),entity.getLightappurl ());
                break;
            default:
                //个人中心
                fragment = new GrzxFragment ();
                break;
        }
        return fragment;
    }

    /**
     * The name check runs before any switch, so a resource named 服务 gets LightListFragment
     * whatever its codes are. resourecType must be non-null, and so must inventtype when the type
     * is "1" and commontype when it is "2", because switching on a null String throws.
     */
    public static Fragment getByResourceType (String resourceId, String resourceName, String resourecType, String commontype, int isSearch, String bannerId,String inventtype,String lightappurl)
    {
        Fragment fragment = new Fragment ();
        if("服务".equals(resourceName)){
            fragment = LightListFragment.newInstance (resourceId);
            return fragment;
        }
        // Resource types other than "1", "2" and "3" return the blank Fragment.
        switch (resourecType)
        {
            case "1":
                //栏目
                //页面显示风格
                switch (inventtype){
                    case "1":
                        //0多栏目左右滑动
                        fragment = ColumnMultiFragment.newInstance (resourceId);
                        break;
                    case "2":
                        //1单栏目列表(改)
                        fragment = ColumnInfoListFragment.newInstance(resourceId);
                        break;
                    case "3":
                        //2资讯图文
                       fragment = CardInfoListFragment.newInstance (resourceId);
                        break;
                    case "206":
                        //3政务公开定制项
                        fragment = ZwgkChiled1Fragment.newInstance (resourceId);
                        break;
                }
                break;
            case "2":
                //资讯
                switch (commontype)
                {
                    case "2":
                        //banner轮播
                        fragment = InfoListBannerFragment.newInstance (resourceId, bannerId, isSearch);
                        break;
                    case "3":
                        //单篇资讯
                        fragment = SingleInfoFragment.newInstance (resourceId);
                        break;
                    case "4":
                        fragment = InfoListStaggeredFragment.newInstance(resourceId, isSearch);
                        break;
                    default:
                        //默认列表
                        fragment = InfoListFragment.newInstance (resourceId, commontype, isSearch);
                        break;
                }
                break;
            case "3":
                //轻应用
                fragment= WebviewFragment.newInstance (lightappurl,"","","1");
                break;
        }
        return fragment;
    }

    /**
     * Adapts a classify resource to getByResourceType; its issearch is already an int, so no
     * parsing happens here.
     */
    public static Fragment getfromClassify (ColumnEntity.ResourceEntity entity)
    {
        String id = entity.getResourceId ();
        return getByResourceType (id, entity.getResourceName (), entity.getResourceType (), entity.getCommonType (), entity.getIssearch (),entity.getBannerid (),entity.getInventtype(),entity.getLightappurl());
    }

}
