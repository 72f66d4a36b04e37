/*
 * Shows themed, title-less modal dialogs from any thread by posting their construction to the main
 * looper of the given Context. It offers a one-button alert, alerts built from several lines or
 * from HTML, a two-button question, and a single progress dialog. Every Context-taking call goes
 * through mainHandler, which also remembers that Context so the Context-free progress,
 * cancelProgress and dismissProgress methods can reach the same looper later. The question dialog
 * and the progress dialog live in static fields: opening a new one dismisses the previous one, and
 * progress updates act only on the current progress dialog.
 */
package net.melsafen.jhub.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.util.SystemUtils;

@SuppressWarnings("deprecation")
public class DialogPal {
    /**
     * Last Context passed to mainHandler by any method. The overloads without a Context post
     * through its main looper, so some Context-taking call, normally startProgress, must have run
     * first or this is still null.
     */
    private static Context appContext;

    /**
     * Sentinel for progress(): when passed, the bar's indeterminate state and value are left
     * untouched and only the texts are refreshed.
     */
    public static final int PROGRESS_INDETERMINATE = -1;

    public interface OnOptionSelectedListener {
        void selected(int index);
    }

    public interface OnScheduleDownload {
        void scheduleDownload(long startTime, long endTime, boolean useWifi);

        void downloadNow(boolean cancelPreviousThread);
    }

    /**
     * Style wrapped around every dialog's Context through ContextThemeWrapper. It is protected and
     * non-final, so a subclass or package code can swap the theme for all dialogs created
     * afterwards.
     */
    protected static int themeId = R.style.dialogpal_theme;

    public static void alert(final Context context, final String title, final String message) {
        alert(context, title, message, (DialogInterface.OnDismissListener) null);
    }

    public static void alert(final Context context, final String title, final String message,
                             final DialogInterface.OnDismissListener dismissListener) {
        alert(context, title, message, null, null, dismissListener);
    }

