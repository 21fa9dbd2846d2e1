/*
 * Shows a banner carousel, a two-column grid of the user's saved templates headed by a "new
 * template" tile, and a device panel that reflects NFC status. HomeViewModel supplies the banner
 * and template-list LiveData, which are observed on the view lifecycle. While the fragment is
 * started, the view model posts a MessageNfcEvent every second, and onNfcChangeEvent then
 * re-checks NFC through MainActivity and switches between the add and bound device panels. Taps on
 * grid items, banner pages and the title open fragments through MainActivity or change the page in
 * the parent GroundFragment. EventBus delivery lasts from onViewCreated to onDestroyView.
 */
package com.galletor.inkzone.ui.fragment.home;

import android.graphics.Color;
import android.net.Uri;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.elvishew.xlog.XLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.R;
import com.galletor.inkzone.adapter.MultipleItemHomeAdapter;
import com.galletor.inkzone.data.MessageClearEvent;
import com.galletor.inkzone.data.MessageNfcEvent;
import com.galletor.inkzone.data.NetworkChangeEvent;
import com.galletor.inkzone.databinding.FragmentHomeBinding;
import com.galletor.inkzone.greendao.banner.TemplateBanner;
import com.galletor.inkzone.greendao.banner.TemplateRecordsBanner;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.GroundFragment;
import com.galletor.inkzone.ui.fragment.edit.NewEditFragment;
import com.galletor.inkzone.ui.fragment.themlist.ThemeListFragment;
import com.galletor.inkzone.utils.MMKVUtils;
import com.galletor.inkzone.utils.NfcWriteUtils;
import com.galletor.inkzone.widget.dilaog.FindDevicesNfcDialog;
import com.hjq.toast.ToastUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private HomeViewModel homeViewModel;
    private @Nullable FragmentHomeBinding binding;
    private MutableLiveData<List<TemplateMineRecordsInfo>> listMutableLiveData;
    private @Nullable LiveData<TemplateBanner> bannerList;
    private MultipleItemHomeAdapter homeListAdapter;
    private BannerViewPager<TemplateRecordsBanner> mViewPager;
    private @Nullable RecyclerView recyclerView;
    private LinearLayout addDevicesView;
    private LinearLayout bindDevicesView;
    private @Nullable TextView devicesMac;
    private @Nullable TextView devicesState;
    /**
     * Host activity, cast in onCreate; a host that is not a MainActivity makes the cast throw
     * ClassCastException.
     */
    private @Nullable MainActivity mainCallback;
    /**
     * Parent fragment; getParentFragment returns null when this fragment is attached directly to
     * an activity, so every use is null-checked.
     */
    private @Nullable GroundFragment groundCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainCallback = (MainActivity) getActivity();
        groundCallback = (GroundFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
        // recreation. Both LiveData references are kept in fields so onDestroy can detach the
        // observers from those same instances.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        bannerList = homeViewModel.getBannerList();
        listMutableLiveData = homeViewModel.getListMutableLiveData();
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with the unregister in onDestroyView, so the subscribers, which
        // all touch views, only receive events while a view exists.
        EventBus.getDefault().register(this);
        mViewPager = view.findViewById(R.id.banner_view);
        recyclerView = view.findViewById(R.id.theme_content_list);

        addDevicesView = view.findViewById(R.id.add_devices);
        bindDevicesView = view.findViewById(R.id.bind_devices);
        // All three device entry points pass toast=true, so a failed check prompts the user; the
        // periodic check is silent.
        binding.addNfcDevices.setOnClickListener(v -> nfcSupportStatus(true));
        addDevicesView.setOnClickListener(v -> nfcSupportStatus(true));
        bindDevicesView.setOnClickListener(v -> nfcSupportStatus(true));

        devicesMac = view.findViewById(R.id.devices_mac);
        devicesState = view.findViewById(R.id.devices_state);


        // Two columns. Vertical scrolling is turned off in the layout manager, so the grid never
        // scrolls by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false; // Disable vertical scrolling
            }
        };

        homeListAdapter = new MultipleItemHomeAdapter(new ArrayList<>());
        homeListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Position 0 holds the blank placeholder that getDataBase inserts at the head of
                // the list, so it opens the editor for a new template. Every other position edits
                // a saved template.
                if (position == 0) {
                    if (mainCallback != null) {
                        mainCallback.addFragmentToActivity(NewEditFragment.newInstance(true));
                    }
                } else {
                    List<TemplateMineRecordsInfo> data = (List<TemplateMineRecordsInfo>) adapter.getData();
                    TemplateMineRecordsInfo mineRecord = data.get(position);
                    // The saved record's fields are copied into a TemplateRecordsInfo and stored
                    // with MMKVUtils before the editor opens. newInstance receives only a boolean,
                    // so the record reaches the editor through this store. For example, tapping
                    // position 1 stores the first saved template.
                    TemplateRecordsInfo templateRecordsInfo = new TemplateRecordsInfo();
                    templateRecordsInfo.setCategory(mineRecord.getCategory());
                    templateRecordsInfo.setTemplateName(mineRecord.getTemplateName());
                    templateRecordsInfo.setCover(mineRecord.getCover());
                    templateRecordsInfo.setTemplateImageInfoList(mineRecord.getTemplateImageInfoList());
                    templateRecordsInfo.setTemplateTextInfoList(mineRecord.getTemplateTextInfoList());
                    templateRecordsInfo.setLocalurl(mineRecord.getLocalurl());
                    MMKVUtils.put(templateRecordsInfo);
                    if (mainCallback != null) {
                        mainCallback.addFragmentToActivity(NewEditFragment.newInstance(false));
                    }
                }
            }
        });
        recyclerView.setAdapter(homeListAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        binding.itemAddNfcDevices.setOnClickListener(this);
        binding.themeTitle.setOnClickListener(this);

        // Logs, at error level, whether the banner LiveData and the banner observer are null.
        XLog.e(">>>>>>" + (Objects.isNull(homeViewModel.getBannerList())) + "  " + Objects.isNull(observerBanner) +
                "  " + Objects.isNull(observerBanner));
        // Observing with the view lifecycle owner detaches these observers automatically when the
        // view is destroyed. Once the view is started, LiveData delivers any value it already
        // holds.
        if (bannerList != null) {
            bannerList.observe(getViewLifecycleOwner(), observerBanner);
        }
        if (listMutableLiveData != null) {
            listMutableLiveData.observe(getViewLifecycleOwner(), observerDao);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // On reconnect, removing and re-adding the observers makes LiveData redeliver its current
        // value, which rebuilds the carousel and the grid. No new data is fetched here.
        if (event.isConnected) {
            if (bannerList != null) {
                bannerList.removeObservers(getViewLifecycleOwner());
                bannerList.observe(getViewLifecycleOwner(), observerBanner);
            }
            if (listMutableLiveData != null) {
                listMutableLiveData.removeObservers(getViewLifecycleOwner());
                listMutableLiveData.observe(getViewLifecycleOwner(), observerDao);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearMessageEvent(MessageClearEvent message) {
        // Starts a background reload of the template list; the result reaches observerDao through
        // postValue.
        homeViewModel.getDataBase();
    }

    /**
     * Each emission replaces the adapter's whole data list. That list, with the placeholder at
     * index 0, is the one onItemClick later reads by position.
     */
    Observer<List<TemplateMineRecordsInfo>> observerDao = new Observer<List<TemplateMineRecordsInfo>>() {
        @Override
        public void onChanged(List<TemplateMineRecordsInfo> mineRecords) {
            if (homeListAdapter != null) {
                homeListAdapter.setNewInstance(mineRecords);
            }
        }
    };

    Observer<TemplateBanner> observerBanner = new Observer<TemplateBanner>() {
        @Override
        public void onChanged(TemplateBanner templateBanner) {
            // The carousel is rebuilt only when both the banner and its records are non-null;
            // otherwise the current pages stay as they are.
            if (Objects.isNull(templateBanner)) return;
            List<TemplateRecordsBanner> records = templateBanner.getRecords();
            if (Objects.isNull(records)) return;
            // Each emission builds a fresh adapter and calls create(records), so the pager is
            // configured from scratch. It is also tied to the view's lifecycle, not the
            // fragment's.
            mViewPager.setLifecycleRegistry(getViewLifecycleOwner().getLifecycle())
                    .setAdapter(new BaseBannerAdapter<TemplateRecordsBanner>() {
                        @Override
                        protected void bindData(BaseViewHolder<TemplateRecordsBanner> holder, TemplateRecordsBanner data, int position, int pageSize) {
                            SimpleDraweeView bannerImage = holder.findViewById(R.id.banner_image);
                            String cover = data.getCover();
                            // A page whose cover is null gets no image URI set.
                            if (Objects.nonNull(cover)) {
                                bannerImage.setImageURI(Uri.parse(cover));
                            }
                        }

                        @Override
                        public int getLayoutId(int viewType) {
                            return R.layout.item_custom_view;
                        }

                    }).setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                        @Override
                        public void onPageClick(View clickedView, int position) {
                            // Click positions index the same records list passed to create. Three
                            // routes are handled. "theme/new" opens a new editor.
                            // "mine/instructions" shows a non-cancelable dialog with an asset
                            // image. "theme/category=1" asks the parent to show page 1. Any other
                            // route, an empty URL or a null URL does nothing.
                            TemplateRecordsBanner templateRecordsBanner = records.get(position);
                            if (Objects.nonNull(templateRecordsBanner)) {
                                String url = templateRecordsBanner.getUrl();
                                if (Objects.nonNull(url) && !url.isEmpty()) {
                                    if (url.equals("theme/new")) {
                                        if (mainCallback != null) {
                                            mainCallback.addFragmentToActivity(NewEditFragment.newInstance(true));
                                        }
                                    } else if (url.equals("mine/instructions")) {
                                        FindDevicesNfcDialog dialog = new FindDevicesNfcDialog.Builder(getActivity())
                                                .setCance(false)
                                                .setImage(ImageSource.asset("shiyong.jpg"))
                                                .create();
                                        dialog.show();
                                    } else if (url.equals("theme/category=1")) {
                                        if (groundCallback != null) {
                                            groundCallback.chagePage(1);
                                        }
                                    }
                                }
                            }
                        }
                    })
                    .setIndicatorVisibility(View.VISIBLE)
                    .setIndicatorStyle(2)
                    .setIndicatorSliderColor(Color.parseColor("#33000000"), Color.parseColor("#ffffffff"))
                    .setCanLoop(true).setAutoPlay(true).setRoundCorner(10)
                    .setIndicatorSliderWidth(60).setIndicatorHeight(5).setIndicatorSliderGap(0)
                    .create(records);
        }
    };

    /**
     * true shows the bound panel and hides the add panel; false does the reverse. After each call
     * exactly one of the two is visible.
     */
    void showDevicesView(boolean baindView) {
        if (baindView) {
            addDevicesView.setVisibility(View.GONE);
            bindDevicesView.setVisibility(View.VISIBLE);
        } else {
            addDevicesView.setVisibility(View.VISIBLE);
            bindDevicesView.setVisibility(View.GONE);
        }
    }

    /**
     * A device counts as bound when an identifier is stored under this key and is not empty.
     * onDeviseSerialNumber writes that value.
     */
    boolean isBoundDevice() {
        String has_devices = IConfiguration.getString("device-unique-identification-number");
        return !Objects.isNull(has_devices) && !has_devices.isEmpty();
    }

    void nfcConnectionStatus(@NonNull Tag nfcTag) {
        // The NfcWriteUtils callbacks drive the panel. The serial number is shown and persisted,
        // so isBoundDevice turns true for later checks. On disconnect, the activity's held tag is
        // cleared, so the next check falls into the no-tag branch.
        NfcWriteUtils.getInstance().nfcConnectionStatus(nfcTag, new NfcWriteUtils.TagCommectChange() {
            @Override
            public void onDeviseSerialNumber(String text) {
                devicesMac.setText(text);
                IConfiguration.putString("device-unique-identification-number", text);
            }

            @Override
            public void onTagCommect() {
                devicesState.setText("已经连接");
                showDevicesView(isBoundDevice());
            }

            @Override
            public void onTagDisconnection(IOException e) {
                devicesState.setText("已经断开");
                mainCallback.clearNfcTag();
                showDevicesView(isBoundDevice());
            }
        });
    }

    /**
     * Checks three stages in order: NFC hardware, NFC enabled, a held tag. The first failing stage
     * sets the status text, updates the panel and stops; with toast=true it also prompts the user.
     * Missing hardware always shows the bound panel, while the other failures use isBoundDevice.
     * Example: NFC is on, no tag is held and "X" is stored. The no-device text appears, the bound
     * panel shows, and with toast=true the get-closer prompt appears. When a tag is held, the work
     * passes to nfcConnectionStatus.
     */
    void nfcSupportStatus(boolean toast) {
        if (!mainCallback.isNfcAvailable()) {
            devicesState.setText("当前设备不支持NFC");
            showDevicesView(true);
            if (toast) {
                ToastUtils.show("当前设备不支持NFC");
            }
            return;
        } else {
            if (!mainCallback.isNfcEnabled()) {
                devicesState.setText("当前设备未打开NFC");
                showDevicesView(isBoundDevice());
                if (toast) {
                    mainCallback.showPleaseTurnOnNFC();
                }
                return;
            } else {
                Tag nfcTag = mainCallback.getNfcTag();
                if (Objects.nonNull(nfcTag)) {
                    nfcConnectionStatus(nfcTag);
                } else {
                    devicesState.setText("当前未绑定NFC设备");
                    showDevicesView(isBoundDevice());
                    if (toast) {
                        mainCallback.showPleaseGetCloseToNFC();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNfcChangeEvent(MessageNfcEvent event) {
        // These events arrive once a second while the fragment is started. Passing false keeps the
        // repeated check from prompting the user each time.
        if (mainCallback == null) return;
        nfcSupportStatus(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on the theme title opens the full theme list.
        if (id == R.id.theme_title) {
            if (mainCallback != null) {
                mainCallback.addFragmentToActivity(new ThemeListFragment());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting the polling here and stopping it in onStop limits the NFC events to while the
        // fragment is started.
        homeViewModel.postStartCheckNFC();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the grid reflects any changes made to the stored templates
        // while away.
        homeViewModel.getDataBase();
    }

    @Override
    public void onStop() {
        super.onStop();
        homeViewModel.postStopCheckNFC();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the observers, then lets the view model drop its handler, task and LiveData.
        if (bannerList != null) {
            bannerList.removeObserver(observerBanner);
        }
        if (listMutableLiveData != null) {
            listMutableLiveData.removeObserver(observerDao);
        }
        homeViewModel.onDestory();
        observerBanner = null;
        observerDao = null;
        mViewPager = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated. Clearing the binding releases the
        // destroyed view hierarchy.
        EventBus.getDefault().unregister(this);
        binding = null;
    }
}
