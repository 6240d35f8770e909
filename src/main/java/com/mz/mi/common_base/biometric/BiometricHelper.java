/*
 * Wraps the platform FingerprintManager for fingerprint unlock. getInstance rebinds one shared
 * helper to the current Activity and its fingerprint service. authenticate shows a
 * BiometricPromptDialog on that Activity and starts recognition with a fresh CancellationSignal.
 * Recognition results update the dialog and are forwarded to the caller's Callback. Closing the
 * dialog cancels the signal. The cancellationSignal field marks a recognition in progress until
 * its dialog is dismissed, and isReady reads it.
 */
package com.mz.mi.common_base.biometric;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * 指纹解锁：检测硬件和已录入的指纹，authenticate 弹出提示框并识别指纹
 */
public class BiometricHelper {

    /**
     * One instance for the whole process; only its activity and manager fields change between
     * calls.
     */
    private static BiometricHelper instance;

    private Activity activity;
    private FingerprintManager manager;
    private CancellationSignal cancellationSignal;

    private BiometricHelper() {
    }

    /**
     * 每次调用都换成当前页面，提示框显示在这个页面上
     */
    public static synchronized BiometricHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new BiometricHelper();
        }
        instance.activity = activity;
        // The manager can be null, so each availability check guards against null before calling
        // it.
        instance.manager = activity.getSystemService(FingerprintManager.class);
        return instance;
    }

    public boolean isHardwareDetected() {
        return manager != null && manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return manager != null && manager.hasEnrolledFingerprints();
    }

    public boolean isFingerprintAvailable() {
        return isHardwareDetected() && hasEnrolledFingerprints();
    }

    /**
     * 可用且没有正在进行的识别
     */
    public boolean isReady() {
        // The field stays set after a success, failure or error, and is cleared only by the
        // dialog's dismiss callback; isReady therefore stays false until the prompt closes.
        return isFingerprintAvailable() && cancellationSignal == null;
    }

    public void authenticate(final Callback callback) {
        // With no hardware or no enrolled fingerprint, no dialog is shown and no callback is
        // called, not even onStart.
        if (!isFingerprintAvailable()) {
            return;
        }
        // The signal is kept in a final local so the dismiss callback cancels the recognition it
        // was created for, even if another authenticate call later replaces the field.
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        final BiometricPromptDialog dialog = BiometricPromptDialog.newInstance();
        dialog.setListener(new BiometricPromptDialog.Listener() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onDismiss2() {
                // 提示框关掉就停止识别
                if (!signal.isCanceled()) {
                    signal.cancel();
                }
                // Clears the field only if it still holds this signal, so a dialog closing late
                // does not erase a newer recognition's signal.
                if (cancellationSignal == signal) {
                    cancellationSignal = null;
                }
            }
        });
        dialog.show(activity.getFragmentManager(), "BiometricPromptDialog");
        callback.onStart();
        // Authenticates with no crypto object, flags 0 and a null handler, which lets the platform
        // pick the thread for callbacks.
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.setState(4);
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                dialog.setState(2);
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // 取消是提示框关闭引起的，不算出错
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    return;
                }
                dialog.setState(3);
                // A null error string is passed on as an empty string, so onError always gets a
                // non-null message.
                callback.onError(errorCode, errString == null ? "" : errString.toString());
            }
        }, null);
    }

    public interface Callback {
        void onStart();

        void onSucceeded();

        void onError(int errCode, String errMsg);

        void onFailed();

        void onCancel();
    }
}
