/*
 * Builds the left sliding menu for MainActivity and routes each tap on it. onCreateView inflates
 * left_sliding_menu and registers this fragment as the click listener for every menu item.
 * onActivityCreated later caches the host as MainActivity, and onClick needs that cached host to
 * start screens and apply the push_left_out/push_right_in transition. Category items all open
 * EnjoyActivity with a "category" extra taken from AppConst, while the home, user, tutorial and
 * feedback items each take their own path.
 */
package com.dorratec.zuigeili.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.activity.EnjoyActivity;
import com.dorratec.zuigeili.activity.FeedbackActivity;
import com.dorratec.zuigeili.activity.LoginActivity;
import com.dorratec.zuigeili.activity.MainActivity;
import com.dorratec.zuigeili.activity.MyCenterActivity;
import com.dorratec.zuigeili.activity.StudyActivity;
import com.dorratec.zuigeili.appconst.AppConst;
import com.dorratec.zuigeili.util.UserInfoUtil;

/**
 * Acts as its own OnClickListener, so a single switch on the view id handles all fourteen items
 * registered in initViews.
 */
public class MenuFragment extends Fragment implements OnClickListener {

    /**
     * Root of the inflated menu layout, kept so the fragment holds the same view it returned from
     * onCreateView.
     */
    private View mainView;
    /**
     * Host activity cast to MainActivity; it stays null until onActivityCreated runs, and every
     * branch of onClick uses it to start activities or change transitions.
     */
    private MainActivity context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; container is passed only so the parent's layout params apply.
        this.mainView = inflater.inflate(R.layout.left_sliding_menu, container, false);
        initViews(mainView);
        return this.mainView;

    }

    /**
     * The host is cast here, after it is attached; the cast throws ClassCastException if this
     * fragment is placed in any activity other than MainActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = (MainActivity)getActivity();
    }


    /**
     * Registers every menu entry with onClick; an entry added to the layout but not listed here
     * never reacts to taps.
     */
    private void initViews(View view) {

        view.findViewById(R.id.item_menu_home).setOnClickListener(this);
        view.findViewById(R.id.item_menu_category_all).setOnClickListener(this);
        view.findViewById(R.id.item_menu_category_nvzhuang).setOnClickListener(this);
        view.findViewById(R.id.item_menu_category_nanzhuang).setOnClickListener(this);
        view.findViewById(R.id.item_menu_category_xiebao).setOnClickListener(this);
        view.findViewById(R.id.item_menu_category_muying).setOnClickListener(this);
        view.findViewById(R.id.item_menu_category_baihuo).setOnClickListener(this);
        view.findViewById(R.id.item_menu_category_meishi).setOnClickListener(this);
        view.findViewById(R.id.item_menu_category_peishi).setOnClickListener(this);
        view.findViewById(R.id.item_menu_category_meizhuang).setOnClickListener(this);
        view.findViewById(R.id.item_menu_category_shuma).setOnClickListener(this);
        view.findViewById(R.id.item_menu_user).setOnClickListener(this);
        view.findViewById(R.id.item_menu_jiaocheng).setOnClickListener(this);
        view.findViewById(R.id.item_menu_feedback).setOnClickListener(this);



    }

    /**
     * Dispatches on the tapped view's id. intent and bundle are prepared for the category
     * branches, which fill in only the "category" key before starting EnjoyActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent=new Intent(context,EnjoyActivity.class);
        Bundle bundle=new Bundle();
        switch (v.getId()) {
            case R.id.item_menu_home:
                // Before the home action, the soft keyboard is hidden if the input method reports
                // itself active; the clicked view's window token directs the request at this
                // window.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // Delegates to the host activity; this branch starts no new screen.
                context.showLeft();
                break;
            // Example: tapping item_menu_category_all puts category=AppConst.CATEGORY_ALL into the
            // extras of the EnjoyActivity intent. The nine category cases below follow the same
            // four steps with their own constants.
            case R.id.item_menu_category_all:
                bundle.putString("category", AppConst.CATEGORY_ALL);
                intent.putExtras(bundle);
                startActivity(intent);
                // overridePendingTransition has to follow startActivity directly to replace the
                // default animation for the transition just started.
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;
            case R.id.item_menu_category_nvzhuang:
                bundle.putString("category", AppConst.CATEGORY_NVZHUANG);
                intent.putExtras(bundle);
                startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;

            case R.id.item_menu_category_nanzhuang:
                bundle.putString("category", AppConst.CATEGORY_NANZHUANG);
                intent.putExtras(bundle);
                startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;

            case R.id.item_menu_category_xiebao:
                bundle.putString("category", AppConst.CATEGORY_XIEBAO);
                intent.putExtras(bundle);
                startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;

            case R.id.item_menu_category_muying:
                bundle.putString("category", AppConst.CATEGORY_MUYING);
                intent.putExtras(bundle);
                startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;

            case R.id.item_menu_category_baihuo:
                bundle.putString("category", AppConst.CATEGORY_BAIHUO);
                intent.putExtras(bundle);
                startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;

            case R.id.item_menu_category_meishi:
                bundle.putString("category", AppConst.CATEGORY_MEISHI);
                intent.putExtras(bundle);
                startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;

            case R.id.item_menu_category_peishi:
                bundle.putString("category", AppConst.CATEGORY_PEISHI);
                intent.putExtras(bundle);
                startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;

            case R.id.item_menu_category_meizhuang:
                bundle.putString("category", AppConst.CATEGORY_MEIZHUANG);
                intent.putExtras(bundle);
                startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;

            case R.id.item_menu_category_shuma:
                bundle.putString("category", AppConst.CATEGORY_SHUMA);
                intent.putExtras(bundle);
                startActivity(intent);
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;
            // User center and tutorial open directly, with no login check.
            case R.id.item_menu_user:
                startActivity(new Intent(context,MyCenterActivity.class));
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;
            case R.id.item_menu_jiaocheng:
                startActivity(new Intent(context,StudyActivity.class));
                context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                break;
            // A user id of 0 is treated as not logged in. Feedback opens only for a nonzero id;
            // otherwise the login screen is shown, with the same transition.
            case R.id.item_menu_feedback:
                if(UserInfoUtil.getId()!=0){
                    startActivity(new Intent(context,FeedbackActivity.class));
                    context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                }else{
                    startActivity(new Intent(context,LoginActivity.class));
                    context.overridePendingTransition(R.anim.push_left_out,R.anim.push_right_in);
                }
                break;
            // Ids not handled above fall through here and do nothing.
            default:
                break;
        }
    }

    /**
     * Only defers to the superclass; the menu keeps no state that needs refreshing on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
