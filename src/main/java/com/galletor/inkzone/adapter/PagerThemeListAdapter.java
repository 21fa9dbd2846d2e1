package com.galletor.inkzone.adapter;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galletor.inkzone.R;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;

import java.io.File;
import java.util.List;

/**
 * One category's templates on the theme screen: each tile shows the template's cover (item_page,
 * without its delete mark).
 */
public class PagerThemeListAdapter extends BaseQuickAdapter<TemplateRecordsInfo, BaseViewHolder> {

    public PagerThemeListAdapter(List<TemplateRecordsInfo> data) {
        super(R.layout.item_page, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TemplateRecordsInfo item) {
        SimpleDraweeView coverImg = holder.getView(R.id.cover_img);
        String cover = item.getCover();
        if (cover != null && !cover.isEmpty()) {
            // Local covers are file paths, the others are URLs.
            coverImg.setImageURI(item.getLocalurl() ? Uri.fromFile(new File(cover)) : Uri.parse(cover));
        } else {
            coverImg.setImageURI((Uri) null);
        }
        holder.setGone(R.id.img_delete, true);
    }
}
