/*
 * A fragment whose layout holds one button that starts WebViewActivity.
 */
package com.welvavo.fragments;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvavo.R;
import com.welvavo.activities.WebViewActivity;
import com.welvavo.databinding.EarnMoneyLayoutBinding;

/**
 * The earn money page: its button opens WebViewActivity.
 */
public class EarnMoney extends Fragment {

    /**
     * Takes no arguments, so each call yields a plain new fragment.
     */
    public static EarnMoney getInstance() {
        return new EarnMoney();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EarnMoneyLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.earn_money_layout, container, false);
        binding.btnEarnMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity serves as the intent's context, so the fragment must still
                // be attached when the button is clicked.
                startActivity(new Intent(getActivity(), WebViewActivity.class));
            }
        });
        return binding.getRoot();
    }
}
