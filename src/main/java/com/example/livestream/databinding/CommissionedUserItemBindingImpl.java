/*
 * Gives the commissioned-user row its concrete binding by pairing a dirty-flag bit set with a
 * single binding pass. The constructor maps the row's views into a five-slot array, passes four of
 * them to the base class, and marks everything dirty. setUser or setVariable stores a user, sets a
 * flag and requests a rebind. executeBindings later takes the flags and copies the user's memberId
 * and name into the views. mDirtyFlags is shared between setters and the binding pass, so every
 * read and write of it is synchronized on the binding.
 */
package com.example.livestream.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.livestream.BR;
import com.example.livestream.R;

public class CommissionedUserItemBindingImpl extends CommissionedUserItemBinding {

    /**
     * A null value means the layout includes no other layouts whose bindings must be mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only user_checked is registered here, mapped to slot 4; it has no binding expression.
        // mapBindings places slots 0 to 3 itself, and the constructor shows the order: root 0,
        // image 1, name 2, memberId 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_checked, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CommissionedUserItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array, slots 0 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CommissionedUserItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: the user is a plain variable, not an observable field, so the base class
        // tracks no field listeners.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.github.abdularis.civ.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags on bound views are cleared once mapping has used them. user_checked was found by ID
        // and is not cleared.
        this.mboundView0.setTag(null);
        this.userId.setTag(null);
        this.userImage.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        // Marks all bindings dirty so the first binding pass writes the views even while mUser is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any earlier bits. 0x2 falls inside the 0x3 mask in
                // executeBindings, so the views will be written.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a binding pass is still owed, for example 0x1 after setUser and
            // before executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The only variable this binding accepts is BR.user. For any other ID nothing is stored
        // and false is returned.
        if (BR.user == variableId) {
            setUser((com.bridalio.model.upstream.CommissionedUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.bridalio.model.upstream.CommissionedUser User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0 (0x1) records a changed user. It is ORed in so it does not clear the 0x2 set
            // by invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        // Only schedules executeBindings; the views change when that pass runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock. A setUser racing with this pass then
        // sets fresh bits and causes another pass, and the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mUser is read once into a local, so the getters below see one user even if setUser runs
        // during this pass.
        com.bridalio.model.upstream.CommissionedUser user = mUser;
        java.lang.String userMemberId = null;
        java.lang.String userName = null;

        // 0x3 covers both the user bit and the invalidate bit. For example, dirtyFlags 0x1 gives
        // 0x1 & 0x3 = 1, so the values are read. A null user leaves both strings null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (user != null) {
                    // read user.memberId
                    userMemberId = user.getMemberId();
                    // read user.name
                    userName = user.getName();
                }
        }
        // The same mask gates the view writes, so an empty flag set, 0, changes no view.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userId, userMemberId);
            // memberId is passed both to the id text and to loadIBOImage with the image view. A
            // null user therefore passes null to both.
            com.bridalio.utilities.BindingUtilityKt.loadIBOImage(this.userImage, userMemberId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, userName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
