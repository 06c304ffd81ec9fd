/*
 * Shows a single-choice list of Option names, drawing the selected item with a highlight
 * background and blue text. Selection lives in each Option's isSelect flag. Tapping an unselected
 * item clears every flag, marks the tapped one, reports its position to listener and rebinds all
 * rows. Tapping the item that is already selected does nothing.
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

class OptionAdapter(private val context: Context, val options: List<Option>) :
    RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {
    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(ViewIds.tv_title)
    }

    /**
     * Receives the index of the newly selected option; while null, taps only change the selection.
     */
    var listener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.titleView.text = options[position].name
        if (options[position].isSelect) {
            holder.titleView.setBackgroundResource(DrawableIds.cartoon_shape_usage_scenarios_select_bg)
            holder.titleView.setTextColor(context.resources.getColor(ColorId.blue_2022))
        } else {
            holder.titleView.setBackgroundResource(ColorId.white)
            holder.titleView.setTextColor(context.resources.getColor(ColorId.text_color_66))
        }
        // The handler captures the position at bind time, and the notifyDataSetChanged below
        // rebinds every row so handlers pick up fresh positions.
        holder.titleView.setOnClickListener {
            if (!options[position].isSelect) {
                for (option in options) {
                    option.isSelect = false
                }
                options[position].isSelect = true
                listener?.invoke(position)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(LayoutId.cartoon_item_all_categories_header_list, parent, false)
        return OptionViewHolder(view)
    }

    override fun getItemCount() = options.size
}
