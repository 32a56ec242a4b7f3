// Stand-in for com.sumauto.view.SupperLayout: a frame whose height keeps the ratio of its height and width units.
package com.sumauto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The units come from the layout's widthUnits and heightUnits attributes, 4 by 3 when absent.
 */
public class SupperLayout extends FrameLayout {
    private int widthUnits = 4;
    private int heightUnits = 3;

    public SupperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("widthUnits".equals(attrs.getAttributeName(i))) {
                widthUnits = attrs.getAttributeIntValue(i, widthUnits);
            } else if ("heightUnits".equals(attrs.getAttributeName(i))) {
                heightUnits = attrs.getAttributeIntValue(i, heightUnits);
            }
        }
    }

    public int getWidthUnits() {
        return widthUnits;
    }

    public int getHeightUnits() {
        return heightUnits;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * heightUnits / widthUnits, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
