/*
 * A DialogFragment that shows a titled list of strings as radio items and reports the tapped
 * index. The title travels in the fragment arguments and is read back in onCreate. The names,
 * preselected position and listener are plain fields set through setItems or setSelectedPosition
 * before showing. Picking an item dismisses the dialog, then passes the item's index to the
 * listener.
 */
package com.galdato.serenity4.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;

import java.util.ArrayList;

public class SingleChoiceDialog extends DialogFragment
{
    String title;
    int selectedPosition;
    /**
     * Starts empty so that onCreateDialog builds an empty list when setItems was never called.
     */
    ArrayList<String> names = new ArrayList<>();
    OnSelectListener onSelectListener;

    public static SingleChoiceDialog create(String title)
    {
        final SingleChoiceDialog dialog = new SingleChoiceDialog();
        final Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);

        return dialog;
    }

    public void loadArguments()
    {
        final Bundle args = getArguments();

        this.title = args.getString("title");
    }

    @Override
    public void onCreate(final Bundle state)
    {
        super.onCreate(state);

        loadArguments();

        // Retaining the instance keeps the names, position and listener, which are not stored in
        // the arguments, when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle state)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);

        // setSingleChoiceItems takes a CharSequence array, so the names are copied into one. The
        // default position 0 checks the first item, and -1 would check none.
        final CharSequence[] nameList = names.toArray(new CharSequence[names.size()]);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        builder.setSingleChoiceItems(nameList, selectedPosition, (dialog, index) -> {
            dismiss();

            onSelectListener.onSelect(index);
        });

        return builder.create();
    }

    public SingleChoiceDialog setItems(ArrayList<String> names, int selectedPosition, OnSelectListener onSelectListener)
    {
        this.names = names == null ? new ArrayList<>() : names;
        this.selectedPosition = selectedPosition;
        this.onSelectListener = onSelectListener;

        return this;
    }

    /**
     * Leaves selectedPosition as it was, so it stays 0, the first item, unless setSelectedPosition
     * changes it.
     */
    public SingleChoiceDialog setItems(ArrayList<String> names, OnSelectListener onSelectListener)
    {
        this.names = names == null ? new ArrayList<>() : names;
        this.onSelectListener = onSelectListener;

        return this;
    }

    public SingleChoiceDialog setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;

        return this;
    }

    public void show(FragmentManager manager)
    {
        try {
            // Exceptions from show, such as showing after the activity state was saved, are
            // printed and swallowed so the caller keeps running.
            show(manager, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * --------------------------------------------------------------------------------------------------
     * Listener.
     * --------------------------------------------------------------------------------------------------
     */
    public interface OnSelectListener
    {
        void onSelect(int index);
    }
}
