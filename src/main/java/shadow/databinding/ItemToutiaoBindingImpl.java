/*
 * Binds a list item: it shows the item's title and abstract in two text views and sends clicks on
 * the whole row to the adapter. Setting either variable sets its own dirty bit and requests a
 * rebind. executeBindings then reads the bits, fills the texts and installs the click listener.
 * The listener is built once in the constructor and reads the adapter and the item only when a
 * click arrives, so changing either one needs no new listener.
 */
package shadow.databinding;
import shadow.R;
import shadow.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class ItemToutiaoBindingImpl extends ItemToutiaoBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The title is slot 2 and the abstract is slot 3, which is why the constructor passes
        // bindings[3] before bindings[2].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgv, 1);
        sViewsWithIds.put(R.id.textv_title, 2);
        sViewsWithIds.put(R.id.textv_abstract, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private final android.view.View.OnClickListener mCallback1;

    public ItemToutiaoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ItemToutiaoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback1 = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View callbackArg_0) {
                _internalCallbackOnClick(1, callbackArg_0);
            }
        };
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the full-refresh bit; 0x1 belongs to the adapter and 0x2 to info.
            mDirtyFlags = 0x4L;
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
        // A value of the wrong type for a known id throws ClassCastException. An unknown id
        // returns false and changes nothing.
        if (BR.adapter == variableId) {
            setAdapter((shadow.apadter.ToutiaoItemAdapter) variable);
        }
        else if (BR.info == variableId) {
            setInfo((shadow.data.ToutiaoItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAdapter(@Nullable shadow.apadter.ToutiaoItemAdapter adapter) {
        this.mAdapter = adapter;
        synchronized(this) {
            // For the adapter bit alone, executeBindings does no work, because the click handler
            // reads mAdapter at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    public void setInfo(@Nullable shadow.data.ToutiaoItem info) {
        this.mInfo = info;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        java.lang.String infoTitle = null;
        java.lang.String infoAbstract = null;
        shadow.data.ToutiaoItem info = mInfo;

        // 0x6 is the info bit plus the full-refresh bit. Example: setInfo after the first pass
        // leaves the flags at 0x2. 0x2 & 0x6 is nonzero, so the texts update; 0x2 & 0x4 is zero,
        // so the listener is not set again. A null info leaves both texts null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (info != null) {
                infoTitle = info.getTitle();
                infoAbstract = info.getAbstract();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textvAbstract, infoAbstract);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textvTitle, infoTitle);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        shadow.data.ToutiaoItem info = mInfo;
        shadow.apadter.ToutiaoItemAdapter adapter = mAdapter;
        // With no adapter the click is dropped. The item is passed on as it is and may be null.
        if (adapter != null) {
            adapter.start(info);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
