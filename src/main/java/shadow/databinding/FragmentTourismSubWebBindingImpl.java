/*
 * Binds a frame layout, an image view and a text view found under a LinearLayout root, holding no
 * variables and observing no fields. The constructor maps, casts and tags the views, then
 * invalidateAll sets the dirty bit and requests a rebind. executeBindings clears that bit without
 * touching any view.
 */
package shadow.databinding;
import shadow.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class FragmentTourismSubWebBindingImpl extends FragmentTourismSubWebBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // imgv_back goes to slot 1, textv_kf to slot 2 and fl to slot 3; the super call passes
        // slot 3 first since fl is the base constructor's first view.
        sViewsWithIds.put(R.id.imgv_back, 1);
        sViewsWithIds.put(R.id.textv_kf, 2);
        sViewsWithIds.put(R.id.fl, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentTourismSubWebBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: three keyed ids plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentTourismSubWebBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch; every local field id falls through to false, as no fields are observed.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * All ones at field initialization, replaced by 0x1 in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
