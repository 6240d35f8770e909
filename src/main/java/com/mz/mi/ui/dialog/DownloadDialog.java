/*
 * Shows download progress and starts fetching url into filePath as soon as the dialog is first
 * created. On success it dismisses itself and opens the system package installer. Back and outside
 * touches never close it; the cancel view is the only way out, shown for ignorable updates and,
 * after a failure, for all. Cancelling only sets a flag: the transfer keeps running, and a file
 * that later completes is deleted instead of installed.
 */
package com.mz.mi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mz.mi.R;

import java.io.File;

/**
 * 下载新版本安装包并显示进度，完成后打开安装界面。可忽略的版本可以取消下载。
 */
public class DownloadDialog extends Dialog {
    private final boolean ignored;
    private final String url;
    private final String filePath;
    private ProgressBar progressBar;
    private TextView percentView;
    /**
     * Set by the cancel view and read in onSuccess; it never stops the running download.
     */
    private boolean canceled;

    public DownloadDialog(Context context, int theme, boolean ignored, String url, String filePath) {
        super(context, theme);
        this.ignored = ignored;
        this.url = url;
        this.filePath = filePath;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_download);
        progressBar = (ProgressBar) findViewById(R.id.dialog_download_progress);
        percentView = (TextView) findViewById(R.id.dialog_download_percent);
        View cancel = findViewById(R.id.dialog_download_cancel);
        cancel.setVisibility(ignored ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canceled = true;
                dismiss();
            }
        });
        download();
    }

    // 用 xUtils 下载（与应用其他下载相同），回调都在主线程
    private void download() {
        new HttpUtils().download(url, filePath, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Skipped when the total length is unknown. The percent is computed in long before
                // narrowing, e.g. 512 of 2048 bytes gives 512 * 100 / 2048 = 25%.
                if (total > 0) {
                    int percent = (int) (current * 100 / total);
                    progressBar.setProgress(percent);
                    percentView.setText(percent + "%");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (canceled) {
                    responseInfo.result.delete();
                    return;
                }
                dismiss();
                install(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The partial file is removed and the cancel view is shown even for a forced
                // update, so the user is not left with a dialog that cannot close.
                new File(filePath).delete();
                percentView.setText("下载失败，请稍后重试");
                findViewById(R.id.dialog_download_cancel).setVisibility(View.VISIBLE);
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
    }
}
