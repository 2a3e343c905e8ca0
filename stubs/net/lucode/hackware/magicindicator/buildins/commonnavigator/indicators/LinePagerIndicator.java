// Stand-in for MagicIndicator (not served in this API): only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A line at the bottom, centred under the selected title. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the title's text; in any other mode it is lineWidth wide. */
    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint paint = new Paint();
    /**
     * Mode 0, the library's MODE_MATCH_EDGE that spans the whole title, draws a lineWidth line
     * here.
     */
    private int mode;
    /**
     * Both start at 0 here, not at the library's nonzero dp defaults.
     */
    private float lineHeight, lineWidth;
    private View title;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** The line takes the first colour. */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(View title) {
        this.title = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (title == null) {
            return;
        }
        float half = mode == MODE_WRAP_CONTENT
                ? ((TextView) title).getPaint().measureText(((TextView) title).getText().toString()) / 2 : lineWidth / 2;
        float center = (title.getLeft() + title.getRight()) / 2f;
        canvas.drawRect(center - half, getHeight() - lineHeight, center + half, getHeight(), paint);
    }
}
