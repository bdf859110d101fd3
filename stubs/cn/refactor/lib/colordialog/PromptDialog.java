// Stand-in for the colordialog library's PromptDialog, which no reachable registry serves.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a coloured title, a content text and one positive button. Back or a tap outside
 * cancels it through Dialog's own cancel listener.
 */
public class PromptDialog extends Dialog
{
    public static final int DIALOG_TYPE_WARNING = 3;
    private static final int WARNING_COLOR = Color.rgb(0xE6, 0x7E, 0x22);

    private final TextView title, content;
    private final Button positive;

    public PromptDialog(Context context)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setPadding(32, 24, 32, 24);
        content = new TextView(context);
        content.setPadding(32, 24, 32, 24);
        positive = new Button(context);
        positive.setTextColor(Color.WHITE);
        layout.addView(title);
        layout.addView(content);
        layout.addView(positive);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }

    public PromptDialog setDialogType(int type)
    {
        // Only the warning type changes colour in this stub and any other type value is ignored,
        // whereas the colordialog library gives each of its dialog types its own colour.
        if (type == DIALOG_TYPE_WARNING)
        {
            title.setBackgroundColor(WARNING_COLOR);
            positive.setBackgroundColor(WARNING_COLOR);
        }
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable)
    {
        getWindow().setWindowAnimations(enable ? android.R.style.Animation_Dialog : 0);
        return this;
    }

    public PromptDialog setTitleText(CharSequence text)
    {
        title.setText(text);
        return this;
    }

    public PromptDialog setContentText(CharSequence text)
    {
        content.setText(text);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, final OnPositiveListener listener)
    {
        positive.setText(text);
        positive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onClick(PromptDialog.this);
            }
        });
        return this;
    }

    public interface OnPositiveListener
    {
        void onClick(PromptDialog dialog);
    }
}
