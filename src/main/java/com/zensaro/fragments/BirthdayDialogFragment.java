/*
 * Shows the birthday greeting as a dialog whose entire content is the dialog_birthday layout.
 */
package com.zensaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.zensaro.R;

/**
 * The birthday greeting.
 */
public class BirthdayDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves it to the fragment machinery to attach the returned view.
        return inflater.inflate(R.layout.dialog_birthday, container, false);
    }
}
