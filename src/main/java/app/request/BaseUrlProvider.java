/*
 * Supplies the base URL that ApiClient.setDefaultBaseUrl reads once and stores.
 */
package app.request;

/**
 * ベースURL取得
 */
public interface BaseUrlProvider {
    public String getBaseUrl();
}
