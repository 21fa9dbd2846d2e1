/*
 * Shows a fixed two-entry list in a RecyclerView. Tapping an entry opens a FindDevicesNfcDialog
 * that cannot be cancelled and holds an image from the app's assets: one image for the first row,
 * another for every other row. The host activity is cast to MainActivity in onCreate. It is used
 * afterwards for back navigation and for the status bar colour, which is white while the screen is
 * resumed and transparent after it stops. The binding is inflated in onCreateView and read in
 * onViewCreated, so those calls must run in that order.
 */
package com.galletor.inkzone.ui.fragment.devicesnfc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.galletor.inkzone.adapter.BaseAdapter;
import com.galletor.inkzone.adapter.BaseHolder;
import com.galletor.inkzone.adapter.IOnItemClickListener;
import com.galletor.inkzone.databinding.ActivityFindeDevicesNfcBinding;
import com.galletor.inkzone.databinding.ItemStringBinding;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.widget.dilaog.FindDevicesNfcDialog;

import java.util.Arrays;
import java.util.List;

public class DevicesNfcFragment extends Fragment {

    /**
     * Row labels in display order. The click handler picks the dialog image by position, so the
     * first label must stay at index 0.
     */
    private String devicesList[] = {"华为", "小米"};

    private DevicesNfcViewModel devicesNfcViewModel;
    private ActivityFindeDevicesNfcBinding binding;
    private MainActivity mainCallback;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not MainActivity. A null activity
        // yields a null callback, which each later use checks before calling it.
        mainCallback = (MainActivity) getActivity();
    }

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        devicesNfcViewModel =
                new ViewModelProvider(this).get(DevicesNfcViewModel.class);
        binding = ActivityFindeDevicesNfcBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Swallow touches so they do not reach views underneath this fragment
        view.setOnTouchListener((v, event) -> true);

        recyclerView = binding.listDevices;
        DevicesListAdapter adapter = new DevicesListAdapter(Arrays.asList(devicesList));
        adapter.setmIOnItemClickListener(new IOnItemClickListener<String>() {
            @Override
            public void onItemClick(String data, View itemview, int position, long id) {
                // Position 0 opens the first image. Any other position, including any row added
                // later, falls through to the second image.
                if (position == 0) {
                    //show dialog 显示华为手机图片
                    FindDevicesNfcDialog dialog = new FindDevicesNfcDialog.Builder(binding.getRoot().getContext())
                            .setCance(false)
                            .setImage(ImageSource.asset("huawei.jpg"))
                            .create();
                    dialog.show();
                } else {
                    //show dialog 显示小米手机图片
                    FindDevicesNfcDialog dialog = new FindDevicesNfcDialog.Builder(binding.getRoot().getContext())
                            .setCance(false)
                            .setImage(ImageSource.asset("xiaomi.jpg"))
                            .create();
                    dialog.show();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        binding.itemBar.setTitleText("主流手机NFC模块位置");
        binding.itemBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is null when there was no activity in onCreate, so the back action
                // is then ignored.
                if (mainCallback != null) {
                    mainCallback.onBack();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainCallback != null) {
            // Paired with onStop: white while this screen is in front, transparent once it is no
            // longer visible.
            mainCallback.changeStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mainCallback != null) {
            mainCallback.changeStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Adapts the String rows to the item layout. The two overrides create a row binding and fill
     * its titleName text.
     */
    public static class DevicesListAdapter extends BaseAdapter<String, ItemStringBinding> {

        public DevicesListAdapter(List<String> mData) {
            super(mData);
        }

        @Override
        protected void onBindingData(@NonNull BaseHolder<ItemStringBinding> holder, String entity, int position) {
            TextView tv = holder.getViewBinding().titleName;
            tv.setText(entity);
        }

        @Override
        protected ItemStringBinding onBindingView(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches row views itself. The parent
            // is still passed so layout params are taken from it.
            return ItemStringBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        }
    }
}
