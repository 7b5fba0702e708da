/*
 * Supplies pages of statuses and categories, and sends like/dislike actions, reading from the
 * local database first and falling back to the network. Each request method stores the caller's
 * listener and the task it starts, then runs a static AsyncTask that queries DatabaseHelper. A
 * non-null cursor is turned into a result with parseStatus or parseCategory; a null cursor leads
 * to an HTTP fetch whose JSON is parsed with Gson, written to the database and returned. Results
 * reach the listener on the main thread through onPostExecute, and failures arrive as onError with
 * a fixed resource message. cancelLastRequest acts only on the most recently started task.
 */
package com.welvavo.repositotries;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.welvavo.R;
import com.welvavo.callbacks.SetOnNetworkCallListener;
import com.welvavo.dal.DatabaseHelper;
import com.welvavo.models.CategoryResult;
import com.welvavo.models.LikeDislikeModel;
import com.welvavo.models.SingleCategory;
import com.welvavo.models.SingleStatus;
import com.welvavo.models.StatusResult;
import com.welvavo.utils.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StatusRepository {
    /**
     * Overwritten by each request method before that method's task is created; each task keeps its
     * own reference.
     */
    private SetOnNetworkCallListener listener;
    private Context context;
    /**
     * Holds only the latest task started; earlier tasks are no longer reachable for cancellation.
     */
    private AsyncTask asyncTask;

    public StatusRepository(Context context) {
        this.context = context;
    }

    public void getAllStatus(int pageNumber, SetOnNetworkCallListener listener) {
        this.listener = listener;
        asyncTask = new AllStatusTask(context, this.listener, pageNumber).execute();
    }

    public void getCategoryStatus(int categoryId, int languageId, int pageNumber, SetOnNetworkCallListener listener) {
        this.listener = listener;
        asyncTask = new CategoryStatusTask(context, this.listener, pageNumber, categoryId, languageId).execute();
    }

    public void getCategory(int languageId, int pageNumber, SetOnNetworkCallListener listener) {
        this.listener = listener;
        asyncTask = new CategoryTask(context, this.listener, pageNumber, languageId).execute();
    }

    /**
     * Returns the likeUnlikeStatus column of the first row parsed as an int, or -1 when the
     * database returns no cursor. The stored value must be a numeric string. The finally block
     * closes the cursor whether the read succeeds or throws.
     */
    public int getStatusLikeDislike(String statusId) {
        Cursor cursor = new DatabaseHelper(context).getStatusLikeDislike(statusId);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                return Integer.valueOf(cursor.getString(cursor.getColumnIndex("likeUnlikeStatus")));
            } finally {
                cursor.close();
            }
        } else {
            return -1;
        }
    }

    public void updateLikeDislike(SingleStatus singleStatus, String likeUnlikeValue, SetOnNetworkCallListener listener) {
        this.listener = listener;
        asyncTask = new LikeUnlikeTask(context, likeUnlikeValue, this.listener, singleStatus).execute();
    }


    /**
     * Passes true, so a running doInBackground may be interrupted. A cancelled AsyncTask calls
     * onCancelled instead of onPostExecute, so the listener gets no callback.
     */
    public void cancelLastRequest() {
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }

    /**
     * Loads one page of the all-statuses list, with the cache first.
     */
    private static class AllStatusTask extends AsyncTask<Void, Void, StatusResult> {

        private SetOnNetworkCallListener listener;
        private int pageNumber;
        private WeakReference<Context> context;

        AllStatusTask(Context context, SetOnNetworkCallListener listener, int pageNumber) {
            this.context = new WeakReference<>(context);
            this.listener = listener;
            this.pageNumber = pageNumber;
        }

        /**
         * Any non-null cursor is used as the page, even with zero rows; then the result holds an
         * empty list, which the fragment treats as the end of paging. Only a null cursor goes to
         * the network. With no connection, an empty body, or JSON that fails to parse or store,
         * the result is null.
         */
        @Override
        protected StatusResult doInBackground(Void... voids) {
            Cursor cursor = new DatabaseHelper(context.get()).getAllStatus(pageNumber);
            if (cursor != null) {
                StatusResult statusResult = new StatusResult();
                List<SingleStatus> list = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        list.add(parseStatus(cursor));
                    }
                    // setData runs only after every row has parsed. One failing row makes the
                    // whole page null, and finally still closes the cursor.
                    statusResult.setData(list);
                } catch (Exception e) {
                    return null;
                } finally {
                    cursor.close();
                }
                return statusResult;
            } else {
                if (!NetworkUtil.isNetworkAvailable(context.get()))
                    return null;

                // The page number goes in the page query parameter; for example, page 3 sends
                // page=3.
                String data = NetworkUtil.getDataFromUrl("https://www.status-feed.example/api/status.php?page=" + pageNumber);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        StatusResult statusResult = new Gson().fromJson(data, StatusResult.class);
                        // Stores the fetched page before returning it; an exception while storing
                        // also yields null.
                        new DatabaseHelper(context.get()).insertStatusInBothTable(statusResult);
                        return statusResult;
                    } catch (Exception e) {
                        return null;
                    }
                }
                return null;
            }
        }

        /**
         * Success goes straight to onComplete. A null result reports onError after 500 ms through
         * a Handler created on the main thread, where onPostExecute runs. A null listener receives
         * neither callback.
         */
        @Override
        protected void onPostExecute(final StatusResult statusResult) {
            if (listener != null) {
                if (statusResult != null)
                    listener.onComplete(statusResult);
                else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(context.get().getResources().getString(R.string.failed_to_perform_operation));
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Same cache-then-network flow as AllStatusTask, for one language and category. Fetched pages
     * are stored in the filter table only.
     */
    private static class CategoryStatusTask extends AsyncTask<Void, Void, StatusResult> {

        private SetOnNetworkCallListener listener;
        private int pageNumber, categoryId, langaugeId;
        private WeakReference<Context> context;

        CategoryStatusTask(Context context, SetOnNetworkCallListener listener, int pageNumber, int categoryId, int langaugeId) {
            this.context = new WeakReference<>(context);
            this.listener = listener;
            this.pageNumber = pageNumber;
            this.categoryId = categoryId;
            this.langaugeId = langaugeId;
        }

        @Override
        protected StatusResult doInBackground(Void... voids) {
            // DatabaseHelper receives page, language, then category, while the constructor takes
            // category before language.
            Cursor cursor = new DatabaseHelper(context.get()).getCategoryStatus(pageNumber, langaugeId, categoryId);
            if (cursor != null) {
                StatusResult statusResult = new StatusResult();
                List<SingleStatus> list = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        list.add(parseStatus(cursor));
                    }
                    statusResult.setData(list);
                } catch (Exception e) {
                    return null;
                } finally {
                    cursor.close();
                }
                return statusResult;
            } else {
                if (!NetworkUtil.isNetworkAvailable(context.get()))
                    return null;

                // All three values go into the query string; for example, page 2, language 1 and
                // category 4 give page=2&lang=1&category=4.
                String data = NetworkUtil.getDataFromUrl("https://www.status-feed.example/api/status.php?page=" + pageNumber + "&lang=" + langaugeId + "&category=" + categoryId);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        StatusResult statusResult = new Gson().fromJson(data, StatusResult.class);
                        new DatabaseHelper(context.get()).insertInStatusFilterTable(statusResult);
                        return statusResult;
                    } catch (Exception e) {
                        return null;
                    }
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(final StatusResult statusResult) {
            if (listener != null) {
                if (statusResult != null)
                    listener.onComplete(statusResult);
                else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(context.get().getResources().getString(R.string.failed_to_perform_operation));
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Loads a page of categories for one language with the same cache-then-network flow.
     */
    private static class CategoryTask extends AsyncTask<Void, Void, CategoryResult> {

        private SetOnNetworkCallListener listener;
        private int pageNumber, langaugeId;
        private WeakReference<Context> context;

        CategoryTask(Context context, SetOnNetworkCallListener listener, int pageNumber, int langaugeId) {
            this.context = new WeakReference<>(context);
            this.listener = listener;
            this.pageNumber = pageNumber;
            this.langaugeId = langaugeId;
        }

        @Override
        protected CategoryResult doInBackground(Void... voids) {
            // Unlike the status tasks, a failure to parse or store on the network path is logged
            // under the devlog tag before null is returned.
            Cursor cursor = new DatabaseHelper(context.get()).getCategories(pageNumber, langaugeId);
            if (cursor != null) {
                CategoryResult categoryResult = new CategoryResult();
                List<SingleCategory> list = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        list.add(parseCategory(cursor));
                    }
                    categoryResult.setData(list);
                } catch (Exception e) {
                    return null;
                } finally {
                    cursor.close();
                }
                return categoryResult;
            } else {
                if (!NetworkUtil.isNetworkAvailable(context.get()))
                    return null;

                String data = NetworkUtil.getDataFromUrl("https://www.status-feed.example/api/category.php?page=" + pageNumber + "&lang=" + langaugeId);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        CategoryResult categoryResult = new Gson().fromJson(data, CategoryResult.class);
                        new DatabaseHelper(context.get()).insertCategory(categoryResult);
                        return categoryResult;
                    } catch (Exception e) {
                        Log.e("devlog", e.getMessage());
                    }
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(final CategoryResult categoryResult) {
            if (listener != null) {
                if (categoryResult != null) {
                    listener.onComplete(categoryResult);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(context.get().getResources().getString(R.string.failed_to_perform_operation));
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Skips the database and goes to the network whenever a connection is available. It sends the
     * like/unlike value with the status id, node id and device IP, stores the returned model
     * against that status id, and hands it to the listener.
     */
    private static class LikeUnlikeTask extends AsyncTask<Void, Void, LikeDislikeModel> {

        private SetOnNetworkCallListener listener;
        private String likeUnlikeValue;
        private SingleStatus singleStatus;
        private WeakReference<Context> context;

        LikeUnlikeTask(Context context, String likeUnlikeValue, SetOnNetworkCallListener listener, SingleStatus singleStatus) {
            this.context = new WeakReference<>(context);
            this.listener = listener;
            this.likeUnlikeValue = likeUnlikeValue;
            this.singleStatus = singleStatus;
        }

        @Override
        protected LikeDislikeModel doInBackground(Void... voids) {
            if (!NetworkUtil.isNetworkAvailable(context.get()))
                return null;

            String data = NetworkUtil.getDataFromUrl("https://www.status-feed.example/api/action.php?rat=" + likeUnlikeValue + "&statusid=" + singleStatus.getStatusId() + "&node=" + singleStatus.getNodeId() + "&ip=" + NetworkUtil.getIPAddress(true));
            if (!TextUtils.isEmpty(data)) {
                try {
                    LikeDislikeModel likeDislikeModel = new Gson().fromJson(data, LikeDislikeModel.class);
                    new DatabaseHelper(context.get()).updateLikeDislike(likeDislikeModel, singleStatus.getStatusId());
                    return likeDislikeModel;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        /**
         * Unlike the other tasks, onError is reported at once, with no delay.
         */
        @Override
        protected void onPostExecute(final LikeDislikeModel likeDislikeModel) {
            if (listener != null) {
                if (likeDislikeModel != null)
                    listener.onComplete(likeDislikeModel);
                else
                    listener.onError(context.get().getResources().getString(R.string.failed_to_perform_operation));
            }
        }
    }


    /**
     * Maps the cursor's current row to a SingleStatus by column name, reading every column as a
     * string. getColumnIndex returns -1 for a missing column; the resulting failure inside the
     * callers' try makes the whole page null.
     */
    @NonNull
    private static SingleStatus parseStatus(Cursor cursor) {
        SingleStatus singleStatus = new SingleStatus();
        singleStatus.setStatusId(cursor.getString(cursor.getColumnIndex("statusId")));
        singleStatus.setStatusTitle(cursor.getString(cursor.getColumnIndex("statusTitle")));
        singleStatus.setStatusTime(cursor.getString(cursor.getColumnIndex("statusTime")));
        singleStatus.setStatusUrl(cursor.getString(cursor.getColumnIndex("statusUrl")));
        singleStatus.setUser(cursor.getString(cursor.getColumnIndex("user")));
        singleStatus.setUserUrl(cursor.getString(cursor.getColumnIndex("userUrl")));
        singleStatus.setUserImage(cursor.getString(cursor.getColumnIndex("userImage")));
        singleStatus.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        singleStatus.setCategoryUrl(cursor.getString(cursor.getColumnIndex("categoryUrl")));
        singleStatus.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
        singleStatus.setLike(cursor.getString(cursor.getColumnIndex("like")));
        singleStatus.setUnlike(cursor.getString(cursor.getColumnIndex("unlike")));
        singleStatus.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        singleStatus.setNodeId(cursor.getString(cursor.getColumnIndex("nodeId")));
        return singleStatus;
    }

    /**
     * Same by-name mapping for a category row, with statusCount also read as a string.
     */
    @NonNull
    private static SingleCategory parseCategory(Cursor cursor) {
        SingleCategory singleCategory = new SingleCategory();
        singleCategory.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        singleCategory.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
        singleCategory.setCategoryUrl(cursor.getString(cursor.getColumnIndex("categoryUrl")));
        singleCategory.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        singleCategory.setStatusCount(cursor.getString(cursor.getColumnIndex("statusCount")));
        return singleCategory;
    }

}
