/*
 * A text view that animates its own height between zero and the full height of its wrapped text,
 * swapping an outside image button's drawable to match. init stores the button, context and two
 * drawable resources and starts a collapse; it must run before handleExpand, because both
 * animations use what it stores. Each animation writes its current value into the layout params
 * height on every frame and flips the expanded flag when it starts, not when it ends. Expanding
 * first measures the text so that the target height fits the current width.
 */
package de.belbefen.minis.miniapp.expandabletextview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {
    private Context context;
    private ImageView expandButton;
    private int expandedResource;
    private int collapsedResource;
    /**
     * Starts true, so the view counts as open until init collapses it.
     */
    private boolean expanded = true;
    /**
     * Target height in pixels for expand, taken by calculateHeight from the fully measured text.
     */
    private int height;
    /**
     * Animation length in milliseconds, used for both directions.
     */
    private int duration = 250;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpandableTextView (Context context, ImageView imgButton, int expandedResource, int collapsedResource) {
        super(context);
        // Not yet in a parent: the animators write their height into these until it is added.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        init(context, "", imgButton, expandedResource, collapsedResource);
    }

    public void init(Context context, String text, ImageView imgExpandButton, int expandedResource, int collapsedResource) {
        this.context = context;
        expandButton = imgExpandButton;
        this.expandedResource = expandedResource;
        this.collapsedResource = collapsedResource;
        setVisibility(View.GONE);
        setText(text);
        // Runs from getHeight(), which is 0 before the first layout, so a new view animates from 0
        // to 0 and simply stays collapsed.
        collapse();
        setVisibility(View.VISIBLE);
        // Set at once, because collapse only clears the flag when its animation starts on a later
        // frame, and a handleExpand in between would otherwise collapse again.
        expanded = false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Toggles on the flag that each animation sets at its start, so a second tap during an
     * animation reverses it from the current height.
     */
    public void handleExpand() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void collapse() {
        ValueAnimator va = ValueAnimator.ofInt(this.getHeight(), 0);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // With a view 300 px high, the values run from 300 down to 0 over 250 ms, each
                // written into the params and applied through requestLayout.
                int allottedHeight = (int)valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = allottedHeight;
                requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                expandButton.setImageDrawable(context.getResources().getDrawable(collapsedResource));
                expanded = false;
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(duration);
        va.start();
    }

    private void expand() {
        // Must come first: it fills height and resets the params height to 0.
        calculateHeight();
        this.setVisibility(View.VISIBLE);
        // Goes from the current laid-out height, normally 0 when collapsed, up to the measured
        // text height; if a collapse is still running, it starts from wherever that collapse has
        // reached.
        ValueAnimator va = ValueAnimator.ofInt(this.getHeight(), height);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int allottedHeight = (int)valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = allottedHeight;
                requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                expandButton.setImageDrawable(context.getResources().getDrawable(expandedResource));
                expanded = true;
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(duration);
        va.start();
    }

    /**
     * Measures the text at the current width with no height limit and stores the measured height
     * as the expand target.
     */
    private void calculateHeight() {
        int width = getWidth();
        // The width limit is the view width, which already leaves out its side margins. The height
        // is unbounded, so the full wrapped text is measured.
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.measure(widthSpec, heightSpec);
        this.height = this.getMeasuredHeight();
        // The params height goes back to 0, so the next layout keeps the view collapsed until the
        // expand animation writes its first value.
        this.getLayoutParams().height = 0;
    }
}
