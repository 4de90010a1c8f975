/*
 * A TextWatcher base that turns text watching into one validate call per change. afterTextChanged
 * reads the whole current text from the bound TextView and passes both on, while the other two
 * callbacks are final and empty.
 */
package kr.talmelia.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * text의 변경된 내용을 체크하기 위하여.
 */
abstract public class TextValidator implements TextWatcher {
    private final TextView textView;

    public TextValidator(TextView textView) {
        this.textView = textView;
    }

    abstract public void validate(TextView textView, String text);

    @Override
    final public void afterTextChanged(Editable s) {
        String text = textView.getText().toString();
        validate(textView, text);
    }

    @Override
    final public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* Don't care */ }

    @Override
    final public void onTextChanged(CharSequence s, int start, int before, int count) { /* Don't care */ }
}
