// Stand-in for the support library's MultiDexApplication: a plain Application, as the host here
// loads all classes without splitting them into several dex files.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
