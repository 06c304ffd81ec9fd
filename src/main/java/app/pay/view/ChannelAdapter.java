/*
 * Feeds a list of pay channels to an AdapterView. Each row is built in code once by RowHolder and
 * reused through the view's tag. getView rebinds icon, name and check from the channel bean and
 * sets a click listener that calls select. select rewrites isChecked on every bean and refreshes
 * the list, so those flags are state shared with whoever owns the list.
 */
package app.pay.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.intermodal.bean.PayChannelBean;
import com.lenovo.intermodal.ui.CheckView;

import java.util.List;

/**
 * Rows of the pay channels: the channel's icon and name, and a check mark. Exactly one channel
 * is checked; tapping a row checks it, and selectedChannel is the checked one (the first channel
 * that arrives checked, until a row is tapped).
 */
public class ChannelAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held as passed in, so select writes isChecked straight into the caller's beans.
     */
    public List<PayChannelBean> channels;
    /**
     * Null when no channel arrives checked, until a row is tapped.
     */
    public PayChannelBean selectedChannel;

    public ChannelAdapter(Context context, List<PayChannelBean> channels) {
        this.context = context;
        this.channels = channels;
        // A null list gives a count of 0 and no selection.
        if (channels != null) {
            for (PayChannelBean channel : channels) {
                // If several arrive checked, the first one becomes selectedChannel, but each row
                // shows its own flag until a tap clears the others.
                if (channel.isChecked) {
                    selectedChannel = channel;
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public PayChannelBean getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // A new row is built only when there is none to reuse; reused rows carry their holder in
        // the tag.
        if (convertView == null) {
            holder = new RowHolder(context);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        final PayChannelBean channel = getItem(position);
        // An id of 0 means no icon. VISIBLE is set again because a reused row may have been hidden
        // by an earlier channel.
        if (channel.drawableId != 0) {
            holder.icon.setImageResource(channel.drawableId);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // With no string resource, the channel's productCode is shown as its name.
        if (channel.stringId != 0) {
            holder.name.setText(channel.stringId);
        } else {
            holder.name.setText(channel.productCode);
        }
        // Set on every bind because a reused row keeps the previous channel's check state.
        holder.check.setChecked(channel.isChecked);
        // Replaced on every bind so a reused row selects the channel it now shows, not the one it
        // showed before.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(channel);
            }
        });
        return convertView;
    }

    private void select(PayChannelBean channel) {
        for (PayChannelBean item : channels) {
            // Compared by reference: for channels A, B, C, tapping B leaves A false, B true, C
            // false.
            item.isChecked = item == channel;
        }
        selectedChannel = channel;
        // Redraws the visible rows so each check mark follows the new flags.
        notifyDataSetChanged();
    }

    /**
     * Truncates instead of rounding: 22 dp at density 1.75 is 38.5, giving 38 px here but 39 from
     * DisplayUtils.dip2px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static class RowHolder {
        final LinearLayout root;
        final ImageView icon;
        final TextView name;
        final CheckView check;

        RowHolder(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int padding = dp(context, 16);
            // Vertical padding is half the side padding, e.g. 16 dp sides and 8 dp top and bottom.
            root.setPadding(padding, padding / 2, padding, padding / 2);
            root.setMinimumHeight(dp(context, 56));

            icon = new ImageView(context);
            int iconSize = dp(context, 28);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.rightMargin = dp(context, 12);
            root.addView(icon, iconParams);

            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Width 0 with weight 1 gives the name all remaining space, which pushes the check to
            // the row's end.
            root.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            check = new CheckView(context);
            int checkSize = dp(context, 22);
            root.addView(check, new LinearLayout.LayoutParams(checkSize, checkSize));
        }
    }
}
