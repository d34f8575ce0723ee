package com.zensaro.base;

/**
 * Always reports the back press as handled. Its tag is its simple class name.
 */
public class BaseFragment extends BackHandledFragment {


    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public String getTagText() {
        return BaseFragment.class.getSimpleName();
    }

}
