/*
 * A one-method callback that reports a dialog's process as finished, with a true or false result.
 */
package interfaces;

public interface DialogCompleteProcessListener {
    void onProcessComplete(boolean result);
}
