package us.evsavo.common;

import android.app.Application;

/**
 * The app's Application, named in the manifest. AGENT.getApplication returns the running one.
 */
public class AppApplication extends Application {
}
