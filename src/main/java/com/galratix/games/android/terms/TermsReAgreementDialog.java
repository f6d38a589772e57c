/*
 * A non-cancelable dialog that shows documents one at a time, each with title, description and
 * revision text and a single agree button. Each press records the id of the document on screen.
 * Once the number of recorded ids equals the number of documents, the listener receives the id
 * list and the dialog closes; otherwise the next document is shown.
 */
package com.galratix.games.android.terms;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.agreement.DocumentInfo;
import app.resources.IconResources;
import app.resources.IdResources;
import app.resources.TextResources;
import app.text.TermsTextFormatter;

import java.util.ArrayList;
import java.util.List;

public class TermsReAgreementDialog extends AlertDialog {

    private List<DocumentInfo>         terms;
    private List<Integer>              agreedIds;
    private TermsButtonTextView        agreeButton;
    /**
     * Index of the document on screen. showCurrentTerm reuses it to rebuild the same page.
     */
    private int                        currentIndex    = 0;
    private OnAgreedListener           listener;
    private Context                    context;
    private TextView                   titleText;
    private TextView                   bodyText;
    private TextView                   linkText;
    private ScrollView                 scrollView;

    public TermsReAgreementDialog(Context context, List<DocumentInfo> aTerms, OnAgreedListener listener) {

        super(context);
        terms = aTerms;
        this.listener = listener;
        this.context = context;
        agreedIds = new ArrayList<Integer>();
    }

    /**
     * Inflates the layout again on every call, so the view fields and the click handler are
     * rebound each time. The handler keeps the index it was built for.
     */
    private void showTerm(final int index) {

        setContentView(IconResources.dialogLayout);
        scrollView = (ScrollView) findViewById(IdResources.scrollView);
        titleText = (TextView) findViewById(IdResources.titleText);
        bodyText = (TextView) findViewById(IdResources.bodyText);
        linkText = (TextView) findViewById(IdResources.linkText);
        agreeButton = (TermsButtonTextView) findViewById(IdResources.agreeButton);
        agreeButton.setColorStyle(TermsButtonTextView.ColorStyle.CONTAINED_SECONDARY);
        agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View aView) {

                // Disabled at once so repeated taps cannot skip documents. showTerm re-enables it
                // for the next one.
                agreeButton.setEnabled(false);
                DocumentInfo term = terms.get(index);
                // The contains check keeps ids unique, and completion is judged by count, so this
                // relies on every document having a distinct id.
                if (!agreedIds.contains(term.getId())) {
                    agreedIds.add(term.getId());
                }
                if (agreedIds.size() == terms.size()) {
                    listener.onAgreed(agreedIds);
                    dismiss();
                } else {
                    showTerm(currentIndex + 1);
                }
            }
        });

        currentIndex = index;

        DocumentInfo term = terms.get(index);
        // With three documents, the third page finds two ids agreed and so gets the final agree
        // label. The earlier pages get the next label.
        boolean isLast = agreedIds.size() == terms.size() - 1;
        titleText.setText(TermsTextFormatter.format(term.getTitle()));
        // LinkMovementMethod makes links inside the formatted text tappable.
        titleText.setMovementMethod(LinkMovementMethod.getInstance());
        bodyText.setText(TermsTextFormatter.format(term.getDescription()));
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        linkText.setText(TermsTextFormatter.format(term.getRevision()));
        linkText.setMovementMethod(LinkMovementMethod.getInstance());

        if (isLast) {
            agreeButton.setText(context.getString(TextResources.agreeLabel));
        } else {
            agreeButton.setText(context.getString(TextResources.agreeNextLabel));
        }

        agreeButton.setEnabled(true);
        if (scrollView != null) {
            // Each new document starts scrolled to the top.
            scrollView.scrollTo(0, 0);
        }
    }

    public void showCurrentTerm() {

        showTerm(currentIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog. It closes only when the user
        // agrees to every document or when it is dismissed from outside.
        setCancelable(false);

        showTerm(0);
    }
}
