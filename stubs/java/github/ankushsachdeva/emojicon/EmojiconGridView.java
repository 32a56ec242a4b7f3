// Stand-in for the emojicon library's emoji grid (github.ankushsachdeva:emojicon): one page of smileys.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    final GridView rootView;

    /** The emoticons block, U+1F600 to U+1F64F. */
    EmojiconGridView(Context context, final EmojiconsPopup popup) {
        // One grid of 80 text smileys, U+1F600 to U+1F64F; the library shows pages of emoji images
        // by category.
        String[] emoji = new String[0x50];
        for (int i = 0; i < emoji.length; i++) {
            emoji[i] = Emojicon.fromCodePoint(0x1F600 + i).getEmoji();
        }
        rootView = new GridView(context);
        rootView.setNumColumns(8);
        rootView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
        rootView.setOnItemClickListener((parent, view, position, id) -> {
            if (popup.onEmojiconClickedListener != null) {
                popup.onEmojiconClickedListener.onEmojiconClicked(new Emojicon(emoji[position]));
            }
        });
    }
}
