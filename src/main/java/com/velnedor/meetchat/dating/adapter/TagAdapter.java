/*
 * Shows a list of tag chips that is collapsed to the first maxVisible (9) entries, where the last
 * visible slot becomes a "• • •" expander. Tapping the expander sets showAll, tells the
 * TagLayoutManager to expand, and rebinds everything with the full count. In selectable mode a tap
 * toggles the chip and writes the state back into the tag object, and the host context is told if
 * it implements OnTagClick. Otherwise every chip shows checked and is not clickable. TagStyle
 * supplies static helpers that map tag category strings to label strings and to icon, background
 * and text colour resources.
 */
package com.velnedor.meetchat.dating.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.model.TagGroup;
import com.velnedor.meetchat.dating.view.TagLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter {

    /**
     * The list is copied, but the Tagsbean objects are the caller's, so selection flags written on
     * tap reach the caller's items.
     */
    private List<TagGroup.Tagsbean> tags;
    private TagLayoutManager layoutManager;

    private boolean showAll = false;
    private boolean selectable;

    /**
     * Read from the display on the first holder creation and reused after that.
     */
    private int screenWidth;
    private int maxVisible;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTag((CheckedTextViewHolder)holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
            @NonNull List payloads) {
        // The base implementation called by bindPayloads ignores payloads and falls through to the
        // full bind.
        bindPayloads((CheckedTextViewHolder)holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public TagAdapter(List<TagGroup.Tagsbean> tags, boolean selectable) {
        super();
        this.tags = new ArrayList<>();
        this.selectable = selectable;
        maxVisible = 9;
        // A null list leaves the adapter empty.
        if (tags != null) {
            this.tags.addAll(tags);
        }
    }

    @NonNull
    public CheckedTextViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {

        if (screenWidth == 0) {
            screenWidth = viewGroup.getResources().getDisplayMetrics().widthPixels;
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_tag,
                viewGroup, false);
        CheckedTextViewHolder holder = new CheckedTextViewHolder(view);
        // Text size scales with screen width: 38 px at 1080 px wide, e.g. 720 px gives 720 * 38 /
        // 1080 = 25.33 px.
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 38 / 1080f);
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The expander click needs this TagLayoutManager, so the adapter must be attached to a
        // RecyclerView that uses one.
        layoutManager = (TagLayoutManager)recyclerView.getLayoutManager();
    }

    public void bindPayloads(@NonNull CheckedTextViewHolder holder, int position,
            @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public void bindTag(@NonNull CheckedTextViewHolder holder, int position) {
        final TagGroup.Tagsbean tag = tags.get(position);
        holder.text.setText(tag.tag);
        TagStyle.applyCommonStyle(holder.text);
        // The click listener reads the tag from the view rather than capturing the position, so it
        // follows whatever item the view was last bound to.
        holder.itemView.setTag(tag);
        if (selectable) {
            holder.text.setChecked(tag.isSelected);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TagGroup.Tagsbean tag = (TagGroup.Tagsbean)v.getTag();
                    CheckedTextView tv = v.findViewById(R.id.text);
                    tv.toggle();
                    tag.isSelected = tv.isChecked();

                    Context context = v.getContext();
                    // The callback fires only when the view's context implements OnTagClick.
                    if (context instanceof OnTagClick) {
                        ((OnTagClick)context).onTagClick(tag);
                    }
                }
            });
        } else {
            // Clearing the listener stops a recycled view from keeping a click handler set by an
            // earlier bind.
            holder.text.setChecked(true);
            holder.itemView.setOnClickListener(null);
        }
        // With 12 tags and showAll false, the count is 9 and position 8 is drawn as the expander
        // in place of the ninth tag; with exactly 9 tags no expander appears.
        if (position == getItemCount() - 1 && tags.size() > maxVisible && !showAll) {
            holder.text.setText("• • •");
            holder.text.setChecked(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once showAll is true the expander is no longer bound, so in practice the
                    // list stays expanded.
                    showAll = !showAll;
                    layoutManager.setExpanded(true);
                    // A full refresh is needed because getItemCount changes from 9 to the full
                    // size.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (showAll) {
            return tags.size();
        } else {
            return Math.min(tags.size(), maxVisible);
        }
    }

    public interface OnTagClick {
        void onTagClick(TagGroup.Tagsbean tag);
    }

    public static class TagStyle {
        public int iconRes;
        public int backgroundRes;
        public int textColorRes;

        public static void applyCommonStyle(TextView tv) {
            tv.setTextColor(
                    ResourcesCompat.getColor(tv.getResources(), R.color.tag_common_text_color, null));
            tv.setBackgroundResource(R.drawable.tag_common_background);
        }

        /**
         * Returns 0 for null or unknown tags; "movies", "books" and "sports" share the singular
         * labels, and "life" uses the travel labels.
         */
        public static int getLabelRes(String tag, boolean yourTag) {
            if (tag == null) {
                return 0;
            }

            switch (tag) {
                case "movie":
                case "movies":
                    return yourTag ? R.string.qa_your_movie : R.string.qa_movie;
                case "music":
                    return yourTag ? R.string.qa_your_music : R.string.qa_music;
                case "book":
                case "books":
                    return yourTag ? R.string.qa_your_book : R.string.qa_book;
                case "travel":
                case "life":
                    return yourTag ? R.string.qa_your_travel : R.string.qa_travel;
                case "food":
                    return yourTag ? R.string.qa_your_food : R.string.qa_food;
                case "sport":
                case "sports":
                    return yourTag ? R.string.qa_your_sport : R.string.qa_sport;
                default:
                    return 0;
            }
        }

        /**
         * Null becomes an empty string because switching on a null String throws; unknown tags get
         * the travel icon with the common background and colour. Here "life" is grouped with books
         * and "entertainment" with travel.
         */
        public static TagStyle forTag(String tag) {
            if (tag == null) {
                tag = "";
            }
            switch (tag) {
                case "movie":
                case "movies":
                    return new TagStyle(R.drawable.ic_tag_group_movie,
                            R.drawable.tag_movie_background, R.color.tag_movie_text_color);
                case "music":
                    return new TagStyle(R.drawable.ic_tag_group_music,
                            R.drawable.tag_music_background, R.color.tag_music_text_color);
                case "life":
                case "book":
                case "books":
                    return new TagStyle(R.drawable.ic_tag_group_book,
                            R.drawable.tag_books_background, R.color.tag_books_text_color);
                case "travel":
                case "entertainment":
                    return new TagStyle(R.drawable.ic_tag_group_travel,
                            R.drawable.tag_travel_background, R.color.tag_travel_text_color);
                case "food":
                    return new TagStyle(R.drawable.ic_tag_group_food, R.drawable.tag_food_background,
                            R.color.tag_food_text_color);
                case "sport":
                case "sports":
                    return new TagStyle(R.drawable.ic_tag_group_sport,
                            R.drawable.tag_sport_background, R.color.tag_sport_text_color);
                default:
                    return new TagStyle(R.drawable.ic_tag_group_travel,
                            R.drawable.tag_common_background, R.color.tag_common_text_color);
            }
        }

        private TagStyle(int iconRes, int backgroundRes, int textColorRes) {
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
            this.textColorRes = textColorRes;
        }

    }
}
