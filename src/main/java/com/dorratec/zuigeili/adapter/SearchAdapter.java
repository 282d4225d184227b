/*
 * Backs a two-column grid of SearchModel results. getView reuses or inflates a row, sizes the
 * picture, sets title, fixed label and price, and starts a Universal Image Loader download when
 * the model has an image address. The constructor puts the adapter's own scroll listener on the
 * grid. When scrolling stops, loadImage reports through onIndexListener whether the list end is
 * near and whether the first visible position is past 20.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.dorratec.zuigeili.json.model.SearchModel;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.SyncImageLoader;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    public Context context;
    public List<SearchModel> mList;
    SyncImageLoader syncImageLoader;
    private GridView mListView;
    onIndexListener listenter;



    public SearchAdapter(Context context, List<SearchModel> mList, GridView mListView, onIndexListener listenter) {
        this.context = context;
        this.mList = mList;
        this.listenter = listenter;
        this.mListView = mListView;
        // Installs the listener as the grid's only scroll listener, replacing any listener that
        // was set before.
        this.mListView.setOnScrollListener(onScrollListener);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SearchModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup viewGrop) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.item_search, null);
        }
        // The position tag lets imageLoadListener locate this row again with findViewWithTag.
        mView.setTag(position);


        SearchModel model = getItem(position);
        ImageView image = (ImageView) mView.findViewById(R.id.item_search_img);
        TextView price_now = (TextView) mView.findViewById(R.id.item_search_price_now);
        TextView price_type = (TextView) mView.findViewById(R.id.item_search_price_type);
        TextView info = (TextView) mView.findViewById(R.id.item_search_info);

        ViewGroup.LayoutParams paramsf = image.getLayoutParams();
        // The height is half of the screen width after subtracting dip2px(context, 25); with 1080
        // and 75 that gives 502.
        paramsf.height = (UserInfoUtil.getWidth() - ImageUtil.dip2px(context, 25)) / 2;
        image.setLayoutParams(paramsf);

        info.setText(model.title);
        // Every result row shows this same fixed label; nothing in the model switches it off.
        price_type.setText("有返利");
        price_now.setText("¥" + model.price);

        // The download is started only when the address is neither null nor empty. All of the
        // attached callbacks are empty.
        if (model.image != null && !model.image.equals("")) {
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
        }


        return mView;
    }

    /**
     * 异步下载图片
     */
    SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
        @Override
        public void onImageLoad(Integer t, Drawable drawable) {
            // Finds the row by its Integer position tag and swaps in the drawable; if no attached
            // row carries that tag, the image is discarded.
            View view = mListView.findViewWithTag(t);
            if (view != null) {
                ImageView itemImg = (ImageView) view.findViewById(R.id.item_search_img);
                itemImg.setImageDrawable(drawable);
            }
        }

        @Override
        public void onError(Integer t) {
            SearchModel itemId = getItem(t.intValue());
            View view = mListView.findViewWithTag(itemId);
            if (view != null) {
                ImageView itemImg = (ImageView) view.findViewById(R.id.item_search_img);
                itemImg.setBackgroundResource(R.drawable.img_image_load_bg);
            }
        }
    };

    /**
     * Once scrolling stops, loadImage runs. Dragging and flinging only send srcoll(false) and
     * leave the loader alone.
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    loadImage();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    listenter.srcoll(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    listenter.srcoll(false);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 滚动到倒数第二行的时候通知加载更多内容
     */
    public void loadImage() {
        // Positions are locals here. end is clamped to the last index; with 30 items, an end of 28
        // or 29 triggers back(end). A start of 21 or more triggers srcoll(true).
        int start = mListView.getFirstVisiblePosition();
        int end = mListView.getLastVisiblePosition();
        if (end >= getCount()) {
            end = getCount() - 1;
        }

        if (end > getCount() - 3) {
            listenter.back(end);
        }

        if (start>20){
            listenter.srcoll(true);
        }
    }


    /**
     * Callback for the host: back receives the clamped last visible position near the list end,
     * and srcoll reports whether scrolling is under way (false) or has stopped past position 20
     * (true).
     */
    public interface onIndexListener {
        public void back(int number);
        public void srcoll(boolean b);

    }

}
