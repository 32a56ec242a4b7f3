/*
 * Shows a list of tag groups. Each row has an icon, a category label and its own nested list of
 * tags, drawn by a fresh TagAdapter built on every bind. The editable flag is handed to each
 * nested adapter at that moment.
 */
package com.velnedor.meetchat.dating.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.model.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class TagGroupAdapter extends RecyclerView.Adapter<TagGroupViewHolder> {

    /**
     * Holds its own copy of the groups, so a null argument gives an empty list and later changes
     * to the caller's list are not seen.
     */
    private List<TagGroup> tagGroups = new ArrayList<>();
    private boolean editable = true;

    public TagGroupAdapter(List<TagGroup> tagGroups) {
        if (tagGroups != null) {
            this.tagGroups.addAll(tagGroups);
        }
    }

    /**
     * Only rows bound after this call use the new value, since nothing here notifies the adapter.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @NonNull
    @Override
    public TagGroupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tag_group_layout, viewGroup, false);
        TagGroupViewHolder viewHolder = new TagGroupViewHolder(view);
        // Lets the outer list do the scrolling instead of the nested tag list.
        viewHolder.tagList.setNestedScrollingEnabled(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TagGroupViewHolder viewHolder, int i) {
        TagGroup tagGroup = tagGroups.get(i);
        viewHolder.tagList.setAdapter(new TagAdapter(tagGroup.getTags(), editable));

        int icon = TagAdapter.TagStyle.forTag(tagGroup.category).iconRes;

        // A failed icon lookup is logged with its category, and the row still gets its label.
        try {
            viewHolder.icon.setImageResource(icon);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("-->", "tag category:" + tagGroup.category);
        }

        // Fall back to the raw category text when no label resource exists
        int categorySrc = TagAdapter.TagStyle.getLabelRes(tagGroup.category, true);
        if (categorySrc == 0) {
            viewHolder.category.setText(tagGroup.category);
        } else {
            viewHolder.category.setText(categorySrc);
        }
    }

    @Override
    public int getItemCount() {
        return tagGroups.size();
    }
}
