/*
 * Backs a ListView of InfoEntity rows, caching each row's child views in its tag so that recycled
 * rows skip findViewById. getItemViewType maps the entity's listType string to one of fifteen
 * layout ids and also refreshes the save-traffic flag that every image loader reads. getView
 * builds a row through a switch on a local type fixed to the title-and-time layout. Audio rows
 * share one static MediaPlayer: a tap runs playAudio, which marks the playing entity through
 * isVideoShow, and a once-per-second Timer from runTime writes elapsed/total time into the row
 * until playback stops. Callers supply data through notifyRefresh and notifyMore, and receive
 * column "more" taps through setListener.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.base.njjy.util.GlideRoundTransform;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class CollectInfoListAdapter extends BaseAdapter {

	/**
	 * View type ids given to ListView. They must stay within 0..14, because getViewTypeCount
	 * returns 15 and an adapter may only report types in [0, count). The trailing numbers in the
	 * switch repeat these values.
	 */
	private final int mTypeOnlyTitle = 0;
	private final int mTypeTime = 1;
	private final int mTypeSubText = 2;
	private final int mTypeLeftPic = 3;
	private final int mTypeRightPic = 4;
	private final int mTypeThreepic = 5;
	private final int mTypeBigpic = 6;
	private final int mTypeLeftOneRightTwo = 7;
	private final int mTypeLeftTwoRightOne = 8;
	private final int mTypeComment = 9;
	private final int mTypeBigVideo = 10;
	private final int mTypeLeftVideo = 11;
	private final int mTypeTitleTimeIcon = 12;
	private final int mTypeLeftVoice = 13;
	private final int mTypeTopColumn = 14;

	/**
	 * Host used to inflate layouts, resolve colors, load images and post timer updates back to the
	 * UI thread through runOnUiThread.
	 */
	Activity activity;

	/**
	 * A Boolean, not a boolean. It stays null until getItemViewType reads the preference, and the
	 * image loaders and the video thumbnail unbox it, so they depend on getItemViewType having run
	 * at least once before.
	 */
	private Boolean issaveflowopen;// 是否开启节省流量模式

	// 点击“更多”时的回调
	private onMoreClickListener mListener;

	/**
	 * Must be set before a column-header row's more button is tapped, because that click handler
	 * calls mListener without a null check.
	 */
	public void setListener(onMoreClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Receives the resourceId of the column-header entity whose more button was tapped.
	 */
	public interface onMoreClickListener {
		public void onMoreClick(String resourceId);
	}


	/**
	 * Backing list for every position-based call. notifyRefresh may swap the reference, so other
	 * code should read it through getList.
	 */
	List<InfoEntity> internetlist = new ArrayList<>();

	/**
	 * The list starts empty, so getCount is 0 until notifyRefresh or notifyMore supplies items.
	 */
	public CollectInfoListAdapter(Activity activity) {
		this.activity = activity;
	}

	// 刷新数据
	public void notifyRefresh(List<InfoEntity> refreshList) {
		// Keeps the caller's list object rather than copying it. A later notifyMore therefore
		// appends into that same list, and the caller sees the growth.
		internetlist = refreshList;
		notifyDataSetChanged();
	}

	// 加载更多数据
	public void notifyMore(List<InfoEntity> moreList) {
		// Appends in place, so the held list must be modifiable. A null moreList makes addAll
		// throw NullPointerException.
		internetlist.addAll(moreList);
		notifyDataSetChanged();
	}

	// 获取全部数据
	public List<InfoEntity> getList() {
		// Returns the live list, not a copy, so changes made through it appear only after
		// notifyDataSetChanged.
		return internetlist;
	}

	@Override
	public int getCount() {
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id shifts when items are inserted ahead of a row.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Side effect: every call re-reads the save-traffic preference, defaulting to off, so
		// toggling the setting affects the next rows ListView binds.
		issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
		InfoEntity information = internetlist.get(position);

		String imageurl = information.getImageurl();
		String listType = information.getListType();
		// Starts as the title-only type. Each listType string "1".."14" maps to view type n-1,
		// except that "4" and "5" fall back to the title-and-time type when the entity has no
		// image URL.
		int viewType = mTypeOnlyTitle;// 0
		if ("1".equals(listType)) {
			viewType = mTypeOnlyTitle;// 0
		} else if ("2".equals(listType)) {
			viewType = mTypeTime;// 1
		} else if ("3".equals(listType)) {
			viewType = mTypeSubText;// 2
		} else if ("4".equals(listType)) {
			// Example: listType "4" with imageurl "" or null yields 1, while with "a.jpg" it
			// yields 3.
			if (imageurl != null && !"".equals(imageurl)) {
				viewType = mTypeLeftPic;// 3
			} else {
				viewType = mTypeTime;// 1
			}
		} else if ("5".equals(listType)) {
			if (imageurl != null && !"".equals(imageurl)) {
				viewType = mTypeRightPic;// 4
			} else {
				viewType = mTypeTime;// 1
			}
		} else if ("6".equals(listType)) {
			viewType = mTypeThreepic;// 5
		} else if ("7".equals(listType)) {
			viewType = mTypeBigpic;// 6
		} else if ("8".equals(listType)) {
			viewType = mTypeLeftOneRightTwo;// 7
		} else if ("9".equals(listType)) {
			viewType = mTypeLeftTwoRightOne;// 8
		} else if ("10".equals(listType)) {
			viewType = mTypeComment;// 9
		} else if ("11".equals(listType)) {
			viewType = mTypeBigVideo;// 10
		} else if ("12".equals(listType)) {
			viewType = mTypeLeftVideo;// 11
		} else if ("13".equals(listType)) {
			viewType = mTypeTitleTimeIcon;// 12
		} else if ("14".equals(listType)) {
			viewType = mTypeLeftVoice;// 13
		} else {
			// Unmatched listType: null or empty marks a column header (14), and any other unknown
			// value, such as "15", gets the title-and-time type (1).
			if (listType == null || "".equals(listType)) {
				viewType = mTypeTopColumn;// 14
			} else {
				viewType = mTypeTime;// 1
			}
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct ids getItemViewType can return (0..14), since ListView
		// keeps one recycle pool per type.
		return 15;
	}

	/**
	 * Each holder caches the child views of one layout. It is stored as the row's tag when the
	 * layout is first inflated, and cast back when ListView offers that row for reuse.
	 */
	private class ViewHolder_mTypeOnlyTitle {
		private TextView onlytitleTxt = null;
	}

	private class ViewHolder_mTypeTime {
		private TextView titleTxt = null;
		private TextView timeTxt = null;
		private TextView sourceTxt = null;
		private ImageView typePic = null;
	}

	private class ViewHolder_mTypeSubText {
		private TextView nopictitleTxt = null;
		private TextView nopicSubText = null;
		private TextView nopicTimeTxt = null;
		private ImageView nopictypePic = null;
	}

	private class ViewHolder_mTypeLeftPic {
		private TextView lefttitleTxt = null;
		private TextView lefttimeTxt = null;
		private TextView leftsourceTxt = null;
		private ImageView leftImg = null;
		private ImageView lefttypePic = null;
	}

	private class ViewHolder_mTypeRightPic {
		private TextView righttitleTxt = null;
		private TextView righttimeTxt = null;
		private TextView rightsourceTxt = null;
		private ImageView rigthImg = null;
		private ImageView rigthtypePic = null;
	}

	private class ViewHolder_mTypeThreepic {
		private TextView threetitleTxt = null;
		private ImageView imageView1 = null;
		private ImageView imageView2 = null;
		private ImageView imageView3 = null;
		private TextView threetimeTxt = null;
		private TextView threesourceTxt = null;
		private ImageView threetypePic = null;
	}

	private class ViewHolder_mTypeBigpic {
		private TextView bigtitleTxt = null;
		private ImageView bigImg = null;
		private TextView time = null;
		private View view = null;
	}

	private class ViewHolder_mTypeLeftOneRightTwo {
		private TextView leftonetitleTxt = null;
		private TextView leftonetimeTxt = null;
		private ImageView rightbigImg = null;
		private ImageView leftsmallImg1 = null;
		private ImageView leftsmallImg2 = null;
	}

	private class ViewHolder_mTypeLeftTwoRightOne {
		private TextView rightonetitleTxt = null;
		private TextView rightonetimeTxt = null;
		private ImageView rightsmallImg1 = null;
		private ImageView rightsmallImg2 = null;
		private ImageView leftbigImg = null;
	}

	private class ViewHolder_mTypeComment {
		private TextView commenttitleTxt = null;
		private TextView commenttimeTxt = null;
		private TextView commentsourceTxt = null;
		private ImageView commentImg = null;
		private ImageView commenttypePic = null;
	}

	private static class ViewHolder_mTypeBigVideo {
		private TextView bigvideotitleTxt = null;
		private JCVideoPlayerStandard jcVideoPlayerStandard = null;
	}

	private static class ViewHolder_mTypeLeftVideo {
		private TextView leftvideotitleTxt = null;
		private TextView leftvideotimeTxt = null;
		private TextView leftvideosourceTxt = null;
		private ImageView leftvideoImg = null;
		private ImageView leftvideotypePic = null;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 此列表始终使用标题+时间样式
		int type = mTypeTime;
		// convertView为null的时候初始化convertView。
		InfoEntity information = internetlist.get(position);
		String title = information.getInfotitle();
		String subtext = information.getTitleSubtext();
		String times = "";
		// A non-empty time must be a numeric string, because Long.parseLong throws
		// NumberFormatException otherwise. An empty time leaves times as "".
		if(!StringUtils.isEmpty(information.getTime())){
			times=TimeUtils.formatDate2(Long.parseLong(information.getTime()));
		}

		String infotype = information.getInfoType();
		String poitype = information.getPoitype();
		String bigImageurl = "";
		String oneImageurl = "";
		String twoImageurl = "";
		String threeImageurl = "";
		String imageUrl = information.getImageurl();
		// Splits a comma-separated image list. The first URL, with "_middle" swapped for "_big",
		// feeds the big-picture and video-thumbnail slots, and up to three URLs fill the small
		// slots. Example: "a_middle.jpg,b.jpg" gives big "a_big.jpg", one "a_middle.jpg", two
		// "b.jpg" and three "".
		if (imageUrl != null && !"".equals(imageUrl)) {
			if (imageUrl.contains(",")) {
				String[] imageUrls = imageUrl.split(",");
				bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
				// String.split drops trailing empty strings, so a length of 1 here comes from
				// input such as "a.jpg,". URLs past the third are ignored.
				if (imageUrls.length == 1) {
					oneImageurl = imageUrls[0];
				} else if (imageUrls.length == 2) {
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
				} else if (imageUrls.length >= 3) {
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
					threeImageurl = imageUrls[2];
				}
			} else {
				oneImageurl = imageUrl;
				bigImageurl = imageUrl.replaceAll("_middle", "_big");
			}
		}

		ViewHolder_mTypeOnlyTitle viewHolder_mTypeOnlyTitle = null;
		ViewHolder_mTypeTime viewHolder_mTypeTime = null;
		ViewHolder_mTypeSubText viewHolder_mTypeSubText = null;
		ViewHolder_mTypeLeftPic viewHolder_mTypeLeftPic = null;
		ViewHolder_mTypeRightPic viewHolder_mTypeRightPic = null;
		ViewHolder_mTypeThreepic viewHolder_mTypeThreepic = null;
		ViewHolder_mTypeBigpic viewHolder_mTypeBigpic = null;
		ViewHolder_mTypeLeftOneRightTwo viewHolder_mTypeLeftOneRightTwo = null;
		ViewHolder_mTypeLeftTwoRightOne viewHolder_mTypeLeftTwoRightOne = null;
		ViewHolder_mTypeComment viewHolder_mTypeComment = null;
		ViewHolder_mTypeBigVideo viewHolder_mTypeBigVideo = null;
		ViewHolder_mTypeLeftVideo viewHolder_mTypeLeftVideo = null;
		boolean isReaded = information.isRead();
		String sources = information.getSource();
		int commentcount = information.getCommentcount();
		String videourl = information.getUrl();
		// Dispatches on the local type rather than on getItemViewType(position), so the
		// title-and-time branch runs as type is set. The other branches run only if type is given
		// another constant.
		switch (type) {
			case mTypeOnlyTitle:// 0
				// A null convertView means a fresh row, so the layout is inflated and its views
				// are cached in a holder set as the tag. Otherwise the tag is cast back, which
				// assumes the recycled row was built by this same branch.
				if (convertView == null) {
					viewHolder_mTypeOnlyTitle = new ViewHolder_mTypeOnlyTitle();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, parent, false);
					viewHolder_mTypeOnlyTitle.onlytitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					convertView.setTag(viewHolder_mTypeOnlyTitle);
				} else {
					viewHolder_mTypeOnlyTitle = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
				}
				viewHolder_mTypeOnlyTitle.onlytitleTxt.setText(information.getInfotitle());
				// Read and unread titles get different colors. Both branches set a color because a
				// recycled view keeps whatever color it had last.
				if (isReaded) {
					viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				break;
			case mTypeTime: // 1
				if (convertView == null) {
					viewHolder_mTypeTime = new ViewHolder_mTypeTime();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, parent, false);
					viewHolder_mTypeTime.titleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeTime.timeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeTime.typePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeTime);
				} else {
					viewHolder_mTypeTime = (ViewHolder_mTypeTime) convertView.getTag();
				}
				// Called on every bind, not only on inflation, because it both sets and clears the
				// time's icon. Without it, a recycled row would keep the previous item's icon.
				setInfotypePic(infotype, poitype, times, viewHolder_mTypeTime.timeTxt);

				viewHolder_mTypeTime.titleTxt.setText(title);
				if (isReaded) {
					viewHolder_mTypeTime.titleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeTime.titleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}

				break;
			case mTypeSubText: // 2
				if (convertView == null) {
					viewHolder_mTypeSubText = new ViewHolder_mTypeSubText();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, parent, false);
					viewHolder_mTypeSubText.nopictitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeSubText.nopicSubText = (TextView) convertView.findViewById(R.id.infolist_item_content);
					viewHolder_mTypeSubText.nopicTimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeSubText.nopictypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeSubText);
				} else {
					viewHolder_mTypeSubText = (ViewHolder_mTypeSubText) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, times, viewHolder_mTypeSubText.nopicTimeTxt);

				// Titles over 25 chars are cut to 25 and given an ellipsis. For example, a 30-char
				// title shows its first 25 chars plus "…".
				if (title.length() > 25) {
					viewHolder_mTypeSubText.nopictitleTxt.setText(title.subSequence(0, 25) + "…");
				} else {
					viewHolder_mTypeSubText.nopictitleTxt.setText(title);
				}
				viewHolder_mTypeSubText.nopicSubText.setText(subtext);
				if (isReaded) {
					viewHolder_mTypeSubText.nopictitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeSubText.nopictitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				break;
			case mTypeLeftPic:// 3
				if (convertView == null) {
					viewHolder_mTypeLeftPic = new ViewHolder_mTypeLeftPic();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, parent, false);
					viewHolder_mTypeLeftPic.lefttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftPic.lefttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftPic.leftsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeLeftPic.leftImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeLeftPic.lefttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeLeftPic);
				} else {
					viewHolder_mTypeLeftPic = (ViewHolder_mTypeLeftPic) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, times, viewHolder_mTypeLeftPic.lefttimeTxt);

				viewHolder_mTypeLeftPic.lefttitleTxt.setText(title);
				viewHolder_mTypeLeftPic.leftsourceTxt.setText(sources);
				if (isReaded) {
					viewHolder_mTypeLeftPic.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftPic.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				// Uses the first URL, which for a single-image entity is the whole imageurl
				// string.
				loadImage3_2(viewHolder_mTypeLeftPic.leftImg, oneImageurl);
				break;
			case mTypeRightPic:// 4
				if (convertView == null) {
					viewHolder_mTypeRightPic = new ViewHolder_mTypeRightPic();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, parent, false);
					viewHolder_mTypeRightPic.righttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeRightPic.righttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeRightPic.rightsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeRightPic.rigthImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeRightPic.rigthtypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeRightPic);
				} else {
					viewHolder_mTypeRightPic = (ViewHolder_mTypeRightPic) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, times, viewHolder_mTypeRightPic.righttimeTxt);
				viewHolder_mTypeRightPic.righttitleTxt.setText(title);
				viewHolder_mTypeRightPic.rightsourceTxt.setText(sources);
				if (isReaded) {
					viewHolder_mTypeRightPic.righttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeRightPic.righttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				loadImage3_2(viewHolder_mTypeRightPic.rigthImg, oneImageurl);
				break;
			case mTypeThreepic:// 5
				if (convertView == null) {
					viewHolder_mTypeThreepic = new ViewHolder_mTypeThreepic();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, parent, false);
					viewHolder_mTypeThreepic.threetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeThreepic.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
					viewHolder_mTypeThreepic.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
					viewHolder_mTypeThreepic.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
					viewHolder_mTypeThreepic.threetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeThreepic.threesourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeThreepic.threetypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeThreepic);
				} else {
					viewHolder_mTypeThreepic = (ViewHolder_mTypeThreepic) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, times, viewHolder_mTypeThreepic.threetimeTxt);
				viewHolder_mTypeThreepic.threetitleTxt.setText(title);
				if (isReaded) {
					viewHolder_mTypeThreepic.threetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeThreepic.threetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				viewHolder_mTypeThreepic.threesourceTxt.setText(sources);
				// Each of the three pictures gets a third of the screen width less 44dp, at a 3:2
				// ratio. Example: a 1080px screen at density 3 gives (1080 - 132) / 3 = 316px,
				// then 316 * 2 / 3 = 210px tall. Only the height is applied; the width stays
				// MATCH_PARENT.
				int threewidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px( 32 + 12)) / 3;
				int threeheight = threewidth * 2 / 3;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, threeheight);
				viewHolder_mTypeThreepic.imageView1.setLayoutParams(layoutParams);
				viewHolder_mTypeThreepic.imageView2.setLayoutParams(layoutParams);
				viewHolder_mTypeThreepic.imageView3.setLayoutParams(layoutParams);
				loadImage3_2(viewHolder_mTypeThreepic.imageView1, oneImageurl);
				loadImage3_2(viewHolder_mTypeThreepic.imageView2, twoImageurl);
				loadImage3_2(viewHolder_mTypeThreepic.imageView3, threeImageurl);

				break;
			case mTypeBigpic:// 6
				// Unlike most branches, this one ignores convertView and inflates a new row on
				// every bind, so these rows are never reused.
				viewHolder_mTypeBigpic = new ViewHolder_mTypeBigpic();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, parent, false);
				viewHolder_mTypeBigpic.bigtitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
				viewHolder_mTypeBigpic.bigImg = (ImageView) convertView.findViewById(R.id.infolist_item_first_img);
				viewHolder_mTypeBigpic.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder_mTypeBigpic.view = convertView.findViewById(R.id.view);
				convertView.setTag(viewHolder_mTypeBigpic);
				viewHolder_mTypeBigpic.bigtitleTxt.setText(title);
				viewHolder_mTypeBigpic.time.setText(times);
				if (isReaded) {
					viewHolder_mTypeBigpic.bigtitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeBigpic.bigtitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				// The image spans the screen width less 20dp at a 3:1 ratio. For example, 1080px
				// at density 3 gives 1020px by 340px.
				int bigwidth = ScreenUtils.getScreenWidth() - Complat_DensityUtils.dip2px(activity, 20);
				int bigheight = bigwidth / 3;
				LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
				viewHolder_mTypeBigpic.bigImg.setLayoutParams(bigParams);
				// Uses the "_big" variant of the first URL, loaded with a centre crop and a round
				// transform.
				loadImage3_1(viewHolder_mTypeBigpic.bigImg, bigImageurl);
				break;
			case mTypeLeftOneRightTwo:// 7
				if (convertView == null) {
					viewHolder_mTypeLeftOneRightTwo = new ViewHolder_mTypeLeftOneRightTwo();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, parent, false);
					viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftOneRightTwo.leftonetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftOneRightTwo.rightbigImg = (ImageView) convertView.findViewById(R.id.bigimage);
					viewHolder_mTypeLeftOneRightTwo.leftsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
					viewHolder_mTypeLeftOneRightTwo.leftsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
					convertView.setTag(viewHolder_mTypeLeftOneRightTwo);
				} else {
					viewHolder_mTypeLeftOneRightTwo = (ViewHolder_mTypeLeftOneRightTwo) convertView.getTag();
				}
				viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setText(title);
				if (isReaded) {
					viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				viewHolder_mTypeLeftOneRightTwo.leftonetimeTxt.setText(times);
				// The big image takes two thirds of the screen width less 34dp, at 3:2. Each small
				// image is half as wide and half the big height less 10dp. Example: 1080px at
				// density 3 gives big 652 x 434 and small 326 x 202, that is (434 - 30) / 2.
				int rightbigWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px( 32 + 2)) * 2 / 3;
				int rightbigHeight = rightbigWidth * 2 / 3;
				int leftsmallWidth = rightbigWidth / 2;
				int leftsmallHeight = (rightbigHeight - DensityUtils.dp2px( 10)) / 2;
				LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
				LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);
				viewHolder_mTypeLeftOneRightTwo.rightbigImg.setLayoutParams(rightbigParams);
				viewHolder_mTypeLeftOneRightTwo.leftsmallImg1.setLayoutParams(leftsmallParams);
				viewHolder_mTypeLeftOneRightTwo.leftsmallImg2.setLayoutParams(leftsmallParams);

				loadImage3_2(viewHolder_mTypeLeftOneRightTwo.rightbigImg, oneImageurl);
				loadImage3_2(viewHolder_mTypeLeftOneRightTwo.leftsmallImg1, twoImageurl);
				loadImage3_2(viewHolder_mTypeLeftOneRightTwo.leftsmallImg2, threeImageurl);

				break;
			case mTypeLeftTwoRightOne: // 8
				if (convertView == null) {
					viewHolder_mTypeLeftTwoRightOne = new ViewHolder_mTypeLeftTwoRightOne();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, parent, false);
					viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftTwoRightOne.rightonetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftTwoRightOne.rightsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
					viewHolder_mTypeLeftTwoRightOne.rightsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
					viewHolder_mTypeLeftTwoRightOne.leftbigImg = (ImageView) convertView.findViewById(R.id.bigimage);
					convertView.setTag(viewHolder_mTypeLeftTwoRightOne);
				} else {
					viewHolder_mTypeLeftTwoRightOne = (ViewHolder_mTypeLeftTwoRightOne) convertView.getTag();
				}
				viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setText(title);
				if (isReaded) {
					viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				viewHolder_mTypeLeftTwoRightOne.rightonetimeTxt.setText(times);

				// Same sizing as the left-one-right-two branch. The first URL still goes to the
				// big image, and the second and third go to the small ones.
				int leftbigWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px( 32 + 2)) * 2 / 3;
				int leftbigHeight = leftbigWidth * 2 / 3;
				int rightsmallWidth = leftbigWidth / 2;
				int rightsmallHeight = (leftbigHeight - DensityUtils.dp2px( 10)) / 2;
				LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth, leftbigHeight);
				LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth, rightsmallHeight);

				viewHolder_mTypeLeftTwoRightOne.leftbigImg.setLayoutParams(leftbigParams);
				viewHolder_mTypeLeftTwoRightOne.rightsmallImg1.setLayoutParams(rightsmallParams);
				viewHolder_mTypeLeftTwoRightOne.rightsmallImg2.setLayoutParams(rightsmallParams);

				loadImage3_2(viewHolder_mTypeLeftTwoRightOne.leftbigImg, oneImageurl);
				loadImage3_2(viewHolder_mTypeLeftTwoRightOne.rightsmallImg1, twoImageurl);
				loadImage3_2(viewHolder_mTypeLeftTwoRightOne.rightsmallImg2, threeImageurl);

				break;
			case mTypeComment:// 9
				if (convertView == null) {
					viewHolder_mTypeComment = new ViewHolder_mTypeComment();
					// Reuses the left-picture layout, with the source field showing the comment
					// count instead of the source.
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, parent, false);
					viewHolder_mTypeComment.commenttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeComment.commenttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeComment.commentsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeComment.commentImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeComment.commenttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeComment);
				} else {
					viewHolder_mTypeComment = (ViewHolder_mTypeComment) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, times, viewHolder_mTypeComment.commenttimeTxt);

				viewHolder_mTypeComment.commenttitleTxt.setText(title);
				// Example: 12 comments show "12评". Zero or a negative count clears the text, so a
				// recycled row does not keep an old count.
				if (commentcount > 0) {
					viewHolder_mTypeComment.commentsourceTxt.setText(commentcount + "评");
				} else {
					viewHolder_mTypeComment.commentsourceTxt.setText("");
				}
				if (isReaded) {
					viewHolder_mTypeComment.commenttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeComment.commenttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				loadImage3_2(viewHolder_mTypeComment.commentImg, oneImageurl);
				break;
			case mTypeBigVideo:// 10
				if (convertView == null) {
					viewHolder_mTypeBigVideo = new ViewHolder_mTypeBigVideo();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, parent, false);
					viewHolder_mTypeBigVideo.bigvideotitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
					viewHolder_mTypeBigVideo.jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView.findViewById(R.id.infolist_item_video);
					convertView.setTag(viewHolder_mTypeBigVideo);
				} else {
					viewHolder_mTypeBigVideo = (ViewHolder_mTypeBigVideo) convertView.getTag();
				}
				viewHolder_mTypeBigVideo.bigvideotitleTxt.setText(title);
				// Binds the entity's url as the video source in the player's list-row screen
				// layout, with an empty title.
				viewHolder_mTypeBigVideo.jcVideoPlayerStandard.setUp(videourl, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
				// The start button becomes a 60dp square pinned bottom-left. setMargins takes
				// pixels, so the 20 is not scaled by density.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtils.dp2px( 60), DensityUtils.dp2px( 60));
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				param.setMargins(20, 0, 0, 20);
				viewHolder_mTypeBigVideo.jcVideoPlayerStandard.startButton.setLayoutParams(param);
				viewHolder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// With save-traffic off, the thumbnail loads the "_big" URL variant. With it on,
				// the thumbnail view is left untouched.
				if (!issaveflowopen) {
					XImageUtils.loadNetImage(bigImageurl, viewHolder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView);
				}
				break;
			case mTypeLeftVideo:// 11
				if (convertView == null) {
					viewHolder_mTypeLeftVideo = new ViewHolder_mTypeLeftVideo();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, parent, false);
					viewHolder_mTypeLeftVideo.leftvideotitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftVideo.leftvideotimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftVideo.leftvideosourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeLeftVideo.leftvideoImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeLeftVideo.leftvideotypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeLeftVideo);
				} else {
					viewHolder_mTypeLeftVideo = (ViewHolder_mTypeLeftVideo) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, times, viewHolder_mTypeLeftVideo.leftvideotimeTxt);
				viewHolder_mTypeLeftVideo.leftvideotitleTxt.setText(title);
				viewHolder_mTypeLeftVideo.leftvideosourceTxt.setText(sources);
				if (isReaded) {
					viewHolder_mTypeLeftVideo.leftvideotitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftVideo.leftvideotitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				loadImage3_2(viewHolder_mTypeLeftVideo.leftvideoImg, oneImageurl);
				break;
			case mTypeTitleTimeIcon: // 12
				// Inflated anew on every bind regardless of convertView, so no holder is cached
				// for this layout.
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i, parent, false);
				TextView mTypeTitleTimeIcontitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
				TextView mTypeTitleTimeIcontimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
				TextView mTypeTitleTimeIconitem_state = ViewHolder.get(convertView, R.id.item_state);
				ImageView mTypeTitleTimeIconleftImg = ViewHolder.get(convertView, R.id.infolist_item_image);
				mTypeTitleTimeIcontitleTxt.setText(title);
				mTypeTitleTimeIcontimeTxt.setText(times);

				String tagcolor = information.getTagcolor();
				String tagname = information.getTagname();
				
				loadImage3_2(mTypeTitleTimeIconleftImg, oneImageurl);
				// The tag label appears only when tagname is non-empty. tagcolor must then parse
				// with Color.parseColor (e.g. "#FF0000"), which throws IllegalArgumentException
				// for an unknown color string.
				if (tagname != null && !tagname.equals("")) {
					mTypeTitleTimeIconitem_state.setVisibility(View.VISIBLE);
					mTypeTitleTimeIconitem_state.setText(tagname);
					mTypeTitleTimeIconitem_state.setTextColor(Color.parseColor(tagcolor));
				} else {
					mTypeTitleTimeIconitem_state.setVisibility(View.GONE);
				}
				break;
			case mTypeLeftVoice:// 13
				// Audio rows are also inflated on every bind. Each bind registers a new click
				// listener that captures this entity's audio URL and position.
				final String audiourl = information.getAudiourl();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, parent, false);
				TextView leftvoicetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
				TextView leftvoicetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
				ImageView leftvoiceImg = ViewHolder.get(convertView, R.id.infolist_item_image);
				RelativeLayout rl_iv_audio = ViewHolder.get(convertView, R.id.rl_iv_audio);
				ImageView iv_audio = ViewHolder.get(convertView, R.id.iv_audio);
				String audioTime = information.getAudiotime();
				final TextView longtime = ViewHolder.get(convertView, R.id.audio_longtime);
				longtime.setText(audioTime);
				final int thisposition = position;
				// A tap plays only with a network connection and a non-empty audio URL. Otherwise
				// a toast is shown and no playback state changes.
				rl_iv_audio.setOnClickListener(v -> {
					if (NetworkUtils.isConnected()) {
						if (StringUtils.isEmpty(audiourl)) {
							ToastUtils.showShort("音频文件不存在");
						} else {
							playAudio(audiourl, thisposition, iv_audio, longtime);
						}
					} else {
						ToastUtils.showShort("当前网络不给力");
					}
				});
				// isVideoShow marks the entity whose audio the shared player holds. While the
				// audio plays, the timer is restarted so it writes into this freshly inflated
				// longtime view. stopTimer must come first, because runTime keeps an existing task
				// and its old TextView. While paused, the last elapsed/total pair is shown, e.g.
				// "01:05/02:05".
				if (information.isVideoShow) {
					// 当前条目为正在操作的音频
					if (player.isPlaying()) {
						iv_audio.setImageResource(R.drawable.audio_state_stop);
						stopTimer();
						runTime(longtime);
					} else {
						iv_audio.setImageResource(R.drawable.audio_state_initial);
						longtime.setText(getAudioTime(num, time));
						stopTimer();
					}
				} else {
					// Every other audio row gets the audio_state_playing drawable, so a row that
					// lost the mark is reset on its next bind.
					iv_audio.setImageResource(R.drawable.audio_state_playing);
				}
				leftvoicetitleTxt.setText(title);
				leftvoicetimeTxt.setText(times);
				loadImage3_2(leftvoiceImg, oneImageurl);
				break;
			case mTypeTopColumn:// 14
				// Column headers recycle convertView but cache no holder, so both TextViews are
				// looked up on every bind.
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_column_more, parent, false);
				}
				TextView tv = (TextView) convertView.findViewById(R.id.class_title);
				TextView tv_classmore = (TextView) convertView.findViewById(R.id.class_more);
				tv.setText(information.getResName());
				// The listener captures this bind's entity, so a recycled header reports the
				// resourceId of the item it now shows. Taps for which
				// DoubleClickUtils.isDoubleClick() returns true are ignored.
				tv_classmore.setOnClickListener(v -> {
					if(!DoubleClickUtils.isDoubleClick())
						mListener.onMoreClick(information.getResourceId());
				});
				break;
			default:
				break;

		}
		return convertView;
	}

	/**
	 * Sets the 3:1 placeholder background first, so it shows while the image loads or when images
	 * are off. With save-traffic on, the foreground drawable is cleared so a recycled view does
	 * not keep the previous row's picture.
	 */
	private void loadImage3_1(ImageView imageView, String imageUrl) {
		imageView.setBackgroundResource(R.drawable.general_default_imagebg3_1);
		if (!issaveflowopen) {
			Glide.with(activity).load(imageUrl).transform(new CenterCrop(activity), new GlideRoundTransform(activity, 2)).into(imageView);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * Same pattern as loadImage3_1, but with the 3:2 placeholder and a plain Glide load with no
	 * transforms. An empty URL, as produced for a missing second or third image, is still passed
	 * to Glide.
	 */
	private void loadImage3_2(ImageView imageView, String imageUrl) {
		imageView.setBackgroundResource(R.drawable.general_default_imagebg3_2);
		if (!issaveflowopen) {
			Glide.with(activity).load(imageUrl).into(imageView);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * Same pattern with the 2:1 placeholder, but loading through XImageUtils instead of Glide.
	 */
	private void loadImage2_1(ImageView imageView, String imageUrl) {
		imageView.setBackgroundResource(R.drawable.general_default_imagebg2_1);
		if (!issaveflowopen) {
			XImageUtils.loadNetImage(imageUrl, imageView);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * For infotype "5" to "9", the time text is replaced by a type icon. For "7", poitype "3"
	 * picks the street icon and any other poitype the map icon; "8" and "9" share one icon. Any
	 * other infotype, null included, clears the icon and shows the formatted time.
	 */
	private void setInfotypePic(String infotype, String poitype, String time, TextView timeTxt) {
		if ("5".equals(infotype)) {
			timeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_link_icon, 0, 0, 0);
			timeTxt.setText("");
		} else if ("6".equals(infotype)) {
			timeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_video_icon, 0, 0, 0);
			timeTxt.setText("");
		} else if ("7".equals(infotype)) {
			if ("3".equals(poitype)) {
				timeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_lbsstreet_icon, 0, 0, 0);
				timeTxt.setText("");
			} else {
				timeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_lbsmap_icon, 0, 0, 0);
				timeTxt.setText("");
			}
		} else if ("8".equals(infotype)) {
			timeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_topic_icon, 0, 0, 0);
			timeTxt.setText("");
		} else if ("9".equals(infotype)) {
			timeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_topic_icon, 0, 0, 0);
			timeTxt.setText("");
		} else {
			timeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			timeTxt.setText(time);
		}
	}

	/**
	 * Static, so one MediaPlayer is shared by every adapter instance and outlives this adapter. It
	 * stays null until the first tap on an audio row.
	 */
	static MediaPlayer player;
	/**
	 * The clip's duration in whole seconds. getDuration() / 1000 truncates, so 125400 ms gives
	 * 125.
	 */
	int time;
	/**
	 * 0为初始状态，1为播放状态，2为暂停状态
	 */
	private int playstate;
	// 保存当前播放的item
	private int curPlaypos = -1;
	/**
	 * Elapsed whole seconds, refreshed by the timer and reset to 0 whenever a clip starts, fails
	 * or ends. getView shows it against time for a paused row.
	 */
	int num = 0;

	/**
	 * @param url         语音播放路劲
	 * @param position    点击的item
	 * @param iv_audio    播放状态图标
	 * @param longtime    播放时间显示
	 */
	private void playAudio(String url, final int position, final ImageView iv_audio, final TextView longtime) {
		// Three paths. With no player yet, one is created. For a different row than curPlaypos,
		// the old player is released and a new one prepared. For the same row, playback toggles
		// between pause and resume according to playstate.
		Uri uri = Uri.parse(url);
		if (player == null) {
			player = new MediaPlayer();
			try {
				player.setDataSource(activity, uri);
			} catch (IOException e) {
				// a player without a source cannot be prepared
				e.printStackTrace();
				return;
			}
			// Preparation is asynchronous, so starting, reading the duration and marking the row
			// all happen in the prepared callback rather than here.
			player.prepareAsync();
			player.setOnPreparedListener(mp -> {
				player.start();
				time = player.getDuration() / 1000;
				playstate = 1;
				// 重新播放，播放时间归零
				num = 0;
				// On this first-play path, the timer is started directly and the icon is set on
				// the tapped row's views, without a notifyDataSetChanged.
				runTime(longtime);
				iv_audio.setImageResource(R.drawable.audio_state_stop);
				// The guard covers a list that shrank, for example through notifyRefresh, while
				// the clip was preparing. The position is a row index, not an item id.
				if(position<internetlist.size()){
					internetlist.get(position).isVideoShow = true;
				}
			});
			// On error, the player is reset, every mark is cleared and rows are redrawn, so no row
			// shows a playing state. Returning false lets MediaPlayer go on to call an
			// OnCompletionListener, but none is set here.
			player.setOnErrorListener((mp, what, extra) -> {
                player.reset();
                playstate = 0;
                for (InfoEntity item : internetlist) {
                    item.isVideoShow = false;
                }
                num = 0;
                notifyDataSetChanged();
                ToastUtils.showShort("音频播放失败");
                return false;
            });
		} else {
			if (position != curPlaypos) {
				// A playing player is stopped; any player (also paused or preparing) is released
				// before being replaced.
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				// Stops the old clip's ticks before the new player is assigned, since the timer
				// task reads the static player.
				stopTimer();
				player = new MediaPlayer();
				try {
					player.setDataSource(activity, uri);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				player.prepareAsync();
				player.setOnPreparedListener(mp -> {
					player.start();
					time = player.getDuration() / 1000;
					playstate = 1;
					// 先把所有isVideoShow设为false
					for (InfoEntity item : internetlist) {
						item.isVideoShow = false;
					}
					if(position<internetlist.size()){
						internetlist.get(position).isVideoShow = true;
					}

					// 播放前，播放时间归零
					num = 0;
					// This path marks the new row and calls notifyDataSetChanged instead of
					// touching views directly. getView then finds the marked row playing, sets its
					// stop icon and starts the timer on that row's current longtime view.
					notifyDataSetChanged();
				});
				player.setOnErrorListener((mp, what, extra) -> {
					player.reset();
					playstate = 0;
					for (InfoEntity item : internetlist) {
						item.isVideoShow = false;
					}
					// 播放失败后，播放时间归零
					num = 0;
					notifyDataSetChanged();
					return false;
				});
			} else {
				// 点击的是当前正在播放的音频,根据playstate的不同状态进行设置
				if (playstate == 1) {
					player.pause();
					playstate = 2;
					iv_audio.setImageResource(R.drawable.audio_state_initial);
					stopTimer();
				} else {
					player.start();
					playstate = 1;
					iv_audio.setImageResource(R.drawable.audio_state_stop);
					runTime(longtime);
				}
			}
		}
		// Recorded only after a path that did not return early. A failed setDataSource therefore
		// leaves curPlaypos on the previous row, and the next tap on this row rebuilds the player.
		curPlaypos = position;
	}

	/**
	 * 将秒数格式化为 mm:ss
	 */
	public String getTimeStr(int time) {
		// Minutes and seconds are zero-padded to two digits, e.g. 125 gives "02:05". 100 minutes
		// or more give three minute digits.
		String m = String.valueOf(time / 60);
		if (m.length() == 1) {
			m = "0" + m;
		}
		String s = String.valueOf(time % 60);
		if (s.length() == 1) {
			s = "0" + s;
		}
		return m + ":" + s;
	}

	/**
	 * Formats elapsed over total in the same way, e.g. num 65 and time 125 give "01:05/02:05".
	 */
	final String getAudioTime(int num,int time){
		String mm = String.valueOf(num / 60);
		if (mm.length() == 1) {
			mm = "0" + mm;
		}
		String ss = String.valueOf(num % 60);
		if (ss.length() == 1) {
			ss = "0" + ss;
		}
		String m = String.valueOf(time / 60);
		if (m.length() == 1) {
			m = "0" + m;
		}
		String s = String.valueOf(time % 60);
		if (s.length() == 1) {
			s = "0" + s;
		}
		return mm + ":" + ss + "/" + m + ":" + s;
	}

	/**
	 * A Timer cannot be scheduled again once cancelled, so stopTimer nulls both fields and runTime
	 * then builds a fresh pair.
	 */
	private Timer timer;
	private TimerTask task;

	/**
	 * 每秒更新播放时间显示
	 */
	public void runTime(final TextView textView) {
		// Creates the timer and task only when they are missing. If a task is already running,
		// this call changes nothing and the old TextView keeps receiving updates, which is why
		// callers stop the timer before rebinding.
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				public void run() {
					// TimerTask.run executes on the Timer's own thread, so reading the player and
					// updating views are posted to the UI thread.
					activity.runOnUiThread(() -> {
						if (null != player)
							num = player.getCurrentPosition() / 1000;
						String tr = getAudioTime(num, time);
						// Once the clip has played to its end (or elapsed seconds pass the truncated
						// duration), marks are cleared, the timer stops and rows are redrawn.
						if (num <= time && null != player && player.isPlaying()) {
							textView.setText(tr);
						} else {
							// 先把所有isVideoShow设为false
							for (InfoEntity item : internetlist) {
								item.isVideoShow = false;
							}
							stopTimer();
							num = 0;
							notifyDataSetChanged();
						}
					});
				}
			};
			// The first tick fires immediately, then every 1000 ms.
			timer.schedule(task, 0, 1000);
		}
	}

	/**
	 * 暂停音频
	 */
	public void stopAudio() {
		// Pauses only a clip that is playing, and sets playstate 2 so the next tap on the same row
		// resumes it. The icon is not changed here; the row's next bind shows the paused icon and
		// elapsed/total text.
		if(player!=null&&player.isPlaying()) {
			player.pause();
		    playstate = 2;
		    stopTimer();
		}
	}

	/**
	 * 停止计时器
	 */
	final void stopTimer() {
		// Can be called when nothing is scheduled, because each null check skips whatever is
		// already gone.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
}
