/*
 * Builds the wallet screen: a ViewPager fed by WalletPagerAdapter, with the TabLayout taking its
 * tab names from getPageTitle. TAB_TITLES fixes both the number of tabs and their labels, and
 * getItem must list its fragments in the same order.
 */
package com.product.futa.futa.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.futabus.activity.R;
import com.product.futa.futa.fragments.BalanceFragment;
import com.product.futa.futa.fragments.ChargeHistoryFragment;
import com.product.futa.futa.fragments.ScoreFragment;

/**
 * The wallet: balance, bonus score and top-up history, one tab each under the toolbar.
 */
public class VifutaActivity extends BaseActivity {

    /**
     * The index order matches getItem: 0 balance, 1 score, 2 history. Adding a tab means adding a
     * title here and a case in getItem.
     */
    private static final int[] TAB_TITLES = {
            R.string.wallet_tab_balance, R.string.wallet_tab_score, R.string.wallet_tab_history};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vifuta);

        setupActionBar(getString(R.string.wallet_title));

        // The offscreen limit below is TAB_TITLES.length - 1, which is 2 for three tabs, so from
        // any page the other two are kept.
        ViewPager pager = (ViewPager) findViewById(R.id.pagerVifuta);
        // All three pages stay alive, so each asks the server once.
        pager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        pager.setAdapter(new WalletPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabsVifuta)).setupWithViewPager(pager);
    }

    private class WalletPagerAdapter extends FragmentPagerAdapter {

        WalletPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return BalanceFragment.newInstance(true, true);
                case 1:
                    return ScoreFragment.newInstance(true, true);
                // Every position past 1 gives the history page; getCount keeps positions within 0
                // to 2.
                default:
                    return ChargeHistoryFragment.newInstance(true, true);
            }
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TAB_TITLES[position]);
        }
    }
}
