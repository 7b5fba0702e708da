/*
 * Binds status rows with the title, author, category, like and dislike counts, formatted date and
 * an 80x80 user image loaded by Glide. Like and dislike taps go through updateLikeDislike. It
 * disables the tapped count and asks StatusRepository for the update. On reply it re-enables both
 * counts and writes the new numbers to the model, and to the row only if the row still shows that
 * status. Copy puts the title on the clipboard and share opens a chooser. When makeCategoryClicked
 * is set, the category text is underlined and opens CategoryStatus. The listener gets scroll
 * events at doubling thresholds and near the list end, plus dislike and copy taps.
 */
package com.welvavo.adapters;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvavo.R;
import com.welvavo.activities.CategoryStatus;
import com.welvavo.callbacks.SetOnNetworkCallListener;
import com.welvavo.callbacks.SetOnScrollEndListeners;
import com.welvavo.databinding.SingleStatusLayoutBinding;
import com.welvavo.models.LikeDislikeModel;
import com.welvavo.models.SingleStatus;
import com.welvavo.repositotries.StatusRepository;
import com.welvavo.utils.Constants;
import com.welvavo.utils.Utils;

import java.util.ArrayList;

public class StatusRvAdapter extends RecyclerView.Adapter<StatusRvAdapter.ViewHolder> {


    private ArrayList<SingleStatus> statuses;
    private Context context;
    private SetOnScrollEndListeners listener;
    /**
     * Fixed per adapter; it decides whether every row's category is underlined and clickable.
     */
    private boolean makeCategoryClicked;
    /**
     * Scroll threshold shared by all binds. It starts at 4, so the first notification comes at
     * position 16. Nothing in this class resets it.
     */
    private int item = 4;

    public StatusRvAdapter(boolean makeCategoryClicked, ArrayList<SingleStatus> statuses, Context context, SetOnScrollEndListeners listener) {
        this.statuses = statuses;
        this.context = context;
        this.listener = listener;
        this.makeCategoryClicked = makeCategoryClicked;
    }

