// Stand-in for the DSBridge library (DWebView), written from the app's callers.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** JS reaches an added object as window[namespace].method(..) or window._dsbridge.call("ns.method", arg, "cbName"); the latter
 *  also serves (arg, CompletionHandler) methods, each value calling cbName(value). No namespace: the object added as "this". */
public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(key(namespace), object);
        addJavascriptInterface(object, namespace == null ? "" : namespace);
    }

    private static String key(String namespace) {
        return namespace == null || namespace.equals("this") ? "" : namespace;
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String method, String arg, final String callback) throws Exception {
            int dot = method.lastIndexOf('.');
            Object target = objects.get(key(dot < 0 ? "" : method.substring(0, dot)));
            if (target == null) return "";
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(method.substring(dot + 1)) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                m.setAccessible(true);
                Object result;
                if (m.getParameterTypes().length == 2) {
                    result = m.invoke(target, arg, new CompletionHandler<Object>() {
                        public void complete(Object value) {
                            send(callback, value);
                        }

                        public void complete() {
                            send(callback, "");
                        }

                        public void setProgressData(Object value) {
                            send(callback, value);
                        }
                    });
                } else {
                    result = m.getParameterTypes().length == 1 ? m.invoke(target, arg) : m.invoke(target);
                }
                return result == null ? "" : String.valueOf(result);
            }
            return "";
        }
    }

    private void send(final String callback, Object value) {
        if (callback == null || callback.isEmpty()) return;
        final String js = callback + "(" + JSONObject.quote(String.valueOf(value)) + ")";
        post(() -> evaluateJavascript(js, null));
    }
}
