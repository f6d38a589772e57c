package client;

import java.util.Map;
import java.util.SortedSet;

import oauth.signpost.AbstractOAuthConsumer;
import oauth.signpost.OAuth;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;
import oauth.signpost.http.HttpRequest;
import okhttp3.Request;

/**
 * OAuth 1.0a consumer (HMAC-SHA1, Authorization header) that signs okhttp3 requests. Without a
 * token it signs two-legged.
 */
public class ConsumerConfig extends AbstractOAuthConsumer {

    /**
     * Parameters that are not OAuth ones (such as xoauth_requestor_id) are not written by the
     * header strategy, so they are added to the query, where the signature covers them too.
     */
    private HttpParameters additionalParameters;

    public ConsumerConfig(String consumerKey, String consumerSecret) {
        super(consumerKey, consumerSecret);
    }

    /**
     * A plain consumer with the same key, secret, token and token secret.
     */
    public ConsumerConfig copy() {
        ConsumerConfig copy = new ConsumerConfig(getConsumerKey(), getConsumerSecret());
        copy.setTokenAndSecret(getToken(), getTokenSecret());
        return copy;
    }

    public void setTokenAndSecret(String token, String tokenSecret) {
        setTokenWithSecret(token, tokenSecret);
    }

    /**
     * True when both token and token secret are set and not empty.
     */
    public boolean hasToken() {
        return getToken() != null && getToken().length() > 0
                && getTokenSecret() != null && getTokenSecret().length() > 0;
    }

    @Override
    public void setAdditionalParameters(HttpParameters additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    @Override
    public synchronized HttpRequest sign(HttpRequest request) throws OAuthMessageSignerException,
            OAuthExpectationFailedException, OAuthCommunicationException {
        if (additionalParameters != null && !additionalParameters.isEmpty()) {
            StringBuilder url = new StringBuilder(request.getRequestUrl());
            char separator = url.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, SortedSet<String>> entry : additionalParameters.entrySet()) {
                for (String value : entry.getValue()) {
                    url.append(separator).append(OAuth.percentEncode(entry.getKey()))
                            .append('=').append(OAuth.percentEncode(value));
                    separator = '&';
                }
            }
            request.setRequestUrl(url.toString());
        }
        return super.sign(request);
    }

    @Override
    protected HttpRequest wrap(Object request) {
        return new OkHttpRequestAdapter((Request) request);
    }
}
