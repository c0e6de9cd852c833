/*
 * Shows one of two order fragments in a single container and switches between them when their tabs
 * are tapped. initView inflates the layout, takes the support fragment manager and creates both
 * fragment instances, then wires the tab clicks to showFragment. showFragment hides every fragment
 * the manager holds, then adds the chosen one under its class-name tag on first use or shows the
 * existing one afterwards. The manager and the two fragment fields are shared between initView and
 * showFragment.
 */
package com.talretia.businessport.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.fragment.ExtraOrderFragment;
import com.talretia.businessport.fragment.OrderFragment;
import com.common.ui.CustomTitleBar;

import java.util.List;

/**
 * 订单管理界面
 */
public class OrderManagerActivity extends BaseActivity {
    private RelativeLayout leftArea;
    private TextView orderManagerTv, extraOrderManagerTv;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView mTitle = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null, false);
        mTitle.setText("订单管理");
        mTitle.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(mTitle);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(view);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                OrderManagerActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
        // This takes effect only once initView has set fragmentManager; while it is null,
        // showFragment returns without doing anything.
        showFragment(0);
    }

    //再这个方法体里面获取主体内容 即布局
    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_order_manager);
        fragmentContainer= (FrameLayout) findViewById(R.id.fragment_container);
        fragmentManager = getSupportFragmentManager();
        // Both fragments are created once and kept in fields. showFragment adds one of these
        // instances only when no fragment with its tag is found.
        orderFragment = new OrderFragment();
        extraOrderFragment = new ExtraOrderFragment();
        (leftArea = (RelativeLayout) findViewById(R.id.left_area)).setOnClickListener(v -> showFragment(0));
        (orderManagerTv = (TextView) findViewById(R.id.order_manager_tv)).setOnClickListener(v -> showFragment(0));
        (extraOrderManagerTv = (TextView) findViewById(R.id.extra_order_manager_tv)).setOnClickListener(v -> showFragment(1));
        // Starts on tab 0, the order fragment. Both leftArea and the order tab text lead back to
        // it.
        showFragment(0);


    }


    /**
     *
     * 供货点订单和补单
     */
    private FrameLayout fragmentContainer;
    private FragmentManager fragmentManager;
    OrderFragment orderFragment;
    ExtraOrderFragment extraOrderFragment;

    /**
     *
     * @param targetFrame 0:代表供货点订单,1代表补单
     */
    private void showFragment(int targetFrame) {

        if (fragmentManager != null) {
            // Every fragment the manager holds is hidden, each in its own transaction, so only the
            // target shown below stays visible.
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment f : fragments) {
                    fragmentManager.beginTransaction().hide(f).commit();
                }
            }
            // A targetFrame other than 0 or 1 leaves every fragment hidden and shows none.
            if (targetFrame == 0) {
                String fTag = OrderFragment.class.getSimpleName();
                Fragment f = fragmentManager.findFragmentByTag(fTag);
                // The tag is the simple class name. If no fragment has that tag, this tab has not
                // been added yet, so the kept instance is added rather than shown.
                if (f == null) {
                    fragmentManager.beginTransaction().add(R.id.fragment_container, orderFragment, fTag).commit();
                } else {
                    fragmentManager.beginTransaction().show(f).commit();
                }
            } else if (targetFrame == 1) {
                String fTag = ExtraOrderFragment.class.getSimpleName();
                Fragment f = fragmentManager.findFragmentByTag(fTag);
                if (f == null) {
                    fragmentManager.beginTransaction().add(R.id.fragment_container, extraOrderFragment, fTag).commit();
                } else {
                    fragmentManager.beginTransaction().show(f).commit();
                }
            }
        }


    }


}
