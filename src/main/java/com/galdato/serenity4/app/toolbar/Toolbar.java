/*
 * Extends the AndroidX toolbar so that, when the center_toolbar_title boolean resource is true,
 * each setTitle call re-centres the title text view. The view is reached by reflection on the
 * parent's private mTitleTextView field. Any reflection failure is printed and leaves the default
 * layout.
 */
package com.galdato.serenity4.app.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.galdato.serenity4.R;

import java.lang.reflect.Field;

public class Toolbar extends androidx.appcompat.widget.Toolbar
{
    boolean centerTitle;


    public Toolbar(Context context)
    {
        super(context);
        init();
    }


    public Toolbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }


    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }


    protected void alignTitle()
    {
        if (centerTitle)
        {
            try
            {
                TextView title = getTitleTextView();

                if (title != null)
                {
                    // The unqualified LayoutParams is the toolbar's own nested class, which
                    // extends ActionBar.LayoutParams, so the assignment compiles. Centre gravity
                    // places the title in the middle of the bar.
                    ActionBar.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    title.setLayoutParams(layoutParams);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    protected TextView getTitleTextView()
    {
        TextView title = null;

        try
        {
            Field titleField = androidx.appcompat.widget.Toolbar.class.getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            title = (TextView)titleField.get(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return title;
    }


    protected void init()
    {
        centerTitle = getResources().getBoolean(R.bool.center_toolbar_title);
    }


    @Override
    public void setTitle(int resId)
    {
        super.setTitle(resId);
        // Alignment runs after the parent has set the title, so the title view it adjusts already
        // reflects the new text.
        alignTitle();
    }


    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
        alignTitle();
    }
}
