/*
 * Static helpers that each construct one Android WebView framework object: either a tracing
 * configuration builder or a web message carrying text and ports.
 */
package androidx.tracing;

import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

/**
 * Out-of-line helpers that construct framework API objects.
 */
public final class Trace$$ExternalSyntheticApiModelOutline0 {

  public static void m_4() {}

  public static TracingConfig.Builder m() {
    return new TracingConfig.Builder();
  }

  public static WebMessage m(String message, WebMessagePort[] port) {
    return new WebMessage(message, port);
  }
}
