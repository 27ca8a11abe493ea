/*
 * Shows a swipeable picture album in one of two modes, picked by which bundle the launching intent
 * carries: a plain list of image URLs with one caption, or an info entity whose pictures,
 * collection state and view count are loaded through the presenter. The two static intent helpers
 * build those bundles; initView reads them through prapareParms, and initData then either fills
 * the pager at once or sends the presenter requests. The View methods showPhoto, showCollectBtn
 * and showCommentNum put those results on screen. Tapping a photo toggles the top bar and bottom
 * panel, and the bottom buttons comment, collect, save or share the current picture.
 */
package com.eldero.android.product.base.photobrowse.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.adapter.PhotoPagerAdapter;
import com.eldero.android.product.base.photobrowse.mvp.PhotoConstract;
import com.eldero.android.product.base.photobrowse.mvp.PhotoEntity;
import com.eldero.android.product.base.photobrowse.mvp.PhotoPresenter;
import com.eldero.android.product.config.BaseConfig;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 功能说明：图集页面
 */
public class PhotoBrowseActivity extends BaseActivity<PhotoConstract.Presenter> implements PhotoConstract.View, View.OnClickListener {
    /**
     * Keys for the intent extras and the entries inside their bundles; PIC and PIC_INFO are the
     * two outer bundle keys, and whichever one is present decides the mode.
     */
    public static final String PIC_IMGS = "PIC_IMGS";
    public static final String CUR_POSITION = "CUR_POSITION";
    public static final String PIC = "PIC";
    public static final String PIC_TITLE = "PIC_TITLE";
    public static final String PIC_TTEXT = "PIC_TTEXT";
    public static final String PIC_INFO = "PIC_INFO";
    public static final String INFO_ENTITY = "INFO_ENTITY";
    public static final String FROM = "FROM";
    @ViewInject(R.id.picture_viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.picture_count)
    private TextView picture_count;
    @ViewInject(R.id.picture_text)
    private TextView picture_text;
    @ViewInject(R.id.picture_title)
    private TextView picture_title;
    @ViewInject(R.id.comment_num_txt)
    protected TextView commentNumTxt;
    //编辑框以及底下的
    @ViewInject(R.id.picture_bottom)
    private RelativeLayout picbuttom;
    //标题
    @ViewInject(R.id.mtoolbar)
    private RelativeLayout mtoolbar;

    //评论和收藏 分享按钮
    @ViewInject(R.id.picture_comment)
    private Button picture_comment;
    @ViewInject(R.id.picture_down)
    private Button picture_down;
    @ViewInject(R.id.picture_collect)
    private Button picture_collect;
    @ViewInject(R.id.picture_share)
    private Button picture_share;

    //发布时间和浏览次数
    @ViewInject(R.id.shijians)
    private TextView shijians;
    @ViewInject(R.id.liulancishu)
    private TextView liulancishu;

