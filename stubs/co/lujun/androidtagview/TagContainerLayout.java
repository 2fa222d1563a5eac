/*
 * Stand-in for AndroidTagView (co.lujun.androidtagview), which the registry does not serve: text
 * tags laid out in rows that wrap, with click callbacks. Written from the app's callers; the rows
 * and the clicks are the tree's own TagFlowLayout.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.solvenix.tagflowlayout.OnTagClickListener;
import com.github.solvenix.tagflowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/** Shows one TagView per string, left to right, starting a new row when one is full. */
public class TagContainerLayout extends TagFlowLayout {
    private final List<String> tags = new ArrayList<>();

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library reads its tag look (text size, colours) from these attributes; here they only
     * reach TagFlowLayout.
     */
    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public void setTags(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        removeAllViews();
        for (String tag : this.tags) {
            addView(new TagView(getContext(), tag));
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        setOnTagClickListener(listener == null ? null : new OnTagClickListener() {
            @Override
            public void onClick(TagFlowLayout parent, View view, int position) {
                listener.onTagClick(position, ((TagView) view).getText().toString());
            }

            @Override
            public void onLongClick(TagFlowLayout parent, View view, int position) {
                listener.onTagLongClick(position, ((TagView) view).getText().toString());
            }
        });
    }
}
