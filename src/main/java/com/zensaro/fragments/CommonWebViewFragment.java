/*
 * Shows the page or document whose address arrives under "file" in a WebView, with its own back
 * and download buttons while the home toolbar is hidden. Loading raises a progress dialog that the
 * web client's onPageFinished removes. The download button asks Dexter for media or storage
 * permissions, picked by Android version. It runs DownloadFile with the same url once all are
 * granted and CheckForSDCard reports storage, and a permanent denial sends the user to app
 * settings.
 */
package com.zensaro.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensaro.R;
import com.zensaro.base.BaseFragment;
import com.zensaro.common.CheckForSDCard;
import com.zensaro.common.DownloadFile;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class CommonWebViewFragment extends BaseFragment {

    private ImageView backIv;
    private Dialog progressDialog;
    private WebView pdfViewer;
    private String url;
    /**
     * Holds the arguments; only getDataFromBundle reads it.
     */
    private Bundle bundle;
    private ImageView downloadFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_viewer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pdfViewer = view.findViewById(R.id.wv_pdfViewer);
        backIv = view.findViewById(R.id.backIv);
        downloadFile = view.findViewById(R.id.downloadFile);
        // Must run after pdfViewer is found, since it configures and loads the WebView.
        getDataFromBundle();
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops this fragment; onPause and onDestroy then bring the toolbar back.
                getFragmentManager().popBackStack();
            }
        });
        downloadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES, and older versions
                // ask for external storage read and write. The two branches otherwise match.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Dexter.withActivity(getHomeActivity())
                            .withPermissions(android.Manifest.permission.READ_MEDIA_IMAGES
                            ).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The download starts only when every requested permission is granted
                            // and the storage check passes.
                            if (report.areAllPermissionsGranted()) {
                                if (CheckForSDCard.isSDCardPresent()){
                                    new DownloadFile(getActivity()).execute(url);
                                }
                            }

                            // Checked apart from the grant: a permanently denied permission opens
                            // app settings, since the system will no longer show the prompt.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                getHomeActivity().openSettings();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Goes on with the request without showing a rationale first.
                            token.continuePermissionRequest();
                        }
                    })
                            .withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError error) {
                                    // Dexter errors are only logged.
                                    Log.e("Please check", "error");
                                }
                            }).check();

                } else {
                    Dexter.withActivity(getHomeActivity())
                            .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                if (CheckForSDCard.isSDCardPresent()){
                                    new DownloadFile(getActivity()).execute(url);
                                }
                            }

                            if (report.isAnyPermissionPermanentlyDenied()) {
                                getHomeActivity().openSettings();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    })
                            .withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError error) {
                                    Log.e("Please check", "error");
                                }
                            }).check();

                }

            }
        });


    }


    @Override
    public void onStart() {
        super.onStart();
        // Hidden on start. Pause, detach and destroy each show it again, so any way of leaving
        // restores it.
        getHomeActivity().toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getHomeActivity().toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        getHomeActivity().toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHomeActivity().toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page still loading leaves its dialog up: it goes with the view.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void getDataFromBundle() {

        // Without arguments, nothing loads and no dialog appears.
        bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("file");

            try {
                // Dismisses an earlier dialog before making a new one, so progressDialog tracks
                // just one.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new Dialog(requireContext());
                View progressView = View.inflate(requireContext(), R.layout.layout_progress_dialog, null);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(progressView);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog cannot be cancelled by the user. It stays up until onPageFinished
                // or onDestroyView dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                // A failure while building the dialog is printed, and the page still loads.
                e.printStackTrace();
            }
            WebSettings webSetting = pdfViewer.getSettings();
            // Zoom controls and JavaScript are turned on before the page loads.
            webSetting.setBuiltInZoomControls(true);
            webSetting.setJavaScriptEnabled(true);
            pdfViewer.getSettings().setJavaScriptEnabled(true);
            pdfViewer.loadUrl(url);
            // myWebClient keeps followed links inside this WebView and clears the dialog when a
            // page finishes.
            pdfViewer.setWebViewClient(new myWebClient());
        }
    }

    /**
     * Every link is loaded into the same WebView, and returning true tells it the app handled the
     * navigation. As an inner class it reaches the fragment's progressDialog.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);


            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clears the dialog shown in getDataFromBundle. It runs for each finished page, and
            // dismissing a dialog that is already gone has no effect.
            progressDialog.dismiss();
        }
    }
}
