/*
 * A framework PopupMenu that tries to show icons beside menu items before each show. show calls
 * forceIcons first, which searches the parent class's declared fields for the internal popup
 * helper and calls its setForceShowIcon(true) by reflection.
 */
package com.galdato.serenity4.view.popup;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    public PopupMenu(Context context, View anchor, int gravity) {
        super(context, anchor, gravity);
    }

    public PopupMenu(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
        super(context, anchor, gravity, popupStyleAttr, popupStyleRes);
    }


    // Uses reflection on the framework's internal popup helper to show item icons.
    protected void forceIcons() {

        try {
            Field[] declaredFields = getClass().getSuperclass().getDeclaredFields();
            int length = declaredFields.length;
            int i = 0;
            while (i < length) {
                Field field = declaredFields[i];

                // The loop stops at the first field with this name; if none matches, it ends and
                // nothing changes.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object popupHelper = field.get(this);
                    Class.forName(popupHelper.getClass().getName()).getMethod("setForceShowIcon", new Class[]{Boolean.TYPE}).invoke(popupHelper, new Object[]{Boolean.valueOf(true)});
                    return;
                }
                i++;

            }
        } catch (Exception e) {
            // Any reflection failure is only printed, so show still displays the menu, just
            // without forced icons.
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        forceIcons();
        super.show();
    }
}
