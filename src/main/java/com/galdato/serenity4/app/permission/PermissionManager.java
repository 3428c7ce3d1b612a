/*
 * Requests one runtime permission at a time and reads the outcome back from the permission result
 * arrays. When Android says a rationale is due, it first shows PermissionExplanationDialog with
 * the caller's rationale text. Both request paths use the same request code, so the activity or
 * fragment that handles the result must match it.
 */
package com.galdato.serenity4.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionManager
{
    public static final int DEFAULT_PERMISSION_REQUEST = 100;

    Context context;


    public PermissionManager(Context context)
    {
        this.context = context.getApplicationContext();
    }


    /**
     * Scans the parallel arrays from a permission result callback and returns true only if the
     * named permission appears with a granted result at the same index. For example, permissions
     * {CAMERA} with grantResults {GRANTED} gives true, while empty arrays give false.
     */
    public boolean checkPermissionsResult(String permission, String permissions[], int[] grantResults)
    {
        for (int i = 0; i < permissions.length; i++)
            if (permission.equals(permissions[i]) && grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                return true;
        
        return false;
    }
    

    public boolean hasPermission(Activity activity, String permission)
    {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }


    public void requestPermission(Activity activity, String permission, String rationale)
    {
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                ActivityCompat.requestPermissions(activity, new String[]{ permission }, DEFAULT_PERMISSION_REQUEST);
            }
        };

        // When a rationale is due, the request waits for the dialog's next button; otherwise it is
        // issued at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
            PermissionExplanationDialog.create(rationale, runnable).show(activity);
        else
            runnable.run();
    }


    public void requestPermission(Fragment fragment, String permission, String rationale)
    {
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                fragment.requestPermissions(new String[]{ permission }, DEFAULT_PERMISSION_REQUEST);
            }
        };

        if (fragment.shouldShowRequestPermissionRationale(permission))
            PermissionExplanationDialog.create(rationale, runnable).show(fragment.getActivity());
        else
            runnable.run();
    }
}
