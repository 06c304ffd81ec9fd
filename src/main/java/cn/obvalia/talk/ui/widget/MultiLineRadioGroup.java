/*
 * Gives RadioGroup-style single selection to radio buttons, including ones nested inside child
 * layouts of this group. Buttons found among direct children, or through radioButtonIn inside
 * child ViewGroups, get the shared CheckedStateTracker when they are added. When a button is
 * checked, the tracker unchecks the previously recorded id, records the new id and notifies
 * OnCheckedStateChangedListener. The checking flag mutes the tracker while the group flips buttons
 * itself, which would otherwise re-enter it. addView also adopts a button that is already checked
 * when it arrives.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class MultiLineRadioGroup extends LinearLayout {

    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    // tracks children radio buttons checked state
    private CompoundButton.OnCheckedChangeListener checkedStateTracker;
    // when true, checkedStateTracker discards events
    private boolean checking = false;
    // attaches the checked state tracker to added radio buttons and forwards hierarchy events
    private PassThroughHierarchyChangeListener hierarchyListener;

    /**
     * Receives onCheckedChanged2 after every update of checkedId, even when the id is unchanged.
     */
    private OnCheckedStateChangedListener checkedListener;

    public MultiLineRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical orientation; inflated instances use the XML value
        // or the LinearLayout default.
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        checkedStateTracker = new CheckedStateTracker();
        hierarchyListener = new PassThroughHierarchyChangeListener();
        // Calls super directly, because this class's own setOnHierarchyChangeListener only stores
        // a delegate. The pass-through listener must be the real one so it can wire buttons before
        // forwarding events.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    /**
     * findViewById searches the whole subtree, so nested buttons are reached too. A view with a
     * matching id that is not a RadioButton is left alone.
     */
    private void setButtonChecked(int id, boolean checked) {
        View v = findViewById(id);
        if (v != null && v instanceof RadioButton) {
            ((RadioButton) v).setChecked(checked);
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedListener != null) {
            checkedListener.onCheckedChanged2(this, id);
        }
    }

    /**
     * Runs before super.addView, so a pre-checked button claims the selection before the hierarchy
     * listener wires it. Example: button A (id 1) is checked, then button B (id 2) is added
     * already checked. A is unchecked while checking is true, so the tracker stays silent, and
     * checkedId becomes 2.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                checking = true;
                if (checkedId != View.NO_ID) {
                    setButtonChecked(checkedId, false);
                }
                checking = false;
                setCheckedId(button.getId());
            }
        } else if (child instanceof ViewGroup) {
            // Each direct child of a nested group may be a RadioButton or a ViewGroup holding one;
            // other children are skipped.
            ViewGroup vg = (ViewGroup) child;
            // Only the direct children of the added group are scanned, each through radioButtonIn.
            // If several are checked, checkedId ends as the last one's id.
            int subCount = vg.getChildCount();
            for (int i = 0; i < subCount; i++) {
                RadioButton radioButton = radioButtonIn(vg.getChildAt(i));
                if (radioButton != null && radioButton.isChecked()) {
                    checking = true;
                    if (checkedId != View.NO_ID) {
                        setButtonChecked(checkedId, false);
                    }
                    checking = false;
                    setCheckedId(radioButton.getId());
                }
            }
        }
        super.addView(child, index, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Only RadioLayoutParams pass, so children added with other params have theirs
        // regenerated.
        return params instanceof RadioLayoutParams;
    }

    /**
     * Returns the RadioButton reached through the first child that is either a RadioButton or a
     * ViewGroup. Once such a child is met, its later siblings are not searched.
     */
    public RadioButton findRadioButton(ViewGroup viewGroup) {
        RadioButton radioButton = null;
        int i = 0;
        for (int count = viewGroup.getChildCount(); i < count; ++i) {
            if (viewGroup.getChildAt(i) instanceof RadioButton) {
                radioButton = (RadioButton) viewGroup.getChildAt(i);
                break;
            }
            if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                radioButton = findRadioButton((ViewGroup) viewGroup.getChildAt(i));
                break;
            }
        }
        return radioButton;
    }

    /**
     * Treats a view as either a button itself or a container to search; any other view yields
     * null.
     */
    private RadioButton radioButtonIn(View view) {
        if (view instanceof RadioButton) {
            return (RadioButton) view;
        }
        return view instanceof ViewGroup ? findRadioButton((ViewGroup) view) : null;
    }

    /**
     * Returns View.NO_ID (-1) while nothing is selected.
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public RadioLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MultiLineRadioGroup.RadioLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != View.NO_ID) {
            checking = true;
            setButtonChecked(checkedId, true);
            checking = false;
            setCheckedId(checkedId);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedStateChangedListener listener) {
        this.checkedListener = listener;
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // Stores the caller's listener as the delegate instead of replacing the internal one, so
        // buttons keep being wired and the caller still gets every event.
        hierarchyListener.delegate = listener;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new RadioLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise,
     * this class used the value read from the XML file.</p>
     *
     * <p>See
     * @attr ref android.R.styleable#LinearLayout_Layout LinearLayout Layout Attributes
     * for a list of all child view attributes that this class supports.</p>
     *
     * @attr ref android.R.styleable#LinearLayout_Layout_layout_gravity
     * @attr ref android.R.styleable#LinearLayout_Layout_layout_weight
     */
    public static class RadioLayoutParams extends LinearLayout.LayoutParams {

        public RadioLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RadioLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            // The base implementation requires both attributes; here a missing width or height
            // falls back to WRAP_CONTENT instead.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }

    }

    /**
     * A single instance is shared by every wired button in the group.
     */
    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (checking) {
                return;
            }
            checking = true;
            // -1 is View.NO_ID. Unchecking the old button fires this tracker again, and the
            // checking flag makes that nested call return at once.
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            checking = false;
            setCheckedId(buttonView.getId());
        }
    }

    public interface OnCheckedStateChangedListener {
        void onCheckedChanged2(MultiLineRadioGroup group, int checkedId);
    }

    private class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {
        /**
         * The caller's listener, set through setOnHierarchyChangeListener; may be null.
         */
        private ViewGroup.OnHierarchyChangeListener delegate;

        /**
         * {@inheritDoc}
         */
        public void onChildViewAdded(View parent, View child) {
            // Only events whose parent is this group are handled, since the callback reports which
            // group changed.
            if (parent == MultiLineRadioGroup.this && child instanceof RadioButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    // A generated id is needed so the group can later find this button with
                    // findViewById and uncheck it.
                    id = child.hashCode();
                    child.setId(id);
                }
                ((RadioButton) child).setOnCheckedChangeListener(checkedStateTracker);
            } else if (parent == MultiLineRadioGroup.this && child instanceof ViewGroup) {
                // Only the buttons inside the child layout at the moment it is added are wired
                // here.
                ViewGroup vg = (ViewGroup) child;
                int subCount = vg.getChildCount();
                for (int i = 0; i < subCount; i++) {
                    RadioButton radioButton = radioButtonIn(vg.getChildAt(i));
                    if (radioButton == null) {
                        continue;
                    }
                    int id = radioButton.getId();
                    // generates an id if it's missing
                    if (id == View.NO_ID) {
                        id = radioButton.hashCode();
                        radioButton.setId(id);
                    }
                    radioButton.setOnCheckedChangeListener(checkedStateTracker);
                }
            }

            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        /**
         * {@inheritDoc}
         */
        public void onChildViewRemoved(View parent, View child) {
            // Removing the tracker stops removed buttons from changing this group's selection.
            if (parent == MultiLineRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            } else if (parent == MultiLineRadioGroup.this && child instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) child;
                int subCount = vg.getChildCount();
                for (int i = 0; i < subCount; i++) {
                    RadioButton radioButton = radioButtonIn(vg.getChildAt(i));
                    if (radioButton != null) {
                        radioButton.setOnCheckedChangeListener(null);
                    }
                }
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

}
