/*
 * A callback pair for one request: the data on success, or an ApiError with a status code.
 */
package app.lanroria.merchant.Interface.API;

import app.lanroria.merchant.Model.Enums.ApiError;

public interface NetworkListener<T> {

    void onResponse(T data);

    void onError(ApiError error, int code);
}
