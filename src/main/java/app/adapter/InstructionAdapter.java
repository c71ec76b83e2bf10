/*
 * Lists FAQ-style instruction entries as collapsible rows, plus a "other problems" row that opens
 * feedback. An item type of -1 gives the feedback row; any other value gives an instruction row
 * with a title, an optional icon and an HTML body whose bold parts are routed to ClickTagHandler.
 * Tapping an instruction row toggles it and collapses every other expanded row. When the row has
 * just opened, the tap also posts a scroll task to the activity's RecyclerView. Expansion state
 * lives on the items themselves, and the click code reaches them by casting the listener to
 * InstructionsActivity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.activity.InstructionsActivity;

import com.zennolix.common.activity.FeedbackActivity;

import app.mireria.InstructionsScrollTask;
import app.ui.text.ClickTagHandler;

import app.ui.text.InstructionLinkClickListener;
import def.model.InstructionItem;

import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * 教程适配器。
 */
public class InstructionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<InstructionItem> items;
    public InstructionsListener listener;
    public ProblemListener problemListener;

    public InstructionAdapter(Context context, List<InstructionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        InstructionItem item = items.get(position);
        // The item's own type is used as the view type, so onCreateViewHolder sees -1 for the
        // feedback row and the raw type for every other row.
        return item.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstructionItem item = items.get(position);
        // The feedback row has fixed content, so binding leaves it as inflated.
        if (holder.getItemViewType() == -1 && holder instanceof OtherProblemsViewHolder) {
            //不做任何操作
        } else {
            // Any holder that fails the first test is cast to InstructionViewHolder. An item's
            // type must therefore be -1 exactly when a feedback holder was created for it.
            InstructionViewHolder viewHolder = (InstructionViewHolder) holder;
            viewHolder.titleView.setText(item.title);

            //转html
            String htmlValue = item.body.toString();
            // Html.fromHtml treats raw newlines as plain whitespace, so they are turned into <br/>
            // tags. For example, "a\n\nb\nc" becomes "a<br/><br/>b<br/>c".
            htmlValue = htmlValue.replace("\n\n", "<br/><br/>");
            htmlValue = htmlValue.replace("\n", "<br/>");
            // Bold markers are rewritten as custom tags, so "Open <b>Settings</b>" becomes "Open
            // <app/><click>Settings</click>". Html.fromHtml does not recognise these tags and
            // passes them to ClickTagHandler, which is given a link listener bound to this item.
            htmlValue = htmlValue.replace("<b>", "<app/><click>");
            htmlValue = htmlValue.replace("</b>", "</click>");
            Spanned spanned = Html.fromHtml(htmlValue, null, new ClickTagHandler(context, new InstructionLinkClickListener(this, item)));
            viewHolder.valueView.setText(spanned);
            // An iconRes of 0 means the row has no icon; the icon and its spacer view are then
            // hidden together.
            if (item.iconRes != 0) {
                viewHolder.iconView.setImageResource(item.iconRes);
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setAlpha(item.iconAlpha);
                viewHolder.holderView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.holderView.setVisibility(View.GONE);
            }
            // The action view is hidden on every bind, whatever the item holds.
            viewHolder.actionView.setVisibility(View.GONE);
            // The expanded flag drives both the arrow direction and the body's visibility, so
            // flipping the flag and calling notifyItemChanged is enough to open or close a row.
            if (item.expanded) {
                viewHolder.foldView.setImageResource(R.drawable.ic_faq_arrow_up);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.foldView.setImageResource(R.drawable.ic_faq_arrow_down);
                viewHolder.contentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View mView = LayoutInflater.from(context).inflate(R.layout.item_instruction_other_problems, parent, false);
            return new OtherProblemsViewHolder(mView);
        } else {
            View mView = LayoutInflater.from(context).inflate(R.layout.item_instruction, parent, false);
            return new InstructionViewHolder(mView, viewType);
        }
    }

    public class InstructionViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView titleView;
        public final ImageView foldView;
        public final TextView valueView;
        public final TextView actionView;
        public final View contentLayout;
        public final View titleLayout;
        public final View holderView;

        public InstructionViewHolder(View itemView, int type) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            foldView = itemView.findViewById(R.id.iv_fold);
            titleView = itemView.findViewById(R.id.tv_title);
            valueView = itemView.findViewById(R.id.tv_value);
            actionView = itemView.findViewById(R.id.tv_action);
            titleLayout = itemView.findViewById(R.id.title_layout);
            holderView = itemView.findViewById(R.id.v_holder);
            contentLayout = itemView.findViewById(R.id.ll_content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row
                        // is not bound to a position, and such taps are ignored.
                        int adapterPosition = getAdapterPosition();
                        InstructionsActivity activity = (InstructionsActivity) listener;
                        if (adapterPosition >= 0) {
                            //切换当前项的展开状态，并收起其它项
                            InstructionItem clickedItem = activity.items.get(adapterPosition);
                            boolean wasExpanded = clickedItem.expanded;
                            clickedItem.expanded = !wasExpanded;
                            InstructionAdapter.this.notifyItemChanged(adapterPosition);
                            // Accordion behaviour: with row 2 open, tapping row 5 opens 5, closes
                            // 2 and redraws only those two rows. Tapping 5 again closes it and
                            // changes nothing else.
                            for (int i = 0; i < InstructionAdapter.this.getItemCount(); i++) {
                                if (i != adapterPosition) {
                                    InstructionItem otherItem = activity.items.get(i);
                                    if (otherItem.expanded) {
                                        otherItem.expanded = false;
                                        InstructionAdapter.this.notifyItemChanged(i);
                                    }
                                }
                            }
                            // The scroll runs only when the row has just opened. Posting it to the
                            // RecyclerView defers it until after the layout pass triggered by
                            // notifyItemChanged.
                            if (!wasExpanded) {
                                activity.recyclerView.post(new InstructionsScrollTask(activity, adapterPosition));
                            }
                        }
                    }
                }
            });
            //文本可点击
            valueView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public class OtherProblemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View view;

        public OtherProblemsViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Feedback opens only when the adapter's context is an Activity, which
            // FeedbackActivity.start requires; with any other context the tap does nothing.
            Context mContext = context;
            if (mContext != null && mContext instanceof Activity) {
                FeedbackActivity.start((Activity) mContext, 2);
            }
        }
    }

    public interface ProblemListener {
    }

    public interface LinkClickListener {
    }

    /**
     * Marker type with no methods. The row click handler casts the stored listener to
     * InstructionsActivity.
     */
    public interface InstructionsListener {
    }
}
