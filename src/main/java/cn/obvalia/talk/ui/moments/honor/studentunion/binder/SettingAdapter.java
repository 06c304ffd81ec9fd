/*
 * Lists union switch settings. Each item shows a title, an optional description, a switch and a
 * divider line, and toggling the switch posts to that setting's own path. onBindViewHolder rewires
 * ConstraintLayout constraints for every item, since an empty or non-empty desc decides where the
 * switch, title and line attach. postSetting builds one JSON body with the union id, the dialog id
 * and the new checked value and sends it through ApiClient. The finish callback has no body, so
 * the result is not read here.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionSetting;
import com.obvalia.network.HttpTask;
import core.growup.res.LayoutIds;
import app.drawable.ViewIds;
import app.net.ApiClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {

    Context context;
    ArrayList<StuUnionSetting> settings;
    /**
     * Both ids are sent in the body of every toggle request.
     */
    private long unionId;
    private long dialogId;

    public SettingAdapter(Context context, ArrayList<StuUnionSetting> settings, long unionId, long dialogId){
        this.context = context;
        this.settings = settings;
        this.unionId = unionId;
        this.dialogId = dialogId;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(LayoutIds.growup_view_student_union_setting_switch, parent, false);
        return new SettingViewHolder(view);
    }

    /**
     * path comes from the setting and gets a leading slash. The same isChecked value goes under
     * all three flag keys, so one body shape is used for every setting path.
     */
    private void postSetting(String path, boolean isChecked){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stu_union_id", unionId);
            jsonObject.put("dialogid", dialogId);
            jsonObject.put("is_open_audit", isChecked);
            jsonObject.put("shutup", isChecked);
            jsonObject.put("quiet", isChecked);
        }catch (JSONException e){
            e.printStackTrace();
        }

        ApiClient.requestWithTag(null, "/" + path, jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {

            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        if (settings == null){
            return;
        }

        StuUnionSetting setting = settings.get(position);

        holder.titleView.setText(setting.title);
        // The listener is cleared before setChecked so restoring a recycled holder's state does
        // not fire postSetting.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setChecked(setting.isOpen);
        ConstraintLayout.LayoutParams titleLayout = (ConstraintLayout.LayoutParams) holder.titleView.getLayoutParams();
        ConstraintLayout.LayoutParams switchLayout = (ConstraintLayout.LayoutParams) holder.switchView.getLayoutParams();
        ConstraintLayout.LayoutParams descLayout = (ConstraintLayout.LayoutParams) holder.descView.getLayoutParams();
        ConstraintLayout.LayoutParams lineLayout = (ConstraintLayout.LayoutParams) holder.lineView.getLayoutParams();

        // With 3 settings, position 2 hides its line with INVISIBLE. INVISIBLE keeps the line's
        // space, so constraints that point at it still resolve.
        if (position == getItemCount()-1){
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // No description: the switch sits between the root top and the line, the title is
        // vertically centred on the switch, and the line hangs below the switch. desc must be
        // non-null here.
        if (setting.desc.isEmpty()){
            holder.descView.setVisibility(View.GONE);

            switchLayout.rightToRight = switchLayout.topToTop = ViewIds.setting_root;
            switchLayout.bottomToTop = ViewIds.setting_line;

            titleLayout.bottomToBottom = ViewIds.setting_switch;
            titleLayout.leftToLeft = ViewIds.setting_root;
            titleLayout.rightToLeft = ViewIds.setting_switch;
            titleLayout.topToTop = ViewIds.setting_switch;

            lineLayout.topToBottom = ViewIds.setting_switch;
            lineLayout.bottomToBottom = ViewIds.setting_root;

        }else {
            // With a description: the switch and title are pinned to the root top, the description
            // goes between the title and the line, and the line goes below the description. UNSET
            // clears constraints left by an earlier bind of the empty-desc case.
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(setting.desc);

            switchLayout.topToTop = ViewIds.setting_root;
            switchLayout.rightToRight = ViewIds.setting_root;
            switchLayout.bottomToTop = ConstraintLayout.LayoutParams.UNSET;

            titleLayout.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            titleLayout.leftToLeft = ViewIds.setting_root;
            titleLayout.rightToLeft = ViewIds.setting_switch;
            titleLayout.topToTop = ViewIds.setting_root;

            lineLayout.topToBottom = ViewIds.setting_desc;
            lineLayout.bottomToBottom = ViewIds.setting_root;

            descLayout.bottomToTop = ViewIds.setting_line;
            descLayout.leftToLeft = ViewIds.setting_root;
            descLayout.rightToLeft = ViewIds.setting_switch;
            descLayout.topToBottom = ViewIds.setting_title;


        }

        // The params were edited in place; setting them back makes each view lay out again with
        // the new constraints.
        holder.titleView.setLayoutParams(titleLayout);
        holder.descView.setLayoutParams(descLayout);
        holder.switchView.setLayoutParams(switchLayout);
        holder.lineView.setLayoutParams(lineLayout);

        // The listener is attached only after setChecked, so it fires for user toggles and posts
        // to the path of the setting captured in this bind.
        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postSetting(setting.path, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }


    class SettingViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        Switch switchView;
        TextView lineView;

        SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.setting_title);
            descView = itemView.findViewById(ViewIds.setting_desc);
            switchView = itemView.findViewById(ViewIds.setting_switch);
            lineView = itemView.findViewById(ViewIds.setting_line);
        }
    }
}
