/*
 * Builds the account screen. It shows the first stored user's nickname and avatar, three template
 * counts and the cache size, and it has menu items for clearing the cache, checking the version,
 * finding NFC devices, showing the privacy and agreement pages, showing the instructions, showing
 * the about dialog and logging out. The counts come from MineViewModel's LiveData, which is
 * recomputed on every resume and whenever a MessageClearEvent arrives. The cache size and the
 * result of a clear come back through CacheDataManager's listener callbacks, and this fragment
 * registers itself as that listener. Navigation goes through the hosting MainActivity, so the
 * fragment must be hosted by one. Every reference set in onCreateView is released in
 * onDestroyView, and the EventBus registration is paired across those same two callbacks.
 */
package com.galletor.inkzone.ui.fragment.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.IShowApp;
import com.galletor.inkzone.R;
import com.galletor.inkzone.data.MessageClearEvent;
import com.galletor.inkzone.databinding.FragmentMineBinding;
import com.galletor.inkzone.greendao.DaoUtilsStore;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.UserResult;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.activity.login.LoginActivity;
import com.galletor.inkzone.ui.fragment.devicesnfc.DevicesNfcFragment;
import com.galletor.inkzone.utils.CacheDataManager;
import com.galletor.inkzone.widget.dilaog.AboutDialog;
import com.galletor.inkzone.widget.dilaog.FindDevicesNfcDialog;
import com.hjq.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment implements View.OnClickListener, CacheDataManager.ClearCacheListenter {
    /**
     * Kept in a field so that onDestroyView can remove this same instance. Each count is shown as
     * plain decimal text: 8 records of which 3 are collections show "3", "5" and "8".
     */
    Observer<MineViewModel.MineModel>observer=new Observer<MineViewModel.MineModel>() {
        @Override
        public void onChanged(MineViewModel.MineModel mineModel) {
            int collectCount = mineModel.getCollectCount();
            int worksCount = mineModel.getWorksCount();
            int recordCount = mineModel.getRecordCount();

            binding.collectCount.setText(String.format("%d", collectCount));
            binding.worksCount.setText(String.format("%d", worksCount));
            binding.recordCount.setText(String.format("%d", recordCount));
        }
    };
    private MineViewModel mineViewModel;
    private FragmentMineBinding binding;
    private CacheDataManager cacheDataManager;
    private MainActivity mainCallback;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mineViewModel = new ViewModelProvider(this).get(MineViewModel.class);
        binding = FragmentMineBinding.inflate(inflater, container, false);
        cacheDataManager = CacheDataManager.getInstance();
        // The cast throws ClassCastException if the host activity is any other type.
        mainCallback= (MainActivity) getActivity();
        // Makes this fragment the receiver of onCache and onClearChange from the shared
        // CacheDataManager instance.
        cacheDataManager.setClearCacheListenter(this);
        binding.itemCleanCache.setOnClickListener(this);
        binding.itemCheckVersion.setOnClickListener(this);
        binding.itemInstructions.setOnClickListener(this);
        binding.itemProtocol.setOnClickListener(this);
        binding.itemPrivacy.setOnClickListener(this);
        binding.itemAbout.setOnClickListener(this);
        binding.itemNfcFind.setOnClickListener(this);
        binding.imgOut.setOnClickListener(this);
        // Paired with the unregister in onDestroyView, so a recreated view registers again only
        // after the previous view has unregistered.
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    /**
     * Stored templates changed on another screen, or the cache was cleaned: the counts are redone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearMessageEvent(MessageClearEvent message) {
        mineViewModel.verifyTheChange();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //判断当前是否是最新版本
        boolean latestVersion = IConfiguration.getBoolean("current-is-latest-version");
        if (latestVersion) {
            binding.imgNewVersion.setVisibility(View.INVISIBLE);
        }
        // Observed with the view lifecycle owner, so updates stop arriving once this view is
        // destroyed.
        mineViewModel.getLiveData().observe(getViewLifecycleOwner(),observer);
        // Only one stored user is read. When none is stored, or when a field is null, the layout's
        // default text and image stay.
        List<UserResult> userResultLimit = LocalCache.getInstance().getUserResultLimit(1);
        if (userResultLimit!=null&&!userResultLimit.isEmpty()){
            UserResult userResult = userResultLimit.get(0);
            String nickname = userResult.getNickname();
            String avatar = userResult.getAvatar();
            if (nickname!=null){
                binding.userNikname.setText(nickname);
            }
            if (avatar!=null){
                // The placeholder is shown while the avatar loads, and the error image is shown on
                // failure. circleCrop after centerCrop gives a round avatar.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .placeholder(R.drawable.ic_logo)
                        .error(R.drawable.ic_logo) //错误的占位图
                        .priority(Priority.HIGH);
                Glide.with(binding.getRoot().getContext())
                        .load(avatar)
                        .apply(options)
                        .into(binding.userAvatar);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are redone on every resume; changes made on other screens meanwhile arrive
        // through MessageClearEvent.
        mineViewModel.verifyTheChange();
        // The size is reported back through onCache, possibly from another thread.
        cacheDataManager.getsThreaTotalCacheSize(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before the fields below are nulled keeps a late event from reaching
        // onClearMessageEvent after mineViewModel has become null.
        EventBus.getDefault().unregister(this);
        mineViewModel.getLiveData().removeObserver(observer);
        // The dialog is dismissed here so it does not outlive the view it was shown from.
        if (aboutDialog!=null&&aboutDialog.isShowing()){
            aboutDialog.dismiss();
            aboutDialog=null;
        }
        if (mainCallback!=null) {
            mainCallback.hideWebDialog();
        }
        // References to the activity, view model, cache manager and binding are dropped here. Any
        // callback that uses them after this point must check for null, as onCache and
        // onClearChange do for binding.
        mainCallback=null;
        mineViewModel=null;
        cacheDataManager=null;
        binding=null;
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.item_clean_cache){
            // The loading dialog is hidden again in onClearChange once the clear reports back.
            if (mainCallback!=null){
                mainCallback.showLoadingDialog("清理中...");
            }
            cacheDataManager.clearAllCache(getContext());
        }else if (v.getId()==R.id.item_check_version){
            ToastUtils.show("当前是最新版本");
            // Persists the flag that onViewCreated reads, so the badge is hidden now and on every
            // later view.
            IConfiguration.putBoolean("current-is-latest-version",true);
            binding.imgNewVersion.setVisibility(View.INVISIBLE);
        }else if (v.getId()==R.id.item_nfc_find){
            if (mainCallback!=null){
                mainCallback.addFragmentToActivity(new DevicesNfcFragment());
            }
         }else if (v.getId()==R.id.item_privacy){
            if (mainCallback!=null){
                // The host shows a bottom sheet with the given title and the page at that address.
                mainCallback.showBottomSheet(getString(R.string.string_user_privacy),"http://203.0.113.4:8080/jeecg-boot/just/privacy_zh.html");
            }

        }else if (v.getId()==R.id.item_protocol){
            if (mainCallback!=null){
                mainCallback.showBottomSheet(getString(R.string.string_user_agreement),"http://203.0.113.4:8080/jeecg-boot/just/agreement_zh.html");
            }
        }else if (v.getId()==R.id.item_instructions){
            //展示使用说明
            new FindDevicesNfcDialog.Builder(getActivity())
                    .setCance(false)
                    .setImage(ImageSource.asset("shiyong.jpg"))
                    .create().show();
        }else if (v.getId()==R.id.item_about){
            showVersion();
        }else if (v.getId()==R.id.img_out){
            showLoginPop();
        }
    }


    private void showLoginPop() {
        // The view is inflated with a null parent because a PopupWindow supplies its own window.
        View popView = LayoutInflater.from(binding.getRoot().getContext()).inflate(R.layout.pop_out_item, null);
        PopupWindow popupWindow = new PopupWindow(popView,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup, or the back key,
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popView.findViewById(R.id.btn_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //清除所有数据  退出账号
                DaoUtilsStore.getInstance().getResultCommonDaoUtils().deleteAll();
                IConfiguration.putString("login-token-app","");
                ((IShowApp)(getActivity().getApplication())).getActivityManager().finishAllActivity();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The popup is anchored just below the logout icon.
        if (!popupWindow.isShowing()){
            popupWindow.showAsDropDown(binding.imgOut);
        }
    }

    /**
     * May be called off the main thread, so the text update is posted with runOnUiThread.
     * MessageClearEvent tells the subscribers, this screen included, that stored data changed.
     */
    @Override
    public void onClearChange(String cacheSize) {
        // When the fragment is detached, the text update is skipped, but the loading dialog is
        // still hidden and the event is still posted.
        if (getActivity()!=null){
           getActivity().runOnUiThread(() -> {
               // The view may be gone by the time the clearing reports back.
               if (binding != null) binding.cacheSize.setText(cacheSize);
           });
        }
        if (mainCallback!=null) {
            mainCallback.hideLoadingDialog();
        }
        // Because this fragment also subscribes, posting here makes onClearMessageEvent recount
        // its own figures after a clear.
        EventBus.getDefault().post(new MessageClearEvent());
    }

    @Override
    public void onCache(String cacheSize) {
        if (getActivity()!=null){
            getActivity().runOnUiThread(() -> {
                if (binding != null) binding.cacheSize.setText(cacheSize);
            });
        }
    }

    /**
     * The dialog is built once with the app icon, the app name and the version prefixed with "v:",
     * so version 1.2.0 shows "v:1.2.0". Later calls show that same instance.
     */
    void showVersion(){
        if (getActivity()!=null){
            String appVersionName = AppUtils.getAppVersionName();
            String appName = AppUtils.getAppName();
            Drawable appIcon = AppUtils.getAppIcon();
            if (aboutDialog == null) {
                aboutDialog = new AboutDialog.Builder(getActivity())
                        .setCance(true)
                        .setTextVersion("v:" + appVersionName)
                        .setTextName(appName)
                        .setIcon(appIcon)
                        .create();
            }
            aboutDialog.show();
        }
    }
    /**
     * Created lazily in showVersion and cleared in onDestroyView.
     */
    private AboutDialog aboutDialog;
}
