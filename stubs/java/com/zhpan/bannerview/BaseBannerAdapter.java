/*
 * Stand-in for the library com.zhpan.bannerview (BaseBannerAdapter), written for this build because
 * no registry here serves it. It has only the members the app overrides: getLayoutId(int) and
 * bindData(BaseViewHolder, T, int, int).
 */
package com.zhpan.bannerview;

/**
 * Says which layout a banner page inflates and fills a page with its item.
 * {@link BannerViewPager} does the inflating and the paging.
 */
public abstract class BaseBannerAdapter<T> {

    /**
     * The layout of one page; its root must be match_parent x match_parent (ViewPager2's rule).
     */
    public abstract int getLayoutId(int viewType);

    /**
     * Fills a page. position is the item's index in the list given to create(List),
     * pageSize that list's size.
     */
    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);
}
