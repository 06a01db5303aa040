/*
 * Show and hide helpers scale a ViewGroup up from its centre or down to it, and switch the
 * visibility, clickability and focus of its children. submitRequest starts a news list request
 * with string paging and filter values.
 */
package com.quaralia.ggzy.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.quaralia.frame.core.async.BaseTask;
import com.quaralia.ggzy.net.NewsListRequest;

/**
 * 动画工具
 */
public class AnimationUtil {
    /**
     * 逐渐从中间放大显示ViewGroup（里面含有一系列控件）
     */
    public static void showViewGroup(ViewGroup viewGroup, int duration) {
        // Children are made visible and interactive before the animation so they grow in with the
        // group; this undoes what hideViewGroup sets when it ends.
        viewGroup.setVisibility(View.VISIBLE);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
            viewGroup.getChildAt(i).setClickable(true);
            viewGroup.getChildAt(i).setFocusable(true);
        }
        // A pivot of 0.5 relative to the view on both axes scales from the centre, from 0 to 1 in
        // x and y, and fillAfter keeps the final state.
        Animation showAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(duration);
        viewGroup.startAnimation(showAnimation);
    }

    /**
     * 逐渐从中间缩小隐藏ViewGroup（里面含有一系列控件），并且隐藏里面的所有控件
     */
    public static void hideViewGroup(final ViewGroup viewGroup, final int duration, final int startoffset) {
        Animation showAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(duration);
        // The shrink waits startoffset milliseconds before it runs.
        showAnimation.setStartOffset(startoffset);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility and clickability change only when the animation ends, so the group
                // stays visible while it shrinks.
                viewGroup.setVisibility(View.GONE);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).setVisibility(View.GONE);
                    viewGroup.getChildAt(i).setClickable(false);
                    viewGroup.getChildAt(i).setFocusable(false);
                }
            }
        });
        viewGroup.startAnimation(showAnimation);
    }

    /**
     * 创建并启动列表请求任务
     */
    public static void submitRequest(String pageIndex, String pageSize, String cateNum, String headNews, String keyWord, BaseTask.RequestListener listener) {
        NewsListRequest request = new NewsListRequest();

        request.currentPageIndex = pageIndex;
        request.pageSize = pageSize;
        request.cateNum = cateNum;
        request.isHeadNews = headNews;
        // The keyword is sent in the title field, and every value is passed as a string.
        request.title = keyWord;

        request.listener = listener;
        request.start();
    }
}
