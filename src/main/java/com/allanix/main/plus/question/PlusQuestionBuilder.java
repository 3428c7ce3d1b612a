/*
 * Builds the fixed list of nine help entries for the Plus package question screen. Each entry
 * pairs the same help icon with a question string and its answer string, pp_q1/pp_a1 through
 * pp_q9/pp_a9. The with method makes a new builder per use, holding the Context that resolves the
 * string resources. getAllQuestions returns a fresh list in display order, and callers turn each
 * entry into a view.
 */
package com.allanix.main.plus.question;

import android.content.Context;

import com.allanix.main.R;
import com.allanix.main.plus.feature.PlusFeature;

import java.util.ArrayList;
import java.util.List;

public class PlusQuestionBuilder {

    /**
     * Used by getString, so it must be non-null before getAllQuestions is called, because every
     * entry resolves its text through it.
     */
    Context context;

    public PlusQuestionBuilder(Context context) {
        this.context = context;
    }

    public static PlusQuestionBuilder with(Context context) {
        return new PlusQuestionBuilder(context);
    }

    /**
     * Strings are resolved at call time, so the text follows the context's current configuration.
     * The list is rebuilt on every call, and its order, question 1 first, is the order shown.
     */
    public List<PlusFeature> getAllQuestions() {
        List<PlusFeature> questions = new ArrayList<>();
        questions.add(PlusFeature.with(
                R.mipmap.help_dx,
                getString(R.string.pp_q1),
                getString(R.string.pp_a1))
        );
        questions.add(PlusFeature.with(
                R.mipmap.help_dx,
                getString(R.string.pp_q2),
                getString(R.string.pp_a2))
        );
        questions.add(PlusFeature.with(
                R.mipmap.help_dx,
                getString(R.string.pp_q3),
                getString(R.string.pp_a3))
        );
        questions.add(PlusFeature.with(
                R.mipmap.help_dx,
                getString(R.string.pp_q4),
                getString(R.string.pp_a4))
        );
        questions.add(PlusFeature.with(
                R.mipmap.help_dx,
                getString(R.string.pp_q5),
                getString(R.string.pp_a5))
        );
        questions.add(PlusFeature.with(
                R.mipmap.help_dx,
                getString(R.string.pp_q6),
                getString(R.string.pp_a6))
        );
        questions.add(PlusFeature.with(
                R.mipmap.help_dx,
                getString(R.string.pp_q7),
                getString(R.string.pp_a7))
        );
        questions.add(PlusFeature.with(
                R.mipmap.help_dx,
                getString(R.string.pp_q8),
                getString(R.string.pp_a8))
        );
        questions.add(PlusFeature.with(
                R.mipmap.help_dx,
                getString(R.string.pp_q9),
                getString(R.string.pp_a9))
        );
        return questions;
    }

    /**
     * Protected hook for resolving string resources, so a subclass can override it to supply text
     * without a Context.
     */
    protected String getString(int res_id) {
        return context.getString(res_id);
    }
}
