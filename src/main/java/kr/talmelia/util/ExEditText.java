/*
 * AppCompatEditText subclass with the three standard view constructors, so it can be created from
 * code or inflated from XML, with or without a default style attribute.
 */
package kr.talmelia.util;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class ExEditText extends AppCompatEditText {

    public ExEditText(Context context) {
        super(context);
    }

    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Text 변경시 발생하는 이벤트..
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        getTag();
    }
}
