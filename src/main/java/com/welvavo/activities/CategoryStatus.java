/*
 * Shows one category's statuses. The title comes from the "category" extra. On first creation, a
 * StatusFragment built from the "language" and "category_id" extras is added to
 * fragment_container. The action bar's up arrow behaves like the back key.
 */
package com.welvavo.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvavo.R;
import com.welvavo.databinding.ActivityCategoryStatusBinding;
import com.welvavo.fragments.StatusFragment;

public class CategoryStatus extends BaseActivity {
    private ActivityCategoryStatusBinding binding;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_category_status);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("category"));
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, StatusFragment.getInstance(
                    getIntent().getStringExtra("language"), getIntent().getStringExtra("category_id")), "CategoryStatus");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; routing it to onBackPressed
        // closes this screen exactly as the system back key would.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Commits with no back-stack entry, so back leaves the activity directly instead of first
     * removing the fragment.
     */
    protected void addFragment(int container, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(container, fragment, tag)
                .disallowAddToBackStack()
                .commit();
    }

}
