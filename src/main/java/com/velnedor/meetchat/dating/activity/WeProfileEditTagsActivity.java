/*
 * Lets the user pick profile tags. It loads the full tag catalogue, marks the tags the user
 * already holds, shows the catalogue in a list and sends the selections to the server when Save is
 * tapped. The same tagGroups list is handed to TagGroupAdapter and later to saveSelectedTags, so
 * isSelected changes made on those objects are what gets saved. On success the screen returns
 * RESULT_OK and closes; on error it stays open and shows a toast.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.TagGroupAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.model.TagGroup;
import com.velnedor.meetchat.dating.util.RequestHelper;

import java.util.List;

import org.json.JSONObject;

public class WeProfileEditTagsActivity extends ActivityBase {

    /**
     * Full tag catalogue with isSelected set on the tags the user already has; the adapter and
     * saveTags share this list.
     */
    private List<TagGroup> tagGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_tags);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        tagGroups = RequestHelper.loadTagGroups();
        List<TagGroup> user_tagGroups = App.getInstance().getTags();
        // With no saved user tags, nothing is pre-selected and the whole catalogue shows
        // unselected.
        if (user_tagGroups != null) {
            for (TagGroup userTagGroup : user_tagGroups) {
                for (TagGroup tagGroup : tagGroups) {
                    // Groups are matched by category text, then tags inside a matched group by id;
                    // e.g. a user group "hobby" holding tag id "7" marks tag "7" in the
                    // catalogue's "hobby" group only.
                    if (TextUtils.equals(userTagGroup.category, tagGroup.category)) {
                        for (TagGroup.Tagsbean tag : tagGroup.getTags()) {
                            for (TagGroup.Tagsbean userTag : userTagGroup.getTags()) {
                                if (TextUtils.equals(userTag.id, tag.id)) {//如果id相等，说明被选中
                                    tag.isSelected=true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The adapter gets the same list objects, not a copy made here.
        TagGroupAdapter adapter = new TagGroupAdapter(tagGroups);
        mRecyclerView.setAdapter(adapter);

    }

    private void saveTags() {

        // The progress indicator is hidden only in onFinish, not in onSuccess or onError.
        showProgress();
        RequestHelper.saveSelectedTags(tagGroups, new RequestHelper.RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                Intent result = new Intent();
                // Callers can check the extra "value" equal to "ok" along with RESULT_OK.
                result.putExtra("value", "ok");
                WeProfileEditTagsActivity.this.setResult(Activity.RESULT_OK, result);
                finish();
            }

            @Override
            public void onError(Throwable error) {
                // The base callback's error handling runs first; the screen then stays open so the
                // user can tap Save again.
                super.onError(error);
                Toast.makeText(getApplicationContext(), "set tag failed!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The tags_edit menu supplies the save item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.tags_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.save:
                saveTags();
                return true;

            // Up closes without saving and sets no result, so the caller gets Android's default
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
