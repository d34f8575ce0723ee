/*
 * Fills five text fields from the stored user's profile. On save it sends their trimmed contents
 * as a map to the profile update request. A successful answer replaces the stored USER_DATA with
 * the raw response body and returns to the previous screen.
 */
package com.zensaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zensaro.PojoResponse.UserDataResponse;
import com.zensaro.R;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.Constants;
import com.zensaro.retrofitManager.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Edits my profile's fields; the server's answer becomes the stored user data.
 */
public class EditProfileFragment extends BaseFragment implements ApiResponse {
    /**
     * Parallel to FIELD_NAMES: index i pairs a view with its request key, so index 2 sends
     * bioEdt's text as "bio".
     */
    private static final int[] FIELD_IDS = {R.id.nameEdt, R.id.jobTitleEdt, R.id.bioEdt, R.id.phoneEdt, R.id.addressEdt};
    private static final String[] FIELD_NAMES = {"name", "jobtitle", "bio", "phoneNumber", "address1"};
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        UserDataResponse.Profile profile = getHomeActivity().getUserModel(getHomeActivity()).data.profile;
        // Must follow the FIELD_IDS order, or values land in the wrong fields.
        String[] values = {profile.name, profile.jobtitle, profile.bio, profile.phoneNumber, profile.address1};
        for (int i = 0; i < FIELD_IDS.length; i++) {
            ((EditText) rootView.findViewById(FIELD_IDS[i])).setText(values[i]);
        }
        rootView.findViewById(R.id.saveProfileBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> fields = new HashMap<>();
                for (int i = 0; i < FIELD_IDS.length; i++) {
                    // Every field is sent, changed or not; text of spaces alone becomes an empty
                    // string.
                    fields.put(FIELD_NAMES[i], ((EditText) rootView.findViewById(FIELD_IDS[i])).getText().toString().trim());
                }
                Call call = getHomeActivity().apiInterface.updateProfileApi(fields);
                getHomeActivity().apiHitAndHandle.makeApiCall(call, EditProfileFragment.this);
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHomeActivity().toolbar.setNavigationIcon(R.mipmap.left_arrow_grey);
        getHomeActivity().toolbar.setTitle(getString(R.string.edit_profile));
    }

    @Override
    public void onSuccess(Call call, Object body) {
        // The body is saved as is, so later reads of the user model see the server's answer.
        Constants.setDataInSharedPref(getHomeActivity(), Constants.USER_DATA, body.toString());
        getFragmentManager().popBackStack();
    }

    @Override
    public void onError(Call call, String message, ApiResponse apiResponse) {
    }
}
