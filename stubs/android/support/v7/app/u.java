// Stand-in for the support library's AppCompatActivity under its obfuscated name: a platform
// Activity whose f() is the fragment manager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.y;

public class u extends Activity {

    public y f() {
        return new y(getFragmentManager());
    }
}
