package com.zensaro.fragments.navigationSection;

import com.zensaro.base.BaseFragment;

// PLACEHOLDER
public class HomeFeedFragment extends BaseFragment {
    public void translationClick(int p, android.widget.TextView t){}
    public void commentsClick(int p){}
    public void likeCountClick(int p){}
    public void userImageClick(int p,int w){}
    public void setPostLikeClick(int p, android.view.View v){}
    public void itemClick(int p){}
    public void shareDialog(int p){}
}
