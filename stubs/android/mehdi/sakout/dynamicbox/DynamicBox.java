package mehdi.sakout.dynamicbox;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for mehdi.sakout's DynamicBox: puts the target view in a frame, in its place in its
 * parent, so that a loading, no-network, error or custom page can be shown instead of it. Custom
 * pages are found by tag regardless of case; an unknown tag shows the target. A click on any page
 * but the loading one runs the click listener (callers reload).
 */
public class DynamicBox {
    private static final String LOADING = "loading";
    private static final String INTERNET_OFF = "internetoff";
    private static final String EXCEPTION = "exception";

    private final View target;
    private final FrameLayout frame;
    private final Map<String, View> pages = new HashMap<String, View>();
    private View.OnClickListener clickListener;

    public DynamicBox(Context context, View target) {
        this.target = target;
        frame = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            parent.addView(frame, index, target.getLayoutParams());
            frame.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        FrameLayout loading = new FrameLayout(context);
        loading.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addCustomView(loading, LOADING);
        addCustomView(message(context, "网络连接失败，点击重试"), INTERNET_OFF);
        addCustomView(message(context, "加载出错，点击重试"), EXCEPTION);
    }

    private static TextView message(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public void addCustomView(View view, String tag) {
        view.setVisibility(View.GONE);
        frame.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pages.put(tag.toLowerCase(Locale.ROOT), view);
        if (!LOADING.equals(tag)) {
            view.setOnClickListener(clickListener);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
        for (View page : pages.values()) {
            if (page != pages.get(LOADING)) {
                page.setOnClickListener(listener);
            }
        }
    }

    public void showLoadingLayout() {
        show(LOADING);
    }

    public void showInternetOffLayout() {
        show(INTERNET_OFF);
    }

    public void showExceptionLayout() {
        show(EXCEPTION);
    }

    public void showCustomView(String tag) {
        show(tag);
    }

    public void hideAll() {
        show(null);
    }

    /**
     * Shows the page with this tag, or the target when there is none. A target that had no parent
     * was not framed, so it stays as it is.
     */
    private void show(String tag) {
        if (target.getParent() != frame) {
            return;
        }
        View shown = tag == null ? null : pages.get(tag.toLowerCase(Locale.ROOT));
        for (View page : pages.values()) {
            page.setVisibility(page == shown ? View.VISIBLE : View.GONE);
        }
        target.setVisibility(shown == null ? View.VISIBLE : View.GONE);
    }
}
