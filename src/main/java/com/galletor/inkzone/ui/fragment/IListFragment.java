/*
 * Shows one category's templates in a two-column staggered grid with pull-to-refresh and load-more
 * paging. Every load goes through ThemeViewModel.getTemplates, which receives the adapter, the
 * category value, a page, the page size of 10, the shimmer and the refresh layout. Page 0 is
 * requested on resume, on refresh and when the network reconnects. Load-more passes the scroll
 * listener's page. Tapping a record stores it with MMKVUtils and asks MainActivity to add a
 * NewShowFragment.
 */
package com.galletor.inkzone.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galletor.inkzone.R;
import com.galletor.inkzone.adapter.PagerThemeListAdapter;
import com.galletor.inkzone.data.NetworkChangeEvent;
import com.galletor.inkzone.data.TemplateLabel;
import com.galletor.inkzone.databinding.ItemPageViewBinding;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.show.NewShowFragment;
import com.galletor.inkzone.ui.fragment.theme.ThemeViewModel;
import com.galletor.inkzone.utils.MMKVUtils;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ThemeViewModel themeViewModel;
    private PagerThemeListAdapter themePagerListAdapter;
    private EndlessLinearOnScrollListener scrollListener;

    private RecyclerView rv_recyclerview;
    private SwipeRefreshLayout sr_layout;
    private ShimmerLayout shimmerLayout;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Category used when the no-argument constructor leaves it unset.
     */
    private String itemValue = "1";
    private final int A_PAGE_MAX_COUNT = 10;
    private TemplateLabel templateLabel;
    private MainActivity mainCallback;

    private ItemPageViewBinding binding;

    /**
     * Stores the label, its item value as the category, and the activity used to open records.
     */
    public IListFragment(TemplateLabel label, MainActivity mainCallback) {
        templateLabel = label;
        itemValue = label.getItemValue();
        this.mainCallback = mainCallback;
    }

    /**
     * Leaves templateLabel and mainCallback null, so taps store the record but open nothing.
     */
    public IListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Scoped to this fragment, so the view model is kept across view re-creation of the same
        // fragment.
        themeViewModel =
                new ViewModelProvider(this).get(ThemeViewModel.class);

        binding = ItemPageViewBinding.inflate(inflater, container, false);
        sr_layout = binding.swipeView;
        sr_layout.setOnRefreshListener(this);
        rv_recyclerview = binding.listPageView;
        // Two columns, matching the listener's two-span case.
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 给RecyclerView设置布局管理器
        rv_recyclerview.setLayoutManager(mStaggeredGridLayoutManager);

        // Starts empty; getTemplates fills it.
        themePagerListAdapter = new PagerThemeListAdapter(new ArrayList<>());

        shimmerLayout = binding.getRoot().findViewById(R.id.shimmer_text);
        // Started here, and the shimmer is handed to every getTemplates call.
        shimmerLayout.startShimmerAnimation();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each view registers once.
        EventBus.getDefault().register(this);
        view.setOnTouchListener((vs, event) -> true);
        themePagerListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data; null records are ignored.
                List<TemplateRecordsInfo> list = (List<TemplateRecordsInfo>) adapter.getData();
                TemplateRecordsInfo record = list.get(position);
                if (record != null) {
                    MMKVUtils.put(record);
                    if (mainCallback != null) {
                        mainCallback.addFragmentToActivity(new NewShowFragment());
                    }
                }
            }
        });
        scrollListener = new EndlessLinearOnScrollListener(mStaggeredGridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Load-more passes the listener's page (1, 2, ...) and true. Refresh, resume and
                // reconnect pass page 0 and false.
                themeViewModel.getTemplates(themePagerListAdapter, itemValue, currentPage, A_PAGE_MAX_COUNT, shimmerLayout, sr_layout, true);
            }
        };

        rv_recyclerview.setItemAnimator(new DefaultItemAnimator());
        rv_recyclerview.addOnScrollListener(scrollListener);
        rv_recyclerview.setAdapter(themePagerListAdapter);
    }

    /*
     * Reloads the first page once the network is connected again.
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        if (event.isConnected) {
            themeViewModel.getTemplates(themePagerListAdapter, itemValue, 0, A_PAGE_MAX_COUNT, shimmerLayout, sr_layout, false);
        }
    }

    @Override
    public void onRefresh() {
        sr_layout.setRefreshing(true);
        // Keeps the category but resets paging, so the next load-more asks for page 1 again.
        setCategory(itemValue);
        themeViewModel.getTemplates(themePagerListAdapter, itemValue, 0, A_PAGE_MAX_COUNT, shimmerLayout, sr_layout, false);
    }

    /**
     * Also resets paging, so a switched category starts again at page 1 on load-more.
     */
    public void setCategory(String itemValue) {
        this.itemValue = itemValue;
        if (scrollListener != null) {
            scrollListener.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 on every resume, without resetting the scroll listener's page.
        themeViewModel.getTemplates(themePagerListAdapter, itemValue, 0, A_PAGE_MAX_COUNT, shimmerLayout, sr_layout, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        binding = null;
    }

}
