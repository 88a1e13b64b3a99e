// Stand-in for androidx.viewbinding (viewbinding library of the Android build tools), which the registry
// does not serve. Only the members that the checked-in and hand-written *Binding classes call.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A class that holds the views of one layout.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
