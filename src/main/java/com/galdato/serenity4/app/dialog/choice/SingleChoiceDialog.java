/*
 * A DialogFragment that lists Choice options as radio rows in a RecyclerView and reports the one
 * picked. create() stores the title, list and current selection in the fragment arguments, and
 * onCreate reads them back. onStart fills the list with one ChoiceCell per choice. Row taps reach
 * onSelected through the view holder, which dismisses the dialog and forwards the choice to the
 * listener given to setListener.
 */
package com.galdato.serenity4.app.dialog.choice;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog extends DialogFragment implements SingleChoiceListener
{
    String title;
    ArrayList<Choice> choiceList;
    Choice selectedChoice;
    RecyclerView recyclerView;
    SingleChoiceListener listener;

    public static SingleChoiceDialog create(
        String title,
        List<Choice> choiceList,
        Choice selectedChoice
    ) {
        final SingleChoiceDialog dialog = new SingleChoiceDialog();
        final Bundle args = new Bundle();
        args.putString("title", title);
        // The cast requires a list that is also Serializable, and loadArguments casts it back to
        // ArrayList, so callers pass an ArrayList.
        args.putSerializable("choiceList", (Serializable) choiceList);
        args.putSerializable("selectedChoice", selectedChoice);
        dialog.setArguments(args);

        return dialog;
    }

    protected List<ChoiceCell> getChoiceCells()
    {
        final List<ChoiceCell> cellList = new ArrayList<>();

        for (final Choice choice : choiceList) {
            cellList.add(
                new ChoiceCell(choice, isSelected(choice))
            );
        }

        return cellList;
    }

    protected boolean isSelected(Choice choice)
    {
        // Matching is by key alone, so a choice with the same key but a different label still
        // shows as checked. With no selected choice nothing is checked. Each choice needs a
        // non-null key, since equals is called on it.
        return selectedChoice != null && choice.getKey().equals(selectedChoice.getKey());
    }

    public void loadArguments()
    {
        final Bundle args = getArguments();

        this.title = args.getString("title");
        this.choiceList = (ArrayList<Choice>) args.getSerializable("choiceList");
        this.selectedChoice = (Choice) args.getSerializable("selectedChoice");
    }

    @Override
    public void onCreate(final Bundle state)
    {
        super.onCreate(state);

        loadArguments();

        // Retaining the instance keeps the listener, which is not in the arguments, across
        // activity recreation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle state)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);

        builder.setView(R.layout.recycler_list);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());

        return builder.create();
    }

    /**
     * --------------------------------------------------------------------------------------------------
     * SingleChoiceListener.
     * --------------------------------------------------------------------------------------------------
     */
    @Override
    public void onSelected(Choice choice)
    {
        dismiss();

        if (listener != null) {
            listener.onSelected(choice);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // super.onStart() shows the dialog, which inflates the list layout, so the RecyclerView
        // can be found only after that call and not in onCreateDialog.
        final Dialog dialog = getDialog();

        final ChoiceAdapter adapter = new ChoiceAdapter(this);
        recyclerView = dialog.findViewById(R.id.list);

        final Resources resources = getResources();
        // A top margin of one space dimension separates the list from the title; the cast assumes
        // the list sits in a FrameLayout.
        final int space = resources.getDimensionPixelSize(R.dimen.space);
        ((FrameLayout.LayoutParams) recyclerView.getLayoutParams()).setMargins(
            0,
            space,
            0,
            0
        );

        recyclerView
            .with(adapter);

        final List<ChoiceCell> dataList = new ArrayList<>();
        dataList.addAll(
            getChoiceCells()
        );

        adapter.submitList(dataList);
    }

    public SingleChoiceDialog setListener(SingleChoiceListener listener)
    {
        this.listener = listener;

        return this;
    }

    public void show(FragmentManager manager)
    {
        try {
            show(manager, "SingleChoiceDialog");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
