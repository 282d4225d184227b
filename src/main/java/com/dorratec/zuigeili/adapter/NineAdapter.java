/*
 * Backs a two-column product grid of HomeModel rows. getView inflates or reuses a row, sizes its
 * picture, starts the Universal Image Loader download and fills in the price, shipping label,
 * badge, start time and reminder icon. The constructor installs the adapter's own scroll listener
 * on the grid, which takes the place of any scroll listener set earlier. When scrolling stops,
 * loadImage tells onIndexListener1 whether the list end is near and whether the first visible
 * position is past 20. While the user drags or flings, srcoll(false) is sent and the
 * SyncImageLoader is locked.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.app.MyApplication;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SyncImageLoader;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class NineAdapter extends BaseAdapter {
    Context context;

    /**
     * Holds the caller's list itself rather than a copy, and getCount and getItem read it live, so
     * after changing it the caller must call notifyDataSetChanged as BaseAdapter requires.
     */
    public List<HomeModel> mList;
    onIndexListener1 listenter;
    private GridView mListView;
    SyncImageLoader syncImageLoader;
    /**
     * First and last visible positions from the most recent loadImage call; end is clamped to the
     * last list index before it is used.
     */
    private int start;
    private int end;

    public NineAdapter(Context context, List<HomeModel> list, GridView mListView, onIndexListener1 listenter) {
        this.context = context;
        this.mList = list;
        this.mListView = mListView;
        this.listenter = listenter;
        syncImageLoader = new SyncImageLoader();
        this.mListView.setOnScrollListener(scrollListener);
    }

    public int getCount() {
        return mList.size();
    }

    @Override
    public HomeModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup viewGrop) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.item_center, null);
        }
        // The Integer position tag is how imageLoadListener finds this row again through
        // findViewWithTag; a recycled view gets its tag overwritten with its new position here.
        mView.setTag(position);


        HomeModel model = null;
        // A position past the end of mList falls back to the first item; if the list is empty,
        // that fallback call throws as well.
        try {
            model = getItem(position);
        } catch (IndexOutOfBoundsException e) {
            model = getItem(0);
        }

        ImageView image = (ImageView) mView.findViewById(R.id.item_center_img);

        TextView price_now = (TextView) mView.findViewById(R.id.item_center_price_now);
        TextView price_before = (TextView) mView.findViewById(R.id.item_center_price_before);
        TextView price_type = (TextView) mView.findViewById(R.id.item_center_price_type);
        TextView info = (TextView) mView.findViewById(R.id.item_center_info);
        TextView item_center_sign = (TextView) mView.findViewById(R.id.item_center_sign);
        TextView begin_date = (TextView) mView.findViewById(R.id.begin_date);
        ImageView item_tixing = (ImageView) mView.findViewById(R.id.item_tixing);

        ViewGroup.LayoutParams paramsf = image.getLayoutParams();
        // Makes the picture's height half of the screen width after subtracting dip2px(context,
        // 25). For example, if getWidth returns 1080 and dip2px returns 75, the height is (1080 -
        // 75) / 2 = 502.
        paramsf.height = (UserInfoUtil.getWidth() - ImageUtil.dip2px(context, 25)) / 2;
        image.setLayoutParams(paramsf);
        if (StringUtil.isNotEmpty(model.image))
            ImageLoader.getInstance().displayImage(model.image, image, MyApplication.options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });

        // model.price must be non-null because equals is called on it. When both prices match,
        // only the current price is shown; otherwise the original price is shown beside it, struck
        // through.
        if (model.price.equals(model.now_price)) {
            price_now.setText("¥" + model.now_price);
            price_before.setVisibility(View.GONE);
        } else {
            price_now.setText("¥" + model.now_price);
            price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            price_before.setText("¥" + model.price);
            price_before.setVisibility(View.VISIBLE);

        }
        price_type.setText("包邮");
        if (model.is_baoyou == 1) {
            price_type.setVisibility(View.VISIBLE);

        } else {
            price_type.setVisibility(View.GONE);
        }
        info.setText(model.title);

        // The badge is hidden first because a recycled row can still show the previous item's
        // badge. is_paigai is checked after is_new, so an item with both flags set ends up with
        // the paigai text and colour.
        item_center_sign.setVisibility(View.GONE);
        if (model.is_new == 1) {
            item_center_sign.setText(R.string.newt_product_new);
            item_center_sign.setBackgroundResource(R.color.newv_product_icon_bg_new);
            item_center_sign.setVisibility(View.VISIBLE);
        }
        if (model.is_paigai == 1) {
            item_center_sign.setText(R.string.newt_product_paigai);
            item_center_sign.setBackgroundResource(R.color.newv_product_icon_bg_paigai);
            item_center_sign.setVisibility(View.VISIBLE);
        }

        // The start time and reminder icon also start hidden on every call, for the same recycling
        // reason; both can reappear only for status 3.
        begin_date.setVisibility(View.GONE);
        List<String> strList = UserInfoUtil.getSharedPreferenceArray("remind_list");
        if (strList.isEmpty()) {
            strList = new ArrayList<String>();
        }
        item_tixing.setVisibility(View.GONE);
        // The reminder icon needs both conditions: the item's num_iid is among the strings saved
        // under "remind_list", and its status is 3.
        if (strList.contains(model.num_iid) && model.status ==3) {
            item_tixing.setVisibility(View.VISIBLE);
        }

        if (model.status == 3) {
            begin_date.setText(model.begin_date + " 开抢");
            begin_date.setVisibility(View.VISIBLE);
        }


        return mView;
    }

    /**
     * Calls loadImage only once scrolling comes to rest. Both touch scrolling and flinging report
     * srcoll(false) and lock the SyncImageLoader.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    loadImage();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    listenter.srcoll(false);
                    syncImageLoader.lock();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    listenter.srcoll(false);
                    syncImageLoader.lock();
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    };

    /**
     * 异步下载图片
     */
    SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
        @Override
        public void onImageLoad(Integer t, Drawable drawable) {
            // Looks up the row by the Integer position tag set in getView. If no attached view
            // carries that tag, for instance because the row was reused for another position, the
            // drawable is dropped.
            View view = mListView.findViewWithTag(t);
            if (view != null) {
                ImageView itemImg = (ImageView) view.findViewById(R.id.item_center_img);
                itemImg.setImageDrawable(drawable);
            }
        }

        @Override
        public void onError(Integer t) {
            HomeModel itemId = getItem(t.intValue());
            mListView.findViewWithTag(itemId);
        }
    };

    /**
     * 滚动到倒数第二行的时候通知加载更多内容
     */
    public void loadImage() {
        // Despite its name, this method loads no images: it only reports positions to the
        // listener.
        start = mListView.getFirstVisiblePosition();
        end = mListView.getLastVisiblePosition();
        if (end >= getCount()) {
            end = getCount() - 1;
        }
        // This fires when the last visible index is one of the final two. With 20 items, count - 3
        // is 17, so an end of 18 or 19 calls back(end) and an end of 17 does not.
        if (end > getCount() - 3) {
            listenter.back(end);
        }
        // A first visible position of 21 or more reports srcoll(true); at 20 or below nothing is
        // sent.
        if (start>20){
            listenter.srcoll(true);
        }

    }


    /**
     * Implemented by the host. back receives the clamped last visible position when the end of the
     * list is near. srcoll receives false when scrolling begins and true when it stops past
     * position 20.
     */
    public interface onIndexListener1 {
        public void back(int number);
        public void srcoll(boolean b);

    }

}
