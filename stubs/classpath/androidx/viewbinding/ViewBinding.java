// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, not served from Maven Central):
// the one member that generated bindings and the view-binding property delegate call. Compiled onto the
// class path before the sources (stubs/classpath/), since kotlinc resolves the delegate library's types there.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
