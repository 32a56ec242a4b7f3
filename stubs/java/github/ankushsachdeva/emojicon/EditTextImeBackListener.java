// Stand-in for the emojicon library's IME back listener (github.ankushsachdeva:emojicon).
package github.ankushsachdeva.emojicon;

public interface EditTextImeBackListener {
    void onImeBack(EmojiconEditText ctrl, String text);
}
