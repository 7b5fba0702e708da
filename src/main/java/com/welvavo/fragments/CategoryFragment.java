/*
 * Lists one language's categories in a recycler view and loads them page by page from
 * StatusRepository. onCreateView builds the list and fetches the first page when nothing is loaded
 * yet, and the adapter's scroll-end callback asks for the next page. A failed fetch offers a retry
 * dialog that repeats the same page. The progress bar's visibility doubles as the in-flight flag.
 */
package com.welvavo.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvavo.R;
import com.welvavo.adapters.CategoriesRvAdapter;
import com.welvavo.callbacks.SetOnAlertButtonListeners;
import com.welvavo.callbacks.SetOnNetworkCallListener;
import com.welvavo.callbacks.SetOnScrollEndListeners;
import com.welvavo.databinding.StatusLayoutBinding;
import com.welvavo.models.CategoryResult;
import com.welvavo.models.SingleCategory;
import com.welvavo.repositotries.StatusRepository;
import com.welvavo.utils.Constants;
import com.welvavo.utils.DialogUtility;

import java.util.ArrayList;

/**
 * The categories of one language with their status counts; a tap opens CategoryStatus.
 */
public class CategoryFragment extends Fragment implements SetOnScrollEndListeners {

    /**
     * This list outlives the view, so a recreated view reuses the loaded rows instead of fetching
     * again. The adapter is handed this same list, so pages are appended here and then announced
     * with notifyDataSetChanged.
     */
    private ArrayList<SingleCategory> categories = new ArrayList<>();
    private CategoriesRvAdapter adapter;
    /**
     * The page that getCategoryList fetches. It starts at 1 and only scrollOnEnd raises it, so a
     * retry after an error fetches the same page again.
     */
    private int pageNumber = 1;
    /**
     * Set once a page brings no usable rows; after that, scrollOnEnd asks for nothing more.
     */
    private boolean stopIncrementPaging;
    private StatusLayoutBinding statusLayoutBinding;

    /**
     * The language travels as a string argument, and getCategoryList later parses it as an int, so
     * it must hold digits, for example "2".
     */
    public static CategoryFragment getInstance(String language) {
        CategoryFragment categoryFragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.LANGUAGE, language);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        statusLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.status_layout, container, false);
        statusLayoutBinding.rvStatus.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CategoriesRvAdapter(categories, getActivity(), this);
        statusLayoutBinding.rvStatus.setAdapter(adapter);
        if (categories.isEmpty()) {
            getCategoryList();
        }
        return statusLayoutBinding.getRoot();
    }

    private void getCategoryList() {
        statusLayoutBinding.statusProgressBar.setVisibility(View.VISIBLE);
        // Both callbacks first hide the progress bar, which is what lets scrollOnEnd start the
        // next request.
        new StatusRepository(getContext()).getCategory(Integer.valueOf(getArguments().getString(Constants.LANGUAGE)),
                pageNumber, new SetOnNetworkCallListener() {
                    @Override
                    public void onComplete(Object t) {
                        statusLayoutBinding.statusProgressBar.setVisibility(View.GONE);
                        CategoryResult categoryResult = (CategoryResult) t;
                        // A null code marks a page read from the local tables, so both null and
                        // 200 count as success when the list is non-empty. For example, a 200 page
                        // with an empty list stops paging for good.
                        if ((categoryResult.getCode() == null || categoryResult.getCode() == 200)
                                && categoryResult.getData() != null && categoryResult.getData().size() > 0) {
                            categories.addAll(categoryResult.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            stopIncrementPaging = true;
                        }
                    }

                    @Override
                    public void onError(String message) {
                        statusLayoutBinding.statusProgressBar.setVisibility(View.GONE);
                        showRetryAlert();
                    }
                });
    }

    private void showRetryAlert() {
        // The callback can arrive after the fragment has left its activity, when getActivity and
        // getContext return null and no dialog can be shown.
        if (!isAdded()) {
            return;
        }
        DialogUtility.showTwoButtonDialog(getActivity(),
                getContext().getResources().getString(R.string.alert),
                getContext().getResources().getString(R.string.failed_to_get_data),
                getContext().getResources().getString(R.string.retry),
                getContext().getResources().getString(R.string.cancel),
                new SetOnAlertButtonListeners() {
                    @Override
                    public void onPositiveClicked() {
                        getCategoryList();
                    }

                    @Override
                    public void onNegativeClicked() {

                    }
                });
    }

    @Override
    public void scrollOnEnd() {
        // Skips while a request is in flight (progress bar visible) or after paging has stopped.
        // Otherwise, with page 1 loaded, one scroll end fetches page 2, the next page 3, and so
        // on.
        if (!stopIncrementPaging && statusLayoutBinding.statusProgressBar.getVisibility() != View.VISIBLE) {
            pageNumber++;
            getCategoryList();
        }
    }

    @Override
    public void ondislikeclick() {
    }

    @Override
    public void copystatus() {
    }

    @Override
    public void scrollfourpage() {
    }
}
