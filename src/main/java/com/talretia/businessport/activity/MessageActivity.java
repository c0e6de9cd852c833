/*
 * Messages screen with two tabs that switch a system-message fragment and a buyer-message fragment
 * inside one container. Both fragments are created once in initView. showFragment hides every
 * fragment the manager holds, then adds the chosen one under its class-name tag the first time, or
 * shows the existing one on later taps. The system tab is displayed first.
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
import com.talretia.businessport.fragment.BuyerMessageFragment;
import com.talretia.businessport.fragment.SystemMessageFragment;
import com.common.ui.CustomTitleBar;

import java.util.List;

public class MessageActivity extends BaseActivity {

    SystemMessageFragment systemMessageFragment;
    BuyerMessageFragment buyerMessageFragment;
    private FragmentManager fragmentManager;
    private FrameLayout fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_c_textview, null);
        title.setText("消息");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onLeftClick(View v) {
                // The qualified super call runs the activity's back handling from inside the
                // anonymous listener.
                MessageActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {

        setMyContentView(R.layout.activity_message);
        fragmentManager = getSupportFragmentManager();
        systemMessageFragment = new SystemMessageFragment();
        buyerMessageFragment = new BuyerMessageFragment();
        // One listener serves both tabs. The buyer tab id maps to position 1 and every other view
        // maps to 0.
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(v.getId() == R.id.buyer_message_tv ? 1 : 0);
            }
        };
        findViewById(R.id.system_message_tv).setOnClickListener(tabClick);
        findViewById(R.id.buyer_message_tv).setOnClickListener(tabClick);
        // The system message tab is shown when the screen opens.
        showFragment(0);
    }

    /**
     * Only positions 0 and 1 are handled; any other value hides everything and shows nothing.
     * Example: system, then buyer, then system again. The third call hides both, finds the system
     * fragment by its tag and shows it, so nothing is added twice.
     */
    private void showFragment(int position) {
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            // A null or empty list means nothing has been added yet, so there is nothing to hide.
            if (fragments != null && fragments.size() > 0) {
                for (Fragment f :
                        fragments) {
                    // Each hide is its own transaction. Commits run asynchronously but in the
                    // order they were made, so these hides take effect before the show or add
                    // committed below.
                    fragmentManager.beginTransaction().hide(f).commit();
                }
            }


            if (position == 0) {
                String fTag = SystemMessageFragment.class.getSimpleName();
                Fragment f = fragmentManager.findFragmentByTag(fTag);
                // The lookup is by tag, so a fragment that was already added is shown again.
                // Adding the same instance a second time would be rejected by the fragment
                // manager.
                if (f == null) {
                    fragmentManager.beginTransaction().add(R.id.fragment_container,
                            systemMessageFragment, fTag).commit();
                } else {
                    fragmentManager.beginTransaction().show(f).commit();
                }
            } else if (position == 1) {
                String fTag = BuyerMessageFragment.class.getSimpleName();
                Fragment f = fragmentManager.findFragmentByTag(fTag);
                if (f == null) {
                    fragmentManager.beginTransaction().add(R.id.fragment_container,
                            buyerMessageFragment, fTag).commit();
                } else {
                    fragmentManager.beginTransaction().show(f).commit();
                }
            }

        }
    }
}
