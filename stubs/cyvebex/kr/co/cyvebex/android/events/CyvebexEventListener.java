// Plain stand-in for the Cyvebex payment SDK's event listener (kr.co.cyvebex.android.events), written from the
// app's implementations.
package kr.co.cyvebex.android.events;

public interface CyvebexEventListener {
    void onCancel(String data);
    void onError(String data);
    void onClose();
    void onIssued(String data);
    boolean onConfirm(String data);
    void onDone(String data);
}
