package br.com.taltenia.gbapp.client;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.util.DialogUtil;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Base of every request. Each constructor starts the request itself by calling request_call().
 * The one-argument constructors open a progress dialog first; the two-argument ones adopt the
 * dialog handed on by the previous request of a chain.
 */
public class CustomRequest {

    private Context context;
    private Fragment fragment;
    private MaterialDialog progressDialog;

    public CustomRequest(Context context) {
        this.context = context;
        showProgressDialog();
        start();
    }

    /**
     * The host activity is captured now, so late callbacks still have a context. A fragment that
     * is not attached gives a null context and no dialog.
     */
    public CustomRequest(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        showProgressDialog();
        start();
    }

    public CustomRequest(Context context, MaterialDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
        start();
    }

    public CustomRequest(Fragment fragment, MaterialDialog progressDialog) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.progressDialog = progressDialog;
        start();
    }

    private void showProgressDialog() {
        if (context != null) {
            progressDialog = DialogUtil.getProgressDialog(context);
            progressDialog.show();
        }
    }

    private void start() {
        try {
            request_call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overridden by every request to build and enqueue its call. Does nothing here.
     */
    public void request_call() throws Exception {
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null for a request built from a Context.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public MaterialDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Safe to call more than once, with no dialog, or after the dialog's window is gone.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void createMessageDialog(String message) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()))
            return;
        DialogUtil.showMessage(context, "", message == null ? "" : message);
    }
}
