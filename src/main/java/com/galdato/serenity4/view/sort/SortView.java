/*
 * Shows the icon and label of the selected sort option and, once a list is set with
 * setSortOptionList, opens a single-choice dialog over the options when tapped. init inflates the
 * layout, picks the first option as the default when a list was passed to the constructor, then
 * draws the selection. A choice from the dialog goes through onOptionSelected, which redraws only
 * while auto-update is on and then always notifies the caller's listener.
 */
package com.galdato.serenity4.view.sort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.choice.Choice;
import com.galdato.serenity4.app.dialog.choice.SingleChoiceDialog;

import java.util.List;

public class SortView extends FrameLayout
{
    ImageView iconView;
    TextView labelView;
    View layoutView;
    /**
     * When false, a dialog choice only reaches the listener, and the caller must call
     * setSelectedOption to change what is shown.
     */
    boolean isAutoUpdateEnabled = true;
    SortOption selectedOption;
    List<SortOption> sortOptionList;

    public SortView(@NonNull Context context)
    {
        super(context);
        init();
    }

    public SortView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SortView(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SortView(@NonNull Context context, List<SortOption> sortOptionList)
    {
        super(context);
        // Assigned before init so initOptions can default to the first element; for example, a
        // list [A, B] shows A.
        this.sortOptionList = sortOptionList;
        init();
    }

    public SortOption getSelectedOption()
    {
        return selectedOption;
    }

    protected void init()
    {
        // Inflation must come first because updateViews writes to the icon and label views it
        // finds.
        initLayout();
        initOptions();
        updateViews();
    }

    protected void initLayout()
    {
        SortView.inflate(getContext(), R.layout.sort_view, this);
        layoutView = findViewById(R.id.layout);
        iconView = layoutView.findViewById(R.id.icon);
        labelView = layoutView.findViewById(R.id.label);
    }

    protected void initOptions()
    {
        // Only picks a default when nothing is selected yet; a null or empty list leaves the
        // selection null, and updateViews then draws nothing.
        if(sortOptionList != null && sortOptionList.size() > 0
                && selectedOption == null)
        {
            selectedOption = sortOptionList.get(0);
        }
    }

    protected void onOptionSelected(SortOption option, Listener listener)
    {
        if(isAutoUpdateEnabled)
        {
            setSelectedOption(option);
        }

        listener.onSortOptionSelected(option);
    }

    public void openChoiceDialog(
            @NonNull FragmentManager fragmentManager,
            String title,
            @NonNull Listener listener
    )
    {
        // The options are passed as choices through an unchecked cast, and the chosen item is cast
        // back to SortOption; the current selection goes to the dialog with them.
        SingleChoiceDialog.create(title,
                (List<Choice>)(List<?>) sortOptionList, selectedOption)
                .setListener(choice -> onOptionSelected( (SortOption) choice, listener))
                .show(fragmentManager);
    }

    public void setAutoUpdateEnabled(boolean autoUpdateEnabled)
    {
        isAutoUpdateEnabled = autoUpdateEnabled;
    }

    public void setHasLabel(boolean hasLabel)
    {
        labelView.setVisibility(hasLabel ? View.VISIBLE : View.GONE);
    }

    public void setSelectedOption(SortOption selectedOption)
    {
        this.selectedOption = selectedOption;
        updateViews();
    }

    public void setSortOptionList(
            @NonNull FragmentManager fragmentManager,
            String title,
            List<SortOption> sortOptionList,
            Listener listener)
    {
        // Replaces the list but keeps the current selection; the click handler captures these
        // arguments, so a later call replaces them.
        this.sortOptionList = sortOptionList;
        layoutView.setOnClickListener(v ->
        {
            openChoiceDialog(fragmentManager, title, listener);
        });
    }

    protected void updateViews()
    {
        // With no selection, the previously drawn icon and label stay as they are.
        if(selectedOption != null)
        {
            iconView.setImageResource(selectedOption.getIcon());
            labelView.setText(selectedOption.getLabel());
        }
    }

    public interface Listener
    {
        void onSortOptionSelected(SortOption sortOption);
    }
}
