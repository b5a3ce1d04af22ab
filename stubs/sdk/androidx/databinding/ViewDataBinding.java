// Stand-in for the androidx data binding runtime (not served): the base of the generated binding classes: keeps the root, maps the views by id and runs the pending bindings.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private final View mRoot;
    private boolean mPendingRebind;
    protected LifecycleOwner mLifecycleOwner;
    protected final DataBindingComponent mBindingComponent;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        BINDINGS.put(root, this);
    }

    static ViewDataBinding getBinding(View view) {
        return BINDINGS.get(view);
    }

    public View getRoot() {
        return mRoot;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        mLifecycleOwner = owner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    public abstract boolean setVariable(int variableId, Object value);

    /** Runs the bindings now if any are pending. */
    public void executePendingBindings() {
        mPendingRebind = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Runs the bindings on the view's thread before the next frame. */
    protected void requestRebind() {
        if (mPendingRebind) {
            return;
        }
        mPendingRebind = true;
        // Unlike the library, this posts to the view instead of a Choreographer frame, and ignores
        // the lifecycle owner's state.
        mRoot.post(this::executePendingBindings);
    }

    /** The views of a layout: index 0 is the tagged root, the others are found by id. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, Object includes, SparseIntArray viewsWithIds) {
        // Unlike the library, included layouts and binding tags are ignored; only the root and
        // views with ids are found.
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (viewsWithIds != null) {
            for (int i = 0; i < viewsWithIds.size(); i++) {
                bindings[viewsWithIds.valueAt(i)] = root.findViewById(viewsWithIds.keyAt(i));
            }
        }
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings, Object includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = roots[0];
        if (viewsWithIds != null) {
            for (int i = 0; i < viewsWithIds.size(); i++) {
                for (View root : roots) {
                    View view = root.findViewById(viewsWithIds.keyAt(i));
                    if (view != null) {
                        bindings[viewsWithIds.valueAt(i)] = view;
                        break;
                    }
                }
            }
        }
        return bindings;
    }
}