    @ViewInject(R.id.top_rel) //标题
    private LinearLayout top_rel;
    @ViewInject(R.id.liulan_rel) //时间和浏览次数
    private RelativeLayout liulan_rel;

    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.commentr1)
    private RelativeLayout commentr1;


    /**
     * Set only in info mode; showCommentNum and the comment and collect buttons read it, so they
     * assume the page was opened with an info entity.
     */
    private InfoListEntity.InfoEntity mInfoEntity;
    private PhotoPagerAdapter mAdapter;
    private Bundle picBundle;
    private Bundle picInfoBundle;

    /**
     * Start page taken from CUR_POSITION, default 0; showPhoto also uses it as the index into
     * picsList for the first caption.
     */
    private int position = 0;
    private ArrayList<String> picsUrl;
    /**
     * Starts empty rather than null and stays empty in list mode, which keeps the title and time
     * panels hidden there.
     */
    private List<PhotoEntity.PicsBean> picsList = new ArrayList<>();//有标题和副标题的图集的图片集合
    /**
     * Mirrors the collect button's look; onClick flips it on each press, and showCollectBtn
     * overwrites it with the presenter's answer.
     */
    private boolean isCollection;
    private RxPermissions rxPermissions;
    /**
     * Non-null at first, but showPhoto replaces it with its argument, which is null in list mode.
     */
    private PhotoEntity mPhotoEntity = new PhotoEntity();
    /**
     * "push" changes the launch flags and makes back also open the home screen.
     */
    private String from;



    /**
     * 按信息实体打开
     */
    public static void intent(Context mContext, InfoListEntity.InfoEntity infoEntity,String from) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(INFO_ENTITY, infoEntity);
        intent.putExtra(PIC_INFO, bundle);
        intent.putExtra(FROM, from);
        intent.setClass(mContext, PhotoBrowseActivity.class);
        // Comparing from the literal side keeps a null from safe from a NullPointerException; a
        // push launch needs NEW_TASK because the context may not be an activity.
        if("push".equals(from)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        mContext.startActivity(intent);
    }

    /**
     * 按图片地址列表打开
     */
    public static void intent(Activity activity, ArrayList<String> piclist, String title, String text, int position) {
        // List mode: only the URLs, one title, one text and the start page are passed, so there is
        // no entity, comment or collection data.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(PIC_IMGS, piclist);
        bundle.putString(PIC_TITLE, title);
        bundle.putString(PIC_TTEXT, text);
        bundle.putInt(CUR_POSITION, position);
        intent.putExtra(PIC, bundle);
        intent.setClass(activity, PhotoBrowseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.photo_browser_activity;
    }

    @Override
    protected void initView() {
        setStatusBar(false, Color.TRANSPARENT);
        rxPermissions = new RxPermissions(this);
        // Hidden from the start in both modes.
        picture_down.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // BaseConfig flags decide whether comment and share appear; prapareParms runs later and
        // hides share again in list mode, so its setting wins.
        if(BaseConfig.OPEN_COMMENT){
            picture_comment.setVisibility(View.VISIBLE);
        }else{
            picture_comment.setVisibility(View.GONE);

        }

        if(BaseConfig.OPEN_SHARE){
            picture_share.setVisibility(View.VISIBLE);
        }else{
            picture_share.setVisibility(View.GONE);

        }

        picture_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        mAdapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(mAdapter);
        // Both bars are shown or hidden together, so checking picbuttom alone is enough to tell
        // their shared state.
        mAdapter.setOnTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (picbuttom.getVisibility() == View.GONE) {
                    picbuttom.setVisibility(View.VISIBLE);
                    mtoolbar.setVisibility(View.VISIBLE);
                    picbuttom.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.bootom_view_enter));
                    mtoolbar.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.top_view_enter));
                } else {
                    picbuttom.setVisibility(View.GONE);
                    mtoolbar.setVisibility(View.GONE);
                    picbuttom.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.bootom_view_exit));
                    mtoolbar.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.top_view_exit));

                }
            }

            @Override
            public void onOutsidePhotoTap() {
            }
        });
        picture_comment.setOnClickListener(this);
        picture_down.setOnClickListener(this);
        picture_collect.setOnClickListener(this);
        picture_share.setOnClickListener(this);
        back.setOnClickListener(this);
        // Must run after the adapter and the config-based visibility are set, because it reads the
        // intent and hides list-mode controls on top of them.
        prapareParms();
    }

    @Override
    protected void initData() {
        // List mode fills the pager straight away with a null entity and jumps to the start page;
        // info mode sends three requests keyed by the entity's info and resource ids.
        if (picBundle != null) {
            showPhoto(null, picsUrl);
            viewPager.setCurrentItem(position);
        } else if (picInfoBundle != null) {
            //获取评论
            presenter.queryIsCollection(mInfoEntity.getInfoId());
            presenter.requestNum(mInfoEntity.getInfoId(), mInfoEntity.getResourceId(), 1);
            presenter.requestArticle(mInfoEntity.getResourceId(), mInfoEntity.getInfoId());
        }
    }

    /**
     * If both bundles were present, PIC wins and the info entity is ignored.
     */
    private void prapareParms() {
        picBundle = getIntent().getBundleExtra(PIC);
        picInfoBundle = getIntent().getBundleExtra(PIC_INFO);
        from = getIntent().getStringExtra(FROM);
        if (picBundle != null) {
            picsUrl = picBundle.getStringArrayList(PIC_IMGS);
            position = picBundle.getInt(CUR_POSITION, 0);
            String title = picBundle.getString(PIC_TITLE);
            String text = picBundle.getString(PIC_TTEXT);
            commentr1.setVisibility(View.GONE);
            picture_collect.setVisibility(View.GONE);
            picture_share.setVisibility(View.GONE);
            // Page counter is one-based, e.g. start position 2 with 5 URLs shows "3/5".
            picture_count.setText(position + 1 + "/" + picsUrl.size());
            picture_title.setText(title);
            picture_text.setText(text);
        } else if (picInfoBundle != null) {
            mInfoEntity = picInfoBundle.getParcelable(INFO_ENTITY);
        }

    }

    @Override
    public void setPresenter() {
        presenter = new PhotoPresenter();
    }


    /**
     * 加载图片
     */
    @Override
    public void showPhoto(PhotoEntity entity, ArrayList<String> picList) {
        // The adapter always gets picList; captions come from the entity only when it is non-null
        // and has pictures, and then the counter uses the entity's picture count.
        mAdapter.setPicList(picList);
        mPhotoEntity = entity;
        if (entity != null) {
            if (entity.getPics().size() > 0) {
                picsList = entity.getPics();
                picture_count.setText(position + 1 + "/" + picsList.size());
                picture_title.setText(picsList.get(position).getTitletext());
                picture_text.setText(picsList.get(position).getTitlesubtext());
            }
        }
        // Shown only when titled pictures exist; it is never hidden here, so it keeps its layout
        // state otherwise.
        if (picsList.size() != 0) {
            top_rel.setVisibility(View.VISIBLE);//如果有标题数据才显示
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This position is the listener's parameter and shadows the field, which is not
                // updated; selecting index 4 of 6 shows "5/6", and the caption is read from
                // picsList at the same index.
                picture_count.setText(position + 1 + "/" + picList.size());
                if (picsList != null && picsList.size() > 0) {
                    picture_title.setText(picsList.get(position).getTitletext());
                    picture_text.setText(picsList.get(position).getTitlesubtext());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showCollectBtn(boolean isCollection) {
        // Stored so the next tap on the collect button knows whether to cancel or add.
        this.isCollection = isCollection;
        if (isCollection) {
            picture_collect.setBackgroundResource(R.drawable.photo_collectbtn_press);
        } else {
            picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
        }
    }

    @Override
    public void showCommentNum(String commentnum) {
        // Reads picsList at call time, so the panel shows only if showPhoto has already filled it
        // with titled pictures.
        if (picsList.size() != 0) {
            liulan_rel.setVisibility(View.VISIBLE);//如果有标题数据才显示
        } else {
            liulan_rel.setVisibility(View.GONE);//如果有标题数据才显示
        }

        liulancishu.setText("浏览:" + commentnum);

        // The formatted time is split on colons and only the first two pieces are rejoined, so a
        // value formatted as hh:mm:ss ends up shown as hh:mm.
        if (!StringUtils.isEmpty(mInfoEntity.getTime())) {
            String times = TimeUtils.formatDate4(Long.parseLong(mInfoEntity.getTime())).split(":")[0] + ":" + TimeUtils.formatDate4(Long.parseLong(mInfoEntity.getTime())).split(":")[1];
            shijians.setText(times);
        }
    }

    @Override
    public void toastNoData(String message) {
        // All four action buttons are disabled so none can act on missing data; nothing in this
        // class enables them again.
        picture_comment.setEnabled(false);
        picture_down.setEnabled(false);
        picture_collect.setEnabled(false);
        picture_share.setEnabled(false);
        ToastUtils.showShort(message);
    }

    @Override
    public void toastDownMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();

                break;
            //保存图片到sd卡
            case R.id.picture_down:
                // The permission request is bound to the activity lifecycle, and on grant the URL
                // of the page currently shown is handed to the presenter for saving.
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .compose(bindToLifecycle())
                        .subscribe(granted -> {
                            if (granted) {
                                presenter.downPic(mAdapter.getPicList().get(viewPager.getCurrentItem()));
                            } else {
                                ToastUtils.showShort("您已拒绝授权，将无法正常使用此功能！");
                            }
                        });
                break;
            case R.id.picture_comment:
                CommentActivity.intent(PhotoBrowseActivity.this, mInfoEntity.getInfoId(), mInfoEntity.getResourceId(), "1");
                break;
            case R.id.picture_collect:
                // The button, the flag and the toast change at once, before any result from the
                // presenter, so the screen shows the new state whether or not the request
                // succeeds.
                if (isCollection) {
                    presenter.cancleCollection(mInfoEntity.getInfoId());
                    isCollection = false;
                    picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
                    ToastUtils.showShort(R.string.favorite_cancle);
                } else {
                    presenter.collectInfo(mInfoEntity);
                    isCollection = true;
                    picture_collect.setBackgroundResource(R.drawable.photo_collectbtn_press);
                    ToastUtils.showShort(R.string.favorite_success);
                }
                break;
            case R.id.picture_share:
                // The share button only shows in info mode, and it indexes picsList by the current
                // page; before the album's pictures arrive there is nothing to share.
                if (picsList.isEmpty()) {
                    break;
                }
                PhotoEntity.PicsBean picsBean = picsList.get(viewPager.getCurrentItem());
                // The image file is named by the picture's titleid, the same id passed to
                // savaSharePic together with the picture URL.
                String shareImgPath = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                        + "/share/";
                String imgFile = shareImgPath + picsBean.getTitleid() + ".png";
                String imageurl = picsBean.getPicurl();
                presenter.savaSharePic(picsBean.getTitleid(), imageurl);
                String shareUrl = mPhotoEntity.getDownurl();
                // A null download URL becomes empty so the share text does not end in "null".
                if (shareUrl == null || "".equals(shareUrl)) {
                    shareUrl = "";
                }
                OnekeyShare oks = new OnekeyShare();
                // Title and text come from the whole album entity, while the image is the current
                // page's picture.
                oks.setTitle(mPhotoEntity.getTitletext());
                oks.setTitleUrl(shareUrl);
                oks.setText(mPhotoEntity.getTitletext() + shareUrl);
                oks.setImagePath(imgFile);
                oks.setUrl(shareUrl);
                oks.setSilent(false);
                oks.show(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // For a push-opened album, back starts the home activity named in BaseConfig and then
        // closes this page as usual.
        if("push".equals(from)){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
