/*
 * The kinds of failure NetworkListener.onError reports; the screens handle AUTH apart from the
 * rest.
 */
package app.lanroria.merchant.Model.Enums;

public enum ApiError {
    AUTH,
    NOT_FOUND,
    SERVER,
    NETWORK,
    GENERIC
}
