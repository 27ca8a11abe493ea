/*
 * Variant of ColumnInfoListFragment that draws the infos of each sub-column as big-picture cards.
 * It keeps the parent's loading and layout of sub-columns and replaces only two hooks: the info
 * URL and the view built for one info.
 */
package com.eldero.android.product.base.columnwithinfo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseRequestUrl;

/** Cards: the sub-columns of a column, each with its first infos (cardinfolist) as picture and title. */
public class CardInfoListFragment extends ColumnInfoListFragment {

    public static CardInfoListFragment newInstance(String resourceId) {
        // withId sets the same RESOURCE_ID argument that the parent's initData reads, so this
        // subclass loads exactly like the parent.
        return withId(new CardInfoListFragment(), resourceId);
    }

    @Override
    protected String infoUrl(String resourceId) {
        return BaseRequestUrl.getInstance().getCardInfo(resourceId, "", 1);
    }

    @Override
    protected View infoView(InfoListEntity.InfoEntity info, ViewGroup parent) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_bigpic, parent, false);
        ((TextView) view.findViewById(R.id.infolist_item_first_text)).setText(info.getInfotitle());
        String imageurl = info.getImageurl();
        // The image field may hold several addresses joined by commas, and only the first is
        // loaded; for example, "a.jpg,b.jpg" loads a.jpg. A null or empty field leaves the image
        // view as inflated.
        if (imageurl != null && !"".equals(imageurl)) {
            XImageUtils.loadNetImage(imageurl.split(",")[0], (ImageView) view.findViewById(R.id.infolist_item_first_img));
        }
        return view;
    }
}
