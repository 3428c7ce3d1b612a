package com.galdato.serenity4.app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.BooleanConverter;

import java.util.ArrayList;

/**
 * Dialog fragment listing named items with checkboxes. Selection state is a list of checked
 * positions, updated on each tap and handed to OnFinishListener when the positive button is
 * pressed. Items, selection and listeners are fields set through addItem or setItems before show.
 * Only the title goes into the arguments, and setRetainInstance(true) keeps the instance and its
 * fields across configuration changes. onCreateDialog turns the position list into one boolean per
 * item for the builder.
 */
public class MultipleChoiceDialog extends DialogFragment implements DialogInterface.OnMultiChoiceClickListener {

    public static MultipleChoiceDialog create(String title) {
        MultipleChoiceDialog dialog = new MultipleChoiceDialog();
        Bundle args = new Bundle();
        // The title is stored in the arguments so a recreated fragment can read it back in
        // loadArguments.
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    ArrayList<String> names = new ArrayList<>();
    ArrayList<Integer> selectedPositions = new ArrayList<>();

    OnFinishListener onFinishListener;
    OnSelectListener onSelectListener;

    String buttonTitle, title;

    /**
     * The fragment manager needs a public no-argument constructor to recreate the fragment.
     */
    public MultipleChoiceDialog() { }

    public MultipleChoiceDialog addItem(String name, boolean selected) {

        names.add(name);

        // The new item's position is size minus one. The third item added gets position 2.
        if (selected)
            selectedPositions.add(names.size() - 1);

        return this;
    }

    public ArrayList<Boolean> getSelectedPositionBooleans() {

        ArrayList<Boolean> positionBooleans = new ArrayList<>();

        // For example, 3 names with selectedPositions [2, 0] give [true, false, true]. Positions
        // at or beyond names.size() are ignored.
        for ( int i = 0 ; i < names.size() ; i++ )
            positionBooleans.add(selectedPositions.contains(i));

        return positionBooleans;
    }

    public ArrayList<Integer> getSelectedPositions() {
        // Returns the live list, not a copy, so later taps change what the caller holds.
        return selectedPositions;
    }

    public boolean hasOnSelectListener() {
        return onSelectListener != null;
    }

    public boolean hasOnFinishListener() {
        return onFinishListener != null;
    }

    public void loadArguments() {
        Bundle args = getArguments();
        // Arguments are null unless the dialog came from create(), and then this line throws
        // NullPointerException.
        title = args.getString("title");
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {

        // The listener sees the tap before selectedPositions is updated.
        if ( hasOnSelectListener() )
            onSelectListener.onSelect(which, isChecked);

        // The contains checks keep each position at most once. List order follows tap order, not
        // item order.
        if (isChecked && ! selectedPositions.contains(which))
            selectedPositions.add(which);

        // The cast selects remove(Object). remove(int) would remove by index, so unchecking item 5
        // in a list [5] would throw instead.
        if (! isChecked && selectedPositions.contains(which))
            selectedPositions.remove((Integer)which);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        // Retaining the instance keeps names, selections and listeners through rotation, but not
        // through process death.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // The checked states come from getSelectedPositionBooleans, one entry per name in the same
        // order.
        alertDialogBuilder.setTitle(title);

        // setup listview items
        alertDialogBuilder.setMultiChoiceItems(
                names.toArray(new CharSequence[names.size()]),
                new BooleanConverter().fromArray(getSelectedPositionBooleans()),
                this
        );

        // button
        String buttonText = buttonTitle != null
                ? buttonTitle
                : getString(R.string.done);

        // setup buttons
        alertDialogBuilder.setNegativeButton(
                R.string.cancel,
                (dialog, which) -> dismiss()
        );

        // Cancel only dismisses, with no callback. Done dismisses first, then passes the live
        // selection list to the finish listener.
        alertDialogBuilder.setPositiveButton(
                buttonText,
                (dialog, which) -> {

                    dismiss();

                    if (hasOnFinishListener())
                        onFinishListener.onFinish(getSelectedPositions());

                }
        );

        return alertDialogBuilder.create();
    }

    /*
     * Setters
     */

    public MultipleChoiceDialog setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
        return this;
    }

    public MultipleChoiceDialog setItems(ArrayList<String> names, ArrayList<Integer> selectedPositions) {

        // The given list is stored as is, not copied, and null becomes an empty list.
        this.names = names != null ? names : new ArrayList<>();

        // Stored as given, so taps add to and remove from the caller's own list.
        this.selectedPositions = selectedPositions;

        return this;
    }

    public MultipleChoiceDialog setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
        return this;
    }

    public MultipleChoiceDialog setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
        return this;
    }

    /*
     * Shows the dialog
     */

    @MainThread
    public void show(FragmentManager fragmentManager) {

        try {
            // The tag is null. Any exception from show, such as IllegalStateException after state
            // was saved, is printed and swallowed, and no dialog appears.
            show(fragmentManager, null);
        }

        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface OnFinishListener {
        void onFinish(ArrayList<Integer> selectedPositions);
    }

    public interface OnSelectListener {
        void onSelect(int position, boolean isChecked);
    }

}
