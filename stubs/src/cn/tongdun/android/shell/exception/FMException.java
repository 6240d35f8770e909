// Stand-in for the Tongdun fraud-detection SDK (not served by any registry): only what this app calls.
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {

    public FMException(String message) {
        super(message);
    }
}
