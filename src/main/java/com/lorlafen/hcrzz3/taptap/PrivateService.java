/*
 * Shows the consent dialog that must be accepted before the app continues, and opens the linked
 * policy pages in a WebView dialog. showPrivate sets text with two tappable spans; each span calls
 * showPrivWebContent with its own address. The result goes to the TermsofServiceListener: onAgree
 * on confirm, onCancel on decline. Both methods do nothing when the activity is null.
 */
package com.lorlafen.hcrzz3.taptap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class PrivateService {

    /**
     * May be null; both public and private entry points return early in that case.
     */
    private Activity activity;
    private TermsofServiceListener listener;

    public PrivateService(Activity activity, TermsofServiceListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Builds a full dialog around the WebView layout. Its confirm button only closes the dialog
     * and does not change consent.
     */
    private void showPrivWebContent(String url) {
        if (activity == null) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.CustomerTheme);

        View inflate = activity.getLayoutInflater().inflate(R.layout.priv_alert_web, null);

        WebView webView = inflate.findViewById(R.id.priv_web);
        WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage and a database are enabled, and wide viewport with overview mode
        // fits the page to the dialog width.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link in the same view keeps navigation inside
                // the dialog rather than opening another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();

                Log.w("WEBVIEW", "onReceivedSslError: ");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.w("WEBVIEW", "onPageStarted: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Log.w("WEBVIEW", "onPageFinished: " + url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                //支持 js 的 alert 弹窗
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(view.getContext());
                alertBuilder.setMessage(message).setPositiveButton("确定", null);
                alertBuilder.setCancelable(false);
                alertBuilder.create().show();

                // Confirming at once lets the page's alert() call return without waiting for the
                // native dialog to close.
                result.confirm();
                return true;
            }
        });

        TextView sure = inflate.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captured from the enclosing method; dismissing closes the web dialog and its
                // WebView.
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so the user must agree or decline.
     */
    public void showPrivate() {
        if (activity == null) {
            return;
        }

        AlertDialog privDialog = new AlertDialog.Builder(activity).create();
        SpannableStringBuilder builder = new SpannableStringBuilder("欢迎您进入《火柴人战争3》，我们非常重视您的个人信息和隐私保护。为更好地保障您的个人权益，请您仔细阅读我们的《用户服务协议》和《隐私保护指引》。通过这些条款您可以了解我们如何收集、使用、保护和管理这些信息。\n点击\"确定\"即表示您已阅读完毕并同意上述协议和政策中的全部内容。");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPrivWebContent("https://docs.example/doc/terms");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super sets the link colour and leaves out the default
                // underline.
                ds.setColor(Color.parseColor("#2a90d7"));
            }
        };

        // Span offsets are character indices into the fixed text above, so any edit to that text
        // means moving both spans.
        builder.setSpan(clickableSpan, 54, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPrivWebContent("https://docs.example/doc/privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2a90d7"));
            }
        };

        builder.setSpan(clickableSpan, 63, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ViewGroup priv = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.priv_alert, null);

        TextView textView = priv.findViewById(R.id.pri_alert_dialog_message);
        TextView yes = priv.findViewById(R.id.pri_alert_dialog_yes);
        TextView no = priv.findViewById(R.id.pri_alert_dialog_pri);

        textView.setText(builder);
        // LinkMovementMethod is required for a TextView to pass taps to ClickableSpan objects.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree calls the listener before closing the dialog, while decline closes it
                // first and then calls onCancel.
                listener.onAgree();
                privDialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privDialog.dismiss();
                listener.onCancel();
            }
        });

        privDialog.setCancelable(false);
        privDialog.show();
        // AlertDialog builds its own content when first shown, so the custom layout is set after
        // show() to replace it.
        privDialog.setContentView(priv);
    }
}
