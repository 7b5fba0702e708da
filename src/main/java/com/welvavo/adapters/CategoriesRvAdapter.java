/*
 * Shows categories as RecyclerView rows, each inflated through data binding with the category name
 * and its status count in parentheses. Tapping a row first calls the listener's ondislikeclick. It
 * then opens CategoryStatus with the category id, language and name as extras. Binding the
 * second-to-last row calls scrollOnEnd so the owner can load more. The adapter reads the list it
 * was given directly, so rows the owner appends show only after the owner notifies the adapter.
 */
package com.welvavo.adapters;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvavo.R;
import com.welvavo.activities.CategoryStatus;
import com.welvavo.callbacks.SetOnScrollEndListeners;
import com.welvavo.databinding.SingleCategoryLayoutBinding;
import com.welvavo.models.SingleCategory;

import java.util.ArrayList;

public class CategoriesRvAdapter extends RecyclerView.Adapter<CategoriesRvAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<SingleCategory> categories;
    private SetOnScrollEndListeners listener;

    /**
     * Keeps the caller's list reference; getItemCount and binding read it on every call.
     */
    public CategoriesRvAdapter(ArrayList<SingleCategory> categories, Activity context, SetOnScrollEndListeners listener) {
        this.categories = categories;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public CategoriesRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SingleCategoryLayoutBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), R.layout.single_category_layout, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SingleCategory singleCategory = categories.get(position);
        SingleCategoryLayoutBinding categoryLayoutBinding = holder.getBinding();

        categoryLayoutBinding.txtCategoryName.setText(singleCategory.getCategory());
        // A count of 12 is shown as "(12)".
        categoryLayoutBinding.txtCategoryStatusCount.setText("(" + singleCategory.getStatusCount() + ")");

        holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called on every row tap, before the activity starts.
                listener.ondislikeclick();
                Intent intent = new Intent(context, CategoryStatus.class);
                intent.putExtra("category_id", singleCategory.getCategoryId());
                intent.putExtra("language", singleCategory.getLanguage());
                intent.putExtra("category", singleCategory.getCategory());
                context.startActivity(intent);
            }
        });

        // With 10 items this fires when position 8 binds, and again each time that row is rebound.
        // With one item the target is -1, so it never fires.
        if (position == categories.size() - 2)
            listener.scrollOnEnd();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    /**
     * Holds the binding so onBindViewHolder can reach the row's views directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final SingleCategoryLayoutBinding _bindingView;

        public ViewHolder(SingleCategoryLayoutBinding itemView) {
            super(itemView.getRoot());
            _bindingView = itemView;
        }

        public SingleCategoryLayoutBinding getBinding() {
            return _bindingView;
        }
    }
}
