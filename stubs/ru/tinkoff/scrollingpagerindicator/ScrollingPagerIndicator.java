// Stand-in for ru.tinkoff.scrollingpagerindicator, whose only served version is built on AndroidX
// and so cannot be used with the support library. It draws one dot per item of the attached
// RecyclerView and marks the item nearest the recycler's centre, following the scroll.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per adapter item, centred, and enlarges and darkens the dot of the child nearest
 * the recycler's horizontal centre, found again on each scroll; adapter changes remeasure it.
 * Unlike the library, which reads its spi_ XML attributes and shows a limited window of dots, this
 * stub ignores those attributes, uses fixed sizes and colours, and draws every item.
 */
public class ScrollingPagerIndicator extends View {
    private static final int DOT_COLOR = 0x66000000;
    private static final int SELECTED_DOT_COLOR = 0xDD000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float selectedDotRadius;
    private final float spacing;
    private RecyclerView recyclerView;
    private int current;

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        selectedDotRadius = 4 * density;
        spacing = 14 * density;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateCurrent();
                invalidate();
            }
        });
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    requestLayout();
                    invalidate();
                }
            });
        }
        requestLayout();
        invalidate();
    }

    private int getItemCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        return recyclerView.getAdapter().getItemCount();
    }

    private void updateCurrent() {
        float centre = recyclerView.getWidth() / 2f;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - centre);
            int position = recyclerView.getChildAdapterPosition(child);
            if (distance < best && position != RecyclerView.NO_POSITION) {
                best = distance;
                current = position;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(getItemCount() * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * selectedDotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemCount();
        float startX = (getWidth() - count * spacing) / 2f;
        float centreY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == Math.min(current, count - 1);
            paint.setColor(selected ? SELECTED_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(startX + (i + 0.5f) * spacing, centreY, selected ? selectedDotRadius : dotRadius, paint);
        }
    }
}
