package com.zensaro.fragments;


// PLACEHOLDER
public class BirthdayDialogFragment extends androidx.fragment.app.DialogFragment {
}
