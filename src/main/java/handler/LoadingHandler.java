package handler;

import ir.obdemex.dastpokht.R;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import interfaces.LoadingRefreshClickListener;

/**
 * Shows a loading strip, or an error strip with a retry control, inside the container at the
 * given gravity. Nothing is added to the container until the first call that shows something.
 */
public class LoadingHandler {

    private final Context context;
    private final View container;
    private final int gravity;
    private final View loadingView;
    private final View loadingStrip;
    private final View retryStrip;
    private final TextView retryErrorText;
    private final View tryAgainButton;

    public LoadingHandler(Context context, View container, int gravity) {
        this.context = context;
        this.container = container;
        this.gravity = gravity;
        loadingView = LayoutInflater.from(context).inflate(R.layout.layout_loading, null, false);
        loadingStrip = loadingView.findViewById(R.id.linearLoading);
        retryStrip = loadingView.findViewById(R.id.linRetryStrip);
        retryErrorText = (TextView) loadingView.findViewById(R.id.textRetryError);
        tryAgainButton = loadingView.findViewById(R.id.txtTryAgain);
    }

    public void startLoading() {
        show(false);
    }

    public void endLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void stopLoading(LoadingRefreshClickListener listener) {
        stopLoading(listener, null);
    }

    public void stopLoading(final LoadingRefreshClickListener listener, String message) {
        retryErrorText.setText(TextUtils.isEmpty(message)
                ? context.getString(R.string.loading_handler_error) : message);
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.GONE);
                listener.onRefreshClickedListener();
            }
        };
        tryAgainButton.setOnClickListener(retry);
        retryStrip.setOnClickListener(retry);
        show(true);
    }

    private void show(boolean error) {
        ViewGroup parent = (ViewGroup) container;
        if (loadingView.getParent() == null) {
            parent.addView(loadingView, makeLayoutParams(parent));
        }
        loadingStrip.setVisibility(error ? View.GONE : View.VISIBLE);
        retryStrip.setVisibility(error ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // In overlapping containers the strip must stay above views added after it.
        if (!(parent instanceof LinearLayout)) {
            loadingView.bringToFront();
        }
    }

    private ViewGroup.LayoutParams makeLayoutParams(ViewGroup parent) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(width, height, gravity);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case Gravity.CENTER_VERTICAL:
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    break;
                case Gravity.BOTTOM:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
            }
            return params;
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.gravity = gravity;
            return params;
        } else if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(width, height);
            params.gravity = gravity;
            return params;
        }
        return new ViewGroup.MarginLayoutParams(width, height);
    }
}
