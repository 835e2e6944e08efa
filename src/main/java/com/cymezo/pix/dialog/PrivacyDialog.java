/*
 * Centered popup that shows the privacy notice. onCreate builds the notice text with two tappable
 * spans that open WebActivity on the policy page. The disagree button kills the process, and the
 * agree button stores show_privacy as false, which AppPrefs.getShowPrivacy reads back, and then
 * dismisses the dialog. Views are looked up through findViewCached, so each id is searched for
 * only once.
 */
package com.cymezo.pix.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cymezo.pix.R;
import com.cymezo.pix.activity.WebActivity;
import com.cymezo.pix.config.AppPrefs;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.HashMap;

public final class PrivacyDialog extends CenterPopupView {
    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        final SpannableStringBuilder builder = new SpannableStringBuilder("       亲爱的用户您好!我们非常重视您的个人信息和隐私保护，为了方便您了解相关内容，我们将通过《隐私协议》向您说明。请您在使用产品前仔细阅读《隐私协议》了解详细信息。 如您同意，请点击”同意并继续“开始接受我们的服务。");
        // The offsets are fixed character indices into the text above; each range is six
        // characters, the length of 《隐私协议》, and must be moved if the text is edited.
        builder.setSpan(new PolicyLinkSpan(), 50, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PolicyLinkSpan(), 73, 79, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewCached(R.id.tv_privacy)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewCached(R.id.tv_privacy)).setText(builder);
        ((TextView) findViewCached(R.id.tv_privacy)).setHighlightColor(Color.TRANSPARENT);
        ((TextView) findViewCached(R.id.disagree)).setOnClickListener(KillProcessClickListener.INSTANCE);
        ((TextView) findViewCached(R.id.agree)).setOnClickListener(v -> {
            AppPrefs.INSTANCE.setShowPrivacy(false);
            dismiss();
        });
    }

    private final class PolicyLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Context context = getContext();
            // Passes the policy page's address to WebActivity under the "url" extra.
            context.startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", "https://www.app-site.example/privacy-policy/"));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_0071FF));
            // 将TextPaint的下划线设置为false.
            ds.setUnderlineText(false);
        }
    }

    private HashMap viewCache;

    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // An id that is not found is stored as null, so a later call searches again instead of
        // reusing the result.
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
