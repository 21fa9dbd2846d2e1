/*
 * Shows the user's saved themes in a list headed by a "create new" tile, and routes taps on those
 * items into the edit screen. In onViewCreated it loads the saved themes from LocalCache, puts the
 * placeholder entry at index 0 and passes the list to a MultipleItemHomeAdapter. The child-click
 * handler uses position 0 to mean "create new" and any other position to mean a saved theme. The
 * toolbar menu switches an edit flag that changeItemState pushes to both the menu and the adapter.
 */
package com.galletor.inkzone.ui.fragment.themlist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galletor.inkzone.R;
import com.galletor.inkzone.adapter.MultipleItemHomeAdapter;
import com.galletor.inkzone.data.MessageClearEvent;
import com.galletor.inkzone.databinding.ActivityThemeListBinding;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.edit.NewEditFragment;
import com.galletor.inkzone.utils.MMKVUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ThemeListFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

    private ThemeListViewModel themeListViewModel;
    private ActivityThemeListBinding binding;

    /**
     * Filled in onViewCreated with a value of 0 for each listed theme's id.
     */
    private Map<Long, Integer> stringIntegerMap = new HashMap<>();

    /**
     * Set in onCreate by casting the host activity, so the fragment must be hosted by
     * MainActivity; the null checks cover a null getActivity() result.
     */
    private MainActivity mainCallback;
    /**
     * Starts false; onMenuItemClick changes it and changeItemState applies it to the menu and the
     * adapter.
     */
    private boolean edit = false;
    private MultipleItemHomeAdapter pagerListAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainCallback = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The ViewModel is scoped to this fragment, not to the activity.
        themeListViewModel =
                new ViewModelProvider(this).get(ThemeListViewModel.class);

        binding = ActivityThemeListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch on the root view, so touches do not pass through to
        // views behind this fragment.
        view.setOnTouchListener((v, event) -> true);
        binding.itemBar.setNavigationOnClickListener(v -> {
            if (mainCallback != null) {
                mainCallback.onBack();
            }
        });
        binding.itemBar.inflateMenu(R.menu.edit_menu);
        binding.itemBar.setOnMenuItemClickListener(this);

        List<TemplateMineRecordsInfo> mineThemes = LocalCache.getInstance().getMineThemes();

        TemplateMineRecordsInfo templateMineRecordsInfo = new TemplateMineRecordsInfo();
        templateMineRecordsInfo.setItemType(MultipleItemHomeAdapter.TYPE_NEW);

        // Putting the TYPE_NEW placeholder at index 0 is what lets the click handler treat
        // position 0 as "create new" and every other position as a saved theme.
        mineThemes.add(0, templateMineRecordsInfo);

        for (TemplateMineRecordsInfo theme : mineThemes) {
            // The create-new entry keeps its own type.
            if (theme != templateMineRecordsInfo) theme.setItemType(MultipleItemHomeAdapter.TYPE_TEMPLATE);
            stringIntegerMap.put(theme.getId(), 0);
        }
        pagerListAdapter = new MultipleItemHomeAdapter(mineThemes);
        pagerListAdapter.addChildClickViewIds(R.id.img_delete, R.id.card);
        pagerListAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            if (childView.getId() == R.id.img_delete) {
                // Position 0 is the create-new tile and cannot be deleted; the size check keeps
                // the index within mineThemes.
                if (position != 0 && mineThemes.size() > position) {
                    List<TemplateMineRecordsInfo> data = (List<TemplateMineRecordsInfo>) adapter.getData();
                    TemplateMineRecordsInfo mineRecord = data.get(position);
                    // The record is removed from LocalCache first, then from the adapter, and then
                    // a MessageClearEvent is posted on the default EventBus.
                    LocalCache.getInstance().removeMineThemes(mineRecord);
                    pagerListAdapter.removeAt(position);
                    EventBus.getDefault().post(new MessageClearEvent());
                }
            } else {
                // The create-new tile opens NewEditFragment with true; a saved theme opens it with
                // false after its data has been stored.
                if (position == 0) {
                    if (mainCallback != null) {
                        mainCallback.addFragmentToActivity(NewEditFragment.newInstance(true));
                    }
                } else {
                    if (mineThemes.size() > position) {
                        List<TemplateMineRecordsInfo> data = (List<TemplateMineRecordsInfo>) adapter.getData();
                        TemplateMineRecordsInfo mineRecord = data.get(position);
                        if (mineRecord != null) {
                            // Copies the category, name, cover, image list, text list and local
                            // url into a TemplateRecordsInfo and stores it with MMKVUtils.put
                            // before NewEditFragment(false) is added.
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
                }
            }
        });
        binding.listTheme.setAdapter(pagerListAdapter);

        // The menu is taken only after inflateMenu has run. changeItemState dereferences both menu
        // and pagerListAdapter, so it cannot run before this point.
        menu = binding.itemBar.getMenu();
        changeItemState();
    }

    private Menu menu;


    /**
     * Exactly one of the two items is visible: edit mode shows save, and normal mode shows edit.
     */
    void changeItemState() {
        if (edit) {
            menu.findItem(R.id.navigation_edit).setVisible(false);
            menu.findItem(R.id.navigation_save).setVisible(true);
        } else {
            menu.findItem(R.id.navigation_edit).setVisible(true);
            menu.findItem(R.id.navigation_save).setVisible(false);
        }
        pagerListAdapter.setEdit(edit);
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Edit turns edit mode on and save turns it off. Any other item leaves the flag as it is,
        // but the state is still refreshed and the click is reported as handled.
        if (item.getItemId() == R.id.navigation_edit) {
            edit = true;
        } else if (item.getItemId() == R.id.navigation_save) {
            edit = false;
        }
        changeItemState();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainCallback != null) {
            // The status bar is white while this fragment is resumed and is reset to transparent
            // in onStop.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the binding is null, so nothing may touch it until onCreateView runs again.
        binding = null;
    }
}
