// Stand-in for the emojicon library's edit text (github.ankushsachdeva:emojicon): emoji stay plain text.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
    private EditTextImeBackListener onImeBack;

    public EmojiconEditText(Context context, AttributeSet attrs) {
        // Unlike the library, typed emoji are never swapped for emoji image spans here.
        super(context, attrs);
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        onImeBack = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && onImeBack != null) {
            onImeBack.onImeBack(this, getText().toString());
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
