package com.mz.mi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mz.mi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并显示进度，完成后打开安装界面。可忽略的版本可以取消下载。
 */
public class DownloadDialog extends Dialog {
    private final boolean ignored;
    private final String url;
    private final String filePath;
    private ProgressBar progressBar;
    private TextView percentView;
    private volatile boolean canceled;
    private final Handler handler = new Handler(Looper.getMainLooper());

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
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        File file = new File(filePath);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            int total = conn.getContentLength();
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while (!canceled && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    setProgress((int) (done * 100 / total));
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            if (canceled) {
                file.delete();
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    install(file);
                }
            });
        } catch (Exception e) {
            file.delete();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    percentView.setText("下载失败，请稍后重试");
                    findViewById(R.id.dialog_download_cancel).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void setProgress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                percentView.setText(percent + "%");
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
    }
}
