/*
 * A single-line edit field drawn as a row of fixed slots, with one underline per character and the
 * typed text, or else the hint, centred over each slot. It keeps at most the configured number of
 * characters. Overflow is cut off and pushed into the next focusable InputView, and delete on an
 * empty field moves back into the previous one, so several instances act as one chained code
 * entry. Per-slot flags turn underlines red, and a listener fires once the field holds exactly the
 * configured count.
 */
package com.velnedor.meetchat.dating.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.velnedor.meetchat.dating.R;

public class InputView extends AppCompatEditText {
    private Context context;
    private int charWidth;        //单个字符的宽
    private int charSpacing;  //字符的间距
    /**
     * Slot count, read from styleable index 2; it sizes filled and bounds the drawing of text and
     * hint, and onSizeChanged divides by it.
     */
    private int length = 6;
    private int normalColor = Color.GRAY;
    private int errorColor = Color.BLUE;
    private Paint linePaint;

    //错误的下标
    private boolean[] filled;



    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setSingleLine(true);
        setLongClickable(false);
    }

    /**
     * Reads the slot count and colours, allocates filled to match, and builds the 3px anti-aliased
     * paint used for the underlines and the cursor.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputView);
        length = a.getInt(2, length);
        normalColor = a.getColor(0, normalColor);
        errorColor = a.getColor(1, errorColor);
        filled = new boolean[length];
        a.recycle();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        linePaint = paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Splits the width into equal slots and gives 5/6 of each to the character and 1/6 to the
        // gap after it. Example: a width of 600 with 6 slots gives 100 per slot, so charWidth is
        // 83 and charSpacing is 16.
        int charWidth = w / length;
        this.charWidth = (charWidth * 5 / 6);//字符左右各 等比间距
        this.charSpacing = (charWidth / 6);//字符之间间距
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        CharSequence text = getText().toString();
        CharSequence hint = getHint();
        // left advances by charWidth + charSpacing for each slot, which is 99px in the example
        // above.
        int left = 0;
        for (int idx = 0; idx < length; idx++) {
            //是否是错误的位置
            if (filled[idx]) {
                linePaint.setColor(Color.RED);
            } else {
                linePaint.setColor(normalColor);//普通位置
            }
            // Underlines run along the bottom edge of the view.
            canvas.drawLine(left, getHeight(), left + charWidth, getHeight(), linePaint);
            String mayPaintChar = "";
            // Typed text takes priority, and the hint is drawn only in slots past the end of the
            // text, so a partly typed field shows the remaining hint characters.
            if (idx < text.length()) {
                mayPaintChar += text.charAt(idx);
                paint.setColor(getCurrentTextColor());
            } else if (hint != null && idx < hint.length()) {
                mayPaintChar += hint.charAt(idx);
                paint.setColor(getCurrentHintTextColor());
            }
            if (!TextUtils.isEmpty(mayPaintChar)) {
                //居中绘制
                float textWidth = paint.measureText(mayPaintChar);
                // Centres the glyph horizontally in its slot, and uses the view's baseline for the
                // vertical position.
                canvas.drawText(mayPaintChar, left + (charWidth - textWidth) / 2f, getBaseline(), paint);
            }
            left += charWidth + charSpacing;
        }
        if (hasFocus()) {
            int lineHeight = getHeight() / 2;
            int top = (getHeight() - lineHeight) / 2;
            float cursoXaxis = 0;
            if (text.length() != 0) {
                // With 2 characters, charWidth 83 and charSpacing 16, the cursor sits at 2 * 99 -
                // 16 = 182. It is drawn with linePaint in whatever colour the last slot left.
                cursoXaxis = text.length() * (charWidth + charSpacing) - charSpacing; //存输入值后最后次绘制光标
            }
            canvas.drawLine(cursoXaxis, top, cursoXaxis, top + lineHeight, linePaint);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed caret is forced to the end so that input always appends; a ranged selection
        // is left as it is.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If that neighbour is an InputView, its text is trimmed before it gets focus, and the key
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(getText())) {//内容为空时按删除键，回到上一个输入框
            View previousEditText = focusSearch(View.FOCUS_LEFT);
            if (previousEditText != null) {
                if (previousEditText instanceof InputView) {
                    ((InputView) previousEditText).deleteLast();
                }
                previousEditText.requestFocus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes overflow from the field on the left. An empty field takes all of it; otherwise, only
     * the first overflow character replaces this field's first character.
     */
    public void fillFrom(CharSequence new_value) {//一个输入框可能会收到多个字符
        String text = getText().toString();
        if (TextUtils.isEmpty(text)) {
            setText(new_value);
        } else {
            setText(new_value.charAt(0) + text.substring(1));
        }
    }

    public void deleteLast() {
        String text = getText().toString();
        // Trims only when the field is full, by dropping its last character; shorter text is left
        // unchanged.
        if (text.length() >= length) {//只取前几个，如果是很长的文字
            setText(text.substring(0, length - 1));
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Cutting the text back with setText re-enters this method with exactly length characters,
        // and that pass fires the complete listener.
        if (text.length() > length) {
            CharSequence new_value = text.subSequence(length, text.length());
            setText(text.subSequence(0, length));

            View nextEditText = focusSearch(View.FOCUS_RIGHT);//超过长度 寻找下一个焦点
            if (nextEditText != null) {
                if (nextEditText instanceof InputView) {
                    ((InputView) nextEditText).fillFrom(new_value);
                }
                nextEditText.requestFocus();
            }
        }
        // Fires only on the exact length, so shorter text never notifies the listener.
        if (text.length() == length && this.completeListener != null) {
            this.completeListener.onComplete(this);
        }
    }


    public void markAllError() {
        for (int idx = 0; idx < filled.length; idx++) {
            filled[idx] = true;
        }
        invalidate();
    }

    public void clearAllErrors() {
        for (int idx = 0; idx < filled.length; idx++) {
            filled[idx] = false;
        }
        invalidate();
    }

    public void setError(int idx) {
        // Indices at or past the slot count are ignored, but the view is still redrawn.
        if (idx < filled.length) {
            filled[idx] = true;
        }
        invalidate();
    }

    public void setCorrect(int idx) {
        if (idx < filled.length) {
            filled[idx] = false;
        }
        invalidate();
    }

    private OnCompleteListener completeListener;

    public InputView setOnCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
        return this;
    }

    /**
     * Returns at most length characters, even when the text is longer.
     */
    public String getInput() {
        String inputText = getText().toString();
        if (inputText.length() > length) {
            return inputText.substring(0, length);
        }
        return inputText;
    }

    public interface OnCompleteListener {
        void onComplete(InputView view);
    }
}
