/*
 * Wraps one inflated navigation row and exposes setters for its title, icon selection state,
 * divider and click listener. The row's list position is stored as the root view's tag, so
 * setPosition and getPosition share that tag as their only state.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class HonorItemHolder {

    private View convertView;

    private TextView tvTitle;

    private ImageView icon;

    private View divider;

    public HonorItemHolder(ViewGroup parent) {
        // Passing false for attachToRoot leaves adding the row to its parent to the caller, while
        // parent still supplies the layout params.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_htv_holder, parent, false);
        tvTitle = convertView.findViewById(R.id.tvHonorItemTitle);
        icon = convertView.findViewById(R.id.ivNavIcon);
        divider = convertView.findViewById(R.id.vHonorDivider);
    }

    public View getRootView() {
        return convertView;
    }

    /**
     * Reads back the value stored by setPosition; a row that was never given one returns 0, so
     * position 0 and an unset position look the same.
     */
    public int getPosition() {
        Object o = convertView.getTag();
        if (o != null) {
            return (int) o;
        }
        return 0;
    }

    public void setDividerVisible(boolean status) {
        // INVISIBLE rather than GONE keeps the divider's space, so hiding it does not shift the
        // row's layout.
        divider.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        convertView.setOnClickListener(listener);
    }

    public void setIconSelected(boolean selected) {
        icon.setSelected(selected);
    }

    public void setPosition(int position) {
        convertView.setTag(position);
    }

}
