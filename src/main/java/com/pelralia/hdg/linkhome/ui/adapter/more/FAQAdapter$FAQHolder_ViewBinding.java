/*
 * Wires an FAQAdapter.FAQHolder to its item layout. The constructor looks up the title, content
 * and divider views in the given root, stores them in the holder's fields and sends title clicks
 * to the holder's onClicked. unbind reverses all of this and may be called only once.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class FAQAdapter$FAQHolder_ViewBinding implements Unbinder {
    private FAQAdapter.FAQHolder target;

    /**
     * Kept so unbind can detach the click listener from the title view after the holder's own
     * references are cleared.
     */
    private View faqsTitleView;

    @UiThread
    public FAQAdapter$FAQHolder_ViewBinding(final FAQAdapter.FAQHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.faqs_title, "field 'mFaqsTitle' and method 'onClicked'");
        target.mFaqsTitle = Utils.castView(view, R.id.faqs_title, "field 'mFaqsTitle'", TextView.class);
        faqsTitleView = view;
        // The debouncing listener filters out rapid repeated clicks, so a quick double tap does
        // not toggle the answer twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        target.mFaqsContent = Utils.findRequiredViewAsType(source, R.id.faqs_content, "field 'mFaqsContent'", TextView.class);
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FAQAdapter.FAQHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mFaqsTitle = null;
            target.mFaqsContent = null;
            target.mLine = null;
            this.faqsTitleView.setOnClickListener(null);
            this.faqsTitleView = null;
        }
    }
}
