// Stand-in for the verification-code entry widget, which no registry here serves: only the members
// the app calls. It holds one text field the user types the code into; getText returns the entry
// as a String.
package com.github.irvingryan;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerifyCodeView extends LinearLayout {
    private final EditText entry;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        entry = new EditText(context);
        entry.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(entry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return entry.getText().toString();
    }
}
