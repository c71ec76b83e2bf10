/*
 * Each row's selected state is stored on its ReasonType's isSelected flag, not in the adapter.
 * Binding reads that flag to style the row, and getSelectedReasons filters on it. Taps go to a
 * ReasonClickListener that receives the reason, this adapter and the holder.
 */
package app.photo

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import androidx.core.content.ContextCompat
import app.reason.FeedbackConfig
import app.reason.ReasonType

import selravex.applockfinger.fingerprintapplock.R

/**
 * Adapter for the RecyclerView that displays the list of feedback reason types.
 */
class ReasonAdapter(
    val reasons: List<ReasonType>,
    val config: FeedbackConfig,
    val listener: OnReasonSelectedListener
) : RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder>() {

    /**
     * The result is recomputed on each call from the current flags. It is empty when nothing is
     * selected.
     */
    fun getSelectedReasons(): List<ReasonType> {
        return reasons.filter { it.isSelected }
    }

    override fun getItemCount(): Int = reasons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fb_item_rcv_reason_type, parent, false)
        val holder = ReasonViewHolder(view)
        // The font and size are applied once per created holder. config.textSize is a dimension
        // resource whose pixel value is set with COMPLEX_UNIT_PX, so it is not scaled a second
        // time.
        config.textFont?.let { font -> holder.label.typeface = font }
        holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.label.context.resources.getDimension(config.textSize))
        return holder
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        val reason = reasons[position]
        holder.label.text = reason.content
        applyReasonStyle(holder.label, reason.isSelected)
        holder.itemView.setOnClickListener(ReasonClickListener(reason, this, holder))
    }

    /**
     * Both branches set the background and the text colour, so a recycled row never keeps the
     * other state's look.
     */
    fun applyReasonStyle(view: TextView, isSelected: Boolean) {
        if (isSelected) {
            view.setBackgroundResource(config.selectedBackgroundRes)
            view.setTextColor(ContextCompat.getColor(view.context, R.color.fb_reason_select))
        } else {
            view.setBackgroundResource(R.drawable.fb_bg_reason_unselected)
            view.setTextColor(ContextCompat.getColor(view.context, R.color.fb_reason_unselect))
        }
    }

    inner class ReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.tv_type)
    }

    interface OnReasonSelectedListener {
        fun onSelectionChanged()
    }
}
