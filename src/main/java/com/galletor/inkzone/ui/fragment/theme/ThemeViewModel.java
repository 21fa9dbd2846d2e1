/*
 * Holds the template label list and loads template pages for list screens. The constructor queries
 * the labels from LocalCache once and publishes the parsed list through LiveData, which
 * ThemeFragment observes. getTemplates fetches one page of templates, applies it to the given
 * adapter, and then ends the shimmer and pull-to-refresh states.
 */
package com.galletor.inkzone.ui.fragment.theme;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galletor.inkzone.adapter.PagerThemeListAdapter;
import com.galletor.inkzone.data.TemplateLabel;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

public class ThemeViewModel extends ViewModel {

    /**
     * Has no value until the label query succeeds; a failed query leaves it empty, so observers
     * receive nothing.
     */
    private MutableLiveData<List<TemplateLabel>> mutableLiveData;

    public ThemeViewModel() {

        mutableLiveData = new MutableLiveData<>();
        LocalCache.getInstance()
                .queryDictItemListByCateCode(new LocalCache.CallDataBack()
                {
                    @Override
                    public void onCallSucceed(String result)
                    {
                        List<TemplateLabel> templateLabels =
                                new Gson().fromJson(result, new TypeToken<List<TemplateLabel>>(){}.getType());
                        // setValue must run on the main thread, so this relies on the LocalCache
                        // callback arriving there. Gson returns null for a null or empty result,
                        // and that null is published as it is.
                        mutableLiveData.setValue(templateLabels);
                    }

                    @Override
                    public void onCallFail(int code, String message)
                    {

                    }

                });
    }

    public MutableLiveData<List<TemplateLabel>> getLabelList() {
        return mutableLiveData;
    }

    /**
     * With isLoad true the page is appended to the adapter, as when loading more; with false it
     * replaces the contents, as on a first load or refresh. Adapter and view updates are posted
     * through shimmerLayout, so a null shimmerLayout means the page is never applied.
     */
    public void getTemplates(PagerThemeListAdapter themePagerListAdapter, String category,int pageNo,int pageSize, ShimmerLayout shimmerLayout, SwipeRefreshLayout swipeRefreshLayout, boolean isLoad)
    {
        LocalCache.getInstance().getTemplates(category,pageNo,pageSize,new LocalCache.CallDataBack()
        {
            @Override
            public void onCallSucceed(String result)
            {
                TypeToken<List<TemplateRecordsInfo>> typeToken = new TypeToken<List<TemplateRecordsInfo>>(){};
                List<TemplateRecordsInfo> infoList =
                        new Gson().fromJson(result, typeToken.getType());

                if (shimmerLayout != null)
                {
                    shimmerLayout.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (isLoad){
                                themePagerListAdapter.addData(infoList);
                            }else {
                                themePagerListAdapter.setNewInstance(infoList);
                            }

                            // Only a refresh in progress is stopped; other loads leave the swipe
                            // layout alone.
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                            {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            // The shimmer placeholder is hidden after the first result, success or
                            // failure, and stays gone for later pages.
                            shimmerLayout.stopShimmerAnimation();
                            shimmerLayout.setVisibility(View.GONE);
                        }
                    });
                }



            }

            @Override
            public void onCallFail(int code, String message)
            {
                // A failed page ends the loading state as a loaded one does, and keeps the list.
                if (shimmerLayout != null)
                {
                    shimmerLayout.post(() -> {
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        shimmerLayout.stopShimmerAnimation();
                        shimmerLayout.setVisibility(View.GONE);
                    });
                }
            }
        });
    }
}
