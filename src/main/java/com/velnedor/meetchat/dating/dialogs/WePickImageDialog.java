/*
 * Lets the user pick a photo from the gallery or the camera, optionally crops it, saves it as a
 * JPEG in a "chat" folder on external storage and reports the file to a listener. onCreate turns
 * off the fragment's own dialog window and then checks storage permission. If the permission is
 * missing it is requested, and a grant reruns the check from onRequestPermissionsResult before the
 * pick starts for the requested source. onActivityResult resolves the chosen URI and can send it
 * through the crop activity. saveAndDispatch then decodes the image with Fresco, writes a new file
 * and reports success or PICK_ERROR, while a result that is not OK reports PICK_CANCELED. Static
 * helpers chain a photo guide, a gallery pick and an upload through UserPhotoViewModel.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.cache.chat.UserPhotoViewModel;
import com.velnedor.meetchat.dating.cache.dao.UploadPhoto;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.util.AppUtil;
import com.velnedor.meetchat.dating.util.CloudVision;
import com.velnedor.meetchat.dating.util.GuideHelper;
import com.velnedor.meetchat.dating.util.Logger;
import com.velnedor.meetchat.dating.util.WeCallback;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.common.RotationOptions;
import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class WePickImageDialog extends androidx.fragment.app.DialogFragment
{
    static final String TAG = "we_pick";
    /**
     * The failure codes passed to onPickFailed are PICK_CANCELED for a cancelled or missing
     * activity result and PICK_ERROR when decoding or saving the picked image fails.
     */
    public static final int PICK_CANCELED = -100;
    public static final int PICK_ERROR = -101;

    /**
     * These are the values of Params.type. SOURCE_ANY first shows a gallery or camera chooser, the
     * other two go straight to one source, and any other value makes checkPermissionAndPick do
     * nothing once permission is held.
     */
    private static final int SOURCE_ANY = 1;
    private static final int SOURCE_GALLERY = 2;
    private static final int SOURCE_CAMERA = 3;

    /**
     * The listener is kept only in a field and not in the arguments, so a fragment recreated by
     * the system has none and its results are dropped, and onDetach also clears it.
     */
    private OnImagePickListener pickListener;

    private Params params;

    /**
     * Cropping stays off here because Params.doCrop defaults to false.
     */
    public static WePickImageDialog newInstance(int type, OnImagePickListener pickListener)
    {
        Params params = new Params();
        params.type = type;
        return newInstance(params, pickListener);
    }

    /**
     * create a new picker
     * 1) select image source: camera or gallery
     * 2) start pick operation: from camera or gallery with cropping
     * 3) start save operation: save into sdcard
     * 4) dispatch with result
     */
    public static WePickImageDialog newInstance(Params params, OnImagePickListener pickListener)
    {
        WePickImageDialog pickImageDialog = new WePickImageDialog();
        Bundle bundle = new Bundle();
        // Params go into the arguments so they survive recreation, while the listener is only set
        // on this instance.
        bundle.putParcelable("params", params);
        pickImageDialog.setArguments(bundle);
        pickImageDialog.setPickListener(pickListener);
        return pickImageDialog;
    }

    private boolean shouldCrop()
    {
        // params stays null when onCreate found no arguments, and cropping is then off.
        if (params == null) return false;
        return params.doCrop;
    }

    /**
     * input for start an image pick
     */
    public static class Params implements Parcelable
    {
        /**
         * type holds one of the SOURCE_ constants and doCrop decides whether the pick goes through
         * the crop activity.
         */
        private int type;
        private boolean doCrop = false;

        public Params()
        {
        }

        protected Params(Parcel in)
        {
            // Fields must be read in the order writeToParcel writes them: the int type first, then
            // the doCrop byte.
            type = in.readInt();
            doCrop = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(type);
            // The boolean is stored as a single byte, 1 for true and 0 for false.
            dest.writeByte((byte) (doCrop ? 1 : 0));
        }

        @Override
        public String toString()
        {
            return "Params{" +
                    "type=" + type +
                    ", doCrop=" + doCrop +
                    '}';
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public static final Creator<Params> CREATOR = new Creator<Params>()
        {
            @Override
            public Params createFromParcel(Parcel in)
            {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size)
            {
                return new Params[size];
            }
        };
    }

    /**
     * dispatch the pick image result
     */
    public interface OnImagePickListener
    {
        void onImagePicked(Uri selectedImage, File imageFile);

        void onPickFailed(int errorCode);
    }

    private void setPickListener(OnImagePickListener pickListener)
    {
        this.pickListener = pickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments neither params nor the pick is set up, which is why shouldCrop checks
        // for null.
        if (getArguments() == null) return;
        this.params = ((Params) AppUtil.getParcelableArg(this, "params"));
        Log.d(TAG, "isLoggable:" + Log.isLoggable(TAG, Log.DEBUG));
        Logger.logDebug(TAG, "onCreate:" + params);
        // The fragment only hosts activity results and permission callbacks, so its own dialog
        // window is turned off and the empty dialog from onCreateDialog is not displayed.
        setShowsDialog(false);
        // The pick starts as soon as the fragment is created, so adding the fragment is what
        // starts the flow.
        checkPermissionAndPick();
    }

    private void checkPermissionAndPick()
    {
        // Write permission is required because results are saved under the external storage root.
        boolean hasStorage = androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasStorage)
        {
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldShowRequestPermissionRationale)
            {
                // Request code 1 is the one onRequestPermissionsResult handles, and a grant calls
                // back into this method to continue with the pick.
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
            }
            else
            {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
            }
        }
        else
        {
            // params is set here, because onCreate returns before calling this method when there
            // are no arguments.
            int type = params.type;
            if (type == SOURCE_CAMERA)
            {
                pickFromCamera();
            }
            else if (type == SOURCE_GALLERY)
            {
                pickFromGallery();
            }
            else if (type == SOURCE_ANY)
            {
                showSourceChoice();
            }
        }

    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Once detached, later results and failures are discarded instead of reaching the old
        // host.
        pickListener = null;
    }

    private void showSourceChoice()
    {
        Logger.logDebug(TAG, "showSelectDialog");
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        assert activity != null;
        // Gallery is added at position 0 and camera at position 1, and the click handler depends
        // on this order.
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        arrayAdapter.add(getText(R.string.action_gallery));
        arrayAdapter.add(getText(R.string.action_camera));
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Any position other than 0 opens the camera, and each choice is logged as a
                // "selfie_pic_way" event.
                if (which != 0)
                {
                    pickFromCamera();
                    EventTracker.getInstance(requireContext()).logEvent("selfie_pic_way", "camera");
                }
                else
                {
                    pickFromGallery();
                    EventTracker.getInstance(requireContext()).logEvent("selfie_pic_way", "gallery");
                }
            }
        });
        builder.show();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // This empty AlertDialog is not displayed, because onCreate turns off the dialog window.
        FragmentActivity activity = getActivity();
        return new AlertDialog.Builder(activity)
                .create();
    }

    private void pickFromGallery()
    {
        Logger.logDebug(TAG, "pickFromGallery");
        Intent intent = CropImage.getPickImageChooserIntent(requireActivity(), getString(R.string.label_select_img), false, false);
        // Request code 1001 marks a gallery result in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    private void pickFromCamera()
    {
        Logger.logDebug(TAG, "pickFromCamera");
        try
        {
            // The camera writes to a fixed photo.jpg in the chat folder, which each capture
            // overwrites. onActivityResult rebuilds this same URI instead of reading it from the
            // result intent.
            Uri output = FileProvider.getUriForFile(requireActivity(), "com.velnedor.meetchat.dating.fileprovider", getChatFile("photo.jpg"));
            Intent intent = CropImage.getCameraIntent(requireActivity(), output);
            // These flags let the camera app write the capture through the FileProvider URI and
            // read it back.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            startActivityForResult(intent, 1002);
        }
        catch (Exception e)
        {
            // Any failure in building or starting the camera intent only shows a toast, and the
            // listener is not called.
            Toast.makeText(getActivity(), "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        // Every result that is not RESULT_OK, or that arrives after the activity is gone, reports
        // PICK_CANCELED, including a cancelled crop.
        if (resultCode == Activity.RESULT_OK && activity != null)
        {
            if (requestCode == 1001 || requestCode == 1002)
            {
                Uri captureUri =
                        FileProvider.getUriForFile(getActivity(), "com.velnedor.meetchat.dating.fileprovider", getChatFile("photo.jpg"));
                // For the camera (1002) the image is the known output file, and for the gallery
                // (1001) the URI is taken from the result intent.
                Uri selectedPhotoImg = requestCode == 1002 ? captureUri :
                        CropImage.getPickImageResultUri(activity, data);

                Logger.logDebug(TAG, "captureUri:" + captureUri);
                Logger.logDebug(TAG, "selectedPhotoImg:" + selectedPhotoImg);

                // If reading this URI needs storage permission, the permission is requested. After
                // a grant, checkPermissionAndPick starts a new pick and this URI is not used
                // again.
                boolean shouldRequestPermissions = CropImage.isReadExternalStoragePermissionsRequired(getActivity(), selectedPhotoImg);
                if (shouldRequestPermissions)
                {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                else
                {
                    // With cropping on, the result comes back under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE and is saved
                    // there. Without cropping, the selection is saved unchanged.
                    if (shouldCrop())
                    {
                        Logger.logDebug(TAG, "start crop");
                        // The crop frame is fixed at 3 wide by 4 high, and starting with this
                        // fragment sends the crop result back here under
                        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(selectedPhotoImg)
                                .setAspectRatio(3, 4)
                                .start(activity, this);
                    }
                    else
                    {
                        saveAndDispatch(selectedPhotoImg);
                    }
                }
            }
            else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
            {

                // The cropped image URI is taken from the crop activity's result intent and saved
                // the same way as an uncropped pick.
                Uri resultUri = CropImage.getActivityResult(data).getUri();
                saveAndDispatch(resultUri);
            }
        }
        else
        {
            if (pickListener != null) pickListener.onPickFailed(PICK_CANCELED);
            Logger.logDebug(TAG, "canceled");
        }
    }


    /**
     * Decodes the image through Fresco's pipeline with EXIF-based auto-rotation, so the saved JPEG
     * is upright. The callback runs on the UI thread and gets null if decoding fails.
     */
    private void loadBitmap(Uri photoUri, final WeCallback.Callback<Bitmap> callback)
    {
        com.facebook.imagepipeline.common.ImageDecodeOptions options =
                com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder()
                        .build();
        com.facebook.imagepipeline.request.ImageRequest request =
                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(photoUri)
                        .setImageDecodeOptions(options)
                        .setRotationOptions(RotationOptions.autoRotate())
                        .setLowestPermittedRequestLevel(com.facebook.imagepipeline.request.ImageRequest.RequestLevel.FULL_FETCH)
                        .setProgressiveRenderingEnabled(true)
                        .build();

        DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> source =
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(request, this);
        source.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber()
        {
            @Override
            protected void onNewResultImpl(Bitmap originalBitmap)
            {
                // Fresco guarantees the bitmap only for the duration of this call, so saveToFile
                // compresses it synchronously inside the callback.
                callback.onCallback(originalBitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource)
            {
                callback.onCallback(null);
            }
        }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
    }

    public void saveToFile(Uri photoUri, final WeCallback.Callback<File> callback)
    {
        // The name starts from the current time and moves forward 100 ms until the file does not
        // exist yet. For example, if photo_cut_5000.jpg exists, photo_cut_5100.jpg is tried next.
        long time = System.currentTimeMillis();
        // pick a file name that does not exist yet
        for (; ; time += 100)
        {
            final File file = getChatFile(String.format(Locale.ENGLISH, "photo_cut_%d.jpg", time));
            if (!file.exists())
            {
                Logger.logDebug(TAG, "save file as:" + file);
                loadBitmap(photoUri, new WeCallback.Callback<Bitmap>()
                {
                    @Override
                    public void onCallback(Bitmap result)
                    {
                        saveBitmap(result);
                    }

                    public void saveBitmap(Bitmap bitmap)
                    {
                        try
                        {
                            Logger.logDebug(TAG, "bitmap null ?" + (bitmap == null));
                            if (bitmap != null)
                            {
                                boolean saved;
                                // try-with-resources closes the stream even when compress throws.
                                try (FileOutputStream out = new FileOutputStream(file))
                                {
                                    // The image is compressed as JPEG at quality 100.
                                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                }
                                if (saved)
                                {
                                    callback.onCallback(file);
                                    return;
                                }
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        // This is reached when the bitmap is null, when compress returns false or
                        // when an IOException occurs. The null passed on is turned into PICK_ERROR
                        // by saveAndDispatch.
                        Toast.makeText(getActivity(), "Sdcard not available", Toast.LENGTH_SHORT).show();
                        callback.onCallback(null);
                    }
                });
                // The method returns right after starting the asynchronous load, and the file
                // arrives later through the callback.
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                  @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentActivity activity = getActivity();
        // Only request code 1 is handled, and the result of the settings screen started with 10001
        // is not handled here.
        if (requestCode == 1 && activity != null)
        {
            // An empty grantResults array, as with an interrupted request, leads to no action.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // A grant reruns the check, which now passes and starts the pick for params.type.
                checkPermissionAndPick();
            }
            else if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED)
            {
                // When ActivityCompat.shouldShowRequestPermissionRationale returns false, a Snackbar with a settings action is also
                // shown. The toast appears in both cases.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    showPermissionDeniedSnackbar();
                }
                // On denial the user only gets this toast, and the listener is not told about the
                // failure.
                Toast.makeText(activity, "Cancelling, required permissions are not granted",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called if storage permission is denied.
     * Shows a Snackbar with an action that opens the app settings.
     */
    public void showPermissionDeniedSnackbar()
    {
        //try to show snackbar;
        FragmentActivity activity = getActivity();
        // The Snackbar needs an attached fragment for its strings and the activity's content view
        // as its anchor.
        boolean valid = isAdded();
        if (!valid || activity == null)
        {
            return;
        }
        Snackbar snackbar =
                Snackbar.make(activity.findViewById(android.R.id.content),
                        getText(R.string.label_no_storage_permission),
                        0).setAction(getText(R.string.action_settings),
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The action can be tapped after the fragment is detached, so the
                                // settings screen opens only while it is still added.
                                if (isAdded())
                                {
                                    Intent intent =
                                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.parse("package:com.velnedor.meetchat.dating"));
                                    startActivityForResult(intent, 10001);
                                }
                                Toast.makeText(getActivity(),
                                        getText(R.string.label_grant_storage_permission), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
        snackbar.show();
    }

    private static File getChatFile(String filename)
    {
        // The "chat" folder at the external storage root is created the first time it is needed.
        File file = new File(Environment.getExternalStorageDirectory(), "chat");
        if (!file.exists())
        {
            file.mkdirs();
        }
        return new File(file, filename);
    }

    private void saveAndDispatch(Uri photoUri)
    {
        Logger.logDebug(TAG, "dispatchPicked:" + photoUri);
        // The callback is raw, so its Object result is cast to File before onSaved is called.
        saveToFile(photoUri, new WeCallback.Callback()
        {
            public void onCallback(Object result)
            {
                onSaved((File) result);
            }

            public void onSaved(File file)
            {
                // A null file means decoding or writing failed.
                if (file == null)
                {
                    dispatchPickFailed(PICK_ERROR);
                    return;
                }
                dispatchPickSuccess(file);
            }
        });
    }

    private void dispatchPickSuccess(File imgFile)
    {
        Logger.logDebug(TAG, "dispatchPickSuccess:" + imgFile.getAbsolutePath());
        if (pickListener != null) pickListener.onImagePicked(Uri.fromFile(imgFile), imgFile);
    }

    private void dispatchPickFailed(int errorCode)
    {
        Logger.logDebug(TAG, "dispatchPickFailed:" + errorCode);
        if (pickListener != null) pickListener.onPickFailed(errorCode);
    }


    // helpers

    /**
     * show gallery picker
     */
    public static void show(FragmentActivity activity, boolean doCrop,
                             OnImagePickListener pickListener)
    {
        // This helper always picks from the gallery, and the caller decides whether to crop.
        Params params = new Params();
        params.doCrop = doCrop;
        params.type = WePickImageDialog.SOURCE_GALLERY;
        WePickImageDialog dialog = WePickImageDialog.newInstance(params, pickListener);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // When isStateSaved() returns true, nothing is shown and the listener is never called.
        if (!fragmentManager.isStateSaved())
        {
            dialog.show(fragmentManager, "pick_picture");
        }
    }

    public static void pickImage(final FragmentActivity activity,
                                 final OnImagePickListener pickListener)
    {
        // The Boolean from the guide is ignored, so the gallery picker opens without cropping
        // every time the guide calls back.
        GuideHelper.showGoodPhotoGuide(activity, new WeCallback.Callback<Boolean>()
        {
            @Override
            public void onCallback(Boolean result)
            {
                show(activity, false, pickListener);
            }
        });
    }

    public interface OnImageUploadListener
    {
        void onImageUploaded(@NonNull UploadPhoto uploadPhoto);

        void onImageUploadFailed(@Nullable UploadPhoto uploadPhoto);
    }

    public static void uploadImage(final FragmentActivity activity,
                                   final OnImageUploadListener listener)
    {
        // Picks an image and then uploads it, reporting either step's failure through
        // onImageUploadFailed; a failed pick passes null.
        pickImage(activity, new OnImagePickListener()
        {
            @Override
            public void onPickFailed(int errorCode)
            {
                listener.onImageUploadFailed(null);
            }

            @Override
            public void onImagePicked(Uri selectedImage, File imageFile)
            {
                // The progress dialog cannot be cancelled and is dismissed only for status 0, -1
                // or -2, so any other status leaves it showing.
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialog.setOwnerActivity(activity);
                dialog.show();
                // The ViewModel is scoped to the activity and the observer stays registered for
                // the activity's lifecycle, so every later update of this upload reaches the
                // listener.
                ViewModelProviders.of(activity).get(UserPhotoViewModel.class)
                        .checkAndUploadImage(imageFile, 2)
                        .observe(activity, new Observer<UploadPhoto>()
                        {
                            @Override
                            public void onChanged(UploadPhoto uploadPhoto)
                            {
                                onPhotoUpdated(uploadPhoto);
                            }

                            public void onPhotoUpdated(UploadPhoto uploadPhoto)
                            {
                                // Status 0 means success, -1 shows a network error toast, and -2
                                // shows the invalid-photo dialog and logs a "photo_detect_wrong"
                                // event.
                                int status = uploadPhoto.getStatus();
                                if (status == 0)
                                {//success;
                                    listener.onImageUploaded(uploadPhoto);
                                    dialog.dismiss();
                                }
                                else if (status == -1)
                                {
                                    listener.onImageUploadFailed(uploadPhoto);
                                    dialog.dismiss();
                                    Toast.makeText(activity, R.string.msg_photo_upload_network_error,
                                            Toast.LENGTH_SHORT).show();
                                }
                                else if (status == -2)
                                {
                                    listener.onImageUploadFailed(uploadPhoto);
                                    // Exceptions from the dismiss are swallowed here so the
                                    // invalid-photo dialog still appears.
                                    dismissQuietly(dialog);
                                    CloudVision.showInvalidPhotoDialog(activity);
                                    EventTracker.getInstance(activity)
                                            .logEvent("photo_detect_wrong", "feed");
                                }
                            }
                        });

            }

        });
    }

    /**
     * Dismisses the dialog while catching and printing any exception dismiss throws, so the caller
     * carries on.
     */
    private static void dismissQuietly(DialogInterface dialog)
    {
        try
        {
            dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
