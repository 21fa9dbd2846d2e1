package com.galletor.inkzone.adapter;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galletor.inkzone.R;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;

import java.io.File;
import java.util.List;

/**
 * Grid of the user's saved templates (home screen and ThemeListFragment). Position 0 is always the
 * "new template" tile (item_page2); every other position is a saved template with its cover
 * (item_page). In edit mode the template tiles show their delete mark.
 */
public class MultipleItemHomeAdapter extends BaseMultiItemQuickAdapter<TemplateMineRecordsInfo, BaseViewHolder> {

    public static final int TYPE_NEW = 0;
    public static final int TYPE_TEMPLATE = 1;

    private boolean edit = false;

    public MultipleItemHomeAdapter(List<TemplateMineRecordsInfo> data) {
        super(data);
        addItemType(TYPE_NEW, R.layout.item_page2);
        addItemType(TYPE_TEMPLATE, R.layout.item_page);
    }

    /**
     * The type follows the position, not the entity's itemType: both screens put the "new" tile at
     * index 0, but HomeViewModel leaves every itemType at 0 and ThemeListFragment sets them all
     * to 1.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return position == 0 ? TYPE_NEW : TYPE_TEMPLATE;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TemplateMineRecordsInfo item) {
        if (holder.getItemViewType() != TYPE_TEMPLATE) {
            return;
        }
        SimpleDraweeView coverImg = holder.getView(R.id.cover_img);
        String cover = item.getCover();
        if (cover != null && !cover.isEmpty()) {
            // Local covers are file paths, the others are URLs.
            coverImg.setImageURI(item.getLocalurl() ? Uri.fromFile(new File(cover)) : Uri.parse(cover));
        } else {
            coverImg.setImageURI((Uri) null);
        }
        holder.setGone(R.id.img_delete, !edit);
    }

    /**
     * Shows (true) or hides (false) the delete marks of the template tiles.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }
}
