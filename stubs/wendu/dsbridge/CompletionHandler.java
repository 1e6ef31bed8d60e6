// Stand-in for the DSBridge library (CompletionHandler), written from the app's callers.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
