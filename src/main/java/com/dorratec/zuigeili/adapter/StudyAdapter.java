/*
 * Pages through prebuilt views. Each view is filled with the title and image resource at its own
 * index and sized to the screen width when the pager instantiates it. The views are kept in the
 * list, so the same view is removed and added again as pages come and go.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.List;

public class StudyAdapter extends PagerAdapter {
    private List<View> mList;
    private Context mContext;
    public List<String> mTitles;
    public int[] images;
    public StudyAdapter(Context context,List<View> list,int[] images,List<String> titles){
        mContext = context;
        mList = list;
        mTitles = titles;
        this.images = images;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view has to be removed here, since instantiateItem adds that same instance again and
        // Android refuses to add a view that still has a parent.
        container.removeView(mList.get(position));

    }

    @Override
    public int getCount() {
        return mList.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // mTitles and images must each have at least as many entries as mList, because all three
        // are read at the same index.
        View view = mList.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_study_img);
        TextView titleView = (TextView) view.findViewById(R.id.item_study_title);
        titleView.setText(mTitles.get(position));
        imageView.setImageResource(images[position]);

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // The image spans the screen width minus 30 at a 640:790 aspect. For a width of 1080 this
        // gives 1050 wide and (int)(790 × 1050 / 640) = 1296 high.
        lp.height = (int) (790f * (UserInfoUtil.getWidth() - 30f) /640f);
        lp.width = UserInfoUtil.getWidth() - 30;
        imageView.setLayoutParams(lp);

        container.addView(view);

        return mList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

}
