// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, not served from Maven Central):
// the one member that generated bindings and the view-binding property delegate call.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
