/*
 * Shows a paged, vertically scrolling list of statuses, either for the all-statuses page or for
 * one language and category, as chosen by the arguments that getInstance puts in the bundle.
 * onCreateView binds the layout, registers a local broadcast receiver on an action built from
 * those arguments, starts the CheckForNewData service with the same arguments, and loads page 1
 * through StatusRepository when the list is empty. Each page that arrives is appended to the
 * statuses list the adapter displays, and the adapter calls scrollOnEnd to ask for the next page
 * until an empty or non-200 reply sets stopIncrementPaging. When a broadcast arrives, a refresh
 * label appears; tapping it runs RereshOperation, which rewrites the stored rows from the
 * broadcast data, then clears the list and loads again from page 1.
 */
package com.welvavo.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.welvavo.R;
import com.welvavo.adapters.StatusRvAdapter;
import com.welvavo.callbacks.SetOnAlertButtonListeners;
import com.welvavo.callbacks.SetOnNetworkCallListener;
import com.welvavo.callbacks.SetOnScrollEndListeners;
import com.welvavo.dal.DatabaseHelper;
import com.welvavo.databinding.StatusLayoutBinding;
import com.welvavo.models.SingleStatus;
import com.welvavo.models.StatusResult;
import com.welvavo.repositotries.StatusRepository;
import com.welvavo.services.CheckForNewData;
import com.welvavo.utils.DialogUtility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StatusFragment extends Fragment implements SetOnScrollEndListeners {

    /**
     * Passed to the adapter in onCreateView; pages are appended here, and it is cleared only when
     * a refresh completes. Because it is initialised with the fragment, a recreated view still
     * sees the earlier entries.
     */
    private ArrayList<SingleStatus> statuses = new ArrayList<>();
    private StatusRvAdapter adapter;
    /**
     * The 1-based page to request next. scrollOnEnd increments it before each extra load, and a
     * completed refresh resets it to 1.
     */
    private int pageNumber = 1;
    /**
     * Set once a page comes back with missing or empty data, or with a code other than null or
     * 200. After that, scrollOnEnd asks for no more pages until a refresh clears it.
     */
    private boolean stopIncrementPaging;
    /**
     * Built in onCreateView: a fixed action for the all-statuses page, otherwise a prefix followed
     * by the language and category strings, so each category page only hears broadcasts for its
     * own pair.
     */
    private IntentFilter intentFilter;
    /**
     * Raw "data" extra of the last broadcast; a later broadcast overwrites it. RereshOperation
     * parses it as StatusResult JSON.
     */
    private String refreshData;
    /**
     * Shown while a refresh runs and dismissed in both refresh callbacks. A retry creates a new
     * one.
     */
    private ProgressDialog progressDialog;
    private StatusLayoutBinding statusLayoutBinding;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Only when both language and category are empty (null or "") is the all-statuses flag set.
     * Otherwise both strings are stored, and getStatusList parses them with Integer.valueOf, so
     * for a category page both must be numeric. Example: getInstance("2", "5") gives the category
     * page for language 2 and category 5.
     */
    public static StatusFragment getInstance(String language, String category) {
        StatusFragment statusFragment = new StatusFragment();
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(language) && TextUtils.isEmpty(category)) {
            bundle.putBoolean("FROM_All_STATUS_PAGE", true);
        } else {
            bundle.putBoolean("FROM_All_STATUS_PAGE", false);
            bundle.putString("category", category);
            bundle.putString("language", language);
        }
        statusFragment.setArguments(bundle);
        return statusFragment;
    }

    /**
     * Does not reload at once: it keeps the latest "data" extra and only shows the refresh label,
     * leaving the reload to a tap on that label.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData = intent.getStringExtra("data");
            statusLayoutBinding.txtRefresh.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Ends the registration made in onCreateView, so the receiver stays registered from view
     * creation until the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * The filter and the service intent are built from the arguments before the receiver is
     * registered. The adapter is attached before getStatusList, so the first page's
     * notifyDataSetChanged reaches it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        statusLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.status_layout, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Assumes the fragment was made through getInstance, since getArguments is null when no
        // arguments were set.
        Bundle bundle = getArguments();

        Intent checkForNewData = new Intent(getContext(), CheckForNewData.class);
        if (bundle.getBoolean("FROM_All_STATUS_PAGE")) {
            intentFilter = new IntentFilter("All_STATUS_ACTION_FILTER");
            checkForNewData.putExtra("FROM_All_STATUS_PAGE", true);
        } else {
            // The prefix is joined directly to the language and category strings: language "2" and
            // category "5" give CATEGORY_STATUS_FILTER25. A local broadcast reaches this receiver
            // only when its action is exactly that string.
            intentFilter = new IntentFilter("CATEGORY_STATUS_FILTER" + bundle.getString("language") + bundle.getString("category"));
            checkForNewData.putExtra("FROM_All_STATUS_PAGE", false);
            checkForNewData.putExtra("language", bundle.getString("language"));
            checkForNewData.putExtra("category", bundle.getString("category"));
        }


        statusLayoutBinding.txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the bundle read above to decide which database rows the refresh rewrites.
                performRereshOperation(bundle);
            }
        });

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        statusLayoutBinding.rvStatus.setLayoutManager(linearLayoutManager);

        // The boolean tells the adapter which kind of page it serves. The fragment passes itself
        // as the SetOnScrollEndListeners callback.
        if (bundle.getBoolean("FROM_All_STATUS_PAGE")) {
            adapter = new StatusRvAdapter(true, statuses, getContext(),this);
        } else {
            adapter = new StatusRvAdapter(false, statuses, getContext(),this);
        }

        statusLayoutBinding.rvStatus.setAdapter(adapter);

        // Skips the load when the view is recreated for a fragment that already holds entries, so
        // those pages are not fetched or appended a second time.
        if (statuses.isEmpty()) {
            getStatusList();
        }

        // Started on every view creation, with extras that mirror the filter choice made above.
        getContext().startService(checkForNewData);


        return statusLayoutBinding.getRoot();
    }

    /**
     * Parses and stores refreshData in the background, then resets paging (list cleared, page 1,
     * paging allowed again) and reloads. On failure, Retry repeats the whole operation with the
     * same bundle.
     */
    private void performRereshOperation(final Bundle bundle) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        new RereshOperation(new SetOnRereshListener() {
            @Override
            public void onComplete(StatusResult statusResult) {
                progressDialog.dismiss();
                // The list is cleared before getStatusList, so page 1 replaces the old entries
                // instead of being appended to them.
                statuses.clear();
                pageNumber = 1;
                stopIncrementPaging = false;
                getStatusList();
                statusLayoutBinding.txtRefresh.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressDialog.dismiss();
                // Skips the dialog once the fragment is detached, because getActivity and
                // getContext then return null.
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
                                performRereshOperation(bundle);
                            }

                            @Override
                            public void onNegativeClicked() {

                            }
                        });
            }
        }, refreshData, bundle.getBoolean("FROM_All_STATUS_PAGE"), getContext(), bundle.getString("language"), bundle.getString("category")).execute();
    }


    /**
     * Loads page pageNumber and appends it. The progress bar acts as the in-flight flag:
     * scrollOnEnd refuses another page while it is visible, and both callbacks hide it. A null
     * code counts as success, like 200.
     */
    private void getStatusList() {

        statusLayoutBinding.statusProgressBar.setVisibility(View.VISIBLE);
        if (getArguments().getBoolean("FROM_All_STATUS_PAGE")) { //all status page

            new StatusRepository(getContext()).getAllStatus(pageNumber, new SetOnNetworkCallListener() {
                @Override
                public void onComplete(Object t) {
                    statusLayoutBinding.statusProgressBar.setVisibility(View.GONE);
                    StatusResult statusResult = (StatusResult) t;
                    if (statusResult.getCode() == null || statusResult.getCode() == 200) {
                        if (statusResult.getData() != null && statusResult.getData().size() > 0) {
                            addDataToOriginalListAndRefreshAdapter(statusResult);
                        } else {
                            stopIncrementPaging = true;
                        }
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
        } else {  //category page

            // The repository takes category before language; both stored strings are parsed as
            // integers here.
            new StatusRepository(getContext()).getCategoryStatus(Integer.valueOf(getArguments().getString("category")),
                    Integer.valueOf(getArguments().getString("language")),
                    pageNumber,
                    new SetOnNetworkCallListener() {
                        @Override
                        public void onComplete(Object t) {
                            statusLayoutBinding.statusProgressBar.setVisibility(View.GONE);
                            StatusResult statusResult = (StatusResult) t;
                            if (statusResult.getCode() == null || statusResult.getCode() == 200) {
                                if (statusResult.getData() != null && statusResult.getData().size() > 0) {
                                    addDataToOriginalListAndRefreshAdapter(statusResult);
                                } else {
                                    stopIncrementPaging = true;
                                }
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
    }

    /**
     * Appends rather than replaces, so the list grows page by page; refresh is the only path that
     * clears it.
     */
    private void addDataToOriginalListAndRefreshAdapter(StatusResult statusResult) {
        statuses.addAll(statusResult.getData());
        adapter.notifyDataSetChanged();
    }

    /**
     * pageNumber is not changed on failure, so Retry asks getStatusList again for the same page.
     * Cancel does nothing.
     */
    private void showRetryAlert() {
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
                        getStatusList();
                    }

                    @Override
                    public void onNegativeClicked() {

                    }
                });
    }

    /**
     * Called by the adapter. Loads only while paging is allowed and no load is in flight. Example:
     * after page 3 loads, the next call sets pageNumber to 4 and fetches it; if page 4 comes back
     * empty, later calls do nothing.
     */
    @Override
    public void scrollOnEnd() {
        if (!stopIncrementPaging && statusLayoutBinding.statusProgressBar.getVisibility() != View.VISIBLE) {
            pageNumber++;
            getStatusList();
        }
    }

    @Override
    public void scrollfourpage() {
    }

    /**
     * Only records an analytics event; loadIntrestatialAd does nothing beyond logging.
     */
    @Override
    public void ondislikeclick() {

        loadIntrestatialAd(true);
    }

    @Override
    public void copystatus() {

        loadIntrestatialAdcopy();
    }

    /**
     * Logs SELECT_CONTENT with a fixed item id and name, and sets the SCREEN_NAME user property to
     * that same name.
     */
    private void loadIntrestatialAdcopy() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "6");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "InterstAd copy newStatus screen");
        mFirebaseAnalytics.setUserProperty("SCREEN_NAME", "InterstAd copy newStatus screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * fromDislike picks which fixed id and name are logged; the only caller here passes true.
     */
    private void loadIntrestatialAd(boolean fromDislike) {
        Bundle bundle = new Bundle();
        if (fromDislike) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "7");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "InterstAd dislike newStatus screen");
            mFirebaseAnalytics.setUserProperty("SCREEN_NAME", "InterstAd dislike newStatus screen");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "8");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "InterstAd loaded newStatus screen");
            mFirebaseAnalytics.setUserProperty("SCREEN_NAME", "InterstAd loaded newStatus screen");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

    /**
     * Static, with the context held through a WeakReference, so the task keeps no implicit
     * reference to the fragment.
     */
    private static class RereshOperation extends AsyncTask<Void, Void, StatusResult> {

        private SetOnRereshListener listener;
        private String data, langId, catId;
        private boolean fromAllStatusPage;
        private WeakReference<Context> context;

        RereshOperation(SetOnRereshListener listener, String data, boolean fromAllStatusPage, Context context, String langId, String catId) {
            this.context = new WeakReference<>(context);
            this.listener = listener;
            this.fromAllStatusPage = fromAllStatusPage;
            this.data = data;
            this.langId = langId;
            this.catId = catId;
        }

        /**
         * Parses the broadcast JSON, then deletes the old rows for this page's scope, and inserts
         * the new ones only if the delete reports success. A failed delete returns null, which
         * onPostExecute turns into onError. The all-statuses page clears the all table and inserts
         * into both tables; a category page clears and refills only its language and category rows
         * in the filter table.
         */
        @Override
        protected StatusResult doInBackground(Void... voids) {
            StatusResult statusResult = new Gson().fromJson(data, StatusResult.class);
            if (fromAllStatusPage) {
                if (new DatabaseHelper(context.get()).deleteStatusFromAllTable()) {
                    new DatabaseHelper(context.get()).insertStatusInBothTable(statusResult);
                } else {
                    return null;
                }
            } else {
                if (new DatabaseHelper(context.get()).deleteStatusFromFilterTable(langId, catId)) {
                    new DatabaseHelper(context.get()).insertInStatusFilterTable(statusResult);
                } else {
                    return null;
                }
            }
            return statusResult;
        }

        /**
         * Runs on the main thread, so the listener's callbacks may touch views.
         */
        @Override
        protected void onPostExecute(StatusResult statusResult) {

            if (statusResult != null) {
                listener.onComplete(statusResult);
            } else {
                listener.onError();
            }

        }
    }
}
