/*
 * Binds a ChoiceCell row: it checks the radio button by the cell's selected flag, shows the icon
 * only when the choice has one, and sets the label. Taps on the row or on the radio button go to
 * the hosting fragment when it implements SingleChoiceListener, and are ignored otherwise.
 */
package com.galdato.serenity4.app.dialog.choice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class ChoiceCellViewHolder extends RecyclerView.ViewHolder<ChoiceCell>
{
    public static final int VIEW_TYPE = 10091;

    RadioButton radioButton;
    ImageView iconView;
    TextView labelView;

    public ChoiceCellViewHolder(
        final View view,
        final RecyclerView.Adapter adapter
    ) {
        super(view, adapter);

        this.radioButton = view.findViewById(R.id.radio_button);
        this.iconView = view.findViewById(R.id.icon);
        this.labelView = view.findViewById(R.id.label);
    }

    @Override
    public void bind(ChoiceCell cell)
    {
        final Choice choice = cell.getChoice();

        radioButton.setChecked(cell.isSelected());
        if (choice.hasIcon()) {
            iconView.setImageResource(choice.getIcon());
            iconView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE makes the icon take no space in the row.
            iconView.setVisibility(View.GONE);
        }
        labelView.setText(choice.getLabel());

        // The listeners are set on every bind because a recycled holder may be showing a different
        // choice.
        itemView.setOnClickListener(view -> onItemSelected(choice));
        radioButton.setOnClickListener(view -> onItemSelected(choice));
    }

    protected void onItemSelected(Choice choice)
    {
        if (getFragment() instanceof SingleChoiceListener) {
            ((SingleChoiceListener) getFragment()).onSelected(choice);
        }
    }
}
