/*
 * Fixed log texts for the failures of two terms re-agreement requests, the agreement confirmation
 * and the terms list. Each constant carries its text in the public message field.
 */
package com.galratix.games.android.terms;

/**
 * Log messages for the ways the terms re-agreement requests can fail.
 */
public enum TermsErrorMessage {
    /**
     * The AGREEMENT_ constants belong to the confirm request and the GET_TERMS_ constants to the
     * list request.
     */
    AGREEMENT_RESPONSE_NULL("Agreement confirm response is null."),
    AGREEMENT_CONNECTION("Agreement confirm connection failed."),
    AGREEMENT_API_EXCEPTION("Agreement confirm response could not be handled."),
    AGREEMENT_HTTP_STATUS("Agreement confirm returned an error status."),
    AGREEMENT_JSON_PARSE("Agreement confirm error body could not be parsed."),
    AGREEMENT_FATAL("Agreement confirm failed unexpectedly."),
    GET_TERMS_RESPONSE_NULL("Terms list response is null."),
    GET_TERMS_CONNECTION("Terms list connection failed."),
    GET_TERMS_API_EXCEPTION("Terms list response could not be handled."),
    GET_TERMS_HTTP_STATUS("Terms list returned an error status."),
    /**
     * Only the list request has a case for an empty body, and only the confirm request has one for
     * an error body that cannot be parsed.
     */
    GET_TERMS_MODEL_NULL("Terms list body is empty."),
    GET_TERMS_FATAL("Terms list request failed unexpectedly.");

    public final String message;

    TermsErrorMessage(String message) {
        this.message = message;
    }
}