    /**
     * Core alert: a null buttonText keeps the layout's own label, and a null cancelable is treated
     * as false, so the back key does not close the dialog unless the caller passes true.
     */
    public static void alert(final Context context, final String title, final String message, final String buttonText, final Boolean cancelable,
                             final DialogInterface.OnDismissListener dismissListener) {
        mainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(new ContextThemeWrapper(context, themeId));
                // requestFeature must happen before any content is added to the window, which is
                // why it precedes show() and setContentView.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // If the dialog cannot be shown, the exception is only logged and the runnable
                // returns, so no button is wired and dismissListener never runs.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                dialog.setContentView(alertLayoutId);
                // A Boolean rather than a boolean lets null mean "use the default", which is not
                // cancelable.
                if (cancelable != null) {
                    dialog.setCancelable(cancelable);
                } else {
                    dialog.setCancelable(false);
                }
                ((TextView) dialog.findViewById(R.id.dialogpal_title)).setText(title);
                ((TextView) dialog.findViewById(R.id.dialogpal_message)).setText(message);

                // set positive button
                Button okButton = (Button) dialog.findViewById(android.R.id.button1);
                if (buttonText != null) {
                    okButton.setText(buttonText);
                }
                // The dismiss listener is called directly from the click, not registered with
                // setOnDismissListener. When cancelable is true, closing with the back key
                // therefore dismisses without invoking it.
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(dialog);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                });
            }
        });
    }

    public static void multiLineAlert(final Context context, final String title, final String message) {
        // A single message is wrapped in a one-element array, so it gets the same per-line styling
        // as the array overloads.
        multiLineAlert(context, title, new String[]{message}, (DialogInterface.OnDismissListener) null);
    }

    public static void multiLineAlert(final Context context, final String title, final String message,
                                      final DialogInterface.OnDismissListener dismissListener) {
        multiLineAlert(context, title, new String[]{message}, dismissListener);
    }

    public static void multiLineAlert(final Context context, final String title, final String[] messages) {
        multiLineAlert(context, title, messages, (DialogInterface.OnDismissListener) null);
    }

    /**
     * Core multi-line alert; it is always non-cancelable, so the OK button is the only way to
     * close it.
     */
    public static void multiLineAlert(final Context context, final String title, final String[] messages,
                                      final DialogInterface.OnDismissListener dismissListener) {
        mainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(new ContextThemeWrapper(context, themeId));
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                dialog.setContentView(multiLineAlertLayoutId);
                dialog.setCancelable(false);
                ((TextView) dialog.findViewById(R.id.dialogpal_title)).setText(title);

                // add one text view per message to the layout
                ViewGroup linearLayout = dialog.findViewById(R.id.view_linear_layout);
                TextView msg_TextView;
                // Builds one TextView per entry, in array order. An empty array shows only the
                // title and button; a null array throws inside the posted runnable, after the
                // dialog is already showing.
                for (String message : messages) {
                    msg_TextView = new TextView(context);
                    msg_TextView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    msg_TextView.setTextColor(GeneralUtil.getColorWrapper(context, R.color.title_color));
                    msg_TextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    // Each message passes through SystemUtils.getPersianText before display,
                    // unlike the HTML variant below.
                    msg_TextView.setText(SystemUtils.getPersianText(message));
                    // One extra pixel between lines with a multiplier of 1.
                    msg_TextView.setLineSpacing(1f, 1f);
                    msg_TextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    linearLayout.addView(msg_TextView);
                }

                // set positive button
                Button okButton = dialog.findViewById(android.R.id.button1);
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(dialog);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                });
            }
        });
    }

    public static void htmlFormatAlert(final Context context, final String title, final String htmlText) {
        htmlFormatAlert(context, title, htmlText, (DialogInterface.OnDismissListener) null);
    }

    /**
     * Reuses the multi-line layout but adds a single TextView whose text is parsed by the
     * one-argument Html.fromHtml, which is why deprecation warnings are suppressed here.
     */
    @SuppressWarnings("deprecation")
    public static void htmlFormatAlert(final Context context, final String title, final String htmlText,
                                       final DialogInterface.OnDismissListener dismissListener) {
        mainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(new ContextThemeWrapper(context, themeId));
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                dialog.setContentView(multiLineAlertLayoutId);
                dialog.setCancelable(false);
                ((TextView) dialog.findViewById(R.id.dialogpal_title)).setText(title);

                // add the html message to the layout
                ViewGroup linearLayout = dialog.findViewById(R.id.view_linear_layout);
                TextView msg_TextView;
                msg_TextView = new TextView(context);
                msg_TextView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                msg_TextView.setTextColor(GeneralUtil.getColorWrapper(context, R.color.title_color));
                msg_TextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                msg_TextView.setText(Html.fromHtml(htmlText));
                msg_TextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                linearLayout.addView(msg_TextView);

                // set positive button
                Button okButton = dialog.findViewById(android.R.id.button1);
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(dialog);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                });
            }
        });
    }

    /**
     * At most one question dialog is tracked. The click handlers read this field when clicked, so
     * they act on whichever question dialog is current at that moment.
     */
    static Dialog askDialog;

    public static void ask(final Context context, final String title, final String message, final String positive,
                           final String negative, final DialogInterface.OnDismissListener dismissListener,
                           final DialogInterface.OnCancelListener cancelListener) {
        mainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                // The previous question is closed before a new one is built. A failure there is
                // only logged, so the new dialog is still created.
                try {
                    if (askDialog != null)
                        askDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                askDialog = new Dialog(new ContextThemeWrapper(context, themeId));
                askDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                askDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    askDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }

                askDialog.setContentView(askLayoutId);
                askDialog.setCancelable(false);

                ((TextView) askDialog.findViewById(R.id.dialogpal_title)).setText(title);
                ((TextView) askDialog.findViewById(R.id.dialogpal_message)).setText(message);

                Button okButton = askDialog.findViewById(android.R.id.button1);
                if (positive != null) {
                    okButton.setText(positive);
                }
                // The order here is the reverse of alert's: the dialog is dismissed first and
                // dismissListener is called afterwards, with the same dialog object.
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (askDialog != null) {
                            askDialog.dismiss();
                        }
                        if (dismissListener != null) {
                            dismissListener.onDismiss(askDialog);
                        }
                    }
                });

                Button cnlButton = askDialog.findViewById(android.R.id.button2);
                if (negative != null) {
                    cnlButton.setText(negative);
                }
                // The cancel listener is called by hand and then cancel() runs. No
                // OnCancelListener is registered on askDialog, so cancelListener fires exactly
                // once per click.
                cnlButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onCancel(askDialog);
                        }
                        if (askDialog != null) {
                            askDialog.cancel();
                        }
                    }
                });
            }
        });
    }

    /*
     * Progress Section
     */
    static Dialog progressDialog = null;

    /**
     * The progress texts are kept statically so partial updates, which pass null, keep the earlier
     * values. startProgress resets title and message but leaves progressDetail as it was.
     */
    static String progressTitle;
    static String progressMessage;
    static String progressDetail;

    /**
     * Overwrites appContext on every call and builds a new Handler on the context's main looper.
     * Posts to the same looper run in the order they were posted, so a progress() posted after
     * startProgress() from one thread sees the new dialog.
     */
    private static Handler mainHandler(Context context) {
        appContext = context;
        return new Handler(context.getMainLooper());
    }

    /**
     * The title and message are stored synchronously, before posting, so a Context-free
     * progress(int) called right afterwards already re-sends them.
     */
    public static void startProgress(final Context context, String title, String message, final boolean horizontal,
                                     final boolean showCancelButton, final DialogInterface.OnCancelListener cancelListener) {
        // Only the circular layout is supported; horizontal=true is rejected before anything is
        // posted or stored.
        if (horizontal)
            throw new IllegalArgumentException("horizontal progressbar resources removed.");
        Handler handler = mainHandler(context);
        progressTitle = title;
        progressMessage = message;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A progress dialog that is already open is dismissed, not cancelled, so its
                // cancel listener does not fire when it is replaced.
                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = new Dialog(new ContextThemeWrapper(context, themeId));
                progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                progressDialog.setContentView(horizontal ? horizontalProgressLayoutId : circularProgressLayoutId);
                progressDialog.setCancelable(false);
                // The dialog is not cancelable by the back key, but the listener is still
                // registered. cancelProgress(), which calls cancel(), therefore triggers it, while
                // dismissProgress() does not.
                progressDialog.setOnCancelListener(cancelListener);

                ((TextView) progressDialog.findViewById(R.id.dialogpal_title)).setText(progressTitle);
                ((TextView) progressDialog.findViewById(R.id.dialogpal_message)).setText(progressMessage);

                Button cancelButton = progressDialog.findViewById(android.R.id.button2);
                // The cancel button uses dismiss() and calls the listener by hand, so the listener
                // registered above does not fire a second time; then the field is cleared. With
                // showCancelButton false, the button is GONE.
                if (showCancelButton) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (cancelListener != null) {
                                cancelListener.onCancel(progressDialog);
                            }
                            progressDialog = null;
                        }
                    });
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * All work happens inside the posted runnable and only while a progress dialog exists, so
     * updates arriving before startProgress's runnable or after dismissal are dropped, including
     * their text changes. For example, progress(ctx, null, null, null, 40) makes the bar
     * determinate at 40 and rewrites the stored title and message unchanged.
     */
    public static void progress(final Context context, final String title, final String message, final String detail,
                                final int progress) {
        Handler handler = mainHandler(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (title != null)
                            progressTitle = title;
                        if (message != null)
                            progressMessage = message;
                        if (detail != null)
                            progressDetail = detail;

                        // The layout must provide android.R.id.progress; the other progress
                        // methods rely on the same ids as startProgress.
                        ProgressBar progressBar = progressDialog.findViewById(android.R.id.progress);
                        if (progress != PROGRESS_INDETERMINATE) {
                            progressBar.setIndeterminate(false);
                            progressBar.setProgress(progress);
                        }
                        ((TextView) progressDialog.findViewById(R.id.dialogpal_title)).setText(progressTitle);
                        ((TextView) progressDialog.findViewById(R.id.dialogpal_message)).setText(progressMessage);
                        TextView detailText = null;
                        if (detailText != null) {
                            if (progressDetail != null) {
                                detailText.setVisibility(View.VISIBLE);
                                detailText.setText(progressDetail);
                            } else {
                                detailText.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Re-sends the stored texts together with the new value, through the last Context given to any
     * method.
     */
    public static void progress(int progress) {
        progress(appContext, progressTitle, progressMessage, progressDetail, progress);
    }

    /**
     * Keeps the stored title and message, since nulls leave them as they are, and replaces the
     * stored detail when detail is non-null.
     */
    public static void progress(int progress, String detail) {
        progress(appContext, null, null, detail, progress);
    }

    /**
     * cancel() runs the OnCancelListener that startProgress registered, then the field is cleared.
     * If cancel() throws, the field keeps the old dialog.
     */
    public static void cancelProgress() {
        Handler handler = mainHandler(appContext);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    try {
                        progressDialog.cancel();
                        progressDialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same as cancelProgress but with dismiss(), so the cancel listener is not notified.
     */
    public static void dismissProgress() {
        Handler handler = mainHandler(appContext);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Layout resources are static and non-final, so package code can substitute them. Each one
     * must contain the ids looked up above (dialogpal_title, dialogpal_message, button1, button2,
     * view_linear_layout or progress), because the lookups are cast and used without null checks.
     */
    static int alertLayoutId = R.layout.dialogpal_alert;
    static int multiLineAlertLayoutId = R.layout.dialogpal_multi_line_alert;
    static int askLayoutId = R.layout.dialogpal_ask;

    // horizontal progress layout is not available
    static int horizontalProgressLayoutId = -1;

    static int circularProgressLayoutId = R.layout.dialogpal_progress_circular;
}
