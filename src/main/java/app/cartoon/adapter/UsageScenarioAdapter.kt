/*
 * Shows Option names as scenario chips, styling each one by its isSelect flag with a selected or
 * unselected drawable and a matching text color. The adapter changes no selection itself: a tap
 * only hands the Option to the listener set through setListener. The caller must update isSelect
 * and notify the adapter for the styling to change.
 */
package app.cartoon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res3.ColorId
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import com.alvevel.cartoon.audio.bean.Option

class UsageScenarioAdapter(private val context: Context, val options: MutableList<Option>) :
    RecyclerView.Adapter<UsageScenarioAdapter.ScenarioViewHolder>() {
    inner class ScenarioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(ViewIds.tv_title)
    }

    /**
     * Stays null until setListener is called, so earlier taps are ignored.
     */
    private var listener: ((Option) -> Unit)? = null

    override fun onBindViewHolder(holder: ScenarioViewHolder, position: Int) {
        holder.textView.text = options[position].name
        if (options[position].isSelect) {
            holder.textView.setBackgroundResource(DrawableIds.cartoon_shape_usage_scenarios_select_bg)
            holder.textView.setTextColor(context.resources.getColor(ColorId.c32d2ff))
        } else {
            holder.textView.setBackgroundResource(DrawableIds.cartoon_shape_usage_scenarios_unselect_bg)
            holder.textView.setTextColor(context.resources.getColor(ColorId.text_color_66))
        }
        holder.textView.setOnClickListener {
            // Passes the Option object itself, not its index.
            listener?.invoke(options[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScenarioViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(LayoutId.cartoon_item_usage_scenarios, parent, false)
        return ScenarioViewHolder(view)
    }

    fun setListener(method: (Option) -> Unit) {
        listener = method
    }

    override fun getItemCount() = options.size
}
