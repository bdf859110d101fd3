// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: it shows a placeholder ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner that shows a placeholder ad. The load completes afterwards on the main thread.
 * A paused banner takes no clicks; a destroyed one is empty.
 */
public class AdView extends TextView
{
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                setText("Ad");
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    public void pause()
    {
        setEnabled(false);
    }

    public void resume()
    {
        setEnabled(true);
    }

    public void destroy()
    {
        setText("");
        listener = null;
    }
}
