/*
 * Pager adapter for a banner. With more than one entry it reports Integer.MAX_VALUE pages and maps
 * each position back by modulo, so the banner can keep paging one way. One entry gives 1 page;
 * null or empty gives 0. Each page is an ImageView that Glide loads from the first URL, with
 * _middle swapped for _big, unless saving-flow is on. A tap opens the entry through
 * ListIntentMethod.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.njjy.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class InfolistBannerAdapter extends PagerAdapter {
    private Activity activity;
    private List<InfoListEntity.InfoEntity> list =new ArrayList<>();
    private Boolean issaveflowopen;
    public InfolistBannerAdapter(Activity activity) {
        this.activity = activity;
    }
    /**
     * Stores the given list reference as it is. getCount allows for null.
     */
    public void notifyChanged(List<InfoListEntity.InfoEntity> changelist) {
        list = changelist;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyChanged.
        return POSITION_NONE;
    }
    @Override
    public int getCount() {
        // Example: 3 entries report Integer.MAX_VALUE pages, 1 entry reports 1, and null or empty
        // reports 0.
        return (list!= null && list.size()> 1)?Integer.MAX_VALUE : (list!= null && list.size() == 1)? 1 :0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        issaveflowopen= SPUtils.init().getBoolean("issetting_saveflowopen",false);
        // The modulo cycles the entries. With 3 entries, position 7 shows entry 7 % 3 = 1.
        InfoListEntity.InfoEntity cardInfoEntity = list.get(position % list.size());
        ImageView view =  (ImageView) LayoutInflater.from(activity).inflate(R.layout.general_imageview, container, false);
        String imageUrl = cardInfoEntity.getImageurl();
        String oneImageurl ;
        // "a_middle.jpg,b" becomes "a_big.jpg". A null image URL throws NullPointerException here.
        if(imageUrl.contains(",")){
            String[] imageUrls = imageUrl.split(",");
            oneImageurl =  imageUrls[0].replaceAll("_middle","_big");
        }else {
            oneImageurl =  imageUrl.replaceAll("_middle","_big");
        }
        Log.i("hhj","imageurl:== "+oneImageurl );
        if(!issaveflowopen){
            // The same default image serves as placeholder and error image. Center crop runs
            // before the rounding transform.
            Glide.with(activity).load(oneImageurl)
                    .placeholder(R.drawable.general_default_imagebg5_2)
                    .error(R.drawable.general_default_imagebg5_2)
                    .transform(new CenterCrop(activity) ,new GlideRoundTransform(activity,2))
                    .into(view);
        }else {
            // With saving-flow on, the page stays blank.
            view.setImageDrawable(null);
        }

        view.setOnClickListener(v -> {
            if (!DoubleClickUtils.isDoubleClick())
                ListIntentMethod.intentActivity(activity,cardInfoEntity,"");
        });
        // The view is also the page key: isViewFromObject compares by identity, and destroyItem
        // removes this same view.
        container.addView(view);
        return view;
    }
}
