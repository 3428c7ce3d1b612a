/*
 * Starts gallery or camera apps for a photo and turns their result into a scaled, upright bitmap.
 * getPhotoFromAnywhere and takePhotoWithCamera create a FileProvider URI for a temporary JPEG that
 * the camera writes to, launch with REQUEST_CODE and return that URI, which the caller keeps and
 * passes to getBitmapFromResult. That method takes the picked URI from the result data or else the
 * temporary one, and getBitmapFromUri loads it through BitmapManager, scales it and fixes its
 * orientation before forwarding each callback.
 */
package com.galdato.serenity4.media.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.media.bitmap.BitmapManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoManager {

    /**
     * Used for every activity this class starts; getBitmapFromResult ignores results with any
     * other code.
     */
    public static final int REQUEST_CODE = 3001;

    Context context;

    public PhotoManager(Context context) {

        this.context = context.getApplicationContext();

    }

    /**
     * Adds one copy of the intent per app able to handle it, each pinned to that app's package so
     * the chooser lists it as its own entry; two gallery apps give two intents.
     */
    protected List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent i = new Intent(intent);
            i.setPackage(packageName);
            list.add(i);
        }
        return list;
    }

    public Intent createPhotoSourceIntent(Uri imageUri) {

        Intent chooserIntent;

        List<Intent> intentsList = new ArrayList<>();

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra("return-data", true);
        // The camera writes the full-size photo to this URI rather than returning it in the
        // result.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        intentsList = addIntentsToList(context, intentsList, galleryIntent);
        intentsList = addIntentsToList(context, intentsList, cameraIntent);

        // The last intent, a camera app whenever one exists since camera intents are added last,
        // becomes the chooser's main intent and the rest are shown as extra entries. With two
        // gallery apps and one camera, the camera is the main intent and both galleries are
        // initial intents.
        if (intentsList.size() > 0) {

            chooserIntent = Intent.createChooser(intentsList.remove(intentsList.size() - 1), context.getString(R.string.choose_photo_app));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentsList.toArray(new Parcelable[]{}));

        } else {
            // Null means no app can pick or take a photo; the getPhotoFromAnywhere methods show an
            // error dialog in that case.
            chooserIntent = null;
        }

        return chooserIntent;
    }

    public Uri createTemporaryImageFileUri() {

        Uri imageUri = null;

        try {

            // The file lives in the app's own external Pictures folder; createTempFile adds a
            // unique part to the name, so repeated calls do not overwrite earlier files.
            File photo = File.createTempFile("temp_image", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws and null is returned.
            imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", photo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageUri;
    }

    public void getBitmapFromResult(int requestCode, int resultCode, Intent data, Uri temporaryImageUri, int maxWidth, int maxHeight, BitmapManager.BitmapActionCallbacks callbacks) {

        // Results for other request codes, or cancelled results, are ignored and no callback is
        // made.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            Uri sourceUri = data != null ? data.getData() : null;

            // Gallery picks return their URI in data; camera captures written to EXTRA_OUTPUT may
            // return none, so the saved temporary URI is used instead.
            getBitmapFromUri(sourceUri != null ? sourceUri : temporaryImageUri, maxWidth, maxHeight, callbacks);

        }

    }

    public void getBitmapFromUri(final Uri uri, final int maxWidth, final int maxHeight, final BitmapManager.BitmapActionCallbacks callbacks) {

        final BitmapManager bitmapManager = new BitmapManager(context);
        bitmapManager.loadFromUri(uri, new BitmapManager.BitmapActionCallbacks() {

            @Override
            public void onBitmapActionStart() {
                callbacks.onBitmapActionStart();
            }

            @Override
            public void onBitmapActionSuccess(Bitmap bitmap) {

                // Scaling runs before orientation fixing, so a 90-degree rotation swaps the
                // limits: with 800x600 limits the final bitmap is 600x800. Passing true recycles
                // the full-size bitmap once the scaled copy exists.
                Bitmap scaledBitmap = bitmapManager.scaleImage(bitmap, maxWidth, maxHeight, true);

                if (scaledBitmap != null) {

                    //noinspection UnnecessaryLocalVariable
                    Bitmap photoBitmap = bitmapManager.fixOrientation(scaledBitmap, uri);

                    // Orientation is read again from the source URI, because the decoded bitmap
                    // carries no EXIF data.
                    callbacks.onBitmapActionSuccess(photoBitmap);

                } else {
                    // Scaling returned null, which is reported as a plain error.
                    callbacks.onBitmapActionError();
                }

            }

            @Override
            public void onBitmapActionSecurityError(Uri uri) {
                callbacks.onBitmapActionSecurityError(uri);
            }

            @Override
            public void onBitmapActionError() {
                callbacks.onBitmapActionError();
            }

        });

    }

    public Uri getPhotoFromAnywhere(Activity activity) {

        // The URI is returned even when no app is available and may be null if the temp file could
        // not be made; the caller keeps it for getBitmapFromResult.
        final Uri temporaryImageUri = createTemporaryImageFileUri();
        Intent photoSourceIntent = createPhotoSourceIntent(temporaryImageUri);

        if (photoSourceIntent != null) {
            activity.startActivityForResult(photoSourceIntent, PhotoManager.REQUEST_CODE);
        } else {
            OkDialog.show(activity, R.string.photo_choice_error_message);
        }

        return temporaryImageUri;
    }

    public Uri getPhotoFromAnywhere(Fragment fragment) {

        final Uri temporaryImageUri = createTemporaryImageFileUri();
        Intent photoSourceIntent = createPhotoSourceIntent(temporaryImageUri);

        if (photoSourceIntent != null) {
            // The result is delivered to the fragment's onActivityResult rather than the
            // activity's.
            fragment.startActivityForResult(photoSourceIntent, PhotoManager.REQUEST_CODE);
        } else {
            OkDialog.show(fragment.getContext(), R.string.photo_choice_error_message);
        }

        return temporaryImageUri;
    }

    public boolean selectPhotoFromGallery(Activity activity) {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Returns false without launching anything when no installed app handles picking images.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {

            activity.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.choose_app)), REQUEST_CODE);

            return true;

        } else {

            return false;

        }

    }

    public boolean selectPhotoFromGallery(Fragment fragment) {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // getActivity must be non-null here, so the fragment has to be attached.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {

            fragment.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.choose_app)), REQUEST_CODE);

            return true;

        } else {

            return false;

        }

    }

    public Uri takePhotoWithCamera(Activity activity) {

        Uri imageUri = createTemporaryImageFileUri();

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Returns null when no camera app exists; otherwise the caller keeps the returned URI,
        // since the photo is written there.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            activity.startActivityForResult(Intent.createChooser(takePictureIntent, context.getString(R.string.choose_app)), REQUEST_CODE);

            return imageUri;

        } else {
            return null;
        }

    }

    public Uri takePhotoWithCamera(Fragment fragment) {

        Uri imageUri = createTemporaryImageFileUri();

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            fragment.startActivityForResult(Intent.createChooser(takePictureIntent, context.getString(R.string.choose_app)), REQUEST_CODE);

            return imageUri;

        } else {
            return null;
        }

    }

}
