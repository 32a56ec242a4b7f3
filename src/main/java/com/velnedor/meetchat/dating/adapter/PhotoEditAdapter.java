/*
 * Edits a user's photo grid: a fixed run of tiles shows existing images and uploads first, then
 * add tiles. Tapping an add tile opens the picker, and each upload state emitted by the activity's
 * UserPhotoViewModel passes through updateItem, which inserts, replaces or drops the matching
 * entry. Tapping a deletable tile asks for confirmation; deletePhoto then calls the server behind
 * a blocking progress dialog and removes the entry on success. The adapter must be attached before
 * the add-limit toast or a deletion, since both read the stored recyclerView.
 */
package com.velnedor.meetchat.dating.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.chat.UserPhotoViewModel;
import com.velnedor.meetchat.dating.cache.dao.UploadPhoto;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.dialogs.WePickImageDialog;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.util.CloudVision;
import com.velnedor.meetchat.dating.util.RequestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoEditAdapter extends RecyclerView.Adapter<PhotoEditViewHolder> {

    /**
     * Image entries come from the constructor and UploadPhoto entries from upload results; binding
     * and deletion branch on the runtime type.
     */
    private List<Object> items = new ArrayList<>(); // {Image, UploadPhoto}
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    private UserPhotoViewModel uploadModel;
    private ProgressDialog progressDialog;

    @NonNull
    @Override
    public PhotoEditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_photo_edit, parent, false);
        return new PhotoEditViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoEditViewHolder holder, int position) {
        // Reset first because holders are recycled; only upload tiles with status 1 or 2 turn it
        // back on.
        holder.progressView.setVisibility(View.GONE);

        // 超出图片列表的位置显示添加按钮
        if (position >= items.size()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance(v.getContext()).logEvent("selfile_pic_editpage_add_click");
                    // The limit counts every entry in items, images and uploads alike, so the
                    // tenth entry blocks further picks.
                    if (items.size() >= 10) {
                        Context context = PhotoEditAdapter.this.recyclerView.getContext();
                        Toast.makeText(context, context.getString(R.string.msg_photo_upload_limited), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    openPicker();
                }
            });

            holder.photoView.setImageResource(R.drawable.edit_photo_bg);

            holder.markView.setVisibility(View.VISIBLE);
            holder.markView.setImageResource(R.mipmap.ic_profile_edit_add);
        } else {
            Object object = items.get(position);

            if (object instanceof Image) {
                holder.markView.setVisibility(View.VISIBLE);
                holder.markView.setImageResource(R.mipmap.ic_profile_edit_delete);

                Image image = (Image) object;
                holder.photoView.setImageURI(image.getImgUrl());

                setDeleteClick(holder.itemView, image.getId());
            } else if (object instanceof UploadPhoto) {
                UploadPhoto uploadPhoto = (UploadPhoto) object;

                if (uploadPhoto.isSuccess()) {
                    holder.markView.setImageResource(R.mipmap.ic_profile_edit_delete);
                    holder.markView.setVisibility(View.VISIBLE);
                    setDeleteClick(holder.itemView, uploadPhoto.getImageId());
                } else {
                    holder.markView.setVisibility(View.INVISIBLE);
                    // Clears any delete listener left from an earlier binding of this recycled
                    // holder, so an unfinished upload can't be deleted.
                    holder.itemView.setOnClickListener(null);
                }

                holder.photoView.setImageURI(uploadPhoto.getUrl());

                int status = uploadPhoto.getStatus();
                if (status == 1 || status == 2) {
                    holder.progressView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The grid always reports 9 tiles however many entries items holds; positions at or past
        // items.size() render as add tiles.
        return 9;
    }

    public PhotoEditAdapter(FragmentActivity activity, List<Image> imageList) {
        if (imageList != null) {
            // Copies the elements into the adapter's own list, so later adds or removes on the
            // caller's list don't reach the grid.
            items.addAll(imageList);
        }

        this.activity = activity;
        // Scoped to the activity, so other components of the same activity get the same view model
        // instance.
        uploadModel = ViewModelProviders.of(activity).get(UserPhotoViewModel.class);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Anything that reads recyclerView (progress dialog, the add limit toast)
        // needs the adapter to be attached.
        this.recyclerView = null;
    }

    /**
     * Installs a tap handler that confirms removal in a cancelable dialog; only the Remove button
     * goes on to deletePhoto with the captured id, while Cancel just closes the dialog.
     */
    private void setDeleteClick(View view, long imageId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(v.getContext()).logEvent("selfile_pic_editpage_delete_click");
                Context context = v.getContext();

                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(context.getText(R.string.action_remove));
                dialog.setMessage(context.getText(R.string.label_delete_photo));
                dialog.setCancelable(true);
                dialog.setNeutralButton(context.getText(R.string.action_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                dialog.setPositiveButton(context.getText(R.string.action_remove),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                deletePhoto(context, imageId);
                            }
                        });

                dialog.show();
            }
        });
    }

    /**
     * Open photo picker dialog to select a photo
     */
    private void openPicker() {
        WePickImageDialog.pickImage(activity, new WePickImageDialog.OnImagePickListener() {
            @Override
            public void onImagePicked(Uri uri, File file) {
                // The LiveData is observed with the activity as lifecycle owner, so every status
                // change of this upload reaches onChanged; a new observer is added for each picked
                // image.
                uploadModel.checkAndUploadImage(file, 2).observe(activity, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleUploadResult((UploadPhoto) o);

                    }

                    private void handleUploadResult(UploadPhoto uploadPhoto) {
                        // The grid is updated before the status checks, so the size test below
                        // already sees any insert or removal from this result.
                        updateItem(uploadPhoto);

                        if (uploadPhoto.getStatus() == -2) {
                            CloudVision.showInvalidPhotoDialog(activity);
                        }

                        if (uploadPhoto.getStatus() == 0) {
                            EventTracker.getInstance(activity).logEvent("selfile_pic_editpage_add_success");
                            if (items.size() == 10) {
                                EventTracker.getInstance(activity).logEvent("selfile_pic_editpage_full");
                            }
                        }
                    }
                });
            }

            @Override
            public void onPickFailed(int errorCode) {

            }
        });
    }

    /**
     * Insert or update item when uploading photo
     * @param uploadPhoto uploading photo
     */
    private void updateItem(UploadPhoto uploadPhoto) {
        int index = -1;

        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // Matches uploads by upload id, not image id; Image entries are never matched here.
            if (item instanceof UploadPhoto && ((UploadPhoto) item).getId() == uploadPhoto.getId()) {
                index = i;
                break;
            }
        }

        int status = uploadPhoto.getStatus();
        if (index >= 0) {
            if (uploadPhoto.isFailed()) {
                items.remove(index);
                // The removal plus an insert at the new end keeps the adapter consistent with its
                // fixed count of 9: with 3 entries, removing index 1 leaves 2, and position 2 is
                // reported as a new add tile.
                notifyItemRemoved(index);
                notifyItemInserted(items.size());
            } else {
                items.set(index, uploadPhoto);
                notifyItemChanged(index);
            }
        } else {
            // 状态为1或2的新图片插入到第一个位置
            if (status == 1 || status == 2) {
                // The insert at 0 is paired with a removal at the new end so the total stays at 9:
                // with 3 entries the list grows to 4, and position 4, formerly an add tile, is
                // reported removed. Results for unknown ids with other statuses change nothing.
                items.add(0, uploadPhoto);
                notifyItemInserted(0);
                notifyItemRemoved(items.size());
            }
        }
    }

    private void deletePhoto(Context context, long imageId) {
        // Offline, no request is sent and only a network error toast appears.
        if (App.getInstance().isNetworkAvailable()) {
            showProgress();
            RequestHelper.removePhoto(imageId, new RequestHelper.RequestCallback() {

                @Override
                public void onSuccess(JSONObject json) {
                    App.getInstance().deletePhoto(imageId);

                    int index = -1;

                    // Either entry type matches by server image id; there is no break, so with
                    // duplicates the last match is removed.
                    for (int i = 0; i < items.size(); i++) {
                        Object item = items.get(i);
                        long itemImageId = 0;
                        if (item instanceof Image) {
                            itemImageId = ((Image) item).getId();
                        } else if (item instanceof UploadPhoto){
                            itemImageId = ((UploadPhoto) item).getImageId();
                        }

                        if (itemImageId == imageId) {
                            index = i;
                        }
                    }

                    if (index == -1) {
                        // If the photo is no longer in the grid, the list is left untouched and no
                        // success event is logged.
                        return;
                    }

                    items.remove(index);
                    notifyItemRemoved(index);

                    // Same remove-then-insert pairing as in updateItem, keeping the reported count
                    // at 9 with a fresh add tile at the end.
                    notifyItemInserted(items.size());

                    EventTracker.getInstance(activity).logEvent("selfile_pic_editpage_delete_success");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideProgress();
                }
            });
        } else {
            Toast.makeText(context, context.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgress() {
        // Built once, not cancelable so the user waits for the request, and reused for later
        // deletions.
        if (progressDialog == null) {
            Context context = recyclerView.getContext();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.msg_loading));
            progressDialog.setCancelable(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Does nothing if no deletion has shown a dialog yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