    @Override
    public StatusRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SingleStatusLayoutBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), R.layout.single_status_layout, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final StatusRvAdapter.ViewHolder holder, int position) {

        final SingleStatus singleStatus = statuses.get(position);
        final SingleStatusLayoutBinding singleStatusLayoutBinding = holder.getBinding();

        singleStatusLayoutBinding.txtStatus.setText(singleStatus.getStatusTitle());
        singleStatusLayoutBinding.txtAuthr.setText(singleStatus.getUser());
        singleStatusLayoutBinding.txtCategory.setText(singleStatus.getCategory());
        // Counts are shown in parentheses, e.g. 5 likes as "(5)".
        singleStatusLayoutBinding.txtLike.setText("(" + singleStatus.getLike() + ")");
        singleStatusLayoutBinding.txtDislike.setText("(" + singleStatus.getUnlike() + ")");

        singleStatusLayoutBinding.txtDate.setText(Utils.getFormatedDate(singleStatus.getStatusTime()));


        // OR-ing the flag means rebinding a recycled row leaves the underline as it is.
        if (makeCategoryClicked)
            singleStatusLayoutBinding.txtCategory.setPaintFlags(singleStatusLayoutBinding.txtCategory.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // Icons are set on every bind so recycled rows always show them.
        singleStatusLayoutBinding.txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
        singleStatusLayoutBinding.txtDislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dislike, 0, 0, 0);


        singleStatusLayoutBinding.txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLikeDislike(singleStatus, Constants.LIKE, singleStatusLayoutBinding, holder);
            }
        });

        singleStatusLayoutBinding.txtDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLikeDislike(singleStatus, Constants.DISLIKE, singleStatusLayoutBinding, holder);
                // Runs as soon as the request starts, not when it finishes.
                listener.ondislikeclick();
            }
        });


        singleStatusLayoutBinding.txtCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.copyDataToClipboard(context, singleStatus.getStatusTitle());
                listener.copystatus();
            }
        });

        singleStatusLayoutBinding.txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, singleStatus.getStatusTitle());
                // The chooser is titled with the status's category.
                context.startActivity(Intent.createChooser(sendIntent, singleStatus.getCategory()));
            }
        });


        // Without the flag, this adapter attaches no click listener to the category text.
        if (makeCategoryClicked) {
            singleStatusLayoutBinding.txtCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CategoryStatus.class);
                    intent.putExtra("category_id", singleStatus.getCategoryId());
                    intent.putExtra("language", singleStatus.getLanguage());
                    intent.putExtra("category", singleStatus.getCategory());
                    context.startActivity(intent);
                }
            });
        }


        // The same user icon is shown while loading and when loading fails.
        Glide.with(context).load(singleStatus.getUserImage()).override(80, 80)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_user).placeholder(R.drawable.ic_user).into(singleStatusLayoutBinding.imgPhoto);

        // Notify at positions 16, 32, 64, ... (the threshold doubles each time)
        if (position == item * 4) {
            // Doubling before notifying means that rebinding position 16 later no longer matches
            // the new target of 32, so each threshold fires once.
            item = item * 2;
            listener.scrollfourpage();
        }
        // Fires whenever the second-to-last row binds. With a one-item list the target is -1 and
        // it never fires.
        if (position == statuses.size() - 2)
            listener.scrollOnEnd();
    }

    /**
     * A disabled view ignores taps and is drawn grey. Enabling restores black text.
     */
    private void enableDisabledTextView(TextView mTextView, boolean isEnable) {
        if (isEnable) {
            mTextView.setEnabled(true);
            mTextView.setTextColor(Color.BLACK);
        } else {
            mTextView.setEnabled(false);
            mTextView.setTextColor(Color.GRAY);
        }
    }


    private void updateLikeDislike(final SingleStatus singleStatus, String type, final SingleStatusLayoutBinding singleStatusLayoutBinding, final ViewHolder holder) {

        // Only the tapped view is disabled. Any other type disables nothing but still sends the
        // request.
        if (type.equalsIgnoreCase(Constants.LIKE))
            enableDisabledTextView(singleStatusLayoutBinding.txtLike, false);
        else if (type.equalsIgnoreCase(Constants.DISLIKE))
            enableDisabledTextView(singleStatusLayoutBinding.txtDislike, false);

        // A new repository is created for each tap.
        StatusRepository statusRepository = new StatusRepository(context);

        statusRepository.updateLikeDislike(singleStatus, type, new SetOnNetworkCallListener() {
            @Override
            public void onComplete(Object object) {
                // Both views are re-enabled whichever one was disabled.
                enableDisabledTextView(singleStatusLayoutBinding.txtLike, true);
                enableDisabledTextView(singleStatusLayoutBinding.txtDislike, true);

                // Assumes the repository completes with a LikeDislikeModel.
                LikeDislikeModel likeDislikeModel = (LikeDislikeModel) object;
                // The row may have been recycled for another status since the tap.
                if (holder.getAdapterPosition() == statuses.indexOf(singleStatus)) {
                    singleStatusLayoutBinding.txtLike.setText("(" + likeDislikeModel.getLike() + ")");
                    singleStatusLayoutBinding.txtDislike.setText("(" + likeDislikeModel.getDislike() + ")");
                }

                // The model is updated even when the row has moved on, so later binds show the new
                // counts, which are stored as strings.
                singleStatus.setLike(String.valueOf(likeDislikeModel.getLike()));
                singleStatus.setUnlike(String.valueOf(likeDislikeModel.getDislike()));
            }

            @Override
            public void onError(String message) {
                // On failure the counts stay as they were and the message is not shown.
                enableDisabledTextView(singleStatusLayoutBinding.txtLike, true);
                enableDisabledTextView(singleStatusLayoutBinding.txtDislike, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }


    /**
     * Holds the binding so binding and the like/dislike callbacks reach the row's views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final SingleStatusLayoutBinding _bindingView;

        public ViewHolder(SingleStatusLayoutBinding itemView) {
            super(itemView.getRoot());
            _bindingView = itemView;
        }

        public SingleStatusLayoutBinding getBinding() {
            return _bindingView;
        }
    }
}
