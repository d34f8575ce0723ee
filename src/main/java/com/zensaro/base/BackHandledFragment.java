/*
 * Base for fragments whose host activity implements BackHandlerInterface. onCreate checks the host
 * and keeps it both as the back handler and as a HomeActivity, taking its toolbar too. onStart
 * then hands this fragment to the host through setSelectedFragment each time it starts. Subclasses
 * supply onBackPressed and getTagText.
 */
package com.zensaro.base;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zensaro.activities.HomeActivity;

public abstract class BackHandledFragment extends Fragment
{
    protected BackHandlerInterface backHandlerInterface;
    HomeActivity homeActivity;
    Toolbar mToolbar;

    public abstract boolean onBackPressed();

    public abstract String getTagText();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!(getActivity() instanceof BackHandlerInterface))
        {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        }
        else
        {
            backHandlerInterface = (BackHandlerInterface)getActivity();
            // The host must also be a HomeActivity, or this cast throws ClassCastException; the
            // instanceof check above covers only the interface.
            homeActivity = (HomeActivity)getActivity();
            mToolbar = homeActivity.getToolbar();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Mark this fragment as the selected Fragment.
        backHandlerInterface.setSelectedFragment(this);
    }

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public interface BackHandlerInterface
    {
        public void setSelectedFragment(BackHandledFragment backHandledFragment);
    }

}
