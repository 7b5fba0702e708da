/*
 * Supplies the home pager's four pages: statuses, Hindi categories, English categories and the
 * earn-money page, each built by its fragment's getInstance.
 */
package com.welvavo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welvavo.fragments.CategoryFragment;
import com.welvavo.fragments.EarnMoney;
import com.welvavo.fragments.StatusFragment;
import com.welvavo.utils.Constants;

public class HomePagerAdapter extends FragmentPagerAdapter {


    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return StatusFragment.getInstance(null, null);
        } else if (position == 1) {

            return CategoryFragment.getInstance(Constants.HINDI_LANGUAGE);
        } else if (position == 2) {
            return CategoryFragment.getInstance(Constants.ENGLISH_LANGUAGE);
        } else if (position == 3) {

            return EarnMoney.getInstance();
        }
        // Positions outside 0–3 give null; getCount keeps the pager inside that range.
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of branches in getItem.
        return 4;
    }
}
