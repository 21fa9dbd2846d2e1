/*
 * Theme browsing screen with a looping banner carousel and a tab strip bound to a ViewPager2,
 * holding one IListFragment per template label. Labels come from ThemeViewModel's LiveData, and
 * each delivery to onChanged rebuilds the adapter and the tab mediator. Banners are fetched as
 * JSON through LocalCache in setBannerViewPager. A NetworkChangeEvent subscription, registered in
 * onViewCreated and removed in onDestroyView, replays the labels and reloads the banners once the
 * connection returns. Banner clicks route by their url string to the new-theme editor, the
 * instructions dialog, or the parent GroundFragment's page 1.
 */
package com.galletor.inkzone.ui.fragment.theme;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.galletor.inkzone.R;
import com.galletor.inkzone.adapter.HomePagerAdapter;
import com.galletor.inkzone.data.NetworkChangeEvent;
import com.galletor.inkzone.data.TemplateLabel;
import com.galletor.inkzone.databinding.FragmentThemeBinding;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.banner.TemplateBanner;
import com.galletor.inkzone.greendao.banner.TemplateRecordsBanner;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.GroundFragment;
import com.galletor.inkzone.ui.fragment.IListFragment;
import com.galletor.inkzone.ui.fragment.edit.NewEditFragment;
import com.galletor.inkzone.widget.dilaog.FindDevicesNfcDialog;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeFragment extends Fragment implements Observer<List<TemplateLabel>>
{

    private FragmentThemeBinding binding;
    private ThemeViewModel themeViewModel;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Last label list from onChanged; onPageSelected depends on it matching the adapter's pages
     * position for position.
     */
    private List<TemplateLabel> labelList;

    private BannerViewPager<TemplateRecordsBanner> bannerViewPager;

    /**
     * Both callbacks are captured once in onCreate. A host that is not a MainActivity, or a parent
     * of another type, makes the cast throw; a missing parent leaves groundCallback null, which
     * the banner click checks.
     */
    private MainActivity mainCallback;
    private GroundFragment groundCallback;

    private HomePagerAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mainCallback = (MainActivity) getActivity();
        groundCallback = (GroundFragment) getParentFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        themeViewModel =
                new ViewModelProvider(this).get(ThemeViewModel.class);

        binding = FragmentThemeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each view to receive NetworkChangeEvent; unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        // Consuming all touches keeps them from reaching views beneath this fragment.
        view.setOnTouchListener((v, event) -> true); // 拦截触摸事件

        bannerViewPager = view.findViewById(R.id.theme_banner_view);

        tabLayout = view.findViewById(R.id.theme_tab_list);
        viewPager = view.findViewById(R.id.theme_page);
        // Banner loading starts before the labels are observed, and the two results arrive
        // independently of each other.
        setBannerViewPager();

        if (themeViewModel.getLabelList() != null)
        {
            // Observing with the view lifecycle stops deliveries when the view is destroyed, and
            // delivers the current list again when a new view is created.
            themeViewModel.getLabelList().observe(getViewLifecycleOwner(), this);
        }

        // One page is kept on each side of the current one, so neighbouring label lists stay
        // built.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                // Before the first label delivery there is nothing to look up. After it, position
                // indexes labelList, the same list the adapter was built from.
                if (labelList != null)
                {
                    String value = labelList.get(position).getItemValue();
                    if (pagerAdapter != null)
                    {
                        pagerAdapter.setChangePage(position,value);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event)
    {
        // Only a reconnection acts; a disconnect event changes nothing.
        if (event.isConnected)
        {
            if (themeViewModel.getLabelList() != null)
            {
                // Removing and re-adding the observer makes LiveData hand it the current value
                // again, so onChanged rebuilds the pages from the cached labels. The labels are
                // not fetched again, since ThemeViewModel queries them only in its constructor.
                themeViewModel.getLabelList().removeObservers(getViewLifecycleOwner());
                themeViewModel.getLabelList().observe(getViewLifecycleOwner(), this);
            }
            setBannerViewPager();
        }
    }

    /**
     * Queries the banner JSON, parses it into TemplateBanner and builds the carousel from its
     * records. A null result or null records leaves the carousel untouched.
     */
    private void setBannerViewPager()
    {
        LocalCache.getInstance().queryBannerList(new LocalCache.CallDataBack()
        {
            @Override
            public void onCallSucceed(String result)
            {
                TemplateBanner templateBanner = new Gson().fromJson(result, TemplateBanner.class);
                if (templateBanner != null)
                {
                    List<TemplateRecordsBanner> records = templateBanner.getRecords();
                    if (records != null)
                    {
                        // Passing the view's lifecycle ties the carousel to this view, not to the
                        // fragment, which can outlive several views.
                        bannerViewPager.setLifecycleRegistry(getViewLifecycleOwner().getLifecycle())
                                .setAdapter(new BaseBannerAdapter<TemplateRecordsBanner>()
                                {
                                    @Override
                                    protected void bindData(
                                            BaseViewHolder<TemplateRecordsBanner> holder,
                                            TemplateRecordsBanner data,
                                            final int position,
                                            final int pageSize
                                    )
                                    {
                                        SimpleDraweeView image = holder.findViewById(R.id.banner_image);
                                        String imagUrl = data.getCover();
                                        // A banner without a cover gets no image set in this bind.
                                        if (imagUrl != null)
                                        {
                                            image.setImageURI(Uri.parse(imagUrl));
                                        }
                                    }

                                    @Override
                                    public int getLayoutId(int viewType)
                                    {
                                        return R.layout.item_custom_view;
                                    }
                                })
                                .setOnPageClickListener(new BannerViewPager.OnPageClickListener()
                                {

                                    @Override
                                    public void onPageClick(View clickedView, int position)
                                    {
                                        // position indexes the same records list passed to create,
                                        // so each click maps to the banner shown.
                                        TemplateRecordsBanner banner = records.get(position);
                                        if (banner != null)
                                        {
                                            String url = banner.getUrl();
                                            if (url == null || url.isEmpty())
                                            {
                                                return;
                                            }

                                            // Only three url values are handled; any other
                                            // non-empty url is ignored.
                                            if (url.equals("theme/new"))
                                            {
                                                if (mainCallback != null)
                                                {
                                                    mainCallback.addFragmentToActivity(
                                                            NewEditFragment.newInstance(true));
                                                }
                                            }
                                            else if (url.equals("mine/instructions"))
                                            {
                                                // Dialog built with setCance(false), showing
                                                // shiyong.jpg from the app's assets.
                                                FindDevicesNfcDialog dialog =
                                                        new FindDevicesNfcDialog.Builder(getActivity())
                                                                .setCance(false)
                                                                .setImage(ImageSource.asset("shiyong.jpg"))
                                                                .create();
                                                dialog.show();
                                            }
                                            else if (url.equals("theme/category=1"))
                                            {
                                                if (groundCallback != null)
                                                {
                                                    // Asks the parent GroundFragment to switch to page
                                                    // 1.
                                                    groundCallback.chagePage(1);
                                                }
                                            }
                                        }
                                    }
                                })
                                .setIndicatorVisibility(View.VISIBLE)
                                .setIndicatorStyle(2)
                                .setIndicatorSliderColor(Color.parseColor("#33000000"), Color.parseColor("#ffffffff"))
                                .setCanLoop(true)
                                .setAutoPlay(true)
                                .setRoundCorner(10)
                                .setIndicatorSliderWidth(60)
                                .setIndicatorHeight(5)
                                .setIndicatorSliderGap(0)
                                .create(records);
                    }
                }
            }

            // A failed banner query leaves the current carousel as it was.
            @Override
            public void onCallFail(int code, String message)
            {

            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Observers added with getViewLifecycleOwner are removed when the view lifecycle ends.
        // This call clears any that were registered with the fragment itself as owner.
        if (themeViewModel.getLabelList() != null)
        {
            themeViewModel.getLabelList().removeObservers(this);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unregistering here balances the register in onViewCreated, so a recreated view can
        // register again; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().unregister(this);
        binding = null;
        bannerViewPager = null;
    }

    @Override
    public void onChanged(List<TemplateLabel> labels)
    {
        // A null list leaves the current pages in place.
        if (labels != null)
        {
            this.labelList = labels;
            // Each delivery builds fresh fragments and a fresh adapter, so the pager resets to
            // match the new labels.
            List<IListFragment> listFragments = new ArrayList<>();
            for (TemplateLabel label : labels)
            {
                listFragments.add(new IListFragment(label, mainCallback));
            }

            pagerAdapter = new HomePagerAdapter(this,
                                                listFragments);
            viewPager.setAdapter(pagerAdapter);

            //将tabLayout和viewpager绑定起来
            TabLayoutMediator mlabelLayoutMediator =
                    new TabLayoutMediator(tabLayout, viewPager, (tab, position) ->
                    {
                        if (labels != null)
                        {
                            tab.setText(labels.get(position).getItemText());
                        }
                    });
            // Attaching creates one tab per adapter page, titled with the item text of the label
            // at the same position.
            mlabelLayoutMediator.attach();
        }
    }
}
