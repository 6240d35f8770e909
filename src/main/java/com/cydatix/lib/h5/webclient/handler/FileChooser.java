/*
 * Opens the system content picker from a fragment for a web page's file input and hands the picked
 * URIs back. chooseFile or chooseFiles stores one pending callback and starts the picker. The host
 * must forward its onActivityResult here, and that call answers and clears every pending callback.
 * release drops the fragment and callbacks without answering them.
 */
package com.cydatix.lib.h5.webclient.handler;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * 网页选择文件：打开系统选择器，结果在 onActivityResult 中交回网页
 */
public class FileChooser {

    /**
     * The request code that onActivityResult uses to recognise this picker's result.
     */
    public static final int REQUEST_CHOOSE_FILE = 0x1F01;

    private Fragment fragment;
    /**
     * Only one callback of each kind is held, so a second choose call before a result replaces the
     * first callback, which is then never answered.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filesCallback;

    public FileChooser(Fragment fragment) {
        this.fragment = fragment;
    }

    public void chooseFile(ValueCallback<Uri> callback) {
        fileCallback = callback;
        start(false);
    }

    public void chooseFiles(ValueCallback<Uri[]> callback) {
        filesCallback = callback;
        start(true);
    }

    protected Intent createIntent(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    private void start(boolean multiple) {
        // The chooser has a null title, and the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(Intent.createChooser(createIntent(multiple), null), REQUEST_CHOOSE_FILE);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE) {
            // Returning false tells the caller that the result belongs to another request and
            // should be handled elsewhere.
            return false;
        }
        Uri[] uris = null;
        // A cancelled pick, or one with no data, leaves uris null, so the callbacks receive null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // Multi-select results arrive in ClipData. A single pick arrives only in getData.
            if (clip != null) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        // Both callbacks are answered and then cleared, so each one gets exactly one value.
        if (filesCallback != null) {
            filesCallback.onReceiveValue(uris);
            filesCallback = null;
        }
        if (fileCallback != null) {
            // The single-file callback gets only the first URI when several were picked.
            fileCallback.onReceiveValue(uris == null ? null : uris[0]);
            fileCallback = null;
        }
        return true;
    }

    public void release() {
        fragment = null;
        fileCallback = null;
        filesCallback = null;
    }
}
