package com.galratix.games.android.terms;

import java.util.List;

/**
 * Told by {@link TermsReAgreementDialog} once every document has been agreed to.
 */
public interface OnAgreedListener {

    /**
     * @param agreedIds the ids of the agreed documents, each once
     */
    void onAgreed(List<Integer> agreedIds);
}
